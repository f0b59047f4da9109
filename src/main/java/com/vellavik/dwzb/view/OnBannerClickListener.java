package com.vellavik.dwzb.view;

/**
 * Tap on a banner page; position is the index in the banner's data list.
 */
public interface OnBannerClickListener {
	void onBannerClick(int position);
}
