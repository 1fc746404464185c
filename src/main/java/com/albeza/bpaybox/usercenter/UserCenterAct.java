/*
 * Runs the account-center screen for the logged-in user. Each onStart reads profile, balance and
 * login values from the "share_prefs_user" preferences into the text views, and each onStart also
 * asks the server for the status of withdrawal materials. callback parses that reply into
 * dataTypeLists1, dataTypeLists2 and stateMap, stores them in appBean and restyles the apply
 * button, and onClick later reads those lists to pick which apply screen to open. Settlement cards
 * come from appBean into a spinner, and a card is deleted through a confirm dialog and a request,
 * then dropped from appBean's list. The spinner index is saved in onDestroy and restored in
 * bindWidget.
 */
package com.albeza.bpaybox.usercenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.albeza.bpaybox.applyedu.ApplyEduAct4;
import com.albeza.bpaybox.applyedu.ApplyEduAgreementAct;
import com.albeza.bpaybox.applyedu.ApplyEduMainAct;
import com.albeza.bpaybox.applyedu.ApplyEduMannerAct;
import com.albeza.bpaybox.applyedu.ApplyEduResultAct;
import com.albeza.bpaybox.applyedu.ApplyEduWarmAct;
import com.albeza.bpaybox.common.values.NetworkConstant;
import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.entity.SettleAccount;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.net.MyNetwork;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.spnadapter.CardsSpnBaseAdapter;
import com.albeza.bpaybox.tixian.TiXianAct;
import com.albeza.bpaybox.utils.CardTools;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.albeza.bpaybox.utils.StringUtil;
import com.albeza.bpaybox.wallet.WalletBaseAct;
import com.albeza.bpaybox.wallet.forgetpwd.ForgetPwdAct;
import com.albeza.bpaybox.xml.parse.Datagram;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/** 用户中心 */
public class UserCenterAct extends WalletBaseAct implements View.OnClickListener {
	private  final int RESULT_CODE=101;
	public TextView mTxtMerchangName,mTxtBalance,mTxtT0Edu,
	mTxtT0Jifen,mTxtTixianBankNo,mTxtBalancet1,
	mTxtJieSuanCard,mTxtLastLoginTime;
	public Button mBtnUDtLgPwd, mBtnUDtPyPwd, mBtnFogPyPwd, mBtnAddCard,mBtnDelCard, mBtnExit, mBtnApplyEdu;
	public String strMerchantName, strBalance, strBalancet1,
			strRealName = "", strMobileNo, strDayExtractionMaxAmountCount, strBankNo,
			strLastLgTime, strJifen, strLoginKey;
	private List<Map<String,String>> mListCard;
	public LinearLayout layout_update_for_pwd;
	
