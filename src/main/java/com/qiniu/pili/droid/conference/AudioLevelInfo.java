/*
 * Reads the input level, output level and active-stream map from an MAudio.AudioInfo once, in the
 * constructor, and exposes them through getters only.
 */
package com.qiniu.pili.droid.conference;

import cn.tee3.avd.MAudio;

import java.util.Map;

/**
 * <p>
 * 音频信息.
 * </p>
 */
public class AudioLevelInfo {
    private int inputLevel;
    private int outputLevel;
    private Map<String, Integer> activeStreams;

    public AudioLevelInfo(MAudio.AudioInfo audioInfo) {
        inputLevel = audioInfo.getInputLevel();
        outputLevel = audioInfo.getOutputLevel();
        activeStreams = audioInfo.getActiveStreams();
    }

    public int getInputLevel() {
        return inputLevel;
    }

    public int getOutputLevel() {
        return outputLevel;
    }

    /**
     * Returns the map object that getActiveStreams gave the constructor.
     */
    public Map<String, Integer> getActiveStreams() {
        return activeStreams;
    }
}
