/*
 * Serializable live tag of a room: a label text and the background color it shows on.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;

public class RoomLiveTag implements Serializable {

	private String show_name;
	private String bg_color;

	public String getShow_name() {
		return show_name;
	}

	public String getBg_color() {
		return bg_color;
	}
}
