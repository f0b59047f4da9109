/*
 * Request payload whose act starts as "ping" and whose refer_type is 3. The room id comes from the
 * only constructor, and user_sign is filled later through its setter.
 */
package com.jalbetec.live.socket.entity;

public class PingMessage {
    private String act="ping";
    private String user_sign;
    /**
     * There is no getter or setter for this field, so every instance keeps the value 3.
     */
    private int refer_type=3;
    private String room_id;

    public PingMessage(String room_id) {
        this.room_id = room_id;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getUser_sign() {
        return user_sign;
    }

    public void setUser_sign(String user_sign) {
        this.user_sign = user_sign;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }
}
