/*
 * Shows the About screen with the app version and fixed company texts from resources. onCreate
 * finds the views in initView before setInitView fills them, and swapping the two calls would
 * dereference null views. For the "shengqianbao" app, a provider line naming the session user's
 * company is added under the version when that name is not empty. Tapping the telephone row starts
 * a version update check.
 */
package com.albeza.bpaybox.more.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.version.update.VersionUpdate;

public class AboutMeAct extends BaseAct {

	private ImageView mIvewBg;
	private TextView mTxtOne, mTxtTwo, mTxtThree, mTxtFour, mTxtFive, mTxtSix;
	private LinearLayout mAlbezaTeleLayout;
	private TextView mVerSion;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_me_act);
		onViewToBackAndHome(this,R.string.more_about_me,true);
		initView();
		setInitView();
	}

	/**
	 * 赋值显示
	 */
	private void setInitView() {
		// appName is inherited from BaseAct, and only the "shengqianbao" variant can show the
		// company line.
		if("shengqianbao".equals(appName)) {
			// With an empty or missing companyName only the version is shown, for example "版本号V"
			// followed by the version name.
			if(TextUtils.isEmpty(Session.getSession().getUser().getString("companyName"))) {
				mVerSion.setText("版本号V"+getString(R.string.client_version_name));
			} else {
				mVerSion.setText("版本号V"+getString(R.string.client_version_name)+"\n\n由"+Session.getSession().getUser().getString("companyName")+"提供服务");
			}
		} else {
			mVerSion.setText("版本号V"+getString(R.string.client_version_name));
		}
		mTxtOne.setText(R.string.lib_albeza_paybox_android);
		mTxtTwo.setText(R.string.lib_albeza_paybox_company);
		mTxtThree.setText(R.string.lib_albeza_paybox_address);
		mTxtFour.setText(R.string.lib_albeza_paybox_teles);
		mTxtFive.setText(R.string.lib_albeza_paybox_company_coryright);

		// These lookups repeat initView and return the same views, so the click listener below
		// goes on the layout found there.
		mAlbezaTeleLayout = (LinearLayout) findViewById(R.id.albeza_tele_layout);
		mVerSion = (TextView) findViewById(R.id.client_ver);
		mAlbezaTeleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any tap on the telephone row checks for a new app version through VersionUpdate.
				VersionUpdate.isUpdateVersion(AboutMeAct.this);
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mIvewBg = (ImageView) findViewById(R.id.about_me_ivew_logo);

		mTxtOne = (TextView) findViewById(R.id.about_me_txt_one);
		 mTxtTwo= (TextView) findViewById(R.id.about_me_txt_two);
		 mTxtThree = (TextView) findViewById(R.id.about_me_txt_three);
		 mTxtFour= (TextView) findViewById(R.id.about_me_txt_four);
		 mTxtFive = (TextView) findViewById(R.id.about_me_txt_five);
		 mTxtSix = (TextView) findViewById(R.id.about_me_txt_six);


		// The version TextView has to be found here, because setInitView writes to it before it
		// looks it up again.
		mAlbezaTeleLayout = (LinearLayout) findViewById(R.id.albeza_tele_layout);
		mVerSion = (TextView) findViewById(R.id.client_ver);
	}

}
