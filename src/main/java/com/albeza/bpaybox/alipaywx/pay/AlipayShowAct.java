/*
 * Shows a QR code the buyer scans to pay by Alipay or WeChat. `onCreate` binds views, reads the
 * pay method and amount in `initData`, fills the labels, asks `/pay/scanPayLoad` for a code URL
 * and then forces the screen to full brightness. A successful response stores `orderNo`, which
 * later refresh requests send back. `onDestroy` restores the brightness saved before it was
 * raised. The buttons re-request the code, open the scanner or return home.
 */
package com.albeza.bpaybox.alipaywx.pay;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.AbstractHttp;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.CommonAction;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.utils.MoneyTools;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.wallet.util.QRUtil;
import com.google.zxing.CaptureActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayShowAct extends BaseAct implements View.OnClickListener {

	private Button mBtnRefresh, mBtnResult, mBtnActive, mBtnUnActive, mBtnBack;
	private ImageView mIvewqrcode;
	private RelativeLayout mRlayout;
	private TextView mTxtMerchantName, mTxtAmount, mTxtHint;
	public TextView mTxtOrderId;
	/**
	 * Set to true only after a QR image has been drawn from a successful response; every failure
	 * path sets it back to false.
	 */
	private boolean isLoadQRcode = false;
	/**
	 * Filled from the server response or the scanner result; once non-empty it is included in
	 * every later QR request.
	 */
	public String orderNo;
	private String strPayMethod, strAmount;
	/**
	 * These two values are compared against the "intentK" extra to choose the hint text and the
	 * `service` parameter.
	 */
	public static String ALIPAY = "alipay_pay";
	public static String WEIXIN = "wx_pay";
	/**
	 * Stays empty when the pay method matches neither constant, and is then sent empty to the
	 * server.
	 */
	public String service = "";

	/**
	 * Stays 0 until `screenBrightness_check` reads the system value; `onDestroy` writes it back.
	 */
	private int intScreenBrightness = 0;// 保存系统原始亮度值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alipay_pay_act);
		bindWidget();
		// Must run after `bindWidget`, because it writes `mTxtHint`. It must also run before
		// `setWidget` and the request, which read `strAmount` and `service`.
		initData();
		setWidget();
		reqQRcodeHttp();// 请求二维码数据
		// The current level must be saved before `setScreenBritness(255)` overwrites the system
		// setting; in the other order the saved value would be 255.
		screenBrightness_check();// 获取当前亮度的值
		setScreenBritness(255);
	}

	@Override
	public void bindWidget() {
		super.bindWidget();
		mTxtMerchantName = (TextView) findViewById(R.id.alipay_txt_merchantname);
		mTxtOrderId = (TextView) findViewById(R.id.alipay_get_txt_orderid);
		mTxtAmount = (TextView) findViewById(R.id.alipay_get_txt_amount);

		mIvewqrcode = (ImageView) findViewById(R.id.alipay_ivew_qrcode);

		mTxtHint = (TextView) findViewById(R.id.alipay_get_txt_hint);
		mBtnRefresh = (Button) findViewById(R.id.alipay_btn_refresh);
		mBtnResult = (Button) findViewById(R.id.alipay_btn_result);
		mBtnActive = (Button) findViewById(R.id.alipay_get_btn_active);
		mBtnUnActive = (Button) findViewById(R.id.alipay_get_btn_unactive);

		mBtnBack = (Button) findViewById(R.id.alipay_back);
	}

	private void initData() {
		strPayMethod = getIntent().getExtras().getString("intentK", "");
		strAmount = getIntent().getExtras().getString("amountK", "");
		if (strPayMethod.equals(AlipayShowAct.ALIPAY)) {
			mTxtHint.setText(getResources().getString(R.string.alipay_wx_pay_hint, "支付宝"));
			service = "alipay";
		} else if (strPayMethod.equals(AlipayShowAct.WEIXIN)) {
			mTxtHint.setText(getResources().getString(R.string.alipay_wx_pay_hint, "微信"));
			service = "weixin";
		}
	}

	@Override
	public void setWidget() {
		super.setWidget();

		mTxtMerchantName.setText(Session.getSession().getUser().getString("posName"));
		mTxtAmount.setText("￥ "+ MoneyTools.string2Double(strAmount));

		mBtnRefresh.setOnClickListener(this);
		mBtnResult.setOnClickListener(this);
		mBtnActive.setOnClickListener(this);
		mBtnUnActive.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alipay_btn_refresh:
			reqQRcodeHttp();
			
			break;
		case R.id.alipay_get_btn_active:
			// Hands the pay method and amount on to the scanner under request code 101, then
			// closes this screen.
			mIntent = new Intent(mContext, CaptureActivity.class);
			mIntent.putExtra("intentK", strPayMethod);
			mIntent.putExtra("amountK", strAmount);
			startActivityForResult(mIntent, 101);
			finish();
			break;
		case R.id.alipay_get_btn_unactive:
			// The unactive button does the same as refresh and requests a new QR code.
			reqQRcodeHttp();
			break;
		case R.id.alipay_back:
			intentMain();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only `RESULT_OK` with request code 101 is handled. The returned "orderNo" replaces the
		// stored one and is shown without the "订单号：" prefix that `onSuccess` adds.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 101:
				orderNo = data.getStringExtra("orderNo");
				mTxtOrderId.setText(orderNo);
				break;
			default:
				break;
			}
		}
	}

	private void screenBrightness_check() {
		// 自动亮度时切换为手动亮度
		try {
			// Automatic mode is switched to manual so the fixed level written below stays in
			// effect.
			if (Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			}
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}

		// The value defaults to 255 when the system has no brightness setting.
		intScreenBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);// 获取当前亮度的值
	}

	// 设置屏幕亮度
	private void setScreenBritness(int brightness) {// brightness为写入的亮度值
		// Only the lower bound is enforced. For example, 0 becomes 1 (window brightness 1/255 ≈
		// 0.004), while 255 gives 1.0.
		if (brightness <= 1) {// 亮度最低为1
			brightness = 1;
		}
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// Window brightness is a fraction from 0 to 1, so the 0–255 level is divided by 255.
		layoutParams.screenBrightness = Float.valueOf(brightness / 255.0F);
		getWindow().setAttributes(layoutParams);
		// The system setting is written too, so the change also reaches outside this window until
		// `onDestroy` restores it.
		Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
	}

	
	/**
	 * 请求生成二维码链接，并生成二维码图片
	 */
	private void reqQRcodeHttp() {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		// The push registration ID is logged and sent with each request.
		String jPushId = JPushInterface.getRegistrationID(mContext);
		MyLogger.aLog().i("jPushId=" + jPushId);
		paramMap.put("jPushId", jPushId);
		paramMap.put("clientType", "1");// 客户端类型
		paramMap.put("service", service);
		paramMap.put("payType", "create");
		paramMap.put("merchantNo", Session.getSession().getUser().getString("merchantNo"));
		paramMap.put("totalFee", strAmount);

		// The first request has no order number, so the key is left out; later requests reuse the
		// one the server assigned.
		if (!TextUtils.isEmpty(orderNo)) {
			paramMap.put("orderNo", orderNo);
		}
		
		Http.send(AbstractHttp.BASE_URL + "/pay/scanPayLoad", paramMap, mContext, true, new CommonAction() {

			@Override
			public void execute(AreaContext ctx) {

			}

			@Override
			public void errHandle(Exception e) {

			}

			@Override
			public void onFinish() {
				super.onFinish();

			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				isLoadQRcode = false;
				MyToast.showToast(mContext, mContext.getString(R.string.eCli5001));
			}

			@Override
			public void onSuccess(String jsonStr) {
				super.onSuccess(jsonStr);
				try {
					// The response must hold `header.succeed` as the text "true". `body.orderNo`
					// and `body.codeUrl` must also be present, or a `JSONException` is thrown.
					JSONObject headObj = new JSONObject(jsonStr).getJSONObject("header");
					String succeed = headObj.getString("succeed");

					if (succeed.equals("true")) {

						JSONObject bodyObj = new JSONObject(jsonStr).getJSONObject("body");
						orderNo = bodyObj.getString("orderNo");
						String qrCode = bodyObj.getString("codeUrl");
						mTxtMerchantName.setText(Session.getSession().getUser().getString("posName"));
						mTxtOrderId.setText("订单号：" + orderNo);
						
						MyLogger.rLog().i("bodyObject=" + bodyObj );
						
						// Renders the `codeUrl` string as a QR image straight into the image view.
						QRUtil.createQRImage(qrCode, mIvewqrcode);
						
						isLoadQRcode = true;
					} else {
						isLoadQRcode = false;
						// When the server reports failure, its `header.msg` is shown as a toast.
						MyToast.showToast(mContext, headObj.getString("msg"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					isLoadQRcode = false;
				}
			}

		});

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Restores the level saved at creation, which still passes through the lower clamp of 1.
		setScreenBritness(intScreenBrightness);// 恢复原来的屏幕亮度
	}
}
