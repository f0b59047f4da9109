/*
 * Logout request built on ReqMessage with a numeric room id that stays 0 until set; the user sign
 * comes from the one-argument ReqMessage constructor.
 */
package com.vellavik.dwzb.bean.socketBean;

//退出房间
public class LogoutRoomReqMessage extends ReqMessage {
    /**
     * 退出房间请求
     * @param act 请求类型
     */
    public LogoutRoomReqMessage(String act) {
        super(act);
    }

    private long room_id;         //房间ID

    public long getRoom_id() {
        return room_id;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }
}
