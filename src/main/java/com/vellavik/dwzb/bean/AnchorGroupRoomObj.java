/*
 * Serializable entry combining a live flag, a room model and a user profile for one room. It is
 * the element type of AnchorGroupCanBeAddResult's list.
 */
package com.vellavik.dwzb.bean;

import com.vellavik.dwzb.model.AnchorRoomModel;

import java.io.Serializable;

public class AnchorGroupRoomObj implements Serializable{

    //对应传过来的 是否正在直播 1:正在直播 0:没有直播
    private int grab_flag;

    /**
     * Serializing this entry also serializes room_obj and user_obj when non-null, so
     * AnchorRoomModel must be serializable for that to succeed.
     */
    private AnchorRoomModel room_obj;
    private Anchor user_obj;

    public int getGrab_flag() {
        return grab_flag;
    }

    public void setGrab_flag(int grab_flag) {
        this.grab_flag = grab_flag;
    }

    public AnchorRoomModel getRoom_obj() {
        return room_obj;
    }

    public void setRoom_obj(AnchorRoomModel room_obj) {
        this.room_obj = room_obj;
    }

    public Anchor getUser_obj() {
        return user_obj;
    }

    public void setUser_obj(Anchor user_obj) {
        this.user_obj = user_obj;
    }
}
