/*
 * User info block for socket messages: plain fields with accessors, plus initMyData, which copies
 * the signed-in user's values from Constant.getLocalIdentity() into this object. The nested
 * intimacy and guard objects are null-checked, so when they are absent their fields keep their
 * current values, which are 0 or null on a fresh object.
 */
package com.vellavik.dwzb.bean.socketBean;

import com.common.util.Constant;

/**
 * 消息体-----用户信息相关
 *
 */
public class UserMessage {

	private String id;// ID
	private String nickname;// 昵称
	private int user_rank;// 用户等级
	private int noble_rank;// 贵族等级
	/**
	 * Intimacy rank, level and level name are filled by initMyData from the local identity's
	 * intimacy object and its nested level object.
	 */
	private int intimacy_rank;
	private int intimacy_level;
	private String intimacy_level_name;
	private int guard_rank;// 守护等级
	private int user_type;// 用户身份
	private String small_head_url;// 头像
	/**
	 * An int flag rather than a boolean; initMyData copies it unchanged from the local identity.
	 */
	private int is_anchor;// 是否主播
	

	 public int getIs_anchor() {
		return is_anchor;
	}

	public void setIs_anchor(int is_anchor) {
		this.is_anchor = is_anchor;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNoble_rank(int noble_rank) {
		this.noble_rank = noble_rank;
	}

	public int getNoble_rank() {
		return noble_rank;
	}

	public void setUser_rank(int user_rank) {
		this.user_rank = user_rank;
	}

	public int getUser_rank() {
		return user_rank;
	}

	public void setIntimacy_rank(int intimacy_rank) {
		this.intimacy_rank = intimacy_rank;
	}

	public int getIntimacy_rank() {
		return intimacy_rank;
	}

	public void setIntimacy_level(int intimacy_level) {
		this.intimacy_level = intimacy_level;
	}

	public int getIntimacy_level() {
		return intimacy_level;
	}

	public void setIntimacy_level_name(String intimacy_level_name) {
		this.intimacy_level_name = intimacy_level_name;
	}

	public String getIntimacy_level_name() {
		return intimacy_level_name;
	}

	public void setGuard_rank(int guard_rank) {
		this.guard_rank = guard_rank;
	}

	public int getGuard_rank() {
		return guard_rank;
	}

	public void setUser_type(int user_type) {
		this.user_type = user_type;
	}

	public int getUser_type() {
		return user_type;
	}

	public void setSmall_head_url(String small_head_url) {
		this.small_head_url = small_head_url;
	}

	public String getSmall_head_url() {
		return small_head_url;
	}

	// 初始化自己的数据
	public void initMyData() {
		// Calls getLocalIdentity again for each field and never checks its result for null, so
		// call this only once a local identity is available.
		setId(Constant.getLocalIdentity().getId());
		setNickname(Constant.getLocalIdentity().getNickname());
		setUser_rank(Constant.getLocalIdentity().getUser_rank());
		setNoble_rank(Constant.getLocalIdentity().getNoble_rank());
		// Intimacy rank is copied only when the intimacy object exists; otherwise intimacy_rank
		// keeps its prior value, which is 0 on a new object.
		if (Constant.getLocalIdentity().getIntimacy_obj() != null) {
			setIntimacy_rank(Constant.getLocalIdentity().getIntimacy_obj().getIntimacy_rank());
			// Level and level name also need the nested level object; if only that object is
			// missing, the rank is set but level stays 0 and name stays null on a new object.
			if (Constant.getLocalIdentity().getIntimacy_obj().getIntimacy_level_obj() != null) {
				setIntimacy_level(Constant.getLocalIdentity().getIntimacy_obj().getIntimacy_level_obj().getLevel());
				setIntimacy_level_name(
						Constant.getLocalIdentity().getIntimacy_obj().getIntimacy_level_obj().getLevel_name());
			}
		}
		// Guard rank is likewise left unchanged when the guard object is null.
		if (Constant.getLocalIdentity().getUser_guard_obj() != null) {
			setGuard_rank(Constant.getLocalIdentity().getUser_guard_obj().getGuard_rank());
		}

		// These last three values are copied unconditionally, with no null checks on the
		// identity's fields.
		setUser_type(Constant.getLocalIdentity().getUser_type());
		setSmall_head_url(Constant.getLocalIdentity().getSmall_head_url());
		setIs_anchor(Constant.getLocalIdentity().getIs_anchor());
	}
}
