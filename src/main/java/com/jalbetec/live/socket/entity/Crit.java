/*
 * Carries two long values, rate and gold, each set and read on its own with no validation or
 * derived state.
 */
package com.jalbetec.live.socket.entity;

public class Crit{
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
