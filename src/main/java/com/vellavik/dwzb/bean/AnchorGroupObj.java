/*
 * Serializable holder of a gold amount and a next-level name, both exposed read-only through
 * getters.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;

public class AnchorGroupObj implements Serializable {

	private long gold;
	private String next_level_name;

	public long getGold() {
		return gold;
	}

	public String getNext_level_name() {
		return next_level_name;
	}
}
