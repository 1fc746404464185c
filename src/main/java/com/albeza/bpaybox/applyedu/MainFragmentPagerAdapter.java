/*
 * Serves a fixed list of Fragments to a ViewPager. Page n is list element n and the page count is
 * the list size. The list is kept by reference, not copied.
 */
package com.albeza.bpaybox.applyedu;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 以 Fragment 列表为页面的 ViewPager 适配器
 */
public class MainFragmentPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> list;

	public MainFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
