/*
 * Holds the state of one live room as a plain mutable bean. It covers identifiers, display text,
 * image paths, live status and counters, socket host and port, and nested objects for the play
 * URL, anchor, intimacy settings, welcome tip and live tags. Every field is private and reached
 * only through a matching getter and setter that store or return the value unchanged with no
 * validation, so nulls and any numbers pass straight through. Implementing Serializable lets a
 * whole room, nested objects included, be written out as one object graph.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or retyping a field changes it, and previously serialized rooms then fail to read back.
 * Serialization also follows every non-null reference field, so PlayUrl, Anchor, RoomLiveTag,
 * WelcomeTip, IntimacyConfig and the list instances must themselves be serializable, or writing
 * throws NotSerializableException.
 */
public class Room implements Serializable{
    /**
     * Stored as text rather than a number, and null until setId is called.
     */
    private String id ;
    private int room_type ;
    private int room_style ;
    private String max_img_path ;
    private String min_img_path ;
    private int room_status ;
    private String introduce ;
    private String notice ;
    private String title ;
    private int screen_mode ;
    /**
     * Starts at -1 instead of Java's default 0, so a room whose orientation was never set reads
     * back as -1 and can be told apart from an explicit 0; the other int fields default to 0.
     */
    private int orientation = -1 ;
    private int publish_tool ;
    private String bg_pic_big ;
    private String bg_pic_small ;
    private int last_play_record_id ;
    /**
     * These nested objects stay null until set, and the getters return them as they are, so
     * callers need their own null checks.
     */
    private PlayUrl play_url ;
    private Anchor anchor_obj ;
    /**
     * The list is stored and returned by reference with no copy, so changes a caller makes to the
     * returned list are seen by this room and by anyone else holding it.
     */
    private List<IntimacyConfig> intimacy_config ;
    private WelcomeTip welcome_tip ;
    /**
     * The online, hot and sun counts are long, while the daily sign count is an int, so only the
     * long fields can hold values above 2,147,483,647.
     */
    private long curr_online_num ;
    private long curr_hot_num ;
    private int room_daily_sign_num ;
    private long sun_num ;
    /**
     * Times are kept as raw strings here and in start_live_time; nothing in this class parses them
     * or checks their format.
     */
    private String last_play_time ;
    private String app_bg_pic_squre ;
    private String app_bg_pic_big ;

    private String user_guard_url ;
    private String user_vip_url ;
    private String user_contribution_url ;
    private int column_id ;
    /**
     * is_week_star, is_followed and is_activity_room are ints, not booleans, and read 0 when never
     * set; this class puts no limit on the values they hold.
     */
    private int is_week_star ;

    private RoomLiveTag room_live_tags ;//房间属性标签

    private String start_live_time ;
    private int is_followed ;
    /**
     * Both host and port are Strings, so a caller that needs a numeric port must parse socket_port
     * itself; ServerConfig carries fields with the same names and types.
     */
    private String socket_domain ;
    private String socket_port ;
    private List<String> link_mic ;

    private int is_activity_room ;



    public int getIs_activity_room() {
        return is_activity_room;
    }

    public void setIs_activity_room(int is_activity_room) {
        this.is_activity_room = is_activity_room;
    }

    /**
     * Returns the stored list itself, possibly null, not a copy.
     */
    public List<String> getLink_mic() {
        return link_mic;
    }

    public void setLink_mic(List<String> link_mic) {
        this.link_mic = link_mic;
    }

    public String getSocket_domain() {
        return socket_domain;
    }

    public void setSocket_domain(String socket_domain) {
        this.socket_domain = socket_domain;
    }

    public String getSocket_port() {
        return socket_port;
    }

    public void setSocket_port(String socket_port) {
        this.socket_port = socket_port;
    }

    public int getIs_followed() {
        return is_followed;
    }

    public void setIs_followed(int is_followed) {
        this.is_followed = is_followed;
    }

    public String getStart_live_time() {
        return start_live_time;
    }

    public void setStart_live_time(String start_live_time) {
        this.start_live_time = start_live_time;
    }

    public RoomLiveTag getRoom_live_tags() {
        return room_live_tags;
    }

    public void setRoom_live_tags(RoomLiveTag room_live_tags) {
        this.room_live_tags = room_live_tags;
    }

    public int getColumn_id() {
        return column_id;
    }

    public void setColumn_id(int column_id) {
        this.column_id = column_id;
    }

    public int getIs_week_star() {
        return is_week_star;
    }

    public void setIs_week_star(int is_week_star) {
        this.is_week_star = is_week_star;
    }

