/*
 * Shows signing notes over the signature screen; the confirm button finishes it and returns to
 * ElectronicSignatureAct. It also implements WalletBaseAct's network callbacks, handling only the
 * "bag/fastExtraction.do" response: status -1 shows a network dialog, status 0 parses the reply
 * and finishes when "success" is "true", otherwise shows its "msg".
 */
package com.albeza.bpaybox.electronic.signature;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.albeza.bpaybox.common.values.NetworkConstant;
import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.home.MainHomeAct;
import com.albeza.bpaybox.home.MainHomeActHTB;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.utils.AllUtill;
import com.albeza.bpaybox.wallet.WalletBaseAct;
import com.albeza.bpaybox.xml.parse.Datagram;

/**
 * 
 * 提示关于刷卡支付签名必读Act
 * 
 */
public class SignWarmAct extends WalletBaseAct implements View.OnClickListener{
	
	//我知道了
	Button mBtnConfirm;
	ImageView mIvShow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.swip_sign_warm_act);
		bindWidget();
		initData();
		setWidget();
		initListener();
	}

	@Override
	public void bindWidget() {
		mBtnConfirm = (Button)findViewById(R.id.sign_warm_know);
		mIvShow = (ImageView)findViewById(R.id.sign_warm_iv);
		
	}

	@Override
	public void setWidget() {
		mBtnConfirm.setOnClickListener(this);
		// The image is registered too, but onClick only acts on the confirm button, so image taps
		// fall to the default case.
		mIvShow.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sign_warm_know:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 跳转到主界面
	 */
	private void intentMain() {
		// The app name decides between the two home screens; CLEAR_TOP removes activities above an
		// existing home instance.
		String app_name = getResources().getString(R.string.app_name);
    	if (AllUtill.checkIsHTB(app_name)) {
    		Intent mIntent = new Intent(mContext, MainHomeActHTB.class);
        	mIntent.putExtra("isLogin", true);
        	mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(mIntent);
		}else {
			Intent mIntent = new Intent(mContext, MainHomeAct.class);
			mIntent.putExtra("isLogin", true);
			mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mIntent);
		}
	}
	
	@Override
	public void callback(Integer statValue, String url, String response) {
		if( statValue == -1
				&& url.equals( NetworkConstant.HTTP_SVR + "bag/fastExtraction.do" ) ){
			DialogUtils.getDialog( this, "网络不给力，请重试" );
		}else if(statValue == 0
				&& url.equals( NetworkConstant.HTTP_SVR + "bag/fastExtraction.do" ) ){
			Datagram out = new Datagram( response );
			String sfFlag = out.getNOBody("success");
			String Msg = out.getNOBody("msg");
			// Any reply other than "true" keeps the screen open and shows the server's message in
			// a dialog.
			if( sfFlag.equals("true") ){
				finish();
			}else{
				DialogUtils.getDialog( this, Msg );
			}
		}
	}

	@Override
	public void callbackByte(Integer statValue, String url, byte[] response) {

	}

	@Override
	public void callbackBigFile(Integer statValue, String url) {

	}
}
