/*
 * Resets a forgotten password by reading the new password twice, checking that both entries match,
 * encrypting the first entry with EncRSA and posting it together with the mobile number and ID
 * card number taken from the launching Intent. The network callback does not touch the screen
 * itself. It stores the server's errMsg in errMessage and posts a code to the Handler. Code 1
 * shows the message, clears the session user and goes back to login. Code 2 only shows the
 * message.
 */
package com.albeza.bpaybox.user.center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.login.LoginAct;
import com.albeza.bpaybox.newrsa.EncRSA;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.map.AreaContext;

import java.util.HashMap;

/**
 * 找回密码， 设置新密码
 */
public class SettingPwdAct extends BaseAct implements View.OnClickListener {
	// 输入密码的输入框
	private EditText pwdOneEt;
	// 确认新密码的输入框
	private EditText pwdTwoEt;
	// 确认按钮
	private Button confirmBtn;
	// 第一次输入的新密码
	private String mPwdOne = "";
	// 第二次输入的新密码
	private String mPwdTwo = "";
	// 手机号码
	private String mMobile;
	// 证件信息
	private String mIdCardNo;
	/**
	 * Set in onCreate to this activity and used by the handler for its toasts and for the login
	 * Intent.
	 */
	private Context mContext;
	/**
	 * Written by the network callback just before it posts a message code, so the handler always
	 * reads the text of the latest reply.
	 */
	private String errMessage;
	private Intent mIntent;
	private String mAppType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_pwd_act);
		onViewToBackAndHome(this, R.string.setting_pwd_title, false);
		mContext=this;
		initView();
	}

	private void initView() {
		pwdOneEt = (EditText) findViewById(R.id.setting_pwd_one_et);
		pwdTwoEt = (EditText) findViewById(R.id.setting_pwd_two_et);
		confirmBtn = (Button) findViewById(R.id.confirm_btn);
		confirmBtn.setOnClickListener(this);
		// A missing extra leaves the field null, and that null is put into the request map as it
		// is.
		mMobile = this.getIntent().getStringExtra("mobile");
		mIdCardNo = this.getIntent().getStringExtra("id_card_no");
		mAppType = this.getIntent().getStringExtra("appType");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_btn:
			// 确认按钮
			if (checkInput()) {
				try {
					// 加密
					mPwdOne = EncRSA.EncPass(mPwdOne);
					updatePwd();
				} catch (Exception e) {
					e.printStackTrace();
					MyToast.showToast(mContext, "数据异常，请重启客户端");
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 检查输入
	 */
	private boolean checkInput() {
		boolean flag = false;
		// Both entries are trimmed before they are compared, so " abc" and "abc" count as the same
		// password.
		mPwdOne = pwdOneEt.getText().toString().trim();
		mPwdTwo = pwdTwoEt.getText().toString().trim();
		
		//判断密码是否为空
		if (TextUtils.isEmpty(mPwdOne)) {
			MyToast.showToast(this, "请输入密码");
		} else if (TextUtils.isEmpty(mPwdTwo)) {
			// 第二次输入的密码为空
			MyToast.showToast(this, "请在次输入密码");
		} else if (!mPwdOne.equals(mPwdTwo)) {
			// 两次密码输入不一致，弹出提示信息
			MyToast.showToast(this, "两次密码不一致");
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Created without a Looper argument, so it is bound to the thread that builds the activity and
	 * handleMessage runs there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(mContext, errMessage,
						3000).show();
				// 退断线
				Session.getSession().getUser().clear();
				// 跳转到login
				mIntent = new Intent(mContext, LoginAct.class);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
				// Finishing this screen keeps the back button from returning to the reset form.
				finish();
				break;
			case 2:
				Toast.makeText(mContext, errMessage,
						1000).show();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 设置新密码
	 */
	public void updatePwd() {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("newPwd", mPwdOne);
		paramMap.put("mobile", mMobile);
		paramMap.put("id_card_no", mIdCardNo);
		Http.send("/mer/pub/oemUpdatePwd.do",
				paramMap, this, true, new Action() {
					@Override
					public void execute(AreaContext ctx) {

						// A succeed header with any other value, or no header at all, posts no
						// message, so the user gets no feedback.
						if ("true".equals(ctx.getOut().getHeader(
								"succeed"))) {
							errMessage = ctx.getOut().getHeader(
									"errMsg");
							handler.sendEmptyMessage(1);
							return;
						}
						if ("false".equals(ctx.getOut().getHeader(
								"succeed"))) {
							errMessage = ctx.getOut().getHeader(
									"errMsg");
							handler.sendEmptyMessage(2);
							return;
						}
					}

					@Override
					public void errHandle(Exception e) {

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// A transport failure shows a generic error string and the request is not
						// retried.
						MyToast.showToast(SettingPwdAct.this,
								getString(R.string.eCli5001));
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}
}
