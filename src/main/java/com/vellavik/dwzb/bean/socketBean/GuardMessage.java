/*
 * Guard notice bean that carries an effect animation, a target room id, the user's guard rank and
 * count, and a User object with the guard details. It only stores values: the ints default to 0,
 * the objects to null, and no setter checks its input.
 */
package com.vellavik.dwzb.bean.socketBean;

import com.vellavik.dwzb.bean.EffectAnimation;
import com.vellavik.dwzb.bean.User;

//守护信息
public class GuardMessage {

    private EffectAnimation ani_obj;
    private String target_room_id;      //目标房间ID

    private int guard_rank;             //用户守护等级
    /**
     * The field is spelled with a capital G, but its accessors are still named getGuard_num and
     * setGuard_num.
     */
    private int Guard_num;              //用户守护数量
    private User guard_user_obj;           //用户守护相关信息

    public EffectAnimation getAni_obj() {
        return ani_obj;
    }

    public void setAni_obj(EffectAnimation ani_obj) {
        this.ani_obj = ani_obj;
    }

    public String getTarget_room_id() {
        return target_room_id;
    }

    public void setTarget_room_id(String target_room_id) {
        this.target_room_id = target_room_id;
    }

    public int getGuard_rank() {
        return guard_rank;
    }

    public void setGuard_rank(int guard_rank) {
        this.guard_rank = guard_rank;
    }

    public int getGuard_num() {
        return Guard_num;
    }

    /**
     * No this. is needed here because the parameter guard_num differs in case from the field
     * Guard_num, so it does not shadow the field.
     */
    public void setGuard_num(int guard_num) {
        Guard_num = guard_num;
    }

    public User getGuard_user_obj() {
        return guard_user_obj;
    }

    public void setGuard_user_obj(User guard_user_obj) {
        this.guard_user_obj = guard_user_obj;
    }
}
