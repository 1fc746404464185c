/*
 * Builds and sends the app's server requests, adding the session, device, version and location
 * fields each call needs, and shows one shared loading dialog while a request runs. Each sender
 * first checks connectivity and the dialog: with no network it either warns or only closes the
 * dialog, and while the dialog is showing a new call sends nothing. The action passed in gets the
 * dialog, the context and an area, and is the handler the shared client calls back. The quick-pay
 * sender instead signs the query string with MD5 and sends it as RSA-encrypted, Base64-encoded
 * chunks.
 */
package com.albeza.bpaybox.http;

import android.content.Context;
import android.text.TextUtils;

import com.albeza.bpaybox.catchexception.BaseApplication;
import com.albeza.bpaybox.custom.view.CustomDialogView;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.device.util.Md5;
import com.albeza.bpaybox.device.util.StringChange;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.lbcharge.LBQuickPaymentAct;
import com.albeza.bpaybox.newrsa.Base64;
import com.albeza.bpaybox.newrsa.EncRSA;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.action.IPubAction;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.utils.DateTools;
import com.albeza.bpaybox.utils.DeviceUuidFactory;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.NetUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Map;

public class Http {
	/**
	 * Shared by all senders and handed to each action; a call that asks for no dialog passes on
	 * whatever dialog was last stored here.
	 */
	static CustomDialogView cus = null;

	public static void setCus(CustomDialogView cus) {
		Http.cus = cus;
	}

	public static void send(String url, Map<String, String> reqParam, Context context, boolean isShowDialog,
			IPubAction action) {
		// Goes on when online or when a dialog was asked for; offline with a dialog asked for
		// shows a warning toast, offline without one only closes a showing dialog.
		if (NetUtil.isNetConnected(context) || isShowDialog) {
			if (!NetUtil.isNetConnected(context) && isShowDialog) {
				MyToast.showToast(context, context.getString(R.string.eCli5003));
			} else if (cus == null || !cus.isShowing()) {
				if (context != null && isShowDialog) {
					cus = new CustomDialogView(context, true, true, "正在加载中...");
					cus.setCancelable(false);
					cus.show();
				}
				// 放入当前系统时间
				String mbsSeqNo = "";
				// A sequence number already in the act session is reused; otherwise a new one is
				// made from the current trade time plus StringChange.get4Random(). Either way it
				// is copied into the user session.
				if (TextUtils.isEmpty(Session.getSession().getAct().getString("mbsSeqNo"))) {
					mbsSeqNo = DateTools.getCurrentTradeTime() + StringChange.get4Random();
				} else {
					mbsSeqNo = Session.getSession().getAct().getString("mbsSeqNo");
				}
				Session.getSession().getUser().add("mbsSeqNo", mbsSeqNo);

				// These puts change the caller's map, so every added field stays in it after the
				// call.
				reqParam.put("mbsc_phoneOS", "0");
				reqParam.put("mbsc_clientVersion", context.getString(R.string.client_version_name));
				reqParam.put("mbsc_channel", "mpos");
				reqParam.put("loginMobile", Session.getSession().getUser().getString("posMobile"));
				// 传递设备Id
				DeviceUuidFactory uf = new DeviceUuidFactory(context);
				String deviceUuid = uf.getDeviceUuid().toString();
				reqParam.put("mobileNo", deviceUuid);
				reqParam.put("mbsSeqNo", mbsSeqNo);
				// Requests from LBQuickPaymentAct carry a fixed merchant number; others carry the
				// session's, except the mobile charge call on the callback server, which sends
				// none.
				if(context instanceof LBQuickPaymentAct) {
					reqParam.put("merchantNo", "110015541259382");
				} else {
					if(!url.equals(AbstractHttp.BASE_CALLBACK_MOBILE_URL+"/kamobile/chargeMobile")) {
						reqParam.put("merchantNo", Session.getSession().getUser().getString("merchantNo"));
					}
				}
				
				reqParam.put("posName", Session.getSession().getUser().getString("posName"));

				String app_name_type = context.getResources().getString(R.string.app_name_type);
				String appType = context.getResources().getString(R.string.app_type);
				String appName = context.getResources().getString(R.string.app_name);	
				// 银享宝不传appType
				if (app_name_type.equals("yxbao")) {

				} else if ("shengqianbao".equals(appName)) {
					if (!TextUtils.isEmpty(Session.getSession().getUser().getString("appNo"))) {
						appType = Session.getSession().getUser().getString("appNo");
					}
					reqParam.put("appType", appType);
				} else {
					reqParam.put("appType", appType);
				}

				BaseApplication mBApp = (BaseApplication) context.getApplicationContext();
				reqParam.put("longitude", mBApp.getLongtitude() + "");
				reqParam.put("latitude", mBApp.getLatitude() + "");
				String temp = "";
				// This key=value& string feeds only the log line; the request itself is built from
				// the map.
				for (Map.Entry<String, String> entry : reqParam.entrySet()) {
					temp += entry.getKey() + "=" + entry.getValue() + "&";
				}
				MyLogger.aLog().i(AbstractHttp.BASE_URL + url + "?" + temp);
				RequestParams params = new RequestParams(reqParam);

				AreaContext ctx = new AreaContext();
				// The area gets every parameter sent, so the response handler can read what was
				// requested.
				ctx.getIn().getMap().putAll(reqParam);
				action.setArea(ctx);
				action.setDialogView(cus);
				action.setContext(context);

				// Sent as a GET with the parameters in the query string; a relative url is
				// resolved against the main base.
				AbstractHttp.get(url, params, action);
			}
		} else {
			if (cus != null && cus.isShowing()) {

				cus.dismiss();
			}
		}
	}
	

