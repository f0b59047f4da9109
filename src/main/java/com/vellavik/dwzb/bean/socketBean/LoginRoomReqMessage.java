/*
 * Login-room request built on ReqMessage that adds a room id string. The one-argument constructor
 * leaves room_id null and lets ReqMessage fill the user sign from the local identity. The
 * three-argument constructor takes the sign and room id directly.
 */
package com.vellavik.dwzb.bean.socketBean;

//登录房间
public class LoginRoomReqMessage extends ReqMessage {

    /**
     * 登录房间请求
     * @param act 请求类型
     */
    public LoginRoomReqMessage(String act) {
        super(act);
    }

    /**
     * Passes the sign to the two-argument ReqMessage constructor, so the local identity is never
     * consulted on this path.
     */
    public LoginRoomReqMessage(String act, String user_sign, String room_id) {
        super(act, user_sign);
        this.room_id = room_id;
    }

    private String room_id;     //房间ID

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }
}
