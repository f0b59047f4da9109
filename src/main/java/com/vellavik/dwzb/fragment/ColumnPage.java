/*
 * Drives one page of room listings inside a pull-to-refresh header grid. Rooms come in through
 * onRoomsLoaded and are shown through one of two adapters, picked by displayMode, while the grid
 * header holds either a looping banner or a paged grid of game columns. The Builder supplies the
 * context and an inflated root view. The constructor finds the grid, loading bar and tips view
 * there, then reads the image base URL from settings. Callers drive the page counter and the
 * refresh listener, and a tap on a room opens a live screen chosen by a stored preference.
 */
package com.vellavik.dwzb.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.Utils;
import com.jalbetec.live.R;
import com.jalbetec.live.greendao.DatabaseManager;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshHeaderGridView;
import com.vellavik.dwzb.adapter.AnchorRoomAdapter;
import com.vellavik.dwzb.adapter.BigAnchorRoomAdapter;
import com.vellavik.dwzb.adapter.GameColumnAdapter;
import com.vellavik.dwzb.activity.LiveActivity;
import com.vellavik.dwzb.activity.LiveGroupActivity;
import com.vellavik.dwzb.activity.WebActivity;
import com.vellavik.dwzb.bean.Banner;
import com.vellavik.dwzb.bean.GameColumn;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.util.ListUtils;
import com.vellavik.dwzb.util.PrefStore;
import com.vellavik.dwzb.view.ConvenientBanner;
import com.vellavik.dwzb.view.HeaderGridView;
import com.vellavik.dwzb.view.HolderCreator;
import com.vellavik.dwzb.view.ItemHolder;
import com.vellavik.dwzb.view.OnBannerClickListener;
import com.vellavik.dwzb.view.SimpleProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The page registers itself as the grid's item click listener in onRoomsLoaded, so taps are
 * handled only after the first load arrives.
 */
public class ColumnPage implements AdapterView.OnItemClickListener {

	private Context context;
	private View rootView;
	private View bannerView;
	private String title;
	private int index;
	/**
	 * Starts at the Builder's default of 1 and changes only through resetPage, nextPage and
	 * previousPage, with no lower or upper bound.
	 */
	private int page;
	/**
	 * 1 selects the two-column AnchorRoomAdapter and 2 the one-column BigAnchorRoomAdapter; any
	 * other value leaves the column count and the adapter untouched.
	 */
	private int displayMode = 2;
	/**
	 * The only room list; it is changed in place and never reassigned, because both adapters are
	 * constructed over this same object.
	 */
	private ArrayList<Room> rooms = new ArrayList<Room>();
	private PullToRefreshAdapterViewBase refreshView;
	private HeaderGridView gridView;
	private AnchorRoomAdapter anchorAdapter;
	private BigAnchorRoomAdapter bigAnchorAdapter;
	private SimpleProgressBar loadingBar;
	private TextView tipsView;
	/**
	 * Read once in the constructor; banner images are loaded from this prefix joined with each
	 * banner's small_pic path.
	 */
	private String imageBaseUrl;

	public ColumnPage(Builder builder) {
		this.context = builder.context;
		this.rootView = builder.view;
		this.bannerView = builder.bannerView;
		this.title = builder.title;
		this.index = builder.index;
		this.page = builder.page;
		// initViews must run before anything touches gridView or refreshView; it also applies the
		// default mode 2, giving one column.
		initViews();
		imageBaseUrl = DatabaseManager.getInstance(this.context).getSetting("server_image_url");
	}

	public View getRootView() {
		return this.rootView;
	}

	public String getTitle() {
		return this.title;
	}

	public int getIndex() {
		return this.index;
	}

	public List<Room> getRooms() {
		return this.rooms;
	}

	public int getPage() {
		return this.page;
	}

	public int getDisplayMode() {
		return this.displayMode;
	}

	/**
	 * Changes only the column count, so an adapter that is already attached stays;
	 * switchDisplayMode is the call that also swaps the adapter.
	 */
	public void setDisplayMode(int mode) {
		this.displayMode = mode;
		updateColumnCount();
	}

	private void updateColumnCount() {
		if (displayMode == 1) {
			gridView.setNumColumns(2);
		} else if (displayMode == 2) {
			gridView.setNumColumns(1);
		}
	}

	public void switchDisplayMode(int mode) {
		setDisplayMode(mode);
		applyAdapter();
	}

