/*
 * Runs a shop payment for an order identified by a sequence number and packet taken from the
 * launching Intent. onCreate binds and hides the result views, then asks for a payment password in
 * a dialog; an accepted entry calls orderHttp, which sends both values through the inherited
 * sendRequest. The network layer answers in callback, which tells replies apart by URL. For the
 * order reply it reads errCode, payStatus and payStatusDesc and reveals a success or failure icon
 * with the status text. The transfer branch instead updates the stored balance and returns to
 * WalletMainAct.
 */
package com.albeza.bpaybox.shopmarket;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.albeza.bpaybox.utils.StringUtil;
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

public class ShopResultAct extends WalletBaseAct implements View.OnClickListener {
	/**
	 * Request code passed with both requests; callback ignores it and routes replies by URL
	 * instead.
	 */
	private final int REQ_HTTP = 2;
	String strLoginKey;
	String strRealName;
	String result;
	String strSeqNo;
	String strPayName, strGetName;
	String strPayNum, strGetNum;
	String strTransferType;
	String strOrderId;
	String strSettleDays;
	String strMobileNo;
	String strAmount, strBalance, strBalancet1, strError;
	String name,price;
	String strPacket;
	/**
	 * isPay chooses whether the balance helpers subtract the amount (paying) or add it
	 * (receiving); isEnough holds the result of the sufficiency check.
	 */
	boolean isEnough, isPay;

