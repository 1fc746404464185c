/*
 * Shows a payment-method choice between POS payment and quick payment, and offers quick payment
 * only when the user's payMethod is "11". Tapping a row records the choice as the tag of the POS
 * layout, then opens the next screen. POS opens SwipAct. Quick payment reads orderNo and
 * transAmount from the session act map and passes them on as extras. reqHttp refreshes orderNo,
 * transAmount and transType in that map, then routes on the same tag, so its callback relies on a
 * row having been tapped first.
 */
package com.albeza.bpaybox.receive.debt;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.map.AreaContext;

import java.util.HashMap;

/**
 * 支付方式选择：Pos支付或快捷支付
 */
public class QuickSwipAct extends BaseAct implements View.OnClickListener {
	
	private LinearLayout mPosLayout,mQuickPayLayout;
	private Intent mIntent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.quickswip_act);
		onViewStrToBackAndHome(QuickSwipAct.this, "支付方式", false);
		// initView must run before setInitView, because listeners are attached to the layouts that
		// initView looks up.
		initView();
		setInitView();
	}

	private void initView() {
		mPosLayout = (LinearLayout) findViewById(R.id.quickswip_act_llayout_pos);
		mQuickPayLayout = (LinearLayout) findViewById(R.id.quickswip_act_llayout_quick);
		
		// Only the exact string "11" shows the quick-payment row; any other value hides it with
		// GONE, so it takes no space in the layout.
		if(Session.getSession().getUser().getString("payMethod").equals("11")) {
			mQuickPayLayout.setVisibility(View.VISIBLE);
		} else {
			mQuickPayLayout.setVisibility(View.GONE);
		}
		
	}

	private void setInitView() {
		mPosLayout.setOnClickListener(this);
		mQuickPayLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quickswip_act_llayout_pos: // pos支付
			Session.getSession().getAct().getString("payMethod").equals("");
			// The choice is stored on mPosLayout for both rows, because reqHttp's callback reads
			// this one tag to decide where to go.
			mPosLayout.setTag("pos");
			mIntent = new Intent(QuickSwipAct.this, SwipAct.class);
			startActivity(mIntent);
			break;
		case R.id.quickswip_act_llayout_quick: // 快捷支付
			mPosLayout.setTag("quickpayment");
			
			//手机信息输入界面
			Log.i("获取订单号 ", Session.getSession().getAct().get("orderNo"));
			Log.i("付款金额  ", Session.getSession().getAct().get("transAmount"));
			// These values come from whatever last filled the session act map, for example
			// reqHttp's callback.
			String orderNo = Session.getSession().getAct().get("orderNo");
			String transAmount = Session.getSession().getAct().get("transAmount");
			// The order number and amount are read from the session act map and passed on as the
			// extras "phoneNo" and "amountK", the names QuickPaymentPhoneCarAct reads.
			mIntent = new Intent(mContext, QuickPaymentPhoneCarAct.class);
			mIntent.putExtra("amountK", transAmount);
			mIntent.putExtra("phoneNo", orderNo);
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}
	
	private void reqHttp() { // 获取订单号、付款金额、交易方式
		HashMap<String, String> bizParams = new HashMap<String, String>();
		
		bizParams.put("orderNo", Session.getSession().getAct().getString("orderNo")); // 订单号
		
		Http.send("/mer/module/find.do", bizParams, this, true, new Action() {
			public void execute(AreaContext ctx) {

				// Overwriting the act map here is what SwipAct's setWidget later reads to show the
				// order number, type and amount.
				Session.getSession().getAct().set("orderNo", ctx.getOut().get("orderNo")); // 订单号
				Session.getSession().getAct().set("transAmount", ctx.getOut().get("transAmount")); // 交易金额
				Session.getSession().getAct().set("transType", ctx.getOut().get("transType")); // 交易方式
				// A "pos" tag opens SwipAct and "quickpayment" opens QuickPaymentAct; any other
				// tag starts nothing.
				if (mPosLayout.getTag().equals("pos")) {
					mIntent = new Intent(QuickSwipAct.this, SwipAct.class);
					startActivity(mIntent);
				} else if (mPosLayout.getTag().equals("quickpayment")) {
					mIntent = new Intent(QuickSwipAct.this, QuickPaymentAct.class);
					startActivity(mIntent);
				}
			}

			public void errHandle(Exception e) {
				// A local error while handling the response shows eCli6001, while a request
				// failure shows eCli5005 after the base handling.
				MyToast.showToast(QuickSwipAct.this, getResources().getString(R.string.eCli6001));
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				MyToast.showToast(QuickSwipAct.this, getResources().getString(R.string.eCli5005));
			}
		});
	}
}
