/*
 * Shows the POS payment confirmation: the order number, transaction type and amount that earlier
 * steps stored in the session act map. The confirm button opens SmallReceiveDebtAct with the
 * amount and a flag naming this screen.
 */
package com.albeza.bpaybox.receive.debt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.pub.Session;

/** 刷卡支付
 */
public class SwipAct extends BaseAct implements View.OnClickListener{
	private TextView mTxtOrderNo,mTxtTansType,mTxtMoney;
	private Button mBtnSwip;
	private Intent mIntent;
	String orderNo,transType,amount;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.swip_act);
		onViewStrToBackAndHome(SwipAct.this, "Pos支付", false);
		bindWidget();
		// setWidget runs after bindWidget, because it writes text into the views that bindWidget
		// looks up.
		setWidget();
	}
	
	@Override
	public void bindWidget(){
		super.bindWidget();
		mTxtOrderNo = (TextView)this.findViewById(R.id.quickpayment_confirm_act_txt_orderno);
		mTxtTansType = (TextView)this.findViewById(R.id.quickpayment_confirm_act_txt_transtype);
		mTxtMoney = (TextView)this.findViewById(R.id.quickpayment_confirm_act_txt_amount);
		mBtnSwip = (Button)this.findViewById(R.id.swip_btn_confirm);
	}
	
	@Override
	public void setWidget() {
		super.setWidget();
		orderNo = Session.getSession().getAct().getString("orderNo"); //获得订单号
		transType = Session.getSession().getAct().getString("transType"); //获得交易方式
		amount = Session.getSession().getAct().getString("transAmount"); //获取交易金额
		
		mTxtOrderNo.setText(orderNo);
		mTxtTansType.setText(transType);
		// The unit is appended only for display; for example, "100.00" shows as "100.00元". If no
		// amount was stored, string concatenation displays "null元".
		mTxtMoney.setText(amount + "元");
		mBtnSwip.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.swip_btn_confirm:
			// Pos确认支付
			Intent intent = new Intent(SwipAct.this, SmallReceiveDebtAct.class);
			// The raw amount goes on without the display suffix, and flagK tells
			// SmallReceiveDebtAct that it was opened from this screen.
			intent.putExtra("moneyK",amount);
			intent.putExtra("flagK", "SwipAct");
			startActivity(intent);
			break;
		
		default:
			break;
		}
		
	}
}
