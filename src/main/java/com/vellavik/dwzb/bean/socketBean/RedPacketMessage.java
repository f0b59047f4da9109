/*
 * Wraps one RedPacketObj with a plain getter and setter; the value is null until set.
 */
package com.vellavik.dwzb.bean.socketBean;

import com.vellavik.dwzb.bean.RedPacketObj;

//积分红包信息
public class  RedPacketMessage {


    private RedPacketObj red_packet_obj;

    public RedPacketObj getRed_packet_obj() {
        return red_packet_obj;
    }

    public void setRed_packet_obj(RedPacketObj red_packet_obj) {
        this.red_packet_obj = red_packet_obj;
    }
}
