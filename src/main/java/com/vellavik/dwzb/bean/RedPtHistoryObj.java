/*
 * Represents one red packet history entry: the log record, the packet itself, the user and room
 * involved, and a nested list of further entries of this same type, so entries can form a tree of
 * any depth.
 */
package com.vellavik.dwzb.bean;

import java.util.ArrayList;

public class RedPtHistoryObj {

	private RedPacketObj red_packet_log_obj;

	private RedPacketObj red_packet_obj;

	private User user_obj;

	private Room room_obj;

	/**
	 * Self-typed list, so code that walks entries recursively has to stop at a null or empty list.
	 */
	private ArrayList<RedPtHistoryObj> red_packet_log_list;

	public RedPacketObj getRed_packet_obj() {
		return red_packet_obj;
	}

	public void setRed_packet_obj(RedPacketObj red_packet_obj) {
		this.red_packet_obj = red_packet_obj;
	}

	/**
	 * The room accessors are named anchor_room_obj even though they read and write room_obj.
	 */
	public Room getAnchor_room_obj() {
		return room_obj;
	}

	public void setAnchor_room_obj(Room room_obj) {
		this.room_obj = room_obj;
	}

	public ArrayList<RedPtHistoryObj> getRed_packet_log_list() {
		return red_packet_log_list;
	}

	public void setRed_packet_log_list(
			ArrayList<RedPtHistoryObj> red_packet_log_list) {
		this.red_packet_log_list = red_packet_log_list;
	}

	public RedPacketObj getRed_packet_log_obj() {
		return red_packet_log_obj;
	}

	public void setRed_packet_log_obj(RedPacketObj red_packet_log_obj) {
		this.red_packet_log_obj = red_packet_log_obj;
	}

	public User getUser_obj() {
		return user_obj;
	}

	public void setUser_obj(User user_obj) {
		this.user_obj = user_obj;
	}

}
