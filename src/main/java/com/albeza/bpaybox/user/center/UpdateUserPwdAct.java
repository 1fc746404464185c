/*
 * Changes the logged-in user's login password. On each click the three raw entries are read and
 * EncryptMgr is initialised. The old and new passwords are encrypted with EncRSA, and only after
 * that does AllInputJudge validate the plain text. If validation passes, both ciphertexts are
 * posted with a fixed trade id. A reply with succeed "true" clears the session's act and user data
 * and opens the login screen, and "false" shows the server's errMsg in a dialog.
 */
package com.albeza.bpaybox.user.center;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.login.LoginAct;
import com.albeza.bpaybox.newrsa.EncRSA;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.rsa.EncryptMgr;
import com.albeza.bpaybox.utils.AllInputJudge;
import com.albeza.bpaybox.utils.EditSpaceTools;

import java.util.HashMap;

/**
 * 主要功能：修改登录密码
 */
public class UpdateUserPwdAct extends BaseAct {

	private EditText mOldPwdEdit;
	private EditText mNewPwdEdit;
	private EditText mNewAgainPwdEdit;
	private Button mUpdatePwdBt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_user_pwd_act);
		onViewToBackAndHome(this, R.string.update_paw_title, true);
		initView();
	}

	private void initView() {
		mOldPwdEdit = (EditText) findViewById(R.id.input_old_pwd);
		mNewPwdEdit = (EditText) findViewById(R.id.input_new_pwd);
		mNewAgainPwdEdit = (EditText) findViewById(R.id.input_again_new_pwd);
		mUpdatePwdBt = (Button) findViewById(R.id.com_update_pwd);
		// Each of the three fields is capped at 20 characters and also passes through
		// EditSpaceTools.
		mOldPwdEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20), new EditSpaceTools()});
		mNewPwdEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20), new EditSpaceTools()});
		mNewAgainPwdEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20), new EditSpaceTools()});
		mUpdatePwdBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is used untrimmed here, unlike on the reset screen.
				String oldPwd = mOldPwdEdit.getText().toString();
				String newPwd = mNewPwdEdit.getText().toString();
				String newAgaimPwd = mNewAgainPwdEdit.getText().toString();
				// Runs on every click before the EncRSA calls below.
				EncryptMgr.init(true, 0); // 加密初始化
				String old_pwd = null, new_pwd = null;
				try {
					old_pwd = EncRSA.EncPass(oldPwd);
					new_pwd = EncRSA.EncPass(newPwd);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// The check sees the plain text, including the confirmation entry, which is never
				// encrypted or sent.
				if (AllInputJudge
						.getInstance()
						.updatePsswdJudge(UpdateUserPwdAct.this, null, oldPwd,newPwd, newAgaimPwd)) {
					HashMap<String, String> paramMap = new HashMap<String, String>();
					paramMap.put("tradeId", "merUpdateLoginPwd");
					paramMap.put("loginPwd", old_pwd);
					paramMap.put("newLoginPwd", new_pwd);
					Http.send("/mer/user/merUpdateLoginPwd.do",
							paramMap, UpdateUserPwdAct.this, true,
							new Action() {
								@Override
								public void execute(AreaContext ctx) {
									if ("true".equals(ctx.getOut().getHeader(
											"succeed"))) {
										MyToast.showToast(
												UpdateUserPwdAct.this,
												getString(R.string.update_paw_succeed));
										// The stored session data is cleared first. Starting login
										// with FLAG_ACTIVITY_CLEAR_TOP then closes any activities
										// above an existing login screen in the task.
										Session.getSession().getAct().clear();
										Session.getSession().getUser().clear();
										Intent mIntent = new Intent(
												mContext, LoginAct.class);
										mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(mIntent);
									}
									if ("false".equals(ctx.getOut().getHeader(
											"succeed"))) {
										String errMessage = ctx.getOut()
												.getHeader("errMsg");
										MyToast.showMyDialog(
												UpdateUserPwdAct.this,
												errMessage);
									}
								}

								@Override
								public void errHandle(Exception e) {
									// Rethrowing inside its own try only leads to the stack trace
									// being printed, and the user is shown nothing.
									try {
										throw e;
									} catch (Exception e1) {
										e1.printStackTrace();
									}
								}
							});
				}
			}
		});
	}

}
