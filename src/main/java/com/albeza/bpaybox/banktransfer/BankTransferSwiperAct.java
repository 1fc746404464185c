/*
 * Collects a payer's card, PIN and, when required, name and ID for a bank transfer, then sends the
 * transfer through the shared SmallDeviceController. Card reads come back through the handler:
 * message 1 stores and masks the card number, and message 2 starts the transfer request. Tapping
 * next checks the inputs, fetches a bill number from the server, may show a one-time blacklist
 * warning, and only then sends message 2. The bill number fetched there feeds calHmac, so the
 * transfer must run after reqOrderId has set orderIdKeyBefore and orderIdKeyAfter.
 */
package com.albeza.bpaybox.banktransfer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.device.util.Md5;
import com.albeza.bpaybox.device.util.SmallDeviceController;
import com.albeza.bpaybox.electronic.signature.BlackErrorAct;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.AbstractHttp;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.keyboard.KeyBoard;
import com.albeza.bpaybox.newrsa.EncRSA;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.receive.debt.TradeFinishAct;
import com.albeza.bpaybox.utils.CardTools;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;

import java.util.HashMap;

public class BankTransferSwiperAct extends BaseAct implements View.OnClickListener{
	
	private TextView mTxtBankNo;
	private EditText mEdtxtPwd;
	private EditText mEdtxtUserName;
	private EditText mEdtxtID;
	private RelativeLayout mRlayoutUserName;
	private RelativeLayout mRlayoutUserID;
	private Button mBtnSwiper;
	private Button mBtnNext;
	
	private String strAmount;
	private String strFee;
	
