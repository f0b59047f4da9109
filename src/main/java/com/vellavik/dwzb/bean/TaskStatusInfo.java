/*
 * Holds one user's progress on a task, read and written through plain accessors and linked from
 * TaskInfo.
 */
package com.vellavik.dwzb.bean;

/**
 * 用户的任务数据
 */
public class TaskStatusInfo {

    private String last_modify_date;//最后修改日期
    private Integer id;//id
    private String user_id;//用户id
    private String task_behavior;//*任务标识
    /**
     * Starts at 0 rather than null, so reading progress before any value arrives gives 0; calling
     * setNum(null) still stores null.
     */
    private Integer num = 0;//当前完成数量
    /**
     * Starts at -1, so a status that was never set reads as -1 instead of null or 0;
     * setStatus(null) replaces that default with null.
     */
    private Integer status = -1;
    private String tinsert_date;//*任务表中的更新时间

    public String getLast_modify_date() {
        return last_modify_date;
    }

    public void setLast_modify_date(String last_modify_date) {
        this.last_modify_date = last_modify_date;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTask_behavior() {
        return task_behavior;
    }

    public void setTask_behavior(String task_behavior) {
        this.task_behavior = task_behavior;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public String getTinsert_date() {
        return tinsert_date;
    }

    public void setTinsert_date(String tinsert_date) {
        this.tinsert_date = tinsert_date;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
