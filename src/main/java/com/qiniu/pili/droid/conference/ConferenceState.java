package com.qiniu.pili.droid.conference;

/**
 * <p>
 * 连麦房间状态.
 * </p>
 */
public enum ConferenceState {
    /**
     * 可以进行连麦房间操作
     */
    READY,
    /**
     * 连接中
     */
    CONNECTING,
    /**
     * 已连接
     */
    CONNECTED,
    /**
     * 连接失败
     */
    CONNECT_FAIL,
    /**
     * 视频发布失败
     */
    VIDEO_PUBLISH_FAILED,
    /**
     * 音频发布失败
     */
    AUDIO_PUBLISH_FAILED,
    /**
     * 视频发布成功
     */
    VIDEO_PUBLISH_SUCCESS,
    /**
     * 音频发布成功
     */
    AUDIO_PUBLISH_SUCCESS,
    /**
     * 用户重连
     */
    USER_JOINED_AGAIN,
    /**
     * 用户被踢
     */
    USER_KICKOUT_BY_HOST,
    /**
     * 打开相机失败
     */
    OPEN_CAMERA_FAIL,
    /**
     * 音频录制失败
     */
    AUDIO_RECORDING_FAIL
}
