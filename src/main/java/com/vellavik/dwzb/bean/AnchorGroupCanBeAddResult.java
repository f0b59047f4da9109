/*
 * Result holder pairing the caller's Identity with a list of AnchorGroupRoomObj entries. Unlike
 * the similar group results, it does not implement Serializable, so Java object serialization of
 * it would throw.
 */
package com.vellavik.dwzb.bean;

import java.util.List;

public class AnchorGroupCanBeAddResult {

	private Identity identity_obj;//用户可能的身份列表等
	private List<AnchorGroupRoomObj> anchor_list;//传递的数据（主播id，群主id，主播名字，用户名，主播头像）


	public List<AnchorGroupRoomObj> getAnchor_list() {
		return anchor_list;
	}
	public void setAnchor_list(List<AnchorGroupRoomObj> anchor_list) {
		this.anchor_list = anchor_list;
	}
	public Identity getIdentity_obj() {
		return identity_obj;
	}
	public void setIdentity_obj(Identity identity_obj) {
		this.identity_obj = identity_obj;
	}


}
