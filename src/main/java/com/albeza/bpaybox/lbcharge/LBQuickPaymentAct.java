/*
 * Quick-payment checkout that collects card, cardholder, phone, verification code and account
 * details, then posts them to /mer/fastPaylb.do. The card number comes from a card swipe reported
 * through handler, the order number is made when a verification code is requested, and the amount
 * arrives under "amountK" from the previous screen. These three stored values are then reused by
 * the payment request. checkWidget validates the form in a fixed order before reqQuickPayHttp
 * runs, and the response fills the Session act and opens a success or failure screen.
 */
package com.albeza.bpaybox.lbcharge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.albeza.bpaybox.agreement.AgreementAct;
import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.device.util.SmallDeviceController;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.receive.debt.TradeFailureFinishAct;
import com.albeza.bpaybox.receive.debt.TradeFinishAct;
import com.albeza.bpaybox.register.AuthCode;
import com.albeza.bpaybox.utils.CardTools;
import com.albeza.bpaybox.utils.DateTools;
import com.albeza.bpaybox.utils.IActionListener;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.albeza.bpaybox.utils.Tools;

import java.util.HashMap;

public class LBQuickPaymentAct extends BaseAct implements OnClickListener,
		IActionListener {

	private EditText mEdtxtCardNo;
	private EditText mEdtxtCVV2;
	private EditText mEdtxtValidDate;
	private EditText mEdtxtUserName;
	private EditText mEdtxtIDcard;
	private EditText mEdtxtPhoneNo;
	private EditText mEdtxtAuth;
	private EditText mEdtxtLBAccount;

	private Button mBtnSwip;
	private Button mBtnAuth;
	private Button mBtnConfirm;
	private RelativeLayout mRLayoutAgreement;
	
	private String mTempPhoneNo = ""; // 记录获取验证码时填写的手机号码
	private String mTempAuth = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lbcharge_quickpayment_act);

		onViewStrToBackAndHome(this, "收银台", false);
		bindWidget();
		setWidget();
	}

	@Override
	public void bindWidget() {
		super.bindWidget();

		mEdtxtCardNo = (EditText) findViewById(R.id.quickpayment_bankinfo_txt_bankcard);
		mEdtxtCVV2 = (EditText) findViewById(R.id.quickpayment_bankinfo_edtxt_cvv2);
		mEdtxtValidDate = (EditText) findViewById(R.id.quickpayment_bankinfo_edtxt_valid);
		mEdtxtUserName = (EditText) findViewById(R.id.quickpayment_bankinfo_edtxt_username);
		mEdtxtIDcard = (EditText) findViewById(R.id.quickpayment_bankinfo_edtxt_idcardno);
		mEdtxtPhoneNo = (EditText) findViewById(R.id.quickpayment_bankinfo_edtxt_phonenum);
		mEdtxtAuth = (EditText) findViewById(R.id.quick_edtxt_authcode);
		mEdtxtLBAccount = (EditText) findViewById(R.id.quickpayment_bankinfo_edtxt_lbaccount);
		
		mBtnSwip = (Button) findViewById(R.id.quick_bankinfo_btn_swip);
		mBtnAuth = (Button) findViewById(R.id.quick_btn_authcode);
		mBtnConfirm = (Button) findViewById(R.id.quickpayment_bankinfo_btn_confirm);
		
		mRLayoutAgreement = (RelativeLayout) findViewById(R.id.lbcharge_layout_agreement);
	}

	@Override
	public void setWidget() {
		super.setWidget();
		// mAmount starts at "0" but is replaced here from the intent extra, which must be present.
		mAmount = getIntent().getExtras().getString("amountK"); 
		
		mBtnSwip.setOnClickListener(this);
		mBtnAuth.setOnClickListener(this);
		
		mRLayoutAgreement.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.lbcharge_layout_agreement:
			intent = new Intent(this, AgreementAct.class);
			intent.putExtra("accK", "");
			intent.putExtra("pwdK", "");
			startActivity(intent);
			break;
		case R.id.quick_bankinfo_btn_swip:
			// Uses the cjs swiper only when appNameType is "cjs" and the stored device choice is
			// not "cjs2"; every other case goes through swippingCard. Both receive handler, whose
			// message 1 carries the card number.
			if (appNameType.equals("cjs") && !SharedPreStorageMgr.getIntance().getChooseDeviceType("choose_device", mContext, "choose_device").equals("cjs2")) {
				SmallDeviceController.getInstance().cjsSwiperCard(this, handler);
			} else {
				SmallDeviceController.getInstance().swippingCard(this, handler);
			}
			break;
		case R.id.quick_btn_authcode:
			// The phone is recorded before validation, so checkWidget later compares the submitted
			// phone against the one used in the latest code request attempt.
			mTempPhoneNo = mEdtxtPhoneNo.getText().toString().trim();
			
			if (CardTools.mobile(mTempPhoneNo)) {
				// A new order number is made for each code request, from the current trade time
				// plus Tools.createRandom(3). reqQuickPayHttp submits this same orderNO, so
				// requesting another code changes the order. cardNO is sent as it stands and is
				// empty if no swipe has happened yet.
				orderNO = String.valueOf(DateTools.getCurrentTradeTime())
						+ Tools.createRandom(3);
				AuthCode.getInstance(60000L)
						.reqAuthHttp(this, mBtnAuth, orderNO, mAmount,
								cardNO, mEdtxtPhoneNo.getText().toString(),
								"PURCHASE");
			} else {
				MyToast.showToast(LBQuickPaymentAct.this, "请输入合法手机号");
			}
			break;
		case R.id.quickpayment_bankinfo_btn_confirm:		
			if (checkWidget()) {
				reqQuickPayHttp();
			}
			break;
		}
	}
	
	/**
	 * Checks fields top to bottom and stops at the first failure, showing its toast; it returns
	 * true only when every check passes. CVV2 must be 3 characters, validity 4 and the code 6, and
	 * both the phone and the account must pass CardTools.mobile.
	 */
	private boolean checkWidget() {
		boolean result = false;
		
		if (TextUtils.isEmpty(mEdtxtCardNo.getText().toString())) {
			MyToast.showToast(LBQuickPaymentAct.this, "请刷卡获取银行卡号");
		} else if (TextUtils.isEmpty(mEdtxtCVV2.getText().toString())) {
			MyToast.showToast(LBQuickPaymentAct.this, "CVV2不能为空");
		} else if (mEdtxtCVV2.getText().toString().length() != 3) {
			MyToast.showToast(LBQuickPaymentAct.this, "请输入3位CVV2码");
		} else if (TextUtils.isEmpty(mEdtxtValidDate.getText().toString())) {
			MyToast.showToast(LBQuickPaymentAct.this, "有效期不能为空");
		} else if (mEdtxtValidDate.getText().toString().length() != 4) {
			MyToast.showToast(LBQuickPaymentAct.this, "有效期不合法");
		} else if (TextUtils.isEmpty(mEdtxtUserName.getText().toString())) {
			MyToast.showToast(LBQuickPaymentAct.this, "请输入持卡人姓名");
		} else if (TextUtils.isEmpty(mEdtxtIDcard.getText().toString())) {
			MyToast.showToast(LBQuickPaymentAct.this, "请输入持卡人身份证");
		} else if (!CardTools.mobile(mEdtxtPhoneNo.getText().toString())) {
			MyToast.showToast(LBQuickPaymentAct.this, "请填写银行预留手机号");
		} else if (TextUtils.isEmpty(mEdtxtAuth.getText().toString())) {
			MyToast.showToast(LBQuickPaymentAct.this, "验证码不能为空");
		} else if (mEdtxtAuth.getText().toString().length() != 6) {
			MyToast.showToast(LBQuickPaymentAct.this, "验证码不合法");
        } else if (!mTempPhoneNo.equals(mEdtxtPhoneNo.getText().toString().trim())) {
	     	MyToast.showToast(LBQuickPaymentAct.this, "请重新获取验证码");
	     	mEdtxtAuth.setText(""); 
        } else if (!CardTools.mobile(mEdtxtLBAccount.getText().toString())) {
			MyToast.showToast(LBQuickPaymentAct.this, "请输入正确的龙宝账户");
        } else {
        	result = true;
        }
		
		return result;
	}
	
	/** 龙宝通快捷 **/
	private void reqQuickPayHttp(){
		// Builds the request from the form plus the stored amount, card number and order number.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("amount", mAmount);
		// Sends the full swiped value held in cardNO, not the starred text shown in the card
		// field.
		paramMap.put("cardNo", cardNO);
		paramMap.put("cvv2", mEdtxtCVV2.getText().toString().trim());
		paramMap.put("mobileNo", mEdtxtPhoneNo.getText().toString().trim());
		
		// 有效期前两位与后两位互换
		String dateStr = mEdtxtValidDate.getText().toString().trim();
		// Relies on checkWidget's four-character check; for example, an entry of "1225" is sent as
		// "2512".
		dateStr = dateStr.substring(2, 4) + dateStr.substring(0, 2);
		paramMap.put("validDate",dateStr);
						
		paramMap.put("isNewCredit", "Yes");
		paramMap.put("merchantNo", "YOUR_MERCHANT_NO");
		paramMap.put("orderNo", orderNO);
		paramMap.put("verifyCode", mEdtxtAuth.getText().toString());
		paramMap.put("bizName", "PURCHASE");
		// Device number is read from the Session act under "ksnK".
		paramMap.put("deviceNo", Session.getSession().getAct()
				.getString("ksnK"));
		
		paramMap.put("name", mEdtxtUserName.getText().toString().trim());
		paramMap.put("ID", mEdtxtIDcard.getText().toString().trim());
		paramMap.put("lbAccount", mEdtxtLBAccount.getText().toString().trim());
		
		Http.sendQuickPayPost("/mer/fastPaylb.do",
				paramMap, this, true, new Action() {
					@Override
					public void execute(AreaContext ctx) {
						// Only the exact strings "true" and "false" lead anywhere; any other
						// success value leaves this screen unchanged.
						String isSuccess = ctx.getOut().getStrFas("success");
						
						if ("true".equals(isSuccess)) {
							Session.getSession().getAct().set("transType", "消费"); // 交易
							// The stored order id is the order number prefixed with "LB", and the
							// stored amount is taken from the response, not from mAmount.
							Session.getSession().getAct().set("orderId", "LB"+orderNO); // 订单号
							Session.getSession().getAct().set("transTime", DateTools.getCurrentTradeTime());
							Session.getSession().getAct().set("amount", ctx.getOut().getStrFas("amount"));
							startActivity(new Intent(LBQuickPaymentAct.this, TradeFinishAct.class));
						}
						
						if ("false".equals(isSuccess)) {
							String errMessage = ctx.getOut().getStrFas("msg");
							// The error message is handed on through the Session act under
							// "errMsgK", not as an Intent extra.
							Session.getSession().getAct().set("errMsgK", errMessage);
							// 跳转到交易失败界面
							Intent intent = new Intent(LBQuickPaymentAct.this, TradeFailureFinishAct.class);
							startActivity(intent);
						}
					}

					@Override
					public void errHandle(Exception ex) {
						MyToast.showToast(LBQuickPaymentAct.this,
								getString(R.string.eCli5001));
						// Throwing and catching at once here has the single effect of printing the
						// stack trace after the toast.
						try {
							throw ex;
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// The parent handling runs first, then the same generic error toast that
						// errHandle shows.
						super.onFailure(error, content);
						MyToast.showToast(LBQuickPaymentAct.this,
								getString(R.string.eCli5001));
					}
				});
	}
	
	// 刷卡后需要获取的参数，之后都需要保存的值
	String orderNO = "";
	String mAmount = "0";
	String cardNO = "";
	/**
	 * Bound to the Looper of the thread that constructs the Activity. Message 1 carries the full
	 * card number as a String, which is kept in cardNO while only a starred version is logged and
	 * shown; other message codes are ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				cardNO = (String) msg.obj;
				MyLogger.aLog().i("cardNO=" + CardTools.hideCardNumWithStar(cardNO));
				mEdtxtCardNo.setText(CardTools.hideCardNumWithStar(cardNO));
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the AuthCode instance used for code requests, obtained with the same 60000L
		// argument, when the screen is destroyed.
		AuthCode.getInstance(60000L).cancel();
	}

	@Override
	public void callBack(Object obj) {
	}

	@Override
	public void callback(int index, Object obj) {
		// Only index 1 is acted on, by cancelling that same AuthCode instance; other indexes are
		// ignored.
		if (index == 1) {
			AuthCode.getInstance(60000L).cancel();
		}
	}

}
