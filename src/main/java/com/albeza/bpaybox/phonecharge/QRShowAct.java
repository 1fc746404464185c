/*
 * Shows a QR code for a payment and lets the user check whether it has been paid. onCreate reads
 * the QR content, seqNo, amount, orderId and intentK from the launching Intent, draws the code and
 * wires the query button. A tap sends seqNo to checkPayStatus. A paid result goes through the
 * handle Handler to callbackCharge, which posts a signed charge request. On success it fills the
 * shared Session act map and opens TradeFinishAct.
 */
package com.albeza.bpaybox.phonecharge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.AbstractHttp;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.JsonAction;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.receive.debt.TradeFinishAct;
import com.albeza.bpaybox.utils.CardTools;
import com.albeza.bpaybox.utils.DateTools;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.wallet.WalletBaseAct;
import com.albeza.bpaybox.wallet.util.Md5;
import com.albeza.bpaybox.wallet.util.QRUtil;

import java.util.HashMap;

/**
 * 二维码支付
 */
public class QRShowAct extends WalletBaseAct implements View.OnClickListener{

ImageView mIVQRShowView; //二维码图片
private Button mBtnFinish; // 查询支付状态
private TextView mTxtAmount;
private TextView mTxtAmountType;
private TextView mTxtTransferType;
String intentK = "";
String picCode = "";
String seqNo = "";
String amount = "";
String orderId = "";
String strTransferId = null;
String strRealName = null;
String requestUrl = null;
boolean isPay; // 支付状态
boolean isGo;//是否调到交易成功界面
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrc_show_act);
		onViewLeftAndRight(this, "二维码支付", false);
		
		bindWidget();
		initData();
		setWidget();
		initListener();

		// Runs last because picCode only holds the Intent value after initData; before that it is
		// an empty string.
		creatQRImage();
	}

	/**
	 * 生成二维码
	 */
	private void creatQRImage() {
		QRUtil.createQRImage(picCode, mIVQRShowView);
	}

	/**
	 * 找组件
	 */
	@Override
	public void bindWidget() {
		mIVQRShowView = (ImageView) findViewById(R.id.iv_qr_image_show);
		mBtnFinish =(Button)findViewById(R.id.check_comfire);
	}

	
	@Override
	public void initData() {
		Intent mIntent = getIntent();
		intentK = mIntent.getStringExtra("intentK");
		picCode = mIntent.getStringExtra("picCode");
		seqNo = mIntent.getStringExtra("seqNo");
		amount = mIntent.getStringExtra("amount");
		orderId= mIntent.getStringExtra("orderId");
	}

	@Override
	public void setWidget() {
		mBtnFinish.setOnClickListener(this);
	}
	
	
	@Override
	public void initListener() {
		
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check_comfire: // 支付后查看订单是否支付完成按钮
			// 查询支付状态接口
			checkPayStatus();
			break;
		default:
			break;
		}
		
	}
	
	
	
	/**
	 * 查询支付状态接口
	 * 
	 * parametes:seqNo
	 */
	private void checkPayStatus() {
		HashMap<String, String> paramMap = new HashMap<String, String>(); // 请求参数
		paramMap.put("seqNo", seqNo);
		String urlString = AbstractHttp.BASE_QRC_MOBILE_URL + "/kamobile/getMobileOrder";
		Http.send(urlString, paramMap, this, true, new JsonAction() {
			@Override
			public void execute(AreaContext ctx) {
				if (ctx.getDataOut().getHeader().getSucceed().equals("true")) {
					String payStatus = ctx.getDataOut().getPayStatus();
					String payStatusDesc = ctx.getDataOut().getPayStatusDesc();
					// Only two statuses are acted on: "10000" shows payStatusDesc as a pending
					// notice, and "00000" means paid and posts what 1 to the handler. Any other
					// status gives no feedback, so the user can tap again. A failed header shows
					// errMsg, a parse error shows a fixed message, and a transport failure shows
					// the response content.
					if (payStatus.equals("10000")) {
						// 支付结果待定
						DialogUtils.getDialog(QRShowAct.this, payStatusDesc);
					}else if (payStatus.equals("00000")) {
						//支付成功
						handle.sendEmptyMessage(1);
					}
					
				}else {
					// 提示接口错误信息
					String errMessage = ctx.getDataOut().getHeader()
							.getErrMsg();
					DialogUtils.getDialog(QRShowAct.this, errMessage);
				}
			}

			@Override
			public void errHandle(Exception e) {
				// 解析数据异常
				DialogUtils.getDialog(QRShowAct.this, "数据异常");
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				DialogUtils.getDialog(QRShowAct.this, content);
			}
		});
	}

	
	/**
	 * Created as a field while the activity is constructed, so the no-argument constructor binds
	 * it to that thread's Looper. Only what 1 does anything: it starts the charge callback.
	 */
	Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// 支付成功后调用回调接口
			switch (msg.what) {
			case 1:
				callbackCharge();
				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * 回调接口
	 */
	private void callbackCharge() {
		String payKey = "PAY_KEY_PLACEHOLDER";
		String result = "SUCCESS";
		String payMethod = "QRCODE";
		String merchantNo = "MERCHANT_NO_PLACEHOLDER" ;
		// 充值接口方法
		String temp = "result"+result+"payMethod"+payMethod+"merchantNo"+merchantNo+orderId+payKey;
		String md5Str = Md5.md5Str(temp);
		MyLogger.aLog().i(md5Str);
		HashMap<String, String> paramMap = new HashMap<String, String>(); // 请求参数
		paramMap.put("result", result);
		paramMap.put("payMethod", payMethod);
		paramMap.put("merchantNo", merchantNo);
		paramMap.put("orderId", orderId);
		paramMap.put("hmac", md5Str);
		paramMap.put("cardType", "");
		
		String urlString = AbstractHttp.BASE_CALLBACK_MOBILE_URL + "/kamobile/chargeMobile";
		Http.send(urlString, paramMap, this, true, new JsonAction() {
			@Override
			public void execute(AreaContext ctx) {
				if (!ctx.getDataOut().getHeader().getSucceed().equals("true")) {
					// 提示接口错误信息
					DialogUtils.getDialog(QRShowAct.this, ctx.getDataOut().getHeader().getErrMsg());
					return;
				}
				// transType comes from intentK: exactly "MOBILE" gives the phone top-up label, and
				// anything else gives the generic one.
				if (intentK.equals("MOBILE")) {
					/**
					 * 给头部的交易类型赋值
					 */
					Session.getSession().getAct().set("transType", "手机充值");
				} else {
					Session.getSession().getAct().set("transType", "其他");
				}
				/**
				 * 订单号、交易时间和金额
				 */
				String orderId = "T99" + DateTools.getCurrentTradeTime();
				Session.getSession().getAct().set("orderId", orderId);
				Session.getSession().getAct().set("transTime", DateTools.getCurrentTradeTime());
				// amount is the string passed in the Intent, not a value taken from the response.
				Session.getSession().getAct().set("amount", amount);
				// 跳转到支付完成界面
				Intent intent = new Intent(QRShowAct.this, TradeFinishAct.class);
				startActivity(intent);
			}

			@Override
			public void errHandle(Exception e) {
				// 解析数据异常
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				DialogUtils.getDialog(QRShowAct.this, content);
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * 去除字符串中的空格
	 * @param source
	 * @return
	 */
	public static String replaceBlank(String source) {
        // Delegates unchanged to CardTools.replaceBlank.
        return CardTools.replaceBlank(source);
    }
	@Override
	public void callback(Integer statValue, String url, String content) {
		
	}

	@Override
	public void callbackByte(Integer statValue, String url, byte[] arr) {
		
	}

	@Override
	public void callbackBigFile(Integer statValue, String url) {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
