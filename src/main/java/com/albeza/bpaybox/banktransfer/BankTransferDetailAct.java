/*
 * Loads and displays one completed bank transfer by its order number. setWidget takes the order id
 * from the launching intent, and onCreate then issues a single request to the transfer-info
 * endpoint. The JsonAction callback fills the receiving side (payee) and paying side (payfor)
 * views, masks both account numbers and computes the total from amount and fee. Failures appear
 * only as dialogs and toasts, and the detail views keep their layout defaults.
 */
package com.albeza.bpaybox.banktransfer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.AbstractHttp;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.json.parse.DataInfo;
import com.albeza.bpaybox.pub.action.JsonAction;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.spnadapter.CardsSpnBaseAdapter;
import com.albeza.bpaybox.utils.CardTools;
import com.albeza.bpaybox.utils.MoneyTools;
import com.albeza.bpaybox.view.KeyboardLayout;

import java.util.HashMap;

/**
 * 转账汇款交易详情界面
 */
public class BankTransferDetailAct extends BaseAct implements View.OnClickListener {

	private TextView mTxtDate, mTxtRecName, mTxtRecBankName, mTxtRecBankNo;
	private TextView mTxtPayName, mTxtPayBankName, mTxtPayBankNo, mTxtAmount,
			mTxtFee, mTxtTotalAmount, mTxtOrderId;
	private ImageView mIewRecLogo, mIewPayLogo;
	private KeyboardLayout mLayoutParent;
	/**
	 * orderId comes from the "orderIdK" extra, which the history list sets to the tapped row's
	 * order number.
	 */
	private String orderId, strFee;
	/**
	 * Payload of the last successful response, kept after the callback has filled the views.
	 */
	private DataInfo mDataInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_trandsfer_detail_act);
		initHeadLeftAndRight(this, "订单详情", false);
		bindWidget();
		setWidget();
		setListener();

		// Must follow setWidget, because the request uses the orderId read there.
		reqDetailHttp();
	}

	@Override
	public void bindWidget() {
		super.bindWidget();
		mIewRecLogo = (ImageView) findViewById(R.id.banktransfer_ivew_rec_bank_logo);
		mIewPayLogo = (ImageView) findViewById(R.id.banktransfer_ivew_pay_bank_logo);
		mTxtDate = (TextView) findViewById(R.id.bank_trans_txt_createdate);
		mTxtRecName = (TextView) findViewById(R.id.banktransfer_txt_rece_rec_user);
		mTxtRecBankName = (TextView) findViewById(R.id.banktransfer_txt_rec_bankname);
		mTxtRecBankNo = (TextView) findViewById(R.id.banktransfer_txt_rec_bankno);
		mTxtPayName = (TextView) findViewById(R.id.banktransfer_txt_pay_user);
		mTxtPayBankName = (TextView) findViewById(R.id.banktransfer_txt_pay_bankname);
		mTxtPayBankNo = (TextView) findViewById(R.id.banktransfer_txt_bankno);
		mTxtAmount = (TextView) findViewById(R.id.banktransfer_txt_transferamout);
		mTxtFee = (TextView) findViewById(R.id.banktransfer_txt_transfer_fee);
		mTxtTotalAmount = (TextView) findViewById(R.id.banktransfer_txt_transfer_total);
		mTxtOrderId = (TextView) findViewById(R.id.banktransfer_txt_transfer_orderid);

	}

	@Override
	public void setWidget() {
		super.setWidget();
		orderId = getIntent().getExtras().getString("orderIdK");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}

	}

	private void setListener() {

	}

	// 获取交易详情
	private void reqDetailHttp() {

		HashMap<String, String> paramMap = new HashMap<String, String>();

		// The only parameter sent is orderNo, taken unchanged from the intent extra.
		paramMap.put("orderNo", orderId);

		Http.send(AbstractHttp.BASE_URL4 + "/transAcc/getTransAccInfo",
				paramMap, mContext, true, new JsonAction() {

					@Override
					public void execute(AreaContext ctx) {

						// The response counts as successful only when the success flag is exactly
						// the string "1". Any other value shows the server's error message in a
						// dialog.
						if (ctx.getDataOut().getSuccess().equals("1")) {

							mDataInfo = ctx.getDataOut().getDataInfo();

							mTxtDate.setText(mDataInfo.getCreate_time());
							
							mTxtRecName.setText(mDataInfo.getPayee_account_name());
							mTxtRecBankName.setText(mDataInfo.getPayee_bank_name());
							// Both account numbers are displayed masked by
							// CardTools.hideCardNumWithStar, while the order number is shown in
							// full.
							mTxtRecBankNo.setText(CardTools.hideCardNumWithStar(mDataInfo.getPayee_account_no()));
							
							mTxtPayName.setText(mDataInfo.getPayfor_account_name());
							mTxtPayBankName.setText(mDataInfo.getPayfor_bank_name());
							mTxtPayBankNo.setText(CardTools.hideCardNumWithStar(mDataInfo.getPayfor_account_no()));
							
							mTxtOrderId.setText(mDataInfo.getOrder_no());
							String recBankName = mDataInfo.getPayee_bank_name();
							String payBankName = mDataInfo.getPayfor_bank_name();
							
							String fee = mDataInfo.getFee();
							String amount = mDataInfo.getAmount();
							// The total is computed on the client from the returned amount and fee
							// rather than read from the response.
							String totalAmount = MoneyTools.addStr(amount, fee);
							
							// Each logo is looked up by that side's bank name from the response.
							mIewRecLogo.setBackgroundResource(CardsSpnBaseAdapter.getIconId((recBankName)));
							mIewPayLogo.setBackgroundResource(CardsSpnBaseAdapter.getIconId((payBankName)));

		
							mTxtAmount.setText(amount + "元");
							mTxtFee.setText(fee + "元");
							mTxtTotalAmount.setText(totalAmount + "元");
							

						} else {
							String tempErrmsg = ctx.getDataOut().getErrMsg();
							DialogUtils.getDialog(mContext, tempErrmsg);
						}
					}

					@Override
					public void errHandle(Exception e) {
						// Exceptions passed to errHandle produce a generic dialog without the
						// exception detail.
						DialogUtils.getDialog(mContext, "获取数据异常");

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// A request failure shows both a dialog and a toast with the eCli5001
						// string.
						DialogUtils.getDialog(mContext, "获取数据异常");
						MyToast.showToast(mContext,
								mContext.getString(R.string.eCli5001));
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
