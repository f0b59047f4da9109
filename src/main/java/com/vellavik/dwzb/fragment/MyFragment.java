/*
 * Builds the account screen, filling a once-inflated layout from the shared login identity and
 * server config on every resume. onCreate inflates and binds the views before onCreateView, which
 * hands back that same view. onResume either shows the logged-in user's name, head image, gold,
 * sun count and rank badge, or shows a default head that BlurTask blurs into the back image; each
 * resume then fetches task notice flags. onPause recycles the rank bitmap decoded in onResume. One
 * shared click listener routes taps to other activities and sends guests to the login page for
 * most items.
 */
package com.vellavik.dwzb.fragment;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.util.Constant;
import com.jalbetec.live.R;
import com.vellavik.dwzb.App;
import com.vellavik.dwzb.activity.ForceLoginAcitivty;
import com.vellavik.dwzb.activity.HistoryActivity;
import com.vellavik.dwzb.activity.NoticeActivity;
import com.vellavik.dwzb.activity.PayListActivity;
import com.vellavik.dwzb.activity.PersonActivity;
import com.vellavik.dwzb.activity.RechargeConsumptionRecordActivity;
import com.vellavik.dwzb.activity.SettingActivity;
import com.vellavik.dwzb.activity.TaskActivity;
import com.vellavik.dwzb.activity.WebActivity;
import com.vellavik.dwzb.bean.Identity;
import com.vellavik.dwzb.bean.TaskResult;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.net.api.ApiConfig;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.util.ImageOptions;
import com.vellavik.dwzb.util.Logger;
import com.vellavik.dwzb.view.BlurProcessor;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

public class MyFragment extends Fragment {
	/**
	 * Page name passed to MobclickAgent, so onResume's onPageStart and onPause's onPageEnd report
	 * the same page.
	 */
	private final String tag = "MyFragment";
	private View rootView;
	private ImageView backgroundImage,  headImage, settingButton, editButton, backImage;
	private View personPanel,  historyItem, taskItem, rechargeItem,giftItem, noticeItem, recordItem, settingItem,levelPanel,moneyPanel;
	private TextView nicknameText, levelText, goldText, sunNumText;
	private ImageView sexImage,  noticeImage,addressNoticeImage;
	private ProgressBar levelProgress;
	private ImageView rankImage;
	/**
	 * Decoded from assets in each logged-in onResume and recycled in onPause, so it lives only
	 * while the fragment is resumed.
	 */
	private Bitmap rankBitmap;
	/**
	 * Created in onCreate and used by BlurTask when it runs on the main thread after the
	 * background step.
	 */
	private BlurProcessor blurHelper;

	private final int requestCode = 12345;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = getLayoutInflater(savedInstanceState);
		// Inflated with no parent in onCreate rather than in onCreateView, so initViews can bind
		// views and set listeners before any view is requested.
		rootView = inflater.inflate(R.layout.fragment_my, null, false);

		blurHelper = BlurProcessor.create(getActivity());

