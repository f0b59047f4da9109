// Stand-in for DanmakuFlameMaster (fork): the displayer; only its config type is named by the app.
package master.flame.danmaku.danmaku.model.android;

public class AndroidDisplayer {
    public static class DisplayerConfig {
    }
}
