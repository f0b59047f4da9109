/*
 * Groups a list of HistoryRoomResult entries, a separate list of Room objects and the user's
 * Identity.
 */
package com.vellavik.dwzb.bean;

import java.util.List;

public class HistoryResult {
	
	public List<HistoryRoomResult> room_list;
	
	public Identity identity_obj;
	
	public List<Room> visit_list;

}
