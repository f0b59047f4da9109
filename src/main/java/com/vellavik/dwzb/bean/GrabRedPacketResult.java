/*
 * Bundles the result of grabbing a red packet into three parts: the red packet log object, a list
 * of UserRedPacket entries, and the grabbing user's Identity.
 */
package com.vellavik.dwzb.bean;

import java.util.List;

public class GrabRedPacketResult {
	
	private RedPacketObj red_packet_log_obj;
	
	/**
	 * Null until set; the getter returns this same list reference, not a copy.
	 */
	private List<UserRedPacket> user_red_packet_list;
	
	/**
	 * Lets the caller update the user's account view from the same response that carries the red
	 * packet result.
	 */
	private Identity identity_obj;

	public RedPacketObj getRed_packet_log_obj() {
		return red_packet_log_obj;
	}

	public void setRed_packet_log_obj(RedPacketObj red_packet_log_obj) {
		this.red_packet_log_obj = red_packet_log_obj;
	}

	public List<UserRedPacket> getUser_red_packet_list() {
		return user_red_packet_list;
	}

	public void setUser_red_packet_list(List<UserRedPacket> user_red_packet_list) {
		this.user_red_packet_list = user_red_packet_list;
	}

	public Identity getIdentity_obj() {
		return identity_obj;
	}

	public void setIdentity_obj(Identity identity_obj) {
		this.identity_obj = identity_obj;
	}
	
	
	
}
