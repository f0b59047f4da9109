// Stand-in for the Qiniu conference SDK, obfuscated: b_2 = RTCAudioLevelCallback, a = onAudioLevelChanged.
package com.qiniu.pili.droid.a;

public interface b_2 {
    void a(a_2 audioLevelInfo);
}
