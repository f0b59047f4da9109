/*
 * Holds one EffectAnimation reference, which is read and replaced only through its getter and
 * setter.
 */
package com.jalbetec.live.socket.entity;

import com.vellavik.dwzb.bean.EffectAnimation;

public class AnimMessage{
    private EffectAnimation ani_obj;

    public EffectAnimation getAni_obj() {
        return ani_obj;
    }

    public void setAni_obj(EffectAnimation ani_obj) {
        this.ani_obj = ani_obj;
    }
}
