/*
 * Builds and launches a share for a room through the social sharing library. It fills title, text
 * and link templates from the room's anchor and id, then attaches an avatar image in one of three
 * ways. On success a toast is shown and the share is reported to the server.
 */
package com.jalbetec.live.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.jalbetec.live.R;
import com.jalbetec.live.greendao.DatabaseManager;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareHelper {
	Activity activity;
	ShareAction shareAction;
	private String imageUrlPrefix;// 图片服务器的地址
	private String targetUrl;
	private String textTemplate;
	private String titleTemplate;

	public ShareHelper(Activity activity, String targetUrl,
			String titleTemplate, String textTemplate) {
		this.activity = activity;
		shareAction = new ShareAction(activity);
		this.targetUrl = targetUrl;
		this.titleTemplate = titleTemplate;
		this.textTemplate = textTemplate;

		DatabaseManager dbManager = DatabaseManager.getInstance(this.activity);

		// 图片服务器地址
		this.imageUrlPrefix = dbManager.getSetting("server_image_url");
	}

	public void share(SHARE_MEDIA shareMedia, Room roomInfo) {
		// Without a room or anchor nothing is shared and no callback fires.
		if (roomInfo == null || roomInfo.getAnchor_obj() == null) {
			return;
		}
		// Each template replaces "#####": title and text get the anchor nickname and the link gets
		// the room id, so a link ending in id=##### becomes id=42 for room 42. The SINA platform
		// gets no image.
		if (shareMedia == SHARE_MEDIA.SINA) {
			shareAction = new ShareAction(activity).setPlatform(shareMedia)
					.withText(textTemplate.replace("#####", roomInfo.getAnchor_obj().getNickname()))
					.withTitle(titleTemplate.replace("#####", roomInfo.getAnchor_obj().getNickname()))
					.withTargetUrl(targetUrl.replace("#####", "" + roomInfo.getId()));

		} else if (roomInfo == null || roomInfo.getAnchor_obj() == null
				|| roomInfo.getAnchor_obj().getSmall_head_url() == null) {
			// With no head path, a bundled default head bitmap is attached instead.
			Bitmap bitmap = BitmapFactory.decodeResource(
					activity.getResources(), R.drawable.img_head_def);
			shareAction = new ShareAction(activity).setPlatform(shareMedia)
					.withMedia(new UMImage(activity, bitmap))
					.withText(textTemplate.replace("#####", roomInfo.getAnchor_obj().getNickname()))
					.withTitle(titleTemplate.replace("#####", roomInfo.getAnchor_obj().getNickname()))
					.withTargetUrl(targetUrl.replace("#####", "" + roomInfo.getId()));

		} else {
			ImageLoader imageLoader = ImageLoader.getInstance();
			// loadImageSync blocks the calling thread until the download finishes. If it yields
			// null, the share goes out without an image.
			Bitmap bitmap = imageLoader.loadImageSync(imageUrlPrefix
					+ roomInfo.getAnchor_obj().getSmall_head_url());

			shareAction = new ShareAction(activity).setPlatform(shareMedia)
					.withMedia(bitmap == null ? null : new UMImage(activity, bitmap))
					.withText(textTemplate.replace("#####", roomInfo.getAnchor_obj().getNickname()))
					.withTitle(titleTemplate.replace("#####", roomInfo.getAnchor_obj().getNickname()))
					.withTargetUrl(targetUrl.replace("#####", "" + roomInfo.getId()));
		}
		// A new ShareAction is built on every call, so the listener must be set again before
		// share.
		shareAction.setCallback(shareListener);
		shareAction.share();
	}

	/**
	 * Success shows a toast and reports the share. Error shows the error message and cancel only
	 * logs and toasts; neither reports.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
			reportShare();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Logger.log("shareAction", "onError");
			Toast.makeText(activity, "分享失败：" + t.getMessage(), Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Logger.log("shareAction", "onCancel");
			Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
		}

	};

	/**
	 * Sends the share task with the fixed key "DOSHARETASK". Success and failure are both ignored,
	 * so a failed report is silent.
	 */
	private void reportShare() {
		HttpApi.doShareTask(
				"DOSHARETASK",

				new ApiCallback<IdentityResult>() {

					@Override
					public void onSuccess(IdentityResult result) {

					}

					@Override
					public void onFailure(int errCode, String errMsg) {

					}
				});

	}
}
