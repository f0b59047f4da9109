/*
 * Starts the camera or the gallery for a result; the context given must be an Activity, since both
 * methods cast it to start the intent.
 */
package com.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.vellavik.dwzb.App;

import java.io.File;

/**
 * 拍照、相册选图。结果回到调用页面的onActivityResult
 */
public class PhotoUtil {

	private final Context context;

	public PhotoUtil(Context context) {
		this.context = context;
	}

	/**
	 * 打开相机，照片写到缓存目录的temp.img，返回它的Uri
	 */
	public Uri takePhoto(int requestCode) {
		// Every capture reuses one file, temp.img under App.cacheDir, so a new photo overwrites
		// the last; the returned Uri, shared through the package's fileProvider authority, is
		// where the caller reads the picture.
		File file = new File(App.cacheDir + "temp.img");
		Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		((Activity) context).startActivityForResult(intent, requestCode);
		return uri;
	}

	/**
	 * 打开相册
	 */
	public void callPhoto(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		((Activity) context).startActivityForResult(intent, requestCode);
	}
}
