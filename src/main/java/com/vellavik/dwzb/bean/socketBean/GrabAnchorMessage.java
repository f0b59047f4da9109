/*
 * Holds six strings with no logic of their own: two conjunction texts, the message content, the
 * anchor's nickname, a target room id and an earlier group user's nickname. Every field starts
 * null and changes only through its setter, so code that builds display text from it must handle
 * any that were never sent.
 */
package com.vellavik.dwzb.bean.socketBean;

/**
 * 主播抢位消息
 */
public class GrabAnchorMessage {

    private  String conjunction;
    private  String  msg_content;
    private String  anchor_nickname;
    private String target_room_id;
    /**
     * Second joining text, kept apart from conjunction; nothing in this class decides how the two
     * are placed around the nicknames.
     */
    private String conjunction_second;
    /**
     * Nickname of the group user who held the position before; it is null when not provided.
     */
    private String old_group_user_nickname;

    public String getOld_group_user_nickname() {
        return old_group_user_nickname;
    }

    public void setOld_group_user_nickname(String old_group_user_nickname) {
        this.old_group_user_nickname = old_group_user_nickname;
    }

    public String getConjunction_second() {
        return conjunction_second;
    }

    public void setConjunction_second(String conjunction_second) {
        this.conjunction_second = conjunction_second;
    }

    public String getConjunction() {
        return conjunction;
    }

    public void setConjunction(String conjunction) {
        this.conjunction = conjunction;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public String getAnchor_nickname() {
        return anchor_nickname;
    }

    public void setAnchor_nickname(String anchor_nickname) {
        this.anchor_nickname = anchor_nickname;
    }

    public String getTarget_room_id() {
        return target_room_id;
    }

    public void setTarget_room_id(String target_room_id) {
        this.target_room_id = target_room_id;
    }

 
}
