/*
 * Downloads a file from a URL into the directory at Constants.APK and reports each step to a
 * Handler. It also opens a local file in another app, choosing the viewing intent by the file's
 * extension. download streams the connection's bytes to disk and posts messages whose what codes
 * mean: 1 started, 2 progress, 0 finished, -1 failed, -3 file could not be created. Each message's
 * bundle carries the size, the progress and the path. openFile matches the suffix against
 * string-array resources and launches an intent from one of four builders, each of which takes its
 * MIME type from the table filled in the constructor.
 */
package com.albeza.bpaybox.apk.load;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.utils.Constants;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedHashMap;

/**
 * @description 位置数据处理
 */

public class LocationDataProcess {
	/** 上下文 */
	private final Context context;
	/** 扩展名和文件类型的哈希表 */
	private final LinkedHashMap<String, String> mimeTypes = new LinkedHashMap<>();

	/**
	 * Keys include the leading dot because lookups use the substring from the last dot, so
	 * "report.pdf" looks up ".pdf" and gets "application/pdf". Matching is case-sensitive, so
	 * ".PDF" finds nothing, and an unlisted extension gives a null type.
	 */
	public LocationDataProcess(Context context) {
		// 图片
		mimeTypes.put(".png", "image/*");
		mimeTypes.put(".gif", "image/*");
		mimeTypes.put(".jpg", "image/*");
		mimeTypes.put(".jpeg", "image/*");
		mimeTypes.put(".bmp", "image/*");
		// 音频
		mimeTypes.put(".mp3", "audio/*");
		mimeTypes.put(".wav", "audio/*");
		mimeTypes.put(".ogg", "audio/*");
		mimeTypes.put(".midi", "audio/*");
		// 视频
		mimeTypes.put(".mp4", "video/*");
		mimeTypes.put(".rmvb", "video/*");
		mimeTypes.put(".avi", "video/*");
		mimeTypes.put(".flv", "video/*");
		// office
		mimeTypes.put(".ppt", "application/vnd.ms-powerpoint");
		mimeTypes.put(".pptx", "application/vnd.ms-powerpoint");
		mimeTypes.put(".xls", "application/vnd.ms-excel");
		mimeTypes.put(".xlsx", "application/vnd.ms-excel");
		mimeTypes.put(".doc", "application/msword");
		mimeTypes.put(".docx", "application/msword");
		// text
		mimeTypes.put(".txt", "text/plain");
		mimeTypes.put(".java", "text/plain");
		mimeTypes.put(".c", "text/plain");
		mimeTypes.put(".cpp", "text/plain");
		mimeTypes.put(".py", "text/plain");
		mimeTypes.put(".xml", "text/plain");
		mimeTypes.put(".json", "text/plain");
		mimeTypes.put(".log", "text/plain");
		// pdf
		mimeTypes.put(".pdf", "application/pdf");
		// 其他
		mimeTypes.put(".htm", "text/html");
		mimeTypes.put(".html", "text/html");
		mimeTypes.put(".php", "text/html");
		mimeTypes.put(".jsp", "text/html");
		mimeTypes.put(".jar", "application/vnd.android.package-archive");
		mimeTypes.put(".zip", "application/vnd.android.package-archive");
		mimeTypes.put(".rar", "application/vnd.android.package-archive");
		mimeTypes.put(".gz", "application/vnd.android.package-archive");
		mimeTypes.put(".apk", "application/vnd.android.package-archive");
		mimeTypes.put(".img", "application/vnd.android.package-archive");
		
		// openFile uses this for resources and startActivity and casts it to Activity, so callers
		// of openFile must pass an Activity.
		this.context = context;
	}
	
