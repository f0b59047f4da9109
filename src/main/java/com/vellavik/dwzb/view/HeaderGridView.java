/*
 * A GridView that shows header views before its items by wrapping every adapter in HeaderAdapter.
 * Each header takes a whole row: one cell holds the header, widened to the grid's inner width, and
 * the other cells of that row hold invisible fillers as tall as the header. Item positions are
 * shifted by headers times columns. Adding or removing headers, and any change in column count,
 * whether set directly or found during measuring, notifies the wrapper so that offset is
 * recomputed.
 */
package com.vellavik.dwzb.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header views above the items. Each header takes a whole row: its first cell holds
 * the header at the grid's full width, the other cells of the row are empty, so item positions
 * start after headers * columns cells.
 */
public class HeaderGridView extends GridView {

	/**
	 * Each header sits in a FullWidthLayout. The list order is the row order.
	 */
	private List<FrameLayout> headers = new ArrayList<FrameLayout>();
	private HeaderAdapter headerAdapter;
	// set by GridView's constructor through setNumColumns, so no initializer here
	private int numColumns;

	public HeaderGridView(Context context) {
		super(context);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * With no adapter yet, setAdapter(null) installs an empty wrapper so the header still appears.
	 */
	public void addHeaderView(View view) {
		FrameLayout holder = new FullWidthLayout(getContext());
		holder.addView(view);
		headers.add(holder);
		if (headerAdapter == null)
			setAdapter(null);
		else
			headerAdapter.notifyDataSetChanged();
	}

	/**
	 * Matches by identity against each holder's child. Returns false and changes nothing when the
	 * view is not a header.
	 */
	public boolean removeHeaderView(View view) {
		for (int i = 0; i < headers.size(); i++) {
			FrameLayout holder = headers.get(i);
			if (holder.getChildAt(0) == view) {
				holder.removeView(view);
				headers.remove(i);
				if (headerAdapter != null)
					headerAdapter.notifyDataSetChanged();
				return true;
			}
		}
		return false;
	}

	public int getHeaderViewCount() {
		return headers.size();
	}

	/**
	 * The number of header cells depends on the column count, so the wrapper must recount.
	 */
	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		this.numColumns = numColumns;
		if (headerAdapter != null)
			headerAdapter.notifyDataSetChanged();
	}

	/**
	 * An auto-fit column count is only known after measuring. A change shifts every item position,
	 * so the wrapper is notified.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int before = columnCount();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerAdapter != null && columnCount() != before)
			headerAdapter.notifyDataSetChanged();
	}

	/**
	 * Values of zero or less, such as an auto-fit count not yet worked out, are treated as one
	 * column.
	 */
	private int columnCount() {
		int columns = getNumColumns();
		return columns > 0 ? columns : 1;
	}

	/**
	 * Unhooks the previous wrapper from its adapter so it stops relaying changes, then always
	 * wraps the new one, even when it is null.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		if (headerAdapter != null)
			headerAdapter.setWrapped(null);
		headerAdapter = new HeaderAdapter();
		headerAdapter.setWrapped(adapter);
		super.setAdapter(headerAdapter);
	}

	/**
	 * Measures its header at the grid's full inner width, whatever width the cell offers.
	 */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// A grid 720px wide with 10px padding on each side gives 700px, overriding the
			// narrower cell width offered.
			int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
					- HeaderGridView.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/**
	 * Fills the rest of a header row, as tall as the header.
	 */
	private static class RowFiller extends View {
		private View header;

		/**
		 * Invisible, so it takes space but draws nothing.
		 */
		RowFiller(Context context, View header) {
			super(context);
			this.header = header;
			setVisibility(View.INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Copies the header's measured height so the row's cells line up.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
		}
	}

	private class HeaderAdapter extends BaseAdapter implements WrapperListAdapter {
		private ListAdapter wrapped;
		/**
		 * Relays the wrapped adapter's changes to the grid as this wrapper's own.
		 */
		private DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		void setWrapped(ListAdapter adapter) {
			if (wrapped != null)
				wrapped.unregisterDataSetObserver(observer);
			wrapped = adapter;
			if (wrapped != null)
				wrapped.registerDataSetObserver(observer);
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return wrapped;
		}

		/**
		 * With 2 headers and 3 columns this is 6, so wrapped item 0 sits at grid position 6.
		 */
		private int headerCells() {
			return headers.size() * columnCount();
		}

		@Override
		public int getCount() {
			return headerCells() + (wrapped == null ? 0 : wrapped.getCount());
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			// Header and filler cells can never be selected or clicked.
			return position >= headerCells() && wrapped.isEnabled(position - headerCells());
		}

		@Override
		public Object getItem(int position) {
			return position < headerCells() ? null : wrapped.getItem(position - headerCells());
		}

		@Override
		public long getItemId(int position) {
			return position < headerCells() ? -1 : wrapped.getItemId(position - headerCells());
		}

		@Override
		public boolean hasStableIds() {
			return wrapped != null && wrapped.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			// IGNORE keeps header and filler views out of the grid's recycler, so a convertView
			// passed to the wrapped adapter is always one of its own views.
			return position < headerCells() ? AdapterView.ITEM_VIEW_TYPE_IGNORE
					: wrapped.getItemViewType(position - headerCells());
		}

		@Override
		public int getViewTypeCount() {
			// At least one type is always reported, as the grid requires, even with no wrapped
			// adapter.
			return wrapped == null ? 1 : wrapped.getViewTypeCount();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < headerCells()) {
				// With 3 columns, position 3 returns header 1 itself and positions 4 and 5 get
				// fillers for that row. A new filler is made each time, since fillers are never
				// recycled.
				FrameLayout header = headers.get(position / columnCount());
				if (position % columnCount() == 0)
					return header;
				return new RowFiller(getContext(), header);
			}
			return wrapped.getView(position - headerCells(), convertView, parent);
		}
	}
}
