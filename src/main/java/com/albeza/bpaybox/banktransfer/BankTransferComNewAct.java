/*
 * Shows a confirmation of a pending bank transfer built entirely from intent extras, then hands
 * the same order on to the electronic signature screen. onCreate binds the views, setWidget reads
 * the extras into string fields and fills the views, and the next-step click packs those fields
 * into a new intent. Nothing is fetched over the network here.
 */
package com.albeza.bpaybox.banktransfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.electronic.signature.ElectronicSignatureAct;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.spnadapter.CardsSpnBaseAdapter;
import com.albeza.bpaybox.utils.MoneyTools;

/**
 * 转账汇款界面
 */
public class BankTransferComNewAct extends BaseAct implements View.OnClickListener {

	private Button mBtnNext;
	private TextView mTxtUserName, mTxtBankName, mTxtBankNo, mTxtTransferAmount,
			mTxtFee, mTxtTotalAmount;
	private ImageView mIvewBankLogo;

	/**
	 * Raw strings copied from the launching intent in setWidget. onClick forwards them unchanged,
	 * so they hold values only after setWidget has run.
	 */
	private String strOrderNo, strUserName, strBankName, strBankNo, strFee,
			strAmount, strTotalAmount, strNeedID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_trandsfer_com_new_act);
		initHeadLeftAndRight(this, "转账汇款", false);
		// bindWidget must run before setWidget, which writes into the views that bindWidget looks
		// up.
		bindWidget();
		setWidget();
		setListener();
	}

	private void setListener() {
	
	}

	@Override
	public void bindWidget() {
		super.bindWidget();
		mTxtUserName = (TextView) findViewById(R.id.banktransfer_txt_rece_user);
		mTxtBankName = (TextView) findViewById(R.id.banktransfer_txt_bankname);
		mTxtBankNo = (TextView) findViewById(R.id.banktransfer_txt_bankno);
		mTxtTransferAmount = (TextView) findViewById(R.id.banktransfer_txt_transferamout);
		mTxtFee = (TextView) findViewById(R.id.banktransfer_txt_transfer_fee);
		mTxtTotalAmount = (TextView) findViewById(R.id.banktransfer_txt_transfer_total);
		mIvewBankLogo = (ImageView) findViewById(R.id.banktransfer_ivew_bank_logo);
		mBtnNext = (Button) findViewById(R.id.bank_next_step);

	}

	@Override
	public void setWidget() {
		super.setWidget();
		// The launching intent must carry extras, because getExtras() returning null would throw
		// here. A missing key gives a null string.
		strUserName = getIntent().getExtras().getString("usernameK");
		strBankName = getIntent().getExtras().getString("banknameK");
		strBankNo = getIntent().getExtras().getString("banknoK");
		strFee = getIntent().getExtras().getString("feeK");
		strAmount = getIntent().getExtras().getString("amountK");
		strNeedID = getIntent().getExtras().getString("isNeedID");
		strOrderNo = getIntent().getExtras().getString("orderNoK");
		
		// The total is produced from the amount and fee strings by MoneyTools.addStr and is only
		// displayed. It is not forwarded to the next screen.
		strTotalAmount = MoneyTools.addStr(strAmount, strFee);
		
		mTxtUserName.setText(strUserName);
		mTxtBankName.setText(strBankName);
		mTxtBankNo.setText(strBankNo);
		mTxtTransferAmount.setText(strAmount+"元");
		mTxtFee.setText(strFee + "元");
		mTxtTotalAmount.setText(strTotalAmount + "元");

		// The logo is looked up by bank name, so the displayed name and the icon lookup depend on
		// the same string.
		mIvewBankLogo.setBackgroundResource(CardsSpnBaseAdapter.getIconId(strBankName));
		
		mBtnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bank_next_step:
			
			// The amount travels under "moneyK" rather than the "amountK" key it arrived under.
			// "intentK" = "transfer" tags this flow for the signature screen.
			mIntent = new Intent(BankTransferComNewAct.this,ElectronicSignatureAct.class);
			mIntent.putExtra("usernameK", strUserName);
			mIntent.putExtra("intentK", "transfer");
			mIntent.putExtra("banknoK", strBankNo);	
			mIntent.putExtra("feeK", strFee);
			mIntent.putExtra("moneyK", strAmount);
			mIntent.putExtra("orderNoK", strOrderNo);	
			mIntent.putExtra("isNeedID", strNeedID);
			startActivity(mIntent);
			
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the "His_Trade" entry from the collection returned by
		// Session.getSession().getAct() when this screen is destroyed.
		Session.getSession().getAct().remove("His_Trade");
	}

}
