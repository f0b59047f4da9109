/*
 * Sends payment, gift and rank calls on the calling thread: each public method starts from
 * HttpApi's common params, adds its own fields and hands them to post. post builds a form POST
 * through HttpManager with HttpApi's headers, runs it synchronously, decompresses the body and
 * parses it with Gson into a ResultModel of the token's type. A network failure or non-2xx status
 * comes out as IOException, while a server-side error comes back as errorCode inside the result.
 */
package com.vellavik.dwzb.net;

import com.common.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vellavik.dwzb.bean.Order;
import com.vellavik.dwzb.bean.OrderStatus;
import com.vellavik.dwzb.model.AllRankModel;
import com.vellavik.dwzb.model.GiftTokenModel;
import com.vellavik.dwzb.model.ResultModel;
import com.vellavik.dwzb.net.api.ApiConfig;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.HttpManager;

import java.io.IOException;
import java.util.HashMap;

/**
 * Synchronous calls of the older screens; run them off the main thread. Same client, common
 * params and body encoding as HttpApi, but the envelope is ResultModel (errorCode 200 is success).
 */
public final class ApiClient {

	// pay methods, sent as "method"
	public static final String PAY_TYPE_ALIPAY = "alipay";
	public static final String PAY_TYPE_WEIXIN = "weixin";
	/**
	 * The *_TYPE names are aliases of the PAY_TYPE values, so both spellings send the same method
	 * string.
	 */
	public static final String ALIPAY_TYPE = PAY_TYPE_ALIPAY;
	public static final String WEIXIN_TYPE = PAY_TYPE_WEIXIN;

	/**
	 * Payment calls go to PAY_HOST, which equals HOST, under the /pay path; method takes a pay
	 * type constant such as PAY_TYPE_ALIPAY.
	 */
	public static ResultModel<Order> placeOrder(String product_id, String amount, String method) throws IOException {
		HashMap<String, String> params = HttpApi.getCommonParams();
		params.put("product_id", product_id);
		params.put("amount", amount);
		params.put("method", method);
		return post(ApiConfig.PAY_HOST + "/pay/placeorder", params, new TypeToken<ResultModel<Order>>() {
		});
	}

	public static ResultModel<OrderStatus> queryOrder(String order_id, String method) throws IOException {
		HashMap<String, String> params = HttpApi.getCommonParams();
		params.put("order_id", order_id);
		params.put("method", method);
		return post(ApiConfig.PAY_HOST + "/pay/queryorder", params, new TypeToken<ResultModel<OrderStatus>>() {
		});
	}

	/**
	 * All four ids travel as strings in the form body; HttpManager's builder leaves out any param
	 * whose value is null.
	 */
	public static ResultModel<GiftTokenModel> sendGift(String room_id, String gift_id, String gift_count, String anchor_id) throws IOException {
		HashMap<String, String> params = HttpApi.getCommonParams();
		params.put("room_id", room_id);
		params.put("gift_id", gift_id);
		params.put("gift_count", gift_count);
		params.put("anchor_id", anchor_id);
		return post(ApiConfig.HOST + "/live/sendgifttoken", params, new TypeToken<ResultModel<GiftTokenModel>>() {
		});
	}

	public static ResultModel<AllRankModel> fetchAllRank(String room_id, String play_record_id) throws IOException {
		HashMap<String, String> params = HttpApi.getCommonParams();
		params.put("room_id", room_id);
		params.put("play_record_id", play_record_id);
		return post(ApiConfig.HOST + "/live/fetchallrank", params, new TypeToken<ResultModel<AllRankModel>>() {
		});
	}

	/**
	 * The TypeToken carries the full generic type Gson needs, since ResultModel<T> alone is erased
	 * at runtime; the url doubles as the request tag.
	 */
	private static <T> ResultModel<T> post(String url, HashMap<String, String> params, TypeToken<ResultModel<T>> typeToken) throws IOException {
		String body = HttpManager.newBuilder().tag(url).url(url).params(params).headers(HttpApi.getHeaders()).build().execute();
		// If the decompressed text is empty, Gson returns null instead of a ResultModel, so
		// callers have to check the result for null.
		return new Gson().fromJson(Utils.decompress(body), typeToken.getType());
	}
}
