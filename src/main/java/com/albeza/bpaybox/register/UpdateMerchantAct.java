/*
 * Lets a merchant correct and resubmit registration details: name, ID number, settlement account,
 * bank branch, business address, and up to eight photos. When started with intentK "regfail", it
 * first fetches the stored merchant record and fills in the text fields. Picker dialogs report
 * back through callBack, where choosing the account-opening city triggers a branch lookup; that
 * lookup feeds the bank-name picker and the cnaps code. The photo slots share mPosition, IvewTemp
 * and UrlList, which a tap sets and a camera or gallery result fills. Submitting validates the
 * form, then uploadThread encodes the images and posts everything, and every outcome reaches the
 * UI through handler message codes.
 */
package com.albeza.bpaybox.register;

import android.app.Activity;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.albeza.bpaybox.agreement.NewAgreementAct;
import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.catchexception.BaseApplication;
import com.albeza.bpaybox.custom.view.CustomDialogView;
import com.albeza.bpaybox.custom.view.ListDialogView;
import com.albeza.bpaybox.custom.view.MyToast;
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
import com.albeza.bpaybox.utils.IActionListener;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.PhotoProcess;
import com.albeza.bpaybox.utils.RegActDialog;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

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

/**
 * 修改资料界面
 */
public class UpdateMerchantAct extends BaseAct implements View.OnClickListener, IActionListener {
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	/**
	 * Request code for camera capture; onActivityResult sends it to setTakePhotoPicture, which
	 * rebuilds the output path from tempImageName.
	 */
	private static final int CAMERA_WITH_DATA = 3023;
	/**
	 * Request code for the gallery picker; its result URI is resolved to a file path in
	 * setPhotoImage.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	/**
	 * Request code shared by both card-scan launchers (the hint text and reg_btn_qrc); the scan
	 * result is written into EtxtBankNo.
	 */
	private static final int MY_SCAN_REQUEST_CODE = 100;

	// 账户信息
	private EditText EtxtMerchantName, EtxtIdcard, EtxtJiesuanAccountName, EtxtBankNo, EtxtBankname;
	/**
	 * Account-opening province and city are TextViews filled by picker dialogs rather than typed;
	 * the city choice also starts the bank branch lookup.
	 */
	private TextView EtxtKaiHuProvice, EtxtKaiHuCity;
	private TextView mTxtGetCard, mTxtAgreement;
	private CheckBox mCBoxAgreement;

	private Button mBtnNext, mBtnChoiceKaiHu, mBtnChoicebsProvice, mBtnChoicebsCity, mBtnQRC;

	private ScrollView mScrollvew;

	// 图片
	private ImageView IvewOne, IvewTwo, IvewThree, IvewFour, IvewFive, IvewSix, IvewSeven, ivew_eight;
	/**
	 * The image view that receives the next preview; set by each image tap and reselected from
	 * mPosition after the activity is recreated.
	 */
	private ImageView IvewTemp;

	// 经营地址
	private EditText eTxtbsProvice, eTxtbsCity;
	private EditText eTxtbsAddress;

	private RegActDialog regActDialog;
	private CharSequence[] items = { "照相", "取消" };
	private String randomAuchcode = "";
	private String strMerchantNo;
	private String strMibaoQuestion;
	private String strMibaoAnswer;
	private String strbsProvice, strbsCity, strbsAddress;
	private String strProvice, strCity, strBank_name = "";

	private String strIntent;

	private String strName = "", strUserIdcard = "", strAccount_name = "", strAccount_no = "";

	private int intScrY = 0;
	/**
	 * One local file path per photo slot, indexed like mPosition (imageView1 is 0 … imageView8 is
	 * 7). setWidget fills it with nine empty strings; index 8 is only read during upload, where
	 * its empty path gives a null stream.
	 */
	private List<String> UrlList = new ArrayList<String>();
	/**
	 * Slot index of the photo being taken or picked; results are stored at this index, so it must
	 * stay unchanged between the tap and onActivityResult.
	 */
	private int mPosition = 0;
	private CustomDialogView mCustomDialogView;
	private Bitmap photoBmp = null;
	private String result;
	/**
	 * Branch list from the last reqBankAcc response; it is set to null when a successful response
	 * has no entries, so the bank picker falls back to manual entry.
	 */
	private List<BodyInfo> mListBody = null;
	/**
	 * cnaps code of the branch picked from mListBody; reqBankAcc clears it and it is sent as
	 * cnaps_no, so a manually typed bank name leaves it null.
	 */
	private String mListBodyCode;
	private List<String> mListBankName;
	private Uri photoUri;
	private String app_name;
	private String appName;

