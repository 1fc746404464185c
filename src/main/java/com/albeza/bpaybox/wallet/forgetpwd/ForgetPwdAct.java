/*
 * Resets either the wallet login password or the payment password, depending on the "intentK"
 * extra being FORGET_PWD_INTENT or FORGET_PAY_PWD_INTENT. setWidget reads that flag, the stored
 * login key and the stored mobile number, and locks the phone field to that number. The auth-code
 * button hands the request to AuthCode. The confirm button runs checkWidget, RSA-encrypts the new
 * password and sends a GET to bag/modifyPayPassword.do. callback matches each reply by URL and
 * status: it shows the server's message on failure and returns to WalletMainAct on success.
 */
package com.albeza.bpaybox.wallet.forgetpwd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.albeza.bpaybox.common.values.NetworkConstant;
import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.device.util.Md5;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.keyboard.KeyBoard;
import com.albeza.bpaybox.net.MyNetwork;
import com.albeza.bpaybox.newrsa.EncRSA;
import com.albeza.bpaybox.utils.CardTools;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.albeza.bpaybox.utils.ToastShow;
import com.albeza.bpaybox.wallet.WalletBaseAct;
import com.albeza.bpaybox.wallet.WalletMainAct;
import com.albeza.bpaybox.wallet.util.AuthCode;
import com.albeza.bpaybox.xml.parse.Datagram;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 钱包--找回登录密码 / 修改、找回支付密码
 */
public class ForgetPwdAct extends WalletBaseAct implements View.OnClickListener
{

	EditText mEdtxtPhoneNo, mEdtxtAuthCode, mEdtxtLoginPwd, mEdtxtLoginPwd2;
	Button mBtnAuthCode, mBtnConfirm;

