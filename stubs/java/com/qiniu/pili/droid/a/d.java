// Stand-in for the Qiniu conference SDK, obfuscated: d = RTCConferenceState (the states of the app's ConferenceState).
package com.qiniu.pili.droid.a;

public enum d {
    READY,
    CONNECTING,
    CONNECTED,
    CONNECT_FAIL,
    VIDEO_PUBLISH_FAILED,
    AUDIO_PUBLISH_FAILED,
    VIDEO_PUBLISH_SUCCESS,
    AUDIO_PUBLISH_SUCCESS,
    USER_JOINED_AGAIN,
    USER_KICKOUT_BY_HOST,
    OPEN_CAMERA_FAIL,
    AUDIO_RECORDING_FAIL
}
