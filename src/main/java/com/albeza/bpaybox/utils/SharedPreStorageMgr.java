/*
 * Stateless wrapper over private SharedPreferences files. Every call looks the file up again by
 * name, and writes use commit, so each save is on disk when it returns.
 */
package com.albeza.bpaybox.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: each value lives in the preferences file and under the key its caller
 * names. Strings read back as "" when absent, booleans as false, the reader choice as "".
 */
public class SharedPreStorageMgr {
	private static SharedPreStorageMgr instance;

	public static synchronized SharedPreStorageMgr getIntance() {
		if (instance == null) {
			instance = new SharedPreStorageMgr();
		}
		return instance;
	}

	private SharedPreferences prefs(String file, Context context) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public String getStringValue(String file, Context context, String key) {
		return prefs(file, context).getString(key, "");
	}

	public void saveStringValue(String file, Context context, String key, String value) {
		// commit writes synchronously, and its success flag is dropped.
		prefs(file, context).edit().putString(key, value).commit();
	}

	public boolean getBooleanValue(String file, Context context, String key) {
		return prefs(file, context).getBoolean(key, false);
	}

	/** msgShow: true until a push message waits to be shown. */
	public boolean getBooleanLoginValue(String file, Context context, String key) {
		// Unlike getBooleanValue, a missing key reads as true.
		return prefs(file, context).getBoolean(key, true);
	}

	public void saveBooleanValue(String file, Context context, String key, boolean value) {
		prefs(file, context).edit().putBoolean(key, value).commit();
	}

	public int getIntegerValue(String file, Context context, String key, int defValue) {
		return prefs(file, context).getInt(key, defValue);
	}

	public void saveIntegerValue(String file, Context context, String key, int value) {
		prefs(file, context).edit().putInt(key, value).commit();
	}

	/**
	 * Uses the same storage as any string value, so it reads "" until something is saved.
	 */
	public String getChooseDeviceType(String file, Context context, String key) {
		return getStringValue(file, context, key);
	}

	public void saveChooseDeviceType(String file, Context context, String key, String value) {
		saveStringValue(file, context, key, value);
	}

	public void deleteFile(String file, Context context) {
		// Clears every key in the file; the file itself remains.
		prefs(file, context).edit().clear().commit();
	}

	public void delPrefsFile(String file, Context context) {
		// Behaves exactly like deleteFile.
		deleteFile(file, context);
	}
}
