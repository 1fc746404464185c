/*
 * Sets the wallet payment password. The user types a new six-digit password twice on the custom
 * KeyBoard. checkWidget validates it, then updatePwdHttp encrypts it and sends it with the stored
 * mobile number and login key to bag/modifyPayPassword.do. On success callback sets "bagPrepare"
 * to "1" on the session user, opens WalletMainAct and finishes. The back key and the header's left
 * button are both disabled, so this screen is left through a successful submit.
 */
package com.albeza.bpaybox.wallet.forgetpwd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.albeza.bpaybox.act.manage.Act;
import com.albeza.bpaybox.common.values.NetworkConstant;
import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.device.util.Md5;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.keyboard.KeyBoard;
import com.albeza.bpaybox.net.MyNetwork;
import com.albeza.bpaybox.newrsa.EncRSA;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.albeza.bpaybox.utils.ToastShow;
import com.albeza.bpaybox.wallet.WalletBaseAct;
import com.albeza.bpaybox.xml.parse.Datagram;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 设置钱包支付密码
 */
public class PayPwdAct extends WalletBaseAct implements View.OnClickListener
{
	EditText mEdtxtPwd;
	EditText mEdtxtNewPwd;
	EditText mEdtxtNewPwdAgain;
	Button mBtnConfir;
	private List<Map<String, String>> mListCard;
	TextView mTxtFunctionHint;// 功能提示
	String strDevFunction;// 展示进入时的功能

	String strNewPwdHint;// 输入新密码提示
	String strNewPwdAgainHint;// 再次输入新密码提示
	/**
	 * These are filled from the fields each time checkWidget runs, and updatePwdHttp reads
	 * strNewPwd, so a submit must follow a passing checkWidget.
	 */
	String strNewPwd;// 新密码
	String strNewAgainPwd;// 再次输入新密码
	String strPwdHint;// 密码提示
	String strPwd;// 密码

