/*
 * Serializable reward description with an id, a display name and an image URL, all exposed only
 * through getters.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;

public class EntityReward implements Serializable {

	private int id;
	private String name;
	private String img_url;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImg_url() {
		return img_url;
	}
}
