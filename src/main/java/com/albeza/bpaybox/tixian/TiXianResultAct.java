/*
 * Shows a withdrawal outcome message passed in the msgK extra and offers one confirm button that
 * returns to the wallet main screen. The back key is swallowed and the title bar's left view is
 * hidden, so confirm is the only way out.
 */
package com.albeza.bpaybox.tixian;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.wallet.WalletBaseAct;
import com.albeza.bpaybox.wallet.WalletMainAct;

public class TiXianResultAct extends WalletBaseAct implements View.OnClickListener {

	TextView mTxtMsg;
	Button mBtnConfirm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_result_act);
		onViewLeftAndRight(this, "提现", false);
		bindWidget();
		initData();
		setWidget();
		initListener();
	}

	@Override
	public void bindWidget() {
		mTxtMsg = (TextView) findViewById(R.id.trade_result_txt_msg);
		mBtnConfirm = (Button) findViewById(R.id.trade_result_btn_confirm);

	}

	@Override
	public void initData() {

	}

	@Override
	public void setWidget() {
		mHomeLeft.setVisibility(View.INVISIBLE);
		// getExtras() is dereferenced directly, so the starting intent must carry extras.
		mTxtMsg.setText(getIntent().getExtras().getString("msgK"));

		// The click listener is attached here because initListener is empty.
		mBtnConfirm.setOnClickListener(this);
	}

	@Override
	public void initListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.trade_result_btn_confirm:
			Intent intent=new Intent(this, WalletMainAct.class);
            // Sets the static WalletMainAct.isWait before the activity is brought forward.
            // CLEAR_TOP clears screens above an existing WalletMainAct instance.
            WalletMainAct.isWait=true;
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back key is swallowed; leaving goes through the confirm button
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void callback(Integer statValue, String url, String str) {
		
	}

	@Override
	public void callbackByte(Integer statValue, String url, byte[] str) {
		
	}

	@Override
	public void callbackBigFile(Integer statValue, String url) {
		
	}
}
