/*
 * Wraps a list of Gift objects; the getter returns that list itself or null.
 */
package com.vellavik.dwzb.bean;

import java.util.List;

public class ImageListResult {
	
	private List<Gift>gift_obj_list;

	public List<Gift> getGift_obj_list() {
		return gift_obj_list;
	}

	public void setGift_obj_list(List<Gift> gift_obj_list) {
		this.gift_obj_list = gift_obj_list;
	}
	
}
