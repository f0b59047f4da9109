/*
 * Holds a prize draw result: draw prices, the draw type, prize lists, gold and an H5 host URL. Its
 * constructor also fills in the client version, channel id and platform from the running app's
 * package data.
 */
package com.vellavik.dwzb.bean;

import android.content.pm.PackageManager;

import com.vellavik.dwzb.App;

import java.util.List;

/**
 * desc:抽奖结果
 * 
 */
public class PrizesResult {
	/**
	 * 抽奖接口返回的数据
	 * */
	public int draw_price;
	/**
	 * 支持抽几次
	 * */
	public int multi_draw_price;
	/**
	 * drawType==2 多次抽奖使用的字段
	 * */
	public int drawType;
	/**
	 * 支持抽几次
	 * */
	public List<GiftInfo> prizesList;
	public List<GiftInfo> prizesListChild;

	/**
	 * drawType==1
	 * */
	// 是否有礼物 和礼物信息
	public List<GiftInfo> prizes;
	/**
	 * 金币
	 * */
	public int golds;
	/**
	 * 秀场的地址
	 * */
	public String h5_host_url;

	private String client_version;

	private String channel_id;

	private String platform;

	/**
	 * Reads App.instance, so it should run only after the application object exists. Any exception
	 * from these lookups is caught and dropped, and fields not yet set stay null.
	 */
	public PrizesResult() {
		try {
			// The version name comes from the package info of the app's own package name, looked
			// up with no flags.
			client_version = App.instance.getPackageManager().getPackageInfo(
					App.instance.getPackageName(), 0).versionName;
			// Bundle.getInt returns 0 when the key is missing, so channel_id becomes "0"; if the
			// metadata bundle itself is null, the call throws and the catch leaves channel_id and
			// platform null.
			channel_id = App.instance
					.getPackageManager()
					.getApplicationInfo(App.instance.getPackageName(),
							PackageManager.GET_META_DATA).metaData
					.getInt("channel_id")
					+ "";
			
			// Set last, so it stays null whenever an earlier lookup threw.
			platform = "android";
		} catch (Exception e) {
		}

	}

	public String getClient_version() {
		return client_version;
	}

	public void setClient_version(String client_version) {
		this.client_version = client_version;
	}

	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}
}
