/*
 * Wraps one Room. The field is package-private, so classes in this package can also reach it
 * without the accessors.
 */
package com.jalbetec.live.socket.entity;

import com.vellavik.dwzb.bean.Room;

public class RefreshMessage {
    Room room_obj;

    public Room getRoom_obj() {
        return room_obj;
    }

    public void setRoom_obj(Room room_obj) {
        this.room_obj = room_obj;
    }


}
