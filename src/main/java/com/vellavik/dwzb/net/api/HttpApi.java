/*
 * Static client for the app's HTTP API, in which every public endpoint method follows the same
 * path. It starts from the map built by getCommonParams, adds its own form fields, and passes the
 * map to request together with a URL under ApiConfig.HOST or ApiConfig.PAY_HOST and a Gson
 * TypeToken for Result<T>. request builds the call through HttpManager with the mark as its tag,
 * runs it asynchronously and turns the outcome into ApiCallback.onSuccess or onFailure. On a
 * success code, handleResult first looks at the mark: "LONGINSERVER" and the login-style marks
 * write the returned identity and configuration into Constant, device storage and the login-user
 * database before the caller's onSuccess runs. Endpoint fields are put after the common ones, so a
 * key such as room_id given by a method replaces the common value.
 */
package com.vellavik.dwzb.net.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.common.util.Constant;
import com.common.util.TransfUtil;
import com.jalbetec.live.greendao.DatabaseManager;
import com.jalbetec.live.greendao.entity.LoginUser;
import com.google.gson.reflect.TypeToken;
import com.vellavik.dwzb.App;
import com.vellavik.dwzb.bean.AddAnchorToGroupResult;
import com.vellavik.dwzb.bean.AnchorGroupCanBeAddResult;
import com.vellavik.dwzb.bean.AnchorGroupLogResult;
import com.vellavik.dwzb.bean.BuyGuardResult;
import com.vellavik.dwzb.bean.CheckVersionResult;
import com.vellavik.dwzb.bean.EnterAnchorRoom;
import com.vellavik.dwzb.bean.FindResult;
import com.vellavik.dwzb.bean.FocusListResult;
import com.vellavik.dwzb.bean.GrabRedPacketResult;
import com.vellavik.dwzb.bean.GuardResult;
import com.vellavik.dwzb.bean.HistoryResult;
import com.vellavik.dwzb.bean.Identity;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.bean.IndexListResult;
import com.vellavik.dwzb.bean.LinkMicResult;
import com.vellavik.dwzb.bean.Live;
import com.vellavik.dwzb.bean.LiveRankResult;
import com.vellavik.dwzb.bean.LoginServerResult;
import com.vellavik.dwzb.bean.LotterylistBean;
import com.vellavik.dwzb.bean.MilitaryResult;
import com.vellavik.dwzb.bean.MyAnchorGroupListResult;
import com.vellavik.dwzb.bean.NoticeListResult;
import com.vellavik.dwzb.bean.NoticeResult;
import com.vellavik.dwzb.bean.Order;
import com.vellavik.dwzb.bean.OrderStatus;
import com.vellavik.dwzb.bean.PayProductList;
import com.vellavik.dwzb.bean.PlatformSignResult;
import com.vellavik.dwzb.bean.QueryRecommendResult;
import com.vellavik.dwzb.bean.RedPtConfig;
import com.vellavik.dwzb.bean.RedPtHistory;
import com.vellavik.dwzb.bean.RedPtHistoryObj;
import com.vellavik.dwzb.bean.Result;
import com.vellavik.dwzb.bean.RewardListModel;
import com.vellavik.dwzb.bean.SearchResult;
import com.vellavik.dwzb.bean.TaskResult;
import com.vellavik.dwzb.bean.UserContributionResult;
import com.vellavik.dwzb.bean.socketBean.ReqMessage;
import com.vellavik.dwzb.socket.SocketManager;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.net.api.callback.JsonCallback;
import com.vellavik.dwzb.net.api.request.HttpRequest;
import com.vellavik.dwzb.util.DeviceUtil;
import com.vellavik.dwzb.util.GuardHelper;
import com.common.util.GsonUtils;
import com.vellavik.dwzb.util.Logger;

import okhttp3.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * net api
 * 
 */
@SuppressWarnings("deprecation")
public class HttpApi {

	/***
	 * get login server
	 * 
	 */
	public static void loginServer(String mark, final ApiCallback<LoginServerResult> callback) {
		// The mark is passed through to handleResult unchanged, and the returned server
		// configuration is only stored when the caller passes exactly "LONGINSERVER"; push_token
		// is added only by this endpoint.
		HashMap<String, String> params = HttpApi.getCommonParams();
		params.put("push_token", Constant.getUmengPushId());
		// The empty anonymous subclass is what lets Gson capture the full generic type
		// Result<LoginServerResult> at runtime, so the trailing braces here and in every other
		// method cannot be dropped.
		TypeToken<Result<LoginServerResult>> typeToken = new TypeToken<Result<LoginServerResult>>() {
		};

		request(mark, ApiConfig.HOST + "/home/loginserver", params, callback, typeToken);
	}

	public static void getIndexList(String mark, String pagegroup_id, String page_index, final ApiCallback<IndexListResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		// The server keys differ from the argument names: pagegroup_id is sent as menu_id and
		// page_index as page.
		params.put("menu_id", pagegroup_id);
		params.put("page", page_index);

		request(mark, ApiConfig.HOST + "/home/list", params, callback, new TypeToken<Result<IndexListResult>>() {
		});
	}

	public static void getSearchRecommend(final ApiCallback<QueryRecommendResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		// An empty mark matches no branch in handleResult, so the parsed result goes straight to
		// the callback without touching shared state.
		request("", ApiConfig.HOST + "/search/recommend", params, callback, new TypeToken<Result<QueryRecommendResult>>() {
		});
	}

	public static void addFollowing(String mark, String anchor_id, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		// Follow and unfollow send the same single anchor_id field and differ only in path.
		params.put("anchor_id", anchor_id);
		request(mark, ApiConfig.HOST + "/user/addfollowing", params, callback, new TypeToken<Result<IdentityResult>>() {
		});

	}

	public static void relieveFollowing(String mark, String anchor_id, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		params.put("anchor_id", anchor_id);
		request(mark, ApiConfig.HOST + "/user/relievefollowing", params, callback, new TypeToken<Result<IdentityResult>>() {
		});
	}

