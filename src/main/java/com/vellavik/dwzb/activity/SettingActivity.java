/*
 * Shows the settings screen: a push-notification switch, cache size and clearing, version checking
 * with an update badge and dialog, and logout. Opening the screen starts a background cache-size
 * count, and its completion always runs a silent version check, so the badge comes from that check
 * rather than from a user click. The fields checkingVersion, clearingCache and revertingPush are
 * guards shared between click handlers and async callbacks, all touched on the UI thread.
 * platformInfo caches the last server answer only while it reports a newer version, so a version
 * click reuses it instead of asking the server again.
 */
package com.vellavik.dwzb.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.common.util.Constant;
import com.jalbetec.live.R;
import com.jalbetec.live.greendao.DatabaseManager;
import com.vellavik.dwzb.App;
import com.vellavik.dwzb.bean.CheckVersionResult;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.bean.LoginServerResult;
import com.vellavik.dwzb.bean.PlatformInfo;
import com.vellavik.dwzb.bean.socketBean.ReqMessage;
import com.vellavik.dwzb.dialog.MessageDialog;
import com.vellavik.dwzb.socket.SocketManager;
import com.vellavik.dwzb.net.api.ApiConfig;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.common.util.GsonUtils;
import com.vellavik.dwzb.util.Logger;
import com.vellavik.dwzb.service.DownLoadUpdateService;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private SettingActivity activity;
	private CheckBox pushSwitch;
	private CheckBox pushSwitchCopy;
	private View clearCacheView;
	private TextView fileSizeText;
	private View feedbackView;
	private View noticeView;
	private View aboutView;
	private View appVersionView;
	private View logoutView;
	private View hasUpdateView;
	private TextView currentVersionText;
	/**
	 * True from the start of checkVersion until either of its callbacks runs; version clicks
	 * during that time only show a notice.
	 */
	private boolean checkingVersion = false;
	/**
	 * Set by clearCache and cleared only in CacheSizeTask.onPostExecute, so it spans the clear and
	 * the following re-count.
	 */
	private boolean clearingCache = false;
	/**
	 * Set while the switch is flipped back in code after a failed request, so the change listener
	 * does not send another request.
	 */
	private boolean revertingPush = false;
	private PlatformInfo platformInfo;
	private MessageDialog updateDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_setting);
		setTitleText("设置");
		activity = this;
		initTitleBar();
		updateDialog = new MessageDialog(this);
		// The result of this task fills fileSizeText, and its onPostExecute also starts the first
		// silent version check.
		CacheSizeTask cacheSizeTask = new CacheSizeTask();
		cacheSizeTask.execute();
	}

	private void initTitleBar() {
		pushSwitch = (CheckBox) findViewById(R.id.setting_push_switch);
		noticeView = (LinearLayout) findViewById(R.id.setting_notice);
		noticeView.setOnClickListener(this);
		pushSwitchCopy = (CheckBox) findViewById(R.id.setting_push_switch);
		// The switch is checked only when an identity exists and its push flag is exactly 1. The
		// state is set before the listener is attached, so this initial setChecked sends no
		// request.
		if (Constant.identity != null && Constant.getLocalIdentity().getIf_receive_push() == 1) {
			Logger.debug("Constant.getLocalIdentity().getIf_receive_push() :" + Constant.getLocalIdentity().getIf_receive_push());
			pushSwitch.setChecked(true);
		} else {
			pushSwitch.setChecked(false);
		}

		pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean flag) {
				if (!revertingPush) {
					setPushEnabled(flag ? "1" : "0");
				}
			}
		});

		clearCacheView = (View) findViewById(R.id.setting_clear_cache);
		clearCacheView.setOnClickListener(activity);
		fileSizeText = (TextView) findViewById(R.id.setting_filesize);
		feedbackView = (View) findViewById(R.id.setting_feedback);
		feedbackView.setOnClickListener(activity);
		aboutView = (View) findViewById(R.id.setting_about);
		aboutView.setOnClickListener(activity);
		logoutView = (View) findViewById(R.id.setting_logout);
		logoutView.setOnClickListener(activity);
		if (Constant.isLogin()) {
			logoutView.setVisibility(View.VISIBLE);
		} else {
			logoutView.setVisibility(View.GONE);
		}
		appVersionView = (View) findViewById(R.id.setting_app_version);
		appVersionView.setOnClickListener(activity);
		hasUpdateView = findViewById(R.id.setting_app_hasupdate);

		// The badge pulses between 10% and full opacity, each half-cycle taking 1000 ms and
		// reversing forever, but stays hidden until handleVersionInfo finds a newer version.
		AlphaAnimation fadeInAnimation = new AlphaAnimation(0.1f, 1);
		fadeInAnimation.setDuration(1000);
		fadeInAnimation.setRepeatCount(Animation.INFINITE);
		fadeInAnimation.setRepeatMode(Animation.REVERSE);
		hasUpdateView.setAnimation(fadeInAnimation);
		fadeInAnimation.start();
		hasUpdateView.setVisibility(View.GONE);
		currentVersionText = (TextView) findViewById(R.id.setting_app_currversion);
		PackageInfo packageInfo = CommonUtil.getPackageInfo(activity);
		if (packageInfo != null) {
			currentVersionText.setText("Version" + packageInfo.versionName);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_notice:
			startActivity(new Intent(this, NoticeSettingActivity.class));
			break;
		case R.id.setting_clear_cache:
			if (!clearingCache) {
				clearCache();
			} else {
				CommonUtil.alert("正在为您清除缓存...");
			}
			break;
		case R.id.setting_feedback:
			startPage(FeedbackActivity.class);
			break;

		case R.id.setting_app_version: // 版本
			if (!checkingVersion) {
				// A null platformInfo means either no check has finished or the last one found no
				// newer version, so the server is asked again; otherwise the cached answer is
				// shown directly.
				if (platformInfo == null) {
					checkVersion(true);
				} else {
					handleVersionInfo(platformInfo, true);
				}

			} else {
				CommonUtil.alert("正在检查版本信息,请稍后...");
			}
			break;
		case R.id.setting_about:
			Intent intent = new Intent(activity, WebActivity.class);
			intent.putExtra("title", "关于我们");
			intent.putExtra("url", ApiConfig.baseUrl + "/api/document/getprotocol/1.html");
			startActivity(intent);
			break;
		case R.id.setting_logout:
			logout();
			break;
		}

	}

	private void showUpdateDialog(PlatformInfo platformInfo) {
		final PlatformInfo info = platformInfo;
		// Strategy 2 is handled as a forced update: the cancel button is hidden, cancel only shows
		// a notice, and OK starts the download without dismissing the dialog.
		final int strategy = platformInfo.getStrategy();
		updateDialog.setCancelable(false);
		if (strategy == 2) {
			updateDialog.setTitle("强制更新");
			updateDialog.hideCancel();
		} else {
			updateDialog.setTitle("版本更新");
		}
		updateDialog.hideClose().setNoticeText("发现新版本,,请更新至最新版本。\r\n" + info.getTips()).setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (strategy == 2) {
					CommonUtil.alert("强制更新,请升级最新版本哦!~");
				} else {
					updateDialog.dismiss();
				}
			}
		}).setOkListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (strategy == 2) {
					CommonUtil.alert("通知栏下载中,请稍后!");

				} else {
					CommonUtil.alert("通知栏下载中,请稍后!");
					updateDialog.dismiss();
				}
				// The download service gets the server-supplied link under the "url" extra. It is
				// started for both strategies, after the dialog is handled.
				Intent intent = new Intent(activity, DownLoadUpdateService.class);
				intent.putExtra("url", info.getLink_address());
				startService(intent);
			}
		}).setKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
				if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
				}
				// Returning true reports every key as handled, so keys pressed while the dialog is
				// focused never reach the default dialog handling.
				return true;
			}
		}).showIfActive();
	}

	private void logout() {
		// Local identity and the platform-sign flag are cleared before the server calls, so they
		// stay cleared even if requestLogout fails.
		Constant.removeIdentity();
		DatabaseManager.getInstance(this).saveSetting("has_show_platsign", "false");
		requestLogout();
	}

	private void handleVersionInfo(final PlatformInfo platformInfo, final boolean showMessage) {
		// Compares the server's version code with the installed one. For example, server 12
		// against installed 11 shows the badge and, when showMessage is set, the update dialog.
		// Equal or lower codes hide the badge and drop the cached info.
		if (platformInfo.getSys_version_code() > CommonUtil.getAppVersionCode(activity)) {
			hasUpdateView.setVisibility(View.VISIBLE);
			if (showMessage) {
				showUpdateDialog(platformInfo);
			}
		} else {
			hasUpdateView.setVisibility(View.GONE);
			if (showMessage) {
				CommonUtil.alert("当前已是最新版本哦~");
			}
			this.platformInfo = null;
		}
	}

	private void clearCache() {
		clearingCache = true;
		CommonUtil.alert("正在为您清除缓存...");
		// App.clearCache runs off the UI thread. The re-count is posted back with runOnUiThread
		// because the AsyncTask is started from the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				App.clearCache();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						CacheSizeTask cacheSizeTask = new CacheSizeTask();
						cacheSizeTask.execute();
					}
				});
			}
		}).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back leaves the screen unless a forced-update dialog is showing. Back is reported as
			// handled either way, so a forced update cannot be escaped by pressing back.
			if (platformInfo == null || platformInfo.getStrategy() != 2 || !updateDialog.isShowing()) {
				goBack();
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Sums the length of the cache directory entry plus each plain file directly inside it.
	 * Subdirectories are not descended into. If the directory does not exist, listFiles returns
	 * null, the loop throws, and the catch leaves the result null, which onPostExecute shows as 0.
	 */
	class CacheSizeTask extends AsyncTask<Void, Void, Long> {
		@Override
		protected Long doInBackground(Void... params) {
			Long cachesize = null;
			try {
				File cacheFile = new File(App.cacheDir);
				Long fileSize = cacheFile.length();
				File[] fileList = cacheFile.listFiles();
				for (int i = 0; i < fileList.length; i++) {
					if (fileList[i].isFile())
						fileSize += fileList[i].length();
				}
				cachesize = fileSize;
			} catch (Exception e) {
			}
			return cachesize;
		}

		@Override
		protected void onPostExecute(Long size) {
			super.onPostExecute(size);
			clearingCache = false;
			// Runs after every count, including the one after a cache clear, with showMessage
			// false so only the badge changes.
			checkVersion(false); // 版本检查
			String cacheSizeText = CommonUtil.comFileSizeWithName(size != null ? size : 0);
			fileSizeText.setText(cacheSizeText);
		}
	}

	private void setPushEnabled(final String flag) {
		HttpApi.setLock("setlock", flag, new ApiCallback<IdentityResult>() {
			@Override
			public void onSuccess(IdentityResult result) {
				Logger.debug("setlock ----------- mIdentity-----------------------------" + result.getIdentity_obj().getId());
				// The local identity is updated only after the server accepts, storing "1" or "0"
				// as the integer flag.
				Constant.getLocalIdentity().setIf_receive_push(Integer.valueOf(flag));
			}

			@Override
			public void onFailure(int code, String message) {
				CommonUtil.alert(message);
				revertingPush = true;
				// Sets the switch back to the opposite of the requested flag. For example, a
				// failed "1" request unchecks it again.
				pushSwitch.setChecked(!"1".equals(flag));
				revertingPush = false;
			}
		});
	}

	/**
	 * checkingVersion is reset in both callbacks. A non-null platform info is stored here and
	 * passed to handleVersionInfo for the badge and dialog.
	 */
	private void checkVersion(final boolean showMessage) {
		checkingVersion = true;
		HttpApi.checkVersion("CHECKVERSION", Constant.FROMVer_Value[1], new ApiCallback<CheckVersionResult>() {
			@Override
			public void onSuccess(CheckVersionResult result) {
				// The guard is reset before the result is examined, so a later click can start a
				// new check whatever the outcome.
				checkingVersion = false;
				if (result != null) {
					if (result.getPlatform_info() != null) {
						PlatformInfo platformInfos = result.getPlatform_info();
						platformInfo = platformInfos;
						if (platformInfo == null) {
							hasUpdateView.setVisibility(View.GONE);
							if (showMessage) {
								CommonUtil.alert("" + result.getMsg());
							}
						}
						handleVersionInfo(platformInfos, showMessage);

					} else {
						// A response without platform info is treated as already up to date.
						hasUpdateView.setVisibility(View.GONE);
						if (showMessage) {
							CommonUtil.alert("当前已是最新版本哦~");
						}
						platformInfo = null;
					}
				} else {
					// A null result is reported as a network problem, but only when the check was
					// started by a click.
					hasUpdateView.setVisibility(View.GONE);
					if (showMessage) {
						CommonUtil.alert("网络不畅,请检查~");
					}
					platformInfo = null;
				}
			}
			@Override
			public void onFailure(int code, String message) {
				// On failure, the badge and any cached platformInfo keep their previous state, and
				// no message is shown.
				checkingVersion = false;
			}
		});
	}

	// logout
	private void requestLogout() {
		showLoading();
		// The socket is told to log out first. The HTTP loginServer call then re-establishes a
		// session, and only on its success does the socket re-register and the screen switch to
		// the forced-login page.
		ReqMessage data = new ReqMessage("logout_server");
		SocketManager.getInstance().send(GsonUtils.parseJson(data));
		HttpApi.loginServer("LONGINSERVER", new ApiCallback<LoginServerResult>() {
			@Override
			public void onSuccess(LoginServerResult result) {
				Logger.debug("loginserver ----------- -----------------------------" + result.getIdentity_obj().getId());
				ReqMessage data = new ReqMessage("login_server");
				SocketManager.getInstance().send(GsonUtils.parseJson(data));
				finish();
				startPage(ForceLoginAcitivty.class);
			}

			@Override
			public void onFailure(int code, String message) {
				// On failure the screen stays open, although the local identity was already
				// removed by logout.
				CommonUtil.alert(message);
			}
		});
	}

}