	/**
	 * Sends with GET like send, but adds only the location fields, with no session, device or
	 * version fields, and gives the action an empty area; the whole parameter string is then
	 * signed and encrypted.
	 */
	public static void sendQuickPayPost(String url, Map<String, String> reqParam, Context context, boolean isShowDialog,
			Action action) {
		ArrayList<String> mReqaram = new ArrayList<String>();
		if (NetUtil.isNetConnected(context) || isShowDialog) {
			if (!NetUtil.isNetConnected(context) && isShowDialog) {
				MyToast.showMyDialog(context, context.getString(R.string.eCli5003));
			} else if (cus == null || !cus.isShowing()) {
				if (context != null && isShowDialog) {
					cus = new CustomDialogView(context, true, true, "正在加载中...");
					cus.show();
				}
				BaseApplication mBApp = (BaseApplication) context.getApplicationContext();
				reqParam.put("longitude", mBApp.getLongtitude() + "");
				reqParam.put("latitude", mBApp.getLatitude() + "");
				String temp = "";
				// Each entry is written as key=value followed by &, so the string always ends with
				// &, and with the location fields just added it is never empty.
				for (Map.Entry<String, String> entry : reqParam.entrySet()) {
					temp += entry.getKey() + "=" + entry.getValue() + "&";
				}
				MyLogger.aLog().i(AbstractHttp.BASE_URL + url);

				mReqaram = setReqParam(temp, reqParam);

				RequestParams params = new RequestParams();
				// The encrypted chunks are all sent under the single name data, in chunk order.
				params.put("data", mReqaram);

				AreaContext ctx = new AreaContext();
				action.setArea(ctx);
				action.setDialogView(cus);
				action.setContext(context);

				MyLogger.aLog().i("params=" + params);
				AbstractHttp.get(url, params, action);
			}
		} else {
			if (cus != null && cus.isShowing()) {
				cus.dismiss();
			}
		}
	}

