/*
 * Serializable account record: the name and count of a corresponding item, a creation time kept as
 * text, and a red joker money amount.
 */
package com.vellavik.dwzb.model;

import java.io.Serializable;

public class AccountInfo implements Serializable {

    private String corresponding_name;
    /**
     * Boxed Integer, so a value missing from the json stays null rather than 0.
     */
    private Integer corresponding_num;
    private String create_time;
    private long red_joker_money;

    public String getCorresponding_name() {
        return corresponding_name;
    }

    public Integer getCorresponding_num() {
        return corresponding_num;
    }

    public String getCreate_time() {
        return create_time;
    }

    public long getRed_joker_money() {
        return red_joker_money;
    }
}
