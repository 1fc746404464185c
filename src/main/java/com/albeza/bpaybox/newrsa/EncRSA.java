/*
 * Encrypts a string with the login public key stored in the session and returns Base64 text.
 * getCipher rebuilds the cipher on each call, so it always uses the key currently stored.
 */
package com.albeza.bpaybox.newrsa;

import com.albeza.bpaybox.pub.Session;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 加密：公钥是服务器下发的登录公钥（merPubData 的 loginPubkey，存在会话 env 的 loginPubkeys，
 * X.509 DER 的 Base64），PKCS#1 v1.5 填充，结果为 Base64 文本
 */
public class EncRSA {

	/** 1024 位密钥每段最多 117 字节明文；超长的按 117 字节分段加密，密文依次相接 */
	private static final int BLOCK = 117;

	public static String EncPass(String plain) throws Exception {
		Cipher cipher = getCipher();
		byte[] data = plain.getBytes("UTF-8");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The i == 0 test makes empty input still encrypt one zero-length block; 250 bytes are
		// encrypted as 117, 117 and 16, and the ciphertexts are joined.
		for (int i = 0; i == 0 || i < data.length; i += BLOCK) {
			out.write(cipher.doFinal(data, i, Math.min(BLOCK, data.length - i)));
		}
		return Base64.encode(out.toByteArray());
	}

	/**
	 * 用会话中的登录公钥初始化加密器；还没有取到公钥时抛出异常
	 */
	public static Cipher getCipher() throws Exception {
		byte[] key = android.util.Base64.decode(Session.getSession().getEnv().get("loginPubkeys"), android.util.Base64.DEFAULT);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key)));
		return cipher;
	}
}
