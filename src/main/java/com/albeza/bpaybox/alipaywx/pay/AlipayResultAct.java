/*
 * Shows the payment-success screen from the starting intent's extras. It picks the two icons by
 * comparing the pay method to `RecAct.ALIPAY` or `RecAct.WEIXIN`, then fills in the merchant,
 * order number, time and amount. The next button, the header's left control and the back key all
 * leave through `intentMain()`.
 */
package com.albeza.bpaybox.alipaywx.pay;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.utils.MoneyTools;

/**
 * 交易成功
 * 
 */
public class AlipayResultAct extends BaseAct {

	private Button mBtnNext;
	private ImageView mImgIcon;
	private ImageView mImgIconPay;
	private TextView  mTxtMerchantName;
	private TextView  mTxtOrderNo;
	private TextView  mTxtOrderTime;
	private TextView  mTxtAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alipay_pay_success_act);
		initHeadLeftAndRight(this,"交易成功",false);
		bindWidget();
		setWidget();
	}
	@Override
	public void bindWidget() {
		super.bindWidget();
		
		mImgIcon=(ImageView) findViewById(R.id.alipay_img_icon);
		mImgIconPay=(ImageView) findViewById(R.id.alipay_pay_img_icon);
		mTxtMerchantName=(TextView) findViewById(R.id.alipay_merchant_name);
		mTxtOrderNo=(TextView) findViewById(R.id.alipay_order_no);
		mTxtOrderTime=(TextView) findViewById(R.id.alipay_order_time);
		mTxtAmount=(TextView) findViewById(R.id.alipay_order_amount);
		mBtnNext=(Button) findViewById(R.id.alipay_succ_btn);
	}

	@Override
	public void setWidget() {
		super.setWidget();
		// Each extra falls back to an empty string, so the `equals` checks below never see null;
		// the intent must still carry an extras bundle.
		String payMethod=getIntent().getExtras().getString("payMethodK", "");
		String tradeId=getIntent().getExtras().getString("tradeNoK", "");
		String tradeTime=getIntent().getExtras().getString("tradeTimeK", "");
		String amount=getIntent().getExtras().getString("amountK", "");
		String merchantName=getIntent().getExtras().getString("merchantNameK", "");
		
		// A pay method matching neither constant leaves both icons as the layout defines them.
		if (payMethod.equals(RecAct.ALIPAY)) {
			mImgIcon.setBackgroundResource(R.drawable.alipay_icon);
			mImgIconPay.setBackgroundResource(R.drawable.debt_alipay);
		} else if (payMethod.equals(RecAct.WEIXIN)) {
			mImgIcon.setBackgroundResource(R.drawable.wx_icon);
			mImgIconPay.setBackgroundResource(R.drawable.debt_micro_pay);
		}
		mTxtMerchantName.setText(merchantName);
		mTxtOrderNo.setText(tradeId);
		mTxtOrderTime.setText(tradeTime);
		// The raw amount string goes through `MoneyTools.string2Double` before "元" is appended.
		mTxtAmount.setText(MoneyTools.string2Double(amount)+"元");
		mBtnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intentMain();
			}
		});
		
		// `mHomeLeft` comes from `BaseAct`; pressing it takes the same exit as the next button.
		mHomeLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intentMain();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// The switch reads the code from the event itself, not from `keyCode`. Back is consumed
		// and replaced by `intentMain()`, so the superclass never handles it; every other key is
		// passed to the superclass.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			intentMain();
			consumed = true;
			break;
		default:
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
}
