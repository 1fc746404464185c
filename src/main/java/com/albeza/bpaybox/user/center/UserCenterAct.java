/*
 * Shows the logged-in merchant's POS, contact, balance and settlement details read from Session,
 * and offers a password change and logout. initView binds the views, fills them once through
 * getValuesSetText and attaches one ClickEvents listener to the three clickable views. Logout
 * sends a request and, on success, clears the session, disconnects the card reader named in shared
 * preferences through closeDevice and returns to LoginAct.
 */
package com.albeza.bpaybox.user.center;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.device.util.BBposM188Device;
import com.albeza.bpaybox.device.util.ItronI21BDevice;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.login.LoginAct;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.utils.CardTools;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;

import java.util.HashMap;

/*************************************************************************
 * 类名:用户中心
 **************************************************************************
 */
public class UserCenterAct extends BaseAct {
	private Intent mIntent; // 跳转界面Intent
	private TextView mUserPosTx; // POS机名称
	private TextView mContactTx; // 联系人
	private TextView mPosAddressTx; // POS机地址
	private TextView mTxtBalance; // 余额
	private TextView mPosNameTx;
	private TextView mJSAccName;
	private TextView mJSAccNo;
	private TextView mMerchantNo;
	private RelativeLayout mUpdatePwdLayout; // 修改密码布局
	private Button mCancelBt; // 注销按钮
	private Button linesBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_act);
		onViewToBackAndHome(this, R.string.user_center, false);
		initView(); // 初始化界面
	}

	private void initView() {

		mUpdatePwdLayout = (RelativeLayout) findViewById(R.id.update_pwd_layout);
		mUserPosTx = (TextView) findViewById(R.id.user_pos);
		mContactTx = (TextView) findViewById(R.id.user_contact);
		mTxtBalance = (TextView) findViewById(R.id.user_txt_account_balance);
		mPosNameTx = (TextView) findViewById(R.id.user_post_name);
		mJSAccName = (TextView) findViewById(R.id.user_center_js_acc_name);
		mJSAccNo = (TextView) findViewById(R.id.user_center_js_accno);
		mMerchantNo = (TextView) findViewById(R.id.user_center_merchantno);
		mPosAddressTx = (TextView) findViewById(R.id.user_pos_address);
		mCancelBt = (Button) findViewById(R.id.exit);
		linesBtn = (Button) findViewById(R.id.lines_btn);
		// Texts are filled once here, so later changes to the session user show only when the
		// screen is rebuilt.
		getValuesSetText();

		ClickEvents ces = new ClickEvents();
		// The submit-data button gets a listener but is hidden just below, so lines_btn cannot be
		// tapped.
		linesBtn.setOnClickListener(ces);
		mCancelBt.setOnClickListener(ces);
		mUpdatePwdLayout.setOnClickListener(ces);
		//屏蔽提交资料按钮
		linesBtn.setVisibility(View.GONE);
	}

	/**
	 * 方法名：getValuesSetText 功能描述：从Session获取各种信息然后放在相应的控件上 返回：
	 */
	private void getValuesSetText() {
		String posUserPos = Session.getSession().getUser().get("posName");
		String posAddress = Session.getSession().getUser().get("posAddr");
		String posContact = Session.getSession().getUser().get("contacts");
		String balance = Session.getSession().getUser().get("bag");
		String jsAccName = Session.getSession().getUser().get("accountName");
		String jsAccNo = Session.getSession().getUser().get("accountNo");

		mUserPosTx.setText(posUserPos);
		// An empty or null contact shows only the label; the other values are concatenated as they
		// are, so a missing one prints as "null".
		mContactTx.setText(getString(R.string.u_center_contact) + "：" + (TextUtils.isEmpty(posContact) ? "" : posContact));
		mPosNameTx.setText(getString(R.string.u_center_receipt_name) + "：" + posUserPos);
		mPosAddressTx.setText(getString(R.string.u_center_receipt_address) + "：" + posAddress);
		mTxtBalance.setText("账号余额：" + balance + "元");
		mJSAccName.setText("结算账户名称：" + jsAccName);
		// The settlement account number passes through CardTools.hideCardNumWithStar before
		// display.
		mJSAccNo.setText("结算账号：" + CardTools.hideCardNumWithStar(jsAccNo));
		mMerchantNo.setText("商户号：" + Session.getSession().getUser().getString("merchantNo"));
	}

	// 点击事件
	class ClickEvents implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			// 点击跳转到修改密码界面
			case R.id.update_pwd_layout:
				mIntent = new Intent(UserCenterAct.this, UpdateUserPwdAct.class);
				startActivity(mIntent);
				break;
			case R.id.lines_btn:
				mIntent = new Intent(mContext , ImproveLinesAct.class);
				mContext.startActivity(mIntent);
				break;
			case R.id.exit:  //注销登录
				exitLogin();
				break;
			}
		}
	}

	// 断开刷卡器连接
	private void closeDevice() {

		// device_name in the device_file preferences picks the reader: the first group needs no
		// disconnect here, BBPOS stops its connection, ITRON_I21B releases its swiper, and any
		// other name does nothing.
		String deviceName = SharedPreStorageMgr.getIntance().getStringValue("device_file", mContext, "device_name");
		if (deviceName.equals("ITRON_DEVICE_BLUETOOTH") || deviceName.equals("NEWLAND_ME31_DEVICE")
				|| deviceName.equals("NEWLAND_DEVICE") || deviceName.equals("ITRON_DEVICE_OLD")
				|| deviceName.equals("DAY_YU_DEVICE") ) {
			// 这些设备无需在此断开连接
		} else if (deviceName.equals("BBPOS_DEVICE")) {
			BBposM188Device.getInstance().stopConnection();
		} else if (deviceName.equals("ITRON_I21B_DEVICE")) {
			// 萨瑞i21b设备断开
			ItronI21BDevice.getInstance().releaseCSwiper();
		}
	}

	/**
	 * 注销登录
	 */
	private void exitLogin() {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("tradeId", "sendUserLogout");
		Http.send("/mer/user/merLogoutUser.do", paramMap, this, true, new Action() {
			@Override
			public void execute(AreaContext ctx) {
				// Session data is cleared before closeDevice, which reads only the preferences,
				// and LoginAct is then started with FLAG_ACTIVITY_CLEAR_TOP.
				if("true".equals(ctx.getOut().getHeader("succeed"))){
				Session.getSession().getAct().clear();
				Session.getSession().getUser().clear();
				closeDevice();//关闭刷卡器的连接
				Intent mIntent = new Intent(mContext, LoginAct.class);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
					if("false".equals(ctx.getOut().getHeader("succeed"))){
						String errMessage = ctx.getOut().getHeader("errMsg");
						MyToast.showMyDialog(UserCenterAct.this, errMessage);
					}
			 	}
			}
			@Override
			public void errHandle(Exception e) {
				// Request errors are only printed and leave the session intact on this screen.
				try {
					throw e;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
	}
}
