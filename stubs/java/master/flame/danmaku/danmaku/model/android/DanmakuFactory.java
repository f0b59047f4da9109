// Stand-in for DanmakuFlameMaster (fork): makes danmaku items with the context's time on screen.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
    /** Time on screen of a scrolling item at speed factor 1 (ms). */
    public static final long DEFAULT_DURATION = 3800;

    private final DanmakuContext context;

    DanmakuFactory(DanmakuContext context) {
        this.context = context;
    }

    public BaseDanmaku createDanmaku(int type) {
        return new BaseDanmaku(type, (long) (DEFAULT_DURATION * context.scrollSpeedFactor));
    }
}
