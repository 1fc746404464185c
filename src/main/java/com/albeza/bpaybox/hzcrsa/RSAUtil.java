/*
 * Decrypts one RSA block: decrypt Base64-decodes a PKCS#8 private key and a PKCS#1 v1.5
 * ciphertext, then returns the recovered bytes read as a UTF-8 string; the key to use is passed in
 * by the caller.
 */
package com.albeza.bpaybox.hzcrsa;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 解密：合作方 App 用本项目的公钥（docs/partner-public-key.pem）加密 uid、pwd 后传给 WelcomAct，
 * 这里用对应的私钥解密
 */
public class RSAUtil {

	/** 私钥（PKCS#8 DER 的 Base64） */
	public static final String hzc_privateKey = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgJORhGVXLJX46iLvbGyGQ8lGCjcT52RpI4cofm81QPArKFvYyokR9DlVBpVbI8+vrZFh9Y1DEwKjsziPALT83FpqJP1smm3oU4AjHfyg+cJ2VAlbRxgVhiNWQaM+T4EA6w0moOmSpnNvFc93MfrsVz2Et4crWaeRm9zktqdAjoEFAQCss8iFxKUUFOMiBZ0agWo0r+ELWdtnjtrvyNp3uGx9gwakK4wBkHVtISZQ1LcHvr2HDtkS+kO2yxakQ/qJDjLJdOz9U9J/tFbAvEXNDZ5SaVPDLK8fXz4gF3nRDrICJeWSyBrnBFED/6/02MpdaNQAmMkH1rEVWDgEkFiCbeBS7GYW/vuQmrR3d+JAKXLTZKUHO7DuZ/0ekK0NavfrTAakK8jX6m6l1LZT881SLSzfNQQd4A+YVYtK1A70gchyYob2eJLs5KiPAFAaapKF55HLFQDeSUblcj5nSWf0PLKXROQqtj9dsMV3CTiwqbfDmdLtniXGpx/qDZjgJsEPhYe+Yi/yS/gzqad0wdAeUF6FzoMCiO1Ja5byVq7Hh/mqPUZ0mHa8o2GmuSFQ+DcBSckl+P7XlxFKe4xtygoPyJNnsAsd0+emIN2uFwKGrT+qPYnFYKMMlY4F+OLLFJ0JuXNQyASfJha71fpwG5OuoUX7GsVCrtt/ii+cAwysgj1yjVglCWE7HpkN7XGaXO+kczznVyUBfosXtPIxMbToqo0TunP97IJiu1OUal2DjzSuvCmdl2qE7mi5wxWEUvxENY5EXZ8o4pMnJDyyJ8iPHC/2yu+ssldf7w0bt==";

	/**
	 * @param key 私钥（PKCS#8 DER 的 Base64）
	 * @param data 密文（PKCS#1 v1.5 填充的 Base64）
	 * @return 明文
	 */
	public static String decrypt(String key, String data) throws Exception {
		// ECB here means a single block, so ciphertext longer than the key's modulus makes doFinal
		// throw instead of being split into pieces.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		// Android's DEFAULT Base64 flags are used; a malformed string or key raises
		// IllegalArgumentException or InvalidKeySpecException, which leaves through throws
		// Exception.
		cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT))));
		// A padding check that fails raises BadPaddingException and no text is returned; the
		// sender must have encoded the plaintext as UTF-8.
		return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
	}
}
