/*
 * Keeps one process-wide stack of live activities behind a lazily created instance. Every method
 * is synchronized on that instance, so pushes, removals and bulk finishing never interleave.
 * Activities push themselves when created and call popActivity when destroyed. The bulk methods
 * finish whatever they remove.
 */
package com.albeza.bpaybox.activity.mgr;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * 界面栈管理：界面在 onCreate 时入栈、onDestroy 时出栈
 */
public class ActMgrs {

	private static ActMgrs actMgrs;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static synchronized ActMgrs getActManager() {
		if (actMgrs == null) {
			actMgrs = new ActMgrs();
		}
		return actMgrs;
	}

	/** 入栈 */
	public synchronized void pushActivity(Activity activity) {
		activityStack.push(activity);
	}

	/** 出栈：在 onDestroy 中调用，移除已销毁的界面（它不一定在栈顶） */
	public synchronized void popActivity() {
		// Scans the whole stack rather than only the top and drops every entry whose isDestroyed()
		// is already true.
		Iterator<Activity> it = activityStack.iterator();
		while (it.hasNext()) {
			if (it.next().isDestroyed()) {
				it.remove();
			}
		}
	}

	/** 关闭所有界面并清空栈 */
	public synchronized void popAllActivity() {
		while (!activityStack.isEmpty()) {
			// Each activity is popped and then finished, so the loop ends with an empty stack.
			activityStack.pop().finish();
		}
	}

	/** 关闭除 cls 类以外的所有界面（如回到主页） */
	public synchronized void popAllActivityExceptOne(Class<?> cls) {
		Iterator<Activity> it = activityStack.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			// The match is on the exact class, so a subclass of cls is not equal and gets finished
			// too.
			if (!activity.getClass().equals(cls)) {
				it.remove();
				activity.finish();
			}
		}
	}
}
