/*
 * Bundles an EffectAnimation, a target room id, two ints for guard rank and number, and a User,
 * each exposed through plain accessors with no checks. The ints default to 0 and the objects to
 * null until set.
 */
package com.jalbetec.live.socket.entity;

import com.vellavik.dwzb.bean.EffectAnimation;
import com.vellavik.dwzb.bean.User;

public class GuardMessage {

    private EffectAnimation ani_obj;
    private String target_room_id;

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

    private int guard_rank;
    /**
     * The field name starts with a capital letter while its accessors are getGuard_num and
     * setGuard_num. The setter can assign it without this because the lowercase parameter does not
     * shadow it.
     */
    private int Guard_num;
    private User guard_user_obj;



    public int getGuard_rank() {
        return guard_rank;
    }

    public void setGuard_rank(int guard_rank) {
        this.guard_rank = guard_rank;
    }

    public int getGuard_num() {
        return Guard_num;
    }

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
