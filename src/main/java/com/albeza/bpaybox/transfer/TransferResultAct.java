/*
 * Shows the outcome of a transfer described by the launching intent: the result text and, only
 * when the success flag is true, a panel with the order number, payer and payee names, numbers,
 * app types, balance type and amount. The confirm button returns to WalletMainAct after setting
 * its static isWait flag. It also builds a GET to bag/transfer.do signed with an MD5 hmac. On a
 * successful reply to that request, callback recomputes the local balance with getNewBalance,
 * saves it as "balance1" with two decimals, and returns to WalletMainAct. onCreate calls initData
 * before bindWidget because bindWidget reads isSuccess.
 */
package com.albeza.bpaybox.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.albeza.bpaybox.common.values.NetworkConstant;
import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.net.MyNetwork;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.albeza.bpaybox.utils.ToastShow;
import com.albeza.bpaybox.wallet.WalletBaseAct;
import com.albeza.bpaybox.wallet.WalletMainAct;
import com.albeza.bpaybox.wallet.util.Md5;
import com.albeza.bpaybox.wallet.util.MoneyTools;
import com.albeza.bpaybox.xml.parse.Datagram;

import com.albeza.bpaybox.json.parse.Group;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TransferResultAct extends WalletBaseAct implements View.OnClickListener {
	private LinearLayout mLayShowResult;
	private TextView mTxtTransferId;
	private TextView mTxtPayName;
	private TextView mTxtPayNum;
	private TextView mTxtPayAppName;
	private TextView mTxtGetName;
	private TextView mTxtGetNum;
	private TextView mTxtGetAppName;
	private TextView mTxtTransferType;
	private TextView mTxtAmount;
	String name;
	boolean isEnough;
	private ImageView mGoHome;
	private TextView mTxtTransferResult;
	private Button mBtnConfirm;

	String strError = null;

	String strLoginKey;
	String strPayNum;
	String strGetNum;
	String strOrderId;
	String strAmount;
	String strTransferType;

	String strMobileNo = null;
	/** 交易成功或失败的结果 */
	String result;
	String strSettleDays;
	String strRealName;
	String strBalancet1;
	String strBalance;
	/** 收款人名字 */
	String strGetName;
	/** 付款人名字 */
	String strPayName;
	/** 付款人手机号的App类型 */
	String strPayAppName;
	/** 收款人手机号的App类型 */
	String strGetAppName;
	/**
	 * Starts at 0.00 and changes only in getNewBalance, which leaves it untouched when settleDays
	 * is neither "0" nor "1" or when a payment exceeds the balance.
	 */
	double dbBalance = 0.00;
	boolean isSuccess;
	String price;
	boolean isPay;
	boolean isReally = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transfer_result_act);
		onViewLeftAndRight(this, "转账结果", false);
		initData();
		bindWidget();
		setWidget();

	}

	/**
	 * Checks whether the amount fits the balance chosen by settleDays: "0" uses strBalance and "1"
	 * uses strBalancet1. For a payer with amount 50.00 and balance 30.00, it shows the
	 * insufficient-balance toast and sets isEnough false; an equal amount passes. For a payer, any
	 * other settleDays value leaves isEnough unchanged.
	 */
	private void getFutureBalance() {
		if (isPay) {
			if ("0".equals(strSettleDays)) {
				double tempdbAmount = MoneyTools.string2BigDecimal(strAmount);
				double tempAllAmount = MoneyTools.string2BigDecimal(strBalance);
				if (tempdbAmount > tempAllAmount) {
					MyToast.showToast(this, "余额不足");
					isEnough = false;
				} else {
					isEnough = true;
				}

			} else if ("1".equals(strSettleDays)) {
				double tempdbAmount = MoneyTools.string2BigDecimal(strAmount);
				double tempAllAmount = MoneyTools
						.string2BigDecimal(strBalancet1);
				if (tempdbAmount > tempAllAmount) {
					MyToast.showToast(this, "余额不足");
					isEnough = false;
				} else {
					isEnough = true;
				}

			}
		} else {
			if ("0".equals(strSettleDays)) {
				double tempdbAmount = MoneyTools.string2BigDecimal(strAmount);
				double tempAllAmount = MoneyTools.string2BigDecimal(strBalance);
			} else if ("1".equals(strSettleDays)) {
				double tempdbAmount = MoneyTools.string2BigDecimal(strAmount);
				double tempAllAmount = MoneyTools
						.string2BigDecimal(strBalancet1);
			}
			// For the receiving side, isEnough is set true whatever the amounts are.
			isEnough = true;
		}

	}

	/**
	 * Computes the balance after the transfer: a payer subtracts the amount and a receiver adds
	 * it. For example, with balance 100.00, amount 30.00 and settleDays "0", the payer gets 70.00
	 * and the receiver gets 130.00. If a payer's amount exceeds the balance, dbBalance keeps its
	 * previous value.
	 */
	private void getNewBalance() {
		if (isPay) {
			if ("0".equals(strSettleDays)) {
				double tempdbAmount = MoneyTools.string2BigDecimal(strAmount);
				double tempAllAmount = MoneyTools.string2BigDecimal(strBalance);
				if (tempdbAmount > tempAllAmount) {

				} else {
					dbBalance = MoneyTools.sub(tempAllAmount, tempdbAmount);
				}
			} else if ("1".equals(strSettleDays)) {
				double tempdbAmount = MoneyTools.string2BigDecimal(strAmount);
				double tempAllAmount = MoneyTools
						.string2BigDecimal(strBalancet1);
				if (tempdbAmount > tempAllAmount) {

				} else {
					dbBalance = MoneyTools.sub(tempAllAmount, tempdbAmount);
				}
			}
		} else {
			if ("0".equals(strSettleDays)) {
				double tempdbAmount = MoneyTools.string2BigDecimal(strAmount);
				double tempAllAmount = MoneyTools.string2BigDecimal(strBalance);
				dbBalance = MoneyTools.add(tempAllAmount, tempdbAmount);
			} else if ("1".equals(strSettleDays)) {
				double tempdbAmount = MoneyTools.string2BigDecimal(strAmount);
				double tempAllAmount = MoneyTools
						.string2BigDecimal(strBalancet1);
				dbBalance = MoneyTools.add(tempAllAmount, tempdbAmount);
			}
		}

	}

	/**
	 * Reads the name field with fastjson into Group; any exception clears both name and price to
	 * "" and shows a toast instead of propagating.
	 */
	private void parseJson(String json) {
		try {
			Group group = JSON.parseObject(json, Group.class);
			name = group.getName();
		} catch (Exception e1) {
			name = "";
			price = "";
			MyToast.showToast(this, "亲，请到指定商家购买哦");
		}
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		strPayName = intent.getStringExtra("payName");
		strPayNum = intent.getStringExtra("payNum");
		strPayAppName = intent.getStringExtra("payAppName");
		strGetName = intent.getStringExtra("getName");
		strGetNum = intent.getStringExtra("getNum");
		strGetAppName = intent.getStringExtra("getAppName");
		strOrderId = intent.getStringExtra("orderNo");
		strAmount = intent.getStringExtra("amount");
		strSettleDays = intent.getStringExtra("settleDays");
		result = intent.getStringExtra("result");
		isSuccess = intent.getBooleanExtra("success", false);
	}

	@Override
	public void bindWidget() {
		mLayShowResult = (LinearLayout) findViewById(R.id.trade_info);
		mTxtTransferResult = (TextView) findViewById(R.id.tv_transfer_result_txt_msg);
		mTxtTransferId = (TextView) findViewById(R.id.tv_transfer_pay_id);
		mTxtPayName = (TextView) findViewById(R.id.tv_transfer_pay_name);
		mTxtPayNum = (TextView) findViewById(R.id.tv_transfer_pay_num);
		mTxtPayAppName = (TextView) findViewById(R.id.tv_transfer_pay_appname);
		mTxtGetName = (TextView) findViewById(R.id.tv_transfer_get_name);
		mTxtGetNum = (TextView) findViewById(R.id.tv_transfer_get_num);
		mTxtGetAppName = (TextView) findViewById(R.id.tv_transfer_get_appname);
		mTxtTransferType = (TextView) findViewById(R.id.tv_transfer_type);
		mTxtAmount = (TextView) findViewById(R.id.tv_transfer_amount);
		mBtnConfirm = (Button) findViewById(R.id.trade_result_btn_confirm);

		// The failure intents from TransferQRShowAct carry only the success and result extras, so
		// the detail panel is hidden, leaving those fields unset.
		if (isSuccess) {
			mLayShowResult.setVisibility(View.VISIBLE);
		} else {
			mLayShowResult.setVisibility(View.GONE);
		}
	}

	@Override
	public void setWidget() {
		mTxtTransferResult.setText(result);
		mTxtTransferId.setText(strOrderId);
		mTxtPayName.setText(strPayName);
		mTxtPayNum.setText(strPayNum);
		mTxtPayAppName.setText(strPayAppName);
		mTxtGetName.setText(strGetName);
		mTxtGetNum.setText(strGetNum);
		mTxtGetAppName.setText(strGetAppName);
		// The mapping is reversed from TransferQRShowAct: here only "0" shows today's balance, and
		// any other value, including null, shows the history balance.
		mTxtTransferType.setText("0".equals(strSettleDays) ? "今天余额" : "历史余额");
		mTxtAmount.setText(strAmount);
		mBtnConfirm.setOnClickListener(this);
	}

	@Override
	public void initListener() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.trade_result_btn_confirm:
			Intent mIntent = new Intent(this, WalletMainAct.class);
			mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The static flag is set before startActivity so that WalletMainAct sees it when it
			// comes up.
			WalletMainAct.isWait = true;
			startActivity(mIntent);
			// CLEAR_TOP removes only the activities above an existing WalletMainAct, and finish
			// also ends this screen.
			finish();
			break;
		default:
			break;
		}
	}

	private void reqHttp() {
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();

		// The hmac covers loginKey + orderNo + amount + a fixed key, in that order; mobileNo,
		// payer and payee are sent but not signed, and a null field joins as "null".
		String newHmac = Md5.md5Str(strLoginKey + strOrderId + strAmount
				+ "MD5_KEY_PLACEHOLDER");
		System.out.println("newHmac=" + newHmac);
		qparams.add(new BasicNameValuePair("orderNo", strOrderId)); // 转账记录id
		qparams.add(new BasicNameValuePair("settleDays", strSettleDays));
		qparams.add(new BasicNameValuePair("mobileNo", strMobileNo));
		qparams.add(new BasicNameValuePair("payer", strPayNum));
		qparams.add(new BasicNameValuePair("amount", strAmount)); // 转账金额
		qparams.add(new BasicNameValuePair("loginKey", strLoginKey));
		qparams.add(new BasicNameValuePair("payee", strGetNum));
		qparams.add(new BasicNameValuePair("hmac", newHmac));

		sendRequest(qparams, this, this, NetworkConstant.HTTP_SVR
				+ "bag/transfer.do", 2, "后台小弟努力中...", MyNetwork.GET);
	}

	@Override
	public void callbackByte(Integer statValue, String url, byte[] bytes) {
	}

	@Override
	public void callbackBigFile(Integer statValue, String url) {

	}

	@Override
	public void callback(Integer statValue, String url, String responce) {

		// Only replies from transfer.do are handled: -1 shows a retry dialog, 0 parses the body,
		// and other codes are ignored.
		if (statValue == -1
				&& url.equals(NetworkConstant.HTTP_SVR
						+ "bag/transfer.do")) {
			DialogUtils.getDialog(this, "网络不给力，请重试");
		} else if (statValue == 0
				&& url.equals(NetworkConstant.HTTP_SVR
						+ "bag/transfer.do")) {
			Datagram out = new Datagram(responce);
			String sfFlag = out.getNOBody("success");
			String errMsg = out.getNOBody("msg");

			if (sfFlag.equals("true")) {
				// The new balance is derived locally from the stored balance and the amount, not
				// read from the reply.
				getNewBalance();
				SharedPreStorageMgr.getIntance().saveStringValue(
						"share_prefs_user", this, "balance1",
						new DecimalFormat("######0.00").format(dbBalance));
				ToastShow.showToast(this, "转账成功");
				Intent intent = new Intent(this, WalletMainAct.class);
				WalletMainAct.isWait = true;
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				// When the flag is not "true", the server's msg text is shown as the dialog
				// message.
				DialogUtils.getDialog(this, errMsg);
			}
		}
	}

}
