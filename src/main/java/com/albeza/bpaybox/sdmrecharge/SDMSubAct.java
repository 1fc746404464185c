/*
 * Runs the dynamic bill-payment form for water, electricity or gas. Launch extras supply the
 * region names, the function and the list of payment companies, and the first company's code
 * starts a request for its form definition. The returned fields decide which rows show, and they
 * set the request names and the captcha id held in fields. companyCode, vid and the mYear/mMonth
 * pair are shared between the click handlers, the date picker and both requests. On "next", the
 * input is checked and sent as a prequery, and on success the bill amount and id go to
 * SDMDetailAct.
 */
package com.albeza.bpaybox.sdmrecharge;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.AbstractHttp;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.image.load.ImageLoader;
import com.albeza.bpaybox.json.parse.CategoriesInfo;
import com.albeza.bpaybox.json.parse.FormInfo;
import com.albeza.bpaybox.json.parse.OptionsInfo;
import com.albeza.bpaybox.pub.action.JsonAction;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.sqlite.util.AddressInfo;
import com.albeza.bpaybox.utils.MyLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 水电煤——动态表单
 */
public class SDMSubAct extends BaseAct implements View.OnClickListener {

	private int mLastItem = 0;
	private String functionName;
	private String name;
	private String subcode;
	private String subname;
	private LinearLayout mLayoutParent;
	private RelativeLayout mRlayoutCompany;
	private RelativeLayout mRlayoutDate;
	private RelativeLayout mRlayoutVercode;
	private TextView mTxtCompanyName;
	private TextView mTxtHint;
	private TextView mTxtUserCodeHint;
	private TextView mTxtBill;
	private EditText mEdtxtUserCode;
	private EditText mEdtxtVerCode;
	private Button mBtnNext;
	private ImageView mIvewCompany;
	private ImageView mIvewBill;
	private ImageView mIvewCode;
	private List<FormInfo> mListForm;
	private List<CategoriesInfo> mCagsInfo;
	private List<AddressInfo> mAdsInfo;
	private String textName;
	private String datemonthName;
	private String verifycodeName;
	private String vid;
	private String companyCode;
	private Intent intent;
	
	/**
	 * Compared with the "functionK" extra to pick the header title; the same value is forwarded as
	 * functionK to CityAct and as order_typeK to SDMDetailAct.
	 */
	public static String WATER="water";//水费
	public static String ELE="elec";//电费
	public static String GAS="coal";//燃气费
	
