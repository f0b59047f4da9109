/*
 * Startup screen that shows the advert image cached by an earlier run, asks for storage and
 * phone-state permissions on API 23 and above, then either opens the welcome screen on first
 * launch or calls the login-server endpoint. The server result is saved as settings, the advert
 * and login background images are written to the image disk cache, and MainActivity starts after a
 * two-second delay, or at once if the advert is clicked. Push-notification extras in the launching
 * intent are copied into PrefStore before anything else, so later screens can act on them.
 */
package com.vellavik.dwzb.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.common.util.Constant;
import com.common.util.GsonUtils;
import com.jalbetec.live.R;
import com.jalbetec.live.greendao.DatabaseManager;
import com.vellavik.dwzb.App;
import com.vellavik.dwzb.bean.GuestConfig;
import com.vellavik.dwzb.bean.LoginServerResult;
import com.vellavik.dwzb.bean.PlatformSignGift;
import com.vellavik.dwzb.bean.ServerConfig;
import com.vellavik.dwzb.bean.ShareConfig;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.DeviceUtil;
import com.vellavik.dwzb.util.ListUtils;
import com.vellavik.dwzb.util.PrefStore;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 应用引导页用来做一些初始化工作
 */
public class SplashActivity extends FragmentActivity {
	private final String tag = "SplashActivity";

	Context context;
	private ImageView adImageView;
	/**
	 * Set when the login-server call fails with one of the three retry codes, then passed to
	 * MainActivity as the "is2Login" extra.
	 */
	private boolean is2Login = false;
	/**
	 * Set by an advert click so the delayed launch in loadLoginServer does nothing, and
	 * MainActivity is started only once.
	 */
	private boolean isShowAd = false;
	private String notificationTypeKey = "notification_type";
	private String notificationRoomIdKey = "notification_roomId";
	/**
	 * Passed to DeviceUtil as the key for the first-launch flag, both when reading it and when
	 * clearing it after the welcome screen.
	 */
	private final String versionName = "2.1.6";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// Runs before the layout is used so the notification target is already in PrefStore when
		// MainActivity reads it.
		handleNotificationIntent();
		context = this;
		this.adImageView = (ImageView)findViewById(R.id.bg);

