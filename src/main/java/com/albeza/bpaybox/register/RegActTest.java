/*
 * Collects a merchant registration (identity, phone with a locally generated SMS code, login
 * password, security question and answer, settlement account with province, city and bank lookup,
 * device serial, and up to six photos) and sends it as one multipart POST. onCreate binds the
 * views, may refill the form from the server, wires listeners, seeds six empty photo paths and
 * registers with SmallDeviceController. A photo-slot click records the target view and index,
 * which onActivityResult later uses to store the path and show a preview. The register button
 * copies the fields into strings, and uploadThread posts them; its callbacks report back through
 * the handler's codes 1 to 4, and codes 5 to 8 cover device and image events.
 */
package com.albeza.bpaybox.register;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.albeza.bpaybox.agreement.AgreementAct;
import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.CustomDialogView;
import com.albeza.bpaybox.custom.view.ListDialogView;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.device.util.Md5;
import com.albeza.bpaybox.device.util.SmallDeviceController;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.AbstractHttp;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.json.parse.BodyInfo;
import com.albeza.bpaybox.json.parse.Group;
import com.albeza.bpaybox.login.LoginAct;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.CommonAction;
import com.albeza.bpaybox.pub.action.JsonAction;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.sqlite.util.ProvinceCity;
import com.albeza.bpaybox.utils.CardTools;
import com.albeza.bpaybox.utils.EditSpaceTools;
import com.albeza.bpaybox.utils.IActionListener;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.PhotoProcess;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.albeza.bpaybox.utils.Tools;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 商户注册
 */

public class RegActTest extends BaseAct implements View.OnClickListener,IActionListener {

	/**
	 * Scroll offset recorded in onStop; it is only read for logging.
	 */
	private int intScrY = 0;

	/**
	 * URI of the last image returned by the gallery picker.
	 */
	private Uri photoUri;
	// 用来标识请求照相功能的activity
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	// 用来标识从照片系统中选择的activity
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	/**
	 * onActivityResult switches on these two request codes.
	 */
	private static final int CAMERA_WITH_DATA = 3023;
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	/**
	 * Labels for the photo source dialog: index 0 runs the camera and index 1 the gallery; index 2
	 * has no case, so tapping it only closes the dialog.
	 */
	private CharSequence[] items = { "照相", "相册", "取消" };

	private EditText EtxtMerchantName;
	private EditText EtxtIdcard;
	private EditText EtxtPhoneNo;
	private EditText EtxtAuthCode;
	private EditText EtxtLoginPwd;
	private EditText EtxtLoginAgain;

	private EditText EtxtJiesuanAccountName;
	private EditText EtxtBankNo;
	private EditText EtxtBankname;
	private EditText EtxtDeviceNo;
	private TextView EtxtKaiHuProvice;
	private TextView EtxtKaiHuCity;
	private TextView mTxtAgreement;
	private TextView mTxtMibaoQuestion;
	private EditText mEdtxtMibaoAnswer;
	private CheckBox mCBoxAgreement;

	private ImageView IvewOne;
	private ImageView IvewTwo;
	private ImageView IvewThree;
	private ImageView IvewFour;
	private ImageView IvewFive;
	private ImageView IvewSix;

	private Button mBtnAuthCode;
	private Button mBtnNext;
	private Button mBtnChoiceKaiHu;
	/**
	 * Rebuilt from mListBody each time the bank chooser opens, in the same order, so a chosen
	 * index maps back to the same BodyInfo.
	 */
	private List<String> mListBankName;
	/**
	 * Holds the cnaps_no of the bank entry picked in callBack.
	 */
	private String mListBodyCode;

	/**
	 * Image view of the photo slot tapped last; the camera, gallery and DecodePic results are all
	 * drawn into it.
	 */
	private ImageView IvewTemp;
	/**
	 * Six-digit code made on the device and sent by AuthCode; checkInput accepts only an exact
	 * match, and each new send replaces it.
	 */
	private String randomAuchcode = "";
	private String strName = "";
	private String strUserIdcard = "";
	private String strMobile = "";
	/**
	 * Number the last code was sent to; checkInput rejects the form if the phone field no longer
	 * equals it.
	 */
	private String strTempMoblie = "";
	private String strAuthCode = "";
	private String strPwd = "";
	private String strPwdAgain = "";
	private String strMibaoQuestion;
	private String strMibaoAnswer;
	private String strAccount_name = "";
	private String strAccount_no = "";
	private String strProvice;
	private String strCity;
	private String strBank_name = "";
	private String strSn = "";

	/**
	 * Message text shown by handler case 2; the upload callbacks overwrite it with the server
	 * error or the raw response.
	 */
	private String result;
	private CustomDialogView mCustomDialogView;

	/**
	 * Six photo paths indexed by mPosition; an empty string marks a slot with no photo.
	 */
	private List<String> UrlList = new ArrayList<String>();
	private ScrollView mScrollvew;
	/**
	 * Index (0 to 5) of the photo slot being filled; set on click and read when the picture comes
	 * back.
	 */
	private int mPosition = 0;
	private Bitmap photoBmp = null;

	private String strMerchantNo;
	/**
	 * Bank entries returned by reqBankAcc; null means none were found and the bank name must be
	 * typed by hand.
	 */
	private List<BodyInfo> mListBody = null;

	/**
	 * Launch extra; the value "regfail" triggers the server refill in initData.
	 */
	private String strIntent;

