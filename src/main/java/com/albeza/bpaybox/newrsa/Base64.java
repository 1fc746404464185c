/*
 * Packs each three input bytes into a 24-bit int and emits four 6-bit indexes into Shared.chars.
 */
package com.albeza.bpaybox.newrsa;

import java.nio.charset.Charset;

/**
 * Base64 编码（字母表与填充符见 Shared）
 */
public class Base64 {

	/**
	 * 对字符串的 UTF-8 字节做 Base64 编码
	 */
	public static String encode(String data) {
		return encode(data.getBytes(Charset.forName("UTF-8")));
	}

	/**
	 * 每 3 个字节编成 4 个字符，不足 3 个字节的末组用 Shared.pad 补齐
	 */
	public static String encode(byte[] data) {
		StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
		for (int i = 0; i < data.length; i += 3) {
			int n = (data[i] & 0xff) << 16;
			if (i + 1 < data.length) n |= (data[i + 1] & 0xff) << 8;
			if (i + 2 < data.length) n |= data[i + 2] & 0xff;
			sb.append(Shared.chars.charAt(n >> 18 & 63));
			sb.append(Shared.chars.charAt(n >> 12 & 63));
			// A last group of one byte ends in two pad characters and a group of two bytes in one;
			// for example 4 bytes give 8 characters.
			sb.append(i + 1 < data.length ? Shared.chars.charAt(n >> 6 & 63) : Shared.pad);
			sb.append(i + 2 < data.length ? Shared.chars.charAt(n & 63) : Shared.pad);
		}
		return sb.toString();
	}
}
