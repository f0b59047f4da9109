package com.vellavik.dwzb.bean;

/**
 * 等级信息结果
 */
public class MilitaryResult {

	/** 用户基础信息 */
	public Identity identity_obj;

	/** 等级信息 */
	public MilitaryObj military;

}
