/*
 * Socket chat payload with one text field, msg_content, which has both a getter and a setter.
 */
package com.vellavik.dwzb.bean.socketBean;

//聊天消息
public class ChatMessage {

    private String msg_content;

    public String getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }
}
