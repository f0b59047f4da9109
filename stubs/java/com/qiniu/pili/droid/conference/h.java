// Stand-in for the Qiniu conference SDK, obfuscated: conference.h = RTCRemoteWindowEventListener (the same as a.h).
package com.qiniu.pili.droid.conference;

public interface h extends com.qiniu.pili.droid.a.h {
}
