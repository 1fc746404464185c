/*
 * Shows a QR code built from the transfer id passed in the launching intent, along with the
 * amount, the balance type and whether the scanned user pays or receives. Tapping the finish
 * button sends a GET to bag/cancelTransferOrder.do carrying the order number, settle days, payer
 * or payee, amount and an MD5 hmac. The callback parses the reply with Datagram and opens
 * TransferResultAct, either with the trade details read from the reply or with a message that the
 * QR code has expired. In onCreate, bindWidget must run before setWidget, which writes into the
 * views, and initData must run before creatQRImage, which encodes strTransferId.
 */
package com.albeza.bpaybox.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.albeza.bpaybox.common.values.NetworkConstant;
import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.net.MyNetwork;
import com.albeza.bpaybox.utils.StringUtil;
import com.albeza.bpaybox.wallet.WalletBaseAct;
import com.albeza.bpaybox.wallet.util.Md5;
import com.albeza.bpaybox.wallet.util.QRUtil;
import com.albeza.bpaybox.xml.parse.Datagram;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TransferQRShowAct extends WalletBaseAct implements View.OnClickListener {
	private TextView mTxtAmountType;
	private TextView mTxtTransferType;
	private TextView mTxtAmount;
	private Button mBtnFinish;

	/**
	 * strMobileNo and strPayee start as empty strings, and initData fills only one of them
	 * depending on isPay, so the other adds nothing to the hmac concatenation.
	 */
	String strMobileNo = "";
	String strPayee = "";
	String strSettleDays = null;
	String strAmount = null;
	String strTransferId = null;
	String strRealName = null;
	String requestUrl = null;
	boolean isPay;
	/**
	 * Set true only by the finish button; callback ignores every response while it is false.
	 */
	boolean isGo;
	ImageView mIVQRShowView;// 二维码显示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transfer_qr_show_act_new);
		onViewLeftAndRight(this, "二维码", false);
		bindWidget();
		initData();
		setWidget();
		initListener();
		// Runs last because it needs strTransferId from initData and mIVQRShowView from
		// bindWidget.
		creatQRImage();
	}

	/** 生成二维码 */
	private void creatQRImage() {
		QRUtil.createQRImage(strTransferId, mIVQRShowView);
	}

	@Override
	public void bindWidget() {
		// 二维码显示
		mIVQRShowView = (ImageView) findViewById(R.id.iv_qr_image_show);
		mTxtAmountType = (TextView) findViewById(R.id.tv_amount_type);
		mTxtTransferType = (TextView) findViewById(R.id.tv_transfer_type);
		mTxtAmount = (TextView) findViewById(R.id.tv_transfer_amount);
		mBtnFinish = (Button) findViewById(R.id.qrc_btn_finish);

	}

	@Override
	public void initData() {
		Intent mIntent = getIntent();
		isPay = mIntent.getBooleanExtra("isPay", false);
		if (isPay) {
			strMobileNo = mIntent.getStringExtra("mobileNo");
		} else {
			strPayee = mIntent.getStringExtra("payee");
		}
		strSettleDays = mIntent.getStringExtra("settleDays");
		strAmount = mIntent.getStringExtra("amount");
		strRealName = mIntent.getStringExtra("accountName");
		strTransferId = mIntent.getStringExtra("transferId");

	}

	@Override
	public void setWidget() {
		mBtnFinish.setOnClickListener(this);
		// Only settleDays "1" shows the history balance; any other value, including null, shows
		// today's balance.
		mTxtAmountType.setText("1".equals(strSettleDays) ? "历史余额" : "今天余额");
		mTxtTransferType.setText(isPay ? "我要付款" : "我要收款");
		mTxtAmount.setText(strAmount);
	}

	@Override
	public void initListener() {
	}
	/**完成*/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qrc_btn_finish:
			isGo = true;
			reqTransferHttp();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void reqTransferHttp() {
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();

		// The hmac is MD5 of mobileNo + payee + transferId + amount + a fixed key, joined in that
		// order, so reordering the fields changes the signature; a null field is joined as the
		// text "null".
		String newHmac = Md5.md5Str(strMobileNo + strPayee + strTransferId
				+ strAmount + "MD5_KEY_PLACEHOLDER");
		qparams.add(new BasicNameValuePair("orderNo", strTransferId)); // 转账记录id
		qparams.add(new BasicNameValuePair("settleDays", strSettleDays));// 0今天余额 1历史余额

		// The side that is not the scanned user is sent as an empty string, so both the payer and
		// payee keys are always present in the request.
		if (isPay) { //被扫码用户为付款方
			qparams.add(new BasicNameValuePair("payer", strMobileNo));
			qparams.add(new BasicNameValuePair("payee", ""));
		} else { //被扫码用户为收款方
			qparams.add(new BasicNameValuePair("payer", ""));
			qparams.add(new BasicNameValuePair("payee", strPayee));
		}
		qparams.add(new BasicNameValuePair("amount", strAmount)); // 转账金额
		qparams.add(new BasicNameValuePair("hmac", newHmac));
		// The two branches differ only in the fourth argument passed to sendRequest.
		if (isGo) {
			sendRequest(qparams, this, this, NetworkConstant.HTTP_SVR
					+ "bag/cancelTransferOrder.do", 2, "转账结果确认中...",
					MyNetwork.GET);
		} else {
			sendRequest(qparams, this, this, NetworkConstant.HTTP_SVR
					+ "bag/cancelTransferOrder.do", 0, "转账结果确认中...",
					MyNetwork.GET);
		}
	}

	/**
	 * Removes every whitespace character and returns "" for null; for example " 12 3\n" becomes
	 * "123". The "\\s*" alternative also matches empty spans, which replaceAll replaces with
	 * nothing.
	 */
	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	@Override
	public void callbackByte(Integer statValue, String url, byte[] bytes) {
	}
	@Override
	public void callbackBigFile(Integer statValue, String url) {

	}

	@Override
	public void callback(Integer statValue, String url, String responce) {
		// Only replies from cancelTransferOrder.do are handled: statValue -1 shows a retry dialog,
		// and 0 parses the body.
		if (isGo) {
			if (statValue == -1
					&& url.equals(NetworkConstant.HTTP_SVR
							+ "bag/cancelTransferOrder.do")) {
				DialogUtils.getDialog(this, "网络不给力，请重试");
		} else if (statValue == 0
					&& url.equals(NetworkConstant.HTTP_SVR
							+ "bag/cancelTransferOrder.do")) {
			Datagram out = new Datagram(responce);
			String sfFlag = out.getNOBody("success");
			String errMsg = out.getNOBody("msg");

			// A result screen with success details opens only when the flag is "true" and msg
			// contains the "already succeeded" text; every other reply leads to the expired-QR
			// failure screen.
			if (sfFlag.equals("true")) {
				if (errMsg.contains("此笔交易已经成功")) {
					Intent intent = new Intent(this, TransferResultAct.class);
					// If TransferResultAct is already in the back stack, the activities above it
					// are cleared instead of a second copy being stacked.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("success", true);
					intent.putExtra("result", "交易成功");
					intent.putExtra("payName", StringUtil.getNodeText(
							responce, "mobileName"));
					intent.putExtra("payNum", StringUtil.getNodeText(responce,
							"mobileNo"));
					intent.putExtra("payAppName", StringUtil.getNodeText(
							responce, "payerAppName"));
					intent.putExtra("getName", StringUtil.getNodeText(responce,
							"payeeName"));
					intent.putExtra("getNum", StringUtil.getNodeText(responce,
							"payee"));
					intent.putExtra("getAppName", StringUtil.getNodeText(
							responce, "payeeAppName"));
					intent.putExtra("orderNo", StringUtil.getNodeText(responce,
							"orderNo"));
					intent.putExtra("amount", StringUtil.getNodeText(responce,
							"amount"));
					// settleDays comes from this screen's own intent data, not from the server
					// reply.
					intent.putExtra("settleDays", strSettleDays);
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, TransferResultAct.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("success", false);
					intent.putExtra("result", "交易失败了\n二维码已失效\n请重新生成");
					startActivity(intent);
				}
			} else {
				Intent intent = new Intent(this, TransferResultAct.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("success", false);
				intent.putExtra("result", "交易失败了\n二维码已失效\n请重新生成");
				startActivity(intent);
			}
		}
	}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
