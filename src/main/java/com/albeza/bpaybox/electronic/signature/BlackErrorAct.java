/*
 * Shows a blocked-account notice and lets the user either call support or return to the home
 * screen. The notice is built from an optional "blackMsg" extra followed by the support telephone
 * string. The X and No buttons both open the home activity chosen by app name, and Yes starts a
 * direct phone call to the same number. Network results arrive through callback, which reacts only
 * to the fast extraction URL: status -1 shows a retry dialog. For status 0, a reply whose success
 * field is "true" closes the screen, and any other reply shows its msg.
 */
package com.albeza.bpaybox.electronic.signature;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.albeza.bpaybox.common.values.NetworkConstant;
import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.home.MainHomeAct;
import com.albeza.bpaybox.home.MainHomeActHTB;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.utils.AllUtill;
import com.albeza.bpaybox.wallet.WalletBaseAct;
import com.albeza.bpaybox.xml.parse.Datagram;

public class BlackErrorAct extends WalletBaseAct implements View.OnClickListener{
	TextView mTxtShowMsg;
	ImageButton mIbtnX;
	Button mBtnYes;
	Button mBtnNo;
	private String showFlag="";
	public static String strT0NoAmount="T0NoAmount";
	public static String strT0NoEnoughAmount="T0NoEnoughAmount";
	private Intent mIntent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.swip_black_error_act);
		// Widgets are bound first, because setWidget fills and wires the views found here.
		bindWidget();
		initData();
		setWidget();
		initListener();
	}

	@Override
	public void bindWidget() {
		mIbtnX=(ImageButton)findViewById(R.id.tixian_fast_pwd_ibtn_x);
		mTxtShowMsg=(TextView)findViewById(R.id.tixian_fast_error_txt_msg);
		mBtnYes=(Button)findViewById(R.id.tixian_fast_error_btn_yes);
		mBtnNo=(Button)findViewById(R.id.tixian_fast_error_btn_no);
		
	}

	@Override
	public void setWidget() {
		String defaultMsg="您的账号存在安全风险，目前处于安全保护中，详情请致电";
		// getExtras() must not be null, so the starting intent needs at least one extra. When
		// blackMsg is absent the default text is used, and the telephone string is appended in
		// both cases.
		String blackMsg=getIntent().getExtras().getString("blackMsg",defaultMsg)+getResources().getString(R.string.lib_telephone);
		mTxtShowMsg.setText(blackMsg);
		
		mIbtnX.setOnClickListener(this);
		mBtnYes.setOnClickListener(this);
		mBtnNo.setOnClickListener(this);
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initListener() {
		
	}
	
	@Override
	public void callback(Integer statValue, String url, String str) {
		// Only statuses -1 and 0 for the fastExtraction.do URL built on HTTP_SVR are handled; any
		// other status or URL is ignored.
		if(statValue == -1 && url.equals(NetworkConstant.HTTP_SVR+"bag/fastExtraction.do")){			
			DialogUtils.getDialog(BlackErrorAct.this, "网络不给力，请重试");	
		}else if(statValue == 0 && url.equals(NetworkConstant.HTTP_SVR+"bag/fastExtraction.do")) {
			Datagram out = new Datagram(str);
			String sfFlag = out.getNOBody("success");
			String Msg = out.getNOBody("msg");
			// success must equal the exact string "true" to close the screen; otherwise the
			// server's msg text is shown in a dialog.
			if (sfFlag.equals("true")) {
				finish();
			} else {
				DialogUtils.getDialog(BlackErrorAct.this, Msg); 
			}
		}
	}

	@Override
	public void callbackByte(Integer statValue, String url, byte[] arr) {
	}
	@Override
	public void callbackBigFile(Integer statValue, String url) { 
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tixian_fast_pwd_ibtn_x:
			intentMain();
			break;
		case R.id.tixian_fast_error_btn_yes:
			// ACTION_CALL places the call to the lib_telephone number directly instead of opening
			// the dialer.
			Intent intent =new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+getResources().getString(R.string.lib_telephone)));
		    startActivity(intent);
			break;
		case R.id.tixian_fast_error_btn_no:
			intentMain();
			break;
	}	
	}
	private void intentMain() {
		String app_name=getResources().getString(R.string.app_name);
		// The app name decides which home activity opens. Both get isLogin=true and
		// FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing home instance are removed.
		if(AllUtill.checkIsHTB(app_name)){
			Intent mIntent = new Intent(mContext, MainHomeActHTB.class);
			mIntent.putExtra("isLogin", true);
			mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mIntent);
		}else{
		Intent mIntent = new Intent(mContext, MainHomeAct.class);
		mIntent.putExtra("isLogin", true);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mIntent);
		}
	}
	
	
}
