/*
 * Extends utils.MoneyTools so callers reach both sets of helpers through one class. The sums go
 * through BigDecimal so adding or subtracting decimal amounts picks up no binary rounding noise.
 */
package com.albeza.bpaybox.wallet.util;

import android.content.Context;

import com.albeza.bpaybox.utils.ToastShow;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 钱包金额工具：余额的精确加减与金额校验；元分互换等由 utils.MoneyTools 承担
 */
public class MoneyTools extends com.albeza.bpaybox.utils.MoneyTools {

	/** 金额四舍五入到两位小数，空或不是数字时为 0 */
	public static double string2BigDecimal(String amount) {
		try {
			// Null, blank or non-numeric input lands in the catch and gives 0; " 12.345 " rounds
			// half-up to 12.35.
			return new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP).doubleValue();
		} catch (Exception e) {
			return 0;
		}
	}

	public static double sub(double a, double b) {
		// valueOf goes through the double's decimal string, so 0.3 - 0.1 gives 0.2 rather than
		// 0.19999999999999998.
		return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
	}

	public static double add(double a, double b) {
		return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
	}

	/** 数字，至多两位小数 */
	public static boolean isAmount(String amount) {
		// Signs and a leading or trailing dot are rejected: 5, 5.0 and 5.25 pass, while .5 and 5.
		// do not.
		return amount != null && amount.matches("\\d+(\\.\\d{1,2})?");
	}

	/** 金额须大于0，否则提示 */
	public static boolean isAmountDY0(Context context, String amount) {
		// Negative, zero and unparsable amounts all end in the toast.
		if (string2BigDecimal(amount) > 0) {
			return true;
		}
		ToastShow.showToast(context, "请输入大于0的金额");
		return false;
	}
}
