package com.itron.android.lib;

import android.util.Log;

/** Stands in for the Itron reader SDK's com.itron.android.lib.Logger: the SDK's debug log switch. */
public class Logger {

	private final String tag;

	private Logger(Class<?> cls) {
		tag = cls.getSimpleName();
	}

	public static Logger getInstance(Class<?> cls) {
		return new Logger(cls);
	}

	public void setDebug(boolean debug) {
		Log.d(tag, "reader SDK debug log " + debug);
	}
}
