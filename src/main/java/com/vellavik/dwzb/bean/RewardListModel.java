/*
 * Holds the single-draw and ten-draw gift wheel prices as strings, plus the list of RewardDataInfo
 * rewards the wheel can give.
 */
package com.vellavik.dwzb.bean;

import java.util.List;

public class RewardListModel {

	/**
	 * 礼物转盘单抽价格
	 */
	public String lottery_one_cost;

	/**
	 * 礼物转盘十连抽价格
	 */
	public String lottery_ten_cost;

	/**
	 * 礼物转盘奖励列表
	 */
	public List<RewardDataInfo> reward_list;

}
