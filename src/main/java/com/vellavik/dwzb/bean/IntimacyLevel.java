/*
 * Numeric level with a display name; only the name can be changed after creation, through its
 * setter.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;

public class IntimacyLevel implements Serializable {

	private int level;
	private String level_name;

	public int getLevel() {
		return level;
	}

	public String getLevel_name() {
		return level_name;
	}

	public void setLevel_name(String level_name) {
		this.level_name = level_name;
	}
}
