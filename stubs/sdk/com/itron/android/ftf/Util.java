package com.itron.android.ftf;

import standin.Reader;

/** Stands in for the Itron reader SDK's conversion helpers com.itron.android.ftf.Util. */
public class Util {

	public static String BinToHex(byte[] data, int offset, int length) {
		byte[] part = new byte[length];
		System.arraycopy(data, offset, part, 0, length);
		return Reader.hex(part);
	}

	public static byte[] hexStringToByteArray(String hex) {
		return Reader.bytes(hex);
	}

	/** "00100100" gives 0x24. */
	public static int binaryStr2Byte(String bits) {
		return Integer.parseInt(bits, 2);
	}

	/** Two upper-case hex digits. */
	public static String toHex(int value) {
		return String.format("%02X", value & 0xFF);
	}
}
