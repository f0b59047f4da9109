/*
 * Mutable holder for an anchor's rank, the experience earned within that rank, the experience the
 * rank needs in total, and a follow count. It has no logic or validation, and every field reads 0
 * until its setter is called.
 */
package com.vellavik.dwzb.bean.SocketModel;

public class AnchorDataResModel {
    /**
     * An int rank beside long counters, the same types as the same-named fields on User, so values
     * move between them without conversion.
     */
    private int anchor_rank;
    private long anchor_experience;//主播当前rank经验
    private long anchor_need_total_experience;//主播当前rank总需要经验
    private long follow_num;//主播关注数


    public long getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(long follow_num) {
        this.follow_num = follow_num;
    }

    public int getAnchor_rank() {
        return anchor_rank;
    }

    public void setAnchor_rank(int anchor_rank) {
        this.anchor_rank = anchor_rank;
    }

    public long getAnchor_experience() {
        return anchor_experience;
    }

    public void setAnchor_experience(long anchor_experience) {
        this.anchor_experience = anchor_experience;
    }

    public long getAnchor_need_total_experience() {
        return anchor_need_total_experience;
    }

    public void setAnchor_need_total_experience(long anchor_need_total_experience) {
        this.anchor_need_total_experience = anchor_need_total_experience;
    }
}