	/**
	 * 下载
	 * 
	 * @param mHandler
	 * @param fileName
	 *            保存的文件名
	 * @param fileUrl
	 *            下载地址
	 */
	public void download(Handler mHandler, String fileName, String fileUrl) {
		// A null URL is reported with code -1 and nothing is downloaded.
		if (null == mHandler || null == fileUrl) {
			sendMessage(mHandler, -1, 0, 0, null);
			return;
		}
		
		try {
			URL url = new URL(fileUrl);
			URLConnection connection = url.openConnection();
			// 设置连接超时时间为30秒
			connection.setConnectTimeout(1000 * 30);
			connection.connect();
			
			InputStream inputStream = connection.getInputStream();
			// getContentLength returns -1 when the length is unknown or exceeds int range, so such
			// responses and empty bodies are reported as failure.
			int fileSize = connection.getContentLength();
			if (fileSize < 1 || null == inputStream) {
				sendMessage(mHandler, -1, fileSize, 0, null); // 下载失败
				return;
			}

			// The start message carries the total size so the receiver can scale progress before
			// any bytes arrive.
			sendMessage(mHandler, 1, fileSize, 0, null); // 开始下载

			// Each directory is created if absent, and the target path is plain string
			// concatenation of Constants.APK and fileName, with no separator added here.
			File payboxDirectory = new File(Constants.PAYBOX);
			if (!payboxDirectory.exists()) {
				payboxDirectory.mkdirs();
			}

			File albezaDirectory = new File(Constants.ALBEZA);
			if (!albezaDirectory.exists()) {
				albezaDirectory.mkdirs();
			}

			File apkDirectory = new File(Constants.APK);
			if (!apkDirectory.exists()) {
				apkDirectory.mkdirs(); // 目录不存在则创建
			}
			
			File file = new File(Constants.APK + fileName);
			// createNewFile returns false when the name already exists, so an existing file is not
			// overwritten: it is deleted and -3 is sent, and a retry with the same name can then
			// succeed.
			if (file.createNewFile()){
				// Each read returns up to 8192 bytes and posts a cumulative progress message. For
				// a 20000-byte file, chunks of 8192, 8192 and 3616 give progress 8192, 16384 and
				// 20000, though reads may return smaller chunks.
				byte[] b = new byte[8192];
				BufferedOutputStream bufferOutStream = new BufferedOutputStream(new FileOutputStream(file));
				int downProgress = 0;
				int c;
				while ((c = inputStream.read(b)) != -1) {
					bufferOutStream.write(b, 0, c);
					downProgress += c;
					// send download progress
					sendMessage(mHandler, 2, fileSize, downProgress, file.getAbsolutePath());
				}
				bufferOutStream.flush();
				bufferOutStream.close();
				inputStream.close();
				
				// download over successfully
				sendMessage(mHandler, 0, fileSize, downProgress, file.getAbsolutePath());
			}else {
				deleteFile(fileName);	// 附件缓存失败 删除附件缓存		
				sendMessage(mHandler, -3, fileSize, 0, null); // 附件缓存失败
			}
		} catch (IOException e) {
			// MalformedURLException is an IOException, so a bad URL lands here as well as connect,
			// read and write errors. The partial file is removed, and -1 is sent with zero size.
			e.printStackTrace();
			deleteFile(fileName);	// 附件缓存失败 删除附件缓存
			sendMessage(mHandler, -1, 0, 0, null); // 下载失败
		}
	}

	/**
	 * @description 发送信息
	 * @param mHandler2
	 * @param sendWhat
	 * @param fileSize
	 * @param downProgress
	 * @param imageFilePath
	 */
	private void sendMessage(Handler mHandler2, int sendWhat, int fileSize, int downProgress, String imageFilePath) {
		// obtainMessage takes a pooled message already targeted at this handler. Receivers read
		// the keys FILE_SIZE, DOWN_PROGRESS and FILE_CACHE_PATH, and the path is null for start
		// and failure messages.
		Message msg = mHandler2.obtainMessage();
		msg.what = sendWhat; // 设置下载状态
		Bundle bundle = msg.getData();
		bundle.putInt("FILE_SIZE", fileSize);
		bundle.putInt("DOWN_PROGRESS", downProgress); // 设置进度条按读取的尺寸进度显示字符个数
		bundle.putString("FILE_CACHE_PATH", imageFilePath);
		mHandler2.sendMessage(msg);
	}
	
