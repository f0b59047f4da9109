package com.vellavik.dwzb.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over ready-made page views (emoji pages, gift grid pages, gift category pages). A page's
 * title is its tag when the tag is text, as the gift dialogs tag each category page.
 */
public class EmojiPagerAdapter extends PagerAdapter {

	public List<View> views;

	public EmojiPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		Object tag = views.get(position).getTag();
		return tag instanceof CharSequence ? (CharSequence) tag : null;
	}
}
