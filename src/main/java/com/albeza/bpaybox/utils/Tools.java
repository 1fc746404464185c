/*
 * Stateless static helpers: random digit strings, a password format rule, null-safe empty and trim
 * checks, and a byte-array pattern search.
 */
package com.albeza.bpaybox.utils;

import java.security.SecureRandom;

/**
 * 随机数、密码规则与 XML 解析用的小工具
 */
public class Tools {

	/** n 位随机数字 */
	public static String createRandom(int n) {
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			// Each pass appends one digit from 0 to 9, so n <= 0 returns an empty string.
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	/** 6到20位密码，需包含数字和字母 */
	public static boolean isTruePwd(String pwd) {
		// Both lookaheads scan the whole string, so one digit and one letter may sit anywhere in
		// it; \S rejects any whitespace.
		return pwd != null && pwd.matches("(?=.*\\d)(?=.*[a-zA-Z])\\S{6,20}");
	}

	public static boolean isStrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** null 为 ""，其余去掉首尾空白 */
	public static String ruleStr(String str) {
		return str == null ? "" : str.trim();
	}

	/** pat 在 src 的 [start, start+len) 内首次出现的位置，没有为 -1 */
	public static int ArrayIndex(byte[] src, int start, int len, byte[] pat) {
		// This is the last start index where the pattern still fits. For example, start 2, len 10,
		// src length 8 and pattern length 3 give min(12, 8) - 3 = 5. An empty pattern matches at
		// start.
		int last = Math.min(start + len, src.length) - pat.length;
		for (int i = start; i <= last; i++) {
			int j = 0;
			while (j < pat.length && src[i + j] == pat[j]) {
				j++;
			}
			if (j == pat.length) {
				return i;
			}
		}
		return -1;
	}
}
