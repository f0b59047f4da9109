/*
 * Socket payload that names who performed an action, by nickname only.
 */
package com.vellavik.dwzb.bean.socketBean;

//操作者信息
public class OperatorMessage {

    private String nickname;

    public String getNickname() {
        return nickname;
    }
}
