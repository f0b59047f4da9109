package com.vellavik.dwzb.bean;

/**
 * Draw count and current draw index sent by the lottery web page.
 */
public class PrizesTimes {

	public String times;
	public int currentTimes;
}