	private String strBankNo;
	private String strPayBankNo;
	private String strUserName;
	private String strBankName;
	private String strNeedID;
	private String strOrderNo;
	private String appName;
	/**
	 * Bill number parsed from the billNo.do reply and sent as billNo; it stays 0 until reqOrderId
	 * succeeds.
	 */
	long orderIdKeyBefore = 0 ;
	/**
	 * orderIdKeyBefore plus 20181818, used only inside the hmac input; for example 1000 becomes
	 * 20182818.
	 */
	long orderIdKeyAfter = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_trandsfer_swiper_act);
		initHeadLeftAndRight(this, "转账", false);
		bindWidget();
		setWidget();
		
		// When the app-name resource and the saved device choice hold the same value, the card
		// prompt and button switch to the swipe-or-insert wording.
		appName = getResources().getString(R.string.app_name_type);
		if (appName.equals("cjs")) {
			if (SharedPreStorageMgr.getIntance().getChooseDeviceType("choose_device", mContext, "choose_device").equals("cjs")) {
				mTxtBankNo.setText("请点击'刷卡/插卡'");
				mBtnSwiper.setText("刷卡/插卡");
				MyLogger.aLog().e("-------cjs cjsInitDev");
			}
		}else{
			if (SharedPreStorageMgr.getIntance().getChooseDeviceType("choose_device", mContext, "choose_device").equals("cjs")) {
				
			}
		}
	}
	
	public void bindWidget() {
		super.bindWidget();
		mTxtBankNo = (TextView)findViewById(R.id.bank_swiper_edtxt_bankno);
		mEdtxtPwd = (EditText)findViewById(R.id.bank_swiper_edtxt_pwd);
		mEdtxtUserName = (EditText)findViewById(R.id.bank_swiper_edtxt_username);
		mEdtxtID = (EditText)findViewById(R.id.bank_swiper_edtxt_id);
		mRlayoutUserName = (RelativeLayout)findViewById(R.id.bank_transfer_rlayout_username);
		mRlayoutUserID = (RelativeLayout)findViewById(R.id.bank_transfer_rlayout_userid);
		mBtnSwiper = (Button)findViewById(R.id.bank_swiper_btn);
		mBtnNext = (Button)findViewById(R.id.bank_next_step);
	}
	
	public void setWidget() {
		super.setWidget();
		// Reads the payee and order details passed by the caller; the extras and the isNeedID key
		// must be present, because strNeedID.equals runs without a null check.
		strUserName = this.getIntent().getExtras().getString("usernameK");
		strBankNo = this.getIntent().getExtras().getString("banknoK");
		strFee = this.getIntent().getExtras().getString("feeK");
		strAmount = this.getIntent().getExtras().getString("amountK");
		strOrderNo = this.getIntent().getExtras().getString("orderNoK");
		strNeedID = this.getIntent().getExtras().getString("isNeedID");
		// "0" means name and ID are not required, so their rows are hidden and checkWidget skips
		// them.
		if (strNeedID.equals("0")) {
			mRlayoutUserName.setVisibility(View.GONE);
			mRlayoutUserID.setVisibility(View.GONE);
		}
		// A click on the PIN field opens KeyBoard bound to mEdtxtPwd.
		mEdtxtPwd.setOnClickListener(this);
		mBtnSwiper.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bank_next_step:
			if (checkWidget()) {
				// Passing validation only starts the bill-number request; the transfer itself is
				// sent later through message 2.
				reqOrderId();
			}
			break;
		case R.id.bank_swiper_edtxt_pwd:
			KeyBoard.createKeyBoard(this, mEdtxtPwd, "");
			break;
		case R.id.bank_swiper_btn:
			swippiingCard(this, handler);
			break;
		default:
			break;
		}
	}
	
	/**转账输入检查**/
	private boolean checkWidget() {
		// Checks run in order and only the first failure shows a toast, so a missing card hides
		// any PIN error. An empty user name is accepted only when strNeedID is "0", and in that
		// case the ID check is never reached.
		boolean valid = false;
		if (TextUtils.isEmpty(mTxtBankNo.getText().toString())||TextUtils.isEmpty(strPayBankNo)){
			MyToast.showToast(mContext, "请刷卡或是插卡");
		}else if (strPayBankNo.equals(strBankNo)){
			MyToast.showToast(mContext, "收款账号和付款账号不能相同");
		}else if (TextUtils.isEmpty(mEdtxtPwd.getText().toString())){
			MyToast.showToast(mContext, "请输入密码");
		}else if (TextUtils.isEmpty(mEdtxtUserName.getText().toString())){
			if (strNeedID.equals("0")) {
				valid = true;
			}else {
				MyToast.showToast(mContext, "请输入当前卡号的用户名");	
			}
		}else if (CardTools.getInstance().checkCard(mEdtxtID.getText().toString())&&!strNeedID.equals("0")){
			MyToast.showToast(mContext, "请输入正确的身份证号");
		}else {
			valid = true;
		}
		return valid;
	}
	
	// 刷插卡个性化方法
	public void swippiingCard(Context ctx, Handler handler) {
		// Chooses the card-reading call from the app name and saved device type; the handler given
		// here belongs to this activity, whose case 1 expects the card number.
		if (appName.equals("cjs")) {
			if (SharedPreStorageMgr.getIntance().getChooseDeviceType("choose_device", mContext, "choose_device").equals("cjs2")) {
				SmallDeviceController.getInstance().swippingCard(ctx, handler);
			}else {
				SmallDeviceController.getInstance().cjsSwiperCard(ctx, handler);
			}
			MyLogger.aLog().e("-------cjs cjsInitDev");
		}else{
			SmallDeviceController.getInstance().swippingCard(ctx, handler);
		}
	}
	
	/**消息传递处理**/
	 private Handler handler = new Handler() {

	  @Override
	  public void handleMessage(Message msg) {
	   super.handleMessage(msg);

	   switch (msg.what) {

	    // Card number as a String in msg.obj; it is kept in full for checks and sending, and shown
	    // masked with stars.
	    case 1:
	    	strPayBankNo = (String) msg.obj;
			mTxtBankNo.setText(CardTools.hideCardNumWithStar(strPayBankNo));
	     break;
	    // Sent by reqOrderId directly or by the blacklist dialog's confirm button.
	    case 2:
	     reqTransferHttp();
	     break;
	    default:
	     break;
	   }
	  }
	 };

	 /**http请求转账**/
	private void reqTransferHttp(){
		
		String pass = mEdtxtPwd.getText().toString();
		String encAfterPass = null;
		try {
			// The PIN is RSA-encrypted before it goes into the parameters; if EncPass throws,
			// encAfterPass stays null.
			encAfterPass = EncRSA.EncPass(pass);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Points the shared controller at the transfer endpoint and TradeFinishAct before filling
		// its parameter map, the same map that calHmac reads and extends.
		SmallDeviceController.getInstance().setHttpUrl(AbstractHttp.BASE_URL
				+ "/mer/module/transfer.do", TradeFinishAct.class);
		HashMap<String, String> params = SmallDeviceController.getInstance()
				.getParamMap();
		params.put("amount", strAmount);
		params.put("accountName", mEdtxtUserName.getText().toString());
		params.put("idCard", mEdtxtID.getText().toString());
		params.put("payeeAccountNo", strBankNo);
		params.put("payeeAccountName", strUserName);
		params.put("orderNo", strOrderNo);
		params.put("cardPwd", encAfterPass);
		// Must run after the params are filled and after reqOrderId has set the order keys,
		// because it adds billNo and hmac to the same map.
		calHmac();
		SmallDeviceController.getInstance().requestPayHttp(this, handler, encAfterPass+strAmount);
	}
	
	private void createBlackListStatusDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("温馨提示");
		builder.setMessage("机具异常交易频繁，请确认卡片信息后再试");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming the warning goes on with the transfer; setCancelable(false) means the
				// back key cannot dismiss the dialog.
				handler.sendEmptyMessage(2);
			}
		});
		builder.setCancelable(false);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	 private void reqOrderId() {

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userName", Session.getSession().getUser().getString("posMobile"));
			Http.send(AbstractHttp.BASE_URL + "/mer/billNo.do", params, this, true, new Action() {
				@Override
				public void execute(AreaContext ctx) {
					
					// Proceeds only when the succeed header is "true" and orderId is non-empty; a
					// merchant already on the blacklist is sent to BlackErrorAct and no transfer
					// is made.
					if ("true".equals(ctx.getOut().getHeader("succeed")) && !TextUtils.isEmpty(ctx.getOut().get("orderId"))) {
						if ("true".equals(ctx.getOut().get("merchantGoBlackList"))) {
							Intent mIntent = new Intent(mContext,BlackErrorAct.class);
							startActivity(mIntent);
						}else {
							
							//之前的orderId
							try {
								// A non-numeric orderId throws NumberFormatException, which shows
								// an error dialog and stops before any transfer.
								orderIdKeyBefore =Long.parseLong(ctx.getOut().get("orderId"));
								MyLogger.aLog().i("获取到的orderIdKey="+orderIdKeyBefore);
								orderIdKeyAfter = orderIdKeyBefore + 20181818L; // 计算的orderId值
							} catch (Exception e) {
								MyLogger.aLog().i("计算orderIdKey异常");
								MyToast.showMyDialog(BankTransferSwiperAct.this,"获取订单号异常");
								return;
							}
							if ("true".equals(ctx.getOut().get("preMerchantGoBlackListTip"))) {
								MyLogger.aLog().i(">>>>>>>>>>>>>>>>>>>>>>>>>>>>ctx.getOut().get(preMerchantGoBlackListTip)=" + ctx.getOut().get("preMerchantGoBlackListTip"));
								// The warning is shown at most once per posMobile: the flag is
								// stored under "<posMobile>_blacklist" right after the dialog
								// appears, and the return leaves message 2 to the dialog button.
								boolean blackState = SharedPreStorageMgr.getIntance().getBooleanValue("share_prefs_user_blacklist", mContext, Session.getSession().getUser().getString("posMobile")+"_blacklist");
								MyLogger.aLog().i(">>>>>>>>>>>>>>>>>>>>>>>>>>>>blackState="+blackState);
								if (!blackState) {
									MyLogger.aLog().i(">>>>>>>>>>>>>>>>>>>>>>>>>>>>blackState=");
									createBlackListStatusDialog();
									SharedPreStorageMgr.getIntance().saveBooleanValue("share_prefs_user_blacklist", mContext, Session.getSession().getUser().getString("posMobile")+"_blacklist", true);
									return;
								}
							}
							handler.sendEmptyMessage(2);
						}
					}
					
					// A failure shows the server's errMsg header; a reply whose header is neither
					// "true" nor "false" gets no feedback.
					if ("false".equals(ctx.getOut().getHeader("succeed"))) {// 进行错误的处理
						String errMessage = ctx.getOut().getHeader("errMsg");
						MyToast.showMyDialog(BankTransferSwiperAct.this, errMessage);
					}
				}

				@Override
				public void errHandle(Exception e) {
					// Request errors are only printed, with no message to the user.
					try {
						throw e;
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

			});

		}
	private void calHmac(){
		
		String tempTrackMsg = SmallDeviceController.getInstance().getParamMap().get("trackMsg");
		// Joins posMobile, amount, trackMsg and orderIdKeyAfter, so "M" + "100.00" + "T" +
		// 20182818 gives "M100.00T20182818", then passes it to Md5.encode.
		String tempHmac = Session.getSession().getUser().getString("posMobile")+strAmount+tempTrackMsg+orderIdKeyAfter;
		MyLogger.aLog().i("hmac md5前");
		String hmac = Md5.encode(tempHmac);
		MyLogger.aLog().i("hmac md5后");
		//billNo
		SmallDeviceController.getInstance().getParamMap().put("billNo", orderIdKeyBefore+"");
		SmallDeviceController.getInstance().getParamMap().put("hmac", hmac);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
