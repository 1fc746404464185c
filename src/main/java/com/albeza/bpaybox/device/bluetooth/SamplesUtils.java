/*
 * Runs a blocking job on a new thread while an indeterminate progress dialog is shown, then
 * dismisses the dialog through a Handler.
 */
package com.albeza.bpaybox.device.bluetooth;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

/**
 * 进度框: 后台执行任务, 结束后关闭
 */
public class SamplesUtils {

	/**
	 * Shows an indeterminate progress dialog with message, runs job on a new thread and dismisses
	 * the dialog through handler when job returns; dismissListener hears every dismissal.
	 */
	public static ProgressDialog indeterminate(Context context, Handler handler, String message, final Runnable job,
			DialogInterface.OnDismissListener dismissListener, boolean cancelable) {
		final ProgressDialog progress = ProgressDialog.show(context, null, message, true, cancelable);
		progress.setOnDismissListener(dismissListener);
		new Thread() {
			@Override
			public void run() {
				job.run();
				// Dismissal is posted to handler because the job ends on the worker thread.
				// isShowing skips the call if the dialog was already cancelled or dismissed.
				// Cancelling the dialog does not stop the job.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (progress.isShowing()) {
							progress.dismiss();
						}
					}
				});
			}
		}.start();
		return progress;
	}

}
