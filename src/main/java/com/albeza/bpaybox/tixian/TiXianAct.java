/*
 * Screen for replacing the user's withdrawal bank card. The name and mobile number come from the
 * "share_prefs_user" preferences and are shown read-only. Leaving the card-number field starts a
 * card-BIN lookup that fills the read-only bank-name field. Confirm validates the form and sends
 * the SMS code, login key, bank name, card number and account name. Replies to the three requests
 * made here arrive in callback, which branches on the URL and on statValue, where -1 means a
 * network failure and 0 a reply. A successful change updates preferences and the cached card list,
 * then returns RESULT_CODE and finishes.
 */
package com.albeza.bpaybox.tixian;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.albeza.bpaybox.common.values.NetworkConstant;
import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.entity.SettleAccount;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.net.MyNetwork;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.user.center.UserCenterAct;
import com.albeza.bpaybox.utils.CardTools;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.albeza.bpaybox.utils.StringUtil;
import com.albeza.bpaybox.utils.ToastShow;
import com.albeza.bpaybox.view.KeyboardLayout;
import com.albeza.bpaybox.wallet.WalletBaseAct;
import com.albeza.bpaybox.wallet.util.AuthCode;
import com.albeza.bpaybox.xml.parse.Datagram;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TiXianAct extends WalletBaseAct implements View.OnClickListener {
	
	Intent mIntent;
	KeyboardLayout mLayoutParent;
	EditText mEdtxtUsername,mEdtxtMobileNo,mEdtxtAuthcode,mEdtxtBankNo,mEdtxtBankNoAgain,mEdtxtBankName;
	Button mBtnAuth,mBtnConfirm;
	/**
	 * Supported-bank names cached in appBean; null means they have not been fetched yet.
	 */
	ArrayList<String> cardLists;
	
	/**
	 * bankName and bankNo are captured on Confirm and written to preferences only after the server
	 * accepts the change.
	 */
	String strLoginKey,strRealName,strMobileNo,bankNo,bankName,strBankName;
	/**
	 * Result code handed to the caller through setResult when the card change succeeds.
	 */
	private final int RESULT_CODE = 101;

	
	@Override
	public void callback(Integer statValue, String url, String response) {
		// A failed lookup clears the bank-name field, so checkWidget blocks Confirm until a lookup
		// succeeds.
		if (statValue==-1&&url.equals(NetworkConstant.HTTP_SVR+"bag/cardBin.do")) {
			mEdtxtBankName.setText("");
			DialogUtils.getDialog(this, "网络不给力，请重试");
		} else if (statValue==0&&url.equals(NetworkConstant.HTTP_SVR+"bag/cardBin.do")) {
			Datagram out = new Datagram(response);
			String sfFlag = out.getNOBody("success");
			String Msg = out.getNOBody("msg");
			// With success true, an empty msg means the card's bank is unsupported, while a
			// non-empty msg is the bank name, also kept in the session under "bankNameK";
			// otherwise msg is shown as the error.
			if (sfFlag.equals("true")) {
				if (TextUtils.isEmpty(Msg)) {
					mEdtxtBankName.setText("");
					DialogUtils.getDialog(this, "该银行暂不支持哦，请更换其他银行卡");
				}else{
					Session.getSession().getAct().set("bankNameK", Msg);
					strBankName = Msg;
					mEdtxtBankName.setText(Msg);
				}
			}else{
				mEdtxtBankName.setText("");
				DialogUtils.getDialog(this, Msg);
			}
		}  
		
		else if (statValue==0&&url.equals(NetworkConstant.HTTP_SVR+"bag/supportBankName.do")) {
			boolean go = false;
			if (response != null) {
				ArrayList<String> lists = new ArrayList<String>();
				// Each <stringList> element's text becomes one bank name; a null response or no
				// matches shows a toast instead of opening the list screen.
				lists = StringUtil.getAllMainText(response, "<stringList>(.+?)</stringList>", lists);
				if (!lists.isEmpty()) {
					appBean.setCardSupports(lists);
					goCardSupportAct();
					go = true;
				} 
			} 
			if (go!=true) {
				MyToast.showToast(mContext, "网络异常，获取信息失败，请重试!");
			}
		} 
		else if (statValue==-1&&url.equals(NetworkConstant.HTTP_SVR+"bag/modifyExtraction.do")) {
			mEdtxtBankName.setText("");
			DialogUtils.getDialog(this, "网络不给力，请重试");
		} else if (statValue==0&&url.equals(NetworkConstant.HTTP_SVR+"bag/modifyExtraction.do")) {
			Datagram out = new Datagram(response);
			String sfFlag = out.getNOBody("success");
			String Msg = out.getNOBody("msg");
			if (sfFlag.equals("true")) {
				// Local records change only after the server confirms: preferences get the new
				// name and number, and the cached card list becomes a single entry with id "-1".
				SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this, "settleaccountname", bankName);
				SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", this, "settleaccountno", bankNo);
				ArrayList<SettleAccount> saLists = new ArrayList<SettleAccount>();
				SettleAccount sAccount = new SettleAccount();
				sAccount.setId("-1");
				sAccount.setAccountName(strRealName);
				sAccount.setBankName(bankName);
				sAccount.setAccountNo(bankNo);
				saLists.add(sAccount);
				appBean.setCardLists(saLists);
				ToastShow.showToast(this, Msg);
				mIntent = new Intent(this,UserCenterAct.class);
				setResult(RESULT_CODE, mIntent);
				finish();
			}else{
				DialogUtils.getDialog(this, Msg);
			}
		}
	}

	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// bindWidget must run first, because setWidget and initListener use the views it binds.
		setContentView(R.layout.tixian_act);
		onViewLeftAndRight(this, "修改提现银行卡", true);
		bindWidget();
		initData();
		setWidget();
		initListener();
	}
	
	@Override
	public void bindWidget() {
		mLayoutParent = (KeyboardLayout) findViewById(R.id.tixian_llayout_parent);
		mEdtxtUsername = (EditText) findViewById(R.id.tixian_edtxt_username);
		mEdtxtMobileNo = (EditText) findViewById(R.id.tixian_edtxt_user_mobnum);
		mEdtxtAuthcode = (EditText) findViewById(R.id.tixian_edtxt_authcode);
		mEdtxtBankNo = (EditText) findViewById(R.id.tixian_edtxt_bankcardno);
		mEdtxtBankNoAgain = (EditText) findViewById(R.id.tixian_edtxt_bankcardno_again);
		mEdtxtBankName = (EditText) findViewById(R.id.tixian_edtxt_bankname);
		mBtnAuth = (Button) findViewById(R.id.tixian_btn_authcode);
		mBtnConfirm = (Button) findViewById(R.id.tixian_btn_confirm);
	}
	
	
	@Override
	public void initData() {
	}

	
	@Override
	public void setWidget() {
		// Name and number come from preferences into disabled fields, so the request sends stored
		// values rather than anything typed.
		strRealName = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "realname");
		strMobileNo = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "mobileNo");
		strLoginKey = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "loginkey");
		
        mEdtxtUsername.setEnabled(false);
        mEdtxtMobileNo.setEnabled(false);
        mEdtxtBankName.setEnabled(false);
        mEdtxtUsername.setText(strRealName);
        mEdtxtMobileNo.setText(strMobileNo);
        
		mBtnAuth.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
		// The inherited header button is relabelled to open the supported-bank list.
		mHomeRight.setOnClickListener(this);
		mHomeRight.setText("查看支持银行");
   
        
	}
	
	
	@Override
	public void initListener() {
		mEdtxtBankNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The lookup fires only when the field loses focus holding more than 14
				// characters; e.g. 16 digits trigger cardbinHttp, 12 do not.
				if (!TextUtils.isEmpty(mEdtxtBankNo.getText().toString())&&!hasFocus) {
					if (mEdtxtBankNo.getText().toString().length()>14) {
						cardbinHttp();
					}
				}
			}
		}); 
		
		mLayoutParent.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {

			@Override
			public void onKeyBoardStateChange(int state) {
				switch (state) {
				// Clearing focus when the keyboard hides fires the focus listener above, so
				// closing the keyboard also starts the BIN lookup.
				case -2: // 软件盘隐藏了
					if (mEdtxtBankNo.hasFocus()) {
						mEdtxtBankNo.clearFocus();
					}
					break;
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_head_home:
			// A cached list opens the screen directly; only a null list is fetched, and the
			// supportBankName reply then opens it.
			cardLists = appBean.getCardSupports();
			if (cardLists!=null) { 
				goCardSupportAct();
			}else{ 
				cardSupportHttp();
			}
			break;
		case R.id.tixian_btn_authcode:
			//获取短信验证码
			AuthCode.getInstance().reqHttp(this, mCustom, mBtnAuth, strMobileNo,  "");
			break;
		case R.id.tixian_btn_confirm:
			// Captured before validation so the success branch of callback saves the same trimmed
			// text.
			bankName = mEdtxtBankName.getText().toString().trim();
			bankNo = mEdtxtBankNo.getText().toString().trim();
			if (checkWidget()) {
				//修改银行卡
				setCardHttp();
			}
			break;
		default:
			break;
		}
	}
	
	private boolean checkWidget() {
		boolean result = false;
		// Checks stop at the first failure, each showing one toast: the code is present, the card
		// number passes CardTools, both entries match, and the bank name was filled by a lookup.
		if (TextUtils.isEmpty(mEdtxtAuthcode.getText().toString().trim())) {
			ToastShow.showToast(this, "请输入验证码");
		} else if (!CardTools.isBankCardNo(mEdtxtBankNo.getText().toString().trim())) {
			ToastShow.showToast(this, "请输入正确的卡号信息");
		} else if (!mEdtxtBankNo.getText().toString().trim().equals(mEdtxtBankNoAgain.getText().toString().trim())) {
			ToastShow.showToast(this, "您两次输入的卡号信息不一致");
		} else if (TextUtils.isEmpty(mEdtxtBankName.getText().toString())){
			ToastShow.showToast(this, "开户行不能为空");
		} else {
			result = true;
		}
		return result;
	}
	
	
	
	/**
	 * 支持银行获取
	 */
	private void cardSupportHttp() {
		// Sends no parameters; the reply is handled by the supportBankName branch of callback.
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		sendRequest
		(qparams,this,this, NetworkConstant.HTTP_SVR+"bag/supportBankName.do", 2, "正在获取支持银行卡信息...",MyNetwork.GET); 
	}
	
	/**
	 * 卡bin获取接口,根据卡号，返回银行名称
	 * 
	 */
	private void cardbinHttp() {
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		// Sends the trimmed card number; the reply sets or clears the bank-name field in callback.
		qparams.add(new BasicNameValuePair("cardNo",mEdtxtBankNo.getText().toString().trim()));
		sendRequest
		(qparams,this,this, NetworkConstant.HTTP_SVR+"bag/cardBin.do", 2, "正在获取卡信息...",MyNetwork.GET);
	}
	
	/**
	 * 设置新储蓄卡
	 */
	private void setCardHttp() {
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		// The account name sent is the disabled name field, which holds the stored real name.
		qparams.add(new BasicNameValuePair("validCode",mEdtxtAuthcode.getText().toString().trim()));
		qparams.add(new BasicNameValuePair("mobileNo",strMobileNo));
		qparams.add(new BasicNameValuePair("loginKey",strLoginKey));
		qparams.add(new BasicNameValuePair("bankName",mEdtxtBankName.getText().toString().trim()));
		qparams.add(new BasicNameValuePair("settleAccountNo",mEdtxtBankNo.getText().toString())); 
		qparams.add(new BasicNameValuePair("settleAccountName",mEdtxtUsername.getText().toString()));
		sendRequest
		(qparams,this,this, NetworkConstant.HTTP_SVR+"bag/modifyExtraction.do", 2, "正在修改...",MyNetwork.GET);
	}
	

	public void goCardSupportAct(){
		// Opens TiXianCardAct without extras; callers place the list in appBean first.
		Intent mIntent = new Intent(this,TiXianCardAct.class);
		startActivity(mIntent);
	}

	@Override
	public void callbackByte(Integer statValue, String url, byte[] arr) {
		
	}

	@Override
	public void callbackBigFile(Integer statValue, String url) {
		
	}

}
