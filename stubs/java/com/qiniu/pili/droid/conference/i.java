// Stand-in for the Qiniu conference SDK, obfuscated: conference.i = RTCStartConferenceCallback (the same as a.i).
package com.qiniu.pili.droid.conference;

public interface i extends com.qiniu.pili.droid.a.i {
}
