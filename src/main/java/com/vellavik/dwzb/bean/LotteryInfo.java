/*
 * Carries the same lottery fields as Lottery, but all are public String fields, id included, with
 * no accessors.
 */
package com.vellavik.dwzb.bean;

/**
 * 彩票信息
 */
public class LotteryInfo {

	/** 中奖活动ID */
	public String id;
	
	public String lottery_name;
	
	public String start_time;
	
	public String end_time;
	
	/** H5活动地址 */
	public String link_url;
	
	/** 图标 */
	public String icon;
}
