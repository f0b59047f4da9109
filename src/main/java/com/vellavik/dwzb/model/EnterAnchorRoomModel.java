/*
 * Bundles the data for entering a room: the AnchorRoomModel, a UserModel, gift and gift-level
 * lists, a guard list, a SofaModel, counts, refresh times and int flags, each behind a getter and
 * setter. Fields and accessors are mixed together rather than grouped. prizesList and show_fruit
 * are public and have no accessors. Unlike the nested AnchorRoomModel, this class is not
 * Serializable.
 */
package com.vellavik.dwzb.model;

import java.util.List;

public class EnterAnchorRoomModel {

    /**
     * Both start at 0 when never set; they are separate from refresh_time below.
     */
    private int refresh_sun_time = 0;
    private int refresh_chat_time = 0;

    public int getRoom_status() {
        return room_status;
    }

    public void setRoom_status(int room_status) {
        this.room_status = room_status;
    }
    
    /**
     * Starts at 99 rather than 0, so an unset value still gives a positive limit.
     */
    private int sun_top_limit = 99;//送阳光限制次数

    public long getAnchor_current_exp() {
        return anchor_current_exp;
    }

    public void setAnchor_current_exp(long anchor_current_exp) {
        this.anchor_current_exp = anchor_current_exp;
    }

    public long getAnchor_next_exp() {
        return anchor_next_exp;
    }

    public void setAnchor_next_exp(long anchor_next_exp) {
        this.anchor_next_exp = anchor_next_exp;
    }

    /**
     * Both are long values, and no check relates them; nothing ensures that current stays below
     * next.
     */
    private long anchor_current_exp;
    private long anchor_next_exp;
    private int room_status;
    private String tip;

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getSun_top_limit() {
        return sun_top_limit;
    }

    public void setSun_top_limit(int sun_top_limit) {
        this.sun_top_limit = sun_top_limit;
    }

    public int getRefresh_chat_time() {
        return refresh_chat_time;
    }

    public void setRefresh_chat_time(int refresh_chat_time) {
        this.refresh_chat_time = refresh_chat_time;
    }

    public int getRefresh_sun_time() {
        return refresh_sun_time;
    }

    public void setRefresh_sun_time(int refresh_sun_time) {
        this.refresh_sun_time = refresh_sun_time;
    }

    /**
     * Shares the AnchorRoomModel type, whose follow_num is a String while this class's follow_num
     * is a long.
     */
    private AnchorRoomModel room;

    private UserModel user;

    private int blackUserType;

    /**
     * An int here, but a String in AnchorRoomModel.
     */
    private int anchor_rank;

    private int play_record_id;

    /**
     * These lists stay null until set, so callers must check them before iterating.
     */
    private List<GiftModel> giftList;

    private List<UserModel> guardList;

    private SofaModel sofa;

    /**
     * An int rather than a boolean; the values it may take are not fixed here.
     */
    private int hasFollowing;


    private int refresh_time;


    private long hot_num;

    private long curr_online_num;

    private long follow_num;

    private int guard_type;

    private int userType;

    private int effect_id_for_come;

    public List<GiftLevelModel> getGiftLevelList() {
        return giftLevelList;
    }

    public void setGiftLevelList(List<GiftLevelModel> giftLevelList) {
        this.giftLevelList = giftLevelList;
    }

    private List<GiftLevelModel> giftLevelList;

    public AnchorRoomModel getRoom() {
        return room;
    }

    public void setRoom(AnchorRoomModel room) {
        this.room = room;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public int getBlackUserType() {
        return blackUserType;
    }

    public void setBlackUserType(int blackUserType) {
        this.blackUserType = blackUserType;
    }

    public int getAnchor_rank() {
        return anchor_rank;
    }

    public void setAnchor_rank(int anchor_rank) {
        this.anchor_rank = anchor_rank;
    }

    public int getPlay_record_id() {
        return play_record_id;
    }

    public void setPlay_record_id(int play_record_id) {
        this.play_record_id = play_record_id;
    }

    public List<UserModel> getGuardList() {
        return guardList;
    }

    public void setGuardList(List<UserModel> guardList) {
        this.guardList = guardList;
    }

    public SofaModel getSofa() {
        return sofa;
    }

    public void setSofa(SofaModel sofa) {
        this.sofa = sofa;
    }

    public int getHasFollowing() {
        return hasFollowing;
    }

    public void setHasFollowing(int hasFollowing) {
        this.hasFollowing = hasFollowing;
    }

    public int getRefresh_time() {
        return refresh_time;
    }

    public void setRefresh_time(int refresh_time) {
        this.refresh_time = refresh_time;
    }

    public long getHot_num() {
        return hot_num;
    }

    public void setHot_num(long hot_num) {
        this.hot_num = hot_num;
    }

    public int getGuard_type() {
        return guard_type;
    }

    public void setGuard_type(int guard_type) {
        this.guard_type = guard_type;
    }

    public long getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(long follow_num) {
        this.follow_num = follow_num;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getEffect_id_for_come() {
        return effect_id_for_come;
    }

    public void setEffect_id_for_come(int effect_id_for_come) {
        this.effect_id_for_come = effect_id_for_come;
    }

    // 奖励模型
    public List<GiftTypeInfo> prizesList;
    /**
     * Public and without accessors, like prizesList, so it is set and read directly.
     */
    public String show_fruit;

    /**
     * Unlike sun_top_limit, sun_num has no default and starts at 0.
     */
    private int sun_num;

    public int getSun_num() {
        return sun_num;
    }

    public void setSun_num(int sun_num) {
        this.sun_num = sun_num;
    }

    public long getCurr_online_num() {
        return curr_online_num;
    }

    public void setCurr_online_num(long curr_online_num) {
        this.curr_online_num = curr_online_num;
    }

    public List<GiftModel> getGiftList() {
        return giftList;
    }

    public void setGiftList(List<GiftModel> giftList) {
        this.giftList = giftList;
    }

}
