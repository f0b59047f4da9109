// Stand-in for DanmakuFlameMaster (fork): the play clock of a DanmakuView, in ms.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;
}
