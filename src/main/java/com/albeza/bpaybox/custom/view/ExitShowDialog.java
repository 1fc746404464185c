/*
 * Asks the user to confirm leaving the app. On confirm it deletes the share_prefs_user preference
 * file, clears the Session, pops all activities through ActMgrs and then kills its own process;
 * cancel only closes the dialog.
 */
package com.albeza.bpaybox.custom.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.albeza.bpaybox.activity.mgr.ActMgrs;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;

public class ExitShowDialog {
	public static void exitDialog(final Context ctx) {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(ctx);		
		mBuilder.create();
		mBuilder.setTitle("温馨提示");
		mBuilder.setMessage("您确定要退出吗？");
		mBuilder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The stored user data and the session are cleared before killProcess,
						// because the kill ends the process.
						SharedPreStorageMgr.getIntance().deleteFile(
								"share_prefs_user", ctx);
						Session.getSession().clearAll();
						System.out.println("推出系统，销毁");
						ActMgrs.getActManager().popAllActivity();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
		mBuilder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
					}
				});
		mBuilder.show();

	}
}
