package com.vellavik.dwzb.bean;

/**
 * 奖励物品信息对象
 * 
 */
public class RewardDataInfo {

	/**
	 * 奖励类型：2表示实物，其他类型定义在后续
	 */
	public String reward_type;

	/**
	 * 奖励ID
	 */
	public String reward_id;

	/**
	 * 奖励物品详细对象
	 */
	public Gift data_obj;

	/**
	 * 奖励物品数量，如果是实物表示数量，如果是奖金则表示金额，单位：分
	 */
	public String reward_count;

	/**
	 * 动画样式类型，1：礼物转盘，基础版，2：星云模式
	 */
	public int reward_animate_type;

	/** token */
	public String token;

	/** 额外奖励 */
	public RewardDataInfo extra_reward;

	/** 最终奖励，包括额外奖励 */
	public RewardDataInfo finally_reward;
}
