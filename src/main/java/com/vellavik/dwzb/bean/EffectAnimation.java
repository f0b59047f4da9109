package com.vellavik.dwzb.bean;

import java.io.Serializable;

/**
 * Animation passed on to the swf player as JSON.
 */
public class EffectAnimation implements Serializable {

	private String ani_type;
	private int ani_id;
	private int ani_num;

	public void setAni_type(String ani_type) {
		this.ani_type = ani_type;
	}

	public void setAni_id(int ani_id) {
		this.ani_id = ani_id;
	}

	public void setAni_num(int ani_num) {
		this.ani_num = ani_num;
	}
}
