/*
 * Shows the cash-withdrawal agreement and, when its next-step button is tapped, takes one of two
 * paths chosen by the session user's "function911" value. If that value is "yes", it sends the
 * mobile number to the autoSaveTzeroExtractionFile.do endpoint and handles the reply in callback.
 * Otherwise it records the agreement in shared preferences and opens ApplyEduMannerAct with
 * needXYK set to true. A network failure opens a dialog that either retries the request or leaves
 * the flow. A successful reply saves the returned limit, updates appBean and stateMap, and closes
 * the screen.
 */
package com.albeza.bpaybox.applyedu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albeza.bpaybox.activity.mgr.ActMgrs;
import com.albeza.bpaybox.common.values.NetworkConstant;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.MainHomeAct;
import com.albeza.bpaybox.home.MainHomeActHTB;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.net.MyNetwork;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.utils.AllUtill;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.albeza.bpaybox.utils.StringUtil;
import com.albeza.bpaybox.wallet.WalletBaseAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ApplyEduAgreementAct extends WalletBaseAct implements View.OnClickListener {

	private LinearLayout mLlayoutFooter;
	private TextView mTxtContent;
	private CheckBox mCbox;
	private Button mBtn;
	
	private String strAcc; // money转取的账户
	private String strPwd; //登录密码
	private String strMerchantNo;// 转取商户号
	String strMobileNo;
	/**
	 * Taken from appBean in initData; after a successful request callback writes the entry "-1" →
	 * "1" into it.
	 */
	Map<String, String> stateMap;
	/**
	 * Comes from the "flagFromWhere" extra; only the value "fromFastAct" changes behaviour, by
	 * making a successful request set RESULT_OK for the caller.
	 */
	String fromWhere;
	boolean isNeedXYK; // 是否需要信用卡
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement_t0_act);
		onViewLeftAndRight(this, "\u5f00\u901a\u63d0\u73b0\u7528\u6237\u534f\u8bae", false);
		// setWidget runs before initData, so stateMap and fromWhere are still null while the
		// widgets are set up; setWidget does not read them.
		bindWidget();		
		setWidget();
		
		initData();
	}

	@Override
	public void bindWidget() {
		mLlayoutFooter = (LinearLayout)findViewById(R.id.agreement_footer_llayout);
		mTxtContent = (TextView)findViewById(R.id.agreement_txt_content);
		mCbox = (CheckBox)findViewById(R.id.agreement_cbox_);
		mBtn = (Button)findViewById(R.id.agreement_next_step);
		
	}

	@Override
	public void setWidget() {
		// strAcc is not assigned anywhere in this class, so at this point it is null and the
		// footer layout holding the checkbox is hidden.
		if(TextUtils.isEmpty(strAcc)) {
			mLlayoutFooter.setVisibility(View.GONE);
		}
		String commpayName = getResources().getString(R.string.lib_albeza_paybox_company);
		String phoneNo = getResources().getString(R.string.lib_telephone);
		// The agreement string resource takes three format arguments: the company name twice, then
		// the phone number.
		String agreeMent = getResources().getString(R.string.apply_edu_agreement, commpayName,commpayName,phoneNo);
		mTxtContent.setText(agreeMent);
		mBtn.setOnClickListener(this);
		// 获取当前登录设备的手机号
		strMobileNo = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "mobileNo");
	}
	@Override
	public void initData() {
		stateMap = appBean.getT0StateMap();
		fromWhere = getIntent().getStringExtra("flagFromWhere");
	}

	@Override
	public void initListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.agreement_next_step: {
			// 是否直接通过
			String function911 = Session.getSession().getUser().getString("function911");
			if("yes".equals(function911)){
				isNeedXYK=false;
				uploadHttp();
				return;
			}
				
			// This flag reaches ApplyEduMannerAct as the "needXYK" extra; the direct-request path
			// sets it to false but never opens that screen.
			isNeedXYK=true;
			// The preference key is built from the stored mobile number, e.g. "123" gives
			// "123_tixian_t0_agree"; a null number gives "null_tixian_t0_agree".
			SharedPreStorageMgr.getIntance().saveBooleanValue("share_prefs_user_a",
					this, strMobileNo + "_tixian_t0_agree", true);
			// The next screen is started before finish() so that it opens from this activity, and
			// this agreement screen drops out of the back stack.
			startApplyManner();
			finish();
		}
			break;
		default:
			break;
		}
	}
	
	public void uploadHttp(){
		Session session=Session.getSession();
		String mobileNo = session.getUser().get("LoginMobile");
		session.getUser().get("LoginPwd");
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		qparams.add(new BasicNameValuePair("mobileNo", mobileNo));
		qparams.add(new BasicNameValuePair("dataType", "10"));

		// The reply is matched by this exact URL in callback, so the URL here and the two checks
		// in callback must stay identical.
		sendRequest(qparams, this, ApplyEduAgreementAct.this, NetworkConstant.HTTP_SVR + "bag/autoSaveTzeroExtractionFile.do",
				1, "", MyNetwork.GET);
	}

	private void startApplyManner(){
			Intent mIntent = new Intent(this,ApplyEduMannerAct.class);
			mIntent.putExtra("needXYK", isNeedXYK);
			startActivity(mIntent);			
	}
	@Override
	public void callback(Integer statValue, String url, String retVal) {
		// A statValue of -1 on this URL is treated as a network failure; the dialog cannot be
		// dismissed with the back button because setCancelable(false) is called before show().
		if(statValue == -1 && url.equals(NetworkConstant.HTTP_SVR + "bag/autoSaveTzeroExtractionFile.do")){
			// 网络异常：重试，或取消后退出/回到首页
			AlertDialog.Builder builder;
			builder = new AlertDialog.Builder(mContext);
			builder.setTitle("\u63d0\u793a");
			builder.setMessage("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5");
			builder.setNegativeButton("\u91cd\u8bd5",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// Retrying sends the same request again, so its result comes back
							// through this callback once more and can reopen this dialog.
							uploadHttp();

						}
					});

			builder.setPositiveButton("\u53d6\u6d88",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// When "bagPrepare" is "0", cancelling finishes this screen, clears
							// the session, pops every managed activity and kills the process; any
							// other value goes to the home screen instead.
							if(Session.getSession().getUser().getString("bagPrepare").equals("0")){
								finish();
								Session.getSession().clearAll();
								System.out.println("\u63a8\u51fa\u7cfb\u7edf\uff0c\u9500\u6bc1");
								ActMgrs.getActManager().popAllActivity();
								android.os.Process.killProcess( android.os.Process.myPid());
							}else{
								intentMain();
							}
							dialog.cancel();
						}
					});
			builder.setCancelable(false).show();
			return;
		}
		// A statValue of 0 means a reply arrived; the "success", "msg" and "extractionLimitAmount"
		// node texts are read from the XML body by StringUtil.getNodeText.
		if(statValue == 0 && url.equals(NetworkConstant.HTTP_SVR + "bag/autoSaveTzeroExtractionFile.do")){
			String extractionLimitAmount = StringUtil.getNodeText(retVal, "extractionLimitAmount");
			String isSucceed = StringUtil.getNodeText(retVal, "success");
			String error= StringUtil.getNodeText(retVal, "msg");
			if("true".equals(isSucceed)){
				//保存提现限额
				SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this, "dayExtractionMaxAmount", extractionLimitAmount);
				MyToast.showToast(mContext, error);
				appBean.setTzero(true);
				// A map created here is held only by this field and is not passed back to appBean.
				if (stateMap == null) {
					stateMap = new HashMap<String, String>();
				}
				stateMap.put("-1", "1");
				// setResult must come before finish() so that the caller launched with
				// startActivityForResult receives RESULT_OK along with the original intent.
				if("fromFastAct".equals(fromWhere)) {
					setResult(RESULT_OK, getIntent());
				}
				finish();
			}else{
				MyToast.showToast(mContext, error);
				finish();
			}
		}

	}
	
	/**
	 * Chooses between MainHomeActHTB and MainHomeAct according to AllUtill.checkIsHTB applied to
	 * the app name; both are started with isLogin true.
	 */
	private void intentMain(){
		String app_name = getResources().getString(R.string.app_name);
		boolean isHTB = AllUtill.checkIsHTB(app_name);
		if(isHTB){
			Intent mIntent = new Intent(mContext,MainHomeActHTB.class);
			mIntent.putExtra("isLogin", true);
			// FLAG_ACTIVITY_CLEAR_TOP removes the activities above the home screen when it is
			// already in the task, so the user does not land back in this flow.
			mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mIntent);
		}else{
			Intent mIntent = new Intent(mContext,MainHomeAct.class);
			mIntent.putExtra("isLogin", true);
			mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mIntent);
		}
	}
	
	/**
	 * Only string replies are handled; the byte and big-file callbacks are left empty because this
	 * screen sends just the single GET request.
	 */
	@Override
	public void callbackByte(Integer statValue, String url, byte[] bt) {

	}

	@Override
	public void callbackBigFile(Integer statValue, String url) {

	}

}
