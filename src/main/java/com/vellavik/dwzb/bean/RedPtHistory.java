/*
 * Pairs the user's identity with a history list of red packet records, behind plain accessors.
 */
package com.vellavik.dwzb.bean;

import java.util.ArrayList;

public class RedPtHistory {
	private Identity identity_obj;

	// 普通红包列表
	private ArrayList<RedPtHistoryObj> red_packet_history_list;

	public ArrayList<RedPtHistoryObj> getRed_packet_history_list() {
		return red_packet_history_list;
	}

	/**
	 * The parameter is typed as ArrayList, not List, so callers must pass that concrete class.
	 */
	public void setRed_packet_history_list(
			ArrayList<RedPtHistoryObj> red_packet_history_list) {
		this.red_packet_history_list = red_packet_history_list;
	}

	public Identity getIdentity_obj() {
		return identity_obj;
	}

	public void setIdentity_obj(Identity identity_obj) {
		this.identity_obj = identity_obj;
	}

}
