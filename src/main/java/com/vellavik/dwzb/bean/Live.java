/*
 * Pairs an Identity with a Room; both stay null until their setters are called.
 */
package com.vellavik.dwzb.bean;

public class Live {

	private Identity identity_obj;
	
	private Room room_obj;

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
