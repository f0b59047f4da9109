/*
 * Plain bean that pairs two long values, rate and gold, each read and written through its own
 * accessor with no checks; both are 0 until set.
 */
package com.vellavik.dwzb.bean.socketBean;

/**
 * 暴击礼物
 */
public class Crit {

    private long rate;
    private long gold;

    public long getRate() {
        return rate;
    }

    public void setRate(long rate) {
        this.rate = rate;
    }

    public long getGold() {
        return gold;
    }

    public void setGold(long gold) {
        this.gold = gold;
    }
}
