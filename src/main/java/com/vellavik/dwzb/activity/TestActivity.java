/*
 * A test settings screen whose three radio groups mirror integer codes kept in PrefStore under the
 * keys network, video and live. The codes are read at startup with defaults 3, 3 and 2, and each
 * change is written back. The screen also animates a tip label. A background thread posts message
 * 101 every 250 ms, and onMessage cycles the label's text colour on each one. A layout listener
 * drives an endless two-axis bounce of the label across the content view. onDestroy stops both
 * through the running flag and tipsAnimator.
 */
package com.vellavik.dwzb.activity;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalbetec.live.R;
import com.vellavik.dwzb.util.PrefStore;

/**
 * @desc 测试页面
 */
public class TestActivity extends BaseActivity {

	View contentView;

	RadioGroup networkGroup;
	RadioGroup videoGroup;
	RadioGroup liveGroup;

	RadioButton networkDirect;
	RadioButton networkTelecom;
	RadioButton networkPublic;

	RadioButton videoSmooth;
	RadioButton videoHigh;
	RadioButton videoAuto;

	RadioButton liveOld;
	RadioButton liveNew;

	TextView tipsView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_test);
		setTitleText("测试设置");
		contentView = findViewOf(R.id.content);
		networkGroup = (RadioGroup) findViewById(R.id.network_rg);
		videoGroup = (RadioGroup) findViewById(R.id.video_rg);
		liveGroup = (RadioGroup) findViewById(R.id.live);

		networkDirect = (RadioButton) findViewById(R.id.network_d);
		networkTelecom = (RadioButton) findViewById(R.id.network_t);
		networkPublic = (RadioButton) findViewById(R.id.network_p);

		videoSmooth = (RadioButton) findViewById(R.id.video_s);
		videoHigh = (RadioButton) findViewById(R.id.video_h);
		videoAuto = (RadioButton) findViewById(R.id.video_a);

		liveOld = (RadioButton) findViewById(R.id.live_old);
		liveNew = (RadioButton) findViewById(R.id.live_new);
		
		tipsView = (TextView) findViewById(R.id.tips);

		// Network and video codes run from 1 to 3 and live codes from 1 to 2. A stored value
		// outside those ranges checks no button, so that group starts with nothing selected.
		int network = PrefStore.getInstance(this).getInt("network", 3);
		int video = PrefStore.getInstance(this).getInt("video", 3);
		int live = PrefStore.getInstance(this).getInt("live", 2);

		if (network == 1) {
			networkDirect.setChecked(true);
		} else if (network == 2) {
			networkTelecom.setChecked(true);
		} else if (network == 3) {
			networkPublic.setChecked(true);
		}

		if (video == 1) {
			videoSmooth.setChecked(true);
		} else if (video == 2) {
			videoHigh.setChecked(true);
		} else if (video == 3) {
			videoAuto.setChecked(true);
		}

		if (live == 1) {
			liveOld.setChecked(true);
		} else if (live == 2) {
			liveNew.setChecked(true);
		}

		// The listeners are attached only after the initial setChecked calls, so restoring the
		// saved state does not trigger writes. From here on, each user change maps the checked id
		// back to its code and stores it.
		networkGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int id) {
				if (id == R.id.network_d) {
					PrefStore.getInstance(TestActivity.this).putInt("network", 1);
				} else if (id == R.id.network_t) {
					PrefStore.getInstance(TestActivity.this).putInt("network", 2);
				} else if (id == R.id.network_p) {
					PrefStore.getInstance(TestActivity.this).putInt("network", 3);
				}
			}
		});
		videoGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int id) {
				if (id == R.id.video_s) {
					PrefStore.getInstance(TestActivity.this).putInt("video", 1);
				} else if (id == R.id.video_h) {
					PrefStore.getInstance(TestActivity.this).putInt("video", 2);
				} else if (id == R.id.video_a) {
					PrefStore.getInstance(TestActivity.this).putInt("video", 3);
				}
			}
		});
		liveGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int id) {
				if (id == R.id.live_old) {
					PrefStore.getInstance(TestActivity.this).putInt("live", 1);
				} else if (id == R.id.live_new) {
					PrefStore.getInstance(TestActivity.this).putInt("live", 2);
				}
			}
		});

		// Cycles the tip colour every 250 ms until the activity is destroyed
		new Thread(new Runnable() {
			@Override
			public void run() {
				// running is checked before each send. Once onDestroy clears it, the loop ends
				// within roughly one 250 ms sleep.
				while (running) {
					try {
						handler.sendEmptyMessage(101);
						Thread.sleep(250);
					} catch (InterruptedException e) {
					}
				}
			}
		}).start();
		
		ValueAnimator rotationAnim = ValueAnimator.ofInt(0, 360);
		rotationAnim.setInterpolator(new LinearInterpolator());
		rotationAnim.setRepeatMode(ValueAnimator.RESTART);
		rotationAnim.setRepeatCount(Integer.MAX_VALUE);
		rotationAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int value = (Integer) valueAnimator.getAnimatedValue();
				tipsView.setRotation(value);
			}
		});
		
		// This fires on every layout pass, not once. Each time it re-measures the free space and
		// builds a new AnimatorSet, cancelling the previous set first so two sets never drive the
		// translation together.
		tipsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
			@Override
			public void onGlobalLayout() {
				// The travel range is the room left inside contentView. For example, a content
				// view 1080 pixels wide and a tip 300 pixels wide give maxTranslationX 780. A tip
				// larger than the content gives a negative range, and the sweep runs in the
				// negative direction.
				maxTranslationX = contentView.getMeasuredWidth() - tipsView.getMeasuredWidth();
				maxTranslationY = contentView.getMeasuredHeight() - tipsView.getMeasuredHeight();
				
				if (tipsAnimator != null) {
					tipsAnimator.cancel();
				}
				AnimatorSet animatorSet = new AnimatorSet();
				tipsAnimator = animatorSet;

				
				ValueAnimator translationXAnim = ValueAnimator.ofInt(0, maxTranslationX);
				translationXAnim.setInterpolator(new LinearInterpolator());
				translationXAnim.setRepeatMode(ValueAnimator.REVERSE);
				translationXAnim.setRepeatCount(ValueAnimator.INFINITE);
				translationXAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator valueAnimator) {
						int value = (Integer) valueAnimator.getAnimatedValue();
						tipsView.setTranslationX(value);
					}
				});
				translationXAnim.setDuration(3000);
				
				ValueAnimator translationYAnim = ValueAnimator.ofInt(0, maxTranslationY);
				translationYAnim.setInterpolator(new LinearInterpolator());
				translationYAnim.setRepeatMode(ValueAnimator.REVERSE);
				translationYAnim.setRepeatCount(ValueAnimator.INFINITE);
				translationYAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator valueAnimator) {
						int value = (Integer) valueAnimator.getAnimatedValue();
						tipsView.setTranslationY(value);
					}
				});
				// Y takes 6300 ms while X takes 3000 ms, so the two reversing sweeps drift out of
				// step. The label therefore traces a shifting zig-zag rather than repeating one
				// diagonal.
				translationYAnim.setDuration(6300);
				
				animatorSet.play(translationXAnim).with(translationYAnim);
				animatorSet.start();
			}
		});

	}

	int maxTranslationX;
	int maxTranslationY;

	AnimatorSet tipsAnimator;

	/**
	 * colorIndex only ever grows. The modulo in onMessage maps it onto the eight entries of
	 * tipColors.
	 */
	int colorIndex = 0;
	String[] tipColors = new String[]{
			"#ff0000", 
			"#ff9900",
			"#00ff00",
			"#00ffff",
			"#4a86e8",
			"#0000ff",
			"#9900ff",
			"#ff00ff"
	};
	
	@Override
	public void onMessage(Message msg) {
		super.onMessage(msg);
		if(msg.what == 101) {
			// For example, colorIndex 9 with eight colours gives index 1, the second entry. After
			// that colour is applied, the counter moves on to 10.
			int index = colorIndex % tipColors.length;
			tipsView.setTextColor(Color.parseColor(tipColors[index]));
			++ colorIndex;
		}
	}

	boolean running = true;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing running ends the colour thread's loop. Cancelling tipsAnimator stops the
		// infinite translation animators, which would otherwise keep updating the label after the
		// activity is gone.
		running = false;
		if (tipsAnimator != null) {
			tipsAnimator.cancel();
		}
	}
}
