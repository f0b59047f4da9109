// Stand-in for DanmakuFlameMaster (fork): one danmaku item, with the fork's content/headurl/bitmapDrawableCache fields.
package master.flame.danmaku.danmaku.model;

import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;
import java.util.List;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_SCROLL_LR = 6;
    public static final int TYPE_FIX_TOP = 5;
    public static final int TYPE_FIX_BOTTOM = 4;
    public static final int TYPE_SPECIAL = 7;

    public final int type;
    /** Start time on the view's clock (ms) and time on screen (ms). */
    public long time;
    public long duration;
    public DanmakuTimer timer;

    public Object obj;
    public Object tag;
    public byte priority;
    public boolean isLive;
    public float textSize;
    public CharSequence content;
    public String headurl;
    public List<BitmapDrawable> bitmapDrawableCache = new ArrayList<BitmapDrawable>();

    public BaseDanmaku(int type, long duration) {
        this.type = type;
        this.duration = duration;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isTimeOut() {
        return timer == null || timer.currMillisecond - time >= duration;
    }
}
