/*
 * Starts activities for callers. One overload finds the target by its fully qualified class name
 * inside the caller's own package. The other targets a class and passes one Serializable extra
 * under the given key.
 */
package com.albeza.bpaybox.act.manage;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * 启动界面
 */
public class Act {

	/** 按完整类名启动界面 */
	public static void lauchIntent(Context context, String className) {
		context.startActivity(new Intent().setClassName(context, className));
	}

	/** 启动界面并带上一个参数 */
	public static void lauchIntent(Context context, Class<?> cls, String key, Serializable value) {
		context.startActivity(new Intent(context, cls).putExtra(key, value));
	}
}
