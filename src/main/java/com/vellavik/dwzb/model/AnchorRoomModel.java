/*
 * Holds one room record as a Serializable bean: a long id and anchor_id, int codes for type, style
 * and status, many String fields, and nested PlayUrl and Anchor objects. Every field has a plain
 * getter and setter with no validation or conversion, so values are kept exactly as set. The
 * isLoading flag is public, so it can be changed directly as well as through isLoading and
 * setLoading. It is not transient, so it is written along with the rest of the object.
 */
package com.vellavik.dwzb.model;

import com.vellavik.dwzb.bean.Anchor;
import com.vellavik.dwzb.bean.PlayUrl;

import java.io.Serializable;

/**
 * Implements Serializable, so each non-transient field's type, PlayUrl and Anchor included,
 * must also be serializable or writing the object fails.
 */
public class AnchorRoomModel implements Serializable {
    /**
     * Fixed at 1 so that serialized copies stay readable while the class shape stays compatible;
     * changing it makes earlier serialized objects fail to load.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Kept as a long, while FullServGuardMessageModel carries a room_id as a String, so matching
     * the two needs a conversion.
     */
    private long id;
    /**
     * Int codes without initializers start at 0 until set, and nothing here checks their values.
     */
    private int room_type;
    private String max_img_path;
    private String min_img_path;
    private int room_style;
    private int room_status;
    private int status;
    private String introduce;
    private String notice;
    private long anchor_id;
    private String title;
    private String tag_type_ids;
    private String tag_type_names;
    private String two_dimension_code_path;
    private String stream_channel_id;
    private String mark;
    private String column_id;
    /**
     * Stored as given; nothing here checks that these strings are non-null or well formed.
     */
    private String rtmp_url;
    private String hls_url;
    private String nickname;
    private String small_head_url;
    private String big_head_url;
    /**
     * A String here, while EnterAnchorRoomModel keeps follow_num as a long.
     */
    private String follow_num;

    private PlayUrl play_url;

    private String last_play_time;

    /**
     * A String here, while EnterAnchorRoomModel keeps anchor_rank as an int.
     */
    private String anchor_rank;

    private Anchor anchor_obj;
    
    /**
     * Kept as a String, so any arithmetic on it needs parsing by the caller.
     */
    private String variable_online_num;
    /**
     * These three fields have explicit initializers, all 0, which is the same value Java would
     * give them anyway.
     */
    private int publish_tool = 0;
    private int orientation = 0;
    private int screen_mode = 0;

    public int getPublish_tool() {
		return publish_tool;
	}

	public void setPublish_tool(int publish_tool) {
		this.publish_tool = publish_tool;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public int getScreen_mode() {
		return screen_mode;
	}

	public void setScreen_mode(int screen_mode) {
		this.screen_mode = screen_mode;
	}

	public String getFollow_num() {
		return follow_num;
	}

	public void setFollow_num(String follow_num) {
		this.follow_num = follow_num;
	}

	public int getRoom_style() {
		return room_style;
	}

	public void setRoom_style(int room_style) {
		this.room_style = room_style;
	}

	/**
	 * Reads the public isLoading field declared at the end of the class.
	 */
	public boolean isLoading() {
		return isLoading;
	}

	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	public String getVariable_online_num() {
		return variable_online_num;
	}

	public void setVariable_online_num(String variable_online_num) {
		this.variable_online_num = variable_online_num;
	}

	/**
	 * A static accessor that returns the constant 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getRoom_type() {
        return room_type;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    public String getMax_img_path() {
        return max_img_path;
    }

    public void setMax_img_path(String max_img_path) {
        this.max_img_path = max_img_path;
    }

    public String getMin_img_path() {
        return min_img_path;
    }

    public void setMin_img_path(String min_img_path) {
        this.min_img_path = min_img_path;
    }

    public int getRoom_status() {
        return room_status;
    }

    public void setRoom_status(int room_status) {
        this.room_status = room_status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public long getAnchor_id() {
        return anchor_id;
    }

    public void setAnchor_id(long anchor_id) {
        this.anchor_id = anchor_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag_type_ids() {
        return tag_type_ids;
    }

    public void setTag_type_ids(String tag_type_ids) {
        this.tag_type_ids = tag_type_ids;
    }

    public String getTag_type_names() {
        return tag_type_names;
    }

    public void setTag_type_names(String tag_type_names) {
        this.tag_type_names = tag_type_names;
    }

    public String getTwo_dimension_code_path() {
        return two_dimension_code_path;
    }

    public void setTwo_dimension_code_path(String two_dimension_code_path) {
        this.two_dimension_code_path = two_dimension_code_path;
    }

    public String getStream_channel_id() {
        return stream_channel_id;
    }

    public void setStream_channel_id(String stream_channel_id) {
        this.stream_channel_id = stream_channel_id;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getRtmp_url() {
        return rtmp_url;
    }

    public void setRtmp_url(String rtmp_url) {
        this.rtmp_url = rtmp_url;
    }

    public String getHls_url() {
        return hls_url;
    }

    public void setHls_url(String hls_url) {
        this.hls_url = hls_url;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSmall_head_url() {
        return small_head_url;
    }

    public void setSmall_head_url(String small_head_url) {
        this.small_head_url = small_head_url;
    }

    public String getBig_head_url() {
        return big_head_url;
    }

    public void setBig_head_url(String big_head_url) {
        this.big_head_url = big_head_url;
    }

    public PlayUrl getPlay_url() {
        return play_url;
    }

    public void setPlay_url(PlayUrl play_url) {
        this.play_url = play_url;
    }

    public String getLast_play_time() {
        return last_play_time;
    }

    public void setLast_play_time(String last_play_time) {
        this.last_play_time = last_play_time;
    }

    public String getAnchor_rank() {
        return anchor_rank;
    }

    public void setAnchor_rank(String anchor_rank) {
        this.anchor_rank = anchor_rank;
    }

    public Anchor getAnchor_obj() {
        return anchor_obj;
    }

    public void setAnchor_obj(Anchor anchor_obj) {
        this.anchor_obj = anchor_obj;
    }

	/**
	 * Public and not transient, so it is serialized with the object and can be changed without the
	 * setter.
	 */
	public boolean isLoading;
}
