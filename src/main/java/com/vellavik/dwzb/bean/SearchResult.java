/*
 * Serializable search reply that holds the matching rooms in room_list.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;
import java.util.List;

public class SearchResult implements Serializable {

	private List<Room> room_list;

	public List<Room> getRoom_list() {
		return room_list;
	}
}
