/*
 * Pairs the red packet configuration list with the user's identity, behind plain accessors.
 */
package com.vellavik.dwzb.bean;

import java.util.ArrayList;

public class RedPtConfig {
	// 红包配置列表
	private ArrayList<RedPacketConfigObj> red_packet_config;
	private Identity identity_obj;

	/**
	 * The accessor names do not follow the field name: getmRedPacketConfigObj and
	 * setmRedPacketConfigObj read and write red_packet_config.
	 */
	public ArrayList<RedPacketConfigObj> getmRedPacketConfigObj() {
		return red_packet_config;
	}

	public void setmRedPacketConfigObj(
			ArrayList<RedPacketConfigObj> red_packet_config) {
		this.red_packet_config = red_packet_config;
	}

	public Identity getIdentity_obj() {
		return identity_obj;
	}

	public void setIdentity_obj(Identity identity_obj) {
		this.identity_obj = identity_obj;
	}

}
