/*
 * Serializable guard product: id, name, rank, price, duration, image URL and a nested
 * PrivilegeConfig, all read-only through getters. Price is a long, unlike the int fields, so
 * callers should keep it in long arithmetic.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;

/**
 * Guard product; effect_time in months.
 */
public class Guard implements Serializable {

	private int id;
	private String name;
	private int guard_rank;
	private long price;
	private int effect_time;
	private String img_url;
	private PrivilegeConfig privilege_config;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getGuard_rank() {
		return guard_rank;
	}

	public long getPrice() {
		return price;
	}

	public int getEffect_time() {
		return effect_time;
	}

	public String getImg_url() {
		return img_url;
	}

	public PrivilegeConfig getPrivilege_config() {
		return privilege_config;
	}
}
