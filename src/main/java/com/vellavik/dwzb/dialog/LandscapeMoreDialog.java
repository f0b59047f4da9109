/*
 * Shows a fullscreen translucent panel over the live room with a brightness bar, a volume bar and
 * a report button. Each show() loads the current system brightness and music volume into the bars
 * and hides the fragment's overlayView if it is visible. onStop makes the overlay visible again
 * only if it is still invisible. The brightness bar writes the system setting and the window
 * brightness together, the volume bar sets the music stream directly, and the report button
 * dismisses the panel and asks the activity for its rank dialog.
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
public class LandscapeMoreDialog extends Dialog implements View.OnClickListener {
	public LiveGroupActivity activity;
	LinearLayout rootView;
	SeekBar lightSeekBar, soundSeekBar;
	ImageButton reportButton;
	public AudioManager audioManager;
	private int maxVolume, currentVolume;

	public LandscapeMoreDialog(LiveGroupActivity context) {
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
		audioManager = (AudioManager) activity
				.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The bar's range is the music stream's own maximum, so bar progress equals the stream's
		// volume index.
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
				// After the volume is set, the bar is reset to the level the stream actually
				// reports, so the bar follows the device's value.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						progress, 0);
				currentVolume = audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				soundSeekBar.setProgress(currentVolume);
			}
		});
	}

	@Override
	public void show() {
		// super.show() runs onCreate the first time, so the seek bars and audioManager exist only
		// after it.
		super.show();
		lightSeekBar.setProgress(getBrightness());
		currentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		soundSeekBar.setProgress(currentVolume);
		if (activity.currentFragment.overlayView.getVisibility() == View.VISIBLE) {
			activity.currentFragment.overlayView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (activity.currentFragment.overlayView.getVisibility() == View.INVISIBLE) {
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
		// If the setting cannot be read, the method returns 255.
		int brightness = 255;
		try {
			brightness = Settings.System.getInt(
					activity.getContentResolver(),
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
			// Window brightness takes 0 to 1, so the stored value is read back and scaled: 128
			// gives about 0.50. A value of 0 fails the check and leaves the window brightness as
			// it was.
			int tmpInt = getBrightness();
			WindowManager.LayoutParams wl = getWindow().getAttributes();
			float tmpFloat = (float) tmpInt / 255;
			if (tmpFloat > 0 && tmpFloat <= 1) {
				wl.screenBrightness = tmpFloat;
			}
			getWindow().setAttributes(wl);
		} catch (Exception e) {
			// If any step fails, the error is printed and the remaining steps are skipped.
			e.printStackTrace();
		}
	}
}
