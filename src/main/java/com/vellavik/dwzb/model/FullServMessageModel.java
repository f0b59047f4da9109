/*
 * Plain data holders for two kinds of message. The outer class carries a gift name, a time string,
 * an anchor nickname, a link and a title. The nested static class carries a gift event with its
 * amount, ids, room and anchor details. Neither class checks or converts any value, so each getter
 * returns the last value set, and unset fields stay null or 0.
 */
package com.vellavik.dwzb.model;

public class FullServMessageModel {
    
    private String gift_name;
    private String date_time;
    private String anchor_nickname;
    private String msg_url;
    private String msg_title;

    public String getGift_name() {
		return gift_name;
	}
	public void setGift_name(String gift_name) {
		this.gift_name = gift_name;
	}
	public String getDate_time() {
		return date_time;
	}
	public void setDate_time(String date_time) {
		this.date_time = date_time;
	}
	public String getAnchor_nickname() {
		return anchor_nickname;
	}
	public void setAnchor_nickname(String anchor_nickname) {
		this.anchor_nickname = anchor_nickname;
	}
	/**
	 * The accessor names differ from the field here: getUrl and setUrl read and write msg_url, so
	 * code that works by field name must use msg_url, not url.
	 */
	public String getUrl() {
        return msg_url;
    }

    public void setUrl(String msg_url) {
        this.msg_url = msg_url;
    }

    /**
     * In the same way, getMessage and setMessage map to msg_title.
     */
    public String getMessage() {
        return msg_title;
    }

    public void setMessage(String msg_title) {
        this.msg_title = msg_title;
    }

	public static class FullServGiftMessageModel/*礼物满屏之后通知*/{
		
		private String act_name;
		/**
		 * This primitive int is shared by two accessor pairs below and stays 0 until set.
		 */
		private int gift_amount;
		private String gift_name;
		private String img_url;
		private int gift_id;
		private String room_title;
		private String room_id;
		private String anchor_nickname;
		private String anchor_small_head_url;
		public String getAct_name() {
			return act_name;
		}
		public void setAct_name(String act_name) {
			this.act_name = act_name;
		}
		public int getGift_amount() {
			return gift_amount;
		}
		public void setGift_amount(int gift_amount) {
			this.gift_amount = gift_amount;
		}
		public String getGift_name() {
			return gift_name;
		}
		public void setGift_name(String gift_name) {
			this.gift_name = gift_name;
		}
		public String getImg_url() {
			return img_url;
		}
		public void setImg_url(String img_url) {
			this.img_url = img_url;
		}
		public int getGift_id() {
			return gift_id;
		}
		public void setGift_id(int gift_id) {
			this.gift_id = gift_id;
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
		
		/**
		 * This is a second getter and setter pair over gift_amount: after setGift_amount(5) and
		 * then setGift_acount(3), both getters return 3.
		 */
		public int getGift_acount() {
			return gift_amount;
		}
		public void setGift_acount(int gift_amount) {
			this.gift_amount = gift_amount;
		}
		public String getAnchor_small_head_url() {
			return anchor_small_head_url;
		}
		public void setAnchor_small_head_url(String anchor_small_head_url) {
			this.anchor_small_head_url = anchor_small_head_url;
		}
	}
	
}
