package com.vellavik.dwzb;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.common.util.Constant;
import com.jalbetec.live.greendao.DatabaseManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.vellavik.dwzb.activity.ForceLoginAcitivty;
import com.vellavik.dwzb.bean.ServerConfig;
import com.vellavik.dwzb.dialog.DisconnectDialog;
import com.vellavik.dwzb.model.UserModel;

import java.io.File;

/**
 * The application: app-wide state and the dialogs shown from outside an activity.
 */
public class App extends Application {

	public static App instance;
	public static App theApp;
	public static Context context;
	public static Context appContext;

	// id of the room being watched, "" when none
	public static String lastUrl = "";
	public static String cdnUrl;
	public static UserModel user;
	public static ServerConfig server;
	// ends with a separator
	public static String cacheDir;

	public static Dialog alertDialog;
	public static Dialog loginDialog;

	public static int foregroundCount;
	public static int pendingCount;

	// set by the activities when they come to the front; the dialogs below show on it
	public static Activity currentActivity;
	public static Activity mainActivity;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		theApp = this;
		context = getApplicationContext();
		appContext = getApplicationContext();
		cacheDir = getCacheDir().getAbsolutePath() + File.separator;

		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		DatabaseManager.getInstance(this);
	}

	/**
	 * Drops the dead identity and opens the login page, with its offline notice, over whatever is showing.
	 */
	public static void forceLogin() {
		Constant.removeIdentity();
		Intent intent = new Intent(context, ForceLoginAcitivty.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("is2Login", true);
		context.startActivity(intent);
	}

	public static void showAlert(String tip, DisconnectDialog.ConfirmListener listener) {
		alertDialog = new DisconnectDialog(currentActivity, tip, listener);
		alertDialog.show();
	}

	public static void showConfirmDialog(String tip, DisconnectDialog.ConfirmListener listener) {
		loginDialog = new DisconnectDialog(currentActivity, tip, listener);
		loginDialog.show();
	}

	/**
	 * Deletes everything under cacheDir.
	 */
	public static void clearCache() {
		delete(new File(cacheDir));
	}

	private static void delete(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			delete(file);
			file.delete();
		}
	}
}
