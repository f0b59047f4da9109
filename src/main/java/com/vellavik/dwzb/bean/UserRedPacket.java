/*
 * Pairs a User with a RedPacketObj.
 */
package com.vellavik.dwzb.bean;

public class UserRedPacket {
    /**
     * These fields are package-private, so other classes in this package can read them directly
     * without the getters.
     */
    User user_obj;
    RedPacketObj red_packet_obj;

    public RedPacketObj getRed_packet_obj() {
        return red_packet_obj;
    }

    public void setRed_packet_obj(RedPacketObj red_packet_obj) {
        this.red_packet_obj = red_packet_obj;
    }

    public User getUser_obj() {
        return user_obj;
    }

    public void setUser_obj(User user_obj) {
        this.user_obj = user_obj;
    }

}
