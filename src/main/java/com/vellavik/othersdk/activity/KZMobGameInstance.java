package com.vellavik.othersdk.activity;

import android.app.Activity;

import com.vellavik.dwzb.net.api.ApiConfig;
import com.vellavik.othersdk.network.KZSDKRequest;
import com.vellavik.othersdk.utils.KZSDKAccountStore;
import com.vellavik.othersdk.utils.KZSDKResourceReader;
import com.vellavik.othersdk.utils.LogUtil;

/**
 * Entry of the KZ passport SDK: set up once per screen with initKZMobGameInstance, then
 * startDialog shows the login dialog, whose result reaches the KZMobGameInterface. The game id
 * and private key are the string resources kz_game_id and kz_private_key.
 */
public class KZMobGameInstance {

	public static final String REQUEST_URL = ApiConfig.BASE_URL + "/kz/";
	public static String GAME_ID;
	public static String PRIVATE_KEY;

	static KZMobGameDialog.KZMobGameInterface mInterface;
	static String tokenId;
	static String accountName;
	static String[] abAccount;
	private static KZSDKAccountStore mStore;

	public static void DEBUG(boolean debug) {
		LogUtil.debug = debug;
	}

	public static void initKZMobGameInstance(Activity activity) {
		GAME_ID = activity.getString(KZSDKResourceReader.getStringId(activity, "kz_game_id"));
		PRIVATE_KEY = activity.getString(KZSDKResourceReader.getStringId(activity, "kz_private_key"));
		mStore = new KZSDKAccountStore(activity.getApplicationContext(), GAME_ID);
		KZSDKRequest.initRequestParams(activity.getApplicationContext());
	}

	public static void setKZMobGameInterface(KZMobGameDialog.KZMobGameInterface gameInterface) {
		mInterface = gameInterface;
	}

	public static void startDialog(Activity activity) {
		new KZMobGameDialog(activity).show();
	}

	public static KZSDKAccountStore getStore() {
		return mStore;
	}

	public static void setTokenId(String id) {
		tokenId = id;
	}

	public static void setAbAccount(String[] accounts) {
		abAccount = accounts;
	}

	public static void setAccountName(String name) {
		accountName = name;
	}
}
