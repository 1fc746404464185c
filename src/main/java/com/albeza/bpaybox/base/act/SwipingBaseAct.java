/*
 * Shared base for card-swipe payment screens. onCreate reads the trade amount, trade kind, phone
 * number and insurance flag from the launching intent. A subclass then calls setParentView after
 * setContentView to bind the amount, card-number and password views. The retry button starts a
 * card read through SmallDeviceController, choosing the reader call from the app type and the
 * stored device type. It passes the handler, so results come back as message codes: 1 shows the
 * masked card number and 2 opens the trade-finished screen.
 */
package com.albeza.bpaybox.base.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.albeza.bpaybox.device.util.SmallDeviceController;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.keyboard.KeyBoard;
import com.albeza.bpaybox.receive.debt.SwipTradeFinishAct;
import com.albeza.bpaybox.utils.CardTools;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;

/**
 * 说明：刷卡验证的公共逻辑
 */
public class SwipingBaseAct extends BaseAct {
	
	/**
	 * These two fields and the private mContext below hide BaseAct's fields of the same names.
	 * Code here reads its own copies set in onCreate, while BaseAct's helpers write the inherited
	 * ones.
	 */
	String appName;
	String appNameType;
	public TextView mTxtMoneyName; // 页面中部名称
	public TextView mTxtMoney;// 收款金额
	public TextView mTxtvewBankAccount;// 持卡人银行账号
	public TextView mEdPassword;// 交易密码
	public Button mBtnTryAgainSwipping;// 重新刷卡按钮
	public Button mBtnStepNext;
	public String tradeMoney;// 交易金额
	public String intentFlag;// 交易种类
	public String mPhoneNo; //交易手机号码
	public String insurance; //是否已购买保险
	
	

	/**
	 * 说明： handler 用于接受设备传来的信息 设备通信组件中返回线程时，向handler发送消息
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// msg.obj must be the card number as a String; only the starred form from
				// CardTools is displayed.
				String tempCardNo = (String) msg.obj;
				mTxtvewBankAccount.setText(CardTools
						.hideCardNumWithStar(tempCardNo));
				break;
			case 2:
				Intent intent = new Intent(mContext, SwipTradeFinishAct.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		};
	};
	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		
		// getExtras() must not be null, so the launching intent has to carry an extras bundle. A
		// missing key just leaves its field null.
		tradeMoney = getIntent().getExtras().getString("moneyK"); // 交易金额
		intentFlag = getIntent().getExtras().getString("flagK");// 交易种类
		mPhoneNo = getIntent().getExtras().getString("phoneNo"); // 交易手机号码
		insurance=getIntent().getExtras().getString("insurance");
		appNameType = getResources().getString(R.string.app_name_type);
		appName = getResources().getString(R.string.app_name);
		// Both cjs branches only write a log line. The stored device type must be non-null, since
		// equals is called on it.
		if (appNameType.equals("cjs")) {
			if (appName.equals("cjs") || appName.equals("cjsqyb")) {
				String printType = SharedPreStorageMgr
						.getIntance()
						.getChooseDeviceType("choose_device", mContext,
								"choose_device");
				if (printType.equals("cjs")) {
					MyLogger.aLog().e("-------cjs cjsInitDev");
				}
			}else if (!appName.equals("cjsayzf") && !appName.equals("ybzf") && !appName.equals("cjsmdkf")) {
				MyLogger.aLog().e("-------cjs cjsInitDev");
			}
		}

	}

	/**
	 * 说明：初始化控件
	 * 
	 */
	private void initView(final Activity ctx) {
		mContext = ctx;
		// Views are looked up on this activity, not on ctx, so this works only after this
		// activity's setContentView with a layout holding these ids. ctx is kept for the retry
		// call.
		mTxtMoneyName = (TextView) findViewById(R.id.receive_debt_small_act_txt_name);
		mTxtMoney = (TextView) findViewById(R.id.receive_debt_small_act_txt_money);
		mTxtvewBankAccount = (TextView) findViewById(R.id.balance_please_card);
		mEdPassword = (TextView) findViewById(R.id.balance_password);
		mBtnTryAgainSwipping = (Button) findViewById(R.id.balance_retry_img);
		mBtnStepNext = (Button) findViewById(R.id.receive_debt_small_act_btn_nextstep);

		// A missing amount extra would be shown as "null元".
		mTxtMoney.setText(tradeMoney + "元");

		if (appNameType.equals("cjs")) {
			mBtnTryAgainSwipping.setText("刷卡/插卡");
		}

		mBtnTryAgainSwipping.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the shown card number before a new read, so an old number does not stay
				// visible while waiting for message 1.
				mTxtvewBankAccount.setText("");
				swippiingCard(ctx, handler);
			}
		});

		mEdPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				KeyBoard.createKeyBoard(SwipingBaseAct.this, mEdPassword, "");
			}
		});
	}

	/**
	 * 说明：设置 收款金额 交易密码
	 * 
	 * @param ctx
	 * @param titleId
	 */
	public void setParentView(final Activity ctx, int titleId) {

		initView(ctx);

		mTxtMoneyName.setText(titleId);

	}

	public void setParentView(final Activity ctx, String title) {
		initView(ctx);

		mTxtMoneyName.setText(title);

	}

	/**
	 * 
	 * 说明：调用插刷卡命令
	 * @param ctx 上下文
	 * @param handler
	 */
	public void swippiingCard(Context ctx, Handler handler) {
		// For cjs builds the stored device choice picks the reader call: "cjs2" uses swippingCard
		// and any other value uses cjsSwiperCard. Other app types always use swippingCard. The
		// choice is read with mContext, while the device call gets ctx.
		if (appNameType.equals("cjs")) {
			String printType = SharedPreStorageMgr
					.getIntance()
					.getChooseDeviceType("choose_device", mContext,
							"choose_device");
			if (printType.equals("cjs2")) {
				SmallDeviceController.getInstance().swippingCard(ctx, handler);
			} else {
				SmallDeviceController.getInstance()
						.cjsSwiperCard(ctx, handler);
			}
		} else {
			SmallDeviceController.getInstance().swippingCard(ctx, handler);
		}

	}

	@Override
	protected void onStop() {
		MyLogger.aLog().e("-------SwipingBaseAct onStop ");

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyLogger.aLog().e("-------SwipingBaseAct onDestroy ");
	}

	@Override
	protected void onResume() {
		// BaseAct.onResume, called first, also handles the analytics session and the application's
		// current context.
		super.onResume();
		JPushInterface.onResume(SwipingBaseAct.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(SwipingBaseAct.this);
	}

}
