/*
 * Groups an anchor group's opening info, the group object, its anchor list and the user's identity
 * into one Serializable result with plain accessors. Java serialization of this object needs every
 * non-null field's runtime type to be Serializable, and with no serialVersionUID declared, Java
 * derives one from the class shape, so adding or renaming a field stops older serialized copies
 * from being read back.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;
import java.util.List;

public class MyAnchorGroupListResult implements Serializable {

	private AnchorGroupOpeningInfo anchor_group_opening_info;
	private AnchorGroupObj anchor_group_obj;
	private List<AnchorGroupAnchorListObj> anchor_group_anchor_list;
	private Identity identity_obj;

	public AnchorGroupOpeningInfo getAnchor_group_opening_info() {
		return anchor_group_opening_info;
	}

	public void setAnchor_group_opening_info(
			AnchorGroupOpeningInfo anchor_group_opening_info) {
		this.anchor_group_opening_info = anchor_group_opening_info;
	}

	public AnchorGroupObj getAnchor_group_obj() {
		return anchor_group_obj;
	}

	public void setAnchor_group_obj(AnchorGroupObj anchor_group_obj) {
		this.anchor_group_obj = anchor_group_obj;
	}

	public List<AnchorGroupAnchorListObj> getAnchor_group_anchor_list() {
		return anchor_group_anchor_list;
	}

	public void setAnchor_group_anchor_list(
			List<AnchorGroupAnchorListObj> anchor_group_anchor_list) {
		this.anchor_group_anchor_list = anchor_group_anchor_list;
	}

	public Identity getIdentity_obj() {
		return identity_obj;
	}

	public void setIdentity_obj(Identity identity_obj) {
		this.identity_obj = identity_obj;
	}

}
