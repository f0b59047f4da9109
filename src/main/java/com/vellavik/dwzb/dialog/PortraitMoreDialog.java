/*
 * Presents the portrait settings panel as a fullscreen translucent dialog built from the same
 * layout and logic as the landscape settings panel. show() fills the brightness and volume bars
 * from the current system values and hides the room fragment's overlayView, and onStop restores
 * the overlay if it is still invisible. Dragging the brightness bar stores the value as the system
 * setting and applies it to this window. Dragging the volume bar sets the music stream, and the
 * report button dismisses the panel before the activity opens its rank dialog.
 */
package com.vellavik.dwzb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.jalbetec.live.R;
import com.vellavik.dwzb.activity.LiveGroupActivity;

/**
 * 更多Dialog（亮度、音量、举报）
 */
public class PortraitMoreDialog extends Dialog implements View.OnClickListener {
	public LiveGroupActivity activity;
	LinearLayout rootView;
	SeekBar lightSeekBar, soundSeekBar;
	ImageButton reportButton;
	public AudioManager audioManager;
	private int maxVolume, currentVolume;

	public PortraitMoreDialog(LiveGroupActivity context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		activity = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_land_more);
		initViews();
	}

	private void initViews() {
		rootView = (LinearLayout) findViewById(R.id.rootview);
		rootView.setOnClickListener(this);
		reportButton = (ImageButton) findViewById(R.id.bt_report);
		reportButton.setOnClickListener(this);
		lightSeekBar = (SeekBar) findViewById(R.id.lightseekbar);
		lightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				setBrightness(progress);
			}
		});
		soundSeekBar = (SeekBar) findViewById(R.id.soundseekbar);
		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Capping the bar at the stream maximum lets progress be used directly as the volume
		// index.
		soundSeekBar.setMax(maxVolume);
		soundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// After the volume is written, the bar is synced to the volume the stream reports,
				// in case the device stored a different level.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				currentVolume = audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				soundSeekBar.setProgress(currentVolume);
			}
		});
	}

	@Override
	public void show() {
		// The bars exist only after super.show() has run onCreate on first use.
		super.show();
		lightSeekBar.setProgress(getBrightness());
		currentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		soundSeekBar.setProgress(currentVolume);
		if (activity.currentFragment.overlayView.getVisibility()==View.VISIBLE) {
			activity.currentFragment.overlayView.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (activity.currentFragment.overlayView.getVisibility()==View.INVISIBLE) {
			activity.currentFragment.overlayView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rootview:
			dismiss();
			break;
		case R.id.bt_report:
			dismiss();
			activity.showRankDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 获得当前屏幕亮度值 0--255
	 */
	private int getBrightness() {
		// If the read fails, the method falls back to full brightness, 255.
		int brightness = 255;
		try {
			brightness = Settings.System.getInt(activity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
		}
		return brightness;
	}

	/**
	 * 设置值当前屏幕亮度值 0--255
	 */
	private void setBrightness(int brightness) {
		try {
			Settings.System.putInt(activity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, brightness);
			// The setting is read back and divided by 255 for the window: 64 gives about 0.25. A
			// result of 0 is outside the accepted range, so the window keeps its earlier
			// brightness.
			int tmpInt = getBrightness();
			WindowManager.LayoutParams wl = this.getWindow().getAttributes();
			float tmpFloat = (float) tmpInt / 255;
			if (tmpFloat > 0 && tmpFloat <= 1) {
				wl.screenBrightness = tmpFloat;
			}
			this.getWindow().setAttributes(wl);
		} catch (Exception e) {
			// If any step fails, the error is printed and the rest of the update is skipped.
			e.printStackTrace();
		}
	}

}
