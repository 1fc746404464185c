/*
 * Splash activity that fades in a background, loads shared data from the server, and then routes
 * the user onward. onCreate resets a toast flag, gives SmallDeviceController this activity, builds
 * the view, copies any uid/pwd/tradeType extras into the Session, sends the merPubData request,
 * and stores a device type for some app names. The request callback saves keys, charge amounts and
 * upgrade fields into the environment. Its onFinish either calls goToContentAct or shows a retry
 * dialog. Routing depends on the session uid, a guide flag tied to the client version, and a saved
 * login flag.
 */
package com.albeza.bpaybox.welcome;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.albeza.bpaybox.device.util.SmallDeviceController;
import com.albeza.bpaybox.home.MainHomeAct;
import com.albeza.bpaybox.home.MainHomeActHTB;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.AbstractHttp;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.login.LoginAct;
import com.albeza.bpaybox.more.info.NewGuideAct;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.utils.AllUtill;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 引导页面
 */
public class WelcomAct extends Activity {
	/**
	 * Set only by the merPubData callback on a succeeded response. onFinish reads it to choose
	 * between navigating onward and showing the retry dialog.
	 */
	private boolean isLoadDataOk = false;
	/**
	 * Becomes true when mActRunnable runs, 3000 ms after initData posts it.
	 */
	private boolean is3sOk = false;
	private Animation mAnimAlphaIn;
	private LinearLayout mWellcomLayout;
	private TextView mTxtAddress;
	private ImageView mImageLogo;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * on that thread.
	 */
	private Handler mHandler = new Handler();
	private String appName, appNameType;
	String app_name;
	
	private Runnable mActRunnable = new Runnable() {
		
		@Override
		public void run() {
			is3sOk = true;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcom_act);
		// Writes false under key isshow in the paybox_show_toast store on every start of the
		// splash.
		SharedPreStorageMgr.getIntance().saveBooleanValue("paybox_show_toast", this, "isshow", false);
		SmallDeviceController.getInstance().setDeviceContext(this);
		initView();
		initData();
		setDevice();
	}
	
	/**
	 * A choose_device value is written only when app_name_type is "cjs" and app_name is neither
	 * "cjs" nor "cjsqyb". Names containing "cjsayzf", or equal to "ybzf" or "cjsmdkf", store
	 * "cjs2"; any other name stores "cjs". For example, "cjsayzf1" stores "cjs2" and "cjsabc"
	 * stores "cjs". Any other app_name_type writes nothing.
	 */
	private void setDevice() {
		appName = getResources().getString(R.string.app_name);
		appNameType = getResources().getString(R.string.app_name_type);
		if (appNameType.equals("cjs")) {
			if (!appName.equals("cjs") && !appName.equals("cjsqyb")) {
				if (appName.contains("cjsayzf") || appName.equals("ybzf") || appName.equals("cjsmdkf")) {
					SharedPreStorageMgr.getIntance().saveChooseDeviceType("choose_device", this, "choose_device", "cjs2");
				} else {
					SharedPreStorageMgr.getIntance().saveChooseDeviceType("choose_device", this, "choose_device", "cjs");
				}
			}
		}
	}

