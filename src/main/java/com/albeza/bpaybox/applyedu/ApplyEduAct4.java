/*
 * Activity screen where a user uploads photos of supporting documents in ten sections, each with a
 * data type number from 0 to 9, and sees each section's review status. Tapping a section header
 * expands it; depending on that section's status in stateMap, it loads the server's images, opens
 * ApplyEduFailAct, or just opens the panel. An OK result from ApplyEduDemoAct or the fail screen
 * opens the camera, and each photo's file path is appended to the active section's path list and
 * shown as a thumbnail. A confirm button posts that list as a multipart upload, and the Handler
 * applies the outcome to the section named by the shared Temp fields and mPosition. Every click
 * first copies its section's views, list and number into those shared fields, so every later step
 * acts on the section clicked last.
 */
package com.albeza.bpaybox.applyedu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albeza.bpaybox.common.values.NetworkConstant;
import com.albeza.bpaybox.custom.view.CustomDialogView;
import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.entity.FormFile;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.user.center.UserCenterAct;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.PhotoProcess;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.albeza.bpaybox.utils.StringUtil;
import com.albeza.bpaybox.wallet.WalletBaseAct;
import com.albeza.bpaybox.xml.parse.Datagram;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.HttpMultipartPost;
import com.loopj.android.http.HttpSocketPost;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onClick switch on view id serves every header, photo and confirm control in all ten
 * sections, because the activity registers itself as the listener for each of them.
 */
public class ApplyEduAct4 extends WalletBaseAct implements OnClickListener {
	/**
	 * Points at the thumbnail list of the section clicked last; setTakePhotoPicture appends new
	 * thumbnails to it, and handler case 1 makes each one unclickable after a successful upload.
	 */
	List<View> viewsTemp;
	/**
	 * Per-section lists of thumbnail ImageViews added on this screen; nothing in this class clears
	 * them, so a section keeps its disabled thumbnails after an upload.
	 */
	List<View> viewsHouse = new ArrayList<View>();
	List<View> viewsCar = new ArrayList<View>();
	List<View> viewsMoney = new ArrayList<View>();
	List<View> viewsCredit = new ArrayList<View>();
	List<View> viewsRate = new ArrayList<View>();
	List<View> viewsShareholder = new ArrayList<View>();
	List<View> viewsEducation = new ArrayList<View>();
	List<View> viewsMarry = new ArrayList<View>();
	List<View> viewsAddressbook = new ArrayList<View>();
	List<View> viewsMore = new ArrayList<View>();

	/**
	 * Header rows (tvTxt*) switch between a detail panel (layDetail*) and a collapsed panel
	 * (layImg*); layDetailTemp and layImgTemp are set by confirm clicks so the Handler knows which
	 * panels to swap.
	 */
	LinearLayout tvTxtHouse, tvTxtCar, tvTxtMoney, tvTxtCredit, tvTxtRate,
			tvTxtShareholder, tvTxtEducation, tvTxtMarry, tvTxtAddressbook,
			tvTxtMore, layDetailTemp, layImgTemp, layDetailHouse, layImgHouse,
			layDetailCar, layImgCar, layDetailMoney, layImgMoney,
			layDetailCredit, layImgCredit, layDetailRate, layImgRate,
			layDetailShareholder, layImgShareholder, layDetailEducation,
			layImgEducation, layDetailMarry, layImgMarry, layDetailAddressbook,
			layImgAddressbook, layDetailMore, layImgMore;
	/**
	 * Containers that receive image rows; layImgsTemp names the one that new photos and downloaded
	 * server images are added to.
	 */
	LinearLayout layImgsTemp, layImgsHouse, layImgsCar, layImgsMoney,
			layImgsCredit, layImgsRate, layImgsShareholder, layImgsEducation,
			layImgsMarry, layImgsAddressbook, layImgsMore;
	/**
	 * Second image containers, hidden when a section opens in the pending or passed state.
	 */
	LinearLayout layImgsHouse2, layImgsCar2, layImgsMoney2, layImgsCredit2,
			layImgsRate2, layImgsShareholder2, layImgsEducation2,
			layImgsMarry2, layImgsAddressbook2, layImgsMore2;

	/**
	 * Labels whose hint carries the review text; tvTxtStateTemp is the one the Handler updates
	 * after an upload is accepted.
	 */
	TextView tvTxtHouseState, tvTxtCarState, tvTxtMoneyState,
			tvTxtCreditState, tvTxtRateState, tvTxtShareholderState,
			tvTxtEducationState, tvTxtMarryState, tvTxtAddressbookState,
			tvTxtMoreState, tvTxtStateTemp;

	/**
	 * imgPhoto* open the demo screen, except the more section, which opens the camera dialog
	 * directly; imgState* show the review icon.
	 */
	ImageView imgPhotoHouse, imgPhotoCar, imgPhotoMoney, imgPhotoCredit,
			imgPhotoRate, imgPhotoShareholder, imgPhotoEducation,
			imgPhotoMarry, imgPhotoAddressbook, imgPhotoMore, imgStateHouse,
			imgStateCar, imgStateMoney, imgStateCredit, imgStateRate,
			imgStateShareholder, imgStateEducation, imgStateMarry,
			imgStateAddressbook, imgStateMore, imgStateTemp;

	TextView tvUploadHouse, tvUploadCar, tvUploadMoney, tvUploadCredit,
			tvUploadRate, tvUploadShareholder, tvUploadEducation,
			tvUploadMarry, tvUploadAddressbook, tvUploadMore;
	/**
	 * Confirm buttons send their section's photo paths; mBtnUserCenter only finishes this
	 * activity.
	 */
	Button btnComfirmHouse, btnComfirmCar, btnComfirmMoney, btnComfirmCredit,
			btnComfirmRate, btnComfirmShareholder, btnComfirmEducation,
			btnComfirmMarry, btnComfirmAddressbook, btnComfirmMore,
			mBtnUserCenter;

	/**
	 * Text that handler case 2 shows: the server's msg node when an upload is rejected, or the raw
	 * failure text in the async client path.
	 */
	private String result;
	int index;
	/**
	 * Request codes checked in onActivityResult. CAMERA_WITH_DATA marks a camera return.
	 * DEMO_TO_PHOTO marks a return from either the demo screen or the fail screen, and both of
	 * those lead to the camera.
	 */
	private static final int CAMERA_WITH_DATA = 3023;// 相机返回
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int DEMO_TO_PHOTO = 8080;
	private int mPosition;// 上传资料的类型编号，即 dataType
	/**
	 * Built by uploadThread2, with one FormFile for each path in UrlList.
	 */
	private List<FormFile> formFiles;
	/**
	 * Local file paths of the photos taken for each section, in capture order; these paths are
	 * what an upload sends.
	 */
	private List<String> UrlListHouse = new ArrayList<String>();
	private List<String> UrlListCar = new ArrayList<String>();
	private List<String> UrlListMoney = new ArrayList<String>();
	private List<String> UrlListCredit = new ArrayList<String>();
	private List<String> UrlListRate = new ArrayList<String>();
	private List<String> UrlListShareholder = new ArrayList<String>();
	private List<String> UrlListEducation = new ArrayList<String>();
	private List<String> UrlListMarry = new ArrayList<String>();
	private List<String> UrlListAddressbook = new ArrayList<String>();
	private List<String> UrlListMore = new ArrayList<String>();
	/**
	 * The active section's path list. Each click reassigns it, and so does tapping an existing
	 * thumbnail, which points it at that thumbnail's own section.
	 */
	private List<String> UrlList;

	/**
	 * Review data with string keys. The section number alone gives the status: "0" pending, "1"
	 * passed, "2" failed. "N_urlK" holds the K-th server image URL, "N_url_ok" marks that those
	 * images were already shown, and "N_check_opinion" holds a failure reason.
	 */
	Map<String, String> stateMap;
	/**
	 * Maps a thumbnail's view id to its file path; imgUrlLists maps the same id to its section's
	 * path list, so tapping a thumbnail can find both.
	 */
	Map<Integer, String> imgUrlMap;
	Map<Integer, List<String>> imgUrlLists;
	Map<Integer, View> viewMaps;

	/**
	 * The thumbnail being replaced; it is set when a thumbnail is tapped and read when the
	 * replacement photo comes back.
	 */
	ImageView IvewTemp;
	/**
	 * Set to 1 by every section click before the camera can open, and set to 2 only by a thumbnail
	 * tap.
	 */
	Integer doWhat;// 照相后所要进行的操作：1：添加照相后的图片，2：替换照相后的图片
	private Bitmap photoBmp = null;
	/**
	 * The path the camera writes to. It is set before the camera starts and read back when the
	 * camera returns.
	 */
	String picturePath;
	/**
	 * strMobileNo is read in initData and sent with every upload; strBankName is filled in by
	 * callback.
	 */
	String strMobileNo, strLoginKey, strBankName, strRealName;

