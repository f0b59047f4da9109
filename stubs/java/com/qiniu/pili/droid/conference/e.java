// Stand-in for the Qiniu conference SDK, obfuscated: conference.e = RTCConferenceStateChangedListener (the same as a.e).
package com.qiniu.pili.droid.conference;

public interface e extends com.qiniu.pili.droid.a.e {
}
