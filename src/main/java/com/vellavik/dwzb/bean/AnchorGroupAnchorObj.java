package com.vellavik.dwzb.bean;

import java.io.Serializable;

/**
 * An anchor held by an anchor group. end_time is in epoch seconds, left_time in seconds.
 */
public class AnchorGroupAnchorObj implements Serializable {

	private String room_id;
	private long end_time;
	private int left_time;
	private long income_gold;

	public String getRoom_id() {
		return room_id;
	}

	public long getEnd_time() {
		return end_time;
	}

	public int getLeft_time() {
		return left_time;
	}

	public long getIncome_gold() {
		return income_gold;
	}
}
