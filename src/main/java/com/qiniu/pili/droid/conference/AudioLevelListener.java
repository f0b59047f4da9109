/*
 * Callback that hands the implementer audio level readings wrapped in an AudioLevelInfo.
 */
package com.qiniu.pili.droid.conference;

public interface AudioLevelListener {
    void onAudioLevel(AudioLevelInfo info);
}
