/*
 * Shows a merchant's settlement account details and filed photos taken from the launching Intent,
 * unlocks only the fields and image slots named in the rejection list, and resubmits the corrected
 * data. initData reads session values and the intent's userMap and errorArray; initView binds the
 * widgets and calls setData, which applies the rejection list and chooses which image slots are
 * shown. Tapping an enabled image opens a RegAct911Dialog whose callback starts the camera or the
 * gallery, and onActivityResult stores the chosen file path in UrlList at mPosition and shows a
 * thumbnail in IvewTemp. The submit button runs contrastUpdateMes and then checkInput, rebuilds
 * userMap with only the enabled fields and starts uploadThread, whose HTTP result reaches the UI
 * as handler message codes.
 */
package com.albeza.bpaybox.user.center;

import android.app.Activity;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.CustomDialogView;
import com.albeza.bpaybox.custom.view.ListDialogView;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.AbstractHttp;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.sqlite.util.ProvinceCity;
import com.albeza.bpaybox.utils.CardTools;
import com.albeza.bpaybox.utils.IActionListener;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.PhotoProcess;
import com.albeza.bpaybox.utils.RegAct911Dialog;
import com.albeza.bpaybox.view.KeyboardLayout;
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
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterAcc911Act extends BaseAct implements View.OnClickListener,IActionListener {

	/**
	 * Used only as the log tag when handler reports an upload or image failure.
	 */
	private String TAG = "UserCenterAcc911Act";
    private Context mContext;
    private Intent mIntent;
    private CustomDialogView mCustomDialogView;
    private TextView nameTv,cardidTv,accNumberTv,bankCityTv,bankNameTv;
    private EditText nameEt,cardidEt,accNumberEt,provinceEt,cityEt,bankNameEt;
    private Button modifyBtn;
    /**
     * Filled by the HTTP callbacks and shown by handler case 2; it is not set when building the
     * parameters fails.
     */
    private String result;//错误信息
    private String merchantNo;//商户ID
    /**
     * Area id of the chosen province, looked up when the city field is tapped and passed to
     * initShi to build that province's city list.
     */
    private String areaId = "";//区域ID
    private String addType;//增加类型
	private String channelFlag;//渠道标识
	/**
	 * Replaced in initData by "yes" or "no", so the session value read there never reaches
	 * RegAct911Dialog.
	 */
	private String function911;//911功能标识
    /**
     * "yes" only when the first four attachment strings carry their expected markers; uploadThread
     * uses it to choose file names and setData uses it to choose the slot layout.
     */
    private String hasFiledPhotos;//是否已有备案的图片
    
    KeyboardLayout rlayout_parent;

	/**
	 * Rejected field names or image markers from the intent; setData compares each one to the
	 * field keys and to every attachment string.
	 */
	private String[] errorArray = null;// 错误图片信息
	
	/**
	 * Starts as the user's current record from the intent, then is cleared and reused as the
	 * request parameters when the form is submitted.
	 */
	private Map<String, String> userMap = null;
	//初始图片和禁用图片
	private ImageView IvewOne,IvewTwo,IvewThree,IvewFour,IvewFive,IvewSix,IvewSeven,IvewEight,IvewNine,IvewTemp;
	//用户输入信息
    private String mAaccountName;
    /**
     * Together with mAaccountName, these hold the trimmed text read from the edit fields when the
     * submit button is pressed, and the checks compare them with the old values.
     */
    private String mIdCardNo;
    private String mAccountNo;
    private String mProvice;
    private String mCity;
    private String mBankName;

  	/**
  	 * The eight attachment strings come from userMap keys attachments0 to attachments7; initData
  	 * calls contains on the first four, so those keys must be present in the intent's map.
  	 */
  	private String mAttachments0 = "";//身份证正面照
    
  	private String mAttachments1 = "";//身份证反面照
    
  	private String mAttachments2 = "";//手持身份证照
    
  	private String mAttachments3 = "";//银行卡正面照
    
  	private String mAttachments4 = "";//手持银行卡照
    
  	private String mAttachments5 = "";//手持信用卡照
    
  	private String mAttachments6 = "";//信用卡正面照
    
  	private String mAttachments7 = "";//其他照片
    //以前用户信息
    private String mOldAaccountName;
    private String mOldIdCardNo;
    private String mOldAccountNo;
    private String mOldProvice;
    private String mOldCity;
    private String mOldBankName;
    //图片选择
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;//拍照
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;//相册
    private CharSequence[] items = { "照相", "取消" };
    /**
     * Timestamp used as the camera output file name; saved in onSaveInstanceState so the path can
     * be rebuilt after the activity is recreated.
     */
    private String tempImageName;
    private Uri photoUri;
    /**
     * One local file path per image view, indexed by mPosition 0 to 8; an empty string means no
     * new picture was chosen for that slot.
     */
    private List<String> UrlList = new ArrayList<String>();
    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera capture.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021; //相册选择
    private static final int CAMERA_WITH_DATA = 3023; //照相获取
    /**
     * Index 0 to 8 of the tapped image; selects the UrlList entry to overwrite and, after
     * recreation, the view restored into IvewTemp.
     */
    private int mPosition = 0;  //记录当前点击按钮
    private Bitmap photoBmp = null;//当前选择的图片
    /**
     * Gets one entry for each match between a rejected name and an attachment string; its size is
     * the number of new pictures checkInput demands.
     */
    private List<String> imageList = null;//存放需要认证的图片集合
    private RegAct911Dialog regActDialog;
    /**
     * Counts successful picks, including repeated picks for the same slot, so checkInput compares
     * a pick count rather than distinct slots.
     */
    private int imageSize = 0;//已重新选择的图片个数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData must run before initView because setData, called from initView, reads the
		// values initData fills; restorePhotoTarget runs last because it needs the image views
		// bound by initView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_acc_911_act);
		mContext = this;
		initHeadLeftAndRight(this, "结算信息", false);
		initData();
		initView();
		if (savedInstanceState != null) {
			restorePhotoTarget(savedInstanceState);
		}
	}

	/**
	 * Fills the session values, the old field texts and the attachment strings, and decides
	 * hasFiledPhotos and function911.
	 */
	private void initData() {
		//获取省市信息
		ProvinceCity.getInstance().getCityIndo(mContext);
		//获取商户编号等基础信息
		merchantNo = Session.getSession().getUser().getString("merchantNo");
		addType = Session.getSession().getUser().getString("add_type");
		channelFlag = Session.getSession().getUser().getString("goiklh");
		function911 = Session.getSession().getUser().getString("function911");
		Bundle bundle = getIntent().getExtras();
		 // getExtras is used without a null check, so the activity must be started with extras;
		 // errorArray itself may be absent, which setData handles.
		 errorArray = bundle.getStringArray("errorArray");

		 // Nine empty entries, one per image view, so UrlList.get and UrlList.set by mPosition
		 // stay in range.
		 for (int i = 0; i < 9; i++) {
			 UrlList.add("");
		 }
        userMap = (Map<String, String>) bundle.getSerializable("userMap");
        imageList = new ArrayList<String>();
     	mOldAaccountName = userMap.get("account_name");
      	// The masked id and account numbers are what the fields display and what contrastUpdateMes
      	// compares against.
      	mOldIdCardNo = CardTools.hideIdCard(userMap.get("id_card_no"));
      	mOldAccountNo = CardTools.hideCardNumWithStar(userMap.get("account_no"));
      	mOldProvice = userMap.get("account_province");
     	mOldCity = userMap.get("account_city");
     	mOldBankName = userMap.get("bank_name");
     	//按需要提供的图片顺序进行接口规范
		mAttachments0 = userMap.get("attachments0");		
		mAttachments1 = userMap.get("attachments1");
		mAttachments2 = userMap.get("attachments2");
		mAttachments3 = userMap.get("attachments3");
		mAttachments4 = userMap.get("attachments4");
		mAttachments5 = userMap.get("attachments5");
		mAttachments6 = userMap.get("attachments6");
		mAttachments7 = userMap.get("attachments7");
     	//判断是否已有备案的图片
		if(mAttachments0.contains("sfzzm") && mAttachments1.contains("sfzfm") && mAttachments2.contains("scsfz") && mAttachments3.contains("yhkzm")){
			hasFiledPhotos = "yes";
		}else{
			hasFiledPhotos = "no";
		}
		// Overrides the session value read above. The result is "no" only when channelFlag is set and
		// there is no sixth attachment.
		if(!TextUtils.isEmpty(channelFlag) && TextUtils.isEmpty(mAttachments5)){
			function911 = "no";
		}else{
			function911 = "yes";
		}
	}

	/**
	 * Binds the views, locks every field and image, then lets setData unlock the rejected ones.
	 */
	private void initView() {
		nameTv = (TextView) findViewById(R.id.user_acc_911_tv01);
		cardidTv = (TextView) findViewById(R.id.user_acc_911_tv02);
		accNumberTv = (TextView) findViewById(R.id.user_acc_911_tv03);
		bankCityTv = (TextView) findViewById(R.id.user_acc_911_tv04);
		bankNameTv = (TextView) findViewById(R.id.user_acc_911_tv05);

		nameEt = (EditText) findViewById(R.id.user_acc_911_et01);
		cardidEt = (EditText) findViewById(R.id.user_acc_911_et02);
		accNumberEt = (EditText) findViewById(R.id.user_acc_911_et03);
		provinceEt = (EditText) findViewById(R.id.acc_edtxt_bs_province);
		cityEt = (EditText) findViewById(R.id.acc_edtxt_bs_city);
		bankNameEt = (EditText) findViewById(R.id.user_acc_911_et05);
		rlayout_parent = (KeyboardLayout) findViewById(R.id.parent_layout);
		
		// Everything starts disabled; setData re-enables only rejected fields, and isEnabled later
		// decides which fields are checked and sent on submit.
		nameEt.setEnabled(false);
		cardidEt.setEnabled(false);
		accNumberEt.setEnabled(false);
		provinceEt.setEnabled(false);
		cityEt.setEnabled(false);
		bankNameEt.setEnabled(false);

		IvewOne = (ImageView) findViewById(R.id.imageView1);
		IvewTwo = (ImageView) findViewById(R.id.imageView2);
		IvewThree = (ImageView) findViewById(R.id.imageView3);
		IvewFour = (ImageView) findViewById(R.id.imageView4);
		IvewFive = (ImageView) findViewById(R.id.imageView5);
		IvewSix = (ImageView) findViewById(R.id.imageView6);
		IvewSeven = (ImageView) findViewById(R.id.imageView7);
		IvewEight = (ImageView) findViewById(R.id.imageView8);
		IvewNine = (ImageView) findViewById(R.id.imageView9);
		
		// Images also start disabled, so onClick can fire only for slots setData unlocked.
		IvewOne.setEnabled(false);
		IvewTwo.setEnabled(false);
		IvewThree.setEnabled(false);
		IvewFour.setEnabled(false);
		IvewFive.setEnabled(false);
		IvewSix.setEnabled(false);
		IvewSeven.setEnabled(false);
		IvewEight.setEnabled(false);
		IvewNine.setEnabled(false);
		
		IvewOne.setOnClickListener(this);
		IvewTwo.setOnClickListener(this);
		IvewThree.setOnClickListener(this);
		IvewFour.setOnClickListener(this);
		IvewFive.setOnClickListener(this);
		IvewSix.setOnClickListener(this);
		IvewSeven.setOnClickListener(this);
		IvewEight.setOnClickListener(this);
		IvewNine.setOnClickListener(this);

		provinceEt.setOnClickListener(this);
		cityEt.setOnClickListener(this);
		modifyBtn = (Button) findViewById(R.id.user_acc_911_btn);
		// Hidden until setData finds at least one rejected field or image.
		modifyBtn.setVisibility(View.INVISIBLE);
		modifyBtn.setOnClickListener(this);

		setData();

		cardidEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 身份证若小写转化为大写
				if (!TextUtils.isEmpty(cardidEt.getText().toString())
						&& !hasFocus) {
					// Only text longer than 14 characters is changed; for example an 18-character
					// number ending in a lowercase x becomes uppercase X when focus leaves the
					// field.
					if (cardidEt.getText().toString().length() > 14) {
						String temp = cardidEt.getText().toString().trim();
						cardidEt.setText(temp.replace("x", "X"));
					}
				}
			}
		});
		// When the keyboard hides (state -2) the id field loses focus, which fires the focus
		// listener above and so applies the uppercase conversion.
		rlayout_parent.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {
			@Override
			public void onKeyBoardStateChange(int state) {
				switch (state) {
				case -2:// 键盘隐藏
					if (cardidEt.hasFocus())
						cardidEt.clearFocus();
					break;
				default:
					break;
				}
			}
		});
	}

	private void setData() {
		MyLogger.aLog().e("<<<<<<<<<<<<<<UserCenterAcc911Act>>>>>>>>>>>>>>>");
		MyLogger.aLog().i(">>>>>>>>>>>>>>> addType "+addType);
		MyLogger.aLog().i(">>>>>>>>>>>>>>> channelFlag "+channelFlag);
		MyLogger.aLog().i(">>>>>>>>>>>>>>> hasFiledPhotos "+hasFiledPhotos);
		MyLogger.aLog().i(">>>>>>>>>>>>>>> function911 "+function911);
		MyLogger.aLog().i(">>>>>>>>>>>>>>> mAttachments0 "+mAttachments0);
		MyLogger.aLog().i(">>>>>>>>>>>>>>> mAttachments1 "+mAttachments1);
		MyLogger.aLog().i(">>>>>>>>>>>>>>> mAttachments2 "+mAttachments2);
		MyLogger.aLog().i(">>>>>>>>>>>>>>> mAttachments3 "+mAttachments3);
		MyLogger.aLog().i(">>>>>>>>>>>>>>> mAttachments4 "+mAttachments4);
		MyLogger.aLog().i(">>>>>>>>>>>>>>> mAttachments5 "+mAttachments5);
		MyLogger.aLog().i(">>>>>>>>>>>>>>> mAttachments6 "+mAttachments6);
		MyLogger.aLog().i(">>>>>>>>>>>>>>> mAttachments7 "+mAttachments7);
		MyLogger.aLog().e("<<<<<<<<<<<<<<UserCenterAcc911Act>>>>>>>>>>>>>>>");
		
		// The fields show the old values, with id and account numbers masked.
		nameEt.setText(mOldAaccountName);
		cardidEt.setText(mOldIdCardNo);
		accNumberEt.setText(mOldAccountNo);
		provinceEt.setText(mOldProvice);
		cityEt.setText(mOldCity);
		bankNameEt.setText(mOldBankName);


		// Each rejected name is checked against every field key and every attachment string, so
		// one name can unlock several views.
		if (errorArray != null && errorArray.length > 0) {
			for (String errorName : errorArray) {
				if ("account_name".equals(errorName)) {
					nameTv.setTextColor(0xffff0000);// 被驳回的填入汉字字体的颜色
					nameEt.setEnabled(true);
					modifyBtn.setVisibility(View.VISIBLE);
				}

				if ("account_province".equals(errorName)) {
					bankCityTv.setTextColor(0xffff0000);
					provinceEt.setEnabled(true);
					cityEt.setEnabled(true);
					modifyBtn.setVisibility(View.VISIBLE);
				}

				if ("account_city".equals(errorName)) {
					bankCityTv.setTextColor(0xffff0000);
					provinceEt.setEnabled(true);
					cityEt.setEnabled(true);
					modifyBtn.setVisibility(View.VISIBLE);
				}

				if ("id_card_no".equals(errorName)) {
					cardidTv.setTextColor(0xffff0000);
					cardidEt.setEnabled(true);
					modifyBtn.setVisibility(View.VISIBLE);
				}
				if ("account_no".equals(errorName)) {
					accNumberTv.setTextColor(0xffff0000);
					accNumberEt.setEnabled(true);
					modifyBtn.setVisibility(View.VISIBLE);
				}
				if ("bank_name".equals(errorName)) {
					bankNameTv.setTextColor(0xffff0000);
					bankNameEt.setEnabled(true);
					modifyBtn.setVisibility(View.VISIBLE);
				}
				// The match uses contains, so a rejected name unlocks every slot whose attachment
				// string includes it and adds one imageList entry per matching slot.
				if(mAttachments0.contains(errorName)){
					IvewOne.setBackgroundResource(R.drawable.image_acc_border);
					IvewOne.setEnabled(true);
					imageList.add(errorName);
					modifyBtn.setVisibility(View.VISIBLE);
				}
				if(mAttachments1.contains(errorName)){
					IvewTwo.setBackgroundResource(R.drawable.image_acc_border);
					IvewTwo.setEnabled(true);
					imageList.add(errorName);
					modifyBtn.setVisibility(View.VISIBLE);
				}
				if(mAttachments2.contains(errorName)){
					IvewThree.setBackgroundResource(R.drawable.image_acc_border);
					IvewThree.setEnabled(true);
					imageList.add(errorName);
					modifyBtn.setVisibility(View.VISIBLE);
				}
				if(mAttachments3.contains(errorName)){
					IvewFour.setBackgroundResource(R.drawable.image_acc_border);	
					IvewFour.setEnabled(true);
					imageList.add(errorName);
					modifyBtn.setVisibility(View.VISIBLE);
				}
				if(mAttachments4.contains(errorName)){
					IvewFive.setBackgroundResource(R.drawable.image_acc_border);
					IvewFive.setEnabled(true);
					imageList.add(errorName);
					modifyBtn.setVisibility(View.VISIBLE);
				}
				if(mAttachments5.contains(errorName)){
					IvewSix.setBackgroundResource(R.drawable.image_acc_border);
					IvewSix.setEnabled(true);
					imageList.add(errorName);
					modifyBtn.setVisibility(View.VISIBLE);
				}
				if(mAttachments6.contains(errorName)){
					IvewSeven.setBackgroundResource(R.drawable.image_acc_border);
					IvewSeven.setEnabled(true);
					imageList.add(errorName);
					modifyBtn.setVisibility(View.VISIBLE);
				}
				if(mAttachments7.contains(errorName)){
					IvewEight.setBackgroundResource(R.drawable.image_acc_border);
					IvewEight.setEnabled(true);
					imageList.add(errorName);
					modifyBtn.setVisibility(View.VISIBLE);
				}
			}
		}
		// Default picture shown in slots that have no matching uploaded image.
		Bitmap sixBit = BitmapFactory.decodeResource(getResources(), R.drawable.a7);
		// 按增加类型和渠道显示已上传的图片，缺少的图片显示默认图
		if("1".equals(addType)){
			UserAccImageLoader.getInstance(mContext).DisplayImage(mAttachments0, IvewOne);
			UserAccImageLoader.getInstance(mContext).DisplayImage(mAttachments1, IvewTwo);
			UserAccImageLoader.getInstance(mContext).DisplayImage(mAttachments2, IvewThree);
			UserAccImageLoader.getInstance(mContext).DisplayImage(mAttachments3, IvewFour);
			UserAccImageLoader.getInstance(mContext).DisplayImage(mAttachments4, IvewFive);
			// With addType "1" and attachments5 empty, slot six shows the default picture and
			// slots seven and eight are hidden, whatever attachments6 and attachments7 hold.
			if (!TextUtils.isEmpty(mAttachments5)) {
				UserAccImageLoader.getInstance(mContext).DisplayImage(mAttachments5, IvewSix);
			} else {
				IvewSix.setImageBitmap(sixBit);
				IvewSeven.setVisibility(View.INVISIBLE);
				IvewEight.setVisibility(View.INVISIBLE);
			}
			if (!TextUtils.isEmpty(mAttachments6)) {
				// attachments6 is loaded only when it contains "qt"; any other non-empty value
				// shows the default picture.
				if(mAttachments6.contains("qt")){
					UserAccImageLoader.getInstance(mContext).DisplayImage(mAttachments6, IvewSeven);	
				}else{
					IvewSeven.setImageBitmap(sixBit);
				}
			} else {
				IvewSeven.setVisibility(View.INVISIBLE);
				IvewEight.setVisibility(View.INVISIBLE);
			}
			if (!TextUtils.isEmpty(mAttachments7)) {
				UserAccImageLoader.getInstance(mContext).DisplayImage(mAttachments7, IvewEight);
			} else {
				IvewEight.setVisibility(View.INVISIBLE);
			}
		}else{
			// For any addType other than "1", the first four slots are always loaded.
			UserAccImageLoader.getInstance(mContext).DisplayImage(mAttachments0, IvewOne);
			UserAccImageLoader.getInstance(mContext).DisplayImage(mAttachments1, IvewTwo);
			UserAccImageLoader.getInstance(mContext).DisplayImage(mAttachments2, IvewThree);
			UserAccImageLoader.getInstance(mContext).DisplayImage(mAttachments3, IvewFour);

			// When channelFlag is set and the four filed images exist, the number of extra slots shown
			// depends on which of attachments7 and attachments5 are present.
			if(!TextUtils.isEmpty(channelFlag) && !"no".equals(hasFiledPhotos)){
				// Example: with attachments7 set, all eight slots are loaded; with only
				// attachments5 set, slots one to six load, slot seven depends on attachments6 and
				// slot eight is hidden; otherwise only slot five is shown.
				if (!TextUtils.isEmpty(mAttachments7)) {
					UserAccImageLoader.getInstance(mContext).DisplayImage(mAttachments4, IvewFive);
					UserAccImageLoader.getInstance(mContext).DisplayImage(mAttachments5, IvewSix);
					UserAccImageLoader.getInstance(mContext).DisplayImage(mAttachments6, IvewSeven);
					UserAccImageLoader.getInstance(mContext).DisplayImage(mAttachments7, IvewEight);
				}else if(!TextUtils.isEmpty(mAttachments5)){
					UserAccImageLoader.getInstance(mContext).DisplayImage(mAttachments4, IvewFive);
					UserAccImageLoader.getInstance(mContext).DisplayImage(mAttachments5, IvewSix);
					if(!TextUtils.isEmpty(mAttachments6)){
						if(mAttachments6.contains("qt")){
							UserAccImageLoader.getInstance(mContext).DisplayImage(mAttachments6, IvewSeven);
						}else{
							IvewSeven.setImageBitmap(sixBit);
						}
					}else{
						IvewSeven.setImageBitmap(sixBit);
					}
					IvewEight.setVisibility(View.INVISIBLE);
				}else{
					if(!TextUtils.isEmpty(mAttachments4)){
						UserAccImageLoader.getInstance(mContext).DisplayImage(mAttachments4, IvewFive);
					}else{
						IvewFive.setImageBitmap(sixBit);
					}
					IvewSix.setVisibility(View.INVISIBLE);
					IvewSeven.setVisibility(View.INVISIBLE);
					IvewEight.setVisibility(View.INVISIBLE);
				}
				
			}else{
				// Same layout as the addType "1" branch, except that an empty attachments7 shows
				// the default picture in slot eight instead of hiding it.
				if (!TextUtils.isEmpty(mAttachments7)) {
					UserAccImageLoader.getInstance(mContext).DisplayImage(mAttachments4, IvewFive);
					UserAccImageLoader.getInstance(mContext).DisplayImage(mAttachments5, IvewSix);
					UserAccImageLoader.getInstance(mContext).DisplayImage(mAttachments6, IvewSeven);
					UserAccImageLoader.getInstance(mContext).DisplayImage(mAttachments7, IvewEight);
				} else {
					UserAccImageLoader.getInstance(mContext).DisplayImage(mAttachments4, IvewFive);
					if (!TextUtils.isEmpty(mAttachments5)) {
						UserAccImageLoader.getInstance(mContext).DisplayImage(mAttachments5, IvewSix);					
					} else {
						IvewSix.setImageBitmap(sixBit);
						IvewSeven.setVisibility(View.INVISIBLE);
						IvewEight.setVisibility(View.INVISIBLE);
					}
					if (!TextUtils.isEmpty(mAttachments6)) {
						if(mAttachments6.contains("qt")){
							UserAccImageLoader.getInstance(mContext).DisplayImage(mAttachments6, IvewSeven);
						}else{
							IvewSeven.setImageBitmap(sixBit);
						}
					} else {
						IvewSeven.setVisibility(View.INVISIBLE);
						IvewEight.setVisibility(View.INVISIBLE);
					}
					if (!TextUtils.isEmpty(mAttachments7)) {
						UserAccImageLoader.getInstance(mContext).DisplayImage(mAttachments7, IvewEight);
					} else {
						IvewEight.setImageBitmap(sixBit);
					}
				}
			}
		} 
	}

	@Override
	public void onClick(View v) {
		// Each image case records the tapped view and its index before opening the dialog, because
		// the result handlers write into UrlList at mPosition and into IvewTemp.
		switch (v.getId()) {
		// 身份证正面照
		case R.id.imageView1:
			IvewTemp = (ImageView) v;
			mPosition = 0;
			createChoiceDialog();
			break;
		// 身份证反面照
		case R.id.imageView2:
			IvewTemp = (ImageView) v;
			mPosition = 1;
			createChoiceDialog();
			break;
		// 手持身份证照
		case R.id.imageView3:
			IvewTemp = (ImageView) v;
			mPosition = 2;
			createChoiceDialog();
			break;
		// 银行卡正面照
		case R.id.imageView4:
			IvewTemp = (ImageView) v;
			mPosition = 3;
			createChoiceDialog();
			break;
		// 手持银行卡照
		case R.id.imageView5:
			IvewTemp = (ImageView) v;
			mPosition = 4;
			createChoiceDialog();
			break;
		// 手持信用卡照
		case R.id.imageView6:
			IvewTemp = (ImageView) v;
			mPosition = 5;
			createChoiceDialog();
			break;
		// 信用卡正面照
		case R.id.imageView7:
			IvewTemp = (ImageView) v;
			mPosition = 6;
			createChoiceDialog();
			break;
		// 其他照片
		case R.id.imageView8:
			IvewTemp = (ImageView) v;
			mPosition = 7;
			createChoiceDialog();
			break;
		case R.id.imageView9:
			IvewTemp = (ImageView) v;
			mPosition = 8;
			createChoiceDialog();
			break; 
		case R.id.acc_edtxt_bs_province:
			ListDialogView.createListDialog(mContext, "选择开户行省份", provinceEt,
					ProvinceCity.getInstance().initSheng(mContext));
			break;
		case R.id.acc_edtxt_bs_city:
			// The city list depends on the province, so a city cannot be chosen before a province.
			if (TextUtils.isEmpty(provinceEt.getText().toString())) {
				MyToast.showToast(mContext, "请选择开户行省份");
			} else {
				areaId = ProvinceCity.getInstance().getShenAreaId(provinceEt.getText().toString().trim());
				ListDialogView.createListDialog(mContext, "选择经营城市", cityEt,
						ProvinceCity.getInstance().initShi(mContext, areaId), this);
			}
			break;
		// Reads every field even if disabled; the later isEnabled checks decide which values
		// matter.
		case R.id.user_acc_911_btn:
			   mAaccountName = nameEt.getText().toString().trim();
		        mIdCardNo = cardidEt.getText().toString().trim().replace("x","X");
		        mAccountNo = accNumberEt.getText().toString().trim();
		        mProvice = provinceEt.getText().toString().trim();
		        mCity = cityEt.getText().toString().trim();
		        mBankName = bankNameEt.getText().toString().trim();	        
		        // Writes the uppercased id back so the field shows the value that is validated and
		        // sent.
		        cardidEt.setText(mIdCardNo);  //身份证最后一位为X 大写
		    // contrastUpdateMes runs first and short-circuits, so at most one toast appears per
		    // tap.
		    if (contrastUpdateMes() && checkInput()) {
		    	 // After clearing, the request carries merchant_no plus only the enabled fields,
		    	 // for example only account_no when only the account number was rejected.
		    	 userMap.clear();
		            userMap.put("merchant_no", Session.getSession().getUser().getString("merchantNo"));
		            if (nameEt.isEnabled())
		                userMap.put("account_name", mAaccountName);
		            if (cardidEt.isEnabled())
		                userMap.put("id_card_no", mIdCardNo);
		            if (accNumberEt.isEnabled())
		                userMap.put("account_no", mAccountNo);
		            if (provinceEt.isEnabled())
		                userMap.put("account_province", mProvice);
		            if (cityEt.isEnabled())
		                userMap.put("account_city", mCity);
		            if (bankNameEt.isEnabled())
		                userMap.put("bank_name", mBankName);
		            // createDialog returns false while a progress dialog is showing, so a second
		            // tap cannot start a second upload.
		            if (createDialog("正在上传资料，请稍后...")) {
		                new uploadThread().start();
		            }
		        }
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the multipart request off the main thread and reports the outcome to handler with
	 * codes 1, 2, 3, 4 or 9.
	 */
	class uploadThread extends Thread {
		@Override
		public void run() {
			super.run();

			String url = AbstractHttp.BASE_URL2 + "/auto/accountClient";
			AsyncHttpClient client = new AsyncHttpClient();
			// Timeout of 20000 ms, that is 20 seconds.
			client.setTimeout(20000);
			RequestParams params = new RequestParams(userMap);
			params.put("enctype", "multipart/form-data");

			try {
				// With no filed photos, all nine slots are sent as file1 to file9 named c1.png to
				// c9.png; a slot with an empty path yields a null stream from
				// getPicByteInputStream.
				if(("no").equals(hasFiledPhotos)){
					for (int i = 0; i < UrlList.size(); i++) {
						params.put("file" + (i + 1), getPicByteInputStream(i), "c" + (i + 1) + ".png");
					}
				}
				else {
					// With attachments4 set and attachments5 empty, five files are sent and file5
					// comes from slot index 4; otherwise seven files come from slot indexes 0 to
					// 6.
					if(!("").equals(mAttachments4) && ("").equals(mAttachments5)){
						params.put("file1", getPicByteInputStream(0), "sfzzm.png");
		                params.put("file2", getPicByteInputStream(1), "sfzfm.png");
		                params.put("file3", getPicByteInputStream(2), "scsfz.png");
		                params.put("file4", getPicByteInputStream(3), "yhkzm.png");
		                params.put("file5", getPicByteInputStream(4), "qt.png");
					}else{
					    params.put("file1", getPicByteInputStream(0), "sfzzm.png");
		                params.put("file2", getPicByteInputStream(1), "sfzfm.png");
		                params.put("file3", getPicByteInputStream(2), "scsfz.png");
		                params.put("file4", getPicByteInputStream(3), "yhkzm.png");
		                params.put("file5", getPicByteInputStream(4), "scxyk.png");
		                params.put("file6", getPicByteInputStream(5), "xykzm.png");
		                params.put("file7", getPicByteInputStream(6), "qt.png");	
					}
				}
			    MyLogger.aLog().e("params = "+params);
			} catch (Exception e) {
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
					// Overwritten below with the server's error text on failure; on success it is
					// not shown.
					result = statusCode + "content=\n" + content;
					Message msg;
					try {
						JSONObject conJson = new JSONObject(content);
						JSONObject headerJson = conJson.getJSONObject("header");
						String isSucceed = headerJson.getString("succeed"); // true,
																			// false
						String error = headerJson.getString("error");
						String body = conJson.getString("body");
						MyLogger.aLog().e("-----------------------------------> ");
						MyLogger.aLog().e("Acc获取的body---> " + body);
						MyLogger.aLog().e("-----------------------------------> ");
						// Only the string "true" counts as success; an empty body also sets
						// openStatus to "9" in the session before code 1 is posted.
						if ("true".equals(isSucceed)) {
							if("".equals(body)){
								Session.getSession().getUser().set("openStatus", "9");
							}
							msg = handler.obtainMessage();
							msg.what = 1;
							handler.sendMessage(msg);
						} else {
							result = error;
							msg = handler.obtainMessage();
							msg.what = 2;
							handler.sendMessage(msg);
						}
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
					result = content;
					Message msg;
					msg = handler.obtainMessage();
					msg.what = 4;
					handler.sendMessage(msg);
				}
			});
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saving the file name and slot index lets a camera result that arrives after recreation
		// still find its file and target view.
		super.onSaveInstanceState(outState);
		outState.putString("tempImageName", tempImageName);
		outState.putInt("mPosition", mPosition);
	}

	/**
	 * Rebuilds IvewTemp from mPosition; for example a saved index of 3 restores IvewFour, and an
	 * index outside 0 to 8 leaves IvewTemp unset.
	 */
	private void restorePhotoTarget(Bundle state) {
		tempImageName = state.getString("tempImageName");
		mPosition = state.getInt("mPosition", 0);
		ImageView[] views = { IvewOne, IvewTwo, IvewThree, IvewFour, IvewFive, IvewSix, IvewSeven, IvewEight, IvewNine };
		if (mPosition >= 0 && mPosition < views.length) {
			IvewTemp = views[mPosition];
		}
	}

	@Override
	protected void onDestroy() {
		// Empties the shared collections once the activity is gone.
		super.onDestroy();
		if(errorArray != null){
			errorArray.clone();
		}
		userMap.clear();
		UrlList.clear();
		imageList.clear();
	}
	
	/**
	 * 创建进度条
	 * 
	 * @param message
	 * @return
	 */
	private boolean createDialog(String message) {
		// Returns true only when a new dialog was shown; a dialog already on screen is kept and
		// false is returned.
		boolean created = false;
		if (mCustomDialogView == null || !mCustomDialogView.isShowing()) {
			mCustomDialogView = new CustomDialogView(this, true, true, message);
			mCustomDialogView.setCanceledOnTouchOutside(false);
			mCustomDialogView.show();
			created = true;
		}
		return created;
	}

	private void dismissDialog() {
		if (mCustomDialogView != null && mCustomDialogView.isShowing()) {
			// Clearing the reference makes the next createDialog build a fresh dialog.
			mCustomDialogView.dismiss();
			mCustomDialogView = null;
		}
	}

	// 将本地图片转化为输入流
	private ByteArrayInputStream getPicByteInputStream(int position) {
		// Downsamples toward 300 pixels and re-encodes as JPEG; an empty path or undecodable file
		// gives a null stream.
		byte[] mByte = getBitmapByte(decodeFile(UrlList.get(position), 300));
		ByteArrayInputStream mByteArrayInputStream;
		if (mByte == null) {
			mByteArrayInputStream = null;
		} else {
			mByteArrayInputStream = new ByteArrayInputStream(mByte);
		}
		return mByteArrayInputStream;
	}

	// 将bitmap转换为bit[]
	public byte[] getBitmapByte(Bitmap bitmap) {
		byte[] bit;
		if (bitmap == null) {
			bit = null;
		} else {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Re-encodes at JPEG quality 100 regardless of the original format.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			try {
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			bit = out.toByteArray();
		}
		return bit;
	}

	// 图片处理压缩
	private Bitmap decodeFile(String path, int picsize) {
		MyLogger.aLog().i("decodeFile path=" + path);
		Bitmap b = null;
		if (!TextUtils.isEmpty(path)) {
			File f = new File(path);
			try {
				// Decode image size只是读取尺寸并没有加载到内存中
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				// First pass reads only the dimensions so the scale can be chosen without loading
				// the full image.
				BitmapFactory.decodeStream(new FileInputStream(f), null, o);
				final int REQUIRED_SIZE = picsize;
				int width_tmp = o.outWidth;
				int height_tmp = o.outHeight;
				int scale = 1;
				while (true) {
					// The loop tracks the shorter side, so the scale depends on whichever
					// dimension is smaller.
					if (width_tmp > height_tmp)
						width_tmp = height_tmp;
					// Example with picsize 300 and a 4000 by 3000 image: the shorter side goes
					// 3000, 1500, 750, 375; halving 375 would give 187, below 300, so scale ends
					// at 8 and the decode is about 500 by 375.
					if (width_tmp / 2 < REQUIRED_SIZE) {
						break;
					}
					width_tmp /= 2;
					height_tmp /= 2;
					scale *= 2;
				}
				// decode with inSampleSize
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inJustDecodeBounds = false;
				o2.inSampleSize = scale;
				o2.inInputShareable = true;
				o2.inPurgeable = true;
				MyLogger.aLog().i("decodeFile scale=" + scale);
				// Second pass decodes the pixels with the chosen sample size from a new stream,
				// since the first stream was consumed.
				b = BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
			} catch (FileNotFoundException e) {
			}
		}
		return b;
	}

	/**
	 * @Fields handler : 异步更新数据信息
	 */
	Handler handler = new Handler() {

		// Runs on the thread that created the activity; codes 1 to 4 and 9 all dismiss the
		// progress dialog, and only 1 leaves the screen.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Success toast, then intentMain.
				MyToast.showToast(mContext, "资料修改成功");
				dismissDialog();
				intentMain();
				break;
			case 2:
				Toast.makeText(mContext, result, Toast.LENGTH_LONG).show();
				Log.i(TAG, "上传数据失败，请重试");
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
				Bitmap bitmap = (Bitmap) msg.obj;
				// Puts the bitmap carried in the message into the last tapped image view.
				IvewTemp.setImageBitmap(bitmap);// 设置缩略图
				break;
			case 9:
				Toast.makeText(mContext, result, Toast.LENGTH_LONG).show();
				Log.i(TAG, "图片异常，请检查拍照相片");
				dismissDialog();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 选择图片对话框
	 */
	private void createChoiceDialog() {
		// Only one picture dialog is shown at a time; a slot that already has a path is passed
		// with its real index.
		int tempPosition = mPosition;
		if (regActDialog == null || !regActDialog.isShowing()) {
			if (!TextUtils.isEmpty(UrlList.get(tempPosition))) {
				regActDialog = new RegAct911Dialog(mContext, this,
						UrlList.get(tempPosition), tempPosition, addType,function911,channelFlag);			
			} else {
				// Without a path the index passed to the dialog is remapped: 4 becomes 9, 5
				// becomes 10, 6 becomes 5, and the rest stay as they are.
				if (mPosition == 4 || mPosition == 5) {
					tempPosition = mPosition + 5;
				} else if (mPosition == 6) {
					tempPosition = mPosition - 1;
				}
				regActDialog = new RegAct911Dialog(mContext, this, "",
						tempPosition, addType,function911,channelFlag);
			}
			regActDialog.show();
		}
	}

/*
 *  拍照
 */
	private void takePhotoPicture() {
		// 用户点击了从照相机获取
		if (!Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			// Without mounted external storage the camera is not started and the slot keeps its
			// previous picture.
			Log.v("TestFile",
					"SD card is not avaiable/writeable right now.");
			Toast.makeText(this, "未检测到sdcard", Toast.LENGTH_LONG).show();
			return;
		} else {
			// The timestamp name is kept in tempImageName so setTakePhotoPicture can rebuild the
			// same path.
			tempImageName = System.currentTimeMillis() + "";//图片以时间戳当文件名称
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full picture to this file under the app's external files
			// directory "userinfos"; no bitmap comes back in the result intent.
			i.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(getExternalFilesDir("userinfos") + "/" + tempImageName+ ".jpg")));
			MyLogger.aLog().i("takePhotoPicture path=" + getExternalFilesDir("userinfos") + "/" + tempImageName + ".jpg");
			startActivityForResult(i, CAMERA_WITH_DATA);
		}
	}
/*
 *  相册
 */
	private void getPictureFromPhone() {
		Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
		getAlbum.setType("image/*");
		// The picked content Uri is turned into a file path later by setPhotoImage.
		startActivityForResult(getAlbum, PHOTO_PICKED_WITH_DATA);
	}

	/*
	 * 获取自己调用不同功能的响应后返回方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MyLogger.aLog().i("requestCode=" + requestCode);
		MyLogger.aLog().i("resultCode=" + resultCode);
		// Any other result code, such as a cancelled pick, is ignored and leaves UrlList and the
		// view unchanged.
		if (resultCode == Activity.RESULT_OK || resultCode == 13274384) {
			switch (requestCode) {
			case PHOTO_PICKED_WITH_DATA:// 请求从相册获取图片
				if (data == null) {
					Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
					return;
				} else {
					photoUri = data.getData();
					if (photoUri == null) {
						Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG)
								.show();
						return;
					} else {
						setPhotoImage(data);
					}
				}
				break;
			case CAMERA_WITH_DATA:// 请求从相机获取图片
				// The camera result is read from the file named by tempImageName, so the intent
				// data is not used.
				setTakePhotoPicture();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 设置拍照的相片
	 */
	private void setTakePhotoPicture() {
		MyLogger.aLog().i("图片地址：=" + getExternalFilesDir("userinfos") + "/" + tempImageName + ".jpg");
		// The path is stored before decoding, so a failed decode still leaves it in UrlList for
		// upload while imageSize is not incremented.
		UrlList.set(mPosition, getExternalFilesDir("userinfos") + "/" + tempImageName + ".jpg");

		// 设置压缩图片
		String picturePath = UrlList.get(mPosition);
		photoBmp = null;
		try {
			photoBmp = PhotoProcess.getPhoto(null, picturePath, 2);
		} catch (Exception e) {
			if (photoBmp != null && !photoBmp.isRecycled()) {
				photoBmp.recycle();
			}
			photoBmp = null;
			MyToast.showToast(mContext, "获取图片异常，请重新获取图片");
			e.printStackTrace();
			return;
		}
		// Counted only after a successful decode, then shown as the thumbnail in the tapped view.
		imageSize++;
		IvewTemp.setImageBitmap(photoBmp);
	}
	
	/**
	 * 设置相册选择的图片
	 */
	private void setPhotoImage(Intent data) {
		// Resolves the content Uri to a file path through the MediaStore DATA column, because the
		// upload reads pictures from file paths.
		photoUri = data.getData();
		try {
			String[] proj = { MediaStore.Images.Media.DATA };

			Cursor cursor = managedQuery(photoUri, proj, null, null, null);

			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			String path = cursor.getString(column_index);
			MyLogger.aLog().i("setPhotoImage path=" + path);
			// The path is saved before decoding, so a decode failure keeps it in UrlList but does
			// not count it in imageSize.
			UrlList.set(mPosition, path);

			photoBmp = null;

			try {
				photoBmp = PhotoProcess.getPhoto(null, path, 2);// 设置压缩图片
			} catch (Exception e) {
				e.printStackTrace();
				if (photoBmp != null && !photoBmp.isRecycled()) {
					photoBmp.recycle();
				}
				photoBmp = null;
				MyToast.showToast(mContext, "获取图片异常，请重新获取图片");
				return;
			}
			imageSize++;
			IvewTemp.setImageBitmap(photoBmp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 *  判断修改信息不相同
	 */
	private boolean contrastUpdateMes() {
		 // Every enabled field must differ from its old value; the first unchanged field shows its
		 // toast and stops the check.
		 boolean tempBool = true;
		 //判断开户名是否有修改
	        if (nameEt.isEnabled() && mOldAaccountName.equals(mAaccountName)) {
	            MyToast.showToast(mContext, "请修改开户名");
	            tempBool = false;
	        } //判断身份证号是否修改
	        else if (cardidEt.isEnabled() && mOldIdCardNo.equals(mIdCardNo)) {
	            MyToast.showToast(mContext, "请修改开户人身份证");
	            tempBool = false;
	        } //判断结算卡号是否有修改
	        else if (accNumberEt.isEnabled() && mOldAccountNo.equals(mAccountNo)) {
	            MyToast.showToast(mContext, "请修改结算帐号");
	            tempBool = false;
	        } //判断开户行省份是否有修改
	        else if (provinceEt.isEnabled() && mOldProvice.equals(mProvice)) {
	            MyToast.showToast(mContext, "请修改开户行省市");
	            tempBool = false;
	        } //判断开户行城市是否有修改
	        else if (cityEt.isEnabled() && mOldCity.equals(mCity)) {
	            MyToast.showToast(mContext, "请修改开户行市");
	            tempBool = false;
	        } //判断开户行名称是否有修改
	        else if (bankNameEt.isEnabled() && mOldBankName.equals(mBankName)) {
	            MyToast.showToast(mContext, "请修改开户行名称");
	            tempBool = false;
	        }
	        return tempBool;
	} 
	/*
	 * 判断输入的措施合法性 
	 */
	private boolean checkInput() {
		 // Checks the enabled fields in screen order and stops at the first failure; the id is
		 // rejected when CardTools.getInstance().checkCard returns true.
		 boolean isTempBool = true;
		 if (nameEt.isEnabled() && TextUtils.isEmpty(mAaccountName)) {
	            MyToast.showToast(mContext, "请输入开户名");
	            isTempBool = false;
	        } else if (cardidEt.isEnabled() && CardTools.getInstance().checkCard(mIdCardNo)) {
	            MyToast.showToast(mContext, "请输入合法身份证号");
	            isTempBool = false;
	        } else if (accNumberEt.isEnabled() && !CardTools.isBankCardNo(mAccountNo)) {
	            MyToast.showToast(mContext, "请输入正确银行卡号");
	            isTempBool = false;
	        } else if (provinceEt.isEnabled() && TextUtils.isEmpty(mProvice)) {
	            MyToast.showToast(mContext, "请选择开户行省份");
	            isTempBool = false;
	        } else if (cityEt.isEnabled() && TextUtils.isEmpty(mCity)) {
	            MyToast.showToast(mContext, "请选择开户行市");
	            isTempBool = false;
	        } else if (bankNameEt.isEnabled() && TextUtils.isEmpty(mBankName)) {
	            MyToast.showToast(mContext, "请输入开户行名称");
	            isTempBool = false;
	        } else if(imageSize < imageList.size()){
	        	MyToast.showToast(mContext, "请重新上传审核失败的图片！");
	        	isTempBool = false;
	        }
	        return isTempBool;
	}

	@Override
	public void callBack(Object obj) {
		
	}
	
	/**
	 * Receives the choice from the RegAct911Dialog created in createChoiceDialog; any flag other
	 * than 241 or 242 does nothing.
	 */
	@Override
	public void callback(int flag, Object obj) {
		// 241为相册，242为拍照
		if(flag  == 241){
			getPictureFromPhone();
		}else if(flag  == 242){
			takePhotoPicture();
		}
	}

}
