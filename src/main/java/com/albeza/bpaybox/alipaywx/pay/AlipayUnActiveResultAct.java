/*
 * Shows the buyer account, order number and amount of a received payment, read from the intent's
 * extras. Its single button returns to `MainHomeAct` with "isLogin" set to true.
 */
package com.albeza.bpaybox.alipaywx.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.home.MainHomeAct;
import com.albeza.bpaybox.home.cjs.R;

public class AlipayUnActiveResultAct extends BaseAct {

	private Button mBtnNext;
	private TextView mTxtUserId, mTxtOrderId, mTxtPayMethod, mTxtAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alipay_unactive_result_act);
		initHeadLeftAndRight(this,"收到款项",false);
		bindWidget();
		setWidget();
	}

	@Override
	public void bindWidget() {
		super.bindWidget();
		// The buyer ID is shown in the view with id `alipay_get_txt_orderid`, and the trade number
		// in `alipay_get_txt_payid`.
		mTxtUserId = (TextView) findViewById(R.id.alipay_get_txt_orderid);
		mTxtOrderId = (TextView) findViewById(R.id.alipay_get_txt_payid);
		mTxtAmount = (TextView) findViewById(R.id.alipay_get_txt_amount);

		mBtnNext = (Button) findViewById(R.id.alipay_btn_unactive_result);

	}

	@Override
	public void setWidget() {
		super.setWidget();
		String payMethod = getIntent().getExtras().getString("payMethodK", "");
		String payUserId = getIntent().getExtras().getString("buyerIdK", "");
		String tradeId = getIntent().getExtras().getString("tradeNoK", "");
		String amount = getIntent().getExtras().getString("amountK", "");

		// Only the Alipay method fills the texts; any other pay method leaves the layout's default
		// text.
		if (payMethod.equals(RecAct.ALIPAY)) {
			mTxtUserId.setText("支付宝账户：" + payUserId);
			mTxtOrderId.setText("订单号：" + tradeId);
			// The amount is shown as received, with "元" appended and no `MoneyTools` conversion.
			mTxtAmount.setText(amount + "元");
		}

		mBtnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext, MainHomeAct.class);
				mIntent.putExtra("isLogin", true);
				// With `FLAG_ACTIVITY_CLEAR_TOP`, if `MainHomeAct` is already in the task, the
				// activities above it, including this one, are finished.
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
	}

	
}