	public void initViews() {
		this.refreshView = (PullToRefreshHeaderGridView) rootView.findViewById(R.id.pull_refresh_grid);

		// Ends any refresh in progress on the view before it is configured.
		refreshView.onRefreshComplete();

		// BOTH enables both the pull-down and the pull-up gesture, which reach the
		// OnRefreshListener2 set through setOnRefreshListener as its two callbacks.
		this.refreshView.setMode(PullToRefreshBase.Mode.BOTH);

		this.gridView = (HeaderGridView) refreshView.getRefreshableView();

		this.loadingBar = (SimpleProgressBar) rootView.findViewById(R.id.simpleloading);

		this.tipsView = (TextView) rootView.findViewById(R.id.tips);
		updateColumnCount();
	}

	/**
	 * With requireClear the incoming rooms replace the list, otherwise they are appended; a null
	 * or empty batch leaves the list as it was even with requireClear, yet the adapter is still
	 * refreshed and the refresh indicator stopped. Example: 20 rooms held plus a batch of 10 with
	 * requireClear false gives 30.
	 */
	public void onRoomsLoaded(boolean requireClear, List<Room> rooms) {
		if (rooms != null && rooms.size() != 0) {
			if (requireClear) {
				this.rooms.clear();
				this.rooms.addAll(rooms);
			} else {
				this.rooms.addAll(rooms);
			}
		}

		// The refresh helpers attach an adapter only the first time; later calls just notify it,
		// so the attached adapter must already match displayMode.
		if (displayMode == 1) {
			refreshGridAdapter();
		} else if (displayMode == 2) {
			refreshListAdapter();
		}

		refreshView.onRefreshComplete();
		gridView.setOnItemClickListener(ColumnPage.this);
	}

	/**
	 * Creates the adapter for the current mode on first need and reuses it after that, so both
	 * adapters can exist at once over the shared rooms list.
	 */
	private void applyAdapter() {
		if (displayMode == 1) {
			if (anchorAdapter == null) {
				anchorAdapter = new AnchorRoomAdapter(context, rooms);
			}
			gridView.setAdapter(anchorAdapter);
		} else if (displayMode == 2) {
			if (bigAnchorAdapter == null) {
				bigAnchorAdapter = new BigAnchorRoomAdapter(context, rooms);
			}
			gridView.setAdapter(bigAnchorAdapter);
		}
	}

	private void refreshGridAdapter() {
		if (anchorAdapter == null) {
			anchorAdapter = new AnchorRoomAdapter(context, rooms);
			gridView.setAdapter(anchorAdapter);
		} else {
			anchorAdapter.notifyDataSetChanged();
		}
	}

