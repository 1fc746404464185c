/*
 * Second page of a pager-hosted application form, collecting a second contact and the applicant's
 * employer details. onCreateView binds the widgets, prefills each EditText from the "applyedubase"
 * preference group, then registers this as click listener; that order matters because initData and
 * setWidget dereference the fields bindWidget assigns. Pressing next copies the trimmed inputs
 * into the str* fields and pages forward, and saveData pushes those same fields to both the
 * preference group and the inherited baseDataMap. Page moves and closing go through the host
 * ApplyEduMainAct, reached by casting mContext.
 */
package com.albeza.bpaybox.applyedu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albeza.bpaybox.common.values.NetworkConstant;
import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.albeza.bpaybox.xml.parse.Datagram;

/**
 * Implements OnClickListener so one onClick dispatches every button and toggle row registered in
 * setWidget.
 */
public class ApplyEduAct2 extends BaseFragment implements View.OnClickListener {

	/** 申请提额 位于激活申请主界面中 界面2 申请联系人和申请人单位信息填写 **/

	// 控件变量
	EditText mEdtxtContName;// 其他联系人-姓名
	EditText mEdtxtContRealtive;// 其他联系人-与申请人关系
	EditText mEdtxtContPhoneno;// 其他联系人-电话
	EditText mEdtxtCompName;// 申请人-工作单位
	EditText mEdtxtCompJob;// 申请人-职位
	EditText mEdtxtCompPhoneno;// 申请人-公司电话
	EditText mEdtxtCompBelong;// 申请人-公司所属行业
	EditText mEdtxtCompAddress;// 申请人-公司地址
	EditText mEdtxtCardUseFor;// 申请人-提额卡使用目的

	// 结果信息显示
	TextView mEdtxtErrorMsg;
	Button mBtnNext;
	Button mBtnLast;
	Button mBtnUserCenter;
	Button mBtnOther;
	LinearLayout mBtnRealtive;
	LinearLayout mRealtiveLay;
	// 变量
	// 其他联系人信息
	String strContName;
	String strContRealtive;
	String strContPhoneno;
	// 申请人单位信息
	String strCompName;
	String strCompJob;
	String strCompPhoneno;
	String strCompBelong;
	String strCompAddress;
	String strCardUseFor;

	public ApplyEduAct2() {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null root leaves the view unattached and ignores the container's layout
		// parameters; the returned view is attached by the fragment machinery.
		View view = inflater.inflate(R.layout.apply_edu_act2, null);
		bindWidget(view);
		initData();
		setWidget();

		return view;
	}

	@Override
	public void bindWidget(View containView) {
		mEdtxtContName = (EditText) containView.findViewById(R.id.apply_edu_other_contact_name);
		mEdtxtContRealtive = (EditText) containView.findViewById(R.id.apply_edu_other_contact_real);
		mEdtxtContPhoneno = (EditText) containView.findViewById(R.id.apply_edu_other_contact_phoneno);
		mEdtxtCompName = (EditText) containView.findViewById(R.id.apply_edu_comp_name);
		mEdtxtCompJob = (EditText) containView.findViewById(R.id.apply_edu_comp_job);
		mEdtxtCompPhoneno = (EditText) containView.findViewById(R.id.apply_edu_comp_phoneno);
		mEdtxtCompBelong = (EditText) containView.findViewById(R.id.apply_edu_comp_belong);
		mEdtxtCompAddress = (EditText) containView.findViewById(R.id.apply_edu_comp_address);
		mEdtxtCardUseFor = (EditText) containView.findViewById(R.id.apply_edu_card_usefor);
		mEdtxtErrorMsg = (TextView) containView.findViewById(R.id.apply_edu_err_msg);
		mBtnNext = (Button) containView.findViewById(R.id.apply_btn_next);
		mBtnLast = (Button) containView.findViewById(R.id.apply_btn_last);
		mBtnUserCenter = (Button) containView.findViewById(R.id.apply_btn_usercenter);
		mBtnOther = (Button) containView.findViewById(R.id.apply_edu_btn_other);
		mBtnRealtive = (LinearLayout) containView.findViewById(R.id.apply_edu_btn_relat);
		mRealtiveLay = (LinearLayout) containView.findViewById(R.id.apply_edu_lay_relat);
	}

