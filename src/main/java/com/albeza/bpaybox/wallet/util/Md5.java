/*
 * A static pass-through to the device utility's encode that adds no processing.
 */
package com.albeza.bpaybox.wallet.util;

/**
 * 钱包用的 MD5，与 device.util.Md5.encode 同一摘要
 */
public class Md5 {

	public static String md5Str(String str) {
		return com.albeza.bpaybox.device.util.Md5.encode(str);
	}
}
