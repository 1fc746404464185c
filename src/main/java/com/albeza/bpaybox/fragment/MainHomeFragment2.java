/*
 * Second home-screen page, built the same way as the first: onCreateView picks a layout from
 * app_name, bindWidget finds the buttons and sets whether the loan and raise buttons are visible,
 * and setWidget sends their clicks to onClick. A click goes through only if the user was logged in
 * at onCreate; otherwise the login dialog appears. The transfer button has no case of its own, so
 * it always shows the coming-soon toast.
 */
package com.albeza.bpaybox.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.dialog.MyDialog;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.phoneflow.PhoneFlowAct;
import com.albeza.bpaybox.trip.TripMainAct;
import com.albeza.bpaybox.utils.AllUtill;
import com.albeza.bpaybox.webviews.HtmlWebViewAct;

public class MainHomeFragment2 extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Read once in onCreate, so a later login is not seen until the fragment is created again.
	 */
	private boolean isLogin;
	private Context mContext;
	private Button mBtnTrip;
	private Button mBtnTransfer;
	private Button loanBtn;
	private Button raiseBtn;

	private Intent mIntent;

	private String app_name;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// mBApp is set by super.onCreate, which therefore runs first.
		isLogin = mBApp.isHasLogin();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		app_name = mContext.getResources().getString(R.string.app_name);
		// "jyb" and names that pass isM188Device share main_home_page2_2. "lb" gets its own
		// layout, and every other name uses main_home_page2.
		if ((app_name.equals("lb"))) {
			view = inflater.inflate(R.layout.main_home_pagelb2, null);
		} else if (app_name.equals("jyb")) {
			view = inflater.inflate(R.layout.main_home_page2_2, null);
		} else if (AllUtill.isM188Device(app_name)) {
			view = inflater.inflate(R.layout.main_home_page2_2, null);
		} else {
			view = inflater.inflate(R.layout.main_home_page2, null);
		}
		bindWidget(view);
		setWidget();
		return view;
	}

	// 获取控件
	private void bindWidget(View view) {
		// All three layouts must contain these four ids, or setWidget fails on a null button.
		mBtnTransfer = (Button) view.findViewById(R.id.main_btn_transfer);
		loanBtn = (Button) view.findViewById(R.id.main_btn_loan);
		raiseBtn = (Button) view.findViewById(R.id.main_btn_raise);
		mBtnTrip = (Button) view.findViewById(R.id.main_btn_trip);
		// Only "qyb" and "cjsqyb" show the loan and raise buttons. INVISIBLE still takes up layout
		// space, so the grid keeps its shape, and the hidden buttons get no taps even though they
		// have listeners.
		if (app_name.equals("qyb") || app_name.equals("cjsqyb")) {
			loanBtn.setVisibility(View.VISIBLE);
			raiseBtn.setVisibility(View.VISIBLE);
		} else {
			loanBtn.setVisibility(View.INVISIBLE);
			raiseBtn.setVisibility(View.INVISIBLE);
		}
	}

	// 绑定事件
	private void setWidget() {
		mBtnTransfer.setOnClickListener(this);
		loanBtn.setOnClickListener(this);
		raiseBtn.setOnClickListener(this);
		mBtnTrip.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Here every button needs a login, with no exception as on the first page.
		if (isLogin) {
			switch (v.getId()) {

			case R.id.main_btn_trip:// 机票，电影，会议
				mIntent = new Intent(mContext, TripMainAct.class);
				// This uses the fragment's startActivity, while the web-view cases use mContext;
				// both start from the host activity.
				startActivity(mIntent);
				break;
			case R.id.main_btn_loan:// 钱易贷
				mIntent = new Intent(mContext, HtmlWebViewAct.class);
				mIntent.putExtra("functionName", "钱易贷");
				mIntent.putExtra("functionUrl",
						"http://www.zgzcwlyh.com/messages/sub_config");
				mContext.startActivity(mIntent);
				break;
			case R.id.main_btn_raise:// 众筹在线
				mIntent = new Intent(mContext, HtmlWebViewAct.class);
				mIntent.putExtra("functionName", "众筹在线");
				mIntent.putExtra("functionUrl",
						"http://www.zgzcwlyh.com/news/detail_show?type=3&n=25.html");
				mContext.startActivity(mIntent);
				break;
			case R.id.main_btn_flow:// 流量管理
				mIntent = new Intent(mContext, PhoneFlowAct.class);
				startActivity(mIntent);
				break;

			default:
				// main_btn_transfer ends up here, because no case handles its id.
				MyToast.showToast(mContext, "即将开放，敬请期待!");
				break;
			}
		} else {// 没有登录
			MyDialog.showMyDialog(mContext);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
