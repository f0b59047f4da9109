/*
 * Wraps one okhttp request and runs it either asynchronously, with a JsonCallback, or
 * synchronously, returning the body text. Each run builds a fresh client from the shared one with
 * any per-request timeouts and records its Call, so cancel() reaches only the latest run.
 */
package com.vellavik.dwzb.net.api.request;

import com.vellavik.dwzb.net.api.HttpManager;
import com.vellavik.dwzb.net.api.callback.JsonCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One request built by HttpManager. Timeouts are in milliseconds; 0 keeps the client's.
 * After cancel() the callback hears nothing more.
 */
public class HttpRequest {

	private final Request request;
	private long readTimeout;
	private long writeTimeout;
	private long connectTimeout;
	private Call call;

	public HttpRequest(Request request) {
		this.request = request;
	}

	public HttpRequest readTimeout(long ms) {
		this.readTimeout = ms;
		return this;
	}

	public HttpRequest writeTimeout(long ms) {
		this.writeTimeout = ms;
		return this;
	}

	public HttpRequest connectTimeout(long ms) {
		this.connectTimeout = ms;
		return this;
	}

	/**
	 * Copies the shared client so timeouts set here do not change it; a value of 0 or below keeps
	 * the client's own setting.
	 */
	private Call newCall() {
		OkHttpClient.Builder builder = HttpManager.getClient().newBuilder();
		if (readTimeout > 0) {
			builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
		}
		if (writeTimeout > 0) {
			builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
		}
		if (connectTimeout > 0) {
			builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
		}
		// Stored so cancel() can reach it; a second run replaces it, and the earlier call can then
		// no longer be cancelled through this object.
		call = builder.build().newCall(request);
		return call;
	}

	/**
	 * Runs the request in the background; the callback is called on the main thread.
	 */
	public <T> void execute(final JsonCallback<T> callback) {
		newCall().enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				callback.sendError(call, e);
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					// A non-2xx status becomes an IOException, so it takes the same sendError path
					// as a network failure.
					if (!response.isSuccessful()) {
						throw new IOException("HTTP " + response.code());
					}
					// Parsing runs on okhttp's thread; only the delivery is posted to the main
					// thread by the callback.
					callback.sendResponse(call, callback.parse(response.body().string()));
				} catch (Exception e) {
					callback.sendError(call, e);
				} finally {
					// Closing in finally frees the connection even when parsing throws.
					response.close();
				}
			}
		});
	}

	/**
	 * Runs the request on the calling thread and returns the body text.
	 */
	public String execute() throws IOException {
		Response response = newCall().execute();
		try {
			if (!response.isSuccessful()) {
				throw new IOException("HTTP " + response.code());
			}
			// string() reads the whole body into memory before the finally block releases the
			// connection.
			return response.body().string();
		} finally {
			response.close();
		}
	}

	public void cancel() {
		if (call != null) {
			call.cancel();
		}
	}
}
