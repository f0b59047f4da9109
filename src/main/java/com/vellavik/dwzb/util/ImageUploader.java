/*
 * Uploads one local image file as a multipart form POST to the upload_header_url from the server
 * config, sent asynchronously through the shared HttpManager client. Both the failure path and the
 * response path pass through deliver, so the listener is always called exactly once, on the thread
 * of HttpManager's handler, never on OkHttp's callback thread.
 */
package com.vellavik.dwzb.util;

import com.common.util.Constant;
import com.vellavik.dwzb.net.api.HttpManager;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 头像上传：把文件以multipart方式POST到server_config里的upload_header_url，
 * 服务器返回保存后的图片路径（纯文本）
 */
public class ImageUploader {

	public interface UploadListener {
		/**
		 * 在主线程回调；code为HTTP状态码（网络错误时为0），result为返回的文本或错误信息
		 */
		void onUploadComplete(int code, String result);
	}

	/**
	 * The file goes under the form field "file" with its own file name and is always labelled
	 * image/jpeg, whatever its extension.
	 */
	public static void upload(String path, final UploadListener listener) {
		File file = new File(path);
		RequestBody body = new MultipartBody.Builder()
				.setType(MultipartBody.FORM)
				.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
				.build();
		Request request = new Request.Builder()
				.url(Constant.getServerConfig().getUpload_header_url())
				.post(body)
				.build();
		HttpManager.getClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// Network failures report code 0; String.valueOf turns a null exception message
				// into the text "null" instead of passing null.
				deliver(listener, 0, String.valueOf(e.getMessage()));
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read and trimmed here on the OkHttp thread, before the hand-off, so
				// the listener receives a plain String and never the Response.
				deliver(listener, response.code(), response.body().string().trim());
			}
		});
	}

	private static void deliver(final UploadListener listener, final int code, final String result) {
		// Posting through the handler moves the callback off OkHttp's worker thread, so the
		// listener can touch views.
		HttpManager.getHandler().post(new Runnable() {
			@Override
			public void run() {
				listener.onUploadComplete(code, result);
			}
		});
	}
}
