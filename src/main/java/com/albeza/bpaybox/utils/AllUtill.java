/*
 * Decides per-channel behaviour by testing an app name against fixed channel lists. It also picks
 * the pos_type codes sent with requests from the app_name and app_name_type resources, names
 * registration photos, and computes the amount credited after fees. Fee values arrive as strings
 * and go through MoneyTools.string2Double, so blank or non-numeric ones count as 0.
 */
package com.albeza.bpaybox.utils;

import android.content.Context;

import com.albeza.bpaybox.entity.PosMerchantFee;
import com.albeza.bpaybox.home.cjs.R;

import java.util.Arrays;
import java.util.List;

/**
 * 按渠道(app_name)区分的功能，以及到账金额的计算
 */
public class AllUtill {
	// 用 MainHomeActHTB 做主页的渠道
	private static final List<String> HTB = Arrays.asList(Constants.DIVI_APP_HTB, Constants.DIVI_APP_CJSHTB, Constants.DIVI_APP_CJSHTBIII);
	// 可选音频或蓝牙刷卡器的渠道
	private static final List<String> MORE_DEVICE = Arrays.asList(Constants.DIVI_APP_CJSQYB, Constants.DIVI_APP_CJSJYB, Constants.DIVI_APP_CJSZSZF,
			Constants.DIVI_APP_CJSHKZF, Constants.DIVI_APP_CJSXSZF, Constants.DIVI_APP_CJSAYZF, Constants.DIVI_APP_CJSPFB);
	// 用第二代(I21)音频刷卡器的渠道
	private static final List<String> I21 = Arrays.asList(Constants.DIVI_APP_CJSAYZF, Constants.DIVI_APP_CJSPFB, Constants.DIVI_APP_CJSYBZF, Constants.DIVI_APP_CJSMDKF);
	// 只用 M188 蓝牙刷卡器的渠道
	private static final List<String> M188 = Arrays.asList(Constants.DIVI_APP_HTB, Constants.DIVI_APP_CJSHTB);
	// M188 钱包渠道
	private static final List<String> M188_WALLET = Arrays.asList(Constants.DIVI_APP_CJSHTBIII, Constants.DIVI_APP_CJSJFT);

	public static boolean checkIsHTB(String appName) {
		return HTB.contains(appName);
	}

	public static boolean checkIsMoreDevice(String appName) {
		return MORE_DEVICE.contains(appName);
	}

	public static boolean isI21Device(String appName) {
		return I21.contains(appName);
	}

	public static boolean isM188Device(String appName) {
		return M188.contains(appName);
	}

	public static boolean isM188DeviceWallet(String appName) {
		return M188_WALLET.contains(appName);
	}

	/** 注册等请求的 pos_type：创精生 5（M188 为 7，htbIII 为 6），其他 3 */
	public static String getPosType(Context context) {
		String appName = context.getResources().getString(R.string.app_name);
		// Checked first, so a non-cjs build gets 3 even for an M188 name. DIVI_APP_HTB is in the
		// M188 list, so a cjs build with it gets 7.
		if (!"cjs".equals(context.getResources().getString(R.string.app_name_type))) {
			return "3";
		} else if (isM188Device(appName)) {
			return "7";
		} else if (Constants.DIVI_APP_CJSHTBIII.equals(appName)) {
			return "6";
		}
		return "5";
	}

	/** 刷卡鉴权的 posType：创精生 5，其他 3 */
	public static String authPosType(Context context) {
		return "cjs".equals(context.getResources().getString(R.string.app_name_type)) ? "5" : "3";
	}

	/** 注册照片的文件名：a1~a4，有信用卡时 a8、a9，最后一张 a7 */
	public static String getImgName(int size, int i) {
		// With size 7: i from 0 to 3 gives a1 to a4, i 4 and 5 give a8 and a9, and i 6 gives a7.
		if (i == size - 1) {
			return "a7";
		}
		return "a" + (i < 4 ? i + 1 : i + 4);
	}

	/** 刷卡到账金额：扣除按费率计、不超过单笔封顶与单笔最大手续费的手续费 */
	public static double getAmount(double amount, PosMerchantFee fee) {
		double charge = amount * MoneyTools.string2Double(fee.getFeeRate()) / 100;
		for (String max : new String[] { fee.getFeeCapAmount(), fee.getFeeMaxAmount() }) {
			// A limit of 0 or a blank value imposes no cap. For example, 10000 at rate 0.6 gives a
			// charge of 60, which a cap of 20 lowers to 20, returning 9980.
			if (MoneyTools.string2Double(max) > 0) {
				charge = Math.min(charge, MoneyTools.string2Double(max));
			}
		}
		return amount - charge;
	}

	/** 快捷支付到账金额：扣除按快捷支付费率计的手续费 */
	public static double getFastPayAmount(double amount, PosMerchantFee fee) {
		// No cap applies here; 1000 at a fee of 0.5 returns 995.
		return amount - amount * MoneyTools.string2Double(fee.getFastPayFee()) / 100;
	}
}
