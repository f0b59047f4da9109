/*
 * Describes a client build's platform and channel settings: product, system version, channel and
 * sub-channel, link, visibility status, strategy, update time and two tips. Each is a private
 * field with a plain getter and setter that stores whatever is passed, with no range or null
 * checks.
 */
package com.vellavik.dwzb.bean;

/**
 * desc:平台信息
 * 
 */
public class PlatformInfo {

	/** 平台ID,可空 */
	private String platform;

	/** 产品ID */
	private int product_id;

	/** 系统版本号 */
	private int sys_version_code;

	/** 系统版本名称 */
	private String sys_version_name;

	/** 渠道ID */
	private int channel_id;

	/** 渠道名 */
	private String channel_name;

	/** 子渠道ID，可空 */
	private int sub_channel_id;

	/** 链接地址，可空 */
	private String link_address;

	/** 状态，1:可见，0：不可见 */
	private int status;

	/** 策略，1：审核版本，2：内购版本，3：渠道版本 */
	private int strategy;

	/** 更新时间 */
	private String update_time;

	/** 提示语 */
	private String tips;

	/** 广告语 */
	private String advert_tips;

	/**
	 * The explicit this in these getters has no effect on behaviour; every accessor simply reads
	 * or writes its own field.
	 */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getPlatform() {
		return this.platform;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public int getProduct_id() {
		return this.product_id;
	}

	public void setChannel_id(int channel_id) {
		this.channel_id = channel_id;
	}

	public int getChannel_id() {
		return this.channel_id;
	}

	public void setChannel_name(String channel_name) {
		this.channel_name = channel_name;
	}

	public String getChannel_name() {
		return this.channel_name;
	}

	/**
	 * As a primitive int, sub_channel_id cannot be null even though its field comment allows an
	 * empty value, so an absent value reads as 0.
	 */
	public void setSub_channel_id(int sub_channel_id) {
		this.sub_channel_id = sub_channel_id;
	}

	public int getSub_channel_id() {
		return this.sub_channel_id;
	}

	public void setSys_version_name(String sys_version_name) {
		this.sys_version_name = sys_version_name;
	}

	public String getSys_version_name() {
		return this.sys_version_name;
	}

	public void setSys_version_code(int sys_version_code) {
		this.sys_version_code = sys_version_code;
	}

	public int getSys_version_code() {
		return this.sys_version_code;
	}

	/**
	 * Stored as a raw int, so values outside the three listed strategies pass through unchanged
	 * and callers must handle them.
	 */
	public void setStrategy(int strategy) {
		this.strategy = strategy;
	}

	public int getStrategy() {
		return this.strategy;
	}

	public void setLink_address(String link_address) {
		this.link_address = link_address;
	}

	public String getLink_address() {
		return this.link_address;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getTips() {
		return this.tips;
	}

	public void setAdvert_tips(String advert_tips) {
		this.advert_tips = advert_tips;
	}

	public String getAdvert_tips() {
		return this.advert_tips;
	}

	/**
	 * The setter accepts any int, not only 0 or 1, so code reading the status should not assume
	 * only those two values.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return this.status;
	}

	/**
	 * Update time stays a string; nothing here parses or formats it.
	 */
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getUpdate_time() {
		return this.update_time;
	}

}
