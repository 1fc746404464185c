/*
 * Validates ID card, mobile and bank card numbers with regular expressions and check-digit sums,
 * and masks or normalizes such numbers for display.
 */
package com.albeza.bpaybox.utils;

import com.albeza.bpaybox.device.util.StringChange;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 身份证号、手机号、银行卡号的校验与遮掩
 */
public class CardTools {
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String ID_CHECK_CODES = "10X98765432";
	private static CardTools instance;

	public static synchronized CardTools getInstance() {
		if (instance == null) {
			instance = new CardTools();
		}
		return instance;
	}

	/**
	 * 身份证号不合法时返回 true：18位（末位校验码）或15位数字
	 */
	public boolean checkCard(String idNo) {
		if (idNo == null) {
			return true;
		}
		// Uppercased so that a lowercase x check character is accepted.
		String id = idNo.trim().toUpperCase();
		// Fifteen-digit numbers pass without any check digit.
		if (id.matches("\\d{15}")) {
			return false;
		}
		if (!id.matches("\\d{17}[\\dX]")) {
			return true;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		// The first 17 digits are weighted and summed, and sum % 11 indexes ID_CHECK_CODES; a sum
		// of 189 leaves 2, so the last character must be X.
		return id.charAt(17) != ID_CHECK_CODES.charAt(sum % 11);
	}

	/** 11位、1开头的手机号 */
	public static boolean mobile(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	/** 13到19位数字且通过 Luhn 校验 */
	public static boolean isBankCardNo(String cardNo) {
		if (cardNo == null || !cardNo.matches("\\d{13,19}")) {
			return false;
		}
		int sum = 0;
		// Digits are counted from the right and every second one is doubled, with 9 subtracted
		// when the result passes 9, so 7 becomes 5 and 4 becomes 8.
		for (int i = cardNo.length() - 1, n = 0; i >= 0; i--, n++) {
			int d = cardNo.charAt(i) - '0';
			if (n % 2 == 1) {
				d = d * 2 > 9 ? d * 2 - 9 : d * 2;
			}
			sum += d;
		}
		return sum % 10 == 0;
	}

	public static String hideCardNumWithStar(String cardNo) {
		return StringChange.hideCardNumWithStar(cardNo);
	}

	/** 身份证号只露前4位与后4位 */
	public static String hideIdCard(String idNo) {
		// Returns the input itself when it is null or shorter than 8 characters; an 18-character
		// number shows 4 digits, 10 stars and 4 digits.
		if (idNo == null || idNo.length() < 8) {
			return idNo;
		}
		return idNo.substring(0, 4) + idNo.substring(4, idNo.length() - 4).replaceAll(".", "*") + idNo.substring(idNo.length() - 4);
	}

	public static String replaceBlank(String source) {
        String dest = "";
        if (source!=null) {
            // Removes every whitespace character; null input gives an empty string.
            Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = pattern.matcher(source); 
            dest = m.replaceAll("");
        }
        return dest;
    }

	/** 通讯录号码去掉 +86、横线等，留后11位数字 */
	public static String phoneNumDispose(String phone) {
		// For "+86 123-4567-8901" the digits are 8612345678901, and the last 11 give 12345678901.
		String num = phone.replaceAll("\\D", "");
		return num.length() > 11 ? num.substring(num.length() - 11) : num;
	}
}
