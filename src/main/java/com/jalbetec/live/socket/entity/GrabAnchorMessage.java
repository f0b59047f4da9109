/*
 * Holds six independent strings: two conjunctions, the message content, an anchor nickname, an old
 * group user nickname and a target room id. No method combines, orders or checks them. Each setter
 * simply overwrites its field, so unset fields stay null.
 */
package com.jalbetec.live.socket.entity;

public class GrabAnchorMessage {
    private String conjunction;
    private String msg_content;
    private String anchor_nickname;
    private String target_room_id;
    /**
     * This second conjunction is stored separately from the first, and nothing in this class joins
     * the two or places them around the content.
     */
    private String conjunction_second;
    /**
     * This nickname is kept apart from anchor_nickname, and nothing requires both to be set
     * together.
     */
    private String old_group_user_nickname;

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

    public String getConjunction_second() {
        return conjunction_second;
    }

    public void setConjunction_second(String conjunction_second) {
        this.conjunction_second = conjunction_second;
    }

    public String getOld_group_user_nickname() {
        return old_group_user_nickname;
    }

    public void setOld_group_user_nickname(String old_group_user_nickname) {
        this.old_group_user_nickname = old_group_user_nickname;
    }
}
