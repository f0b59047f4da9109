/*
 * Base for outgoing requests: it extends BaseMessage, sets act through it, and carries a user
 * sign, a refer type starting at 1 and a callback. The one-argument constructor copies the sign
 * from the local identity when Constant.identity is set. The two-argument constructor takes the
 * sign exactly as given.
 */
package com.vellavik.dwzb.bean.socketBean;

import com.common.util.Constant;

public class ReqMessage extends BaseMessage {

    //常用请求参数如下

    private String user_sign;       //用户token
    private int refer_type =1;      //来源类型(web，ios，android等，默认为1)
    private String callback;        //回调

    public ReqMessage(String act) {
        super();
        setAct(act);
        // Checks Constant.identity before calling getLocalIdentity; with no identity the sign
        // stays null, and the caller must set it.
        if (Constant.identity != null) {
            setUser_sign(Constant.getLocalIdentity().getUser_sign());
        }

    }

    /**
     * Uses the supplied sign even if it is null, without falling back to the local identity.
     */
    public ReqMessage(String act, String user_sign) {
        super();
        setAct(act);
        this.user_sign = user_sign;
    }



    public String getUser_sign() {
        return user_sign;
    }
    public void setUser_sign(String user_sign) {
        this.user_sign = user_sign;
    }
    public String getCallback() {
        return callback;
    }
    public void setCallback(String callback) {
        this.callback = callback;
    }


}
