package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/**
 * Stands in for the UnionPay payment plug-in's com.unionpay.UPPayAssistEx: it opens the pay
 * screen (the stand-in com.unionpay.uppay.PayActivity) for the order tn, for a result that comes
 * to the calling activity's onActivityResult with the extra "pay_result".
 */
public class UPPayAssistEx {

	public static final int REQUEST_PAY = 10;

	/** 0 when the pay screen was opened. */
	public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider, String tn, String mode) {
		activity.startActivityForResult(new Intent(activity, payActivity).putExtra("tn", tn).putExtra("mode", mode), REQUEST_PAY);
		return 0;
	}
}