	public static void getUserSun(String mark, String room_id, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		// The room_id given here replaces the default room_id that getCommonParams filled from
		// App.lastUrl.
		params.put("room_id", room_id);
		request(mark, ApiConfig.HOST + "/live/usergetsun", params, callback, new TypeToken<Result<IdentityResult>>() {
		});
	}

	/**
	 * 
	 * @param mark
	 * @param room_id
	 * @param callback
	 */
	public static void getLiveRoom(String mark, String room_id, final ApiCallback<Live> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		// Fetches the room through the bare "/live" path, with room_id as the only endpoint field.
		params.put("room_id", room_id);
		request(mark, ApiConfig.HOST + "/live", params, callback, new TypeToken<Result<Live>>() {
		});
	}

	/**
	 * 进入主播房间
	 * 
	 * @param mark
	 * @param room_id
	 * @param callback
	 */
	public static void enterAnchorRoom(String mark, String room_id, final ApiCallback<EnterAnchorRoom> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		params.put("room_id", room_id);
		request(mark, ApiConfig.HOST + "/live/enteranchorroom", params, callback, new TypeToken<Result<EnterAnchorRoom>>() {
		});
	}

	/**
	 * The fully qualified type is the same class as the imported EnterAnchorRoom, so this method
	 * sends a request identical to enterAnchorRoom.
	 */
	public static void enterAnchorRoomEntity(String mark, String room_id, final ApiCallback<com.vellavik.dwzb.bean.EnterAnchorRoom> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		params.put("room_id", room_id);
		request(mark, ApiConfig.HOST + "/live/enteranchorroom", params, callback, new TypeToken<Result<com.vellavik.dwzb.bean.EnterAnchorRoom>>() {
		});
	}

	public static void reportUser(String mark, String to_user_id, String reason, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		params.put("to_user_id", to_user_id);
		params.put("reason", reason);
		// Unlike the other paths, this one ends in ".shtml".
		request(mark, ApiConfig.HOST + "/user/reportUser.shtml", params, callback, new TypeToken<Result<IdentityResult>>() {
		});
	}

	public static void sendGift(String mark, String room_id, String gift_id, String gift_count, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		params.put("room_id", room_id);
		params.put("gift_id", gift_id);
		params.put("gift_count", gift_count);
		// continue_hit is fixed to "1" for every gift sent through this method; the count is
		// passed separately as gift_count.
		params.put("continue_hit", "1");
		request(mark, ApiConfig.HOST + "/live/sendgift", params, callback, new TypeToken<Result<IdentityResult>>() {
		});
	}

	public static void leaveAnchorRoom(String mark, String room_id, String live_duration, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		params.put("room_id", room_id);
		// The watch time is sent under the key duration, not live_duration.
		params.put("duration", live_duration);
		request(mark, ApiConfig.HOST + "/live/leaveanchorroom", params, callback, new TypeToken<Result<IdentityResult>>() {
		});
	}

	public static void getAllRankList(String mark, String room_id, final ApiCallback<LiveRankResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		params.put("room_id", room_id);
		request(mark, ApiConfig.HOST + "/live/allranklist", params, callback, new TypeToken<Result<LiveRankResult>>() {
		});
	}

	public static void login(String mark, String login_name, String password, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		params.put("login_name", login_name);
		// The password is sent exactly as the caller passed it, and the mark "LOGIN" makes
		// handleResult store the identity and re-login the socket on success.
		params.put("password", password);

		request(mark, ApiConfig.HOST + "/home/login", params, callback, new TypeToken<Result<IdentityResult>>() {
		});
	}

	public static void register(String mark, String login_name, String password, String code, String nick_name, String check_code, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		params.put("login_name", login_name);
		params.put("password", password);
		params.put("code", code);
		params.put("nickname", nick_name);
		// With mark "REGISTER" a successful registration is handled by the same identity-saving
		// branch as a login.
		params.put("check_code", check_code);
		request(mark, ApiConfig.HOST + "/home/registerck", params, callback, new TypeToken<Result<IdentityResult>>() {
		});
	}

	/**
	 * Reports a share with only the common fields.
	 */
	public static void doShareTask(String mark, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		request(mark, ApiConfig.HOST + "/task/dosharetask", params, callback, new TypeToken<Result<IdentityResult>>() {
		});
	}

	/**
	 * 
	 * 从QQ登录
	 * 
	 * 
	 * @param mark
	 *            String.class
	 * @param params
	 *            token map
	 * @param info
	 *            user info map
	 * @param callback
	 *            ApiCallback<IdentityResult>
	 * 
	 */
	public static void loginFromQQ(String mark, Map<String, String> params, Map<String, String> info, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> map = HttpApi.getCommonParams();
		// Every entry of info is copied over the common fields, so an info key that matches a
		// common key, such as platform, replaces it. The gender value is rewritten: "男" becomes
		// "0" and any other value "1".
		for (String key : info.keySet()) {
			if ("gender".equals(key)) {
				map.put(key, info.get(key).equals("男") ? "0" : "1");
			} else {
				map.put(key, info.get(key));
			}
		}
		// Put after the loop so the token from params wins over any access_token entry in info.
		map.put("access_token", params.get("access_token"));

		request(mark, ApiConfig.HOST + "/home/loginfromqq", map, callback, new TypeToken<Result<IdentityResult>>() {
		});
	}

	/**
	 * 
	 * 从微信登录
	 * 
	 * 
	 * @param mark
	 *            String.class
	 * @param params
	 *            token map
	 * @param info
	 *            user info map
	 * @param callback
	 *            ApiCallback<IdentityResult>
	 * 
	 */

	public static void loginFromWX(String mark, Map<String, String> params, Map<String, String> info, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> map = HttpApi.getCommonParams();
		// Unlike the QQ and Weibo variants, the WeChat info map is copied with no gender
		// translation.
		for (String key : info.keySet()) {
			map.put(key, info.get(key));
		}
		map.put("access_token", params.get("access_token"));
		// The token map's "openid" entry is sent under the key open_id.
		map.put("open_id", params.get("openid"));
		// Only the key names are logged, not their values.
		Logger.log("loginFromWX", map.keySet().toString());
		request(mark, ApiConfig.HOST + "/home/loginfromwx", map, callback, new TypeToken<Result<IdentityResult>>() {
		});
	}

