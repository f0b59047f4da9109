/*
 * Describes one noble tier: its id, rank, name, price, privilege settings and two lists of
 * recharge reward rules, all behind plain accessors. Being Serializable, it can be written with
 * Java serialization only when every non-null field's runtime type is also Serializable.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;
import java.util.List;

public class Noble implements Serializable {

	private int id;
	private int noble_rank;
	private String name;
	/**
	 * Price is a long, so it holds values beyond int range; the setter takes any value, negative
	 * ones included.
	 */
	private long price;
	private PrivilegeConfig privilege_config;
	/**
	 * Both reward rule lists are stored and returned by reference, and their setters neither copy
	 * nor validate the list.
	 */
	private List<RechargeRewardConfig> recharge_reward_config;
	private List<ContinueRechargeRewardConfig> continue_recharge_reward_config;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNoble_rank() {
		return noble_rank;
	}

	public void setNoble_rank(int noble_rank) {
		this.noble_rank = noble_rank;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getPrice() {
		return price;
	}

	public void setPrice(long price) {
		this.price = price;
	}

	public PrivilegeConfig getPrivilege_config() {
		return privilege_config;
	}

	public void setPrivilege_config(PrivilegeConfig privilege_config) {
		this.privilege_config = privilege_config;
	}

	public List<RechargeRewardConfig> getRecharge_reward_config() {
		return recharge_reward_config;
	}

	public void setRecharge_reward_config(
			List<RechargeRewardConfig> recharge_reward_config) {
		this.recharge_reward_config = recharge_reward_config;
	}

	public List<ContinueRechargeRewardConfig> getContinue_recharge_reward_config() {
		return continue_recharge_reward_config;
	}

	public void setContinue_recharge_reward_config(
			List<ContinueRechargeRewardConfig> continue_recharge_reward_config) {
		this.continue_recharge_reward_config = continue_recharge_reward_config;
	}

}
