package com.vellavik.dwzb.model;

/**
 * One gift event. The counts use mixed types: gift_count and gift_id are int and read 0 when
 * unset, while gift_acc_count is a String and stays null.
 */
public class GiftMessageModel{

		private String act_name;
		private String name;
		private String gift_name;
		private String img_url;
		private String gift_enum;
		private String reward_type;
		private String gift_acc_count;
		private int is_luck;
		private int gift_count;
		private int gift_id;
		private String gift_token;

		
		public String getAct_name()
		{
			return act_name;
		}
		public void setAct_name(String argAct_name)
		{
			act_name = argAct_name;
		}
		public String getGift_enum()
		{
			return gift_enum;
		}
		public void setGift_enum(String argGift_enum)
		{
			gift_enum = argGift_enum;
		}
		public String getReward_type()
		{
			return reward_type;
		}
		public void setReward_type(String argReward_type)
		{
			reward_type = argReward_type;
		}
		public String getImg_url()
		{
			return img_url;
		}
		public void setImg_url(String img_url) {
			this.img_url = img_url;
		}
		public String getGift_name() {
			return gift_name;
		}
		public void setGift_name(String gift_name) {
			this.gift_name = gift_name;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		/**
		 * get the isLuck
		 * @return the isLuck
		 */
		public int getIs_luck() {
			// This is an int flag, so a value that was never set reads as 0.
			return is_luck;
		}
		/**
		 * set the isLuck
		 * @param isLuck the isLuck to set
		 */
		public void setIs_luck(int isLuck) {
			is_luck = isLuck;
		}
		/**
		 * get the giftAccCount
		 * @return the giftAccCount
		 */
		public String getGift_acc_count() {
			// Returned as text. Integer.parseInt on this value throws NumberFormatException when
			// it is null or not a number.
			return gift_acc_count;
		}
		/**
		 * set the giftAccCount
		 * @param giftAccCount the giftAccCount to set
		 */
		public void setGift_acc_count(String giftAccCount) {
			gift_acc_count = giftAccCount;
		}
		/**
		 * get the giftId
		 * @return the giftId
		 */
		public int getGift_id() {
			return gift_id;
		}
		/**
		 * set the giftId
		 * @param giftId the giftId to set
		 */
		public void setGift_id(int giftId) {
			gift_id = giftId;
		}
		/**
		 * get the giftToken
		 * @return the giftToken
		 */
		public String getGift_token() {
			return gift_token;
		}
		/**
		 * set the giftToken
		 * @param giftToken the giftToken to set
		 */
		public void setGift_token(String giftToken) {
			gift_token = giftToken;
		}
		/**
		 * get the giftCount
		 * @return the giftCount
		 */
		public int getGift_count() {
			return gift_count;
		}
		/**
		 * set the giftCount
		 * @param giftCount the giftCount to set
		 */
		public void setGift_count(int giftCount) {
			gift_count = giftCount;
		}
		
}
