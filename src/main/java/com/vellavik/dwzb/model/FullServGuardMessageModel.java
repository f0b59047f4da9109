package com.vellavik.dwzb.model;

/**
 * Plain holder of nine fields, eight of them Strings plus the int guard_type, each with a getter
 * and setter and no checks; room_id is a String here, unlike the long id in AnchorRoomModel.
 */
public class FullServGuardMessageModel   {
	private String room_id;
	private String room_title;
	private String anchor_nickname;
	private String anchor_small_head_url;
	private int guard_type;
	private String gift_name;
	private String act_name;
	/**
	 * Kept as text; nothing here parses or validates it.
	 */
	private String effect_time;
	private String message;
	public String getGift_name() {
		return gift_name;
	}
	public void setGift_name(String gift_name) {
		this.gift_name = gift_name;
	}
	public String getAct_name() {
		return act_name;
	}
	public void setAct_name(String act_name) {
		this.act_name = act_name;
	}
	public String getEffect_time() {
		return effect_time;
	}
	public void setEffect_time(String effect_time) {
		this.effect_time = effect_time;
	}
	public int getGuard_type() {
		return guard_type;
	}
	public void setGuard_type(int guard_type) {
		this.guard_type = guard_type;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getRoom_title() {
		return room_title;
	}
	public void setRoom_title(String room_title) {
		this.room_title = room_title;
	}
	public String getRoom_id() {
		return room_id;
	}
	public void setRoom_id(String room_id) {
		this.room_id = room_id;
	}
	public String getAnchor_nickname() {
		return anchor_nickname;
	}
	public void setAnchor_nickname(String anchor_nickname) {
		this.anchor_nickname = anchor_nickname;
	}
	public String getAnchor_small_head_url() {
		return anchor_small_head_url;
	}
	public void setAnchor_small_head_url(String anchor_small_head_url) {
		this.anchor_small_head_url = anchor_small_head_url;
	}
	
	
	
}
