/*
 * Builds the control panel for a live room in portrait, using the same layout and the same
 * fragment-mirroring flow as the landscape panel. Each show() copies danmaku visibility, follow
 * state, stream quality and sun count from activity.currentFragment into the controls. onStop
 * copies the follow selection back to the fragment's button when that button exists. Clicks go to
 * the fragment or the activity, the settings and definition controls open the portrait dialogs,
 * and guests are sent to the login dialog for the follow, chat, sun and gift actions.
 */
package com.vellavik.dwzb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.common.util.Constant;
import com.jalbetec.live.R;
import com.vellavik.dwzb.App;
import com.vellavik.dwzb.activity.LiveGroupActivity;
import com.vellavik.dwzb.model.GiftTokenModel;
import com.vellavik.dwzb.model.ResultModel;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 直播操作面板Dialog
 * 
 */
public class PortraitLiveDialog extends Dialog implements View.OnClickListener {
	private LiveGroupActivity activity;
	private ShareBoardlistener shareCallback;
	InputMethodManager inputMethodManager;// 软键盘
	private EditText inputEdit;
	private TextView nameView, sendButton;
	private Button followButton;
	/**
	 * Holds a decimal integer as text, which the sun button parses before starting the gift task.
	 */
	public TextView sunCountView;
	private ImageButton danmaButton, definitionButton, setButton,
			shareButton, rankButton, sunButton, backButton, giftButton;
	private RelativeLayout rootView;