	private void refreshListAdapter() {
		if (bigAnchorAdapter == null) {
			bigAnchorAdapter = new BigAnchorRoomAdapter(context, rooms);
			gridView.setAdapter(bigAnchorAdapter);
		} else {
			bigAnchorAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sets the layout height to the banner_height dimension, read from the page's own context and
	 * truncated to whole pixels.
	 */
	private void setBannerHeight(Context context, LinearLayout bannerLay) {
		float height = this.context.getResources().getDimension(R.dimen.banner_height);
		ViewGroup.LayoutParams params = bannerLay.getLayoutParams();
		params.height = (int) height;
		bannerLay.setLayoutParams(params);
	}

	/**
	 * A fixed 160 dp, converted to pixels by Utils.dip2px, used for the game column pager.
	 */
	private void setDefaultBannerHeight(Context context, LinearLayout bannerLay) {
		float height = Utils.dip2px(this.context, 160.0F);
		ViewGroup.LayoutParams params = bannerLay.getLayoutParams();
		params.height = (int) height;
		bannerLay.setLayoutParams(params);
	}

	/**
	 * Does nothing when the list is empty, so an earlier header stays in place. Otherwise the old
	 * header is removed before a new banner layout is inflated and added, so repeated calls never
	 * stack headers; bannerView is shared with showGameColumns, so either call replaces the
	 * other's header.
	 */
	public void showBanners(Context context, final List<Banner> banners) {
		if (!ListUtils.isEmpty(banners)) {
			if (bannerView != null) {
				gridView.removeHeaderView(bannerView);
			}
			bannerView = LayoutInflater.from(context).inflate(R.layout.banner, null);
			gridView.addHeaderView(bannerView);
			ConvenientBanner cb = (ConvenientBanner) bannerView.findViewById(R.id.convenientBanner);
			setBannerHeight(context, cb);
			// A single banner gets no page dots and no looping; two or more banners loop and show
			// dots.
			if (banners.size() == 1) {
				cb.setPointViewVisible(false);
				cb.setCanLoop(false);
			} else {
				cb.setPointViewVisible(true);
				cb.setCanLoop(true);
			}
			cb.setPages(new HolderCreator() {
				@Override
				public Object createHolder() {
					return newHolder();
				}

				public BannerImageHolder newHolder() {
					return new BannerImageHolder();
				}
			}, banners).setPageIndicator(new int[] { R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused })
					.startTurning(3000L).setOnItemClickListener(new OnBannerClickListener() {
						// Logs an analytics event for every click, then branches on the banner
						// type: "room" opens the live room with a one-item id list, "adv" opens
						// WebActivity with the banner's link and content as the url and title
						// extras, and any other type does nothing beyond the event.
						@Override
						public void onBannerClick(int position) {
							MobclickAgent.onEvent(context, "home_round_click");
							Banner banner = banners.get(position);
							if ("room".equals(banners.get(position).getType())) {
								ArrayList<String> rooms = new ArrayList<String>();
								rooms.add(banners.get(position).getRoom_id());
								LiveActivity.startRoomList(ColumnPage.this.context, banner.getRoom_id(), rooms);
							} else if ("adv".equals(banners.get(position).getType())) {
								Intent intent = new Intent(context, WebActivity.class);
								intent.putExtra("url", banners.get(position).getLink_address());
								intent.putExtra("title", banners.get(position).getContent());
								context.startActivity(intent);
							}
						}
					});
		}
	}

	/**
	 * Unlike showBanners, this runs for any list, including an empty one, and always rebuilds the
	 * header; columns are cut into pages of eight, one ConvenientBanner page each.
	 */
	public void showGameColumns(Context context, final List<GameColumn> gameColumns) {
		if (bannerView != null) {
			gridView.removeHeaderView(bannerView);
		}
		bannerView = LayoutInflater.from(context).inflate(R.layout.banner, null);
		gridView.addHeaderView(bannerView);
		ConvenientBanner cb = (ConvenientBanner) bannerView.findViewById(R.id.convenientBanner);
		setDefaultBannerHeight(context, cb);

		// Group the columns into pages of eight
		Map<Integer, List<GameColumn>> gameColumnTypeMaps = new HashMap<Integer, List<GameColumn>>();
		for (int i = 0; i < gameColumns.size(); i++) {
			// Integer division gives the page number: items 0 to 7 land on page 0 and 8 to 15 on
			// page 1, so 19 columns give pages of 8, 8 and 3.
			int position = i / 8;
			List<GameColumn> tempColumns;
			// A new list is made when the page has none yet; put runs on every pass, which only
			// re-stores the same list for a page that already exists.
			if (ListUtils.isEmpty(gameColumnTypeMaps.get(position))) {
				tempColumns = new ArrayList<GameColumn>();
			} else {
				tempColumns = gameColumnTypeMaps.get(position);
			}
			tempColumns.add(gameColumns.get(i));
			gameColumnTypeMaps.put(position, tempColumns);
		}

		List<List<GameColumn>> gameColumnType = new ArrayList<List<GameColumn>>();
		// Reading keys 0 to size-1 in order works because the first loop fills page numbers
		// without gaps.
		for (int i = 0; i < gameColumnTypeMaps.size(); i++) {
			gameColumnType.add(gameColumnTypeMaps.get(i));
		}

		// One page turns off looping and dots; an empty input gives zero pages and takes the
		// looping branch.
		if (gameColumnTypeMaps.size() == 1) {
			cb.setPointViewVisible(false);
			cb.setCanLoop(false);
		} else {
			cb.setPointViewVisible(true);
			cb.setCanLoop(true);
		}
		cb.setPages(new HolderCreator() {
			@Override
			public Object createHolder() {
				return newHolder();
			}

			// Each holder gets the full column list; the page slice arrives in bindView.
			public GameColumnPageHolder newHolder() {
				return new GameColumnPageHolder(gameColumns);
			}
		}, gameColumnType).setPageIndicator(new int[] { R.drawable.pager_indicator_nor, R.drawable.pager_indicator_sel });
	}

	/**
	 * The grid's position counts header cells, so it is shifted by one full header row before it
	 * indexes rooms, and the same shifted value goes to whichever activity opens.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Skip the header row, which spans all columns
		if (gridView.getHeaderViewCount() > 0 && displayMode == 1) {
			// In mode 1 the header row takes two cells, so a tap on the first room arrives as 2
			// and becomes 0; in mode 2 the row is one cell wide.
			position -= 2;
		} else if (gridView.getHeaderViewCount() > 0 && displayMode == 2) {
			position -= 1;
		}

		// The stored "live" preference, default 2, picks the screen: 1 opens LiveGroupActivity
		// with the room list, the id list and the position in a Bundle, 2 opens LiveActivity at
		// the tapped room's id, and other values open nothing.
		int roomType = PrefStore.getInstance(context).getInt("live", 2);
		if (roomType == 1) {
			List<String> roomIds = new ArrayList<String>();
			List<Room> list = new ArrayList<Room>();
			// Both lists are built in the order of rooms, so position lines up with roomIds and
			// with the copied room list.
			for (Room room : rooms) {
				roomIds.add(room.getId());
				list.add(room);
			}

			Intent intent = new Intent(context, LiveGroupActivity.class);
			Bundle bundle = new Bundle();
			// The casts hold because both lists were created as ArrayList, which is Serializable
			// as putSerializable requires.
			bundle.putSerializable("roomlist", (ArrayList<Room>) list);
			bundle.putSerializable("list", (ArrayList<String>) roomIds);
			bundle.putInt("position", position);
			intent.putExtras(bundle);
			context.startActivity(intent);
		} else if (roomType == 2) {
			ArrayList<String> roomIds = new ArrayList<String>();
			for (Room room : rooms) {
				roomIds.add(room.getId());
			}
			LiveActivity.startRoomWithRooms(context, rooms.get(position).getId(), roomIds, rooms);
		}

	}

	/**
	 * Forwards to the pull-to-refresh view found in initViews, which the constructor has already
	 * run.
	 */
	public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener2 listener) {
		refreshView.setOnRefreshListener(listener);
	}

	public PullToRefreshAdapterViewBase getRefreshView() {
		return this.refreshView;
	}

	public void resetPage() {
		this.page = 1;
	}

	public void nextPage() {
		page++;
	}

	/**
	 * No bound is checked, so calling this more often than nextPage takes page to 0 or below.
	 */
	public void previousPage() {
		page--;
	}
	
    /**
     * These only change visibility; the loading bar and tips view come from the root layout.
     */
    public void hideLoading() {
    	loadingBar.setVisibility(View.GONE);
    }
    
    public void showTips() {
    	tipsView.setVisibility(View.VISIBLE);
    }
    
    public void hideTips() {
    	tipsView.setVisibility(View.GONE);
    }

	/**
	 * An inner class, not a static one, because bindView reads the page's imageBaseUrl.
	 */
	public class BannerImageHolder implements ItemHolder<Banner> {

		private ImageView imageView;

		@Override
		public View createView(Context context) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			return imageView;
		}

		/**
		 * The placeholder is set first so a reused view never shows an earlier banner; the remote
		 * load is skipped when the base URL is empty or when the banner or its small_pic is null,
		 * which leaves the placeholder showing.
		 */
		@Override
		public void bindView(Context context, int position, Banner data) {
			imageView.setImageResource(R.drawable.default_image);
			if (imageBaseUrl.isEmpty() || data == null || data.getSmall_pic() == null) {
				return;
			}
			// The URL is the base prefix joined directly to small_pic, so any path separator must
			// already be in one of them.
			ImageLoader.getInstance().displayImage(imageBaseUrl + data.getSmall_pic(), imageView);
		}
	}

