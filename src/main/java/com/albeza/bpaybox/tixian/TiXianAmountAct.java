/*
 * Drives a balance withdrawal screen where the user picks a settlement card, chooses same-day
 * (T+0) or next-day (T+1) settlement, and types an amount while the fee and net amount are
 * recomputed on every edit. Balances, fee rates and login data come from the "share_prefs_user"
 * preferences in setWidget and onStart. The checkExtractionParams.do request sent on create
 * supplies the duplicate timestamp, free-withdrawal counts and fee reminder texts. On confirm, the
 * screen either refetches those parameters with what = 1 and then calls
 * checkBeforeExtractionParams.do, or calls that check directly. A successful check hands every
 * field to TiXianAuthcodeAct, and all server replies arrive in callback, dispatched on status
 * value and request URL.
 */
package com.albeza.bpaybox.tixian;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.albeza.bpaybox.common.values.NetworkConstant;
import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.device.util.Md5;
import com.albeza.bpaybox.dialog.MyDialog;
import com.albeza.bpaybox.entity.SettleAccount;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.keyboard.KeyBoard;
import com.albeza.bpaybox.net.MyNetwork;
import com.albeza.bpaybox.newrsa.EncRSA;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.spnadapter.CardsSpnBaseAdapter;
import com.albeza.bpaybox.utils.InputCheck;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.albeza.bpaybox.utils.ToastShow;
import com.albeza.bpaybox.wallet.WalletBaseAct;
import com.albeza.bpaybox.wallet.util.AuthCode;
import com.albeza.bpaybox.wallet.util.MoneyTools;
import com.albeza.bpaybox.xml.parse.Datagram;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 提现第一步，输入金额，选择提现银行卡，提现按钮，一个页面就行，在一个页面.
 */
public class TiXianAmountAct extends WalletBaseAct implements View.OnClickListener{

	Button mBtnAuth, mBtnTixianT1, mBtnTixianT0, mBtnConfirm;
	Spinner mSpnTianCardWhat;
	TextView mTxtBalance, mTxtFee, mTxtCanGetMoney, mEdtxtPwd, mTxtBalancet1, mTxtFeet1, mTxtSplitt1, mTxtCanGetMoneyt1;
	EditText mEdtxtTixianAmount, mEdtxtTixianAmountt1, mEdtxtAuthcode;
	LinearLayout mLayt0, mLayt1;
	ImageView mIvFeeWarmt0, mIvFeeWarmt1, mIvSplitWarmt1;//手续费、分拆提醒按钮
	/**
	 * Settlement cards shown in the spinner. When the app bean has none, initData puts in one
	 * placeholder entry that carries only a bank name and sets isEmpty, so after initData the list
	 * always has at least one item.
	 */
	ArrayList<SettleAccount> cardLists;
	CardsSpnBaseAdapter adapter2;
	/**
	 * 结算筒机构费率0，1
	 */
	double dbFee = 0, dbFeet1 = 0;
	/**
	 * 结算机构实际费率0，1
	 */
	double dbCharget0 = 0, dbCharget1 = 0;
	/**
	 * 单笔固定费率
	 */
	double dbFixedFee = 0;
	/**
	 * strSettleDays is "0" on the T+0 tab and "1" on the T+1 tab and is sent as settleDays;
	 * strAmount is the trimmed text of the active amount box, taken when confirm is pressed.
	 */
	String strSettleDays = "", strAmount = "", strRealName = "", strBankName = "", strBankNo = "", strBalance = "", strBalancet1 = "";

	/**
	 * 提现到银行卡id、短信验证码、订单号
	 */
	String strSettleId, strValidCode, strDuplicateTimeStamp;
	/**
	 * T+1提醒手续费的内容
	 */
	String strT1Remind, strT0Remind;
	/**
	 * T+1提现金额文本、能提现的金额
	 */
	double dbAmount = 0, dbBalance = 0, dbAmountt1, dbBalancet1;
	/**
	 * 今日提现、T+1提现余额是否够提现
	 */
	boolean isToday = true, isEnough, isEmpty;
	/**
	 * 是否是开户用户（或T+0开通状态）
	 */
	boolean isTzero;
	
	/**
	 * 是否使用提现体验额度提现
	 */
	boolean isFree;
	/**
	 * 如果用的是体验额度，金额输入不能超过体验额度
	 */
	boolean isExperience;
	/**
	 * T+0可体验金额
	 */
	double dbExpAmount;
	/**
	 * strMobileNo and strLoginKey are read from preferences in setWidget; temHamac is computed in
	 * tixianBeforeHttp and later forwarded to TiXianAuthcodeAct.
	 */
	String strMobileNo, strLoginKey, encAfterPass, strExpAmount, temHamac;
	/**
	 * 0：仅获取提现参数；1：获取后继续核对金额
	 */
	int what;
	/**
	 * T+1免费提现次数，已提现次数
	 */
	int toneFreeCount, extractionNum;

