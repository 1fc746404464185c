/*
 * Collects a payee's mobile number, the payee's wallet app type, an amount and a pay password, and
 * starts a transfer order paid from the user's historical balance. Typing an 11-digit repeat
 * number, or tapping the app-type label, sends loginSearch.do; callback turns the returned app
 * list into a picker dialog that fills strOtherAppName and strOtherAppType. The confirm button
 * runs checkWidget and then reqTransferHttp, which requests transferCreatOrderNo.do; on success
 * callback opens TransferConfirmAct with order fields read from the response. The user's own
 * number, login key, real name and balances come from the share_prefs_user preferences in
 * setWidget, and the historical balance is reloaded in onStart and onRestart.
 */
package com.albeza.bpaybox.transfer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.albeza.bpaybox.common.values.NetworkConstant;
import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.device.util.Md5;
import com.albeza.bpaybox.entity.WalletApp;
import com.albeza.bpaybox.home.MainHomeAct;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.keyboard.KeyBoard;
import com.albeza.bpaybox.net.MyNetwork;
import com.albeza.bpaybox.newrsa.EncRSA;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.albeza.bpaybox.utils.StringUtil;
import com.albeza.bpaybox.utils.ToastShow;
import com.albeza.bpaybox.wallet.WalletBaseAct;
import com.albeza.bpaybox.wallet.util.MoneyTools;
import com.albeza.bpaybox.wallet.util.Tools;
import com.albeza.bpaybox.xml.parse.Datagram;
import com.google.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * [输入手机号]
 */
