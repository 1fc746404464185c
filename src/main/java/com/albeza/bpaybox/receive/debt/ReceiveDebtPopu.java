/*
 * Builds a popup for ReceiveDebtAct that lists up to four receipt methods and shows it just above
 * an anchor view. The WeChat and Alipay rows appear only when the user's scanPay is "2" and the
 * app name is "yxbao". The quick-payment row follows the hasQuickPay flag passed in. Each tap
 * sends message code 0 to 3 to the activity's handler and then closes the popup.
 */
package com.albeza.bpaybox.receive.debt;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.utils.MyLogger;

/** 收款 Popu
 */
public class ReceiveDebtPopu extends PopupWindow implements View.OnClickListener {

	private Context mContext;
	private LinearLayout microRl;
	private LinearLayout alipayRl;
	private LinearLayout quickRl;
	private LinearLayout cardRl;
	private final int[] mLocation = new int[2];
	/**
	 * With NO_GRAVITY, the x and y given to showAtLocation are taken as screen coordinates.
	 */
	private int popupGravity = Gravity.NO_GRAVITY;
	private View popView;
	private boolean hasQuickPay;
	private ReceiveDebtAct mRdebtAct;

	public ReceiveDebtPopu(ReceiveDebtAct context,boolean hasQuickPay) {
		this.mRdebtAct = context;
		this.mContext = context;
		this.hasQuickPay = hasQuickPay;
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background is set alongside outside-touchable, so that a tap outside the popup
		// dismisses it.
		setBackgroundDrawable(new BitmapDrawable());
		popView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.receive_debt_micro_popu, null);
		setContentView(popView);
		initView();
	}

	private void initView() {
		microRl = (LinearLayout) getContentView().findViewById(R.id.debt_popu_rl_01);
		alipayRl = (LinearLayout) getContentView().findViewById(R.id.debt_popu_rl_02);
		quickRl = (LinearLayout) getContentView().findViewById(R.id.debt_popu_rl_03);
		cardRl = (LinearLayout) getContentView().findViewById(R.id.debt_popu_rl_04);
		quickRl.setOnClickListener(this);
		cardRl.setOnClickListener(this);
		microRl.setOnClickListener(this);
		alipayRl.setOnClickListener(this);
		String scanPay = Session.getSession().getUser().get("scanPay");
		MyLogger.rLog().i("scanPay="+scanPay);
		// Comparing from the literal handles a missing scanPay, which hides both scan rows.
		if ("2".equals(scanPay)) {
			microRl.setVisibility(View.VISIBLE);
			alipayRl.setVisibility(View.VISIBLE);
		}else {
			microRl.setVisibility(View.GONE);
			alipayRl.setVisibility(View.GONE);
		}
		if (hasQuickPay) {
			quickRl.setVisibility(View.VISIBLE);
		}else {
			quickRl.setVisibility(View.GONE);
		}
		// This check runs after the scanPay check, so it can override it: under any app name other
		// than "yxbao", both scan rows are hidden even when scanPay is "2".
		if(!(mContext.getResources().getString(R.string.app_name).equals("yxbao"))){
			microRl.setVisibility(View.GONE);
			alipayRl.setVisibility(View.GONE);
		}
	}

	public void show(View v) {
        v.getLocationOnScreen(mLocation);
 
        // The popup is measured before it is shown, so its height is known when the vertical
        // offset is computed.
        popView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        
        // 显示在锚点视图的上方
        showAtLocation(v, popupGravity, mLocation[0],  mLocation[1] - popView.getMeasuredHeight());
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.debt_popu_rl_01 :
			// 微信支付				
			mRdebtAct.handler.sendEmptyMessage(0);
			dismiss();
			break;
		case R.id.debt_popu_rl_02 :
			// 支付宝支付
			mRdebtAct.handler.sendEmptyMessage(1);
			dismiss();
			break;
		case R.id.debt_popu_rl_03 :
			// 快捷支付
			mRdebtAct.handler.sendEmptyMessage(2);
			dismiss();
			break;
		case R.id.debt_popu_rl_04 :
			// 刷卡支付
			mRdebtAct.handler.sendEmptyMessage(3);
			dismiss();
			break;
		default:
			break;
		}
		
	}

}
