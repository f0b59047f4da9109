/*
 * Read-only snapshot of one red packet: totals, remaining count, status, timing fields and the
 * amount and time of a claim. RedPacketAdapter derives the claimed count as num minus left_num and
 * maps red_status to a label.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;

/**
 * red_status: -2 invalid, -1 ended, 0 preparing, 1 running. get_time in epoch seconds.
 */
public class RedPacketObj implements Serializable {

	private int id;
	private String name;
	private long gold;
	/**
	 * Total packet count; num minus left_num gives how many were claimed, so 10 and 3 give 7.
	 */
	private int num;
	private int left_num;
	private int type;
	private int red_status;
	/**
	 * Kept as a String and shown as-is by RedPacketAdapter, without any date parsing.
	 */
	private String add_date;
	private int count_down_time;
	private long get_gold;
	private long get_time;
	/**
	 * A String rather than a boolean, so checks must compare its text.
	 */
	private String is_max;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public long getGold() {
		return gold;
	}

	public int getNum() {
		return num;
	}

	public int getLeft_num() {
		return left_num;
	}

	public int getType() {
		return type;
	}

	public int getRed_status() {
		return red_status;
	}

	public String getAdd_date() {
		return add_date;
	}

	public int getCount_down_time() {
		return count_down_time;
	}

	public long getGet_gold() {
		return get_gold;
	}

	public long getGet_time() {
		return get_time;
	}

	public String getIs_max() {
		return is_max;
	}
}
