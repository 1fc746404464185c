/*
 * Collects a card read and a password for a balance query and submits them through the
 * SmallDeviceController singleton. The swipe button starts a card read chosen by device type. The
 * handler given to the controller shows the masked card number on message 1 and opens
 * BalanceQueryAct on message 2. Next step checks the inputs, RSA-encrypts the password, adds
 * tradeId and cardPwd to the controller's parameter map and requests /mer/merQueryBalnce.do.
 * Leaving by the back key or home-back finishes the screen and, in the cjs build on a device other
 * than cjs2, stops the reader.
 */
package com.albeza.bpaybox.checkbalance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.device.util.SmallDeviceController;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.keyboard.KeyBoard;
import com.albeza.bpaybox.newrsa.EncRSA;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.utils.AllInputJudge;
import com.albeza.bpaybox.utils.CardTools;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;

import java.util.HashMap;

/**
 * 余额查询输入密码界面
 *
 */
public class BalanceQuerySmallAct extends BaseAct {
	
	private Button mBtnTryAgainSwipping;
	/**请插入卡txt*/
	private TextView mTxtQueHint;
	
	/**下一步*/
	private Button mBtnStepNext;
	/**银行卡号*/
	private TextView mTxtvewBankAccount;
    
	/**密码*/
	private TextView mEdPassword;
	/**
	 * The app_name_type resource, read in onCreate; the menu, swipe and close branches compare it
	 * with "cjs".
	 */
	private String appName; 
	private LinearLayout mBalancaQueryLayout;
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Intent intent;
			switch (msg.what) {
			case 1:
				mTxtvewBankAccount.setText(CardTools.hideCardNumWithStar((String)msg.obj));
				break;
			case 2:
				intent = new Intent(BalanceQuerySmallAct.this,BalanceQueryAct.class);
				startActivity(intent);
				break;
				
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.balance_query_small_act);
		// Registered before the views are built; onStart repeats this each time the screen becomes
		// visible again, such as on return from BalanceQueryAct.
		SmallDeviceController.getInstance().setDeviceContext(this);
		onViewToBackAndHome(this, R.string.balance_check, false);
		initView();
		setInitView();
		setListener();
		appName = this.getResources().getString(R.string.app_name_type);
		// In the cjs build the hint and swipe button get the same swipe/insert text whether the
		// device type is cjs or cjs2; any other type keeps the layout's text.
		if(appName.equals("cjs")){
			String devType = SharedPreStorageMgr.getIntance().getChooseDeviceType("choose_device", mContext, "choose_device");
			if(devType.equals("cjs")){
				mTxtQueHint.setText("请点击'刷卡/插卡'查询余额");
				mBtnTryAgainSwipping.setText("刷卡/插卡");
				MyLogger.aLog().e("-------cjs cjsInitDev");
			}else if(devType.equals("cjs2")){
				mTxtQueHint.setText("请点击'刷卡/插卡'查询余额");
				mBtnTryAgainSwipping.setText("刷卡/插卡");
				MyLogger.aLog().e("-------cjs cjsInitDev");
			}
		}else{
			String devType = SharedPreStorageMgr.getIntance().getChooseDeviceType("choose_device", mContext, "choose_device");
			if(devType.equals("cjs")){
			}
		}
	}

	/**
	 * @see 右上角 Menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	/**
	 * @see 右上角菜单响应
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		  // Returns false only when the cjs build has no device flagged; a stored type other than
		  // cjs, cjs2 or empty does nothing but still returns true.
		  switch (item.getItemId()) {
	        case R.id.menu_auto_config:
	        	//!判断设备
				if (appName.equals("cjs")) {
					//!判断设备类型
					if(SmallDeviceController.getInstance().deviceFlag){
						String devType = SharedPreStorageMgr.getIntance().getChooseDeviceType("choose_device", mContext, "choose_device");
						if(devType.equals("cjs")){
							//!CJS自动配置
							SmallDeviceController.getInstance().cjsAutoConfig(mContext);
						}else if(devType.equals("cjs2")){
							MyToast.showToast(this, "当前设备不需要自动配置");
						}else if(TextUtils.isEmpty(devType)){
							//!默认CJS设备
							SmallDeviceController.getInstance().cjsAutoConfig(mContext);
						}
					}else{
						MyToast.showToast(this, "请插入设备");
						return false;
					}
					
				}else{
					MyToast.showToast(this, "当前设备不需要自动配置");
				}
	            break;
	        default:
	            break;
	        }
		  return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		SmallDeviceController.getInstance().setDeviceContext(this);
	}
	/**
	 * 控件初始化
	 */
	private void initView() {
		mTxtvewBankAccount = (TextView) findViewById(R.id.balance_please_card);
		mEdPassword = (TextView) findViewById(R.id.balance_password);
		mBtnTryAgainSwipping = (Button) findViewById(R.id.balance_retry_img);
		mBtnStepNext = (Button) findViewById(R.id.check_next_step);
		mTxtQueHint = (TextView) findViewById(R.id.balance_que_txt_hint);
	}

	private void setInitView() {
	}

	/**
	 * @see 按钮监听
	 */
	private void setListener(){
		
		mHomeback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeActDevice();
			}
		});
		
		mBtnTryAgainSwipping.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				swippiingCard(BalanceQuerySmallAct.this, handler);
			}
		});
		
		//输入密码
		mEdPassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				KeyBoard.createKeyBoard(BalanceQuerySmallAct.this,mEdPassword,"");
			}
		});
		
		//下一步点击
		mBtnStepNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//!先判断信息
				String pass = mEdPassword.getText().toString();
				String encAfterPass = null;
				// The query is sent only when swipCardJudge returns false for the shown card text
				// and the typed password.
				if(!AllInputJudge.getInstance().swipCardJudge(
						BalanceQuerySmallAct.this,mTxtvewBankAccount.getText().toString(),pass)) {
				
				// If EncPass throws, encAfterPass stays null, and that null still goes into
				// cardPwd and into requestHttp.
				try {
					encAfterPass = EncRSA.EncPass(pass);
				} catch (Exception e) {
					e.printStackTrace();
				}
				//查余额
				SmallDeviceController.getInstance().setHttpUrl("/mer/merQueryBalnce.do", BalanceQuerySmallAct.class);
				HashMap<String, String> params = SmallDeviceController.getInstance().getParamMap();
				params.put("tradeId", "merQueryBalnce");
				params.put("cardPwd", encAfterPass);
				SmallDeviceController.getInstance().requestHttp(BalanceQuerySmallAct.this, handler,encAfterPass);
				}
			}
		});
	}

	/**
	 * @see 刷卡
	 */
	public void swippiingCard(Context ctx , Handler handler) {
		// In the cjs build only the cjs2 device uses the generic swippingCard, and any other
		// stored type, cjs included, uses cjsSwiperCard; other builds always use swippingCard.
		if (appName.equals("cjs")) {
			// !判断设备
			String devType = SharedPreStorageMgr.getIntance().getChooseDeviceType("choose_device", mContext, "choose_device");
			if(devType.equals("cjs2")){
				SmallDeviceController.getInstance().swippingCard(ctx, handler);
			}else{
				SmallDeviceController.getInstance().cjsSwiperCard(ctx, handler);
			}
			MyLogger.aLog().e("-------cjs cjsInitDev");
		}else{
			SmallDeviceController.getInstance().swippingCard(ctx, handler);
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b=true;
		switch (keyCode) {
		// Back is consumed: closeActDevice runs and true is returned without calling the
		// superclass; every other key goes to the superclass.
		case KeyEvent.KEYCODE_BACK:
			closeActDevice();
			break;
		default:
			b=super.onKeyDown(keyCode, event);
			break;
		}
		return b;
	}
	
	private void closeActDevice(){
		// finish runs first; the reader is then stopped in the cjs build unless the stored device
		// type is cjs2.
		finish();
		if (appName.equals("cjs")) {
			// !判断设备
			String devType = SharedPreStorageMgr.getIntance().getChooseDeviceType("choose_device", mContext, "choose_device");
			if(devType.equals("cjs2")){
			}else{
				MyLogger.aLog().e("-------onDestroy cjsStopDevice");
				SmallDeviceController.getInstance().cjsStopDevice();
			}
			
		}else{
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Cleared so that a return from the result screen needs a new card read and password.
		mTxtvewBankAccount.setText("");
		mEdPassword.setText("");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the session's act map, which BalanceQueryAct also reads and clears.
		Session.getSession().getAct().clear();
	}
	
}
