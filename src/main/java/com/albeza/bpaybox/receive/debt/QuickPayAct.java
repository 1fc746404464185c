/*
 * Collects card number, CVV2, phone and a four-character expiry for a new credit card, validates
 * them, and posts a fast payment for the amount and order already held in the session's act map.
 * The same map supplies the device number and URL fields. The reply writes trade details or an
 * error message back into that map before the finish or failure screen is opened. No request is
 * sent unless validation passes.
 */
package com.albeza.bpaybox.receive.debt;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.utils.CardTools;
import com.albeza.bpaybox.utils.DateTools;

import java.util.HashMap;

public class QuickPayAct extends BaseAct implements View.OnClickListener{
	
	private TextView mTxtMoney;
	private EditText mEdtxtCardNo,mEdtxtCVV2,mEdtxtPhoneNo,mEdtxtValidDate;
	private Button mBtnConfirm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quickpay_bankinfo_act);
		onViewStrToBackAndHome(this, "快捷支付", false);
		bindWidget();
		setWidget();
	}

	@Override
	public void bindWidget() {
		super.bindWidget();
		this.mTxtMoney = (TextView) this.findViewById(R.id.quickpayment_confirm_act_txt_amount);
		this.mEdtxtCardNo = (EditText) this.findViewById(R.id.quickpayment_bankinfo_txt_bankcard);
		this.mEdtxtCVV2 = (EditText) this.findViewById(R.id.quickpayment_bankinfo_edtxt_cvv2);
		this.mEdtxtPhoneNo = (EditText) this.findViewById(R.id.quickpayment_bankinfo_edtxt_phonenum);
		this.mEdtxtValidDate = (EditText) this.findViewById(R.id.quickpayment_bankinfo_edtxt_amount);
		this.mBtnConfirm = (Button) this.findViewById(R.id.quickpayment_bankinfo_btn_confirm);
	}

	@Override
	public void setWidget() {
		super.setWidget();
		// The displayed amount is the same session "transAmount" value that reqQuickPayHttp sends.
		this.mTxtMoney.setText("需支付金额"+Session.getSession().getAct().getString("transAmount")+"元");
		this.mBtnConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quickpayment_bankinfo_btn_confirm:
			if (checkWidget()) {
				reqQuickPayHttp();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checks run in order and stop at the first failure with one toast: CVV2 must be exactly 3
	 * characters and the expiry exactly 4.
	 */
	private boolean checkWidget() {
		boolean isValid = false;
		if (!CardTools.isBankCardNo(mEdtxtCardNo.getText().toString())) {
			MyToast.showToast(this, "请输入有效银行卡号");
		}else if (TextUtils.isEmpty(mEdtxtCVV2.getText().toString())) {
			MyToast.showToast(this, "CVV2不能为空");
		}else if (mEdtxtCVV2.getText().toString().length()!=3) {
			MyToast.showToast(this, "请输入3位CVV2");
		}else if (!CardTools.mobile(mEdtxtPhoneNo.getText().toString())) {
			MyToast.showToast(this, "请输入有效手机号");
		}else if (TextUtils.isEmpty(mEdtxtValidDate.getText().toString())) {
			MyToast.showToast(this, "有效期不能为空");
		}else if (mEdtxtValidDate.getText().toString().length()!=4) {
			MyToast.showToast(this, "有效期不合法");
		}else
			isValid = true;
		return isValid;
	}
	
	private void reqQuickPayHttp() {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("amount", Session.getSession().getAct().getString("transAmount"));
		paramMap.put("cardNo", mEdtxtCardNo.getText().toString());
		paramMap.put("cvv2",mEdtxtCVV2.getText().toString());
		// Swaps the two halves of the 4-character expiry, so "1225" is sent as "2512". This
		// depends on checkWidget having enforced length 4, since shorter text would make substring
		// throw.
		paramMap.put("validDate", mEdtxtValidDate.getText().toString().substring(2)+mEdtxtValidDate.getText().toString().substring(0,2));
		paramMap.put("mobileNo",mEdtxtPhoneNo.getText().toString());
		paramMap.put("isNewCredit","Yes");
		paramMap.put("merchantNo",Session.getSession().getUser().getString("incMerchantNo"));
		paramMap.put("orderNo",Session.getSession().getAct().getString("orderNo"));
		paramMap.put("bizName","PURCHASE");
		paramMap.put("deviceNo",Session.getSession().getAct().getString("ksnK"));
		paramMap.put("url",Session.getSession().getAct().getString("mczUrl"));
		// The amount, orderNo, ksnK and mczUrl session values must already be set by an earlier
		// screen.
		Http.sendQuickPayPost("/mer/module/fastPay.do", paramMap,QuickPayAct.this, true,new Action() {
			@Override
			public void execute(AreaContext ctx) {
				// On "true" the order number is copied to "orderId", "transTime" is stamped with
				// local device time, and the server's transType and amount are stored before
				// TradeFinishAct opens.
				if("true".equals(ctx.getOut().getStrFas("success"))){
					//成功
					Session.getSession().getAct().set("transType",ctx.getOut().getStrFas("transType"));
					Session.getSession().getAct().set("orderId",Session.getSession().getAct().getString("orderNo"));
					Session.getSession().getAct().set("transTime",DateTools.getCurrentSignatureTime());
					Session.getSession().getAct().set("amount",ctx.getOut().getStrFas("amount"));
					startActivity(new Intent(QuickPayAct.this,TradeFinishAct.class));
				}
				// On "false" the server message is stored under "errMsgK"; any other value does
				// nothing. This activity is not finished in either case, so it stays on the back
				// stack.
				if("false".equals(ctx.getOut().getStrFas("success"))){
					Session.getSession().getAct().set("errMsgK",ctx.getOut().getStrFas("msg"));
					startActivity(new Intent(QuickPayAct.this,TradeFailureFinishAct.class));
				}
			}

			@Override
			public void errHandle(Exception e) {
				// Rethrowing into its own catch logs the stack trace and shows the generic client
				// error toast.
				try {
					throw e;
				} catch (Exception e1) {
					e1.printStackTrace();
					MyToast.showToast(QuickPayAct.this,getString(R.string.eCli5001));
				}
			}
			
			// Transport failures run the base handling first, then show the same generic error
			// toast.
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				MyToast.showToast(QuickPayAct.this,getString(R.string.eCli5001));
			}
		});
	}

}
