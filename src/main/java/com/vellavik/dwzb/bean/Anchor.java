/*
 * Serializable profile record for one user. It holds identity strings, ranks, experience counters,
 * follow and sign-in flags, noble details, and three nested objects for guard, intimacy and
 * blacker status. Every accessor only reads or writes its own field; nothing computes, validates
 * or links one field to another. Unset int and long fields read as 0 and unset references as null,
 * and callers cannot tell these from a real 0 or an absent value.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping any field changes it, and instances serialized under the old shape can then no
 * longer be read.
 */
public class Anchor implements Serializable {
	
    private String id;//用户id
    private String nickname;//用户昵称
    private String small_head_url;//用户头像
    
    private String introduction;
    private String play_area_name;
    /**
     * user_rank and anchor_rank are two separate rank values, set and read independently; neither
     * is derived from the experience fields below.
     */
    private int user_rank;
    private int anchor_rank;
    /**
     * is_anchor is an int rather than a boolean, and nothing here restricts it to particular
     * values.
     */
    private int is_anchor;
    /**
     * noble_obj is held as a plain string, unlike the typed nested objects next to it; this class
     * never parses its contents.
     */
    private String noble_obj;
    /**
     * Serializing an Anchor also serializes these referenced objects when they are non-null, so
     * their types must be serializable for that to succeed.
     */
    private UserGuard user_guard_obj;
    private Intimacy intimacy_obj;
    
    public int getIs_anchor() {
		return is_anchor;
	}
	public String getPlay_area_name() {
		return play_area_name;
	}
	public void setPlay_area_name(String play_area_name) {
		this.play_area_name = play_area_name;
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
    
    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
    public String getIntroduction() {
        return introduction;
    }
    
    public void setSmall_head_url(String small_head_url) {
        this.small_head_url = small_head_url;
    }
    public String getSmall_head_url() {
        return small_head_url;
    }
    
    public void setUser_rank(int user_rank) {
        this.user_rank = user_rank;
    }
    public int getUser_rank() {
        return user_rank;
    }
    
    public void setAnchor_rank(int anchor_rank) {
        this.anchor_rank = anchor_rank;
    }
    public int getAnchor_rank() {
        return anchor_rank;
    }
    
    public void setNoble_obj(String noble_obj) {
        this.noble_obj = noble_obj;
    }
    public String getNoble_obj() {
        return noble_obj;
    }

	public UserGuard getUser_guard_obj() {
		return user_guard_obj;
	}
	public void setUser_guard_obj(UserGuard user_guard_obj) {
		this.user_guard_obj = user_guard_obj;
	}
	public Intimacy getIntimacy_obj() {
		return intimacy_obj;
	}
	public void setIntimacy_obj(Intimacy intimacy_obj) {
		this.intimacy_obj = intimacy_obj;
	}
    /**
     * This and several later fields are declared between methods; where a field sits in the class
     * has no effect on behaviour.
     */
    private int user_type;
    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }
    public int getUser_type() {
        return user_type;
    }

	private int guard_top_num;

    public void setGuard_top_num(int guard_top_num) {
		this.guard_top_num = guard_top_num;
	}
	public int getGuard_top_num() {
		return guard_top_num;
	}

	private BlackerType blacker_type;

	public BlackerType getBlacker_type() {
		return blacker_type;
	}
	public void setBlacker_type(BlackerType blacker_type) {
		this.blacker_type = blacker_type;
	}
	
	/**
	 * Experience counts and the totals needed for the current rank are long, which gives more
	 * range than int. Each pair is stored side by side, and no progress or remainder is computed
	 * from it.
	 */
	private long user_experience;
	private long current_rank_user_need_total_experience;
	private long anchor_experience;
	private long current_rank_anchor_need_total_experience;
	
	public long getUser_experience() {
		return user_experience;
	}
	public void setUser_experience(long user_experience) {
		this.user_experience = user_experience;
	}
	public long getCurrent_rank_user_need_total_experience() {
		return current_rank_user_need_total_experience;
	}
	public void setCurrent_rank_user_need_total_experience(
			long current_rank_user_need_total_experience) {
		this.current_rank_user_need_total_experience = current_rank_user_need_total_experience;
	}
	public long getAnchor_experience() {
		return anchor_experience;
	}
	public void setAnchor_experience(long anchor_experience) {
		this.anchor_experience = anchor_experience;
	}
	public long getCurrent_rank_anchor_need_total_experience() {
		return current_rank_anchor_need_total_experience;
	}
	public void setCurrent_rank_anchor_need_total_experience(
			long current_rank_anchor_need_total_experience) {
		this.current_rank_anchor_need_total_experience = current_rank_anchor_need_total_experience;
	}
	//follow_num:关注数
	private long follow_num;
	public long getFollow_num() {
		return follow_num;
	}
	public void setFollow_num(long follow_num) {
		this.follow_num = follow_num;
	}
	
	//关注用户未落实的日升天数
	private long sun_resumed_time;
	public long getSun_resumed_time() {
		return sun_resumed_time;
	}
	public void setSun_resumed_time(long sun_resumed_time) {
		this.sun_resumed_time = sun_resumed_time;
	}
	//关注用户本月日升总天数
	private long sun_max_num;
	public long getSun_max_num() {
		return sun_max_num;
	}
	public void setSun_max_num(long sun_max_num) {
		this.sun_max_num = sun_max_num;
	}
	//主播以及游客（关注用户）是否已经关注此人
	private int has_followed;
	public int getHas_followed() {
		return has_followed;
	}
	public void setHas_followed(int has_followed) {
		this.has_followed = has_followed;
	}
	/**
	 * today_is_sign, like has_followed, is an int flag set from outside; no method here changes it
	 * in response to other fields.
	 */
	private int today_is_sign;
	public void setToday_is_sign(int today_is_sign) {
		this.today_is_sign = today_is_sign;
	}
	public int getToday_is_sign() {
		return today_is_sign;
	}
	private int noble_rank;
	public void setNoble_rank(int noble_rank) {
		this.noble_rank = noble_rank;
	}
	public int getNoble_rank() {
		return noble_rank;
	}
	/**
	 * noble_expiretime is kept as a string, not a parsed time, so any comparison or expiry check
	 * must parse it first.
	 */
	private String noble_expiretime;
	public void setNoble_expiretime(String noble_expiretime) {
		this.noble_expiretime = noble_expiretime;
	}
	public String getNoble_expiretime() {
		return noble_expiretime;
	}
}
