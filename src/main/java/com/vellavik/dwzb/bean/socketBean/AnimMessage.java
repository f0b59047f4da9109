/*
 * Holds one effect-animation object for a socket message; it is a plain bean, and the field stays
 * null until its setter runs.
 */
package com.vellavik.dwzb.bean.socketBean;

import com.vellavik.dwzb.bean.EffectAnimation;

//消息结构
public class AnimMessage {

    private EffectAnimation ani_obj;

    public EffectAnimation getAni_obj() {
        return ani_obj;
    }

    public void setAni_obj(EffectAnimation ani_obj) {
        this.ani_obj = ani_obj;
    }
}
