/*
 * Pairs a list of GuardRoomResult entries with the requesting user's Identity, as public fields.
 */
package com.vellavik.dwzb.bean;

import java.util.List;

public class GuardResult {
	
	public List<GuardRoomResult> guard_list;
	
	public Identity identity_obj;
	
}
