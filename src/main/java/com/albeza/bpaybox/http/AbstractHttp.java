/*
 * Keeps the server base addresses as mutable static strings and sends GET and POST requests
 * through one shared asynchronous client. usePaygate can point every address at a single gate and
 * rebuild the two path-bearing addresses from the new main base. getAbsoluteUrl decides, on each
 * call, whether a path is joined to the main base or used as given.
 */
package com.albeza.bpaybox.http;

import com.albeza.bpaybox.common.values.NetworkConstant;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class AbstractHttp {

	public static String BASE_URL = "https://app.mposhost.example/";
	
	public static String BASE_URL2 = "https://api-agent.paygate.example";
	
	public static String PUBLIC_URL = "https://api-core.paygate.example";
	
	public static String BASE_URL3 = "http://203.0.113.10";
	
	
	public static String BASE_LB_URL = "https://www.partnerpay.example/albeza/IsLongBaoUser";
		
	
	
	public static String BASE_URL4 = "https://api-payment.paygate.example";
	
	
	public static String BASE_URL5 = "http://192.168.1.136:5788/paymentlife";
	
	
	public static String BASE_URL7 = "http://192.168.1.5:5760";   
	
	
	public static String BASE_URL8 = "https://mgate.unionpay.com/gateway/jiaofei/entry?getcaptcha&vid=";
	public static String BASE_QRC_MOBILE_URL = "http://192.168.2.119:8088";
	public static String BASE_CALLBACK_MOBILE_URL = "http://172.16.2.108:5781";
	public static String BASE_QUICKPAY_URL = "http://192.168.2.104:8011";
	public static String BASE_IMPROVE_LINES_URL = "http://192.168.1.138:8280/core/";
	
	public static String BASE_REG_TEST_URL = "http://192.168.4.24:155";
	
	public static String BASE_TEST_URL = "http://test.paygate.example";
	
	// paygate.url (e.g. http://127.0.0.1:8080/), read by BaseApplication at start, points every server address at the local server stand-in
	public static void usePaygate(String gate) {
		if (gate != null) {
			// Stripping every trailing slash and then adding one leaves the main base, and the
			// network constant set with it, ending in exactly one slash, so relative paths passed
			// to get and post should not start with a slash.
			BASE_URL = NetworkConstant.HTTP_SVR = gate.replaceAll("/+$", "") + "/";
			BASE_URL2 = PUBLIC_URL = BASE_URL3 = BASE_URL4 = BASE_URL5 = BASE_URL7 = BASE_QRC_MOBILE_URL = BASE_CALLBACK_MOBILE_URL = BASE_QUICKPAY_URL
					= BASE_IMPROVE_LINES_URL = BASE_REG_TEST_URL = BASE_TEST_URL = gate.replaceAll("/$", "");
			// These two are built from the main base just rewritten above, so they must come after
			// that line.
			BASE_LB_URL = BASE_URL + "albeza/IsLongBaoUser";
			BASE_URL8 = BASE_URL + "gateway/captcha.png?vid=";
		}
	}

	/**
	 * One client instance serves every request from every caller.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.get(getAbsoluteUrl(url), params, responseHandler);
	}

	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.post(getAbsoluteUrl(url), params, responseHandler);
	}

	public static void setBaseUrl(String baseUrl) {
		// Only the main base changes; the other addresses and the network constant keep their
		// current values.
		BASE_URL = baseUrl;
	}

	public static String getAbsoluteUrl(String relativeUrl) {
		// A string containing "http" anywhere is taken as a full address; anything else is
		// appended to the main base with no separator added.
		return relativeUrl.contains("http") ? relativeUrl : BASE_URL
				+ relativeUrl;
	}
}
