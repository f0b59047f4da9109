package com.vellavik.dwzb.net.api.callback;

import com.common.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vellavik.dwzb.bean.Result;
import com.vellavik.dwzb.net.api.HttpManager;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Turns a response body (base64 of zlib-compressed json) into Result<T> and hands it, or the
 * error, to the main thread.
 */
public abstract class JsonCallback<T> {

	private final TypeToken<Result<T>> typeToken;

	public JsonCallback(TypeToken<Result<T>> typeToken) {
		this.typeToken = typeToken;
	}

	/** null for an empty body */
	public Result<T> parse(String body) {
		return new Gson().fromJson(Utils.decompress(body), typeToken.getType());
	}

	public void sendResponse(final Call call, final Result<T> entity) {
		HttpManager.getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (!call.isCanceled()) {
					onResponse(entity);
				}
			}
		});
	}

	public void sendError(final Call call, final Exception e) {
		HttpManager.getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (!call.isCanceled()) {
					onError(call.request(), e);
				}
			}
		});
	}

	public abstract void onError(Request request, Exception e);

	public abstract void onResponse(Result<T> entity);
}
