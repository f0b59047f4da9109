// Stand-in for Qiniu streaming: receives the push stream's state changes.
package com.qiniu.pili.droid.streaming;

public interface StreamingStateChangedListener {
    void onStateChanged(StreamingState state, Object extra);
}
