/*
 * Holds three strings: a conjunction, message content and a target room id. Each is stored as
 * given with no checks, so any of them is null until set.
 */
package com.jalbetec.live.socket.entity;

public class Fruit100Message {

    private String conjunction;
    private String msg_content;
    /**
     * The room id is kept as text, so no parsing or range check happens here.
     */
    private String target_room_id;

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

    public String getTarget_room_id() {
        return target_room_id;
    }

    public void setTarget_room_id(String target_room_id) {
        this.target_room_id = target_room_id;
    }
}
