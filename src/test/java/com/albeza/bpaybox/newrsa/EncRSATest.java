/*
 * Checks EncRSA.EncPass against a freshly made 1024-bit RSA key placed in the session as
 * loginPubkeys, and checks the package's Base64 encoder against the JDK's.
 */
package com.albeza.bpaybox.newrsa;

import static org.junit.Assert.*;

import com.albeza.bpaybox.pub.Session;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Random;

import javax.crypto.Cipher;

import org.junit.Test;

public class EncRSATest {

	@Test
	public void encPassEncryptsWithSessionKeyIn117ByteBlocks() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		KeyPair pair = gen.generateKeyPair();
		Session.getSession().getEnv().set("loginPubkeys", java.util.Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
		String plain = "posName=深圳彩田便利店&amount=100.00&cardNo=6222020200001234567&longitude=114.057868&latitude=22.543099&sign=0123456789abcdef";
		byte[] enc = java.util.Base64.getDecoder().decode(EncRSA.EncPass(plain));
		// A 1024-bit key gives 128-byte blocks, and PKCS#1 v1.5 padding leaves 117 data bytes per
		// block; the text is 132 UTF-8 bytes, so it needs two blocks, 256 bytes in all.
		assertEquals(2 * 128, enc.length);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Each 128-byte block is decrypted on its own and the pieces are joined, the reverse of
		// the split.
		for (int i = 0; i < enc.length; i += 128) {
			out.write(cipher.doFinal(enc, i, 128));
		}
		assertEquals(plain, out.toString("UTF-8"));

		Session.getSession().getEnv().remove("loginPubkeys");
		// With the key removed EncPass must throw; any Exception counts as a pass.
		try {
			EncRSA.EncPass("888888");
			fail("no key fetched yet");
		} catch (Exception expected) {
		}
	}

	@Test
	public void base64MatchesJdk() {
		Random random = new Random(7);
		// Lengths 0 to 6 cover every Base64 remainder, with zero, one and two padding characters;
		// the seeded Random gives the same bytes on every run.
		for (int len = 0; len < 7; len++) {
			byte[] data = new byte[len];
			random.nextBytes(data);
			assertEquals(java.util.Base64.getEncoder().encodeToString(data), Base64.encode(data));
		}
		// The String overload is checked on mixed text: nine UTF-8 bytes become twelve Base64
		// characters with no padding.
		assertEquals("5b2p55SwYT0x", Base64.encode("彩田a=1"));
	}
}