	/**
	 * The current multipart upload task, kept so that handler case 9 can cancel it.
	 */
	private HttpMultipartPost post;
	private CustomDialogView mCustomDialogView;
	/**
	 * Path of the tapped thumbnail, which is removed from its list once the replacement photo
	 * arrives; showUrlImg uses a local variable of the same name.
	 */
	String urlPath;
	/**
	 * View id of the tapped thumbnail, used as the key in imgUrlMap and imgUrlLists during a
	 * replacement.
	 */
	Integer viewId;
	/**
	 * Section number as a string, from which showUrlImg builds its stateMap keys, e.g. "8" gives
	 * "8_url0".
	 */
	String dataTypeTemp;
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: bindWidget must find the views before initData sets status icons on
		// them, and setWidget registers the listeners last.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_edu_act4);
		onViewLeftAndRight(this, "资料丰富", false);
		bindWidget();
		initData();
		setWidget();
	}

	/**
	 * Looks up ten parallel groups of views, one per section, plus the user-center button; the
	 * later methods call these fields without null checks.
	 */
	public void bindWidget() {
		imgStateHouse = (ImageView) findViewById(R.id.apply_edu_state_img_house);
		imgPhotoHouse = (ImageView) findViewById(R.id.apply_edu_img_house);
		tvTxtHouseState = (TextView) findViewById(R.id.apply_edu_txt_house_state);
		tvTxtHouse = (LinearLayout) findViewById(R.id.apply_edu_txt_house);
		tvUploadHouse = (TextView) findViewById(R.id.apply_edu_upload_house);
		layDetailHouse = (LinearLayout) findViewById(R.id.apply_edu_detail_house);
		layImgHouse = (LinearLayout) findViewById(R.id.apply_edu_lay_img_house);
		layImgsHouse = (LinearLayout) findViewById(R.id.apply_edu_lay_imgs_house);
		layImgsHouse2 = (LinearLayout) findViewById(R.id.apply_edu_lay_imgs_house_2);
		btnComfirmHouse = (Button) findViewById(R.id.apply_btn_next_house);

		imgStateCar = (ImageView) findViewById(R.id.apply_edu_state_img_car);
		imgPhotoCar = (ImageView) findViewById(R.id.apply_edu_img_car);
		tvTxtCarState = (TextView) findViewById(R.id.apply_edu_txt_car_state);
		tvTxtCar = (LinearLayout) findViewById(R.id.apply_edu_txt_car);
		tvUploadCar = (TextView) findViewById(R.id.apply_edu_upload_car);
		layDetailCar = (LinearLayout) findViewById(R.id.apply_edu_detail_car);
		layImgCar = (LinearLayout) findViewById(R.id.apply_edu_lay_img_car);
		layImgsCar = (LinearLayout) findViewById(R.id.apply_edu_lay_imgs_car);
		layImgsCar2 = (LinearLayout) findViewById(R.id.apply_edu_lay_imgs_car_2);
		btnComfirmCar = (Button) findViewById(R.id.apply_btn_next_car);

		imgStateMoney = (ImageView) findViewById(R.id.apply_edu_state_img_money);
		imgPhotoMoney = (ImageView) findViewById(R.id.apply_edu_img_money);
		tvTxtMoneyState = (TextView) findViewById(R.id.apply_edu_txt_money_state);
		tvTxtMoney = (LinearLayout) findViewById(R.id.apply_edu_txt_money);
		tvUploadMoney = (TextView) findViewById(R.id.apply_edu_upload_money);
		layDetailMoney = (LinearLayout) findViewById(R.id.apply_edu_detail_money);
		layImgMoney = (LinearLayout) findViewById(R.id.apply_edu_lay_img_money);
		layImgsMoney = (LinearLayout) findViewById(R.id.apply_edu_lay_imgs_money);
		layImgsMoney2 = (LinearLayout) findViewById(R.id.apply_edu_lay_imgs_money_2);
		btnComfirmMoney = (Button) findViewById(R.id.apply_btn_next_money);

		imgStateCredit = (ImageView) findViewById(R.id.apply_edu_state_img_credit);
		imgPhotoCredit = (ImageView) findViewById(R.id.apply_edu_img_credit);
		tvTxtCreditState = (TextView) findViewById(R.id.apply_edu_txt_credit_state);
		tvTxtCredit = (LinearLayout) findViewById(R.id.apply_edu_txt_credit);
		tvUploadCredit = (TextView) findViewById(R.id.apply_edu_upload_credit);
		layDetailCredit = (LinearLayout) findViewById(R.id.apply_edu_detail_credit);
		layImgCredit = (LinearLayout) findViewById(R.id.apply_edu_lay_img_credit);
		layImgsCredit = (LinearLayout) findViewById(R.id.apply_edu_lay_imgs_credit);
		layImgsCredit2 = (LinearLayout) findViewById(R.id.apply_edu_lay_imgs_credit_2);
		btnComfirmCredit = (Button) findViewById(R.id.apply_btn_next_credit);

		imgStateRate = (ImageView) findViewById(R.id.apply_edu_state_img_rate);
		imgPhotoRate = (ImageView) findViewById(R.id.apply_edu_img_rate);
		tvTxtRateState = (TextView) findViewById(R.id.apply_edu_txt_rate_state);
		tvTxtRate = (LinearLayout) findViewById(R.id.apply_edu_txt_rate);
		tvUploadRate = (TextView) findViewById(R.id.apply_edu_upload_rate);
		layDetailRate = (LinearLayout) findViewById(R.id.apply_edu_detail_rate);
		layImgRate = (LinearLayout) findViewById(R.id.apply_edu_lay_img_rate);
		layImgsRate = (LinearLayout) findViewById(R.id.apply_edu_lay_imgs_rate);
		layImgsRate2 = (LinearLayout) findViewById(R.id.apply_edu_lay_imgs_rate_2);
		btnComfirmRate = (Button) findViewById(R.id.apply_btn_next_rate);

		imgStateShareholder = (ImageView) findViewById(R.id.apply_edu_state_img_shareholder);
		imgPhotoShareholder = (ImageView) findViewById(R.id.apply_edu_img_shareholder);
		tvTxtShareholderState = (TextView) findViewById(R.id.apply_edu_txt_shareholder_state);
		tvTxtShareholder = (LinearLayout) findViewById(R.id.apply_edu_txt_shareholder);
		tvUploadShareholder = (TextView) findViewById(R.id.apply_edu_upload_shareholder);
		layDetailShareholder = (LinearLayout) findViewById(R.id.apply_edu_detail_shareholder);
		layImgShareholder = (LinearLayout) findViewById(R.id.apply_edu_lay_img_shareholder);
		layImgsShareholder = (LinearLayout) findViewById(R.id.apply_edu_lay_imgs_shareholder);
		layImgsShareholder2 = (LinearLayout) findViewById(R.id.apply_edu_lay_imgs_shareholder_2);
		btnComfirmShareholder = (Button) findViewById(R.id.apply_btn_next_shareholder);

		imgStateEducation = (ImageView) findViewById(R.id.apply_edu_state_img_education);
		imgPhotoEducation = (ImageView) findViewById(R.id.apply_edu_img_education);
		tvTxtEducationState = (TextView) findViewById(R.id.apply_edu_txt_education_state);
		tvTxtEducation = (LinearLayout) findViewById(R.id.apply_edu_txt_education);
		tvUploadEducation = (TextView) findViewById(R.id.apply_edu_upload_education);
		layDetailEducation = (LinearLayout) findViewById(R.id.apply_edu_detail_education);
		layImgEducation = (LinearLayout) findViewById(R.id.apply_edu_lay_img_education);
		layImgsEducation = (LinearLayout) findViewById(R.id.apply_edu_lay_imgs_education);
		layImgsEducation2 = (LinearLayout) findViewById(R.id.apply_edu_lay_imgs_education_2);
		btnComfirmEducation = (Button) findViewById(R.id.apply_btn_next_education);

		imgStateMarry = (ImageView) findViewById(R.id.apply_edu_state_img_marry);
		imgPhotoMarry = (ImageView) findViewById(R.id.apply_edu_img_marry);
		tvTxtMarryState = (TextView) findViewById(R.id.apply_edu_txt_marry_state);
		tvTxtMarry = (LinearLayout) findViewById(R.id.apply_edu_txt_marry);
		tvUploadMarry = (TextView) findViewById(R.id.apply_edu_upload_marry);
		layDetailMarry = (LinearLayout) findViewById(R.id.apply_edu_detail_marry);
		layImgMarry = (LinearLayout) findViewById(R.id.apply_edu_lay_img_marry);
		layImgsMarry = (LinearLayout) findViewById(R.id.apply_edu_lay_imgs_marry);
		layImgsMarry2 = (LinearLayout) findViewById(R.id.apply_edu_lay_imgs_marry_2);
		btnComfirmMarry = (Button) findViewById(R.id.apply_btn_next_marry);

		imgStateAddressbook = (ImageView) findViewById(R.id.apply_edu_state_img_addressbook);
		imgPhotoAddressbook = (ImageView) findViewById(R.id.apply_edu_img_addressbook);
		tvTxtAddressbookState = (TextView) findViewById(R.id.apply_edu_txt_addressbook_state);
		tvTxtAddressbook = (LinearLayout) findViewById(R.id.apply_edu_txt_addressbook);
		tvUploadAddressbook = (TextView) findViewById(R.id.apply_edu_upload_addressbook);
		layDetailAddressbook = (LinearLayout) findViewById(R.id.apply_edu_detail_addressbook);
		layImgAddressbook = (LinearLayout) findViewById(R.id.apply_edu_lay_img_addressbook);
		layImgsAddressbook = (LinearLayout) findViewById(R.id.apply_edu_lay_imgs_addressbook);
		layImgsAddressbook2 = (LinearLayout) findViewById(R.id.apply_edu_lay_imgs_addressbook_2);
		btnComfirmAddressbook = (Button) findViewById(R.id.apply_btn_next_addressbook);

		imgStateMore = (ImageView) findViewById(R.id.apply_edu_state_img_more);
		imgPhotoMore = (ImageView) findViewById(R.id.apply_edu_img_more);
		tvTxtMoreState = (TextView) findViewById(R.id.apply_edu_txt_more_state);
		tvTxtMore = (LinearLayout) findViewById(R.id.apply_edu_txt_more);
		tvUploadMore = (TextView) findViewById(R.id.apply_edu_upload_more);
		layDetailMore = (LinearLayout) findViewById(R.id.apply_edu_detail_more);
		layImgMore = (LinearLayout) findViewById(R.id.apply_edu_lay_img_more);
		layImgsMore = (LinearLayout) findViewById(R.id.apply_edu_lay_imgs_more);
		layImgsMore2 = (LinearLayout) findViewById(R.id.apply_edu_lay_imgs_more_2);
		btnComfirmMore = (Button) findViewById(R.id.apply_btn_next_more);

		mBtnUserCenter = (Button) findViewById(R.id.apply_btn_usercenter);
	}

	/**
	 * Reads the mobile number from shared preferences, takes the status map from appBean, and
	 * paints each section's status. The keys map to sections as 0 addressbook, 1 marry, 2
	 * education, 3 shareholder, 4 rate, 5 credit, 6 money, 7 car and 8 house; key 9 is not read
	 * here.
	 */
	public void initData() {
		strMobileNo = SharedPreStorageMgr.getIntance().getStringValue(
				"share_prefs_user", this, "mobileNo");
		stateMap = appBean.getT0StateMap();
		imgUrlMap = new HashMap<Integer, String>();
		imgUrlLists = new HashMap<Integer, List<String>>();
		viewMaps = new HashMap<Integer, View>();
		// A missing or empty map is replaced by an empty one so later get calls return null. In
		// that case no icons are set and the layout's own images stay.
		if (stateMap == null || stateMap.isEmpty()) {
			stateMap = new HashMap<String, String>();
		} else {
			// 显示各项资料的审核状态
			if ("0".equals(stateMap.get("0"))) {
				// Pending ("0") sets the wait icon and a pending hint. "1" and "2" only change the
				// icon, and any other value or a missing key shows the null icon.
				tvTxtAddressbookState.setHint("(审核中)");
				imgStateAddressbook.setBackgroundResource(R.drawable.apply_edu_wait);
			} else if ("1".equals(stateMap.get("0"))) {// 审核通过
				imgStateAddressbook.setBackgroundResource(R.drawable.apply_edu_yes);
			} else if ("2".equals(stateMap.get("0"))) {// 审核不通过
				imgStateAddressbook.setBackgroundResource(R.drawable.apply_edu_no);
			} else {
				imgStateAddressbook.setBackgroundResource(R.drawable.apply_edu_null);
			}
			if ("0".equals(stateMap.get("1"))) {
				// The same status mapping as key 0, here for the marry section.
				tvTxtMarryState.setHint("(审核中)");
				imgStateMarry.setBackgroundResource(R.drawable.apply_edu_wait);
			} else if ("1".equals(stateMap.get("1"))) {
				imgStateMarry.setBackgroundResource(R.drawable.apply_edu_yes);
			} else if ("2".equals(stateMap.get("1"))) {
				imgStateMarry.setBackgroundResource(R.drawable.apply_edu_no);
			} else {
				imgStateMarry.setBackgroundResource(R.drawable.apply_edu_null);
			}
			if ("0".equals(stateMap.get("2"))) {
				tvTxtEducationState.setHint("(审核中)");
				imgStateEducation.setBackgroundResource(R.drawable.apply_edu_wait);
			} else if ("1".equals(stateMap.get("2"))) {
				imgStateEducation.setBackgroundResource(R.drawable.apply_edu_yes);
			} else if ("2".equals(stateMap.get("2"))) {
				imgStateEducation.setBackgroundResource(R.drawable.apply_edu_no);
			} else {
				imgStateEducation.setBackgroundResource(R.drawable.apply_edu_null);
			}
			if ("0".equals(stateMap.get("3"))) {
				tvTxtShareholderState.setHint("(审核中)");
				imgStateShareholder.setBackgroundResource(R.drawable.apply_edu_wait);
			} else if ("1".equals(stateMap.get("3"))) {
				imgStateShareholder.setBackgroundResource(R.drawable.apply_edu_yes);
			} else if ("2".equals(stateMap.get("3"))) {
				imgStateShareholder.setBackgroundResource(R.drawable.apply_edu_no);
			} else {
				imgStateShareholder.setBackgroundResource(R.drawable.apply_edu_null);
			}
			if ("0".equals(stateMap.get("4"))) {
				tvTxtRateState.setHint("(审核中)");
				imgStateRate.setBackgroundResource(R.drawable.apply_edu_wait);
			} else if ("1".equals(stateMap.get("4"))) {
				imgStateRate.setBackgroundResource(R.drawable.apply_edu_yes);
			} else if ("2".equals(stateMap.get("4"))) {
				imgStateRate.setBackgroundResource(R.drawable.apply_edu_no);
			} else {
				imgStateRate.setBackgroundResource(R.drawable.apply_edu_null);
			}
			if ("0".equals(stateMap.get("5"))) {
				tvTxtCreditState.setHint("(审核中)");
				imgStateCredit.setBackgroundResource(R.drawable.apply_edu_wait);
			} else if ("1".equals(stateMap.get("5"))) {
				imgStateCredit.setBackgroundResource(R.drawable.apply_edu_yes);
			} else if ("2".equals(stateMap.get("5"))) {
				imgStateCredit.setBackgroundResource(R.drawable.apply_edu_no);
			} else {
				imgStateCredit.setBackgroundResource(R.drawable.apply_edu_null);
			}
			if ("0".equals(stateMap.get("6"))) {
				// Section 6 keeps its longer description in the pending hint instead of the short
				// label used by the others; handler case 1 follows the same rule.
				tvTxtMoneyState.setHint("大额存款单、股票、债券等有价证券证明(审核中)");
				imgStateMoney.setBackgroundResource(R.drawable.apply_edu_wait);
			} else if ("1".equals(stateMap.get("6"))) {
				imgStateMoney.setBackgroundResource(R.drawable.apply_edu_yes);
			} else if ("2".equals(stateMap.get("6"))) {
				imgStateMoney.setBackgroundResource(R.drawable.apply_edu_no);
			} else {
				imgStateMoney.setBackgroundResource(R.drawable.apply_edu_null);
			}
			if ("0".equals(stateMap.get("7"))) {
				tvTxtCarState.setHint("(审核中)");
				imgStateCar.setBackgroundResource(R.drawable.apply_edu_wait);
			} else if ("1".equals(stateMap.get("7"))) {
				imgStateCar.setBackgroundResource(R.drawable.apply_edu_yes);
			} else if ("2".equals(stateMap.get("7"))) {
				imgStateCar.setBackgroundResource(R.drawable.apply_edu_no);
			} else {
				imgStateCar.setBackgroundResource(R.drawable.apply_edu_null);
			}
			if ("0".equals(stateMap.get("8"))) {
				// Key 8 is the house section, which onClick also maps to mPosition 8.
				tvTxtHouseState.setHint("(审核中)");
				imgStateHouse.setBackgroundResource(R.drawable.apply_edu_wait);
			} else if ("1".equals(stateMap.get("8"))) {
				imgStateHouse.setBackgroundResource(R.drawable.apply_edu_yes);
			} else if ("2".equals(stateMap.get("8"))) {
				imgStateHouse.setBackgroundResource(R.drawable.apply_edu_no);
			} else {
				imgStateHouse.setBackgroundResource(R.drawable.apply_edu_null);
			}
		}
	}

	public void setWidget() {
		// Four controls per section are registered, and all of their clicks arrive in onClick.
		tvTxtHouse.setOnClickListener(this);
		imgPhotoHouse.setOnClickListener(this);
		tvUploadHouse.setOnClickListener(this);
		btnComfirmHouse.setOnClickListener(this);

		tvTxtCar.setOnClickListener(this);
		imgPhotoCar.setOnClickListener(this);
		tvUploadCar.setOnClickListener(this);
		btnComfirmCar.setOnClickListener(this);

		tvTxtMoney.setOnClickListener(this);
		imgPhotoMoney.setOnClickListener(this);
		tvUploadMoney.setOnClickListener(this);
		btnComfirmMoney.setOnClickListener(this);

		tvTxtCredit.setOnClickListener(this);
		imgPhotoCredit.setOnClickListener(this);
		tvUploadCredit.setOnClickListener(this);
		btnComfirmCredit.setOnClickListener(this);

		tvTxtRate.setOnClickListener(this);
		imgPhotoRate.setOnClickListener(this);
		tvUploadRate.setOnClickListener(this);
		btnComfirmRate.setOnClickListener(this);

		tvTxtShareholder.setOnClickListener(this);
		imgPhotoShareholder.setOnClickListener(this);
		tvUploadShareholder.setOnClickListener(this);
		btnComfirmShareholder.setOnClickListener(this);

		tvTxtEducation.setOnClickListener(this);
		imgPhotoEducation.setOnClickListener(this);
		tvUploadEducation.setOnClickListener(this);
		btnComfirmEducation.setOnClickListener(this);

		tvTxtMarry.setOnClickListener(this);
		imgPhotoMarry.setOnClickListener(this);
		tvUploadMarry.setOnClickListener(this);
		btnComfirmMarry.setOnClickListener(this);

		tvTxtAddressbook.setOnClickListener(this);
		imgPhotoAddressbook.setOnClickListener(this);
		tvUploadAddressbook.setOnClickListener(this);
		btnComfirmAddressbook.setOnClickListener(this);

		tvTxtMore.setOnClickListener(this);
		imgPhotoMore.setOnClickListener(this);
		tvUploadMore.setOnClickListener(this);
		btnComfirmMore.setOnClickListener(this);

		mBtnUserCenter.setOnClickListener(this);
	}

	public void initListener() {
	}

	/**
	 * Opens ApplyEduFailAct only when stateMap has a non-empty "N_check_opinion" for the current
	 * mPosition, e.g. "5_check_opinion" for credit. It uses DEMO_TO_PHOTO, so an OK result from
	 * that screen goes straight to the camera.
	 */
	public void startFailAct() {
		String failMsg = stateMap.get(mPosition + "_check_opinion");
		if (!TextUtils.isEmpty(failMsg)) {
			Intent mIntent = new Intent(this, ApplyEduFailAct.class);
			mIntent.putExtra("mPosition", mPosition);
			startActivityForResult(mIntent, DEMO_TO_PHOTO);
		}
	}

	@Override
	public void onClick(View v) {
		// Each section case first points the shared Temp fields, UrlList and mPosition at its
		// section. The camera return, the upload and the Handler read only those shared fields,
		// never the section's own fields.
		int lay1, lay2;
		switch (v.getId()) {
		case R.id.apply_btn_usercenter:
			finish();
			break;
		case R.id.apply_edu_txt_house:

			// doWhat = 1 means a photo taken after this click is added as a new thumbnail and does
			// not replace an existing one.
			viewsTemp = viewsHouse;
			layImgsTemp = layImgsHouse;
			UrlList = UrlListHouse;
			mPosition = 8;
			doWhat = 1;

			// lay1 is the detail panel and lay2 the collapsed panel. If the detail panel is
			// hidden, this does the status work and then opens the detail panel. Otherwise it
			// swaps to the collapsed panel, but only when that panel is hidden.
			lay1 = layDetailHouse.getVisibility();
			lay2 = layImgHouse.getVisibility();
			if (lay1 == View.GONE) {
				// A pending or passed section loads its server images into layImgsHouse and hides
				// the second container. A failed section shows a toast and may open the fail
				// screen. A section with no status just opens.
				if ("0".equals(stateMap.get("8"))) {
					MyToast.showToast(this, "此项已成功提交审核，请耐心等待审核结果");
					dataTypeTemp = "8";
					layImgsTemp = layImgsHouse;
					layImgsHouse2.setVisibility(View.GONE);
					showUrlImg();
				} else if ("1".equals(stateMap.get("8"))) {
					dataTypeTemp = "8";
					layImgsTemp = layImgsHouse;
					layImgsHouse2.setVisibility(View.GONE);
					showUrlImg();
				} else if ("2".equals(stateMap.get("8"))) {
					MyToast.showToast(this, "此项资料审核不通过，请重新上传审核");
					startFailAct();
				}
				layDetailHouse.setVisibility(View.VISIBLE);
				layImgHouse.setVisibility(View.GONE);
			} else {
				if (lay2 == View.GONE) {
					layDetailHouse.setVisibility(View.GONE);
					layImgHouse.setVisibility(View.VISIBLE);
				}
			}
			break;
		// Opens the demo screen for section 8; a RESULT_OK from it makes onActivityResult start
		// the camera.
		case R.id.apply_edu_img_house:
			viewsTemp = viewsHouse;
			layImgsTemp = layImgsHouse;
			UrlList = UrlListHouse;
			mPosition = 8;
			doWhat = 1;
			startDemoAct();
			break;
		case R.id.apply_btn_next_house:
			// Sets every Temp field the Handler reads on success, then uploads only if UrlList
			// holds at least one path.
			viewsTemp = viewsHouse;
			layDetailTemp = layDetailHouse;
			layImgTemp = layImgHouse;
			imgStateTemp = imgStateHouse;
			tvTxtStateTemp = tvTxtHouseState;
			UrlList = UrlListHouse;
			mPosition = 8;
			if (checkInput()) {
				uploadHttp();
			}
			break;

		case R.id.apply_edu_txt_car:
			// Same flow as the house case, using data type 7 and the car views.
			viewsTemp = viewsCar;
			layImgsTemp = layImgsCar;
			UrlList = UrlListCar;
			mPosition = 7;
			doWhat = 1;

			lay1 = layDetailCar.getVisibility();
			lay2 = layImgCar.getVisibility();
			if (lay1 == View.GONE) {
				if ("0".equals(stateMap.get("7"))) {
					MyToast.showToast(this, "此项已成功提交审核，请耐心等待审核结果");
					dataTypeTemp = "7";
					layImgsTemp = layImgsCar;
					layImgsCar2.setVisibility(View.GONE);
					showUrlImg();
				} else if ("1".equals(stateMap.get("7"))) {
					dataTypeTemp = "7";
					layImgsTemp = layImgsCar;
					layImgsCar2.setVisibility(View.GONE);
					showUrlImg();
				} else if ("2".equals(stateMap.get("7"))) {
					MyToast.showToast(this, "此项资料审核不通过，请重新上传审核");
					startFailAct();
				}
				layDetailCar.setVisibility(View.VISIBLE);
				layImgCar.setVisibility(View.GONE);
			} else {
				if (lay2 == View.GONE) {
					layDetailCar.setVisibility(View.GONE);
					layImgCar.setVisibility(View.VISIBLE);
				}
			}
			break;
		// Demo screen for section 7.
		case R.id.apply_edu_img_car:
			viewsTemp = viewsCar;
			layImgsTemp = layImgsCar;
			UrlList = UrlListCar;
			mPosition = 7;
			doWhat = 1;
			startDemoAct();
			break;
		// Upload for section 7, following the same steps as the house confirm button.
		case R.id.apply_btn_next_car:
			viewsTemp = viewsCar;
			layDetailTemp = layDetailCar;
			layImgTemp = layImgCar;
			imgStateTemp = imgStateCar;
			tvTxtStateTemp = tvTxtCarState;
			UrlList = UrlListCar;
			mPosition = 7;
			if (checkInput()) {
				uploadHttp();
			}
			break;

		case R.id.apply_edu_txt_money:
			// Same flow as the house case, using data type 6 and the money views.
			viewsTemp = viewsMoney;
			layImgsTemp = layImgsMoney;
			UrlList = UrlListMoney;
			mPosition = 6;
			doWhat = 1;

			lay1 = layDetailMoney.getVisibility();
			lay2 = layImgMoney.getVisibility();
			if (lay1 == View.GONE) {
				if ("0".equals(stateMap.get("6"))) {
					MyToast.showToast(this, "此项已成功提交审核，请耐心等待审核结果");
					dataTypeTemp = "6";
					layImgsTemp = layImgsMoney;
					layImgsMoney2.setVisibility(View.GONE);
					showUrlImg();
				} else if ("1".equals(stateMap.get("6"))) {
					dataTypeTemp = "6";
					layImgsTemp = layImgsMoney;
					layImgsMoney2.setVisibility(View.GONE);
					showUrlImg();
				} else if ("2".equals(stateMap.get("6"))) {
					MyToast.showToast(this, "此项资料审核不通过，请重新上传审核");
					startFailAct();
				}
				layDetailMoney.setVisibility(View.VISIBLE);
				layImgMoney.setVisibility(View.GONE);
			} else {
				if (lay2 == View.GONE) {
					layDetailMoney.setVisibility(View.GONE);
					layImgMoney.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.apply_edu_img_money:
			viewsTemp = viewsMoney;
			layImgsTemp = layImgsMoney;
			UrlList = UrlListMoney;
			mPosition = 6;
			doWhat = 1;
			startDemoAct();
			break;
		case R.id.apply_btn_next_money:
			viewsTemp = viewsMoney;
			layDetailTemp = layDetailMoney;
			layImgTemp = layImgMoney;
			imgStateTemp = imgStateMoney;
			tvTxtStateTemp = tvTxtMoneyState;
			UrlList = UrlListMoney;
			mPosition = 6;
			if (checkInput()) {
				uploadHttp();
			}
			break;
		// Same flow as the house case, using data type 5 and the credit views.
		case R.id.apply_edu_txt_credit:
			viewsTemp = viewsCredit;
			layImgsTemp = layImgsCredit;
			UrlList = UrlListCredit;
			mPosition = 5;
			doWhat = 1;

			lay1 = layDetailCredit.getVisibility();
			lay2 = layImgCredit.getVisibility();
			if (lay1 == View.GONE) {
				if ("0".equals(stateMap.get("5"))) {
					MyToast.showToast(this, "此项已成功提交审核，请耐心等待审核结果");
					dataTypeTemp = "5";
					layImgsTemp = layImgsCredit;
					layImgsCredit2.setVisibility(View.GONE);
					showUrlImg();
				} else if ("1".equals(stateMap.get("5"))) {
					dataTypeTemp = "5";
					layImgsTemp = layImgsCredit;
					layImgsCredit2.setVisibility(View.GONE);
					showUrlImg();
				} else if ("2".equals(stateMap.get("5"))) {
					MyToast.showToast(this, "此项资料审核不通过，请重新上传审核");
					startFailAct();
				}
				layDetailCredit.setVisibility(View.VISIBLE);
				layImgCredit.setVisibility(View.GONE);
			} else {
				if (lay2 == View.GONE) {
					layDetailCredit.setVisibility(View.GONE);
					layImgCredit.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.apply_edu_img_credit:
			viewsTemp = viewsCredit;
			layImgsTemp = layImgsCredit;
			UrlList = UrlListCredit;
			mPosition = 5;
			doWhat = 1;
			startDemoAct();
			break;
		case R.id.apply_btn_next_credit:
			viewsTemp = viewsCredit;
			layDetailTemp = layDetailCredit;
			layImgTemp = layImgCredit;
			imgStateTemp = imgStateCredit;
			tvTxtStateTemp = tvTxtCreditState;
			UrlList = UrlListCredit;
			mPosition = 5;
			if (checkInput()) {
				uploadHttp();
			}
			break;
		// Same flow as the house case, using data type 4 and the rate views.
		case R.id.apply_edu_txt_rate:
			viewsTemp = viewsRate;
			layImgsTemp = layImgsRate;
			UrlList = UrlListRate;
			mPosition = 4;
			doWhat = 1;

			lay1 = layDetailRate.getVisibility();
			lay2 = layImgRate.getVisibility();
			if (lay1 == View.GONE) {
				if ("0".equals(stateMap.get("4"))) {
					MyToast.showToast(this, "此项已成功提交审核，请耐心等待审核结果");
					dataTypeTemp = "4";
					layImgsTemp = layImgsRate;
					layImgsRate2.setVisibility(View.GONE);
					showUrlImg();
				} else if ("1".equals(stateMap.get("4"))) {
					dataTypeTemp = "4";
					layImgsTemp = layImgsRate;
					layImgsRate2.setVisibility(View.GONE);
					showUrlImg();
				} else if ("2".equals(stateMap.get("4"))) {
					MyToast.showToast(this, "此项资料审核不通过，请重新上传审核");
					startFailAct();
				}
				layDetailRate.setVisibility(View.VISIBLE);
				layImgRate.setVisibility(View.GONE);
			} else {
				if (lay2 == View.GONE) {
					layDetailRate.setVisibility(View.GONE);
					layImgRate.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.apply_edu_img_rate:
			viewsTemp = viewsRate;
			layImgsTemp = layImgsRate;
			UrlList = UrlListRate;
			mPosition = 4;
			doWhat = 1;
			startDemoAct();
			break;
		case R.id.apply_btn_next_rate:
			viewsTemp = viewsRate;
			layDetailTemp = layDetailRate;
			layImgTemp = layImgRate;
			imgStateTemp = imgStateRate;
			tvTxtStateTemp = tvTxtRateState;
			UrlList = UrlListRate;
			mPosition = 4;
			if (checkInput()) {
				uploadHttp();
			}
			break;
		// Same flow as the house case, using data type 3 and the shareholder views.
		case R.id.apply_edu_txt_shareholder:
			viewsTemp = viewsShareholder;
			layImgsTemp = layImgsShareholder;
			UrlList = UrlListShareholder;
			mPosition = 3;
			doWhat = 1;

			lay1 = layDetailShareholder.getVisibility();
			lay2 = layImgShareholder.getVisibility();
			if (lay1 == View.GONE) {
				if ("0".equals(stateMap.get("3"))) {
					MyToast.showToast(this, "此项已成功提交审核，请耐心等待审核结果");
					dataTypeTemp = "3";
					layImgsTemp = layImgsShareholder;
					layImgsShareholder2.setVisibility(View.GONE);
					showUrlImg();
				} else if ("1".equals(stateMap.get("3"))) {
					dataTypeTemp = "3";
					layImgsTemp = layImgsShareholder;
					layImgsShareholder2.setVisibility(View.GONE);
					showUrlImg();
				} else if ("2".equals(stateMap.get("3"))) {
					MyToast.showToast(this, "此项资料审核不通过，请重新上传审核");
					startFailAct();
				}
				layDetailShareholder.setVisibility(View.VISIBLE);
				layImgShareholder.setVisibility(View.GONE);
			} else {
				if (lay2 == View.GONE) {
					layDetailShareholder.setVisibility(View.GONE);
					layImgShareholder.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.apply_edu_img_shareholder:
			viewsTemp = viewsShareholder;
			layImgsTemp = layImgsShareholder;
			UrlList = UrlListShareholder;
			mPosition = 3;
			doWhat = 1;
			startDemoAct();
			break;
		case R.id.apply_btn_next_shareholder:
			viewsTemp = viewsShareholder;
			layDetailTemp = layDetailShareholder;
			layImgTemp = layImgShareholder;
			imgStateTemp = imgStateShareholder;
			tvTxtStateTemp = tvTxtShareholderState;
			UrlList = UrlListShareholder;
			mPosition = 3;
			if (checkInput()) {
				uploadHttp();
			}
			break;

		// Same flow as the house case, using data type 2 and the education views.
		case R.id.apply_edu_txt_education:
			viewsTemp = viewsEducation;
			layImgsTemp = layImgsEducation;
			UrlList = UrlListEducation;
			mPosition = 2;
			doWhat = 1;

			lay1 = layDetailEducation.getVisibility();
			lay2 = layImgEducation.getVisibility();
			if (lay1 == View.GONE) {
				if ("0".equals(stateMap.get("2"))) {
					MyToast.showToast(this, "此项已成功提交审核，请耐心等待审核结果");
					dataTypeTemp = "2";
					layImgsTemp = layImgsEducation;
					layImgsEducation2.setVisibility(View.GONE);
					showUrlImg();
				} else if ("1".equals(stateMap.get("2"))) {
					dataTypeTemp = "2";
					layImgsTemp = layImgsEducation;
					layImgsEducation2.setVisibility(View.GONE);
					showUrlImg();
				} else if ("2".equals(stateMap.get("2"))) {
					MyToast.showToast(this, "此项资料审核不通过，请重新上传审核");
					startFailAct();
				}
				layDetailEducation.setVisibility(View.VISIBLE);
				layImgEducation.setVisibility(View.GONE);
			} else {
				if (lay2 == View.GONE) {
					layDetailEducation.setVisibility(View.GONE);
					layImgEducation.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.apply_edu_img_education:
			viewsTemp = viewsEducation;
			layImgsTemp = layImgsEducation;
			UrlList = UrlListEducation;
			mPosition = 2;
			doWhat = 1;
			startDemoAct();
			break;
		case R.id.apply_btn_next_education:
			viewsTemp = viewsEducation;
			layDetailTemp = layDetailEducation;
			layImgTemp = layImgEducation;
			// The label and icon fields are assigned in the opposite order here; the result is the
			// same as in the other confirm cases.
			tvTxtStateTemp = tvTxtEducationState;
			imgStateTemp = imgStateEducation;
			UrlList = UrlListEducation;
			mPosition = 2;
			if (checkInput()) {
				uploadHttp();
			}
			break;
		// Same flow as the house case, using data type 1 and the marry views.
		case R.id.apply_edu_txt_marry:
			viewsTemp = viewsMarry;
			layImgsTemp = layImgsMarry;
			UrlList = UrlListMarry;
			mPosition = 1;
			doWhat = 1;

			lay1 = layDetailMarry.getVisibility();
			lay2 = layImgMarry.getVisibility();
			if (lay1 == View.GONE) {
				if ("0".equals(stateMap.get("1"))) {
					MyToast.showToast(this, "此项已成功提交审核，请耐心等待审核结果");
					dataTypeTemp = "1";
					layImgsTemp = layImgsMarry;
					layImgsMarry2.setVisibility(View.GONE);
					showUrlImg();
				} else if ("1".equals(stateMap.get("1"))) {
					dataTypeTemp = "1";
					layImgsTemp = layImgsMarry;
					layImgsMarry2.setVisibility(View.GONE);
					showUrlImg();
				} else if ("2".equals(stateMap.get("1"))) {
					MyToast.showToast(this, "此项资料审核不通过，请重新上传审核");
					startFailAct();
				}
				layDetailMarry.setVisibility(View.VISIBLE);
				layImgMarry.setVisibility(View.GONE);
			} else {
				if (lay2 == View.GONE) {
					layDetailMarry.setVisibility(View.GONE);
					layImgMarry.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.apply_edu_img_marry:
			viewsTemp = viewsMarry;
			layImgsTemp = layImgsMarry;
			UrlList = UrlListMarry;
			mPosition = 1;
			doWhat = 1;
			startDemoAct();
			break;
		case R.id.apply_btn_next_marry:
			viewsTemp = viewsMarry;
			layDetailTemp = layDetailMarry;
			layImgTemp = layImgMarry;
			imgStateTemp = imgStateMarry;
			tvTxtStateTemp = tvTxtMarryState;
			UrlList = UrlListMarry;
			mPosition = 1;
			if (checkInput()) {
				uploadHttp();
			}
			break;
		// Same flow as the house case, using data type 0 and the addressbook views.
		case R.id.apply_edu_txt_addressbook:
			viewsTemp = viewsAddressbook;
			layImgsTemp = layImgsAddressbook;
			UrlList = UrlListAddressbook;
			mPosition = 0;
			doWhat = 1;

			lay1 = layDetailAddressbook.getVisibility();
			lay2 = layImgAddressbook.getVisibility();
			if (lay1 == View.GONE) {
				if ("0".equals(stateMap.get("0"))) {
					MyToast.showToast(this, "此项已成功提交审核，请耐心等待审核结果");
					dataTypeTemp = "0";
					layImgsTemp = layImgsAddressbook;
					layImgsAddressbook2.setVisibility(View.GONE);
					showUrlImg();
				} else if ("1".equals(stateMap.get("0"))) {
					dataTypeTemp = "0";
					layImgsTemp = layImgsAddressbook;
					layImgsAddressbook2.setVisibility(View.GONE);
					showUrlImg();
				} else if ("2".equals(stateMap.get("0"))) {
					MyToast.showToast(this, "此项资料审核不通过，请重新上传审核");
					startFailAct();
				}
				layDetailAddressbook.setVisibility(View.VISIBLE);
				layImgAddressbook.setVisibility(View.GONE);
			} else {
				// Unlike the other sections, this branch swaps panels whenever the detail panel is
				// visible, without first checking the collapsed panel.
				layDetailAddressbook.setVisibility(View.GONE);
				layImgAddressbook.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.apply_edu_img_addressbook:
			viewsTemp = viewsAddressbook;
			layImgsTemp = layImgsAddressbook;
			UrlList = UrlListAddressbook;
			mPosition = 0;
			doWhat = 1;
			startDemoAct();
			break;
		case R.id.apply_btn_next_addressbook:
			viewsTemp = viewsAddressbook;
			layDetailTemp = layDetailAddressbook;
			layImgTemp = layImgAddressbook;
			tvTxtStateTemp = tvTxtAddressbookState;
			imgStateTemp = imgStateAddressbook;
			UrlList = UrlListAddressbook;
			mPosition = 0;
			if (checkInput()) {
				uploadHttp();
			}
			break;

		case R.id.apply_edu_txt_more:
			// The more section has no status handling: opening it shows the detail panel, and
			// closing it hides both panels. It also leaves the shared fields unchanged.
			lay1 = layDetailMore.getVisibility();
			lay2 = layImgMore.getVisibility();
			if (lay1 == View.GONE) {
				layDetailMore.setVisibility(View.VISIBLE);
				layImgMore.setVisibility(View.GONE);
			} else {
				layDetailMore.setVisibility(View.GONE);
				layImgMore.setVisibility(View.GONE);
			}
			break;
		case R.id.apply_edu_img_more:
			// Goes straight to the camera dialog without the demo screen and without setting
			// mPosition. mPosition keeps the last section's value until this section's confirm
			// button sets 9.
			viewsTemp = viewsMore;
			layImgsTemp = layImgsMore;
			UrlList = UrlListMore;
			doWhat = 1;
			createChoiceDialog();
			break;
		case R.id.apply_btn_next_more:
			viewsTemp = viewsMore;
			layDetailTemp = layDetailMore;
			layImgTemp = layImgMore;
			tvTxtStateTemp = tvTxtMoreState;
			imgStateTemp = imgStateMore;
			UrlList = UrlListMore;
			// Data type 9 is assigned only here, just before the upload.
			mPosition = 9;
			if (checkInput()) {
				uploadHttp();
			}
			break;
		}
	}

	private void startDemoAct() {
		// The result comes back under DEMO_TO_PHOTO; only RESULT_OK leads on to the camera.
		Intent mIntent = new Intent(this, ApplyEduDemoAct.class);
		mIntent.putExtra("mPosition", mPosition);
		startActivityForResult(mIntent, DEMO_TO_PHOTO);
	}

	private void showUrlImg() {
		// Adds one image row per server URL for section dataTypeTemp, reading "N_url0", "N_url1"
		// and so on until a key is missing. For example, keys "8_url0" and "8_url1" give two rows,
		// and then "8_url_ok" is stored so reopening the section does not add them again. Nothing
		// happens if "N_url0" is absent.
		if (stateMap.get(dataTypeTemp + "_url_ok") == null) {
			if (stateMap.get(dataTypeTemp + "_url" + 0) != null) {
				int urlIndex = 0;
				String urlPath;
				do {
					urlPath = stateMap.get(dataTypeTemp + "_url" + urlIndex);
					ImageView iv = new ImageView(this);
					// Weight 1 with MATCH_PARENT and a 10 px bottom margin; setTakePhotoPicture
					// builds its thumbnail rows with the same parameters.
					LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT, 1);
					layoutParam.setMargins(0, 0, 0, 10);
					LinearLayout mImgLay = new LinearLayout(this);
					mImgLay.setOrientation(LinearLayout.VERTICAL);
					mImgLay.setGravity(Gravity.CENTER);
					mImgLay.setLayoutParams(layoutParam);
					mImgLay.addView(iv);
					layImgsTemp.addView(mImgLay);
					// Starts one background download per URL. Each bitmap reaches its ImageView
					// later through handler case 8, so the rows appear empty at first.
					getBitmapFromURL(iv,urlPath);
					urlIndex++;
				} while (stateMap.get(dataTypeTemp + "_url" + urlIndex) != null);
				stateMap.put(dataTypeTemp + "_url_ok", "yes");
			}
		}

	}

	public void uploadHttp() {
		// For house, the request becomes this URL plus
		// ?enctype=multipart/form-data&mobileNo=…&appType=…&dataType=8, with appType taken from
		// the app_type string resource.
		String url = NetworkConstant.HTTP_SVR + "bag/saveTzeroExtractionRichFile.do";
		String request = "enctype=multipart/form-data" + "&mobileNo=" + strMobileNo
				+ "&appType=" + getResources().getString(R.string.app_type) + "&dataType="
				+ mPosition;
		// The task is given the handler and the active path list; handler case 9 cancels it
		// through the post field.
		post = new HttpMultipartPost(mContext, handler, UrlList, url + "?" + request);
		post.execute();
	}

	/**
	 * Alternative upload through AsyncHttpClient that reports with the same handler codes: 1 when
	 * the response's success node is "true", 2 with the msg node otherwise, 3 when reading the
	 * nodes throws, and 4 when the request fails.
	 */
	class uploadThread extends Thread {

		@Override
		public void run() {
			super.run();
			String url = NetworkConstant.HTTP_SVR + "bag/saveTzeroExtractionRichFile.do";
			AsyncHttpClient client = new AsyncHttpClient();
			// The timeout is 20000 ms, i.e. 20 seconds.
			client.setTimeout(20000);
			RequestParams params = new RequestParams();
			params.put("enctype", "multipart/form-data");
			params.put("mobileNo", strMobileNo);
			params.put("appType", getResources().getString(R.string.app_type));
			params.put("dataType", mPosition + "");
			try {
				// Each path is shrunk with decodeFile to about 300 px, re-encoded and attached as
				// file1, file2, … named a1.png, a2.png and so on. An exception while adding parts
				// is caught, and the post still goes out with the parts added before it.
				for (int i = 0; i < UrlList.size(); i++) {
					params.put("file" + (i + 1),
							new ByteArrayInputStream(getBitmapByte(decodeFile(
									UrlList.get(i), 300))), "a" + (i + 1) + ".png");
				}

			} catch (Exception e) {
			}
			client.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					MyLogger.aLog().i("onSuccess content=" + content);
					// result is prefixed with the status code and then searched for the success
					// and msg nodes; when the upload is rejected it is replaced by the msg text
					// for case 2.
					result = statusCode + "content=\n" + content;
					Message msg;
					try {
						// 获取是否成功标志
						String isSucceed = StringUtil.getNodeText(result, "success");
						String error = StringUtil.getNodeText(result, "msg");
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
					} catch (Exception e) {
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
					// Keeps the error and the body so the failure text is still available after
					// the handler shows its fixed network message.
					result = error + "\ncontent=\n" + content;
					Message msg = handler.obtainMessage();
					msg.what = 4;
					handler.sendMessage(msg);
				}
			});

		}
	}

	/**
	 * Another variant: wraps each path in a FormFile named a1.png, a2.png, …, passing "tag" and
	 * null as its other arguments, and posts the same four fields through HttpSocketPost on this
	 * thread. It sends no handler message, and exceptions are only printed.
	 */
	class uploadThread2 extends Thread {

		@Override
		public void run() {
			super.run();
			try {
				formFiles = new ArrayList<FormFile>();
				for (int i = 0; i < UrlList.size(); i++) {
					File file1 = new File(UrlList.get(i));
					FormFile formFile1 = new FormFile("a" + (i + 1) + ".png", file1, "tag",
							null);
					formFiles.add(formFile1);
				}

				String url = NetworkConstant.HTTP_SVR
						+ "bag/saveTzeroExtractionRichFile.do";
				Map<String, String> map = new HashMap<String, String>();
				map.put("enctype", "multipart/form-data");
				map.put("mobileNo", strMobileNo);
				map.put("appType", getResources().getString(R.string.app_type));
				map.put("dataType", mPosition + "");
				HttpSocketPost.post(url, map, formFiles);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Encodes the bitmap as JPEG at quality 100 in memory. A null bitmap returns null, which makes
	 * the ByteArrayInputStream in uploadThread throw and ends the loop that adds parts.
	 */
	public byte[] getBitmapByte(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		@SuppressWarnings("resource")
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		try {
			// Closing a ByteArrayOutputStream leaves its buffer intact, so toByteArray still
			// returns the data after close.
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	/**
	 * Two-pass decode that first reads only the dimensions, then decodes with a power-of-two
	 * inSampleSize. Returns null for an empty path or a missing file.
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
				int REQUIRED_SIZE = picsize;
				// Find the correct scale value. It should be the power of 2.
				int scale = 1;
				int width_tmp = o.outWidth, height_tmp = o.outHeight;
				while (true) {
					// Halving stops as soon as either side would drop below picsize. For example,
					// with 1200x1600 and picsize 300, 600x800 passes (scale 2), 300x400 passes
					// (scale 4), then 150 fails, so scale 4 decodes to about 300x400.
					if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
						break;
					}
					width_tmp /= 2;
					height_tmp /= 2;
					scale *= 2;
				}
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inJustDecodeBounds = false;
				// inSampleSize reduces each side by this factor while decoding, so the full-size
				// bitmap is never held in memory.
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
	 * This screen does nothing with byte-array or big-file callbacks.
	 */
	@Override
	public void callbackByte(Integer statValue, String url, byte[] arr) {

	}

	@Override
	public void callbackBigFile(Integer statValue, String url) {

	}

	@SuppressWarnings("static-access")
	private boolean createDialog(String str) {
		boolean result = false;
		if (mCustomDialogView == null || !mCustomDialogView.isShowing()) {
			mCustomDialogView = new CustomDialogView(this, true, true, str);
			mCustomDialogView.setCanceledOnTouchOutside(false);
			mCustomDialogView.show();
			result = true;
			MyLogger.aLog().i("<<<<<<<<<<<<<<createDialog>>>>>>>>>>>>>>>");
		}
		return result;
	}

	@SuppressWarnings("static-access")
	private void dismissDialog() {
		if (mCustomDialogView != null && mCustomDialogView.isShowing()) {
			mCustomDialogView.dismiss();
			mCustomDialogView = null;
		}
	}

	/**
	 * True only when the active path list has at least one entry. Otherwise it shows a toast and
	 * the caller skips the upload.
	 */
	private boolean checkInput() {
		boolean result = false;
		if (UrlList != null && !UrlList.isEmpty()) {
			result = true;
		} else {
			MyToast.showToast(this, "你没有任何图片需要上传");
		}
		return result;
	}

	/**
	 * Lists the items array. Only index 0 opens the camera; picking the second item just closes
	 * the dialog.
	 */
	private void createChoiceDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					takePhotoPicture();
					break;
				}

			}
		});
		builder.create();
		builder.show();
	}

	/**
	 * Index 0 leads to takePhotoPicture; the choice switch has no case for index 1.
	 */
	private CharSequence[] items = { "照相", "取消" };

	private void takePhotoPicture() {
		// External storage must be mounted; otherwise this shows a toast and returns without
		// starting the camera.
		String status = Environment.getExternalStorageState();
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			Log.v("TestFile", "SD card is not avaiable/writeable right now.");
			Toast.makeText(this, "未检测到sdcard", Toast.LENGTH_LONG).show();
			return;
		}
		// The file name is the current time in milliseconds plus .jpg, under the app's "userinfos"
		// external files directory. The same path is stored in picturePath because
		// onActivityResult does not read a path from the returned Intent.
		String tempImageName = System.currentTimeMillis() + "";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				getExternalFilesDir("userinfos") + "/" + tempImageName + ".jpg")));
		picturePath = getExternalFilesDir("userinfos") + "/" + tempImageName + ".jpg";
		MyLogger.aLog().i(
				"takePhotoPicture path="
						+ getExternalFilesDir("userinfos") + "/" + tempImageName
						+ ".jpg");
		startActivityForResult(intent, CAMERA_WITH_DATA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK continues. A camera return loads the photo, and an OK from the demo or
		// fail screen, which both use DEMO_TO_PHOTO, starts the camera. Cancelled results change
		// nothing.
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("requestCode=" + requestCode);
		System.out.println("resultCode=" + resultCode);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CAMERA_WITH_DATA:// 照相返回
				setTakePhotoPicture();
				break;
			case DEMO_TO_PHOTO:
				takePhotoPicture();
				break;
			}
		}
	}

	/**
	 * Loads the photo at picturePath through PhotoProcess.getPhoto; if that throws, the path is
	 * not recorded. Otherwise it appends the path to UrlList and either adds a thumbnail (doWhat
	 * 1) or swaps the photo into the tapped one (doWhat 2).
	 */
	private void setTakePhotoPicture() {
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

		// The path is added before the branch, so in the replace case the new path is appended
		// first and the old one is removed afterwards.
		UrlList.add(picturePath);
		if (doWhat == 1) {
			ImageView iv = new ImageView(this);
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			layoutParam.setMargins(0, 0, 0, 10);
			LinearLayout mImgLay = new LinearLayout(this);
			mImgLay.setOrientation(LinearLayout.VERTICAL);
			mImgLay.setGravity(Gravity.CENTER);
			mImgLay.setLayoutParams(layoutParam);
			mImgLay.addView(iv);
			layImgsTemp.addView(mImgLay);
			iv.setImageBitmap(photoBmp);
			// Ids count up from 1 with each new thumbnail on this screen, across all sections, so
			// the third photo taken gets id 3. Replacements reuse an existing key, so the map only
			// grows when a thumbnail is added.
			iv.setId(imgUrlMap.size() + 1);
			imgUrlMap.put(iv.getId(), picturePath);
			// Storing the section list for each id lets a later tap point UrlList back at this
			// thumbnail's section, even if another section was clicked in between.
			imgUrlLists.put(iv.getId(), UrlList);
			iv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					doWhat = 2;
					IvewTemp = (ImageView) v;
					viewId = v.getId();
					urlPath = imgUrlMap.get(viewId);
					UrlList = imgUrlLists.get(viewId);
					createChoiceDialog();
				}
			});
			// Added to the section's list so that handler case 1 can disable it after an upload.
			viewsTemp.add(iv);
		} else if (doWhat == 2) { // 替换图片
			// For example, with list [a, b], tapping a and taking c gives [a, b, c] after the add
			// and [b, c] after the remove. The map now points this id to c, so a second
			// replacement removes c. List order can therefore differ from thumbnail order.
			imgUrlMap.put(viewId, picturePath);
			imgUrlLists.put(viewId, UrlList);

			UrlList.remove(urlPath);
			IvewTemp.setImageBitmap(photoBmp);
		}
	}

	/**
	 * Starts UserCenterAct without finishing this activity.
	 */
	private void returnUserCenter() {
		Intent mIntent = new Intent(this, UserCenterAct.class);
		startActivity(mIntent);
	}

	/**
	 * Downloads and decodes on a new thread, because network calls cannot run on the main thread,
	 * and only the Handler touches the view. Errors are logged and the row stays empty.
	 */
	public void getBitmapFromURL(final ImageView iv,final String urlPath) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap myBitmap = null;
				try {
					URL url = new URL(urlPath);
					HttpURLConnection connection = (HttpURLConnection) url
							.openConnection();
					connection.setDoInput(true);
					connection.connect();
					InputStream input = connection.getInputStream();
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = false;
					// The decoder rounds 10 down to a power of two, so it samples by 8: a
					// 4000-px-wide image decodes to 500 px.
					options.inSampleSize = 10;
					myBitmap = BitmapFactory.decodeStream(input, null, options);
					// The decoded bitmap goes through PhotoProcess.getPhoto, as
					// setTakePhotoPicture does for files.
					myBitmap=PhotoProcess.getPhoto(null, myBitmap,2);
					Message msg = handler.obtainMessage();
					msg.what = 8;
					msg.obj = new Object[] { iv, myBitmap };
					// The target view travels with the message; handler case 8 draws into it.
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("Exception", String.valueOf(e.getMessage()));
				}
			}
		}).start();
	}

	// 接收HTTP消息通知
	Handler handler = new Handler() {

		// Runs on the main thread because the Handler is created in the activity's field
		// initializer, so it may change views. Codes: 1 upload accepted, 2 rejected with the text
		// in result, 3 unreadable response, 4 network failure, 8 draw a downloaded bitmap, 9
		// cancel the running upload.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 资料丰富信息上传成功
				// Marks the section pending in the local map, so reopening its header shows the
				// pending toast instead of the fail screen. It uses the Temp fields and mPosition
				// set by the last confirm click.
				stateMap.put(mPosition + "", "0");
				layDetailTemp.setVisibility(View.GONE);
				layImgTemp.setVisibility(View.VISIBLE);
				imgStateTemp.setBackgroundResource(R.drawable.apply_edu_wait);
				// Section 6 gets its longer pending hint, matching initData.
				if (mPosition == 6) {
					tvTxtStateTemp.setHint("大额存款单、股票、债券等有价证券证明(审核中)");
				}else{
					tvTxtStateTemp.setHint("(审核中)");
				}
				Toast.makeText(ApplyEduAct4.this, "上传成功", Toast.LENGTH_LONG).show();
				dismissDialog();
				// Disables the section's thumbnails so they can no longer be tapped for
				// replacement.
				for (View v : viewsTemp) {
					v.setClickable(false);
				}
				MyToast.showToast(ApplyEduAct4.this, "恭喜你提交成功，我们将尽快审核");
				break;
			case 2:
				Toast.makeText(ApplyEduAct4.this, result, Toast.LENGTH_LONG).show();
				dismissDialog();
				break;
			case 3:
				Toast.makeText(ApplyEduAct4.this, "服务器返回的数据有误", Toast.LENGTH_LONG)
						.show();
				dismissDialog();
				break;
			case 4:
				Toast.makeText(ApplyEduAct4.this, "网络异常，请求失败", Toast.LENGTH_LONG).show();
				dismissDialog();
				break;
			case 8:// 显示从网络加载的图片
				// msg.obj carries the target ImageView and the bitmap as a two-element array.
				Object[] pair = (Object[]) msg.obj;
				((ImageView) pair[0]).setImageBitmap((Bitmap) pair[1]);
				break;
			case 9:
				// Cancels only a task that is still running; a second 9 finds isCancelled true and
				// does nothing.
				if (post != null && !post.isCancelled()) {
					post.cancel(true);
					Toast.makeText(ApplyEduAct4.this, "上传已被取消", Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};

	private boolean checkWidget() {
		return true;
	}

	@Override
	public void callback(Integer statValue, String url, String str) {
		if (statValue == -1
				&& url.equals(NetworkConstant.HTTP_SVR + "bag/cardBin.do")) {
			// 非正常值情况
			DialogUtils.getDialog(this, "网络不给力，请重试");
		} else if (statValue == 0
				&& url.equals(NetworkConstant.HTTP_SVR + "bag/cardBin.do")) {// 服务器返回数据情况
			// 服务器返回正常值，进行数据判断处理
			Datagram out = new Datagram(str);
			String sfFlag = out.getNOBody("success");
			String Msg = out.getNOBody("msg");
			if (sfFlag.equals("true")) {
				Session.getSession().getAct().set("bankNameK", Msg);
				strBankName = Msg;
			} else {
				DialogUtils.getDialog(this, Msg);
			}

		} else if (statValue == -1
				&& url.equals(NetworkConstant.HTTP_SVR + "bag/setExtraction.do")) {
			// 非正常值情况
			DialogUtils.getDialog(this, "网络不给力，请重试");
		} else if (statValue == 0
				&& url.equals(NetworkConstant.HTTP_SVR + "bag/setExtraction.do")) {// 服务器返回数据情况
			// 服务器返回正常值，进行数据判断处理
			Datagram out = new Datagram(str);
			String sfFlag = out.getNOBody("success");
			String Msg = out.getNOBody("msg");
			if (!sfFlag.equals("true")) {
				DialogUtils.getDialog(this, Msg);
			}

		}

	}
}
