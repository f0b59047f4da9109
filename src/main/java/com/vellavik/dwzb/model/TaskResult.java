/*
 * Carries a task response: a public reward-count string, an address URL with two 0/1 switches, and
 * a list of TaskInfo. Every field except task_award_count is reached through plain getters and
 * setters.
 */
package com.vellavik.dwzb.model;

import com.vellavik.dwzb.bean.TaskInfo;

import java.util.List;

public class TaskResult {
    public String task_award_count;// 今日任务奖励可红钻数
    private String user_address_url;// 用户礼物收货地址填写url
    private int show_user_address;// 用户礼物收货地址填写是否开放 0不开放 1开放
    private int show_user_gift;// 用户礼物是否开放显示入口 0否 1是

    /**
     * This field is package-private, so code in the same package can assign it without
     * setTask_list; it is null until set.
     */
    List<TaskInfo> task_list;

    public String getUser_address_url() {
        return user_address_url;
    }

    public void setUser_address_url(String user_address_url) {
        this.user_address_url = user_address_url;
    }

    public int getShow_user_address() {
        return show_user_address;
    }

    public void setShow_user_address(int show_user_address) {
        this.show_user_address = show_user_address;
    }

    public int getShow_user_gift() {
        return show_user_gift;
    }

    public void setShow_user_gift(int show_user_gift) {
        this.show_user_gift = show_user_gift;
    }

    public List<TaskInfo> getTask_list() {
        return task_list;
    }

    public void setTask_list(List<TaskInfo> task_list) {
        this.task_list = task_list;
    }
    
    

}
