/*
 * Confirms a payment taken by reading the buyer's code, passed in through the "qrc_jsonK" extra,
 * for the given amount. `setWidget` builds a local order number; `onCreate` then posts it with the
 * code to `/order/payOrder.do`. The confirm button queries `/pay/queryResult` with the same number
 * and turns `trade_status` into a toast or a dialog. `setWidget` must run before `reqActiveHttp`,
 * which sends the amount, code and order number it sets.
 */
package com.albeza.bpaybox.alipaywx.pay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.AbstractHttp;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.CommonAction;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.utils.DateTools;
import com.albeza.bpaybox.utils.Tools;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码主动支付
 * 
 */
public class QRActiveAct extends BaseAct {
	private TextView mTxtMerchantName, mTxtOrderId, mTxtAmount;
	private Button mBtnConfirm;
	private String orderNO;
	String dynamic_id;
	String amount;
	/**
	 * Declares its own `mContext`, set in `onCreate`; the request callbacks and the dialog all use
	 * this field.
	 */
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alipay_active_result_act);
		initHeadLeftAndRight(this,"订单确认",false);
		// Must be assigned before `reqActiveHttp` and any dialog, since both pass it on.
		mContext = QRActiveAct.this;
		bindWidget();
		setWidget();
		reqActiveHttp();
	}

	@Override
	public void bindWidget() {
		super.bindWidget();

		mTxtMerchantName = (TextView) findViewById(R.id.alipay_get_txt_merchantname);
		mTxtOrderId = (TextView) findViewById(R.id.alipay_get_txt_orderid);
		mTxtAmount = (TextView) findViewById(R.id.alipay_get_txt_amount);

		mBtnConfirm = (Button) findViewById(R.id.alipay_btn_active_result);
	}

	@Override
	public void setWidget() {
		super.setWidget();

		dynamic_id = getIntent().getExtras().getString("qrc_jsonK", "");
		amount = getIntent().getExtras().getString("amountK", "");
		// Built once per screen from `DateTools.getCurrentTradeTime()` plus
		// `Tools.createRandom(3)`. The pay request and every query send this same value, so the
		// query refers to that trade.
		orderNO = DateTools.getCurrentTradeTime() + Tools.createRandom(3);
		mTxtMerchantName.setText("商户名：" + Session.getSession().getUser().getString("posName"));
		mTxtOrderId.setText("订单号：\n" + orderNO);
		mTxtAmount.setText(amount + "元");

		mBtnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reqQueryHttp();
			}
		});
	}
	private void reqActiveHttp() {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("subject", "移小宝-消费");
		paramMap.put("total_fee", amount);
		paramMap.put("dynamic_id", dynamic_id);
		paramMap.put("out_trade_no", orderNO);

		Http.send(AbstractHttp.BASE_URL + "/order/payOrder.do", paramMap, mContext, true, new CommonAction() {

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
				MyToast.showToast(mContext, mContext.getString(R.string.eCli5001));
			}

			@Override
			public void onSuccess(String jsonStr) {
				super.onSuccess(jsonStr);
				try {
					JSONObject headObj = new JSONObject(jsonStr).getJSONObject("header");
					String succeed = headObj.getString("succeed");

					if (succeed.equals("true")) {
						JSONObject bodyObj = new JSONObject(jsonStr).getJSONObject("body");
						// 字段缺失时抛出 JSONException
						bodyObj.getString("pic_url");
						bodyObj.getString("qr_code");

						// On success the labels are set again with the same merchant and order
						// values that `setWidget` showed.
						mTxtMerchantName.setText("商户名：" + Session.getSession().getUser().getString("posName"));
						mTxtOrderId.setText("订单号：\n" + orderNO);
					
					} else {
						// Errors here are read from `header.errMsg`, not from "msg".
						MyToast.showToast(mContext, headObj.getString("errMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}
	private void reqQueryHttp() {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// The query sends only the order number built in `setWidget`.
		paramMap.put("out_trade_no", orderNO);
		Http.send(AbstractHttp.BASE_URL + "/pay/queryResult", paramMap, mContext, true, new CommonAction() {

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
				MyToast.showToast(mContext, mContext.getString(R.string.eCli5001));
			}

			@Override
			public void onSuccess(String jsonStr) {
				super.onSuccess(jsonStr);
				try {
					JSONObject headObj = new JSONObject(jsonStr).getJSONObject("header");

					String succeed = headObj.getString("succeed");

					if (succeed.equals("true")) {

						JSONObject bodyObj = new JSONObject(jsonStr).getJSONObject("body");

						// 字段缺失时抛出 JSONException
						bodyObj.getString("trade_no");
						String tradeStatus = bodyObj.getString("trade_status");
						bodyObj.getString("buyer_logon_id");

						// A JSON null read through `getString` comes back as the text "null", so
						// it counts as not yet scanned. `WAIT_BUYER_PAY` gives a waiting toast,
						// `TRADE_CLOSED` a closed dialog, and the three success states a success
						// dialog. Any other status shows nothing.
						if (TextUtils.isEmpty(tradeStatus) || tradeStatus.equals("null")) {
							MyToast.showToast(mContext, "等待买家扫码...");
						} else if (tradeStatus.equals("WAIT_BUYER_PAY")) {
							MyToast.showToast(mContext, "等待买家付款...");
						} else if (tradeStatus.equals("TRADE_CLOSED")) {
							createDialog("本交易已被关闭");
						} else if (tradeStatus.equals("TRADE_SUCCESS")
								|| tradeStatus.equals("TRADE_PENDING")
								|| tradeStatus.equals("TRADE_FINISHED")) {
							createDialog("收款成功");
						}

					} else {
						MyToast.showToast(mContext, headObj.getString("errMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}
	/**
	 * The dialog has only a confirm button, and pressing it leaves through `intentMain()`.
	 */
	private void createDialog(String msg) {
		AlertDialog.Builder bud = new AlertDialog.Builder(mContext);
		bud.setTitle("提示");
		bud.setMessage(msg);
		bud.setPositiveButton("确定",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						intentMain();
					}
				});
		AlertDialog dialog = bud.create();
		dialog.show();
	}
}
