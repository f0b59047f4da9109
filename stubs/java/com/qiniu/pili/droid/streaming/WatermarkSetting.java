// Stand-in for Qiniu streaming: the watermark drawn into the push stream, kept as given.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public class WatermarkSetting {
    public enum WATERMARK_SIZE { SMALL, MEDIUM, LARGE }

    public int resourceId;
    public WATERMARK_SIZE size;
    public int alpha;
    public float x;
    public float y;

    /**
     * The context is ignored and no image is loaded; only the fields set below are kept.
     */
    public WatermarkSetting(Context context) {
    }

    public WatermarkSetting setResourceId(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public WatermarkSetting setSize(WATERMARK_SIZE size) {
        this.size = size;
        return this;
    }

    public WatermarkSetting setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public WatermarkSetting setCustomPosition(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }
}
