/*
 * Passes hex-string to byte-array conversion unchanged to StringChange.hexStringToBytes.
 */
package com.albeza.bpaybox.device.util;

/**
 * 十六进制字符串转字节，由 StringChange.hexStringToBytes 完成
 */
public class HexAscByteUtil {

	public static byte[] hexStr2ByteArr(String hex) {
		return StringChange.hexStringToBytes(hex);
	}
}