	/**
	 * 快捷支付 需要加签名，请求参数
	 * @param temp 请求参数拼接 
	 * @return
	 */
	@SuppressWarnings("unused")
	private static ArrayList<String> setReqParam(String temp, Map<String, String> reqaram) {
		ArrayList<String> mReqaram = new ArrayList<String>();
		// Dropping the trailing & gives the string that is hashed, while the sent data keeps the &
		// so that sign follows as one more field.
		String temps = temp.substring(0, temp.length() - 1);
		String md5 = Md5.encode(temps);

		// 以117个字符为一段进行RSA加密，加密之后base64
		String allData = temp + "sign=" + md5;
		int allDataSize = allData.length();
		// Rounds up to whole chunks: a 250-character string gives 250 / 117 = 2 with remainder 16,
		// so three chunks covering 0-117, 117-234 and 234-250.
		int forSize = allDataSize / 117;
		MyLogger.aLog().i("forSize=" + forSize);
		MyLogger.aLog().i("allDataSize % 117=" + allDataSize % 117);
		if (allDataSize % 117 > 0) {
			forSize = allDataSize / 117 + 1;
		}
		MyLogger.aLog().i("forSize2=" + forSize);
		String[] allDatas = new String[forSize];
		String[] md5base64Datas = new String[forSize];
		String tempResult = "";
		for (int i = 0; i < forSize; i++) {
			// Only the last chunk runs to the end of the string and may be shorter than 117
			// characters; every earlier chunk is exactly 117.
			if (i == forSize - 1) {
				allDatas[i] = allData.substring(i * 117, allDataSize);
			} else {
				allDatas[i] = allData.substring(i * 117, (i + 1) * 117);
			}
			try {
				// Each chunk is encrypted with EncRSA.EncPass and then Base64-encoded, and the
				// results are returned in chunk order.
				md5base64Datas[i] = Base64.encode(EncRSA.EncPass(allDatas[i]));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (i == 0) {
				tempResult = md5base64Datas[0];
			} else {
				tempResult += "&data=" + md5base64Datas[i];
			}
			mReqaram.add(md5base64Datas[i]);
		}
		MyLogger.aLog().i("tempResult=" + tempResult);
		return mReqaram;
	}
	

	/**
	 * Posts a caller-built RequestParams with the same common fields as send, except that it
	 * always makes a fresh sequence number, never sends appType and gives the action an empty
	 * area.
	 */
	public static void sendPost(String url, RequestParams reqParam, Context context, boolean isShowDialog,
			Action action) {
		if (NetUtil.isNetConnected(context) || isShowDialog) {
			if (!NetUtil.isNetConnected(context) && isShowDialog) {
				MyToast.showMyDialog(context, context.getString(R.string.eCli5003));
			} else if (cus == null || !cus.isShowing()) {
				if (context != null && isShowDialog) {
					cus = new CustomDialogView(context, true, true, "正在加载中...");
					cus.show();
				}
				// 放入当前系统时间

				String mbsSeqNo = DateTools.getCurrentTradeTime() + StringChange.get4Random();

				Session.getSession().getUser().add("mbsSeqNo", mbsSeqNo);

				reqParam.put("mbsc_phoneOS", "0");
				reqParam.put("mbsc_clientVersion", context.getString(R.string.client_version_name));
				reqParam.put("mbsc_channel", "mpos");
				reqParam.put("loginMobile", Session.getSession().getUser().getString("posMobile"));
				// 传递设备Id
				DeviceUuidFactory uf = new DeviceUuidFactory(context);
				String deviceUuid = uf.getDeviceUuid().toString();
				reqParam.put("mobileNo", deviceUuid);
				reqParam.put("mbsSeqNo", mbsSeqNo);
				reqParam.put("merchantNo", Session.getSession().getUser().getString("merchantNo"));
				reqParam.put("posName", Session.getSession().getUser().getString("posName"));

				BaseApplication mBApp = (BaseApplication) context.getApplicationContext();
				reqParam.put("longitude", mBApp.getLongtitude() + "");
				reqParam.put("latitude", mBApp.getLatitude() + "");

				MyLogger.aLog().i(reqParam.toString());

				AreaContext ctx = new AreaContext();
				action.setArea(ctx);
				action.setDialogView(cus);
				action.setContext(context);

				// Sent as a POST body to the url resolved against the main base.
				AbstractHttp.post(url, reqParam, action);
			}
		} else {
			if (cus != null && cus.isShowing()) {

				cus.dismiss();
			}
		}
	}
}
