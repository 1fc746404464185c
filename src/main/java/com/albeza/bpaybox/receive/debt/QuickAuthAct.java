/*
 * Collects the cardholder name, ID number and phone for the card passed in the launching Intent,
 * requests a verification code, then posts everything to the verify endpoint. Tapping the code
 * button stores the phone number, generates a fresh order number and asks AuthCode to send a code,
 * as an SMS first and by voice on later taps. The confirm button validates the form and submits
 * that same order number and phone. On a successful reply isAuthOk is set and a dialog is shown,
 * and the flag sent to callBackStr decides which result code goes back to the caller before
 * finishing.
 */
package com.albeza.bpaybox.receive.debt;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.dialog.Simple2btnDialog;
import com.albeza.bpaybox.dialog.SimpleDialog;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.register.AuthCode;
import com.albeza.bpaybox.utils.CardTools;
import com.albeza.bpaybox.utils.DateTools;
import com.albeza.bpaybox.utils.IActionListener;
import com.albeza.bpaybox.utils.ISubCallback;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.Tools;

import java.util.HashMap;

public class QuickAuthAct extends BaseAct implements View.OnClickListener,IActionListener,ISubCallback{
	
	private TextView mTxtCardNo;
	private EditText mEdtxtUsername,mEdtxtID,mEdtxtCVV2,mEdtxtValidDate,mEdtxtPhoneNo,mEdtxtMsgCode;
	private Button mBtnCode,mBtnConfirm;
	/**
	 * mTempPhoneNo is the trimmed phone number captured at the last code request; it stays ""
	 * until the code button is tapped, and checkWidget compares the current field against it.
	 */
	private String cardNo,bankName,mTempPhoneNo="",mTempAuth="";
	/**
	 * orderNO is regenerated on every code request and reused by reqQuickPayHttp, so the verify
	 * call carries the order number the code was issued for.
	 */
	String orderNO = "";
	String mAmount = "0.1";
	SimpleDialog mSimpleDialog;
	/**
	 * isMsg is true only until the first valid code request; after that every request is a voice
	 * request.
	 */
	boolean isMsg = true;
	String smsType = "sms";
	Simple2btnDialog mSimple2btnDialog;
	/**
	 * isAuthOk is cleared on each code request and set only after the server reports success;
	 * callBackStr checks it before returning the success result.
	 */
	boolean isAuthOk = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quickpayment_auth_act);
		onViewStrToBackAndHome(this, "安全认证", false);
		bindWidget();
		setWidget();
	}

	@Override
	public void bindWidget() {
		super.bindWidget();
		this.mTxtCardNo = (TextView) this.findViewById(R.id.auth_txt_card);
		this.mEdtxtUsername = (EditText) this.findViewById(R.id.quickpayment_bankinfo_txt_username);
		this.mEdtxtID = (EditText) this.findViewById(R.id.quickpayment_bankinfo_txt_idcard);
		this.mEdtxtCVV2 = (EditText) this.findViewById(R.id.quickpayment_bankinfo_edtxt_cvv2);
		this.mEdtxtValidDate = (EditText) this.findViewById(R.id.quickpayment_bankinfo_edtxt_date);
		this.mEdtxtPhoneNo = (EditText) this.findViewById(R.id.quickpayment_bankinfo_edtxt_phonenum);
		this.mEdtxtMsgCode = (EditText) this.findViewById(R.id.quick_edtxt_authcode);
		this.mBtnCode = (Button) this.findViewById(R.id.quick_btn_authcode);
		this.mBtnConfirm = (Button) this.findViewById(R.id.start_dialog_btn);
	}

	@Override
	public void setWidget() {
		super.setWidget();
		// Extras are read without a null check, so the launching Intent must carry "cardno" and
		// "bankname"; the card number is shown masked.
		cardNo = getIntent().getExtras().getString("cardno");
		bankName= getIntent().getExtras().getString("bankname");
		mTxtCardNo.setText(bankName+"\n\n"+"卡号:"+CardTools.hideCardNumWithStar(cardNo));
		this.mBtnCode.setOnClickListener(this);
		this.mBtnConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_dialog_btn:
			if (checkWidget()) {
				reqQuickPayHttp();
			}
			break;
		case R.id.quick_btn_authcode:
			// A new code request invalidates any earlier successful verification.
			isAuthOk = false;
			this.mTempPhoneNo = mEdtxtPhoneNo.getText().toString().trim();
			if(CardTools.mobile(this.mTempPhoneNo)){
				// The order number is the current trade time followed by Tools.createRandom(3), so
				// each request gets a new one.
				orderNO = DateTools.getCurrentTradeTime()+Tools.createRandom(3);
				// First tap keeps smsType as "sms" and flips isMsg. Later taps set "vsms" and show
				// the call notice: tap 1 sends sms, taps 2 and 3 both send vsms, and it never
				// returns to sms.
				if (isMsg) {
					// 短信、语音
					isMsg = false;
				}else {
					smsType = "vsms";
					mSimpleDialog = new SimpleDialog(mContext, this);
					mSimpleDialog.setText("语音验证码\n电话拨打中…请留意来电\n若仍未收到验证码，拨打我司客服热线",
							"确定");
					mSimpleDialog.show();
				}
				// The phone is passed as the untrimmed field text, while mTempPhoneNo holds the
				// trimmed copy.
				AuthCode.getInstance(60 * 1000).reqCardAuthHttp(mContext,
						mBtnCode,orderNO,mAmount,cardNo,this.mEdtxtPhoneNo.getText().toString(),"PURCHASE",smsType);
			}else{
				MyToast.showToast(mContext,"请输入合法手机号");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checks run in order and stop at the first failure, showing one toast; true is returned only
	 * when every branch is passed.
	 */
	private boolean checkWidget() {
		boolean isValid = false;
		if (TextUtils.isEmpty(mEdtxtUsername.getText().toString())) {
			MyToast.showToast(this, "请输入持卡人姓名");
		}else if (CardTools.getInstance().checkCard(mEdtxtID.getText().toString())) {
			MyToast.showToast(this, "请输入正确的身份证号");	
		}else if (!CardTools.mobile(mEdtxtPhoneNo.getText().toString())) {
			MyToast.showToast(this, "请输入有效手机号");
		}else if (!this.mTempPhoneNo.equals(mEdtxtPhoneNo.getText().toString().trim())) {
			this.mEdtxtPhoneNo.setText("");
			this.mEdtxtMsgCode.setText("");
			MyToast.showToast(this, "请重新输入手机号");
		}else if (TextUtils.isEmpty(mEdtxtMsgCode.getText().toString())) {
			MyToast.showToast(this, "请输入验证码");
		}else
			isValid = true;
		return isValid;
	}
	
	private void reqQuickPayHttp() {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("cardNo", cardNo);
		paramMap.put("mobileNo", mEdtxtPhoneNo.getText().toString());
		paramMap.put("merchantNo", Session.getSession().getUser().getString("merchantNo"));
		paramMap.put("orderNo",orderNO);
		paramMap.put("bizName","PURCHASE");
		paramMap.put("verifyCode",mEdtxtMsgCode.getText().toString().trim());
		paramMap.put("idCred",mEdtxtID.getText().toString());
		paramMap.put("name",mEdtxtUsername.getText().toString());
		Http.sendQuickPayPost("/interface/verifyUser", paramMap,QuickAuthAct.this, true,new Action() {
			@Override
			public void execute(AreaContext ctx) {
				// success is compared to the exact strings "true" and "false"; any other or
				// missing value leaves the screen unchanged with no dialog.
				if("true".equals(ctx.getOut().getStrFas("success"))){
					isAuthOk = true;
					mSimpleDialog = new SimpleDialog(mContext, QuickAuthAct.this);
					mSimpleDialog.setText("认证成功","确认收款");
					// The dialog can't be dismissed by back or outside touch, so the user has to
					// press its button, which is what leads on to callBackStr.
					mSimpleDialog.setCanceledOnTouchOutside(false);
					mSimpleDialog.setCancelable(false);
					mSimpleDialog.show();
				}
				if("false".equals(ctx.getOut().getStrFas("success"))){
					mSimple2btnDialog = new Simple2btnDialog(mContext, QuickAuthAct.this);
					mSimple2btnDialog.setText(ctx.getOut().getStrFas("msg"),
							"确认", "确认");
					mSimple2btnDialog.setCanceledOnTouchOutside(false);
					mSimple2btnDialog.setCancelable(false);
					mSimple2btnDialog.show();
				}
			}

			@Override
			public void errHandle(Exception e) {
				// Rethrowing e into its own catch only logs the stack trace; the finally toast
				// shows the generic client error in every case.
				try {
					throw e;
				} catch (Exception e1) {
					e1.printStackTrace();
				}finally{
					MyToast.showToast(QuickAuthAct.this,getString(R.string.eCli5001));
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				MyToast.showToast(QuickAuthAct.this,getString(R.string.eCli5001));
			}
		});
	}

	
	@Override
	public void callback(Integer statValue, String url, String content) {
		
	}

	@Override
	public void callbackBigFile(Integer statValue, String url) {
		
	}

	/**
	 * Flag 1 is only logged; other flags are ignored.
	 */
	@Override
	public void callback(int flag, Object obj) {
		if (flag == 1) {
			MyLogger.aLog().i("短信创建失败回调");
		}
	}

	@Override
	public void callBack(Object obj) {
		
	}

	@Override
	public void callbackByte(Integer statValue, String url, byte[] bytes) {
		
	}

	@Override
	public void callBack(int flag, Object obj) {
		
	}

	@Override
	public void callBackStr(int flag, String content) {
		// 65281 finishes with AUTH_RESULTCODE only after a successful verification and otherwise
		// leaves the screen open; 65282 finishes with AUTH_T1_RESULTCODE whatever isAuthOk is.
		// Both hand back the launching Intent.
		if (flag == 65281) {
			if(isAuthOk){
				setResult(SmallReceiveDebtAct.AUTH_RESULTCODE,getIntent());
				finish();
			}			
		}else if (flag == 65282) {
			setResult(SmallReceiveDebtAct.AUTH_T1_RESULTCODE,getIntent());
			finish();
		}
	}


}
