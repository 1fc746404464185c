/*
 * Base activity that the app's screens extend. On creation it registers itself with the device
 * controller and the activity stack manager, builds the network helper and reads the app-name
 * resources that later choose between the two home screens. Subclasses then call one of the header
 * helpers to wire the shared title bar, and call sendRequest to go through the network helper. The
 * lifecycle overrides pair the push and analytics session calls, report the resumed activity to
 * the application, and pop the stack entry pushed in onCreate.
 */
package com.albeza.bpaybox.base.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.albeza.bpaybox.activity.mgr.ActMgrs;
import com.albeza.bpaybox.catchexception.BaseApplication;
import com.albeza.bpaybox.common.imp.ICallbackListener;
import com.albeza.bpaybox.device.util.SmallDeviceController;
import com.albeza.bpaybox.dialog.MyDialog;
import com.albeza.bpaybox.home.MainHomeAct;
import com.albeza.bpaybox.home.MainHomeActHTB;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.net.MyNetwork;
import com.albeza.bpaybox.utils.AllUtill;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.NameValuePair;

public class BaseAct extends Activity {

	public BaseApplication mBApp ;//获得世界Application
	public MyNetwork mCustom ;//网络封装的工具类
	public Context mContext ; //上下文
	public Intent mIntent ; //意图
	
	/**
	 * Set only by onViewRedpaperToBackAndHome, so it stays null when another header helper is
	 * used.
	 */
	public RelativeLayout mRlayout;
	
	/**
	 * mHomeLeft/mHomeRight and mHomeback/mHomehome point at the same two header views; which pair
	 * gets filled depends on which header helper the subclass called.
	 */
	public Button mHomeLeft;//返回
	public Button mHomeRight;//主页
	public TextView mHometitle;//标题
	
	public Button mHomehome;//主页
	public Button mHomeback;//返回
	
	public Button mQueryback;//回退
	public TextView mQuerytitle;//标题
	public Button mQueryquery;//查询
	public Button mHistoryback;//回退
	public TextView mHistorytitle;//标题
	public Button mHistoryhistory;//历史记录
	
	public String appName;
	public String appNameType;
	public String appType;

	/* 在该方法中 初始化mBApp 和mCustom 以便子类使用
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SmallDeviceController.getInstance().setDeviceContext(BaseAct.this);
		// Balanced by popActivity in onDestroy; the home buttons use this stack to close every
		// screen except the home one.
		ActMgrs.getActManager().pushActivity(BaseAct.this);
		mBApp = (BaseApplication) getApplication();
		// mCustom exists only from here on, so sendRequest cannot be used before onCreate has run.
		mCustom = new MyNetwork(mBApp, BaseAct.this);
		mContext = BaseAct.this;
		appName=mContext.getResources().getString(R.string.app_name);
		appType=mContext.getResources().getString(R.string.app_type);
		appNameType=mContext.getResources().getString(R.string.app_name_type);
	}
	
	
	@Override
    protected void onStart() {
    	super.onStart();
    	
    	// Unless the stored msgShow flag is true, a non-empty stored "msg" is shown in a dialog
    	// every time a subclass starts, including each return from the background.
    	boolean msgShow =  SharedPreStorageMgr.getIntance().getBooleanLoginValue("albezaLogin", BaseAct.this, "msgShow");
    	if(!msgShow){
    		String msg =  SharedPreStorageMgr.getIntance().getStringValue("albezaLogin", BaseAct.this, "msg");
    		if(msg!=null&&!"".equals(msg)){
    			MyDialog.showMsgDialog(BaseAct.this, msg);
    		}
    	}
    	
    }
	
	/**
	 * 绑定控件
	 */
	public void bindWidget() {
	}

	/**
	 * 设置控件
	 */
	public void setWidget() {
	}
	