	@Override
	public void initData() {
		// Each input is restored from the same key saveData writes under "applyedubase", so values
		// saved earlier reappear when the view is recreated.
		mEdtxtContName.setText(SharedPreStorageMgr.getIntance().getStringValue("applyedubase", mContext, "otherName"));
		mEdtxtContRealtive.setText(SharedPreStorageMgr.getIntance()
				.getStringValue("applyedubase", mContext, "otherShip"));
		mEdtxtContPhoneno.setText(SharedPreStorageMgr.getIntance()
				.getStringValue("applyedubase", mContext, "otherPhone"));
		mEdtxtCompName.setText(SharedPreStorageMgr.getIntance().getStringValue("applyedubase", mContext,
				"applicantCompanyName"));
		mEdtxtCompJob.setText(SharedPreStorageMgr.getIntance().getStringValue("applyedubase", mContext,
				"applicantCompanyJob"));
		mEdtxtCompPhoneno.setText(SharedPreStorageMgr.getIntance().getStringValue("applyedubase", mContext,
				"applicantCompanyPhone"));
		mEdtxtCompBelong.setText(SharedPreStorageMgr.getIntance().getStringValue("applyedubase", mContext,
				"applicantCompanyBusiness"));
		mEdtxtCompAddress.setText(SharedPreStorageMgr.getIntance().getStringValue("applyedubase", mContext,
				"applicantCompanyAddress"));
		mEdtxtCardUseFor.setText(SharedPreStorageMgr.getIntance().getStringValue("applyedubase", mContext, "brushUse"));
	}

	@Override
	public void setWidget() {
		mBtnNext.setOnClickListener(this);
		mBtnLast.setOnClickListener(this);
		mBtnUserCenter.setOnClickListener(this);
		mBtnOther.setOnClickListener(this);
		mBtnRealtive.setOnClickListener(this);

	}

	@Override
	public void initListener() {

	}

