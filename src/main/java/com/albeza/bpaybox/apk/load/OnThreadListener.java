package com.albeza.bpaybox.apk.load;

import android.os.Handler;
import android.os.Message;

/**
 * @description 开启子线程监听器
 */
public interface OnThreadListener {
	/**
	 * @description 子线程运行时调用的方法
	 * @param handler
	 */
	public void onRun(Handler handler);

	/**
	 * @description 获取消息时调用的方法
	 * @param msg
	 */
	public void onResult(Message msg);
}
