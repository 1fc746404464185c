package com.albeza.bpaybox.storage.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * 存储空间大小查询
 */
public class StorageUtil {

	/**
	 * sdcard剩余空间（字节），没有sdcard返回0
	 */
	public static long getSDAvailableSize() {
		if (!SDcardStorageUtil.isHavingSD()) {
			return 0;
		}
		return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
	}

	/**
	 * 手机内部存储剩余空间（字节）
	 */
	public static long getSystemAvailableSize() {
		return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
	}
}
