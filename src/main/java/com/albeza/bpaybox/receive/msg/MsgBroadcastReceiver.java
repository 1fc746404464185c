/*
 * Handles JPush broadcasts. Custom messages titled WeChatAliPaySuccessMessage are parsed as a JSON
 * payment result and open AlipayResultAct. Any other message is shown as a dialog on the
 * application context; if that throws, the text is saved in albezaLogin preferences with msgShow
 * false. Received notifications only store their alert text that way, while opened notifications
 * relaunch the home activity with the alert as the msg extra and then try the same dialog.
 */
package com.albeza.bpaybox.receive.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.albeza.bpaybox.alipaywx.pay.AlipayResultAct;
import com.albeza.bpaybox.catchexception.BaseApplication;
import com.albeza.bpaybox.dialog.MyDialog;
import com.albeza.bpaybox.home.MainHomeAct;
import com.albeza.bpaybox.home.MainHomeActHTB;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.utils.AllUtill;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.google.zxing.CaptureActivity;

import org.json.JSONObject;

/**
 * 自定义接收器              
 * 
 */
public class MsgBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		System.out.println("intent.getAction()="+intent.getAction());
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			String title = bundle.getString(JPushInterface.EXTRA_TITLE);
			String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			MyLogger.rLog().i("title=["+title+"]msg=["+msg+"]");
			if("WeChatAliPaySuccessMessage".equals(title)){
				showAlipayResultAct(msg);
			}else{
				try {
					MyDialog.showMsgDialog(BaseApplication.mContext,msg);
				} catch (Exception e) {
					// When the dialog call throws, the message is kept in preferences with msgShow
					// false instead of being dropped.
					SharedPreStorageMgr.getIntance().saveStringValue("albezaLogin",context, "msg",msg);
					SharedPreStorageMgr.getIntance().saveBooleanValue("albezaLogin",context, "msgShow",false);
				}
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
			SharedPreStorageMgr.getIntance().saveStringValue("albezaLogin",context, "msg",alert);
			SharedPreStorageMgr.getIntance().saveBooleanValue("albezaLogin",context, "msgShow",false);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
			String app_name = context.getResources().getString(R.string.app_name);
			Intent i;
			if(AllUtill.checkIsHTB(app_name)){
				i = new Intent(context, MainHomeActHTB.class);
			}else{
				i = new Intent(context, MainHomeAct.class);
			}
			// NEW_TASK is required to start an activity from a receiver context. The MAIN and
			// LAUNCHER action and category, together with RESET_TASK_IF_NEEDED, make the start
			// behave like a launcher tap, bringing an existing task forward.
			i.setAction("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			i.putExtra("msg", alert);
			context.startActivity(i);
			try {
				MyDialog.showMsgDialog(BaseApplication.mContext,alert);
				// msgShow is set true only when the dialog call returned without throwing.
				SharedPreStorageMgr.getIntance().saveBooleanValue("albezaLogin",context, "msgShow",true);
			} catch (Exception e) {
				SharedPreStorageMgr.getIntance().saveStringValue("albezaLogin",context, "msg",alert);
				SharedPreStorageMgr.getIntance().saveBooleanValue("albezaLogin",context, "msgShow",false);
			}
		}
	}
	
	private void showAlipayResultAct(String msg) {
		MyLogger.rLog().i(msg);
		try {
			// The payload needs header.succeed equal to "true" and body.state equal to "SUCCESS".
			// A missing key throws a JSONException, which the catch below only prints, so no
			// screen opens.
			String success = new JSONObject(msg).getJSONObject("header").getString("succeed");
			if("true".equals(success)){

				JSONObject bodyObject = new JSONObject(msg).getJSONObject("body");
				if(bodyObject.getString("state").equals("SUCCESS")){
					
					String tradeTime = bodyObject.getString("transTime");
					String strAmount = bodyObject.getString("totalFee");
					String merchantName = bodyObject.getString("merchantName");
					String orderNo = bodyObject.getString("orderNo");
					String payMethod = bodyObject.getString("service");

					String strPayMethod = "alipay_pay";
					// Any service value other than weixin is reported as an Alipay payment.
					if("weixin".equals(payMethod)){
						strPayMethod = "wx_pay";
					}
					if (BaseApplication.mContext != null) {
						// An open dialog held in CaptureActivity.cus is dismissed before the
						// result screen starts. Nothing starts at all when
						// BaseApplication.mContext is null.
						if( CaptureActivity.cus != null && CaptureActivity.cus.isShowing()){
							CaptureActivity.cus.dismiss();
						}
						Intent intent = new Intent(BaseApplication.mContext,AlipayResultAct.class);
						intent.putExtra("payMethodK", strPayMethod);
						intent.putExtra("amountK", strAmount);
						intent.putExtra("tradeNoK", orderNo);
						intent.putExtra("tradeTimeK",tradeTime);
						intent.putExtra("merchantNameK",merchantName);
						BaseApplication.mContext.startActivity(intent);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
