/*
 * Debug output helper: print does nothing unless debugVer is true and info is non-null, and then
 * writes with Log.i when type is TYPE_CONSOLE.
 */
package com.albeza.bpaybox.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class LogUtils {
	public static final int TYPE_TOAST = 0;
	public static final int TYPE_CONSOLE = 1;
	private static boolean debugVer = false;

	public static void print(Context ctx, int type, String title, String info) {
		if (debugVer && info != null) {
			if (type == TYPE_TOAST) {
				Toast.makeText(ctx, info, 1);
			} else if (1 == type) {
				Log.i(title, info);
			}
		}
	}
}
