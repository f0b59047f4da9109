/*
 * Wraps one UserModel; getGuard_user returns null until setGuard_user has been called.
 */
package com.vellavik.dwzb.bean.SocketModel;

import com.vellavik.dwzb.model.UserModel;

public class GuardUserResModel{
    private UserModel guard_user;//卫队队长信息

    public UserModel getGuard_user() {
        return guard_user;
    }

    public void setGuard_user(UserModel guard_user) {
        this.guard_user = guard_user;
    }
}