	private LocationClient mLocationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_merchant_act);
		MyLogger.aLog().e("onCreate>>>>>>>>>>>>>>>>>>>>>>>");
		onViewStrToBackAndHome(UpdateMerchantAct.this, "修改资料", false);
		// The views must be bound before initData, because reqMerchantInfo's response writes into
		// them, and before setWidget and restorePhotoTarget, which use them.
		bindWidget();
		initData();
		setWidget();
		// After recreation (for example while the camera app is in front) the pending slot and
		// file name must come back before onActivityResult runs.
		if (savedInstanceState != null) {
			restorePhotoTarget(savedInstanceState);
		}
		setLocationListener();
	}

	/**
	 * Stores the business province and city fields and the flag value 1 on the application object,
	 * then starts the location client that the application holds.
	 */
	private void setLocationListener() {
		((BaseApplication) getApplication()).mLocationWhat = 1;
		((BaseApplication) getApplication()).mLocationProvince = eTxtbsProvice;
		((BaseApplication) getApplication()).mLocationCity = eTxtbsCity;
		mLocationClient = ((BaseApplication) getApplication()).mLocationClient;
		mLocationClient.start();
	}

	@Override
	public void bindWidget() {
		super.bindWidget();
		EtxtMerchantName = (EditText) findViewById(R.id.reg_edtxt_merchant_name);
		EtxtIdcard = (EditText) findViewById(R.id.reg_edtxt_icard_num);
		EtxtJiesuanAccountName = (EditText) findViewById(R.id.reg_edtxt_account_name);
		EtxtBankNo = (EditText) findViewById(R.id.reg_edtxt_bankcardno);
		EtxtKaiHuProvice = (TextView) findViewById(R.id.reg_edtxt_provice);
		EtxtKaiHuCity = (TextView) findViewById(R.id.reg_edtxt_city);
		EtxtBankname = (EditText) findViewById(R.id.reg_edtxt_bankname);
		mTxtGetCard = (TextView) findViewById(R.id.reg_txt_bankcardno_hint);
		mTxtAgreement = (TextView) findViewById(R.id.reg_text_agreement);
		mCBoxAgreement = (CheckBox) findViewById(R.id.reg_cbox_agreement);

		IvewOne = (ImageView) findViewById(R.id.imageView1);
		IvewTwo = (ImageView) findViewById(R.id.imageView2);
		IvewThree = (ImageView) findViewById(R.id.imageView3);
		IvewFour = (ImageView) findViewById(R.id.imageView4);
		IvewFive = (ImageView) findViewById(R.id.imageView5);
		IvewSix = (ImageView) findViewById(R.id.imageView6);
		IvewSeven = (ImageView) findViewById(R.id.imageView7);
		ivew_eight = (ImageView) findViewById(R.id.imageView8);

		eTxtbsProvice = (EditText) findViewById(R.id.reg_edtxt_bs_province);
		// With focus-in-touch-mode off, the first tap fires onClick and opens the picker instead
		// of focusing the field and showing the keyboard.
		eTxtbsProvice.setFocusableInTouchMode(false);
		eTxtbsCity = (EditText) findViewById(R.id.reg_edtxt_bs_city);
		eTxtbsCity.setFocusableInTouchMode(false);
		eTxtbsAddress = (EditText) findViewById(R.id.address_detail);

		mBtnChoicebsProvice = (Button) findViewById(R.id.reg_btn_choice_bs_province);
		mBtnChoicebsCity = (Button) findViewById(R.id.reg_btn_choice_bs_city);

		mBtnNext = (Button) findViewById(R.id.reg_btn_reg);

		mBtnChoiceKaiHu = (Button) findViewById(R.id.reg_btn_choice_kaihu);

		mBtnQRC = (Button) findViewById(R.id.reg_btn_qrc);

		mScrollvew = (ScrollView) findViewById(R.id.reg_scrvew_parent);

	}

	/**
	 * Reads the app name that the label and agreement texts depend on and loads ProvinceCity's
	 * data before any picker needs it.
	 */
	private void initData() {
		appName = getResources().getString(R.string.app_name);
		ProvinceCity.getInstance().getCityIndo(this);
		strIntent = getIntent().getStringExtra("intentK");
		// Only the "regfail" entry prefills the form; strMobile and strMerchantNo must be set
		// before reqMerchantInfo reads them. Any other entry starts with empty fields and a null
		// merchant number.
		if ("regfail".equals(strIntent)) {
			strMerchantNo = getIntent().getExtras().getString("merchantNoK", "");
			strMobile = getIntent().getExtras().getString("mobileNoK", "");
			reqMerchantInfo();
		}
	}

	@Override
	public void setWidget() {
		super.setWidget();
		// The agreement label depends on the app_name resource: "cjs" uses the localized product
		// name resource, and every other value gets the fixed text.
		if ("cjs".equals(appName)) {
			mTxtAgreement.setText("阅读并同意《" + getResources().getString(R.string.app_name_new_zh) + "使用协议》");
		} else {
			mTxtAgreement.setText("阅读并同意《盛钱包使用协议》");
		}
		if (appName.equals("zszf")) {
			IvewSix.setImageResource(R.drawable.a8);
		}

		IvewOne.setOnClickListener(this);
		IvewTwo.setOnClickListener(this);
		IvewThree.setOnClickListener(this);
		IvewFour.setOnClickListener(this);
		IvewFive.setOnClickListener(this);
		IvewSix.setOnClickListener(this);
		IvewSeven.setOnClickListener(this);
		ivew_eight.setOnClickListener(this);

		EtxtKaiHuProvice.setOnClickListener(this);
		EtxtKaiHuCity.setOnClickListener(this);
		EtxtBankNo.setOnClickListener(this);
		mTxtAgreement.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
		mBtnChoiceKaiHu.setOnClickListener(this);
		mTxtGetCard.setOnClickListener(this);
		mBtnQRC.setOnClickListener(this);

		mBtnChoicebsProvice.setOnClickListener(this);
		mBtnChoicebsCity.setOnClickListener(this);
		eTxtbsProvice.setOnClickListener(this);
		eTxtbsCity.setOnClickListener(this);

		// Nine empty slots, so UrlList.get and set never go out of range for mPosition values 0 to
		// 8; an empty string means no photo yet.
		for (int i = 0; i < 9; i++) {
			UrlList.add("");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_edtxt_bs_province:
			// A new province invalidates the previously chosen city, so the city is cleared before
			// the province picker opens.
			eTxtbsCity.setText("");
			ListDialogView.createListDialog(mContext, "选择经营省份", eTxtbsProvice, ProvinceCity.getInstance()
					.initSheng(this));
			break;
		case R.id.reg_btn_choice_bs_province:
			eTxtbsCity.setText("");
			ListDialogView.createListDialog(mContext, "选择经营省份", eTxtbsProvice, ProvinceCity.getInstance()
					.initSheng(this));
			break;
		case R.id.reg_edtxt_bs_city:
			// The city list needs the province's area id, so a province must be chosen first. This
			// picker's title matches neither branch in callBack, so no lookup follows.
			if (TextUtils.isEmpty(eTxtbsProvice.getText().toString())) {
				MyToast.showToast(this, "请选择经营省份");
			} else {
				String areaid = ProvinceCity.getInstance().getShenAreaId(eTxtbsProvice.getText().toString().trim());
				ListDialogView.createListDialog(mContext, "选择经营城市", eTxtbsCity,
						ProvinceCity.getInstance().initShi(this, areaid), this);
			}
			break;
		case R.id.reg_btn_choice_bs_city:
			if (TextUtils.isEmpty(eTxtbsProvice.getText().toString())) {
				MyToast.showToast(this, "请选择经营省份");
			} else {
				String areaid = ProvinceCity.getInstance().getShenAreaId(eTxtbsProvice.getText().toString().trim());
				ListDialogView.createListDialog(mContext, "选择经营城市", eTxtbsCity,
						ProvinceCity.getInstance().initShi(this, areaid), this);
			}
			break;
		// Each image tap records the target view and slot before the dialog opens, so the later
		// camera or gallery result lands in the tapped slot.
		case R.id.imageView1:
			IvewTemp = (ImageView) v;
			mPosition = 0;
			createChoiceDialog();
			break;
		case R.id.imageView2:
			IvewTemp = (ImageView) v;
			mPosition = 1;
			createChoiceDialog();
			break;
		case R.id.imageView3:
			IvewTemp = (ImageView) v;
			mPosition = 2;
			createChoiceDialog();
			break;
		case R.id.imageView4:
			IvewTemp = (ImageView) v;
			mPosition = 3;
			createChoiceDialog();
			break;
		case R.id.imageView5:
			IvewTemp = (ImageView) v;
			mPosition = 4;
			createChoiceDialog();
			break;

		case R.id.imageView6:
			IvewTemp = (ImageView) v;
			mPosition = 5;
			createChoiceDialog();
			break;

		// The last two image slots also persist the typed fields to the "reg_user" preferences
		// file before leaving for the camera or gallery.
		case R.id.imageView7:
			IvewTemp = (ImageView) v;
			mPosition = 6;
			createChoiceDialog();
			saveUserInfo();
			break;
		case R.id.imageView8:
			IvewTemp = (ImageView) v;
			mPosition = 7;
			createChoiceDialog();
			saveUserInfo();
			break;

		case R.id.reg_text_agreement:
			Intent intent = new Intent(this, NewAgreementAct.class);
			intent.putExtra("accK", "");
			intent.putExtra("pwdK", "");
			startActivity(intent);
			break;
		case R.id.reg_btn_reg:
			// createDialog returns false while a progress dialog is already showing, so a second
			// tap during an upload does not start another uploadThread.
			if (checkInput()) {
				String strTemp = "正在上传资料，请稍后...";
				if (createDialog(strTemp)) {
					uploadThread mUploadThread = new uploadThread();
					mUploadThread.start();
				}
			}
			break;
		case R.id.reg_txt_bankcardno_hint:
			// Expiry, CVV and postal code are not required, so a scan only has to capture the card
			// number; manual entry inside the scanner is not suppressed.
			Intent scanIntent = new Intent(this, CardIOActivity.class);
			// customize these values to suit your needs.
			scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false);
			scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
			scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
			scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, false);

			scanIntent.putExtra(CardIOActivity.EXTRA_USE_CARDIO_LOGO, true);
			startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);
			break;
		case R.id.reg_btn_qrc:
			Intent scanIntent2 = new Intent(this, CardIOActivity.class);
			// customize these values to suit your needs.
			scanIntent2.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false);
			scanIntent2.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
			scanIntent2.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
			scanIntent2.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, false);

			scanIntent2.putExtra(CardIOActivity.EXTRA_USE_CARDIO_LOGO, true);
			startActivityForResult(scanIntent2, MY_SCAN_REQUEST_CODE);
			break;

		case R.id.reg_edtxt_provice:
			// The account number must exist before the province is chosen, because the city choice
			// that follows triggers reqBankAcc, which sends that number.
			if (TextUtils.isEmpty(EtxtBankNo.getText().toString())) {
				MyToast.showToast(this, "请输入结算账号");
			} else {
				ListDialogView.createListDialog(mContext, "选择省份", EtxtKaiHuProvice, ProvinceCity.getInstance()
						.initSheng(this));
			}
			break;
		case R.id.reg_edtxt_city:
			// Passing this as listener makes the picker call callBack with the title "选择城市", which
			// runs reqBankAcc for the chosen city.
			if (TextUtils.isEmpty(EtxtKaiHuProvice.getText().toString())) {
				MyToast.showToast(this, "请选择省份");
			} else {
				String areaid = ProvinceCity.getInstance().getShenAreaId(EtxtKaiHuProvice.getText().toString().trim());
				ListDialogView.createListDialog(mContext, "选择城市", EtxtKaiHuCity,
						ProvinceCity.getInstance().initShi(this, areaid), this);
			}
			break;
		case R.id.reg_btn_choice_kaihu:
			// Branch names are listed in mListBody's order, so the index reported back through
			// callBack maps directly to the right cnaps code; with no list, the user must type the
			// bank name.
			if (TextUtils.isEmpty(EtxtKaiHuCity.getText().toString())) {
				MyToast.showToast(this, "请选择市区");
			} else if (mListBody != null && mListBody.size() != 0) {
				mListBankName = new ArrayList<String>();
				for (BodyInfo bd : mListBody) {
					mListBankName.add(bd.getBank_name());
				}
				ListDialogView.createListDialog(mContext, "选择开户行信息", EtxtBankname, mListBankName, this);

			} else {
				MyToast.showToast(this, "请手动填写开户行和支行信息，例如：民生银行深圳彩田支行");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Takes a snapshot of every text field into the str fields; checkInput and saveUserInfo both
	 * call it first so they see the current input. A lowercase x in the ID number becomes X, so
	 * "…1234x" is sent as "…1234X".
	 */
	private void getTxtContent() {
		strbsProvice = eTxtbsProvice.getText().toString().trim();
		strbsCity = eTxtbsCity.getText().toString().trim();
		strbsAddress = eTxtbsAddress.getText().toString().trim();

		strName = EtxtMerchantName.getText().toString().trim();
		strUserIdcard = EtxtIdcard.getText().toString().trim().replace("x", "X");
		strAccount_name = EtxtJiesuanAccountName.getText().toString().trim();
		strAccount_no = EtxtBankNo.getText().toString().trim();

		strProvice = EtxtKaiHuProvice.getText().toString().trim();
		strCity = EtxtKaiHuCity.getText().toString().trim();
		strBank_name = EtxtBankname.getText().toString().trim();

	}

	/**
	 * 保存已填写的用户资料
	 */
	private void saveUserInfo() {
		getTxtContent();
		SharedPreStorageMgr.getIntance().saveStringValue("reg_user", this, "strNameK", strName);
		SharedPreStorageMgr.getIntance().saveStringValue("reg_user", this, "strUserIdcardK", strUserIdcard);
		SharedPreStorageMgr.getIntance().saveStringValue("reg_user", this, "strMibaoQuestionK", strMibaoQuestion);
		SharedPreStorageMgr.getIntance().saveStringValue("reg_user", this, "strMibaoAnswerK", strMibaoAnswer);
		SharedPreStorageMgr.getIntance().saveStringValue("reg_user", this, "strAccount_nameK", strAccount_name);
		SharedPreStorageMgr.getIntance().saveStringValue("reg_user", this, "strAccount_noK", strAccount_no);

		SharedPreStorageMgr.getIntance().saveStringValue("reg_user", this, "strbsProvinceK", strbsProvice);
		SharedPreStorageMgr.getIntance().saveStringValue("reg_user", this, "strbsCityK", strbsCity);
		SharedPreStorageMgr.getIntance().saveStringValue("reg_user", this, "strbsAddressK", strbsAddress);

	}

	/**
	 * An existing path opens the dialog with that path and the real slot. An empty slot passes a
	 * remapped number: 4 and 5 become 9 and 10, 6 becomes 5, and the rest stay as they are. For
	 * example, tapping imageView5 with no photo yields 9. Only the dialog sees the remapped value;
	 * mPosition stays as the tap set it.
	 */
	private void createChoiceDialog() {
		int tempPosition = mPosition;
		if (regActDialog == null || !regActDialog.isShowing()) {
			if (!TextUtils.isEmpty(UrlList.get(tempPosition))) {
				regActDialog = new RegActDialog(mContext, this, UrlList.get(tempPosition), tempPosition);
			} else {
				if ((mPosition == 4) || (mPosition == 5)) {
					tempPosition = mPosition + 5;
				} else if (mPosition == 6) {
					tempPosition = mPosition - 1;
				}
				regActDialog = new RegActDialog(mContext, this, "", tempPosition);
			}
			regActDialog.show();
		}
	}

	/**
	 * Public entry point that starts the camera capture, the same as callback with flag 242.
	 */
	public void resultPhoto() {
		takePhotoPicture();
	}

	/**
	 * 秘保问题选择
	 */
	private void createMibaoQChoiceDialog() {
		CharSequence[] questionItems = getResources().getStringArray(R.array.mibao_questions);
		AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
		builder2.setItems(questionItems, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder2.create();
		builder2.show();

	}

	/**
	 * Timestamp-based base name of the pending camera file; it is saved in onSaveInstanceState
	 * because setTakePhotoPicture rebuilds the full path from it.
	 */
	String tempImageName;

	private void takePhotoPicture() {
		// External storage must be mounted, because the camera writes the full image to a file in
		// the app's "userinfos" directory rather than returning it in the result intent.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Log.v("TestFile", "SD card is not avaiable/writeable right now.");
			Toast.makeText(UpdateMerchantAct.this, "未检测到sdcard", Toast.LENGTH_LONG).show();
		} else {
			tempImageName = System.currentTimeMillis() + "";
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(getExternalFilesDir("userinfos") + "/" + tempImageName + ".jpg")));
			MyLogger.aLog().i("takePhotoPicture path=" + getExternalFilesDir("userinfos") + "/" + tempImageName + ".jpg");
			startActivityForResult(intent, CAMERA_WITH_DATA);
		}
	}

	private void getPictureFromPhone() {
		Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
		getAlbum.setType("image/*");
		startActivityForResult(getAlbum, PHOTO_PICKED_WITH_DATA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MyLogger.aLog().i("requestCode=" + requestCode);
		MyLogger.aLog().i("resultCode=" + resultCode);
		// Results are handled only for RESULT_OK or the code 13274384; anything else, such as a
		// cancelled capture, leaves the slot and preview unchanged.
		if ((resultCode == Activity.RESULT_OK) || (resultCode == 13274384)) {
			switch (requestCode) {
			case PHOTO_PICKED_WITH_DATA:
				if (data != null) {
					photoUri = data.getData();
					if (photoUri != null) {
						setPhotoImage(data);
					} else {
						Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				}
				break;
			case CAMERA_WITH_DATA:// 如果是直接从相机获取
				// The data intent is not read here: with EXTRA_OUTPUT the image is already in the
				// file named by tempImageName.
				setTakePhotoPicture();
				break;
			case MY_SCAN_REQUEST_CODE:
				MyLogger.aLog().i("MY_SCAN_REQUEST_CODE");
				String resultStr = "";
				// The text is built line by line: card number, then expiry if valid, CVV length if
				// present, and postal code if present. The whole text replaces EtxtBankNo, and a
				// missing result writes the failure text there instead.
				if ((data != null) && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
					final CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

					// Never log a raw card number.
					resultStr = resultStr + "" + scanResult.cardNumber + "\n";

					if (scanResult.isExpiryValid()) {
						resultStr = resultStr + "Expiration Date: " + scanResult.expiryMonth + "/" + scanResult.expiryYear
								+ "\n";
					}

					if (scanResult.cvv != null) {
						// Never log or display a CVV
						resultStr = resultStr + "CVV has " + scanResult.cvv.length() + " digits.\n";
					}

					if (scanResult.postalCode != null) {
						resultStr = resultStr + "Postal Code: " + scanResult.postalCode + "\n";
					}
				} else {
					resultStr = "扫描失败";
				}
				EtxtBankNo.setText(resultStr);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 显示相机拍摄的图片
	 */
	private void setTakePhotoPicture() {
		// The path is recorded before decoding, so even if decoding fails the slot counts as
		// filled for checkInput's empty-path checks.
		UrlList.set(mPosition, getExternalFilesDir("userinfos") + "/" + tempImageName + ".jpg");
		String picturePath = UrlList.get(mPosition);
		photoBmp = null;
		try {
			// A failed decode shows a toast and returns early, so IvewTemp keeps whatever image it
			// showed before.
			photoBmp = PhotoProcess.getPhoto(null, picturePath, 2);
		} catch (Exception e) {
			e.printStackTrace();
			if ((photoBmp != null) && !photoBmp.isRecycled()) {
				photoBmp.recycle();
			}
			photoBmp = null;
			MyToast.showToast(UpdateMerchantAct.this, "获取图片异常，请重新获取图片");
			return;
		}
		IvewTemp.setImageBitmap(photoBmp);
	}

	/**
	 * Resolves the chosen content URI to a file path through the MediaStore DATA column and stores
	 * it in the current slot. Any exception from the query, such as a null cursor or a provider
	 * without that column, is printed and swallowed without a toast.
	 */
	private void setPhotoImage(Intent data) {
		photoUri = data.getData();
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			// 好像是android多媒体数据库的封装接口，具体的看Android文档
			Cursor cursor = managedQuery(photoUri, proj, null, null, null);
			// 按我个人理解 这个是获得用户选择的图片的索引值
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// 将光标移至开头 ，这个很重要，不小心很容易引起越界
			cursor.moveToFirst();
			// 最后根据索引值获取图片路径
			String path = cursor.getString(column_index);
			MyLogger.aLog().i("setPhotoImage path=" + path);

			// The file path is stored rather than the URI, because decodeFile reads the image
			// straight from the file system during upload.
			UrlList.set(mPosition, path);

			photoBmp = null;
			try {
				photoBmp = PhotoProcess.getPhoto(null, path, 2);
			} catch (Exception e) {
				e.printStackTrace();
				if ((photoBmp != null) && !photoBmp.isRecycled()) {
					photoBmp.recycle();
				}
				photoBmp = null;
				MyToast.showToast(UpdateMerchantAct.this, "获取图片异常，请重新获取图片");
				return;
			}

			IvewTemp.setImageBitmap(photoBmp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 解码图片
	 */
	private Bitmap decodeFile(String path, int picsize) {
		Bitmap bitmap = null;
		MyLogger.aLog().i("decodeFile path=" + path);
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
					// scale by the shorter side
					if (width_tmp > height_tmp) {
						width_tmp = height_tmp;
					}
					if ((width_tmp / 2) < REQUIRED_SIZE) {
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
				bitmap = BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
			} catch (FileNotFoundException e) {
			}
		}
		return bitmap;
	}

	/**
	 * Re-encodes as JPEG at quality 100; a null bitmap, such as an empty slot, gives null instead
	 * of an empty array.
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

	/**
	 * 判断输入值是否合法
	 */
	private boolean checkInput() {
		getTxtContent();
		Session.getSession().getEnv().get("loginPubkeys");
		boolean flagBasicCheck;
		if (TextUtils.isEmpty(strName)) {
			MyToast.showToast(UpdateMerchantAct.this, "请输入商户名称");
			flagBasicCheck = false;
		} else if (TextUtils.isEmpty(strbsProvice)) {
			MyToast.showToast(UpdateMerchantAct.this, "请选择经营地址省份");
			flagBasicCheck = false;
		} else if (TextUtils.isEmpty(strbsCity)) {
			MyToast.showToast(UpdateMerchantAct.this, "请选择经营地址市区");
			flagBasicCheck = false;
		} else if (TextUtils.isEmpty(strbsAddress)) {
			MyToast.showToast(UpdateMerchantAct.this, "请输入详细经营地址");
			flagBasicCheck = false;
		} else if (CardTools.getInstance().checkCard(strUserIdcard)) {
			MyToast.showToast(UpdateMerchantAct.this, "请输入合法身份证号");
			flagBasicCheck = false;
		} else if (TextUtils.isEmpty(strAccount_name)) {
			MyToast.showToast(UpdateMerchantAct.this, "请输入结算账户名称");
			flagBasicCheck = false;
		} else if (!CardTools.isBankCardNo(strAccount_no)) {
			MyToast.showToast(UpdateMerchantAct.this, "请输入银行卡号");
			flagBasicCheck = false;
		} else if (TextUtils.isEmpty(strProvice)) {
			MyToast.showToast(UpdateMerchantAct.this, "请选择省份");
			flagBasicCheck = false;
		} else if (TextUtils.isEmpty(strCity)) {
			MyToast.showToast(UpdateMerchantAct.this, "请选择市区");
			flagBasicCheck = false;
		} else if (TextUtils.isEmpty(strBank_name)) {
			MyToast.showToast(UpdateMerchantAct.this, "请选择开户行名");
			flagBasicCheck = false;
		} else if (TextUtils.isEmpty(UrlList.get(0).toString())) {
			MyToast.showToast(UpdateMerchantAct.this, "请上传身份证正面图片");
			flagBasicCheck = false;
		} else if (TextUtils.isEmpty(UrlList.get(1).toString())) {
			MyToast.showToast(UpdateMerchantAct.this, "请上传身份证背面图片");
			flagBasicCheck = false;
		} else if (TextUtils.isEmpty(UrlList.get(2).toString())) {
			MyToast.showToast(UpdateMerchantAct.this, "请上传手持身份证图片");
			flagBasicCheck = false;
		} else if (TextUtils.isEmpty(UrlList.get(3).toString())) {
			MyToast.showToast(UpdateMerchantAct.this, "请上传银行卡正面图片");
			flagBasicCheck = false;
		} else if (TextUtils.isEmpty(UrlList.get(4).toString())) {
			MyToast.showToast(UpdateMerchantAct.this, "请上传手持信用卡图片");
			flagBasicCheck = false;
		} else if (TextUtils.isEmpty(UrlList.get(5).toString())) {
			MyToast.showToast(UpdateMerchantAct.this, "请上传信用卡正面照");
			flagBasicCheck = false;
		} else if (TextUtils.isEmpty(UrlList.get(6).toString())) {
			MyToast.showToast(UpdateMerchantAct.this, "请上传经营场所证明（租赁协议）");
			flagBasicCheck = false;
		} else if (!mCBoxAgreement.isChecked()) {
			checkAgreement();
			flagBasicCheck = false;
		} else {
			flagBasicCheck = true;
		}

		return flagBasicCheck;
	}

	/**
	 * 请同意《使用协议》
	 */
	private void checkAgreement() {
		// The app_name "yxbao" gets a fixed agreement name; every other app uses the localized
		// product name resource.
		if (getResources().getString(R.string.app_name).equals("yxbao")) {
			MyToast.showToast(UpdateMerchantAct.this, "请同意《移联支付使用协议》");
		} else {
			MyToast.showToast(UpdateMerchantAct.this, "请同意《" + getResources().getString(R.string.app_name_new_zh) + "使用协议》");
		}
	}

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
	 * Returns true only when it opened a new progress dialog. Callers use false to mean an
	 * operation is already running.
	 */
	private boolean createDialog(String str) {
		boolean flagMyDialog;
		if (mCustomDialogView == null || !mCustomDialogView.isShowing()) {
			mCustomDialogView = new CustomDialogView(UpdateMerchantAct.this, true, true, str);
			mCustomDialogView.setCanceledOnTouchOutside(false);
			mCustomDialogView.show();
			flagMyDialog = true;
		} else {
			flagMyDialog = false;
		}
		return flagMyDialog;
	}

	/**
	 * Sets the field back to null so the next createDialog builds a fresh dialog.
	 */
	private void dismissDialog() {
		if (mCustomDialogView != null && mCustomDialogView.isShowing()) {
			mCustomDialogView.dismiss();
			mCustomDialogView = null;
		}
	}

	/**
	 * Created as a field while the activity is built on the main thread, so messages sent from
	 * uploadThread and HTTP callbacks are handled on the UI thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Server rejected the upload: result holds the header's error text, and the button
			// label changes to invite a retry.
			case 2:
				Toast.makeText(UpdateMerchantAct.this, result, Toast.LENGTH_LONG).show();
				mBtnNext.setText("上传数据失败，请重试");
				dismissDialog();
				break;

			// Successful upload: the saved draft in "reg_user" is deleted, and login is started
			// with CLEAR_TOP so the screens above it are closed.
			case 1:
				Toast.makeText(UpdateMerchantAct.this, "上传成功", Toast.LENGTH_LONG).show();
				dismissDialog();
				SharedPreStorageMgr.getIntance().delPrefsFile("reg_user", UpdateMerchantAct.this);
				MyToast.showToast(UpdateMerchantAct.this, "恭喜你提交资料成功，我们将尽快审核");
				Intent mIntent = new Intent(mContext, LoginAct.class);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
				break;
			case 3:
				Toast.makeText(UpdateMerchantAct.this, "服务器返回的数据有误", Toast.LENGTH_LONG).show();
				dismissDialog();
				break;
			case 4:
				Toast.makeText(UpdateMerchantAct.this, "网络异常，请求失败", Toast.LENGTH_LONG).show();
				dismissDialog();
				break;
			// Image encoding failed before any request was sent.
			case 9:
				Toast.makeText(UpdateMerchantAct.this, result, Toast.LENGTH_LONG).show();
				mBtnNext.setText("图片异常，请检查拍照相片");
				dismissDialog();
				break;
			// Carries a decoded bitmap in msg.obj for the view chosen by the last tap.
			case 8:
				IvewTemp.setImageBitmap((Bitmap) msg.obj);
				break;
			case 7:
				dismissDialog();
				Toast.makeText(UpdateMerchantAct.this, "读取设备失败，请尝试重新插入", Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Encoding nine images and building the request runs off the UI thread; results come back only
	 * through handler message codes.
	 */
	class uploadThread extends Thread {
		@Override
		public void run() {
			super.run();
			String url = AbstractHttp.BASE_URL2 + "/client/updateMerInfo.do";
			AsyncHttpClient client = new AsyncHttpClient();
			// Requests time out after 20 × 1000 ms, that is 20 seconds.
			client.setTimeout(20 * 1000);
			RequestParams params = new RequestParams();
			params.put("enctype", "multipart/form-data");
			params.put("merchant_no", strMerchantNo);
			params.put("merchant_name", strName);
			params.put("id_card_no", strUserIdcard);
			params.put("account_name", strAccount_name);
			params.put("account_no", strAccount_no);
			params.put("bank_name", strBank_name);
			// Null when the bank name was typed by hand or reqBankAcc ran again without a new
			// branch being picked.
			params.put("cnaps_no", mListBodyCode);
			params.put("province", strbsProvice);
			params.put("city", strbsCity);
			params.put("address", strbsAddress);
			String appType = getResources().getString(R.string.app_type);
			params.put("appType", appType);

			try {
				// Each slot is re-decoded at picsize 300 and re-encoded, and an empty slot gives a
				// null stream. Any exception stops the upload before posting and reports code 9.
				params.put("file1", getPicByteInputStream(0), "a1.png");
				params.put("file2", getPicByteInputStream(1), "a2.png");
				params.put("file3", getPicByteInputStream(2), "a3.png");
				params.put("file4", getPicByteInputStream(3), "a4.png");
				params.put("file5", getPicByteInputStream(4), "a5.png");
				params.put("file6", getPicByteInputStream(5), "a6.png");
				params.put("file7", getPicByteInputStream(6), "a7.png");
				params.put("file8", getPicByteInputStream(7), "a8.png");
				params.put("file9", getPicByteInputStream(8), "a9.png");
			} catch (Exception e1) {
				Message msg = handler.obtainMessage();
				msg.what = 9;
				handler.sendMessage(msg);
				return;
			}

			client.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					MyLogger.aLog().i("onSuccess content=" + content);
					// Preset to the status and raw body; it is replaced with the header's error
					// text only when succeed is not "true".
					result = statusCode + "content=" + "\n" + content;
					Message msg;
					JSONObject headerJson;
					String isSucceed, error;
					try {
						// Expects a JSON body with a header object holding string values for
						// succeed and error. A missing key or invalid JSON throws JSONException
						// and reports code 3.
						headerJson = new JSONObject(content).getJSONObject("header");
						isSucceed = headerJson.getString("succeed");
						error = headerJson.getString("error");
						if ("true".equals(isSucceed)) {
							msg = handler.obtainMessage();
							msg.what = 1;
							handler.sendMessage(msg);
						} else {
							result = error;
							msg = handler.obtainMessage();
							msg.what = 2;
							handler.sendMessage(msg);
						}
						System.out.println("-------------succeed---------");
					} catch (JSONException e) {
						e.printStackTrace();
						msg = handler.obtainMessage();
						msg.what = 3;
						handler.sendMessage(msg);
					}

				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					System.out.println("-------------失败了---------" + content);
					// The failure body is stored but code 4 shows a fixed network message instead
					// of it.
					result = content;

					Message msg = handler.obtainMessage();
					msg.what = 4;
					handler.sendMessage(msg);

				}
			});
		}

	}

	/**
	 * Decodes strPath at intPicSize on its own thread and posts the bitmap with handler code 8, so
	 * the preview is set on the UI thread.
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

					// Find the correct scale value. It should be the power of 2.
					int width_tmp = o.outWidth, height_tmp = o.outHeight;
					int scale = 1;
					while (true) {
						// scale by the shorter side
						if (width_tmp > height_tmp) {
							width_tmp = height_tmp;
						}
						if ((width_tmp / 2) < REQUIRED_SIZE) {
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

	private String strMobile = "";

	/**
	 * Returns null when the slot is empty or the file cannot be decoded, because getBitmapByte
	 * passes null through.
	 */
	private ByteArrayInputStream getPicByteInputStream(int position) {
		byte[] by = getBitmapByte(decodeFile(UrlList.get(position), 300));
		ByteArrayInputStream mByteArrayInputStream = null;
		if (by == null) {
			mByteArrayInputStream = null;
		} else {
			mByteArrayInputStream = new ByteArrayInputStream(by);
		}

		return mByteArrayInputStream;
	}

	// 用户自己选择银行卡
	private void reqBankAcc() {
		EtxtBankname.setText("");
		mListBodyCode = null;
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("account_no", EtxtBankNo.getText().toString().trim());
		paramMap.put("cityName", EtxtKaiHuCity.getText().toString().trim().replace("市", ""));

		Http.send(AbstractHttp.BASE_URL2 + "/client/getBankAndCnap", paramMap, this, true, new JsonAction() {
			@Override
			public void execute(AreaContext ctx) {
				Group out = (Group) ctx.getDataOut();
				// mListBody is replaced before succeed is checked; a "false" response also clears
				// the bank name and shows the server's errMsg in a dialog.
				mListBody = out.getBody();
				if ("true".equals(out.getHearder().getSucceed())) {
					if (mListBody.size() == 0) {
						mListBody = null;
					}
				}
				if ("false".equals(out.getHearder().getSucceed())) {
					dismissDialog();
					EtxtBankname.setText("");
					String errMessage = out.getHearder().getErrMsg();
					MyToast.showMyDialog(UpdateMerchantAct.this, errMessage);
				}
			}

			@Override
			public void errHandle(Exception e) {
				dismissDialog();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				MyToast.showToast(UpdateMerchantAct.this, getString(R.string.eCli5001));
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	// 获取商户信息
	private void reqMerchantInfo() {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("mobile", strMobile);
		paramMap.put("merchant_no", strMerchantNo);
		Http.send(AbstractHttp.BASE_URL2 + "/client/getMerDetailByMob.do", paramMap, this, true, new CommonAction() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				JSONObject headerObj;
				try {
					headerObj = new JSONObject(response).getJSONObject("header");
					// Both header and body must parse; a missing key throws JSONException and
					// shows the generic data-error dialog.
					if (headerObj.getString("succeed").equals("true")) {
						JSONObject bodyObj = new JSONObject(response).getJSONObject("body");
						String merchantName = bodyObj.getString("merchant_name");
						String idcard = bodyObj.getString("id_card_no");
						String accName = bodyObj.getString("account_name");
						String accNo = bodyObj.getString("account_no");
						String province = bodyObj.getString("province");
						String city = bodyObj.getString("city");
						String address = bodyObj.getString("address");
						EtxtMerchantName.setText(merchantName);
						EtxtIdcard.setText(idcard);
						EtxtJiesuanAccountName.setText(accName);
						EtxtBankNo.setText(accNo);
						eTxtbsProvice.setText(province);
						eTxtbsCity.setText(city);
						eTxtbsAddress.setText(address);
					} else {
						String errMessage = headerObj.getString("errMsg");
						MyToast.showMyDialog(UpdateMerchantAct.this, errMessage);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					MyToast.showMyDialog(UpdateMerchantAct.this, "数据异常");
				}
			}

			@Override
			public void execute(AreaContext ctx) {
			}

			@Override
			public void errHandle(Exception e) {
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				MyToast.showToast(UpdateMerchantAct.this, getString(R.string.eCli5001));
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
		// Posting runs the scroll after pending layout, when fullScroll can see the full content
		// height.
		mScrollvew.post(new Runnable() {
			public void run() {
				mScrollvew.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
		MyLogger.aLog().e("onRestart>>>>>>>>>>>>>>>>>>>>>>>mScrollvew.getHeight()=" + mScrollvew.getHeight());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Scrolls down by the view's own height when the screen comes back, bringing the lower
		// part of the form into view.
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

	/**
	 * Only the camera file name and the slot index are saved; the text fields rely on the
	 * framework's own view state, and UrlList is not saved.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tempImageName", tempImageName);
		outState.putInt("mPosition", mPosition);
	}

	/**
	 * The array order matches the mPosition mapping (imageView1 is 0), and the bounds check leaves
	 * IvewTemp unset for out-of-range values such as 8.
	 */
	private void restorePhotoTarget(Bundle state) {
		tempImageName = state.getString("tempImageName");
		mPosition = state.getInt("mPosition", 0);
		ImageView[] views = { IvewOne, IvewTwo, IvewThree, IvewFour, IvewFive, IvewSix, IvewSeven, ivew_eight };
		if (mPosition >= 0 && mPosition < views.length) {
			IvewTemp = views[mPosition];
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyLogger.aLog().e("onDestroy>>>>>>>>>>>>>>>>>>>>>>>");
		AuthCode.getInstance(60000L).cancel();
	}

	/**
	 * Picker dialogs report through here with their title as the name. "选择城市" starts the branch
	 * lookup, and for the bank picker getStr holds the chosen index as text, so "2" picks
	 * mListBody's third cnaps code.
	 */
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
	public void callback(int flag, Object obj) {
		// Flag 242 is the only value acted on; it starts the camera capture for the current slot.
		if (flag == 242) {
			takePhotoPicture();
		}

	}

}
