/*
 * Holds what a login or startup request hands back to the client: several URLs, guest, server and
 * share settings, many catalog lists (channels, gifts, nobles, columns, guards, entity rewards,
 * sign-in gifts), the user's identity and a rename price. Every member is a private field behind a
 * plain getter and setter that store or return the value exactly as given, with no checks, copies
 * or defaults. Object and list fields stay null until their setter runs, and the one int field
 * starts at zero.
 */
package com.vellavik.dwzb.bean;

import java.util.List;

public class LoginServerResult {

	private String h5_animation_url;

	private GuestConfig guest_config;

	private ServerConfig server_config;

	/**
	 * The getter returns this exact list, so changes a caller makes to it show up in every later
	 * call to getChannel_list on the same object.
	 */
	private List<Channel> channel_list;

	private Identity identity_obj;

	private List<Gift> gift_obj_list;

	/**
	 * A primitive int, so it reads 0 rather than null when never set, and a caller cannot tell an
	 * absent price from a zero one.
	 */
	private int rename_cost_gold;

	private List<Noble> noble_obj_list;

	private String cdn_html_url;

	private ShareConfig share_config;

	/**
	 * Unlike the other lists here, this one holds plain strings rather than bean objects.
	 */
	private List<String> login_bg_image;

	private ShowAdvertInfo show_advert_info;

	private List<Column> column_obj_list;

	private List<Guard> guard_obj_list;

	private List<EntityReward> entity_reward_obj_list;

	private List<PlatformSignGift> plat_signin_gift_list;

	/**
	 * Accessors below are not in field order; the guest_config getter and setter, for example, are
	 * split apart, so search by field name when adding or changing one.
	 */
	public String getCdn_html_url() {
		return cdn_html_url;
	}

	public void setCdn_html_url(String cdn_html_url) {
		this.cdn_html_url = cdn_html_url;
	}

	public String getH5_animation_url() {
		return h5_animation_url;
	}

	public void setH5_animation_url(String h5_animation_url) {
		this.h5_animation_url = h5_animation_url;
	}

	public ShowAdvertInfo getShow_advert_info() {
		return show_advert_info;
	}

	public void setShow_advert_info(ShowAdvertInfo show_advert_info) {
		this.show_advert_info = show_advert_info;
	}

	public List<String> getLogin_bg_image() {
		return login_bg_image;
	}

	public void setLogin_bg_image(List<String> login_bg_image) {
		this.login_bg_image = login_bg_image;
	}

	public List<Column> getColumn_obj_list() {
		return column_obj_list;
	}

	public void setColumn_obj_list(List<Column> column_obj_list) {
		this.column_obj_list = column_obj_list;
	}

	public GuestConfig getGuest_config() {
		return guest_config;
	}

	public List<EntityReward> getEntity_reward_obj_list() {
		return entity_reward_obj_list;
	}

	/**
	 * Stores the caller's list reference as is, with no null check, so passing null clears the
	 * reward list.
	 */
	public void setEntity_reward_obj_list(
			List<EntityReward> entity_reward_obj_list) {
		this.entity_reward_obj_list = entity_reward_obj_list;
	}

	public List<Guard> getGuard_obj_list() {
		return guard_obj_list;
	}

	public void setGuard_obj_list(List<Guard> guard_obj_list) {
		this.guard_obj_list = guard_obj_list;
	}

	public void setGuest_config(GuestConfig guest_config) {
		this.guest_config = guest_config;
	}

	public ShareConfig getShare_config() {
		return share_config;
	}

	public void setShare_config(ShareConfig share_config) {
		this.share_config = share_config;
	}

	public ServerConfig getServer_config() {
		return server_config;
	}

	public void setServer_config(ServerConfig server_config) {
		this.server_config = server_config;
	}

	public List<Channel> getChannel_list() {
		return channel_list;
	}

	public void setChannel_list(List<Channel> channel_list) {
		this.channel_list = channel_list;
	}

	public List<Gift> getGift_obj_list() {
		return gift_obj_list;
	}

	public void setGift_obj_list(List<Gift> gift_obj_list) {
		this.gift_obj_list = gift_obj_list;
	}

	public Identity getIdentity_obj() {
		return identity_obj;
	}

	public void setIdentity_obj(Identity identity_obj) {
		this.identity_obj = identity_obj;
	}

	public List<Noble> getNoble_obj_list() {
		return noble_obj_list;
	}

	public void setNoble_obj_list(List<Noble> noble_obj_list) {
		this.noble_obj_list = noble_obj_list;
	}

	public int getRename_cost_gold() {
		return rename_cost_gold;
	}

	public void setRename_cost_gold(int rename_cost_gold) {
		this.rename_cost_gold = rename_cost_gold;
	}

	public List<PlatformSignGift> getPlat_signin_gift_list() {
		return plat_signin_gift_list;
	}

	/**
	 * Replaces the whole list reference; nothing is merged with an earlier value.
	 */
	public void setPlat_signin_gift_list(List<PlatformSignGift> plat_signin_gift_list) {
		this.plat_signin_gift_list = plat_signin_gift_list;
	}
}
