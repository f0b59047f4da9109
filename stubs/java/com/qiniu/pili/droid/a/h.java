// Stand-in for the Qiniu conference SDK, obfuscated: h = RTCRemoteWindowEventListener, a = onRemoteWindowAttached, b = onRemoteWindowDetached.
package com.qiniu.pili.droid.a;

import com.qiniu.pili.droid.conference.k;

public interface h {
    void a(k window, String userId);

    void b(k window, String userId);
}
