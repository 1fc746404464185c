/*
 * Shows the user's remaining daily withdrawal quota and lets them photograph supporting documents
 * of a chosen type, then uploads those photos as a multipart post. initData reads a review-state
 * map from appBean and decides which panels are visible: the generic panel, the credit-card panel,
 * or the 001/002 read-only summaries. It fills those panels with images fetched from URLs stored
 * under keys such as "8_url0". Taking a photo runs through screens: the demo or failure screen,
 * then on an OK result the camera, then on an OK result setTakePhotoPicture, which places the
 * bitmap according to doWhat and records the path in UrlList. mPosition, UrlList, dataTypeTemp and
 * doWhat must be set, by showState or the card-image clicks, before a photo or an upload;
 * background work reports back through handler, which touches views on the main thread.
 */
package com.albeza.bpaybox.applyedu;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albeza.bpaybox.common.values.NetworkConstant;
import com.albeza.bpaybox.custom.view.CustomDialogView;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.entity.FormFile;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.PhotoProcess;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.albeza.bpaybox.view.ProgressView;
import com.albeza.bpaybox.wallet.WalletBaseAct;
import com.albeza.bpaybox.wallet.util.MoneyTools;
import com.loopj.android.http.HttpMultipartPost;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请预提管理
 * 
 */
public class ApplyEduMannerAct extends WalletBaseAct implements View.OnClickListener {
	ProgressView mProgressView;
	private TextView mTxtEdu;
	private LinearLayout mLlayout;
	private LinearLayout mLlayoutXYK;
	private LinearLayout mLlayout001a;
	private LinearLayout mLlayout001b;
	private TextView mTxtEduWhich;
	private TextView mTxtEduWarm;
	private TextView mTxtEduState;
	private TextView mTxtEduStateXYK;
	private ImageView mImgEduShow;
	private ImageView mImgHouse1;
	private Button mBtn;
	private Button mBtnXYK;
	private LinearLayout mImgFailLay;
	private LinearLayout mLlayoutXYK_Image;
	private LinearLayout mLlayoutXYK_Fail;

	private LinearLayout mLlayout002a;
	private LinearLayout mLlayout002b;
	private TextView mTxtEduWhich002;
	private TextView mTxtEduState002;
	private ImageView mImgEduShow002;

	private TextView mTxtEduWhich001;
	private TextView mTxtEduState001;
	private ImageView mImgEduShow001;

	private LinearLayout mLlayout003a;
	private LinearLayout mLlayout003b;
	private TextView mTxtEduWhich003;
	private TextView mTxtEduState003;
	private ImageView mImgEduShow003;

	private ImageView mImgXYK1;
	private ImageView mImgXYK2;

	private LinearLayout mLlayout1;
	private LinearLayout mLlayout2;
	private static final int DEMO_TO_PHOTO = 8080;
	private CustomDialogView mCustomDialogView;

	private static final int CAMERA_WITH_DATA = 3023;
	String strMobileNo; // 登录用户名
	/**
	 * Keys used here: a type code maps to its review state ("0" pending, "1" passed, "2" failed);
	 * "-1" holds the basic-data state; "basic_data_type", "<type>_urlN" and "<type>_url_ok" hold
	 * image data; "-1_check_opinion" holds the credit-card failure text.
	 */
	Map<String, String> stateMap;
	ArrayList<String> dataTypeLists1;
	ArrayList<String> dataTypeLists2;
	ImageView IvewTemp;
	String dataTypeTemp;
	/**
	 * Maps an image view id to the local photo path currently shown in it, so a retake on that
	 * view can find and drop the older path.
	 */
	Map<Integer, String> imgUrlMap;
	/**
	 * Maps an image view id to the per-type path list its photo was added to, so clicking an
	 * appended image restores the matching UrlList.
	 */
	Map<Integer, List<String>> imgUrlLists;
	List<View> viewsTemp;
	Integer viewId;
	/**
	 * Path previously stored for the view being retaken; setTakePhotoPicture removes it from
	 * UrlList after adding the new path.
	 */
	String urlPath;
	boolean isNeedXYK; // 是否需要展示信用卡上传信息的页面
	List<HashMap<String, String>> mListData;
	int index;
	String picturePath; // 照相时存储的本地图片路径

	String add_type;

	String strDayExtractionMaxAmount; // 当天允许提现的最高额度
	String strDayExtractionMaxAmountCount; // 当天已提现的总额
	String function911;
	private HttpMultipartPost post;
	private String result;

	/**
	 * Runs on the main thread. Case 8 receives a view/bitmap pair from getBitmapFromURL, case 9
	 * cancels the upload held in post, and cases 1 to 4 report upload success, a server message in
	 * result, bad data or a network error.
	 */
	Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// Marks the uploaded type as pending, so a later showState for it takes the "审核中"
				// branch and only shows images.
				stateMap.put("" + mPosition, "0");
				switch (mPosition) {
				case 10: // 信用卡的
					mLlayoutXYK_Image.setVisibility(View.GONE);
					mBtnXYK.setVisibility(View.GONE);
					mTxtEduStateXYK.setText("审核中");
					break;
				default:
					mLlayout1.setClickable(false);
					mImgEduShow.setClickable(false);
					mBtn.setVisibility(View.GONE);
					mTxtEduWarm.setVisibility(View.GONE);

					mTxtEduState.setText("审核中");
					break;
				}

