/*
 * Holds the shared okhttp client and a main-looper Handler, and offers a Builder that turns a url,
 * form params, headers and a tag into an HttpRequest. HttpRequest copies the static client
 * whenever it applies its own timeouts, and such copies share the client's connection pool.
 */
package com.vellavik.dwzb.net.api;

import android.os.Handler;
import android.os.Looper;

import com.vellavik.dwzb.net.api.request.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * One okhttp client for the app; builds the POST form requests of HttpApi and ApiClient.
 */
public class HttpManager {

	private static final OkHttpClient client = new OkHttpClient();

	// callbacks are delivered on the main thread
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static OkHttpClient getClient() {
		return client;
	}

	public static Handler getHandler() {
		return handler;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	/**
	 * Each setter returns the builder for chaining; build fails inside okhttp when no url has been
	 * set.
	 */
	public static class Builder {

		private Object tag;
		private String url;
		private HashMap<String, String> params;
		private HashMap<String, String> headers;

		public Builder tag(Object tag) {
			this.tag = tag;
			return this;
		}

		public Builder url(String url) {
			this.url = url;
			return this;
		}

		public Builder params(HashMap<String, String> params) {
			this.params = params;
			return this;
		}

		public Builder headers(HashMap<String, String> headers) {
			this.headers = headers;
			return this;
		}

		public HttpRequest build() {
			// params go as a form body; a null value is left out
			FormBody.Builder form = new FormBody.Builder();
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					if (e.getValue() != null) {
						form.add(e.getKey(), e.getValue());
					}
				}
			}
			// Every request is a POST, with an empty form body when params is null; the tag is
			// attached to the okhttp request.
			Request.Builder builder = new Request.Builder().url(url).tag(tag).post(form.build());
			if (headers != null) {
				for (Map.Entry<String, String> e : headers.entrySet()) {
					// addHeader keeps earlier values for the same name instead of replacing them.
					builder.addHeader(e.getKey(), e.getValue());
				}
			}
			return new HttpRequest(builder.build());
		}
	}
}
