/*
 * Builds the control panel that opens over a landscape live room and mirrors the room fragment
 * held in activity.currentFragment. Views are bound once in onCreate. Each show() copies danmaku
 * visibility, follow state, stream quality, room title and sun count from the fragment into the
 * panel, and onStop writes the follow state back to the fragment's own button. onClick sends each
 * control to the fragment or the activity, usually dismissing the panel and sometimes opening
 * another dialog. Sun gifts go through LandscapeGiftTask, which calls the server off the main
 * thread, then updates the counter and asks the fragment to refresh its own count.
 */
package com.vellavik.dwzb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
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
import com.vellavik.dwzb.net.ApiClient;
import com.vellavik.dwzb.model.GiftTokenModel;
import com.vellavik.dwzb.model.ResultModel;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 横屏直播操作面板Dialog
 * 
 */
public class LandscapeLiveDialog extends Dialog implements View.OnClickListener {
	/**
	 * The rest of this class reads state from activity.currentFragment, so that fragment must
	 * be set before the dialog is shown.
	 */
	private LiveGroupActivity activity;
	private ShareBoardlistener shareCallback;
	InputMethodManager inputMethodManager;// 软键盘
	private EditText inputEdit;
	private TextView nameView,sendButton;
	private Button followButton;
	/**
	 * Holds a decimal integer as text; the sun button parses it with Integer.parseInt before
	 * deciding whether to send.
	 */
	public TextView sunCountView;
	private ImageButton danmaButton,definitionButton,setButton,shareButton,rankButton,sunButton,backButton,giftButton;
	private RelativeLayout rootView;
	/**
	 * Uses the plain dialog theme on the activity; the view fields stay null until the first
	 * show() runs onCreate.
	 */
	protected LandscapeLiveDialog(LiveGroupActivity activity) {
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
	 * Every control shares this dialog's single click listener. The counter is seeded from
	 * App.user without a login check, so App.user must be set before the first show.
	 */
	private void initViews() {
		inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		rootView=(RelativeLayout)findViewById(R.id.rootview);
		rootView.setOnClickListener(this);
		inputEdit = (EditText) findViewById(R.id.edit_input);
		nameView=(TextView)findViewById(R.id.name);
		sendButton=(TextView)findViewById(R.id.bt_send);
		sendButton.setOnClickListener(this);
		danmaButton=(ImageButton)findViewById(R.id.danma);
		danmaButton.setOnClickListener(this);
		followButton=(Button)findViewById(R.id.follow);
		followButton.setOnClickListener(this);
		definitionButton=(ImageButton)findViewById(R.id.definition);
		definitionButton.setOnClickListener(this);
		setButton=(ImageButton)findViewById(R.id.set);
		setButton.setOnClickListener(this);
		shareButton=(ImageButton)findViewById(R.id.share);
		shareButton.setOnClickListener(this);
		rankButton=(ImageButton)findViewById(R.id.bt_rank);
		rankButton.setOnClickListener(this);
		sunButton=(ImageButton)findViewById(R.id.bt_sun);
		sunButton.setOnClickListener(this);
		sunCountView=(TextView)findViewById(R.id.suncount);
		sunCountView.setText(""+App.user.getSun_num());
		backButton=(ImageButton)findViewById(R.id.back);
		backButton.setOnClickListener(this);
		giftButton=(ImageButton)findViewById(R.id.bt_gift);
		giftButton.setOnClickListener(this);
	}

	@Override
	public void show() {
		// super.show() must come first, because on the first call it runs onCreate and the view
		// fields used below are null until then.
		super.show();
		// The danmaku button is selected when comments are hidden, so a selected button means
		// danmaku is off.
		if (activity.currentFragment.getDanmakuView().isShown()) {
			  danmaButton.setSelected(false);
		}else{
			 danmaButton.setSelected(true);
		}
		// A gone follow button on the fragment means the anchor is already followed, and the panel
		// marks that as selected.
		if (activity.currentFragment.followButton.getVisibility() == View.GONE) {
			followButton.setSelected(true);
		}else{
			followButton.setSelected(false);
		}
		// Quality codes h, hh and hhh each pick an icon; any other value keeps the icon set on an
		// earlier show.
		if("h".equals(activity.currentFragment.quality)){
			  definitionButton.setImageResource(R.drawable.definition_h);
		}else if("hh".equals(activity.currentFragment.quality)){
			 definitionButton.setImageResource(R.drawable.definition_hh);
		}else if("hhh".equals(activity.currentFragment.quality)){
			definitionButton.setImageResource(R.drawable.definition_hhh);
		}
		nameView.setText(activity.currentFragment.room.getTitle());
		if (Constant.isLogin()) {
			sunCountView.setText(""+App.user.getSun_num());
		}else{
			// Guests see a derived balance instead of App.user's count: foregroundCount 3 minus
			// guest sun 1 shows 2.
			int sunNum=App.foregroundCount-Constant.getGuestSun();
			sunCountView.setText(""+sunNum);
		}
	}
	

	@Override
	protected void onStop() {
		// onStop runs on each dismiss. It pushes the panel's follow selection back to the
		// fragment's button and sets the matching label text.
		super.onStop();
		if (activity.currentFragment.followButton!=null) {
			if (followButton.isSelected()) {
				activity.currentFragment.followButton.setVisibility(View.GONE);
				activity.currentFragment.followButton.setText("取消关注");
			}else{
				activity.currentFragment.followButton.setVisibility(View.VISIBLE);
				activity.currentFragment.followButton.setText("关注");
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Leaving the panel with Back also asks the activity to return to portrait.
		dismiss();
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.follow:
			MobclickAgent.onEvent(this.getContext(), "Live_Room_Follow_Click");
			if (Constant.isLogin()) {
				if (!followButton.isSelected()) {
					activity.currentFragment.followAnchor();
				}
			}else {
				activity.showLoginDialog();
			}
			break;
		case R.id.rootview:
			// Tapping the root layout closes the panel. The keyboard is hidden first only when the
			// window's soft input mode is still 0, the unspecified default.
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			if (lp.softInputMode==0) {
				inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
			}
			dismiss();
			break;
		case R.id.bt_send:
			if (Constant.isLogin()) {
				// Blank or whitespace-only input is ignored and the panel stays open. Otherwise
				// the trimmed text goes to the fragment, the keyboard is hidden and the field is
				// cleared before the panel is dismissed.
				if (inputEdit.getText().toString().trim().length()>0) {
					activity.currentFragment.sendChatMessage(inputEdit.getText().toString().trim());
					//立即隐藏软键盘
					inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
					inputEdit.setText("");
					dismiss();
				}
			}else {
				activity.showLoginDialog();
			}
			break;
		case R.id.back:
			dismiss();
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case R.id.share:
			dismiss();
			MobclickAgent.onEvent(this.getContext(), "Live_Room_Share_Click");
			SHARE_MEDIA.getDefaultPlatform();
			// shareAction配置分享面板
			new ShareAction(activity).setDisplayList(SHARE_MEDIA.SINA,SHARE_MEDIA.QQ,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QZONE).setShareboardclickCallback(shareCallback).open();
			break;
		case R.id.set:
			// The follow-up dialog is shown before this panel is dismissed.
			new LandscapeMoreDialog(activity).show();
			dismiss();
			break;
		case R.id.definition:
			new LiveDefinitionDialog(activity).show();
			dismiss();
			break;
		case R.id.danma:
			// Toggles the fragment's danmaku view and keeps the inverted selection rule used in
			// show().
			if (activity.currentFragment.getDanmakuView().isShown()) {
				  activity.currentFragment.getDanmakuView().hide();
				  danmaButton.setSelected(true);
			}else{
				 activity.currentFragment.getDanmakuView().show();
				 danmaButton.setSelected(false);
			}
			break;
			case R.id.bt_sun:
				// Logged-in users send only when their balance is positive and get no prompt
				// otherwise. Guests with a positive derived balance may also send, and guests at
				// zero or below are asked to log in.
				if (Constant.isLogin()) {
					if (Integer.parseInt(sunCountView.getText().toString())>0) {
						new LandscapeGiftTask().execute();
					}
				}else{
					if (Integer.parseInt(sunCountView.getText().toString())>0) {
						new LandscapeGiftTask().execute();
					}else{
						activity.showLoginDialog();
					}
				}
				break;
			case R.id.bt_gift:
				dismiss();
				if (Constant.isLogin()) {
					activity.showGiftBagDialog();
				}else {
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
	
	/**
	 * Sends one sun gift to the current room's anchor. doInBackground returns null on any
	 * exception, and onPostExecute applies the outcome on the UI thread.
	 */
	class LandscapeGiftTask extends AsyncTask<Void, Void, ResultModel<GiftTokenModel>>{
		@Override
		protected ResultModel<GiftTokenModel> doInBackground(Void... params) {
			ResultModel<GiftTokenModel> result=null;
			try{
				result=ApiClient.sendGift(""+activity.currentFragment.room.getId(), "0", "1", ""+activity.currentFragment.room.getAnchor_obj().getId());
			}catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(ResultModel<GiftTokenModel> result) {
			super.onPostExecute(result);
			// Code 200 means success. A null result shows nothing, and any other code shows the
			// server's message.
			if (result!=null&&result.getErrorCode()==200) {
				if (Constant.isLogin()) {
					App.user.setSun_num(result.getResult().getUser().getSun_num());
					sunCountView.setText(""+result.getResult().getUser().getSun_num());
				}else {
					// Guests spend from a local counter: with foregroundCount 3 and guest sun 1, a
					// success raises guest sun to 2 and the counter shows 1.
					Constant.setGuestSun(Constant.getGuestSun()+1);
					int total=App.foregroundCount-Constant.getGuestSun();
					sunCountView.setText(""+total);
				}
				// After either kind of success, the fragment refreshes its own sun display.
				activity.currentFragment.fetchSunCount();
			}else if(result!=null){
				CommonUtil.alert(result.getErrorMessage());
			}
		}

	}

}
