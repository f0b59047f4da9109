// Stand-in for the Qiniu conference SDK, obfuscated: g = RTCMediaStreamingManager; capture reports READY at once, a conference start reports success on the main thread.
package com.qiniu.pili.droid.a;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.pili.droid.conference.j;
import com.qiniu.pili.droid.conference.k;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import java.util.HashMap;

import cn.tee3.avd.MAudio;

public class g {
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected e stateListener;
    protected h remoteWindowListener;
    protected j userListener;
    protected b_2 audioLevelCallback;
    public c_2 options;
    public boolean capturing;

    /** init */
    public static void a(Context context) {
    }

    public g(Context context, AspectFrameLayout previewLayout, GLSurfaceView localView, AVCodecType codecType) {
    }

    /** setConferenceStateListener */
    public void a(e listener) {
        stateListener = listener;
    }

    /** setRemoteWindowEventListener */
    public void a(h listener) {
        remoteWindowListener = listener;
    }

    /** setUserEventListener */
    public void a(j listener) {
        userListener = listener;
    }

    /** setAudioLevelCallback */
    public void a(b_2 callback) {
        audioLevelCallback = callback;
    }

    /** setConferenceOptions */
    public void a(c_2 options) {
        this.options = options;
    }

    /** addRemoteWindow */
    public void a(k window) {
    }

    /** prepare */
    public boolean a(CameraStreamingSetting camera, MicrophoneStreamingSetting microphone) {
        return true;
    }

    /** switchRenderView */
    public void a(GLSurfaceView from, GLSurfaceView to) {
    }

    /** startCapture: the camera opens and the manager is READY before this returns. */
    public boolean c() {
        capturing = true;
        if (stateListener != null) stateListener.a(d.READY, 0);
        return true;
    }

    /** startConference */
    public void a(String userId, String roomName, String roomToken, final i callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.a();
            }
        });
    }

    /** setAudioLevelMonitorEnabled: reports the (silent) levels once when turned on. */
    public void a(boolean enabled) {
        if (enabled && audioLevelCallback != null) {
            audioLevelCallback.a(new a_2(new MAudio.AudioInfo(0, 0, new HashMap<String, Integer>())));
        }
    }

    /** stopConference */
    public void d() {
    }

    /** stopCapture */
    public void h() {
        capturing = false;
    }
}
