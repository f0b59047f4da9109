/*
 * Holds the privileges of a noble tier: visibility, shout allowance, chat and shout colours and
 * font sizes, and the coefficients that scale sun recovery, sign-in and task rewards, and intimacy
 * gains. Each value is a private field with a plain getter and setter that stores what it is given
 * without checking it.
 */
package com.vellavik.dwzb.bean;

public class PrivilegeConfig {

	/** 贵族显示状态 1隐身 2普通显示 */
	private int show_flag;

	/** 喇叭个数（0表示不可以发喇叭，-1表示不限制） */
	private int shout;

	/**
	 * 系统喇叭和贵族主播消息喇叭用的颜色 （颜色规则：B<<16 | G<<8 | R<<0<<24 | 0xFF << 24)
	 */
	private String shout_rgb;

	/** 聊天文字颜色（颜色规则：B<<16 | G<<8 | R<<0) */
	private String chat_rgb;

	/** 聊天文字字号（未设置则默认系统文字大小） */
	private String chat_font;

	/** 喇叭文字字号（未设置则默认系统文字大小） */
	private String shout_font;

	/** 太阳回收倍数（系数） */
	private double sun_recovery_multiple;

	/** 签到奖励加成比例（系数） */
	private int sign_reward_ratio;

	/** 新手任务奖励加成比例（系数） */
	private int task_reward_ratio;

	/** 赠送太阳亲密度加成系数 */
	private double send_sun_add_intimacy_ratio;

	/** 赠送礼物亲密度加成系数 */
	private double send_gift_add_intimacy_ratio;

	/** 亲密度暴击倍数 */
	private int special_add_intimacy_ratio;

	public int getShow_flag() {
		return show_flag;
	}

	public void setShow_flag(int show_flag) {
		this.show_flag = show_flag;
	}

	public int getShout() {
		return shout;
	}

	public void setShout(int shout) {
		this.shout = shout;
	}

	public String getShout_rgb() {
		return shout_rgb;
	}

	public void setShout_rgb(String shout_rgb) {
		this.shout_rgb = shout_rgb;
	}

	public String getShout_font() {
		return shout_font;
	}

	public void setShout_font(String shout_font) {
		this.shout_font = shout_font;
	}

	public double getSun_recovery_multiple() {
		return sun_recovery_multiple;
	}

	public void setSun_recovery_multiple(double sun_recovery_multiple) {
		this.sun_recovery_multiple = sun_recovery_multiple;
	}

	public int getSign_reward_ratio() {
		return sign_reward_ratio;
	}

	public void setSign_reward_ratio(int sign_reward_ratio) {
		this.sign_reward_ratio = sign_reward_ratio;
	}

	public int getTask_reward_ratio() {
		return task_reward_ratio;
	}

	public void setTask_reward_ratio(int task_reward_ratio) {
		this.task_reward_ratio = task_reward_ratio;
	}

	public String getChat_rgb() {
		return chat_rgb;
	}

	public void setChat_rgb(String chat_rgb) {
		this.chat_rgb = chat_rgb;
	}

	public double getSend_gift_add_intimacy_ratio() {
		return send_gift_add_intimacy_ratio;
	}

	public void setSend_gift_add_intimacy_ratio(
			double send_gift_add_intimacy_ratio) {
		this.send_gift_add_intimacy_ratio = send_gift_add_intimacy_ratio;
	}

	public double getSend_sun_add_intimacy_ratio() {
		return send_sun_add_intimacy_ratio;
	}

	public void setSend_sun_add_intimacy_ratio(
			double send_sun_add_intimacy_ratio) {
		this.send_sun_add_intimacy_ratio = send_sun_add_intimacy_ratio;
	}

	public int getSpecial_add_intimacy_ratio() {
		return special_add_intimacy_ratio;
	}

	public void setSpecial_add_intimacy_ratio(int special_add_intimacy_ratio) {
		this.special_add_intimacy_ratio = special_add_intimacy_ratio;
	}

	public String getChat_font() {
		return chat_font;
	}

	public void setChat_font(String chat_font) {
		this.chat_font = chat_font;
	}
}