	/**
	 * The view fields stay null until the first show() runs onCreate.
	 */
	protected PortraitLiveDialog(LiveGroupActivity activity) {
		super(activity);
		this.activity = activity;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_liveland);
		initViews();
	}

	/**
	 * Every control shares this dialog's click listener, and the counter is seeded from App.user.
	 */
	private void initViews() {
		inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		rootView = (RelativeLayout) findViewById(R.id.rootview);
		rootView.setOnClickListener(this);
		inputEdit = (EditText) findViewById(R.id.edit_input);
		nameView = (TextView) findViewById(R.id.name);
		sendButton = (TextView) findViewById(R.id.bt_send);
		sendButton.setOnClickListener(this);
		danmaButton = (ImageButton) findViewById(R.id.danma);
		danmaButton.setOnClickListener(this);
		followButton = (Button) findViewById(R.id.follow);
		followButton.setOnClickListener(this);
		definitionButton = (ImageButton) findViewById(R.id.definition);
		definitionButton.setOnClickListener(this);
		setButton = (ImageButton) findViewById(R.id.set);
		setButton.setOnClickListener(this);
		shareButton = (ImageButton) findViewById(R.id.share);
		shareButton.setOnClickListener(this);
		rankButton = (ImageButton) findViewById(R.id.bt_rank);
		rankButton.setOnClickListener(this);
		sunButton = (ImageButton) findViewById(R.id.bt_sun);
		sunButton.setOnClickListener(this);
		sunCountView = (TextView) findViewById(R.id.suncount);
		sunCountView.setText("" + App.user.getSun_num());
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		giftButton = (ImageButton) findViewById(R.id.bt_gift);
		giftButton.setOnClickListener(this);
	}

	@Override
	public void show() {
		// Must run first so that onCreate has bound the views on the first show.
		super.show();
		// A selected danmaku button means the comments are hidden.
		if (activity.currentFragment.getDanmakuView().isShown()) {
			danmaButton.setSelected(false);
		} else {
			danmaButton.setSelected(true);
		}
		// The follow state is read only when the fragment has a follow button; a gone button
		// counts as already followed.
		if (activity.currentFragment.followButton != null) {
			if (activity.currentFragment.followButton.getVisibility() == View.GONE) {
				followButton.setSelected(true);
			} else {
				followButton.setSelected(false);
			}
		}
		// An unknown quality code keeps the previous icon.
		if ("h".equals(activity.currentFragment.quality)) {
			definitionButton.setImageResource(R.drawable.definition_h);
		} else if ("hh".equals(activity.currentFragment.quality)) {
			definitionButton.setImageResource(R.drawable.definition_hh);
		} else if ("hhh".equals(activity.currentFragment.quality)) {
			definitionButton.setImageResource(R.drawable.definition_hhh);
		}
		// Guests see a fixed count text instead of a balance.
		if (Constant.isLogin()) {
			sunCountView.setText("" + App.user.getSun_num());
		} else {
			sunCountView.setText("5");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Runs on each dismiss. Unlike the landscape panel, it changes only the button's
		// visibility, not its label.
		if (activity.currentFragment.followButton != null) {
			if (followButton.isSelected()) {
				activity.currentFragment.followButton.setVisibility(View.GONE);
			} else {
				activity.currentFragment.followButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onBackPressed() {
		dismiss();
		// Back also requests portrait orientation.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.follow:
			MobclickAgent.onEvent(this.getContext(),
					"Live_Room_Follow_Click");
			if (Constant.isLogin()) {
				if (!followButton.isSelected()) {
					activity.currentFragment.followAnchor();
				}
			} else {
				activity.showLoginDialog();
			}
			break;
		// Tapping the root layout only dismisses the panel; the keyboard is not hidden here.
		case R.id.rootview:
			dismiss();
			break;
		case R.id.bt_send:
			if (Constant.isLogin()) {
				// Whitespace-only input is ignored and the panel stays open.
				if (inputEdit.getText().toString().trim().length() > 0) {
					activity.currentFragment.sendChatMessage(inputEdit.getText().toString()
							.trim());
					// 立即隐藏软键盘
					inputMethodManager.hideSoftInputFromWindow(
							inputEdit.getWindowToken(), 0);
					inputEdit.setText("");
					dismiss();
				}
			} else {
				activity.showLoginDialog();
			}
			break;
		case R.id.back:
			dismiss();
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case R.id.share:
			dismiss();
			MobclickAgent.onEvent(this.getContext(),
					"Live_Room_Share_Click");
			// shareAction配置分享面板
			new ShareAction(activity).setDisplayList(SHARE_MEDIA.SINA,
					SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN,
					SHARE_MEDIA.WEIXIN_CIRCLE)
					.setShareboardclickCallback(shareCallback).open();
			break;
		case R.id.set:
			// The next dialog is shown before this panel is dismissed.
			new PortraitMoreDialog(activity).show();
			dismiss();
			break;
		case R.id.definition:
			new LiveDefinitionDialogV2(activity).show();
			dismiss();
			break;
		case R.id.danma:
			// Toggles the fragment's danmaku view and flips the button selection to match.
			if (activity.currentFragment.getDanmakuView().isShown()) {
				activity.currentFragment.getDanmakuView().hide();
				danmaButton.setSelected(true);
			} else {
				activity.currentFragment.getDanmakuView().show();
				danmaButton.setSelected(false);
			}
			break;
		case R.id.bt_sun:
			// Only logged-in users whose parsed count is positive start the task; guests are sent
			// to the login dialog.
			if (Constant.isLogin()) {
				if (Integer.parseInt(sunCountView.getText().toString()) > 0) {
					new PortraitGiftTask().execute();
				}
			} else {
				activity.showLoginDialog();
			}
			break;
		case R.id.bt_gift:
			dismiss();
			if (Constant.isLogin()) {
				activity.showGiftBagDialog();
			} else {
				activity.showLoginDialog();
			}
			break;
		case R.id.bt_rank:
			activity.showVipDialog();
			dismiss();
			break;
		default:
			break;
		}
	}

	class PortraitGiftTask extends
			AsyncTask<Void, Void, ResultModel<GiftTokenModel>> {
		@Override
		protected ResultModel<GiftTokenModel> doInBackground(Void... params) {
			ResultModel<GiftTokenModel> result = null;
			return result;
		}

		@Override
		protected void onPostExecute(ResultModel<GiftTokenModel> result) {
			super.onPostExecute(result);
			// A null result shows nothing. Code 200 stores the returned sun count in App.user and
			// displays it, and any other code shows the server's message.
			if (result != null && result.getErrorCode() == 200) {
				App.user.setSun_num(result.getResult().getUser().getSun_num());
				sunCountView.setText("" + App.user.getSun_num());
			} else if (result != null) {
				CommonUtil.alert(result.getErrorMessage());
			}
		}

	}

}
