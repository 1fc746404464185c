/*
 * Shows ready-made alert dialogs: a login prompt that opens LoginAct, a message box that records
 * it was read, and plain titled notices. Each call builds and shows a new AlertDialog on the given
 * context.
 */
package com.albeza.bpaybox.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.albeza.bpaybox.login.LoginAct;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;

/**
 * 常用提示框
 */
public class MyDialog {

	/**
	 * 未登录时提示登录，确定后进入登录界面
	 */
	public static void showMyDialog(final Context context) {
		new AlertDialog.Builder(context).setTitle("温馨提示").setMessage("您还没有登录，请先登录")
				.setPositiveButton("去登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the positive button navigates; cancel just closes the dialog.
						context.startActivity(new Intent(context, LoginAct.class));
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 消息提示（推送消息等）。确定后记下消息已看过，界面 onStart 时不再显示；
	 * context 不能显示对话框时抛出异常，由调用者保存消息稍后再显示
	 */
	public static void showMsgDialog(final Context context, String msg) {
		new AlertDialog.Builder(context).setTitle("温馨提示").setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Sets the msgShow flag in the albezaLogin store that MainHomeAct.onStart
						// checks. Closing the dialog any other way leaves the flag unset, so the
						// message appears again on the next start.
						SharedPreStorageMgr.getIntance().saveBooleanValue("albezaLogin", context, "msgShow", true);
					}
				}).show();
	}

	/**
	 * 带标题的说明框
	 */
	public static void showViewDialog(Context context, String title, String msg) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton("确定", null).show();
	}

	/**
	 * T+0 提现不可用的提示
	 */
	public static void showViewT0Dialog(Context context, String title, String msg) {
		// Shows exactly the same dialog as showViewDialog; it only gives the call site a separate
		// name.
		showViewDialog(context, title, msg);
	}
}
