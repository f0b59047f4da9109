/*
 * Flat profile record of eleven fields. Four are strings (id, nickname, intimacy level name and
 * head image URL) and seven are ints (ranks, intimacy level, user type and an anchor flag). Each
 * int defaults to 0 and each string to null until set, and no method derives one field from
 * another.
 */
package com.jalbetec.live.socket.entity;

public class UserMessage {
    /**
     * The id is a String here, while SendGiftMessage.id is an int; no conversion happens in these
     * classes.
     */
    private String id;
    private String nickname;
    private int noble_rank;
    private int user_rank;
    private int intimacy_rank;
    private int intimacy_level;
    /**
     * The level name is stored separately from intimacy_level, and nothing keeps the two in step,
     * so callers that change one should also set the other.
     */
    private String intimacy_level_name;
    /**
     * This value is independent of the guard_rank held by GuardMessage; nothing copies between
     * them.
     */
    private int guard_rank;
    private int user_type;
    private String small_head_url;
    /**
     * The flag is stored as an int rather than a boolean, so any value, not just 0 or 1, can be
     * held, and the getter returns it unchanged.
     */
    private int is_anchor;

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
}
