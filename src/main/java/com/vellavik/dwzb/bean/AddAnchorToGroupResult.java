/*
 * Serializable result pairing the caller's Identity with a list of anchor-group entries. Setters
 * store the given references as is, so a null list stays null and callers must check before
 * iterating.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;
import java.util.List;

public class AddAnchorToGroupResult implements Serializable{
	private Identity identity_obj;//用户可能的身份列表等
    private List<AnchorGroupAnchorListObj> anchor_group_list;//传递的数据（主播id，群主id，主播名字，用户名，主播头像）


	public List<AnchorGroupAnchorListObj> getAnchor_group_list() {
		return anchor_group_list;
	}
	public void setAnchor_group_list(List<AnchorGroupAnchorListObj> anchor_group_list) {
		this.anchor_group_list = anchor_group_list;
	}
	public Identity getIdentity_obj() {
		return identity_obj;
	}
	public void setIdentity_obj(Identity identity_obj) {
		this.identity_obj = identity_obj;
	}

}
