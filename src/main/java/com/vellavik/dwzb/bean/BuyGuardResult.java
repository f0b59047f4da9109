/*
 * Result holder carrying the caller's Identity, a guard list of User objects and a Room. It is not
 * Serializable. Each setter replaces its field, so passing null leaves that part null.
 */
package com.vellavik.dwzb.bean;

import java.util.List;

public class BuyGuardResult {
	private Identity identity_obj;
	private List<User> guard_list;
	private Room room_obj;

	public Identity getIdentity_obj() {
		return identity_obj;
	}
	public void setIdentity_obj(Identity identity_obj) {
		this.identity_obj = identity_obj;
	}
	public List<User> getGuard_list() {
		return guard_list;
	}
	public void setGuard_list(List<User> guard_list) {
		this.guard_list = guard_list;
	}
	public Room getRoom_obj() {
		return room_obj;
	}
	public void setRoom_obj(Room room_obj) {
		this.room_obj = room_obj;
	}

}
