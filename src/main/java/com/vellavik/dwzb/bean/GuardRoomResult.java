/*
 * Holds one guard relation as public fields: an anchor id, that anchor's Room, and two String
 * fields.
 */
package com.vellavik.dwzb.bean;

public class GuardRoomResult {

	public String anchor_id;
	
	public Room room_obj;
	
	/**
	 * Stored as text, so comparing or ordering expiry times requires parsing first.
	 */
	public String expire_time;
	
	public String guard_rank;
	
}