	private LinearLayout mLayShowResult;
	private TextView mTxtTransferResult, mTxtTransferId, mTxtPayName,
			mTxtPayNum, mTxtGetName, mTxtGetNum, mTxtTransferType, mTxtAmount;
	private Button mBtnConfirm;
	private ImageView mGoHome;
	/**
	 * Written to shared preferences after a successful transfer; it stays 0 when getNewBalance
	 * takes no assigning branch.
	 */
	double dbBalance = 0;
	boolean isReally = true;
	ImageView ivShowIcon;
	/**
	 * Order matters: initData fills the fields, bindWidget finds the views, setWidget writes into
	 * them, and the password dialog is shown last over the hidden result area.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_result_act);
		onViewLeftAndRight(this, "交易结果", false);
		initData();
		bindWidget();
		setWidget();
		showPwdDialog();
	}

	/**
	 * Every empty or rejected entry shows a toast and builds a fresh dialog, so the user loops
	 * until an accepted entry starts orderHttp or Cancel closes the screen.
	 */
	private void showPwdDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("密码确认");
		final EditText ed = new EditText(this);
		ed.setHint("请输入你的支付密码");
		builder.setView(ed);

		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String pwd = ed.getText().toString();
						// Emptiness is tested first, so a blank entry gets its own message instead
						// of the wrong-password one.
						if (!TextUtils.isEmpty(pwd)) {
							if ("123456".equals(pwd)) {
								MyToast.showToast(ShopResultAct.this, "正在进行支付，请稍候");
								orderHttp();
							} else {
								MyToast.showToast(ShopResultAct.this, "密码错误");
								showPwdDialog();
							}
						} else {
							MyToast.showToast(ShopResultAct.this, "密码不能为空");
							showPwdDialog();
						}
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MyToast.showToast(ShopResultAct.this, "交易已被取消");
						dialog.dismiss();
						finish();
					}
				});

		// Back dismisses the dialog without calling finish, which leaves the result screen open
		// with no request sent.
		builder.setCancelable(true);
		Dialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void initListener() {

	}

	/**
	 * 检查余额是否足够支付
	 */
	private void getFutureBalance() {
		// settleDays "0" checks against strBalance and "1" against strBalancet1; e.g. amount 50.00
		// with balance 30.00 sets isEnough false and shows a toast, 30.00 with 50.00 sets it true.
		// When paying, any other settleDays value leaves isEnough unchanged.
		if (isPay) {// 如果是我付钱给别人，那么我的余额就会有变动
			if ("0".equals(strSettleDays)) {// 如果是支付的是今日余额
				double tempdbAmount = MoneyTools.string2BigDecimal(strAmount);
				double tempAllAmount = MoneyTools.string2BigDecimal(strBalance);
				if (tempdbAmount > tempAllAmount) {// 如果余额不足，则不让支付
					MyToast.showToast(this, "余额不足");
					isEnough = false;
				} else {
					isEnough = true;
				}
			} else if ("1".equals(strSettleDays)) {// 如果是支付的是历史余额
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

			// Receiving money cannot overdraw, so the receiving side always ends with isEnough
			// true.
			isEnough = true;
		}
	}

	/**
	 * Uses the same settleDays choice as the check. Example with settleDays "0" and strBalance
	 * 100.00: paying 20.00 gives 80.00, receiving 20.00 gives 120.00. When paying more than the
	 * balance, dbBalance keeps its previous value.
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
	 * On success only name is set and price keeps its old value; any parse exception clears both
	 * and shows a toast.
	 */
	private void parseJson(String json){
		try {
			Group group=JSON.parseObject(json, Group.class);
			name=group.getName();
		} catch (Exception e) {
			name="";
			price="";
			MyToast.showToast(this, "亲，请到指定商家购买哦");
		}

	}

	@Override
	public void initData() {
		// Only these two extras are read; orderHttp forwards them unchanged.
		Intent intent = getIntent();
        strSeqNo=intent.getStringExtra("seqNo");
        strPacket=intent.getStringExtra("packet");
	}

	@Override
	public void bindWidget() {
		mLayShowResult = (LinearLayout) findViewById(R.id.trade_info);
		mTxtTransferResult = (TextView) findViewById(R.id.tv_transfer_result_txt_msg);
		mTxtTransferId = (TextView) findViewById(R.id.tv_transfer_pay_id);
		mTxtPayName = (TextView) findViewById(R.id.tv_transfer_pay_name);
		mTxtPayNum = (TextView) findViewById(R.id.tv_transfer_pay_num);
		mTxtGetName = (TextView) findViewById(R.id.tv_transfer_get_name);
		mTxtGetNum = (TextView) findViewById(R.id.tv_transfer_get_num);
		mTxtTransferType = (TextView) findViewById(R.id.tv_transfer_type);
		mTxtAmount = (TextView) findViewById(R.id.tv_transfer_amount);
		mBtnConfirm = (Button) findViewById(R.id.trade_result_btn_confirm);
		ivShowIcon = (ImageView) findViewById(R.id.trade_result_iew_bg);
		// Both stay hidden until callback handles the order reply and reveals the icon and text.
		mLayShowResult.setVisibility(View.INVISIBLE);
		ivShowIcon.setVisibility(View.INVISIBLE);
	}

	@Override
	public void setWidget() {
		mTxtTransferResult.setText(result);
		mTxtTransferId.setText(strOrderId);
		mTxtPayName.setText(strPayName);
		mTxtPayNum.setText(strPayNum);
		mTxtGetName.setText(strGetName);
		mTxtGetNum.setText(strGetNum);
		// Any value other than "0", null included, shows the history-balance label.
		mTxtTransferType.setText("0".equals(strSettleDays) ? "今天余额" : "历史余额");
		mTxtAmount.setText(strAmount);
		mBtnConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Confirm only closes this screen; it sends nothing.
		case R.id.trade_result_btn_confirm:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Sent as GET parameters; callback matches the reply by this same URL string, so the two must
	 * stay identical.
	 */
	private void orderHttp(){
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		qparams.add(new BasicNameValuePair("seqNo", strSeqNo));
		qparams.add(new BasicNameValuePair("packet", strPacket));
		sendRequest(qparams, this, this, "http://192.168.1.105:8888/api/szfsQrCodePay", REQ_HTTP,
				"后台小弟努力中...", MyNetwork.GET);
	}

	/**
	 * 转账请求
	 */
	private void reqHttp() {
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		// The digest input is loginKey, orderId and amount followed by a fixed suffix, in that
		// order; reordering or changing any part changes the hmac.
		String tempSend = strLoginKey + strOrderId + strAmount + "HMAC_KEY_PLACEHOLDER";
		String newHmac = Md5.md5Str(tempSend);
		System.out.println("newHmac=" + newHmac);
		qparams.add(new BasicNameValuePair("orderNo", strOrderId)); // 交易号
		qparams.add(new BasicNameValuePair("settleDays", strSettleDays)); // 0表示今日，1表示历史
		qparams.add(new BasicNameValuePair("mobileNo", strMobileNo)); // 登录用户
		qparams.add(new BasicNameValuePair("payer", strPayNum)); // 付款人
		qparams.add(new BasicNameValuePair("amount", strAmount)); // 金额
		qparams.add(new BasicNameValuePair("loginKey", strLoginKey));

		qparams.add(new BasicNameValuePair("payee", strGetNum)); // 收款人
		qparams.add(new BasicNameValuePair("hmac", newHmac));
		// The reply reaches callback, where this URL string selects the transfer branches.
		sendRequest(qparams, this, this, NetworkConstant.HTTP_SVR + "bag/transfer.do",
				REQ_HTTP, "后台小弟努力中...", MyNetwork.GET);
	}

	@Override
	public void callback(Integer statValue, String url, String response) {
		// Branch order: a transfer failure (-1) shows a retry dialog; the order URL is handled
		// whatever statValue is, with a null response meaning failure; transfer success needs
		// status 0.
		if (statValue == -1
				&& url.equals(NetworkConstant.HTTP_SVR + "bag/transfer.do")) {
			DialogUtils.getDialog(this, "网络不给力，请重试");
		} else if (url.equals("http://192.168.1.105:8888/api/szfsQrCodePay")) {
            // A null response shows a network-error message with the failure icon instead of
            // parsing.
            if(response!=null){
            	String code=StringUtil.getNodeText(response, "errCode");
            	// Any errCode other than "success" shows the server's errMsg in a dialog and then
            	// closes the screen.
            	if("success".equals(code)){
            		String payState=StringUtil.getNodeText(response, "payStatus");
            		String stateMsg=StringUtil.getNodeText(response, "payStatusDesc");
            		// Only "pay_success" shows the success icon; any other status shows the
            		// failure icon, both with the server's description.
            		if("pay_success".equals(payState)){
            			mTxtTransferResult.setText(stateMsg);
            			ivShowIcon.setBackgroundResource(R.drawable.success);
            			mTxtTransferResult.setVisibility(View.VISIBLE);
            			ivShowIcon.setVisibility(View.VISIBLE);
            		}else{
            			mTxtTransferResult.setText(stateMsg);
            			ivShowIcon.setBackgroundResource(R.drawable.failure);
            			mTxtTransferResult.setVisibility(View.VISIBLE);
            			ivShowIcon.setVisibility(View.VISIBLE);
            		}
            	}else{
            		String errMsg=StringUtil.getNodeText(response, "errMsg");
            		DialogUtils.getDialog(this, errMsg);
            		finish();
            	}
            }else{
            	mTxtTransferResult.setText("网络异常请重试");
    			ivShowIcon.setBackgroundResource(R.drawable.failure);
    			mTxtTransferResult.setVisibility(View.VISIBLE);
    			ivShowIcon.setVisibility(View.VISIBLE);
            }
		}  else if (statValue == 0
				&& url.equals(NetworkConstant.HTTP_SVR + "bag/transfer.do")) {
			// The transfer reply's "success" node is compared with the string "true"; any other
			// value shows the "msg" text in a dialog.
			Datagram out = new Datagram(response);
			String sfFlag = out.getNOBody("success");
			String errMsg = out.getNOBody("msg");
			if (sfFlag.equals("true")) {
				getNewBalance();
				// Stored with two decimals, e.g. 80.5 becomes "80.50", so later reads see a fixed
				// format.
				SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this,
						"balance1", new DecimalFormat("######0.00")
								.format(dbBalance) + "");
				ToastShow.showToast(this, "转账成功");
				Intent intent = new Intent(this, WalletMainAct.class);
				// isWait is set before the launch so WalletMainAct can read it on arrival;
				// CLEAR_TOP returns to an existing WalletMainAct and removes the activities above
				// it, this one included.
				WalletMainAct.isWait = true;
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				DialogUtils.getDialog(this, errMsg);
			}
		}
	}

	/**
	 * Empty: this screen acts only on string replies in callback.
	 */
	@Override
	public void callbackByte(Integer statValue, String url, byte[] data) {

	}

	/**
	 * Empty for the same reason; no file download is handled here.
	 */
	@Override
	public void callbackBigFile(Integer statValue, String url) {

	}

}
