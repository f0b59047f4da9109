/*
 * Holds one gift's catalogue entry as plain private fields with matching getters and setters; no
 * method computes, checks or converts anything. Prices and counts are ints, while labels, image
 * addresses and type tags are Strings. Per-gift quantity options come as a nested GiftTimes list.
 * Two members sit outside the getter/setter pattern: the public isSelected flag and the is_bag()
 * accessor. Every field other than tool_num, isSelected and is_bag starts at the Java default (0
 * or null) until its setter is called.
 */
package com.vellavik.dwzb.bean;

import java.util.List;

public class Gift {
	
	private String name;
	
	private int gold;
	
	private int ticket;
	
	private String gif_img_url;
	
	/**
	 * Null until setGift_times_json is called; the getter hands back the stored list itself, so
	 * changes made through it show up in this Gift.
	 */
	private List<GiftTimes> gift_times_json;	
	
	private String img_url;
	
	private String icon_flag;
	
	/**
	 * The explicit 0 matches Java's default for an int, so a Gift whose setter is never called
	 * reports 0.
	 */
	private int tool_num = 0;
	
	private int id;
	
	/**
	 * An int rather than a boolean, so callers compare it against numbers rather than testing it
	 * as a flag.
	 */
	private int is_week_star;
	
	//礼物类型，分为普通and高级
	private String gift_enum;
	
	/**
	 * Held as a plain int with no range check; any value passed to the setter is kept as is.
	 */
	private int continue_hit_low_limit;
	
	private int diamond;
	
	private int special_for_guard;
	
	private int add_contribution;
	
	private String gift_enum_ext;
	
	private String entity_type;
	
	
	private int special_for_crit;
		
	private String intro;
	
	/**
	 * Public and without accessors, unlike the other fields, so code can flip it directly; it
	 * starts false.
	 */
	public boolean isSelected = false;

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getSpecial_for_crit() {
		return special_for_crit;
	}

	public void setSpecial_for_crit(int special_for_crit) {
		this.special_for_crit = special_for_crit;
	}

	/**
	 * Declared here among the methods but is an ordinary instance field and defaults to false.
	 */
	private boolean is_bag;
	
	
	/**
	 * Named is_bag() rather than getIs_bag() or isIs_bag(), so callers and any name-based tooling
	 * must use this exact name to read the flag set by setIs_bag.
	 */
	public boolean is_bag() {
		return is_bag;
	}

	public void setIs_bag(boolean is_bag) {
		this.is_bag = is_bag;
	}

	public int getContinue_hit_low_limit() {
		return continue_hit_low_limit;
	}

	public void setContinue_hit_low_limit(int continue_hit_low_limit) {
		this.continue_hit_low_limit = continue_hit_low_limit;
	}

	public int getIs_week_star() {
		return is_week_star;
	}

	public void setIs_week_star(int is_week_star) {
		this.is_week_star = is_week_star;
	}

	public int getTool_num() {
		return tool_num;
	}

	public void setTool_num(int tool_num) {
		this.tool_num = tool_num;
	}

	public int getSpecial_for_guard() {
		return special_for_guard;
	}

	public void setSpecial_for_guard(int special_for_guard) {
		this.special_for_guard = special_for_guard;
	}

	public int getAdd_contribution() {
		return add_contribution;
	}

	public void setAdd_contribution(int add_contribution) {
		this.add_contribution = add_contribution;
	}

	public void setId(int id){
		this.id=id;
	}
	public int getId(){
		return id;
	}
	public void setName(String name){
		this.name=name;
	}
	public String getName(){
		return name;
	}
	public void setImg_url(String img_url){
		this.img_url=img_url;
	}
	public String getImg_url(){
		return img_url;
	}
	public void setGif_img_url(String gif_img_url){
		this.gif_img_url=gif_img_url;
	}
	public String getGif_img_url(){
		return gif_img_url;
	}
	public void setGold(int gold){
		this.gold=gold;
	}
	public int getGold(){
		return gold;
	}
	public void setDiamond(int diamond){
		this.diamond=diamond;
	}
	public int getDiamond(){
		return diamond;
	}
	public void setTicket(int ticket){
		this.ticket=ticket;
	}
	public int getTicket(){
		return ticket;
	}
	/**
	 * Returns the stored reference, or null if no list was ever set.
	 */
	public List<GiftTimes> getGift_times_json() {
		return gift_times_json;
	}

	public void setGift_times_json(List<GiftTimes> gift_times_json) {
		this.gift_times_json = gift_times_json;
	}

	public void setIcon_flag(String icon_flag){
		this.icon_flag=icon_flag;
	}
	public String getIcon_flag(){
		return icon_flag;
	}
	public void setGift_enum(String gift_enum){
		this.gift_enum=gift_enum;
	}
	public String getGift_enum(){
		return gift_enum;
	}
	public void setGift_enum_ext(String gift_enum_ext){
		this.gift_enum_ext=gift_enum_ext;
	}
	public String getGift_enum_ext(){
		return gift_enum_ext;
	}
	public void setEntity_type(String entity_type){
		this.entity_type=entity_type;
	}
	public String getEntity_type(){
		return entity_type;
	}
	
	
}
