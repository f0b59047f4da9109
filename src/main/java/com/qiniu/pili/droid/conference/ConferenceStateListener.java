package com.qiniu.pili.droid.conference;

/**
 * <p>
 * 连麦房间状态变更回调.
 * </p>
 */
public interface ConferenceStateListener {
    /**
     * 连麦房间状态发生变更时回调
     * @param state 连麦房间状态
     * @param extra 附加信息
     */
    void onConferenceState(ConferenceState state, int extra);
}
