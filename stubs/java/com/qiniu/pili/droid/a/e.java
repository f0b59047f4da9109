// Stand-in for the Qiniu conference SDK, obfuscated: e = RTCConferenceStateChangedListener, a = onConferenceStateChanged.
package com.qiniu.pili.droid.a;

public interface e {
    void a(d state, int extra);
}
