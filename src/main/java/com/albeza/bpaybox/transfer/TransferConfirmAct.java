/*
 * Confirms a wallet-to-wallet transfer identified by an order number, either scanned from a QR
 * code or handed over complete in the launching intent. With isMobile false, the scanned string
 * must be a 33-digit number; selectTransferOrder is then queried, its reply fills in both parties
 * and decides whether this user pays or receives, and transferCompleteOrder is posted. With
 * isMobile true, every detail and the pay password come from the intent and the screen is shown at
 * once. The confirm button posts transfer.do only when the flags set by callback allow it, and a
 * success updates the stored balance1 and opens TransferResultAct.
 */
package com.albeza.bpaybox.transfer;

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

public class TransferConfirmAct extends WalletBaseAct implements View.OnClickListener {

	private TextView mTxtTransferId;
	private TextView mTxtPayName;
	private TextView mTxtPayNum;
	private TextView mTxtPayAppName;
	private TextView mTxtGetName;
	private TextView mTxtGetNum;
	private TextView mTxtGetAppName;
	private TextView mTxtTransferType;
	private TextView mTxtAmount;
	private EditText mEdtxtPayPwd;
	private Button mBtnGo;
	private ImageView mGoHome;	

	String strPayName;
	String strPayNum;
	String strPayAppName;
	String strGetName;
	String strGetNum;
	String strGetAppName;
	/**
	 * Nothing in this class reassigns this, so every balance check and update uses strBalancet1,
	 * and showView labels the type from it.
	 */
	String strSettleDays = "1";
	String strAmount;
	String strOrderId;
	String strBalance;
	String strBalancet1;
	/**
	 * Result of getNewBalance, written back to preferences after a successful transfer; it keeps
	 * 0.00 if the amount exceeded the balance.
	 */
	double dbBalance=0.00;
	String strMobileNo;
	String strLoginKey;
	String strRealName;
	String strPayPwd;

	/**
	 * True when the current user is the payer. The selectTransferOrder reply decides it, and it
	 * controls the password field, the balance direction and which party transferCompleteHttp
	 * sends.
	 */
	boolean isPay=true;
	boolean isEnough;
	/**
	 * Cleared by a bad order string or a null response; the next confirm press shows strError once
	 * and sets it back to true.
	 */
	boolean isReally = true;
	/**
	 * Must be true before onClick sends transfer.do; it is set from the transferCompleteOrder
	 * reply, or set directly on the intent path.
	 */
	boolean isComplete;
	/**
	 * reqHttp sets this false while a transfer is in flight; callback sets it true on a null
	 * response or a -1 transfer status, and checkWait sets it true after 30 seconds.
	 */
	boolean isWaitFinish = true;
	boolean isMobile;

	String strError;

	String strTransferType;

