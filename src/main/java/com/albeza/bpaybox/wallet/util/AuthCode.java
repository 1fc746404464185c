/*
 * Requests a verification code for a phone number and locks the pressed button for two minutes.
 * getInstance lazily creates one shared timer (120000 ms, 1000 ms ticks). reqHttp remembers the
 * button, sends mobileNo by GET through MyNetwork with the context as callback, then starts that
 * shared timer. Ticks disable the button and show the seconds left, and onFinish re-enables it.
 * The context must implement ICallbackListener.
 */
package com.albeza.bpaybox.wallet.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.albeza.bpaybox.common.imp.ICallbackListener;
import com.albeza.bpaybox.common.values.NetworkConstant;
import com.albeza.bpaybox.net.MyNetwork;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AuthCode extends CountDownTimer{

	public static AuthCode mAuthCode = null;
	private Button mBtn;
	
	public AuthCode(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
	
	public static AuthCode getInstance() {
		if(mAuthCode == null) {
			mAuthCode = new AuthCode(120000, 1000);
		}
		return mAuthCode;
	}
	
	public void reqHttp(Context context, MyNetwork net, Button btn, String phonenum, String code) {
		mBtn = btn;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobileNo", phonenum));
	 
		net.sendRequest(
			params, 
			(ICallbackListener)context, 
			context, 
			NetworkConstant.HTTP_SVR+"bag/validCode.do",
			0, 
			"玩命加载中...", 
			MyNetwork.GET);
		
		mAuthCode.start();
	}

	@Override
	public void onFinish() {
		
		mBtn.setText("重新获取");
		mBtn.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		
		mBtn.setClickable(false);
		// Integer division truncates, so 119999 ms left shows as 119s.
		mBtn.setText(millisUntilFinished / 1000 + "s重新获取");
	}

}
