/*
 * Reads the platform SDK level and manufacturer from Build, and the screen size from the display
 * metrics.
 */
package com.albeza.bpaybox.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 手机系统信息
 */
public class PhoneUtil {

	public static int getSDK() {
		return Build.VERSION.SDK_INT;
	}

	public static String getManuFacturer() {
		return Build.MANUFACTURER;
	}

	/** 屏幕分辨率，如 "1080*1920" */
	public static String getScreenPx(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width comes first, and both values follow the current orientation.
		return dm.widthPixels + "*" + dm.heightPixels;
	}
}