	/**
	 * 打开文件
	 * 
	 * @param filePath
	 *            文件路径
	 */
	public int openFile(String filePath) {
		// Returns -1 when the file is missing and -2 when no activity accepts the intent.
		// Otherwise it returns 0, including when the suffix is in none of the lists and nothing is
		// launched.
		int result = 0;
		File file = new File(filePath);

		// 检测文件
		if (!file.exists()) {
			return -1;
		}

		// 获取文件后缀名
		String fileName = file.getName();
		// The suffix keeps its dot and only the last extension, so "a.tar.gz" gives ".gz".
		// Resource entries must be written the same way to match.
		String fileSuffixName = fileName.substring(fileName.lastIndexOf("."), fileName.length());

		try {
			Resources resources = context.getResources();
			String[] sz_fileEnding = null;

			// openoffic支持的文件格式
			sz_fileEnding = resources.getStringArray(R.array.FILEENDINGOFFIC);
			for (String fileEnding: sz_fileEnding) {
				if (fileSuffixName.equals(fileEnding)) {
					context.startActivity(getDefaultFileIntent(file));
				}
			}

			// 音频和视频
			sz_fileEnding = resources.getStringArray(R.array.FILENDINGMEDIA);
			for (String fileEnding: sz_fileEnding) {
				if (fileSuffixName.equals(fileEnding)) {
					context.startActivity(getMediaFileIntent(file));
				}
			}

			// 网页文件
			sz_fileEnding = resources.getStringArray(R.array.FILEENDINGHTML);
			for (String fileEnding: sz_fileEnding) {
				if (fileSuffixName.equals(fileEnding)) {
					context.startActivity(getHtmlFileIntent(file));
				}
			}

			// 压缩文件
			sz_fileEnding = resources.getStringArray(R.array.FILEENDINGPACK);
			for (String fileEnding: sz_fileEnding) {
				if (fileSuffixName.equals(fileEnding)) {
					context.startActivity(getPackFileIntent(file));
				}
			}
		} catch (ActivityNotFoundException e) {
			// An exception skips the remaining lists. In this case and on success the calling
			// activity is finished below; only the missing-file return leaves it running.
			result = -2;
			e.printStackTrace();
		}
		((Activity) context).finish();
		return result;
	}
	
	/**
	 * 删除文件
	 */
	private void deleteFile(String filename) {
		// The same directories and the same concatenated path as download are used, so this
		// targets exactly the file a download would have created.
		File payboxDirectory = new File(Constants.PAYBOX);
		if (!payboxDirectory.exists()) {
			payboxDirectory.mkdirs();
		}

		File albezaDirectory = new File(Constants.ALBEZA);
		if (!albezaDirectory.exists()) {
			albezaDirectory.mkdirs();
		}

		File apkDirectory = new File(Constants.APK);
		if (!apkDirectory.exists()) {
			apkDirectory.mkdirs(); // 目录不存在则创建
		}
		
		File file = new File(Constants.APK + filename);
		if (file.exists()) {
			file.delete();
		}
	}

	/** Android获取一个用于打开文件的intent */
	private Intent getDefaultFileIntent(File file) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(file);
		// 获取文件file的MIME类型
		String fileName = file.getName();
		String fileSuffixName = fileName.substring(fileName.lastIndexOf("."), fileName.length());
		String type = mimeTypes.get(fileSuffixName);
		intent.setDataAndType(uri, type);
		return intent;
	}

	/** Android获取一个用于打开HTML文件的intent */
	private Intent getHtmlFileIntent(File file) {
		Uri uri = Uri.parse(file.toString()).buildUpon().encodedAuthority("com.android.htmlfileprovider")
				.scheme("content").encodedPath(file.toString()).build();
		Intent intent = new Intent("android.intent.action.VIEW");
		// 获取文件file的MIME类型
		String fileName = file.getName();
		String fileSuffixName = fileName.substring(fileName.lastIndexOf("."), fileName.length());
		String type = mimeTypes.get(fileSuffixName);
		intent.setDataAndType(uri, type);
		return intent;
	}

	/** Android获取一个用于打开媒体文件的intent */
	private Intent getMediaFileIntent(File file) {
		Intent intent = new Intent("android.intent.action.VIEW");
		// CLEAR_TOP is set, and "oneshot" and "configchange" are passed to the player as int
		// extras of 0.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("oneshot", 0);
		intent.putExtra("configchange", 0);
		Uri uri = Uri.fromFile(file);
		// 获取文件file的MIME类型
		String fileName = file.getName();
		String fileSuffixName = fileName.substring(fileName.lastIndexOf("."), fileName.length());
		String type = mimeTypes.get(fileSuffixName);
		intent.setDataAndType(uri, type);
		return intent;
	}

	/** Android获取一个用于打开compress压缩包文件的intent */
	private Intent getPackFileIntent(File file) {
		// Matches the default builder but adds no DEFAULT category.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(file);
		// 获取文件file的MIME类型
		String fileName = file.getName();
		String fileSuffixName = fileName.substring(fileName.lastIndexOf("."), fileName.length());
		String type = mimeTypes.get(fileSuffixName);
		intent.setDataAndType(uri, type);
		return intent;
	}
	
	
}
