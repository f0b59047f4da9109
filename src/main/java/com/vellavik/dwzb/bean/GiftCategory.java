package com.vellavik.dwzb.bean;

import java.io.Serializable;

/**
 * type "bag" is the backpack tab.
 */
public class GiftCategory implements Serializable {

	private String name;
	private String type;

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
