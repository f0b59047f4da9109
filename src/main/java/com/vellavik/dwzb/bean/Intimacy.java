/*
 * Holds a user's intimacy state: a level object, the current experience, the experience needed for
 * the next level, and a rank. It computes nothing itself; for example, with 374 current and 450
 * next, any remaining-to-next figure such as 450 − 374 = 76 is left to callers. Identity holds one
 * of these as intimacy_obj.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;

/**
 * 亲密度结果封装
 * */
public class Intimacy implements Serializable {
       
	/*  "intimacy_level_obj": {
	        "display_level": 5,  //前端显示 V1 V2 ...
	        "rank": 16,      //亲密度等级  
	        "title": "漂亮" //亲密度等级名称
	    }
	    
	    "intimacy_experience": 374,   //当前亲密度经验值
	    
	    "intimacy_rank": 2,     //当前等级，结合亲密度等级列表，取到自己的等级名称
	    "intimacy_next_experience": 450    //下一等级亲密度经验值
	    
	    "rank" :相等时即为当前等级
	    */
	private long intimacy_next_experience;
	
	
	/**
	 * Because the class is Serializable, writing it through Java serialization with this field
	 * non-null requires IntimacyLevel to be serializable too, or a NotSerializableException is
	 * thrown.
	 */
	private IntimacyLevel  intimacy_level_obj;
	
	private long intimacy_experience;
	
	/**
	 * Kept apart from intimacy_level_obj's own rank, and nothing here compares or syncs them.
	 */
	private int intimacy_rank;
	
	

	


	public long getIntimacy_next_experience() {
		return intimacy_next_experience;
	}

	public void setIntimacy_next_experience(long intimacy_next_experience) {
		this.intimacy_next_experience = intimacy_next_experience;
	}

	public IntimacyLevel getIntimacy_level_obj() {
		return intimacy_level_obj;
	}

	public void setIntimacy_level_obj(IntimacyLevel intimacy_level_obj) {
		this.intimacy_level_obj = intimacy_level_obj;
	}

	public long getIntimacy_experience() {
		return intimacy_experience;
	}

	public void setIntimacy_experience(long intimacy_experience) {
		this.intimacy_experience = intimacy_experience;
	}

	public void setIntimacy_rank(int intimacy_rank){
		this.intimacy_rank=intimacy_rank;
	}
	public int getIntimacy_rank(){
		return intimacy_rank;
	}
	

	
	
}
