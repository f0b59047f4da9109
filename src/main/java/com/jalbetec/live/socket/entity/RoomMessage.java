/*
 * Generic envelope built on BaseMessage. The constructor hands act to the superclass, and every
 * other field, including the payload msg of caller-chosen type T, is filled through setters. ver
 * starts as "1" and refer_type as 1, but unlike in ReqMessage both can be overwritten here.
 */
package com.jalbetec.live.socket.entity;

public class RoomMessage<T> extends BaseMessage {

    private String ver="1";
    private String user_sign;
    private int refer_type=1;
    private String msg_uniq_id;
    /**
     * uid and to_uid are independent strings; nothing checks that they differ or that both are
     * set.
     */
    private String uid;
    private String to_uid;


    /**
     * The room id is a String here, while LogoutRoomReqMessage holds it as a long, so callers
     * converting between them must do so themselves.
     */
    private String room_id;
    /**
     * The expiry is held as a String, so no date parsing or comparison happens in this class.
     */
    private String expire_time;
    private T msg;

    public RoomMessage(String act) {
        super(act);
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getUser_sign() {
        return user_sign;
    }

    public void setUser_sign(String user_sign) {
        this.user_sign = user_sign;
    }

    public int getRefer_type() {
        return refer_type;
    }

    public void setRefer_type(int refer_type) {
        this.refer_type = refer_type;
    }

    public String getMsg_uniq_id() {
        return msg_uniq_id;
    }

    public void setMsg_uniq_id(String msg_uniq_id) {
        this.msg_uniq_id = msg_uniq_id;
    }

    public T getMsg() {
        return msg;
    }

    public void setMsg(T msg) {
        this.msg = msg;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }
}
