/*
 * Builds RequestParams from the text map and opens each file as a stream part, then runs a
 * SyncHttpClient. Its callbacks fire on the calling thread before post returns, so the one-element
 * arrays can carry the reply or the error out of the anonymous handler.
 */
package com.loopj.android.http;

import com.albeza.bpaybox.entity.FormFile;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 同步的 multipart/form-data POST：文字参数和文件一起上传，返回应答文字
 */
public class HttpSocketPost {

	/**
	 * 在调用线程上发出请求（不能在主线程调用）
	 * 
	 * @return 应答文字；网络失败或非 2xx 时抛出异常
	 */
	public static String post(String url, Map<String, String> params, List<FormFile> files) throws Exception {
		RequestParams requestParams = new RequestParams(params);
		for (FormFile f : files) {
			requestParams.put(f.getParameterName(), new FileInputStream(f.getFile()), f.getFileName(), f.getContentType());
		}
		final String[] reply = new String[1];
		final Throwable[] failure = new Throwable[1];
		SyncHttpClient client = new SyncHttpClient();
		// 20-second timeout.
		client.setTimeout(20000);
		client.post(url, requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				reply[0] = content;
			}

			@Override
			public void onFailure(Throwable error, String content) {
				failure[0] = error;
			}
		});
		if (failure[0] != null) {
			// The error is wrapped so the caller sees an IOException with the original cause
			// attached.
			throw new IOException("上传失败", failure[0]);
		}
		return reply[0];
	}
}
