/*
 * Describes one lottery activity, with its id, name, start and end times, H5 link and icon, each
 * kept in a private field behind a plain getter and setter.
 */
package com.vellavik.dwzb.bean;

/*
 * 彩票信息
 */
public class Lottery {
	/** 中奖活动ID */
	private int id;

	private String lottery_name;

	/**
	 * Start and end times are kept as raw strings; nothing here parses them or checks that start
	 * comes before end.
	 */
	private String start_time;

	private String end_time;

	/** H5活动地址 */
	private String link_url;

	/** 图标 */
	private String icon;

	/**
	 * id is a primitive int, so it reads 0 until set.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setLottery_name(String lottery_name) {
		this.lottery_name = lottery_name;
	}

	public String getLottery_name() {
		return lottery_name;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	public String getLink_url() {
		return link_url;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIcon() {
		return icon;
	}

}
