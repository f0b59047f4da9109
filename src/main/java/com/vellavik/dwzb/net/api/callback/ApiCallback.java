package com.vellavik.dwzb.net.api.callback;

/**
 * Result of an HttpApi call, on the main thread. HttpApi reports failures through onFailure;
 * callers that override onError instead still hear them.
 */
public abstract class ApiCallback<T> {

	public abstract void onSuccess(T result);

	public void onFailure(int code, String msg) {
		onError(code, msg);
	}

	public void onError(int code, String msg) {
	}
}
