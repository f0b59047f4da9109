/*
 * Ping request kept as one shared instance. getInstance creates it on the first call and returns
 * that same object on every later call, so user_sign and room_id set by one caller are seen by all
 * later callers. act starts as "ping" and refer_type as 3, and refer_type has no getter or setter
 * in this class.
 */
package com.vellavik.dwzb.bean.socketBean;

//PING消息协议
public class PingMessage {

    private static PingMessage instance;

    private String act ="ping";     //参数： ping
    private String user_sign;       //用户token
    private String room_id;         //房间id
    private int refer_type =3;      //来源类型(web，ios，android等，默认为3)

    /**
     * Private constructor, so getInstance is the only way to obtain an object.
     */
    private PingMessage(){}

    /**
     * Creates the instance only when none exists yet; later calls return the stored one without
     * resetting its fields.
     */
    public static PingMessage getInstance(){
        if(instance == null){
            instance = new PingMessage();
        }
        return instance;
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
