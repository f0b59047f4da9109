/*
 * Serializable pair linking one anchor's profile to its group record. AddAnchorToGroupResult holds
 * a list of these. Either half may be null on its own, because the setters accept any reference.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;

public class AnchorGroupAnchorListObj implements Serializable{

	private AnchorGroupAnchorObj anchor_group_anchor_obj;//群主和主播组成的id
    private Anchor anchor_obj;//某个主播信息:1.主播的id.2.主播名字3.主播的头像

	public Anchor getAnchor_obj() {
		return anchor_obj;
	}
	public void setAnchor_obj(Anchor anchor_obj) {
		this.anchor_obj = anchor_obj;
	}
	public AnchorGroupAnchorObj getAnchor_group_anchor_obj() {
		return anchor_group_anchor_obj;
	}
	public void setAnchor_group_anchor_obj(AnchorGroupAnchorObj anchor_group_anchor_obj) {
		this.anchor_group_anchor_obj = anchor_group_anchor_obj;
	}
}
