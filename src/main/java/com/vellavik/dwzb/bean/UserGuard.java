/*
 * Guard card data for one user: owner id, expiry time, guard rank, privilege text and remaining
 * time in two forms. It implements Serializable, and every field is a String or int, so the whole
 * object can go through Java serialization.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;

public class UserGuard implements Serializable {
    private String user_id;
    private String expire_time;//到期时间
    private int guard_rank;  //护法等级
    private String privilege_config;//特权描述
    /**
     * Remaining time is held both as an int and as a String, with independent setters, so updating
     * one leaves the other stale.
     */
    private int rest_time_int;
    private String rest_time_str;

    public int getRest_time_int() {
        return rest_time_int;
    }

    public void setRest_time_int(int rest_time_int) {
        this.rest_time_int = rest_time_int;
    }

    public String getRest_time_str() {
        return rest_time_str;
    }

    public void setRest_time_str(String rest_time_str) {
        this.rest_time_str = rest_time_str;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setGuard_rank(int guard_rank) {
        this.guard_rank = guard_rank;
    }

    public int getGuard_rank() {
        return guard_rank;
    }

    public void setPrivilege_config(String privilege_config) {
        this.privilege_config = privilege_config;
    }

    public String getPrivilege_config() {
        return privilege_config;
    }

}
