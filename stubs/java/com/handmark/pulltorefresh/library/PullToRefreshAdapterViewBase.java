// Stand-in for handmark PullToRefresh (the app's fork): pull-to-refresh around a list or grid: adapter and click forwarding, last-item callback, optional pull indicators (ptrShowIndicator).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.animation.IndicatorLayout;
import com.jalbetec.live.R;

/**
 * The pull indicators here only animate in or out as the list reaches an end or a refresh starts
 * and ends; nothing can be pulled from them, because this stub's base has no pull gesture and
 * starts a refresh only through setRefreshing().
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> implements AbsListView.OnScrollListener {
    private boolean showIndicator;
    private boolean lastItemVisible;
    private IndicatorLayout indicatorStart;
    private IndicatorLayout indicatorEnd;
    private AbsListView.OnScrollListener onScrollListener;
    private OnLastItemVisibleListener onLastItemVisibleListener;

    public PullToRefreshAdapterViewBase(Context context) {
        this(context, null);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollListener(this);
        if (showIndicator) {
            int margin = getResources().getDimensionPixelSize(R.dimen.indicator_internal_padding);
            indicatorStart = new IndicatorLayout(context, Mode.PULL_FROM_START);
            indicatorEnd = new IndicatorLayout(context, Mode.PULL_FROM_END);
            FrameLayout.LayoutParams top = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
            FrameLayout.LayoutParams bottom = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
            top.rightMargin = top.topMargin = bottom.rightMargin = bottom.bottomMargin = margin;
            indicatorStart.setVisibility(GONE);
            indicatorEnd.setVisibility(GONE);
            getRefreshableViewWrapper().addView(indicatorStart, top);
            getRefreshableViewWrapper().addView(indicatorEnd, bottom);
        }
    }

    @Override
    protected void handleStyledAttributes(TypedArray a) {
        showIndicator = a.getBoolean(R.styleable.PullToRefresh_ptrShowIndicator, false);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(ListAdapter adapter) {
        ((AdapterView<ListAdapter>) getRefreshableView()).setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
        updateIndicators();
        if (onScrollListener != null) onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && lastItemVisible && onLastItemVisibleListener != null) {
            onLastItemVisibleListener.onLastItemVisible();
        }
        if (onScrollListener != null) onScrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    protected void onRefreshing() {
        updateIndicators();
    }

    @Override
    protected void onReset() {
        updateIndicators();
    }

    /** An indicator shows at an end the list has reached, while a pull from there is allowed and no refresh runs. */
    private void updateIndicators() {
        if (indicatorStart == null) return;
        AbsListView view = getRefreshableView();
        boolean atStart = view.getFirstVisiblePosition() == 0 && (view.getChildCount() == 0 || view.getChildAt(0).getTop() >= 0);
        show(indicatorStart, !isRefreshing() && getMode().permits(Mode.PULL_FROM_START) && atStart);
        show(indicatorEnd, !isRefreshing() && getMode().permits(Mode.PULL_FROM_END) && lastItemVisible);
    }

    private static void show(IndicatorLayout indicator, boolean visible) {
        if (visible && !indicator.isShowing()) {
            indicator.startShowAnimation();
        } else if (!visible && indicator.isShowing()) {
            indicator.startHideAnimation();
        }
    }
}
