package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

/**
 * Stands in for the JPush SDK's cn.jpush.android.api.JPushInterface (its push service can't be
 * reached here). It keeps the SDK's state: debug mode and the registration id made by init;
 * onResume/onPause are only logged. A push reaches the app as the SDK delivers it: a broadcast
 * with one of the ACTION_* actions below and the EXTRA_* extras, which a test or run sends.
 */
public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

	private static boolean debug;
	private static String registrationId = "";

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	public static void init(Context context) {
		if (registrationId.isEmpty()) {
			// The id is made locally at once and no ACTION_REGISTRATION_ID broadcast follows,
			// unlike JPush, which gets the id from its server some time after init and then
			// broadcasts it.
			registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
		}
		log("init " + registrationId);
	}

	/** Empty until init has registered. */
	public static String getRegistrationID(Context context) {
		return registrationId;
	}

	public static void onResume(Context context) {
		log("onResume " + context);
	}

	public static void onPause(Context context) {
		log("onPause " + context);
	}

	private static void log(String message) {
		if (debug) {
			Log.d("JPush", message);
		}
	}
}
