/*
 * A home page of nine buttons. Each button opens a feature screen, opens a web page, or shows a
 * "coming soon" toast, but only for a logged-in user. onCreate records the login state once,
 * onCreateView inflates the layout, and initView sends every button's clicks to the single onClick
 * handler, which branches on the view id. When the user is not logged in, every tap only shows
 * MyDialog.
 */
package com.albeza.bpaybox.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.dialog.MyDialog;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.phonecharge.PhoneChargeAct;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.receive.debt.ReceiveDebtAct;
import com.albeza.bpaybox.sdmrecharge.SDMHomeAct;
import com.albeza.bpaybox.user.center.UserCenterAct;
import com.albeza.bpaybox.webviews.CreditHtmlWebViewAct;
import com.albeza.bpaybox.webviews.HtmlWebViewAct;

import java.util.List;

public class MainHomeFragment3 extends BaseFragment implements View.OnClickListener {
	private Context mContext;
	private Intent mIntent;
	private Button btn01;
	private Button btn02;
	private Button btn03;
	private Button btn04;
	private Button btn05;
	private Button btn06;
	private Button btn07;
	private Button btn08;
	private Button btn09;
	/**
	 * Login state is read once in onCreate and never refreshed here, since onResume only calls
	 * super. A login completed while this fragment is alive is not seen until the fragment is
	 * recreated.
	 */
	private boolean isLogin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		isLogin = mBApp.isHasLogin();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;

		// The layout is inflated only when the app_name string resource equals this exact value.
		// initView needs that inflated view to find its buttons.
		if (mContext.getResources().getString(R.string.app_name).equals("cjszyzf")) {
			view = inflater.inflate(R.layout.main_home_pagelb3, null);
		}

		initView(view);

		return view;
	}

	/**
	 * Must run on the inflated page. It looks up the nine buttons by id and routes all of their
	 * clicks to this fragment's onClick.
	 */
	private void initView(View view) {
		btn01 = (Button) view.findViewById(R.id.main_home_page3_btn01);
		btn02 = (Button) view.findViewById(R.id.main_home_page3_btn02);
		btn03 = (Button) view.findViewById(R.id.main_home_page3_btn03);
		btn04 = (Button) view.findViewById(R.id.main_home_page3_btn04);
		btn05 = (Button) view.findViewById(R.id.main_home_page3_btn05);
		btn06 = (Button) view.findViewById(R.id.main_home_page3_btn06);
		btn07 = (Button) view.findViewById(R.id.main_home_page3_btn07);
		btn08 = (Button) view.findViewById(R.id.main_home_page3_btn08);
		btn09 = (Button) view.findViewById(R.id.main_home_page3_btn09);

		btn01.setOnClickListener(this);
		btn02.setOnClickListener(this);
		btn03.setOnClickListener(this);
		btn04.setOnClickListener(this);
		btn05.setOnClickListener(this);
		btn06.setOnClickListener(this);
		btn07.setOnClickListener(this);
		btn08.setOnClickListener(this);
		btn09.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every button, including the ones that only show a toast, is gated by the login flag
		// captured in onCreate.
		if (!isLogin) {
			MyDialog.showMyDialog(mContext);
			return;
		}

		switch (v.getId()) {
			case R.id.main_home_page3_btn01:
				mIntent = new Intent(mContext, ReceiveDebtAct.class);
				// This is the same intentK key and value that MyGridviewAdapter sends for its
				// receive tile, so both entry points open ReceiveDebtAct the same way.
				mIntent.putExtra("intentK", "swiper");
				mContext.startActivity(mIntent);
				break;
			case R.id.main_home_page3_btn02:
				mIntent = new Intent(mContext, CreditHtmlWebViewAct.class);
				mIntent.putExtra("functionName", "信用卡还款");
				// The logged-in user's merchantNo is read from the session at click time and
				// appended as the last query value of the page URL.
				mIntent.putExtra("functionUrl", "http://203.0.113.10:5781/credit/toCredit?merchantNo=" + Session.getSession().getUser().getString("merchantNo"));
				// The comma-separated list of payment options is passed through unchanged for the
				// web view screen to use.
				mIntent.putExtra("functionPayMethod", "pos,fastPay");
				mContext.startActivity(mIntent);
				break;
			case R.id.main_home_page3_btn03:
				MyToast.showToast(mContext, "即将开放，敬请期待!");
				break;
			case R.id.main_home_page3_btn04:
				mIntent = new Intent(mContext, PhoneChargeAct.class);
				mContext.startActivity(mIntent);
				break;
			case R.id.main_home_page3_btn05:
				mIntent = new Intent(mContext, HtmlWebViewAct.class);
				mIntent.putExtra("functionName", "交通违章");
				mIntent.putExtra("functionUrl", "http://203.0.113.10:5781/cxy/index?1=1&merchantNo=" + Session.getSession().getUser().getString("merchantNo"));
				mIntent.putExtra("functionPayMethod", "pos,fastPay");
				mContext.startActivity(mIntent);
				break;
			case R.id.main_home_page3_btn06:
				MyToast.showToast(mContext, "即将开放，敬请期待!");
				break;
			case R.id.main_home_page3_btn07:
				mIntent = new Intent(mContext, SDMHomeAct.class);
				// This calls the fragment's own startActivity rather than the context's. Both
				// launch the screen through the hosting activity.
				startActivity(mIntent);
				break;
			case R.id.main_home_page3_btn08:
				mIntent = new Intent(mContext, UserCenterAct.class);
				mContext.startActivity(mIntent);
				break;
			case R.id.main_home_page3_btn09:
				MyToast.showToast(mContext, "即将开放，敬请期待!");
				break;
		}

	}

	/**
	 * Walks every installed package and returns true at the first case-insensitive match on one
	 * fixed package name. It returns false when nothing matches or the list is empty. Flags of 0
	 * request no extra package details.
	 */
	public boolean isMobile_spExist() {
		PackageManager manager = mContext.getPackageManager();
		List<PackageInfo> pkgList = manager.getInstalledPackages(0);
		for (int i = 0; i < pkgList.size(); i++) {
			PackageInfo pI = pkgList.get(i);
			if (pI.packageName.equalsIgnoreCase("com.albeza.hzc")) {
				return true;
			}
		}
		return false;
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
