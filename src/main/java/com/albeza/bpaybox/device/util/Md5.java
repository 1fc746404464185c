/*
 * Hashes the UTF-8 bytes of str with MD5 and formats the digest through
 * StringChange.bytesToHexString.
 */
package com.albeza.bpaybox.device.util;

import java.security.MessageDigest;

/**
 * MD5 摘要，32位十六进制（大写，同 StringChange.bytesToHexString）
 */
public class Md5 {

	public static String encode(String str) {
		try {
			return StringChange.bytesToHexString(MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8")));
		} catch (Exception e) {
			// Checked exceptions from the algorithm lookup or the encoding become an unchecked
			// IllegalStateException, so callers need no try block.
			throw new IllegalStateException(e);
		}
	}
}
