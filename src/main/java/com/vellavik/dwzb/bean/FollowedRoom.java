/*
 * Pairs an integer flag with the Room it belongs to; both are read-only through getters.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;

public class FollowedRoom implements Serializable {

	private int flag;
	private Room room_obj;

	public int getFlag() {
		return flag;
	}

	public Room getRoom_obj() {
		return room_obj;
	}
}
