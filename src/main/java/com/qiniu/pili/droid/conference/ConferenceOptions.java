/*
 * Holds conference encoding settings, set through chainable setters that log each call and return
 * this, and read back through getters. Video width and height are not stored; they are looked up
 * in two fixed size tables, picked by aspect ratio and indexed by size level. Encoding mode and
 * timeout have no setters, so they stay at 1 and 5000 ms.
 */
package com.qiniu.pili.droid.conference;

import android.util.Log;

/**
 * <p>
 * 连麦房间配置.
 * </p>
 */
public class ConferenceOptions {
    /**
     * Rows are width,height pairs for levels 0 to 4; five rows per table keep every level the
     * setter accepts in range.
     */
    private static final int[][] SIZES_4_3 = {{320, 240}, {640, 480}, {720, 544}, {960, 720}, {1440, 1088}};
    private static final int[][] SIZES_16_9 = {{424, 240}, {848, 480}, {960, 544}, {1280, 720}, {1920, 1088}};

    /**
     * Defaults 100000 and 300000 apply until setVideoBitrateRange replaces both together.
     */
    private int videoBitrateMin = 100000;
    private int videoBitrateMax = 300000;
    private boolean hwCodecEnabled = false;
    private int encodingMode = 1;

    /**
     * Fixed at 5 seconds, since no setter changes it.
     */
    private int timeoutMillis = 5 * 1000;

    public enum AspectRatio {
        RATIO_4_3,
        RATIO_16_9
    }

    private AspectRatio videoEncodingSizeRatio = AspectRatio.RATIO_16_9;
    /**
     * At -1 the size getters return 0 instead of indexing a table.
     */
    private int videoEncodingSizeLevel = -1;
    private int videoEncodingFps = 0;

    /**
     * 设置视频码率限制
     * @param minValue 最小视频码率
     * @param maxValue 最大视频码率
     * @return 连麦房间配置
     */
    public ConferenceOptions setVideoBitrateRange(int minValue, int maxValue) {
        Log.d("RTCConferenceOptions", "setVideoBitrateRange: " + minValue + ", " + maxValue);
        videoBitrateMin = minValue;
        videoBitrateMax = maxValue;
        return this;
    }

    /**
     * 设置视频编码宽高比
     * @param ratio 宽高比
     * @return 连麦房间配置
     */
    public ConferenceOptions setVideoEncodingSizeRatio(AspectRatio ratio) {
        Log.d("RTCConferenceOptions", "setVideoEncodingSizeRatio: " + ratio);
        videoEncodingSizeRatio = ratio;
        return this;
    }

    /**
     * 设置视频编码质量
     * @param level 编码质量
     * @return 连麦房间配置
     */
    public ConferenceOptions setVideoEncodingSizeLevel(int level) {
        Log.d("RTCConferenceOptions", "setVideoEncodingSizeLevel: " + level);
        // The bounds cover the five table rows plus -1, and the throw happens before the field
        // changes, so later array lookups stay in range.
        if (level < -1 || level > 4) {
            throw new IllegalArgumentException("Illegal encoding size level. The range is:[-1,4]");
        }
        videoEncodingSizeLevel = level;
        return this;
    }

    /**
     * 设置视频编码帧率
     * @param fps 视频编码帧率
     * @return 连麦房间配置
     */
    public ConferenceOptions setVideoEncodingFps(int fps) {
        Log.d("RTCConferenceOptions", "setVideoEncodingFps: " + fps);
        videoEncodingFps = fps;
        return this;
    }

    /**
     * 是否开启硬编
     * @param enabled 是否开启硬编
     * @return 连麦房间配置
     */
    public ConferenceOptions setHWCodecEnabled(boolean enabled) {
        Log.d("RTCConferenceOptions", "setHWCodecEnabled: " + enabled);
        hwCodecEnabled = enabled;
        return this;
    }

    public int getVideoBitrateMin() {
        return videoBitrateMin;
    }

    public int getVideoBitrateMax() {
        return videoBitrateMax;
    }

    public int getVideoWidth() {
        // Example: level 2 gives 960 with RATIO_16_9 and 720 with RATIO_4_3; any ratio other than
        // RATIO_4_3, null included, uses the 16:9 table.
        return (videoEncodingSizeLevel == -1) ? 0 : (
                videoEncodingSizeRatio == AspectRatio.RATIO_4_3 ?
                        SIZES_4_3[videoEncodingSizeLevel][0] :
                        SIZES_16_9[videoEncodingSizeLevel][0]
        );
    }

    public int getVideoHeight() {
        // Same lookup as getVideoWidth but column 1; level 2 gives 544 and level 4 gives 1088 for
        // either ratio.
        return (videoEncodingSizeLevel == -1) ? 0 : (
                videoEncodingSizeRatio == AspectRatio.RATIO_4_3 ?
                        SIZES_4_3[videoEncodingSizeLevel][1] :
                        SIZES_16_9[videoEncodingSizeLevel][1]
        );
    }

    public int getVideoEncodingFps() {
        return videoEncodingFps;
    }

    public boolean isHWCodecEnabled() {
        return hwCodecEnabled;
    }

    public int getEncodingMode() {
        return encodingMode;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }
}
