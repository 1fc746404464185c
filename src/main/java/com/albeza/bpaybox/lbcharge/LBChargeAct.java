/*
 * Order-confirmation screen for a charge. It reads the amount string passed under "amountK", shows
 * it followed by 元, and on confirm forwards the same string under the same key to
 * LBQuickPaymentAct. The agreement row opens AgreementAct with empty "accK" and "pwdK" extras.
 * bindWidget runs before setWidget because setWidget uses the views it finds.
 */
package com.albeza.bpaybox.lbcharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albeza.bpaybox.agreement.AgreementAct;
import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.home.cjs.R;

public class LBChargeAct extends BaseAct implements OnClickListener {

	private TextView mTxtMoney;
	
	private RelativeLayout mRlayoutAgreement;
	
	private Button mBtnConfirm;
	
	private String strMoney;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lbcharge_act);

		onViewStrToBackAndHome(this, "确认订单", false);
		bindWidget();
		setWidget();
	}

	@Override
	public void bindWidget() {
		super.bindWidget();
		mTxtMoney = (TextView) findViewById(R.id.lbcharge_txt_amount); 
		mRlayoutAgreement = (RelativeLayout) findViewById(R.id.lbcharge_layout_agreement);
		mBtnConfirm = (Button) findViewById(R.id.lbcharge_btn_next);
	}

	@Override
	public void setWidget() {
		super.setWidget();
		// The starting intent must carry extras holding "amountK"; the string is kept unchanged,
		// so the next screen receives exactly the value shown here.
		strMoney = getIntent().getExtras().getString("amountK");
		
		mTxtMoney.setText(strMoney + "元"); 
		
		mBtnConfirm.setOnClickListener(this);
		mRlayoutAgreement.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.lbcharge_layout_agreement:
			intent = new Intent(this, AgreementAct.class);
			intent.putExtra("accK", "");
			intent.putExtra("pwdK", "");
			startActivity(intent);
			break;
		case R.id.lbcharge_btn_next:
			intent = new Intent(this, LBQuickPaymentAct.class);
			intent.putExtra("amountK", strMoney); 
			startActivity(intent);
            break;
		}
	}

}
