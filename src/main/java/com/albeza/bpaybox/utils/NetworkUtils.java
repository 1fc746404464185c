/*
 * Answers whether a network connection is available by delegating to NetUtil.
 */
package com.albeza.bpaybox.utils;

import android.content.Context;

/**
 * 网络是否可用，同 NetUtil.isNetConnected
 */
public class NetworkUtils {

	public static boolean isNetworkConnected(Context context) {
		return NetUtil.isNetConnected(context);
	}
}
