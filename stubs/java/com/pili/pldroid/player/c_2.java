// Stand-in for the Qiniu/Pili player, obfuscated build: c_2 = PLMediaPlayer; b_2 = OnCompletionListener, c_3 = OnErrorListener, d = OnInfoListener, e = OnPreparedListener (each method a).
package com.pili.pldroid.player;

public class c_2 {
    public interface b_2 {
        void a(c_2 mp);
    }

    public interface c_3 {
        boolean a(c_2 mp, int errorCode);
    }

    public interface d {
        boolean a(c_2 mp, int what, int extra);
    }

    public interface e {
        void a(c_2 mp);
    }
}
