/*
 * Describes one task: id, type, behavior key, name, description, target count, award money type
 * and amount, icon, an award config list, and the user's progress as a TaskStatusInfo. The numeric
 * fields are boxed Integers, so they stay null rather than 0 when never set.
 */
package com.vellavik.dwzb.bean;

import java.util.List;

/**
 * 任务详情
 */
public class TaskInfo {

    /**
     * Integer rather than int, so unboxing a null id, task_num or task_award_money_num into an
     * int, as in a comparison with a number, throws NullPointerException.
     */
    private Integer id;
    private String task_type;
    private String task_behavior;
    private String task_name;
    private String task_desc;
    private Integer task_num;
    private String task_award_money_type;
    private Integer task_award_money_num;
    private String task_icon;
    /**
     * Reached through getUser_task and setUser_task, whose names differ from the field name.
     */
    private TaskStatusInfo user_task_obj;

    private List<TaskAwardConfigModel> task_award_config; // 奖励配置列表

    public List<TaskAwardConfigModel> getTask_award_config() {
        return task_award_config;
    }

    public void setTask_award_config(List<TaskAwardConfigModel> task_award_config) {
        this.task_award_config = task_award_config;
    }

    /**
     * Public, with no accessor; it starts false, and nothing in this class changes it, so only
     * outside code sets it.
     */
    public boolean isloading = false;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTask_type() {
        return task_type;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    public String getTask_behavior() {
        return task_behavior;
    }

    public void setTask_behavior(String task_behavior) {
        this.task_behavior = task_behavior;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getTask_desc() {
        return task_desc;
    }

    public void setTask_desc(String task_desc) {
        this.task_desc = task_desc;
    }

    public Integer getTask_num() {
        return task_num;
    }

    public void setTask_num(Integer task_num) {
        this.task_num = task_num;
    }

    public String getTask_award_money_type() {
        return task_award_money_type;
    }

    public void setTask_award_money_type(String task_award_money_type) {
        this.task_award_money_type = task_award_money_type;
    }

    public Integer getTask_award_money_num() {
        return task_award_money_num;
    }

    public void setTask_award_money_num(Integer task_award_money_num) {
        this.task_award_money_num = task_award_money_num;
    }

    public String getTask_icon() {
        return task_icon;
    }

    public void setTask_icon(String task_icon) {
        this.task_icon = task_icon;
    }

    public TaskStatusInfo getUser_task() {
        return user_task_obj;
    }

    public void setUser_task(TaskStatusInfo user_task_obj) {
        this.user_task_obj = user_task_obj;
    }


}
