/*
 * Associates a Room with an is_tip value that, unlike the room, can be overwritten through a
 * setter.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;

public class Notice implements Serializable {

	private int is_tip;
	private Room room_obj;

	public int getIs_tip() {
		return is_tip;
	}

	public void setIs_tip(int is_tip) {
		this.is_tip = is_tip;
	}

	public Room getRoom_obj() {
		return room_obj;
	}
}
