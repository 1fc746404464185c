package com.albeza.bpaybox.device.bluetooth;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

/**
 * 进度对话框中执行后台任务
 */
public class SamplesUtils {

	/**
	 * 显示进度对话框并在新线程中执行job，job结束后通过handler关闭对话框
	 * @param dismissListener 对话框关闭时调用
	 * @param cancelable 是否可按返回键取消
	 */
	public static ProgressDialog indeterminate(Context context, Handler handler, String message, final Runnable job,
			DialogInterface.OnDismissListener dismissListener, boolean cancelable) {
		final ProgressDialog dialog = ProgressDialog.show(context, null, message, true, cancelable);
		dialog.setOnDismissListener(dismissListener);
		new Thread() {
			@Override
			public void run() {
				job.run();
				handler.post(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				});
			}
		}.start();
		return dialog;
	}
}
