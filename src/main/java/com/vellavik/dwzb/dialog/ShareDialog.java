/*
 * Lets the user share the current live room to one of five social platforms through UMeng's
 * ShareAction. Each platform button goes through onClick into share(). share() builds a fresh
 * ShareAction whose text, title and link come from the Constant.shareConfig templates, with the
 * anchor nickname and room id put in place of the "#####" marker, and fires it with shareListener.
 * A successful share shows a toast and reports the share task through recordShare; errors and
 * cancellations only toast and log.
 */
package com.vellavik.dwzb.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.Constant;
import com.jalbetec.live.R;
import com.vellavik.dwzb.activity.LiveGroupActivity;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.fragment.LiveFragment;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareDialog extends Dialog implements View.OnClickListener{


	private ImageButton wxButton;
	private ImageButton pyxButton;
	private ImageButton qqButton;
	private ImageButton qzoneButton;
	private ImageButton sinaButton;

	private TextView closeView;

	private LiveGroupActivity activity;

	private LiveFragment fragment;

	/**
	 * Its anchor and id fill the share templates; for platforms other than Sina it may be null,
	 * and the fallback branch in share() handles that.
	 */
	private Room room;
	public ShareDialog(LiveFragment fragment, Room room) {
		super(fragment.getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
		this.fragment = fragment;
		this.activity = (LiveGroupActivity) fragment.getActivity();
		this.room = room;
	}

	@Override
	protected void onCreate(Bundle savedInstanceSate) {
		super.onCreate(savedInstanceSate);
		setContentView(R.layout.dialog_share);
		initViews();
		shareAction = new ShareAction(activity);
	}

	private void initViews() {
		closeView = (TextView) this.findViewById(R.id.close);
		closeView.setOnClickListener(this);


		sinaButton = (ImageButton) findViewById(R.id.sina);
		sinaButton.setOnClickListener(this);

		wxButton = (ImageButton) findViewById(R.id.wx);
		wxButton.setOnClickListener(this);

		pyxButton = (ImageButton) findViewById(R.id.pyx);
		pyxButton.setOnClickListener(this);

		qqButton = (ImageButton) findViewById(R.id.qq);
		qqButton.setOnClickListener(this);

		qzoneButton = (ImageButton) findViewById(R.id.qzone);
		qzoneButton.setOnClickListener(this);
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.close:
				dismiss();
				break;
			case R.id.sina:
				share(SHARE_MEDIA.SINA);
				break;
			case R.id.wx:
				share(SHARE_MEDIA.WEIXIN);
				break;
			case R.id.pyx:
				share(SHARE_MEDIA.WEIXIN_CIRCLE);
				break;
			case R.id.qq:
				share(SHARE_MEDIA.QQ);
				break;
			case R.id.qzone:
				share(SHARE_MEDIA.QZONE);
				break;
		}
	}

	/**
	 * 上报分享任务
	 **/
	private void recordShare() {


		// The result is ignored on both paths; the call only records on the server that a share
		// happened.
		HttpApi.doShareTask("DOSHARETASK", new ApiCallback<IdentityResult>() {

			@Override
			public void onSuccess(IdentityResult result) {


			}

			@Override
			public void onFailure(int code, String desc) {

			}
		});
	}

	/**
	 * onResult runs only when the platform reports success, so only a completed share triggers
	 * recordShare.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {

			Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
			recordShare();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Logger.log("shareAction", "onError");


			// Appends the throwable's message to the failure prefix.
			Toast.makeText(activity, "分享失败：" + t.getMessage(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Logger.log("shareAction", "onCancel");
			Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
		}
	};


	private ShareAction shareAction;

	/**
	 * Chooses among three cases. Sina gets text, title and link with no image. Other platforms
	 * with a known anchor head URL get that avatar, loaded synchronously from the image server.
	 * Otherwise the bundled default head is used, and a missing room or anchor becomes an empty
	 * string. Example: a content template "watch ##### live" with nickname Ann yields "watch Ann
	 * live", and a URL template ending in "#####" with room id 42 ends in "42".
	 */
	private void share(SHARE_MEDIA platform){

		// This branch reads room and its anchor without null checks, so room must be set when
		// sharing to Sina.
		if (platform == SHARE_MEDIA.SINA) {
			shareAction =  new ShareAction(activity)
							.setPlatform(platform)//传入平台
							.withText(Constant.shareConfig.getShare_content().replace("#####",room.getAnchor_obj().getNickname()))
							.withTitle(Constant.shareConfig.getShare_title().replace("#####",room.getAnchor_obj().getNickname()))
							.withTargetUrl(Constant.shareConfig.getShare_url().replace("#####", "" + room.getId()));
		}else if(room != null && room.getAnchor_obj() != null && room.getAnchor_obj().getSmall_head_url() != null){
			// loadImageSync blocks until the image arrives; if the bitmap is null, withMedia gets
			// null instead of the default image.
			Bitmap bitmap = ImageLoader.getInstance().loadImageSync(Constant.getServerConfig().getImg_server()
					+ room.getAnchor_obj().getSmall_head_url());

			shareAction =  new ShareAction(activity).setPlatform(platform)//传入平台
					.withMedia(bitmap == null ? null : new UMImage(activity, bitmap))
					.withText(Constant.shareConfig.getShare_content().replace("#####",room.getAnchor_obj().getNickname()))
					.withTitle(Constant.shareConfig.getShare_title().replace("#####",room.getAnchor_obj().getNickname()))
					.withTargetUrl(Constant.shareConfig.getShare_url().replace("#####", "" + room.getId()));
		}else{
			// The fallback always attaches an image, decoded from the bundled default head
			// drawable.
			Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.img_head_def);
			String nickname = (room != null && room.getAnchor_obj() != null) ? room.getAnchor_obj().getNickname() : "";
			String roomId = room != null ? "" + room.getId() : "";
			shareAction = new ShareAction(activity).setPlatform(platform)//传入平台
					.withMedia(new UMImage(activity, bitmap))
					.withText(Constant.shareConfig.getShare_content().replace("#####",nickname))
					.withTitle(Constant.shareConfig.getShare_title().replace("#####",nickname))
					.withTargetUrl(Constant.shareConfig.getShare_url().replace("#####", roomId));
		}
		// The callback is attached to the freshly built action, so every share reports back
		// through shareListener.
		shareAction.setCallback(shareListener).share();//分享
	}
}
