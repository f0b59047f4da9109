/*
 * Write-only holder: its four String fields have setters but no getters, so their values leave the
 * object only when the whole bean is serialized.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;

/**
 * Identity and room handed to web pages as JSON.
 */
public class IdRoomBean implements Serializable {

	private String room_id;
	private String identity;
	private String client_identity;
	private String channel_id;

	public void setRoom_id(String room_id) {
		this.room_id = room_id;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public void setClient_identity(String client_identity) {
		this.client_identity = client_identity;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}
}
