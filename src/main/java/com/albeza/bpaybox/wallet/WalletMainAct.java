/*
 * Shows the wallet home screen: on creation it wipes the "share_prefs_user" store, logs into the
 * wallet service with the session's mobile number and password, and on success saves balances,
 * fees, login key and flags to that store and to appBean. The balance labels are filled only from
 * that store, so it is the state shared by callback, onStart and showView. Buttons open the
 * withdrawal, transfer, scan, order and user-centre screens, and withdrawal is gated on T+0
 * status. Every network reply comes back through callback, which branches on status and URL. A
 * static isWait flag and a five-minute timer allow at most one balance refresh per interval when
 * the user returns.
 */
package com.albeza.bpaybox.wallet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albeza.bpaybox.act.manage.Act;
import com.albeza.bpaybox.activity.mgr.ActMgrs;
import com.albeza.bpaybox.common.values.NetworkConstant;
import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.dialog.MyDialog;
import com.albeza.bpaybox.entity.EntityParseUtil;
import com.albeza.bpaybox.entity.SettleAccount;
import com.albeza.bpaybox.home.HomeInfo;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.layoutadapter.LayoutInformation;
import com.albeza.bpaybox.layoutadapter.MyLayoutAdapter;
import com.albeza.bpaybox.login.LoginAct;
import com.albeza.bpaybox.net.MyNetwork;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.tixian.TiXianAmountAct;
import com.albeza.bpaybox.trademanage.TradeAct;
import com.albeza.bpaybox.transfer.TransferActByMobile;
import com.albeza.bpaybox.transfer.TransferActByQR;
import com.albeza.bpaybox.usercenter.UserCenterAct;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.albeza.bpaybox.utils.StringUtil;
import com.albeza.bpaybox.wallet.util.MoneyTools;
import com.albeza.bpaybox.xml.parse.Datagram;
import com.google.zxing.CaptureActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WalletMainAct extends WalletBaseAct implements View.OnClickListener
{

	private MyLayoutAdapter MyAdapter;

	private ViewPager mViewPager;
	private ImageView[] imageViews;
	private ImageButton mBtnChargeto;
	private ImageButton mBtnTixian;
	private ImageButton mBtnAccountb;
	private ImageButton mBtnScan;
	private ImageButton mBtnOrder;
	private ImageButton mBtnGo;
	private RelativeLayout mLayGo;
	private ListView mLVTransferShow;
	private AlwaysMarqueeTextView mTxtShowMsg;
	private Bundle mBundle;

	/**
	 * Declared but never assigned or read in this class.
	 */
	private static Calendar calendar;
	/**
	 * Static, so it is shared by every instance and also written by the background timer thread in
	 * refreshTime. True means the next onRestart may refresh balances. Clicking the account or
	 * order buttons sets it again, so coming back from those screens triggers a refresh.
	 */
	public static boolean isWait = true;

	private List<HomeInfo> mListGvewData = new ArrayList<HomeInfo>();
	private Dialog mDialog;
	/**
	 * Filled from the "functionK" intent extra in setWidget. It stays empty when that extra is
	 * absent, and then the jump to the user centre after login is skipped.
	 */
	private String strFunction = "";
	private List<LayoutInformation> mListLayout = new ArrayList<LayoutInformation>();
	
	private TextView mTxtBalanceT0;
	private TextView mTxtBalanceT1;
	private TextView mTxtRedBalance;
	private String strBalancet0 = "0.00";
	private String strBalancet1 = "0.00";
	private String strRedBalance = "0.00";
	/**
	 * Settlement card number read in onStart. cardbinHttp sends it, and the cardBin success branch
	 * forwards it to the withdrawal screen.
	 */
	private String strSettleAccount;
	
	/**
	 * Set by checkT0Open from stored strings. Only dbExpAmount takes part in its result.
	 */
	double dbBalance, dbExpAmount;
	boolean isTzero, isExperience;
	String strMobileNo, strLoginKey;
	/**
	 * Passed, cast to Serializable, to the withdrawal screen under "cardDataK".
	 */
	private List<Map<String, String>> mListCard;
	
	private String app_name;

	/**
	 * 1：显示滚动消息（msg.obj为文本），2：隐藏滚动消息
	 */
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				mTxtShowMsg.setVisibility(View.VISIBLE);
				mTxtShowMsg.setText((String) msg.obj);
				break;
			case 2:
				mTxtShowMsg.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_home_act_wallet);
		app_name = this.getResources().getString(R.string.app_name);

		if (app_name.equals("cjszyzf")) {
			onViewLeftAndRight(this, "账户管理", false);
		} else {
			onViewLeftAndRight(this, "我的钱包", false);
		}

		// Deletes the stored user data before the login request, so old balances are not shown
		// while the new values load.
		clearShpData();
		getNetDataHttp();

		// Must run before setWidget, which registers listeners on the buttons that bindWidget
		// looks up.
		bindWidget();
		setWidget();
	}

	private void showFWQMsg () {
		String fwqMsg = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "notice");
		// An empty or missing notice leaves the marquee in its layout default state.
		if (!TextUtils.isEmpty(fwqMsg)) {
			mTxtShowMsg.setVisibility(View.VISIBLE);
			mTxtShowMsg.setText(fwqMsg);
		}
	}
	
	private void clearShpData () {
		SharedPreStorageMgr.getIntance().deleteFile("share_prefs_user", this);
	}
	
	private void getNetDataHttp () {
		String mobileNo = Session.getSession().getUser().get("LoginMobile");
		String loginPwd = Session.getSession().getUser().get("LoginPwd");
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		qparams.add(new BasicNameValuePair("mobileNo", mobileNo));
		qparams.add(new BasicNameValuePair("loginPwd", loginPwd));
		MyLogger.aLog().i("wallet_url = " + NetworkConstant.HTTP_SVR + "bag/login.do");
		// The reply is handled in callback's bag/login.do branches. A network failure there offers
		// a retry that calls this method again.
		sendRequest(qparams, this, this, NetworkConstant.HTTP_SVR + "bag/login.do", 1, "", MyNetwork.POST);
	}
	
	@Override
	public void bindWidget()
	{
		mTxtBalanceT0 = (TextView) findViewById(R.id.home_txt_balance_t0);
		mTxtBalanceT1 = (TextView) findViewById(R.id.home_txt_balance_t1);
		mTxtRedBalance = (TextView) findViewById(R.id.home_txt_redbalance);
		mTxtShowMsg = (AlwaysMarqueeTextView) findViewById(R.id.main_tv_msg_show);
		
		mBtnChargeto = (ImageButton) findViewById(R.id.home_btn_chargeto);
		mBtnTixian = (ImageButton) findViewById(R.id.home_btn_tixian);
		mBtnAccountb = (ImageButton) findViewById(R.id.home_btn_account_b);
		mBtnScan = (ImageButton) findViewById(R.id.home_btn_scan_qr);
		mBtnOrder = (ImageButton) findViewById(R.id.home_btn_order);
		mBtnGo = (ImageButton) findViewById(R.id.home_btn_go);
		mLayGo = (RelativeLayout) findViewById(R.id.home_lay_go);
        // With this app_name value the transfer button is hidden, so showListChoose cannot be
        // reached from the screen.
        if (app_name.equals("cjszyzf")) {
            mBtnChargeto.setVisibility(View.GONE);
        }
	}
	
	@Override
	public void initData()
	{
		// Reads values that callback saves after a successful login. Those values feed amountHttp,
		// so this method must run after the saves.
		strMobileNo = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "mobileNo");
		strLoginKey = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "loginkey");
		showView();
		showFWQMsg();
	}

	@Override
	public void setWidget()
	{
		mBundle = getIntent().getExtras();
		// The containsKey check means the "defaultvalue" fallback is used only when the key exists
		// but its value is null.
		if(mBundle != null && mBundle.containsKey("functionK")){
			strFunction = getIntent().getExtras().getString("functionK", "defaultvalue");
		}
		
		mBtnChargeto.setOnClickListener(this);
		mBtnTixian.setOnClickListener(this);
		mBtnAccountb.setOnClickListener(this);
		mBtnOrder.setOnClickListener(this);
		mBtnGo.setOnClickListener(this);
		mLayGo.setOnClickListener(this);
		mBtnScan.setOnClickListener(this);
	}

	@Override
	public void initListener()
	{
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int position)
			{
				// Uses the point_show image for the dot at the selected page index and
				// point_normal for all the others. Example: with three dots and position 1, dot 1
				// is highlighted and dots 0 and 2 are reset.
				for (int i = 0; i < imageViews.length; i++)
				{
					if (position == i)
					{
						imageViews[i].setImageResource(R.drawable.point_show);
					} else
					{
						imageViews[i].setImageResource(R.drawable.point_normal);
					}
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{

			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{

			}

		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Does the same thing as home_btn_go, so tapping the whole row or its arrow both open the
		// full trade list.
		case R.id.home_lay_go:
			Intent mIntent1 = new Intent(this, TradeAct.class);
			mIntent1.putExtra("transType", "more");
			startActivity(mIntent1);
			break;
		case R.id.home_btn_go://更多
			Intent mIntent = new Intent(this, TradeAct.class);
			mIntent.putExtra("transType", "more");
			startActivity(mIntent);
			break;
		case R.id.home_btn_tixian:
			// Order matters: a user with openStatus "9" who has already used the experience is
			// refused here, before checkT0Open runs.
			if ("9".equals(Session.getSession().getUser().getString("openStatus"))
					&& appBean.isExperience()) {
				MyToast.showToast(mContext, "你尚未开通T+0提现，且已体验过T+0提现");
			} else {
				if (checkT0Open()) {
					// The card list goes to the withdrawal screen under "cardDataK".
					Act.lauchIntent(this, TiXianAmountAct.class, "cardDataK", (Serializable) mListCard);
				} else {
					showTzeroDialog("您的提现暂时无法使用，请前往账户中心开通");
				}
			}
			break;
		case R.id.home_btn_chargeto:
			showListChoose();
			break;
		case R.id.home_btn_account_b:
			isWait = true;
			Intent mIntent2 = new Intent(this, UserCenterAct.class);
			startActivity(mIntent2);
			break;
		case R.id.home_btn_scan_qr:
			Intent mIntent5  = new Intent(this, CaptureActivity.class);
			mIntent5.putExtra("intentK", "wallet");
			startActivity(mIntent5);
			break;
		case R.id.home_btn_order:
			isWait = true;
			Intent mIntent3 = new Intent(this, TradeAct.class);
			startActivity(mIntent3);
			break;
		default:
			Toast.makeText(this, "即将开放，敬请期待!", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * 检测T+0是否可用
	 */
	private boolean checkT0Open () {
		//在此判断t+0提现
		String strBalance = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "balance");
		// An empty or missing value is turned into a number by MoneyTools.string2BigDecimal.
		String strExpAmount = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "experienceAmount");
		dbBalance = MoneyTools.string2BigDecimal(strBalance);
		dbExpAmount = MoneyTools.string2BigDecimal(strExpAmount);
		isTzero = appBean.isTzero();
		isExperience = appBean.isExperience();
		// && binds tighter than ||, so this is true when T+0 is open, or when the experience
		// amount is above zero and has not been used yet. Example: isTzero false, experienceAmount
		// "50", isExperience false gives true. With isExperience true the result is false.
		return isTzero || !(dbExpAmount <= 0) && !isExperience;
	}
	
	/**
	 * 显示t+0不可用提示信息
	 */
	protected void showTzeroDialog (String msg) {
		MyDialog.showViewT0Dialog(this, "", msg);
	}
	
	/**
	 * 转账方式
	 */
	private void showListChoose () {
		View view = View.inflate(this, R.layout.transfer_list_show_choose, null);
		mLVTransferShow = (ListView) view.findViewById(R.id.transfer_list_view_show_choose);
		ArrayList<String> al = new ArrayList<String>();
		al.add("手机号转账");
		al.add("试试当面付");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_checked, al);
		mLVTransferShow.setAdapter(adapter);
		mLVTransferShow.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The listener runs only after the user taps a row, and mDialog is assigned and shown
		// below before that can happen. It is therefore set by the time cancel() is called.
		mLVTransferShow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row positions follow the order of the two strings added above: 0 opens
				// mobile-number transfer and 1 opens QR transfer.
				switch (position) {
				case 0:
					Intent mIntent = new Intent(WalletMainAct.this, TransferActByMobile.class);
					startActivity(mIntent);
					mDialog.cancel();
					break;
				case 1:
					Intent intent = new Intent(WalletMainAct.this, TransferActByQR.class);
					startActivity(intent);
					mDialog.cancel();
					break;
				default:
					break;
				}
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.app_logo);
		builder.setTitle("请选择转账方式");
		builder.setView(view);
		mDialog = builder.create();
		mDialog.show();
	}
	
	
	/**
	 * Sorts in place, ascending by getSort(), by moving the smallest remaining item into slot i on
	 * each outer pass. Because the comparison uses >=, equal keys are also swapped. Example with
	 * sorts [3,1,2]: i=0 swaps 3 and 1, giving [1,3,2]; i=1 swaps 3 and 2, giving [1,2,3]. An
	 * empty or single-item list is left unchanged.
	 */
	private void ascListData (List<HomeInfo> mListGvewData) {
		int size = mListGvewData.size();
		for (int i = 0; i < size; i++) {
			// The bound j < size - i keeps i + j below size, so get(i + j) never goes past the
			// end.
			for (int j = 1; j < size - i; j++) {
				if (mListGvewData.get(i).getSort() >= mListGvewData.get(i + j).getSort()) {
					HomeInfo temp = mListGvewData.get(i);
					mListGvewData.set(i, mListGvewData.get(i + j));
					mListGvewData.set(i + j, temp);
				}
			}
		}
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		setHomeBg();
		// Runs each time the activity becomes visible, so values saved by callback or by other
		// screens show up again. Empty values are displayed as "0.00元".
		strBalancet0 = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "balance");
		strBalancet1 = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "balance1");
		strRedBalance = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "redbalance");
		strSettleAccount = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "settleaccountno");
		mTxtBalanceT0.setText(TextUtils.isEmpty(strBalancet0)?"0.00元":strBalancet0 + "元");
		mTxtBalanceT1.setText(TextUtils.isEmpty(strBalancet1)?"0.00元":strBalancet1 + "元");
	}
	
	private void setHomeBg () {
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// The refresh happens only when the flag is set. Clearing it and starting the five-minute
		// timer blocks further refreshes until the timer sets it again.
		if (isWait) {
			isWait = false;
			refreshTime();
			amountHttp();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	static class ViewHolder
	{
		private ImageView adImage;
	}
	
	/*******************************************************************************************/
	/*****************************网络获取，银行名称，余额，等等等等********************************/
	/*******************************************************************************************/
	
	
	private void cardbinHttp () {
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		qparams.add(new BasicNameValuePair("cardNo", strSettleAccount));
		// The success branch in callback uses the reply's msg field as the bank name.
		sendRequest(qparams, this, this, NetworkConstant.HTTP_SVR + "bag/cardBin.do", 1, "", MyNetwork.GET);
	}
	
	private void amountHttp() {
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		qparams.add(new BasicNameValuePair("mobileNo", strMobileNo));
		qparams.add(new BasicNameValuePair("loginKey", strLoginKey));
		// Depends on strMobileNo and strLoginKey, which initData loads from the store after a
		// successful login.
		sendRequest(qparams, this, this, NetworkConstant.HTTP_SVR + "bag/refresh.do", 0, "", MyNetwork.GET);
	}

	@Override
	public void callback(Integer statValue, String url, String content)
	{
		MyLogger.aLog().i("callBack:statValue=" + statValue + " url= " + url);
		// Each branch is chosen by matching both the status (-1 or 0) and the full request URL.
		// Any other pair falls through to the generic dialog at the end.
		if (statValue == -1 && url.equals(NetworkConstant.HTTP_SVR + "bag/cardBin.do")) {
			DialogUtils.getDialog(this, "网络不给力，请重试");
		} else if (statValue == 0 && url.equals(NetworkConstant.HTTP_SVR + "bag/cardBin.do")) {
			Datagram out = new Datagram(content);
			String sfFlag = out.getNOBody("success");
			String Msg = out.getNOBody("msg");
			// Equals is called on the parsed flag, so the reply must contain a success field.
			if (sfFlag.equals("true")) {
				Intent intent = new Intent(WalletMainAct.this, TiXianAmountAct.class);
				intent.putExtra("bankCardNoK", strSettleAccount);
				intent.putExtra("bankNameK", Msg);
				startActivity(intent);
			} else {
				DialogUtils.getDialog(this, Msg);
			}
		} else if (statValue == -1 && url.equals(NetworkConstant.HTTP_SVR
				+ "bag/refresh.do")) {
			DialogUtils.getDialog(this, "网络不给力，请重试");
		} else if (statValue == 0 && url.equals(NetworkConstant.HTTP_SVR
				+ "bag/refresh.do")) {
			Datagram out = new Datagram(content);
			String sfFlag = out.getNOBody("success");
			String Msg = out.getNOBody("msg");
			if (sfFlag.equals("true")) {
				// Only the balance fields and the daily limit are overwritten here. The rest of
				// the login data is kept, and showView then redraws from the store.
				SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this, "balance",
						out.getNOBody("balance"));
				SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this, "balance1",
						out.getNOBody("balance1"));
				SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this, "dayExtractionMaxAmount",
						out.getNOBody("dayExtractionMaxAmount"));
				SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this, "redbalance",
						out.getNOBody("redBalance"));
				
				showView();
			} else {
				// Only this message leads to a forced return to login. Other refresh failures show
				// nothing. CLEAR_TOP clears the activities above an existing login screen before
				// this one finishes.
				if (Msg.contains("loginKey有误")) {
					MyToast.showToast(this, "验证失败，可能在别处已登录，请重新登录");
					Intent intent = new Intent(this, LoginAct.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			}
		} else if (statValue == -1 && url.equals(NetworkConstant.HTTP_SVR
				+ "bag/login.do")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("网络异常，请重试");
			builder.setNegativeButton("重试",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							getNetDataHttp();
						}
					});

			// Cancel either closes every activity and clears the session when bagPrepare is "0",
			// or otherwise closes just this screen. setCancelable(false) below means the user must
			// pick one of the two buttons.
			builder.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (Session.getSession().getUser()
									.getString("bagPrepare").equals("0")) {
								Session.getSession().clearAll();
								System.out.println("推出系统，销毁");
								ActMgrs.getActManager().popAllActivity();
							} else {
								finish();
							}
							dialog.cancel();
						}
					});
			builder.setCancelable(false).show();
		} else if (statValue == 0 && url.equals(NetworkConstant.HTTP_SVR
				+ "bag/login.do")) {
			Datagram out = new Datagram(content);
			String sfFlag = out.getNOBody("success");
			String errMsg = out.getNOBody("msg");
			if (sfFlag.equals("true")) {
				// Wipes the store first, so no field from an earlier login survives when the reply
				// leaves it out.
				SharedPreStorageMgr.getIntance().deleteFile("share_prefs_user", this);
				SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this, "balance",
						out.getNOBody("balance"));
				SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this, "balance1",
						out.getNOBody("balance1"));
				SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this, "mobileNo",
						out.getNOBody("mobileNo"));
				SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this, "charget1",
						out.getNOBody("toneCountFee"));
				SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this, "lastlogintime",
						out.getNOBody("lastLoginTime"));
				SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this, "loginkey",
						out.getNOBody("loginKey"));
				SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this, "realname",
						out.getNOBody("realName"));
				SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this, "settleaccountname",
						out.getNOBody("settleAccountName"));
				SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this, "settleaccountno",
						out.getNOBody("settleAccountNo"));
				SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this, "dayExtractionMaxAmount",
						out.getNOBody("dayExtractionMaxAmount"));
				SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this, "dayExtractionMaxAmountCount",
						out.getNOBody("extractionMoney"));
				SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this, "redbalance",
						out.getNOBody("redBalance"));
				SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this, "notice",
						out.getNOBody("notice"));
				SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this, "baseamount",
						out.getNOBody("basicDateAmount"));
				String mapStr = StringUtil.getNodeText(content, "paramsMap");
				Map<String, String> map = StringUtil.getAllMap(mapStr, "<entry>(.+?)</entry>");
				MyLogger.aLog().i("parse_xml_map = " + map);
				// The fee keys are taken from paramsMap only when all three are non-empty.
				// Otherwise fee and charget0 fall back to the top-level fee and tzeroFee fields,
				// and fixed_fee is not written at all.
				if (map != null) {
					if (map != null) {
						if (!TextUtils.isEmpty(map.get("extractionRate")) 
								&& !TextUtils.isEmpty(map.get("fixedFee")) 
								&& !TextUtils.isEmpty(map.get("extractionMinFee"))) {
							SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this, "fixed_fee",
									map.get("fixedFee"));
							SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this, "fee",
									map.get("extractionRate"));
							SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this, "charget0",
									map.get("extractionMinFee"));
						} else {
							SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this, "fee",
									out.getNOBody("fee"));
							SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this, "charget0",
									out.getNOBody("tzeroFee"));
						}
					}
					// Saved from paramsMap whenever the map exists, even when the fee keys were
					// missing. checkT0Open reads this value.
					SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this, "experienceAmount",
							map.get("experienceAmount"));
					SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this, "integral",
							map.get("integral"));
				}
				out.getNOBody("payPassword");
				out.getItemsItem("menuList/item");
				String tZero = out.getNOBody("isTzero");
				String isExperience = out.getNOBody("isExperience");

				// Only "0" and "1" change the flags. Any other value or an absent field leaves
				// appBean's earlier setting unchanged.
				if ("0".equals(tZero)) {
					appBean.setTzero(false);
				} else if ("1".equals(tZero)) {
					appBean.setTzero(true);
				}

				if ("0".equals(isExperience)) {
					appBean.setExperience(false);
				} else if ("1".equals(isExperience)) {
					appBean.setExperience(true);
				}

				ArrayList<SettleAccount> saLists = EntityParseUtil
						.getSettleAccount(out.getItemsItem("list"));
				// Saves the parsed settlement cards on the shared appBean and marks them as saved.
				appBean.setCardLists(saLists);
				appBean.setSaveCard(true);

				// "T0_yes" comes from the launching intent. In that case the user centre opens on
				// top, and isWait is set so the balances refresh when the user returns here.
				if (strFunction.equals("T0_yes")) {
					initData();
					isWait = true;
					Intent mIntent = new Intent(WalletMainAct.this,UserCenterAct.class);
					startActivity(mIntent);
				} else {
					initData();
				}
			} else {
				// When login fails, the server message is shown and the wallet screen closes.
				MyToast.showToast(this, errMsg);
				finish();
			}
		} else {
			DialogUtils.getDialog(this, "网络异常，请重试");
		}
	}
	
	
	/**
	 * 显示余额
	 */
	protected void showView() {
		strBalancet0 = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "balance");
		strBalancet1 = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "balance1");
		strRedBalance = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "redbalance");
		// Same display rule as onStart: an empty value shows "0.00元", otherwise the stored text is
		// shown with "元" appended.
		mTxtBalanceT0.setText(TextUtils.isEmpty(strBalancet0)?"0.00元":strBalancet0 + "元");
		mTxtBalanceT1.setText(TextUtils.isEmpty(strBalancet1)?"0.00元":strBalancet1 + "元");
	}
	
	@Override
	public void callbackByte(Integer integer, String url, byte[] str)
	{

	}

	@Override
	public void callbackBigFile(Integer statValue, String url)
	{
		
	}
	
	/*******************************************************************************************/
	/****************************************用户获取数据刷新*************************************/
	/*******************************************************************************************/

	/**
	 * 五分钟后允许再次刷新余额
	 */
	public void refreshTime() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Sleeps 300000 ms, which is five minutes, off the UI thread. If the thread is
					// interrupted it stops sleeping early, and the flag is still set after the
					// catch.
					Thread.sleep(300000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				isWait = true;
			}
		}).start();
	}
	
	/*******************************************************************************************/
	/*************************************帮助中心，版本信息***************************************/
	/*******************************************************************************************/
	

	public void showVersionMsg() {
		// A plain dialog with fixed version text. The positive button only dismisses it, and back
		// or an outside tap can also close it because it is cancelable.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.app_logo);
		builder.setTitle("版本信息");
		builder.setMessage("示例钱包Android客户端" + "\n版本号:V1.1\n示例公司 版权所有");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setCancelable(true);
		Dialog dialog = builder.create();
		dialog.show();
	}
}