	/**
	 * 跳转到主框实界面
	 */
	private void goToContentAct() {
		// getExtIntent fills the session uid from intent extras. When it is empty the guide/home
		// path runs; otherwise LoginAct opens without animation. Every branch finishes the splash,
		// so Back does not return to it.
		if (TextUtils.isEmpty(Session.getSession().getAct().getString("uid"))) {
			String appVersion = getResources().getString(R.string.client_version_name);
			// 启动页
			String newGuideFlag = SharedPreStorageMgr.getIntance().getStringValue("new_guide", this, "newguideflagK");
			SharedPreStorageMgr.getIntance().getStringValue("new_guide", this, "newguideDateK");
			String app_name = getResources().getString(R.string.app_name);
			// The guide counts as seen only when the stored flag equals "1" plus the current
			// client version. For version "2.0" the flag must be "12.0", so a new version shows
			// NewGuideAct again.
			if (newGuideFlag.equals("1" + appVersion)) {
				// A saved isLogin flag sends the user to LoginAct and returns before a home screen
				// is chosen.
				if (SharedPreStorageMgr.getIntance().getBooleanValue("albezaLogin", this, "isLogin")) {
					Intent intent = new Intent(this, LoginAct.class);
					startActivity(intent);
					finish();
					return;
				}
				Intent mIntent;
				// The app name decides which of the two home activities opens.
				if (AllUtill.checkIsHTB(app_name)) {
					mIntent = new Intent(this, MainHomeActHTB.class);
				} else {
					mIntent = new Intent(this, MainHomeAct.class);
				}
				startActivity(mIntent);
				finish();
			} else {
				Intent mIntent = new Intent(this, NewGuideAct.class);
				startActivity(mIntent);
				finish();
			}
		} else {
			Intent intent = new Intent(this, LoginAct.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 初始画面设置
	 */
	private void initView() {
		// The fade is started on the background layout only at the end of initView, after the
		// background has been chosen.
		mAnimAlphaIn = AnimationUtils.loadAnimation(this, R.anim.fade);
		mWellcomLayout = (LinearLayout) this.findViewById(R.id.wellcom_bg);
		mTxtAddress = (TextView) this.findViewById(R.id.welcome_txt_company);
		mImageLogo = (ImageView) this.findViewById(R.id.wellcome_image_logo);
		app_name = getResources().getString(R.string.app_name);
		// Both "htbIII" and "cjsjft" switch to start_white_bg; every other name keeps the layout's
		// own background.
		if ("htbIII".equals(app_name)) {
			mWellcomLayout.setBackgroundResource(R.drawable.start_white_bg);
		}
		mImageLogo.setBackgroundResource(R.drawable.app_name_logo);
		if (app_name.equals("cjsjft")) {
			mWellcomLayout.setBackgroundResource(R.drawable.start_white_bg);
		}
		mWellcomLayout.startAnimation(mAnimAlphaIn);
	}

	/**
	 * 初始化业务数据
	 */
	private void initData() {
		// getExtIntent runs before getData, so the session uid is already set when the response's
		// onFinish calls goToContentAct.
		getExtIntent();
		getData();
		// Deletes the storage_location preference file on each start.
		SharedPreStorageMgr.getIntance().delPrefsFile("storage_location", this);
		mHandler.postDelayed(mActRunnable, 3000);
	}

	/**
	 * 对接过来后，得到的外部传入的参数填充到session中
	 */
	private void getExtIntent() {
		// Extras are copied only when uid is non-empty; pwd and tradeType are then stored even if
		// they are null.
		String uid = getIntent().getStringExtra("uid");
		String pwd = getIntent().getStringExtra("pwd");
		String tradeType = getIntent().getStringExtra("tradeType");
		if (!TextUtils.isEmpty(uid)) {
			Session.getSession().getAct().set("uid", uid);
			Session.getSession().getAct().set("pwd", pwd);
			Session.getSession().getAct().set("tradeType", tradeType);
		}
	}

	private void getData() {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("tradeId", "merPubData");
		// execute handles the parsed response, errHandle logs failures, and onFinish decides what
		// the splash does next.
		Http.send(AbstractHttp.PUBLIC_URL + "/mer/pub/merPubData.do", paramMap, WelcomAct.this, false, new Action() {
			public void execute(AreaContext ctx) {
				// Only a succeed header of exactly "true" (case-sensitive) marks the load as done.
				// Any other value leaves isLoadDataOk false, which leads to the retry dialog.
				if ("true".equals(ctx.getOut().getHeader("succeed"))) {
					isLoadDataOk = true;
					// 得到返回数据，并填充到set
					String loginPubkey = ctx.getOut().get("loginPubkey");
					String hsmMerKeyGroup = ctx.getOut().get("hsmMerKeyGroup");
					List<Map<String, String>> PhomeChargeInfo = ctx.getOut().getItems("mobileChargeAmount");

					// Values are stored in the environment under keys that differ from the
					// response names (loginPubkeys, mobileChargeAmounts), so readers must use
					// these keys.
					ctx.getEnv().add("loginPubkeys", loginPubkey);
					ctx.getEnv().add("hsmMerKeyGroup", hsmMerKeyGroup);
					ctx.getEnv().add("mobileChargeAmounts", PhomeChargeInfo);
					
				    // 升级相关数据保存在环境中
					ctx.getEnv().add("ver_version", ctx.getOut().get("version"));
					ctx.getEnv().add("ver_downloadUrl", ctx.getOut().get("downloadUrl"));
					ctx.getEnv().add("ver_verDesc", ctx.getOut().get("verDesc"));
					ctx.getEnv().add("ver_downFlag", ctx.getOut().get("downFlag"));
				}
			}

			@Override
			public void errHandle(Exception e) {
				// Rethrows only to print the stack trace in the catch; the decision about the
				// dialog is left to onFinish.
				try {
					throw e;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// After an unsuccessful request the dialog is shown only while the activity is not
				// finishing, so a closed splash gets no dialog.
				if (isLoadDataOk)
					goToContentAct();
				else if (!isFinishing())
					createDialog();
			}
		});
	}

	/**
	 * 网络异常时弹出提示框
	 */
	private void createDialog() {
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setTitle("提示");
		build.setMessage("网络异常，请重试");
		build.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Sends the same request again, and its onFinish repeats the same choice, so the
				// dialog can reappear after every failure.
				getData();

			}
		});
		build.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel closes the splash and does not navigate anywhere.
				finish();
			}
		});
		build.create().show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with JPushInterface.onPause in onPause.
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
