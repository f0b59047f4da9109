/*
 * Bottom dialog with a row of dots and one action button for a three-step link flow: state 1, 2 or
 * 3, as noted on the state field. While a request or link is active, the dots animate. A DotTicker
 * thread sleeps 600 ms per loop and posts a counting Message to tickHandler, which redraws the
 * dots on the handler's thread according to the current state. A ticker keeps going only while
 * running is true and it is still the instance held in ticker, so start(), setMode() and reset()
 * steer it by replacing that field or clearing the flag. The view fields are set in initViews(),
 * so they are null until it has run.
 */
package com.vellavik.dwzb.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalbetec.live.R;

public class ConferenceDialog extends BaseDialog {

	View overlayView;
	View conferenceLayout;
	LinearLayout dotLayout;
	Button actionButton;

	/**
	 * Volatile so the ticker thread sees a replacement at once; a DotTicker that no longer equals
	 * this field stops looping, so after its next wake-up only the newest ticker posts.
	 */
	private volatile DotTicker ticker;
	public int state = 1;// 1为发起连线，2为请求连麦，3为连麦
	/**
	 * 自定义handler
	 */
	private Handler tickHandler = new Handler() {
		// Runs on the thread whose Looper the handler was bound to when the dialog was built, so
		// dot updates from DotTicker happen there. msg.arg1 is the ticker's count; states 2 and 3
		// turn it into a frame and any other state ignores the message.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int arg1 = msg.arg1;
			if (state == 2) {
				// Six-frame cycle where ticks 0 to 4 switch children 0 to 4 to conference_dot1 one
				// by one and tick 5 resets them all. Example: tick 13 gives 13 % 6 = 1, so child 1
				// changes. Needs at least five children in dotLayout.
				int turnIndex = arg1 % 6;
				if (turnIndex >= 0 && turnIndex < 5) {
					dotLayout.getChildAt(turnIndex).setBackgroundDrawable(
							getDotDrawable(R.drawable.conference_dot1));
				} else {
					resetDots();
				}
			} else if (state == 3) {
				// Two-frame blink: even ticks select pattern 0 and odd ticks pattern 1 in
				// updateDots().
				int turnIndex = arg1 % 2;
				updateDots(turnIndex);
			}
		}
	};

	/**
	 * Loop flag for DotTicker; start() and setMode(2 or 3) set it, while reset(), setMode(1),
	 * dismiss() and detaching clear it.
	 */
	public boolean running = true;

	public ConferenceDialog(Context context) {
		super(context, R.style.BottomDialog);
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_conference;
	}

	@Override
	public void initViews() {
		overlayView = findView(R.id.content);
		conferenceLayout = findView(R.id.conference_layout);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) conferenceLayout.getLayoutParams();
		// Forces the panel to the full screen width in pixels, whatever width the layout gives it.
		lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
		conferenceLayout.setLayoutParams(lp);

		dotLayout = (LinearLayout) findView(R.id.dot_layout);
		// A tap on the content view dismisses the dialog, which also clears running through
		// dismiss().
		overlayView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		actionButton = (Button) findView(R.id.button);
	}

	/**
	 * Stores the state and sets the matching button text; a value other than 1, 2 or 3 is stored
	 * but leaves the text as it was.
	 */
	private ConferenceDialog setButtonLabel(int state0) {
		this.state = state0;
		if (this.state == 1) {
			actionButton.setText("发起连线");
		} else if (this.state == 2) {
			actionButton.setText("请求连麦...");
		} else if (this.state == 3) {
			actionButton.setText("正在连麦");
		}
		return this;
	}

	/**
	 * Enters state 2 with a fresh ticker; an earlier ticker, if any, exits once it wakes and sees
	 * the field replaced. The first dot changes 600 ms later.
	 */
	public ConferenceDialog start() {
		this.running = true;
		ticker = new DotTicker();
		ticker.start();
		setButtonLabel(2);
		return this;
	}

	/**
	 * Setting state 1 first means a tick still in flight is ignored by tickHandler, so resetDots()
	 * leaves all dots in the conference_dot2 look.
	 */
	public ConferenceDialog reset() {
		setButtonLabel(1);
		this.running = false;
		resetDots();
		return this;
	}

	public ConferenceDialog setActionClickListener(
			View.OnClickListener onClickListener) {
		actionButton.setOnClickListener(onClickListener);
		return this;
	}

	/**
	 * Like setButtonLabel() but also drives the ticker: 1 stops it, while 2 or 3 start a new one
	 * that supersedes the old. For any other value, the state is stored, text and running stay as
	 * they were, and a new ticker still starts if running was already true.
	 */
	public ConferenceDialog setMode(int s) {
		state = s;
		if (state == 1) {
			actionButton.setText("发起连线");
			this.running = false;
		} else if (state == 2) {
			actionButton.setText("请求连麦...");
			this.running = true;
		} else if (state == 3) {
			actionButton.setText("正在连麦");
			this.running = true;
		}
		if (this.running) {
			ticker = new DotTicker();
			ticker.start();
		}
		return this;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		this.running = false;
		Log.i("Gmw", "dismiss=");
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.running = false;
	}

	public Drawable getDotDrawable(int resId) {
		return getContext().getResources().getDrawable(resId);
	}

	/**
	 * Gives every child the conference_dot2 drawable, the look the state 2 cycle starts from.
	 */
	public void resetDots() {
		for (int i = 0; i < dotLayout.getChildCount(); i++) {
			dotLayout.getChildAt(i).setBackgroundDrawable(
					getDotDrawable(R.drawable.conference_dot2));
		}
	}

	/**
	 * Pattern 0 gives even-index children conference_dot2 and odd ones conference_dot1; pattern 1
	 * swaps them, so alternating calls make neighbours blink in turn. Any other value changes
	 * nothing.
	 */
	public void updateDots(int turnIndex) {
		if (turnIndex == 0) {
			for (int i = 0; i < dotLayout.getChildCount(); i++) {
				if (i % 2 == 0) {
					dotLayout.getChildAt(i).setBackgroundDrawable(
							getDotDrawable(R.drawable.conference_dot2));
				} else {
					dotLayout.getChildAt(i).setBackgroundDrawable(
							getDotDrawable(R.drawable.conference_dot1));
				}
			}

		} else if (turnIndex == 1) {
			for (int i = 0; i < dotLayout.getChildCount(); i++) {
				if (i % 2 == 0) {
					dotLayout.getChildAt(i).setBackgroundDrawable(
							getDotDrawable(R.drawable.conference_dot1));
				} else {
					dotLayout.getChildAt(i).setBackgroundDrawable(
							getDotDrawable(R.drawable.conference_dot2));
				}
			}
		}
	}

	/**
	 * Counts ticks for tickHandler: tick starts at 0 and rises by one per posted message.
	 */
	class DotTicker extends Thread {
		public int tick = 0;

		@Override
		public void run() {
			super.run();
			while (running && ticker == this) {
				try {
					// Sleeps before sending, so the first update comes 600 ms after start. An
					// interrupt is logged and the loop goes on while running is true and this
					// is still the current ticker.
					Thread.sleep(600);
					// The ticker may have been replaced during the sleep; breaking here keeps two
					// threads from posting interleaved counts.
					if (ticker != this) {
						break;
					}
					Message message = new Message();
					message.what = 1;
					message.arg1 = tick;
					tickHandler.sendMessage(message);
					tick++;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
