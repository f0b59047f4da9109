package com.vellavik.dwzb.bean;

/**
 * 等级信息
 */
public class MilitaryObj {

	/** 当前等级军衔名称 */
	public String current_military_name;

	/** 当前军衔等级经验阀值 */
	public long max_rank;

	/** 用户当前经验值 */
	public String current_exp;

	/** 当前军衔等级特权描述 */
	public String current_privilege;

	/** 下级等级军衔名称，如果为空，表示已达最高等级 */
	public String next_military_name;

	/** 下级军衔等级经验阀值 */
	public long next_rank;

	/** 下级军衔等级特权描述 */
	public String next_privilege;
	
	/** 还需多少经验，才能升级 */
	public long  level_up_exp;

}
