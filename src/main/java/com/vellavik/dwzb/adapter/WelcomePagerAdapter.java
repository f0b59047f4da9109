/*
 * Supplies one WelComeFragment per image id to a pager, passing each fragment its image, the
 * activity, its position and the total count. The page count is taken from the array length once,
 * in the constructor.
 */
package com.vellavik.dwzb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vellavik.dwzb.activity.WelComeActivity;
import com.vellavik.dwzb.fragment.WelComeFragment;

public class WelcomePagerAdapter extends FragmentPagerAdapter {
	protected int[] imageIds = null;
	private int pageCount = 0;
	private int initialCount = 0;

	private WelComeActivity activity;

	public WelcomePagerAdapter(FragmentManager fm, int[] images, WelComeActivity act) {
		super(fm);
		imageIds = images;
		// images has to be non-null; its length fixes the number of pages.
		pageCount = imageIds.length;
		initialCount = initialCount;

		activity = act;
	}

	@Override
	public Fragment getItem(int position) {
		// With the count equal to the array length, the modulo maps each position to itself.
		return WelComeFragment.newInstance(imageIds[position % imageIds.length], activity, position, imageIds.length);
	}

	@Override
	public int getCount() {
		return pageCount;
	}
}
