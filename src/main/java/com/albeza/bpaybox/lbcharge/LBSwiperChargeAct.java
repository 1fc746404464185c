/*
 * Runs a card-swipe top-up screen for an account identified by a phone number. It reads the amount
 * and bill number from the launching intent and shows the amount. The user fills in the number by
 * typing it or picking a contact, then asks for an SMS code, which is sent only after the server
 * confirms the account. On confirm, the number and code are posted, and a true result opens
 * SmallReceiveDebtAct with the bill number, amount, number and a source flag. mListPhone is shared
 * between the contact result and the number-choice dialog.
 */
package com.albeza.bpaybox.lbcharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.electronic.signature.BlackErrorAct;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.AbstractHttp;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.action.JsonAction;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.receive.debt.SmallReceiveDebtAct;
import com.albeza.bpaybox.register.AuthCode;
import com.albeza.bpaybox.utils.CardTools;
import com.albeza.bpaybox.utils.MyLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 龙宝_刷卡充值页面
 * 
 */

public class LBSwiperChargeAct extends BaseAct implements View.OnClickListener {

	private EditText mEdtxtPhone, mEdtxtAuth;
	private TextView mTxtMoney;
	/**
	 * Taken from the "amountK" extra, shown with 元 appended and forwarded as "moneyK".
	 */
	private String strMoney;
	/**
	 * Numbers of the contact picked last; filled in onActivityResult and cleared once one is
	 * chosen in the dialog.
	 */
	private List<String> mListPhone;
	private Button mBtnPhoneRecord, mBtnAuth, mBtnConfirm;
	Intent intent;
	/**
	 * Bill number from the "billNo" extra, passed through unchanged to the next screen.
	 */
	String orderIdKeyBefore;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lbcharge_swiper_act);
		onViewStrToBackAndHome(this, "龙宝支付", false);
		// Must run before setWidget, which sets text and listeners on the views bound here.
		bindWidget();
		setWidget();
	}

	@Override
	public void bindWidget() {
		super.bindWidget();
		mEdtxtPhone = (EditText) findViewById(R.id.lbcharge_edtxt_phone);
		mEdtxtAuth = (EditText) findViewById(R.id.lb_swiper_edtxt_authcode);
		mTxtMoney = (TextView) findViewById(R.id.lbcharge_txt_amount);
		mBtnPhoneRecord = (Button) findViewById(R.id.phone_charge_btn_phonerecord);
		mBtnAuth = (Button) findViewById(R.id.lb_swiper_btn_authcode);
		mBtnConfirm = (Button) findViewById(R.id.lbcharge_btn_next);
	}

	@Override
	public void setWidget() {
		super.setWidget();
		// 获取交易金额
		strMoney = this.getIntent().getExtras().getString("amountK");
		orderIdKeyBefore = this.getIntent().getExtras()
				.getString("billNo");
		mTxtMoney.setText(new StringBuilder(String.valueOf(strMoney)).append("元")
				.toString());
		mListPhone = new ArrayList<String>();
		mBtnPhoneRecord.setOnClickListener(this);
		mBtnAuth.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Sends the request only when checkWidget reports every field valid.
		case R.id.lbcharge_btn_next://确认按钮
			if (checkWidget())
				reqHttp();
			break;
		case R.id.phone_charge_btn_phonerecord:
			getPhoneContact();
			break;
		case R.id.lb_swiper_btn_authcode:
			// Checks the number's format locally before asking the server whether it is an
			// account.
			if(CardTools.mobile(mEdtxtPhone.getText().toString())){
				reqIsLBAccountHttp();
			}else{
				MyToast.showToast(LBSwiperChargeAct.this, "龙宝账号不合法");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 访问通讯录
	 */
	private void getPhoneContact() {
		try {
			Intent i = new Intent();
			i.setAction(Intent.ACTION_PICK);
			// Request code 1 is the value onActivityResult matches to handle the picked contact.
			i.setData(ContactsContract.Contacts.CONTENT_URI);
			((Activity) mContext).startActivityForResult(i, 1);
		} catch (Exception e) {
		}
	}

	/**
	 * @description 是否是龙宝账号http
	 */
	private void reqIsLBAccountHttp() {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("accountNo", mEdtxtPhone.getText().toString());
		Http.send(AbstractHttp.BASE_LB_URL, paramMap, this,false, new JsonAction() {
			@SuppressWarnings("static-access")
			@Override
			public void execute(AreaContext ctx) {
				// Only result "0" sends the SMS code, through AuthCode with the SMS button and the
				// number; "1" and "2" have their own messages and any other value a generic one.
				if(ctx.getDataOut().getSuccess().equals("0")){
					AuthCode.getInstance(60000L).rqLBSendMsgHttp(LBSwiperChargeAct.this,mBtnAuth, mEdtxtPhone.getText().toString());
				}else if(ctx.getDataOut().getSuccess().equals("1")){
					MyToast.showToast(LBSwiperChargeAct.this, "手机格式错误");
				}else if(ctx.getDataOut().getSuccess().equals("2")){
					MyToast.showToast(LBSwiperChargeAct.this, "当前充值账户不是龙宝账户");
				}else{
					MyToast.showToast(LBSwiperChargeAct.this, "龙宝返回数据异常");
				}
			}

			@Override
			public void errHandle(Exception e) {
				MyToast.showToast(LBSwiperChargeAct.this, "返回数据异常");
			}

		});
	}

	/**
	 * 提交账号数据
	 */
	private void reqHttp() {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("phone", mEdtxtPhone.getText().toString());//手机号
		paramMap.put("validate", mEdtxtAuth.getText().toString());//验证码
		// Posts the number and the SMS code; unlike the account check, success here is the string
		// "true".
		Http.send("/goPageToPayLB.do", paramMap, this, false,
				new JsonAction() {
					@Override
					public void execute(AreaContext ctx) {
						if (ctx.getDataOut().getSuccess().equals("true")) {
							Intent intent=new Intent(LBSwiperChargeAct.this, SmallReceiveDebtAct.class);
							intentAct();
						} else {
							MyToast.showToast(LBSwiperChargeAct.this, "验证码错误");
						}
					}

					@Override
					public void errHandle(Exception e) {
						MyToast.showToast(LBSwiperChargeAct.this, "返回数据异常");
					}
				});
	}

	/**
	 * 核对页面数据
	 * 
	 * @return 数据是否合法
	 */
	private boolean checkWidget() {
		// Checks run in order and only the first failure is shown, e.g. a valid number with code
		// "12345" fails the six-character length check.
		if (!CardTools.mobile(mEdtxtPhone.getText().toString())) {
			MyToast.showToast(LBSwiperChargeAct.this, "龙宝账号不合法");
		} else if (TextUtils.isEmpty(mEdtxtAuth.getText().toString())) {
			MyToast.showToast(LBSwiperChargeAct.this, "验证码不能为空");
		} else if (mEdtxtAuth.getText().toString().length() != 6) {
			MyToast.showToast(LBSwiperChargeAct.this, "验证码长度不够");
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 意图跳转页面
	 */
	private void intentAct(){
		// Builds the next screen's extras under "billNo", "moneyK", "lbPhoneK" and "flagK".
		intent = new Intent(LBSwiperChargeAct.this, SmallReceiveDebtAct.class);
		intent.putExtra("billNo", orderIdKeyBefore);//商户订单串号
		intent.putExtra("moneyK", strMoney);//金额
		intent.putExtra("lbPhoneK", mEdtxtPhone.getText().toString());//龙宝账号
		intent.putExtra("flagK", "LBSwiperChargeAct");
		startActivity(intent);
	}
	/**
	 * Fetches a bill number for the logged-in user's "posMobile". A blacklisted merchant is sent
	 * to BlackErrorAct; otherwise the order id is stored in the session under "orderIdKeyBefore"
	 * and the next screen opens without a "billNo" extra.
	 */
	private void reqOrderId() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userName", Session.getSession().getUser()
				.getString("posMobile"));
		Http.send("/mer/billNo.do", params, this, true, new Action() {
			@Override
			public void execute(AreaContext ctx) {
				// Needs both a "true" succeed header and a non-empty orderId before acting.
				if ("true".equals(ctx.getOut().getHeader("succeed"))
						&& !TextUtils.isEmpty(ctx.getOut().get("orderId"))) {
					//黑名单验证
					if("true".equals(ctx.getOut().get("merchantGoBlackList"))){
						String blackMsg= ctx.getOut().get("merchantGoBlackListMsg");
						Intent mIntent=new Intent(mContext,BlackErrorAct.class);
						mIntent.putExtra("blackMsg", blackMsg);
						startActivity(mIntent);
					}else{
						try {
							//获取的订单号存入全局变量中
							Session.getSession().getAct().set("orderIdKeyBefore", ctx.getOut().get("orderId"));
							MyLogger.aLog().i("获取到的orderIdKey="+ctx.getOut().get("orderId"));
							intent = new Intent(LBSwiperChargeAct.this,
									SmallReceiveDebtAct.class);
							intent.putExtra("moneyK", strMoney);
							intent.putExtra("lbPhoneK", mEdtxtPhone.getText().toString());
							intent.putExtra("flagK", "LBSwiperChargeAct");
							startActivity(intent);
						} catch (Exception e) {
							MyLogger.aLog().i("计算orderIdKey异常");
							MyToast.showMyDialog(LBSwiperChargeAct.this, "获取订单号异常");
						}
					}
				}
				// Checked separately, so a header that is neither "true" nor "false" shows
				// nothing.
				if ("false".equals(ctx.getOut().getHeader("succeed"))) {
					String errMessage = ctx.getOut().getHeader("errMsg");
					MyToast.showMyDialog(LBSwiperChargeAct.this, errMessage);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void errHandle(Exception e) {
				// Errors are only printed as a stack trace; the user sees nothing.
				try {
					throw e;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Holds the last number read, so it stays null when the contact has no numbers.
		String phoneNumber = null;
		// Outer switch on the result code, inner on the request code, so only a successful pick
		// with code 1 is handled.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 1:
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						// Only the first row of the picked contact is read, for its phone flag and
						// _ID.
						Cursor c = managedQuery(uri, null, null, null, null);
						if (c.moveToFirst()) {
							String hasNumber = c
									.getString(c
											.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

							String id = c.getString(c
									.getColumnIndex(ContactsContract.Contacts._ID));

							// HAS_PHONE_NUMBER is "1" when the contact has numbers; it is mapped
							// to "true" or "false" for parseBoolean.
							if (hasNumber.equalsIgnoreCase("1"))
								hasNumber = "true";
							else
								hasNumber = "false";
							if (Boolean.parseBoolean(hasNumber)) {
								// Reads every phone row whose CONTACT_ID equals the picked
								// contact's _ID.
								Cursor phones = getContentResolver()
										.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
												null,
												ContactsContract.CommonDataKinds.Phone.CONTACT_ID
														+ " = " + id, null,
												null);
								// 只保留本次所选联系人的号码
								mListPhone.clear();
								while (phones.moveToNext()) {
									phoneNumber = phones
											.getString(phones
													.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
									mListPhone.add(phoneNumber);
								}
								phones.close();
							}
						}
					} else {
						return;
					}
				} else {
					return;
				}
				// Empty when the contact had no numbers or none could be read; shows the
				// phone_no_permission message and returns.
				if (TextUtils.isEmpty(phoneNumber)) {
					DialogUtils.getDialog(this, getResources().getString(
							R.string.phone_no_permission));
					return;
				}
				// With two or more numbers, a single-choice dialog with the first preselected
				// fills the field. The break skips the direct setText below.
				if (mListPhone.size() > 1) {
					int defaultItem = 0;

					final int size = mListPhone.size();
					String[] items = new String[size];
					for (int i = 0; i < size; i++) {
						items[i] = mListPhone.get(i);
					}
					new AlertDialog.Builder(this)
							.setIcon(android.R.drawable.ic_dialog_info)
							.setTitle("请选择要充值的号码")
							.setSingleChoiceItems( items,
									defaultItem,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

													mEdtxtPhone.setText(CardTools.phoneNumDispose(CardTools.replaceBlank(items[which])));
													mListPhone.clear();
													dialog.dismiss();
												}
											}).show();

					break;
				} else {
					// With one number, spaces are removed and phoneNumDispose is applied; the
					// setText below applies phoneNumDispose a second time.
					String telephone = CardTools.replaceBlank(phoneNumber);
					phoneNumber = CardTools.phoneNumDispose(telephone);
				}
				mEdtxtPhone.setText(CardTools.phoneNumDispose(phoneNumber));
				break;
			default:
				break;
			}
			break;
		default:
			break;
			
		}
		// The early returns above skip this call, so it runs only when none of them is taken.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
