/*
 * Serializable set of three int restriction flags, for speaking, visiting and shouting. Each flag
 * is stored and returned unchanged.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;

public class BlackerType implements Serializable {
	private int forbid_speak;//是否被禁止发言 0未禁言，1已禁言
	/**
	 * Unlike forbid_speak, these two flags document no values, and nothing here limits what they
	 * hold.
	 */
	private int forbid_visit;//是否被禁止进入
	private int forbid_shout;//是否被禁止喊话
	public int getForbid_speak() {
		return forbid_speak;
	}
	public void setForbid_speak(int forbid_speak) {
		this.forbid_speak = forbid_speak;
	}
	public int getForbid_visit() {
		return forbid_visit;
	}
	public void setForbid_visit(int forbid_visit) {
		this.forbid_visit = forbid_visit;
	}
	public int getForbid_shout() {
		return forbid_shout;
	}
	public void setForbid_shout(int forbid_shout) {
		this.forbid_shout = forbid_shout;
	}
	
}
