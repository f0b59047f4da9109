// Stand-in for DanmakuFlameMaster (fork): a View that scrolls its items right to left, drawing each through the context's ViewCacheStuffer; items stay inspectable in danmakus.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
    /** The items waiting or on screen, in the order added. */
    public final List<BaseDanmaku> danmakus = Collections.synchronizedList(new ArrayList<BaseDanmaku>());

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DanmakuTimer timer = new DanmakuTimer();
    private final Map<Integer, ViewCacheStuffer.ViewHolder> holders = new HashMap<Integer, ViewCacheStuffer.ViewHolder>();
    private final Map<BaseDanmaku, Bitmap> caches = new IdentityHashMap<BaseDanmaku, Bitmap>();
    private final TextPaint paint = new TextPaint();
    private DrawHandler.Callback callback;
    private DanmakuContext config;
    private long startTime = -1;
    private boolean danmakuVisible = true;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /** Takes the parser's items and reports prepared() on the main thread. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        if (parser != null && parser.getDanmakus() != null) {
            for (BaseDanmaku item : parser.getDanmakus().items()) addDanmaku(item);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.prepared();
            }
        });
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void release() {
        startTime = -1;
        clear();
        handler.removeCallbacksAndMessages(null);
    }

    /** Removes every item from the screen. */
    public void clear() {
        List<BaseDanmaku> items;
        synchronized (danmakus) {
            items = new ArrayList<BaseDanmaku>(danmakus);
            danmakus.clear();
        }
        for (BaseDanmaku item : items) drop(item);
        invalidate();
    }

    public void show() {
        danmakuVisible = true;
        invalidate();
    }

    public void hide() {
        danmakuVisible = false;
        invalidate();
    }

    @Override
    public boolean isShown() {
        return danmakuVisible && super.isShown();
    }

    /**
     * This stub draws no frame-rate counter, unlike DanmakuFlameMaster, which overlays the FPS on
     * the view when this is turned on.
     */
    public void showFPS(boolean show) {
    }

    /**
     * The flag is ignored in this stub, unlike DanmakuFlameMaster, where it turns the drawing
     * cache for items on or off.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public long getCurrentTime() {
        timer.currMillisecond = startTime < 0 ? 0 : SystemClock.uptimeMillis() - startTime;
        return timer.currMillisecond;
    }

    public void addDanmaku(BaseDanmaku item) {
        item.timer = timer;
        danmakus.add(item);
        if (config != null && config.cacheStuffer != null) config.cacheStuffer.prepare(item, false);
        build(item);
        invalidate();
    }

    /** Redraws an item, rebinding its view when remeasure is set. */
    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
        if (remeasure && caches.containsKey(item)) build(item);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = getCurrentTime();
        if (startTime < 0) return;
        if (callback != null) callback.updateTimer(timer);
        List<BaseDanmaku> items;
        synchronized (danmakus) {
            items = new ArrayList<BaseDanmaku>(danmakus);
        }
        boolean pending = false;
        for (BaseDanmaku item : items) {
            if (item.isTimeOut()) {
                danmakus.remove(item);
                drop(item);
                continue;
            }
            pending = true;
            Bitmap cache = caches.get(item);
            if (now < item.time || cache == null || !danmakuVisible) continue;
            float x = getWidth() - (now - item.time) * (float) (getWidth() + cache.getWidth()) / item.duration;
            // This stub draws every item at the top edge (y 0) whatever its type, unlike
            // DanmakuFlameMaster, which spreads items over rows and holds fixed top and bottom
            // items in place instead of scrolling them.
            canvas.drawBitmap(cache, x, 0, null);
        }
        if (pending) {
            postInvalidateOnAnimation();
        } else if (callback != null) {
            callback.drawingFinished();
        }
    }

    /** Binds the item's view holder and draws it into the item's bitmap. */
    private void build(BaseDanmaku item) {
        if (config == null || !(config.cacheStuffer instanceof ViewCacheStuffer)) return;
        ViewCacheStuffer<?> stuffer = (ViewCacheStuffer<?>) config.cacheStuffer;
        int viewType = stuffer.getItemViewType(0, item);
        ViewCacheStuffer.ViewHolder holder = holders.get(viewType);
        if (holder == null) {
            holder = stuffer.onCreateViewHolder(viewType);
            holders.put(viewType, holder);
        }
        paint.setTextSize(item.textSize * config.scaleTextSize);
        paint.setFakeBoldText(config.isTextBold);
        stuffer.onBindViewHolder(viewType, holder, item, null, paint);
        View view = holder.itemView;
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        if (view.getMeasuredWidth() <= 0 || view.getMeasuredHeight() <= 0) {
            caches.remove(item);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        caches.put(item, bitmap);
    }

    private void drop(BaseDanmaku item) {
        caches.remove(item);
        if (config != null && config.cacheStuffer != null) config.cacheStuffer.releaseResource(item);
    }
}