public class TransferActByMobile extends WalletBaseAct implements
		View.OnClickListener {

	/**
	 * Read only in goQRShow, where it decides whether the user's own number is passed as mobileNo
	 * or as payee.
	 */
	boolean isPay;

	/** 余额 */
	TextView mTxtBalance;

	/** 对方钱包客户端类型 */
	TextView mTxtAppName;

	/** 输入对方手机号 */
	EditText mEdtxtPhone;

	/** 再次输入对方手机号 */
	EditText mEdtxtPhoneAgain;

	/** 金额 */
	EditText mEdtxtAmount;
	/** 支付密码 */
	EditText mEdtxtPayPwd;
	/** 获取电话本电话 */
	Button mBtnPhone;
	/** 确认 */
	Button mBtnConfirm;

	Spinner mSpnTianWhat;

	String strMineAppName;
	String strMineAppType;
	/**
	 * Balance text from the "balance" preference; the amount watcher uses it as the limit only
	 * while strSettleDays is "0".
	 */
	String strBalance;
	/**
	 * Historical balance from "balance1"; shown in mTxtBalance and used as the amount limit while
	 * strSettleDays is "1".
	 */
	String strBalancet1;
	/**
	 * Set together with strOtherAppType by the picker dialog; strOtherAppType is sent as
	 * payeeAppType and compared with strMineAppType in checkWidget.
	 */
	String strOtherAppName;
	String strOtherAppType;
	/**
	 * The user's own number from preferences; sent as both mobileNo and payer and included in the
	 * transfer hmac.
	 */
	String strMobileNo;
	/**
	 * Payee number, overwritten from the current field text by the repeat-field watcher, the
	 * lookup and reqTransferHttp.
	 */
	String strPhone;
	String strAmount;
	String strFee;
	String strLoginKey;
	String strRealName;
	String strTransferId;

	/** 1为历史余额 */
	String strSettleDays = "1";

	/**
	 * Balance left after the typed amount, recomputed by the amount watcher each time the amount
	 * fits within the limit.
	 */
	double dbBalance = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// bindWidget must run before setWidget and initListener, because both dereference the view
		// fields it assigns.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transfer_act_by_mobile);
		onViewLeftAndRight(this, "转账", false);
		bindWidget();
		initData();
		setWidget();
		initListener();
	}

	@Override
	public void bindWidget() {
		mTxtBalance = (TextView) findViewById(R.id.transfer_txt_balance);
		mTxtAppName = (TextView) findViewById(R.id.transfer_txt_apptype_choose);
		mEdtxtPhone = (EditText) findViewById(R.id.transfer_edtxt_phoneno);
		mEdtxtPhoneAgain = (EditText) findViewById(R.id.transfer_edtxt_phoneno_again);
		mEdtxtAmount = (EditText) findViewById(R.id.transfer_edtxt_amount);
		mEdtxtPayPwd = (EditText) findViewById(R.id.transfer_edtxt_paypwd);
		mBtnPhone = (Button) findViewById(R.id.transfer_btn_getphone);
		mBtnConfirm = (Button) findViewById(R.id.transfer_btn_confirm);
	}

	@Override
	public void initData() {
		// strMineAppType is what checkWidget compares against the picked payee app type.
		strMineAppType = getResources().getString(R.string.app_type);
		strMineAppName = getResources().getString(R.string.app_name_zh);
	}

	@Override
	public void setWidget() {
		strBalance = SharedPreStorageMgr.getIntance().getStringValue(
				"share_prefs_user", TransferActByMobile.this,
				"balance");
		strBalancet1 = SharedPreStorageMgr.getIntance().getStringValue(
				"share_prefs_user", TransferActByMobile.this,
				"balance1");

		strMobileNo = SharedPreStorageMgr.getIntance().getStringValue(
				"share_prefs_user", TransferActByMobile.this,
				"mobileNo");

		strLoginKey = SharedPreStorageMgr.getIntance().getStringValue(
				"share_prefs_user", TransferActByMobile.this,
				"loginkey");

		strRealName = SharedPreStorageMgr.getIntance().getStringValue(
				"share_prefs_user", TransferActByMobile.this,
				"realname");
		// A missing or empty balance1 shows 0.00 rather than a blank amount.
		mTxtBalance.setText(TextUtils.isEmpty(strBalancet1) ? "历史余额:0.00元"
				: "历史余额:" + strBalancet1 + "元");
		// Not focusable, so the system keyboard never opens; the click listener routes taps to
		// KeyBoard.createKeyBoard instead.
		mEdtxtPayPwd.setFocusable(false);
		mEdtxtPayPwd.setOnClickListener(this);

		mBtnPhone.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
		mTxtAppName.setOnClickListener(this);

		Tools.setEditListener(mEdtxtAmount);

	}

	/**
	 * Builds the picker labels in the same order as apps, so the index which handed to the
	 * listener maps straight back to the chosen WalletApp; a pick stores both name and type and
	 * shows the name in mTxtAppName, which checkWidget requires to be non-empty.
	 */
	private void createAppTypeDialog(final ArrayList<WalletApp> apps) {
		String[] appTypes = new String[apps.size()];
		for (int i = 0; i < apps.size(); i++) {
			appTypes[i] = apps.get(i).getAppName();
		}

		final CharSequence[] appTypess = appTypes;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择对方钱包客户端类型");
		builder.setItems(appTypess, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				strOtherAppName = apps.get(which).getAppName();
				strOtherAppType = apps.get(which).getAppType();
				mTxtAppName.setText(appTypess[which]);
			}
		});
		builder.create();
		builder.show();
	}

	@Override
	public void initListener() {
		mEdtxtPhoneAgain.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				strPhone = mEdtxtPhoneAgain.getText().toString().trim();
				// Sends a lookup only when exactly 11 characters are present, so partial or longer
				// input sends nothing; checkPhoneAppTypeHttp still rejects a mismatch with the
				// first field.
				if (!TextUtils.isEmpty(strPhone) && strPhone.length() == 11)
					checkPhoneAppTypeHttp();
			}
		});

		mEdtxtAmount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only settle modes "0" and "1" are checked, and nothing here reassigns
				// strSettleDays from "1", so balance1 is the limit. E.g. balance1 "100.00" with
				// amount "150" clears the field and shows the shortfall toast, while "30" stores
				// 70 in dbBalance.
				if ("0".equals(strSettleDays)) {
					String tempAmount = mEdtxtAmount.getText().toString()
							.trim();
					double tempdbAmount = MoneyTools
							.string2BigDecimal(tempAmount);
					double tempAllAmount = MoneyTools
							.string2BigDecimal(strBalance);
					if (tempdbAmount > tempAllAmount) {
						mEdtxtAmount.setText("");
						MyToast.showToast(TransferActByMobile.this, "余额不足");
					} else {
						dbBalance = MoneyTools.sub(tempAllAmount, tempdbAmount);
					}
				} else if ("1".equals(strSettleDays)) {
					String tempAmount = mEdtxtAmount.getText().toString()
							.trim();
					double tempdbAmount = MoneyTools
							.string2BigDecimal(tempAmount);
					double tempAllAmount = MoneyTools
							.string2BigDecimal(strBalancet1);
					if (tempdbAmount > tempAllAmount) {
						mEdtxtAmount.setText("");
						MyToast.showToast(TransferActByMobile.this, "余额不足");
					} else {
						dbBalance = MoneyTools.sub(tempAllAmount, tempdbAmount);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Dispatch by view id; the confirm case sends nothing unless checkWidget returns true.
		switch (v.getId()) {
		case R.id.transfer_btn_getphone:
			getPhoneContact();
			break;
		case R.id.transfer_txt_apptype_choose:
			// Tapping the app-type label reruns the lookup, which reopens the picker whenever the
			// server returns app types.
			checkPhoneAppTypeHttp();
			break;
		case R.id.transfer_edtxt_paypwd:
			KeyBoard.createKeyBoard(this, mEdtxtPayPwd, "");
			break;
		case R.id.transfer_btn_confirm:
			if (checkWidget())
				reqTransferHttp();
			break;
		case R.id.check_layout_transfer_what:
			MyToast.showToast(this, "目前转账仅支持历史余额!");
			break;

		case R.id.transfer_btn_scan:
			Intent mIntent = new Intent(this, CaptureActivity.class);
			startActivity(mIntent);

			break;
		default:
			break;
		}
	}

	/** 查询手机号支持服务 */
	protected void checkPhoneAppTypeHttp() {
		// Both number fields must be non-empty and equal before anything is sent; each failing
		// case shows its own toast and returns without a request.
		if (TextUtils.isEmpty(mEdtxtPhone.getText().toString())) {
			ToastShow.showToast(this, "请输入对方手机号");
		} else if (TextUtils.isEmpty(mEdtxtPhoneAgain.getText().toString())) {
			ToastShow.showToast(this, "请再次输入对方手机号");
		} else if (!mEdtxtPhone.getText().toString()
				.equals(mEdtxtPhoneAgain.getText().toString())) {
			ToastShow.showToast(this, "两次手机号输入不一致，请重新输入");
		} else {
			List<NameValuePair> qparams = new ArrayList<NameValuePair>();
			strPhone = mEdtxtPhoneAgain.getText().toString().trim();
			// The hmac is the Md5 of the trimmed payee number followed by the fixed key string;
			// the reply is matched in callback by its URL.
			String tempHmac = Md5.encode(strPhone
					+ "YOUR_HMAC_KEY");
			qparams.add(new BasicNameValuePair("mobileNo", strPhone));
			qparams.add(new BasicNameValuePair("hmac", tempHmac));
			sendRequest(qparams, this, this, NetworkConstant.HTTP_SVR
					+ "bag/loginSearch.do", 1, "", MyNetwork.GET);
		}
	}

	/** 转账 */
	private void goQRShow() {
		// parseDouble runs only after the digits-only check on the text without dots; e.g. "12.50"
		// passes as 12.5, while "12a" stops at the second check.
		strAmount = mEdtxtAmount.getText().toString().trim();
		if (TextUtils.isEmpty(strAmount)) {
			MyToast.showToast(this, "金额不能为空");
		} else if (!TextUtils.isDigitsOnly(strAmount.replace(".", ""))) {
			MyToast.showToast(this, "金额只能为数字");
		} else if (Double.parseDouble(strAmount) <= 0) {
			MyToast.showToast(TransferActByMobile.this, "金额输入有误");
		} else {
			strTransferId = getOrderId();
			Intent mIntent = new Intent(this, TransferQRShowAct.class);
			mIntent.putExtra("settleDays", strSettleDays);
			mIntent.putExtra("amount", strAmount);
			if (isPay) {
				mIntent.putExtra("mobileNo", strMobileNo);
				mIntent.putExtra("isPay", true);
			} else {
				mIntent.putExtra("payee", strMobileNo);
				mIntent.putExtra("isPay", false);
			}
			mIntent.putExtra("accountName", strRealName);
			mIntent.putExtra("transferId", strTransferId);
			startActivity(mIntent);
		}
	}

	/** 获取订单号 */
	private String getOrderId() {
		// Appends five random blocks after the current millisecond time; each is
		// nextInt(8999)+1000, so between 1000 and 9998 and always four digits, adding 20 digits in
		// all.
		StringBuffer sb = new StringBuffer();
		Random r = new Random();
		for (int i = 0; i < 5; i++) {
			sb.append(r.nextInt(8999) + 1000);
		}
		String orderNo = "" + System.currentTimeMillis() + sb.toString();
		return orderNo;
	}

	@Override
	protected void onStart() {
		// Reloads balance1 each time the screen becomes visible, so a balance changed while
		// another screen was in front shows here; it also runs right after onCreate, repeating the
		// label set in setWidget.
		super.onStart();
		strBalancet1 = SharedPreStorageMgr.getIntance().getStringValue(
				"share_prefs_user", TransferActByMobile.this,
				"balance1");

		mTxtBalance.setText(TextUtils.isEmpty(strBalancet1) ? "历史余额:0.00元"
				: "历史余额:" + strBalancet1 + "元");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Same reload as onStart; onRestart is followed by onStart, so on a return the label is
		// set twice with the same value.
		strBalancet1 = SharedPreStorageMgr.getIntance().getStringValue(
				"share_prefs_user", TransferActByMobile.this,
				"balance1");

		mTxtBalance.setText(TextUtils.isEmpty(strBalancet1) ? "历史余额:0.00元"
				: "历史余额:" + strBalancet1 + "元");
	}

	/** 检查输入信息 */
	private boolean checkWidget() {
		// The full field checks run only when the typed payee number differs from the user's own
		// number; when they are equal, the only test is that the picked app type differs from the
		// user's own app type.
		strAmount = mEdtxtAmount.getText().toString().trim();

		if (!strMobileNo.equals(mEdtxtPhone.getText().toString())) {
			if (TextUtils.isEmpty(mEdtxtPhone.getText().toString())) {
				ToastShow.showToast(this, "请输入对方手机号");
				return false;
			} else if (TextUtils.isEmpty(mEdtxtPhoneAgain.getText().toString())) {
				ToastShow.showToast(this, "请再次输入对方手机号");
				return false;
			} else if (!mEdtxtPhone.getText().toString()
					.equals(mEdtxtPhoneAgain.getText().toString())) {
				ToastShow.showToast(this, "两次手机号输入不一致，请重新输入");
				return false;
			} else if (TextUtils.isEmpty(mTxtAppName.getText().toString())) {
				ToastShow.showToast(this, "请选择对方钱包客户端类型");
				return false;
			} else if (!MoneyTools.isAmount(strAmount)) {
				ToastShow.showToast(this, "金额不合法");
				return false;
			} else if (TextUtils.isEmpty(mEdtxtPayPwd.getText().toString())) {
				ToastShow.showToast(this, "请输入支付密码");
				return false;
			}
		} else {
			if (strMineAppType.equals(strOtherAppType)) {
				ToastShow.showToast(this, "收款方不能是自己");
				return false;
			}
		}
		return true;
	}

	/** 转账[不需要转账单号] */
	private void reqTransferHttp() {
		// Reads the amount and payee again from the fields, since either may have changed since
		// the last watcher or lookup.
		strAmount = mEdtxtAmount.getText().toString().trim();
		strPhone = mEdtxtPhone.getText().toString().trim();
		if (TextUtils.isEmpty(strAmount)) {
			MyToast.showToast(this, "金额不能为空");
		} else {
			Double dbAmount = MoneyTools.string2BigDecimal(strAmount);
			// The amount is validated and sent in Double's string form, so "5" goes out as "5.0",
			// and that same text enters the hmac.
			if (!MoneyTools.isAmount(dbAmount + "")) {
				ToastShow.showToast(this, "金额不合法");
			} else if (dbAmount <= 0) {
				MyToast.showToast(this, "金额输入有误");
			} else {
				List<NameValuePair> qparams = new ArrayList<NameValuePair>();

				String encAfterPass = null;
				// If encryption throws, the trace is printed and encAfterPass stays null when it
				// is added as payPassword.
				try {
					encAfterPass = EncRSA.EncPass(mEdtxtPayPwd.getText()
							.toString().trim());
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Digest input is loginKey, own number, amount text, then the key string, in that
				// order; changing the order or the amount formatting changes the digest.
				String newHmac = Md5
						.encode(strLoginKey + strMobileNo + dbAmount
								+ "YOUR_HMAC_KEY");
				qparams.add(new BasicNameValuePair("mobileNo", strMobileNo));
				qparams.add(new BasicNameValuePair("amount", dbAmount + ""));
				qparams.add(new BasicNameValuePair("loginKey", strLoginKey));
				qparams.add(new BasicNameValuePair("payer", strMobileNo));
				qparams.add(new BasicNameValuePair("payee", strPhone));
				qparams.add(new BasicNameValuePair("payeeAppType",
						strOtherAppType));
				qparams.add(new BasicNameValuePair("payPassword", encAfterPass));
				qparams.add(new BasicNameValuePair("hmac", newHmac));
				// The reply is handled in callback under the transferCreatOrderNo.do branch.
				sendRequest(qparams, this, this, NetworkConstant.HTTP_SVR
						+ "bag/transferCreatOrderNo.do", 2,
						"后台小弟努力中...", MyNetwork.GET);
			}
		}
	}

	/**
	 * 获取手机通讯录号码
	 */
	private void getPhoneContact() {

		try {
			// Request code 1 is what onActivityResult matches to read the picked contact; if the
			// picker cannot start, the exception is swallowed and nothing happens.
			Intent i = new Intent();
			i.setAction(Intent.ACTION_PICK);
			i.setData(ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(i, 1);

		} catch (Exception e) {
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with request code 1 is handled here; every other combination goes
		// straight to the superclass.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 1:
				if (data == null) {
					return;
				} else {
					String phoneNumber = null;

					Uri uri = data.getData();

					if (uri != null) {
						Cursor c = this.managedQuery(uri, null, null, null,
								null);

						// HAS_PHONE_NUMBER "1" becomes true, and the contact's _ID then selects
						// its rows in Phone.CONTENT_URI.
						if (c.moveToFirst()) {
							String hasPhone = c.getString(c
									.getColumnIndex(Phone.HAS_PHONE_NUMBER));

							String contactId = c.getString(c
									.getColumnIndex(Phone._ID));

							if (hasPhone.equalsIgnoreCase("1")) {
								hasPhone = "true";
							} else {
								hasPhone = "false";
							}
							if (Boolean.parseBoolean(hasPhone)) {
								Cursor phones = getContentResolver()
										.query(Phone.CONTENT_URI,
												null,
												Phone.CONTACT_ID + " = "
														+ contactId, null, null);
								// When a contact has several numbers, each replaces the last, so
								// the final row is the one used; setTitle shows each in turn.
								while (phones.moveToNext()) {
									phoneNumber = phones
											.getString(phones
													.getColumnIndex(Phone.NUMBER));
									setTitle(phoneNumber);
								}
								phones.close();
							}

						}

						// 没有权限
						if (TextUtils.isEmpty(phoneNumber)) {
							DialogUtils
									.getDialog(
											this,
											"没有权限来访问您的通讯录请您先退出应用，然后在系统设置或是手机安全软件中授权当前应用来访问通讯录");
							return;
						}

						// 去除空格
						String telephone = replaceBlank(phoneNumber);
						System.out.println("发送短信号码 : " + telephone);
						// Setting the repeat field fires its watcher, so an 11-digit number
						// triggers the app-type lookup automatically.
						mEdtxtPhone.setText(phoneNumDispose(telephone));
						mEdtxtPhoneAgain.setText(phoneNumDispose(telephone));
						super.onActivityResult(requestCode, resultCode, data);
					}
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	/**
	 * The \s* alternative matches every whitespace run, so all whitespace is removed; e.g. "123
	 * 456\t7" becomes "1234567", and null gives an empty string.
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

	/**
	 * 去掉电话号码中的+86
	 * 
	 * @param num
	 * @return
	 */
	private String phoneNumDispose(String num) {
		String phoneNum = "";
		if (!TextUtils.isEmpty(num)) {
			// Strips only a leading +86; e.g. "+8612345678901" becomes "12345678901", and empty or
			// null input returns an empty string.
			String prefix = num.substring(0, 3);
			if ("+86".equals(prefix)) {
				phoneNum = num.substring(3);
			} else {
				phoneNum = num;
			}
		}

		return phoneNum;
	}

	@Override
	public void callback(Integer statValue, String url, String response) {
		// Dispatches on the request URL, with statValue 0 meaning a reply arrived; a null response
		// is checked first and shows the network toast whatever the URL.
		if (response == null) {
			MyToast.showToast(this, "网络异常，请稍候重试");
		} else if (statValue == -1
				&& url.equals(NetworkConstant.HTTP_SVR
						+ "bag/transfer.do")) {
			DialogUtils.getDialog(this, "网络不给力，请重试");
		} else if (statValue == 0
				&& url.equals(NetworkConstant.HTTP_SVR
						+ "bag/transfer.do")) {
			Datagram out = new Datagram(response);
			String sfFlag = out.getNOBody("success");
			String errMsg = out.getNOBody("msg");
			// Datagram supplies the success and msg fields; "true" returns to MainHomeAct with
			// CLEAR_TOP, dropping the screens above it.
			if (sfFlag.equals("true")) {
				ToastShow.showToast(this, "转账成功");
				Intent intent = new Intent(this, MainHomeAct.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				DialogUtils.getDialog(this, errMsg);
			}
		} else if (statValue == 0
				&& url.equals(NetworkConstant.HTTP_SVR
						+ "bag/transferCreatOrderNo.do")) {
			Datagram out = new Datagram(response);
			String sfFlag = out.getNOBody("success");
			String errMsg = out.getNOBody("msg");
			if (sfFlag.equals("true")) {
				// Payer and payee details, order number and amount come from the server's reply,
				// not from the fields; orderNo is passed under both orderNo and qrc_jsonK, and the
				// typed pay password text is forwarded as payPassword.
				Intent mIntent = new Intent(this, TransferConfirmAct.class);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mIntent.putExtra("isMobile", true);
				mIntent.putExtra("settleDays", strSettleDays);
				mIntent.putExtra("payName",
						StringUtil.getNodeText(response, "mobileName"));
				mIntent.putExtra("payNum",
						StringUtil.getNodeText(response, "mobileNo"));
				mIntent.putExtra("payAppName",
						StringUtil.getNodeText(response, "payerAppName"));
				mIntent.putExtra("getName",
						StringUtil.getNodeText(response, "payeeName"));
				mIntent.putExtra("getNum",
						StringUtil.getNodeText(response, "payee"));
				mIntent.putExtra("getAppName",
						StringUtil.getNodeText(response, "payeeAppName"));
				mIntent.putExtra("orderNo",
						StringUtil.getNodeText(response, "orderNo"));
				mIntent.putExtra("qrc_jsonK",
						StringUtil.getNodeText(response, "orderNo"));
				mIntent.putExtra("amount",
						StringUtil.getNodeText(response, "amount"));
				mIntent.putExtra("payPassword", mEdtxtPayPwd.getText()
						.toString().trim());
				startActivity(mIntent);
			} else {
				DialogUtils.getDialog(this, errMsg);
			}
		} else if (statValue == 0
				&& url.equals(NetworkConstant.HTTP_SVR
						+ "bag/loginSearch.do")) {
			try {
				// Expects a JSON array whose first object holds success and, when true, an
				// innerList of appName/appType objects; any parse failure or missing key lands in
				// the catch and shows a network toast.
				JSONArray array = new JSONArray(response);
				JSONObject js = array.getJSONObject(0);
				String sfFlag = js.getString("success");
				if("true".equals(sfFlag)){
				JSONArray types = js.getJSONArray("innerList");
				final ArrayList<WalletApp> apps = new ArrayList<WalletApp>();
				if(types==null||types.length()==0){
				}else{
					for (int i = 0; i < types.length(); i++) {
						JSONObject appjs = types.getJSONObject(i);
						final WalletApp app = new WalletApp();
						app.setAppName(appjs.getString("appName"));
						app.setAppType(appjs.getString("appType"));
						apps.add(app);
					}
				}

				if (!apps.isEmpty()) {
					createAppTypeDialog(apps);
				} else {
					// Clearing the app name means checkWidget's app-type check fails while the
					// payee number differs from the user's own.
					mTxtAppName.setText("");
					MyToast.showToast(this, "无此钱包帐号，请核对");
				}
				}else{
					// A success other than "true" shows the server's msg text in a dialog.
					String errMsg = js.getString("msg");
					DialogUtils.getDialog(this, errMsg);
				}
			} catch (Exception e) {
				MyToast.showToast(this, "网络异常，请重试");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Byte and big-file results are ignored; every request sent here is handled as text in
	 * callback.
	 */
	@Override
	public void callbackByte(Integer statValue, String url, byte[] arr) {
	}

	@Override
	public void callbackBigFile(Integer statValue, String url) {
	}

}