	/**
	 * Raw order string from the "qrc_jsonK" extra, checked by parseResult and sent as orderNo by
	 * selectTransferHttp.
	 */
	String result;




	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transfer_qr_code_scan_act);
		onViewLeftAndRight(this, "确认信息",false);
		// bindWidget must run before initData because the intent path in initData calls showView,
		// which writes to the bound views.
		bindWidget();
		initData();
		parseResult();
		setWidget();
		// Only the scanned path queries the server; the intent path already has every field.
		if(!isMobile){
			if(parseResult()){
				selectTransferHttp();
			}
		}
	}


	// A valid order number from the wallet QR code is 33 digits.
	private boolean parseResult() {
		boolean isCo = false;
		// Any non-digit character fails here. A string such as "12345" passes this check but fails
		// the length check below.
		if (!TextUtils.isDigitsOnly(result)) {
			strError = "这个二维码不是由钱包生成的哦!或者重扫试试吧!";
			isReally = false;
			MyToast.showToast(this, "无效订单！");
		} else if (result.length() != 33) {
			strError = "这个二维码不是由钱包生成的哦!或者重扫试试吧!";
			isReally = false;
			MyToast.showToast(this, "订单有误！");
		} else {
			
			isCo = true;
		}
		return isCo;	

	}

	private void showView() {
		mTxtTransferId.setText(strOrderId);
		mTxtPayName.setText(strPayName);
		mTxtPayNum.setText(strPayNum);
		mTxtPayAppName.setText(strPayAppName);
		mTxtGetName.setText(strGetName);
		mTxtGetNum.setText(strGetNum);
		mTxtGetAppName.setText(strGetAppName);
		// A settle day of "0" is labelled as today's balance; any other value is labelled as
		// historical balance.
		mTxtTransferType.setText("0".equals(strSettleDays) ? "今天余额" : "历史余额");
		mTxtAmount.setText(strAmount);
		// The field is hidden on the intent path because the password arrives in the intent, and
		// hidden for a receiver because reqHttp only asks the payer for one.
		if(isMobile){
			mEdtxtPayPwd.setVisibility(View.GONE);
		}else{
			if(isPay){
				mEdtxtPayPwd.setVisibility(View.VISIBLE);
			}else{
				mEdtxtPayPwd.setVisibility(View.GONE);
			}
		}		
		
	}

	
	/**
	 * Sets isEnough for onClick. A payer compares the amount with the balance for the settle day;
	 * for example, 50.00 against a balance1 of 30.00 gives false and a toast. A receiver always
	 * gets true. For a payer with a settle day other than "0" or "1", isEnough keeps its previous
	 * value.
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
	 * Computes the balance after the transfer: a payer subtracts the amount (100.00 - 30.00 =
	 * 70.00) when it does not exceed the balance, and a receiver adds it.
	 */
	private void getNewBalance(){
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
				double tempAllAmount = MoneyTools.string2BigDecimal(strBalancet1);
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
				double tempAllAmount = MoneyTools.string2BigDecimal(strBalancet1);
				dbBalance = MoneyTools.add(tempAllAmount, tempdbAmount);
			}

		}		
	}

	String name;
	String price;

	/**
	 * Reads only the name from a Group parsed by fastjson. On any parse failure it clears name and
	 * price and shows a toast.
	 */
	private void parseJson(String json) {
		try {
			Group group = JSON.parseObject(json, Group.class);
			name = group.getName();

		} catch (Exception e) {

			name = "";
			price = "";
			MyToast.showToast(this, "亲，请到指定商家购买哦");
		}
	}
	@Override
	public void initListener() {

	}


	@Override
	public void initData() {
		// Balances and credentials come from the "share_prefs_user" preferences saved elsewhere;
		// the login key and mobile number also feed every hmac.
		strBalance = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "balance");
		strBalancet1 = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "balance1");
		strMobileNo = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "mobileNo");
		strLoginKey = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "loginkey");
		strRealName = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "realname");
		Intent intent = getIntent();
		result = intent.getStringExtra("qrc_jsonK");
		isMobile = getIntent().getBooleanExtra("isMobile", false);
		
		// On the intent path, isComplete and isEnough are forced true so that a confirm press goes
		// straight to reqHttp.
		if(isMobile){
			strPayName = intent.getStringExtra("payName");
			strPayNum = intent.getStringExtra("payNum");
			strPayAppName = intent.getStringExtra("payAppName");
			strGetName = intent.getStringExtra("getName");
			strGetNum = intent.getStringExtra("getNum");
			strGetAppName = intent.getStringExtra("getAppName");
			strOrderId = intent.getStringExtra("orderNo");
			strAmount = intent.getStringExtra("amount");
			strPayPwd =intent.getStringExtra("payPassword");
			isComplete = true;
			isEnough = true;
			showView();
		}
	}

	@Override
	public void bindWidget() {

		mTxtTransferId = (TextView) findViewById(R.id.tv_transfer_pay_id);
		mTxtPayName = (TextView) findViewById(R.id.tv_transfer_pay_name);
		mTxtPayNum = (TextView) findViewById(R.id.tv_transfer_pay_num);
		mTxtPayAppName = (TextView) findViewById(R.id.tv_transfer_pay_appname);
		mTxtGetName = (TextView) findViewById(R.id.tv_transfer_get_name);
		mTxtGetNum = (TextView) findViewById(R.id.tv_transfer_get_num);
		mTxtGetAppName = (TextView) findViewById(R.id.tv_transfer_get_appname);
		mTxtTransferType = (TextView) findViewById(R.id.tv_transfer_type);
		mTxtAmount = (TextView) findViewById(R.id.tv_transfer_amount);
		mEdtxtPayPwd = (EditText) findViewById(R.id.transfer_edtxt_paypwd);
		mBtnGo = (Button) findViewById(R.id.transfer_btn_go_sure);
		// With focus disabled, tapping the field does not open the system keyboard; the click
		// listener opens KeyBoard instead.
		mEdtxtPayPwd.setFocusable(false);

	}

	@Override
	public void setWidget() {
		mBtnGo.setOnClickListener(this);
		mEdtxtPayPwd.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.transfer_edtxt_paypwd:
			KeyBoard.createKeyBoard(this, mEdtxtPayPwd, "");
			break;
		case R.id.transfer_btn_go_sure:		
				// The order string is checked again on every press, so a bad scan never reaches
				// the network.
				if(parseResult()){
					if (!isReally) {
					MyToast.showToast(this, strError);
					isReally = true;
				} else if (isEnough) {
					// If the completion step has not succeeded yet, the press shows a wait message
					// and retries transferCompleteOrder instead of transferring.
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
	 * While a transfer is pending, this starts a background thread that sets isWaitFinish true
	 * after 30000 ms. It returns the value at the moment of the call, which is still false in that
	 * case.
	 */
	private boolean checkWait() {
		if (!isWaitFinish) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(30000);

					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					isWaitFinish = true;
				}
			}).start();

		}		
		return isWaitFinish;
	}

	@Override
	public void callback(Integer statValue, String url, String response) {
		// A null response marks the order as failed, so the next confirm press shows the network
		// error instead of sending.
		if (response == null) {
			isWaitFinish = true;
			isReally = false;
			strError = "网络或者服务器出异常啦，请重试";
			MyToast.showToast(this,"网络或者服务器出异常啦，请重试");
		}else if(statValue==-1&&url.equals(NetworkConstant.HTTP_SVR+"bag/transfer.do")) {
			isWaitFinish = true;
			DialogUtils.getDialog(this, "网络不给力，请重试");
		} else if (statValue == 0 && url.equals(NetworkConstant.HTTP_SVR+"bag/transfer.do")) {		
			Datagram out = new Datagram(response);
			String sfFlag = out.getNOBody("success");
			String errMsg = out.getNOBody("msg");			
			if ( sfFlag.equals("true")) {
				getNewBalance();
				 // The new balance is stored with two decimals; for example, 70.0 becomes "70.00".
				 SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user",this, "balance1",new DecimalFormat("######0.00").format(dbBalance)+"");		
				Intent intent = new Intent(this, TransferResultAct.class);
				// CLEAR_TOP clears the activities above an existing TransferResultAct instead of
				// stacking another copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("success", true);
				intent.putExtra("result", "交易成功");
				intent.putExtra("payName", strPayName);
				intent.putExtra("payNum", strPayNum);
				intent.putExtra("payAppName", strPayAppName);
				intent.putExtra("getName", strGetName);
				intent.putExtra("getNum", strGetNum);
				intent.putExtra("getAppName", strGetAppName);
				intent.putExtra("orderNo", strOrderId);
				intent.putExtra("amount", strAmount);
				startActivity(intent);
			}else{
				DialogUtils.getDialog(this, errMsg);
			}
		} else if (statValue == 0 && url.equals(NetworkConstant.HTTP_SVR+"bag/selectTransferOrder.do")) {		
			Datagram	out = new Datagram(response);
			String sfFlag = out.getNOBody("success");
			String errMsg = out.getNOBody("msg");
			if (sfFlag.equals("true")) {
				strPayName = StringUtil.getNodeText(response, "mobileName");
				strPayNum = StringUtil.getNodeText(response, "mobileNo");
				strOrderId = StringUtil.getNodeText(response, "orderNo");
				strAmount = StringUtil.getNodeText(response, "amount");
				// If the reply has neither payer name nor payer number, the current user is the
				// payer: their stored name and number are filled in and completion is posted as
				// payer.
				if (strPayName == null && strPayNum == null) {
					strPayName = strRealName;
					strPayNum = strMobileNo;
					strPayAppName = getResources().getString(R.string.app_name_zh);
					strGetAppName = StringUtil.getNodeText(response, "payeeAppName");
					isPay=true;
					transferCompleteHttp();					
				}
				strGetName = StringUtil.getNodeText(response, "payeeName");
				strGetNum = StringUtil.getNodeText(response, "payee");
				// If the reply has neither payee name nor payee number, the current user is the
				// receiver, and completion is posted with the payee number.
				if (strGetName == null && strGetNum == null) {
					strGetName = strRealName;
					strGetNum = strMobileNo;
					strGetAppName = getResources().getString(R.string.app_name_zh);
					strPayAppName = StringUtil.getNodeText(response, "payerAppName");	
					isPay=false;
					transferCompleteHttp();
					}

				// The balance check runs after isPay has been decided above, because its branch
				// depends on it.
				showView();
				getFutureBalance();
			} else {			
				MyToast.showToast(TransferConfirmAct.this,errMsg);
				// A failed lookup closes the screen after the server message is shown.
				finish();
			
			}
		}else if (statValue == 0 && url.equals(NetworkConstant.HTTP_SVR+"bag/transferCompleteOrder.do")) {		
			Datagram	out = new Datagram(response);
			String sfFlag = out.getNOBody("success");
			String errMsg = out.getNOBody("msg");
			// Only a "true" success flag lets onClick proceed to the transfer.
			if (sfFlag.equals("true")) {
				
					isComplete = true;
			} else {
				
				isComplete = false;
			
			}
		}

	}



	/**
	 * Byte and file responses are not used by this screen.
	 */
	@Override
	public void callbackByte(Integer statValue, String url, byte[] bytes) {

	}



	@Override
	public void callbackBigFile(Integer statValue, String url) {
		
	}

	private void selectTransferHttp() {
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		// The hmac is the MD5 of login key, mobile number, order number and a fixed suffix, in
		// that order; the other requests build it the same way, but from strOrderId.
		String newHmac = Md5.encode(strLoginKey + strMobileNo + result + "HMAC_SECRET_PLACEHOLDER");
		System.out.println("newHmac=" + newHmac);

		qparams.add(new BasicNameValuePair("orderNo", result));
		qparams.add(new BasicNameValuePair("mobileNo", strMobileNo));
		qparams.add(new BasicNameValuePair("loginKey", strLoginKey));
		qparams.add(new BasicNameValuePair("hmac", newHmac));	
		sendRequest(qparams, this, this,NetworkConstant.HTTP_SVR+"bag/selectTransferOrder.do",2, "后台小弟努力中...", MyNetwork.GET);
	
	}
	
	private void transferCompleteHttp() {
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		String newHmac = Md5.encode(strLoginKey + strMobileNo + strOrderId + "HMAC_SECRET_PLACEHOLDER");
		System.out.println("newHmac=" + newHmac);

		qparams.add(new BasicNameValuePair("orderNo", strOrderId));
		qparams.add(new BasicNameValuePair("mobileNo", strMobileNo));
		// Only the current user's own role is sent: the payer number when paying, the payee number
		// when receiving.
		if(isPay){
			qparams.add(new BasicNameValuePair("payer", strPayNum));
		}else{
			qparams.add(new BasicNameValuePair("payee", strGetNum));
		}
		qparams.add(new BasicNameValuePair("loginKey", strLoginKey));
		qparams.add(new BasicNameValuePair("hmac", newHmac));	
		sendRequest(qparams, this, this,NetworkConstant.HTTP_SVR+"bag/transferCompleteOrder.do",0, "后台小弟努力中...", MyNetwork.GET);
	
	}


	private void reqHttp() {
			// The pending flag is set before the request so that the status is known while the
			// reply is outstanding.
			isWaitFinish=false;	
			List<NameValuePair> qparams = new ArrayList<NameValuePair>();
			String newHmac = Md5.encode(strLoginKey + strMobileNo + strOrderId + "HMAC_SECRET_PLACEHOLDER");
			System.out.println("newHmac=" + newHmac);
			qparams.add(new BasicNameValuePair("orderNo", strOrderId));
			qparams.add(new BasicNameValuePair("mobileNo", strMobileNo));
			qparams.add(new BasicNameValuePair("loginKey", strLoginKey));
			String encAfterPass = null;
			// On the intent path the password from the intent is RSA-encrypted; an encryption
			// exception leaves encAfterPass null.
			if(isMobile){
				try {
					encAfterPass = EncRSA.EncPass(strPayPwd);
				} catch (Exception e2) {							
					e2.printStackTrace();
				}
			}else{
			// A receiver sends no password, so payPassword is added with a null value.
			if(isPay){
				if(TextUtils.isEmpty(mEdtxtPayPwd.getText().toString())){
					MyToast.showToast(this, "请输入支付密码");
					return;
				}
				try {
					encAfterPass = EncRSA.EncPass(mEdtxtPayPwd.getText().toString());
				} catch (Exception e2) {							
					e2.printStackTrace();
				}
			}}
		
			qparams.add(new BasicNameValuePair("payPassword", encAfterPass));
			qparams.add(new BasicNameValuePair("hmac", newHmac));	
			sendRequest(qparams, this, this,NetworkConstant.HTTP_SVR+"bag/transfer.do",2, "后台小弟努力中...", MyNetwork.GET);
			
	}

}
