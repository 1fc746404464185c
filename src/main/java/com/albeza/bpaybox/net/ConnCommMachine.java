/*
 * Makes HTTP requests over HttpURLConnection. open sets timeouts, writes a form body for POSTs and
 * throws on any status other than 200; read drains the reply into a byte array. The GET, POST and
 * byte methods return the whole reply, while the download streams to disk and reports progress to
 * an optional Handler. conn is overwritten by every request, so close only reaches the latest one.
 */
package com.albeza.bpaybox.net;

import android.content.Context;
import android.os.Handler;

import com.albeza.bpaybox.catchexception.BaseApplication;
import com.albeza.bpaybox.common.values.NetworkConstant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * 通讯机：一个 HTTP(S) 连接的 GET、POST 与下载，close() 可中止进行中的连接
 */
public class ConnCommMachine {

	/**
	 * Set by close and never cleared here, so after close a failing download reports FORCE_CLOSE.
	 */
	public boolean isCancel = false;
	private HttpURLConnection conn;
	private Handler handler;

	/** 下载进度：what 为 0，arg1 为已下载字节数，arg2 为文件大小 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/** 强制关闭 */
	public void close() {
		isCancel = true;
		if (conn != null) {
			conn.disconnect();
		}
	}

	public String requestGet(List<NameValuePair> params, String url, Context ct) throws Exception {
		if (params != null && !params.isEmpty()) {
			// Uses & when the address already has a query, so a?x=1 with y=2 becomes a?x=1&y=2.
			url += (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params, NetworkConstant.ENCODE);
		}
		return new String(read(open(url, null)), NetworkConstant.ENCODE);
	}

	public String requestPost(List<NameValuePair> params, String url, Context ct) throws Exception {
		// Null params still give a non-null empty body, so open takes the POST path.
		String body = params == null ? "" : URLEncodedUtils.format(params, NetworkConstant.ENCODE);
		return new String(read(open(url, body.getBytes(NetworkConstant.ENCODE))), NetworkConstant.ENCODE);
	}

	public byte[] getBytes(String url, BaseApplication app) throws Exception {
		return read(open(url, null));
	}

	/**
	 * 下载文件到 dir 目录，文件名取地址最后一段
	 * 
	 * @return NetworkConstant 的状态码：RIGHT_CODE、FILE_EXIT、SD_NOSPACE、TIMEOUT_ERROR、FORCE_CLOSE、OTHER_ERROR
	 */
	public int getRemoteFileInputStream(String url, String dir) {
		File file = new File(dir, url.substring(url.lastIndexOf("/") + 1));
		if (file.exists()) {
			return NetworkConstant.FILE_EXIT;
		}
		try {
			InputStream in = open(url, null);
			// -1 when the server sends no length; that passes the space check and reaches the
			// handler unchanged as arg2.
			int total = conn.getContentLength();
			file.getParentFile().mkdirs();
			if (total > file.getParentFile().getUsableSpace()) {
				in.close();
				return NetworkConstant.SD_NOSPACE;
			}
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[4096];
				int done = 0;
				for (int n; (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
					done += n;
					if (handler != null) {
						handler.sendMessage(handler.obtainMessage(0, done, total));
					}
				}
			} finally {
				out.close();
				in.close();
			}
			return NetworkConstant.RIGHT_CODE;
		} catch (SocketTimeoutException e) {
			// The partial file is deleted on failure so that a later call's exists check does not
			// treat it as finished.
			file.delete();
			return NetworkConstant.TIMEOUT_ERROR;
		} catch (Exception e) {
			file.delete();
			// A disconnect from close surfaces here as an exception, so isCancel tells a cancel
			// apart from other errors.
			return isCancel ? NetworkConstant.FORCE_CLOSE : NetworkConstant.OTHER_ERROR;
		}
	}

	/** 打开连接，body 不为 null 时以表单 POST 发出；返回应答体，非 200 时抛出异常 */
	private InputStream open(String url, byte[] body) throws Exception {
		conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(NetworkConstant.REQUEST_TIMEOUT);
		conn.setReadTimeout(NetworkConstant.RESPONSE_TIMEOUT);
		if (body != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + NetworkConstant.ENCODE);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
		}
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("HTTP " + conn.getResponseCode());
		}
		return conn.getInputStream();
	}

	private byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
