/*
 * Read-only holder: its four fields have only getters, so nothing in the class changes them after
 * construction.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;

/**
 * One anchor group log entry; content is HTML.
 */
public class AnchorGroupLog implements Serializable {

	private int type;
	private String content;
	private String create_time;
	private String room_id;

	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getRoom_id() {
		return room_id;
	}
}