		initViews();
	}

	/**
	 * Looks up every view in rootView and attaches the shared clickListener. giftItem gets no
	 * listener here; loadTaskNotice sets its listener once a server response arrives.
	 */
	private void initViews() {
		backgroundImage = (ImageView) rootView.findViewById(R.id.person_bk_img_hden);
		headImage = (ImageView) rootView.findViewById(R.id.person_head_img);
		headImage.setOnClickListener(clickListener);
		noticeImage = (ImageView) rootView.findViewById(R.id.image_notice);
		addressNoticeImage = (ImageView) rootView.findViewById(R.id.image_notice1);

		editButton = (ImageView) rootView.findViewById(R.id.edit_btn);
		editButton.setOnClickListener(clickListener);
		settingButton = (ImageView) rootView.findViewById(R.id.setting_btn);
		settingButton.setOnClickListener(clickListener);
		backImage = (ImageView) rootView.findViewById(R.id.person_back_img);

		nicknameText = (TextView) rootView.findViewById(R.id.person_nickname);

		personPanel = rootView.findViewById(R.id.person_to_person);
		personPanel.setOnClickListener(clickListener);

		historyItem = rootView.findViewById(R.id.imte_1);
		taskItem = rootView.findViewById(R.id.imte_2);
		rechargeItem = rootView.findViewById(R.id.imte_3);
		giftItem = rootView.findViewById(R.id.imte_5);

		historyItem.setOnClickListener(clickListener);
		taskItem.setOnClickListener(clickListener);
		rechargeItem.setOnClickListener(clickListener);

		noticeItem = rootView.findViewById(R.id.person_click_gonggao);
		recordItem = rootView.findViewById(R.id.person_click_jilu);
		settingItem = rootView.findViewById(R.id.person_click_shezhi);

		noticeItem.setOnClickListener(clickListener);
		recordItem.setOnClickListener(clickListener);
		settingItem.setOnClickListener(clickListener);

		levelPanel=(View)rootView.findViewById(R.id.panel_level);
		moneyPanel=(View)rootView.findViewById(R.id.panel_money);
		sexImage = (ImageView) rootView.findViewById(R.id.person_sex);
		levelText = (TextView) rootView.findViewById(R.id.person_level);
		levelProgress = (ProgressBar) rootView.findViewById(R.id.person_level_progress);
		goldText = (TextView) rootView.findViewById(R.id.person_red_jok_money);
		sunNumText = (TextView) rootView.findViewById(R.id.person_sun_num);
		rankImage=(ImageView)rootView.findViewById(R.id.person_rank);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returns the view inflated in onCreate, so the same view and its bindings are reused each
		// time the view is created.
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		Identity mIdentity = Constant.identity;
		// Panels and the rank badge start hidden on each resume and are shown again only for a
		// logged-in user, so a logout between resumes hides them.
		levelPanel.setVisibility(View.GONE);
		moneyPanel.setVisibility(View.GONE);
		rankImage.setVisibility(View.GONE);
		// Both are needed because every image URL is the config's image server prefix followed by
		// the identity's relative head path.
		if (mIdentity != null &&Constant.getServerConfig()!=null) {
			if (Constant.isLogin()) {
				moneyPanel.setVisibility(View.VISIBLE);
				nicknameText.setText(mIdentity.getNickname());
				String bg_url =Constant.getServerConfig().getImg_server()+ mIdentity.getSmall_head_url();
				ImageLoader.getInstance().displayImage(bg_url, headImage, ImageOptions.defaultOptions);

				Logger.log("wzq","bg_url"+bg_url);
				if(!TextUtils.isEmpty(bg_url)){
					try {
						// The back image gets the same head image URL as headImage. Exceptions
						// from the loader are swallowed, so the back image keeps its previous
						// content.
						ImageLoader.getInstance().displayImage(Constant.getServerConfig().getImg_server()+mIdentity.getSmall_head_url(), backImage, ImageOptions.defaultOptions);
					} catch (Exception e) {
					}

				}
				sexImage.setVisibility(View.GONE);
				long gold = mIdentity.getGold();
				// Concatenating with an empty string turns the numeric values into text for
				// setText.
				goldText.setText("" + gold);
				int sun = mIdentity.getSun_num();
				sunNumText.setText("" + sun);
				levelText.setText("LV " + mIdentity.getUser_rank());
				// The rank number picks the asset file; for example, rank 5 loads rank/rank5.png.
				// A missing file yields null, and the badge stays hidden.
				rankBitmap=loadRankBitmap(""+mIdentity.getUser_rank());
				if(rankBitmap!=null){
					rankImage.setImageBitmap(rankBitmap);
					rankImage.setVisibility(View.VISIBLE);
				}


			} else {
				// A client that has an identity but is not logged in gets a blank nickname, the
				// default head, and a blurred copy of that head as the background.
				nicknameText.setText(" ");
				headImage.setImageResource(R.drawable.img_head_def);
				BitmapDrawable drawable=(BitmapDrawable)getResources().getDrawable(R.drawable.img_head_def);
				Bitmap b =drawable.getBitmap();
				new BlurTask(b).execute();
			}
		} else {
			// Takes the same path as a guest when either the identity or the server config is
			// missing.
			nicknameText.setText(" ");
			headImage.setImageResource(R.drawable.img_head_def);
			BitmapDrawable drawable=(BitmapDrawable)getResources().getDrawable(R.drawable.img_head_def);
			Bitmap b =drawable.getBitmap();
			new BlurTask(b).execute();
		}
		// Runs on every resume whether or not a user is logged in.
		loadTaskNotice();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		if(rankBitmap!=null && !rankBitmap.isRecycled()){
			// The image is cleared before recycling so the view never draws a recycled bitmap. The
			// field is then nulled so the next resume decodes a fresh one.
			rankImage.setImageDrawable(null);
			rankBitmap.recycle();
			rankBitmap=null;
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int viewId = view.getId();
			// The settings button and the history item open without a login check. Every other
			// view id falls through to the login gate below.
			if (viewId == R.id.setting_btn){
				MobclickAgent.onEvent(getContext(),"Mine_Setting_Click");
				Intent in = new Intent(getActivity(), SettingActivity.class);
				startActivity(in);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else if (viewId == R.id.imte_1){
				MobclickAgent.onEvent(getContext(),"Mine_History_Click");
				Intent in = new Intent(getActivity(), HistoryActivity.class);
				startActivity(in);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else {
				// A guest who taps any other item goes to the login page and the switch is
				// skipped.
				if (!Constant.isLogin()){
					openLoginPage();
					return;
				}
				switch (viewId) {
				case R.id.person_to_person:
					if (Constant.isLogin()) {
						openPersonPage();
					} else {
						openLoginPage();
					}
					break;

				case R.id.edit_btn:
					if (Constant.isLogin()) {
						openPersonPage();
					} else {
						openLoginPage();
					}
					break;

				case R.id.person_head_img:
					if (Constant.isLogin()) {
						openPersonPage();
					} else {
						openLoginPage();
					}
					break;

				case R.id.imte_3:
					MobclickAgent.onEvent(getContext(),"Mine_Recharge_Click");
					Intent pay=new Intent(getActivity(), PayListActivity.class);
					startActivity(pay);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;

				case R.id.person_click_gonggao:
					MobclickAgent.onEvent(getContext(),"Mine_Message_Click");
					Intent notice=new Intent(getActivity(), NoticeActivity.class);
					startActivity(notice);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;
				case R.id.imte_2:
					MobclickAgent.onEvent(getContext(),"Mine_Task_Click");
					Intent task=new Intent(getActivity(), TaskActivity.class);
					startActivity(task);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;
				case R.id.person_click_jilu:
					MobclickAgent.onEvent(getContext(),"Mine_RecOrCons_Click");
					Intent record = new Intent(getActivity(), RechargeConsumptionRecordActivity.class);
					startActivity(record);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;
				// The settings list item opens the same activity as the settings button but sends
				// no analytics event.
				case R.id.person_click_shezhi:
					Intent setting = new Intent(getActivity(), SettingActivity.class);
					startActivity(setting);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;
				}
			}
		}
	};

	/**
	 * Opens rank/rank<rankId>.png from the app's assets through App.instance and decodes it. On an
	 * IOException the trace is printed and null is returned.
	 */
	private Bitmap loadRankBitmap(String rankId){
		AssetManager am = App.instance.getResources().getAssets() ;
		Bitmap rankBitmap=null;
		InputStream inputStream =null;
		try {
			String file="rank/rank"+rankId+".png";
			inputStream = am.open(file);
			rankBitmap=BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rankBitmap;
	}

	// Blurs the given bitmap into the background image view
	private class BlurTask extends AsyncTask{
		/**
		 * The source bitmap for the blur, here the default head drawable's bitmap.
		 */
		private Bitmap bitmap;
		public BlurTask(Bitmap bitmap){
			this.bitmap=bitmap;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// Passes the bitmap through unchanged. The blur itself happens in onPostExecute on the
			// main thread.
			if(bitmap!=null){
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			// Blurs the stored bitmap and shows the result in backImage. Any exception from the
			// blur is logged, and the back image is left unchanged.
			if(bitmap!=null){
				try {
					Logger.debug("高斯模糊　背景bitmapview_back_head --------------------"+String.valueOf(backImage));
					Bitmap bitmapview_back_head=blurHelper.blur(bitmap);
					backImage.setImageBitmap(bitmapview_back_head);
				} catch (Exception e) {
					Logger.debug("高斯模糊　背景bitmap Exception--------------------"+e);
				}
			}
		}

	}

	/**
	 * Opens the profile screen with the same left-push animation used by the other navigation
	 * actions.
	 */
	private void openPersonPage() {
		Intent profile = new Intent(getActivity(), PersonActivity.class);
		startActivity(profile);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Opens the forced-login screen. The click listener calls this for guests tapping any item
	 * other than settings or history.
	 */
	private void openLoginPage() {
		Intent profile = new Intent(getActivity(), ForceLoginAcitivty.class);
		startActivity(profile);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	/**
	 * Requests the task notice and applies its flags: a task_award_count of 0 hides the task dot,
	 * a show_user_gift of 1 shows the gift item, and a show_user_address of 1 shows the address
	 * dot.
	 */
	private void loadTaskNotice(){
		HttpApi.getTaskNotice("tasknotice", new ApiCallback<TaskResult>() {
			@Override
			public void onSuccess(final TaskResult result) {
				Logger.debug("tasknotice ----------- mIdentity-----------------------------"+result.task_award_count);
				if(result.task_award_count==0){
					noticeImage.setVisibility(View.GONE);
				}else{
					noticeImage.setVisibility(View.VISIBLE);
				}
				if (result.show_user_gift==1){
					giftItem.setVisibility(View.VISIBLE);
				}else {
					giftItem.setVisibility(View.GONE);
				}
				if (result.show_user_address==1){
					addressNoticeImage.setVisibility(View.VISIBLE);
				}else {
					addressNoticeImage.setVisibility(View.GONE);
				}
				// The listener captures this response's result, so the gift item opens a page only
				// after a successful fetch, and the newest response replaces any earlier listener.
				giftItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(getActivity(), WebActivity.class);
						intent.putExtra("title", "领奖");
						String url = ApiConfig.baseUrl + "/bridge?url=" + URLEncoder.encode(result.user_address_url) +
								"?uid="+Constant.getLocalIdentity().getId();
						intent.putExtra("url",url);
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

					}
				});

			}

			@Override
			public void onError(int code, String errorMsg) {
			}
		});
	}
}
