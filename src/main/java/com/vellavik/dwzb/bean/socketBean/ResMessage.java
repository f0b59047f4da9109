package com.vellavik.dwzb.bean.socketBean;

/**
 * Server reply to a request (act "response"): opt is the request's act, code 0 is success.
 */
public class ResMessage extends BaseMessage {

    private String opt;
    private int code;

    public String getOpt() {
        return opt;
    }

    public int getCode() {
        return code;
    }
}
