/*
 * init only tries to build the login-key cipher and reports whether that worked; both arguments
 * are ignored, and failures are logged instead of thrown.
 */
package com.albeza.bpaybox.rsa;

import com.albeza.bpaybox.newrsa.EncRSA;
import com.albeza.bpaybox.utils.MyLogger;

/**
 * 加密管理：加密前的初始化，加密本身由 EncRSA 完成
 */
public class EncryptMgr {

	/**
	 * 检查服务器下发的登录公钥能否用来加密
	 * 
	 * @param isPublicKey 用公钥加密（目前只有登录公钥）
	 * @param keyIndex 密钥序号，0 为登录公钥
	 * @return 公钥可用时为 true
	 */
	public static boolean init(boolean isPublicKey, int keyIndex) {
		try {
			EncRSA.getCipher();
			return true;
		} catch (Exception e) {
			MyLogger.aLog().e("加密初始化失败：" + e);
			return false;
		}
	}
}
