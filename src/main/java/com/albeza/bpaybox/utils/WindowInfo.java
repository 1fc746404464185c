/*
 * A screen-information object built from a Context; it keeps no fields.
 */
package com.albeza.bpaybox.utils;

import android.content.Context;

/**
 * 屏幕信息，由 SystemInfo.getWindowInfo() 创建；尚无调用方读取其内容
 */
public class WindowInfo {

	public WindowInfo(Context context) {
	}
}
