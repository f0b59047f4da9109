// Stand-in for the Qiniu conference SDK, obfuscated: k = RTCVideoWindow, a remote user's view and surface; c() = getGLSurfaceView.
package com.qiniu.pili.droid.conference;

import android.opengl.GLSurfaceView;
import android.view.View;

public class k {
    public final View root;
    private final GLSurfaceView surface;

    public k(View root, GLSurfaceView surface) {
        this.root = root;
        this.surface = surface;
    }

    public GLSurfaceView c() {
        return surface;
    }
}
