/*
 * One ranking row: a long contribution amount and the User it belongs to.
 */
package com.vellavik.dwzb.bean;

public class LiveRank {

	/**
	 * A long, so large contribution totals do not overflow an int.
	 */
	private long contribution;
	
	private User user_obj;

	public long getContribution() {
		return contribution;
	}

	public void setContribution(long contribution) {
		this.contribution = contribution;
	}

	public User getUser_obj() {
		return user_obj;
	}

	public void setUser_obj(User user_obj) {
		this.user_obj = user_obj;
	}
	
	
	
}
