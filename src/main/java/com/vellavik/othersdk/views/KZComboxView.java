/*
 * A combo box for choosing an account name: a header inflated from a layout holds an editable name
 * field, a type icon and an arrow, and tapping the whole view toggles a popup list built from the
 * same string array. The array stored by setItems is shared by the list adapter and the click
 * handlers, so list positions index straight into it. Choosing a row writes its text into the
 * field, reports it through the listener and closes the popup. Tapping a row's delete image only
 * forwards that row's string to the listener, which is expected to call setItems again. After
 * construction, any edit of the name field calls the listener's HideCodeLayout, so
 * setKZSDKComboxListener must be called before the field text changes.
 */
package com.vellavik.othersdk.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.vellavik.othersdk.utils.KZSDKResourceReader;

public class KZComboxView extends LinearLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private LayoutInflater mInflater;
	private ViewFlipper mFlipper;
	private ImageView mArrow;
	private ListView mListView;
	private KZComboxItemAdapter mAdapter = null;
	private String[] mItems;
	private String mIndex;
	private PopupWindow mPopupWin;
	/**
	 * Whether the popup is open; onClick sets it and the dismiss listener clears it, so a tap
	 * outside that closes the popup lets the next tap open it again.
	 */
	private Boolean mShowing;
	private ImageView mAccountType;
	private KZComboxViewListener mListener;
	private EditText mAccountName;
	private String[] abAccount;
	TextWatcher watcher;

	public KZComboxView(Context context, String[] item) {
		super(context);
		// Calls HideCodeLayout on every text change, whether it comes from typing or from setText
		// in ItemChanged or setItems.
		watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.d("TextWatcher", "onTextChanged==" + s);
				mListener.HideCodeLayout();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		abAccount = item;

		this.mInflater = LayoutInflater.from(this.getContext());
		View view = mInflater.inflate(KZSDKResourceReader.getLayoutId(
				getContext(), "kz_combox_title"), null);
		mArrow = (ImageView) view.findViewById(KZSDKResourceReader.getId(
				context, "kz_combox_right_arrow"));
		mAccountType = (ImageView) view.findViewById(KZSDKResourceReader
				.getId(context, "kz_combox_title_type"));
		mAccountName = (EditText) view.findViewById(KZSDKResourceReader.getId(
				context, "kz_combox_account_name"));
		// The inflated header fills this layout in both directions, so a tap anywhere on it
		// reaches onClick.
		this.addView(view, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		this.mShowing = false;
		// The list and adapter must exist before setItems runs, because setItems notifies the
		// adapter.
		this.createComboxList();
		this.setOnClickListener(this);
		setItems(abAccount);
		// The watcher is attached only after setItems has put the first name into the field, so
		// that initial setText does not reach mListener, which is still null here.
		mAccountName.addTextChangedListener(watcher);

	}

	public void setUserType(String index) {
		this.mIndex = index;
	}

	/**
	 * Scales the two header icons by f; for example f = 1.5 makes the type icon 90 high by 93 wide
	 * and the arrow 30 high by 52 wide, since 35 * 1.5 = 52.5 is truncated.
	 */
	public void setMetric(float f) {
		ViewGroup.LayoutParams pr = mAccountType.getLayoutParams();
		pr.height = (int) (f * 60);
		pr.width = (int) (f * 62);
		mAccountType.setLayoutParams(pr);

		ViewGroup.LayoutParams ar = mArrow.getLayoutParams();
		ar.height = (int) (f * 20);
		ar.width = (int) (f * 35);
		mArrow.setLayoutParams(ar);
		Log.d("kzcomboxview", "setmetric:" + f);

	}

	/**
	 * Built once in the constructor; the same flipper becomes the content of every popup that
	 * showDropdownList creates.
	 */
	private void createComboxList() {
		// create a viewflipper in popupwindow
		this.mFlipper = new ViewFlipper(getContext());
		// create a linear layout in viewflipper
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// create a listview in the linear layout
		mListView = new ListView(getContext());
		mListView.setVerticalScrollBarEnabled(true);
		mListView.setFadingEdgeLength(0);
		mListView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		mAdapter = new KZComboxItemAdapter(getContext());
		mListView.setAdapter(mAdapter);
		mListView.setFocusable(true);
		mListView.setOnItemClickListener(this);
		layout.addView(mListView);

		this.mFlipper.addView(layout);
	}

	/**
	 * A null array becomes an empty one, so getCount and onItemClick never see null. With items,
	 * the arrow shows and the first name goes into the field; with none, the arrow is hidden and
	 * any open popup closes, but the field keeps its old text.
	 */
	public void setItems(String[] item) {
		mItems = item;
		if (mItems == null) {
			mItems = new String[0];
		}

		if (mItems != null && mItems.length > 0) {
			mArrow.setVisibility(View.VISIBLE);
			mAccountName.setText(mItems[0]);
		} else {
			mArrow.setVisibility(View.GONE);
			showDropdownList(false);
		}

		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	public void setAccountType(String strPath) {
	}

	/**
	 * Each show builds a new popup as wide as this view is at that moment, dropped straight below
	 * it. Hiding only dismisses the most recently created popup, and only if it is still showing.
	 */
	public void showDropdownList(boolean show) {
		if (show) {
			mPopupWin = new PopupWindow(mFlipper, getWidth(),
					LayoutParams.WRAP_CONTENT);
			mPopupWin.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
			mPopupWin.setOutsideTouchable(true);
			mPopupWin.setFocusable(true);
			mPopupWin.setTouchable(true);
			mArrow.setSelected(true);

			mPopupWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
				public void onDismiss() {
					mShowing = false;
				}
			});
			mPopupWin.showAsDropDown(this, 0, 0);

		} else {
			mArrow.setSelected(false);
			if (mPopupWin != null && mPopupWin.isShowing())
				mPopupWin.dismiss();
		}
	}

	public void setKZSDKComboxListener(KZComboxViewListener listener) {
		mListener = listener;
	}

	public interface KZComboxViewListener {
		public void ItemChanged(String item);

		public void OtherLogon();

		public void DeleteAccount(String item);

		public void HideCodeLayout();
	}

	public void onClick(View v) {
		Log.d("combox", "onclick");
		// Only a tap on the header itself toggles the popup.
		if (v == this) {
			boolean toshow = !mShowing;
			this.showDropdownList(toshow);
			mShowing = toshow;
		} else if (v.getId() == mListView.getId()) {
			Log.d("Combox", "Onclick listview");
		}
	}

	public String getItemText() {
		return mAccountName.getEditableText().toString();
	}

	/**
	 * Applies the first name through ItemChanged, so the listener is told, but only when there are
	 * at least two names; with exactly one, setItems has already filled the field without
	 * notifying anyone.
	 */
	public void selectDefaultItem() {
		if (mItems != null && mItems.length > 1) {
			ItemChanged(mItems[0]);
		}
	}

	/**
	 * setText fires the watcher first, so HideCodeLayout runs before the listener's ItemChanged.
	 */
	public void ItemChanged(String str) {
		this.mAccountName.setText(str);
		if (mListener != null) {
			mListener.ItemChanged(str);
		}
	}

	/**
	 * pos indexes mItems directly, because the adapter's row count is mItems.length.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		this.ItemChanged(mItems[pos]);
		this.showDropdownList(false);
	}

	/* Adapter For List View */
	private class KZComboxItemAdapter extends BaseAdapter {

		public KZComboxItemAdapter(Context context) {
			super();
		}

		public int getCount() {
			return (mItems != null) ? mItems.length : 0;
		}

		/**
		 * Rows are read from mItems by position, so nothing here uses the returned item.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			KZComboxItemHolder holder;
			View view = convertView;

			// A recycled row keeps its holder in the view tag, so the layout is inflated and
			// searched only for new rows.
			if (view == null) {
				view = mInflater.inflate(KZSDKResourceReader.getLayoutId(getContext(), "kz_combox_item"), null);
				holder = new KZComboxItemHolder();
				holder.mCaption = (TextView) view.findViewById(KZSDKResourceReader.getId(getContext(), "kz_combox_item_caption"));
				holder.mDeleteImg = (ImageView) view.findViewById(KZSDKResourceReader.getId(getContext(), "kz_combox_item_delete_image"));
				view.setTag(holder);
			} else {
				holder = (KZComboxItemHolder) view.getTag();
			}

			if (holder != null) {
				holder.mCaption.setText(mItems[position]);
			}
			holder.mDeleteImg.setVisibility(View.VISIBLE);
			// A fresh listener is set on each bind, so a recycled row reports the name at its
			// current position, not the one it first showed.
			holder.mDeleteImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null)
						mListener.DeleteAccount(mItems[position]);
				}
			});
			return view;
		}
	}

	private class KZComboxItemHolder {
		TextView mCaption;
		ImageView mDeleteImg;
	}

}
