/*
 * Shows the transaction success screen. onCreate inflates the layout, then binds the result
 * TextViews and the confirm button, then logs the transaction fields that earlier steps stored in
 * the session's action area. Card, terminal and merchant numbers pass through mask, so at most
 * their last four characters reach the log. The back key is consumed, so the confirm button, which
 * calls finish, is the way this screen closes itself.
 */
package com.albeza.bpaybox.receive.debt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.utils.MyLogger;

public class AliPayTradeFinishAct extends BaseAct implements
	View.OnClickListener{
	private String mMerName;
	private String mMerNumber;
	private String mTerNumber;
	private String mCardIssuers;
	private String mValidity;
	private String mTranType;
	private String mTradOrderId;
	private String mTrandTime;
	private String mLicenseNo;
	private String mReferenceNo;
	private String mTranMoney;
	private TextView merNameTv;
	private TextView merNumberTv;
	private TextView terNumberTv;
	private TextView cardIssuersTv;
	private TextView validityTv;
	private TextView tranTypeTv;
	private TextView tradOrderTv;
	private TextView trandTimeTv;
	private TextView licenseNoTv;
	private TextView referenceNoTv;
	private TextView tranMoneyTv;
	private Button mSureBtn;
	private Intent mIntent;
	private Context mContext;
	private String intentFlag;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because findViewById searches it. Without it the
		// lookups return null and setOnClickListener throws.
		setContentView(R.layout.alipay_trade_success_act);
		mContext=this;
		initView();
		setInitView();
	}
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			}
		}
	};
	private void initView(){

		initHeadLeftAndRight(this, "交易成功", false);

		merNameTv=(TextView) findViewById(R.id.alipay_succ_tv_01);
		merNumberTv=(TextView) findViewById(R.id.alipay_succ_tv_02);
		terNumberTv=(TextView) findViewById(R.id.alipay_succ_tv_03);
		cardIssuersTv=(TextView) findViewById(R.id.alipay_succ_tv_04);
		validityTv=(TextView) findViewById(R.id.alipay_succ_tv_05);
		tranTypeTv=(TextView) findViewById(R.id.alipay_succ_tv_06);
		tradOrderTv=(TextView) findViewById(R.id.alipay_succ_tv_07);
		trandTimeTv=(TextView) findViewById(R.id.alipay_succ_tv_08);
		licenseNoTv=(TextView) findViewById(R.id.alipay_succ_tv_09);
		referenceNoTv=(TextView) findViewById(R.id.alipay_succ_tv_10);
		tranMoneyTv=(TextView) findViewById(R.id.alipay_succ_tv_11);
		mSureBtn=(Button) findViewById(R.id.alipay_succ_btn);
		// Register this activity as the button's listener so onClick handles its taps.
		mSureBtn.setOnClickListener(this);

	}
	private void setInitView(){
		// Values are read by key from the session's act area. getString returns "" for an absent
		// key, so missing fields log as empty text.
		MyLogger.aLog().i("strTransType-->"+Session.getSession().getAct().getString("transType"));
		MyLogger.aLog().i("strOrderId-->"+Session.getSession().getAct().getString("orderId"));
		MyLogger.aLog().i("strTransTime-->"+Session.getSession().getAct().getString("transTime"));
		MyLogger.aLog().i("strAmount-->"+Session.getSession().getAct().getString("amount"));
		MyLogger.aLog().i("strCardNo-->"+mask(Session.getSession().getAct().getString("cardNo")));
		MyLogger.aLog().i("strTerminalNo-->"+mask(Session.getSession().getAct().getString("terminalNo")));
		MyLogger.aLog().i("strPosMid-->"+mask(Session.getSession().getAct().getString("posMid")));
		MyLogger.aLog().i("strFee-->"+Session.getSession().getAct().getString("fee"));
		MyLogger.aLog().i("strDaShangHu-->"+Session.getSession().getAct().getString("acqMerchantName"));
	}
	/**
	 * Keeps only the last four characters. For example, "6222001234" becomes "****1234", while
	 * null, "" or "1234" become just "****".
	 */
	private static String mask(String s){
		if (s == null || s.length() <= 4) {
			return "****";
		}
		return "****" + s.substring(s.length() - 4);
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.alipay_succ_btn:
			// Closing the activity here is the exit path, because the back key is blocked below.
			this.finish();
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			// Returning true marks the back key as handled, so the default back behaviour does not
			// close the screen.
			return true;

		default:
			break;
		}
		// Every other key goes to the parent activity's handling.
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
