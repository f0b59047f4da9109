// Stand-in for handmark PullToRefresh (the app's fork): a LinearLayout holding the refreshable view between a pull header and footer; setRefreshing() starts a refresh and calls the listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.animation.LoadingLayoutBase;
import com.handmark.pulltorefresh.library.animation.RotateLoadingLayout;
import com.jalbetec.live.R;

/**
 * Stacks a pull header, the wrapped refreshable view and a pull footer, but handles no touches:
 * unlike the handmark library, where dragging the view past its end starts a refresh, a refresh
 * here begins only through setRefreshing(). That call shows the header, or the footer in
 * PULL_FROM_END mode, and posts the listener call to the main thread; the call is skipped if
 * onRefreshComplete() ran first. The header and footer are hidden with GONE rather than scrolled
 * out of view, and both are always built VERTICAL.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /** The ends a refresh may be pulled from (attribute ptrMode: 0 disabled, 1 start, 2 end, 3 both). */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permits(Mode end) {
            return this == BOTH || this == end;
        }
    }

    public enum Orientation { VERTICAL, HORIZONTAL }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final T refreshableView;
    private final FrameLayout refreshableViewWrapper;
    private final LoadingLayoutBase headerLayout;
    private final LoadingLayoutBase footerLayout;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        int ptrMode = a.getInteger(R.styleable.PullToRefresh_ptrMode, 1);
        mode = ptrMode >= 0 && ptrMode < Mode.values().length ? Mode.values()[ptrMode] : Mode.PULL_FROM_START;
        refreshableView = createRefreshableView(context, attrs);
        headerLayout = new RotateLoadingLayout(context, Mode.PULL_FROM_START, Orientation.VERTICAL, a);
        footerLayout = new RotateLoadingLayout(context, Mode.PULL_FROM_END, Orientation.VERTICAL, a);
        handleStyledAttributes(a);
        a.recycle();

        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        headerLayout.setVisibility(GONE);
        footerLayout.setVisibility(GONE);
        super.addView(headerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(refreshableViewWrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The view that scrolls inside; built from the same attributes. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected void handleStyledAttributes(TypedArray a) {
    }

    /** Children from a layout go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    protected final FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                if (includeStart) headerLayout.setLastUpdatedLabel(label);
                if (includeEnd) footerLayout.setLastUpdatedLabel(label);
            }

            @Override
            public void setPullLabel(CharSequence pullLabel) {
                if (includeStart) headerLayout.setPullLabel(pullLabel);
                if (includeEnd) footerLayout.setPullLabel(pullLabel);
            }
        };
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the refreshing header (the footer when the mode is PULL_FROM_END) and then calls the listener. */
    public final void setRefreshing() {
        if (!refreshing) {
            startRefreshing(mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START);
        }
    }

    public final void onRefreshComplete() {
        if (!refreshing) return;
        refreshing = false;
        headerLayout.endRefreshing();
        footerLayout.endRefreshing();
        headerLayout.setVisibility(GONE);
        footerLayout.setVisibility(GONE);
        onReset();
    }

    protected void onRefreshing() {
    }

    protected void onReset() {
    }

    private void startRefreshing(final Mode end) {
        refreshing = true;
        LoadingLayoutBase layout = end == Mode.PULL_FROM_END ? footerLayout : headerLayout;
        layout.setVisibility(VISIBLE);
        layout.beginRefreshing();
        onRefreshing();
        // as after the header's scroll into view
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!refreshing) return;
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh(PullToRefreshBase.this);
                } else if (onRefreshListener2 != null) {
                    if (end == Mode.PULL_FROM_END) {
                        onRefreshListener2.onPullUpToRefresh(PullToRefreshBase.this);
                    } else {
                        onRefreshListener2.onPullDownToRefresh(PullToRefreshBase.this);
                    }
                }
            }
        });
    }
}
