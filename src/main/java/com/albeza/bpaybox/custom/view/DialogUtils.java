/*
 * Static helpers that build and show stock Android dialogs. They cover a progress dialog chosen by
 * a type constant, a prompt that opens Wi-Fi settings, a prompt that launches a given activity
 * class, a plain notice, and an exit confirmation that ends the process. Each method creates its
 * builder from the given context and shows the dialog at once. Only showProgressDialog and
 * getDialog return the dialog to the caller.
 */
package com.albeza.bpaybox.custom.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

public class DialogUtils {
	public static final int NO_WAIT_DIALOG=0;
	public static final int WAIT_DIALOG=1;
	public static final int WAIT_DIALOG_DEFINED=2;

	/**
	 * @方法说明：Dialog的创建
	 * @param context
	 * @param waitDialogType 等待状态的Dialog类型
	 * @param msg Dialog的message
	 * @return
	 */
	public static ProgressDialog showProgressDialog(Context context,int waitDialogType,String msg){
		// Stays null for NO_WAIT_DIALOG and for any unknown type, so callers must check for null
		// before dismissing it.
		ProgressDialog mProgressDialog=null;
		switch (waitDialogType) {
		case NO_WAIT_DIALOG:
			mProgressDialog=null;
			break;
		case WAIT_DIALOG:
			// This type ignores msg and shows the fixed loading text as both title and message.
			mProgressDialog =ProgressDialog.show(context, "正在加载中...", "正在加载中..." );
			// The back key can cancel the dialog, but a touch outside it cannot.
			mProgressDialog.setCancelable(true);
			mProgressDialog.setCanceledOnTouchOutside(false);
			break;
		case WAIT_DIALOG_DEFINED:
			mProgressDialog =ProgressDialog.show(context, "正在加载中...", msg );
			mProgressDialog.setCancelable(true);
			mProgressDialog.setCanceledOnTouchOutside(false);
			break;
		default:
			break;
		}
		return mProgressDialog;
	}


	/**
	 * @方法说明：网络设置提示对话框
	 * @param context
	 */
	public static void showNetworkSetDialog(final Context context){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("当前网络不可用，是否设置网络？");
		builder.setPositiveButton("设置",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent=new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
				context.startActivity(intent);
				dialog.cancel();
			}
		});
		// Cancelable, so the back key dismisses it without opening settings.
		builder.setCancelable(true).show();
	}
	
	
	/**
	 * @方法说明：跳转到充值选择界面
	 * @param context
	 */
	public static void showDialogToNextAct(final Context context, final Class<?> nextCls, String msg){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setNegativeButton("去充值",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Starts the given class with the extra intentK set to QuickPayAct, then closes
				// the prompt.
				Intent intent=new Intent(context,nextCls); 
				intent.putExtra("intentK", "QuickPayAct");
				context.startActivity(intent);
				dialog.cancel();
			}
		});
		builder.setPositiveButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.setCancelable(true).show();
	}
	
	
	public static AlertDialog getDialog(final Context context, String message) {
		AlertDialog dialog = null;
		// A null context gives a null return, and nothing is shown.
		if (context != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle( "温馨提示");
			builder.setMessage(message );
			// With a null listener, the button only closes the dialog.
			builder.setPositiveButton("确定",
					null);
			dialog = builder.show();
			dialog.setCanceledOnTouchOutside(false);
		}
		return (AlertDialog) dialog;
	}
	
	
	
	/**
	 * 退出确认对话框
	 */
	public static void exitDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");	
		builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((Activity) context).finish();
						android.os.Process.killProcess(android.os.Process.myPid());
						System.gc();
						System.exit(0);
						ActivityManager activityMgr = (ActivityManager) context.getSystemService("activity");
						activityMgr.restartPackage(context.getPackageName());
					}
				});
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}
}