				Toast.makeText(mContext, "上传成功", Toast.LENGTH_LONG).show();
				MyToast.showToast(mContext, "恭喜你提交成功，我们将尽快审核");
				dismissDialog();
			}
				break;
			case 2:
				Toast.makeText(mContext, result, Toast.LENGTH_LONG).show();
				dismissDialog();
				break;
			case 3:
				Toast.makeText(mContext, "服务器返回的数据有误", Toast.LENGTH_LONG).show();
				dismissDialog();
				break;
			case 4:
				Toast.makeText(mContext, "网络异常，请求失败", Toast.LENGTH_LONG).show();
				dismissDialog();
				break;
			case 8:
				// The pair is [ImageView, Bitmap], built in getBitmapFromURL.
				Object[] pair = (Object[]) msg.obj;
				((ImageView) pair[0]).setImageBitmap((Bitmap) pair[1]);
				break;
			case 9:
				// Cancels only an upload that exists and is still running, so a second cancel
				// message gives no second toast.
				if (post != null) {
					if (!post.isCancelled()) {
						post.cancel(true);
						Toast.makeText(mContext, "上传已被取消", Toast.LENGTH_LONG).show();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Chooses the branch in setTakePhotoPicture: 1 appends a new image view, 2 replaces the main
	 * image, 3 and 4 fill the first and second credit-card images.
	 */
	Integer doWhat = 2; // 1:直接追加 2:替换 3:信用卡的专用 4:双面

	private List<FormFile> formFiles;
	private List<String> UrlList;

	/**
	 * One path list per document type, kept for the whole activity so switching types does not
	 * lose photos; UrlList points at whichever list is active.
	 */
	private List<String> UrlListHouse = new ArrayList<String>();
	private List<String> UrlListCar = new ArrayList<String>();
	private List<String> UrlListMoney = new ArrayList<String>();
	private List<String> UrlListCredit = new ArrayList<String>();
	private List<String> UrlListCreditCard = new ArrayList<String>();
	private List<String> UrlListShebao = new ArrayList<String>();
	private List<String> UrlListBusiness = new ArrayList<String>();
	private List<String> UrlListRate = new ArrayList<String>();
	private List<String> UrlListShareholder = new ArrayList<String>();
	private List<String> UrlListEducation = new ArrayList<String>();
	private List<String> UrlListMarry = new ArrayList<String>();
	private List<String> UrlListAddressbook = new ArrayList<String>();
	private List<String> UrlListMore = new ArrayList<String>();
	private List<String> UrlListXYK = new ArrayList<String>();

	List<View> viewsHouse = new ArrayList<View>();
	List<View> viewsCar = new ArrayList<View>();
	List<View> viewsCredit = new ArrayList<View>();
	List<View> viewsCreaditcard = new ArrayList<View>();
	List<View> viewsShebao = new ArrayList<View>();
	List<View> viewsBusiness = new ArrayList<View>();

	/**
	 * Stays null until a type is chosen or a card image is tapped; the apply_edu_iv3 click checks
	 * for this before opening the demo screen.
	 */
	private Integer mPosition = null;
	private Bitmap photoBmp = null;
	private Integer merrPosition = null; // 失败的数据类型 7 8等
	/**
	 * When true, showUrlImg001 keeps its last image wrapper in mImgFailLay, so a replacement photo
	 * can hide the rejected image.
	 */
	private boolean isFailSHow; // 显示审核失败的图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// bindWidget must run first because setWidget and initData use the bound views; initData
		// then overwrites the placeholder quota text set in setWidget.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_edu_manner_act);
		onViewLeftAndRight(this, "提现管理", true);
		bindWidget();
		setWidget();
		initData();
	}

	@Override
	public void bindWidget() {
		mProgressView = (ProgressView) findViewById(R.id.tixian_fast_progress);
		mTxtEdu = (TextView) findViewById(R.id.apply_edu_tx1);
		mTxtEduWhich = (TextView) findViewById(R.id.apply_edu_tx2);
		mTxtEduWarm = (TextView) findViewById(R.id.apply_edu_tx3);
		mTxtEduState = (TextView) findViewById(R.id.apply_edu_tx4);
		mTxtEduStateXYK = (TextView) findViewById(R.id.apply_edu_tx4_xyk);
		mImgEduShow = (ImageView) findViewById(R.id.apply_edu_iv3);
		mImgHouse1 = (ImageView) findViewById(R.id.apply_edu_house_1);
		mBtn = (Button) findViewById(R.id.agreement_next_step);
		mBtnXYK = (Button) findViewById(R.id.agreement_next_step_xyk);
		mLlayout1 = (LinearLayout) findViewById(R.id.apply_edu_lay1);
		mLlayout2 = (LinearLayout) findViewById(R.id.apply_edu_lay2);
		mLlayout = (LinearLayout) findViewById(R.id.apply_edu_show);
		mLlayoutXYK = (LinearLayout) findViewById(R.id.apply_edu_show_xyk);
		mLlayoutXYK_Image = (LinearLayout) findViewById(R.id.apply_edu_lay2_xyk);
		mLlayoutXYK_Fail = (LinearLayout) findViewById(R.id.apply_edu_lay4_xyk);

		mLlayout001a = (LinearLayout) findViewById(R.id.apply_edu_show_001);
		mLlayout001b = (LinearLayout) findViewById(R.id.apply_edu_lay2_show_001);
		mTxtEduWhich001 = (TextView) findViewById(R.id.apply_edu_tx1_show_001);
		mTxtEduState001 = (TextView) findViewById(R.id.apply_edu_tx2_show_001);
		mImgEduShow001 = (ImageView) findViewById(R.id.apply_edu_iv_show_001);

		mLlayout002a = (LinearLayout) findViewById(R.id.apply_edu_show_002);
		mLlayout002b = (LinearLayout) findViewById(R.id.apply_edu_lay2_show_002);
		mTxtEduWhich002 = (TextView) findViewById(R.id.apply_edu_tx1_show_002);
		mTxtEduState002 = (TextView) findViewById(R.id.apply_edu_tx2_show_002);
		mImgEduShow002 = (ImageView) findViewById(R.id.apply_edu_iv_show_002);

		mImgXYK1 = (ImageView) findViewById(R.id.apply_edu_xyk_1);
		mImgXYK2 = (ImageView) findViewById(R.id.apply_edu_xyk_2);

		mLlayout003a = (LinearLayout) findViewById(R.id.apply_edu_show_003);
		mLlayout003b = (LinearLayout) findViewById(R.id.apply_edu_lay2_show_003);
		mTxtEduWhich003 = (TextView) findViewById(R.id.apply_edu_tx1_show_003);
		mTxtEduState003 = (TextView) findViewById(R.id.apply_edu_tx2_show_003);
		mImgEduShow003 = (ImageView) findViewById(R.id.apply_edu_iv_show_003);

		// The needXYK extra decides whether the generic panel or the credit-card panel is shown
		// first; initData may change this later.
		isNeedXYK = getIntent().getBooleanExtra("needXYK", false);
		if (isNeedXYK) {
			mLlayout.setVisibility(View.GONE);
			mLlayoutXYK.setVisibility(View.VISIBLE);
		} else {
			mLlayout.setVisibility(View.VISIBLE);
			mLlayoutXYK.setVisibility(View.GONE);
		}
	}

	@Override
	public void setWidget() {
		mLlayout1.setOnClickListener(this);
		mImgEduShow.setOnClickListener(this);

		mImgXYK1.setOnClickListener(this);
		mImgXYK2.setOnClickListener(this);

		mProgressView.setProgress(0);
		mProgressView.setText("当前剩余提现额度：--元");

		// Ordered menu of selectable types, each with a display name and a server code;
		// createChoiceDialog removes entries from it so that it stays index-aligned with the
		// dialog items.
		mListData = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> tempMap = new HashMap<String, String>();
		tempMap.put("name", "房产证");
		tempMap.put("code", "8");
		mListData.add(tempMap);

		HashMap<String, String> tempMap1 = new HashMap<String, String>();
		tempMap1.put("name", "车辆证明");
		tempMap1.put("code", "7");
		mListData.add(tempMap1);

		HashMap<String, String> tempMap2 = new HashMap<String, String>();
		tempMap2.put("name", "信用报告");
		tempMap2.put("code", "5");
		mListData.add(tempMap2);

		HashMap<String, String> tempMap3 = new HashMap<String, String>();
		// function911 equal to "yes" later stops initData from showing the 001 summary panel.
		add_type = Session.getSession().getUser().getString("add_type");
		function911 = Session.getSession().getUser().getString("function911");

		tempMap3.put("name", "手持信用卡、信用卡正面照片");
		tempMap3.put("code", "10");
		mListData.add(tempMap3);

		HashMap<String, String> tempMap4 = new HashMap<String, String>();
		tempMap4.put("name", "社保或公积金证明");
		tempMap4.put("code", "11");
		mListData.add(tempMap4);

		HashMap<String, String> tempMap5 = new HashMap<String, String>();
		tempMap5.put("name", "营业执照");
		tempMap5.put("code", "12");
		mListData.add(tempMap5);

	}

	/**
	 * 选择状态
	 */
	private void createChoiceDialog() {
		// If dataTypeLists1 is null or empty, dataTypeName stays empty and the dialog shows no
		// items.
		List<String> dataTypeName = new ArrayList<String>();
		if (null != dataTypeLists1 && !dataTypeLists1.isEmpty()) {
			// For appName "cjspfb" every type remains selectable; otherwise types already
			// submitted are removed. Example: lists1 ["8","-1"] with basic_data_type "5" removes
			// 房产证 and 信用报告 and leaves four entries.
			if (!appName.equals("cjspfb")) {
				// 从可选列表中去掉dataTypeLists1中已有的类型
				for (String type : dataTypeLists1) {

					if ("-1".equals(type)) { // 本次修改的基础资料完善类型
						type = stateMap.get("basic_data_type");
					}

					// Removals change mListData itself, so a type removed here stays absent from
					// later openings of the dialog.
					for (int i = 0; i < mListData.size(); i++) {
						if (type.equals(mListData.get(i).get("code"))) {
							mListData.remove(i);
						}
					}

				}
			}

			int dataTypeSize = mListData.size();
			for (int j = 0; j < dataTypeSize; j++) {
				dataTypeName.add(mListData.get(j).get("name"));
			}
		}
		final CharSequence tempQuestionItems[] = dataTypeName
				.toArray(new CharSequence[dataTypeName.size()]);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(tempQuestionItems, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which indexes both tempQuestionItems and mListData, which works because the
				// names were copied from mListData in the same order.
				String title = tempQuestionItems[which] + "";
				showState(title, mListData.get(which).get("code"));
			}
		});

		builder.create();
		builder.show();
	}

	public void showState001(String title, String state, int which) {
		mTxtEduWhich001.setText(title);
		mTxtEduState001.setText(state);

	}

	public void showState002(String title, String state, int which) {
		mTxtEduWhich002.setText(title);
		mTxtEduState002.setText(state);

	}

	public void showState003(String title, String state, int which) {
		mTxtEduWhich003.setText(title);
		mTxtEduState003.setText(state);

	}

	/**
	 * Sets the active type context (dataTypeTemp, mPosition, viewsTemp, UrlList and a sample
	 * background) and then shows that type's review state from stateMap.
	 */
	public void showState(String title, String which) {
		IvewTemp = mImgEduShow; // 如果是重新提交的话，将ImageView重置

		mTxtEduWhich.setText(title);
		mTxtEduWarm.setVisibility(View.GONE);
		mImgEduShow.setImageBitmap(null); // 防止二次提交的时候出现两张照片
		// At this point UrlList still refers to the previously active type's list, so that type's
		// collected paths are cleared before the switch.
		if (null != UrlList) {
			UrlList.clear();
		}

		mImgEduShow.setVisibility(View.VISIBLE);

		// A code outside 8, 7, 5, 10, 11 and 12 leaves the previous type context in place.
		if (which.equals("8")) { // 房产证
			dataTypeTemp = "8";
			mPosition = 8;
			viewsTemp = viewsHouse;
			UrlList = UrlListHouse;
			mImgEduShow.setBackgroundResource(R.drawable.apply_edu_demo_house);
		} else if (which.equals("7")) { // 车辆证明
			dataTypeTemp = "7";
			mPosition = 7;
			viewsTemp = viewsCar;
			UrlList = UrlListCar;
			mImgEduShow.setBackgroundResource(R.drawable.apply_edu_demo_car);
		} else if (which.equals("5")) { // 信用报告
			dataTypeTemp = "5";
			mPosition = 5;
			viewsTemp = viewsCredit;
			UrlList = UrlListCredit;
			mImgEduShow.setBackgroundResource(R.drawable.apply_edu_demo_credit);
		} else if (which.equals("10")) { // 信用卡
			dataTypeTemp = "10";
			mPosition = 10;
			viewsTemp = viewsCreaditcard;
			UrlList = UrlListCreditCard;
			mImgEduShow.setBackgroundResource(R.drawable.apply_edu_demo_creaditcard);
		} else if (which.equals("11")) { // 社保或公积金证明
			dataTypeTemp = "11";
			mPosition = 11;
			viewsTemp = viewsShebao;
			UrlList = UrlListShebao;
			mImgEduShow.setBackgroundResource(R.drawable.apply_edu_demo_shebao);
		} else if (which.equals("12")) { // 营业执照
			dataTypeTemp = "12";
			mPosition = 12;
			viewsTemp = viewsBusiness;
			UrlList = UrlListBusiness;
			mImgEduShow.setBackgroundResource(R.drawable.apply_edu_demo_business);
		}

		if (!which.equals("0")) {
			mImgHouse1.setVisibility(View.GONE);
		}

		mTxtEduState.setClickable(false);
		mBtn.setVisibility(View.GONE);
		// Pending and passed types become read-only and load server images; a failed type gets a
		// clickable status that opens the failure reason, and its image can be retaken; a type
		// with no state shows the hint and the submit button.
		if ("0".equals(stateMap.get(mPosition + ""))) {
			mTxtEduState.setText("审核中");
			mImgEduShow.setClickable(false);
			showUrlImg();
		} else if ("1".equals(stateMap.get(mPosition + ""))) {
			mTxtEduState.setText("审核通过");
			mImgEduShow.setClickable(false);
			showUrlImg();
		} else if ("2".equals(stateMap.get(mPosition + ""))) {
			merrPosition = mPosition;
			mTxtEduState.setClickable(true);
			mTxtEduState.setOnClickListener(this);
			mTxtEduState.setText("审核失败，查看失败原因");

			mImgEduShow.setClickable(true);
			mBtn.setVisibility(View.VISIBLE);
		} else {
			mImgEduShow.setClickable(true);
			mTxtEduState.setText("");
			mBtn.setVisibility(View.VISIBLE);
			mTxtEduWarm.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Puts the credit-card panel into its failed state: both card images become retakable and the
	 * status text opens the failure reason screen.
	 */
	public void showYXKState(String title, int which) {
		merrPosition = mPosition;

		mImgXYK1.setClickable(true);
		mImgXYK2.setClickable(true);
		mBtnXYK.setVisibility(View.VISIBLE);
		mTxtEduStateXYK.setText("审核失败，查看失败原因");
		mTxtEduStateXYK.setClickable(true);
		mTxtEduStateXYK.setOnClickListener(this);
	}

	/**
	 * Adds one wrapper layout per server image of the given type to lay, reading keys
	 * "<type>_url0", "<type>_url1" and so on until a key is missing. Example: with "8_url0" and
	 * "8_url1" present, two images are added and "8_url_ok" is set.
	 */
	private void showUrlImg001(LinearLayout lay, String dataTypeTemp) {
		// The "_url_ok" marker is kept per type, so any later call for the same type adds nothing,
		// even when a different layout is passed.
		if (null != stateMap.get(dataTypeTemp + "_url_ok")) {
			return;
		}

		// The do-while reads "_url0" before its first test, so this guard keeps a type with no
		// images from adding a wrapper around a null URL.
		if (null == stateMap.get(dataTypeTemp + "_url0")) {
			return;
		}

		int i = 0;
		do {
			final String urlPath = stateMap.get(dataTypeTemp + "_url" + i);
			ImageView iv = new ImageView(this);
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			layoutParam.setMargins(0, 0, 0, 10);

			LinearLayout mImgLay = new LinearLayout(this);
			mImgLay.setOrientation(LinearLayout.VERTICAL);
			mImgLay.setGravity(Gravity.CENTER);
			mImgLay.setLayoutParams(layoutParam);
			mImgLay.addView(iv);

			lay.addView(mImgLay);
			if (isFailSHow) {
				mImgFailLay = mImgLay;
			}
			getBitmapFromURL(iv, urlPath);

			i++;
		} while (null != (stateMap.get(dataTypeTemp + "_url" + i)));

		stateMap.put(dataTypeTemp + "_url_ok", "yes");
	}

	/**
	 * Loads every server image of dataTypeTemp into the single view iv, so the bitmap that arrives
	 * last is the one left showing.
	 */
	private void showUrlImg002(ImageView iv) {
		if (null != stateMap.get(dataTypeTemp + "_url_ok")) {
			return;
		}

		if (null == stateMap.get(dataTypeTemp + "_url0")) {
			return;
		}

		int i = 0;
		do {
			final String urlPath = stateMap.get(dataTypeTemp + "_url" + i);

			iv.setBackground(null);
			getBitmapFromURL(iv, urlPath);

			i++;
		} while (null != (stateMap.get(dataTypeTemp + "_url" + i)));

		stateMap.put(dataTypeTemp + "_url_ok", "yes");
	}

	/**
	 * 每下载一张图片放在一个ImageView中，并且加到LinearLayout中
	 */
	private void showUrlImg() {
		if (null != stateMap.get(dataTypeTemp + "_url_ok")) {
			return;
		}

		if (null == stateMap.get(dataTypeTemp + "_url0")) {
			return;
		}

		int i = 0;
		do {
			final String urlPath = stateMap.get(dataTypeTemp + "_url" + i);
			ImageView iv = new ImageView(this);
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			layoutParam.setMargins(0, 0, 0, 10);

			LinearLayout mImgLay = new LinearLayout(this);
			mImgLay.setOrientation(LinearLayout.VERTICAL);
			mImgLay.setGravity(Gravity.CENTER);
			mImgLay.setLayoutParams(layoutParam);
			mImgLay.addView(iv);

			mLlayout2.addView(mImgLay);
			getBitmapFromURL(iv, urlPath);

			i++;
		} while (null != (stateMap.get(dataTypeTemp + "_url" + i)));

		stateMap.put(dataTypeTemp + "_url_ok", "yes");
	}

	/**
	 * Downloads on a new thread because network access is not allowed on the main thread, then
	 * passes the view and bitmap to handler case 8, because views may only be changed on the main
	 * thread.
	 */
	public void getBitmapFromURL(final ImageView iv, final String urlPath) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(urlPath);
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.setDoInput(true);
					connection.connect();
					InputStream input = connection.getInputStream();
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = false;
					// inSampleSize asks the decoder to subsample by this factor in each dimension,
					// which keeps memory low for large photos.
					options.inSampleSize = 10; // width，hight设为原来的十分一
					Bitmap myBitmap = BitmapFactory.decodeStream(input, null, options);

					myBitmap = PhotoProcess.getPhoto(null, myBitmap, 3);
					Message msg = handler.obtainMessage();
					msg.what = 8;
					msg.obj = new Object[] { iv, myBitmap };
					// The target view travels with the message; handler case 8 draws into it.
					handler.sendMessage(msg);
				} catch (Exception e) {
					// Any failure, such as a bad URL or a stream that will not decode, is only
					// logged, and the view keeps whatever it showed before.
					e.printStackTrace();
					Log.e("Exception", String.valueOf(e.getMessage()));
				}
			}
		}).start();
	}

	@Override
	public void callback(Integer statValue, String url, String str) {

	}

	@Override
	public void callbackByte(Integer statValue, String url, byte[] arr) {

	}

	@Override
	public void initListener() {
	}

	@Override
	public void callbackBigFile(Integer statValue, String url) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.agreement_next_step: // 下一步
			// The listener on mBtn is only attached in setTakePhotoPicture, so this case is
			// reached only after at least one replacement photo has been taken.
			if (checkInput()) {
				uploadHttp();
			}
			break;
		case R.id.apply_edu_iv3:
			// urlPath is taken from the photo last mapped to this view, so a retake replaces that
			// path instead of adding a second one.
			if (null != mPosition) {
				IvewTemp = mImgEduShow; // 要修改的ImageView传给IvewTemp
				viewId = v.getId();
				urlPath = imgUrlMap.get(viewId);
				startDemoAct();
			} else {
				MyToast.showToast(mContext, "请先选择拍照资料类型");
			}
			break;

		// initData hides this row at its end, so this case only runs if the row is shown again.
		case R.id.apply_edu_lay1: // 单选框的点击
			createChoiceDialog();
			break;
		case R.id.apply_edu_tx4:
			IvewTemp = mImgEduShow; // 要修改的ImageView传给IvewTemp
			startFailAct();
			break;
		case R.id.apply_edu_tx4_xyk: // 信用卡的失败原因
			// A negative request code means Android delivers no result to onActivityResult, so
			// this screen only displays the failure opinion.
			Intent mIntent = new Intent(this, ApplyEduFailAct.class);
			mIntent.putExtra("mPosition", -2);
			mIntent.putExtra("errMsg", stateMap.get("-1_check_opinion"));
			startActivityForResult(mIntent, -8080);
			break;

		// Both card images share UrlListXYK and mPosition 10; doWhat 3 or 4 tells
		// setTakePhotoPicture which image receives the photo.
		case R.id.apply_edu_xyk_1:
			mPosition = 10;
			UrlList = UrlListXYK;
			doWhat = 3;
			takePhotoPicture();

			break;
		case R.id.apply_edu_xyk_2:
			mPosition = 10;
			UrlList = UrlListXYK;
			doWhat = 4;
			takePhotoPicture();
			break;
		case R.id.agreement_next_step_xyk: // 下一步
			// Forces dataType 10 in the upload query, whatever type was active before.
			mPosition = 10;
			boolean isNextStep = checkInput();
			if (isNextStep) {
				uploadHttp();
			}
			break;
		case R.id.home_head_home:
			startApplyWarm(); // 申请温馨提示
			break;
		default:
			break;
		}
	}

	/**
	 * Uses the DEMO_TO_PHOTO request code, so an OK result from the failure screen opens the
	 * camera at once for a retake.
	 */
	public void startFailAct() {
		Intent mIntent = new Intent(this, ApplyEduFailAct.class);
		mIntent.putExtra("mPosition", mPosition);
		startActivityForResult(mIntent, DEMO_TO_PHOTO);
	}

	/**
	 * The endpoint depends on the basic-data state: "1" (passed) under key "-1" selects the
	 * rich-file endpoint. The query carries mobileNo, appType and dataType=mPosition (for example
	 * dataType=7), and the paths in UrlList are the files passed to the post.
	 */
	public void uploadHttp() {
		String url;
		if ("1".equals(stateMap.get("-1"))) {
			url = NetworkConstant.HTTP_SVR + "bag/saveTzeroExtractionRichFile.do";
		} else {
			url = NetworkConstant.HTTP_SVR + "bag/saveTzeroExtractionFile.do";
		}

		String request = "enctype=multipart/form-data&mobileNo=" + strMobileNo + "&appType=" + getResources().getString(R.string.app_type) + "&dataType=" + mPosition;
		// Kept in a field so that handler case 9 can cancel it while it is running.
		post = new HttpMultipartPost(mContext, handler, UrlList, url + "?" + request);
		post.execute();
	}

	private void dismissDialog() {
		if (mCustomDialogView != null && mCustomDialogView.isShowing()) {
			// Setting the field to null makes later calls do nothing until a new dialog is
			// assigned.
			mCustomDialogView.dismiss();
			mCustomDialogView = null;
		}
	}

	/*
	 * 输入校验
	 */
	private boolean checkInput() {
		// Only checks that at least one path is queued; it does not check whether the files exist.
		if (null == UrlList || UrlList.isEmpty()) {
			MyToast.showToast(this, "你没有任何图片需要上传");
			return false;
		}

		return true;
	}

	@Override
	public void initData() {
		strMobileNo = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "mobileNo");
		// Falls back to an empty map, so every later stateMap.get returns null instead of failing.
		stateMap = appBean.getT0StateMap();
		if (stateMap == null) {
			stateMap = new HashMap<String, String>();
		}

		dataTypeLists1 = appBean.getDataTypeLists1();
		dataTypeLists2 = appBean.getDataTypeLists2();

		imgUrlMap = new HashMap<Integer, String>();
		imgUrlLists = new HashMap<Integer, List<String>>();
		IvewTemp = mImgEduShow;

		// 当前可以提现的总额
		strDayExtractionMaxAmount = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "dayExtractionMaxAmount");
		// 当前已经提现的金额
		strDayExtractionMaxAmountCount = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "dayExtractionMaxAmountCount");
		// If parsing fails part way, values already parsed are kept. Example: a valid max of 50000
		// with an unreadable used amount leaves the used amount at 0 and the remaining quota at
		// 50000.
		double mDayMaxAmount = 0; // 当天允许提现的最大金额
		double mDayMaxAmountCount = 0; // 当天已经提现的金额
		try {
			mDayMaxAmount = MoneyTools.string2BigDecimal(strDayExtractionMaxAmount);
			mDayMaxAmountCount = MoneyTools.string2BigDecimal(strDayExtractionMaxAmountCount);
		} catch (Exception e) {
		}
		// Example: max 50000 and used 12000 give 38000 remaining and progress (int)(38000 / 50000
		// * 100) = 76; a negative difference is clamped to 0.
		double syEdu = mDayMaxAmount - mDayMaxAmountCount; // 剩余额度
		if (syEdu < 0) {
			syEdu = 0;
		}

		if (mDayMaxAmount > 0) {
			mTxtEdu.setText("当前剩余提现额度:" + MoneyTools.string2BigDecimal(syEdu + "") + "元");
			mProgressView.setProgress((int) (syEdu / mDayMaxAmount * 100));
			mProgressView.setText("当前剩余的提现额度:" + MoneyTools.string2BigDecimal(syEdu + "") + "元");
		} else {
			mTxtEdu.setText("暂无提现额度");
			mProgressView.setText("暂无提现额度");
		}

		// Basic data passed: show its summary in the 001 panel, then pick a second panel from the
		// daily limit and from dataTypeLists1 or dataTypeLists2.
		if ("1".equals(stateMap.get("-1"))) {// 本次基础资料完善状态（1：审核通过 0：审核中 2：审核不通过）

			String basicType, title, state;
			int which = 0;

			mLlayout2.setVisibility(View.GONE);
			mBtn.setVisibility(View.GONE);
			mLlayoutXYK.setVisibility(View.GONE);

			mImgEduShow.setBackgroundResource(R.drawable.apply_edu_demo_add_2);
			mTxtEduWarm.setText("点击拍照，申请提高提现额度");

			// 本次基础资料完善的类型
			basicType = stateMap.get("basic_data_type");
			dataTypeTemp = basicType; // iv下载完后需要放入对应的List

			// Maps a server code to its index in the educhoose array; an unmatched code leaves
			// which at 0.
			if ("8".equals(basicType)) {
				which = 0;
			} else if ("7".equals(basicType)) {
				which = 1;
			} else if ("5".equals(basicType)) {
				which = 2;
			} else if ("10".equals(basicType)) {
				which = 3;
			} else if ("11".equals(basicType)) {
				which = 4;
			} else if ("12".equals(basicType)) {
				which = 5;
			}

			CharSequence tempQuestionItems[] = getResources().getStringArray(R.array.educhoose); // 资料类型
			title = tempQuestionItems[which] + "";
			state = "审核通过";

			if (!"yes".equals(function911)) {
				mLlayout001a.setVisibility(View.VISIBLE);
				mLlayout.setVisibility(View.VISIBLE);

				showState001(title, state, which);
				showUrlImg001(mLlayout001b, basicType);
			}

			// With a daily limit of at least 60000, the last entry in dataTypeLists1 is shown as
			// passed in the 002 panel; which keeps its earlier value if that code is unmatched.
			if (mDayMaxAmount >= 60000) {
				if (null != dataTypeLists1 && !dataTypeLists1.isEmpty()) {
					int dataTypeLists1Size = dataTypeLists1.size();
					String type = dataTypeLists1.get(dataTypeLists1Size - 1);

					if ("8".equals(type)) {
						which = 0;
					} else if ("7".equals(type)) {
						which = 1;
					} else if ("5".equals(type)) {
						which = 2;
					} else if ("10".equals(type)) {
						which = 3;
					} else if ("11".equals(type)) {
						which = 4;
					} else if ("12".equals(type)) {
						which = 5;
					}

					if (which == -1) {
						title = getTitleName(type);
					} else {
						title = tempQuestionItems[which] + "";
					}

					state = "审核通过";
					mLlayout002a.setVisibility(View.VISIBLE);
					mLlayout.setVisibility(View.GONE);

					showState002(title, state, which);
					showUrlImg001(mLlayout002b, type);
				}
			} else if (mDayMaxAmount < 60000 && dataTypeLists2 == null) {
				mLlayout.setVisibility(View.VISIBLE);
			} else if (null != dataTypeLists2 && !dataTypeLists2.isEmpty()) {
				// Only the first entry of dataTypeLists2 is checked: if pending it goes to the 002
				// panel, if failed it is reopened for a retake.
				String type = dataTypeLists2.get(0);

				if (!"-1".equals(type)) { // 除了第一个流程
					if ("0".equals(stateMap.get(type))) { // 审核中
						if ("8".equals(type)) {
							which = 0;
						} else if ("7".equals(type)) {
							which = 1;
						} else if ("5".equals(type)) {
							which = 2;
						} else if ("10".equals(type)) {
							which = 3;
						} else if ("11".equals(type)) {
							which = 4;
						} else if ("12".equals(type)) {
							which = 5;
						}

						if (which == -1) {
							title = getTitleName(type);
						} else {
							title = tempQuestionItems[which] + "";
						}

						state = "审核中";
						mLlayout002a.setVisibility(View.VISIBLE);
						mLlayout.setVisibility(View.GONE);

						showState002(title, state, which);
						showUrlImg001(mLlayout002b, type);
					} else if ("2".equals(stateMap.get(type))) { // 审核失败

						if ("8".equals(type)) {
							which = 0;
						} else if ("7".equals(type)) {
							which = 1;
						} else if ("5".equals(type)) {
							which = 2;
						} else if ("10".equals(type)) {
							which = 3;
						} else if ("11".equals(type)) {
							which = 4;
						} else if ("12".equals(type)) {
							which = 5;
						}

						if (which == -1) {
							title = getTitleName(type);
						} else {
							title = tempQuestionItems[which] + "";
						}
						// Must be set before showUrlImg001 so that mImgFailLay captures the
						// rejected image's wrapper, which the retake in setTakePhotoPicture then
						// hides.
						isFailSHow = true;
						showUrlImg001(mLlayout2, type);

						mLlayout.setVisibility(View.VISIBLE);
						// Called after the images are loaded, so showState's failed branch only
						// enables a retake and loads nothing more.
						showState(title, type);
					}
				}
			}

		} else if ("0".equals(stateMap.get("-1"))) { // 审核中
			String basicType, title, state;

			// 本次基础资料完善的类型
			mLlayoutXYK.setVisibility(View.GONE);
			// In this branch the pending basic data is always treated as the credit-card type
			// "10".
			basicType = "10";
			dataTypeTemp = basicType; // iv下载完后需要放入对应的List

			int which = 0;
			if ("8".equals(basicType)) {
				which = 0;
			} else if ("7".equals(basicType)) {
				which = 1;
			} else if ("5".equals(basicType)) {
				which = 2;
			} else if ("10".equals(basicType)) {
				which = 3;
			} else if ("11".equals(basicType)) {
				which = 4;
			} else if ("12".equals(basicType)) {
				which = 5;
			}

			CharSequence tempQuestionItems[] = getResources().getStringArray(R.array.educhoose); // 资料类型
			if (which == -1) {
				title = getTitleName(basicType);
			} else {
				title = tempQuestionItems[which] + "";
			}

			if ("10".equals(basicType)) {
				title = "手持信用卡、信用卡正面照片";
			}

			state = "审核中";
			mLlayout001a.setVisibility(View.VISIBLE);
			mLlayout.setVisibility(View.GONE);

			showState001(title, state, which);
			showUrlImg001(mLlayout001b, basicType);
		} else if ("2".equals(stateMap.get("-1"))) {
			String basicType, title;
			basicType = "10";
			// Setting mPosition to 10 here means a later credit-card upload sends dataType 10
			// without needing a type choice.
			mPosition = 10;
			dataTypeTemp = basicType;

			int which = 0;
			if ("8".equals(basicType)) {
				which = 0;
			} else if ("7".equals(basicType)) {
				which = 1;
			} else if ("5".equals(basicType)) {
				which = 2;
			} else if ("10".equals(basicType)) {
				which = 3;
			} else if ("11".equals(basicType)) {
				which = 4;
			} else if ("12".equals(basicType)) {
				which = 5;
			}

			CharSequence tempQuestionItems[] = getResources().getStringArray(R.array.educhoose); // 资料类型
			if (which == -1) {
				title = getTitleName(basicType);
			} else {
				title = tempQuestionItems[which] + "";
			}

			if ("10".equals(basicType)) {
				title = "手持信用卡、信用卡正面照片";
			}

			isFailSHow = true;
			// Rejected card images go into mLlayoutXYK_Fail, with isFailSHow already set so the
			// last wrapper is remembered.
			showUrlImg001(mLlayoutXYK_Fail, basicType);
			mLlayout001a.setVisibility(View.GONE);
			mLlayout.setVisibility(View.GONE);

			showYXKState(title, which);
			mLlayoutXYK.setVisibility(View.VISIBLE);

		}
		// Done in every branch, so the type-choice row is never visible once the screen has
		// loaded.
		mLlayout1.setVisibility(View.GONE); // 隐藏选择框
	}

	// 根据类型返回资料类型名称
	public String getTitleName(String type) {
		int mPosition = -1;
		try {
			mPosition = Integer.parseInt(type);
		} catch (Exception e) {

		}

		String titleName = "未知";

		if (mPosition == 0) {
			titleName = "通讯录";
		} else if (mPosition == 1) {
			titleName = "户口本、结婚证";
		} else if (mPosition == 2) {
			titleName = "学历证明";
		} else if (mPosition == 3) {
			titleName = "公司股东证明";
		} else if (mPosition == 4) {
			titleName = "个人完税证明";
		} else if (mPosition == 5) {
			titleName = "信用报告";
		} else if (mPosition == 6) {
			titleName = "大额存款等";
		} else if (mPosition == 7) {
			titleName = "车辆证明";
		} else if (mPosition == 8) {
			titleName = "房产证明";
		} else if (mPosition == 10) {
			titleName = "手持信用卡、信用卡正面照片";
		} else if (mPosition == 11) {
			titleName = "社保或公积金证明";
		} else if (mPosition == 12) {
			titleName = "营业执照";
		}

		return titleName;
	}

	private void startDemoAct() {
		Intent mIntent = new Intent(this, ApplyEduDemoAct.class);
		mIntent.putExtra("mPosition", mPosition);
		startActivityForResult(mIntent, DEMO_TO_PHOTO);
	}

	private void startApplyWarm() {
		Intent mIntent = new Intent(this, ApplyEduWarmAct.class);
		startActivity(mIntent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("requestCode=" + requestCode);
		System.out.println("resultCode=" + resultCode);
		// Results that are not OK are ignored, so a cancelled camera leaves picturePath set but
		// adds nothing to any list.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case CAMERA_WITH_DATA: // 拍照
				setTakePhotoPicture();
				break;
			case DEMO_TO_PHOTO:
				takePhotoPicture();
				break;
			}
		}
	}

	private void takePhotoPicture() {
		// Requires mounted external storage because the camera writes its output file under
		// getExternalFilesDir.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Log.v("TestFile", "SD card is not avaiable/writeable right now.");
			Toast.makeText(this, "未检测到sdcard", Toast.LENGTH_LONG).show();
			return;
		}
		String tempImageName = System.currentTimeMillis() + "";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(this.getExternalFilesDir("userinfos") + "/" + tempImageName + ".jpg")));
		// Stored before the camera starts because the capture intent writes to EXTRA_OUTPUT
		// instead of returning a path; setTakePhotoPicture reads this field later.
		picturePath = this.getExternalFilesDir("userinfos") + "/" + tempImageName + ".jpg";
		MyLogger.aLog().i("takePhotoPicture path=" + this.getExternalFilesDir("userinfos") + "/" + tempImageName + ".jpg");
		startActivityForResult(intent, CAMERA_WITH_DATA);
	}

	@SuppressLint("NewApi")
	private void setTakePhotoPicture() {
		photoBmp = null;
		try {
			// If decoding throws, the method returns before any list or view is changed.
			photoBmp = PhotoProcess.getPhoto(null, picturePath, 2);
		} catch (Exception e1) {
			e1.printStackTrace();
			if (photoBmp != null && !photoBmp.isRecycled()) {
				photoBmp.recycle();
			}
			photoBmp = null;
			MyToast.showToast(this, "获取图片异常，请重新获取图片");
			return;
		}
		if (doWhat == 1) { // 追加
			ImageView iv = new ImageView(this);
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			layoutParam.setMargins(0, 0, 0, 10);

			LinearLayout mImgLay = new LinearLayout(this);
			mImgLay.setOrientation(LinearLayout.VERTICAL);
			mImgLay.setGravity(Gravity.CENTER);
			mImgLay.setLayoutParams(layoutParam);
			mImgLay.addView(iv);

			iv.setImageBitmap(photoBmp);
			// The id comes from the map size plus one. Example: with two paths mapped, the new
			// view gets id 3.
			iv.setId(imgUrlMap.size() + 1);
			imgUrlMap.put(iv.getId(), picturePath);
			imgUrlLists.put(iv.getId(), UrlList);

			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping an appended image switches it to replace mode, restores its list and
					// path, and reopens the type dialog.
					doWhat = 2;
					IvewTemp = (ImageView) v;
					viewId = v.getId();
					urlPath = imgUrlMap.get(viewId);
					UrlList = imgUrlLists.get(viewId);

					createChoiceDialog();

				}
			});
			viewsTemp.add(iv);

		} else if (doWhat == 2) { // 替代

			// 房产证或信用卡的第一张照片放到mImgHouse1，之后的放到mImgEduShow
			if (mPosition == 8 && UrlListHouse.isEmpty()) {
				mImgHouse1.setVisibility(View.VISIBLE);
				mImgHouse1.setImageBitmap(photoBmp);
				viewId = mImgHouse1.getId();
			} else if (mPosition == 10 && UrlListCreditCard.isEmpty()) { // 信用卡
				mImgHouse1.setVisibility(View.VISIBLE);
				mImgHouse1.setImageBitmap(photoBmp);
				viewId = mImgHouse1.getId();
				mImgEduShow.setBackgroundResource(R.drawable.b92);
			} else {
				if (mPosition != 8 && mPosition != 10) {
					mImgHouse1.setVisibility(View.GONE);
				}
				mImgEduShow.setBackground(null);
				mImgEduShow.setImageBitmap(photoBmp);
			}

			UrlList.add(picturePath);
			imgUrlMap.put(viewId, picturePath);
			imgUrlLists.put(viewId, UrlList);
			// Adding before removing replaces the old path. Example: ["a.jpg"] with urlPath
			// "a.jpg" becomes ["a.jpg","b.jpg"] and then ["b.jpg"]; a null urlPath removes
			// nothing.
			UrlList.remove(urlPath);

			if (mImgFailLay != null) {
				mImgFailLay.setVisibility(View.GONE);
				mImgFailLay.removeAllViews();
			}

			// The only place in this class that attaches mBtn's click listener, so the submit
			// button responds only after a replacement photo has been taken.
			mBtn.setOnClickListener(this);
			mBtn.setBackgroundResource(R.drawable.btn_orange_selector);
		} else if (doWhat == 3) { // 信用卡的专用
			urlPath = imgUrlMap.get(mImgXYK1.getId());
			mImgXYK1.setBackground(null);
			mImgXYK1.setImageBitmap(photoBmp);
			UrlList.add(picturePath);
			imgUrlMap.put(mImgXYK1.getId(), picturePath);
			UrlList.remove(urlPath);
		} else if (doWhat == 4) {
			urlPath = imgUrlMap.get(mImgXYK2.getId());
			mImgXYK2.setBackground(null);
			mImgXYK2.setImageBitmap(photoBmp);
			UrlList.add(picturePath);
			imgUrlMap.put(mImgXYK2.getId(), picturePath);
			UrlList.remove(urlPath);

			// Only the second card photo attaches the credit-card submit listener, so that button
			// stays inactive until image 2 has been taken.
			mBtnXYK.setOnClickListener(this);
			mBtnXYK.setBackgroundResource(R.drawable.btn_orange_selector);
		}
	}

}
