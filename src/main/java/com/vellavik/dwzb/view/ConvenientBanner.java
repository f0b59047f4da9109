/*
 * A looping banner that inflates include_viewpager and drives its CBLoopViewPager through a
 * LoopPagerAdapter built in setPages. Selected pages are mapped back to data indexes for the
 * indicator points and for click reports. An optional timer advances one page per period while
 * looping is on. A finger down stops the timer, and lifting or cancelling restarts it with the
 * last period given to startTurning.
 */
package com.vellavik.dwzb.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalbetec.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Looping banner: a CBLoopViewPager of holder-made pages, a row of page points and an optional
 * timer that turns the pages. Touching the banner pauses the timer until the finger lifts.
 */
public class ConvenientBanner extends LinearLayout {

	private CBLoopViewPager viewPager;
	private ViewGroup pointLayout;
	private LoopPagerAdapter adapter;
	private List<?> datas;
	private boolean canLoop = true;
	private int[] pageIndicatorId;
	private List<ImageView> pointViews = new ArrayList<ImageView>();
	private OnBannerClickListener clickListener;

	private long turningTime;
	private boolean turning;
	/**
	 * Reposts itself after each step. Setting turning to false or removing the callback stops the
	 * chain at the next run.
	 */
	private Runnable turnTask = new Runnable() {
		@Override
		public void run() {
			if (turning && viewPager.getAdapter() != null) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
				postDelayed(turnTask, turningTime);
			}
		}
	};

	public ConvenientBanner(Context context) {
		this(context, null);
	}

	public ConvenientBanner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ConvenientBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConvenientBanner);
		canLoop = a.getBoolean(R.styleable.ConvenientBanner_canLoop, true);
		a.recycle();
		View view = LayoutInflater.from(context).inflate(R.layout.include_viewpager, this, true);
		viewPager = (CBLoopViewPager) view.findViewById(R.id.cbLoopViewPager);
		pointLayout = (ViewGroup) view.findViewById(R.id.loPageTurningPoint);
		viewPager.setCanLoop(canLoop);
		// Maps the pager position back to a data index before highlighting the point. The adapter
		// is set in setPages before any page can be selected.
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectPoint(adapter.getRealPosition(position));
			}
		});
	}

	/**
	 * Looping is set on the adapter before it is attached, and the start page is chosen after
	 * attaching, because getFristItem reads the real count from the attached adapter. With 3 items
	 * and looping on, the pager starts at item 3. false skips the scroll animation.
	 */
	public <T> ConvenientBanner setPages(HolderCreator holderCreator, List<T> datas) {
		this.datas = datas;
		adapter = new LoopPagerAdapter<T>(holderCreator, datas);
		adapter.setLoopEnabled(canLoop);
		adapter.setViewPager(viewPager);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(viewPager.getFristItem(), false);
		// Rebuilds the points for the new data if indicator images were given earlier.
		if (pageIndicatorId != null)
			setPageIndicator(pageIndicatorId);
		return this;
	}

	/**
	 * One point per page: pageIndicatorId[0] for the others, [1] for the current page.
	 */
	public ConvenientBanner setPageIndicator(int[] pageIndicatorId) {
		// The ids are kept even when there is no data yet, so a later setPages can build the
		// points.
		this.pageIndicatorId = pageIndicatorId;
		pointLayout.removeAllViews();
		pointViews.clear();
		if (datas == null)
			return this;
		for (int i = 0; i < datas.size(); i++) {
			ImageView point = new ImageView(getContext());
			// Padding is in raw pixels, not dp.
			point.setPadding(5, 0, 5, 0);
			pointViews.add(point);
			pointLayout.addView(point);
		}
		selectPoint(adapter.getRealPosition(viewPager.getCurrentItem()));
		return this;
	}

	/**
	 * Does nothing until indicator images are set, so page changes before then are harmless.
	 */
	private void selectPoint(int index) {
		if (pageIndicatorId == null)
			return;
		for (int i = 0; i < pointViews.size(); i++) {
			pointViews.get(i).setImageResource(i == index ? pageIndicatorId[1] : pageIndicatorId[0]);
		}
	}

	public ConvenientBanner setPointViewVisible(boolean visible) {
		pointLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	/**
	 * Notifies the adapter so its page count follows the new loop setting. The current item is not
	 * moved.
	 */
	public ConvenientBanner setCanLoop(boolean canLoop) {
		this.canLoop = canLoop;
		viewPager.setCanLoop(canLoop);
		if (adapter != null) {
			adapter.setLoopEnabled(canLoop);
			adapter.notifyDataSetChanged();
		}
		return this;
	}

	/**
	 * Cancels any pending step first, so repeated calls never post two chains. The period is
	 * stored even when looping is off, but the timer only runs when canLoop is true.
	 */
	public ConvenientBanner startTurning(long turningTime) {
		if (turning)
			removeCallbacks(turnTask);
		this.turningTime = turningTime;
		turning = canLoop;
		if (turning)
			postDelayed(turnTask, turningTime);
		return this;
	}

	/**
	 * A tap on the current page reports its index in the data list.
	 */
	public ConvenientBanner setOnItemClickListener(OnBannerClickListener listener) {
		// Binds pages that already exist, then binds each page the pager adds later. This replaces
		// any earlier hierarchy listener on the pager.
		this.clickListener = listener;
		for (int i = 0; i < viewPager.getChildCount(); i++)
			bindClick(viewPager.getChildAt(i));
		viewPager.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				bindClick(child);
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
			}
		});
		return this;
	}

	private void bindClick(View page) {
		page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reported index comes from the pager's current item, not from the page view
				// that received the tap.
				clickListener.onBannerClick(adapter.getRealPosition(viewPager.getCurrentItem()));
			}
		});
	}

	/**
	 * Pausing happens here, before the children see the event, so a drag never fights a pending
	 * auto-turn. The event is still passed on unchanged.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (turningTime > 0)
				startTurning(turningTime);
		} else if (action == MotionEvent.ACTION_DOWN && turning) {
			turning = false;
			removeCallbacks(turnTask);
		}
		return super.dispatchTouchEvent(ev);
	}
}
