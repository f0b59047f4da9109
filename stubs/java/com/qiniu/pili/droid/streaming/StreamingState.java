// Stand-in for Qiniu streaming: states of the push stream.
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    PREPARING, READY, STREAMING, SHUTDOWN, IOERROR, OPEN_CAMERA_FAIL, AUDIO_RECORDING_FAIL, DISCONNECTED
}
