/*
 * Plain holder of a task list, an award count, identity data and two int prompt fields, read and
 * written directly as public fields.
 */
package com.vellavik.dwzb.bean;

import java.util.List;

public class TaskResult {

    public List<TaskInfo> task_list; //任务列表
    public int task_award_count; //可领取任务奖励数
    public Identity identity_obj;//用户身份信息
    public int show_user_gift;//是否弹出用户赠送礼物框
    public int show_user_address;
    public String user_address_url;

}
