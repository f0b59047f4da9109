/*
 * Wraps a single RedPacketObj, which stays null until it is set through the setter.
 */
package com.jalbetec.live.socket.entity;

import com.vellavik.dwzb.bean.RedPacketObj;

public class RedPacketMessage {

    private RedPacketObj red_packet_obj;

    public RedPacketObj getRed_packet_obj() {
        return red_packet_obj;
    }

    public void setRed_packet_obj(RedPacketObj red_packet_obj) {
        this.red_packet_obj = red_packet_obj;
    }

}
