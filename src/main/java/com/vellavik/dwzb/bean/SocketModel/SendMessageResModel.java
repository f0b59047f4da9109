/*
 * Incoming chat message built on ResMessage, holding a room id, a body of type T, a message id and
 * a uid, all null until set.
 */
package com.vellavik.dwzb.bean.SocketModel;

import com.vellavik.dwzb.bean.socketBean.ResMessage;

/**
 * No constructor is declared, so the implicit no-argument one is used, and ResMessage must offer a
 * no-argument constructor.
 */
public class SendMessageResModel<T> extends ResMessage {

    private String room_id;//	房间id
    private T msg;   //聊天内容
    private String msg_uniq_id;
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMsg_uniq_id() {
        return msg_uniq_id;
    }

    public void setMsg_uniq_id(String msg_uniq_id) {
        this.msg_uniq_id = msg_uniq_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public T getMsg() {
        return msg;
    }

    public void setMsg(T msg) {
        this.msg = msg;
    }
}
