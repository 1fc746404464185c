package com.google.zxing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stands in for the app's QR scanner screen com.google.zxing.CaptureActivity (built on zxing):
 * the camera is a device that can't be had here, so the scanned text comes in the extra
 * "scan_result", which a test or run supplies. The text goes back as the result "orderNo" to a
 * caller that asked for one; otherwise on to the screen the extra intentK names (wallet: a
 * transfer order, qrc_jsonK; alipay, alipay_pay, wx_pay: the buyer's pay code, qrc_jsonK, with
 * amountK); with no intentK it is shown in the dialog cus. Without scanned text it keeps waiting.
 */
public class CaptureActivity extends Activity {

	public static final String EXTRA_SCAN_RESULT = "scan_result";

	/** The dialog showing a scan, closed by whoever no longer needs it. */
	public static Dialog cus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView hint = new TextView(this);
		hint.setText("将二维码放入框内，即可自动扫描");
		setContentView(hint);
		String text = getIntent().getStringExtra(EXTRA_SCAN_RESULT);
		String intentK = getIntent().getStringExtra("intentK");
		if (text == null) {
			return;
		}
		if (getCallingActivity() != null) {
			setResult(RESULT_OK, new Intent().putExtra("orderNo", text));
		} else if ("wallet".equals(intentK)) {
			startActivity(new Intent().setClassName(this, "com.albeza.bpaybox.transfer.TransferConfirmAct").putExtra("qrc_jsonK", text));
		} else if ("alipay".equals(intentK) || "alipay_pay".equals(intentK) || "wx_pay".equals(intentK)) {
			startActivity(new Intent().setClassName(this, "com.albeza.bpaybox.alipaywx.pay.QRActiveAct").putExtra("qrc_jsonK", text)
					.putExtra("amountK", getIntent().getStringExtra("amountK")));
		} else {
			cus = new AlertDialog.Builder(this).setTitle("扫描结果").setMessage(text)
					.setPositiveButton("确定", (dialog, which) -> finish()).show();
			return;
		}
		finish();
	}
}
