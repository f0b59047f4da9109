/*
 * Shows four fixed drawables in a swipeable ViewPager through WelcomePagerAdapter. The adapter
 * receives the support fragment manager and this activity.
 */
package com.vellavik.dwzb.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.jalbetec.live.R;
import com.vellavik.dwzb.App;
import com.vellavik.dwzb.adapter.WelcomePagerAdapter;

public class WelComeActivity extends FragmentActivity {

	ViewPager viewPager;
	WelcomePagerAdapter pagerAdapter;
	Context welcomeContext;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		welcomeContext = this;
		pagerAdapter = new WelcomePagerAdapter(getSupportFragmentManager() , 
				new int[]{R.drawable.anchor_f_1, R.drawable.anchor_f_2, R.drawable.anchor_f_3, R.drawable.anchor_f_4}, 
				this);
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Each time this screen starts, it registers itself as App.currentActivity, so code that
		// reads that field sees this screen.
		App.currentActivity = this;
	}
}
