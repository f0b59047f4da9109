// Stand-in for the Qiniu conference SDK, obfuscated: conference.g = RTCMediaStreamingManager with push streaming (a.g plus the streaming listeners, profile and lifecycle).
package com.qiniu.pili.droid.conference;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.WatermarkSetting;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

public class g extends com.qiniu.pili.droid.a.g {
    /**
     * The status callback and session listener are stored but never called in this stub, so no
     * stream figures, preview size choice or restart questions arrive, unlike the real manager,
     * which calls them while streaming.
     */
    private StreamStatusCallback statusCallback;
    private StreamingStateChangedListener streamingStateListener;
    private StreamingSessionListener sessionListener;

    /** deinit */
    public static void a() {
    }

    public g(Context context, AspectFrameLayout previewLayout, GLSurfaceView localView, AVCodecType codecType) {
        super(context, previewLayout, localView, codecType);
    }

    /** setStreamStatusCallback */
    public void a(StreamStatusCallback callback) {
        statusCallback = callback;
    }

    /** setStreamingStateListener */
    public void a(StreamingStateChangedListener listener) {
        streamingStateListener = listener;
    }

    /** setStreamingSessionListener */
    public void a(StreamingSessionListener listener) {
        sessionListener = listener;
    }

    /** prepare, with push streaming */
    public boolean a(CameraStreamingSetting camera, MicrophoneStreamingSetting microphone,
                     WatermarkSetting watermark, StreamingProfile profile) {
        // The watermark and profile are ignored here; the real manager applies them to the push
        // stream.
        return a(camera, microphone);
    }

    /** startCapture: also reports the push stream READY. */
    @Override
    public boolean c() {
        super.c();
        if (streamingStateListener != null) streamingStateListener.onStateChanged(StreamingState.READY, null);
        return true;
    }

    /** startStreaming: needs a running capture. */
    public boolean f() {
        if (!capturing) return false;
        if (streamingStateListener != null) streamingStateListener.onStateChanged(StreamingState.STREAMING, null);
        return true;
    }

    /** destroy */
    public void e() {
        d();
        h();
    }
}
