// Stand-in for the Qiniu conference SDK, obfuscated: i = RTCStartConferenceCallback, a() = onStartConferenceSuccess, a(int) = onStartConferenceFailed.
package com.qiniu.pili.droid.a;

public interface i {
    void a();

    void a(int errorCode);
}
