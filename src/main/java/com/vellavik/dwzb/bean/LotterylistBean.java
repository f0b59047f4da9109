/*
 * Wraps a public list of Lottery entries, which stays null until assigned.
 */
package com.vellavik.dwzb.bean;

import java.util.List;

public class LotterylistBean {
	
	public List<Lottery> lottery_list;
}
