/*
 * Abstract base for wallet screens. onCreate creates the network helper, registers the activity
 * with ActMgrs and checks that card data is saved; if it is not, it sends the user back to
 * LoginAct and clears the registered activities. Subclasses implement four widget and data hooks
 * and use the header helpers, which look up shared header views by id and make the back button
 * finish the given activity. Lifecycle callbacks show a stored login message on start, report
 * resume and pause to MobclickAgent, record the foreground activity on the application, and
 * unregister from ActMgrs on destroy.
 */
package com.albeza.bpaybox.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albeza.bpaybox.activity.mgr.ActMgrs;
import com.albeza.bpaybox.catchexception.BaseApplication;
import com.albeza.bpaybox.common.imp.ICallbackListener;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.dialog.MyDialog;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.keyboard.KeyBoard;
import com.albeza.bpaybox.login.LoginAct;
import com.albeza.bpaybox.net.MyNetwork;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 
 * 钱包页面的基类
 * 
 */
public abstract class WalletBaseAct extends Activity implements ICallbackListener {
	/**
	 * Created in onCreate; sendRequest, getByte and getBigFile delegate to it, so they need
	 * super.onCreate to have run first.
	 */
	public MyNetwork mCustom;
	public BaseApplication appBean;
	public String appName;
	// 控件
	public Button mHomeLeft, mHomeRight;
	public TextView mHometitle;
	// 上下文
	public Context mContext;
	public RelativeLayout mRlayout;

	/**
	 * Subclasses attach this to text fields. It opens the custom keyboard only on gaining focus,
	 * and the cast requires the focused view to be an EditText.
	 */
	protected View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				KeyBoard.createKeyBoard(WalletBaseAct.this, (EditText) v, "");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyLogger.aLog().e("onCreate");
		appBean = (BaseApplication) getApplication();
		mCustom = new MyNetwork(appBean, this);
		// Paired with popActivity in onDestroy so the activity stack stays balanced.
		ActMgrs.getActManager().pushActivity(this);
		appName = this.getResources().getString(R.string.app_name);
		// Later replaced by whichever Activity a header helper receives.
		mContext=this;
		// Runs after the push, so the pop-all on failure also covers this activity.
		checkInitCard();
	}

	/**
	 * 卡信息未保存时提示登录超时并返回登录页
	 */
	private void checkInitCard() {
		boolean isSaveCard = appBean.isSaveCard();
		if (!isSaveCard) {
			MyToast.showToast(WalletBaseAct.this, "登录超时，请重新登录");
			Intent intent = new Intent(WalletBaseAct.this, LoginAct.class);
			// CLEAR_TOP removes any activities above an existing LoginAct instance instead of
			// stacking another login screen on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			// onCreate still returns normally after this, so subclass code after super.onCreate
			// keeps running.
			ActMgrs.getActManager().popAllActivity();
		}
	}

	public abstract void setWidget();

	public abstract void bindWidget();

	public abstract void initListener();

	public abstract void initData();

	/**
	 * Passes every argument through to MyNetwork unchanged; results arrive through the given
	 * ICallbackListener.
	 */
	public void sendRequest(List<NameValuePair> paramList, ICallbackListener iCallbackListener, Context ct, String url,
			int waitDialogType, String msgStep, String serviceTag) {
		mCustom.sendRequest(paramList, iCallbackListener, ct, url, waitDialogType, msgStep, serviceTag);
	}

	public void getByte(Context ct, String url, int waitDialogType) {
		mCustom.getByte(ct, url, waitDialogType, "");
	}

	public void getBigFile(Context ct, String url, String saveDirectory, int waitDialogType) {
		mCustom.getBigFile(ct, url, saveDirectory, waitDialogType, "");
	}

	/**
	 * 设置标题
	 * 
	 * @param context
	 * @param title
	 *            标题
	 * @param isHome
	 *            是否有右则的按钮
	 */
	public void onViewLeftAndRight(Activity context, String title, boolean isHome) {
		// The right button is only ever made visible here, never hidden, so when isHome is false
		// it keeps its layout default.
		mContext=context;
		mHomeLeft = (Button) context.findViewById(R.id.home_head_back);
		mHomeRight = (Button) context.findViewById(R.id.home_head_home);
		mHometitle = (TextView) context.findViewById(R.id.home_head_title);
		if (isHome) {
			mHomeRight.setVisibility(View.VISIBLE);
		}

		mHometitle.setText(title);
		mHomeLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.finish();
			}
		});
	}
	/**
	 * Same as onViewLeftAndRight, but also keeps the header container in mRlayout so callers can
	 * change the whole header bar.
	 */
	public void onRedpaperViewLeftAndRight(Activity context, String title, boolean isHome) {
		mContext=context;
		mRlayout = (RelativeLayout) context.findViewById(R.id.head_rlayout);
		mHomeLeft = (Button) context.findViewById(R.id.home_head_back);
		mHomeRight = (Button) context.findViewById(R.id.home_head_home);
		mHometitle = (TextView) context.findViewById(R.id.home_head_title);
		if (isHome) {
			mHomeRight.setVisibility(View.VISIBLE);
		}

		mHometitle.setText(title);
		mHomeLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.finish();
			}
		});
	}
	/**
	 * Takes the title as a string resource id. For WalletMainAct the back button is made
	 * INVISIBLE, which keeps its space in the layout.
	 */
	public void onViewToBackAndHome(Activity context, int resource, boolean isHome) {
		mContext=context;
		mHomeLeft = (Button) context.findViewById(R.id.home_head_back);
		mHomeRight = (Button) context.findViewById(R.id.home_head_home);
		mHometitle = (TextView) context.findViewById(R.id.home_head_title);
		if (isHome) {
			mHomeRight.setVisibility(View.VISIBLE);
		}
		if (context instanceof WalletMainAct) {
			mHomeLeft.setVisibility(View.INVISIBLE);
		}
		mHometitle.setText(resource);
		mHomeLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		MyLogger.aLog().e("onRestart");
		super.onRestart();
	}
	

	@Override
	protected void onStart() {
		super.onStart();
		MyLogger.aLog().e("onStart");
		// This class never sets msgShow, so while it stays false a non-empty stored message is
		// shown again on every onStart.
		boolean msgShow = SharedPreStorageMgr.getIntance().getBooleanLoginValue("albezaLogin", this, "msgShow");
		if (!msgShow) {
			String msg = SharedPreStorageMgr.getIntance().getStringValue("albezaLogin", this,"msg");
			if(msg!=null&&!"".equals(msg)){
				MyDialog.showMsgDialog(this, msg);
			}
		}
	}
	@Override
	protected void onResume() {
		MyLogger.aLog().e("onResume");
		super.onResume();
		MobclickAgent.onResume(this);
		// Updated on every resume, so the application's stored context follows the activity that
		// is in front.
		appBean.setmContext(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MyLogger.aLog().e("onPause");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the top entry, which matches the push made in onCreate.
		ActMgrs.getActManager().popActivity();
		MyLogger.aLog().e("onDestroy");

	}
}
