/*
 * An AsyncTask that turns local paths into FormFile parts and posts them synchronously through
 * HttpSocketPost on the background thread. It then reads the reply's success and msg nodes and
 * reports a result code to the handler on the main thread. The msg field carries the server's
 * message from doInBackground over to onPostExecute.
 */
package com.loopj.android.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.albeza.bpaybox.entity.FormFile;
import com.albeza.bpaybox.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 后台上传本地图片（参数在地址的查询串中，文件为 file1、file2…，文件名 a1.png、a2.png…）。
 * 结果发给 handler：1 成功（应答 success 为 true），2 服务器拒绝（obj 为应答的 msg），
 * 3 应答无法解析，4 网络失败；取消后不再通知
 */
public class HttpMultipartPost extends AsyncTask<Void, Void, Integer> {

	private final Handler handler;
	private final List<String> filePaths;
	private final String url;
	private String msg;

	public HttpMultipartPost(Context context, Handler handler, List<String> filePaths, String url) {
		this.handler = handler;
		this.filePaths = filePaths;
		this.url = url;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		String reply;
		try {
			List<FormFile> files = new ArrayList<FormFile>();
			for (int i = 0; i < filePaths.size(); i++) {
				// Names are 1-based, so the first path becomes part file1 with file name a1.png.
				files.add(new FormFile("a" + (i + 1) + ".png", new File(filePaths.get(i)), "file" + (i + 1), null));
			}
			reply = HttpSocketPost.post(url, new HashMap<String, String>(), files);
		} catch (Exception e) {
			// Any failure, whether building the parts or sending the request, becomes code 4.
			return 4;
		}
		String success = StringUtil.getNodeText(reply, "success");
		// A reply with no success node counts as unparsable.
		if (success == null) {
			return 3;
		}
		msg = StringUtil.getNodeText(reply, "msg");
		return "true".equals(success) ? 1 : 2;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// msg stays null for codes 3 and 4.
		handler.sendMessage(handler.obtainMessage(result, msg));
	}
}