	private String appType = "";
	private String posType = "3";
	/**
	 * These extra fields supply pos_type, appType, testTag and sn in the upload, and the IP field
	 * supplies the base URL.
	 */
	private EditText mEdtxtApptype;
	private EditText mEdtxtPostype;
	private EditText mEdtxtTag;
	private EditText mEdtxtIP;
	private EditText mEdtxtyxb;
	private EditText mEdtxtcjs;
	private EditText mEdtxtylst;
	/**
	 * Device type from the app_name_type resource, set in initDevice and again in onDestroy.
	 */
	private String appName;
	private String app_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are bound before initData, because the refill request writes into them, and
		// listeners are wired before initDevice hands the handler to the device controller.
		super.onCreate(savedInstanceState);

		// The app_name resource selects the layout; two specific values use the alternate
		// register_act_htb layout.
		String app_name = getResources().getString(R.string.app_name);
		boolean isHTB = false;
		if (app_name.equals("htb") || app_name.equals("cjshtb")) {
			isHTB = true;
		}
		if (isHTB) {
			setContentView(R.layout.register_act_htb);
		} else {
			setContentView(R.layout.register_act_test);
		}
		MyLogger.aLog().e("onCreate>>>>>>>>>>>>>>>>>>>>>>>");
		
		onViewStrToBackAndHome(this, "商户注册", false);

		bindWidget();

		initData();

		setWidget();

