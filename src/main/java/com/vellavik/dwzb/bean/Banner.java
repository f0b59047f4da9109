package com.vellavik.dwzb.bean;

import java.io.Serializable;

/**
 * Home banner: type "room" opens room_id, "adv" opens link_address titled by content.
 */
public class Banner implements Serializable {

	private String type;
	private String room_id;
	private String small_pic;
	private String link_address;
	private String content;

	public String getType() {
		return type;
	}

	public String getRoom_id() {
		return room_id;
	}

	public String getSmall_pic() {
		return small_pic;
	}

	public String getLink_address() {
		return link_address;
	}

	public String getContent() {
		return content;
	}
}