	public class GameColumnPageHolder implements ItemHolder<List<GameColumn>> {
		GridView gridView;
		List<GameColumn> gameColumns;

		public GameColumnPageHolder(List<GameColumn> gameColumns) {
			this.gameColumns = gameColumns;
		}

		/**
		 * Four columns, so a full page of eight game columns fills two rows.
		 */
		@Override
		public View createView(Context context) {
			gridView = new GridView(context);
			gridView.setNumColumns(4);
			return gridView;
		}

		/**
		 * A new adapter replaces the old one on every bind, so a reused page view shows only its
		 * current slice.
		 */
		@Override
		public void bindView(Context context, int position, List<GameColumn> data) {
			GameColumnAdapter gameColumnAdapter = new GameColumnAdapter(ColumnPage.this.context, gameColumns, data);
			gridView.setAdapter(gameColumnAdapter);
		}
	}

	/**
	 * Only context, view, title and index can be set; page starts at 1 and bannerView stays null,
	 * so the first header call adds a header without removing one.
	 */
	public static class Builder {
		private Context context;
		private View view;
		private View bannerView;
		private String title;
		private int index;
		private int page = 1;

		public Builder setContext(Context context) {
			this.context = context;
			return this;
		}

		public Builder setView(View view) {
			this.view = view;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setIndex(int index) {
			this.index = index;
			return this;
		}

		public ColumnPage build() {
			return new ColumnPage(this);
		}
	}

}
