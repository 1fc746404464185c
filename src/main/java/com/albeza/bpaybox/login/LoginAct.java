/*
 * Runs the login screen. onCreate picks a layout from the app_name resource, binds the views and
 * may sign in at once using RSA-encrypted credentials held in the Session. A login first makes
 * sure a login public key is in the session environment, fetching merPubData.do if it is missing.
 * It may then call appMapping.do, and finally posts merLoginMbs.do with the RSA-encrypted
 * password. A successful reply fills the Session user map and the application's fee object, then
 * posts a JUMP_FLAG message to handler. nextActivity then opens the agreement, password-change or
 * home screen. All requests share the one progress dialog held in mCustomDialogView.
 */
package com.albeza.bpaybox.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.albeza.bpaybox.agreement.NewAgreementAct;
import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.catchexception.BaseApplication;
import com.albeza.bpaybox.common.values.NetworkConstant;
import com.albeza.bpaybox.custom.view.CustomDialogView;
import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.entity.PosMerchantFee;
import com.albeza.bpaybox.home.MainHomeAct;
import com.albeza.bpaybox.home.MainHomeActHTB;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.AbstractHttp;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.hzcrsa.RSAUtil;
import com.albeza.bpaybox.json.parse.Banner;
import com.albeza.bpaybox.newrsa.EncRSA;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.register.RegAuthPhoneAct;
import com.albeza.bpaybox.register.UpdateMerchantAct;
import com.albeza.bpaybox.storage.util.LoadImage;
import com.albeza.bpaybox.user.center.ForgetSetPwdAct;
import com.albeza.bpaybox.user.center.UpdateUserPwdAct;
import com.albeza.bpaybox.utils.AllInputJudge;
import com.albeza.bpaybox.utils.AllUtill;
import com.albeza.bpaybox.utils.Constants;
import com.albeza.bpaybox.utils.DateTools;
import com.albeza.bpaybox.utils.EditSpaceTools;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.NetUtil;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.albeza.bpaybox.utils.StringIsLawful;
import com.albeza.bpaybox.version.update.VersionUpdate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: LoginAct.java
 * @Description: 登录界面
 */
public class LoginAct extends BaseAct {
	private TextView mTxtForgetPwd;
	private EditText mLoginAccount;
	private EditText mLoginPwd;
	private Button mLoginBt;
	private Intent mIntent;
	private TextView mForgetPwdTx;
	private TextView mRegisterTx;
	private TextView mRemindAccountTx;
	private TextView mTxtBottomLine;
	private ImageView mImageLogo;
	private LocationClient mLocationClient;
	private TextView mAppTypeTx;
	private LinearLayout mLlayoutBottom;
	private RelativeLayout mainLayout; // 主布局
	private BaseApplication mBaseApp;
	private CustomDialogView mCustomDialogView;

	/**
	 * Read from the "functionK" extra in initView and passed on to NewAgreementAct by
	 * nextActivity.
	 */
	private String strFunctionFlag; // 新手指引的标记
	/**
	 * Read from the "intentK" extra; with strFunctionFlag it decides whether T0Flag_K is set to
	 * "yes".
	 */
	private String strIntent; // 启动来源

