/*
 * Sends the SDK's login, token-check and verification-code requests to the server, each on a new
 * HttpRequestThread. initRequestParams must run first: it copies the base URL from
 * KZMobGameInstance and caches the context, IP and device details in static fields that the
 * requests read. Each public request method builds a parameter list, a request-type code and an
 * endpoint name. The thread adds gameId, sends the request and hands the body or an error code to
 * the RequestDataCallback on that background thread.
 */
package com.vellavik.othersdk.network;

import android.content.Context;
import android.text.TextUtils;

import com.vellavik.othersdk.activity.KZMobGameInstance;
import com.vellavik.othersdk.utils.FtUtils;
import com.vellavik.othersdk.utils.KZSDKAccountStore;
import com.vellavik.othersdk.utils.LogUtil;
import com.vellavik.othersdk.utils.SystemUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class KZSDKRequest {

	/**
	 * Empty until initRequestParams copies KZMobGameInstance.REQUEST_URL; the endpoint name is
	 * appended directly after it.
	 */
	private static String REQUEST_URL = "";
	/**
	 * Request-type codes are passed back unchanged in RecvResponse, so one callback can tell the
	 * replies apart.
	 */
	public static final int REQUEST_TYPE_GET_NOTICE = 0x01;
	public static final int REQUEST_TYPE_VALIDATE_TOKEN = 0x02;
	public static final int REQUEST_TYPE_CREATE_CODE_IMG = 0x0A;
	public static final int REQUEST_TYPE_LOGIN = 0x0B;
	/**
	 * Error codes for RecvResponse: SUCC comes with the body, FAILED means a non-200 status and
	 * NETWORK an IOException, and both of these come with a null body.
	 */
	public static final int REQUEST_ERROR_SUCC = 0;
	public static final int REQUEST_ERROR_FAILED = 1;
	public static final int REQUEST_ERROR_NETWORK = 2;
	private static Context mCtx;
	private static String ip;
	private static String mDeviceId;
	private static String mobileType;
	private static String mobileVersion;
	private static String mDeviceMac;
	private static String loginMethod = "2";
	private static String sdkVerson = "v1.1";
	private class HttpRequestThread extends Thread {
		private List<NameValuePair> mRequestParams;
		private int mRequestType;
		private RequestDataCallback mCallback;
		private boolean mPost = false;
		private String mRequestMethod;

		/**
		 * Adds gameId to the caller's own list, so the list passed in must be mutable and is
		 * changed.
		 */
		public HttpRequestThread(List<NameValuePair> pParams, int requestType, String requestMethod, RequestDataCallback pCallback) {
			mRequestParams = pParams;
			mRequestParams.add(new BasicNameValuePair("gameId", KZMobGameInstance.GAME_ID));
			mRequestMethod = requestMethod;
			mRequestType = requestType;
			mCallback = pCallback;
		}

		@Override
		public void run() {
			HttpClient client = null;
			try {
				HttpResponse resp;
				if (mPost) {
					HttpPost httpRequest = new HttpPost(REQUEST_URL);
					httpRequest.setEntity(new UrlEncodedFormEntity(mRequestParams, "UTF-8"));
					client = new DefaultHttpClient();
					resp = client.execute(httpRequest);
				} else {
					StringBuilder requestUrl = new StringBuilder();
					// Example: endpoint login gives REQUEST_URL +
					// "login?userName=...&password=...&...&gameId=...", with the values UTF-8
					// form-encoded and gameId last because the constructor appended it.
					requestUrl.append(REQUEST_URL).append(mRequestMethod).append("?").append(URLEncodedUtils.format(mRequestParams, "UTF-8"));
					String url = requestUrl.toString();
					// the query string carries the password and token, so only the endpoint is logged
					LogUtil.d("Request", "Get:" + REQUEST_URL + mRequestMethod);
					HttpGet httpGet = new HttpGet(url);
					client = new DefaultHttpClient();
					HttpParams params = client.getParams();
					StringBuilder user_agent = new StringBuilder();
					// Device details travel in the User-Agent as
					// sn|id;mac|mac;modelNumber|model;osVersion|version, and the SDK version goes
					// in the v header.
					user_agent.append("sn|" + mDeviceId + ";").append("mac|" + mDeviceMac + ";").append("modelNumber|" + mobileType + ";").append("osVersion|" + mobileVersion);
					params.setParameter(CoreProtocolPNames.USER_AGENT, user_agent.toString());
					LogUtil.d("User-Agent", user_agent.toString());
					httpGet.setHeader("v", sdkVerson);
					resp = client.execute(httpGet);
				}

				// Only status 200 counts as success; any other status gives REQUEST_ERROR_FAILED
				// with a null response.
				if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String strResult = EntityUtils.toString(resp.getEntity());
					LogUtil.d("Request", "response:" + strResult.trim());
					if (mCallback != null) {
						mCallback.RecvResponse(REQUEST_ERROR_SUCC, mRequestType, strResult);
					}
				} else {
					if (mCallback != null) {
						mCallback.RecvResponse(REQUEST_ERROR_FAILED, mRequestType, null);
					}
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
				if (mCallback != null) {
					mCallback.RecvResponse(REQUEST_ERROR_NETWORK, mRequestType, null);
				}
			} catch (IOException e) {
				e.printStackTrace();
				if (mCallback != null) {
					mCallback.RecvResponse(REQUEST_ERROR_NETWORK, mRequestType, null);
				}
			} finally {
				// Shuts the connection manager down whatever the outcome, since each request
				// builds its own client.
				if (client != null) {
					client.getConnectionManager().shutdown();
				}
			}
		}
	};

	public interface RequestDataCallback {
		/**
		 * Runs on the request thread, not the UI thread, so implementations must post to the main
		 * thread before touching views.
		 */
		void RecvResponse(int ErrorCode, int mRequestType, String response);
	}

	public static void initRequestParams(Context ctx) {
		// ip is cached here and looked up again in Logon if it is still null.
		ip = SystemUtils.switchConnect(ctx);
		mCtx = ctx;
		mDeviceId = getDeviceId(ctx);
		mobileType = SystemUtils.getMobileModel();
		mobileVersion = SystemUtils.getMobileOsVersion();
		mDeviceMac = SystemUtils.getMacAddress(ctx);
		REQUEST_URL = KZMobGameInstance.REQUEST_URL;
	}

	public void Logon(RequestDataCallback callback, String userName, String password, String verificationCode) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Retries the IP lookup with the stored context, which is null unless initRequestParams
		// has run.
		if (ip == null) {
			ip = SystemUtils.switchConnect(mCtx);
		}
		// The fingerprint is an MD5 of userName, password, game id, ip, loginMethod and
		// verificationCode joined in this order, with the private key appended by FtUtils.
		String fp = FtUtils.generateFingerprint(userName, password, KZMobGameInstance.GAME_ID, ip, loginMethod, verificationCode);
		params.add(new BasicNameValuePair("userName", userName));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("ip", ip));
		params.add(new BasicNameValuePair("loginMethod", loginMethod));
		params.add(new BasicNameValuePair("fp", fp));
		params.add(new BasicNameValuePair("verificationCode", verificationCode));
		HttpRequestThread requesT = new HttpRequestThread(params, REQUEST_TYPE_LOGIN, "login", callback);
		requesT.start();
	}

	public void validateToken(RequestDataCallback callback, String tokenId) {
		// The fingerprint here is the MD5 of tokenId followed by the private key.
		String fp = FtUtils.generateFingerprint(tokenId);
		List<NameValuePair> paramsToken = new ArrayList<NameValuePair>();
		paramsToken.add(new BasicNameValuePair("tokenId", tokenId));
		paramsToken.add(new BasicNameValuePair("fp", fp));
		HttpRequestThread requesT = new HttpRequestThread(paramsToken, REQUEST_TYPE_VALIDATE_TOKEN, "validate_token", callback);
		requesT.start();
	}

	/**
	 * Unlike login and token validation, this request carries no fingerprint.
	 */
	public void CreateSMSCodeImg(RequestDataCallback callback, String userName, String tokenId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userName", userName));
		params.add(new BasicNameValuePair("tokenId", tokenId));
		HttpRequestThread requesT = new HttpRequestThread(params, REQUEST_TYPE_CREATE_CODE_IMG, "verification_code", callback);
		requesT.start();
	}

	// 获取设备号
	private static String getDeviceId(Context ctx) {
		// Uses the device id held in the account store and asks SystemUtils for one only when the
		// stored value is empty, saving it so later runs reuse the same id.
		KZSDKAccountStore mStore = KZMobGameInstance.getStore();
		String deviceId = mStore.getDeviceId();
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = SystemUtils.getDeviceId(ctx);
			mStore.setDeviceId(deviceId);
		}
		return deviceId;
	}

}
