/*
 * Collects a payee card number, payee name and amount, then asks the server for the transfer fee
 * before handing off to the confirmation screen. The card number drives a bank-name lookup
 * (cardbinHttp), fired when the number field loses focus or the bank-name label is tapped, and
 * only once the number is longer than 14 characters. Hiding the soft keyboard clears focus from
 * the number field, so closing the keyboard also triggers that lookup. The Next button runs
 * checkWidget, then getTransferFee, which starts BankTransferComNewAct only when the fee query
 * succeeds.
 */
package com.albeza.bpaybox.banktransfer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.common.values.NetworkConstant;
import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.AbstractHttp;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.action.JsonAction;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.spnadapter.CardsSpnBaseAdapter;
import com.albeza.bpaybox.utils.AllInputJudge;
import com.albeza.bpaybox.utils.CardTools;
import com.albeza.bpaybox.utils.MoneyTools;
import com.albeza.bpaybox.view.KeyboardLayout;

import java.util.HashMap;

public class BankTransferNewAct extends BaseAct implements View.OnClickListener{
	
	private EditText mEdtxtBankNo;
	private ImageView mIewLogo;
	private TextView mTxtBankName;
	private EditText mEdtxtUserName;
	private EditText mEdtxtAmount;
	private Button mBtnNext;
	private KeyboardLayout mLayoutParent;
	
