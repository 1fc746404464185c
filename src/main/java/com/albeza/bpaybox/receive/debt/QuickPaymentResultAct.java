/*
 * Shows a confirmation of a quick-pay order whose card, identity and order details all arrive as
 * intent extras, then submits it to fastPay1.do when the next button is tapped. setWidget copies
 * each extra into a field and displays the address, date, name, ID, phone and amount.
 * reqQuickPayHttp sends those stored values with session merchant and device data, labelled as a
 * ticket purchase, and adds settlement fields when the application object flags fast withdrawal.
 * Success passes result data to TradeFinishAct through extras; failure stores the message in the
 * Session.
 */
package com.albeza.bpaybox.receive.debt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.entity.TiXianDetail;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.register.AuthCode;
import com.albeza.bpaybox.utils.DateTools;
import com.albeza.bpaybox.utils.IActionListener;
import com.albeza.bpaybox.wallet.util.MoneyTools;

import java.util.HashMap;

/** 快捷支付结果页面 **/
public class QuickPaymentResultAct extends BaseAct implements View.OnClickListener,
		IActionListener {
	private Button mBtnNext;
	private TextView mTxtPassengerTicket;
	private TextView mTxtTime;
	private TextView mTxtName;
	private TextView mTxtID;
	private TextView mTxtPhone;
	private TextView mTxtAmount;

	/**
	 * Extras are kept as received and sent to the server without trimming, validation or
	 * reformatting.
	 */
	private String strAmount;
	private String strCard;
	private String strCvv2;
	private String strMobile;
	private String strValidDate;
	private String strOrderNo;
	private String strVerifyCode;
	private String strIdcard;
	private String strName;
	private String strPicName;
	private String strAddress;
	private String strDate;
	private String strAirId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quickpay_result_act);
		onViewStrToBackAndHome(this, "订单确认", false);

		bindWidget();
		setWidget();
	}

	@Override
	public void bindWidget() {
		super.bindWidget();

		mTxtPassengerTicket = (TextView) findViewById(R.id.quickpay_txt_passenger_ticket);
		mTxtTime = (TextView) findViewById(R.id.quickpay_txt_time);
		mTxtName = (TextView) findViewById(R.id.quickpay_txt_people);
		mTxtID = (TextView) findViewById(R.id.quickpay_txt_id);
		mTxtPhone = (TextView) findViewById(R.id.quickpay_txt_phone);
		mTxtAmount = (TextView) findViewById(R.id.quickpay_txt_amount);

		mBtnNext = (Button) findViewById(R.id.quickpay_result_btn_next);
	}

	@Override
	public void setWidget() {
		super.setWidget();

		// 获取信息

		strAmount = getIntent().getExtras().getString("amountK");
		strCard = getIntent().getExtras().getString("cardK");
		strCvv2 = getIntent().getExtras().getString("cvv2K");
		strMobile = getIntent().getExtras().getString("mobileNoK");
		strValidDate = getIntent().getExtras().getString("validDateK");
		strOrderNo = getIntent().getExtras().getString("orderNoK");
		strVerifyCode = getIntent().getExtras().getString("verifyCodeK");

		strIdcard = getIntent().getExtras().getString("idCredK");
		strName = getIntent().getExtras().getString("nameK");
		strPicName = getIntent().getExtras().getString("picNameK");
		strAddress = getIntent().getExtras().getString("addressK");
		strDate = getIntent().getExtras().getString("dateK");

		strAirId = getIntent().getExtras().getString("airIdK");

		// The passenger ticket view shows the address extra.
		mTxtPassengerTicket.setText(strAddress);
		mTxtTime.setText(strDate);
		mTxtName.setText(strName);
		mTxtID.setText(strIdcard);
		mTxtPhone.setText(strMobile);
		mTxtAmount.setText(strAmount + "元");

		mBtnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quickpay_result_btn_next:
			reqQuickPayHttp();
			break;
		}
	}

	/** 交易类型选择框 **/
	private void createOrderTypeChoiceDialog() {
		CharSequence[] questionItems = getResources().getStringArray(
				R.array.quick_ordertype);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(questionItems, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.create();
		builder.show();
	}

	/** 快捷支付 **/
	private void reqQuickPayHttp() {
		HashMap<String, String> paramMap = new HashMap<String, String>();
        /*快速取现需求*/
        if(mBApp.isToFastTixian()){
            TiXianDetail tx = mBApp.getTx();
            if (tx != null) {
                paramMap.put("fastGetMoney", "1");
                paramMap.put("settleId", tx.getSettleId());
            }
        }else{
            paramMap.put("fastGetMoney", "0");
        }

		paramMap.put("amount", strAmount);
		paramMap.put("cardNo", strCard);
		paramMap.put("cvv2", strCvv2);
		paramMap.put("mobileNo", strMobile);
		paramMap.put("validDate", strValidDate);

		paramMap.put("isNewCredit", "Yes");
		paramMap.put("merchantNo",
				Session.getSession().getUser().getString("merchantNo"));
		paramMap.put("orderNo", strOrderNo);
		paramMap.put("verifyCode", strVerifyCode);
		paramMap.put("bizName", "PURCHASE");

		paramMap.put("deviceNo", Session.getSession().getAct()
				.getString("ksnK"));

		// Fixed product labels mark this payment as a ticket purchase.
		paramMap.put("productName", "机票");
		paramMap.put("productMark", "机票信息");

		paramMap.put("idCred", strIdcard);
		paramMap.put("name", strName);
		paramMap.put("picName", strPicName);
		paramMap.put("airId", strAirId);

		Http.sendQuickPayPost("/mer/fastPay1.do", paramMap, this, true,
				new Action() {
					@Override
					public void execute(AreaContext ctx) {
						// Only the exact strings "true" and "false" act; any other reply value
						// does nothing visible.
						if ("true".equals(ctx.getOut().getStrFas("success"))) {

							String amount = ctx.getOut().getStrFas("amount");
                            String fee = ctx.getOut().getStrFas("fee");
                            // Both strings go through MoneyTools.string2Double, and tixianAmount
                            // is MoneyTools.sub(amount, fee). Concatenating a double with "" gives
                            // text such as "99.4".
                            double dbamount = MoneyTools.string2Double(amount);
                            double dbFee = MoneyTools.string2Double(fee);
                            double tixianAmount = MoneyTools.sub(dbamount,dbFee);

							Intent intent = new Intent(QuickPaymentResultAct.this, TradeFinishAct.class);
							// Result data travels in extras rather than the Session, and intentK
							// names this screen as the sender.
							intent.putExtra("transType","快捷支付");
							intent.putExtra("orderId",strOrderNo);
							intent.putExtra("transTime",DateTools.getCurrentTradeTime());
							intent.putExtra("amount",amount);
							intent.putExtra("tixianAmount",tixianAmount+"");
							intent.putExtra("intentK","QuickPaymentResultAct");
							startActivity(intent);
						}
						if ("false".equals(ctx.getOut().getStrFas("success"))) {
							String errMessage = ctx.getOut().getStrFas("msg");
							// The server message is stored under errMsgK in the session before the
							// failure screen opens.
							Session.getSession().getAct()
									.set("errMsgK", errMessage);
							Intent intent = new Intent(QuickPaymentResultAct.this, TradeFailureFinishAct.class);
							startActivity(intent);
						}
					}

					@Override
					public void errHandle(Exception e) {
						// 有一些异常信息
						try {
							// Rethrowing inside the try only sends e to the catch, which prints
							// the trace and shows the generic error toast.
							throw e;
						} catch (Exception e1) {
							e1.printStackTrace();
							MyToast.showToast(QuickPaymentResultAct.this, getString(R.string.eCli5001));
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						MyToast.showToast(QuickPaymentResultAct.this, getString(R.string.eCli5001));
					}
				});
	}

	@Override
	public void callBack(Object obj) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the AuthCode obtained with getInstance(60000L) when this screen is destroyed.
		AuthCode.getInstance(60000L).cancel();
	}

    @Override
    public void callback(int flag, Object obj) {

    }
}