    public String getUser_guard_url() {
        return user_guard_url;
    }

    public void setUser_guard_url(String user_guard_url) {
        this.user_guard_url = user_guard_url;
    }

    public String getUser_vip_url() {
        return user_vip_url;
    }

    public void setUser_vip_url(String user_vip_url) {
        this.user_vip_url = user_vip_url;
    }

    public String getUser_contribution_url() {
        return user_contribution_url;
    }

    public void setUser_contribution_url(String user_contribution_url) {
        this.user_contribution_url = user_contribution_url;
    }

    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return this.id;
    }
    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }
    public int getRoom_type() {
        return this.room_type;
    }
    public void setRoom_style(int room_style) {
        this.room_style = room_style;
    }
    public int getRoom_style() {
        return this.room_style;
    }
    public void setMax_img_path(String max_img_path) {
        this.max_img_path = max_img_path;
    }
    public String getMax_img_path() {
        return this.max_img_path;
    }
    public void setMin_img_path(String min_img_path) {
        this.min_img_path = min_img_path;
    }
    public String getMin_img_path() {
        return this.min_img_path;
    }
    public void setRoom_status(int room_status) {
        this.room_status = room_status;
    }
    public int getRoom_status() {
        return this.room_status;
    }
    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
    public String getIntroduce() {
        return this.introduce;
    }
    public void setNotice(String notice) {
        this.notice = notice;
    }
    public String getNotice() {
        return this.notice;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return this.title;
    }
    public void setScreen_mode(int screen_mode) {
        this.screen_mode = screen_mode;
    }
    public int getScreen_mode() {
        return this.screen_mode;
    }
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
    public int getOrientation() {
        return this.orientation;
    }
    public void setPublish_tool(int publish_tool) {
        this.publish_tool = publish_tool;
    }
    public int getPublish_tool() {
        return this.publish_tool;
    }
    public void setBg_pic_big(String bg_pic_big) {
        this.bg_pic_big = bg_pic_big;
    }
    public String getBg_pic_big() {
        return this.bg_pic_big;
    }
    public void setBg_pic_small(String bg_pic_small) {
        this.bg_pic_small = bg_pic_small;
    }
    public String getBg_pic_small() {
        return this.bg_pic_small;
    }
    public void setLast_play_record_id(int last_play_record_id) {
        this.last_play_record_id = last_play_record_id;
    }
    public int getLast_play_record_id() {
        return this.last_play_record_id;
    }

    public PlayUrl getPlay_url() {
        return play_url;
    }

    public void setPlay_url(PlayUrl play_url) {
        this.play_url = play_url;
    }

    public Anchor getAnchor_obj() {
        return anchor_obj;
    }

    public void setAnchor_obj(Anchor anchor_obj) {
        this.anchor_obj = anchor_obj;
    }

    public List<IntimacyConfig> getIntimacy_config() {
        return intimacy_config;
    }

    public void setIntimacy_config(List<IntimacyConfig> intimacy_config) {
        this.intimacy_config = intimacy_config;
    }

    public WelcomeTip getWelcome_tip() {
        return welcome_tip;
    }

    public void setWelcome_tip(WelcomeTip welcome_tip) {
        this.welcome_tip = welcome_tip;
    }

    public long getCurr_online_num() {
        return curr_online_num;
    }

    public void setCurr_online_num(long curr_online_num) {
        this.curr_online_num = curr_online_num;
    }

    public long getCurr_hot_num() {
        return curr_hot_num;
    }

    public void setCurr_hot_num(long curr_hot_num) {
        this.curr_hot_num = curr_hot_num;
    }

    public int getRoom_daily_sign_num() {
        return room_daily_sign_num;
    }

    public long getSun_num() {
        return sun_num;
    }

    public void setSun_num(long sun_num) {
        this.sun_num = sun_num;
    }

    public void setRoom_daily_sign_num(int room_daily_sign_num) {
        this.room_daily_sign_num = room_daily_sign_num;
    }

    public String getLast_play_time() {
        return last_play_time;
    }

    public void setLast_play_time(String last_play_time) {
        this.last_play_time = last_play_time;
    }

    public String getApp_bg_pic_squre() {
        return app_bg_pic_squre;
    }

    public void setApp_bg_pic_squre(String app_bg_pic_squre) {
        this.app_bg_pic_squre = app_bg_pic_squre;
    }

    public String getApp_bg_pic_big() {
        return app_bg_pic_big;
    }

    public void setApp_bg_pic_big(String app_bg_pic_big) {
        this.app_bg_pic_big = app_bg_pic_big;
    }
}
