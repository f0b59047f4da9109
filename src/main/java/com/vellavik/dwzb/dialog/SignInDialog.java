/*
 * Shows a translucent sign-in card for the anchor of the current live room, with the anchor's
 * avatar and nickname, the user's intimacy level and progress, and a sign-in button. The content
 * is drawn first from the Room passed in and the cached identity, then redrawn when loadRoom
 * fetches the room and identity again. Signing in calls HttpApi.signIn, stores the returned
 * identity in Constant.identity, swaps the button for the signed-in text and notifies the
 * OnSignInListener. Opening hides the room fragment's overlay and chat views, and onStop restores
 * them. Closing first slides the panel out through toggleSignInPanel, whose end callback calls
 * cancel again to reach Dialog.cancel.
 */
package com.vellavik.dwzb.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.common.util.Constant;
import com.jalbetec.live.R;
import com.vellavik.dwzb.activity.LiveGroupActivity;
import com.vellavik.dwzb.bean.Anchor;
import com.vellavik.dwzb.bean.Identity;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.bean.Intimacy;
import com.vellavik.dwzb.bean.Live;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.ImageLoader2;
import com.vellavik.dwzb.util.ImageOptions;
import com.vellavik.dwzb.util.SpanFactory;
import com.vellavik.dwzb.view.CircleImageView;

public class SignInDialog extends Dialog implements android.view.View.OnClickListener{

	private SignInDialog selfRef;
	private View rootView;
	private View closeView;
	private Button signInTextButton;
	private Button signInImageButton;
	private CircleImageView headImage;
	private TextView nicknameText;
	
	private ImageView intimacyIcon;
	private TextView intimacyNextText;
	private ProgressBar intimacyProgress;
	private View intimacyPanel;
	
	private TextView noFollowText;
	
	private View clickCloseView;
	private View panelView;
	
	private Anchor anchor;
	private Room room;
	private LiveGroupActivity activity;
	
	/**
	 * room must be non-null: its anchor is read right away and its id is used by loadRoom.
	 */
	public SignInDialog(LiveGroupActivity context,Room room) {
		super(context,android.R.style.Theme_Translucent_NoTitleBar);
		this.activity = context;
		this.room = room;
		this.anchor = room.getAnchor_obj();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		selfRef = this;
		
		rootView = getLayoutInflater().inflate(R.layout.dialog_signin, null);
		setContentView(rootView);
		
		initViews();
		loadRoom();
	}

	private void initViews() {
		// GONE first so toggleSignInPanel takes its show branch and slides the panel in.
		rootView.setVisibility(View.GONE);
		toggleSignInPanel();

		clickCloseView = (View) findViewById(R.id.click_close);
		panelView = (View) findViewById(R.id.panel);
		
		clickCloseView.setOnClickListener(this);
		// The listener makes the panel consume taps; onClick ignores its id.
		panelView.setOnClickListener(this);
		
		headImage = (CircleImageView) findViewById(R.id.anchor_head_img);
		headImage.setBorderColor(Color.parseColor("#fe4a89"));
		
		closeView = (View) findViewById(R.id.dialog_close);
		closeView.setOnClickListener(this);
		
		nicknameText = (TextView) findViewById(R.id.anchor_nickname);
		
		intimacyIcon = (ImageView) findViewById(R.id.intimacy_icon);
		intimacyNextText = (TextView) findViewById(R.id.intimacy_next_val);
		intimacyProgress = (ProgressBar) findViewById(R.id.intimacy_next_progress);
		noFollowText = (TextView) findViewById(R.id.no_follow_text);
		intimacyPanel = (View) findViewById(R.id.anchor_intimacy_panel);
		
		signInImageButton = (Button) findViewById(R.id.anchor_signin_img);
		signInTextButton = (Button) findViewById(R.id.anchor_signin_text);
		signInImageButton.setOnClickListener(this);
		// Binds from the constructor's room and the cached identity before the network reply
		// arrives.
		bindAnchor();
	}

	private void bindAnchor() {
		if(anchor != null){
			ImageLoader2.displayImage(getContext(), anchor.getSmall_head_url(), headImage,ImageOptions.headOptions);
			nicknameText.setText(anchor.getNickname());
		}
		
		bindIntimacy();
		
		// A today_is_sign of 1 shows the signed-in text instead of the clickable sign-in button.
		if(Constant.getLocalIdentity().getToday_is_sign() == 1){
			signInTextButton.setVisibility(View.VISIBLE);
			signInImageButton.setVisibility(View.GONE);
		}else{
			signInTextButton.setVisibility(View.GONE);
			signInImageButton.setVisibility(View.VISIBLE);
		}
	}

