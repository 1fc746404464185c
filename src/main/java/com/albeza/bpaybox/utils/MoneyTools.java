/*
 * Converts between yuan and fen with BigDecimal and adds or subtracts amount strings exactly.
 * Every method except string2Double throws on null or non-numeric input.
 */
package com.albeza.bpaybox.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额工具：元与分互换，金额字符串的加减
 */
public class MoneyTools {

	/** 元转分，如 "12.5" 得 "1250" */
	public static String changeY2F(String yuan) {
		// Rounds half up, so "12.345" gives "1235".
		return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString();
	}

	/** 分转元，两位小数，如 "1250" 得 "12.50" */
	public static String changeF2Y(String fen) {
		// "5" gives "0.05".
		return new BigDecimal(fen.trim()).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** 金额转 double，空或不是数字时为 0 */
	public static double string2Double(String amount) {
		try {
			return Double.parseDouble(amount);
		} catch (Exception e) {
			return 0;
		}
	}

	/** a + b */
	public static String addStr(String a, String b) {
		// The scale follows the operands, so "1.5" plus "2.25" gives "3.75".
		return new BigDecimal(a.trim()).add(new BigDecimal(b.trim())).toPlainString();
	}

	/** a - b */
	public static String reduceStr(String a, String b) {
		return new BigDecimal(a.trim()).subtract(new BigDecimal(b.trim())).toPlainString();
	}
}
