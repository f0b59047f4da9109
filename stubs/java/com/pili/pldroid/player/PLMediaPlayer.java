// Stand-in for the Qiniu/Pili player (PLDroidPlayer 1.5): the player its listeners report on.
package com.pili.pldroid.player;

public class PLMediaPlayer {
    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer mp);
    }
}
