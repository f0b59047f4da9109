/*
 * Serializable pair of ints: the amount needed to open the group feature, and whether it is open.
 * Neither field is range-checked, and both read 0 until set.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;

public class AnchorGroupOpeningInfo implements Serializable{

    //所需珍珠数
    private int gold_needed;
    //是否已开通群核心  0：未开通       1：已开通
	private int is_opened;

	public int getGold_needed() {
		return gold_needed;
	}

	public void setGold_needed(int gold_needed) {
		this.gold_needed = gold_needed;
	}

	public int getIs_opened() {
		return is_opened;
	}

	/**
	 * Any int is stored; values other than 0 and 1 are not rejected here.
	 */
	public void setIs_opened(int is_opened) {
		this.is_opened = is_opened;
	}


}