	/**
	 * 
	 * 从微博登录
	 * 
	 * 
	 * @param mark
	 *            String.class
	 * @param params
	 *            token map
	 * @param info
	 *            user info map
	 * @param callback
	 *            ApiCallback<IdentityResult>
	 * 
	 */
	public static void loginFromWeibo(String mark, Map<String, String> params, Map<String, String> info, final ApiCallback<IdentityResult> callback) {
		// Same copying and gender rule as loginFromQQ, and again access_token is put last so the
		// token map wins.
		HashMap<String, String> map = HttpApi.getCommonParams();
		for (String key : info.keySet()) {
			if ("gender".equals(key)) {
				map.put(key, info.get(key).equals("男") ? "0" : "1");
			} else {
				map.put(key, info.get(key));
			}
		}
		map.put("access_token", params.get("access_token"));
		Logger.log("loginFromWEIBO", map.keySet().toString());
		request(mark, ApiConfig.HOST + "/home/loginfromweibo", map, callback, new TypeToken<Result<IdentityResult>>() {
		});
	}

	public static void loginFromKz(String mark, String user_id, String nick_name, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		// With mark "LOGINFROMKZ" the success result goes through handleResult's identity-saving
		// branch.
		params.put("user_id", user_id);
		params.put("nickname", nick_name);
		request(mark, ApiConfig.HOST + "/home/loginfromkz", params, callback, new TypeToken<Result<IdentityResult>>() {
		});
	}

	/**
	 * 
	 * 检查版本
	 * 
	 * @param mark
	 *            String.class
	 * @param from
	 *            String.class
	 * @param callback
	 *            ApiCallback<CheckVersionResult>
	 * 
	 */
	public static void checkVersion(String mark, String from, final ApiCallback<CheckVersionResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		// The package name is sent twice: as pname here and as package_name in the common fields.
		params.put("pname", App.instance.getPackageName());
		params.put("from", from);
		request(mark, ApiConfig.HOST + "/version/checkversion", params, callback, new TypeToken<Result<CheckVersionResult>>() {
		});
	}

	/**
	 * update user head image
	 * 
	 * @param mark
	 *            String.class
	 * @param head_path
	 *            String.class
	 * @param callback
	 *            ApiCallback<IdentityResult>
	 * 
	 */
	public static void updateHead(String mark, String head_path, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		// The head_path argument is sent as given; uploading the image itself is not part of this
		// call.
		params.put("head_path", head_path);
		request(mark, ApiConfig.HOST + "/user/updatehead", params, callback, new TypeToken<Result<IdentityResult>>() {
		});
	}

	public static void updateNick(String mark, String nick_name, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		// The new nickname is sent under the key nickname, the same key register uses.
		params.put("nickname", nick_name);
		request(mark, ApiConfig.HOST + "/user/updatenick", params, callback, new TypeToken<Result<IdentityResult>>() {
		});
	}

	public static void bindPhone(String mark, String phone, String code, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		// bindPhone and changePhone send the same phone and code fields and differ only in path.
		params.put("phone", phone);
		params.put("code", code);
		request(mark, ApiConfig.HOST + "/user/phonebind", params, callback, new TypeToken<Result<IdentityResult>>() {
		});
	}

	public static void changePhone(String mark, String phone, String code, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		params.put("phone", phone);
		params.put("code", code);
		request(mark, ApiConfig.HOST + "/user/changephone", params, callback, new TypeToken<Result<IdentityResult>>() {
		});
	}

	public static void sendSms(String mark, String phone, String type, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		// type is passed through untouched, so the caller decides which kind of code the server
		// sends.
		params.put("phone", phone);
		params.put("type", type);
		request(mark, ApiConfig.HOST + "/user/sendsms", params, callback, new TypeToken<Result<IdentityResult>>() {
		});
	}

	public static void sendSmsWithCheckCode(String mark, String phone, String type, String check_code, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		params.put("phone", phone);
		params.put("type", type);
		// The check_code variant posts to sendsmsck instead of sendsms.
		params.put("check_code", check_code);
		request(mark, ApiConfig.HOST + "/user/sendsmsck", params, callback, new TypeToken<Result<IdentityResult>>() {
		});
	}

	public static void resetPassword(String mark, String phone, String code, String new_password, String confirm_password, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		params.put("phone", phone);
		params.put("code", code);
		// Both new_password and confirm_password are sent; this method does not compare them.
		params.put("new_password", new_password);
		params.put("confirm_password", confirm_password);
		request(mark, ApiConfig.HOST + "/user/resetpassword", params, callback, new TypeToken<Result<IdentityResult>>() {
		});
	}

	public static void getTaskNotice(String mark, final ApiCallback<TaskResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();

		request(mark, ApiConfig.HOST + "/task/tasknotice", params, callback, new TypeToken<Result<TaskResult>>() {
		});

	}

	public static void getVisitHistory(String mark, String page_index, final ApiCallback<HistoryResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		// The page_index argument is not put into the map, so this request carries only the common
		// fields.
		request(mark, ApiConfig.HOST + "/my/visithistory", params, callback, new TypeToken<Result<HistoryResult>>() {
		});
	}

	public static void getMyGuard(String mark, String index, final ApiCallback<GuardResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		// The paging value is sent under the key index.
		params.put("index", index);
		request(mark, ApiConfig.HOST + "/my/guard", params, callback, new TypeToken<Result<GuardResult>>() {
		});
	}

	public static void getMilitary(String mark, final ApiCallback<MilitaryResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		request(mark, ApiConfig.HOST + "/my/military", params, callback, new TypeToken<Result<MilitaryResult>>() {
		});
	}

