// Stand-in for the Qiniu conference SDK, obfuscated: j = RTCUserEventListener, a = onUserJoinConference, b = onUserLeaveConference.
package com.qiniu.pili.droid.conference;

public interface j {
    void a(String userId);

    void b(String userId);
}
