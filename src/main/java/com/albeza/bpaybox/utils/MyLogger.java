/*
 * Provides two fixed loggers, created when the class loads, from one class. Each call turns the
 * message into text with String.valueOf, so null logs as the word null.
 */
package com.albeza.bpaybox.utils;

import android.util.Log;

/**
 * Writes to android.util.Log under one tag per logger: aLog() for the app at large, rLog() for push
 * messages, settle accounts and activity results.
 */
public class MyLogger {
	private static final MyLogger A_LOG = new MyLogger("bpaybox");
	private static final MyLogger R_LOG = new MyLogger("bpaybox-r");

	private final String tag;

	/**
	 * Private, so A_LOG and R_LOG are the only instances.
	 */
	private MyLogger(String tag) {
		this.tag = tag;
	}

	public static MyLogger aLog() {
		return A_LOG;
	}

	public static MyLogger rLog() {
		return R_LOG;
	}

	public void i(Object msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public void d(Object msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public void w(Object msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public void e(Object msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
