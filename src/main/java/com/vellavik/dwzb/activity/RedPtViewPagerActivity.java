/*
 * Hosts a send page and a history page in a ViewPager, with two text tabs kept in step with the
 * pager. The room id, anchor id and activity-room flag come from the launching intent. They are
 * pushed into the fragments through setters before the adapter is attached. Tab clicks move the
 * pager, and page changes call selectTab, so both paths end in the same highlight logic.
 */
package com.vellavik.dwzb.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jalbetec.live.R;
import com.vellavik.dwzb.fragment.HistoryRedPtPageFragment;
import com.vellavik.dwzb.fragment.SendRedPtPageFragment;

/**
 * 直播间红包：发红包、红包记录两页
 */
public class RedPtViewPagerActivity extends FragmentActivity implements View.OnClickListener {

	private ViewPager viewPager;
	private TextView[] tabs;
	private Fragment[] pages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rvp_fragment_container);

		String roomId = getIntent().getStringExtra("roomId");
		String anchorId = getIntent().getStringExtra("anchor_id");

		SendRedPtPageFragment sendPage = SendRedPtPageFragment.newInstance(null);
		sendPage.setRoomId(roomId);
		sendPage.setAnchorId(anchorId);
		// 活动房间(is_activity_room 1)不显示提示
		sendPage.setSendMode(getIntent().getIntExtra("is_activity_room", 0));
		HistoryRedPtPageFragment historyPage = HistoryRedPtPageFragment.newInstance(null);
		historyPage.setAnchorId(anchorId);
		// Array order fixes the tab mapping: index 0 is the send page and index 1 the history
		// page, matching the setCurrentItem calls in onClick.
		pages = new Fragment[]{sendPage, historyPage};

		findViewById(R.id.back_iv).setOnClickListener(this);
		tabs = new TextView[]{(TextView) findViewById(R.id.rvp_tab_send), (TextView) findViewById(R.id.rvp_tab_history)};
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}

		viewPager = (ViewPager) findViewById(R.id.rvp_pager);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pages[position];
			}

			@Override
			public int getCount() {
				return pages.length;
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// The page-change listener is not called for the initial page, so the first tab is
		// highlighted by hand.
		selectTab(0);
	}

	/**
	 * Marks the tab at index as selected with the accent colour and resets every other tab, so
	 * exactly one tab looks active for a valid index.
	 */
	private void selectTab(int index) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
			tabs[i].setTextColor(getResources().getColor(i == index ? R.color.colorDw : R.color.colorTextBlack));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.rvp_tab_send:
			viewPager.setCurrentItem(0);
			break;
		case R.id.rvp_tab_history:
			viewPager.setCurrentItem(1);
			break;
		}
	}
}