		ImageLoader loader = ImageLoader.getInstance();
		DiskCache disk = loader.getDiskCache();
		// The "adimage" entry is written by the advert download in loadLoginServer, so the image
		// shown here is the one fetched on an earlier launch.
		File file = disk.get("adimage");
		if (file.exists()){
			Bitmap bm = BitmapFactory.decodeFile(file.getPath());
			adImageView.setImageBitmap(bm);
		}
		// Below API 23 permissions are granted at install time, so startup goes straight on;
		// otherwise it continues only after both permissions are granted.
		if (needsRuntimePermission()) {
			checkPermissions();
		} else {
			initAnalytics();
		}

	}
	/**
	 * Shared end point of both permission paths, and it starts the navigation flow in
	 * checkFirstLaunch before configuring the analytics agent.
	 */
	private void initAnalytics(){
		checkFirstLaunch();
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
	}

	/**
	 * On first launch the welcome screen opens for result 1001, and onActivityResult then resumes
	 * at loadLoginServer, so the server call runs on both paths.
	 */
	private void checkFirstLaunch() {
		boolean first = DeviceUtil.isFirstLaunch(versionName,true, context);
		if(first) {
			startActivityForResult(new Intent(this, WelComeActivity.class),1001);
		} else {
			loadLoginServer(1);
		}
	}

	/**
	 * 加入页面统计
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * Ignores requestCode and resultCode, so any return from the welcome screen clears the
	 * first-launch flag and continues startup.
	 */
	protected void onActivityResult(int requestCode,int resultCode,Intent data){

		DeviceUtil.setFirstLaunch(versionName, false, context);
		loadLoginServer(1);

	}
	/**
	 * n counts attempts; each retry after an identity-clearing failure calls this again with n +
	 * 1.
	 */
	private void loadLoginServer(final int n) {

		String tag = "LONGINSERVER";
		HttpApi.loginServer(tag, new ApiCallback<LoginServerResult>() {
			@Override
			public void onSuccess(LoginServerResult data) {
					saveServerConfig(data);
					if (data!=null)
					App.cdnUrl = data.getCdn_html_url();
					// When the server sends no advert image, the cached file is deleted so the
					// next launch shows no stale advert.
					if(data.getShow_advert_info() == null || data.getShow_advert_info().getImage() == null){
						File adFile = ImageLoader.getInstance().getDiskCache().get("adimage");
						if (adFile.exists()){
							adFile.delete();
						}
					}
					if(data.getShow_advert_info() != null && data.getShow_advert_info().getImage() != null){
						ImageLoader loader = ImageLoader.getInstance();
						// The full URL is the configured image server prefix joined to the
						// relative image path from the response.
						String imgUrl = Constant.getServerConfig().getImg_server()+data.getShow_advert_info().getImage();
						loader.loadImage(imgUrl, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String s, View view) {

							}

							@Override
							public void onLoadingFailed(String s, View view, FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String s, View view, Bitmap bitmap) {
								try {
									ImageLoader loader = ImageLoader.getInstance();
									// Saved under the fixed key "adimage", replacing any earlier
									// advert, so onCreate can show it on the next launch without a
									// network call.
									loader.getDiskCache().save("adimage", bitmap);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onLoadingCancelled(String s, View view) {

							}
						});
						if (data.getShow_advert_info().getImage() == null){
							loader = ImageLoader.getInstance();
							DiskCache disk = loader.getDiskCache();
							File file = disk.get("adimage");
							if (file.exists()){
								file.delete();
							}
						}
						// The advert becomes clickable only when it carries a non-empty URL;
						// otherwise the splash always waits for the timed launch.
						if (data.getShow_advert_info().getUrl() != null && !"".equals(data.getShow_advert_info().getUrl())){
							adImageView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Setting the flag before starting MainActivity is what makes
									// the pending delayed Runnable skip its own launch.
									isShowAd = true;
									if (isShowAd){
										finish();
										Intent intent = new Intent(SplashActivity.this,MainActivity.class);
										Bundle bundle = new Bundle();
										intent.putExtra("is2Login", is2Login);
										intent.putExtra("isShowAd", isShowAd);
										intent.putExtras(bundle);
										startActivity(intent);
									}
								}
							});
						}
					}
				// Each login background is downloaded and stored in the disk cache under its full
				// URL, the uri passed back to onLoadingComplete, so later screens can find it by
				// that URL.
				if (Constant.loginbgList != null && Constant.loginbgList.size() > 0) {
					for (String bg : Constant.loginbgList) {
						ImageLoader loader = ImageLoader.getInstance();
						loader.loadImage(Constant.getServerConfig().getImg_server() + bg, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String s, View view) {

							}

							@Override
							public void onLoadingFailed(String s, View view, FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String s, View view, Bitmap bitmap) {
								try {
									ImageLoader loader = ImageLoader.getInstance();
									loader.getDiskCache().save(s, bitmap);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onLoadingCancelled(String s, View view) {

							}
						});
					}
				}
					// Runs after the downloads are only queued, not finished, so MainActivity can
					// open before the images are cached; the 2000 ms delay is the advert display
					// time.
					new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!isShowAd){
							finish();
							Intent intent = new Intent(SplashActivity.this, MainActivity.class);
							Bundle bundle = new Bundle();
							intent.putExtra("is2Login", is2Login);
							intent.putExtra("isShowAd", isShowAd);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				},2000);

			}

			@Override
			public void onFailure(int errorCode, String message) {
				// Only these three codes clear the stored identity and retry; any other failure
				// shows a toast and leaves the user on the splash with no navigation.
				if(errorCode == 100502 || errorCode == 100503 || errorCode == 100501)
				{
					is2Login = true;
					Constant.removeIdentity();
					loadLoginServer(n + 1);
				}else
				{
					Toast.makeText(SplashActivity.this,"访问服务器失败，请检查网络",Toast.LENGTH_SHORT).show();
				}
			}
		});
	
	}

	/**
	 * Each optional section is written only when present: server, share and guest config when
	 * non-null, rename cost when non-zero, sign-in gifts when non-empty. The four object lists and
	 * h5_animation_url are written every time, so the H5 URL is saved twice when server config
	 * exists.
	 */
	private void saveServerConfig(LoginServerResult data){
		ServerConfig config = data.getServer_config();
		if(config!=null){
			DatabaseManager.getInstance(this).saveSetting("server_image_url",config.getImg_server());
			DatabaseManager.getInstance(this).saveSetting("server_socket_url",config.getSocket_domain());
			DatabaseManager.getInstance(this).saveSetting("server_socket_port",config.getSocket_port());
			DatabaseManager.getInstance(this).saveSetting("h5_animation_url",data.getH5_animation_url());
		}
		ShareConfig sconfig = data.getShare_config();
		if(sconfig!=null){
			DatabaseManager.getInstance(this).saveSetting("share_title", sconfig.getShare_title());
			DatabaseManager.getInstance(this).saveSetting("share_content",sconfig.getShare_content());
			DatabaseManager.getInstance(this).saveSetting("share_url",sconfig.getShare_url());
		}
		GuestConfig g = data.getGuest_config();
		if(g!=null){
			DatabaseManager.getInstance(this).saveSetting("guest_chat", String.valueOf(g.getGuest_chat()));
			DatabaseManager.getInstance(this).saveSetting("guest_sun",String.valueOf(g.getGuest_sun()));
		}
		int cost_gold=data.getRename_cost_gold();
		if(cost_gold != 0){
			DatabaseManager.getInstance(this).saveSetting("cost_gold_key",String.valueOf(cost_gold));
		}
		List<PlatformSignGift> mplatarray=data.getPlat_signin_gift_list();
		if(!ListUtils.isEmpty(mplatarray)){
			DatabaseManager.getInstance(this).saveSetting("platformsign_list", GsonUtils.parseJson(mplatarray));
		}
		DatabaseManager.getInstance(App.appContext).saveSetting("noble_list", GsonUtils.parseJson(data.getNoble_obj_list()));
		DatabaseManager.getInstance(App.appContext).saveSetting("guard_list", GsonUtils.parseJson(data.getGuard_obj_list()));
		DatabaseManager.getInstance(App.appContext).saveSetting("reward_list", GsonUtils.parseJson(data.getEntity_reward_obj_list()));
		DatabaseManager.getInstance(App.appContext).saveSetting("gift_list", GsonUtils.parseJson(data.getGift_obj_list()));
		DatabaseManager.getInstance(App.appContext).saveSetting("h5_animation_url", data.getH5_animation_url());
	}
	/**
	 * Runtime permissions exist from API 23.
	 */
	private boolean needsRuntimePermission(){
		return Build.VERSION.SDK_INT >= 23;
	}
	/**
	 * 权限申请
	 */
	private void checkPermissions(){
		// Both permissions must be granted; if either is missing, both are requested again.
		int writeresult = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int phoneresult = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
		if(writeresult== PackageManager.PERMISSION_GRANTED&&phoneresult == PackageManager.PERMISSION_GRANTED ){
			//授权成功进行初始化授权的动作
			initAnalytics();
		}else{
			// Both branches make the same request, so the rationale result does not change
			// behaviour.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)&&
					ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.READ_PHONE_STATE)){
				requestPermissions();
			}else {
				requestPermissions();
			}
		}
	}
	final int permissionRequestCode=200;
	/**
	 * 权限请求的申请
	 */
	private void requestPermissions(){
		// Re-checks both permissions with ContextCompat and requests them together under
		// permissionRequestCode.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
				||ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE},permissionRequestCode);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode){
			case permissionRequestCode:
				// An empty result array means the request was cancelled, which is treated like a
				// denial.
				if (grantResults.length > 0){
					// Indexes follow the order of the array passed to requestPermissions: 0 is
					// storage, 1 is phone state.
					boolean storage=grantResults[0]==PackageManager.PERMISSION_GRANTED;
					boolean phonestatus=grantResults[1]==PackageManager.PERMISSION_GRANTED;
					if (!storage){
						Toast.makeText(this,"请授权sdcard写入权限,重新进入",Toast.LENGTH_LONG).show();
						finish();
					}else if(!phonestatus){
						Toast.makeText(this,"请授权读取手机状态权限,重新进入",Toast.LENGTH_LONG).show();
						finish();
					}else {
						initAnalytics();
					}
				}else{
					Toast.makeText(this,"请授权读取手机状态和sdcard写入权限,重新进入",Toast.LENGTH_LONG).show();
					finish();
				}
				break;
		}
	}

	/**
	 * Every non-empty type is saved as notify_type; only "room", "red_packet" and "url" also store
	 * extra fields, and an empty or missing type leaves PrefStore unchanged.
	 */
	private void handleNotificationIntent(){
		//解析推送传过来的Intent，保存其中携带的跳转信息

		Intent i = getIntent();
		String type = i.getStringExtra("type");

		if(TextUtils.isEmpty(type)){
			return;
		}


		PrefStore.getInstance(this).putString("notify_type", type);


		// Room and red-packet notifications both keep just the room id under the same
		// notify_room_id key.
		if(type.equals("room")){
			String roomId=i.getStringExtra("room_id");
			PrefStore.getInstance(this).putString("notify_room_id", roomId);
			return;
		}

		if(type.equals("red_packet")){
			String roomId=i.getStringExtra("room_id");
			PrefStore.getInstance(this).putString("notify_room_id", roomId);
			return;
		}
		if(type.equals("url")){
			String notify_url=i.getStringExtra("url");
			String notify_title=i.getStringExtra("title");
			PrefStore.getInstance(this).putString("notify_url", notify_url);
			PrefStore.getInstance(this).putString("notify_title", notify_title);
			return;
		}
	}
}
