// Stand-in for the Qiniu/Pili player (PLDroidPlayer 1.5): a FrameLayout with a SurfaceView that "plays" the path it is given, reporting through either listener flavour; obfuscated e() = start, d() = pause, f() = stopPlayback.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.c_2;

/**
 * Decodes nothing: e() posts the prepared and rendering-start callbacks to the main thread for any
 * non-empty path, or an invalid-URI error for an empty one. Both setOnCompletionListener overloads
 * ignore their listener, so the completion that the library reports at the end of a stream never
 * comes. Errors arrive only through reportError().
 */
public class PLVideoView extends FrameLayout {
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    public static final int ERROR_CODE_INVALID_URI = -2;

    public AVOptions options;
    public String videoPath;
    public int displayAspectRatio;
    public boolean playing;

    private final SurfaceView surfaceView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PLMediaPlayer player = new PLMediaPlayer();
    private final c_2 player2 = new c_2();
    private PLMediaPlayer.OnInfoListener onInfo;
    private PLMediaPlayer.OnErrorListener onError;
    private PLMediaPlayer.OnPreparedListener onPrepared;
    private c_2.d onInfo2;
    private c_2.c_3 onError2;
    private c_2.e onPrepared2;

    private final Runnable starting = new Runnable() {
        @Override
        public void run() {
            if (TextUtils.isEmpty(videoPath)) {
                reportError(ERROR_CODE_INVALID_URI);
                return;
            }
            playing = true;
            if (onPrepared != null) onPrepared.onPrepared(player);
            if (onPrepared2 != null) onPrepared2.a(player2);
            if (onInfo != null) onInfo.onInfo(player, MEDIA_INFO_VIDEO_RENDERING_START, 0);
            if (onInfo2 != null) onInfo2.a(player2, MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    };

    public PLVideoView(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public void setVideoURI(Uri uri) {
        videoPath = uri == null ? null : uri.toString();
    }

    public void setDisplayAspectRatio(int ratio) {
        displayAspectRatio = ratio;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener l) {
        onInfo = l;
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener l) {
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener l) {
        onError = l;
    }

    public void setOnPreparedListener(PLMediaPlayer.OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnInfoListener(c_2.d l) {
        onInfo2 = l;
    }

    public void setOnCompletionListener(c_2.b_2 l) {
    }

    public void setOnErrorListener(c_2.c_3 l) {
        onError2 = l;
    }

    public void setOnPreparedListener(c_2.e l) {
        onPrepared2 = l;
    }

    /** start(): opens the path; prepared and rendering-start follow on the main thread. */
    public void e() {
        if (playing) return;
        handler.removeCallbacks(starting);
        handler.post(starting);
    }

    /** pause() */
    public void d() {
        handler.removeCallbacks(starting);
        playing = false;
    }

    /** stopPlayback() */
    public void f() {
        handler.removeCallbacks(starting);
        playing = false;
    }

    /** The stream failed with the code (for tests: what a broken stream reports). */
    public void reportError(int errorCode) {
        playing = false;
        if (onError != null) onError.onError(player, errorCode);
        if (onError2 != null) onError2.a(player2, errorCode);
    }
}
