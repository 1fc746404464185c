package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stands in for the UnionPay payment plug-in's pay screen com.unionpay.uppay.PayActivity: the
 * billing service can't be reached here, so it finishes at once with pay_result "cancel" ("fail"
 * without an order tn), unless a test has set the next answer with setNextResult.
 */
public class PayActivity extends Activity {

	private static String next = "cancel";

	/** For tests only: the pay_result of the next payment ("success", "fail" or "cancel"). */
	public static void setNextResult(String payResult) {
		next = payResult;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String result = TextUtils.isEmpty(getIntent().getStringExtra("tn")) ? "fail" : next;
		next = "cancel";
		setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
		finish();
	}
}
