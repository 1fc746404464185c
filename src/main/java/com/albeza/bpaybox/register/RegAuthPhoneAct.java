/*
 * Shows the registration screen that checks a phone number with the server, sends an SMS code and
 * opens the next step once the user types that code. The code button calls reqAuthAcc, which asks
 * the server whether the number can be used. On success it posts to handler, whose handleMessage
 * runs reqMsgCode. reqMsgCode remembers the number in strTempMoblie, creates a code with
 * Tools.createRandom(6) into randomAuchcode and lets AuthCode send it and run the countdown. The
 * Next button then compares the typed number and code with those two fields locally.
 */
package com.albeza.bpaybox.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.AbstractHttp;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.json.parse.Group;
import com.albeza.bpaybox.pub.action.JsonAction;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.utils.AllUtill;
import com.albeza.bpaybox.utils.CardTools;
import com.albeza.bpaybox.utils.Tools;

import java.util.HashMap;

public class RegAuthPhoneAct extends BaseAct implements View.OnClickListener {

	private EditText EtxtPhoneNo;
	private EditText EtxtAuthCode;
	private Button mBtnAuthCode;
	private AuthCode mAuthCode;
	private String strMobile = "";
	/**
	 * This holds the number the last code was sent to. Next rejects any other number.
	 */
	private String strTempMoblie = "";
	private String strAuthCode = "";
	/**
	 * This holds the code sent in the last SMS. It stays empty until reqMsgCode runs. Next checks
	 * for an empty entry first, so an empty code never reaches the comparison.
	 */
	private String randomAuchcode = "";

	/**
	 * Any message, whatever its what value, triggers reqMsgCode. reqAuthAcc sends what=1.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			reqMsgCode();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_auth_act);
		initHeadLeftAndRight(this, "注册", true);
		bindWidget();
		setWidget();
	}

	@Override
	public void bindWidget() {
		super.bindWidget();
		EtxtPhoneNo = (EditText) findViewById(R.id.reg_edtxt_phone_num);
		EtxtAuthCode = (EditText) findViewById(R.id.reg_edtxt_authcode);
		mBtnAuthCode = (Button) findViewById(R.id.reg_btn_authcode);
	}

	@Override
	public void setWidget() {
		super.setWidget();

		mHomeRight.setTextSize(18);
		mHomeRight.setText("下一步");
		mHomeRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The checks run in this order: a valid number, a non-empty code, the same number
				// the code was sent to, then a matching code. A changed number also clears the
				// code field.
				if (!CardTools.mobile(EtxtPhoneNo.getText().toString())) {
					MyToast.showToast(mContext, "请输入正确的手机号");
					return;
				}
				if (TextUtils.isEmpty(EtxtAuthCode.getText().toString())) {
					MyToast.showToast(mContext, "请输入验证码");
					return;
				} else if (!(strTempMoblie.equals(EtxtPhoneNo.getText().toString()))) {
					MyToast.showToast(mContext, "请重新获取验证码");
					EtxtAuthCode.setText("");
					return;
				}

				// A matching code opens Reg911Act and passes the number under the key "phone".
				if (randomAuchcode.equals(EtxtAuthCode.getText().toString())) {
					Bundle bundle = new Bundle();
					bundle.putString("phone", EtxtPhoneNo.getText().toString());
					Intent intent = new Intent(mContext, Reg911Act.class);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					MyToast.showToast(mContext, "请输入正确验证码");
				}
			}
		});

		mBtnAuthCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				reqAuthAcc();

			}
		});
	}

	private void reqAuthAcc() {
		if (!CardTools.mobile(EtxtPhoneNo.getText().toString().trim())) {
			MyToast.showToast(this, "请输入合法手机号");
			return;
		}

		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("mobile", EtxtPhoneNo.getText().toString().trim());
		paramMap.put("pos_type", AllUtill.getPosType(mContext));

		// This check uses a full URL built on BASE_URL2, while AuthCode passes only paths to
		// Http.send.
		String urlCheckPhoneNum = AbstractHttp.BASE_URL2 + "/auto/checkMobile.do";
		Http.send(urlCheckPhoneNum, paramMap, this, true, new JsonAction() {
			@Override
			public void execute(AreaContext ctx) {
				Group out = ctx.getDataOut();
				// 手机号可用时再请求验证码
				if ("true".equals(out.getHeader().getSucceed())) {
					// Posting through the Handler runs reqMsgCode on a later pass of the looper
					// instead of inside this callback.
					handler.sendEmptyMessage(1);
				}

				if ("false".equals(out.getHeader().getSucceed())) {
					// 取得错误信息
					String error = out.getHeader().getError();
					// A "false" result shows the server's error text in a dialog, and no code is
					// sent.
					MyToast.showMyDialog(mContext, error);
				}
			}

			@Override
			public void errHandle(Exception e) {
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

	/**
	 * 请求服务器获取验证码
	 */
	private void reqMsgCode() {
		// 根据应用名判断是否为htb版本
		boolean isHTB = false;
		String app_name = mContext.getResources().getString(R.string.app_name);
		if ("htb".equals(app_name) || "cjshtb".equals(app_name)) {
			isHTB = true;
		}
		// 设置不同的等待时长
		long time = 60 * 1000;
		if (isHTB) {
			time = 2 * 60 * 1000;
		}
		// The trimmed number is stored before sending, so Next compares the typed number with this
		// value.
		strTempMoblie = EtxtPhoneNo.getText().toString().trim();
		randomAuchcode = Tools.createRandom(6);

		mAuthCode = AuthCode.getInstance(time);
		mAuthCode.rqSendMsgHttp(this, mBtnAuthCode, randomAuchcode, strTempMoblie);
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	protected void onStop() {
		super.onStop();
		// mAuthCode stays null until a code has been requested. Leaving the screen stops the
		// countdown and calls onFinish, so the button is usable again on return.
		if (mAuthCode != null) {
			mAuthCode.cancel();
			mAuthCode.onFinish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
