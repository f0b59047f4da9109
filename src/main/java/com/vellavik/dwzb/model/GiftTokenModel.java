package com.vellavik.dwzb.model;

import java.io.Serializable;

/**
 * Token of a sent gift and the sender with the new balance.
 */
public class GiftTokenModel implements Serializable {

    private String token;
    private int gift_acc_count;
    private UserModel user;

    public String getToken() {
        return token;
    }

    public int getGift_acc_count() {
        return gift_acc_count;
    }

    public UserModel getUser() {
        return user;
    }
}
