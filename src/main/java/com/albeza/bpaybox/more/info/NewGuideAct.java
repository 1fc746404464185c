/*
 * Shows five guide images and then a last page with two buttons in a ViewPager. Either button
 * stores a guide-seen flag in preferences and opens LoginAct. The extras tell LoginAct that the
 * request came from the guide and which button was pressed. The guide then finishes, so Back does
 * not return to it.
 */
package com.albeza.bpaybox.more.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.login.LoginAct;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手指引，最后一页进入登录
 */
public class NewGuideAct extends Activity implements View.OnClickListener {

	private static final int[] GUIDE_IMAGES = { R.drawable.library_guide_new_a, R.drawable.library_guide_new_b,
			R.drawable.library_guide_new_c, R.drawable.library_guide_new_d, R.drawable.library_guide_new_e };

	/**
	 * Built once in onCreate and never changed, so the adapter always hands out the same view
	 * objects and the pager only adds or removes them.
	 */
	private List<View> mPages = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newguide_main);
		for (int image : GUIDE_IMAGES) {
			ImageView page = new ImageView(this);
			page.setBackgroundResource(image);
			mPages.add(page);
		}
		View lastPage = getLayoutInflater().inflate(R.layout.newguide_item06, null);
		lastPage.findViewById(R.id.start_btn_open_t0).setOnClickListener(this);
		lastPage.findViewById(R.id.start_btn_add_more).setOnClickListener(this);
		mPages.add(lastPage);
		ViewPager mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mPages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page is returned as its own key, so identity comparison matches a view to
				// its page.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(mPages.get(position));
				return mPages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// 本版本的指引已看过
		SharedPreStorageMgr.getIntance().saveStringValue("new_guide", this, "newguideflagK", "1" + getString(R.string.client_version_name));
		Intent mIntent = new Intent(this, LoginAct.class);
		mIntent.putExtra("intentK", "NewGuideAct");
		// Any click not from start_btn_open_t0 is taken as start_btn_add_more, since only those
		// two views get this listener.
		mIntent.putExtra("functionK", v.getId() == R.id.start_btn_open_t0 ? "openT0" : "addMore");
		startActivity(mIntent);
		finish();
	}
}
