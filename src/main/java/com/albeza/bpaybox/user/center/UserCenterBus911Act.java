/*
 * Lets a merchant correct business details that failed review. The launching Intent supplies the
 * current values in a serializable "userMap" and the rejected keys in "errorArray". initData
 * copies the old values, and setData fills the fields, unlocking only the rejected ones. On
 * submit, onClick requires every unlocked field to be changed and every field to be non-empty,
 * rebuilds userMap with the merchant number and the unlocked fields, and posts it from
 * sendBusThread. The outcome reaches the UI thread as handler messages 1 to 4, with any text
 * passed through the shared result field.
 */
package com.albeza.bpaybox.user.center;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.albeza.bpaybox.utils.IActionListener;
import com.albeza.bpaybox.utils.MyLogger;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经营信息 --修改审核未通过的字段
 * 
 */
public class UserCenterBus911Act extends BaseAct implements View.OnClickListener,
		IActionListener {
	private String TAG = "UserCenterBus911Act";
	private Intent mIntent;
	private Context mContext;
	private TextView merTv, cityTv, addressTv, industryTv, posNoTv;// 5个固定的lab
	private EditText merNameEt, merNoEt, provinceEt, cityEt, addressEt,
			posNoEt;// 6个输入框
	private Button modifyBtn;// 提交按钮
	/**
	 * Area id of the chosen province, looked up each time the city list is opened.
	 */
	private String areaid = "";
	private String merchantNo;// 商户号

	/**
	 * Keys rejected in review, such as "city"; if null or empty, every field stays locked and the
	 * submit button stays hidden.
	 */
	private String[] errorArray = null;

	/**
	 * Values at launch, compared against the edits in contrastUpdateMes.
	 */
	private String mOldMerchant_name, mOldProvince, mOldCity, mOldAddress,
			mOldMerchant_type, mOldTerminal_no;
	/**
	 * Field text captured when submit is tapped.
	 */
	private String mMerchant_name, mProvince, mCity, mAddress, mMerchant_type,
			mTerminal_no;
	/**
	 * Holds the incoming values until submission, then is cleared and reused as the request
	 * parameters.
	 */
	private Map<String, String> userMap = null;
	private CustomDialogView mCustomDialogView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_bus_911_act);
		mContext = this;
		initHeadLeftAndRight(this, "经营信息", false);
		initData();
		initView();

	}

	private void initData() {
		// Runs before any province or city list is built; the list calls in onClick use the same
		// singleton.
		ProvinceCity.getInstance().getCityIndo(mContext);

		merchantNo = Session.getSession().getUser().getString("merchantNo");
		// Requires the extras and "userMap"; both are dereferenced without checks.
		Bundle bundle = getIntent().getExtras();
		errorArray = bundle.getStringArray("errorArray");
		userMap = (Map<String, String>) bundle.getSerializable("userMap");

		mOldMerchant_name = userMap.get("merchant_name");
		mOldProvince = userMap.get("province");
		mOldCity = userMap.get("city");
		mOldAddress = userMap.get("address");
		mOldMerchant_type = userMap.get("merchant_type");
		mOldTerminal_no = userMap.get("terminal_no");

	}

	private void initView() {
		merTv = (TextView) findViewById(R.id.user_bus_911_tv01);
		cityTv = (TextView) findViewById(R.id.user_bus_911_tv02);
		addressTv = (TextView) findViewById(R.id.user_bus_911_tv03);
		industryTv = (TextView) findViewById(R.id.user_bus_911_tv04);
		posNoTv = (TextView) findViewById(R.id.user_bus_911_tv05);

		merNameEt = (EditText) findViewById(R.id.user_bus_911_et01);
		merNoEt = (EditText) findViewById(R.id.user_bus_911_mernoet);
		provinceEt = (EditText) findViewById(R.id.bus_edtxt_bs_province);
		cityEt = (EditText) findViewById(R.id.bus_edtxt_bs_city);
		addressEt = (EditText) findViewById(R.id.user_bus_911_et03);
		posNoEt = (EditText) findViewById(R.id.user_bus_911_et05);

		modifyBtn = (Button) findViewById(R.id.user_bus_911_btn);
		// 4 is View.INVISIBLE, so the button keeps its layout space while hidden until setData
		// finds a rejected key.
		modifyBtn.setVisibility(4);
		// 监听
		provinceEt.setOnClickListener(this);
		cityEt.setOnClickListener(this);
		modifyBtn.setOnClickListener(this);
		// 数据填充
		merNameEt.setEnabled(false);
		provinceEt.setEnabled(false);
		cityEt.setEnabled(false);
		addressEt.setEnabled(false);
		posNoEt.setEnabled(false);
		setData();
	}

	private void setData() {

		merNameEt.setText(mOldMerchant_name);
		merNoEt.setText(merchantNo);
		provinceEt.setText(mOldProvince);
		cityEt.setText(mOldCity);
		addressEt.setText(mOldAddress);
		posNoEt.setText(mOldTerminal_no);

		// 审核未通过的字段标红并允许修改
		if (errorArray != null && errorArray.length > 0) {
			for (String errorName : errorArray) {
				if ("merchant_name".equals(errorName)) {
					merTv.setTextColor(Color.RED);
					merNameEt.setEnabled(true);
					modifyBtn.setVisibility(0);
				}
				// Province and city are unlocked together because the city list depends on the
				// province. A flagged city may change within the same province; a flagged province
				// must change.
				if ("province".equals(errorName)) {
					cityTv.setTextColor(Color.RED);
					provinceEt.setEnabled(true);
					cityEt.setEnabled(true);
					modifyBtn.setVisibility(0);
				}
				if ("city".equals(errorName)) {
					cityTv.setTextColor(Color.RED);
					provinceEt.setEnabled(true);
					cityEt.setEnabled(true);
					modifyBtn.setVisibility(0);
				}
				if ("address".equals(errorName)) {
					addressTv.setTextColor(Color.RED);
					addressEt.setEnabled(true);
					modifyBtn.setVisibility(0);
				}
				if ("terminal_no".equals(errorName)) {
					posNoTv.setTextColor(Color.RED);
					posNoEt.setEnabled(true);
					modifyBtn.setVisibility(0);
				}

			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bus_edtxt_bs_province:
			// Clearing first forces a city to be picked again from the new province's list.
			cityEt.setText(""); // 选择省份清空城市
			ListDialogView.createListDialog(mContext, "选择经营省份", provinceEt,
					ProvinceCity.getInstance().initSheng(mContext));
			break;

		case R.id.bus_edtxt_bs_city:
			// A city list can only be built from a chosen province.
			if (TextUtils.isEmpty(provinceEt.getText().toString())) {
				MyToast.showToast(mContext, "请选择经营省份");
				break;
			}
			areaid = ProvinceCity.getInstance().getShenAreaId(
					provinceEt.getText().toString().trim());
			ListDialogView.createListDialog(mContext, "选择经营城市", cityEt,
					ProvinceCity.getInstance().initShi(mContext, areaid), this);

			break;
		case R.id.user_bus_911_btn:
			// 读取所有输入内容
			mMerchant_name = merNameEt.getText().toString();
			mProvince = provinceEt.getText().toString();
			mCity = cityEt.getText().toString();
			mAddress = addressEt.getText().toString();
			mTerminal_no = posNoEt.getText().toString();

			// Because of &&, the non-empty check runs only after the change check passes. Each
			// check keeps going after a failure, so several toasts can appear at once.
			if (contrastUpdateMes() && checkInput()) {
				// The old values were already copied into the mOld fields, so emptying the map
				// does not affect later comparisons.
				userMap.clear();
				userMap.put("merchant_no", Session.getSession().getUser()
						.getString("merchantNo")); // 商户号

				// 只提交允许修改的字段
				if (merNameEt.isEnabled()) {
					userMap.put("merchant_name", mMerchant_name);
				}
				if (provinceEt.isEnabled()) {
					userMap.put("province", mProvince);
				}
				if (cityEt.isEnabled()) {
					userMap.put("city", mCity);
				}
				if (addressEt.isEnabled()) {
					userMap.put("address", mAddress);
				}
				if (posNoEt.isEnabled()) {
					userMap.put("terminal_no", mTerminal_no);
				}

				// 加提交网络的线程
				if (createDialog("正在上传资料，请稍后...")) {
					new sendBusThread().start();
				}

			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (errorArray != null) {
			errorArray.clone();
		}
		userMap.clear();
	}

	/**
	 * Each enabled field must differ from its original value, the province only when it is flagged
	 * itself. The method returns false if any one is unchanged.
	 */
	private boolean contrastUpdateMes() {
		boolean tempBool = true;

		if (merNameEt.isEnabled()) {
			if (mOldMerchant_name.equals(mMerchant_name)) {
				MyToast.showToast(mContext, "请修改商户全称");
				tempBool = false;
			}
		}
		if (provinceEt.isEnabled() && Arrays.asList(errorArray).contains("province")) {
			if (mOldProvince.equals(mProvince)) {
				MyToast.showToast(mContext, "请修改经营省");
				tempBool = false;
			}
		}
		if (cityEt.isEnabled()) {
			if (mOldCity.equals(mCity)) {
				MyToast.showToast(mContext, "请修改经营市");
				tempBool = false;
			}
		}
		if (addressEt.isEnabled()) {
			if (mOldAddress.equals(mAddress)) {
				MyToast.showToast(mContext, "请修改请修改详细地址");
				tempBool = false;
			}
		}
		if (posNoEt.isEnabled()) {
			if (mOldTerminal_no.equals(mTerminal_no)) {
				MyToast.showToast(mContext, "请修改机具编号");
				tempBool = false;
			}
		}

		return tempBool;
	}

	/**
	 * Checks all five fields, locked or not. An empty value supplied at launch for a locked field
	 * therefore also blocks submission.
	 */
	private boolean checkInput() {
		boolean isTempBool = true;

		if (TextUtils.isEmpty(mMerchant_name)) {
			MyToast.showToast(mContext, "请输入商户全称");
			isTempBool = false;
		}
		if (TextUtils.isEmpty(mProvince)) {
			MyToast.showToast(mContext, "请选择经营省");
			isTempBool = false;
		}
		if (TextUtils.isEmpty(mCity)) {
			MyToast.showToast(mContext, "请选择经营市");
			isTempBool = false;
		}
		if (TextUtils.isEmpty(mAddress)) {
			MyToast.showToast(mContext, "请输入详细地址");
			isTempBool = false;
		}
		if (TextUtils.isEmpty(mTerminal_no)) {
			MyToast.showToast(mContext, "请输入机具编号");
			isTempBool = false;
		}

		return isTempBool;
	}

	/**
	 * 根据当前内容创建窗口，已有窗口显示时返回false
	 * 
	 */
	private boolean createDialog(String message) {
		boolean shown = false;
		if (mCustomDialogView == null || !mCustomDialogView.isShowing()) {
			mCustomDialogView = new CustomDialogView(mContext, true, true,
					message);
			mCustomDialogView.setCanceledOnTouchOutside(false);
			mCustomDialogView.show();
			shown = true;
		}
		return shown;
	}

	private void dismissDialog() {
		// Dropping the reference means the next createDialog call builds a fresh dialog.
		if (mCustomDialogView != null && mCustomDialogView.isShowing()) {
			mCustomDialogView.dismiss();
			mCustomDialogView = null;
		}
	}

	/**
	 * Written by the HTTP callbacks just before a message is sent, and read by handler cases 2 and
	 * 4.
	 */
	private String result;
	/**
	 * Created without an explicit Looper, so it delivers on the thread that built the activity,
	 * the UI thread, where the toasts and intentMain run.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 资料修改成功 页面跳转
				Toast.makeText(mContext, "资料修改成功", Toast.LENGTH_LONG).show();
				intentMain();
				break;
			case 2:// 提交失败，显示返回的错误信息
				Toast.makeText(mContext, result, Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(mContext, "请求异常，请稍后重试。", Toast.LENGTH_LONG)
						.show();
				break;
			case 4:
				Toast.makeText(mContext, result, Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * 提交修改后的经营信息
	 * 
	 */
	class sendBusThread extends Thread {
		@Override
		public void run() {
			super.run();
			String url = AbstractHttp.BASE_URL2 + "/auto/accountClient";

			AsyncHttpClient client = new AsyncHttpClient();

			// The timeout is in milliseconds: 20 * 1000 = 20 seconds.
			client.setTimeout(20 * 1000);

			// Sends every entry left in userMap (merchant_no plus the unlocked fields), plus an
			// extra "enctype" parameter.
			RequestParams params = new RequestParams(userMap);
			params.put("enctype", "multipart/form-data");

			client.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					dismissDialog();
					MyLogger.aLog().i("onSuccess content=" + content);
					// Replaced by the server's error text on the failure branch; cases 1 and 3
					// never display it.
					result = statusCode + "content=\n" + content;
					try {
						JSONObject conJson = new JSONObject(content);
						// A missing header, succeed, error or body key throws JSONException and
						// ends in message 3, as does content that is not JSON.
						JSONObject headerJson = conJson.getJSONObject("header");
						String isSucceed = headerJson.getString("succeed");
						String error = headerJson.getString("error");
						String body = conJson.getString("body");
						MyLogger.aLog().e("-----------------------------------> ");
						MyLogger.aLog().e("Bus获取的body---> " + body);
						MyLogger.aLog().e("-----------------------------------> ");
						// succeed is compared as the string "true", not as a JSON boolean.
						if ("true".equals(isSucceed)) {
							// An empty body on success sets the session user's openStatus to "9"
							// before the success message is sent.
							if ("".equals(body)) {
								Session.getSession().getUser()
										.set("openStatus", "9");
							}
							Message msg = handler.obtainMessage();
							msg.what = 1;
							handler.sendMessage(msg);
						} else {
							// 提交失败返回的错误信息
							result = error;
							Message msg = handler.obtainMessage();
							msg.what = 2;
							handler.sendMessage(msg);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						Message msg = handler.obtainMessage();
						msg.what = 3; // json数据格式错误
						handler.sendMessage(msg);
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					// Dismisses the progress dialog before reporting, as onSuccess does.
					dismissDialog();
					System.out.println("-------------失败了---------" + content);
					result = content;
					Message msg = handler.obtainMessage();
					msg.what = 4;
					handler.sendMessage(msg);
				}
			});
		}
	}

	/**
	 * No-op bodies for IActionListener; the city list dialog is handed this activity as that
	 * listener.
	 */
	@Override
	public void callBack(Object obj) {
	}

	@Override
	public void callback(int flag, Object obj) {
	}
}
