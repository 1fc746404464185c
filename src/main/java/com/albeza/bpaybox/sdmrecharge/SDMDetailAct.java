/*
 * Shows a confirmation screen for one water, electricity or gas bill passed in as intent extras.
 * Its next button posts a prepay request, and the response string is handed to UnionPayAssist to
 * start UnionPay. The payment outcome comes back through onActivityResult, which returns to
 * SDMHomeAct on success, failure or cancellation. bindWidget must run before initData, because
 * initData sets the function label and hides the user-name row; setWidget then fills the remaining
 * fields from the strings initData stored.
 */
package com.albeza.bpaybox.sdmrecharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.AbstractHttp;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.pub.action.CommonAction;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.unionpay.util.UnionPayAssist;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.PhoneUtil;

import java.util.HashMap;

public class SDMDetailAct extends BaseAct implements View.OnClickListener {

	private ImageView mIvewUserName;
	private TextView mTxtFunoncitonName, mTxtAddress, mTxtUserName, mTxtUserCode, mTxtAmount;
	private Button mBtnNext;

	private LinearLayout mLayoutUserName;
	private Intent intent;

	/**
	 * Filled from extras in initData; amount, bussCode, orderType and billId later become the
	 * prepay parameters.
	 */
	private String orderType, address, userName, userCode, amount, bussCode, billId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdm_detail_act);
		initHeadLeftAndRight(this, "确认账单", false);
		bindWidget();
		initData();
		setWidget();
	}

	@Override
	public void bindWidget() {
		super.bindWidget();
		mLayoutUserName = (LinearLayout) findViewById(R.id.sdm_detail_layout_username);
		mIvewUserName = (ImageView) findViewById(R.id.sdm_detail_ivew);

		mTxtFunoncitonName = (TextView) findViewById(R.id.sdm_dt_txt_functionname);
		mTxtAddress = (TextView) findViewById(R.id.sdm_dt_txt_address);
		mTxtUserName = (TextView) findViewById(R.id.sdm_dt_txt_username);
		mTxtUserCode = (TextView) findViewById(R.id.sdm_dt_txt_usercode);
		mTxtAmount = (TextView) findViewById(R.id.sdm_dt_txt_amount);

		mBtnNext = (Button) findViewById(R.id.sdm_sub_btn_);
	}

	private void initData() {
		Bundle bud = getIntent().getExtras();
		// Defaults replace missing extras with empty strings, and amount with "0", so the later
		// equals and setText calls never see null.
		orderType = bud.getString("order_typeK", "");
		address = bud.getString("addressK", "");
		userCode = bud.getString("userCodeK", "");
		amount = bud.getString("amountK", "0");
		bussCode = bud.getString("companyCodeK", "");
		billId = bud.getString("billIdK", "");
		userName = bud.getString("usernameK", "");

		// orderType is compared against the SDMSubAct constants; with no match the label keeps its
		// layout text.
		if (orderType.equals(SDMSubAct.WATER)) {
			mTxtFunoncitonName.setText("水费");
		} else if (orderType.equals(SDMSubAct.ELE)) {
			mTxtFunoncitonName.setText("电费");
		} else if (orderType.equals(SDMSubAct.GAS)) {
			mTxtFunoncitonName.setText("燃气费");
		}

		// An empty user name hides both the row and its icon.
		if (TextUtils.isEmpty(userName)) {
			mLayoutUserName.setVisibility(View.GONE);
			mIvewUserName.setVisibility(View.GONE);
		}
	}

	@Override
	public void setWidget() {
		super.setWidget();
		mTxtAddress.setText(address);
		mTxtUserName.setText(userName);
		mTxtUserCode.setText(userCode);
		// The amount is shown exactly as received with the yuan suffix, e.g. "35.50" becomes
		// "35.50元".
		mTxtAmount.setText(amount + "元");

		mHomeLeft.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_head_back:
			finish();
			break;
		case R.id.sdm_sub_btn_:
			reqTnHttp();
			break;
		default:
			MyToast.showToast(mContext, "即将开放，敬请期待!");
			break;
		}

	}

	/*********************** HTTP ******************************/
	/**
	 * 服务器下单,返回结果用于启动银联支付
	 * 
	 * @Params: ordertype:缴费类型,billid:生成的帐单,amount:充值的金额, bussCode:运营商代码
	 */
	private void reqTnHttp() {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// All four parameters are sent as the raw strings from the intent, with no formatting or
		// checking of the amount.
		paramMap.put("amount", amount);
		paramMap.put("buss_code", bussCode);
		paramMap.put("orderType", orderType);
		paramMap.put("bill_id", billId);

		Http.send(AbstractHttp.BASE_URL4 + "/pubpay/prepay.do", paramMap, mContext, true, new CommonAction() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				// An empty response is treated as a payment error, and UnionPay is not started.
				if (TextUtils.isEmpty(response)) {
					MyToast.showToast(SDMDetailAct.this, "支付异常");
					MyLogger.aLog().i("------------支付超时---------");
				} else {
					// The whole response string is passed as the transaction data for UnionPay.
					UnionPayAssist.getInstance().startUnionPay(SDMDetailAct.this, response);
				}
			}

			public void errHandle(Exception e) {
			}

			@Override
			public void execute(AreaContext ctx) {
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				MyToast.showToast(mContext, mContext.getString(R.string.eCli5001));
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/*********************** end http ************************/

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode and resultCode are not checked; null data counts as failure, and the user
		// stays on this screen.
		if (data == null) {
			MyToast.showToast(this, "支付失败");
		} else {
			String payResult = data.getExtras().getString("pay_result");
			// pay_result is compared case-insensitively; success, fail and cancel each return to
			// SDMHomeAct with CLEAR_TOP and differ only in their toast, while any other value
			// stays here.
			if (payResult.equalsIgnoreCase("success")) {
				Intent intent = new Intent(SDMDetailAct.this, SDMHomeAct.class);
				// CLEAR_TOP removes this screen and everything above SDMHomeAct, so the user lands
				// back on the home screen of this flow.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

				MyToast.showToast(SDMDetailAct.this, "支付成功");
			} else if (payResult.equalsIgnoreCase("fail")) {
				Intent intent = new Intent(SDMDetailAct.this, SDMHomeAct.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

				MyToast.showToast(SDMDetailAct.this, "交易失败");
			} else if (payResult.equalsIgnoreCase("cancel")) {
				Intent intent = new Intent(SDMDetailAct.this, SDMHomeAct.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				MyToast.showToast(SDMDetailAct.this, "用户取消了支付");
			}

			MyLogger.aLog().i("系统 api level" + PhoneUtil.getSDK());

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Consumes the back key and just closes this screen, leaving any payment unstarted.
			finish();
			return true;

		default:
			return super.onKeyDown(keyCode, event);
		}

	}

}
