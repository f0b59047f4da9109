// Stand-in for the Qiniu conference SDK, obfuscated: c_2 = RTCConferenceOptions, the app's ConferenceOptions under the SDK's method names.
package com.qiniu.pili.droid.a;

import com.qiniu.pili.droid.conference.ConferenceOptions;

public class c_2 extends ConferenceOptions {
    /** VideoEncodingSizeRatio */
    public enum a_2 { RATIO_4_3, RATIO_16_9 }

    /** setVideoEncodingSizeRatio */
    public c_2 a(a_2 ratio) {
        setVideoEncodingSizeRatio(ratio == null ? null : AspectRatio.valueOf(ratio.name()));
        return this;
    }

    /** setVideoEncodingSizeLevel */
    public c_2 a(int level) {
        setVideoEncodingSizeLevel(level);
        return this;
    }

    /** setVideoBitrateRange */
    public c_2 a(int minValue, int maxValue) {
        setVideoBitrateRange(minValue, maxValue);
        return this;
    }

    /** setVideoEncodingFps */
    public c_2 b(int fps) {
        setVideoEncodingFps(fps);
        return this;
    }

    /** setHWCodecEnabled */
    public c_2 a(boolean enabled) {
        setHWCodecEnabled(enabled);
        return this;
    }

    /** getVideoEncodingWidth */
    public int c() {
        return getVideoWidth();
    }

    /** getVideoEncodingHeight */
    public int d() {
        return getVideoHeight();
    }
}