		initDevice();

	}

	@Override
	public void bindWidget() {
		super.bindWidget();
		mEdtxtApptype = (EditText) findViewById(R.id.reg_edtxt_apptype);
		mEdtxtPostype = (EditText) findViewById(R.id.reg_edtxt_postype);
		mEdtxtyxb = (EditText) findViewById(R.id.reg_edtxt_yxb);
		mEdtxtcjs = (EditText) findViewById(R.id.reg_edtxt_cjs);
		mEdtxtylst = (EditText) findViewById(R.id.reg_edtxt_ylst);

		mEdtxtTag = (EditText) findViewById(R.id.reg_edtxt_testtag);
		mEdtxtIP = (EditText) findViewById(R.id.reg_edtxt_ip_ylst);

		EtxtMerchantName = (EditText) findViewById(R.id.reg_edtxt_merchant_name);
		EtxtIdcard = (EditText) findViewById(R.id.reg_edtxt_icard_num);
		EtxtPhoneNo = (EditText) findViewById(R.id.reg_edtxt_phone_num);
		EtxtAuthCode = (EditText) findViewById(R.id.reg_edtxt_authcode);
		EtxtLoginPwd = (EditText) findViewById(R.id.reg_edtxt_pwd);
		EtxtLoginAgain = (EditText) findViewById(R.id.reg_edtxt_pwd_again);

		EtxtJiesuanAccountName = (EditText) findViewById(R.id.reg_edtxt_account_name);
		EtxtBankNo = (EditText) findViewById(R.id.reg_edtxt_bankcardno);
		EtxtKaiHuProvice = (TextView) findViewById(R.id.reg_edtxt_provice);

		EtxtKaiHuCity = (TextView) findViewById(R.id.reg_edtxt_city);
		EtxtBankname = (EditText) findViewById(R.id.reg_edtxt_bankname);
		EtxtDeviceNo = (EditText) findViewById(R.id.reg_edtxt_device_no);

		mTxtMibaoQuestion = (TextView) findViewById(R.id.reg_edtxt_mibao_question);
		mEdtxtMibaoAnswer = (EditText) findViewById(R.id.reg_edtxt_mibao_answer);

		mTxtAgreement = (TextView) findViewById(R.id.reg_text_agreement);
		mCBoxAgreement = (CheckBox) findViewById(R.id.reg_cbox_agreement);

		IvewOne = (ImageView) findViewById(R.id.imageView1);
		IvewTwo = (ImageView) findViewById(R.id.imageView2);
		IvewThree = (ImageView) findViewById(R.id.imageView3);
		IvewFour = (ImageView) findViewById(R.id.imageView4);
		IvewFive = (ImageView) findViewById(R.id.imageView5);
		IvewSix = (ImageView) findViewById(R.id.imageView6);

		mBtnAuthCode = (Button) findViewById(R.id.reg_btn_authcode);
		mBtnNext = (Button) findViewById(R.id.reg_btn_reg);
		mBtnChoiceKaiHu = (Button) findViewById(R.id.reg_btn_choice_kaihu);

		mScrollvew = (ScrollView) findViewById(R.id.reg_scrvew_parent);

	}

	private void initData() {

		// Resets the stored device-type choice to empty; onOptionsItemSelected reads this key to
		// decide whether to auto-configure.
		SharedPreStorageMgr.getIntance().saveChooseDeviceType("choose_device", mContext, "choose_device","");
		// 用于省市
		ProvinceCity.getInstance().getCityIndo(this);

		// When opened with intentK "regfail", the merchant number and mobile come from the extras
		// and the form is refilled from the server.
		strIntent = getIntent().getStringExtra("intentK");
		if ("regfail".equals(strIntent)) {
			strMerchantNo = getIntent().getExtras().getString("merchantNoK", "");
			strMobile = getIntent().getExtras().getString("mobileNoK", "");
			reqMerchantInfo();
		}

	}

	private void initDevice() {
		// 设备类型
		appName = getResources().getString(R.string.app_name_type);
		if (appName.equals("cjs")) {
			MyLogger.aLog().e("-------cjs cjsInitDev");
		}
		SmallDeviceController.getInstance().setDeviceContext(this);
		SmallDeviceController.getInstance().setmHandler(handler);
		SmallDeviceController.getInstance().registerListener(this);

	}

	@Override
	public void setWidget() {
		super.setWidget();

		if ("cjs".equals(appName)) {
			mTxtAgreement.setText("阅读并同意《" + getResources().getString(R.string.app_name_new_zh) + "使用协议》");
		} else {
			mTxtAgreement.setText("阅读并同意《盛钱包使用协议》");
		}
		// Passwords are capped at 20 characters with an extra EditSpaceTools filter; checkInput
		// requires at least 6, which gives the 6 to 20 range in its message.
		EtxtLoginPwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20), new EditSpaceTools() });
		EtxtLoginAgain.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20), new EditSpaceTools() });

		// The device number cannot be typed; handler case 6 fills it with the KSN read from the
		// device.
		EtxtDeviceNo.setEnabled(false);
	
		IvewOne.setOnClickListener(this);
		IvewTwo.setOnClickListener(this);
		IvewThree.setOnClickListener(this);
		IvewFour.setOnClickListener(this);
		IvewFive.setOnClickListener(this);
		IvewSix.setOnClickListener(this);

		EtxtKaiHuProvice.setOnClickListener(this);
		EtxtKaiHuCity.setOnClickListener(this);
		EtxtBankNo.setOnClickListener(this);

		mTxtAgreement.setOnClickListener(this);
		mBtnAuthCode.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
		mTxtMibaoQuestion.setOnClickListener(this);
		mBtnChoiceKaiHu.setOnClickListener(this);

		// Seeds six empty entries so UrlList.set(mPosition, ...) has an index to replace; set on
		// an empty list would throw IndexOutOfBoundsException.
		for (int i = 0; i < 6; i++) {
			UrlList.add("");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_btn_authcode:
			// A code is sent only when CardTools.mobile accepts the trimmed number; otherwise a
			// toast asks for a valid phone.
			if (CardTools.mobile(EtxtPhoneNo.getText().toString().trim())) {

				// The countdown passed to AuthCode is 60000 ms, or 120000 ms for the two app_name
				// values that also pick the alternate layout.
				long millisInFuture = 60000;
				String app_name = mContext.getResources().getString(R.string.app_name);
				boolean isHTB = false;
				if (app_name.equals("htb") || app_name.equals("cjshtb")) {
					isHTB = true;
				}
				if (isHTB) {
					millisInFuture = 120000;
				}
				// The number and the new code are saved before sending, so a later edit to the
				// phone field can be detected in checkInput.
				strTempMoblie = EtxtPhoneNo.getText().toString().trim();
				randomAuchcode = Tools.createRandom(6);
				AuthCode.getInstance(millisInFuture).rqSendMsgHttp(RegActTest.this, mBtnAuthCode, randomAuchcode,
						strTempMoblie);

			} else {
				MyToast.showToast(this, "请输入合法手机号");
			}
			break;

		case R.id.imageView1:
			// The view and index must be set before the dialog, because the picture arrives later
			// in onActivityResult; saveUserInfo then stores the form text in the "reg_user"
			// preferences.
			IvewTemp = (ImageView) v;
			mPosition = 0;
			createChoiceDialog();
			saveUserInfo();
			break;
		case R.id.imageView2:
			IvewTemp = (ImageView) v;
			mPosition = 1;
			createChoiceDialog();
			saveUserInfo();
			break;
		case R.id.imageView3:
			IvewTemp = (ImageView) v;
			mPosition = 2;
			createChoiceDialog();
			saveUserInfo();
			break;
		case R.id.imageView4:
			IvewTemp = (ImageView) v;
			mPosition = 3;
			createChoiceDialog();
			saveUserInfo();
			break;
		case R.id.imageView5:
			IvewTemp = (ImageView) v;
			mPosition = 4;
			createChoiceDialog();
			saveUserInfo();
			break;
		case R.id.imageView6:
			IvewTemp = (ImageView) v;
			mPosition = 5;
			createChoiceDialog();
			saveUserInfo();
			break;

		case R.id.reg_edtxt_mibao_question:
			createMibaoQChoiceDialog();
			break;

		case R.id.reg_text_agreement:// 使用协议
			// The agreement screen is opened with empty account and password extras.
			Intent intent = new Intent(this, AgreementAct.class);
			intent.putExtra("accK", "");
			intent.putExtra("pwdK", "");
			startActivity(intent);
			break;

		case R.id.reg_btn_reg:
			// Overwrites the static base URL with the IP field; later reqBankAcc calls and the
			// upload URL both use it.
			AbstractHttp.BASE_URL2 = mEdtxtIP.getText().toString().trim();
			// Copies the fields into strings before the thread starts, because uploadThread reads
			// those strings and not the views.
			getTxtContent();
			// createDialog returns false while the progress dialog is already showing, so a second
			// tap does not start another upload.
			if (createDialog("正在上传资料，请稍后...")) {
				uploadThread uploadthread = new uploadThread();
				uploadthread.start();
			}
			break;

		case R.id.reg_edtxt_provice:
			// The province list opens only after a settlement account number is entered.
			if (TextUtils.isEmpty(this.EtxtBankNo.getText().toString())) {
				MyToast.showToast(this, "请输入结算账号");
			} else {
				ListDialogView.createListDialog(mContext, "选择省份", EtxtKaiHuProvice, ProvinceCity.getInstance().initSheng(this));
			}
			break;
		case R.id.reg_edtxt_city:

			if (TextUtils.isEmpty(this.EtxtKaiHuProvice.getText().toString())) {
				MyToast.showToast(this, "请选择省份");
			} else {
				// The city list is built from the area id of the chosen province name; passing
				// this as the listener makes callBack run reqBankAcc once a city is picked.
				String areaid = ProvinceCity.getInstance().getShenAreaId(EtxtKaiHuProvice.getText().toString().trim());
				ListDialogView.createListDialog(mContext, "选择城市", EtxtKaiHuCity,
						ProvinceCity.getInstance().initShi(this, areaid), this);
			}

			break;
		case R.id.reg_btn_choice_kaihu:

			// The bank chooser needs a city and a non-empty mListBody; with no entries the user is
			// told to type the bank and branch by hand.
			if (TextUtils.isEmpty(this.EtxtKaiHuCity.getText().toString())) {
				MyToast.showToast(this, "请选择市区");
			} else if (mListBody == null || mListBody.size() == 0) {
				MyToast.showToast(this, "请手动填写开户行和支行信息，例如：民生银行深圳彩田支行");
			} else {

				mListBankName = new ArrayList<String>();
				for (BodyInfo bd : mListBody) {
					mListBankName.add(bd.getBank_name());
				}
				ListDialogView.createListDialog(mContext, "选择开户行信息", EtxtBankname, mListBankName, this);

			}

			break;

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = false;
		int id = item.getItemId();
		if (id == R.id.menu_auto_config) {
			// 连接超级刷
			if (appName.equals("cjs")) {
				if (SmallDeviceController.getInstance().deviceFlag == false) {
					MyToast.showToast(this, "请插入设备");
					return flag;
				}

				SmallDeviceController.getInstance().cjsAutoConfig(mContext);
			} else {
				String app_name = mContext.getResources().getString(R.string.app_name);
				if (app_name.equals("yxbao")) {
					// The stored type is cleared to "" in initData, so this branch runs only after
					// something stores "cjs" under this key.
					String appType = SharedPreStorageMgr.getIntance().getChooseDeviceType("choose_device", mContext,
							"choose_device");
					if ("cjs".equals(appType)) {
						if (SmallDeviceController.getInstance().deviceFlag == false) {
							MyToast.showToast(this, "请插入设备");
							return flag;
						}
						SmallDeviceController.getInstance().cjsAutoConfig(mContext);
					}
				}
			}
		}
		return true;
	}

	/**
	 * 获取输入框文本内容
	 */
	private void getTxtContent() {
		strName = EtxtMerchantName.getText().toString().trim();
		strUserIdcard = EtxtIdcard.getText().toString().trim();
		strMobile = EtxtPhoneNo.getText().toString().trim();
		strAuthCode = EtxtAuthCode.getText().toString().trim();
		strPwd = EtxtLoginPwd.getText().toString().trim();
		strPwdAgain = EtxtLoginAgain.getText().toString().trim();

		strMibaoQuestion = mTxtMibaoQuestion.getText().toString().trim();
		strMibaoAnswer = mEdtxtMibaoAnswer.getText().toString().trim();

		strAccount_name = EtxtJiesuanAccountName.getText().toString().trim();
		strAccount_no = EtxtBankNo.getText().toString().trim();
		strProvice = EtxtKaiHuProvice.getText().toString().trim();
		strCity = EtxtKaiHuCity.getText().toString().trim();
		strBank_name = EtxtBankname.getText().toString().trim();
		strSn = EtxtDeviceNo.getText().toString().trim();
	}

	/**
	 * Stores the form text in "reg_user"; passwords and the security answer are written as ""
	 * rather than their values, and handler case 1 deletes the whole file after a successful
	 * upload.
	 */
	private void saveUserInfo() {
		getTxtContent();
		SharedPreStorageMgr.getIntance().saveStringValue("reg_user", this, "strNameK", strName);
		SharedPreStorageMgr.getIntance().saveStringValue("reg_user", this, "strUserIdcardK", strUserIdcard);
		SharedPreStorageMgr.getIntance().saveStringValue("reg_user", this, "strMobileK", strMobile);
		SharedPreStorageMgr.getIntance().saveStringValue("reg_user", this, "strPwdK", "");
		SharedPreStorageMgr.getIntance().saveStringValue("reg_user", this, "strPwdAgainK", "");

		SharedPreStorageMgr.getIntance().saveStringValue("reg_user", this, "strMibaoQuestionK", strMibaoQuestion);
		SharedPreStorageMgr.getIntance().saveStringValue("reg_user", this, "strMibaoAnswerK", "");

		SharedPreStorageMgr.getIntance().saveStringValue("reg_user", this, "strAccount_nameK", strAccount_name);
		SharedPreStorageMgr.getIntance().saveStringValue("reg_user", this, "strAccount_noK", strAccount_no);
		SharedPreStorageMgr.getIntance().saveStringValue("reg_user", this, "strSnK", strSn);
	}

	// 创建相机或相册对话框
	private void createChoiceDialog() {
		// Choice 0 takes a new photo and choice 1 picks one from the gallery; neither changes the
		// slot until a result arrives.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:// 拍照
					takePhotoPicture();
					break;
				case 1:// 相册
					getPictureFromPhone();
					break;
				}
			}
		});
		builder.create();
		builder.show();
	}

	// 创建密保对话框
	private void createMibaoQChoiceDialog() {
		// The chosen question text is placed straight into the question view, which checkInput and
		// the upload read.
		final CharSequence items[] = getResources().getStringArray(R.array.mibao_questions);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mTxtMibaoQuestion.setText(items[which]);
			}
		});
		builder.create();
		builder.show();
	}

	private void takePhotoPicture() {
		// 先判断sdcard是否存在
		String status = Environment.getExternalStorageState();
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			Log.v("TestFile", "SD card is not avaiable/writeable right now.");
			Toast.makeText(this, "未检测到sdcard", Toast.LENGTH_LONG).show();
		} else {
			// 下面这句指定调用相机拍照后的照片存储的路径
			// 以当前时间来命名文件
			String tempImageName = new StringBuilder(String.valueOf(System.currentTimeMillis())).toString();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(getExternalFilesDir("userinfos") + "/" + tempImageName + ".jpg")));
			// 保存路径
			UrlList.set(mPosition, getExternalFilesDir("userinfos") + "/" + tempImageName + ".jpg");
			MyLogger.aLog().i("takePhotoPicture path=" + getExternalFilesDir("userinfos") + "/" + tempImageName + ".jpg");
			startActivityForResult(intent, CAMERA_WITH_DATA);
		}
	}

	private void getPictureFromPhone() {
		// 运行系统图库
		Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		openAlbumIntent.setType("image/*");
		startActivityForResult(openAlbumIntent, PHOTO_PICKED_WITH_DATA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK are ignored; a gallery result also needs non-null data and
		// a URI before it is used.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_PICKED_WITH_DATA:// 系统图库
				if (data == null) {
					Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				} else {
					photoUri = data.getData();
					if (photoUri == null) {
						Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
					} else {
						setPhotoImage(data);
					}

				}
				break;
			case CAMERA_WITH_DATA:// 调用相机拍照
				setTakePhotoPicture();
				break;
			}

		}

	}

	private void setTakePhotoPicture() {
		// Reads the path stored by takePhotoPicture and decodes it with PhotoProcess; on an
		// exception the preview stays unchanged and a toast asks for a new picture.
		String picturePath = UrlList.get(mPosition);

		// 解析图片
		photoBmp = null;
		try {
			photoBmp = PhotoProcess.getPhoto(null, picturePath, 2);

		} catch (Exception e) {
			e.printStackTrace();
			if (photoBmp != null && !photoBmp.isRecycled()) {
				photoBmp.recycle();
			}
			photoBmp = null;
			MyToast.showToast(this, "获取图片异常，请重新获取图片");
			return;
		}

		// 显示图片
		IvewTemp.setImageBitmap(photoBmp);

	}

	private void setPhotoImage(Intent data) {
		// Resolves the content URI to a file path through the DATA column, stores it in the
		// current slot, then decodes a preview.
		photoUri = data.getData();
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			// 查询所选图片在媒体库中的文件路径
			Cursor cursor = managedQuery(photoUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// 将光标移至开头
			cursor.moveToFirst();
			String path = cursor.getString(column_index);
			MyLogger.aLog().i("setPhotoImage path=" + path);
			UrlList.set(mPosition, path);

			// 解析图片
			photoBmp = null;
			try {
				photoBmp = PhotoProcess.getPhoto(null, path, 2);
			} catch (Exception e) {
				e.printStackTrace();
				if (photoBmp != null && !photoBmp.isRecycled()) {
					photoBmp.recycle();
				}
				photoBmp = null;
				MyToast.showToast(this, "获取图片异常，请重新获取图片");
				return;
			}

			// 显示图片
			IvewTemp.setImageBitmap(photoBmp);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Decodes in two passes: bounds only, then a power-of-two inSampleSize chosen so the shorter
	 * side stays at or above picsize. For a 1600x1200 image and picsize 300, width_tmp drops to
	 * 1200, then 600 (scale 2) and 300 (scale 4), where 300/2 < 300 stops, giving 400x300. An
	 * empty path or missing file returns null.
	 */
	private Bitmap decodeFile(String path, int picsize) {
		MyLogger.aLog().i("decodeFile path=" + path);

		Bitmap b = null;

		if (!TextUtils.isEmpty(path)) {
			try {
				// Decode image size
				File f = new File(path);
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(new FileInputStream(f), null, o);

				// The new size we want to scale to
				final int REQUIRED_SIZE = picsize;

				// Find the correct scale value. It should be the power of 2.
				int width_tmp = o.outWidth, height_tmp = o.outHeight;
				int scale = 1;
				while (true) {
					if (width_tmp > height_tmp) {
						width_tmp = height_tmp;
					}
					if (width_tmp / 2 < REQUIRED_SIZE) {
						break;
					}
					width_tmp /= 2;
					height_tmp /= 2;
					scale *= 2;
				}

				// Decode with inSampleSize
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inJustDecodeBounds = false;
				o2.inSampleSize = scale;
				o2.inInputShareable = true;
				o2.inPurgeable = true;
				MyLogger.aLog().i("decodeFile scale=" + scale);
				b = BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
			} catch (FileNotFoundException e) {
			}
		}
		return b;
	}

	/**
	 * Background decode that sends the bitmap to the handler as code 8, which draws it into
	 * IvewTemp on the UI thread; it uses the same scale loop as decodeFile.
	 */
	class DecodePic extends Thread {
		String strPath = "";
		int intPicSize = 0;

		public DecodePic(String path, int picsize) {
			strPath = path;
			intPicSize = picsize;
		}

		@Override
		public void run() {
			super.run();
			decodeFile(strPath, intPicSize);
			MyLogger.aLog().i("decodeFile path=" + strPath);
			if (!TextUtils.isEmpty(strPath)) {
				try {
					// Decode image size
					File f = new File(strPath);
					BitmapFactory.Options o = new BitmapFactory.Options();
					o.inJustDecodeBounds = true;
					BitmapFactory.decodeStream(new FileInputStream(f), null, o);

					// The new size we want to scale to
					final int REQUIRED_SIZE = intPicSize;

					// Find the correct scale value. It should be the power of
					// 2.
					int width_tmp = o.outWidth, height_tmp = o.outHeight;
					int scale = 1;
					while (true) {
						if (width_tmp > height_tmp) {
							width_tmp = height_tmp;
						}
						if (width_tmp / 2 < REQUIRED_SIZE) {
							break;
						}
						width_tmp /= 2;
						height_tmp /= 2;
						scale *= 2;
					}

					// Decode with inSampleSize
					BitmapFactory.Options o2 = new BitmapFactory.Options();
					o2.inSampleSize = scale;
					MyLogger.aLog().i("decodeFile scale=" + scale);
					Bitmap bm = BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
					handler.sendMessage(handler.obtainMessage(8, bm));
				} catch (FileNotFoundException e) {
				}
			}
		}

	}

	/**
	 * Checks in a fixed order and stops at the first failure with its toast. Photo slots 0 to 4
	 * are required and slot 5 is optional; a phone changed since the code was sent also clears the
	 * code field.
	 */
	private boolean checkInput() {

		getTxtContent();
		Session.getSession().getEnv().get("loginPubkeys");

		if (TextUtils.isEmpty(strName)) {
			MyToast.showToast(this, "请输入商户名称");
			return false;
		} else if (CardTools.getInstance().checkCard(strUserIdcard)) {
			MyToast.showToast(this, "请输入合法身份证号");
			return false;
		} else if (!CardTools.mobile(strMobile)) {
			MyToast.showToast(this, "请输入合法手机号");
			return false;
		} else if (TextUtils.isEmpty(strAuthCode)) {
			MyToast.showToast(this, "请输入验证码");
			return false;
		} else if (!strTempMoblie.equals(strMobile)) {
			EtxtAuthCode.setText("");
			MyToast.showToast(this, "请重新获取验证码");
			return false;
		} else if (!randomAuchcode.equals(strAuthCode)) {
			MyToast.showToast(this, "验证码输入错误");
			return false;
		} else if (TextUtils.isEmpty(strPwd)) {
			MyToast.showToast(this, "请输入登录密码");
			return false;
		} else if (strPwd.length() < 6) {
			MyToast.showToast(this, "请输入6-20位的登录密码");
			return false;
		} else if (TextUtils.isEmpty(strPwdAgain)) {
			MyToast.showToast(this, "请确认登录密码");
			return false;
		} else if (!strPwd.equals(strPwdAgain)) {
			MyToast.showToast(this, "两次密码输入不一致");
			return false;
		} else if (TextUtils.isEmpty(strMibaoQuestion)) {
			MyToast.showToast(this, "请选择密保问题");
			return false;
		} else if (TextUtils.isEmpty(strMibaoAnswer)) {
			MyToast.showToast(this, "请输入密保答案");
			return false;
		} else if (TextUtils.isEmpty(strAccount_name)) {
			MyToast.showToast(this, "请输入结算账户名称");
			return false;
		} else if (TextUtils.isEmpty(strAccount_no)) {
			MyToast.showToast(this, "请输入银行卡号");
			return false;
		} else if (TextUtils.isEmpty(strProvice)) {
			MyToast.showToast(this, "请选择省份");
			return false;
		} else if (TextUtils.isEmpty(strCity)) {
			MyToast.showToast(this, "请选择市区");
			return false;
		} else if (TextUtils.isEmpty(strBank_name)) {
			MyToast.showToast(this, "请选择开户行名");
			return false;
		} else if (TextUtils.isEmpty(strSn)) {
			MyToast.showToast(this, "请插入设备自动获取机具号");
			return false;
		} else if (TextUtils.isEmpty(UrlList.get(0).toString())) {
			MyToast.showToast(this, "请上传身份证正面图片");
			return false;
		} else if (TextUtils.isEmpty(UrlList.get(1).toString())) {
			MyToast.showToast(this, "请上传身份证背面图片");
			return false;
		} else if (TextUtils.isEmpty(UrlList.get(2).toString())) {
			MyToast.showToast(this, "请上传手持身份证图片");
			return false;
		} else if (TextUtils.isEmpty(UrlList.get(3).toString())) {
			MyToast.showToast(this, "请上传银行卡正面图片");
			return false;
		} else if (TextUtils.isEmpty(UrlList.get(4).toString())) {
			MyToast.showToast(this, "请上传银行卡背面图片");
			return false;
		} else if (!this.mCBoxAgreement.isChecked()) {
			checkAgreement();
			return false;
		}

		return true;
	}

	/**
	 * The agreement prompt names the product from app_name_new_zh, except for one app_name value
	 * that uses a fixed text.
	 */
	private void checkAgreement() {
		if (getResources().getString(R.string.app_name).equals("yxbao")) {
			MyToast.showToast(this, "请同意《移联支付使用协议》");
		} else {
			MyToast.showToast(this, "请同意《" + getResources().getString(R.string.app_name_new_zh) + "使用协议》");
		}
	}

	/**
	 * Counts non-empty photo paths. With all six slots filled it returns 6 and the upload adds
	 * file6; with five it returns 5 and file6 is left out, even if slot 5 is one of those five.
	 */
	private int getUrlListSize() {
		int intTemp = 0;
		for (String str : UrlList) {
			if (!TextUtils.isEmpty(str)) {
				intTemp++;
			}
		}
		return intTemp;
	}

	/**
	 * Shows a new progress dialog and returns true only when none is visible.
	 */
	private boolean createDialog(String str) {
		boolean flag = false;
		if (mCustomDialogView == null || !mCustomDialogView.isShowing()) {
			mCustomDialogView = new CustomDialogView(RegActTest.this, true, true, str);
			mCustomDialogView.setCanceledOnTouchOutside(false);
			mCustomDialogView.show();
			MyLogger.aLog().i("<<<<<<<<<<<<<<createDialog>>>>>>>>>>>>>>>");
			flag = true;
		}
		return flag;
	}

	private void dismissDialog() {
		// Clearing the reference after dismissing lets the next createDialog build a fresh dialog.
		if (mCustomDialogView != null && mCustomDialogView.isShowing() == true) {
			mCustomDialogView.dismiss();
			mCustomDialogView = null;
		}
	}

	// 请求银行信息
	private void reqBankAcc() {
		// The old bank name is cleared first, and the city is sent with "市" removed.
		EtxtBankname.setText("");
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("account_no", EtxtBankNo.getText().toString().trim());
		paramMap.put("cityName", EtxtKaiHuCity.getText().toString().trim().replace("市", ""));

		Http.send(AbstractHttp.BASE_URL2 + "/client/getBankAndCnap", paramMap, this, true, new JsonAction() {

			@Override
			public void execute(AreaContext ctx) {

				Group out = ctx.getDataOut();
				mListBody = out.getBody();

				// 如果查询为空，那么没有结果,改为手动输入
				if ("true".equals(out.getHearder().getSucceed())) {
					// An empty success list becomes null, so the bank chooser shows the
					// manual-entry hint instead of an empty list.
					if (mListBody.size() == 0) {
						mListBody = null;
					}
				}
				if ("false".equals(out.getHearder().getSucceed())) {
					dismissDialog();
					EtxtBankname.setText("");
					String errMessage = out.getHearder().getErrMsg();
					MyToast.showMyDialog(RegActTest.this, errMessage);
				}
			}

			public void errHandle(Exception e) {
				dismissDialog();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				MyToast.showToast(RegActTest.this, getString(R.string.eCli5001));
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	// 根据手机号请求商户信息
	private void reqMerchantInfo() {
		// Refills the form for a failed registration; every key read below must be present, since
		// JSONObject.getString throws on a missing key and that leads to the "数据异常" dialog.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("mobile", strMobile);
		paramMap.put("merchant_no", strMerchantNo);

		Http.send(AbstractHttp.BASE_URL7 + "/client/getMerDetailByMob.do", paramMap, this, true, new CommonAction() {

			@Override
			public void onSuccess(String resson) {
				super.onSuccess(resson);

				try {
					JSONObject headerJson = new JSONObject(resson).getJSONObject("header");
					String isSucceed = headerJson.getString("succeed");
					if (isSucceed.equals("true")) {
						JSONObject bodyJson = new JSONObject(resson).getJSONObject("body");
						String merchantName = bodyJson.getString("merchant_name");
						String idcard = bodyJson.getString("id_card_no");
						String question = bodyJson.getString("question");
						String answer = bodyJson.getString("answer");
						String accName = bodyJson.getString("account_name");
						String accNo = bodyJson.getString("account_no");
						bodyJson.getString("province");
						bodyJson.getString("city");
						bodyJson.getString("bank_name");

						// 回填商户信息
						EtxtMerchantName.setText(merchantName);
						EtxtIdcard.setText(idcard);
						EtxtPhoneNo.setText(strMobile);
						mTxtMibaoQuestion.setText(question);
						mEdtxtMibaoAnswer.setText(answer);
						EtxtJiesuanAccountName.setText(accName);
						EtxtBankNo.setText(accNo);

					} else {
						String errMessage = headerJson.getString("errMsg");
						MyToast.showMyDialog(RegActTest.this, errMessage);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					MyToast.showMyDialog(RegActTest.this, "数据异常");
				}

			}

			@Override
			public void execute(AreaContext ctx) {
			}

			public void errHandle(Exception e) {
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				MyToast.showToast(RegActTest.this, getString(R.string.eCli5001));
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		MyLogger.aLog().e("onStart>>>>>>>>>>>>>>>>>>>>>>>");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The full scroll is posted so it runs after layout, when the content height is known.
		mScrollvew.post(new Runnable() {
			@Override
			public void run() {
				mScrollvew.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});

		MyLogger.aLog().e("onRestart>>>>>>>>>>>>>>>>>>>>>>>mScrollvew.getHeight()=" + mScrollvew.getHeight());
	}

	@Override
	protected void onResume() {
		super.onResume();

		 // Scrolls by the view's height after resume.
		 mScrollvew.scrollTo(0, mScrollvew.getHeight());
	
		MyLogger.aLog().e("onResume>>>>>>>>>>>>>>>>>>>>>>>");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MyLogger.aLog().e("onPause>>>>>>>>>>>>>>>>>>>>>>>");
	}

	@Override
	protected void onStop() {
		super.onStop();
		intScrY = mScrollvew.getScrollY();
		MyLogger.aLog().e("onStop>>>>>>>>>>>>>>>>>>>>>>>intScrY=" + intScrY);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyLogger.aLog().e("onDestroy>>>>>>>>>>>>>>>>>>>>>>>");

		// Cancels the shared AuthCode countdown; the device is stopped only when the app type is
		// "cjs", and the listener is removed in every case.
		AuthCode.getInstance(60000).cancel();
		appName = getResources().getString(R.string.app_name_type);
		// 关闭超级刷
		if (appName.equals("cjs")) {
			System.out.println("-------------关闭超级刷操作---------------");
			SmallDeviceController.getInstance().cjsStopDevice();
		}
		SmallDeviceController.getInstance().deviceFlag = false;
		SmallDeviceController.getInstance().unRegisterListener(this);
	}

	/**
	 * Handles messages on the UI thread. Codes 1 to 4 are upload outcomes (success, server or
	 * build failure, bad JSON, network failure); 5 asks for the KSN, 6 shows it, 7 reports a read
	 * failure, and 8 draws a decoded bitmap.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(RegActTest.this, "上传成功", Toast.LENGTH_LONG).show();
				dismissDialog();

				// After a successful upload the saved draft is deleted and the login screen is
				// opened with CLEAR_TOP.
				SharedPreStorageMgr.getIntance().delPrefsFile("reg_user", RegActTest.this);
				MyToast.showToast(RegActTest.this, "恭喜你注册成功，我们将尽快审核");
				Intent mIntent = new Intent(mContext, LoginAct.class);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
				break;
			case 2:
				Toast.makeText(RegActTest.this, result, Toast.LENGTH_LONG).show();
				mBtnNext.setText("上传数据失败，请重试");
				dismissDialog();
				break;
			case 3:
				Toast.makeText(RegActTest.this, "服务器返回的数据有误", Toast.LENGTH_LONG).show();
				dismissDialog();
				break;
			case 4:
				Toast.makeText(RegActTest.this, "网络异常，请求失败", Toast.LENGTH_LONG).show();
				dismissDialog();
				break;
			case 5:
				if (appName.equals("cjs")) {
					SmallDeviceController.getInstance().cjsGetKSN(RegActTest.this, handler);
				} else {
					SmallDeviceController.getInstance().getKsn(RegActTest.this);
				}
				break;
			case 6:
				String ksn = (String) msg.obj;
				EtxtDeviceNo.setText(ksn);
				Toast.makeText(RegActTest.this, "设备识别成功", Toast.LENGTH_LONG).show();
				break;
			case 7:
				Toast.makeText(RegActTest.this, "读取设备失败，请尝试重新插入", Toast.LENGTH_LONG).show();
				break;
			case 8:
				IvewTemp.setImageBitmap((android.graphics.Bitmap) msg.obj);
				break;
			}

		};
	};

	/**
	 * Builds and posts the registration. It reads the string fields set by getTxtContent, so the
	 * register button must refresh them before start; the password is sent as an MD5 hash.
	 */
	class uploadThread extends Thread {

		public void run() {
			super.run();
			String url = AbstractHttp.BASE_URL2 + "/client/perAddByAgent.do";
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(60000);
			RequestParams params = new RequestParams();
			params.put("enctype", "multipart/form-data");
			params.put("name", strName);
			params.put("id_card_no", strUserIdcard);
			params.put("mobile", strMobile);
			params.put("password", Md5.encode(strPwd));
			params.put("account_name", strAccount_name);
			params.put("account_no", strAccount_no);
			params.put("bank_name", strBank_name);

			params.put("question", strMibaoQuestion);
			params.put("answer", strMibaoAnswer);

			params.put("add_type", "1");

			getResources().getString(R.string.app_name_type);
			// These four parameters come from the extra edit fields, not from the main form.
			params.put("pos_type", mEdtxtPostype.getText().toString());

			params.put("appType", mEdtxtApptype.getText().toString());
			params.put("testTag", mEdtxtTag.getText().toString());
			params.put("sn", mEdtxtyxb.getText().toString());

			// Each image is decoded at 300 and sent as JPEG bytes. An empty or unreadable path
			// gives a null bitmap and a null byte array, so ByteArrayInputStream throws and the
			// catch sends code 2.
			try {

				params.put("file1",
						new ByteArrayInputStream(getBitmapByte(decodeFile(UrlList.get(0), 300))), "a1.png");
				params.put("file2",
						new ByteArrayInputStream(getBitmapByte(decodeFile(UrlList.get(1), 300))), "a2.png");
				params.put("file3",
						new ByteArrayInputStream(getBitmapByte(decodeFile(UrlList.get(2), 300))), "a3.png");
				params.put("file4",
						new ByteArrayInputStream(getBitmapByte(decodeFile(UrlList.get(3), 300))), "a4.png");
				params.put("file5",
						new ByteArrayInputStream(getBitmapByte(decodeFile(UrlList.get(4), 300))), "a5.png");
				if (getUrlListSize() > 5) {
					params.put("file6",
							new ByteArrayInputStream(getBitmapByte(decodeFile(UrlList.get(5), 300))), "a6.png");
				}
			} catch (Exception e) {
				Message msg = handler.obtainMessage();
				msg.what = 2;
				handler.sendMessage(msg);
				return;
			}

			// The post is asynchronous; its callbacks only set result and send a code, and the
			// handler does the UI work.
			client.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int httpstatuscode, String content) {
					super.onSuccess(httpstatuscode, content);
					MyLogger.aLog().i("onSuccess content=" + content);
					// The header must also carry an "error" key; a missing key throws
					// JSONException and sends code 3, while a false "succeed" shows the error text
					// through code 2.
					result = httpstatuscode + "content=\n" + content;
					try {
						JSONObject headerJson = new JSONObject(content).getJSONObject("header");
						String isSucceed = headerJson.getString("succeed");
						String error = headerJson.getString("error");
						if ("true".equals(isSucceed)) {
							Message msg = handler.obtainMessage();
							msg.what = 1;
							handler.sendMessage(msg);
						} else {
							result = error;
							Message msg = handler.obtainMessage();
							msg.what = 2;
							handler.sendMessage(msg);

						}
						System.out.println("-------------succeed---------");

					} catch (JSONException e) {
						e.printStackTrace();
						Message msg = handler.obtainMessage();
						msg.what = 3;
						handler.sendMessage(msg);
					}

				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					System.out.println("-------------失败了---------" + content);
					result = error + "\ncontent=\n" + content;
					Message msg = handler.obtainMessage();
					msg.what = 4;
					handler.sendMessage(msg);
				}

			});

		}

	}

	/**
	 * Returns null for a null bitmap; otherwise it writes JPEG at quality 100 and returns the
	 * bytes.
	 */
	public byte[] getBitmapByte(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		try {

			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return out.toByteArray();
	}

	@Override
	public void callBack(Object obj) {
		Group out = (Group) obj;
		if (out.getName().equals("选择城市")) {
			reqBankAcc();
		} else if (out.getName().equals("选择开户行信息")) {
			mListBodyCode = mListBody.get(Integer.parseInt(out.getStr())).getCnaps_no();
		}
	}

	@Override
	public void callback(int type, Object obj) {

	}

}
