/*
 * Describes one gift-sending action as public fields with no methods, so any code holding the
 * object reads and writes the fields directly.
 */
package com.vellavik.dwzb.bean;

public class GiftInfo {
	
	public String name;				// 礼物名称
	
	public String img_url;			// 礼物图片
	
	public int swfType;			   	// 动画效果SWF文件的类型
	
	public int times;				// 一次送多少个
	
	public String gift_enum;
	
	public String type;				// 礼物等级类型
	
	public String reward_type;
	
	/**
	 * Kept as a String while the counts are ints, so any arithmetic on the price needs parsing
	 * first.
	 */
	public String price;			// 价格
	
	public int id;					// 礼物id
	
	public int count;
	
	public int sun_count;			// 这次送多少个赠币礼物
	
	public int prize_count;			// 奖品数
	
	public int zone;
	
	public boolean guard;
	
	public String token;
	
	public String sun_token;
	
	/**
	 * A String, while the gift's own id above is an int.
	 */
	public String prize_id;			// 中奖礼物id
	
	public int goodsNum;			// 连送礼物个数
	
	public String giftID;
	
	public int animateType;		 	// 动画播放类型
	
	public int sunNum; 				// 赠币礼物数
	
	public String draw_type;        // 礼物抽奖相关

	
	public String texture;
	
	public String reward_animate_type;
			
}
