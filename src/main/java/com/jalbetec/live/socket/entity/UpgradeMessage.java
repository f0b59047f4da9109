/*
 * Holds a target rank as an int, an EffectAnimation and an animation type string. Each is set
 * independently, and nothing checks that the type matches the animation object.
 */
package com.jalbetec.live.socket.entity;

import com.vellavik.dwzb.bean.EffectAnimation;

public class UpgradeMessage {

    /**
     * This defaults to 0 until set, and no range is enforced.
     */
    private int upgrade_to_rank;
    private EffectAnimation ani_obj;
    private String ani_type;

    public EffectAnimation getAni_obj() {
        return ani_obj;
    }

    public void setAni_obj(EffectAnimation ani_obj) {
        this.ani_obj = ani_obj;
    }
    public String getAni_type() {
        return ani_type;
    }

    public void setAni_type(String ani_type) {
        this.ani_type = ani_type;
    }

    public int getUpgrade_to_rank() {
        return upgrade_to_rank;
    }

    public void setUpgrade_to_rank(int upgrade_to_rank) {
        this.upgrade_to_rank = upgrade_to_rank;
    }
}
