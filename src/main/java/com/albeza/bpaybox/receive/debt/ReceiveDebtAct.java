/*
 * Drives a point-of-sale amount-entry screen: a custom keypad builds a decimal amount in a buffer,
 * mirrors it into a read-only field and shows it as written-out currency text, then the chosen
 * payment code decides the next step. Card (10) and quick (01) payments first call billNo.do for
 * an order number, run the blacklist checks, then re-post the stored login to refresh fees and
 * limits. The login callback computes the fee-adjusted amount and, through showFastTiXian, either
 * opens TiXianFastAct (request 889) or goes straight to the payment screen via goPos. Codes 12 and
 * 13 and the two recharge codes skip the server round trip and open their screens at once.
 * strPayMethod, tempMoney and orderIdKeyBefore are shared state that each later step reads, so the
 * validation and order-number steps must run before the payment screen opens.
 */
package com.albeza.bpaybox.receive.debt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.common.imp.ICallbackListener;
import com.albeza.bpaybox.common.values.NetworkConstant;
import com.albeza.bpaybox.custom.view.AgreementDialogOneRMBView;
import com.albeza.bpaybox.custom.view.AgreementDialogView;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.device.util.SmallDeviceController;
import com.albeza.bpaybox.electronic.signature.BlackErrorAct;
import com.albeza.bpaybox.electronic.signature.ElectronicSignatureAct;
import com.albeza.bpaybox.entity.EntityParseUtil;
import com.albeza.bpaybox.entity.SettleAccount;
import com.albeza.bpaybox.entity.TiXianDetail;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.lbcharge.LBChargeAct;
import com.albeza.bpaybox.lbcharge.LBSwiperChargeAct;
import com.albeza.bpaybox.login.LoginAct;
import com.albeza.bpaybox.net.MyNetwork;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.tixian.TiXianFastAct;
import com.albeza.bpaybox.utils.AllUtill;
import com.albeza.bpaybox.utils.AmountToBig;
import com.albeza.bpaybox.utils.DateTools;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.albeza.bpaybox.utils.StringIsLawful;
import com.albeza.bpaybox.utils.StringUtil;
import com.albeza.bpaybox.wallet.util.MoneyTools;
import com.albeza.bpaybox.xml.parse.Datagram;
import com.google.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReceiveDebtAct extends BaseAct implements View.OnClickListener,ICallbackListener{
	/** 软件盘，相关的9个数字键 */
	private Button mBtnOne,mBtnTwo,mBtnThree,mBtnFour,mBtnFive,mBtnSix,mBtnSeven,mBtnEight,mBtnNine;
	/** 软件盘，相关的0、小数点、删除一个、清零、完成键 */
	private Button mBtnZero,mBtnTen,mBtnDot,mBtnDel,mBtnDelAll,mBtnDone;
	/** 软件盘，相关的刷卡支付 */
	private RelativeLayout mBtnPay;
	/** 软件盘，相关的刷卡支付图标 */
	private ImageView mBtnIv;
	/** 软件盘，相关的刷卡支付文字 */
	private TextView mBtnTv;
	/** 单笔1元标题 */
	private ImageView mCbox1Rmb;
	/** 单笔1元协议 */
	private TextView mTxt1Rmb;
	/** 日期 */
	private TextView  mDataTx;
	/** 输入金额 */
	private EditText mInputNumEt;
	/** 金额大写 */
	private TextView mPriceTx;
	/**
	 * Reused by goToWXPay and goToAliPay for the scanner intent; the other launch methods build
	 * local intents.
	 */
	private Intent mIntent;
	private Map<String, String> paramMap;
	/**
	 * Raw keypad buffer for the amount; appendKey keeps it at most ten characters, with at most
	 * one point and two digits after it.
	 */
	private StringBuffer sb;
	//小数点不能出现多个
	private boolean isPoint = false;
	//小数点后面只能跟两位
	private boolean isTwoNum = false;
	private boolean isZero = false;
	/**pos刷卡(10)、微信(12)、支付宝(13)、快捷(01)*/
	String strPayMethod;
	/**
	 * Recreated on each press of the pay button and given hasQuickPay, so what it offers follows
	 * the session's payMethod.
	 */
	private ReceiveDebtPopu receiveDebtPopu;
	
	/**
	 * The "intentK" extra: "swiper" leads to the payment choices, "lbcharge" to the recharge
	 * choices in payMethod.
	 */
	private String strIntent;
	private Drawable mDrawable;
	/**支付方式为11时为true*/
	boolean hasQuickPay=false;
	private int zeroCount=0;

	/**
	 * Amount with any trailing point removed, set by checkStartSwiper or judgeMoney and passed as
	 * the amount extra to every payment screen.
	 */
	String tempMoney="0";
	
	/**
	 * Labels for createChoiceDialog and createLBChoiceDialog; index 0 and 1 map to codes, and the
	 * last entry only closes the dialog.
	 */
	private CharSequence[] items={ "刷卡支付", "快捷支付", "取消" };
	private CharSequence[] items1={ "刷卡支付", "快捷支付", "微信支付", "支付宝支付", "取消" };
	private CharSequence[] items2={ "刷卡支付", "微信支付", "支付宝支付", "取消" };
	//保险参数  0不参与 1（单笔一元参数）
	private String insurance="1";
	/**
	 * Order number from billNo.do; stays 0 until a parse succeeds and is sent as the "billNo"
	 * extra as decimal text.
	 */
	long orderIdKeyBefore=0;
	/**是否过t0提现*/
	private boolean tZeroOrTOne=true;
	/***设置访问网络公共变量-*/
	public  MyNetwork mCustom;
	/**
	 * Set from the billNo.do reply and also stored in mBApp; while true, showFastTiXian never
	 * takes the TiXianFastAct branch.
	 */
	boolean isBlack101102=false;
	/**按费率计算后的交易金额*/
	double dbAmount;
	/** 根据选择的支付方式更新支付按钮 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each message index sets strPayMethod and the pay button's icon and label: 0→"12",
			// 1→"13", 2→"01", 3→"10"; any other index leaves them as they are.
			switch (msg.what) {
			case 0:
				strPayMethod = "12";
				mBtnIv.setImageResource(R.drawable.debt_micro_02);
				mBtnTv.setText("微信支付");
				break;
			case 1:
				strPayMethod = "13";
				mBtnIv.setImageResource(R.drawable.debt_alipay_02);
				mBtnTv.setText("支付宝支付");
				break;
			case 2:
				strPayMethod = "01";
				mBtnIv.setImageResource(R.drawable.debt_quick_02);
				mBtnTv.setText("快捷支付");
				break;
			case 3:
				strPayMethod = "10";
				mBtnIv.setImageResource(R.drawable.debt_check_card_02);
				mBtnTv.setText("刷卡支付");
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Registers this activity with the device controller, then binds views and applies session
	 * settings; setWidget relies on bindWidget having filled the view fields.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receive_debt_micro_act);
		SmallDeviceController.getInstance().setDeviceContext(this);
		//初始化标题头
		initHeadLeftAndRight(this, "请输入金额", true);
		sb = new StringBuffer();
		sb.delete(0, sb.length());
		bindWidget();
		setWidget();		
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// Set again on every start, not only on creation, so the controller holds this activity
		// whenever it is visible.
		SmallDeviceController.getInstance().setDeviceContext(this);
	}
	
	/**
	 * Looks up the keypad keys, the pay button parts, the one-yuan option and the amount and date
	 * display views from receive_debt_micro_act.
	 */
	@Override
	public void bindWidget() {
		super.bindWidget();
		//金额按钮区
		mBtnOne=(Button) this.findViewById(R.id.id_keypad_1);
		mBtnTwo=(Button) this.findViewById(R.id.id_keypad_2);
		mBtnThree=(Button) this.findViewById(R.id.id_keypad_3);
		mBtnFour=(Button) this.findViewById(R.id.id_keypad_4);
		mBtnFive=(Button) this.findViewById(R.id.id_keypad_5);
		mBtnSix=(Button) this.findViewById(R.id.id_keypad_6);
		mBtnSeven=(Button) this.findViewById(R.id.id_keypad_7);
		mBtnEight=(Button) this.findViewById(R.id.id_keypad_8);
		mBtnNine=(Button) this.findViewById(R.id.id_keypad_9);
		mBtnZero=(Button) this.findViewById(R.id.id_keypad_0);
		mBtnDot=(Button) this.findViewById(R.id.id_keypad_point);
		mBtnDel=(Button) this.findViewById(R.id.id_keypad_del);
		mBtnDelAll=(Button) this.findViewById(R.id.id_keypad_del_all);
		mBtnDone=(Button) this.findViewById(R.id.id_keypad_done);
		mBtnPay=(RelativeLayout) this.findViewById(R.id.id_keypad_00);
		mBtnIv=(ImageView) this.findViewById(R.id.id_keypad_iv);
		mBtnTv=(TextView) this.findViewById(R.id.id_keypad_tv);
		mCbox1Rmb=(ImageView) this.findViewById(R.id.rec_cbox_1_price);
		mTxt1Rmb=(TextView) this.findViewById(R.id.rec_txt_1_price);
		//金额日期区
		mDataTx=(TextView) this.findViewById(R.id.date);
		mInputNumEt=(EditText) this.findViewById(R.id.input_number_edit);
		mPriceTx=(TextView) this.findViewById(R.id.price);
	}

	@Override
	public void setWidget() {
		super.setWidget();
		// Session payMethod "11" is treated as card payment later in payMethod and also turns on
		// hasQuickPay for the popup.
		strPayMethod = Session.getSession().getUser().getString("payMethod");
		if(strPayMethod.equals("11")){
			hasQuickPay=true;
		}
		
		strIntent=getIntent().getExtras().getString("intentK");
		// The field cannot take focus, so the keypad handlers are the only way its text changes.
		mInputNumEt.setFocusable(false);
		// For "lbcharge" the header right button reads "go recharge", and the agreement dialog
		// opens, non-cancelable, until the "lb_agreement" preference for this posName is true.
		if (!strIntent.equals("swiper") && strIntent.equals("lbcharge")) {
			mHomeRight.setText("去充值");
			if (!SharedPreStorageMgr
					.getIntance()
					.getBooleanValue(
							"lb_agreement",
							mContext,
							Session.getSession().getUser().getString("posName"))) {
				AgreementDialogView dialog = new AgreementDialogView(
						ReceiveDebtAct.this);
				dialog.setCancelable(false);
				dialog.show();
			}
		}
		setValues();
		mBtnOne.setOnClickListener(this);
		mBtnTwo.setOnClickListener(this);
		mBtnThree.setOnClickListener(this);
		mBtnFour.setOnClickListener(this);
		mBtnFive.setOnClickListener(this);
		mBtnSix.setOnClickListener(this);
		mBtnSeven.setOnClickListener(this);
		mBtnEight.setOnClickListener(this);
		mBtnNine.setOnClickListener(this);
		mBtnDot.setOnClickListener(this);
		mBtnZero.setOnClickListener(this);
		mBtnPay.setOnClickListener(this);
		mBtnDone.setOnClickListener(this);
		mBtnDelAll.setOnClickListener(this);
		mBtnDel.setOnClickListener(this);
		mHomeRight.setOnClickListener(this);
		mTxt1Rmb.setOnClickListener(this);

	}
	//设置金额和日期
	private void setValues() {
		// Starts with the current date and weekday and a written amount of zero.
		mDataTx.setText(DateTools.getDateTime()+"   "+DateTools.getWeekday());
		mPriceTx.setText("金额：零元整");
		String mySettle = Session.getSession().getUser().getString("mySettle");
		String appName = this.getResources().getString(R.string.app_name);
		// The one-yuan option shows only when app_name is one of two values and the session's
		// mySettle is "1"; insurance becomes "1" or "0" to match and is later sent to the
		// signature screen.
		boolean isCanTo1Rmb = false;
		if(appName.equals("yxbao") || appName.equals("cjs")){
			isCanTo1Rmb = true;
		}
		if(isCanTo1Rmb && !TextUtils.isEmpty(mySettle) && mySettle.equals("1")){
			mCbox1Rmb.setVisibility(View.VISIBLE);
			mTxt1Rmb.setVisibility(View.VISIBLE);
			insurance = "1";
			MyLogger.aLog().i("mySettle="+mySettle);
		}else{
			mCbox1Rmb.setVisibility(View.GONE);
			mTxt1Rmb.setVisibility(View.GONE);
			insurance = "0";
			MyLogger.aLog().i("mySettle="+mySettle);
		}
		
		
		// Per-account flag, keyed by posMobile plus "OpenStatus", that records the trial-limit
		// notice was acknowledged.
		String saveOpenStatus = SharedPreStorageMgr.getIntance().getStringValue(
				"albezaLogin", mContext,
				Session.getSession().getUser().getString("posMobile") + "OpenStatus");
		// With openStatus "9" the inner test reduces to transMode not being "1", so the notice
		// shows only then, and only until its OK button saves "9".
		if (Session.getSession().getUser().getString("openStatus").equals("9") && !saveOpenStatus.equals("9")) {
			if (!"9".equals(Session.getSession().getUser().getString("openStatus"))
					|| !"1".equals(Session.getSession().getUser().getString("transMode"))) {
				createOpenStatusDialog();
			}
		}

	}
	/** 用户体验额度 */
	private void createOpenStatusDialog() {
		// Shows the trial-stage limit from edMaxAmount; only its OK button saves the acknowledged
		// flag, so closing it another way lets it appear again.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("温馨提示").setMessage(
				"您当前处于体验阶段，体验交易额度为"
						+ Session.getSession().getUser().getString("edMaxAmount") + "元");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				SharedPreStorageMgr.getIntance().saveStringValue("albezaLogin",
						mContext,
						Session.getSession().getUser().getString("posMobile") + "OpenStatus", "9");
			}
		});
		builder.create().show();
	}
	/** 黑名单样式 */
	private void createBlackListStatusDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("温馨提示").setMessage(
				"机具异常交易频繁，请确认卡片信息后再试");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming goes straight to the card or recharge screen for codes 10, 11 and
				// lbchargeSwiper; reqOrderId has already returned without the login refresh, and
				// any other code does nothing here.
				if (strPayMethod.equals("10") || strPayMethod.equals("11")) {
					posPay();
				} else if (strPayMethod.equals("lbchargeSwiper")) {
					intentLBCharge();
				}
			}
		});
		
		builder.setCancelable(false);
		
		builder.create().show();
	}
	
	@Override
	public void onClick(View v) {
		// The header home button and the Done key both go through payMethod; digit keys go through
		// appendKey.
		switch(v.getId()){
		case R.id.home_head_home:
			payMethod();
			break;
		case R.id.id_keypad_1:
			appendKey("1");
			break;
		case R.id.id_keypad_4:
			appendKey("4");
			break;
		case R.id.id_keypad_7:
			appendKey("7");
			break;
		case R.id.id_keypad_0:
			appendKey("0");			
			break;
		case R.id.id_keypad_2:	
			appendKey("2");			
			break;
		case R.id.id_keypad_5:
			appendKey("5");
			break;
		case R.id.id_keypad_8:
			appendKey("8");
			break;
		case R.id.id_keypad_9:
			appendKey("9");
			break;
		case R.id.id_keypad_3:
			appendKey("3");
			break;
		case R.id.id_keypad_6:
			appendKey("6");
			break;
		case R.id.id_keypad_del:
			// Deletes the last character; on an empty buffer it only resets the point flags so the
			// next key starts fresh.
			if(sb.length()!=0){
				mInputNumEt.setText(sb.deleteCharAt(sb.length()-1));		//删除字符操作
				// A point is still present, so at most one decimal digit remains and a new digit
				// may be appended again.
				if(sb.toString().contains(".")){
					isTwoNum = false;
					
					if(sb.toString().equals(".")){
						mPriceTx.setText("金额：零元整");
					}else{
						String sPoint = "\\.";
						String[] content = sb.toString().split(sPoint);
						// "12." splits into ["12"], so the written amount is taken from the
						// integer part; "12.5" splits into two parts and is converted whole.
						if(content.length == 1){
							mPriceTx.setText("金额：" + AmountToBig.getShowPrice(content[0].toString()));
						}else{
							mPriceTx.setText("金额：" + AmountToBig.getShowPrice(sb.toString()));
						}
					}
				} else{
					// The point itself was removed, so the next point key is accepted again.
					isPoint = false;
					mPriceTx.setText("金额：" + AmountToBig.getShowPrice(sb.toString()));		//删除字符操作
				}
				
				if(mInputNumEt.getText().toString() == null){
					sb.delete(0, sb.length());		//清空缓冲区
					sb = new StringBuffer();
				}
			}else{
				isPoint = false;
				isTwoNum = false;
			}
			break;
		case R.id.id_keypad_done:
			payMethod();
			
			break;	
		case R.id.rec_txt_1_price:
			AgreementDialogOneRMBView mAoneDialog = new AgreementDialogOneRMBView(this);
			mAoneDialog.show();
			break;
		case R.id.id_keypad_point:
			// A second point is ignored here, while appendKey handles the first.
			if(!sb.toString().contains(".")){
				appendKey(".");
			}
			break;
		case R.id.id_keypad_00:
			// The popup is anchored to the pay button; the pay code it selects is applied through
			// the handler's messages.
			receiveDebtPopu = new ReceiveDebtPopu(ReceiveDebtAct.this, hasQuickPay);
			receiveDebtPopu.show(mBtnPay);
			break;
		case R.id.id_keypad_del_all:	//清除键
			// Clears the field, buffer and point flags together so appendKey's flags match the
			// empty buffer.
			if(mInputNumEt.getText().toString() != null){
				mInputNumEt.setText(null);
				mPriceTx.setText("金额：零元整");
				sb.delete(0, sb.length());
				isPoint = false;
				isTwoNum = false;
			}
			break;
		default:
			break;
		}
		
	}
	/**判断金额数 */
	private boolean judgeMoney(String money) {
		// Fails on an empty amount or one shown as zero; otherwise strips a trailing point into
		// tempMoney, e.g. "12." → "12", and rejects values of 9999999 or more.
		boolean tempTrue=true;
		if (new StringIsLawful().isStrEmpty(money)
				|| mPriceTx.getText().toString().equals("金额：零元整")) {
			MyToast.showToast(this, "请输入正确的金额！");
			tempTrue=false;
		}else{
			int length = money.length();
			if(money.substring(length - 1, length).equals(".")){
				tempMoney = money.substring(0, length - 1);
			}else{
				tempMoney=money;
			}
			// 限制9999999
			if(Double.parseDouble(tempMoney)>=9999999.00){
				MyToast.showToast(this, "您输入的交易金额过大！");
				tempTrue=false;
			}
		}
		return tempTrue;
	}
	
	/**小键盘输入数据格式验证*/
	private void appendKey(String key){
		// Keys are processed in full only below ten characters; at ten, the blocks further down
		// replace the last character instead.
		if(sb.length()<10){
			//已输入小数点之后的数据
			if(isPoint){
				//小数点后面不能超过两位小数
				if(isTwoNum){
					//小数点后两位已满时替换最后一位
					sb.deleteCharAt(sb.length()-1);
					// With two decimals already typed, a new digit replaces the second one: "1.25"
					// then "7" gives "1.27".
					sb.append(key);
				}else{
					sb.append(key);
					String sPoint = "\\.";
					String[] content = sb.toString().split(sPoint);
					// The split works because isPoint guarantees a point with text after it: "1.2"
					// then "5" gives "1.25" and sets isTwoNum.
					if(content[1].length() == 2){
						isTwoNum = true;
					}
				}
			}else{
				//输入小数点之前的数据
				sb.append(key);		//存储当前字符
				//第一位是点的情况
				if(sb.substring(0, 1).equals(".")){
					// A point as the first key is removed again, so the buffer never begins with
					// ".".
					sb.deleteCharAt(sb.length()-1);
					mInputNumEt.setText(sb);
					mPriceTx.setText("金额：" + AmountToBig.getShowPrice(sb.toString()));
					return;
				}
				//首位为0时去掉多余的0
				int length = sb.length();
				// Drops redundant leading zeros: "00" becomes "0", "05" becomes "5", and "0." is
				// kept.
				if(length == 2 && sb.substring(0, 1).equals("0")){
					if(sb.substring(1, 2).equals("0")){
						sb.deleteCharAt(sb.length()-1);
					}else if(!sb.substring(1, 2).equals(".")){
						sb.deleteCharAt(sb.length()-2);
					}
				}
				
				// From the point on, later digits take the decimal branch above.
				if(sb.toString().contains(".")){
					isPoint = true;
				}
			}
		}
		// At ten characters the last character is overwritten by the key, so once full the final
		// position keeps changing and the length stays at ten.
		if(sb.length() == 10 && isTwoNum){
			sb.deleteCharAt(sb.length()-1);
			sb.append(key);
		}
		if(sb.length()== 10){
			sb.deleteCharAt(sb.length()-1);
			sb.append(key);
		}
		mInputNumEt.setText(sb);			//输入框中显示字符串
		// A trailing point is cut before conversion, so "12." reads as twelve.
		int length = sb.length();
		//最后一位是点
		if(sb.substring(length-1).equals(".")){
			mPriceTx.setText("金额：" + AmountToBig.getShowPrice(sb.substring(0, length-1)));
		}else{
			mPriceTx.setText("金额：" + AmountToBig.getShowPrice(sb.toString()));
		}
	}
	/** 获取订单号 **/
	private void reqOrderId() {
		// Order-number request keyed by the session's posMobile and merchantNo.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userName", Session.getSession().getUser().getString("posMobile"));
		params.put("merchantNo", Session.getSession().getUser().getString("merchantNo"));
		Http.send("/mer/billNo.do", params, ReceiveDebtAct.this, true, new Action() {
			@Override
			public void execute(AreaContext ctx) {
				// Continues only when the header "succeed" is "true" and an orderId is present; a
				// true reply without orderId does nothing.
				if ("true".equals(ctx.getOut().getHeader("succeed"))
						&& !TextUtils.isEmpty(ctx.getOut().get("orderId"))) {
					// A blacklisted merchant is sent to BlackErrorAct with the server text, and
					// nothing further happens here.
					if("true".equals(ctx.getOut().get("merchantGoBlackList"))){
						String blackMsg = ctx.getOut().get("merchantGoBlackListMsg");
						Intent mIntent = new Intent(mContext, BlackErrorAct.class);
						mIntent.putExtra("blackMsg", blackMsg);
						startActivity(mIntent);
						return;
					}
					// A non-numeric orderId stops the flow with an error dialog and leaves
					// orderIdKeyBefore at its previous value.
					try {
						orderIdKeyBefore = Long.parseLong(ctx.getOut().get("orderId"));
						MyLogger.aLog().i("获取到的orderIdKey=" + orderIdKeyBefore);
					} catch (Exception e) {
						MyLogger.aLog().i("计算orderIdKey异常");
						MyToast.showMyDialog(ReceiveDebtAct.this, "获取订单号异常");
						return;
					}
					// The pre-blacklist warning shows once per posMobile: the stored flag is set
					// true as it opens, and this path returns without the login refresh.
					if ("true".equals(ctx.getOut().get("preMerchantGoBlackListTip"))) {
						MyLogger.aLog().i(">>>>>>>>>>>>>>>>>>>>>>>>>>>>ctx.getOut().get(preMerchantGoBlackListTip)=" + ctx.getOut().get("preMerchantGoBlackListTip"));
						boolean blackState = SharedPreStorageMgr
								.getIntance()
								.getBooleanValue(
										"share_prefs_user_blacklist",
										mContext,
										Session.getSession().getUser().getString("posMobile") + "_blacklist");
						MyLogger.aLog().i(">>>>>>>>>>>>>>>>>>>>>>>>>>>>blackState=" + blackState);
						if (!blackState) {
							MyLogger.aLog().i(">>>>>>>>>>>>>>>>>>>>>>>>>>>>blackState=");
							createBlackListStatusDialog();
							SharedPreStorageMgr
									.getIntance()
									.saveBooleanValue(
											"share_prefs_user_blacklist",
											mContext,
											Session.getSession().getUser().getString("posMobile") + "_blacklist", true);
							return;
						}
					}
					
					if ("true".equals(ctx.getOut().get("xxxxxx"))) {
						isBlack101102 = true;
						mBApp.setBlack101102(isBlack101102);
					}
					
					// The login refresh is the step whose callback continues toward payment.
					getNetDataHttp();
				}
				if ("false".equals(ctx.getOut().getHeader("succeed"))) {
					String errMessage = ctx.getOut().getHeader("errMsg");
					MyToast.showMyDialog(ReceiveDebtAct.this, errMessage);
				}
			}
			@Override
			public void errHandle(Exception e) {
				// Network errors are only printed; no dialog is shown and the flow stops.
				try {
					throw e;
				} catch (Exception e1) {
					e1.printStackTrace();				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	public void goPos(){
		// Final dispatch after the amount checks: 10 to card signing, 01 to quick payment,
		// lbchargeSwiper to card recharge; any other code does nothing.
		if (strPayMethod.equals("10")) {
			posPay();
		} else if (strPayMethod.equals("01")) {
			quickPay();
		} else if(strPayMethod.equals("lbchargeSwiper")){
			intentLBCharge();
		}
	}
	/**跳转到收款方式*/
	private void payMethod(){
		// Accounts with transMode "1" cannot pay until openStatus is "1"; this dialog blocks every
		// code.
		if(!"1".equals(Session.getSession().getUser().getString("openStatus")) &&
				"1".equals(Session.getSession().getUser().getString("transMode"))){
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("温馨提示");
			builder.setMessage("亲爱的用户，抱歉，您的资料审核通过后才能进行交易");
			builder.setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			builder.setCancelable(false).show();
			return;
		}
		if(strIntent.equals("swiper")){
			// Code 11 is sent on as 10, so strPayMethod becomes "10" once checkStartSwiper
			// succeeds.
			if (strPayMethod.equals("11")) {
				checkStartSwiper("10");
			} else if (strPayMethod.equals("10")) {
				checkStartSwiper("10");
			} else if (strPayMethod.equals("01")) {
				checkStartSwiper("01");
			} else if(strPayMethod.equals("12")){
				checkStartSwiper("12");
			} else if(strPayMethod.equals("13")){
				checkStartSwiper("13");
			} else {
				// Any other stored code sends the user back to login with CLEAR_TOP.
				MyToast.showToast(ReceiveDebtAct.this, "登录异常，请重新登录");
				Intent mIntent = new Intent(mContext, LoginAct.class);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		}else if(strIntent.equals("lbcharge")){
			// Recharge mode ignores the stored code and always asks for card or quick recharge.
			createLBChoiceDialog();
		}
	}
	
	private void goToWXPay() {
		// Opens the scanner with the cleaned amount; no order number is requested on this path.
		mIntent = new Intent(mContext, CaptureActivity.class);
		mIntent.putExtra("intentK", "wx_pay");
		mIntent.putExtra("amountK", tempMoney);
		startActivity(mIntent);
	}
	private void goToAliPay() {
		mIntent = new Intent(mContext, CaptureActivity.class);
		mIntent.putExtra("intentK", "alipay_pay");
		mIntent.putExtra("amountK", tempMoney);
		startActivity(mIntent);
	}
	private void createChoiceDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Index 0 gives card (10), index 1 quick (01); the last item only closes the dialog.
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					checkStartSwiper("10");
					break;
				case 1:
					checkStartSwiper("01");
					break;
				default:
					break;
				}
			}
		});
		builder.create();
		builder.show();
	}
	
	private void createChoiceDialog1() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Indices 0 to 3 give codes 10, 01, 12 and 13.
		builder.setItems(items1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					checkStartSwiper("10");
					break;
				case 1:
					checkStartSwiper("01");
					break;
				case 2:
					checkStartSwiper("12");
					break;
				case 3:
					checkStartSwiper("13");
					break;
				default:
					break;
				}
			}
		});
		builder.create();
		builder.show();
	}
	
	private void createChoiceDialog2() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Indices 0 to 2 give codes 10, 12 and 13, since this list has no quick payment.
		builder.setItems(items2, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					checkStartSwiper("10");
					break;
				case 1:
					checkStartSwiper("12");
					break;
				case 2:
					checkStartSwiper("13");
					break;
				default:
					break;
				}
			}
		});
		builder.create();
		builder.show();
	}
	private void createLBChoiceDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Index 0 gives card recharge, index 1 quick recharge.
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					checkStartSwiper("lbchargeSwiper");
					break;
				case 1:
					checkStartSwiper("lbchargeQuick");
					break;
				default:
					break;
				}
			}
		});
		builder.create();
		builder.show();
	}
	
	/**检测跳转适当信息*/
	private void checkStartSwiper(String paymethod){
		//金额判空
		if (new StringIsLawful().isStrEmpty(mInputNumEt.getText().toString())
				|| mPriceTx.getText().toString().equals("金额：零元整")) {
			// Empty input or a zero written amount stops here, and strPayMethod is left unchanged.
			MyToast.showToast(this, "请输入正确的金额！");
		} else {
			String money = mInputNumEt.getText().toString();
			int length = money.length();
			// Cleans the amount the same way as judgeMoney, so "8." is submitted as "8".
			if (money.substring(length - 1, length).equals(".")) {
				tempMoney = money.substring(0, length - 1);
			} else {
				tempMoney = money;
			}
			// 限制9999999
			if (Double.parseDouble(tempMoney) >= 9999999.00) {
				MyToast.showToast(this, "您输入的交易金额过大！");
			} else {
				// strPayMethod is set only after the amount passes, so goNextAct and later
				// callbacks see the validated code.
				strPayMethod = paymethod;
				goNextAct();
			}
		}
	}
	
	private void showFastTiXian(final String paymethod){
		// The flag is cleared first and set again only on the trial-account path below.
		mBApp.setToFastTixian(false);
		// Read from the values the login callback just saved; string2Double turns each stored text
		// into the fee totals compared below.
		double dbCharget0 = MoneyTools.string2Double(SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user",
				mContext, "charget0"));
		double dbFixedFee = MoneyTools.string2Double(SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user",
				mContext, "fixed_fee"));
		// openStatus "9" always goes straight to payment; the fast-withdraw flag is set only for
		// non-experience accounts.
		if ("9".equals(Session.getSession().getUser().getString("openStatus"))) {
			if (!mBApp.isExperience()) {
				mBApp.setToFastTixian(true);
			}
			goPos();
		} else if (!isBlack101102 && dbAmount > (dbCharget0 + dbFixedFee)) {
			// 没有T0权限且未开通911功能时直接支付
			if(!mBApp.isTzero() && !("yes".equals(Session.getSession().getUser().getString("function911")))){
				// The amount must exceed T0 fee plus fixed fee, e.g. 100 > 2 + 1; then accounts
				// without T0 and without function911 "yes" pay directly.
				goPos();
			}else{
				// tZeroOrTOne is false only after the "T+1" choice, and nothing in this class sets
				// it back to true.
				if (tZeroOrTOne) {
					Intent mIntent = new Intent(mContext, TiXianFastAct.class);
					mIntent.putExtra("amountK", new StringBuilder().append(dbAmount).toString());
					mIntent.putExtra("paymethodK", paymethod);
					// The amount extra is dbAmount as text; a RESULT_OK from this screen resumes
					// through goPos in onActivityResult.
					startActivityForResult(mIntent, 889);
				} else {
					goPos();
				}
			}
		} else {
			goPos();
		}
	}
	
	
	/**刷卡*/
	private void posPay() {
		// Card payment goes to the signature screen carrying the amount, insurance flag and order
		// number.
		Intent mIntent = new Intent(this, ElectronicSignatureAct.class);
		mIntent.putExtra("moneyK", tempMoney);
		mIntent.putExtra("intentK", "pay");
		mIntent.putExtra("insurance", insurance);
		// Sent as decimal text, e.g. 20231 → "20231"; it is "0" if no order number has been
		// parsed.
		mIntent.putExtra("billNo", orderIdKeyBefore+"");
		startActivity(mIntent);
	}
	/**快捷支付*/
	private void quickPay() {
		// Quick payment receives only the amount.
		Intent mIntent = new Intent(this, QuickPaymentNewAct.class);
		mIntent.putExtra("amountK", tempMoney);
		startActivity(mIntent);
	}
	/**LB刷卡充值*/
	private void intentLBCharge() {
		// On the goNextAct path no order number is requested first, so billNo is whatever
		// orderIdKeyBefore holds.
		Intent mIntent = new Intent(this, LBSwiperChargeAct.class);
		mIntent.putExtra("amountK", tempMoney);
		mIntent.putExtra("billNo", orderIdKeyBefore+"");
		startActivity(mIntent);
	}
	/**LB快捷充值*/
	private void intentLBChargeQuickPay() {
		// Quick recharge receives only the amount.
		Intent mIntent = new Intent(this, LBChargeAct.class);
		mIntent.putExtra("amountK", tempMoney);
		startActivity(mIntent);
	}

	
	private void goNextAct() {
		// Card and quick payment need an order number, and reqOrderId continues the chain; the
		// other codes open their screens directly.
		if (strPayMethod.equals("10")) {
			reqOrderId();
		} else if (strPayMethod.equals("01")) {
			reqOrderId();
		} else if (strPayMethod.equals("12")) {
			goToWXPay();
		} else if (strPayMethod.equals("13")) {
			goToAliPay();
		} else if (strPayMethod.equals("lbchargeSwiper")) {
			intentLBCharge();
		} else if (strPayMethod.equals("lbchargeQuick")) {
			intentLBChargeQuickPay();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 889 from TiXianFastAct with RESULT_OK resumes payment; a cancel leaves the
		// user here.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 889:
				goPos();
				break;

			default:
				break;
			}
		}
	}
	
	/**重新登录以获取最新的用户及提现信息*/
	private void getNetDataHttp(){
		// Re-posts the stored login to bag/login.do; the reply arrives in callback as request type
		// 1 with no message.
		String mobileNo = Session.getSession().getUser().get("LoginMobile");
		String loginPwd = Session.getSession().getUser().get("LoginPwd");
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		qparams.add(new BasicNameValuePair("mobileNo", mobileNo));
		qparams.add(new BasicNameValuePair("loginPwd", loginPwd));
		// Routed through sendRequest so the shared MyNetwork instance is created on first use.
		sendRequest(
				qparams,
				this,
				this,
				NetworkConstant.HTTP_SVR
						+ "bag/login.do",
				1, "", MyNetwork.POST);
	}
	

	/**
	 * Byte replies are not used by this screen.
	 */
	@Override
	public void callbackByte(Integer statValue, String url, byte[] arr) {
	}

	//实现接口，处理需要自己处理的网络请求；网络层处理成功和失败在MyNetwork统一处理
	@Override
	public void callback(Integer statValue, String url, String str) {
		// Status -1 on the login URL offers a retry that posts the same login again; replies for
		// other URLs are ignored.
		if(statValue == -1 && url.equals(NetworkConstant.HTTP_SVR
				+ "bag/login.do")){
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("提示").setMessage("网络异常，请重试");
			builder.setNegativeButton("重试",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							getNetDataHttp();
						}
					}).setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			// 根据builder创建出对话框对象
			builder.setCancelable(false).show();
		}else if (statValue == 0 && url.equals(NetworkConstant.HTTP_SVR
				+ "bag/login.do")) {
			// Status 0 is parsed as a Datagram; the reply's "success" flag decides whether to
			// refresh or show msg.
			Datagram out = new Datagram(str);
			String sfFlag1 = out.getNOBody("success");
			String errMsg = out.getNOBody("msg");
			if (sfFlag1.equals("true")) {
				// The whole share_prefs_user file is cleared first, so values missing from this
				// reply do not survive from earlier logins.
				SharedPreStorageMgr.getIntance().deleteFile("share_prefs_user", this);
				SharedPreStorageMgr
						.getIntance()
						.saveStringValue("share_prefs_user", this, "balance",
								out.getNOBody("balance"));//可用余额
				SharedPreStorageMgr
						.getIntance()
						.saveStringValue("share_prefs_user", this, "balance1",
								out.getNOBody("balance1"));//冻结余额
				SharedPreStorageMgr
						.getIntance()
						.saveStringValue("share_prefs_user", this, "mobileNo",
								out.getNOBody("mobileNo"));//登录账号
				SharedPreStorageMgr
						.getIntance()
						.saveStringValue("share_prefs_user", this, "fee",
								out.getNOBody("fee"));//T1提现签购费
				
				SharedPreStorageMgr
						.getIntance()
						.saveStringValue("share_prefs_user", this,
								"charget0",
								out.getNOBody("tzeroFee"));//T0提现手续费
				SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this,
						"charget1", out.getNOBody("toneCountFee"));//T1提现手续费
					
				SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this,
						"lastlogintime", out.getNOBody("lastLoginTime"));//最后登陆时间
				SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this,
						"loginkey", out.getNOBody("loginKey"));
				SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this,
						"realname", out.getNOBody("realName"));//真实姓名
				SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this,
						"settleaccountname", out.getNOBody("settleAccountName"));//开户银行
				SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this,
						"settleaccountno", out.getNOBody("settleAccountNo"));//开户银行尾号
				
				SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this,
						"dayExtractionMaxAmount", out.getNOBody("dayExtractionMaxAmount"));
				SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this,
						"dayExtractionMaxAmountCount", out.getNOBody("extractionMoney"));
				SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this,
						"redbalance", out.getNOBody("redBalance"));//奖励账户余额
				SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user",
						this, "notice", out.getNOBody("notice"));//通知
				SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this,
						"baseamount", out.getNOBody("basicDateAmount"));//当日剩余可提现金额
				SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user",
						this, "isAuth", out.getNOBody("isAuth"));//是否实名认证
				// Optional paramsMap entries override the body values; fee and charget0 written
				// above are replaced when all three entries are present.
				String mapStr = StringUtil.getNodeText(str, "paramsMap");
				String pattern = "<entry>(.+?)</entry>";
				Map<String, String> map = StringUtil.getAllMap(mapStr, pattern);
				String experienceAmount="0";
				if (map != null) {
					if (!TextUtils.isEmpty(map.get("extractionRate"))
							&& !TextUtils.isEmpty(map.get("fixedFee"))
							&& !TextUtils.isEmpty(map.get("extractionMinFee"))) {
						SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this,
								"fixed_fee", map.get("fixedFee"));
						//T1结算签购手续费
						SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this,
								"fee", map.get("extractionRate"));
						//T0提现手续费
						SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this,
								"charget0", map.get("extractionMinFee"));
					} else {
						// Without all three map entries, fee and charget0 come from the body and
						// fixed_fee is not written.
						SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this,
								"fee", out.getNOBody("fee"));
						SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this,
								"charget0", out.getNOBody("tzeroFee"));
					}
					// experienceAmount stays "0" when the map is absent and is then used by the
					// trial check below.
					experienceAmount = map.get("experienceAmount");
					SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this,
							"experienceAmount", experienceAmount);
				}
				out.getNOBody("payPassword");
				String tZero = out.getNOBody("isTzero");
				String isExperience = out.getNOBody("isExperience");
				// Any isTzero other than "0" or "1" leaves the T0 flag in mBApp unchanged.
				if ("0".equals(tZero)) {
					mBApp.setTzero(false);
				} else if ("1".equals(tZero)) {
					mBApp.setTzero(true);
				}
				ArrayList<SettleAccount> saLists = EntityParseUtil.getSettleAccount(out
						.getItemsItem("list"));
				String strDuplicateTimeStamp = out.getNOBody("duplicateTimeStamp");
				if ("0".equals(isExperience)) {
					mBApp.setExperience(false);
					// A non-trial account with a positive experienceAmount and at least one
					// settlement account gets a prepared withdrawal using tempMoney and the first
					// account's id.
					if (MoneyTools.string2Double(experienceAmount) > 0 && saLists != null
							&& !saLists.isEmpty()) {
						TiXianDetail tx = new TiXianDetail();
						tx.setAmount(new StringBuilder().append(tempMoney)
								.toString());

						String strBankSettleId = saLists.get(0).getId();
						tx.setSettleId(strBankSettleId);
						tx.setDuplicateTimeStamp(strDuplicateTimeStamp);
						tx.setNeedHintDialog(false);
						mBApp.setTx(tx);
					}
				} else if ("1".equals(isExperience)) {
					mBApp.setExperience(true);
				}
				
				// The per-transaction T0 ceiling; parseDouble throws if the field is absent.
				Double maxAmount = Double.parseDouble(out.getNOBody("tzeroWithdrawsMaxAmount"));
				//按支付方式计算实际交易金额
				if("01".equals(strPayMethod)){
					// Fee-adjusted amount for quick or card payment; for other codes dbAmount
					// keeps its earlier value, 0.0 until set.
					dbAmount=AllUtill.getFastPayAmount(Double.parseDouble(tempMoney), mBApp.getPosMerchantFee());
				}else if("10".equals(strPayMethod)){
					dbAmount=AllUtill.getAmount(Double.parseDouble(tempMoney), mBApp.getPosMerchantFee());
				}
				// Over the ceiling, the user either re-enters the amount or chooses T+1, which
				// turns off the TiXianFastAct branch.
				if(dbAmount>maxAmount){
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle("提示").setMessage("单笔提现最高金额为"+maxAmount+"元，土豪，你已超过最高金额");
					builder.setPositiveButton("重输金额", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Resets field, buffer and point flags together, as the clear-all key
							// does.
							mInputNumEt.setText(null);
							mPriceTx.setText("金额：零元整");
							sb.delete(0, sb.length());
							isPoint = false;
							isTwoNum = false;
						}
					}).setNegativeButton("T+1结算", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Continues with the code the order-number step used.
							tZeroOrTOne=false;
							showFastTiXian(strPayMethod);
						}
					});
					builder.show();
				}else{
					showFastTiXian(strPayMethod);
				}					
			} else {
				MyToast.showToast(this, errMsg);
			}
		}
	}

	/**
	 * Large-file callbacks are not used by this screen.
	 */
	@Override
	public void callbackBigFile(Integer statValue, String url) {
	}
	
	/***设置网络访问公共方法-*/
	/**
	 * 该方法访问网络
	 * @param paramList
	 * 		传入参数列表(注意GET方式使用URLEncoder.encode(String s, String enc)进行中文编码)
	 * @param iCallbackListener 
	 * 		继承iCallbackListener接口，实现回调函数callback()
	 * @param ct
	 * 		上下文
	 * @param url
	 * 		网络地址
	 * @param waitDialogType
	 * 		等待对话框类型
	 * @param msg
	 * 		等待对话框内容
	 * @param sendMethod
	 * 		发送方式: POST、GET
	 */
	@Override
	public void sendRequest(List<NameValuePair> paramList, ICallbackListener iCallbackListener, Context ct, String url, int waitDialogType, String msg, String sendMethod){
		// Created on first use, then reused for later requests.
		if (mCustom == null) {
			// 首次使用时实例化MyNetwork
			mCustom = new MyNetwork(mBApp, this);
		}
			
		// Delegates with the given listener, so replies reach callback above when this activity is
		// passed in.
		mCustom.sendRequest(paramList, iCallbackListener, ct, url, waitDialogType, msg, sendMethod);
	}

}