	public static void signIn(String mark, String anchor_id, String day, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		params.put("anchor_id", anchor_id);
		// day is only added when non-empty, so a null or "" day leaves the key out of the request.
		if (!TextUtils.isEmpty(day)) {
			params.put("day", day);
		}
		TypeToken<Result<IdentityResult>> typeToken = new TypeToken<Result<IdentityResult>>() {
		};
		// handleResult calls mark.equals, so a null mark would throw there; it is turned into ""
		// first.
		request(TextUtils.isEmpty(mark) ? "" : mark, ApiConfig.HOST + "/user/signin", params, callback, typeToken);
	}

	public static void setLock(String mark, String status, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		// status is passed through as a string, with no check on its value.
		params.put("status", status);
		request(mark, ApiConfig.HOST + "/user/setlock", params, callback, new TypeToken<Result<IdentityResult>>() {
		});
	}

	/***
	 * get notice list
	 * 
	 */
	public static void getAnchorNoticeList(int pageindex, final ApiCallback<NoticeListResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		// The int page is turned into text by concatenation, so page 2 is sent as "2".
		params.put("page_index", "" + pageindex);

		request("", ApiConfig.HOST + "/my/anchorNoticeList", params, callback, new TypeToken<Result<NoticeListResult>>() {
		});
	}

	/**
	 * add one notice
	 * 
	 * @param p_anchor_id
	 *            anchor_id
	 * @param callback
	 *            ApiCallback<IdentityResult>
	 */
	public static void addAnchorNotice(String p_anchor_id, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		params.put("anchor_id", p_anchor_id);

		// Adding and deleting a notice send the same anchor_id field under an empty mark.
		request("", ApiConfig.HOST + "/my/addAnchorNotice", params, callback, new TypeToken<Result<IdentityResult>>() {
		});
	}

	/***
	 * delete one notice
	 * 
	 * @param p_anchor_id
	 *            anchor_id
	 * @param callback
	 *            ApiCallback<IdentityResult>
	 */
	public static void deleteAnchorNotice(String p_anchor_id, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		params.put("anchor_id", p_anchor_id);

		request("", ApiConfig.HOST + "/my/delAnchorNotice", params, callback, new TypeToken<Result<IdentityResult>>() {
		});
	}

	/***
	 * get message notice list
	 * 
	 */
	public static void getNoticeList(String mark, String page_index, String page_size, final ApiCallback<NoticeResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		params.put("page_index", page_index);
		// Both paging fields are passed through as strings, with no range check.
		params.put("page_size", page_size);
		request(mark, ApiConfig.HOST + "/user/noticelist", params, callback, new TypeToken<Result<NoticeResult>>() {
		});
	}

	/**
	 * get notice task list; anchor_id is always sent empty
	 * 
	 * @param p_anchor_id
	 *            not sent
	 */
	public static void getTaskList(String mark, String p_anchor_id, final ApiCallback<TaskResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		params.put("anchor_id", "");
		request(mark, ApiConfig.HOST + "/task/tasklist", params, callback, new TypeToken<Result<TaskResult>>() {
		});
	}

	/**
	 * receive notice reward
	 * 
	 * @param mark
	 *            String.class
	 * @param behavior
	 *            String.class
	 * @param callback
	 *            ApiCallback<TaskResult>
	 * 
	 */
	public static void getTaskReward(String mark, String behavior, final ApiCallback<TaskResult> callback) {
		// behavior selects which task's reward is claimed and is passed through unchanged.
		HashMap<String, String> params = HttpApi.getCommonParams();
		params.put("behavior", behavior);

		request(mark, ApiConfig.HOST + "/task/gettaskreward", params, callback, new TypeToken<Result<TaskResult>>() {
		});
	}

	public static void addSuggest(String mark, String content, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		// Submits the suggestion text under content.
		params.put("content", content);

		request(mark, ApiConfig.HOST + "/user/addsuggest", params, callback, new TypeToken<Result<IdentityResult>>() {
		});
	}

	public static void getService(String mark, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		// Requests the service entry with only the common fields.
		request(mark, ApiConfig.HOST + "/my/service", params, callback, new TypeToken<Result<IdentityResult>>() {
		});
	}

	public static void getProductList(String mark, final ApiCallback<PayProductList> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		TypeToken<Result<PayProductList>> typeToken = new TypeToken<Result<PayProductList>>() {
		};
		// Payment endpoints go to ApiConfig.PAY_HOST instead of ApiConfig.HOST.
		request(mark, ApiConfig.PAY_HOST + "/pay/androidProductList", params, callback, typeToken);
	}

	public static void getTicketList(String mark, final ApiCallback<PayProductList> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		TypeToken<Result<PayProductList>> typeToken = new TypeToken<Result<PayProductList>>() {
		};
		request(mark, ApiConfig.PAY_HOST + "/pay/ticketList", params, callback, typeToken);
	}

	public static void rechargeTicket(String mark, String agent_product_id, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		// The agent_product_id argument is sent under the key ticket_id.
		params.put("ticket_id", agent_product_id);
		TypeToken<Result<IdentityResult>> typeToken = new TypeToken<Result<IdentityResult>>() {
		};
		request(mark, ApiConfig.PAY_HOST + "/pay/rechargeTicket", params, callback, typeToken);
	}

	/**
	 * 
	 * @param mark
	 *            String.class
	 * @param product_id
	 *            String.class
	 * @param amount
	 *            String.class
	 * @param method
	 *            String.class
	 * @param callback
	 *            ApiCallback<Order>
	 */
	public static void payOrder(String mark, String product_id, String amount, String method, final ApiCallback<Order> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		params.put("method", method);
		params.put("amount", amount);
		// amount and product_id are both sent as given, so keeping them consistent is left to the
		// caller.
		params.put("product_id", product_id);

		request(mark, ApiConfig.PAY_HOST + "/pay/payOrder", params, callback, new TypeToken<Result<Order>>() {
		});
	}

