/*
 * Drives trade-password recovery in two steps. First the user requests an SMS code: the phone and
 * ID are validated, an order number is built, and AuthCode sends the request with a countdown
 * length. On confirm, the inputs are checked again and a progress dialog opens. appMapping.do is
 * called, and on success its app details are stored on the session user before the chained
 * oemForgetPwd.do call. That second call sends the phone, ID, code and the same order number, and
 * success opens SettingPwdAct. strTempMoblie and orderNO carry state from the code request to the
 * confirm step.
 */
package com.albeza.bpaybox.user.center;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.CustomDialogView;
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

/**
 * 忘记交易密码页
 */
public class ForgetSetPwdAct extends BaseAct implements View.OnClickListener,IActionListener{
	
	private Context mContext;
	private Button mBtnAuthCode;
	private TextView mTxtTel;
	private LinearLayout mAlbezaTeleLayout;
	private EditText mEdtxtPhone;
	private EditText mEdtxtIcard;
	private EditText EtxtAuthCode;
	private LinearLayout mLayoutConfirm;
	private LinearLayout mLayoutUp;
	private String strPhoneNo;
	private String strIcard;
	private String strAuthCode = "";
	private String strTempMoblie = "";
	private Intent mIntent;
	private String app_name;
	private String mAppType;
	private String phoneNo;
	private TextView txtForgetOne;
	private TextView txtForgetTwo;
	private String orderNO = "";
	private CustomDialogView mCustomDialogView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.forget_set_pwd_act);
		onViewToBackAndHome(this, R.string.forget_pwd_title, false);
		mContext = this;
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		txtForgetOne = (TextView) this.findViewById(R.id.forget_pwd_txt_one);
		txtForgetTwo = (TextView) this.findViewById(R.id.forget_pwd_txt_two);
		mTxtTel = (TextView) this.findViewById(R.id.forget_pwd_txt_tel);
		mAlbezaTeleLayout = (LinearLayout) this.findViewById(R.id.albeza_tele_layout);
		mEdtxtPhone = (EditText) this.findViewById(R.id.forget_edtxt_phone);
		mEdtxtIcard = (EditText) this.findViewById(R.id.forget_edtxt_idcard);
		mLayoutConfirm = (LinearLayout) this.findViewById(R.id.forget_layout_confirm);
		mLayoutUp = (LinearLayout) this.findViewById(R.id.forget_pwd_llayout_up_content);
		EtxtAuthCode = (EditText) this.findViewById(R.id.reg_edtxt_authcode);
		mBtnAuthCode = (Button)this.findViewById(R.id.reg_btn_authcode);
		app_name = this.getResources().getString(R.string.app_name);
		mAppType = this.getResources().getString(R.string.app_type);
		mTxtTel.setText(R.string.lib_telephone);
		phoneNo = this.getResources().getString(R.string.lib_telephone);
		mAlbezaTeleLayout.setOnClickListener(this);
		mBtnAuthCode.setOnClickListener(this);
		mLayoutConfirm.setOnClickListener(this);
		// Uses the inherited appName field, not the local app_name. When it equals "shengqianbao",
		// the two hint texts and the dial row are hidden.
		if ("shengqianbao".equals(appName)) {
			txtForgetOne.setVisibility(View.GONE);
			txtForgetTwo.setVisibility(View.GONE);
			mAlbezaTeleLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.albeza_tele_layout:
			// ACTION_CALL dials immediately, which needs the CALL_PHONE permission.
			mIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + phoneNo));
        	startActivity(mIntent);
			break;
		case R.id.reg_btn_authcode:
			strPhoneNo = mEdtxtPhone.getText().toString();
			// Type 1 validates only the phone and ID, because no code exists yet.
			if (checkInput(1)) {
				boolean isHTB;
				if (app_name.equals("htb") || app_name.equals("cjshtb")) {
					isHTB = true;
				}else {
					isHTB = false;
				}
				// The countdown lasts 120000 ms (two minutes) when app_name is "htb" or "cjshtb",
				// and 60000 ms (one minute) for any other name.
				long millisInFuture = 120000;
				if (!isHTB) {
					millisInFuture = 60000;
				}
				String time = DateTools.getCurrentTradeTime();
				String random = Tools.createRandom(3);
				// The order number is the current trade time string followed by the output of
				// Tools.createRandom(3). forGetPwd later sends this same orderNO with the code.
				orderNO = time+""+random;
				// Remembers the trimmed number that the code was sent to, so checkInput(2) can
				// detect a number edited after the request.
				strTempMoblie = mEdtxtPhone.getText().toString().trim();
				AuthCode.getInstance(millisInFuture).sendPwdValiHttp(mContext, mBtnAuthCode, orderNO,strPhoneNo, strIcard);
			}
			break;
		case R.id.forget_layout_confirm:
			if (checkInput(2)) {
				// The progress dialog stays open across both chained requests and is closed only
				// in their callbacks.
				createDialog("检查数据中...");
				loginAppInfo();
			}
			
			break;
		}
	}
	
	/**
	 * 检查输入值
	 * @param type
	 * @return
	 */
	private boolean checkInput(int type){
		// Refreshes strPhoneNo, strIcard and strAuthCode from the inputs on every call. For type 2
		// it also requires a code and requires that the current number equals strTempMoblie. If
		// the user requests a code and then edits the phone, the code field is cleared and they
		// are asked to request a new one. strTempMoblie is trimmed but strPhoneNo is not, so a
		// trailing space also fails this comparison.
		boolean check = false;
		strPhoneNo = mEdtxtPhone.getText().toString();
		strIcard = mEdtxtIcard.getText().toString();
		strAuthCode = EtxtAuthCode.getText().toString().trim();
		if (TextUtils.isEmpty(strPhoneNo)) {
			MyToast.showToast(ForgetSetPwdAct.this, "请输入手机号");
		}else if (!CardTools.mobile(strPhoneNo)) {
			MyToast.showToast(ForgetSetPwdAct.this, "请输入正确的手机号");
		}else if (TextUtils.isEmpty(strIcard)) {
			MyToast.showToast(ForgetSetPwdAct.this, "请输入身份证号");
		}else if (CardTools.getInstance().checkCard(strIcard)) {
			MyToast.showToast(ForgetSetPwdAct.this, "请输入正确的身份证号");
		}else {
			if (2 == type) {
				if (TextUtils.isEmpty(strAuthCode)) {
					MyToast.showToast(ForgetSetPwdAct.this, "请输入验证码");
					return check;
				}
				if (!strTempMoblie.equals(strPhoneNo)) {
					EtxtAuthCode.setText("");
					MyToast.showToast(ForgetSetPwdAct.this, "请重新获取验证码");
					return check;
				}
			}
			check = true;
		}
		return check;
	}
	
	/**
	 * 登录商户端获取app号状态
	 */
	private void loginAppInfo(){
		String  user_account = mEdtxtPhone.getText().toString();//用户登录号
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("loginMobile", user_account);
		paramMap.put("appNoNew", getResources().getString(R.string.app_type));
		// posMobile is stored on the session user before the request, whatever its outcome.
		Session.getSession().getUser().add("posMobile", user_account);
		
		String appNameType = getResources().getString(R.string.app_name_type);
		// pos_type is "5" when app_name_type is "cjs" and "3" for any other value.
		if ("cjs".equals(appNameType)) {
			paramMap.put("pos_type", "5");
		} else {
			paramMap.put("pos_type", "3");
		}
		
		Http.send("/mer/user/appMapping.do", paramMap, mContext, false, new Action() {
			@Override
			public void execute(AreaContext ctx) {
				// On success the four returned values are saved on the context's user, and the
				// flow continues to forGetPwd without closing the dialog.
				if ("true".equals(ctx.getOut().getHeader("succeed"))) {
					String appNo = ctx.getOut().getStrFas("appNo");
					String companyName = ctx.getOut().getStrFas("companyName");
					String agentLinkTel = ctx.getOut().getStrFas("agentLinkTel");
					String qrcode = ctx.getOut().getStrFas("qrcode");
					ctx.getUser().add("appNo", appNo);//设置appNo
					ctx.getUser().add("companyName", companyName);//设置companyName
					ctx.getUser().add("agentLinkTel", agentLinkTel);//设置agentLinkTel
					ctx.getUser().add("qrcode", qrcode);//设置qrcode
					forGetPwd();
				}
				
				if ("false".equals(ctx.getOut().getHeader("succeed"))) {
					String errMessage = ctx.getOut().getHeader("errMsg");
					MyToast.showMyDialog(mContext, errMessage);
					dismissDialog();
				}
			}
			
			@Override
			public void errHandle(Exception e) {
				// Local processing errors show eCli6001 and end the flow by closing the dialog.
				MyToast.showToast(mContext, mContext.getString(R.string.eCli6001));
				dismissDialog();
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				MyToast.showToast(mContext, mContext.getString(R.string.eCli5001));
				dismissDialog();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	public void forGetPwd(){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("mobile",strPhoneNo);
		paramMap.put("id_card_no",strIcard);
		paramMap.put("verifyCode", strAuthCode);
		paramMap.put("orderNo", orderNO);
		
		// Sends the code together with the orderNO from the code request. strPhoneNo and strIcard
		// hold the values from the last checkInput(2).
		Http.send("/mer/pub/oemForgetPwd.do", paramMap, ForgetSetPwdAct.this, false, new Action() {
			
			@Override
			public void execute(AreaContext ctx) {//成功
				// Closing the dialog first makes the later dismissDialog call in the "false"
				// branch do nothing.
				dismissDialog();
				if ("true".equals(ctx.getOut().getHeader("succeed"))) {
					// SettingPwdAct receives the phone, the ID number and the app_type resource
					// value.
					mIntent = new Intent(mContext, SettingPwdAct.class);
					mIntent.putExtra("mobile", strPhoneNo);
					mIntent.putExtra("id_card_no", strIcard);
					mIntent.putExtra("appType", mAppType);
					mContext.startActivity(mIntent);
				}
				
				if ("false".equals(ctx.getOut().getHeader("succeed"))) {
					String errMessage = ctx.getOut().getHeader("errMsg");
					MyToast.showMyDialog(ForgetSetPwdAct.this, errMessage);
					dismissDialog();
				}
			}
			
			@Override
			public void errHandle(Exception e) {
				dismissDialog();
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				MyToast.showToast(ForgetSetPwdAct.this, getString(R.string.eCli5001));
				dismissDialog();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	@Override
	public void callBack(Object obj) {
	}

	@Override
	public void callback(int flag, Object obj) {
		// Flag 1 carries a String message to toast; any other flag is ignored.
		switch (flag) {
		case 1:
			String text = (String)obj;
			MyToast.showToast(mContext, text);
			break;
		}
	}
	
	private void createDialog(String message) {
		// A new dialog is built only when none exists or the old one is hidden, so repeated
		// confirm taps don't stack dialogs.
		if (mCustomDialogView == null || !mCustomDialogView.isShowing()) {
			mCustomDialogView = new CustomDialogView(mContext, true, true,message);
			mCustomDialogView.show();
		}
	}
	
	private void dismissDialog() {
		// Can be called any number of times; it does nothing when no dialog is showing.
		if (mCustomDialogView != null && mCustomDialogView.isShowing()) {
			mCustomDialogView.dismiss();
		}
	}
}