	public static String STR_UPDATE_PWD = "login";// 修改登录密码
	public static String STR_UPDATE_PAY_PWD = "pay";// 修改支付密码

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setpaypwd_act);
		onViewLeftAndRight(this, "设置支付密码", false);
		bindWidget();
		// setWidget attaches listeners to the views bound just before it, so this order must be
		// kept.
		initData();
		setWidget();
		initListener();

	}

	@Override
	public void bindWidget()
	{
		mTxtFunctionHint = (TextView) findViewById(R.id.upd_txt_hint);

		mEdtxtPwd = (EditText) findViewById(R.id.update_edtxt_pwd);
		mEdtxtNewPwd = (EditText) findViewById(R.id.update_edtxt_new_pwd);
		mEdtxtNewPwdAgain = (EditText) findViewById(R.id.update_edtxt_new_pwd_again);

		mBtnConfir = (Button) findViewById(R.id.update_btn_conf);

	}

	@Override
	public void initData()
	{
	}

	@Override
	public void setWidget()
	{
		// The left header button is hidden, and onKeyDown swallows the back key.
		mHomeLeft.setVisibility(View.GONE);
		mEdtxtPwd.setFocusable(false); // 不能获取焦点，不可编辑
		mEdtxtNewPwd.setFocusable(false);
		mEdtxtNewPwdAgain.setFocusable(false);

		// The fields are not focusable, so taps reach onClick, which opens KeyBoard.createKeyBoard
		// to type into the tapped field.
		mEdtxtPwd.setOnClickListener(this);
		mEdtxtNewPwd.setOnClickListener(this);
		mEdtxtNewPwdAgain.setOnClickListener(this);

		mBtnConfir.setOnClickListener(this);
	}

	@Override
	public void initListener()
	{
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.update_edtxt_pwd:
			KeyBoard.createKeyBoard(PayPwdAct.this, mEdtxtPwd, "");
			break;
		case R.id.update_edtxt_new_pwd:
			KeyBoard.createKeyBoard(PayPwdAct.this, mEdtxtNewPwd, "");
			break;
		case R.id.update_edtxt_new_pwd_again:
			KeyBoard.createKeyBoard(PayPwdAct.this, mEdtxtNewPwdAgain, "");
			break;
		case R.id.update_btn_conf:
			if (checkWidget())
			{
				updatePwdHttp();
			}
			break;

		}

	}

	/**
	 * 提交输入密码
	 * 
	 * @return 是否可以提交
	 */
	private boolean checkWidget()
	{
		boolean flag = false;
		// The loop runs once as a block with early exits: each failed check shows a toast and
		// breaks, and flag becomes true only when control reaches the end.
		while (true)
		{
			strPwd = mEdtxtPwd.getText().toString().trim();
			strNewPwd = mEdtxtNewPwd.getText().toString().trim();
			strNewAgainPwd = mEdtxtNewPwdAgain.getText().toString().trim();
			if (TextUtils.isEmpty(strNewPwd))
			{
				ToastShow.showToast(this, "请输入钱包支付密码");
				break;
			}
			// The length is checked after trimming; "12345" fails here, while "123456" passes and
			// must then match the repeated entry.
			if (strNewPwd.length() != 6)
			{
				ToastShow.showToast(this, "请输入6位钱包支付密码");
				break;
			}
			if (TextUtils.isEmpty(strNewAgainPwd))
			{
				ToastShow.showToast(this, "请再次输入钱包支付密码");
				break;
			}
			if (!strNewAgainPwd.equals(strNewPwd))
			{
				ToastShow.showToast(this, "两次密码输入不一致，请重新输入");
				break;
			}
			flag = true;
			break;

		}

		return flag;
	}

	/**
	 * 请求修改密码云端设置钱包密码
	 */
	private void updatePwdHttp()
	{
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();

		String loginKey = SharedPreStorageMgr.getIntance().getStringValue(
				"share_prefs_user", this, "loginkey");
		String mobileNo = SharedPreStorageMgr.getIntance().getStringValue(
				"share_prefs_user", this, "mobileNo");

		String encAfterNewPass = null;

		try
		{
			encAfterNewPass = EncRSA.EncPass(strNewPwd);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// 拼接hmac码 用于验证
		String hmac = Md5.encode(mobileNo + loginKey + "HMAC_KEY_PLACEHOLDER");
		qparams.add(new BasicNameValuePair("hmac", hmac));
		qparams.add(new BasicNameValuePair("mobileNo", mobileNo));
		qparams.add(new BasicNameValuePair("payPassword", encAfterNewPass));
		qparams.add(new BasicNameValuePair("loginKey", loginKey));
		// The reply is handled in callback, which matches this same URL.
		sendRequest(qparams, this, this, NetworkConstant.HTTP_SVR
				+ "bag/modifyPayPassword.do", 2, "玩命加载中...", MyNetwork.GET);
	}

	/**
	 * 屏蔽返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Returning true consumes the back key, so super never finishes the activity; every
			// other key goes on to super.onKeyDown.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void callback(Integer statValue, String url, String str)
	{
		// A statValue of -1 means a network failure and 0 a received reply; the "success" field
		// must be the string "true" for the success branch.
		if (statValue == -1
				&& url.equals(NetworkConstant.HTTP_SVR
						+ "bag/modifyPayPassword.do"))
		{
			DialogUtils.getDialog(this, "网络不给力，请重试");
		} else if (statValue == 0
				&& url.equals(NetworkConstant.HTTP_SVR
						+ "bag/modifyPayPassword.do"))
		{
			Datagram out = new Datagram(str);
			String sfFlag = out.getNOBody("success");
			String errMsg = out.getNOBody("msg");
			if (sfFlag.equals("true"))
			{
				ToastShow.showToast(this, "设置钱包支付密码成功");
				// The "bagPrepare" flag is set on the session user before the wallet screen opens.
				Session.getSession().getUser().set("bagPrepare", "1");
				Act.lauchIntent(this, "com.albeza.bpaybox.wallet.WalletMainAct");
				// finish removes this screen, so it stays off the back stack behind WalletMainAct.
				finish();
			} else
			{
				DialogUtils.getDialog(this, errMsg);
			}

		} else if (statValue == -1
				&& url.equals(NetworkConstant.HTTP_SVR
						+ "bag/validCode.do"))
		{
			DialogUtils.getDialog(this, "网络不给力，请重试");
		} else if (statValue == 0
				&& url.equals(NetworkConstant.HTTP_SVR
						+ "bag/validCode.do"))
		{
			Datagram out = new Datagram(str);
			String sfFlag = out.getNOBody("success");
			String errMsg = out.getNOBody("msg");
			// For the code request, only a failure opens a dialog, showing the server's "msg".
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
