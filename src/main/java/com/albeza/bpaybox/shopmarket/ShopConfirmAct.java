/*
 * Shows a transfer order's details and, once the user confirms, submits the transfer and opens
 * ShopResultAct with the outcome. onCreate binds the views, reads the seqNo and packet extras, and
 * wires the confirm button and the password field, in that order. All network replies come back
 * through callback, which dispatches on the URL. The order-lookup reply fills in the payer and
 * payee, sets the direction in isPay and runs the balance check; the complete-order reply sets
 * isComplete; the transfer reply stores the new balance and starts the result screen. The confirm
 * tap only sends the transfer once those flags allow it.
 */
package com.albeza.bpaybox.shopmarket;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.albeza.bpaybox.common.values.NetworkConstant;
import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.device.util.Md5;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.keyboard.KeyBoard;
import com.albeza.bpaybox.net.MyNetwork;
import com.albeza.bpaybox.newrsa.EncRSA;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.albeza.bpaybox.utils.StringUtil;
import com.albeza.bpaybox.wallet.WalletBaseAct;
import com.albeza.bpaybox.wallet.util.MoneyTools;
import com.albeza.bpaybox.xml.parse.Datagram;

import com.albeza.bpaybox.json.parse.Group;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @desc 显示交易信息,确认后跳转到交易结果页面
 * */
public class ShopConfirmAct extends WalletBaseAct implements View.OnClickListener {
	// object
	boolean isMobile;
	// widget
	private TextView mTxtTransferId;
	private TextView mTxtPayName;
	private TextView mTxtPayNum;
	private TextView mTxtGetName;
	private TextView mTxtGetNum;
	private TextView mTxtTransferType;
	private TextView mTxtAmount;
	private EditText mEdtxtPayPwd;
	private Button mBtnGo;

	// value
	String result;
	String strError;
	/**
	 * Starts true and is cleared by a failed parseResult or a null network reply; onClick then
	 * shows strError instead of submitting.
	 */
	boolean isReally = true;
	String strSeqNo;
	String strPacket;
	String strOrderId;
	String strPayName;
	String strPayNum;
	String strGetName;
	String strGetNum;
	String strTransferType;
	/**
	 * Chooses the balance used by getFutureBalance and getNewBalance: "0" uses strBalance, "1"
	 * uses strBalancet1. Any other value leaves isEnough and dbBalance untouched on the payer
	 * path.
	 */
	String strSettleDays = "1";
	String strAmount;
	private ImageView mGoHome;
	String strMobileNo;
	String strLoginKey;
	String strRealName;
	String strBalance;// 总的余额
	String strBalancet1;// 历史的余额
	/**
	 * Filled by getNewBalance and saved to shared preferences under "balance1" after a successful
	 * transfer.
	 */
	double dbBalance = 0d;// 交易后的余额
	/**
	 * True when the current user pays. It decides password visibility, which counterparty
	 * transferCompleteHttp sends, and whether the amount is subtracted from or added to the
	 * balance.
	 */
	boolean isPay = true;

