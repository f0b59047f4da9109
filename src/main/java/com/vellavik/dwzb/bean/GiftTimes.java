/*
 * Gift quantity option: num is kept as a String and paired with an EffectAnimation, both
 * read-only.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;

public class GiftTimes implements Serializable {

	private String num;
	private EffectAnimation effect_animation_obj;

	public String getNum() {
		return num;
	}

	public EffectAnimation getEffect_animation_obj() {
		return effect_animation_obj;
	}
}
