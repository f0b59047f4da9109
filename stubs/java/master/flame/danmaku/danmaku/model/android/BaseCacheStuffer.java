// Stand-in for DanmakuFlameMaster (fork): base of the item renderers.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {
    public interface Proxy {
    }

    /** Called before an item is first drawn. */
    public void prepare(BaseDanmaku danmaku, boolean fromWorkerThread) {
    }

    /** Called when an item leaves the view. */
    public void releaseResource(BaseDanmaku danmaku) {
    }
}