	public static void payOrderWithType(String mark, String product_id, String amount, String method, String pay_type, String pay_type_id, final ApiCallback<Order> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		params.put("method", method);
		params.put("amount", amount);
		params.put("product_id", product_id);
		// Same endpoint as payOrder, with pay_type and pay_type_id added.
		params.put("pay_type", pay_type);
		params.put("pay_type_id", pay_type_id);
		// Logs only the parameter names, not their values.
		Logger.debug("payOrder ---------------params.toString()" + params.keySet().toString());
		request(mark, ApiConfig.PAY_HOST + "/pay/payOrder", params, callback, new TypeToken<Result<Order>>() {
		});
	}

	/**
	 * 查询订单状态
	 * 
	 * @param mark
	 *            String.class
	 * @param order_id
	 *            String.class
	 * @param callback
	 *            ApiCallback<OrderStatus>
	 */
	public static void getOrderStatus(String mark, String order_id, final ApiCallback<OrderStatus> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		// Looks up an order by its order_id on the payment host.
		params.put("order_id", order_id);

		request(mark, ApiConfig.PAY_HOST + "/pay/orderStatus", params, callback, new TypeToken<Result<OrderStatus>>() {
		});
	}

	public static void getLotteryList(String mark, final ApiCallback<LotterylistBean> callback) {
		TypeToken<Result<LotterylistBean>> typeToken = new TypeToken<Result<LotterylistBean>>() {
		};
		HashMap<String, String> params = HttpApi.getCommonParams();
		// The token is built before the params here, but the order does not matter because both
		// are only read by request.
		request(mark, ApiConfig.HOST + "/activity/getlotterylist", params, callback, typeToken);
	}

	/***
	 * 奖池
	 * 
	 * @param mark
	 * @param room_id
	 * @param lottery_id
	 * @param room_style
	 * @param callback
	 */
	public static void getRewardPool(String mark, String room_id, String lottery_id, String room_style, final ApiCallback<RewardListModel> callback) {
		TypeToken<Result<RewardListModel>> typeToken = new TypeToken<Result<RewardListModel>>() {
		};
		HashMap<String, String> params = HttpApi.getCommonParams();
		params.put("lottery_id", lottery_id);
		params.put("room_id", room_id);
		// room_id, lottery_id and room_style are all required by both the pool and the draw calls;
		// lottery adds the draw count.
		params.put("room_style", room_style);
		request(mark, ApiConfig.HOST + "/activity/getrewardpool", params, callback, typeToken);
	}

	public static void lottery(String mark, String room_id, String lottery_id, String room_style, String lottery_number, final ApiCallback<RewardListModel> callback) {
		TypeToken<Result<RewardListModel>> typeToken = new TypeToken<Result<RewardListModel>>() {
		};
		HashMap<String, String> params = HttpApi.getCommonParams();
		params.put("room_id", room_id);
		params.put("lottery_id", lottery_id);
		params.put("room_style", room_style);
		// lottery_number is sent as a string, so validating the count is left to the caller and
		// the server.
		params.put("lottery_number", lottery_number);
		request(mark, ApiConfig.HOST + "/activity/lottery", params, callback, typeToken);
	}

	public static void sendFruitMessage(String mark, String room_id, String fruit_token, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		params.put("room_id", room_id);
		// fruit_token is sent as given together with the room.
		params.put("fruit_token", fruit_token);
		TypeToken<Result<IdentityResult>> typeToken = new TypeToken<Result<IdentityResult>>() {
		};
		request(mark, ApiConfig.HOST + "/live/sendfruitmessage", params, callback, typeToken);
	}

	/***
	 * 发现
	 * 
	 * @param mark
	 * @param callback
	 */
	public static void getFind(String mark, final ApiCallback<FindResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		TypeToken<Result<FindResult>> typeToken = new TypeToken<Result<FindResult>>() {
		};
		// The find page takes no fields beyond the common ones.
		request(mark, ApiConfig.HOST + "/my/find", params, callback, typeToken);
	}

	/**
	 * 请求服务器红包配置信息
	 * 
	 * @param mark
	 * @param anchor_id
	 * @param callback
	 */
	public static void getRedPacketConfig(String mark, String anchor_id, final ApiCallback<RedPtConfig> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		// The red packet configuration is looked up by anchor_id rather than by room.
		params.put("anchor_id", anchor_id);
		TypeToken<Result<RedPtConfig>> typeToken = new TypeToken<Result<RedPtConfig>>() {
		};
		request(mark, ApiConfig.HOST + "/activity/getredpacketconfig", params, callback, typeToken);
	}

	/**
	 * 发红包
	 * 
	 * @param mark
	 * @param conf_id
	 * @param room_id
	 * @param num
	 * @param callback
	 */
	public static void sendRedPacket(String mark, String conf_id, String room_id, String num, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		params.put("conf_id", conf_id);
		params.put("room_id", room_id);
		// conf_id picks one configuration returned by getRedPacketConfig, room_id the room, and
		// num the count.
		params.put("num", num);
		// Logs only the parameter names.
		Logger.debug("sendRedpacket - params.toString()" + params.keySet().toString());
		TypeToken<Result<IdentityResult>> typeToken = new TypeToken<Result<IdentityResult>>() {
		};
		request(mark, ApiConfig.HOST + "/activity/sendredpacket", params, callback, typeToken);
	}

	/**
	 * 历史记录
	 * 
	 * @param mark
	 * @param start_index
	 * @param callback
	 */
	public static void getRedPacketHistory(String mark, String start_index, final ApiCallback<RedPtHistory> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		// start_index is sent under the key page_index.
		params.put("page_index", start_index);
		TypeToken<Result<RedPtHistory>> typeToken = new TypeToken<Result<RedPtHistory>>() {
		};
		request(mark, ApiConfig.HOST + "/activity/gethistory", params, callback, typeToken);
	}