	/**
	 * Read from the "share_prefs_user" preferences in setWidget; it feeds the pay-mode hmac and is
	 * also sent as a request parameter.
	 */
	String strLoginKey;// 登陆返回的key
	String strMobileNo;// 手机号
	/**
	 * Chooses the layout in setWidget, the hmac inputs on confirm and the success toast in
	 * callback.
	 */
	String strIntentFlag;// 进入时的功能标识
	public static final String FORGET_PAY_PWD_INTENT = "pay";// 支付密码
	public static final String FORGET_PWD_INTENT = "login";// 登录密码
	/**
	 * Set per mode in setWidget and reused by checkWidget as the toast text when the matching
	 * password field is empty.
	 */
	String strPwdHint, strPwdHintAgain;// 密码提示

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpwd_act);
		// setWidget sets hints and listeners on the views found here, so it must run after
		// bindWidget.
		bindWidget();
		initData();
		setWidget();
	}

	@Override
	public void bindWidget()
	{
		mEdtxtPhoneNo = (EditText) findViewById(R.id.forgetpwd_edtxt_phone);
		mEdtxtAuthCode = (EditText) findViewById(R.id.forgetpwd_edtxt_authcode);
		mEdtxtLoginPwd = (EditText) findViewById(R.id.forgetpwd_edtxt_login_pwd);
		mEdtxtLoginPwd2 = (EditText) findViewById(R.id.forgetpwd_edtxt_login_pwd_again);
		mBtnAuthCode = (Button) findViewById(R.id.forgetpwd_btn_authcode);
		mBtnConfirm = (Button) findViewById(R.id.forgetpwd_btn_confirm);
	}

	@Override
	public void setWidget() {
		strIntentFlag = getIntent().getExtras().getString("intentK");
		strLoginKey = SharedPreStorageMgr.getIntance().getStringValue(
				"share_prefs_user", this, "loginkey");
		strMobileNo = SharedPreStorageMgr.getIntance().getStringValue(
				"share_prefs_user", this, "mobileNo");
		if (strIntentFlag.equals(FORGET_PAY_PWD_INTENT)) {
			onViewLeftAndRight(this, "修改/找回支付密码", false);
			strPwdHint = "请输入新的支付密码";
			strPwdHintAgain = "请再次输入新的支付密码";
			mEdtxtLoginPwd.setHint(strPwdHint);
			mEdtxtLoginPwd2.setHint(strPwdHintAgain);
			// Pay passwords are not focusable, so the system keyboard never opens; a tap goes to
			// onClick, which opens KeyBoard.createKeyBoard to fill the field instead.
			mEdtxtLoginPwd.setFocusable(false);
			mEdtxtLoginPwd2.setFocusable(false);

			mEdtxtLoginPwd.setOnClickListener(this);
			mEdtxtLoginPwd2.setOnClickListener(this);
		} else {
			onViewLeftAndRight(this, "找回登录密码", false);

			strPwdHint = "请输入新的登录密码";
			strPwdHintAgain = "请再次输入新的登录密码";
			mEdtxtLoginPwd.setHint(strPwdHint);
			mEdtxtLoginPwd2.setHint(strPwdHintAgain);
		}

		// The field shows the stored number and cannot be edited, so the code request, the hmac
		// and the mobileNo parameter all use that stored number.
		mEdtxtPhoneNo.setEnabled(false);
		mEdtxtPhoneNo.setText(strMobileNo);
		mBtnAuthCode.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
	}

	@Override
	public void initListener()
	{
	}

	@Override
	public void initData()
	{
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.forgetpwd_btn_authcode:
			// The number must pass CardTools.mobile before a code is requested; otherwise only a
			// toast is shown and nothing is sent.
			if (CardTools.mobile(mEdtxtPhoneNo.getText().toString().trim()))
			{
				reqAuthCodeHttp();
			} else
			{
				ToastShow.showToast(this, "手机号不合法");
			}
			break;
		case R.id.forgetpwd_edtxt_login_pwd:
			KeyBoard.createKeyBoard(ForgetPwdAct.this, mEdtxtLoginPwd, "");
			break;
		case R.id.forgetpwd_edtxt_login_pwd_again:
			KeyBoard.createKeyBoard(ForgetPwdAct.this, mEdtxtLoginPwd2, "");
			break;
		case R.id.forgetpwd_btn_confirm:
			if (checkWidget())
			{
				List<NameValuePair> qparams = new ArrayList<NameValuePair>();
				String encAfterPass = null;
				try
				{
					// The password is trimmed before encryption, matching the trimmed comparison
					// in checkWidget.
					encAfterPass = EncRSA.EncPass(mEdtxtLoginPwd.getText().toString().trim());
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				// 支付密码请求
				String tempMobile = "";
				String tempHmac = "";
				// The hmac inputs differ by mode. Pay mode hashes mobile + login key + a fixed
				// suffix with MD5. Login mode uses the typed, untrimmed auth code in place of the
				// login key.
				if (strIntentFlag.equals(FORGET_PAY_PWD_INTENT))
				{
					tempMobile = mEdtxtPhoneNo.getText().toString().trim();
					tempHmac = Md5.encode(tempMobile + strLoginKey + "HMAC_KEY_PLACEHOLDER");
					qparams.add(new BasicNameValuePair("loginKey", strLoginKey));
				}
				// 登录密码请求
				else
				{
					tempMobile = mEdtxtPhoneNo.getText().toString().trim();
					tempHmac = Md5.encode(tempMobile + mEdtxtAuthCode.getText().toString() + "HMAC_KEY_PLACEHOLDER");
				}

				qparams.add(new BasicNameValuePair("hmac", tempHmac));
				qparams.add(new BasicNameValuePair("mobileNo", tempMobile));
				qparams.add(new BasicNameValuePair("payPassword", encAfterPass));
				qparams.add(new BasicNameValuePair("validCode", mEdtxtAuthCode.getText().toString()));
				qparams.add(new BasicNameValuePair("loginKey", strLoginKey));
				// Both modes post to the same endpoint, and the reply arrives in callback, matched
				// by this same URL string.
				sendRequest(qparams, this, this, NetworkConstant.HTTP_SVR + "bag/modifyPayPassword.do", 2, "玩命加载中...", MyNetwork.GET);
			}
			break;

		}
	}

	/**
	 * 判断界面是否填写完毕
	 * 
	 * @return 是否可以提交
	 */
	private boolean checkWidget()
	{
		// The checks run in order and stop at the first failure, which shows its own toast; flag
		// becomes true only when every check passes.
		boolean flag = false;

		if (!CardTools.mobile(mEdtxtPhoneNo.getText().toString().trim()))
		{
			ToastShow.showToast(this, "手机号不合法");
		} else if (TextUtils.isEmpty(mEdtxtAuthCode.getText().toString().trim()))
		{
			ToastShow.showToast(this, "请输入验证码");
		} else if (TextUtils.isEmpty(mEdtxtLoginPwd.getText().toString().trim()))
		{
			ToastShow.showToast(this, strPwdHint);
		} else if (TextUtils.isEmpty(mEdtxtLoginPwd2.getText().toString().trim()))
		{
			ToastShow.showToast(this, strPwdHintAgain);
		} else if (!mEdtxtLoginPwd.getText().toString().trim().equals(mEdtxtLoginPwd2.getText().toString().trim()))
		{
			ToastShow.showToast(this, "两次输入的密码不一致，请重新输入");
		} else
		{
			flag = true;
		}

		return flag;
	}

	/**
	 * 请求获取验证码
	 */
	private void reqAuthCodeHttp()
	{
		// The typed number is passed along with mCustom and the button; callback also handles
		// replies for bag/validCode.do.
		AuthCode.getInstance().reqHttp(this, mCustom, mBtnAuthCode, mEdtxtPhoneNo.getText().toString().trim(), "");
	}

	@Override
	public void callback(Integer statValue, String url, String str)
	{
		// A statValue of -1 is treated as a network failure and 0 as a received reply; any other
		// status falls through every branch and does nothing.
		if (statValue == -1 && url.equals(NetworkConstant.HTTP_SVR + "bag/modifyPayPassword.do"))
		{
			DialogUtils.getDialog(this, "网络不给力，请重试");
		} else if (statValue == 0 && url.equals(NetworkConstant.HTTP_SVR + "bag/modifyPayPassword.do"))
		{
			Datagram out = new Datagram(str);
			String sfFlag = out.getNOBody("success");
			String errMsg = out.getNOBody("msg");
			// Success requires the reply's "success" field to be the string "true"; any other
			// value shows the "msg" field in a dialog.
			if (sfFlag.equals("true"))
			{
				if (strIntentFlag.equals(FORGET_PWD_INTENT))
				{
					ToastShow.showToast(ForgetPwdAct.this, "登录密码找回成功");
					Intent mIntent = new Intent(ForgetPwdAct.this, WalletMainAct.class);
					// CLEAR_TOP makes an existing WalletMainAct in the task come forward, and the
					// activities above it, including this one, are closed.
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
				} else if (strIntentFlag.equals(FORGET_PAY_PWD_INTENT))
				{
					ToastShow.showToast(ForgetPwdAct.this, "支付密码找回成功");
					Intent mIntent = new Intent(ForgetPwdAct.this, WalletMainAct.class);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
				}

			} else
			{
				DialogUtils.getDialog(this, errMsg);
			}

		} else if (statValue == -1 && url.equals(NetworkConstant.HTTP_SVR + "bag/validCode.do"))
		{
			DialogUtils.getDialog(this, "网络不给力，请重试");
		} else if (statValue == 0 && url.equals(NetworkConstant.HTTP_SVR + "bag/validCode.do"))
		{
			Datagram out = new Datagram(str);
			String sfFlag = out.getNOBody("success");
			String errMsg = out.getNOBody("msg");
			// For the code request, only a failure is reported; a successful send shows nothing
			// here.
			if (!sfFlag.equals("true"))
			{
				DialogUtils.getDialog(this, errMsg);
			}

		}
	}

	@Override
	public void callbackByte(Integer statValue, String url, byte[] arr)
	{
	}

	@Override
	public void callbackBigFile(Integer statValue, String url)
	{

	}

}
