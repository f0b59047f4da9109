/*
 * Carries the response that pairs the user's Identity with a Room, a service address string and a
 * reward ticket amount.
 */
package com.vellavik.dwzb.bean;

public class IdentityResult {
	
	private Identity identity_obj;
	
	private Room room_obj;
	
	/**
	 * Stored as a raw String; nothing here checks its form.
	 */
	private String app_service_url;
	
	/**
	 * A long, the same width as Identity's ticket field, so adding it to that balance needs no
	 * cast.
	 */
	private long reward_ticket;


	public long getReward_ticket() {
		return reward_ticket;
	}

	public void setReward_ticket(long reward_ticket) {
		this.reward_ticket = reward_ticket;
	}

	public String getApp_service_url() {
		return app_service_url;
	}

	public void setApp_service_url(String app_service_url) {
		this.app_service_url = app_service_url;
	}

	public Identity getIdentity_obj() {
		return identity_obj;
	}

	public void setIdentity_obj(Identity identity_obj) {
		this.identity_obj = identity_obj;
	}

	public Room getRoom_obj() {
		return room_obj;
	}

	public void setRoom_obj(Room room_obj) {
		this.room_obj = room_obj;
	}


	
	
	
}
