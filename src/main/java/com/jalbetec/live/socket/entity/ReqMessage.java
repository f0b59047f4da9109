/*
 * Adds a refer type of 1, a user sign and a callback to BaseMessage. Both constructors pass act to
 * the BaseMessage constructor, and the two-argument one also stores the sign.
 */
package com.jalbetec.live.socket.entity;

public class ReqMessage extends BaseMessage {
    /**
     * There is no accessor for this field in this class, so it keeps 1 for every instance.
     */
    private int refer_type=1;
    private String user_sign;

    private String callback;

    /**
     * This constructor leaves user_sign null; call setUser_sign or use the two-argument
     * constructor when a sign is needed.
     */
    public ReqMessage(String act) {
        super(act);
    }

    public ReqMessage(String act, String user_sign) {
        super(act);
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
