/*
 * Shows the result of a balance query, filling the masked card number, bank name, account type and
 * balance from the Session's act map as soon as the views are found. The confirm button returns to
 * the home screen, choosing the HTB home or the standard one by app name. Destroying the screen
 * clears that session map, so the values are shown once per query.
 */
package com.albeza.bpaybox.checkbalance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.device.util.StringChange;
import com.albeza.bpaybox.home.MainHomeAct;
import com.albeza.bpaybox.home.MainHomeActHTB;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.utils.AllUtill;

/**
 * 余额查询回显界面
 *
 */
public class BalanceQueryAct extends BaseAct {
	
	/**确认*/
	private Button mComfireBt;
	/**银行卡号*/
	private TextView mTxtvewBankAccount;
	/**银行卡名*/
	private TextView mTxtvewCardName;
	/**查余额时是哪种类型的卡*/
	private TextView mTxtvewAccountType;
	/**余额*/
	private TextView mTxtvewBalance;
	private LinearLayout mBalancaQueryLayout;
	
	/**
	 * On message 1 it repeats initView's fill from the session and makes the layout visible; other
	 * message codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				
				mBalancaQueryLayout.setVisibility(View.VISIBLE);
				
				mTxtvewBankAccount.setText(StringChange.hideCardNumWithStar(Session.getSession().getAct()
						.getString("cardNo")));
				
				mTxtvewCardName.setText(Session.getSession().getAct().getString("bankName"));
				mTxtvewAccountType.setText(Session.getSession().getAct().getString("accType"));
				mTxtvewBalance.setText(Session.getSession().getAct().getString("balance"));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, whose findViewById calls and immediate text
		// fills depend on it.
		setContentView(R.layout.balance_query_act);
		onViewToBackAndHome(this, R.string.balance_check, false);
		initView();
		setListener();

	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		mComfireBt = (Button) findViewById(R.id.check_comfire);
		mTxtvewBankAccount = (TextView) findViewById(R.id.com_bank_card);
		mTxtvewCardName = (TextView) findViewById(R.id.balance_txtvew_card_name);
		mTxtvewAccountType = (TextView) findViewById(R.id.balance_txtvew_account_type);
		mTxtvewBalance = (TextView) findViewById(R.id.com_balance);
		mBalancaQueryLayout = (LinearLayout) findViewById(R.id.balance_query_layout);
		
		mTxtvewBankAccount.setText(StringChange.hideCardNumWithStar(Session.getSession().getAct()
				.getString("cardNo")));
		mTxtvewCardName.setText(Session.getSession().getAct().getString("bankName"));
		mTxtvewAccountType.setText(Session.getSession().getAct().getString("accType"));
		mTxtvewBalance.setText(Session.getSession().getAct().getString("balance"));
		
		mBalancaQueryLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * @see 按钮监听
	 */
	private void setListener(){
		
		mComfireBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String app_name = getResources().getString(R.string.app_name);
				// Both branches pass isLogin=true with FLAG_ACTIVITY_CLEAR_TOP, so if that home
				// activity is already in the task, the activities above it, this one included, are
				// finished.
				if (AllUtill.checkIsHTB(app_name)) {
					Intent mIntent = new Intent(mContext,MainHomeActHTB.class);
					mIntent.putExtra("isLogin", true);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 这里设置了清空
					startActivity(mIntent);
				} else {
					Intent mIntent = new Intent(mContext,MainHomeAct.class);
					mIntent.putExtra("isLogin", true);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 这里设置了清空
					startActivity(mIntent);
				}
				
				
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing here removes cardNo, bankName, accType and balance, along with anything else in
		// the act map.
		Session.getSession().getAct().clear();
	}
	
}