	private boolean mIsRemindAccount = false;// 是否提示账号是否正确
	/**
	 * Holds the app_name string resource; it chooses the layout in onCreate and the per-app
	 * styling in initView.
	 */
	private String app_name; //当前的APP的标识
	/**
	 * The ip fields and buttons belong to the server-address panel that testMethod binds and wires
	 * up.
	 */
	private EditText ip_edit;
	private EditText reg_ip_edit;
	private EditText bag_ip_edit;
	private EditText payment_ip_edit;
	private Button ip_btn;
	private Button ip_btn_138;
	private Button ip_btn_test;
	private LinearLayout ip_parent;
	/**
	 * Set to true only on the "0" branch of autoLogin; nextActivity then adds the isAutoLogin and
	 * tradeType extras.
	 */
	boolean isAutoLogin;
	/**
	 * Filled from the merchantNo of a successful merLoginMbs reply and forwarded to
	 * NewAgreementAct.
	 */
	String strMerchantNo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app_name = getResources().getString(R.string.app_name);
		if (app_name.equals("zhtb")) {
			setContentView(R.layout.login_act_zhtf);
		} else {
			setContentView(R.layout.login_act);
		}
		initView(); // 初始化界面
		setInitView();
		testMethod();
		VersionUpdate.isUpdateVersion(this);
		autoLogin();
	}

	/**
	 * Branches on ver_downFlag, which getData stores from a merPubData reply. "0" decrypts uid and
	 * pwd from the Session act map, fills both fields and logs in. "1" only fills the fields. An
	 * empty or other value, or an empty uid or pwd, does nothing. A decryption exception prints a
	 * stack trace, and no login starts from this call.
	 */
	private void autoLogin() {
		String mVerUpdateFlag = Session.getSession().getEnv().get("ver_downFlag");
		if(!TextUtils.isEmpty(mVerUpdateFlag)&&mVerUpdateFlag.equals("0")){
			String encAcc = Session.getSession().getAct().getString("uid");
			String encPwd = Session.getSession().getAct().getString("pwd");
			if(!TextUtils.isEmpty(encAcc)&&!TextUtils.isEmpty(encPwd)){
				isAutoLogin = true;
				try {
					String account = RSAUtil.decrypt(RSAUtil.hzc_privateKey, encAcc);
					String  password = RSAUtil.decrypt(RSAUtil.hzc_privateKey, encPwd);
					MyLogger.aLog().i("解密后/ndecUID="+account);
					mLoginAccount.setText(account);
					mLoginPwd.setText(password);
					login();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else if(!TextUtils.isEmpty(mVerUpdateFlag)&&mVerUpdateFlag.equals("1")){
			String encAcc = Session.getSession().getAct().getString("uid");
			String encPwd = Session.getSession().getAct().getString("pwd");
			if(!TextUtils.isEmpty(encAcc)&&!TextUtils.isEmpty(encPwd)){
				try {
					String account = RSAUtil.decrypt(RSAUtil.hzc_privateKey, encAcc);
					String  password = RSAUtil.decrypt(RSAUtil.hzc_privateKey, encPwd);
					MyLogger.aLog().i("解密后/ndecUID="+account);
					mLoginAccount.setText(account);
					mLoginPwd.setText(password);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Binds the views, applies per-app colours and icons, records T0Flag_K from the launch extras,
	 * attaches one ClickEvents listener and limits the password input.
	 */
	private void initView() {
		// 主布局
		mainLayout = (RelativeLayout) findViewById(R.id.parent);

		mLoginBt = (Button) findViewById(R.id.login_bt);

		// 忘记密码
		mForgetPwdTx = (TextView) findViewById(R.id.find_pwd_text);
		mRegisterTx = (TextView) findViewById(R.id.login_text_register); // 注册

		mLoginAccount = (EditText) findViewById(R.id.login_account); // 登录信息
		mLoginPwd = (EditText) findViewById(R.id.login_pwd);
		mImageLogo = (ImageView) findViewById(R.id.login_ivew_logo); // 登录图标

		mTxtBottomLine = (TextView) findViewById(R.id.login_txt_line); // 底部分割线
		mLlayoutBottom = (LinearLayout) findViewById(R.id.login_llayout_bottom);

		mAppTypeTx = (TextView) findViewById(R.id.tv_apptype);
		// 盛钱包的不需要注册按钮
		if ("shengqianbao".equals(appName)) {
			mTxtBottomLine.setVisibility(View.GONE);
			mRegisterTx.setVisibility(View.GONE);
		}
		
		// Two app names get the same white background, left-hand icons and black text on the
		// register and forgot-password links.
		if(app_name.equals("cjsjft")){
			mainLayout.setBackgroundResource(R.drawable.start_white_bg);
			Resources res = mContext.getResources();
			Drawable reImage = res.getDrawable(R.drawable.login_regsiters);
			Drawable pwImage = res.getDrawable(R.drawable.login_passwords);
			mRegisterTx.setCompoundDrawablesWithIntrinsicBounds(reImage, null, null, null);
			mForgetPwdTx.setCompoundDrawablesWithIntrinsicBounds(pwImage, null, null, null);
			mRegisterTx.setTextColor(Color.BLACK);
			mForgetPwdTx.setTextColor(Color.BLACK);
		}
		if(app_name.equals("htbIII")){
			mainLayout.setBackgroundResource(R.drawable.start_white_bg);
			Resources res = mContext.getResources();
			Drawable reImage = res.getDrawable(R.drawable.login_regsiters);
			Drawable pwImage = res.getDrawable(R.drawable.login_passwords);
			mRegisterTx.setCompoundDrawablesWithIntrinsicBounds(reImage, null, null, null);
			mForgetPwdTx.setCompoundDrawablesWithIntrinsicBounds(pwImage, null, null, null);
			mRegisterTx.setTextColor(Color.BLACK);
			mForgetPwdTx.setTextColor(Color.BLACK);
		}

		// If intentK is present and the source/flag pair matches, T0Flag_K becomes "yes". Without
		// intentK it becomes "no". If intentK is present but the pair does not match (for example
		// functionK "other"), nothing is written and the stored value stays as it was.
		Bundle mBundle = getIntent().getExtras();

		// 判断是否是从免费开通T0进入登录界面
		if ((mBundle != null) && mBundle.containsKey("intentK")) {
			strIntent = getIntent().getExtras().getString("intentK", "defaultintentK");
			strFunctionFlag = getIntent().getExtras().getString("functionK", "defaultfunctionK");
			if ((strIntent.equals("NewGuideAct") || strIntent.equals("TiXianAdHintAct"))
					&& (strFunctionFlag.equals("openT0") || strFunctionFlag.equals("addMore"))) {
				SharedPreStorageMgr.getIntance().saveStringValue("new_guide", mContext, "T0Flag_K", "yes");
			}
		} else {
			SharedPreStorageMgr.getIntance().saveStringValue("new_guide", mContext, "T0Flag_K", "no");
		}

		// 注册按钮监听
		ClickEvents clickEvents = new ClickEvents();

		mLoginBt.setOnClickListener(clickEvents);

		mForgetPwdTx.setOnClickListener(clickEvents);
		mRegisterTx.setOnClickListener(clickEvents);


		// 设置密码输入框的长度限制和过滤器
		mLoginPwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20), new EditSpaceTools() });
	}
	/**
	 * Only the cftx branch changes anything; the other branches are left empty.
	 */
	private void setInitView() {
		String app_name = getResources().getString(R.string.app_name);
		if (app_name.equals("yxbao") || app_name.equals("tfbao") || app_name.equals("zkzf") || app_name.equals("xzf")) {
		} else if (app_name.equals("cftx")) {
			mLoginBt.setTextColor(R.drawable.login_text_selector);
		} else if (app_name.equals("zlzf") || app_name.equals("qyb")) {

		} else if (app_name.equals("lb")) {

		}
	}

	/**
	 * Binds the server-address panel. It hands mLoginPwd and the panel to AllInputJudge.ipSet, and
	 * mLoginPwd, mAppTypeTx and the app_type string to AllInputJudge.apptypeShow.
	 */
	private void testMethod(){
		ip_parent = (LinearLayout) findViewById(R.id.ip_parent);
		ip_edit = (EditText) findViewById(R.id.ip);
		reg_ip_edit = (EditText) findViewById(R.id.ip2);
		bag_ip_edit = (EditText) findViewById(R.id.ip3);
		payment_ip_edit = (EditText) findViewById(R.id.ip4);
		ip_btn = (Button) findViewById(R.id.ip_sure);
		ip_btn_138 = (Button) findViewById(R.id.ip_change_138);
		ip_btn_test = (Button) findViewById(R.id.ip_change_test);

		AllInputJudge.ipSet(mLoginPwd,ip_parent);
		AllInputJudge.apptypeShow(mLoginPwd,mAppTypeTx,getResources().getString(R.string.app_type));
		//可以变地址
		ip_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String baseIp1 = ip_edit.getText().toString();
				String baseIp2 = reg_ip_edit.getText().toString();
				String bagIp = bag_ip_edit.getText().toString();
				String paymentIp = payment_ip_edit.getText().toString();

				if (!TextUtils.isEmpty(baseIp1)) {
					AbstractHttp.BASE_URL = baseIp1;
				}
				if (!TextUtils.isEmpty(baseIp2)) {
					AbstractHttp.BASE_URL2 = baseIp2;
				}
				//用于访问钱包的地址
				if (!TextUtils.isEmpty(bagIp)) {
					MyLogger.aLog().i("bagIp= "+ bagIp);
					NetworkConstant.HTTP_SVR = bagIp;
				}
				if (!TextUtils.isEmpty(paymentIp)) {
					MyLogger.aLog().i("paymentIp= "+ paymentIp);
					AbstractHttp.BASE_URL4 = paymentIp;
				}
				ip_parent.setVisibility(View.INVISIBLE);
				mLoginPwd.setText("");
			}
		});
		// The two preset buttons only fill the four fields with fixed addresses; nothing takes
		// effect until ip_btn is pressed.
		ip_btn_138.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ip_edit.setText("http://192.168.1.138:8280/core");
				reg_ip_edit.setText("http://192.168.1.138:5780/Agent");
				bag_ip_edit.setText("http://192.168.1.138:5785/bag/");
				payment_ip_edit.setText("http://203.0.113.10:5781");
			}
		});
		ip_btn_test.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ip_edit.setText("http://203.0.113.10:5780");
				reg_ip_edit.setText("http://test.payhost.example");
				bag_ip_edit.setText("http://testbag.payhost.example/bag/");
				payment_ip_edit.setText("http://203.0.113.10:5781/paymentlife");
			}
		});
	}

	private void setLogo() {

	}

	@Override
	protected void onStart() {
		super.onStart();

		setLogo();

		if (TextUtils.isEmpty(Session.getSession().getAct().getString("pwd"))) {
			// 显示账号和密码
			String account = SharedPreStorageMgr.getIntance().getStringValue("albezaLogin", this, "LoginActAcc");
			mLoginAccount.setText(account);
		} // else:自动登录

	}

	/**
	 * Without a network it shows a dialog and stops. On 2G it only warns and carries on.
	 */
	private void login() {
		if (!NetUtil.isNetConnected(this)) {
			MyToast.showMyDialog(this, getResources().getString(R.string.eCli5003));
			return;
		} else if (NetUtil.is2G(this)) {
			MyToast.showToast(this, getResources().getString(R.string.eCli5004));
		}

		// 判断是否有加密公钥 如果没有就取公钥，有的话 就直接登陆
		String pubkey = Session.getSession().getEnv().get("loginPubkeys");

		// getData opens its own progress dialog and then continues the same chain. On the direct
		// path the dialog is opened here, and the appName branch clears the session user map
		// before appMapping.do.
		if (pubkey == null) {
			getData();
		} else {
			createDialog("正在加载中...");
			if ("shengqianbao".equals(appName)) {
				Session.getSession().getUser().clear();
				// 生钱包先掉appMapping.do接口
				loginAppInfo();
			} else {
				loginMainHome();
			}
		}

	}

	/**
	 * Posts merPubData. When succeed is "true" it stores the login key, the hsm key group, the
	 * mobileChargeAmount items and the four version fields in the environment, then continues the
	 * login. The dialog stays open on success because the next request reuses it.
	 */
	private void getData() {
		createDialog("正在加载中...");
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("tradeId", "merPubData");
		Http.send(AbstractHttp.PUBLIC_URL + "/mer/pub/merPubData.do", paramMap, this, false, new Action() {
			@Override
			public void execute(AreaContext ctx) {
				if ("true".equals(ctx.getOut().getHeader("succeed"))) {
					String loginPubkey = ctx.getOut().get("loginPubkey");
					String hsmMerKeyGroup = ctx.getOut().get("hsmMerKeyGroup");
					List<Map<String, String>> PhomeChargeInfo = ctx.getOut().getItems("mobileChargeAmount");
					ctx.getEnv().add("loginPubkeys", loginPubkey);
					ctx.getEnv().add("hsmMerKeyGroup", hsmMerKeyGroup);
					ctx.getEnv().add("mobileChargeAmounts", PhomeChargeInfo);

					// 更新的的所需参数
					ctx.getEnv().add("ver_version", ctx.getOut().get("version"));
					ctx.getEnv().add("ver_downloadUrl", ctx.getOut().get("downloadUrl"));
					ctx.getEnv().add("ver_verDesc", ctx.getOut().get("verDesc"));
					ctx.getEnv().add("ver_downFlag", ctx.getOut().get("downFlag"));

					if ("shengqianbao".equals(appName)) {
						// 生钱包先掉appMapping.do接口
						loginAppInfo();
					} else {
						loginMainHome();
					}
				}
				// Only the literal "false" header closes the dialog here. Any other header value
				// leaves it to the later callbacks.
				if ("false".equals(ctx.getOut().getHeader("succeed"))) {
					dismissDialog();
					MyToast.showMyDialog(LoginAct.this, "登录失败,请重试！");
				}
			}

			@Override
			public void errHandle(Exception e) {
				dismissDialog();
			}

			// onFinish deliberately leaves the dialog open, so a successful fetch hands the
			// still-visible dialog to the chained request.
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				dismissDialog();
				MyToast.showToast(LoginAct.this, "登录失败,请重试！");
			};

			public void onFinish() {
				super.onFinish();

			}
		});
	}

	/**
	 * Sends the typed mobile number, app_type and pos_type. pos_type is "5" when app_name_type is
	 * "cjs" and "3" otherwise. On success it copies appNo, companyName, agentLinkTel and qrcode
	 * into the session user map, then calls loginMainHome.
	 */
	private void loginAppInfo() {
		String user_account = mLoginAccount.getText().toString();
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("loginMobile", user_account);
		paramMap.put("appNoNew", getResources().getString(R.string.app_type));
		// 生钱包的 pos_type 是3 ； 创精生 （5）
		Session.getSession().getUser().add("posMobile", user_account);
		String appNameType = getResources().getString(R.string.app_name_type);
		if ("cjs".equals(appNameType)) {
			paramMap.put("pos_type", "5");
		} else {
			paramMap.put("pos_type", "3");
		}
		mLoginBt.setFocusable(false);
		Http.send("/mer/user/appMapping.do", paramMap, this, false, new Action() {

			@Override
			public void execute(AreaContext ctx) {
				if ("true".equals(ctx.getOut().getHeader("succeed"))) {
					String appNo = ctx.getOut().getStrFas("appNo");
					String companyName = ctx.getOut().getStrFas("companyName");
					String agentLinkTel = ctx.getOut().getStrFas("agentLinkTel");
					String qrcode = ctx.getOut().getStrFas("qrcode");
					ctx.getUser().add("appNo", appNo);
					ctx.getUser().add("companyName", companyName);
					ctx.getUser().add("agentLinkTel", agentLinkTel);
					ctx.getUser().add("qrcode", qrcode);

					loginMainHome();

				}
				// On "false" the server's errMsg header is shown as it is, and no login request
				// follows.
				if ("false".equals(ctx.getOut().getHeader("succeed"))) {
					dismissDialog();
					String errMessage = ctx.getOut().getHeader("errMsg");
					MyToast.showMyDialog(LoginAct.this, errMessage);
				}
			}

			@Override
			public void errHandle(Exception e) {
				MyToast.showToast(LoginAct.this, getString(R.string.eCli6001));
				dismissDialog();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				dismissDialog();
				MyToast.showToast(LoginAct.this, getString(R.string.eCli5001));

			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissDialog();
			}
		});

	}
	/**
	 * Encrypts the typed password with EncRSA.EncPass. If that throws, encAfterPass stays null and
	 * null is what goes into loginPwd. The divNo parameter comes from the session user value
	 * "ksn".
	 */
	private void loginMainHome() {
		String user_account = mLoginAccount.getText().toString();
		String user_pwd = mLoginPwd.getText().toString();
		String encAfterPass = null;
		try {
			encAfterPass = EncRSA.EncPass(user_pwd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A final copy is needed because the anonymous Action stores it later as LoginPwd.
		final String encAfterPass2 = encAfterPass;

		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("tradeId", "merLoginMbs");
		paramMap.put("mobile", user_account);
		Session.getSession().getUser().add("posMobile", user_account);
		paramMap.put("loginPwd", encAfterPass);
		paramMap.put("divNo", Session.getSession().getUser().get("ksn"));
		// 生钱包的 pos_type 是3 ； 创精生 （5）
		String appNameType = getResources().getString(R.string.app_name_type);
		if ("cjs".equals(appNameType)) {
			paramMap.put("pos_type", "5");
		} else {
			paramMap.put("pos_type", "3");
		}
		mLoginBt.setFocusable(false);
		Http.send("/mer/user/merLoginMbs.do", paramMap, this, false, new Action() {

			@Override
			public void execute(AreaContext ctx) {
				if ("true".equals(ctx.getOut().getHeader("succeed"))) {
					String posUserPos = ctx.getOut().get("posName");
					String posAddress = ctx.getOut().get("posAddr");
					String posContact = ctx.getOut().get("contacts");
					String signFlag = ctx.getOut().get("signFlag");
					String userRandom = ctx.getOut().get("userRandom");
					String commpanyLogoUrl = ctx.getOut().get("commpanyLogo");
					String codeWord = ctx.getOut().get("codeWord");
					String bag = ctx.getOut().get("bag");
					List<Map<String, String>> menuData = ctx.getOut().getItems();
					String accountName = ctx.getOut().get("accountName");
					String accountNo = ctx.getOut().get("accountNo");
					String signFailCount = ctx.getOut().get("signFailCount");
					final String hasMessage = ctx.getOut().get("hasMessage");
					final String continueLogin = ctx.getOut().get("continueLogin");

					String message = ctx.getOut().get("message");
					// Assigns the field as well as the local, so nextActivity can forward the
					// merchant number to the agreement screen.
					final String strMerchantNo = LoginAct.this.strMerchantNo = ctx.getOut().get("merchantNo");

					String bagPrepare = ctx.getOut().get("bagPrepare");
					String mySettle = ctx.getOut().get("mySettle");
					String openStatus = ctx.getOut().get("openStatus");
					String transMode = ctx.getOut().get("transMode");
					String scanPay = ctx.getOut().get("scanPay");
					String edMaxAmount = ctx.getOut().get("edMaxAmount");
					String add_type = ctx.getOut().get("addType");
					String posMerchantCreateTime = ctx.getOut().get("posMerchantCreateTime"); // yyyyMMddHHmmss
					String posMerchantCreateTimeDisplay = ctx.getOut().get("posMerchantCreateTimeDisplay"); // yyyy-MM-dd
																											// HH:mm:ss

					// 开通双向纯代接口返回的参数
					String channelFlag = ctx.getOut().get("asd/entry/value"); // true 有 false 没有

					long currentTimeMillis = System.currentTimeMillis();

					// The fee settings come from nested reply paths under posMerchantFee, plus the
					// top-level fastPayFee. They are stored on mBApp rather than in the session.
					PosMerchantFee posMerchantFee = new PosMerchantFee();
					posMerchantFee.setFeeType(ctx.getOut().get("posMerchantFee/feeType")); // 商户手续费类型 0纯代，1返现
					posMerchantFee.setFeeRate(ctx.getOut().get("posMerchantFee/feeRate")); // 收取费率
					posMerchantFee.setFeeCapAmount(ctx.getOut().get("posMerchantFee/feeCapAmount")); // 单笔封顶
					posMerchantFee.setFeeMaxAmount(ctx.getOut().get("posMerchantFee/feeMaxAmount")); // 单笔最大手续费
					posMerchantFee.setLadderFee(ctx.getOut().get("posMerchantFee/ladderFee"));// 手续费阶梯(返现策略)
					MyLogger.aLog().i("快捷支付的费率 = " + ctx.getOut().get("fastPayFee"));
					posMerchantFee.setFastPayFee(ctx.getOut().get("fastPayFee"));// 快捷支付手续费费率

					mBApp.setPosMerchantFee(posMerchantFee);

					// An empty signFlag is stored as null, so later readers only need to check for
					// null.
					if (signFlag.equals("")) {
						signFlag = null;
					}

					ctx.getUser().add("LoginMobile", mLoginAccount.getText().toString().trim());// 设置登录的手机号
					ctx.getUser().add("LoginPwd", encAfterPass2);
					ctx.getUser().add("noEncLoginPwd", user_pwd);
					ctx.getUser().add("signFailCount", signFailCount);
					ctx.getUser().add("posName", posUserPos);
					ctx.getUser().add("posAddr", posAddress);
					ctx.getUser().add("contacts", posContact);
					ctx.getUser().add("signFlag", signFlag);
					ctx.getUser().add("userRandom", userRandom);
					ctx.getUser().add("commpanyLogoUrl", commpanyLogoUrl);
					ctx.getUser().add("codeWord", codeWord);
					ctx.getUser().add("bag", bag);
					ctx.getUser().add("terminalNo", ctx.getOut().get("terminalNo")); // 终端号
					// 商户号
					ctx.getUser().add("merchantNo", strMerchantNo);
					ctx.getUser().add("incMerchantNo", ctx.getOut().get("incMerchantNo")); // 进件号
					ctx.getUser().add("menuData", menuData);
					ctx.getUser().add("accountName", accountName);
					ctx.getUser().add("accountNo", accountNo);
					ctx.getUser().add("payMethod", ctx.getOut().get("payMethod")); // 路由标记：0：其他（走信雅达接口）
					// 1：拉卡拉
					ctx.getUser().add("bagPrepare", bagPrepare);
					ctx.getUser().add("mySettle", mySettle);
					ctx.getUser().add("openStatus", openStatus);
					ctx.getUser().add("transMode", transMode); // 双证压缩模式：0融合1分离
					ctx.getUser().add("scanPay", scanPay);// 扫码（借0贷0、借0贷1、借1贷0、借1贷1）
					ctx.getUser().add("edMaxAmount", edMaxAmount);// jie1dai1限额
					ctx.getUser().add("add_type", add_type);
					ctx.getUser().add("posMerchantCreateTime", posMerchantCreateTime); // 账户开通时间（用于判断是否展示提现广告页面）
					ctx.getUser().add("goiklh", channelFlag); // 用于判断是否展示提现广告页面

					// 按开通时间和开通状态决定 function911 标记
					if ("yxbao".equals(app_name) || "cjs".equals(app_name)) {
						// posMerchantCreateTime is in yyyyMMddHHmmss form, parsed as a long and
						// compared numerically with the value DateTools.getLongTime builds.
						if (Long.parseLong(posMerchantCreateTime) < DateTools.getLongTime(2015, 9, 20, 20, 0, 0)) {
							ctx.getUser().add("function911", "no");
						} else {
							if ("false".equals(channelFlag)) {
								ctx.getUser().add("function911", "no");
							} else {
								ctx.getUser().add("function911", "yes");
							}
						}
					} else {
						if ("true".equals(channelFlag)) {
							ctx.getUser().add("function911", "yes");
						} else {
							ctx.getUser().add("function911", "no");
						}

					}


					// If hasMessage and continueLogin are both "true", a message dialog whose OK
					// button continues navigation is shown. If only hasMessage is "true", the
					// DialogUtils dialog is shown and nothing moves on. Otherwise navigation
					// starts at once.
					if (hasMessage.equals("true")) {
						if (continueLogin.equals("true")) {
							createMsgDialog(message);
						} else {

							DialogUtils.getDialog(LoginAct.this, message);
						}
					} else {
						handler.sendMessage(handler.obtainMessage(Constants.JUMP_FLAG, ""));
					}
				}
				if ("false".equals(ctx.getOut().getHeader("succeed"))) {
					dismissDialog();
					appName = getResources().getString(R.string.app_name);
					// Error code 2007 opens the review-failure dialog with the reply's merchantNo;
					// every other error shows the errMsg header.
					if (ctx.getOut().getErrCode().equals("2007")) {
						createRegFailDialog(ctx.getOut().getHeader("errMsg"), ctx.getOut().get("merchantNo"));
					} else {
						String errMessage = ctx.getOut().getHeader("errMsg");
						MyToast.showMyDialog(LoginAct.this, errMessage);
					}

				}
			}

			@Override
			public void errHandle(Exception e) {
				MyToast.showToast(LoginAct.this, getString(R.string.eCli6001));
				dismissDialog();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				dismissDialog();
				MyToast.showToast(LoginAct.this, getString(R.string.eCli5001));

			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissDialog();
			}
		});

	}

	/**
	 * Built on the main thread during construction, so it runs on the UI thread. JUMP_FLAG
	 * messages come from loginMainHome, createMsgDialog and LoadImageThread, and each one closes
	 * the dialog and runs nextActivity.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case Constants.JUMP_FLAG:
				dismissDialog();
				nextActivity();

				break;
			default:
				break;
			}
		}
	};
	List<Banner> lists = new ArrayList<Banner>();

	/**
	 * Reads the account and trimmed password first, because the password field is cleared straight
	 * after.
	 */
	private void nextActivity() {
		String acc = mLoginAccount.getText().toString().trim();
		String pwd = mLoginPwd.getText().toString().trim();// 密码
		// 登陆成功清空密码
		mLoginPwd.setText("");

		String deviceName = SharedPreStorageMgr.getIntance().getStringValue("device_file", mContext, "device_name");
		mBaseApp = (BaseApplication) ((Activity) mContext).getApplicationContext();
		// The two listed device names turn audio on. Any other non-empty stored name is erased and
		// audio is turned off. An empty name leaves both untouched.
		if (!TextUtils.isEmpty(deviceName)) {
			if (deviceName.equals("bbpos_cjs") || deviceName.equals("itron_I21_DEVICE")) {

				mBaseApp.setAudio(true);

			} else {
				// 替换为空。下次进入设置后，自动重新设置
				SharedPreStorageMgr.getIntance().saveStringValue("device_file", mContext, "device_name", "");
				mBaseApp.setAudio(false);
			}

		}

		// The agreement flag is keyed by the posName that this login stored. Without it the user
		// goes to NewAgreementAct with the account, password, merchant number and function flag.
		if (isReadAgreement()) {

			// 判断是否是初始登陆密码，是则跳转修改登陆密码页面
			if (pwd.equals("888888") && acc.equals("15888888888") == false) {

				mLoginPwd.setText("");// 密码栏清空
				mIntent = new Intent(LoginAct.this, UpdateUserPwdAct.class);
				startActivity(mIntent);

			} else {

				String app_name = getResources().getString(R.string.app_name);
				// 跳转主页面
				if (AllUtill.checkIsHTB(app_name)) {
					mIntent = new Intent(LoginAct.this, MainHomeActHTB.class);
				} else {
					mIntent = new Intent(LoginAct.this, MainHomeAct.class);
				}
				// On automatic login the home screen also receives the session's tradeType and
				// opens without an animation.
				if(isAutoLogin){
					String	tradeType = Session.getSession().getAct().getString("tradeType");
					mIntent.putExtra("isAutoLogin", true);
					mIntent.putExtra("tradeType", tradeType);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				}
				mBApp.setHasLogin(true);
				mIntent.putExtra("isLogin", true);
				// 设置登录状态
				mBApp.setHasLogin(true);

				startActivity(mIntent);
			}
		} else {
			mIntent = new Intent(LoginAct.this, NewAgreementAct.class);
			mIntent.putExtra("pwdK", pwd);
			mIntent.putExtra("accK", acc);
			mIntent.putExtra("merchantnoK", strMerchantNo);
			mIntent.putExtra("functionK", strFunctionFlag);
			startActivity(mIntent);
		}

	}

	/**
	 * Takes the logo file name from the session logo URL. Backslashes become slashes and the last
	 * segment is used when there are at least two. For example, "a\b\logo.png" becomes "logo.png",
	 * while a bare "logo.png" leaves imagename null. If checkImage passes, getPicture runs with
	 * handler; otherwise JUMP_FLAG is sent directly.
	 */
	private class LoadImageThread extends Thread {

		@Override
		public void run() {
			super.run();
			// 获取图片url
			String commpanyLogoUrl = Session.getSession().getUser().get("commpanyLogoUrl");
			String imagename = null;
			if (!new StringIsLawful().isStrEmpty(commpanyLogoUrl)) {
				String[] temp = commpanyLogoUrl.replaceAll("\\\\", "/").split("/");
				if (temp.length > 1) {
					imagename = temp[temp.length - 1];
				}
			}
			// 判断图片是否存在，并进行图片加载和更新
			if (LoadImage.getInstance().checkImage(LoginAct.this, imagename)) {
				LoadImage.getInstance().getPicture(LoginAct.this, commpanyLogoUrl, imagename, handler);
			} else {
				handler.sendMessage(handler.obtainMessage(Constants.JUMP_FLAG, ""));
			}
		}
	}

	class ClickEvents implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.login_bt:
				String acc = mLoginAccount.getText().toString().trim();
				String pwd = mLoginPwd.getText().toString().trim();
				mLoginBt.setFocusable(false);
				boolean isCheckOK = AllInputJudge.getInstance().loginJudge(LoginAct.this, acc, pwd);
				if (isCheckOK) {
					login();

				}
				break;
			case R.id.find_pwd_text:
				Session.getSession().getUser().clear();
				mIntent = new Intent(LoginAct.this, ForgetSetPwdAct.class);
				startActivity(mIntent);
				break;
			case R.id.login_text_register:
				mIntent = new Intent(LoginAct.this, RegAuthPhoneAct.class);
				startActivity(mIntent);
				break;


			default:
				break;
			}

		}

	}

	/**
	 * 创建网络请求dialog
	 */
	private void createDialog(String str) {
		// Reuses a dialog that is already showing, so chained requests never stack dialogs; the
		// text of a visible dialog is not changed.
		if (mCustomDialogView == null || !mCustomDialogView.isShowing()) {
			mCustomDialogView = new CustomDialogView(this, true, true, str);
			mCustomDialogView.show();
		}
	}

	/**
	 * 关闭提示框dialog
	 */
	private void dismissDialog() {
		// The guard makes repeated calls harmless, since execute, onFailure and onFinish can all
		// reach this method for one request.
		if (mCustomDialogView != null && mCustomDialogView.isShowing()) {
			mCustomDialogView.dismiss();
		}
	}

	/**
	 * "修改资料" opens UpdateMerchantAct with intentK "regfail", the merchant number from the error
	 * reply and the typed mobile number; "忽略" only closes the dialog.
	 */
	private void createRegFailDialog(String msg, String merchantno) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("审核提示");
		builder.setMessage(msg);
		builder.setPositiveButton("修改资料", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				mIntent = new Intent(LoginAct.this, UpdateMerchantAct.class);
				mIntent.putExtra("intentK", "regfail");
				mIntent.putExtra("merchantNoK", merchantno);
				mIntent.putExtra("mobileNoK", mLoginAccount.getText().toString());
				startActivity(mIntent);

			}

		});
		builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.create().show();

	}

	/**
	 * Looks up a boolean in the "agreement" preferences, using the posName from the session user
	 * map as the key.
	 */
	private boolean isReadAgreement() {
		boolean bol = SharedPreStorageMgr.getIntance().getBooleanValue("agreement", this,
				Session.getSession().getUser().getString("posName"));
		return bol;
	}

	@Override
	protected void onStop() {
		super.onStop();

		String mAccStr = mLoginAccount.getText().toString();
		SharedPreStorageMgr.getIntance().saveStringValue("albezaLogin", this, "LoginActAcc", mAccStr);

		Session.getSession().getAct().set("uid", "");
		Session.getSession().getAct().set("pwd", "");

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Only the OK button continues to nextActivity; the dialog has no other button.
	 */
	private void createMsgDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle("温馨提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				handler.sendMessage(handler.obtainMessage(Constants.JUMP_FLAG, ""));
			}
		});
		builder.create().show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
