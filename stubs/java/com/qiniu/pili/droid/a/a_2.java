// Stand-in for the Qiniu conference SDK, obfuscated: a_2 = RTCAudioInfo, the app's AudioLevelInfo under the SDK's name.
package com.qiniu.pili.droid.a;

import com.qiniu.pili.droid.conference.AudioLevelInfo;

import cn.tee3.avd.MAudio;

public class a_2 extends AudioLevelInfo {
    public a_2(MAudio.AudioInfo audioInfo) {
        super(audioInfo);
    }
}
