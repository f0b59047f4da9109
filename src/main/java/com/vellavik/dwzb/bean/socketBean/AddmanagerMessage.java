/*
 * Socket payload that carries only the new user type of the target.
 */
package com.vellavik.dwzb.bean.socketBean;

//设置/取消管理
public class AddmanagerMessage {

    private int user_type;      //40 管理, 60 高管

    public int getUser_type() {
        return user_type;
    }
}
