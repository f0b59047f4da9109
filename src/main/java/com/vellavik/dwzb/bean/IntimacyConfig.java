/*
 * Pairs an int level with its display name; it is Serializable, and both of its fields are
 * serializable types.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;

public class IntimacyConfig implements Serializable {
	private int level;
	private String level_name;

	public void setLevel(int level){
		this.level=level;
	}
	public int getLevel(){
		return level;
	}
	public void setLevel_name(String level_name){
		this.level_name=level_name;
	}
	public String getLevel_name(){
		return level_name;
	}

}
