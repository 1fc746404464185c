/*
 * Shows the failure screen after a transaction and lets the user leave only through the confirm
 * button. The error text comes from the session's act data under errMsgK. Confirm returns to one
 * of two home activities, chosen by testing the app name with AllUtill.checkIsHTB. initView must
 * run before setInitView, because the listener goes on the button that initView looks up.
 */
package com.albeza.bpaybox.receive.debt;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.home.MainHomeAct;
import com.albeza.bpaybox.home.MainHomeActHTB;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.utils.AllUtill;

public class TradeFailureFinishAct extends BaseAct{
	private TextView txtErrMsg;//交易失败信息
	private Button mSure;//确定
	private Intent mIntent;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.swip_trade_failure_finish_act);
		initView();
		setInitView();
	}
	
	private void initView(){
		txtErrMsg = (TextView)findViewById(R.id.swip_failure_errmsg);
		mSure = (Button)findViewById(R.id.swip_finish_sure);
		// A missing or empty value, or the literal text "null", falls back to the default failure
		// text. The value "13" is replaced with a fixed message, and any other value is shown
		// unchanged.
		String tempMsg = Session.getSession().getAct().getString("errMsgK");
		if(!TextUtils.isEmpty(tempMsg) && !tempMsg.equals("null")){
			if(tempMsg.equals("13"))
				tempMsg = "消费金额太少";
		}else{
			tempMsg = "交易失败";
		}
		txtErrMsg.setText(tempMsg);
	}
	
	private void setInitView(){
		mSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String app_name = getResources().getString(R.string.app_name);
				if(AllUtill.checkIsHTB(app_name)){
					mIntent = new Intent(mContext, MainHomeActHTB.class); 
					// CLEAR_TOP finishes whatever sits above an existing home instance, so this
					// screen is removed from the back stack. Both branches send isLogin true.
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mIntent.putExtra("isLogin", true);
					startActivity(mIntent);
				}else{
					mIntent = new Intent(mContext, MainHomeAct.class); 
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mIntent.putExtra("isLogin", true);
					startActivity(mIntent);
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (event.getKeyCode()) {
		// Back is consumed by returning true, so this screen can only be left through the confirm
		// button.
		case KeyEvent.KEYCODE_BACK:
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
}
