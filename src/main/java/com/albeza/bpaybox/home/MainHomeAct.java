/*
 * Sets up the home screen when it is created. It builds a ViewPager of two or three feature
 * fragments, a paged menu from the menuData stored on the session user, and a banner whose items
 * come from the ad URL. It registers this activity with the two card-reader controllers for its
 * lifetime. On start it shows any saved push message until that message is acknowledged, and Back
 * opens the exit dialog. Subclasses change only the layout through getLayoutId, so their layouts
 * must keep the same view ids.
 */
package com.albeza.bpaybox.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.util.TypeUtils;
import com.albeza.bpaybox.applyedu.BaseFragmentAct;
import com.albeza.bpaybox.applyedu.MainFragmentPagerAdapter;
import com.albeza.bpaybox.custom.view.ExitShowDialog;
import com.albeza.bpaybox.device.util.DeviceControl;
import com.albeza.bpaybox.device.util.SmallDeviceController;
import com.albeza.bpaybox.dialog.MyDialog;
import com.albeza.bpaybox.fragment.MainHomeFragment1;
import com.albeza.bpaybox.fragment.MainHomeFragment2;
import com.albeza.bpaybox.fragment.MainHomeFragment3;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.json.parse.Banner;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.receive.debt.ReceiveDebtAct;
import com.albeza.bpaybox.utils.Constants;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.albeza.bpaybox.view.BannerViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页：广告栏、可左右滑动的功能页、登录返回的功能菜单
 */
public class MainHomeAct extends BaseFragmentAct {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		// The isLogin extra can only turn the login flag on. Without it, the flag keeps whatever
		// appBean already held.
		if (getIntent().getBooleanExtra("isLogin", false)) {
			appBean.setHasLogin(true);
		}
		// 钱包页面打开前检查此标记
		appBean.setSaveCard(appBean.isHasLogin());
		// The layout must be set before these steps because all three look up views in it.
		initPages();
		initMenu();
		initBanner();
		// 监听音频刷卡器插拔
		DeviceControl.getInstance().registerDeviceListener(this);
		// Both registrations are undone in onDestroy and must stay paired with those calls.
		SmallDeviceController.getInstance().registerListener(this);
		// 第三方应用自动登录后直接进入对应交易
		String tradeType = getIntent().getStringExtra("tradeType");
		// Only an auto-login with a non-empty tradeType moves on to ReceiveDebtAct, which gets
		// tradeType as intentK. The home screen stays underneath it.
		if (getIntent().getBooleanExtra("isAutoLogin", false) && !TextUtils.isEmpty(tradeType)) {
			Intent mIntent = new Intent(this, ReceiveDebtAct.class);
			mIntent.putExtra("intentK", tradeType);
			startActivity(mIntent);
		}
	}

	/**
	 * Called once from onCreate; subclasses override it to use a different layout.
	 */
	protected int getLayoutId() {
		return R.layout.main_home_act;
	}

	private void initPages() {
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		list.add(new MainHomeFragment1());
		list.add(new MainHomeFragment2());
		// 第三页只有cjszyzf有布局
		if ("cjszyzf".equals(getString(R.string.app_name))) {
			list.add(new MainHomeFragment3());
		}
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);// 功能页
		// The page count is fixed at two or three by the app_name check above.
		pager.setAdapter(new MainFragmentPagerAdapter(getSupportFragmentManager(), list));
	}

	/**
	 * 登录返回的菜单，每页9个
	 */
	@SuppressWarnings("unchecked")
	private void initMenu() {
		List<HomeInfo> mList = new ArrayList<HomeInfo>();
		// menuData is read as a list of string maps, and getUser must not return null. A null list
		// gives an empty menu. fastjson's TypeUtils converts each map into a HomeInfo.
		List<Map<String, String>> menuData = (List<Map<String, String>>) Session.getSession().getUser().getObject("menuData");
		if (menuData != null) {
			for (Map<String, String> item : menuData) {
				mList.add(TypeUtils.castToJavaBean(item, HomeInfo.class));
			}
		}
		Collections.sort(mList, new Comparator<HomeInfo>() {
			@Override
			public int compare(HomeInfo lhs, HomeInfo rhs) {
				// Ascending by sort value, for example 3 comes before 7 because 3 - 7 is negative.
				return lhs.getSort() - rhs.getSort();
			}
		});
		List<ViewGroup> pages = new ArrayList<ViewGroup>();
		// One grid page per nine items, rounded up. Ten items give i = 0 and i = 9, so two pages.
		// No items give no pages.
		for (int i = 0; i < mList.size(); i += 9) {
			pages.add((ViewGroup) getLayoutInflater().inflate(R.layout.mygridview, null));
		}
		ViewPager menu = (ViewPager) findViewById(R.id.vpager);// 功能菜单
		menu.setAdapter(new ViewPagerAdapter(this, mList, pages));
	}

	/**
	 * 广告栏，第一张为默认图片
	 */
	private void initBanner() {
		final List<Banner> lists = new ArrayList<Banner>();
		// The empty Banner goes first so the bar still has one item when the request fails or
		// returns no items.
		lists.add(new Banner());
		final BannerViewPager banner = (BannerViewPager) findViewById(R.id.banner_viewPager);// 广告栏
		Http.send(Constants.ADINFO_URL, new HashMap<String, String>(), this, false, new Action() {
			@Override
			public void execute(AreaContext ctx) {
				// Server items are appended after the default entry in the order received.
				for (Map<String, String> item : ctx.getOut().getItems()) {
					lists.add(TypeUtils.castToJavaBean(item, Banner.class));
				}
			}

			// Errors are ignored here, so nothing more is added to the list.
			@Override
			public void errHandle(Exception e) {
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Binding waits until onFinish so the banner gets the default item and any fetched
				// items together.
				banner.bindData(lists);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The msgShow flag, set by the OK button in MyDialog.showMsgDialog, stops the saved
		// message. Until then a non-empty message shows on every start.
		boolean msgShow = SharedPreStorageMgr.getIntance().getBooleanLoginValue("albezaLogin", this, "msgShow");
		if (!msgShow) {
			String msg = SharedPreStorageMgr.getIntance().getStringValue("albezaLogin", this, "msg");
			if (!TextUtils.isEmpty(msg)) {
				MyDialog.showMsgDialog(this, msg);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
		// Stores this activity as appBean's current context on every resume.
		appBean.setmContext(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Undoes both listener registrations made in onCreate.
		super.onDestroy();
		DeviceControl.getInstance().unRegDeviceListener(this);
		SmallDeviceController.getInstance().unRegisterListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never closes the home screen directly. ExitShowDialog takes over and the key is
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitShowDialog.exitDialog(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