	@Override
	public void onClick(View viewIn) {

		switch (viewIn.getId()) {
		case R.id.apply_btn_next:
			// checkWidget returns true after refreshing the str* fields, so this branch always
			// advances to pager index 2, the third page.
			if (checkWidget()) {
				startApplyAct3();
			}
			break;
		case R.id.apply_btn_last:
			((ApplyEduMainAct) mContext).viewPager.setCurrentItem(0);
			break;
		case R.id.apply_btn_usercenter:
			((ApplyEduMainAct) mContext).finish();
			break;
		case R.id.apply_edu_btn_other:
			// Both the other-contact button and the relationship row flip the same layout, so
			// either press toggles it; a layout left INVISIBLE counts as not GONE and is hidden on
			// the next press.
			if (mRealtiveLay.getVisibility() == View.GONE) {
				mRealtiveLay.setVisibility(View.VISIBLE);
			} else {
				mRealtiveLay.setVisibility(View.GONE);
			}
			break;
		case R.id.apply_edu_btn_relat:
			if (mRealtiveLay.getVisibility() == View.GONE) {
				mRealtiveLay.setVisibility(View.VISIBLE);
			} else {
				mRealtiveLay.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}

	}

	// 处理卡BIN查询和提取方式设置的网络返回
	@Override
	public void callback(Integer stat, String url, String bodyValue) {

		// stat -1 is handled as a network failure and 0 as a received response, each matched
		// against the full URL built from NetworkConstant.HTTP_SVR; any other status or URL is
		// ignored.
		if (stat == -1 && url.equals(NetworkConstant.HTTP_SVR + "bag/cardBin.do")) {
			DialogUtils.getDialog(mContext, "网络不给力，请重试");
		} else if (stat == 0 && url.equals(NetworkConstant.HTTP_SVR + "bag/cardBin.do")) {
			// The body is parsed by Datagram and its success and msg entries read; success must
			// equal the exact string "true" to count as success.
			Datagram out = new Datagram(bodyValue);
			String sfFlag = out.getNOBody("success");
			String Msg = out.getNOBody("msg");
			
			if (sfFlag.equals("true")) {
				// On success the msg text is kept under bankNameK in the session's act object
				// instead of being shown.
				Session.getSession().getAct().set("bankNameK", Msg);
			} else {
				DialogUtils.getDialog(mContext, Msg);
			}
		} else if (stat == -1 && url.equals(NetworkConstant.HTTP_SVR + "bag/setExtraction.do")) {
			DialogUtils.getDialog(mContext, "网络不给力，请重试");
		} else if (stat == 0 && url.equals(NetworkConstant.HTTP_SVR + "bag/setExtraction.do")) {
			Datagram out = new Datagram(bodyValue);
			String sfFlag = out.getNOBody("success");
			String Msg = out.getNOBody("msg");
			// For setExtraction only a failure is visible, with msg shown in a dialog; success
			// produces no output.
			if (!sfFlag.equals("true")) {
				DialogUtils.getDialog(mContext, Msg);
			}
		}
	}

	/**
	 * Writes the str* fields as they stand, so getTxtContent (run by checkWidget) must have
	 * executed first or null values are stored. The nine values go to persistent storage and to
	 * baseDataMap; the contact entries are keyed other* in storage but relatives* in the map.
	 */
	public void saveData() {
		SharedPreStorageMgr.getIntance().saveStringValue("applyedubase", mContext, "otherName", strContName);
		SharedPreStorageMgr.getIntance().saveStringValue("applyedubase", mContext, "otherShip", strContRealtive);
		SharedPreStorageMgr.getIntance().saveStringValue("applyedubase", mContext, "otherPhone", strContPhoneno);
		SharedPreStorageMgr.getIntance().saveStringValue("applyedubase", mContext, "applicantCompanyName", strCompName);
		SharedPreStorageMgr.getIntance().saveStringValue("applyedubase", mContext, "applicantCompanyJob", strCompJob);
		SharedPreStorageMgr.getIntance().saveStringValue("applyedubase", mContext, "applicantCompanyPhone",
				strCompPhoneno);
		SharedPreStorageMgr.getIntance().saveStringValue("applyedubase", mContext, "applicantCompanyBusiness",
				strCompBelong);
		SharedPreStorageMgr.getIntance().saveStringValue("applyedubase", mContext, "applicantCompanyAddress",
				strCompAddress);
		SharedPreStorageMgr.getIntance().saveStringValue("applyedubase", mContext, "brushUse", strCardUseFor);

		baseDataMap.put("relativesName", strContName);
		baseDataMap.put("relativesShip", strContRealtive);
		baseDataMap.put("relativesPhone", strContPhoneno);
		baseDataMap.put("applicantCompanyName", strCompName);
		baseDataMap.put("applicantCompanyJob", strCompJob);
		baseDataMap.put("applicantCompanyPhone", strCompPhoneno);
		baseDataMap.put("applicantCompanyBusiness", strCompBelong);
		baseDataMap.put("applicantCompanyAddress", strCompAddress);
		baseDataMap.put("brushUse", strCardUseFor);
	}

	private void startApplyAct3() {
		((ApplyEduMainAct) mContext).viewPager.setCurrentItem(2);
	}

	/**
	 * Has no rejecting branch: its only effect is refreshing the str* fields from the inputs
	 * before returning true.
	 */
	public boolean checkWidget() {

		getTxtContent();

		return true;
	}

	/**
	 * Trimming removes leading and trailing whitespace, so an input of only spaces becomes an
	 * empty string, never null.
	 */
	private void getTxtContent() {
		strContName = mEdtxtContName.getText().toString().trim();
		strContRealtive = mEdtxtContRealtive.getText().toString().trim();
		strContPhoneno = mEdtxtContPhoneno.getText().toString().trim();
		strCompName = mEdtxtCompName.getText().toString().trim();
		strCompJob = mEdtxtCompJob.getText().toString().trim();
		strCompPhoneno = mEdtxtCompPhoneno.getText().toString().trim();
		strCompBelong = mEdtxtCompBelong.getText().toString().trim();
		strCompAddress = mEdtxtCompAddress.getText().toString().trim();
		strCardUseFor = mEdtxtCardUseFor.getText().toString().trim();
	}

	/**
	 * Overridden as no-ops: byte-array and big-file network results cause no action on this page.
	 */
	@Override
	public void callbackByte(Integer statValue, String url, byte[] arr) {
		
	}

	@Override
	public void callbackBigFile(Integer statValue, String url) {
		
	}

}
