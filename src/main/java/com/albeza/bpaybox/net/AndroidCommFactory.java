/*
 * Hands out a new ConnCommMachine on every call; commType and app do not change the result.
 */
package com.albeza.bpaybox.net;

import com.albeza.bpaybox.catchexception.BaseApplication;

/**
 * 通讯机工厂
 */
public class AndroidCommFactory {

	/**
	 * @param commType NetworkConstant.COMM_TYPE_HTTP 或 COMM_TYPE_HTTPS；两者用同一种通讯机，协议由地址决定
	 */
	public ConnCommMachine CreateNewCommMachine(int commType, BaseApplication app) {
		return new ConnCommMachine();
	}
}
