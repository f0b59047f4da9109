/*
 * Keeps app-wide state in static fields and wraps the default SharedPreferences of App.instance
 * for login, guest and push values. Gift, guard, reward and column lists are filled elsewhere and
 * searched by id here. The server config and identity objects are read lazily from DeviceUtil
 * storage on first request, then served from the static field. Every preference helper reopens the
 * preferences and writes with commit, so App.instance must already be set before any of them runs.
 */
package com.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.jalbetec.live.greendao.DatabaseManager;
import com.vellavik.dwzb.App;
import com.vellavik.dwzb.bean.Column;
import com.vellavik.dwzb.bean.EntityReward;
import com.vellavik.dwzb.bean.Gift;
import com.vellavik.dwzb.bean.Guard;
import com.vellavik.dwzb.bean.GuestConfig;
import com.vellavik.dwzb.bean.Identity;
import com.vellavik.dwzb.bean.Noble;
import com.vellavik.dwzb.bean.ServerConfig;
import com.vellavik.dwzb.bean.ShareConfig;
import com.vellavik.dwzb.bean.ShowAdvertInfo;
import com.vellavik.dwzb.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class Constant {
	//包名
	public static final String	PACKAGE_NAME		= "com.jalbetec.live";
	
	//本地资源版本号
	public static final int		resource_version	= 5;
	
	/**
	 * These lists are shared by the whole process and start empty. They are public and not final,
	 * so callers can replace them or set them to null, which is why the id lookups below check for
	 * null before scanning.
	 */
	public static List<Gift> giftList = new ArrayList<Gift>();
	public static List<Guard> guardList = new ArrayList<Guard>();
	public static List<Noble> nobleList = new ArrayList<Noble>();
	public static List<EntityReward> entityRewardList = new ArrayList<EntityReward>();
	
	public static List<Column> columnList = new ArrayList<Column>();

	public static List<String> loginbgList = new ArrayList<String>();
	
	public static String h5_animation_url = "";
	
	/**
	 * Cache for getLocalIdentity. Once it is set, it is returned without reading storage again, so
	 * code that stores a new identity must also update or null this field.
	 */
	public static Identity identity;
	public static GuestConfig guestConfig;
	/**
	 * Cache for getServerConfig, filled lazily with the same rule as identity.
	 */
	public static ServerConfig serverConfig;
	
	public static ShowAdvertInfo advertInfo;
	public static ShareConfig shareConfig;
	
	public static final boolean IS_COCOS_ANIMATION_OPENED = true;
	
	/**
	 * Returns "" rather than null when no username was saved or after clear.
	 */
	public static String getUsername() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.instance);
		return preferences.getString("uuu", "");
	}
	public static void setUsername(String uuu) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.instance);
		Editor editor = preferences.edit();
		editor.putString("uuu", uuu);
		// commit writes synchronously and returns a success flag that is ignored here, so a failed
		// write is not seen by callers.
		editor.commit();
	}
	
	public static String getPassword() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.instance);
		return preferences.getString("ppp", "");
	}
	public static void setPassword(String ppp) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.instance);
		Editor editor = preferences.edit();
		editor.putString("ppp", ppp);
		editor.commit();
	}
	/**
	 * Only the "ppp" key is removed and "uuu" stays, so getUsername still returns the saved name
	 * while getPassword falls back to "".
	 */
	public static void removeLoginPasswd() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.instance);
		Editor editor = preferences.edit();
		editor.remove("ppp");
		editor.commit();
	}
	
	/**
	 * An empty value means the URL has not been loaded yet.
	 */
	private static String IMG_RESOURCE_BASE_URL = "";
	public static String getImgRerourceBaseUrl(Context context) {
		// isEmpty treats null and "" alike. If the database has no "server_image_url" value, the
		// query repeats on every call. Once a non-empty value is found it is kept for the life of
		// the process, so later changes to that setting are not picked up.
		if( TextUtils.isEmpty(IMG_RESOURCE_BASE_URL) ) {
			IMG_RESOURCE_BASE_URL = DatabaseManager.getInstance(context).getSetting("server_image_url");
		}
		
		return IMG_RESOURCE_BASE_URL;
	}
	
	/**
	 * Scans in list order and returns the first gift whose id matches. It returns null when the
	 * list is null, empty or has no match. For example, with ids 3, 7, 7, a call for 7 returns the
	 * item at index 1.
	 */
	public static Gift getGift(int id) {

		if( null != giftList) {
			for (int i = 0; i < giftList.size(); i++) {
				Gift gift = giftList.get(i);
				
				if( gift.getId() == id ) {
					return gift;
				}
			}
		} else {
			return null;
		}
		
		return null;
	}
	
	/**
	 * Uses the same first-match scan as getGift, applied to guardList.
	 */
	public static Guard getGuard(int id) {

		if( null != guardList) {
			for (int i = 0; i < guardList.size(); i++) {
				Guard guard = guardList.get(i);
				
				if( guard.getId() == id ) {
					return guard;
				}
			}
		} else {
			return null;
		}
		
		return null;
	}
	
	/**
	 * Uses the same first-match scan, applied to entityRewardList.
	 */
	public static EntityReward getEntityReward(int id) {

		if( null != entityRewardList) {
			for (int i = 0; i < entityRewardList.size(); i++) {
				EntityReward reward = entityRewardList.get(i);
				
				if( reward.getId() == id ) {
					return reward;
				}
			}
		} else {
			return null;
		}
		
		return null;
	}
	/**
	 * Uses the same first-match scan, applied to columnList.
	 */
	public static Column getColumn(int id) {

		if( null != columnList) {
			for (int i = 0; i < columnList.size(); i++) {
				Column column = columnList.get(i);
				
				if( column.getId() == id ) {
					return column;
				}
			}
		} else {
			return null;
		}
		
		return null;
	}
	
	public static String getUid() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.instance);
		return preferences.getString("uid", "");
	}
	public static void setUid(String uid) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.instance);
		Editor editor = preferences.edit();
		editor.putString("uid", uid);
		editor.commit();
	}
	
	/**
	 * This is the stored identity string, separate from the Identity object cached in the identity
	 * field. isLogin depends only on this string.
	 */
	public static String getIdentity() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.instance);
		return preferences.getString("identity", "");
	}
	public static void setIdentity(String identity) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.instance);
		Editor editor = preferences.edit();
		editor.putString("identity", identity);
		editor.commit();
	}
	/**
	 * After this call isLogin returns false, even though uid, username and the cached Identity
	 * object remain.
	 */
	public static void removeIdentity() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.instance);
		Editor editor = preferences.edit();
		editor.remove("identity");
		editor.commit();
	}
	
	/**
	 * The guest counters default to 0 when never set or after clear.
	 */
	public static int getGuestSun() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.instance);
		return preferences.getInt("guestSun", 0);
	}
	public static void setGuestSun(int guestSun) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.instance);
		Editor editor = preferences.edit();
		editor.putInt("guestSun", guestSun);
		editor.commit();
	}
	
	public static int getGuestChat() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.instance);
		return preferences.getInt("guestChat", 0);
	}
	public static void setGuestChat(int guestChat) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.instance);
		Editor editor = preferences.edit();
		editor.putInt("guestChat", guestChat);
		editor.commit();
	}
	
	// 是否已登录
	public static boolean isLogin() {
		// Any non-empty identity string counts as logged in; uid, username and password are not
		// checked.
		return !TextUtils.isEmpty(getIdentity());
	}
	// 清除SharedPreferences
	public static void clear() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.instance);
		Editor editor = preferences.edit();
		// This wipes every key in the default preferences, not only login data: uid, identity,
		// guest counters and the push id all go. Their getters then return "" or 0.
		editor.clear();
		editor.commit();
	}
	// 推送id
	public static void setUmengPushId(String pushId) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.instance);
		Editor editor = preferences.edit();
		editor.putString("umeng_push_id", pushId);
		editor.commit();
	}
	public static String getUmengPushId() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.instance);
		return preferences.getString("umeng_push_id", "");
	}
	public static ServerConfig getServerConfig() {
		if (null == serverConfig) {
			// If read returns null, the field stays null and the next call reads storage again. A
			// stored object of another type makes the cast throw ClassCastException.
			serverConfig = (ServerConfig)DeviceUtil.read(App.instance, DeviceUtil.SERVER_CONFIG_KEY);
		}
		return serverConfig;
	}
	
	public static Identity getLocalIdentity() {
		if (null == identity) {
			// Uses the same lazy load as getServerConfig: a null result is not cached, so storage
			// is read again on the next call.
			identity = (Identity)DeviceUtil.read(App.instance, DeviceUtil.IDENTITY_KEY);
		}
		return identity;
	}
	
	//==============================================用户排行榜====================================================
		
	//用户排行榜分类
	public static String		uTypeRankList			= "排行榜分类";
	//用户排行榜时间段
	public static String		uTypeRankTime			= "榜单时间段";
	//用户排行名单
	public static String		uTypeRankNum			= "榜单排行名单";

	public static String		usplit				= "_";
	//分类时间数组
	public static String		uTypeRankListItem[]		= { "明星榜", "富豪榜", "人气榜" };
	/**
	 * Callers that map a selected position to a label depend on this order: daily, weekly,
	 * monthly, overall.
	 */
	public static String		uTypeRankListTime[]		= { "日榜", "周榜", "月榜", "总榜" };
	
	//分类数组key_value
	public static String	rankKey_Value[] = {
			"新兵",
			"列兵",
			"下士",
			"中士",
			"上士",
			"准尉",
			"少尉", "少尉",
			"中尉", "中尉", "中尉",
			"上尉", "上尉",
			"少校", "少校",
			"中校", "中校",
			"上校", "上校",
			"大校", "大校", "大校",
			"少将", "少将", "少将",
			"中将", "中将", "中将",
			"上将", "上将", "上将",
			"大将", "大将", "大将",
			"元帅", "元帅", "元帅", "元帅", "元帅", "元帅", "元帅", "元帅", "元帅", "元帅",
			"大元帅", "大元帅", "大元帅", "大元帅", "大元帅", "大元帅", "大元帅", "大元帅", "大元帅", "大元帅", "大元帅", "大元帅", "大元帅", "大元帅", "大元帅", "大元帅" };

	/**
	 * These are the keys for the three restrictions: forbidding a visit, speech and shouting.
	 */
	public static String[]	BlackUser_Value		= { "forbid_visit", "forbid_speak", "forbid_shout" };
	//超管
	public static String[]	SuperVisor_Value	= { "40", "60", "1", "88", "99" };
	//Result Code
	public static int[]	ResultCode_Value	= { 23, 24 };
	//FROM_Ver
	public static String[]	FROMVer_Value	= { "1", "2" };

}