	/**
	 * 只有左右按钮
	 * @param context
	 * @param title
	 * @param isShowRight
	 */
	public void initHeadLeftAndRight(Activity context ,String title,boolean isShowRight) {
		// The passed activity is used only for view lookup; the back listener calls finish() on
		// this instance. The right button gets no click listener here and is only hidden when
		// isShowRight is false.
		mContext = context ;
		mHomeLeft = (Button)context.findViewById(R.id.home_head_back);
		mHomeRight = (Button)context.findViewById(R.id.home_head_home);
		mHometitle = (TextView)context.findViewById(R.id.home_head_title);
		if(!isShowRight)mHomeRight.setVisibility(View.GONE);
		
		mHometitle.setText(title);

		mHomeLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	public void onViewToBackAndHome(Activity context, int titleId, boolean isShow) {
		mContext = context ;
		mHomeback = (Button) context.findViewById(R.id.home_head_back);
		mHomehome = (Button) context.findViewById(R.id.home_head_home);
		mHometitle = (TextView) context.findViewById(R.id.home_head_title);
		
		if(!isShow)mHomehome.setVisibility(View.GONE);
		
		// titleId is a string resource id, unlike the String title taken by the other header
		// helpers.
		mHometitle.setText(titleId);

		mHomeback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mHomehome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This helper always returns to MainHomeAct; onViewStrToBackAndHome instead checks
				// the app name and may choose MainHomeActHTB.
				ActMgrs.getActManager().popAllActivityExceptOne(MainHomeAct.class);
			}
		});

	}
	
	public void onViewRedpaperToBackAndHome(Activity context, String title,boolean isShowRight) {
		mContext = context ;
		
		// Only this helper captures the header RelativeLayout. As in initHeadLeftAndRight, the
		// right button is given no click handler.
		mRlayout = (RelativeLayout) context.findViewById(R.id.head_rlayout);
		mHomeLeft = (Button) context.findViewById(R.id.home_head_back);
		mHomeRight = (Button) context.findViewById(R.id.home_head_home);
		mHometitle = (TextView) context.findViewById(R.id.home_head_title);
		
		if(!isShowRight)mHomeRight.setVisibility(View.GONE);
		
		mHometitle.setText(title);

		mHomeLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void onViewStrToBackAndHome(Activity context, String title, boolean isShow) {
		mContext = context ;
		mHomeback = (Button) context.findViewById(R.id.home_head_back);
		mHomehome = (Button) context.findViewById(R.id.home_head_home);
		mHometitle = (TextView) context.findViewById(R.id.home_head_title);
		
		if(!isShow)mHomehome.setVisibility(View.GONE);
		
		mHometitle.setText(title);

		mHomeback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mHomehome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The home target is decided at click time. When checkIsHTB accepts app_name,
				// every stacked activity except MainHomeActHTB is closed; otherwise every one
				// except MainHomeAct is closed.
				String app_name=getResources().getString(R.string.app_name);
				if(AllUtill.checkIsHTB(app_name)){
					ActMgrs.getActManager().popAllActivityExceptOne(MainHomeActHTB.class);
				}else{
					ActMgrs.getActManager().popAllActivityExceptOne(MainHomeAct.class);
				}
			}
		});

	}
	
	public void sendRequest(List<NameValuePair> paramList,
			ICallbackListener callbackListener, Context context, String url,
			int waitDialogType, String msg, String sendMethod) {
		// Passes everything unchanged to the MyNetwork built in onCreate, which was constructed
		// with the application and this activity.
		mCustom.sendRequest(paramList, callbackListener, context, url, waitDialogType, msg, sendMethod);
	}
	
	
	 @Override
	    protected void onResume() {
	        super.onResume();
	        JPushInterface.onResume(BaseAct.this);
	        MobclickAgent.onResume(BaseAct.this);
	        // Records this activity in the application on every resume, so the stored context
	        // follows whichever subclass screen is in front.
	        mBApp.setmContext(this);
	    }
	    
	  

	    @Override
	    protected void onStop() {
	        super.onStop();
	    }

	    @Override
	    protected void onDestroy() {
	        super.onDestroy();
	        // Removes the stack entry that onCreate pushed.
	        ActMgrs.getActManager().popActivity();
	    }

		@Override
	    protected void onPause() {
	        super.onPause();
	        // These calls mirror the resume calls above, so the push and analytics sessions stay
	        // paired.
	        JPushInterface.onPause(BaseAct.this);
	        MobclickAgent.onPause(BaseAct.this);
	    }
		
		public void intentMain(){
			String app_name=getResources().getString(R.string.app_name);

			if(AllUtill.checkIsHTB(app_name)){
				Intent mIntent = new Intent(mContext,MainHomeActHTB.class);
    			mIntent.putExtra("isLogin", true);
    			// With CLEAR_TOP, if the home activity is already in the task, the activities
    			// above it are finished and it is brought forward instead of a new copy being
    			// stacked. It receives isLogin=true. The local mIntent hides the field, which is
    			// left untouched.
    			mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			startActivity(mIntent);
			}else{
    			Intent mIntent = new Intent(mContext,MainHomeAct.class);
    			mIntent.putExtra("isLogin", true);
    			mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			startActivity(mIntent);
			}
		}
	    
	
}
