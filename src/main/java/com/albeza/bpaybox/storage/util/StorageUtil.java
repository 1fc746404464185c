/*
 * Reports the free bytes available to apps on external storage and on the data partition, reading
 * a fresh StatFs on each call.
 */
package com.albeza.bpaybox.storage.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * 存储空间工具类
 */
public class StorageUtil {

	/**
	 * sdcard剩余大小(字节)
	 */
	public static long getSDAvailableSize() {
		return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
	}

	/**
	 * 手机内部存储剩余大小(字节)
	 */
	public static long getSystemAvailableSize() {
		return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
	}

}
