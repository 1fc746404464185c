/*
 * Lazily created shared holder of an Android Context that hands out WindowInfo objects; the first
 * getInstance call fixes the context and later arguments are ignored.
 */
package com.albeza.bpaybox.utils;

import android.content.Context;

public class SystemInfo {
	private static SystemInfo systemInfo = null;
	private Context context = null;

	public SystemInfo(Context context)
	{
		this.context = context;
	}

	public static SystemInfo getInstance(Context context)
	{
		if (systemInfo == null) {
			systemInfo = new SystemInfo(context);
		}
		return systemInfo;
	}

	public WindowInfo getWindowInfo()
	{
		return new WindowInfo(this.context);
	}

	
}
