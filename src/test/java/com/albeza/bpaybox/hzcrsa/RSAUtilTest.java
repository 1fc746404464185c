/*
 * Encrypts a number with the partner public key using RSA with PKCS#1 v1.5 padding and Base64,
 * then checks that RSAUtil.decrypt with its built-in private key gets the number back, so the two
 * keys must be a pair.
 */
package com.albeza.bpaybox.hzcrsa;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.junit.Test;

public class RSAUtilTest {

	@Test
	public void decryptsWhatPartnersEncryptWithPublishedKey() throws Exception {
		// The path is relative, so the test must run from the project root; armor lines and all
		// whitespace are removed, leaving the Base64 body of the X.509 key.
		String pem = new String(Files.readAllBytes(Paths.get("docs/partner-public-key.pem")), "US-ASCII")
				.replaceAll("-----[A-Z ]+-----|\\s", "");
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
				.generatePublic(new X509EncodedKeySpec(java.util.Base64.getDecoder().decode(pem))));
		String uid = java.util.Base64.getEncoder().encodeToString(cipher.doFinal("13800138000".getBytes("UTF-8")));
		assertEquals("13800138000", RSAUtil.decrypt(RSAUtil.hzc_privateKey, uid));
	}
}
