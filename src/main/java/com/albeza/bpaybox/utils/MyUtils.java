/*
 * Cancels an AsyncTask that is still pending or running, allowing its thread to be interrupted;
 * null tasks and finished tasks are ignored.
 */
package com.albeza.bpaybox.utils;

import android.os.AsyncTask;

public class MyUtils {

	/** 取消尚未结束的任务 */
	public static void cancelTask(AsyncTask<?, ?, ?> task) {
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancel(true);
		}
	}
}
