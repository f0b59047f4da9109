/*
 * Wraps each subclass layout inside a shared root that holds a title bar, its shadow and a content
 * frame. onCreate builds that root before the subclass calls setContentView, then posts onPostInit
 * to run after the current main-thread message and onDelayedInit to run 100 ms later. Subclasses
 * override these hooks and onMessage, and use the title, loading and toast helpers.
 */
package com.vellavik.dwzb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.jalbetec.live.R;
import com.vellavik.dwzb.view.TitleBar;

public abstract class BaseActivity extends FragmentActivity implements
		OnClickListener {

	private final String tag = BaseActivity.class.getSimpleName();
	
	private TitleBar titleBar;
	private View titleShadow;
	private FrameLayout contentFrame;
	private LoadingDialog loadingDialog;
	
	private View rootView;
	/**
	 * Main-looper handler that forwards every message to onMessage, so messages sent from any
	 * thread reach subclasses on the main thread.
	 */
	public Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			onMessage(msg);
		}
		
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();
		// Posting defers onPostInit until onCreate has returned, including the subclass's part of
		// it.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				onPostInit();
			}
		});
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				onDelayedInit();
			}
		}, 100);
	}
	
	public void onDelayedInit() {
	}
	
	public void onPostInit() {
	}
	
	public void onMessage(Message msg) {
	}

	/**
	 * Relies on initTitleBar having run in onCreate; calling it before super.onCreate would find
	 * contentFrame null. The layout goes into the frame, and the whole root becomes the window
	 * content.
	 */
	public void setContentView(@LayoutRes int layoutResID) {
		contentFrame.removeAllViews();
		contentFrame.addView(LayoutInflater.from(this).inflate(layoutResID,
				null));
		setContentView(rootView);
	}

	private void initTitleBar() {
		loadingDialog = new LoadingDialog(this).startAnimation();
		rootView = LayoutInflater.from(this).inflate(R.layout.activity_base_root, null);
		titleBar = (TitleBar)rootView.findViewById(R.id.titlebar);
		titleShadow = rootView.findViewById(R.id.titlebar_shadow);
		contentFrame = (FrameLayout)rootView.findViewById(R.id.content);
		titleBar.getBack().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Gives the same back behavior as the listener set in initTitleBar, for subclasses that
		// route clicks here.
		if(v == titleBar.getBack()) {
			goBack();
		}
	}
	
	@SuppressWarnings({ "hiding", "unchecked" })
	protected <T extends View> T findViewOf(int id) {
		// Searches the whole root, title bar included; the cast is unchecked, so a wrong type
		// fails at the caller's assignment.
		return (T) rootView.findViewById(id);
	}
	
	public void setTitleText(String text) {
		titleBar.setTitle(text);
	}
	
	public void hideTitleBar() {
		titleBar.setVisibility(View.GONE);
		titleShadow.setVisibility(View.GONE);
	}
	
	public void hideTitleShadow() {
		titleShadow.setVisibility(View.GONE);
	}
	
	protected void goBack() {
		finish();
	}
	
	public void showLoading() {
		loadingDialog.show();
	}
	
	public void hideLoading() {
		loadingDialog.dismissDialog();
	}
	
	public void showToast(final String text) {
		// Posts to the UI thread, so it can be called from callbacks running on other threads.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				 Toast.makeText(getBaseContext(), text, Toast.LENGTH_LONG).show();
			}
		});
	}

	public void startPage(Class def) {
		Intent intent = new Intent(this, def);
		startActivity(intent);
	}
}
