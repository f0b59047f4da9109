/*
 * Socket payload for a grabbed red packet, holding the gold amount as a long.
 */
package com.vellavik.dwzb.bean.socketBean;

//抢到红包
public class GetRedPacketMessage {

    private long gold;

    public long getGold() {
        return gold;
    }
}
