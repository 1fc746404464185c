/*
 * The same home screen as MainHomeAct, built from the main_home_act_htf layout instead.
 */
package com.albeza.bpaybox.home;

import com.albeza.bpaybox.home.cjs.R;

/**
 * 合通宝系列的主页
 */
public class MainHomeActHTB extends MainHomeAct {

	@Override
	protected int getLayoutId() {
		return R.layout.main_home_act_htf;
	}
}
