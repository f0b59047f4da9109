/*
 * Describes one user account in a single flat bean. It holds profile text, balances and
 * experience, ranks, cool-down times, sign-in state, noble and guard data, and nested objects for
 * guard, block type, intimacy, packages and sign-in records. Every member is a private field with
 * a plain getter and setter; nothing is validated, derived or kept in sync. For example,
 * noble_rest_time_int and noble_rest_time_str are set independently. Result wrappers such as
 * IdentityResult, GuardResult and LinkMicResult carry this object as identity_obj.
 */
package com.vellavik.dwzb.bean;

import java.util.List;

public class Identity {
	
	/**
	 * A String id, while Gift and GiftInfo use int ids; mixing them needs conversion.
	 */
	private String id;
	
	/**
	 * The currency and experience amounts are longs, so totals past the int range are held without
	 * overflow.
	 */
	private long ticket;
	
	private long diamond;
	
	private long user_experience;
	
	private long anchor_experience;
	
	/**
	 * An int, while sun_max_num is a long; comparing the two widens sun_num, and copying the
	 * maximum into sun_num needs an explicit cast.
	 */
	private int sun_num;
	
	private long sun_max_num;
	
	/**
	 * An int, while the chat and shout times below are longs.
	 */
	private int sun_resumed_time;
	
	private int follow_num;
	
	/**
	 * Kept alongside noble_rest_time_str with nothing tying the two together; a caller that
	 * changes one must set the other too if both are shown.
	 */
	private long noble_rest_time_int;
	
	private long chat_resumed_time;
	
	private long shout_resumed_time;
	
	private String nickname;
	
	private String introduction;
	
	private String email;
	
	private String login_name;
	
	private String small_head_url;
	
	/**
	 * Stored as given, with no format check.
	 */
	private String mobilephone;
	
	private long gold;
	
	private int user_rank;
	
	private int anchor_rank;
	
	/**
	 * A String, while the experience counters are longs; comparing it with anchor_experience needs
	 * a parse, which fails on empty or non-numeric text.
	 */
	private String current_rank_anchor_need_total_experience;
		
	//			"user_guard_obj": {
	//					"expire_time": "", 
	//					"guard_icon": "", 
	//					"guard_name": "", 
	//					"guard_time": ""
	//               }
	private UserGuard user_guard_obj;
	
	/**
	 * user_type, has_followed, today_is_sign, if_receive_push, is_anchor and has_plat_signin are
	 * ints, not booleans, so callers test them against numbers.
	 */
	private int user_type;
	
	private String identity;
	
	private String user_sign;
	
	/**
	 * Null until setBlacker_type is called, so readers must check for null before using it.
	 */
	private BlackerType blacker_type;
	
	private int guard_top_num;
	
	private int has_followed;
	
	private int today_is_sign;
	
	private int signin_ticket_max_num;
	
	private int noble_rank;
	
	private String noble_expiretime;
	
	private int if_receive_push;
	
	/**
	 * Null until set; getUser_package returns the stored list itself, so edits through it change
	 * this Identity.
	 */
	private List<UserPackage> user_package;
	
	//亲密度另外结构体
	private Intimacy intimacy_obj;
	
	private String noble_rest_time_str;
	
	private int is_anchor;
	
	private int left_rename_num;
	
	private int has_plat_signin;
	
	private int plat_signin_days;
	
	
	/**
	 * Despite the _obj suffix this is a list of SigninStatus, and, like user_package, it is
	 * returned by reference.
	 */
	private List<SigninStatus> user_signin_obj;

	public int getIs_anchor() {
		return is_anchor;
	}

	public void setIs_anchor(int is_anchor) {
		this.is_anchor = is_anchor;
	}

	public List<UserPackage> getUser_package() {
		return user_package;
	}

	public void setUser_package(List<UserPackage> user_package) {
		this.user_package = user_package;
	}

	public Intimacy getIntimacy_obj() {
		return intimacy_obj;
	}

	public void setIntimacy_obj(Intimacy intimacy_obj) {
		this.intimacy_obj = intimacy_obj;
	}

	public List<SigninStatus> getUser_signin_obj() {
		return user_signin_obj;
	}

	public void setUser_signin_obj(List<SigninStatus> user_signin_obj) {
		this.user_signin_obj = user_signin_obj;
	}

	public int getSun_resumed_time() {
		return sun_resumed_time;
	}

	public void setSun_resumed_time(int sun_resumed_time) {
		this.sun_resumed_time = sun_resumed_time;
	}

	public long getDiamond() {
		return diamond;
	}

	public void setDiamond(long diamond) {
		this.diamond = diamond;
	}

	public long getTicket() {
		return ticket;
	}

	public void setTicket(long ticket) {
		this.ticket = ticket;
	}

	public long getUser_experience() {
		return user_experience;
	}

	public void setUser_experience(long user_experience) {
		this.user_experience = user_experience;
	}

	public long getAnchor_experience() {
		return anchor_experience;
	}

	public void setAnchor_experience(long anchor_experience) {
		this.anchor_experience = anchor_experience;
	}

	public int getSun_num() {
		return sun_num;
	}

	public void setSun_num(int sun_num) {
		this.sun_num = sun_num;
	}

	public int getFollow_num() {
		return follow_num;
	}

