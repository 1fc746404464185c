/*
 * Builds a menu screen of tappable rows, each of which opens another screen or starts a phone
 * call. onCreate sets the layout and title bar, then initView looks up the rows, shows or hides
 * the feedback and device rows depending on appName, and attaches one shared ClickEvents listener
 * to all six rows. ClickEvents chooses the action from the clicked view's id and reuses the
 * mIntent field for each screen it opens.
 */
package com.albeza.bpaybox.more.info;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.device.bluetooth.BluetoothKSNAct;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.utils.AllUtill;

/**
 * 分类  更多界面
 * @Description: 更多界面，进入各种资讯
 */
public class MoreAct extends BaseAct {
	
    private RelativeLayout mDeviceLayout,mIdeaAdvanceLayout,mHelpCenterLayout,mFastGuideLayout,mAboutAlbezaLayout,mCheckVersionLayout;
    
    /**
     * Overwritten on every row click that opens a screen, so it only ever holds the most recent
     * launch request.
     */
    private Intent mIntent;
    
    private TextView mTxtAppName;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before initView, because every findViewById there searches this layout and
		// would return null without it.
		setContentView(R.layout.more_act);
		
	    // 配置标题栏按钮
		onViewToBackAndHome(this, R.string.more, false);
		
	    initView();		
	}

	/**
	 * 初始化
	 */
	private void initView() {
		mDeviceLayout = (RelativeLayout) findViewById(R.id.more_layout_device);
		mTxtAppName = (TextView) findViewById(R.id.more_act_txt_appname);
		mIdeaAdvanceLayout = (RelativeLayout) findViewById(R.id.idea_advance_layout);  //意见反馈
		mHelpCenterLayout = (RelativeLayout) findViewById(R.id.help_center_layout);    //帮助中心
		mFastGuideLayout = (RelativeLayout) findViewById(R.id.fast_guide_layout);      //快速指引
		mAboutAlbezaLayout = (RelativeLayout) findViewById(R.id.about_albeza_layout);  //关于我们
		mCheckVersionLayout = (RelativeLayout) findViewById(R.id.version_update_layout);//在线客服
		
	// htb和cjshtb不展示意见反馈入口，其他app都显示
		if(appName.equals("htb") || appName.equals("cjshtb")){
			mIdeaAdvanceLayout.setVisibility(View.GONE);
		}else{
			mIdeaAdvanceLayout.setVisibility(View.VISIBLE);
		}
		
	//只有多设备或M188钱包才显示设备管理
		if(AllUtill.checkIsMoreDevice(appName) || AllUtill.isM188DeviceWallet(appName)){
			mDeviceLayout.setVisibility(View.VISIBLE);
		}else{
			mDeviceLayout.setVisibility(View.GONE);
		}
	
		// A single listener instance serves every row and tells them apart by view id, so a new
		// row needs both a setOnClickListener call here and a matching case in onClick.
		ClickEvents ces = new ClickEvents();
		mDeviceLayout.setOnClickListener(ces);
		mIdeaAdvanceLayout.setOnClickListener(ces);
		mHelpCenterLayout.setOnClickListener(ces);
		mFastGuideLayout.setOnClickListener(ces);
		mAboutAlbezaLayout.setOnClickListener(ces);
		mCheckVersionLayout.setOnClickListener(ces);
		
		
		// The heading text is a fixed literal rather than a string resource, so it does not change
		// with appName.
		mTxtAppName.setText("关于我们");
	}   
		
	class ClickEvents implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.more_layout_device:
					mIntent = new Intent(MoreAct.this, BluetoothKSNAct.class);
					// The receiving screen has to read the same key, intentK, to see that it was
					// opened from here.
					mIntent.putExtra("intentK", "MoreAct");
					startActivity(mIntent);
					break;
				case R.id.idea_advance_layout:   //意见反馈
					mIntent = new Intent(MoreAct.this, UserAdviceFeedbackAct.class);
					startActivity(mIntent);
					break;
				case R.id.help_center_layout:    //帮助中心
					mIntent = new Intent(MoreAct.this, HelpCenterFAQAct.class);
					startActivity(mIntent);
					break;
				case R.id.fast_guide_layout:   //快速指引
					mIntent = new Intent(MoreAct.this, NewGuideAct.class);
					startActivity(mIntent);
					break;
				case R.id.about_albeza_layout:   //关于我们
					mIntent = new Intent(MoreAct.this, AboutMeAct.class);
					startActivity(mIntent);
					break;
				case R.id.version_update_layout:   //在线客服
					// Only the shengqianbao app dials a number from the logged-in user's
					// agentLinkTel value, and shows a toast instead when that value is empty;
					// every other app dials the lib_telephone string resource.
					if ("shengqianbao".equals(appName)) {
						if(TextUtils.isEmpty(Session.getSession().getUser().getString("agentLinkTel"))){
							MyToast.showToast(mContext, "敬请期待");
						}else{
							// ACTION_CALL places the call straight away instead of just opening
							// the dialer, which on Android needs the CALL_PHONE permission.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+Session.getSession().getUser().getString("agentLinkTel")));
							startActivity(intent);
						}
					} else {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ getResources().getString(R.string.lib_telephone)));
						startActivity(intent);
					}
					break;
				default:
					break;
			}
		}
	}
	
}//end class
