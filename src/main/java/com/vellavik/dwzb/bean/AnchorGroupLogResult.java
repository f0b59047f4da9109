/*
 * Serializable result pairing the caller's Identity with a list of anchor-group log entries. The
 * list reference is stored as given, so later changes a caller makes to that list show through the
 * getter.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;
import java.util.List;

public class AnchorGroupLogResult implements Serializable{
	private Identity identity_obj;//用户可能的身份列表等
    private List<AnchorGroupLog> anchor_group_log_list;//传递的数据（主播id，群主id，主播名字，用户名，主播头像）


	public List<AnchorGroupLog> getAnchor_group_log_list() {
		return anchor_group_log_list;
	}
	public void setAnchor_group_log_list(List<AnchorGroupLog> anchor_group_log_list) {
		this.anchor_group_log_list = anchor_group_log_list;
	}
	public Identity getIdentity_obj() {
		return identity_obj;
	}
	public void setIdentity_obj(Identity identity_obj) {
		this.identity_obj = identity_obj;
	}
}
