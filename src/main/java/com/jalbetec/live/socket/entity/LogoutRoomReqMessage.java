/*
 * Extends ReqMessage with a numeric room id. The constructor fills act and user_sign through
 * ReqMessage, and room_id stays 0 until set.
 */
package com.jalbetec.live.socket.entity;

public class LogoutRoomReqMessage extends ReqMessage{

    private long room_id;

    public LogoutRoomReqMessage(String act, String user_sign) {
        super(act, user_sign);
    }

    public long getRoom_id() {
        return room_id;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }
}
