/*
 * Mutable holder for three room counters (online users, popularity and suns), each a long that
 * defaults to 0.
 */
package com.vellavik.dwzb.bean.SocketModel;

public class RoomDataResModel {
    private long curr_online_num; //当前在线人数
    private long curr_hot_num; //当前人气
    /**
     * No setter checks sign or range, so any long, including a negative one, is stored as given.
     */
    private long sun_num;     //当前太阳
    public long getCurr_online_num() {
        return curr_online_num;
    }

    public void setCurr_online_num(long curr_online_num) {
        this.curr_online_num = curr_online_num;
    }

    public long getCurr_hot_num() {
        return curr_hot_num;
    }

    public void setCurr_hot_num(long curr_hot_num) {
        this.curr_hot_num = curr_hot_num;
    }

    public long getSun_num() {
        return sun_num;
    }

    public void setSun_num(long sun_num) {
        this.sun_num = sun_num;
    }


}