	/**
	 * Date held for the picker and the bill field; mMonth is zero-based as in Calendar, so every
	 * display adds 1.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private String mYearNow;
	private String mMonthNow;
	private String mDayNow;
	private String mStrStartTime;
	private String mStrEndTime;
	private String s_y = "";
	private String s_m = "";
	private String s_d = "";
	private String e_y = "";
	private String e_m = "";
	private String e_d = "";
	/**
	 * DATE_DIALOG_ID is matched in onCreateDialog and onPrepareDialog, while SHOW_DATAPICK is the
	 * message code the date handler reacts to.
	 */
	private static final int DATE_DIALOG_ID = 1;
	private static final int SHOW_DATAPICK = 0;
	private Message msg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdm_sub_act);
		// Widgets are looked up before initData and setWidget use them, and reqCompanyHttp runs
		// last because it needs the companyCode that initData sets.
		bindWidget();
		initData();
		setWidget();
		initTime();
		reqCompanyHttp();
	}
	
	@Override
	public void bindWidget() {
		super.bindWidget();
		mLayoutParent = (LinearLayout) findViewById(R.id.sdm_sub_layout_parent);
		mRlayoutCompany = (RelativeLayout) findViewById(R.id.sdm_sub_rlayout_company);
		mRlayoutDate = (RelativeLayout) findViewById(R.id.sdm_sub_rlayout_date);
		mRlayoutVercode = (RelativeLayout) findViewById(R.id.sdm_sub_rlayout_vercode);
		mTxtCompanyName = (TextView) findViewById(R.id.sdm_sub_txt_company);
		mTxtHint = (TextView) findViewById(R.id.sdm_sub_txt);
		mTxtUserCodeHint = (TextView) findViewById(R.id.sdm_sub_txt_usercode_hint);
		mTxtBill = (TextView) findViewById(R.id.sdm_sub_txt_date);
		mEdtxtUserCode = (EditText) findViewById(R.id.sdm_sub_txt_usercode);
		mEdtxtVerCode = (EditText) findViewById(R.id.sdm_sub_edtxt_vercode);
		mIvewCompany = (ImageView) findViewById(R.id.sdm_sub_ivew_cp_row_img);
		mIvewBill = (ImageView) findViewById(R.id.sdm_sub_ivew_date_row_img);
		mIvewCode = (ImageView) findViewById(R.id.sdm_sub_ivew_vercode);
		mBtnNext = (Button) findViewById(R.id.sdm_sub_btn_);
	}

	private void initData() {
		// Needs the launching intent to carry extras, including a non-empty companyK list, because
		// element 0 supplies the first company code and an empty list throws.
		name=getIntent().getExtras().getString("nameK");
		subcode=getIntent().getExtras().getString("subcodeK");
		subname=getIntent().getExtras().getString("subnameK");
		mCagsInfo=(List<CategoriesInfo>) getIntent().getExtras().getSerializable("companyK");
		
		functionName=getIntent().getExtras().getString("functionK");
		companyCode=mCagsInfo.get(0).getCode();
		
		// The functionK extra must be present; a value other than the three constants leaves the
		// header title unset.
		if (functionName.equals(WATER)) {
			initHeadLeftAndRight(this, "水费", true);
		}else if (functionName.equals(ELE)) {
			initHeadLeftAndRight(this, "电费", true);
		}else if (functionName.equals(GAS)) {
			initHeadLeftAndRight(this, "燃气费", true);
		}
		// 二级标题
		mHomeRight.setTextColor(Color.WHITE);
		mHomeRight.setTextSize(17);
		mHomeRight.setText(subname);
	}
	
	@Override
	public void setWidget() {
		super.setWidget();
		mHomeLeft.setOnClickListener(this);
		mHomeRight.setOnClickListener(this);
		mRlayoutCompany.setOnClickListener(this);
		mRlayoutDate.setOnClickListener(this);
		mIvewCode.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
	}

	private void initTime() {
		/* 获取当前系统时间 */
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mYearNow = mYear + "";
		// Zero-pads the one-based month, so mMonth 2 gives "03" and mMonth 11 gives "12".
		mMonthNow = (mMonth + 1) < 10 ? ("0" + (mMonth + 1)) : ((mMonth + 1) + "");
		mDayNow = (mDay < 10 ? "0" + mDay : mDay + "");
		// 初始化显示当前年月
		mTxtBill.setText(new StringBuilder().append(mYear).append("").append(mMonth + 1 < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1)));
	}
	
	/**
	 * 展示时间
	 */
	private void updateStartDateDisplay() {
		// Uses the same yyyyMM format as initTime so the click handler can parse it again.
		mTxtBill.setText(new StringBuilder().append(mYear).append("").append(mMonth + 1 < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1)));
	}
	
	/**
	 * 开始日期监听器
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		// The day is stored too, so the picker reopens on it, but only year and month reach the
		// display.
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateStartDateDisplay();
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case DATE_DIALOG_ID:
				// Android keeps this dialog after first creation, so later openings depend on
				// onPrepareDialog to pick up the current date.
				return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
		}
		return null;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
			case DATE_DIALOG_ID:
				((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
				break;
		}
	}
	
	/**
	 * The date-row click reaches showDialog through this handler's SHOW_DATAPICK message; any
	 * other message code is ignored.
	 */
	Handler dateandtimeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case SHOW_DATAPICK:
				showDialog(DATE_DIALOG_ID);
				break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		  case R.id.home_head_back:
			finish();
			break;
		  case R.id.home_head_home:
			// Opens the city screen and tells it which screen called it, the current subname and
			// the bill function.
			intent=new Intent(mContext,CityAct.class);
			intent.putExtra("intentK", "SDMSubAct");
			intent.putExtra("cityNameK", subname);
			intent.putExtra("functionK", functionName);
			startActivity(intent);
			break;
		  case R.id.sdm_sub_rlayout_company://选择缴费单位
			choiceCompany();
			break;
		  case R.id.sdm_sub_rlayout_date://选择月份
			// Reads the picker's start back from the bill text: text ending "07" gives mMonth 6,
			// while mDay keeps its value from initTime or the last pick.
			mStrStartTime = mTxtBill.getText().toString();
			mYear = Integer.parseInt(mStrStartTime.substring(0, 4));
			mMonth = Integer.parseInt(mStrStartTime.substring(4, 6)) - 1;

			msg = new Message();
			msg.what = SHOW_DATAPICK;
			dateandtimeHandler.sendMessage(msg);
			break;
		  case R.id.sdm_sub_ivew_vercode://获取验证码
			refreshAuthCode(vid);
			break;
		  case R.id.sdm_sub_btn_://下一步
			// The prequery is sent only after checkWidget accepts the input.
			if (checkWidget()) {
				reqDetailHttp();
			}
			break;	
		  default:
			// Any clicked view whose id matches no case gets a coming-soon toast.
			MyToast.showToast(mContext, "即将开放，敬请期待!");
		}
	}

	/**
	 * 根据企业名称码来获取表单
	 */
	private void reqCompanyHttp() {
		// The optional rows are hidden before each request so rows from a previously chosen
		// company's form do not stay; setTextContent shows again only those the new form contains.
		mTxtHint.setVisibility(View.GONE);
		mRlayoutDate.setVisibility(View.GONE);
		mRlayoutVercode.setVisibility(View.GONE);

		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("code", companyCode);
		String url = AbstractHttp.BASE_URL4 + "/pubpay/payBiz.do";
		Http.send(url, paramMap, mContext, true, new JsonAction() {// true是显示加载对话框!
					@Override
					public void execute(AreaContext ctx) {
						mLayoutParent.setVisibility(View.VISIBLE);
						
						String title = ctx.getDataOut().getTitle();
						mListForm = ctx.getDataOut().getForm();
						// 设置企业名
						if (!TextUtils.isEmpty(title)) {
							// Shows the text after the last hyphen, so "A-B-C" gives "C"; a title
							// without a hyphen gives index -1 and the whole title is shown.
							int tempSize = title.lastIndexOf("-");
							mTxtCompanyName.setText(title.substring(tempSize + 1));
						}
						setTextContent();
					}
					
					@Override
					public void errHandle(Exception e) {
						MyToast.showToast(mContext, "解析数据异常");
						MyLogger.aLog().w("异常信息：" + e);
					}
					
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						MyToast.showToast(mContext, mContext.getString(R.string.eCli5001));
					}
					
					public void onFinish() {
						super.onFinish();
					}
				});
	}
	
	/**
	 * Walks the form fields by type and ignores unknown types; if two fields share a type, the
	 * later one overwrites the stored name. A "text" field only relabels the user-code row, which
	 * is never hidden.
	 */
	private void setTextContent() {
		int size = mListForm.size();
		for (int i = 0; i < size; i++) {
			if ("string".equals(mListForm.get(i).getType())) {//静态文本框
				mTxtHint.setVisibility(View.VISIBLE);
				mTxtHint.setText(mListForm.get(i).getLabel() + ":" + mListForm.get(i).getValue());
			} else if ("text".equals(mListForm.get(i).getType())) {//用户号
				mTxtUserCodeHint.setText(mListForm.get(i).getLabel());
				textName = mListForm.get(i).getName();
			} else if ("datemonth".equals(mListForm.get(i).getType())) {//时间
				mRlayoutDate.setVisibility(View.VISIBLE);
				datemonthName = mListForm.get(i).getName();
			} else if ("verifycode".equals(mListForm.get(i).getType())) {//验证码
				mRlayoutVercode.setVisibility(View.VISIBLE);
				vid = mListForm.get(i).getVid();
				verifycodeName = mListForm.get(i).getName();
				// The captcha image is loaded as soon as a verifycode field is seen.
				refreshAuthCode(vid);// 初始化验证码
			}
		}
	}
	
	/**
	 * 刷新验证码
	 */
	private void refreshAuthCode(String vid) {
		// With an empty vid no request is made and the image view keeps whatever it showed.
		if (!TextUtils.isEmpty(vid)) {//如为空则不发出刷新请求
			ImageLoader ivewLoad = new ImageLoader(this);
			// The captcha image address is BASE_URL8 with vid appended.
			ivewLoad.DisplayImageNoCache(AbstractHttp.BASE_URL8 + vid, mIvewCode, R.drawable.app_name_login_logo);
		}
	}
	
	/**
	 * 测试数据
	 */
	@SuppressWarnings("unused")
	private void testdata(){
		mCagsInfo=new ArrayList<CategoriesInfo>();
		int size=3;
		for (int i = 0; i < size; i++) {
			CategoriesInfo mCategoriesInfo=new CategoriesInfo();
			mCategoriesInfo.setName("上海市电力公司"+i);
			mCategoriesInfo.setCode("125"+i);
			mCagsInfo.add(mCategoriesInfo);
		}
	}
	
	/**
	 * 选择缴费单位
	 */
	private void choiceCompany() {
		// The list always opens with item 0 checked, whatever company is current.
		int defaultItem = 0;  
        int size=mCagsInfo.size();
        final String[] items =new String[size]; 
        for (int i = 0; i < size; i++) {
    	   items[i]=mCagsInfo.get(i).getName();
		}
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle("请选择缴费单位")
        .setSingleChoiceItems(items, defaultItem, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				companyCode = mCagsInfo.get(which).getCode();
				mTxtCompanyName.setText(items[which]);
				dialog.dismiss();
				// The form is fetched again because each company's definition can have different
				// fields and a new captcha id.
				reqCompanyHttp();
			}
		}).show();
	}
	
	/**
	 * 查询明细
	 */
	private void reqDetailHttp() {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("buss_code", companyCode);
		paramMap.put("usr_num", mEdtxtUserCode.getText().toString());
		// isShown is true only when the row and all its ancestors are visible, so month, captcha
		// and vid are sent only for forms that include them, and as empty strings otherwise.
		paramMap.put("query_month", mRlayoutDate.isShown() ? mTxtBill.getText().toString() : "");
		paramMap.put("vc", mRlayoutVercode.isShown() ? mEdtxtVerCode.getText().toString() : "");
		paramMap.put("vid", mRlayoutVercode.isShown() ? vid : "");
		String url = AbstractHttp.BASE_URL4 + "/pubpay/payPrequery.do";

		Http.send(url, paramMap, mContext, true, new JsonAction() {
			
	@SuppressWarnings("unused")
	@Override
	public void execute(AreaContext ctx) {
		String resp = ctx.getDataOut().getResp();
		final String msg = ctx.getDataOut().getMsg();
		
		String tempType = "";
		List<FormInfo> pamInfo;
		String moneyInfo = null, moneyID = null,userName=null;
		// "00" marks success; any other code shows the server message and loads a fresh captcha,
		// since the old one is no longer used.
		if (resp.equals("00")) { 
			pamInfo = ctx.getDataOut().getParams().getBiz().getForm();
			int size=pamInfo.size();
			for (int i = 0; i < size; i++) {
				tempType = pamInfo.get(i).getType();
				if (TextUtils.isEmpty(tempType)) {
					tempType = "";
				}
				// From a "bill" field, the first option's amount and value are taken; if several
				// bill fields exist, the last one wins. A field labelled "姓名" supplies the user
				// name instead.
				if (tempType.equals("bill")) {
					if (pamInfo.get(i).getOptions().size() > 0) {
						moneyInfo = ((OptionsInfo) pamInfo.get(i).getOptions().get(0)).getAmount();
						moneyID = ((OptionsInfo) pamInfo.get(i).getOptions().get(0)).getValue();
						MyLogger.aLog().i(">>>>>>金额信息：" + moneyInfo);
					} else {
						MyLogger.aLog().i(">>>>>>没有金额信息");
					}
				}else if (pamInfo.get(i).getLabel().equals("姓名")) {
					userName=pamInfo.get(i).getValue();
				}
			}

			intent = new Intent(mContext, SDMDetailAct.class);
			intent.putExtra("userCodeK", mEdtxtUserCode.getText().toString());
			intent.putExtra("companyCodeK", companyCode);
			intent.putExtra("order_typeK", functionName);
			intent.putExtra("usernameK",userName);
			// The address is just subname when both region names match, and otherwise name and
			// subname joined by a space.
			intent.putExtra("addressK",name.equals(subname)?subname:(name+" "+subname));
			// Amount and bill id stay null when no bill field had any option.
			intent.putExtra("amountK", moneyInfo);
			intent.putExtra("billIdK", moneyID);
			startActivity(intent);
			
		} else {
			refreshAuthCode(vid);// 刷新验证码
			MyToast.showToast(mContext, msg);
		}
	}

	@Override
	public void errHandle(Exception e) {
		// Reached when the response cannot be handled; the captcha is renewed so the user can
		// retry with a new image.
		refreshAuthCode(vid);// 刷新验证码
		MyToast.showToast(mContext, "获取数据失败");
		MyLogger.aLog().w("异常信息：" + e);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		refreshAuthCode(vid);// 刷新验证码
		MyToast.showToast(mContext, mContext.getString(R.string.eCli5001));
	}

	public void onFinish() {
		super.onFinish();
	}
});
	}
	
	/**
	 * Returns true only when the user code is non-empty and, if the captcha row is visible, the
	 * captcha has exactly four characters; "12a" is rejected with a length of 3. An empty user
	 * code toast uses the label taken from the form.
	 */
	private boolean checkWidget() {
		if (TextUtils.isEmpty(mEdtxtUserCode.getText().toString())) {
			MyToast.showToast(this, "请输入" + mTxtUserCodeHint.getText().toString());
		} else {
			if (mRlayoutVercode.isShown()) {
				if (TextUtils.isEmpty(mEdtxtVerCode.getText().toString())) {
					MyToast.showToast(this, "验证码不能为空");
					return false;
				} else if (mEdtxtVerCode.getText().toString().length() != 4) {
					MyToast.showToast(this, "请输入正确的验证码");
					return false;
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
			break;
			default:
				return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