	/**
	 * 查询红包记录; room_id is not sent
	 * 
	 * @param mark
	 * @param red_packet_id
	 * @param room_id
	 * @param anchor_id
	 * @param callback
	 */
	public static void getRedPacketLog(String mark, String red_packet_id, String room_id, String anchor_id, final ApiCallback<RedPtHistoryObj> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		// The room_id argument is not used, so the room_id key sent is the App.lastUrl default put
		// there by getCommonParams.
		params.put("red_packet_id", red_packet_id);
		params.put("anchor_id", anchor_id);
		TypeToken<Result<RedPtHistoryObj>> typeToken = new TypeToken<Result<RedPtHistoryObj>>() {
		};
		request(mark, ApiConfig.HOST + "/activity/getredpacketlog", params, callback, typeToken);
	}

	/**
	 * Builds a new map on every call, so callers can add and replace keys without affecting other
	 * requests.
	 */
	public static HashMap<String, String> getCommonParams() {

		HashMap<String, String> params = new HashMap<String, String>();
		// This default room_id is replaced whenever an endpoint puts its own room_id.
		params.put("room_id", App.lastUrl);
		// Reads the identity on each call, so requests made after handleResult runs setIdentity
		// carry the new identity.
		params.put("identity", Constant.getIdentity());
		params.put("client_identity", DeviceUtil.getClientIdentity(App.instance));
		params.put("platform", "android");
		params.put("package_name", App.instance.getPackageName());
		params.put("imsi", DeviceUtil.getImsi(App.instance));
		params.put("imei", DeviceUtil.getImei(App.instance));
		params.put("device", android.os.Build.MODEL);
		params.put("manufacturer", android.os.Build.MANUFACTURER);
		params.put("telnum", DeviceUtil.getTelNum(App.instance));
		params.put("simnum", DeviceUtil.getSimNum(App.instance));
		params.put("cpuid", android.os.Build.CPU_ABI);
		params.put("system_version", android.os.Build.VERSION.RELEASE);
		params.put("mac", DeviceUtil.getMacAddress(App.instance));
		// Any state other than Wi-Fi, including no network at all, is reported as "gprs".
		params.put("nettype", DeviceUtil.isWifi(App.instance) ? "wifi" : "gprs");
		params.put("netoperator", DeviceUtil.getNetOperator(App.instance));

		// client_version is put before channel_id, so if the package lookup throws, neither key is
		// sent, and if only the meta-data step fails, client_version is still present.
		try {
			params.put("client_version", App.instance.getPackageManager().getPackageInfo(App.instance.getPackageName(), 0).versionName);
			// Bundle.getInt returns 0 for a missing key, so an absent channel_id entry is sent as
			// "0"; a missing meta-data bundle throws instead and is caught below.
			params.put("channel_id", "" + App.instance.getPackageManager().getApplicationInfo(App.instance.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("channel_id"));
		} catch (Exception e) {
			// The failure is only printed, and the map is still returned with every field put so
			// far.
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * T ties the callback and the TypeToken together, so the parsed Result<T> payload has the type
	 * the callback expects. tab becomes both the request tag and the mark that handleResult
	 * checks.
	 */
	public static <T> HttpRequest request(String tab, String url, HashMap<String, String> params, final ApiCallback<T> callback, TypeToken<Result<T>> typeToken) {
		HttpRequest ll = buildRequest(tab, url, params);
		// Read and write each allow 60000 ms (60 s), while connecting allows only 6000 ms (6 s).
		ll.readTimeout(60000L).writeTimeout(60000L).connectTimeout(6000L);
		ll.execute(new JsonCallback<T>(typeToken) {

			@Override
			public void onError(Request a, Exception e) {
				// Transport errors always report code 99. The exception text is shown only when
				// GuardHelper sees a connection, and a fixed network message is shown otherwise.
				if (GuardHelper.getInstance().isNetworkConnected()) {
					callback.onFailure(99, e.getLocalizedMessage());
				} else {
					callback.onFailure(99, "网络异常,请检查网络设置");
				}
			}

			@Override
			public void onResponse(Result<T> entity) {

				// A body that could not be parsed into a Result also reports 99, with an empty
				// message.
				if (entity == null) {
					callback.onFailure(99, "");
					return;
				}

				// 内容解析
				if (entity.getCode() == ApiConfig.CODE_SUCCESS) {
					// handleResult runs before onSuccess, so shared state such as
					// Constant.identity is already updated when the caller's callback sees the
					// result.
					handleResult(tab, entity);
					T t = entity.getResult();
					callback.onSuccess(t);
				} else {
					// These three server codes call App.forceLogin before the failure is passed
					// on, so the caller still gets onFailure with the server code and message.
					if (entity.getCode() == 100502 || entity.getCode() == 100503 || entity.getCode() == 100501)
					{
						App.forceLogin();
					}
					callback.onFailure(entity.getCode(), entity.getMsg());
				}
			}
		});

		// The request is returned after execute has been called, so callers that keep it hold a
		// request that is already running.
		return ll;
	}

	private static HttpRequest buildRequest(String tag, String url, HashMap<String, String> params) {
		HashMap<String, String> header = getHeaders();
		// The tag is cast to Object so the builder's tag(Object) overload takes the mark.
		return HttpManager.newBuilder().tag((Object) tag).url(url).params(params).headers(header).build();
	}

	public static HashMap<String, String> getHeaders() {
		// Returns an empty map, so requests are built with no extra headers.
		HashMap<String, String> a = new HashMap<String, String>();
		return a;
	}

	/***
	 * 处理数据
	 * 
	 * @param mark
	 * @param entity
	 */
	public static void handleResult(String mark, Result entity) {

		// Only a success whose mark is exactly "LONGINSERVER" reaches this branch, and the cast
		// requires that the request's result type be LoginServerResult.
		if (mark.equals("LONGINSERVER")) {
			LoginServerResult result = (LoginServerResult) entity.getResult();

			// The identity and server config are set in memory first, then saved to the database
			// and device storage below.
			Constant.identity = result.getIdentity_obj();
			Constant.serverConfig = result.getServer_config();

			LoginUser loginuser = TransfUtil.transf(result.getIdentity_obj());
			// Upsert keeps a single row for this user without clearing other rows, unlike
			// saveLoginUser, which deletes all rows first.
			DatabaseManager.getInstance(App.instance).upsertLoginUser(loginuser);// 保存数据库登录用户
			DeviceUtil.saveObject(App.instance, DeviceUtil.KEY_SERVER_CONFIG, result.getServer_config());// 保存server_config
			DeviceUtil.saveObject(App.instance, DeviceUtil.KEY_IDENTITY, result.getIdentity_obj());// 保存identity_obj
			Constant.guestConfig = result.getGuest_config();// 保存游客配置
			Constant.shareConfig = result.getShare_config();// 分享
			Constant.giftList = result.getGift_obj_list();// 礼物
			Constant.guardList = result.getGuard_obj_list();// 守护
			Constant.nobleList = result.getNoble_obj_list();// 贵族
			Constant.h5_animation_url = result.getH5_animation_url();// 动画
			Constant.entityRewardList = result.getEntity_reward_obj_list();// 实物奖励
			Constant.columnList = result.getColumn_obj_list();// 首页分栏信息
			Constant.advertInfo = result.getShow_advert_info();// 广告位
			Constant.loginbgList = result.getLogin_bg_image();// 登录背景图
			// Runs last, after the identity object has been stored under KEY_IDENTITY and
			// Constant.identity has been set.
			Constant.setIdentity(Constant.getLocalIdentity().getIdentity());
		}

		else if (mark.equals("LOGIN") || mark.equals("REGISTER") || mark.equals("LOGINFROMKZ") || mark.equals("LOGIN") || mark.equals("LOGINFROMWEIBO")
				|| mark.equals("LOGINFROMWX")) {
			// Every mark in this branch must belong to a request whose result is IdentityResult,
			// or this cast throws.
			IdentityResult result = (IdentityResult) entity.getResult();
			// 保存登录信息
			Constant.setUsername(result.getIdentity_obj().getLogin_name());
			// Updating the stored identity here changes the identity field of every later
			// getCommonParams map.
			Constant.setIdentity(result.getIdentity_obj().getIdentity());
			Constant.setUid(result.getIdentity_obj().getId());
			Constant.identity = result.getIdentity_obj();
			DeviceUtil.saveObject(App.instance, DeviceUtil.KEY_IDENTITY, result.getIdentity_obj());
			// 重新登录socket
			ReqMessage reqMessage = new ReqMessage("login_server");
			SocketManager.getInstance().send(GsonUtils.parseJson(reqMessage));

			// Runs after the socket message, replacing the stored login user with the identity
			// just returned.
			saveLoginUser(App.instance, entity);
		}
	}

	public static void saveLoginUser(Context context, Result entity) {

		IdentityResult result = (IdentityResult) entity.getResult();
		Identity info = result.getIdentity_obj();
		// All rows are deleted before the insert, so after this call the table holds only this one
		// login user.
		DatabaseManager.getInstance(context).deleteAllLoginUsers();

		LoginUser loginuser = TransfUtil.transf(info);
		DatabaseManager.getInstance(context).insertLoginUser(loginuser);

	}

	/**
	 * Unlike most endpoints, this one returns the running HttpRequest to its caller.
	 */
	public static HttpRequest getFollowList(int page_index, final ApiCallback<FocusListResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();
		params.put("page_index", "" + page_index);
		return request("", ApiConfig.HOST + "/my/follow", params, callback, new TypeToken<Result<FocusListResult>>() {
		});
	}

	/**
	 * 搜索
	 * 
	 * @param keyword
	 * @param page_index
	 * @param page_size
	 * @param callback
	 */
	public static HttpRequest search(String keyword, String page_index, String page_size, final ApiCallback<SearchResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();

		// Concatenating with "" turns a null keyword into the text "null" instead of leaving the
		// key out.
		params.put("keyword", "" + keyword);
		params.put("page_index", "" + page_index);
		params.put("page_size", "" + page_size);
		return request("", ApiConfig.HOST + "/search/query", params, callback, new TypeToken<Result<SearchResult>>() {
		});
	}

	/***
	 * 
	 * @param room_id
	 * @param guard_id
	 * @param callback
	 */
	public static HttpRequest buyGuard(String room_id, String guard_id, final ApiCallback<BuyGuardResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();

		// The room_id given here replaces the common default, together with the chosen guard_id.
		params.put("room_id", room_id);
		params.put("guard_id", guard_id);

		return request("", ApiConfig.HOST + "/live/buyguard", params, callback, new TypeToken<Result<BuyGuardResult>>() {
		});
	}

	/***
	 * 
	 * @param noble_id
	 * @param num
	 * @param room_id
	 * @param callback
	 */
	public static HttpRequest buyNoble(String noble_id, String num, String room_id, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();

		// The noble purchase is also returned as a running HttpRequest, with its empty mark.
		params.put("noble_id", noble_id);
		params.put("num", num);
		params.put("room_id", room_id);

		return request("", ApiConfig.HOST + "/live/buynoble", params, callback, new TypeToken<Result<IdentityResult>>() {
		});
	}

	/***
	 * 获取用户贡献信息
	 * 
	 * @param user_id
	 * @param room_id
	 * @param callback
	 */
	public static void getUserContribution(String user_id, String room_id, final ApiCallback<UserContributionResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();

		// Looks up one user's contribution within a specific room.
		params.put("room_id", room_id);
		params.put("user_id", user_id);

		request("", ApiConfig.HOST + "/live/newgetuserinfo", params, callback, new TypeToken<Result<UserContributionResult>>() {
		});
	}

	public static void grabRedPacket(String red_packet_id, String room_id, final ApiCallback<GrabRedPacketResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();

		params.put("room_id", room_id);
		// grabRedPacket names one packet by red_packet_id, while getRedPacket below sends only the
		// room.
		params.put("red_packet_id", red_packet_id);

		request("", ApiConfig.HOST + "/activity/grabredpacket", params, callback, new TypeToken<Result<GrabRedPacketResult>>() {
		});
	}

	public static void getRedPacket(String room_id, final ApiCallback<GrabRedPacketResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();

		params.put("room_id", room_id);

		request("", ApiConfig.HOST + "/activity/getredpacket", params, callback, new TypeToken<Result<GrabRedPacketResult>>() {
		});
	}

	public static void addBlackUser(String from_user_id, String to_user_id, String user_type, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();

		// The from and to users are sent as user_id and anchor_id, and the kind goes under
		// blacker_type, unlike the supervisor calls, which use type.
		params.put("user_id", from_user_id);
		params.put("anchor_id", to_user_id);
		params.put("blacker_type", user_type);

		request("", ApiConfig.HOST + "/live/addblackuser", params, callback, new TypeToken<Result<IdentityResult>>() {
		});
	}

	public static void addSupervisor(String from_user_id, String to_user_id, String user_type, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();

		params.put("user_id", from_user_id);
		params.put("anchor_id", to_user_id);
		// Add and delete supervisor send the same three fields and differ only in path.
		params.put("type", user_type);

		request("", ApiConfig.HOST + "/live/addsupervisor", params, callback, new TypeToken<Result<IdentityResult>>() {
		});
	}

	public static void delSupervisor(String from_user_id, String to_user_id, String user_type, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();

		params.put("user_id", from_user_id);
		params.put("anchor_id", to_user_id);
		params.put("type", user_type);

		request("", ApiConfig.HOST + "/live/delSupervisor", params, callback, new TypeToken<Result<IdentityResult>>() {
		});
	}

	public static void recordAppLog(String content, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();

		// The log text is sent as a form field under content.
		params.put("content", content);

		request("", ApiConfig.HOST + "/home/recordapplog?", params, callback, new TypeToken<Result<IdentityResult>>() {
		});
	}

	public static void applyLinkMic(String anchor_id, final ApiCallback<LinkMicResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();

		// Only the anchor is named when applying; the later link-mic calls name the session by
		// mic_key.
		params.put("anchor_id", anchor_id);

		request("", ApiConfig.HOST + "/linkmic/apply", params, callback, new TypeToken<Result<LinkMicResult>>() {
		});
	}

	public static void cancelLinkMicApply(String mic_key, final ApiCallback<LinkMicResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();

		// Cancelling an application, success, failure and cancel all carry the same mic_key.
		params.put("mic_key", mic_key);

		request("", ApiConfig.HOST + "/linkmic/cancelApply", params, callback, new TypeToken<Result<LinkMicResult>>() {
		});
	}

	public static void linkMicSuccess(String mic_key, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();

		params.put("mic_key", mic_key);

		request("", ApiConfig.HOST + "/linkmic/success", params, callback, new TypeToken<Result<IdentityResult>>() {
		});
	}

	public static void linkMicFail(String mic_key, String fail_code, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();

		params.put("mic_key", mic_key);
		// fail_code is passed through as given for the server to record.
		params.put("fail_code", fail_code);

		request("", ApiConfig.HOST + "/linkmic/fail", params, callback, new TypeToken<Result<IdentityResult>>() {
		});
	}

	public static void cancelLinkMic(String mic_key, String cancel_type, final ApiCallback<IdentityResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();

		params.put("mic_key", mic_key);
		// cancel_type is passed through unchanged.
		params.put("cancel_type", cancel_type);

		request("", ApiConfig.HOST + "/linkmic/cancel", params, callback, new TypeToken<Result<IdentityResult>>() {
		});
	}

	public static HttpRequest getMyAnchorGroupList(final ApiCallback<MyAnchorGroupListResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();

		// The anchor group calls all use an empty mark and return the running request; only the
		// log and add calls send extra fields.
		return request("", ApiConfig.HOST + "/anchorgroup/myanchorgrouplist", params, callback, new TypeToken<Result<MyAnchorGroupListResult>>() {
		});
	}

	public static HttpRequest openGroup(final ApiCallback<MyAnchorGroupListResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();

		return request("", ApiConfig.HOST + "/anchorgroup/opengroup", params, callback, new TypeToken<Result<MyAnchorGroupListResult>>() {
		});
	}

	public static HttpRequest withdrawGroup(final ApiCallback<MyAnchorGroupListResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();

		return request("", ApiConfig.HOST + "/anchorgroup/withdraw", params, callback, new TypeToken<Result<MyAnchorGroupListResult>>() {
		});
	}

	public static HttpRequest listCanBeAdd(final ApiCallback<AnchorGroupCanBeAddResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();

		return request("", ApiConfig.HOST + "/anchorgroup/listcanbeadd", params, callback, new TypeToken<Result<AnchorGroupCanBeAddResult>>() {
		});
	}

	public static HttpRequest getMyAnchorGroupLogs(String page_index, final ApiCallback<AnchorGroupLogResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();

		// Group logs are paged by page_index, sent as given.
		params.put("page_index", page_index);

		return request("", ApiConfig.HOST + "/anchorgroup/myanchorgrouplogs", params, callback, new TypeToken<Result<AnchorGroupLogResult>>() {
		});
	}

	public static HttpRequest addAnchorToGroup(String anchor_id, String position, String grab_flag, String change_flag, final ApiCallback<AddAnchorToGroupResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();

		params.put("anchor_id", anchor_id);
		params.put("position", position);
		// grab_flag and change_flag are passed through as strings, with no check on their values.
		params.put("grab_flag", grab_flag);
		params.put("change_flag", change_flag);

		return request("", ApiConfig.HOST + "/anchorgroup/addanchortogroup", params, callback, new TypeToken<Result<AddAnchorToGroupResult>>() {
		});
	}

	public static HttpRequest platformSignIn(final ApiCallback<PlatformSignResult> callback) {
		HashMap<String, String> params = HttpApi.getCommonParams();

		// Platform sign-in sends only the common fields, unlike signIn, which names an anchor.
		return request("", ApiConfig.HOST + "/platsignin/platSignin", params, callback, new TypeToken<Result<PlatformSignResult>>() {
		});
	}

}
