/*
 * Collects an applicant's personal details on the first page of a multi-page application hosted by
 * ApplyEduMainAct's view pager, and restores earlier entries from the "applyedubase" preference
 * store. onCreateView inflates the layout, then runs bindWidget, initData, setWidget and
 * initListener in that order, because each step uses views or data that the one before set up.
 * Taps go through a single onClick switch that opens the marital-status, education, province and
 * city pickers or shows and hides the address and relative sections. The next button runs
 * checkWidget, which compares the entered name, mobile number and ID number with account data
 * before moving the pager on, and saveData writes the read-back values to preferences and to the
 * shared baseDataMap.
 */
package com.albeza.bpaybox.applyedu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albeza.bpaybox.common.values.NetworkConstant;
import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.custom.view.ListDialogView;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.sqlite.util.ProvinceCity;
import com.albeza.bpaybox.utils.CardTools;
import com.albeza.bpaybox.utils.IActionListener;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.albeza.bpaybox.utils.ToastShow;
import com.albeza.bpaybox.xml.parse.Datagram;

import java.util.Map;

/**
 * Serves as the click listener for every tappable view, and as an IActionListener so that the city
 * picker and network responses can report back to it; only the three-argument callback has a body.
 */
public class ApplyEduAct1 extends BaseFragment implements View.OnClickListener, IActionListener {
	LinearLayout mMarryLay,mEducationLay,mAddressLay,mRealtiveLay;
	EditText mEdtxtName,mEdtxtMobileNo,mEdtxtIdentNo,mEdtxtRealtiveName,mEdtxtRealtive,mEdtxtRealtiveMobileNo;
	TextView mEdtxtMarry,mEdtxtAddress,mEdtxtEducation,mEdtxtErrorMsg,mEdtxtBaseAmount;
	Button mBtnNext,mBtnUserCenter;
	private Button mBtnChoicebsProvice,mBtnChoicebsCity,mBtnMarry,mBtnEducation,mBtnAddress,mBtnOther;
	private LinearLayout mBtnRealtive;
	private EditText eTxtbsProvice, eTxtbsCity, eTxtbsCountry, eTxtbsStreet;
	/**
	 * Option labels loaded from string arrays in initData. A stored selection is used directly as
	 * an index into these arrays, so it must stay within their bounds.
	 */
	CharSequence[] marryItems,educationItems;
	String baseAmount;
	/**
	 * Trimmed snapshots of the field text. getTxtContent and the address watchers refresh them,
	 * and saveData reads them.
	 */
	String strName,strMobileNo,strMarry,strIdentNo,strAddress,strRealtiveName,strRealtive,strRealtiveMobileNo,strEducation,strErrorMsg = "",
			strProvince,strCity,strCountry,strStreet;
	/**
	 * Positions chosen in the marital-status and education dialogs. saveData stores and sends
	 * these indices, not the label text.
	 */
	int marrySelect = 0,educationSelect = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so layout parameters from the container are
		// not applied to the root view.
		View view = inflater.inflate(R.layout.apply_edu_act1, null);
		// Order matters: initData and setWidget dereference views that only bindWidget assigns,
		// and the watchers are registered last.
		bindWidget(view);
		initData();
		setWidget();
		initListener();
		return view;
	}

	/**
	 * Looks up every view by id from the inflated layout. Later methods assume none of these
	 * lookups returned null.
	 */
	@Override
	public void bindWidget(View view) {
		mMarryLay = (LinearLayout) view.findViewById(R.id.apply_edu_lay_marry);
		mEducationLay = (LinearLayout) view.findViewById(R.id.apply_edu_lay_education);
		mAddressLay = (LinearLayout) view.findViewById(R.id.apply_edu_address_detail);
		
		mEdtxtName = (EditText) view.findViewById(R.id.apply_edu_name);
		mEdtxtMobileNo = (EditText) view.findViewById(R.id.apply_edu_phoneno);
		mEdtxtMarry = (TextView) view.findViewById(R.id.apply_edu_marry);
		mEdtxtIdentNo = (EditText) view.findViewById(R.id.apply_edu_identcard);
		mEdtxtAddress = (TextView) view.findViewById(R.id.apply_edu_address);
		mEdtxtRealtiveName = (EditText) view.findViewById(R.id.apply_edu_relatName);
		mEdtxtRealtive = (EditText) view.findViewById(R.id.apply_edu_relative);
		mEdtxtRealtiveMobileNo = (EditText) view.findViewById(R.id.apply_edu_relatphoneno);
		mEdtxtEducation = (TextView) view.findViewById(R.id.apply_edu_education);
		mEdtxtErrorMsg = (TextView) view.findViewById(R.id.apply_edu_err_msg);
		mEdtxtBaseAmount = (TextView) view.findViewById(R.id.apply_edu_baseamount);
		
		mBtnNext = (Button) view.findViewById(R.id.apply_btn_next);
		mBtnUserCenter = (Button) view.findViewById(R.id.apply_btn_usercenter);
		eTxtbsProvice = (EditText) view.findViewById(R.id.reg_edtxt_bs_province);
		// Province and city do not take focus on touch, so a tap reaches onClick and opens a
		// picker instead of the keyboard. County and street stay typeable.
		eTxtbsProvice.setFocusableInTouchMode(false);
		eTxtbsCity = (EditText) view.findViewById(R.id.reg_edtxt_bs_city);
		eTxtbsCity.setFocusableInTouchMode(false);
		eTxtbsCountry = (EditText) view.findViewById(R.id.reg_edtxt_bs_country);
		eTxtbsStreet = (EditText) view.findViewById(R.id.reg_edtxt_bs_street);
		mBtnChoicebsProvice=(Button)view.findViewById(R.id.reg_btn_choice_bs_province);
		mBtnChoicebsCity=(Button)view.findViewById(R.id.reg_btn_choice_bs_city);
		mBtnMarry=(Button) view.findViewById(R.id.apply_edu_btn_marry);
		mBtnEducation=(Button)view.findViewById(R.id.apply_edu_btn_education);
		mBtnAddress=(Button)view.findViewById(R.id.apply_edu_btn_address);
		mBtnOther=(Button)view.findViewById(R.id.apply_edu_btn_other);
		mBtnRealtive=(LinearLayout)view.findViewById(R.id.apply_edu_btn_relat);
		mRealtiveLay=(LinearLayout)view.findViewById(R.id.apply_edu_lay_relat);
	}
	
	
	/**
	 * Fills the form from the preference store and loads the option arrays. It runs before
	 * initListener, so the setText calls here do not fire the address watchers.
	 */
	@Override
	public void initData() {
		// Calls getCityIndo on the ProvinceCity singleton before any province or city picker is
		// built from it.
		ProvinceCity.getInstance().getCityIndo(mContext);
		marryItems=mContext.getResources().getStringArray(R.array.marrys);
		educationItems=mContext.getResources().getStringArray(R.array.educations);
		// Both indices default to 0, the first array entry, when nothing was saved. They select
		// the label text shown below.
		marrySelect=SharedPreStorageMgr.getIntance().getIntegerValue("applyedubase", mContext, "isMarriage", 0);
		educationSelect=SharedPreStorageMgr.getIntance().getIntegerValue("applyedubase", mContext, "education", 0);
		
		//初始化数据
		mEdtxtName.setText(SharedPreStorageMgr.getIntance().getStringValue("applyedubase", mContext, "applicantName"));
		mEdtxtMobileNo.setText(SharedPreStorageMgr.getIntance().getStringValue("applyedubase", mContext, "phone"));
		mEdtxtMarry.setText(marryItems[marrySelect]);
		mEdtxtIdentNo.setText(SharedPreStorageMgr.getIntance().getStringValue("applyedubase", mContext, "idCardNo"));
		// The saved combined address is shown as stored. The province, city, county and street
		// setText calls that follow do not recompute it, because no watcher is registered yet.
		mEdtxtAddress.setText(SharedPreStorageMgr.getIntance().getStringValue("applyedubase", mContext, "address"));
		eTxtbsProvice.setText(SharedPreStorageMgr.getIntance().getStringValue("applyedubase", mContext, "province"));
		eTxtbsCity.setText(SharedPreStorageMgr.getIntance().getStringValue("applyedubase", mContext, "city"));
		eTxtbsCountry.setText(SharedPreStorageMgr.getIntance().getStringValue("applyedubase", mContext, "country"));
		eTxtbsStreet.setText(SharedPreStorageMgr.getIntance().getStringValue("applyedubase", mContext, "street"));
		mEdtxtRealtiveName.setText(SharedPreStorageMgr.getIntance().getStringValue("applyedubase", mContext, "relativesName"));
		mEdtxtRealtive.setText(SharedPreStorageMgr.getIntance().getStringValue("applyedubase", mContext, "relativesShip"));
		mEdtxtRealtiveMobileNo.setText(SharedPreStorageMgr.getIntance().getStringValue("applyedubase", mContext, "relativesPhone"));
		mEdtxtEducation.setText(educationItems[educationSelect]);
		
		// The base amount is read from the user preference file, not the application store, and is
		// only displayed.
		baseAmount=SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", mContext, "baseamount");
		mEdtxtBaseAmount.setText(baseAmount);
	}
	
	/**
	 * A layout row and its button are both wired for marital status and education, so either one
	 * opens the same dialog. Likewise, the address text and its button both toggle the address
	 * detail.
	 */
	@Override
	public void setWidget() {
		mMarryLay.setOnClickListener(this);
		mEducationLay.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
		mBtnUserCenter.setOnClickListener(this);
		mBtnChoicebsProvice.setOnClickListener(this);
		mBtnChoicebsCity.setOnClickListener(this);
		eTxtbsProvice.setOnClickListener(this);
		eTxtbsCity.setOnClickListener(this);
		mBtnMarry.setOnClickListener(this);
		mBtnEducation.setOnClickListener(this);
		mBtnAddress.setOnClickListener(this);
		mEdtxtAddress.setOnClickListener(this);
		mBtnOther.setOnClickListener(this);
		mBtnRealtive.setOnClickListener(this);
	}

	/**
	 * Keeps the combined address view in step with its four parts while the user edits them.
	 */
	@Override
	public void initListener() {
		// Any change re-reads all four trimmed parts and writes their plain concatenation into the
		// address view. For example, province A, city B, an empty county and street C give ABC,
		// with no separators.
		eTxtbsProvice.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				strProvince = eTxtbsProvice.getText().toString().trim();
				strCity = eTxtbsCity.getText().toString().trim();
				strCountry = eTxtbsCountry.getText().toString().trim();
				strStreet = eTxtbsStreet.getText().toString().trim();
				mEdtxtAddress.setText(strProvince+strCity+strCountry+strStreet);
			}
		});
		
		
		// Same recompute as the province watcher. It also fires when picking a province clears the
		// city.
		eTxtbsCity.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				strProvince = eTxtbsProvice.getText().toString().trim();
				strCity = eTxtbsCity.getText().toString().trim();
				strCountry = eTxtbsCountry.getText().toString().trim();
				strStreet = eTxtbsStreet.getText().toString().trim();
				mEdtxtAddress.setText(strProvince+strCity+strCountry+strStreet);
			}
		});
		
		// Same recompute, triggered by county text typed by hand.
		eTxtbsCountry.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				strProvince = eTxtbsProvice.getText().toString().trim();
				strCity = eTxtbsCity.getText().toString().trim();
				strCountry = eTxtbsCountry.getText().toString().trim();
				strStreet = eTxtbsStreet.getText().toString().trim();
				mEdtxtAddress.setText(strProvince+strCity+strCountry+strStreet);
			}
		});
		
		// Same recompute, triggered by street edits.
		eTxtbsStreet.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				strProvince = eTxtbsProvice.getText().toString().trim();
				strCity = eTxtbsCity.getText().toString().trim();
				strCountry = eTxtbsCountry.getText().toString().trim();
				strStreet = eTxtbsStreet.getText().toString().trim();
				mEdtxtAddress.setText(strProvince+strCity+strCountry+strStreet);
			}
		});
		
	}
	
	/**
	 * Several ids map to the same action so that a row and its button behave alike. Ids not listed
	 * fall to default and are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.apply_edu_lay_marry:
			createMarryDialog();
			break;
		case R.id.apply_edu_btn_marry:
			createMarryDialog();
			break;
		case R.id.apply_edu_address:
			// Toggles between GONE and VISIBLE. Any other state, such as INVISIBLE, counts as
			// shown and becomes GONE.
			if (mAddressLay.getVisibility() == View.GONE) {
				mAddressLay.setVisibility(View.VISIBLE);
			} else {
				mAddressLay.setVisibility(View.GONE);
			}
			break;
		case R.id.apply_edu_btn_address:
			if (mAddressLay.getVisibility() == View.GONE) {
				mAddressLay.setVisibility(View.VISIBLE);
			} else {
				mAddressLay.setVisibility(View.GONE);
			}
			break;
		case R.id.reg_edtxt_bs_province:
			// The city is cleared before a province is chosen, so a city from a different province
			// cannot remain.
			eTxtbsCity.setText("");
			ListDialogView.createListDialog(mContext, "选择省份", eTxtbsProvice,
					ProvinceCity.getInstance().initSheng(mContext));
			break;
		case R.id.reg_btn_choice_bs_province:
			eTxtbsCity.setText("");
			ListDialogView.createListDialog(mContext, "选择省份", eTxtbsProvice,
					ProvinceCity.getInstance().initSheng(mContext));
			break;
		case R.id.reg_edtxt_bs_city:
			// A city list needs a province. With none chosen, only a toast appears. Otherwise the
			// province name is looked up for its area id, the cities for that id are listed, and
			// this fragment is passed as the listener.
			if (TextUtils.isEmpty(eTxtbsProvice.getText().toString()))
				MyToast.showToast(mContext, "请选择省份");
			else {
				String areaid = ProvinceCity.getInstance().getShenAreaId(eTxtbsProvice.getText().toString()
						.trim());
				ListDialogView.createListDialog(mContext, "选择城市", eTxtbsCity, ProvinceCity.getInstance().initShi(
						mContext, areaid), this);
			}
			break;
		case R.id.reg_btn_choice_bs_city:
			if (TextUtils.isEmpty(eTxtbsProvice.getText().toString()))
				MyToast.showToast(mContext, "请选择省份");
			else {
				String areaid = ProvinceCity.getInstance().getShenAreaId(eTxtbsProvice.getText().toString()
						.trim());
				ListDialogView.createListDialog(mContext, "选择城市", eTxtbsCity, ProvinceCity.getInstance().initShi(
						mContext, areaid), this);
			}
			break;
		// The relative row and the other button both toggle the relative section, in the same way
		// as the address toggle.
		case R.id.apply_edu_btn_relat:
			if (mRealtiveLay.getVisibility() == View.GONE) {
				mRealtiveLay.setVisibility(View.VISIBLE);
			} else {
				mRealtiveLay.setVisibility(View.GONE);
			}
			break;
		case R.id.apply_edu_btn_other:
			if (mRealtiveLay.getVisibility() == View.GONE) {
				mRealtiveLay.setVisibility(View.VISIBLE);
			} else {
				mRealtiveLay.setVisibility(View.GONE);
			}
			break;
		case R.id.apply_edu_lay_education:
			createEduDialog();
			break;
		case R.id.apply_edu_btn_education:
			createEduDialog();
			break;
		case R.id.apply_btn_next:
			// The pager moves to index 1 only when checkWidget returns true.
			if(checkWidget()){
			startApplyAct2();
			}
			break;
		// Closes the host activity. The cast requires mContext to be an ApplyEduMainAct and throws
		// ClassCastException otherwise.
		case R.id.apply_btn_usercenter:
			((ApplyEduMainAct)mContext).finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 保存申请人基本信息
	 */
	public void saveData(){
		// Relies on the str fields being current, as they are after getTxtContent. It persists
		// under the same keys that initData reads back.
		SharedPreStorageMgr.getIntance().saveStringValue("applyedubase", mContext, "applicantName", strName);
		SharedPreStorageMgr.getIntance().saveStringValue("applyedubase", mContext, "phone", strMobileNo);
		SharedPreStorageMgr.getIntance().saveIntegerValue("applyedubase", mContext, "isMarriage", marrySelect);
		SharedPreStorageMgr.getIntance().saveStringValue("applyedubase", mContext, "idCardNo", strIdentNo);
		SharedPreStorageMgr.getIntance().saveStringValue("applyedubase", mContext, "address", strAddress);// 居住地址
		SharedPreStorageMgr.getIntance().saveStringValue("applyedubase", mContext, "province", strProvince);
		SharedPreStorageMgr.getIntance().saveStringValue("applyedubase", mContext, "city", strCity);
		SharedPreStorageMgr.getIntance().saveStringValue("applyedubase", mContext, "country", strCountry);
		SharedPreStorageMgr.getIntance().saveStringValue("applyedubase", mContext, "street", strStreet);
		SharedPreStorageMgr.getIntance().saveStringValue("applyedubase", mContext, "relativesName", strRealtiveName);// 联系人姓名
		SharedPreStorageMgr.getIntance().saveStringValue("applyedubase", mContext, "relativesShip", strRealtive);// 与联系人关系
		SharedPreStorageMgr.getIntance().saveStringValue("applyedubase", mContext, "relativesPhone", strRealtiveMobileNo);// 联系人手机号
		SharedPreStorageMgr.getIntance().saveIntegerValue("applyedubase", mContext, "education", educationSelect);
		// The request map uses different keys for the relative fields (otherName, otherShip,
		// otherPhone) than the preference store does. The two selections are sent as decimal
		// strings, so index 2 becomes "2".
		baseDataMap.put("applicantName", strName);
		baseDataMap.put("phone", strMobileNo);
		baseDataMap.put("isMarriage", marrySelect+"");
		baseDataMap.put("idCardNo", strIdentNo);
		baseDataMap.put("address", strAddress);
		baseDataMap.put("otherName", strRealtiveName);
		baseDataMap.put("otherShip", strRealtive);
		baseDataMap.put("otherPhone", strRealtiveMobileNo);
		baseDataMap.put("education", educationSelect+"");
	}
	
	/**
	 * 跳转到act2
	 */
	private void startApplyAct2() {
		((ApplyEduMainAct) mContext).viewPager.setCurrentItem(1);
		
	}
	
	/**
	 * 创建婚配信息弹窗
	 */
	private void createMarryDialog(){
		// Picking a row sets both the shown label and the stored index. Dismissing the dialog
		// changes neither.
		AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
		builder.setItems(marryItems, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mEdtxtMarry.setText(marryItems[which]);
				marrySelect=which;
			}
		});
		builder.create();
		builder.show();
	}
	
	/**
	 * 创建教育程度弹窗
	 */
	private void createEduDialog(){
		// Works like the marital-status dialog, but on educationItems and educationSelect.
		AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
		builder.setItems(educationItems, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mEdtxtEducation.setText(educationItems[which]);
				educationSelect=which;
			}
		});
		builder.create();
		builder.show();
	}
	/**
	 * 信息核对
	 */
	public boolean checkWidget() {
		// Checks run in a fixed order and stop at the first failure, which appears both as a toast
		// and in the error text view. result stays false unless the final else is reached.
		boolean result = false;
		// Without the state map, the reference name, ID and mobile number stay empty strings. Any
		// non-empty name then fails the comparison, so the form cannot pass.
		Map<String, String> map = appBean.getT0StateMap();
		String realIdCardNo = "";
		String realApplicantName = "";
		String realMobileNo = "";
		if(map!=null){
			realIdCardNo = map.get("idCardNo");
			realApplicantName = map.get("applicantName");
			realMobileNo = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", mContext, "mobileNo");
		}
		// Re-reads every field so the checks, and any later saveData, use what is currently on
		// screen.
		getTxtContent();
		if (TextUtils.isEmpty(strName)) {
			ToastShow.showToast(mContext, "请输入您的开户姓名");
			mEdtxtErrorMsg.setText("请输入您的开户姓名");
		} else if (!strName.equals(realApplicantName)) {
			ToastShow.showToast(mContext, "申请人姓名与开户姓名不一致");
			mEdtxtErrorMsg.setText("申请人姓名与开户姓名不一致");
		} else if (TextUtils.isEmpty(strMobileNo)||!TextUtils.isDigitsOnly(strMobileNo)||strMobileNo.length()!=11) {
			ToastShow.showToast(mContext, "请输入您正确的手机号");
			mEdtxtErrorMsg.setText("请输入您正确的手机号");
		}else if(!strMobileNo.equals(realMobileNo)){
			ToastShow.showToast(mContext, "申请人手机号与账户手机号不一致");
			mEdtxtErrorMsg.setText("申请人手机号与账户手机号不一致");
		}else if (CardTools.getInstance().checkCard(strIdentNo)) {
			MyToast.showToast(mContext, "请输入合法身份证号");
			mEdtxtErrorMsg.setText("请输入合法身份证号");
		}else if (!strIdentNo.equals(realIdCardNo)) {
			ToastShow.showToast(mContext, "申请人身份证号与账户联系人身份证号不一致");
			mEdtxtErrorMsg.setText("申请人身份证号与账户联系人身份证号不一致");
		}else if (TextUtils.isEmpty(mEdtxtAddress.getText().toString().trim())) {
			ToastShow.showToast(mContext, "请输入您的现住地址");
			mEdtxtErrorMsg.setText("请输入您的现住地址");
		}
		else if (TextUtils.isEmpty(eTxtbsProvice.getText().toString().trim())) {
			ToastShow.showToast(mContext, "请选择您的现住地址省份");
			mEdtxtErrorMsg.setText("请选择您的现住地址省份");
		}else if (TextUtils.isEmpty(eTxtbsCity.getText().toString().trim())) {
			ToastShow.showToast(mContext, "请选择您的现住地址市区");
			mEdtxtErrorMsg.setText("请选择您的现住地址市区");
		}else if (TextUtils.isEmpty(eTxtbsCountry.getText().toString().trim())) {
			ToastShow.showToast(mContext, "请填写您的现住地址区县");
			mEdtxtErrorMsg.setText("请填写您的现住地址区县");
		} else {
			result = true;
		}
		return result;
	}
	/**
	 * Copies the trimmed text of every field into the str fields, including the label views for
	 * marital status and education.
	 */
	private void getTxtContent() {
		strName = mEdtxtName.getText().toString().trim();
		strMobileNo=mEdtxtMobileNo.getText().toString().trim();
		strMarry=mEdtxtMarry.getText().toString().trim();
		strIdentNo=mEdtxtIdentNo.getText().toString().trim();
		strAddress = mEdtxtAddress.getText().toString().trim();
		strRealtiveName=mEdtxtRealtiveName.getText().toString().trim();
		strRealtive=mEdtxtRealtive.getText().toString().trim();
		strRealtiveMobileNo=mEdtxtRealtiveMobileNo.getText().toString().trim();
		strEducation=mEdtxtEducation.getText().toString().trim();
		
		strProvince=eTxtbsProvice.getText().toString().trim();
		strCity=eTxtbsCity.getText().toString().trim();
		strCountry=eTxtbsCountry.getText().toString().trim();
		strStreet=eTxtbsStreet.getText().toString().trim();
	}
	/**
	 * These three overrides have empty bodies, so object, flag and city-picker callbacks change
	 * nothing on this page.
	 */
	@Override
	public void callBack(Object obj) {
	}

	@Override
	public void callback(int flag, Object obj) {
	}

	/**
	 * Handles responses from two endpoints built on NetworkConstant.HTTP_SVR. A statValue of -1
	 * from either shows a retry dialog, and 0 means a body arrived to parse; other status values
	 * and URLs are ignored.
	 */
	@Override
	public void callback(Integer statValue, String url, String str) {
		//银行卡所属行数据
				String cardBinUrl = NetworkConstant.HTTP_SVR + "bag/cardBin.do";
				String setExtractionUrl = NetworkConstant.HTTP_SVR + "bag/setExtraction.do";// 请求接口
				if (statValue == -1
						&& url.equals(cardBinUrl)) {
					DialogUtils.getDialog(mContext, "网络不给力，请重试");
				} else if (statValue == 0 && url.equals(cardBinUrl)) {
					// The body is parsed with Datagram. A success value of "true" stores msg in
					// the session under bankNameK; anything else shows msg in a dialog.
					Datagram out = new Datagram(str);
					String sfFlag = out.getNOBody("success");
					String Msg = out.getNOBody("msg");

					if (sfFlag.equals("true")) {
						Session.getSession().getAct().set("bankNameK", Msg);
					} else {
						DialogUtils.getDialog(mContext, Msg);
					}
				}else if (statValue == -1
						&& url.equals(setExtractionUrl)) {
					DialogUtils.getDialog(mContext, "网络不给力，请重试");
					} else if (statValue == 0 && url.equals(setExtractionUrl)) {
						Datagram out = new Datagram(str);

						String sfFlag = out.getNOBody("success");
						final String Msg = out.getNOBody("msg");

						if (!sfFlag.equals("true")) {
							DialogUtils.getDialog(mContext, Msg);
						}
						
				}
		
	}

	/**
	 * Byte-array and big-file responses are not handled by this page.
	 */
	@Override
	public void callbackByte(Integer statValue, String url, byte[] arr) {
	}

	@Override
	public void callbackBigFile(Integer statValue, String url) {
	}
}