	private void bindIntimacy() {
		Intimacy intimacy = Constant.getLocalIdentity().getIntimacy_obj();
		// Rank 0 or no intimacy object hides the whole intimacy panel and icon.
		if(intimacy != null && intimacy.getIntimacy_rank() != 0){
			intimacyPanel.setVisibility(View.VISIBLE);
			
			intimacyIcon.setVisibility(View.VISIBLE);
			intimacyIcon.setImageBitmap(SpanFactory.getInstance().getIntimacyBitmap(intimacy.getIntimacy_rank(), intimacy.getIntimacy_level_obj().getLevel_name()));
			
			// Remaining points to the next level, floored at 0; e.g. 30 of 120 gives 90.
			long intimacyNext = intimacy.getIntimacy_next_experience() - intimacy.getIntimacy_experience();
			if(intimacyNext < 0){
				intimacyNext = 0;
			}
			Log.i("签到弹窗", "getIntimacy_experience="+intimacy.getIntimacy_experience() + "     getIntimacy_next_experience=" + intimacy.getIntimacy_next_experience());
			intimacyNextText.setText("还差 " + intimacyNext + " 亲密度升级");
			
			float progress = 0;
			// Progress is a percentage of the next-level threshold: 30 / 120 * 100 = 25. Zero or
			// negative experience leaves it at 0.
			if(intimacy.getIntimacy_experience() > 0){
				progress = (float)intimacy.getIntimacy_experience() / (float)intimacy.getIntimacy_next_experience() * 100;
			}
			intimacyProgress.setProgress((int) progress);
		}else{
			intimacyPanel.setVisibility(View.GONE);
			
			intimacyIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public void show() {
		super.show();
		// the room's overlay views stay hidden while the dialog is open
		activity.currentFragment.uiParent.setVisibility(View.GONE);
		activity.currentFragment.chatLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Restores the views hidden in show once the dialog stops.
		activity.currentFragment.uiParent.setVisibility(View.VISIBLE);
		activity.currentFragment.chatLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void cancel() {
		// A visible panel is first slid out; its end callback calls cancel again, which then
		// reaches Dialog.cancel.
		if(rootView.getVisibility() == View.VISIBLE){
			toggleSignInPanel();
		}else{
			super.cancel();
		}
	}

	/**
	 * Optional; invoked only after a successful sign-in.
	 */
	public OnSignInListener signInListener;
	public void setSignInListener(OnSignInListener listener){
		this.signInListener = listener;
	}
	public interface OnSignInListener{
		void onSignedIn();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.click_close:
			cancel();
			break;
		case R.id.dialog_close:
			toggleSignInPanel();
			break;
		case R.id.anchor_signin_img:
			// A logged-out user gets the panel closed and the activity's login dialog instead of a
			// request.
			if(Constant.isLogin()){
				signIn();
			}else{
				cancel();
				activity.showLoginDialog();
			}
			break;
		}
	}

	private void loadRoom(){
		// Failures are ignored, and no loading dialog is shown. On success bindAnchor runs even
		// when no room came back, so the identity-based parts still refresh.
		HttpApi.getLiveRoom("", room.getId(), new ApiCallback<Live>() {
			@Override
			public void onSuccess(Live t) {
				if(t != null){
					Identity identity = t.getIdentity_obj();
					if(identity != null){
						Constant.identity = identity;
					}
					Room room = t.getRoom_obj();
					if(room != null){
						SignInDialog.this.room = room;
						SignInDialog.this.anchor = room.getAnchor_obj();
					}
					bindAnchor();
				}
			}
			@Override
			public void onFailure(int errcode, String errmsg) {}
		});
	}
	
	private void signIn(){
		// There is nothing to sign in to until an anchor is known.
		if(anchor == null){
			return;
		}
		// Disabled to block repeat taps while the request runs; only the failure path enables it
		// again, since success hides it.
		signInImageButton.setEnabled(false);
		final LoadingDialog loadingDialog = new LoadingDialog(activity);
		loadingDialog.show();
		HttpApi.signIn(null, anchor.getId(), null, new ApiCallback<IdentityResult>() {
			@Override
			public void onSuccess(IdentityResult t) {
				loadingDialog.cancel();
				if(t.getIdentity_obj() !=null )
				{
					Constant.identity = t.getIdentity_obj();
					bindIntimacy();
				}
				
				signInTextButton.setVisibility(View.VISIBLE);
				signInImageButton.setVisibility(View.GONE);
				
				// A room without an anchor keeps the previous anchor.
				Room room = t.getRoom_obj();
				if(room != null){
					SignInDialog.this.room = room;
					if(SignInDialog.this.room.getAnchor_obj() != null){
						SignInDialog.this.anchor = SignInDialog.this.room.getAnchor_obj();
					}
				}
				// Reports the reward ticket count from the reply before notifying the listener.
				CommonUtil.alert("恭喜您获得"+t.getReward_ticket()+"点券");
				if(signInListener != null){
					signInListener.onSignedIn();
				}
			}
			
			@Override
			public void onFailure(int errcode, String errmsg) {
				loadingDialog.cancel();
				CommonUtil.alert(errmsg);
				signInImageButton.setEnabled(true);
			}
		});
	}
	
	private void toggleSignInPanel(){
		if(rootView.getVisibility() == View.VISIBLE){
			// The hide branch slides the panel up and out; showing uses the same bottom push-in as
			// opening.
			Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_top_out);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					rootView.setVisibility(View.GONE);
					rootView.clearAnimation();
					selfRef.cancel();
				}
			});
			rootView.startAnimation(animation);
		}else{
			Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_in);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					rootView.clearAnimation();
				}
			});
			
			rootView.setVisibility(View.VISIBLE);
			rootView.startAnimation(animation);
		}
	}
}
