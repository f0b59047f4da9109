/*
 * Wraps one Room object; the field has package access, so classes in this package can reach it
 * without the accessors.
 */
package com.vellavik.dwzb.bean.socketBean;

import com.vellavik.dwzb.bean.Room;

//房间信息
public class RefreshMessage {

    Room room_obj;

    public Room getRoom_obj() {
        return room_obj;
    }

    public void setRoom_obj(Room room_obj) {
        this.room_obj = room_obj;
    }
}
