/*
 * Checks form fields for the card-swipe, login, feedback and password-change screens, showing a
 * toast with the first failing reason. The swipe check returns true on failure, while the others
 * return true on success. The class also attaches text watchers to fields: one limits amounts to
 * two decimals, and two reveal a hidden test view when a password field holds an exact keyword.
 */
package com.albeza.bpaybox.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 表单输入的判断，不通过时提示原因
 */
public class AllInputJudge {
	private static AllInputJudge instance;

	public static synchronized AllInputJudge getInstance() {
		if (instance == null) {
			instance = new AllInputJudge();
		}
		return instance;
	}

	/** 刷卡后输密码：未刷卡或密码不是6位时提示并返回 true */
	public boolean swipCardJudge(Context context, String cardNo, String pwd) {
		if (TextUtils.isEmpty(cardNo)) {
			ToastShow.showToast(context, "请先刷卡");
			return true;
		} else if (TextUtils.isEmpty(pwd) || pwd.length() != 6) {
			ToastShow.showToast(context, "请输入6位银行卡密码");
			return true;
		}
		return false;
	}

	public boolean loginJudge(Context context, String account, String pwd) {
		// Checks run in order and stop at the first failure, so a bad number hides a missing
		// password.
		if (!CardTools.mobile(account)) {
			ToastShow.showToast(context, "请输入正确的手机号");
			return false;
		} else if (TextUtils.isEmpty(pwd)) {
			ToastShow.showToast(context, "请输入密码");
			return false;
		}
		return true;
	}

	public boolean adviceJudge(Context context, String advice, String contact) {
		// Text made only of whitespace counts as empty because of trim.
		if (TextUtils.isEmpty(advice.trim())) {
			ToastShow.showToast(context, "请输入您的意见或建议");
			return false;
		} else if (TextUtils.isEmpty(contact.trim())) {
			ToastShow.showToast(context, "请输入联系方式");
			return false;
		}
		return true;
	}

	public boolean updatePsswdJudge(Context context, Object unused, String oldPwd, String newPwd, String againPwd) {
		if (TextUtils.isEmpty(oldPwd)) {
			ToastShow.showToast(context, "请输入原密码");
			return false;
		} else if (!Tools.isTruePwd(newPwd)) {
			ToastShow.showToast(context, "请输入6到20位密码，需包含数字和字母");
			return false;
		} else if (!newPwd.equals(againPwd)) {
			ToastShow.showToast(context, "两次输入的新密码不一致");
			return false;
		}
		return true;
	}

	public static void setEditListener(EditText edit) {
		// Delegates to InputCheck's two-decimal amount watcher.
		InputCheck.setEditListener(edit);
	}

	/** 测试用：密码框输入 "ipSet" 时显示服务器地址设置栏 */
	public static void ipSet(EditText pwd, LinearLayout ipPanel) {
		showOnInput(pwd, "ipSet", ipPanel, null);
	}

	/** 测试用：密码框输入 "apptypeShow" 时显示渠道号 */
	public static void apptypeShow(EditText pwd, TextView tv, String appType) {
		showOnInput(pwd, "apptypeShow", tv, appType);
	}

	private static void showOnInput(EditText edit, final String word, final View view, final String text) {
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only an exact match of the whole text triggers this, and the watcher never hides
				// the view again.
				if (word.equals(s.toString())) {
					// With text given, view must be a TextView or the cast fails; ipSet passes
					// null, so any View works there.
					if (text != null) {
						((TextView) view).setText(text);
					}
					view.setVisibility(View.VISIBLE);
				}
			}
		});
	}
}
