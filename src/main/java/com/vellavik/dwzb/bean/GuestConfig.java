/*
 * Holds two int settings, guest_sun and guest_chat, with plain accessors; both default to 0 when
 * unset.
 */
package com.vellavik.dwzb.bean;

public class GuestConfig{
	private int guest_sun;
	private int guest_chat;

	public void setGuest_sun(int guest_sun) {
		this.guest_sun = guest_sun;
	}

	public int getGuest_sun() {
		return this.guest_sun;
	}

	public void setGuest_chat(int guest_chat) {
		this.guest_chat = guest_chat;
	}

	public int getGuest_chat() {
		return this.guest_chat;
	}

}