	private Intent mIntent;
	/**
	 * Set from the fee response on success; the same fee is also put directly into the outgoing
	 * intent.
	 */
	private String strFee;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_trandsfer_new_act);
		initHeadLeftAndRight(this, "转账汇款", true);
		bindWidget();
		setWidget();
		setListener();
	}
	
	public void bindWidget() {
		super.bindWidget();
		mLayoutParent = (KeyboardLayout)findViewById(R.id.bank_transfer_rlayout_parent);
		mIewLogo = (ImageView)findViewById(R.id.bank_transfer_ivew_banklogo);
		mEdtxtBankNo = (EditText)findViewById(R.id.bank_edtxt_receaccount);
		mTxtBankName = (TextView)findViewById(R.id.bank_txt_banklogo);
		mEdtxtUserName = (EditText)findViewById(R.id.bank_edtxt_rece_user);
		mEdtxtAmount = (EditText)findViewById(R.id.bank_edtxt_transfer_amount);
		mBtnNext = (Button)findViewById(R.id.bank_next_step);
	}
	
	public void setWidget() {
		super.setWidget();
		// The right header text becomes a white "历史" label whose click is handled in onClick.
		mHomeRight.setTextColor(Color.parseColor("#ffffff"));
		mHomeRight.setTextSize(17);
		mHomeRight.setText("历史");
		mHomeRight.setOnClickListener(this);
		// Tapping the bank-name label lets the user retry the lookup by hand once the number is
		// long enough.
		mTxtBankName.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
		// Applies the shared input rules of AllInputJudge to the amount field.
		AllInputJudge.setEditListener(mEdtxtAmount);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bank_txt_banklogo:
			// Requires more than 14 characters: a 16-digit number triggers the lookup, a 14-digit
			// one does nothing.
			if (!TextUtils.isEmpty(mEdtxtBankNo.getText().toString())&&
					mEdtxtBankNo.getText().toString().length()>14) {
				cardbinHttp();
			}
			break;
		case R.id.bank_next_step:
			//获取转账手续费，注意调用接口
			if (checkWidget()) {
				getTransferFee();
				
			}
			break;
		// Opens the transfer history screen.
		case R.id.home_head_home:
			Intent intent = new Intent(this,BankTransferHistoryAct.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	/**转账输入检查**/
	private boolean checkWidget() {
		boolean valid = false;
		if (!CardTools.isBankCardNo(mEdtxtBankNo.getText().toString())){
			MyToast.showToast(mContext, "请输入正确银行卡号");
		}else if (TextUtils.isEmpty(mTxtBankName.getText().toString())){
			MyToast.showToast(mContext, "请获取银行卡名");
		}else if (TextUtils.isEmpty(mEdtxtUserName.getText().toString())){
			MyToast.showToast(mContext, "请输入持卡人姓名");
		}else if (TextUtils.isEmpty(mEdtxtAmount.getText().toString())){
			MyToast.showToast(mContext, "请输入金额");
		}else if (Double.parseDouble(MoneyTools.reduceStr((mEdtxtAmount.getText().toString()), "0"))==0){
			MyToast.showToast(mContext, "请输入正确金额");
		}else {
			valid = true;
		}
		return valid;
	}

	/**各种点击接受事件监听**/
	private void setListener() {
		mEdtxtBankNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Fires only on focus loss with more than 14 characters, the same threshold as the
				// label tap.
				if (!TextUtils.isEmpty(mEdtxtBankNo.getText().toString())&&!hasFocus&&mEdtxtBankNo.getText().toString().length()>14) {
					cardbinHttp();
				}
			}
		});
		
		mLayoutParent.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener(){
			@Override
			public void onKeyBoardStateChange(int state) {
				switch (state) {
				// 软键盘收起时让卡号输入框失去焦点
				case -2:
					if (mEdtxtBankNo.hasFocus()) {
						// Clearing focus makes the focus listener above run, so dismissing the
						// keyboard starts the bank-name lookup without a tap.
						mEdtxtBankNo.clearFocus();
					}
					break;
				default:
					break;
				}

			}
		});
	}
	
	/**http请求获取银行卡名称**/
	private void cardbinHttp(){
		// The trimmed card number is sent. On success the "msg" field carries the bank name, which
		// fills the label and picks the logo icon through CardsSpnBaseAdapter.getIconId.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("cardNo", mEdtxtBankNo.getText().toString().trim());
		Http.send(NetworkConstant.HTTP_SVR + "bag/cardBin.do", paramMap, this, true, new Action() {

			public void execute(AreaContext ctx) {
				String sfFlag = ctx.getOut().getNOBody("success");
				String Msg = ctx.getOut().getNOBody("msg");
				if (sfFlag.equals("true")) {
					mTxtBankName.setText(Msg);
					mIewLogo.setBackgroundResource(CardsSpnBaseAdapter.getIconId(Msg));
				} else {
					// Clearing the name on failure keeps checkWidget from passing until a lookup
					// succeeds.
					mTxtBankName.setText("");
					DialogUtils.getDialog(BankTransferNewAct.this, Msg);
				}
			}

			public void errHandle(Exception e) {
				try {
					throw e;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				MyToast.showToast(BankTransferNewAct.this, content);
			}
		});
	}

	/**http请求获取转账手续费**/
	private void getTransferFee(){
		// The card number, amount and bank name are sent untrimmed; only the payee name is
		// trimmed.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		//收款人账户
		paramMap.put("payeeAccountNo", mEdtxtBankNo.getText().toString());
		//收款人姓名
		paramMap.put("payeeAccountName", mEdtxtUserName.getText().toString().trim());
		//转账类型
		paramMap.put("transType", "transferAcc");
		//金额
		paramMap.put("transAmount", mEdtxtAmount.getText().toString());
		//银行名称
		paramMap.put("bankName", mTxtBankName.getText().toString());
		Http.send(AbstractHttp.BASE_URL+"/byp/queryFee.do", paramMap, this, true,
				new JsonAction() {
					public void execute(AreaContext ctx) {
						// Only response code "0000" counts as success; any other code shows the
						// server's respDesc in a dialog and stays on this screen.
						if (ctx.getDataOut().getRespCode().equals("0000")){
							strFee = ctx.getDataOut().getFee();
							// The keys used here (usernameK, banknameK, banknoK, feeK, amountK,
							// isNeedID, orderNoK) must match the keys the next screen reads.
							mIntent = new Intent(BankTransferNewAct.this,
									BankTransferComNewAct.class);
							mIntent.putExtra("usernameK",
									mEdtxtUserName.getText().toString());
							mIntent.putExtra("banknameK",
									mTxtBankName.getText().toString());
							mIntent.putExtra("banknoK", mEdtxtBankNo.getText().toString());
							mIntent.putExtra("feeK", ctx.getDataOut().getFee());
							mIntent.putExtra("amountK",
									mEdtxtAmount.getText().toString());
							mIntent.putExtra("isNeedID", ctx.getDataOut().getIsNeedNameID());
							mIntent.putExtra("orderNoK", ctx.getDataOut().getOrderNo());
							startActivity(mIntent);
						}else {
							String errMessage = ctx.getDataOut().getRespDesc();
							MyToast.showMyDialog(BankTransferNewAct.this, errMessage);
						}
						
					}

					public void errHandle(Exception e) {
						MyToast.showMyDialog(BankTransferNewAct.this, "数据异常");
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						MyToast.showMyDialog(BankTransferNewAct.this, content);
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
