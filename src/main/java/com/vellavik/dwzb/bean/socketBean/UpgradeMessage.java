/*
 * Level-change push that carries an effect animation, an animation type string and the rank
 * reached. upgrade_to_rank defaults to 0 and the other two fields to null until set.
 */
package com.vellavik.dwzb.bean.socketBean;

import com.vellavik.dwzb.bean.EffectAnimation;

/**
 * 等级变化推送
 */
public class UpgradeMessage {

    private EffectAnimation ani_obj;
    private String ani_type;
    private int upgrade_to_rank;

    public String getAni_type() {
        return ani_type;
    }

    public void setAni_type(String ani_type) {
        this.ani_type = ani_type;
    }

    public EffectAnimation getAni_obj() {
        return ani_obj;
    }

    public void setAni_obj(EffectAnimation ani_obj) {
        this.ani_obj = ani_obj;
    }

    public int getUpgrade_to_rank() {
        return upgrade_to_rank;
    }

    public void setUpgrade_to_rank(int upgrade_to_rank) {
        this.upgrade_to_rank = upgrade_to_rank;
    }
}
