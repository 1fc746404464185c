package standin;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Not an SDK class: the card and the card reader that the reader stand-ins (com.itron.*,
 * com.bbpos.emvswipe.*, com.whty.yifubao.*) share. The card is read from system properties:
 * reader.track2 (PAN=YYMM+service code+discretionary data; PAN and expiry are taken from it),
 * reader.insert=true (the card is inserted and read by chip instead of swiped), reader.ksn,
 * reader.sn (the reader's 32-character serial) and reader.psam (its security module number).
 */
public final class Reader {

	public static String track2() {
		return System.getProperty("reader.track2", "6222021001123456789=30121010000000000");
	}

	public static String pan() {
		return track2().substring(0, track2().indexOf('='));
	}

	/** YYMM */
	public static String expiry() {
		return track2().substring(track2().indexOf('=') + 1, track2().indexOf('=') + 5);
	}

	public static String maskedPan() {
		String pan = pan();
		return pan.substring(0, 6) + pan.substring(6, pan.length() - 4).replaceAll(".", "*") + pan.substring(pan.length() - 4);
	}

	public static boolean inserted() {
		return Boolean.getBoolean("reader.insert");
	}

	public static String ksn() {
		return System.getProperty("reader.ksn", "FFFF9876543210E00001");
	}

	public static String sn() {
		return System.getProperty("reader.sn", "8800000000000001A000000000000001");
	}

	public static String psam() {
		return System.getProperty("reader.psam", "5A48000000000001");
	}

	/** Track 2 equivalent data: '=' as D, padded with F to whole bytes. */
	public static String track2Eq() {
		String t = track2().replace('=', 'D');
		return t.length() % 2 == 0 ? t : t + "F";
	}

	/** A fresh 8-byte random number, as the reader makes one for every read. */
	public static String random() {
		byte[] b = new byte[8];
		new SecureRandom().nextBytes(b);
		return hex(b);
	}

	/** Chip data (field 55) of an inserted card: cryptogram, card sequence number and expiry. */
	public static String field55(String random) {
		return "9F2608" + encrypt(ksn() + random, track2Eq()).substring(0, 16) + "5F340101" + "5F2403" + expiry() + "31";
	}

	/** Triple DES of hex data (padded with F) under a key made from seed, as the reader encrypts. */
	public static String encrypt(String seed, String hexData) {
		try {
			byte[] k = MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
			byte[] key = new byte[24];
			System.arraycopy(k, 0, key, 0, 16);
			System.arraycopy(k, 0, key, 16, 8);
			while (hexData.length() % 16 != 0) {
				hexData += "F";
			}
			Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
			return hex(c.doFinal(bytes(hexData)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String hex(byte[] b) {
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02X", x & 0xFF));
		}
		return s.toString();
	}

	public static byte[] bytes(String hex) {
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}
}
