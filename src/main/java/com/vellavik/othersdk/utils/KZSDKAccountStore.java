/*
 * Keeps per-game login data in SharedPreferences named KZOherL_ plus the game id. It holds a
 * comma-joined account list with the most recently saved account first, a password and a type per
 * account under pwd__ and type__ prefixed keys, a cached device id and a log flag. Every write
 * goes through the one shared editor and is committed at once.
 */
package com.vellavik.othersdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class KZSDKAccountStore {

	private Context mContext;
	private SharedPreferences mStore;
	private SharedPreferences.Editor mEditor;
	private static final String STORE_PARAM_NAME_ACCOUNT_LIST = "accountList";
	private static final String STORE_PARAM_NAME_PRE_PWD = "pwd__";
	private static final String STORE_PARAM_NAME_PRE_TYPE = "type__";
	private static final String STORE_PARAM_NAME_DEVICEID = "deviceId";

	public KZSDKAccountStore(Context context, String gameId) {
		mContext = context;
		mStore = mContext.getSharedPreferences("KZOherL_" + gameId, Context.MODE_PRIVATE);
		mEditor = mStore.edit();
	}

	/**
	 * Returns null rather than an empty array when nothing is stored; split drops the trailing
	 * comma, so "A,b," gives [A, b].
	 */
	public String[] getAccountList() {
		String accountList = mStore.getString(STORE_PARAM_NAME_ACCOUNT_LIST, "");
		Log.d("KZSDKAccountStore", "AccountList:" + accountList);
		if (accountList != null && accountList.length() > 0) {
			return accountList.split(",");
		} else
			return null;
	}

	private String getPwdKey(String account) {
		return new StringBuilder(STORE_PARAM_NAME_PRE_PWD).append(account).toString();
	}

	private String getTypeKey(String account) {
		return new StringBuilder(STORE_PARAM_NAME_PRE_TYPE).append(account).toString();
	}

	public void saveAccount(String account, String pwd, String type) {

		String[] accountList = getAccountList();

		// Worked case: a stored "b,a," and saveAccount("A") give "A,b," since matching ignores
		// case and the new spelling goes first.
		StringBuilder AccountList = new StringBuilder().append(account).append(",");
		if (accountList != null) {
			int len = accountList.length;
			for (int i = 0; i < len; i++) {
				if (accountList[i].equalsIgnoreCase(account))
					continue;

				AccountList.append(accountList[i]).append(",");
			}
		}
		Log.d("KZSDKAccountStore", "AccountList:" + AccountList.toString() + " Type:" + type);
		mEditor.putString(STORE_PARAM_NAME_ACCOUNT_LIST, AccountList.toString());
		mEditor.commit();
		// A null pwd or type leaves any value already stored for that account as it is.
		if (pwd != null) {
			String key = getPwdKey(account);
			mEditor.putString(key, pwd);
			mEditor.commit();
		}
		if (type != null) {
			String key = getTypeKey(account);
			mEditor.putString(key, type);
			mEditor.commit();
		}
	}

	public String getAccountPwd(String account) {
		String key = getPwdKey(account);
		return mStore.getString(key, "");
	}

	/**
	 * Blanks the password but keeps the account in the list.
	 */
	public void ClearAccountPwd(String account) {
		String key = getPwdKey(account);
		mEditor.putString(key, "");
		mEditor.commit();
	}

	public String getAccountType(String account) {
		String key = getTypeKey(account);
		return mStore.getString(key, "");
	}

	/**
	 * Stores a free-form value under write_log_net; getWriteLogTag reads it back and returns an
	 * empty string if it was never set.
	 */
	public void setWriteLogTag(String val) {
		mEditor.putString("write_log_net", val);
		mEditor.commit();
	}

	public String getWriteLogTag() {
		return mStore.getString("write_log_net", "");
	}

	public void clearAccountList() {
		mEditor.putString(STORE_PARAM_NAME_ACCOUNT_LIST, "");
		mEditor.commit();
	}

	/**
	 * Removes the account case-insensitively and blanks its password and type, so the getters then
	 * return empty strings, as for an unknown account.
	 */
	public void deleteAccount(String account) {
		String[] accountList = getAccountList();

		String AccountList = "";
		if (accountList != null) {
			StringBuilder Account = new StringBuilder();
			int len = accountList.length;
			for (int i = 0; i < len; i++) {
				if (accountList[i].equalsIgnoreCase(account))
					continue;
				Account.append(accountList[i]).append(",");
			}
			AccountList = Account.toString();
		}
		Log.d("KZSDKAccountStore", "Delete:" + account + " after:" + AccountList);
		mEditor.putString(STORE_PARAM_NAME_ACCOUNT_LIST, AccountList);
		mEditor.commit();
		String key = getPwdKey(account);
		mEditor.putString(key, "");
		mEditor.commit();
		key = getTypeKey(account);
		mEditor.putString(key, "");
		mEditor.commit();
	}

	// 获取deviceId
	public String getDeviceId() {
		// Returns an empty string when no id has been stored yet.
		String deviceId = mStore.getString(STORE_PARAM_NAME_DEVICEID, "");
		return deviceId;
	}

	// 设置deviceId
	public void setDeviceId(String deviceId) {
		mEditor.putString(STORE_PARAM_NAME_DEVICEID, deviceId);
		mEditor.commit();
	}

}