	/**
	 * cardLists是否已初始化
	 */
	boolean initCard;
	/**
	 * 金额是否已核对输入无误
	 */
	boolean isCheckOk;
	String[] mTixianCards;
	private List<Map<String, String>> mListCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tixian_act_new);
		onViewLeftAndRight(this, "余额提现", false);

		// initData must run before setWidget, which builds the spinner adapter from cardLists, and
		// bindWidget must run before setWidget because setWidget touches every view it finds.
		initData();
		bindWidget();
		setWidget();
		initListener();
		// With what = 0 the parameter reply only stores the timestamp, counts and reminders and
		// goes no further.
		getOrderNoHttp(0);
	}

	/**
	 * 验证金额前的http验证
	 * @param what
	 */
	private void getOrderNoHttp(int what) {
		// Stored in the field so that callback, on the checkExtractionParams.do reply, can decide
		// whether to go straight on to tixianBeforeHttp (what = 1) or stop (what = 0).
		this.what = what;
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		qparams.add(new BasicNameValuePair("mobileNo", strMobileNo));
		qparams.add(new BasicNameValuePair("loginKey", strLoginKey));
		sendRequest(qparams, this, this, NetworkConstant.HTTP_SVR + "bag/checkExtractionParams.do", 1, "玩命加载中...", MyNetwork.GET);
	}


	@Override
	public void bindWidget() {
		mTxtBalance = (TextView)findViewById(R.id.tixian_amount_txt_valid_balance_t0);
		mTxtBalancet1 = (TextView)findViewById(R.id.tixian_amount_txt_valid_balance_t1);
		mTxtFee = (TextView)findViewById(R.id.tixian_amount_txt_fee);
		mTxtFeet1 = (TextView)findViewById(R.id.tixian_amount_txt_fee_t1);
		mTxtSplitt1 = (TextView) findViewById(R.id.tixian_amount_txt_split_t1);
		mTxtCanGetMoney = (TextView)findViewById(R.id.tixian_amount_txt_can_get_money);
		mTxtCanGetMoneyt1 = (TextView)findViewById(R.id.tixian_amount_txt_can_get_money_t1);
		mEdtxtTixianAmount = (EditText)findViewById(R.id.tixian_amount_edtxt_amount);
		mEdtxtTixianAmountt1 = (EditText)findViewById(R.id.tixian_amount_edtxt_amount_t1);
		mSpnTianCardWhat = (Spinner)findViewById(R.id.spn_tixian_card_what);
		mLayt0 = (LinearLayout)findViewById(R.id.lay_tixian_t0);
		mLayt1 = (LinearLayout)findViewById(R.id.lay_tixian_t1);
		// The payment password field is a TextView; onClick opens KeyBoard on it instead of the
		// system keyboard.
		mEdtxtPwd = (TextView)findViewById(R.id.tixian_amount_edtxt_pwd);
		mEdtxtAuthcode = (EditText)findViewById(R.id.tixian_edtxt_authcode);
		mBtnAuth = (Button)findViewById(R.id.tixian_btn_authcode);
		mBtnTixianT0 = (Button)findViewById(R.id.tixian_btn_t0);
		mBtnTixianT1 = (Button)findViewById(R.id.tixian_btn_t1);
		mIvFeeWarmt0 = (ImageView)findViewById(R.id.tixian_warm_show_fee_t0);
		mIvFeeWarmt1 = (ImageView)findViewById(R.id.tixian_warm_show_fee_t1);
		mIvSplitWarmt1 = (ImageView) findViewById(R.id.tixian_warm_show_split_t1);
		mBtnConfirm = (Button)findViewById(R.id.tixian_amount_btn_confirm);
	}
	
	protected void showTzeroDialog(String msg) {
		MyDialog.showViewT0Dialog(this, "", msg);
	}
	
	private boolean checkWait(){
		if (!isWaitFinish){
			//等待30秒后恢复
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
	public void initData() {
		// Called from onCreate, onStart and onRestart, so the open-status flags are refreshed each
		// time, while the card list is loaded only once, guarded by initCard.
		isTzero = appBean.isTzero();
		isExperience = appBean.isExperience();
		if (!initCard){
			cardLists = appBean.getCardLists();
			if (cardLists == null || cardLists.isEmpty()){
				cardLists = new ArrayList<SettleAccount>();
				SettleAccount emptySa = new SettleAccount();
				emptySa.setBankName("没有提现银行卡");
				cardLists.add(emptySa);
				isEmpty = true;
			}
			initCard = true;
		}
	}

	@Override
	public void setWidget() {
		// On the single call from onCreate isFree still holds its default false, so both amount
		// boxes get the InputCheck listener here.
		if (!isFree){
			InputCheck.setEditListener(mEdtxtTixianAmount);
		}
		InputCheck.setEditListener(mEdtxtTixianAmountt1);

		strBalance = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "balance");
		strBalancet1 = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "balance1");
		strRealName = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "realname");
		strMobileNo = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "mobileNo");
		strLoginKey = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "loginkey");
		strExpAmount = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "experienceAmount");
		
		// Balances are parsed once here; onStart later re-reads only the display strings, so these
		// doubles stay as they were loaded at creation.
		dbBalance = MoneyTools.string2BigDecimal(strBalance);
		dbBalancet1 = MoneyTools.string2BigDecimal(strBalancet1);
		MyLogger.aLog().i("dbBalance="+dbBalance+";dbBalancet1="+dbBalancet1);
		
		// dbFee is a percentage (the T+0 watcher divides it by 100), dbCharget0 is the T+0 minimum
		// fee, dbCharget1 is the flat T+1 fee charged once free withdrawals run out, and
		// dbFixedFee is added to every T+0 fee.
		dbFee = MoneyTools.string2Double(SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "fee"));
		dbCharget0 = MoneyTools.string2Double(SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "charget0"));
		dbCharget1 = MoneyTools.string2Double(SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "charget1"));
		dbFixedFee = MoneyTools.string2Double(SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "fixed_fee"));
		MyLogger.aLog().i("dbFixedFee = " + dbFixedFee);
		dbExpAmount = MoneyTools.string2Double(strExpAmount);

		mEdtxtPwd.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
		mBtnAuth.setOnClickListener(this);
		mBtnTixianT0.setOnClickListener(this);
		mBtnTixianT1.setOnClickListener(this);
		mIvFeeWarmt0.setOnClickListener(this);
		mIvFeeWarmt1.setOnClickListener(this);
		mIvSplitWarmt1.setOnClickListener(this);
		
		mSpnTianCardWhat.setOnItemSelectedListener(spnCardWhatLinstener);
		
		adapter2 = new CardsSpnBaseAdapter(this, cardLists);
		if (cardLists.isEmpty())
			mSpnTianCardWhat.setPrompt("没有提现银行卡");
		else
			mSpnTianCardWhat.setPrompt("请选择提现银行卡");

		// The screen always opens on the T+0 tab; the tixianwhatChoose value saved in onDestroy is
		// not read here.
		isToday = true;
		if (isToday){
			mBtnTixianT0.setTextColor(Color.parseColor("#FFFFFF"));
			mBtnTixianT1.setTextColor(Color.parseColor("#3FC4B3"));
			mBtnTixianT0.setBackgroundResource(R.drawable.btn_tixian_t1_selected);
			mBtnTixianT1.setBackgroundResource(R.drawable.btn_tixian_t0_normal);
			mLayt0.setVisibility(View.VISIBLE);
			mLayt1.setVisibility(View.GONE);
			strSettleDays = "0";
			if (dbBalance > 0)
				isEnough = true;
			else
				isEnough = false;
			// 还不是开户商户
			if (!("9".equals(Session.getSession().getUser().getString("openStatus")) && "1"
					.equals(Session.getSession().getUser().getString("transMode")))
					&& !isTzero && dbBalance >= 0 && dbExpAmount >= 0 && !isExperience) {
				// 提现体验
				isFree = true;
				// Reached only when the user is not both openStatus "9" and transMode "1", is not
				// isTzero and has not used the experience quota yet; the two balance tests only
				// exclude negatives. Setting isFree makes the T+0 watcher charge no percentage fee
				// and cap the amount at dbExpAmount.
				showTzeroDialog("您的余额提现暂未开通，现有"
						+ dbExpAmount + "元提现体验额度，供您提现体验");
				mTxtFee.setText("手续费：0.00元");
				mEdtxtTixianAmount.setText(dbExpAmount + "元(体验额度)");
			}
		}
		else{
			mBtnTixianT1.setTextColor(Color.parseColor("#FFFFFF"));
			mBtnTixianT0.setTextColor(Color.parseColor("#3FC4B3"));
			mBtnTixianT0.setBackgroundResource(R.drawable.btn_tixian_t1_normal);
			mBtnTixianT1.setBackgroundResource(R.drawable.btn_tixian_t0_selected);
			mLayt1.setVisibility(View.VISIBLE);
			mLayt0.setVisibility(View.GONE);
			// 非开户用户T+0余额不够11块钱或已用过体验额度时，禁止输入金额
			if (!isTzero && (dbBalance < 11 || isExperience)){
				mEdtxtTixianAmount.setClickable(false);
				mEdtxtTixianAmount.setFocusable(false);
				mEdtxtTixianAmount.setHint("请到账户中心开通余额提现");
			}
			// 当前账户余额大于11块钱，又不是开户用户，则可用11元提现体验额度体验
			if (!isTzero && dbBalance >= 11 && !isExperience){
				// 提现体验
				isFree = true;
				mEdtxtTixianAmount.setClickable(false);
				mEdtxtTixianAmount.setFocusable(false);
			}
			strSettleDays = "1";
			if (dbBalancet1 > 0)
				isEnough = true;
			else
				isEnough = false;
		}

		// The adapter is attached after the tab setup. The saved card index is applied only when
		// it is in range: for example, a saved 3 with two cards is ignored and the spinner stays
		// on position 0.
		mSpnTianCardWhat.setAdapter(adapter2);
		// 提现银行卡的默认选中项
		int index = SharedPreStorageMgr.getIntance().getIntegerValue("share_prefs_user", this, "tixiancardIndex", 0);
		if (index < mSpnTianCardWhat.getCount()){
			mSpnTianCardWhat.setSelection(index);
		}

	}

	/**
	 * 提现金额文本框监听处理，显示正确的结算金额
	 */
	@Override
	public void initListener() {
		mEdtxtTixianAmount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Recomputes only when the box is empty or does not end with a dot, so "12." waits
				// for the next digit, while "12" (lastIndexOf gives -1, not 1) is recomputed.
				String tempAmount = mEdtxtTixianAmount.getText().toString().trim();
				if (TextUtils.isEmpty(tempAmount) || tempAmount.lastIndexOf(".") != tempAmount.length() - 1){
					dbAmount = MoneyTools.string2BigDecimal(tempAmount);
					if (dbAmount <= dbBalance){
						double dbTempFee;
						if (!isFree){
							// 当不是用体验额度
							dbTempFee = dbAmount * dbFee / 100;
							dbTempFee = MoneyTools.string2BigDecimal(dbTempFee + "");
						}else{
							dbTempFee = 0;
						}
						if (dbTempFee <= dbCharget0 && !isFree){
							dbTempFee = dbCharget0;
						}
						// 在手续费上加上单笔固定费率
						dbTempFee += dbFixedFee;
						double dbTempGetAmount = MoneyTools.sub(dbAmount, dbTempFee);
						if (isFree) {
							// Over the experience quota, the last character is dropped. The
							// setText call fires this watcher again with the shorter text, and
							// setSelection puts the cursor at its new end.
							if (dbAmount > dbExpAmount) {
								isCheckOk = false;
								String tempstr = mEdtxtTixianAmount.getText().toString().trim();
								if (tempstr.length() >= 1) {
									mEdtxtTixianAmount.setText(tempstr.substring(0, tempstr.length() - 1));
									mEdtxtTixianAmount.setSelection(tempstr.length() - 1);
								}
								MyToast.showToast(TiXianAmountAct.this, "超出体验额度" + dbExpAmount + "元，请重新填写");
								mTxtCanGetMoney.setText("实际到账金额：" + new DecimalFormat("######0.00").format(0) + "元");
							} else {
								isCheckOk = true;
								mTxtFee.setText("手续费：" + new DecimalFormat("######0.00").format(dbTempFee) + "元");
								// The net amount never goes below zero: for example, amount 1 with
								// fee 3 shows 0.00.
								if (dbTempGetAmount < 0){
									dbTempGetAmount = 0;
								}
								mTxtCanGetMoney.setText("实际到账金额：" + new DecimalFormat("######0.00").format(dbTempGetAmount) + "元");
							}
						} else {
							isCheckOk = true;
							mTxtFee.setText("手续费：" + new DecimalFormat("######0.00").format(dbTempFee) + "元");
							if (dbTempGetAmount < 0){
								dbTempGetAmount = 0;
							}
							mTxtCanGetMoney.setText("实际到账金额：" + new DecimalFormat("######0.00").format(dbTempGetAmount) + "元");
						}
					}else{
						// 防止用户提现金额超过可用金额，弹出提示，并把最后一个字去掉
						isCheckOk = false;
						String tempstr = mEdtxtTixianAmount.getText().toString().trim();
						if (tempstr.length()>=1){
							mEdtxtTixianAmount.setText(tempstr.substring(0, tempstr.length()-1));
							mEdtxtTixianAmount.setSelection(tempstr.length()-1);
						}
						MyToast.showToast(TiXianAmountAct.this, "提现金额不能超过可用金额");
						mTxtCanGetMoney.setText("实际到账金额：" + new DecimalFormat("######0.00").format(0) + "元");
					}
				}
			}
		});
		mEdtxtTixianAmountt1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String tempAmount = mEdtxtTixianAmountt1.getText().toString().trim();
				if (TextUtils.isEmpty(tempAmount) || tempAmount.lastIndexOf(".") != tempAmount.length() - 1){
					dbAmountt1 = MoneyTools.string2BigDecimal(tempAmount);
					// Split count is the ceiling of amount / 50000: 120000 gives 3, 100000 gives
					// 2, 30000 gives 1, and zero or less gives 0.
					int i = 0;
					if (dbAmountt1>0) {
						if (dbAmountt1 > 50000) {
							if (dbAmountt1 % 50000 != 0) {
								i = (int) (dbAmountt1/50000) + 1;
							}else{
								i = (int) (dbAmountt1 / 50000);
							}
						} else {
							i = 1;
						}
					}
					mTxtSplitt1.setText("提现分拆笔数：" + i + "笔");
					if (dbAmountt1 <= dbBalancet1){
						isCheckOk = true;
						double dbTempFeet1 = 0;
						// Both counts come from the checkExtractionParams.do reply and are 0 until
						// it arrives, so the fee applies until then. With toneFreeCount 3 and
						// extractionNum 2 the withdrawal is still free.
						if (extractionNum >= toneFreeCount)
						dbTempFeet1 = dbCharget1;// 超出免费提现次数时开始收取手续费
						mTxtFeet1.setText("手续费：" + new DecimalFormat("######0.00").format(dbTempFeet1) + "元");
						double dbTempGetAmountt1 = MoneyTools.sub(dbAmountt1, dbTempFeet1);
						
						dbTempGetAmountt1 = dbTempGetAmountt1 < 0 ? 0 : dbTempGetAmountt1;
						mTxtCanGetMoneyt1.setText("实际到账金额：" + new DecimalFormat("######0.00").format(dbTempGetAmountt1) + "元");
					}else{
						// 防止用户提现金额超过可用金额，弹出提示，最后一个数字不去掉
						isCheckOk = false;
						String tempstr = mEdtxtTixianAmountt1.getText().toString().trim();
						if (tempstr.length()>=1){
							mEdtxtTixianAmountt1.setSelection(tempstr.length());
						}
						MyToast.showToast(TiXianAmountAct.this, "提现金额不能超过可用金额");
					}
				}
			}
		});
	}


	/**
	 * Cleared when a check request is sent, and set back to true on a null reply or a failed check
	 * or withdrawal reply.
	 */
	boolean isWaitFinish = true;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tixian_btn_authcode:
			// 有可提现金额时才请求短信验证码
			if (isEnough) {
				AuthCode.getInstance().reqHttp(this, mCustom, mBtnAuth, strMobileNo, "");
			}
			else{
				MyToast.showToast(this, "无可提现金额");
			}
			break;

		case R.id.tixian_btn_t1:
			// The T+1 tab is restyled only when switching from T+0, and isToday is then cleared
			// either way.
			if (isToday) {
				mBtnTixianT1.setTextColor(Color.parseColor("#FFFFFF"));
				mBtnTixianT0.setTextColor(Color.parseColor("#3FC4B3"));
				mBtnTixianT0.setBackgroundResource(R.drawable.btn_tixian_t1_normal);
				mBtnTixianT1.setBackgroundResource(R.drawable.btn_tixian_t0_selected);
				mLayt1.setVisibility(View.VISIBLE);
				mLayt0.setVisibility(View.GONE);
				strSettleDays = "1";
				if (dbBalancet1 > 0) {
					isEnough = true;
				}
				else{
					isEnough = false;
				}
			}
			isToday = false;
			break;
		case R.id.tixian_btn_t0:
			// The T+0 tab is restyled only when switching from T+1.
			if (!isToday){
				mBtnTixianT0.setTextColor(Color.parseColor("#FFFFFF"));
				mBtnTixianT1.setTextColor(Color.parseColor("#3FC4B3"));
				mBtnTixianT0.setBackgroundResource(R.drawable.btn_tixian_t1_selected);
				mBtnTixianT1.setBackgroundResource(R.drawable.btn_tixian_t0_normal);
				mLayt0.setVisibility(View.VISIBLE);
				mLayt1.setVisibility(View.GONE);
				
				
				strSettleDays = "0";
				if (dbBalance > 0)
					isEnough = true;
				else
					isEnough = false;
				// A user without T+0 opening who has under 11 or has used the quota gets a locked
				// amount box. With at least 11 and an unused quota, the box is locked to an 11
				// quota, the fee shows 0.00 and isFree is set.
				if (!isTzero && (dbBalance < 11 || isExperience)) {
					mEdtxtTixianAmount.setClickable(false);
					mEdtxtTixianAmount.setFocusable(false);
					mEdtxtTixianAmount.setHint("请到账户中心开通T+0提现");
					showTzeroDialog("您的今日余额暂时无法使用，请前往账户中心开通");
				}
				// 当前账户余额大于11块钱，又不是开户用户，则可用11元提现体验额度体验
				if (!isTzero && dbBalance >= 11 && !isExperience) {
					showTzeroDialog("您的今日余额提现暂未开通，现有11元提现体验额度，供您提现体验");
					mEdtxtTixianAmount.setClickable(false);
					mEdtxtTixianAmount.setFocusable(false);
					mTxtFee.setText("手续费：0.00元");
					mTxtCanGetMoney.setText("实际到账金额：11.00元");
					mEdtxtTixianAmount.setText("11元(体验额度)");
					// 提现体验标志
					isFree = true;
				}
			}
			isToday = true;
			break;
		case R.id.tixian_warm_show_fee_t0:
			// 显示手续费提醒对话框
			MyDialog.showViewDialog(TiXianAmountAct.this, "手续费提醒", "\n" + strT0Remind + "\n");
			break;
		case R.id.tixian_warm_show_fee_t1:
			MyDialog.showViewDialog(TiXianAmountAct.this, "手续费提醒", "\n" + strT1Remind + "\n");
			break;
		case R.id.tixian_warm_show_split_t1:
			showSplitWarmDialog();
			break;
		case R.id.tixian_amount_edtxt_pwd:
			KeyBoard.createKeyBoard(this, mEdtxtPwd, "");
			break;
		case R.id.tixian_amount_btn_confirm:
			// 提现，首先判断是否有提现额，金额没填，不能通过
			if (isEnough){
				if (isCheckOk){
					// 将要提现到的银行卡ID
					SettleAccount selSa = (SettleAccount) mSpnTianCardWhat.getSelectedItem();

					if (isEmpty || selSa == null) {
						MyToast.showToast(this, "未选择任何提现银行卡");
						break;
					}
					strSettleId = selSa.getId();
					strValidCode = mEdtxtAuthcode.getText().toString().trim();
					if ("0".equals(strSettleDays)) {
						// 非开户用户除体验额度外不能提现今日余额
						if (!isTzero && !isFree){
							MyToast.showToast(this, "您的今日余额暂时无法使用，请前往账户中心开通");
							break;
						}
						strAmount = mEdtxtTixianAmount.getText().toString().trim();
						if(MoneyTools.isAmountDY0(this, strAmount)){
							// The stored timestamp is accepted only as exactly 21 digits. Anything
							// else, including the "" left after a withdrawal reply, triggers a
							// refetch with what = 1, and callback then continues to
							// tixianBeforeHttp.
							if (strDuplicateTimeStamp == null || strDuplicateTimeStamp.length() != 21 || !TextUtils.isDigitsOnly(strDuplicateTimeStamp)){
								getOrderNoHttp(1);
							} else {
								tixianBeforeHttp();
							}
						}
					} 
					else if ("1".equals(strSettleDays)) {
						strAmount = mEdtxtTixianAmountt1.getText().toString().trim();
						if(MoneyTools.isAmountDY0(this, strAmount)){
							if (TextUtils.isEmpty(strDuplicateTimeStamp) || strDuplicateTimeStamp.length() != 21 || !TextUtils.isDigitsOnly(strDuplicateTimeStamp)){
								getOrderNoHttp(1);
							} else {
								tixianBeforeHttp();
							}
						}
					}
				}else{
					MyToast.showToast(this, "请输入正确的提现金额");
				}
			}
			else{
				MyToast.showToast(this, "无可提现金额");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 显示T+1提现金额超5万拆分的提醒
	 */
	private void showSplitWarmDialog() {
		// Example for 120000: i = 3, the first part reads "50000元/2笔" and the second
		// "20000.00元/1笔". For 100000 there is no remainder part. For 30000 the double is
		// concatenated as is, giving "30000.0元/1笔".
		String showMsg1 = "", showMsg2 = "";
		int i = 0;
		if (dbAmountt1>0) {
			if (dbAmountt1 > 50000) {
				if (dbAmountt1 % 50000 != 0) {
					i = (int) (dbAmountt1/50000) + 1;
					showMsg1 = (50000 + "元" + "/" + (i-1) + "笔");
					showMsg2 = (new DecimalFormat("######0.00").format(dbAmountt1%50000) + "元" + "/1笔");
				}else{
					i = (int) (dbAmountt1 / 50000);
					showMsg1 = (50000 + "元" + "/" + i + "笔");
				}
			} else {
				i = 1;
				showMsg1 = (dbAmountt1 + "元" + "/1笔");
			}
		}
		MyDialog.showViewDialog(TiXianAmountAct.this, "分拆提醒", "提现金额超过5万,将自动拆分为5万以内的数笔提现交易。" 
				+ "\n当前拆分笔数:" + i + "笔"
				+ "\n" + showMsg1 
				+ "   " + showMsg2
				+ "\n\n因为网络问题可能造成延迟，分批到账。" + "\n\n");
	}

	@Override
	protected void onStart() {
		super.onStart();
		initData();

		// Only the display texts are refreshed here, with empty values shown as "0"; the dbBalance
		// and dbBalancet1 used for checks keep their setWidget values.
		strBalance = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "balance");
		strBalancet1 = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "balance1");
		if (TextUtils.isEmpty(strBalance)) {
			strBalance = "0";
		}
		if (TextUtils.isEmpty(strBalancet1)) {
			strBalancet1 = "0";
		}
		// 体验用户不设提现金额建议提示
		if (!isFree){
			mEdtxtTixianAmount.setHint("建议提现金额10,000以下");
		}
		mEdtxtTixianAmountt1.setHint("建议提现金额10,000以下");
		mTxtBalance.setText("当前账户可用余额：" + strBalance + "元");
		mTxtBalancet1.setText("当前账户可用余额：" + strBalancet1 + "元");
	}

	private void tixianHttp() {
		isWaitFinish = false;
		String temHamac = Md5.encode(strLoginKey +  strRealName + "HMAC_KEY_PLACEHOLDER");
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		Double dbAmount = MoneyTools.string2BigDecimal(strAmount);
		if (!MoneyTools.isAmount(dbAmount + "")) {
			ToastShow.showToast(this, "金额不合法");
		} else if (dbAmount <= 0) {
			MyToast.showToast(this, "金额输入有误");
		}
		else{
			String encAfterPass = null;
			try {
				encAfterPass = EncRSA.EncPass(mEdtxtPwd.getText().toString().trim());
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			qparams.add(new BasicNameValuePair("mobileNo", strMobileNo));
			qparams.add(new BasicNameValuePair("loginKey", strLoginKey));
			qparams.add(new BasicNameValuePair("amount", dbAmount + ""));
			qparams.add(new BasicNameValuePair("accountNo", strBankNo));
			qparams.add(new BasicNameValuePair("accountName", strRealName));
			qparams.add(new BasicNameValuePair("hmac", temHamac));
			qparams.add(new BasicNameValuePair("settleId", strSettleId));
			qparams.add(new BasicNameValuePair("settleDays", strSettleDays));
			qparams.add(new BasicNameValuePair("validCode", strValidCode));
			qparams.add(new BasicNameValuePair("payPassword", encAfterPass));
			qparams.add(new BasicNameValuePair("duplicateTimeStamp", strDuplicateTimeStamp));
			sendRequest(qparams, this, this, NetworkConstant.HTTP_SVR + "bag/extraction.do", 2, "玩命加载中...", MyNetwork.GET);
		}
	}
	
	private void tixianBeforeHttp() {
		// Validates strAmount again, then sends it to checkBeforeExtractionParams.do without the
		// SMS code. The field temHamac and the field dbAmount set here are what callback forwards.
		isWaitFinish = false;
		temHamac = Md5.encode(strLoginKey +  strRealName + "HMAC_KEY_PLACEHOLDER");
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		// dbAmount is overwritten with the confirmed amount on either tab, so the T+1 amount is
		// forwarded under the same field.
		dbAmount = MoneyTools.string2BigDecimal(strAmount);
		if (!MoneyTools.isAmount(dbAmount + "")) {
			ToastShow.showToast(this, "金额不合法");
		} else if (dbAmount <= 0) {
			MyToast.showToast(this, "金额输入有误");
		}
		else{
			String encAfterPass = null;
			qparams.add(new BasicNameValuePair("mobileNo", strMobileNo));
			qparams.add(new BasicNameValuePair("loginKey", strLoginKey));
			qparams.add(new BasicNameValuePair("amount", dbAmount + ""));
			qparams.add(new BasicNameValuePair("accountNo", strBankNo));
			qparams.add(new BasicNameValuePair("accountName", strRealName));
			qparams.add(new BasicNameValuePair("hmac", temHamac));
			qparams.add(new BasicNameValuePair("settleId", strSettleId));
			qparams.add(new BasicNameValuePair("settleDays", strSettleDays));
			qparams.add(new BasicNameValuePair("payPassword", encAfterPass));
			qparams.add(new BasicNameValuePair("duplicateTimeStamp", strDuplicateTimeStamp));
			sendRequest(qparams, this, this, NetworkConstant.HTTP_SVR + "bag/checkBeforeExtractionParams.do", 2, "玩命加载中...", MyNetwork.GET);
		}
	}

	@Override
	public void callback(Integer statValue, String url, String str) {
		try {
			// A null body counts as a network or server failure and re-enables the wait flag
			// before returning.
			if (str == null) {
				isWaitFinish = true;
				MyToast.showToast(this, "网络或者服务器出异常啦，请重试");
				return;
			} else if (statValue == -1 && url.equals(NetworkConstant.HTTP_SVR + "bag/extraction.do")) {
				// 提现请求失败
				isWaitFinish = true;
				DialogUtils.getDialog(this, "网络不给力，请重试");
			} 
			// 提现操作请求完成
			else if (statValue == 0 && url.equals(NetworkConstant.HTTP_SVR + "bag/extraction.do")) {
				Datagram out = new Datagram(str);
				String sfFlag = out.getNOBody("success");
				String Msg = out.getNOBody("msg");
				// 提现请求返回后，要马上无效对应的时间戳
				strDuplicateTimeStamp = "";
				// On success the stored balance of the active tab is reduced: for example, 100.00
				// minus 30 is saved as "70.00". T+0 uses dbAmount and T+1 uses dbAmountt1.
				if (sfFlag.equals("true")) {
					// 更新余额
					if ("0".equals(strSettleDays))
					SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this, "balance",
							new DecimalFormat("######0.00").format(MoneyTools.sub(dbBalance, dbAmount)) + "");
					else if ("1".equals(strSettleDays))
					SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this, "balance1",
							new DecimalFormat("######0.00").format(MoneyTools.sub(dbBalancet1, dbAmountt1)) + "");
					Intent mIntent = new Intent(this, TiXianResultAct.class);
					mIntent.putExtra("msgK", Msg);
					startActivity(mIntent);
				} else {
					DialogUtils.getDialog(this, Msg);
				}
			}
			// 验证金额操作请求失败
			else if (statValue == -1 && url.equals(NetworkConstant.HTTP_SVR + "bag/checkBeforeExtractionParams.do")) {
				isWaitFinish = true;
				DialogUtils.getDialog(this, "网络不给力，请重试");
			} 
			// 验证金额操作请求完成
			else if (statValue == 0 && url.equals(NetworkConstant.HTTP_SVR + "bag/checkBeforeExtractionParams.do")) {
				Datagram out = new Datagram(str);
				String sfFlag = out.getNOBody("success");
				String Msg = out.getNOBody("msg");
				// A passed check moves to TiXianAuthcodeAct with every request field, plus both
				// balances, so the next screen can send the withdrawal itself.
				if (sfFlag.equals("true")) {
					Intent intent = new Intent(this, TiXianAuthcodeAct.class);
					if(isFree){
						intent.putExtra("isFree", true);
					}
					intent.putExtra("mobileNo", strMobileNo);
					intent.putExtra("loginKey", strLoginKey);
					intent.putExtra("amount", dbAmount+"");
					intent.putExtra("accountNo", strBankNo);
					intent.putExtra("accountName", strRealName);
					intent.putExtra("hmac", temHamac);
					intent.putExtra("settleId", strSettleId);
					intent.putExtra("settleDays", strSettleDays);
					intent.putExtra("payPassword", encAfterPass);
					intent.putExtra("duplicateTimeStamp", strDuplicateTimeStamp);
					intent.putExtra("db_balance0", dbBalance+"");
					intent.putExtra("db_balance1", dbBalancet1+"");
					startActivity(intent);
				} else {
					DialogUtils.getDialog(this, Msg);
				}
			}
			// 获取验证金额操作时间戳返回
			else if (statValue == 0 && url.equals(NetworkConstant.HTTP_SVR + "bag/checkExtractionParams.do")) {
				Datagram out = new Datagram(str);
				String sfFlag = out.getNOBody("success");
				String Msg = out.getNOBody("msg");
				// "true" is compared first, so a missing success value falls through to the error
				// dialog. If a count is not numeric, parseInt throws, the outer catch ends the
				// callback, and no dialog is shown.
				if ("true".equals(sfFlag)) {
					strDuplicateTimeStamp = out.getNOBody("duplicateTimeStamp");
					extractionNum = Integer.parseInt(out.getNOBody("extractionNum"));
					toneFreeCount = Integer.parseInt(out.getNOBody("toneFreeCount"));
					strT0Remind = out.getNOBody("t0Remind");
					strT1Remind = out.getNOBody("t1Remind");
					
					// Only what = 1 (the confirm path) continues to the amount check; what = 0
					// from onCreate stops after storing the values.
					switch (what) {
					case 1:
						tixianBeforeHttp();
						break;
					}
				} else {
					if (TextUtils.isEmpty(Msg)){
						Msg = "网络不给力，请重试";
					}
					DialogUtils.getDialog(this, Msg);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void callbackByte(Integer statValue, String url, byte[] arr) {
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		initData();
	}

	@Override
	public void callbackBigFile(Integer statValue, String url) {
	}
	private AdapterView.OnItemSelectedListener spnWhatLinstener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			switch (position) {
			case 0:
				mLayt1.setVisibility(View.VISIBLE);
				mLayt0.setVisibility(View.GONE);
				strSettleDays = "1";
				if (dbBalancet1 > 0)
					isEnough = true;
				else
					isEnough = false;
				break;
			case 1:
				mLayt0.setVisibility(View.VISIBLE);
				mLayt1.setVisibility(View.GONE);
				strSettleDays = "0";
				// t+0是否有余额
				if (dbBalance > 0)
					isEnough = true;
				else
					isEnough = false;
				break; 

			default:
				break;
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The saved card position is restored by setWidget the next time the screen is created.
		SharedPreStorageMgr.getIntance().saveIntegerValue("share_prefs_user", this, "tixiancardIndex",
				mSpnTianCardWhat.getSelectedItemPosition());
		SharedPreStorageMgr.getIntance().saveBooleanValue("share_prefs_user", this, "tixianwhatChoose", isToday);
	}

	private AdapterView.OnItemSelectedListener spnCardWhatLinstener = new AdapterView.OnItemSelectedListener(){
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Passes the chosen position to the card adapter.
			adapter2.setSelectPosition(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
}
