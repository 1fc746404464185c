/*
 * Runs a listener's onRun on a new background thread and hands it a Handler. Messages it posts
 * there come back to the listener's onResult on the thread that created this service, which must
 * have a Looper.
 */
package com.albeza.bpaybox.apk.load;

import android.os.Handler;
import android.os.Message;

/**
 * @description 开启子线程
 */
public final class ThreadService {
	/** 线程 */
	private Thread thread;
	/** 消息监听器 */
	private OnThreadListener onThreadListener;
	/** 子线程消息句柄 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The listener is read at delivery time, so replacing it redirects later messages and
			// a null listener drops them.
			if (onThreadListener != null)
				onThreadListener.onResult(msg);
		}
	};
	/** 标签 */
	private Object tag;

	/**
	 * @description 开启线程
	 */
	public void start() {
		// Each call starts a fresh thread; isAlive reports only the latest one.
		thread = new Thread() {
			@Override
			public void run() {
				if (onThreadListener != null)
					onThreadListener.onRun(mHandler);
			}
		};
		thread.start();
	}

	/**
	 * @description 判断线程是否存活
	 * @return 线程是否存活
	 */
	public boolean isAlive() {
		return thread != null ? thread.isAlive() : false;
	}

	/**
	 * @description 设置线程监听
	 * @param onThreadListener
	 */
	public void setOnThreadListener(OnThreadListener onThreadListener) {
		this.onThreadListener = onThreadListener;
	}

	/**
	 * @description 获取线程标签
	 * @return 标签
	 */
	public Object getTag() {
		return tag;
	}

	/**
	 * @description 设置线程标签
	 * @param tag
	 */
	public void setTag(Object tag) {
		this.tag = tag;
	}
}
