/*
 * Mutable profile of one user: identity, display data, user and anchor ranks with their
 * experience, noble and guard data, follow state and two card timestamps. Each field has a plain
 * getter and setter with no checks, so primitive fields read 0 and references read null until set.
 * Nested UserGuard, Intimacy and BlackerType objects are stored by reference, not copied.
 */
package com.vellavik.dwzb.bean;

public class User {
    /**
     * There are two separate id fields; nothing here ties id to user_id, so each must be set on
     * its own.
     */
    private String id;
    private String user_id;
    private String nickname;      //昵称
    private String introduction;  //个性签名
    /**
     * This is held as a String beside the int noble_rank below, and the two are stored
     * independently.
     */
    private String noble_obj;        //贵族等级
    private String small_head_url; //头像
    /**
     * Per its comment, 1 marks a super admin and 2 a regular user, anchors included; is_anchor is
     * what separates anchor accounts.
     */
    private int user_type;         //用户身份 1-超管用户 2-普通用户，包括主播
    /**
     * These ints are used as flags, but no setter limits them to 0 or 1, and they read 0 before
     * any set.
     */
    private int today_is_sign;          //今日是否签到
    private int has_followed;         //是否已关注
    private BlackerType blacker_type;         //黑名单类型
    /**
     * Per its comment, 1 to 3 give the position in the top-three guard list; an unset field reads
     * 0, outside that range.
     */
    private int guard_top_num;        // 护法榜前三，第1位的数字是1，第2位的数字是2，以此类推
    private int  user_rank;           //用户等级
    private int  anchor_rank;         //主播等级
    /**
     * This is experience within the current rank and pairs with
     * current_rank_user_need_total_experience, just as anchor_experience pairs with
     * current_rank_anchor_need_total_experience; no setter keeps either pair consistent.
     */
    private long user_experience;
    private long anchor_experience;
    private long follow_num;//主播关注数
    /**
     * Per their comments, these are millisecond timestamps held as longs, reading 0 until set.
     */
    private long sun_resumed_time;//赠送礼物卡片点亮时间 毫秒时间戳
    private long chat_resumed_time;//聊天卡片点亮时间 毫秒时间戳
    private int noble_rank;//用户贵族等级
    private long current_rank_user_need_total_experience;
    private long current_rank_anchor_need_total_experience;
    private UserGuard user_guard_obj;//用户护法卡
    private Intimacy intimacy_obj;//用户亲密度
    private int is_anchor;//用户是否是主播号 1-是 0-不是
    private long sun_max_num;
    /**
     * Kept as a String, so any date parsing or comparison is left to the caller.
     */
    private String noble_expiretime;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Returns the raw flag; per the field comment 1 means an anchor account and 0 does not, but
     * any int that was set comes back unchanged.
     */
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

    /**
     * Java picks this overload for int arguments and widens the value into the same long field
     * that the long overload writes, so either call overwrites the other's value.
     */
    public void setSun_resumed_time(int sun_resumed_time) {
        this.sun_resumed_time = sun_resumed_time;
    }

    public String getNoble_obj() {
        return noble_obj;
    }

    public UserGuard getUser_guard_obj() {
        return user_guard_obj;
    }

    /**
     * Keeps the caller's object, so later changes to it show through getUser_guard_obj.
     */
    public void setUser_guard_obj(UserGuard user_guard_obj) {
        this.user_guard_obj = user_guard_obj;
    }

    public Intimacy getIntimacy_obj() {
        return intimacy_obj;
    }

    public void setIntimacy_obj(Intimacy intimacy_obj) {
        this.intimacy_obj = intimacy_obj;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
     }
    public int getUser_type() {
        return user_type;
    }

    public void setGuard_top_num(int guard_top_num) {
        this.guard_top_num = guard_top_num;
     }
    public int getGuard_top_num() {
        return guard_top_num;
    }

    public BlackerType getBlacker_type() {
        return blacker_type;
    }

    public void setBlacker_type(BlackerType blacker_type) {
        this.blacker_type = blacker_type;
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

    public void setNoble_rank(int noble_rank) {
        this.noble_rank = noble_rank;
    }

    public int getNoble_rank() {
        return noble_rank;
    }

    public String getNoble_expiretime() {
        return noble_expiretime;
    }

    public void setNoble_expiretime(String noble_expiretime) {
        this.noble_expiretime = noble_expiretime;
    }

    public long getUser_experience() {
        return user_experience;
    }

    public void setUser_experience(long user_experience) {
        this.user_experience = user_experience;
    }

    public long getCurrent_rank_user_need_total_experience() {
        return current_rank_user_need_total_experience;
    }

    public void setCurrent_rank_user_need_total_experience(long current_rank_user_need_total_experience) {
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

    public void setCurrent_rank_anchor_need_total_experience(long current_rank_anchor_need_total_experience) {
        this.current_rank_anchor_need_total_experience = current_rank_anchor_need_total_experience;
    }

    public long getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(long follow_num) {
        this.follow_num = follow_num;
    }

    public long getSun_resumed_time() {
        return sun_resumed_time;
    }

    public void setSun_resumed_time(long sun_resumed_time) {
        this.sun_resumed_time = sun_resumed_time;
    }

    public long getSun_max_num() {
        return sun_max_num;
    }

    public void setSun_max_num(long sun_max_num) {
        this.sun_max_num = sun_max_num;
    }

    public void setNoble_obj(String noble_obj) {
        this.noble_obj = noble_obj;
    }

    public long getChat_resumed_time() {
        return chat_resumed_time;
    }

    public void setChat_resumed_time(long chat_resumed_time) {
        this.chat_resumed_time = chat_resumed_time;
    }
}
