/*
 * Shows a payment amount and lets the merchant either open the scanner (CaptureActivity) or have
 * the server create a payment QR code for the customer to scan. onCreate binds the views, reads
 * the pay method and amount from the launching Intent, then wires the three buttons. reqQRcodeHttp
 * generates an order number, posts it to /pay/scanPayLoad and draws the returned qr_code.
 * reqQueryHttp later asks /pay/queryResult about that same order and opens AlipayUnActiveResultAct
 * once the trade reaches a paid state. The orderNO field is the only link between the two
 * requests.
 */
package com.albeza.bpaybox.alipaywx.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.AbstractHttp;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.CommonAction;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.utils.AnimationUtil;
import com.albeza.bpaybox.utils.DateTools;
import com.albeza.bpaybox.utils.Tools;
import com.albeza.bpaybox.wallet.util.QRUtil;
import com.google.zxing.CaptureActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要是支付宝和微信的扫码收款界面，
 * 间接扫码收款， 该界面为生成二维码分享
 */
public class RecAct extends BaseAct implements View.OnClickListener{
	/**
	 * Expected values of the "intentK" extra; initData compares against them to choose the hint
	 * wording.
	 */
	public static String ALIPAY = "alipay_pay";
	public static String WEIXIN = "wx_pay";
	/**
	 * Copied from the launching Intent in initData and forwarded unchanged to the result screen.
	 */
	private String strPayMethod;
	private String strAmount;
	/**
	 * Set only by reqQRcodeHttp and reused by reqQueryHttp, so a refresh always queries the most
	 * recently generated code.
	 */
	private String orderNO;
	private ImageView mIvewqrcode;
	private TextView mTxtAmount,mTxtOrderId,mTxtHint,mTxtMerchantName;
	private Button mBtnActive,mBtnUnActive,mBtnRefresh;
	/**
	 * Becomes true only after a QR image has been drawn; every failure path resets it to false.
	 */
	private boolean isLoadQRcode = false;
	private RelativeLayout mRlayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alipay_get_act);
		initHeadLeftAndRight(this, "付款码", false);
		// Order matters: bindWidget must run before initData because initData writes into
		// mTxtHint, and setWidget uses the strAmount that initData reads.
		bindWidget();
		initData();
		setWidget();
	}

	@Override
	public void bindWidget() {
		super.bindWidget();
		mTxtMerchantName = (TextView)findViewById(R.id.alipay_txt_merchantname);
		mTxtOrderId = (TextView)findViewById(R.id.alipay_get_txt_orderid);
		mTxtAmount = (TextView)findViewById(R.id.alipay_get_txt_amount);
		mIvewqrcode = (ImageView)findViewById(R.id.alipay_ivew_qrcode);
		mTxtHint = (TextView)findViewById(R.id.alipay_get_txt_hint);
		mRlayout = (RelativeLayout)findViewById(R.id.alipay_rlayout_);
		mBtnRefresh = (Button)findViewById(R.id.alipay_btn_refresh);
		mBtnActive = (Button)findViewById(R.id.alipay_get_btn_active);
		mBtnUnActive = (Button)findViewById(R.id.alipay_get_btn_unactive);
	}
	/**
	 * 初始化数据
	 */
	private void initData(){
		// getExtras() is dereferenced directly, so the activity must be started with extras;
		// missing keys default to "". If intentK matches neither constant, mTxtHint keeps its
		// layout text.
		strPayMethod  = getIntent().getExtras().getString("intentK", "");
		strAmount = getIntent().getExtras().getString("amountK","");
		if(strPayMethod.equals(ALIPAY)){
			// The hint resource is a format string, and the platform name is passed as its
			// argument.
			mTxtHint.setText(getResources().getString(R.string.alipay_wx_pay_hint,"支付宝"));
		}else if(strPayMethod.equals(WEIXIN)){
			mTxtHint.setText(getResources().getString(R.string.alipay_wx_pay_hint,"微信支付"));
		}
	}
	
	@Override
	public void setWidget() {
		super.setWidget();
		// Example: an amountK of "12.50" shows "12.50元"; the amount is displayed exactly as
		// received, with no formatting.
		mTxtAmount.setText(new StringBuilder().append(strAmount).append( "元").toString());
		mBtnRefresh.setOnClickListener(this);
		mBtnActive.setOnClickListener(this);
		mBtnUnActive.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alipay_btn_refresh:
			reqQueryHttp();
			break;
		case R.id.alipay_get_btn_active:
			// Opens the scanner, passing "alipay" as intentK and the current amount as amountK.
			mIntent = new Intent(mContext,CaptureActivity.class);
			mIntent.putExtra("intentK","alipay");
			mIntent.putExtra("amountK",strAmount);
			mContext.startActivity(mIntent);
			break;
		case R.id.alipay_get_btn_unactive://间接收款，生成二维码
			reqQRcodeHttp();
			break;
		default:
			break;
		}
	}

	/**
	 * 请求二维码数据
	 */
	private void reqQRcodeHttp(){
		// The order number is the current trade time followed by Tools.createRandom(3). It is kept
		// in orderNO so the later status query refers to this order.
		orderNO = String.valueOf(DateTools.getCurrentTradeTime()) + Tools.createRandom(3);
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("subject", "移小宝-消费");
		// total_fee is sent as the raw amount string taken from the Intent.
		paramMap.put("total_fee", strAmount);
		paramMap.put("out_trade_no",orderNO);
		Http.send(new StringBuilder(AbstractHttp.BASE_URL).append("/pay/scanPayLoad").toString(),
				paramMap, mContext, true, new CommonAction() {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject jsonObj = new JSONObject(response);
							JSONObject headerObj = jsonObj.getJSONObject("header");
							String succeed = headerObj.getString("succeed");
							// Only the literal string "true" counts as success; anything else
							// shows the server's errMsg.
							if(succeed.equals("true")){
								JSONObject bodyObj = new JSONObject(response).getJSONObject("body");
								bodyObj.getString("pic_url");
								String qr_code = bodyObj.getString("qr_code");
								// The merchant name and order id are filled in only on success, so
								// a failed request leaves the previous display in place.
								mTxtMerchantName.setText("商户名："+ Session.getSession().getUser().getString("posName"));
								mTxtOrderId.setText("订单号：\n"+orderNO);
								// QRUtil renders the qr_code text returned by the server into the
								// image view.
								QRUtil.createQRImage( qr_code , mIvewqrcode);
								isLoadQRcode = true;
								AnimationUtil.setHideAnimation(mRlayout, 200);
							}else{
								isLoadQRcode = false;
								MyToast.showToast(mContext,headerObj.getString("errMsg"));//获取二维码失败.
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A malformed response, including a missing header or body key, ends
							// up here and is only logged.
							isLoadQRcode = false;
						}
					}

					// execute and errHandle are required by CommonAction and are left empty; this
					// screen reacts only through onSuccess and onFailure.
					@Override
					public void execute(AreaContext ctx) {
					}

					@Override
					public void errHandle(Exception e) {
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						isLoadQRcode = false;
						// A network-level failure shows the generic eCli5001 message.
						MyToast.showToast(mContext,mContext.getString(R.string.eCli5001));
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}
	
	/**
	 * 扫码支付查询
	 */
	private void reqQueryHttp(){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// Uses the order number stored by the last reqQRcodeHttp call.
		paramMap.put("out_trade_no",orderNO);
		Http.send(new StringBuilder(AbstractHttp.BASE_URL).append("/pay/queryResult").toString(),
				paramMap, mContext, true, new CommonAction() {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject jsonObj = new JSONObject(response);
							JSONObject headerObj = jsonObj.getJSONObject("header");
							String succeed = headerObj.getString("succeed");
							if(succeed.equals("true")){
								JSONObject bodyObj = new JSONObject(response).getJSONObject("body");
								String trade_no = bodyObj.getString("trade_no");
								String trade_status=  bodyObj.getString("trade_status");
								String buyer_logon_id =  bodyObj.getString("buyer_logon_id");
								
								// An empty status, or the literal text "null", is treated as the
								// buyer not having scanned yet.
								if(!TextUtils.isEmpty(trade_status) && !trade_status.equals("null")){//交易状态
									if(trade_status.equals("WAIT_BUYER_PAY")){//等待买家付款
										MyToast.showToast(RecAct.this,"等待买家付款...");
									}else if(trade_status.equals("TRADE_CLOSED")){//交易已被关闭
										MyToast.showToast(RecAct.this,"本交易已被关闭");
									}else if(trade_status.equals("TRADE_SUCCESS")  ||trade_status.equals("TRADE_PENDING") ||trade_status.equals("TRADE_FINISHED")){//交易支付成功
										Intent intent = new Intent(RecAct.this,AlipayUnActiveResultAct.class);
										intent.putExtra("payMethodK",strPayMethod);
										intent.putExtra("amountK",strAmount);
										intent.putExtra("tradeNoK",trade_no);
										intent.putExtra("buyerIdK",buyer_logon_id);
										RecAct.this.startActivity(intent);
									}
								}else{
									MyToast.showToast(RecAct.this,"等待买家扫码...");
								}
								
							}else{
								MyToast.showToast(mContext,headerObj.getString("errMsg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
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
						// A network-level failure shows the same generic eCli5001 message as the
						// QR request.
						MyToast.showToast(mContext,mContext.getString(R.string.eCli5001));
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}
}