	Spinner mSpnTianCardWhat;
	/**
	 * Cards shown in the spinner, taken from appBean by initData; when appBean has none, this
	 * holds one placeholder whose only field set is the bank name.
	 */
	ArrayList<SettleAccount> cardLists;
	CardsSpnBaseAdapter adapter;
	/**
	 * Passes each new spinner position to the adapter so it can track which card is selected.
	 */
	private AdapterView.OnItemSelectedListener spnCardWhatLinstener=new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				adapter.setSelectPosition(position);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		};
	/**
	 * Spinner index recorded by getSelSettleAccount when the delete dialog is opened; callback
	 * removes this same index from appBean's card list once the server confirms the deletion.
	 */
	int deletePosition;
	/**
	 * Set by the first initData call, so every later call from onStart or onRestart leaves
	 * cardLists as it is.
	 */
	boolean initCard;
	
	/**
	 * Filled from the status reply: list 1 gets data types whose check_status is "1", list 2 gets
	 * all other statuses; both stay null until a successful reply arrives.
	 */
	ArrayList<String> dataTypeLists1,dataTypeLists2;//这是两个类型列表
	ArrayList<String> cardIdLists;//各卡
	/**
	 * Keyed by data type for its check status, plus keys with the suffixes "_create_time",
	 * "_check_time", "_check_opinion" and "_url<n>", and the extra keys "basic_data_type",
	 * "idCardNo" and "applicantName".
	 */
	Map<String, String> stateMap;//总类型列表对应的各状况 
	/**
	 * Cleared, with errMsg set, when the "-2" status entry reports a success value other than
	 * "true".
	 */
	boolean canGo = true;//是否可以继续,默认可以
	String errMsg = "";//出错消息
	/**
	 * Matched in onActivityResult to refresh the card list after the add-card screen returns.
	 */
	private final int REQUEST_CODE=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_act);
		onViewLeftAndRight(UserCenterAct.this, "账户中心",true);
		// initData must run before bindWidget, because bindWidget builds the spinner adapter from
		// cardLists and checks it for emptiness.
		initData();
		bindWidget();
		setWidget();
		initListener();
	}

	@Override
	public void bindWidget() {
		mTxtMerchangName = (TextView) findViewById(R.id.usercenter_txt_merchantname);
		mTxtBalance = (TextView) findViewById(R.id.usercenter_txt_balance);
		mTxtBalancet1 = (TextView) findViewById(R.id.usercenter_txt_balance_t1);
		mTxtTixianBankNo = (TextView) findViewById(R.id.usercenter_txt_tixian_cardno);
		mTxtJieSuanCard=(TextView) findViewById(R.id.tv_tixian_card_def);
		mTxtLastLoginTime = (TextView) findViewById(R.id.usercenter_txt_login_time);
		mTxtT0Edu = (TextView) findViewById(R.id.usercenter_txt_balance_t0_edu);
		mTxtT0Jifen = (TextView) findViewById(R.id.usercenter_txt_balance_t0_jifen);
		mBtnUDtLgPwd = (Button) findViewById(R.id.usercenter_btn_updt_lg_pwd);
		mBtnUDtPyPwd = (Button) findViewById(R.id.usercenter_btn_updt_py_pwd);
		mBtnFogPyPwd = (Button) findViewById(R.id.usercenter_btn_fog_py_pwd);
		mBtnAddCard = (Button) findViewById(R.id.btn_add_tixian_card);
		mBtnDelCard = (Button) findViewById(R.id.btn_delete_tixian_card);
		mBtnExit = (Button) findViewById(R.id.usercenter_btn_exit);
		mBtnApplyEdu = (Button) findViewById(R.id.btn_apply_tixian_today);

		layout_update_for_pwd = (LinearLayout) findViewById(R.id.usercenter_layout_update_for_pwd);

		mSpnTianCardWhat=(Spinner) findViewById(R.id.spn_tixian_card_what);
		// With the spinner disabled, the user cannot change its selection; its selection is set in
		// code from the saved index restored below.
		mSpnTianCardWhat.setEnabled(false);//禁止点击
		adapter = new CardsSpnBaseAdapter(this, cardLists);
		if(cardLists.isEmpty()){
			mSpnTianCardWhat.setPrompt("没有提现银行卡!");
		}else{
			mSpnTianCardWhat.setPrompt("请选择提现银行卡");
		}
		mSpnTianCardWhat.setAdapter(adapter);
		// Restores the index saved in onDestroy, defaulting to 0. The bound check keeps a stale
		// index out: a saved 3 with only 2 cards leaves the spinner at its default position.
		int tixiancardIndex=SharedPreStorageMgr.getIntance().getIntegerValue("share_prefs_user", this, "tixiancardIndex", 0);
		if(tixiancardIndex<mSpnTianCardWhat.getCount()){
			mSpnTianCardWhat.setSelection(tixiancardIndex);
		}
	}

	/**
	 * 防止其他页面对卡进行了操作，导致数据不同步
	 */
	@Override
	public void initData() {
		if (!initCard) {
			cardLists = appBean.getCardLists();
			// The placeholder gets no account number; the delete branch of onClick tests
			// getAccountNo() for null before it offers to delete.
			if (cardLists == null||cardLists.isEmpty()) {
				cardLists = new ArrayList<SettleAccount>();
				SettleAccount sa = new SettleAccount();
				sa.setBankName("没有提现银行卡!");
				cardLists.add(sa);
			}
			
			initCard = true;
		}
	}

	@Override
	public void setWidget() {
		mBtnUDtLgPwd.setOnClickListener(this);
		mBtnUDtPyPwd.setOnClickListener(this);
		mBtnFogPyPwd.setOnClickListener(this);
		mBtnAddCard.setOnClickListener(this);
		mBtnDelCard.setOnClickListener(this);
		mBtnExit.setOnClickListener(this);
		mBtnApplyEdu.setOnClickListener(this);
		mHomeRight.setOnClickListener(this);
		mHomeRight.setText("额度说明");
		mSpnTianCardWhat.setOnItemSelectedListener(spnCardWhatLinstener);
		// The password-update section stays hidden on this screen.
		layout_update_for_pwd.setVisibility(View.GONE);
		
	}

	@Override
	public void initListener() {
	}

	/**
	 * 将用户信息都放在了这里
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Re-read on every onStart so values changed on other screens appear when the user
		// returns; the merchant name below is read from the same "realname" key.
		strRealName = SharedPreStorageMgr.getIntance().getStringValue(
				"share_prefs_user", UserCenterAct.this, "realname");
		strMobileNo = SharedPreStorageMgr.getIntance().getStringValue(
				"share_prefs_user", UserCenterAct.this, "mobileNo");
		strLoginKey = SharedPreStorageMgr.getIntance().getStringValue(
				"share_prefs_user", UserCenterAct.this, "loginkey");
		strMerchantName = SharedPreStorageMgr.getIntance().getStringValue(
				"share_prefs_user", UserCenterAct.this, "realname");
		strBalance = SharedPreStorageMgr.getIntance().getStringValue(
				"share_prefs_user", UserCenterAct.this, "balance");
		strBalancet1 = SharedPreStorageMgr.getIntance().getStringValue(
				"share_prefs_user", UserCenterAct.this, "balance1");
		strBankNo = SharedPreStorageMgr.getIntance().getStringValue(
				"share_prefs_user", UserCenterAct.this, "settleaccountno");
		strLastLgTime = SharedPreStorageMgr.getIntance().getStringValue(
				"share_prefs_user", UserCenterAct.this, "lastlogintime");
		strDayExtractionMaxAmountCount = SharedPreStorageMgr.getIntance()
				.getStringValue("share_prefs_user", UserCenterAct.this,
						"dayExtractionMaxAmount");
		strJifen = SharedPreStorageMgr.getIntance().getStringValue(
				"share_prefs_user", UserCenterAct.this, "integral");
		mTxtMerchangName.setText(strMerchantName);
		mTxtBalance.setText(TextUtils.isEmpty(strBalance) ? "余额:0.00元" : "余额:"
				+ strBalance + "元");
		mTxtBalancet1.setText(TextUtils.isEmpty(strBalancet1) ? "历史可用金额:0.00元" : "历史可用金额:"+ strBalancet1 + "元");
		mTxtT0Edu.setText(TextUtils.isEmpty(strDayExtractionMaxAmountCount) ? "提现额度:0.00元"
				: "提现额度:" + strDayExtractionMaxAmountCount + "元");
		mTxtT0Jifen.setText(TextUtils.isEmpty(strJifen) ? "当前积分:0"
				: "当前积分:" + strJifen);
		mTxtTixianBankNo.setText("提现卡号：" + CardTools.hideCardNumWithStar(strBankNo));
		// Cuts the last two characters of the stored time, so any non-empty value must be at least
		// two characters long.
		mTxtLastLoginTime.setText(TextUtils.isEmpty(strLastLgTime) ? ""
				: strLastLgTime.substring(0, strLastLgTime.length() - 2));

		initData();// 数据同步
		// 查询提现各个流程的上传情况
		sendFindStateHTTP();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart is followed by onStart, so initData runs twice here, and both calls do nothing
		// once initCard is set.
		initData();//这里是切换卡时的数据同步
	}
	@Override
	public void onClick(View clickView) {
		switch (clickView.getId()) {
		case R.id.home_head_home:
			startApplyWarm();
			break;
		case R.id.btn_delete_tixian_card:
			// Each call to getSelSettleAccount also overwrites deletePosition with the current
			// spinner index.
			if(getSelSettleAccount()==null||getSelSettleAccount().getAccountNo()==null){//hasData
				MyToast.showToast(this, "你还没有选择提现银行卡");
			}
			else{
				showChooseWhat(getSelSettleAccount());
			}
			break;
		case R.id.btn_add_tixian_card:// 添加卡片:每次进入银行卡界面时都要同步数据
			Intent intent=new Intent(this,TiXianAct.class);
			startActivityForResult(intent, REQUEST_CODE);//返回时刷新卡列表
			break;		
		case R.id.usercenter_btn_fog_py_pwd:
			Intent mIntent = new Intent(UserCenterAct.this, ForgetPwdAct.class);
			mIntent.putExtra("intentK", "pay");
			startActivity(mIntent);
			break;
		case R.id.btn_apply_tixian_today:
			// Agreement acceptance is stored per mobile number in a separate preferences file,
			// "share_prefs_user_a".
			boolean isAgree = SharedPreStorageMgr.getIntance().getBooleanValue("share_prefs_user_a", this, strMobileNo+"_tixian_t0_agree");//判断是否已经同意了用户协议
			String openStatus = Session.getSession().getUser().getString("openStatus");
			// An openStatus of "9" blocks applying before any screen is opened.
			if("9".equals(openStatus)){
				MyToast.showToast(mContext, "您目前处于体验阶段，待审核通过后方可申请提现功能");
				return;
			}
			// For T0, material counts as never submitted only when a status reply produced two
			// empty lists. If the reply has not arrived or failed, the lists are null and the flow
			// goes to startApplyManner(false).
			if(appBean.isTzero()){//t0条件下,再判断是否有t0申请的提现方式
				//这里根据提现方式列表判断
				if(dataTypeLists1!=null&&dataTypeLists1.isEmpty()&&dataTypeLists2!=null&&dataTypeLists2.isEmpty()){//两个列表都为空时,还没有提交过资料
					if(isAgree){
						startApplyManner(true);
					}else{
						startApplyAgree();
					}
				}else{
					startApplyManner(false);
				}
			}else{
				// Without T0, only the agreement flag decides: accepted leads to the apply screen
				// with needXYK true, otherwise to the agreement screen.
				if(isAgree){
					startApplyManner(true);
				}else{
					startApplyAgree();
				}
			}
			
			break;
		default:
			break;
		}
	}
	/**提现须知*/
	private void startApplyWarm(){
    	Intent mIntent = new Intent(this,ApplyEduWarmAct.class);
    	startActivity(mIntent);
	}
	/**查看审核结果*/
	private void startApplyResult(){
		Intent mIntent=new Intent(this,ApplyEduResultAct.class);
		startActivity(mIntent);
	}
	/**
	 * 跳到用户协议页面
	 */
	private void startApplyAgree(){
		Intent mIntent = new Intent(this,ApplyEduAgreementAct.class);
    	mIntent.putExtra("flagFromWhere", "fromFastAct");
    	startActivity(mIntent);
	}
	/**
	 * 跳转到申请提现页面.
	 * t1和t0都跳这里
	 */
	private void startApplyManner(boolean isNeedXYK){
		Intent mIntent = new Intent(this,ApplyEduMannerAct.class);
		mIntent.putExtra("needXYK", isNeedXYK);//仅仅向ApplyEduMannerAct控制:将要传用户提现资料
    	startActivity(mIntent);
	}
	/**
	 * 申请提现t0第一步
	 */
	private void startApplyEduAct1(){
		Intent mIntent =new Intent(this,ApplyEduMainAct.class);
		startActivity(mIntent);
	}
	private void startApplyEduAct4(){
		Intent mIntent =new Intent(this,ApplyEduAct4.class);
		startActivity(mIntent);
	}

	/**
	 * 发送查询状态请求
	 */
	private void sendFindStateHTTP(){
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		qparams.add(new BasicNameValuePair("mobileNo", strMobileNo));

		// Request id 1 with a waiting message; callback tells the reply apart by its URL, not by
		// this id.
		sendRequest(qparams,this,this, NetworkConstant.HTTP_SVR
				 + "bag/searchStatus.do", 1, "稍等,马上就好",
				MyNetwork.GET);
	}
	

	// 得到当前选择的提现卡
	private SettleAccount getSelSettleAccount() {
		// Records the selected index as a side effect, so the delete flow needs no separate step
		// to capture it.
		deletePosition = mSpnTianCardWhat.getSelectedItemPosition();
		return (SettleAccount) mSpnTianCardWhat.getSelectedItem();
	}

	/** 确认删除提现卡 */
	private void showChooseWhat(final SettleAccount sa) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("确认删除此卡吗？");
		builder.setMessage("户名:" + sa.getAccountName() + "\n开户银行:"
				+ sa.getBankName() + "\n银行卡号:"
				+ StringUtil.getSecNo(sa.getAccountNo()));
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Only sends the request; the card leaves the list in callback after the
						// server answers.
						deleteCardHttp(sa);

					}
				});

		Dialog dialog = builder.create();
		dialog.show();
	}
	private void deleteCardHttp(SettleAccount sa){
		MyLogger.rLog().i("删除该卡："+sa);
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		qparams.add(new BasicNameValuePair("mobileNo", strMobileNo));
		qparams.add(new BasicNameValuePair("loginKey", strLoginKey));
		qparams.add(new BasicNameValuePair("accountNo", sa.getAccountNo()));
		// The account name sent is the real name from preferences, not the name stored on the
		// card.
		qparams.add(new BasicNameValuePair("accountName", strRealName));
		sendRequest(qparams, this,this, NetworkConstant.HTTP_SVR
				+ "bag/deleteExtraction.do", 2, "正在删除中...", MyNetwork.GET);

	}

	@Override
	public void callback(Integer statValue, String url, String str) {
		// 超时，网络不给力
		if (statValue == -1
				&& url.equals(NetworkConstant.HTTP_SVR
						+ "bag/deleteExtraction.do")) {
			DialogUtils.getDialog(this, "网络不给力，请重试");
			return;
			// 调用接口后返回信息
		} else if (statValue == 0
				&& url.equals(NetworkConstant.HTTP_SVR
						+ "bag/deleteExtraction.do")) {
			Datagram out = new Datagram(str);// 解析返回数据
			String sfFlag = out.getNOBody("success");
			String Msg = out.getNOBody("msg");
			// 判断返回值。并且执行是否成功
			if (sfFlag.equals("true")) {// 成功
				// cardLists now points at appBean's own list, so the removal by deletePosition
				// changes the shared list that the adapter is then given.
				cardLists=appBean.getCardLists();
				cardLists.remove(deletePosition);
				appBean.setCardLists(cardLists);
				adapter.setLists(cardLists);
				adapter.notifyDataSetChanged();
				MyToast.showToast(this, "删除成功");
			} else {
				DialogUtils.getDialog(this, Msg);

			}
			return;
		}else if (statValue == 0
				&& url.equals(NetworkConstant.HTTP_SVR+ "bag/searchStatus.do")) {
			try {
				JSONObject json = new JSONObject(str);
				String sfFlag = json.getString("success");
				if("true".equals(sfFlag)){
					System.out.println("str="+str);
					JSONArray types = json.getJSONArray("list");
					// Fresh collections on each successful reply replace the previous ones, so
					// entries from an earlier query do not carry over.
					stateMap= new HashMap<String, String>();
					dataTypeLists1 = new ArrayList<String>();
					dataTypeLists2 = new ArrayList<String>();
					if(types !=null&&types.length() != 0){
						for(int i = 0; i<types.length();i++){
							JSONObject statejs = types.getJSONObject(i);
							String dataType = statejs.getString("data_type");
							if(dataType!=null){
								if(checkDataType(dataType)){//只筛选需要的
									// getString throws on a missing key, and this catch ignores
									// it. For example, a missing check_time leaves check_status
									// and create_time already stored, with the type already added
									// to a list.
									try{
										if("1".equals(statejs.getString("check_status"))){//进行列表筛选
											dataTypeLists1.add(dataType);
										}else{
											dataTypeLists2.add(dataType);
										}
										stateMap.put(dataType, statejs.getString("check_status"));
										stateMap.put(dataType+"_create_time", statejs.getString("create_time"));
										stateMap.put(dataType+"_check_time", statejs.getString("check_time"));
										stateMap.put(dataType+"_check_opinion", statejs.getString("check_opinion"));
									}catch (Exception e) {
									}
									// For type "-1", dataType is replaced by the basic_data_type
									// value, so the url keys written below are prefixed with that
									// value instead of "-1".
									if("-1".equals(dataType)){
										dataType = statejs.getString("basic_data_type");
										try{
											stateMap.put("basic_data_type", dataType);
										}catch (Exception e) {
										}
									}
									// These reads sit outside the inner try, so a missing
									// id_card_no or link_name goes to the outer catch and abandons
									// the rest of the reply with a toast.
									if("-2".equals(dataType)){
										stateMap.put("idCardNo", statejs.getString("id_card_no"));
										stateMap.put("applicantName", statejs.getString("link_name"));//用于存放传送人员姓名
										if(!"true".equals(statejs.getString("success"))){
											errMsg = statejs.getString("msg");
											canGo = false;
										}
									}
									// Reads url0, url1 and so on until an index is missing.
									// Entries url0, url1 and url3 store only the first two.
									if(statejs.has("url0")){//这里只会已经有数据,即是编辑,或查看
										int urlIndex=0;
										do{
											String urlPath = statejs.getString("url"+urlIndex);
											stateMap.put(dataType+"_"+"url"+urlIndex, urlPath);
											urlIndex++;
										}while(statejs.has("url"+urlIndex));
									}
								}
							}
						}
					}
					/* 将资料传至工具类 */
					if(!dataTypeLists1.isEmpty())
						appBean.setDataTypeLists1(dataTypeLists1);//只能放在这里
					// appBean is updated only with non-empty lists, so a reply with no matching
					// entries leaves the earlier appBean values in place.
					if(!dataTypeLists2.isEmpty())
						appBean.setDataTypeLists2(dataTypeLists2);//只能放在这里
					
					// The apply button changes only when a "-1" entry exists. A check status of
					// "1" or "0" relabels it as management and hides it when the user's
					// function911 value is "yes". A status of "2" changes nothing.
					if(!stateMap.isEmpty()){
						appBean.setT0StateMap(stateMap);//此处必须要有数据才传,即有提交了数据,不然数据为<空>,这一定不正确的
						
						if("1".equals(stateMap.get("-1"))){
							mBtnApplyEdu.setBackgroundResource(R.drawable.btn_green);
							mBtnApplyEdu.setText("提现管理");//显示为编辑
							String function911=Session.getSession().getUser().getString("function911");//判断911权限了吗?
							if("yes".equals(function911))
								mBtnApplyEdu.setVisibility(View.GONE);
						}else if("0".equals(stateMap.get("-1"))){
							mBtnApplyEdu.setBackgroundResource(R.drawable.btn_green);
							mBtnApplyEdu.setText("提现管理");//显示为编辑
							String function911=Session.getSession().getUser().getString("function911");
							if("yes".equals(function911))
								mBtnApplyEdu.setVisibility(View.GONE);
						}else if("2".equals(stateMap.get("-1"))){
							//审核不通过
						}
					}
				}else{
					// This local variable shadows the errMsg field, so the server message is shown
					// without being stored.
					String errMsg = json.getString("msg");
					DialogUtils.getDialog(this, errMsg);
				}
			} catch (Exception e) {
				// Any parse failure, including a missing "success" or "list" key, ends up here
				// with a generic network message.
				MyToast.showToast(this,"网络异常，请重试");
				e.printStackTrace();
			}
		}
	}

	@Override
	public void callbackByte(Integer statValue, String url, byte[] arr) {
	}

	@Override
	public void callbackBigFile(Integer statValue, String url) {
	}
	/**
	 * 添加卡返回后刷新卡列表
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		// Refreshes whatever the result code is. The adapter gets appBean's current list directly,
		// while the cardLists field is left unchanged.
		case REQUEST_CODE:
			MyLogger.rLog().i("requestCode="+requestCode);
			MyLogger.rLog().i("resultCode="+resultCode);
			MyLogger.rLog().i("date="+(data!=null?data.getStringExtra("returnData"):"null"));//绑定卡时无数据回传
			//此处不需要判断返回的是什么
				adapter.setLists(appBean.getCardLists());
				adapter.notifyDataSetChanged();
				System.out.println("结果返回执行刷新");
			break;
		}
		
	}
	/**只取本功能可用的数据*/
	public boolean checkDataType(String type){
		// True only for the types -1, -2, 5, 7, 8, 10, 11 and 12. Any other type in the status
		// reply is skipped entirely.
		return 
			("-1".equals(type)||"-2".equals(type)||
			"5".equals(type)||"7".equals(type)||
			"8".equals(type)?true:
				("10".equals(type)||"11".equals(type)||
		"12".equals(type)?true:false));
	} 

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves the spinner index for the next bindWidget to restore; the bound check there guards
		// against the list having changed size.
		SharedPreStorageMgr.getIntance().saveIntegerValue("share_prefs_user", this, "tixiancardIndex", mSpnTianCardWhat.getSelectedItemPosition());
	}
}
