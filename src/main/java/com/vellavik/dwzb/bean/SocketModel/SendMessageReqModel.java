/*
 * Outgoing chat request that adds a room id and a message body of caller-chosen type T to
 * ReqMessage.
 */
package com.vellavik.dwzb.bean.SocketModel;

import com.vellavik.dwzb.bean.socketBean.ReqMessage;

public class SendMessageReqModel<T> extends ReqMessage {
    private String room_id;//	房间id
    private T msg;   //聊天内容

    /**
     * This is the only constructor, so an action string must be given; it is passed straight to
     * ReqMessage.
     */
    public SendMessageReqModel(String action) {
        super(action);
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
