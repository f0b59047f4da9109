/*
 * Pairs a visited Room with its visit time, which is kept as a String.
 */
package com.vellavik.dwzb.bean;

public class HistoryRoomResult {

	public Room room_obj;
	
	public String visit_time;
	
}