	String strPayPwd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transfer_qr_code_scan_act);
		onViewLeftAndRight(this, "确认信息", false);

		bindWidget();
		initData();
		setWidget();
	}

	/**
	 * Accepts result only when it is non-null, all digits and exactly 33 characters long. An empty
	 * string passes the digit check but fails the length check, and so does a 32-digit string,
	 * which shows the second toast.
	 */
	private boolean parseResult() {
		boolean isTrue = false;
		if (result == null || !TextUtils.isDigitsOnly(result)) {
			strError = "这个二维码不是由钱包生成的哦!或者重扫试试吧!";
			isReally = false;
			MyToast.showToast(this, "无效订单！");
		} else if (result.length() != 33) {
			strError = "这个二维码不是由钱包生成的哦!或者重扫试试吧!";
			isReally = false;
			MyToast.showToast(this, "订单有误！");
		} else {
			isTrue = true;
		}
		return isTrue;
	}

	/**
	 * The password field is shown only when isMobile is false and isPay is true. When isMobile is
	 * set, reqHttp takes the password from strPayPwd instead.
	 */
	private void showView() {
		mTxtTransferId.setText(strOrderId);
		mTxtPayName.setText(strPayName);
		mTxtPayNum.setText(strPayNum);
		mTxtGetName.setText(strGetName);
		mTxtGetNum.setText(strGetNum);
		mTxtTransferType.setText("0".equals(strSettleDays) ? "今天余额" : "历史余额");
		mTxtAmount.setText(strAmount);
		if (isMobile) {
			mEdtxtPayPwd.setVisibility(View.GONE);
		} else if (isPay) {
			mEdtxtPayPwd.setVisibility(View.VISIBLE);
		} else {
			mEdtxtPayPwd.setVisibility(View.GONE);
		}
	}

	/**
	 * Defaults to false, so the confirm tap reports an insufficient balance until getFutureBalance
	 * has run after an order-lookup reply.
	 */
	boolean isEnough;

	/**
	 * On the payer path, compares the amount with the balance for the settle day. For example,
	 * amount 50.00 against strBalancet1 40.00 sets isEnough to false and shows a toast. On the
	 * payee path, isEnough is always true.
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
				double tempAllAmount = MoneyTools.string2BigDecimal(strBalancet1);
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
				double tempAllAmount = MoneyTools.string2BigDecimal(strBalancet1);
			}
			isEnough = true;
		}
	}

	/**
	 * For a payer, the new balance is the balance minus the amount, for example 100.00 - 30.00 =
	 * 70.00. If the amount exceeds the balance, dbBalance keeps its previous value, which is 0 at
	 * first. For a payee, the amount is added to the balance.
	 */
	private void getNewBalance() {
		if (isPay) {
			if ("0".equals(strSettleDays)) {
				double tempdbAmount = MoneyTools.string2BigDecimal(strAmount);
				double tempAllAmount = MoneyTools.string2BigDecimal(strBalance);
				if (!(tempdbAmount > tempAllAmount)) {
					dbBalance = MoneyTools.sub(tempAllAmount, tempdbAmount);
				}
			} else if ("1".equals(strSettleDays)) {
				double tempdbAmount = MoneyTools.string2BigDecimal(strAmount);
				double tempAllAmount = MoneyTools.string2BigDecimal(strBalancet1);
				if (!(tempdbAmount > tempAllAmount)) {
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
				double tempAllAmount = MoneyTools.string2BigDecimal(strBalancet1);
				dbBalance = MoneyTools.add(tempAllAmount, tempdbAmount);
			}
		}
	}

	String name, price;

	/**
	 * Any exception while parsing or reading the name blanks both name and price and shows a
	 * toast.
	 */
	private void parseJson(String json) {
		try {
			Group testBean = JSON.parseObject(json, Group.class);
			name = testBean.getName();
		} catch (Exception e) {
			name = "";
			price = "";
			MyToast.showToast(this, "亲，请到指定商家购买哦");
		}

	}

	@Override
	public void initData() {
		// setWidget shows these two extras, so onCreate must call initData before setWidget, and
		// bindWidget before both.
		strSeqNo = getIntent().getStringExtra("seqNo");
		strPacket = getIntent().getStringExtra("packet");
	}

	@Override
	public void bindWidget() {
		mTxtTransferId = (TextView) findViewById(R.id.tv_transfer_pay_id);
		mTxtPayName = (TextView) findViewById(R.id.tv_transfer_pay_name);
		mTxtPayNum = (TextView) findViewById(R.id.tv_transfer_pay_num);
		mTxtGetName = (TextView) findViewById(R.id.tv_transfer_get_name);
		mTxtGetNum = (TextView) findViewById(R.id.tv_transfer_get_num);
		mTxtTransferType = (TextView) findViewById(R.id.tv_transfer_type);
		mTxtAmount = (TextView) findViewById(R.id.tv_transfer_amount);
		mEdtxtPayPwd = (EditText) findViewById(R.id.transfer_edtxt_paypwd);
		mBtnGo = (Button) findViewById(R.id.transfer_btn_go_sure);

		// Not focusable, so the system keyboard does not take the field; a tap reaches onClick,
		// which opens the custom KeyBoard instead.
		mEdtxtPayPwd.setFocusable(false);
	}

	@Override
	public void initListener() {

	}

	@Override
	public void setWidget() {
		mBtnGo.setOnClickListener(this);
		mEdtxtPayPwd.setOnClickListener(this);
		// For example, seqNo 12 and packet AB display as 【12】AB. showView later overwrites this
		// text with strOrderId.
		mTxtTransferId.setText("【" + strSeqNo + "】" + strPacket);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.transfer_edtxt_paypwd:
				KeyBoard.createKeyBoard(this, mEdtxtPayPwd, "");// 自定义键盘
				break;
			case R.id.transfer_btn_go_sure:
				// The checks run in this order: result format, isReally, self-transfer, balance,
				// then isComplete. If the order is not yet complete, the tap only sends the
				// complete-order request. A later tap sends the transfer once that reply has set
				// isComplete.
				if (parseResult()) {
					if (!isReally) {
						MyToast.showToast(this, strError);
					} else if (strPayNum.equals(strGetNum)) {
						MyToast.showToast(this, "你怎么自己给自己转账？");
					} else if (isEnough) {
						if (isComplete) {
							reqHttp();
						} else {
							MyToast.showToast(this, "正在提交订单信息,请稍候重试！");
							transferCompleteHttp();
						}
					} else {
						MyToast.showToast(this, "余额不足");
					}
				}
				break;
			default:
				break;

		}
	}

	/**
	 * Cleared by reqHttp and set back to true by checkWait's 30-second thread, a null reply, or a
	 * -1 reply to the transfer request.
	 */
	boolean isWaitFinish = true;

	// 30秒后重新允许提交
	private boolean checkWait() {
		// Returns the value at the moment of the call, so the first call after reqHttp returns
		// false while the timer thread is still sleeping.
		if (!isWaitFinish) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(30 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					isWaitFinish = true;
				}
			}).start();
		}
		return isWaitFinish;
	}

	private void selectTransferHttp() {
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		// The digest covers loginKey, mobileNo and the order number, concatenated in that order
		// and followed by a constant suffix. All three requests use this layout, each with its own
		// order field.
		String newHmac = Md5.encode(strLoginKey + strMobileNo + result + "YOUR_HMAC_KEY");

		System.out.println("newHmac=" + newHmac);

		qparams.add(new BasicNameValuePair("orderNo", result));// -交易单号
		qparams.add(new BasicNameValuePair("mobileNo", strMobileNo));
		qparams.add(new BasicNameValuePair("loginKey", strLoginKey));
		qparams.add(new BasicNameValuePair("hmac", newHmac));

		// The reply is routed through callback, which matches on this same URL string.
		sendRequest(qparams, this, this, NetworkConstant.HTTP_SVR + "bag/selectTransferOrder.do", 2,
				"后台小弟努力中...", MyNetwork.GET);
	}

	private void transferCompleteHttp() {
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		String newHmac = Md5.encode(strLoginKey + strMobileNo + strOrderId + "YOUR_HMAC_KEY");

		System.out.println("newHmac=" + newHmac);

		qparams.add(new BasicNameValuePair("orderNo", strOrderId));// -交易单号
		qparams.add(new BasicNameValuePair("mobileNo", strMobileNo));
		// Only one counterparty is sent: the payer when isPay is true, the payee otherwise.
		if (isPay) {
			qparams.add(new BasicNameValuePair("payer", strPayNum));
		} else {
			qparams.add(new BasicNameValuePair("payee", strGetNum));
		}
		qparams.add(new BasicNameValuePair("loginKey", strLoginKey));
		qparams.add(new BasicNameValuePair("hmac", newHmac));

		sendRequest(qparams, this, this, NetworkConstant.HTTP_SVR + "bag/transferCompleteOrder.do",
				0, "后台小弟努力中...", MyNetwork.GET);
	}

	private void reqHttp() {
		// Cleared before validation, so the early return on an empty password leaves it false
		// until checkWait or a callback resets it.
		isWaitFinish = false;
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		String newHmac = Md5.encode(strLoginKey + strMobileNo + strOrderId + "YOUR_HMAC_KEY");

		System.out.println("newHmac=" + newHmac);

		qparams.add(new BasicNameValuePair("orderNo", strOrderId));// -交易单号
		qparams.add(new BasicNameValuePair("mobileNo", strMobileNo));
		qparams.add(new BasicNameValuePair("loginKey", strLoginKey));
		String encAfterPass = null;
		// With isMobile, the stored strPayPwd is encrypted. With isPay, the field text is
		// encrypted. Otherwise no password is set. If EncPass throws, the stack trace is printed
		// and payPassword is sent as null.
		if (isMobile) {
			try {
				encAfterPass = EncRSA.EncPass(strPayPwd);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (isPay) {
			if (TextUtils.isEmpty(mEdtxtPayPwd.getText().toString())) {
				MyToast.showToast(this, "请输入支付密码");
				return;
			}
			try {
				encAfterPass = EncRSA.EncPass(mEdtxtPayPwd.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		qparams.add(new BasicNameValuePair("payPassword", encAfterPass));// 支付密码
		qparams.add(new BasicNameValuePair("hmac", newHmac));

		sendRequest(qparams, this, this, NetworkConstant.HTTP_SVR + "bag/transfer.do", 2,
				"后台小弟努力中...", MyNetwork.GET);
	}

	@Override
	public void callback(Integer statValue, String url, String response) {

		// A null reply marks isReally false, so later confirm taps show strError instead of
		// submitting.
		if (response == null) {
			isWaitFinish = true;
			isReally = false;
			strError = "网络或者服务器出异常啦，请重试";
			MyToast.showToast(this, "网络或者服务器出异常啦，请重试");
		} else {

			if ((statValue == -1) && url.equals(NetworkConstant.HTTP_SVR + "bag/transfer.do")) {
				isWaitFinish = true;
				DialogUtils.getDialog(this, "网络不给力，请重试");
			} else if ((statValue == 0) && url.equals(NetworkConstant.HTTP_SVR + "bag/transfer.do")) {

				Datagram out = new Datagram(response);
				String sfFlag = out.getNOBody("success");
				String errMsg = out.getNOBody("msg");
				// The success flag is compared as the string "true". The pattern ######0.00
				// formats 70.5 as "70.50". CLEAR_TOP removes any activities above an existing
				// ShopResultAct instance.
				if (sfFlag.equals("true")) {
					// 将新的余额存入本地
					getNewBalance();
					SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this, "balance1",
							new DecimalFormat("######0.00").format(dbBalance) + "");
					Intent ownIntent = new Intent(ShopConfirmAct.this, ShopResultAct.class);
					ownIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ownIntent.putExtra("success", true);
					ownIntent.putExtra("result", "交易成功");
					ownIntent.putExtra("payName", strPayName);
					ownIntent.putExtra("payNum", strPayNum);
					ownIntent.putExtra("getName", strGetName);
					ownIntent.putExtra("getNum", strGetNum);
					ownIntent.putExtra("orderNo", strOrderId);
					ownIntent.putExtra("amount", strAmount);
					startActivity(ownIntent);

				} else {
					DialogUtils.getDialog(this, errMsg);
				}

			} else if ((statValue == 0) && url.equals(NetworkConstant.HTTP_SVR + "bag/selectTransferOrder.do")) {

				Datagram out = new Datagram(response);
				String sfFlag = out.getNOBody("success");
				String errMsg = out.getNOBody("msg");
				if (sfFlag.equals("true")) {
					strPayName = StringUtil.getNodeText(response, "mobileName");
					strPayNum = StringUtil.getNodeText(response, "mobileNo");
					strOrderId = StringUtil.getNodeText(response, "orderNo");// 交易单号
					strAmount = StringUtil.getNodeText(response, "amount");

					// Missing payer fields mean the current user is the payer, so their own name
					// and number fill in and isPay becomes true. A missing payee is handled the
					// same way with isPay false. If both are missing, both branches run: isPay
					// ends false and two complete-order requests go out.
					if ((strPayName == null) && (strPayNum == null)) {
						strPayName = strRealName;
						strPayNum = strMobileNo;
						isPay = true;
						transferCompleteHttp();
					}
					strGetName = StringUtil.getNodeText(response, "payeeName");
					strGetNum = StringUtil.getNodeText(response, "payee");

					if ((strGetName == null) && (strGetNum == null)) {
						strGetName = strRealName;
						strGetNum = strMobileNo;
						isPay = false;
						transferCompleteHttp();
					}

					// getFutureBalance must run after isPay and the amount are set above, since
					// both feed its comparison.
					showView();
					getFutureBalance();// 检查余额是否足够
				} else {
					DialogUtils.getDialog(this, errMsg);
				}

			} else if ((statValue == 0) && url.equals(NetworkConstant.HTTP_SVR + "bag/transferCompleteOrder.do")) {

				Datagram out = new Datagram(response);
				String sfFlag = out.getNOBody("success");
				String errMsg = out.getNOBody("msg");
				// Tracks only the latest complete-order reply, so a failure after an earlier
				// success blocks the transfer again.
				if (sfFlag.equals("true")) {
					isComplete = true;
				} else {
					isComplete = false;
				}
			}
		}
	}

	/**
	 * Defaults to false and changes only in the complete-order reply. onClick calls reqHttp only
	 * while it is true.
	 */
	boolean isComplete;

	@Override
	public void callbackByte(Integer statValue, String url, byte[] arr) {

	}

	@Override
	public void callbackBigFile(Integer statValue, String url) {

	}

}
