package com.vellavik.dwzb.bean.socketBean;

/**
 * Base of every socket frame; act names the request or push.
 */
public class BaseMessage {

    private String act;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }
}
