// Stand-in for handmark PullToRefresh (the app's fork): base of the pull header/footer (RotateLoadingLayout): image, label and sub-label; subclasses animate the image.
package com.handmark.pulltorefresh.library.animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalbetec.live.R;

/**
 * Builds the header or footer in code from an image and two labels. Of its animation hooks, it
 * calls only refreshing() and reset(), through beginRefreshing() and endRefreshing(). The onPull,
 * pullToRefresh and releaseToRefresh steps, which the library's pull gesture drives, are never
 * reached from this class.
 */
public abstract class LoadingLayoutBase extends FrameLayout implements ILoadingLayout {
    protected final ImageView headerImage;
    protected final Interpolator animationInterpolator = new LinearInterpolator();

    private final TextView headerText;
    private final TextView subHeaderText;
    private CharSequence pullLabel;
    private final CharSequence refreshingLabel;

    public LoadingLayoutBase(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        LinearLayout inner = new LinearLayout(context);
        inner.setGravity(Gravity.CENTER_VERTICAL);
        inner.setPadding(padding, padding, padding, padding);
        headerImage = new ImageView(context);
        inner.addView(headerImage);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(padding, 0, 0, 0);
        headerText = new TextView(context);
        subHeaderText = new TextView(context);
        subHeaderText.setVisibility(View.GONE);
        texts.addView(headerText);
        texts.addView(subHeaderText);
        inner.addView(texts);
        addView(inner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
            pullLabel = context.getString(R.string.pull_to_refresh_from_bottom_pull_label);
            refreshingLabel = context.getString(R.string.pull_to_refresh_from_bottom_refreshing_label);
        } else {
            pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
            refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
        }
        headerText.setText(pullLabel);

        Drawable imageDrawable = attrs.hasValue(R.styleable.PullToRefresh_ptrDrawable)
                ? attrs.getDrawable(R.styleable.PullToRefresh_ptrDrawable)
                : getResources().getDrawable(getDefaultDrawableResId());
        headerImage.setImageDrawable(imageDrawable);
        onLoadingDrawableSet(imageDrawable);
    }

    public final void beginRefreshing() {
        headerText.setText(refreshingLabel);
        refreshing();
    }

    public final void endRefreshing() {
        headerText.setText(pullLabel);
        reset();
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        subHeaderText.setText(label);
        subHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
    }

    public abstract void onLoadingDrawableSet(Drawable imageDrawable);

    protected abstract void onPull(float scaleOfLayout);

    protected abstract void pullToRefresh();

    protected abstract void refreshing();

    protected abstract void releaseToRefresh();

    protected abstract void reset();

    protected abstract int getDefaultDrawableResId();
}