	public void setFollow_num(int follow_num) {
		this.follow_num = follow_num;
	}

	public long getSun_max_num() {
		return sun_max_num;
	}

	public void setSun_max_num(long sun_max_num) {
		this.sun_max_num = sun_max_num;
	}

	public long getNoble_rest_time_int() {
		return noble_rest_time_int;
	}

	public void setNoble_rest_time_int(long noble_rest_time_int) {
		this.noble_rest_time_int = noble_rest_time_int;
	}

	public long getChat_resumed_time() {
		return chat_resumed_time;
	}

	public void setChat_resumed_time(long chat_resumed_time) {
		this.chat_resumed_time = chat_resumed_time;
	}

	public long getShout_resumed_time() {
		return shout_resumed_time;
	}

	public void setShout_resumed_time(long shout_resumed_time) {
		this.shout_resumed_time = shout_resumed_time;
	}

	public void setId(String id){
		this.id=id;
	}
	public String getId(){
		return id;
	}
	public void setNickname(String nickname){
		this.nickname=nickname;
	}
	public String getNickname(){
		return nickname;
	}
	public void setIntroduction(String introduction){
		this.introduction=introduction;
	}
	public String getIntroduction(){
		return introduction;
	}
	public void setEmail(String email){
		this.email=email;
	}
	public String getEmail(){
		return email;
	}
	public void setLogin_name(String login_name){
		this.login_name=login_name;
	}
	public String getLogin_name(){
		return login_name;
	}
	public void setSmall_head_url(String small_head_url){
		this.small_head_url=small_head_url;
	}
	public String getSmall_head_url(){
		return small_head_url;
	}
	public void setMobilephone(String mobilephone){
		this.mobilephone=mobilephone;
	}
	public String getMobilephone(){
		return mobilephone;
	}
	
	public long getGold() {
		return gold;
	}

	public void setGold(long gold) {
		this.gold = gold;
	}

	public void setUser_rank(int user_rank){
		this.user_rank=user_rank;
	}
	public int getUser_rank(){
		return user_rank;
	}
	public void setAnchor_rank(int anchor_rank){
		this.anchor_rank=anchor_rank;
	}
	public int getAnchor_rank(){
		return anchor_rank;
	}
	public void setCurrent_rank_anchor_need_total_experience(String current_rank_anchor_need_total_experience){
		this.current_rank_anchor_need_total_experience=current_rank_anchor_need_total_experience;
	}
	public String getCurrent_rank_anchor_need_total_experience(){
		return current_rank_anchor_need_total_experience;
	}
	
	public UserGuard getUser_guard_obj() {
		return user_guard_obj;
	}

	public void setUser_guard_obj(UserGuard user_guard_obj) {
		this.user_guard_obj = user_guard_obj;
	}
	
	public void setUser_type(int user_type) {
		this.user_type = user_type;
	}

	public int getUser_type() {
		return user_type;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getIdentity() {
		return identity;
	}

	public void setUser_sign(String user_sign) {
		this.user_sign = user_sign;
	}

	public String getUser_sign() {
		return user_sign;
	}

	public BlackerType getBlacker_type() {
		return blacker_type;
	}

	public void setBlacker_type(BlackerType blacker_type) {
		this.blacker_type = blacker_type;
	}

	public void setGuard_top_num(int guard_top_num) {
		this.guard_top_num = guard_top_num;
	}

	public int getGuard_top_num() {
		return guard_top_num;
	}

	public void setHas_followed(int has_followed) {
		this.has_followed = has_followed;
	}

	public int getHas_followed() {
		return has_followed;
	}

	public void setToday_is_sign(int today_is_sign) {
		this.today_is_sign = today_is_sign;
	}

	public int getToday_is_sign() {
		return today_is_sign;
	}

	public void setSignin_ticket_max_num(int signin_ticket_max_num) {
		this.signin_ticket_max_num = signin_ticket_max_num;
	}

	public int getSignin_ticket_max_num() {
		return signin_ticket_max_num;
	}
	public void setNoble_rank(int noble_rank){
		this.noble_rank=noble_rank;
	}
	public int getNoble_rank(){
		return noble_rank;
	}

	public String getNoble_expiretime() {
		return noble_expiretime;
	}

	public void setNoble_expiretime(String noble_expiretime) {
		this.noble_expiretime = noble_expiretime;
	}
	public void setIf_receive_push(int if_receive_push){
		this.if_receive_push=if_receive_push;
	}
	public int getIf_receive_push(){
		return if_receive_push;
	}

	public String getNoble_rest_time_str() {
		return noble_rest_time_str;
	}

	public void setNoble_rest_time_str(String noble_rest_time_str) {
		this.noble_rest_time_str = noble_rest_time_str;
	}

	public int getLeft_rename_num() {
		return left_rename_num;
	}

	public void setLeft_rename_num(int left_rename_num) {
		this.left_rename_num = left_rename_num;
	}

	public int getHas_plat_signin() {
		return has_plat_signin;
	}

	public void setHas_plat_signin(int has_plat_signin) {
		this.has_plat_signin = has_plat_signin;
	}

	public int getPlat_signin_days() {
		return plat_signin_days;
	}

	public void setPlat_signin_days(int plat_signin_days) {
		this.plat_signin_days = plat_signin_days;
	}
	
	
	
	
}
