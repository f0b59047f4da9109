/*
 * Mixes four public fields, read and written directly with no accessors, with a private Identity
 * reached through its getter and setter. The counts default to 0 and the URLs to null.
 */
package com.vellavik.dwzb.bean;

/**
 * 发现页
 */
public class FindResult {

    /**
     * 礼物任务 未完成的任务数
     */
    public int unfinished_task_count;

    /**
     * 礼物任务 完成的任务数
     */
    public int finished_task_count;


    /**
     * 活动网页地址
     */
    public String active_url;

    /**
     * 排行榜网页地址
     */
    public String rank_url;

    private Identity identity_obj;

    public Identity getIdentity_obj() {
        return identity_obj;
    }

    public void setIdentity_obj(Identity identity_obj) {
        this.identity_obj = identity_obj;
    }
}
