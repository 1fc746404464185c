/*
 * Collects card, identity and phone details for an order tagged DATAFLOW or MOBILE, and pays it
 * through the quick-pay endpoint. setWidget reads the amount, the top-up order number and the mode
 * flag from intent extras. Tapping the code button stores the trimmed phone, builds a fresh
 * orderNO and asks AuthCode to send a verification code. Confirm runs checkWidget and then
 * reqQuickPayHttp, which reuses that orderNO and phone, so a code has to be requested before
 * paying. The server reply either fills Session values and opens TradeFinishAct, or stores the
 * message and opens TradeFailureFinishAct.
 */
package com.albeza.bpaybox.receive.debt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.albeza.bpaybox.register.AuthCode;
import com.albeza.bpaybox.utils.CardTools;
import com.albeza.bpaybox.utils.DateTools;
import com.albeza.bpaybox.utils.IActionListener;
import com.albeza.bpaybox.utils.Tools;

import java.util.HashMap;

/** 手机、汽车充值 **/
public class QuickPaymentPhoneCarAct extends BaseAct implements View.OnClickListener,
		IActionListener {
	private final String TAG = "QuickPaymentPhoneCarAct";
	private Context mContext;
	private Intent mIntent;

	private Button mBtnAuth;
	private Button mBtnConfirm;
	private Button mBtnSwip;
	private TextView mTxtMoney;
	private EditText mEdtxtUsername;
	private EditText mEdtxtIdCard;
	private EditText mEdtxtCVV2;
	private EditText mEdtxtPhoneNo;
	private EditText mEdtxtAuth;
	private EditText mEdtxtValidDate;
	private EditText mEdtxtCardNo;

	private String intentFlag;
	/**
	 * Phone captured when a code is requested; checkWidget compares it with the current field. It
	 * starts as "", so confirming before any request fails that comparison, because a valid mobile
	 * number is never empty.
	 */
	private String mTempPhoneNo = "";
	private String mTempAuth = "";

	/**
	 * Replaced on every code request; the same value is later sent as orderNo and stored as
	 * orderId on success.
	 */
	String orderNO = "";
	String mAmount = "0";

	private String mPhoneNo = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quickpayment_bankinfo_phone_car_act);
		mContext = this;
		onViewStrToBackAndHome(this, "快捷支付", false);
		bindWidget();
		setWidget();
	}

	@Override
	public void bindWidget() {
		super.bindWidget();
		mTxtMoney = (TextView) findViewById(R.id.quickpayment_confirm_act_txt_amount);
		mEdtxtUsername = (EditText) findViewById(R.id.quickpayment_bankinfo_txt_username);
		mEdtxtIdCard = (EditText) findViewById(R.id.quickpayment_bankinfo_txt_idcard);
		mEdtxtCardNo = (EditText) findViewById(R.id.quickpayment_bankinfo_txt_bankcard);
		mEdtxtCVV2 = (EditText) findViewById(R.id.quickpayment_bankinfo_edtxt_cvv2);
		mEdtxtPhoneNo = (EditText) findViewById(R.id.quickpayment_bankinfo_edtxt_phonenum);
		mEdtxtAuth = (EditText) findViewById(R.id.quick_edtxt_authcode);
		mEdtxtValidDate = (EditText) findViewById(R.id.quickpayment_bankinfo_edtxt_amount);
		mBtnSwip = (Button) findViewById(R.id.quick_bankinfo_btn_swip);
		mBtnAuth = (Button) findViewById(R.id.quick_btn_authcode);
		mBtnConfirm = (Button) findViewById(R.id.quickpayment_bankinfo_btn_confirm);
	}

	@Override
	public void setWidget() {
		super.setWidget();
		// getExtras() must be non-null here. A missing key yields null, and a null amount shows as
		// "订单支付金额null元".
		mAmount = getIntent().getExtras().getString("amountK");
		mPhoneNo = getIntent().getExtras().getString("phoneNo");
		intentFlag = getIntent().getExtras().getString("intentK");
		Log.i("金额----> ", mAmount);
		Log.i("手机充值订单号 ----> ", mPhoneNo);
		mTxtMoney.setText("订单支付金额" + mAmount + "元");
		mBtnSwip.setOnClickListener(this);
		mBtnAuth.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quick_btn_authcode:
			mTempPhoneNo = mEdtxtPhoneNo.getText().toString().trim();
			// The trimmed value is stored even when invalid; only a valid mobile number triggers a
			// code request.
			if (CardTools.mobile(mTempPhoneNo)) {
				// The two branches differ only in the last argument. Any flag other than
				// "DATAFLOW", including null, sends "MOBILE".
				if ("DATAFLOW".equals(intentFlag)) {
					// The order number is the current trade time followed by
					// Tools.createRandom(3), regenerated on each tap, so an earlier code's order
					// number is discarded.
					orderNO = DateTools.getCurrentTradeTime()
							+ Tools.createRandom(3);
					// 获取验证码
					AuthCode.getInstance(60000L).reqAuthHttp(
							QuickPaymentPhoneCarAct.this, mBtnAuth, orderNO,
							mAmount, mEdtxtCardNo.getText().toString(),
							mEdtxtPhoneNo.getText().toString(), "DATAFLOW");
				} else {
					orderNO = DateTools.getCurrentTradeTime()
							+ Tools.createRandom(3);
					// 获取验证码
					AuthCode.getInstance(60000L).reqAuthHttp(
							QuickPaymentPhoneCarAct.this, mBtnAuth, orderNO,
							mAmount, mEdtxtCardNo.getText().toString(),
							mEdtxtPhoneNo.getText().toString(), "MOBILE");
				}

			} else {
				MyToast.showToast(this, "请输入合法手机号");
			}
			break;
		case R.id.quickpayment_bankinfo_btn_confirm:
			if (checkWidget()) {
				reqQuickPayHttp();
			}
			break;
		case R.id.quickpayment_edtxt_ordertype:
			// Lists the quick_ordertype entries; the item listener is empty, so a choice only
			// closes the dialog.
			createOrderTypeChoiceDialog();
			break;
		}
	}

	/**
	 * Returns true only when every check passes. It stops at the first failing field and shows one
	 * toast, and the phone-match check runs after the mobile format check.
	 */
	private boolean checkWidget() {
		boolean temp = false;
		if (TextUtils.isEmpty(mEdtxtUsername.getText().toString())) {
			MyToast.showToast(this, "请输入持卡人姓名");
		} else if (CardTools.getInstance().checkCard(
				mEdtxtIdCard.getText().toString())) {
			MyToast.showToast(this, "请输入有效身份证号");
		} else if (!CardTools.isBankCardNo(mEdtxtCardNo.getText().toString())) {
			MyToast.showToast(this, "请输入有效银行卡号");
		} else if (TextUtils.isEmpty(mEdtxtCVV2.getText().toString())) {
			MyToast.showToast(this, "CVV2不能为空");
		} else if (mEdtxtCVV2.getText().toString().length() != 3) {
			MyToast.showToast(this, "请输入3位CVV2码");
		} else if (!CardTools.mobile(mEdtxtPhoneNo.getText().toString())) {
			MyToast.showToast(this, "请输入有效手机号");
		} else if (TextUtils.isEmpty(mEdtxtAuth.getText().toString())) {
			MyToast.showToast(this, "验证码不能为空");
		} else if (mEdtxtAuth.getText().toString().length() != 6) {
			MyToast.showToast(this, "验证码不合法");
		} else if (!mTempPhoneNo.equals(mEdtxtPhoneNo.getText().toString()
				.trim())) {
			// The code was sent for the earlier number, so the entered code is cleared and a new
			// request is needed.
			MyToast.showToast(this, "请重新获取验证码");
			mEdtxtAuth.setText("");
		} else if (TextUtils.isEmpty(mEdtxtValidDate.getText().toString())) {
			MyToast.showToast(this, "有效期不能为空");
		} else if (mEdtxtValidDate.getText().toString().length() != 4) {
			// The exact length of 4 keeps the substring calls in reqQuickPayHttp in range.
			MyToast.showToast(this, "有效期不合法");
		} else
			temp = true;
		return temp;
	}

	/** 交易类型选择框 **/
	private void createOrderTypeChoiceDialog() {
		CharSequence[] questionItems = getResources().getStringArray(
				R.array.quick_ordertype);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(questionItems, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create();
		builder.show();
	}

	/** 快捷支付 **/
	private void reqQuickPayHttp() {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("amount", mAmount);
		paramMap.put("cardNo", mEdtxtCardNo.getText().toString().trim());
		paramMap.put("cvv2", mEdtxtCVV2.getText().toString().trim());
		paramMap.put("mobileNo", mEdtxtPhoneNo.getText().toString()
				.trim());
		// Swaps the two halves of the entered date, e.g. "1226" is sent as "2612".
		paramMap.put(
				"validDate",
				mEdtxtValidDate.getText().toString().trim()
						.substring(2, 4)
						+ mEdtxtValidDate.getText().toString().trim()
								.substring(0, 2));

		paramMap.put("isNewCredit", "Yes");
		paramMap.put("merchantNo",
				Session.getSession().getUser().getString("merchantNo"));
		Log.i(TAG, "手机快捷支付订单号--------- " + orderNO);
		paramMap.put("orderNo", orderNO);
		paramMap.put("phoneOrderNo", mPhoneNo);
		paramMap.put("verifyCode", mEdtxtAuth.getText().toString());
		paramMap.put("bizName", "PURCHASE");

		paramMap.put("deviceNo", Session.getSession().getAct()
				.getString("ksnK"));

		paramMap.put("productName", null);
		paramMap.put("productMark", null);
		paramMap.put("url", Session.getSession().getAct().get("mczUrl"));

		paramMap.put("idCred", mEdtxtIdCard.getText().toString());
		paramMap.put("name", mEdtxtUsername.getText().toString());

		Http.sendQuickPayPost("/mer/module/fastPay.do", paramMap, mContext,
				true, new Action() {
					@Override
					public void execute(AreaContext ctx) {
						// Only the exact strings "true" and "false" act; any other or missing
						// value leaves the screen unchanged with no message.
						if ("true".equals(ctx.getOut().getStrFas("success"))) {
							Session.getSession().getAct()
									.set("transType", ctx.getOut().getStrFas("transType"));
							Session.getSession().getAct()
									.set("orderId", orderNO);
							// transTime is the device's current time when the reply arrives.
							Session.getSession()
									.getAct()
									.set("transTime",
											DateTools.getCurrentTradeTime());
							Session.getSession().getAct()
									.set("amount", ctx.getOut().getStrFas("amount"));
							startActivity(new Intent(mContext,
									TradeFinishAct.class));
						}
						if ("false".equals(ctx.getOut().getStrFas("success"))) {
							String errMessage = ctx.getOut().getStrFas("msg");
							Session.getSession().getAct()
									.set("errMsgK", errMessage);
							mIntent = new Intent(mContext,
									TradeFailureFinishAct.class);
							startActivity(mIntent);
						}
					}

					@Override
					public void errHandle(Exception e) {
						// 有一些异常信息
						try {
							// Rethrowing inside the try only routes e into the catch, so the net
							// effect is a printed stack trace plus the generic error toast.
							throw e;
						} catch (Exception e1) {
							e1.printStackTrace();
							MyToast.showToast(mContext, getString(R.string.eCli5001));
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						MyToast.showToast(mContext, getString(R.string.eCli5001));
					}
				});
	}

	@Override
	public void callBack(Object obj) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the AuthCode obtained with the same 60000L argument used for code requests, when
		// this screen goes away.
		AuthCode.getInstance(60000L).cancel();
	}

	/**
	 * On a message whose what is 6, writes msg.obj into the card number field; obj must be a
	 * String or the cast throws.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 6) {
				mEdtxtCardNo.setText((String) msg.obj);
			}
		}
	};

	@Override
	public void callback(int flag, Object obj) {
	}
}
