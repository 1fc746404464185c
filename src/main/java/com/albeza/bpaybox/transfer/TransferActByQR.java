/*
 * Screen for moving wallet money by QR code. The user picks a balance type in the spinner, chooses
 * to pay or to receive, enters an amount and, when paying, a password typed on the custom
 * keyboard. Balances and account data come from the shared preference store in setWidget and are
 * read again in onStart and onRestart. Confirm checks the amount and sends an order-creation GET
 * request. The network layer answers through callback, which on success opens TransferQRShowAct
 * with the returned order number. The spinner, mode buttons, amount watcher, request and callback
 * all share strSettleDays and isPay.
 */
package com.albeza.bpaybox.transfer;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.albeza.bpaybox.common.values.NetworkConstant;
import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.device.util.Md5;
import com.albeza.bpaybox.home.MainHomeAct;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.keyboard.KeyBoard;
import com.albeza.bpaybox.net.MyNetwork;
import com.albeza.bpaybox.newrsa.EncRSA;
import com.albeza.bpaybox.spnadapter.TestArrayAdapter;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.albeza.bpaybox.utils.StringUtil;
import com.albeza.bpaybox.utils.ToastShow;
import com.albeza.bpaybox.wallet.WalletBaseAct;
import com.albeza.bpaybox.wallet.util.MoneyTools;
import com.albeza.bpaybox.wallet.util.Tools;
import com.albeza.bpaybox.xml.parse.Datagram;
import com.google.zxing.CaptureActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TransferActByQR extends WalletBaseAct implements
		View.OnClickListener {

	/* 控件声明 */
	LinearLayout mLayTransferWhat;// 选择款项余额或结算款项余额
	TextView    mTxtBalance;      // 款项余额
	EditText    mEdtxtPhone;      // 电话号码
	EditText    mEdtxtPhoneAgain;      // 再次输入的电话号码
	EditText    mEdtxtAmount;      // 转账金额
	EditText    mEdtxtPayPwd;      // 支付密码
	Spinner     mSpnTianWhat;	   //余额类型
	Button      mBtnPhone;		   //从通讯录获取收款方手机号
	Button      mBtnConfirm;       // 确认付款
	Button      mBtnScan;       // 扫码
	Button      mRbtnPay;          //选择我要付款
	Button      mRbtnGet;          //选择我要来赚（默认选中）
	LinearLayout  mLlayoutPwdParent;//整个支付密码框及以下部分
	/* 其他声明 */
	String strBalance; //保存促销款余额
	String strBalancet1; //保存历史余额
	String strMobileNo; //保存手机号
	String strPhone; //保存收款方手机号
	String strAmount; //金额
	String strFee; // 保存费率
	String strRealName; //登录用户真实姓名
	String strTransferId; //保存转账流水订单号
	/**
	 * "1" selects the history balance (key balance1) and "0" the promotion balance (key balance).
	 * The default "1" matches spinner position 0.
	 */
	String strSettleDays="1";//保存转账的余额类型
	/**
	 * False by default, so the screen starts in receive mode. Only the two mode buttons in onClick
	 * change it.
	 */
	boolean isPay; //选择“我要来赚”还是“我要付款”
	/**
	 * Balance left after the typed amount. The amount watcher computes it in pay mode, and a
	 * successful transfer.do reply writes it back as the promotion balance.
	 */
	double dbBalance = 0.00; //余额
    String strLoginKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transfer_act_new);
		onViewLeftAndRight(this, "转账", false);
		bindWidget();// 实例化xml布局文件当中的控件
		initData();
		setWidget();// 设置界面控件的布局信息和初始状态
		initListener();
	}
	/**
	 * 该函数内部只实例化xml布局文件当中的控件
	 */
	@Override
	public void bindWidget() {
		mLayTransferWhat = (LinearLayout) findViewById(R.id.check_layout_transfer_what);
		mTxtBalance = (TextView) findViewById(R.id.transfer_txt_balance);
		mEdtxtPhone = (EditText) findViewById(R.id.transfer_edtxt_phoneno);
		mEdtxtPhoneAgain = (EditText) findViewById(R.id.transfer_edtxt_phoneno_again);
		mEdtxtAmount = (EditText) findViewById(R.id.transfer_edtxt_amount);
		mEdtxtPayPwd = (EditText) findViewById(R.id.transfer_edtxt_paypwd);
		mRbtnPay=(Button) findViewById(R.id.radio_choose_pay);
		mRbtnGet=(Button) findViewById(R.id.radio_choose_get);
		mBtnPhone=(Button) findViewById(R.id.transfer_btn_getphone);
		mBtnConfirm=(Button) findViewById(R.id.transfer_btn_confirm);
		mBtnScan=(Button) findViewById(R.id.transfer_btn_scan);
	    mLlayoutPwdParent = (LinearLayout) findViewById(R.id.transfer_act_qr_paypwd_hint);
	    mSpnTianWhat = (Spinner) findViewById(R.id.spn_transfer_what);
         /*定义Spinner的适配器*/
      	String[] transfer_what = getResources().getStringArray(R.array.transfer_what); //这里的what是arrays.xml里面定义的数组名称
      	TestArrayAdapter adapter = new TestArrayAdapter(this, transfer_what);
         /*设置Spinner的提示*/
      	mSpnTianWhat.setPrompt("请选择转账方式");
         //调用setAdapter把数据添加到Spinner对象当中
      	mSpnTianWhat.setAdapter(adapter);
	}

	@Override
	public void initData() {
	}

	@Override
	public void setWidget() {
        // Values cached from the login store. strMobileNo is compared with the payee field and
        // sent as payer or payee, and strLoginKey feeds the hmac.
        strBalance = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user",this,
                "balance");
        strBalancet1 = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user",this,
                "balance1");
        strMobileNo = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user",this,"mobileNo");
        strLoginKey = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user",this,"loginkey");
        strRealName = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user",this,"realname");
         /* 初始化显示数据 */
		mTxtBalance.setText(strBalance);
		/* 密码框通过自定义键盘输入 */
		mEdtxtPayPwd.setFocusable(false);//不能获得焦点
		/* 设置监听 */
		mLayTransferWhat.setOnClickListener(this);
		// The password field cannot take focus, so this click is the only way to open KeyBoard for
		// it.
		mEdtxtPayPwd.setOnClickListener(this);
		mBtnPhone.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
		mBtnScan.setOnClickListener(this);
		mRbtnPay.setOnClickListener(this);
		mRbtnGet.setOnClickListener(this);
		Tools.setEditListener(mEdtxtAmount);
   //下面是Spinner选择之后的回调事件
		mSpnTianWhat.setOnItemSelectedListener(spnWhatLinstener);
	}
	 private AdapterView.OnItemSelectedListener spnWhatLinstener = new AdapterView.OnItemSelectedListener(){
	     	@Override
	     	public void onItemSelected(AdapterView<?> parent, View view, int position,
	     			long id) {
	     		// Position 0 shows the history balance and position 1 the promotion balance; each
	     		// shows "0.00" when the stored value is empty. The settle flag changes with the
	     		// display, so the watcher and the request use the same balance the user sees.
	     		switch (position) {
				case 0:
					//切换到历史余额
					mTxtBalance.setText(TextUtils.isEmpty(strBalancet1) ? "0.00" : strBalancet1);
					strSettleDays = "1";
					break;
				case 1:
					//切换到促销余额
					mTxtBalance.setText(TextUtils.isEmpty(strBalance) ? "0.00" : strBalance);
					strSettleDays = "0";
					break;

				}
	     	}
             @Override
             public void onNothingSelected(AdapterView<?> parent) {
             }
	 };
	@Override
	public void initListener() {
		/**
		 * 金额输入框监听事件
		 */
		mEdtxtAmount.addTextChangedListener(new TextWatcher(){  
             @Override  
             public void onTextChanged(CharSequence s, int start, int before, int count) {  
             }  
             @Override  
             public void beforeTextChanged(CharSequence s, int start, int count,  
                       int after) {  
             }  
             @Override  
             public void afterTextChanged(Editable s) {
                  // Only pay mode is checked against the balance, so receiving has no upper limit
                  // here. Example: with history balance "100.00", typing 120 clears the field with
                  // a toast, while typing 30 sets dbBalance to 70.
                  if (isPay) {// 转账
                	  if ("0".equals(strSettleDays)) {
                		   // 获取用户输入值
              			  String tempAmount = mEdtxtAmount.getText().toString().trim();
              			  double tempdbAmount = MoneyTools.string2BigDecimal(tempAmount);
              			  double tempAllAmount = MoneyTools.string2BigDecimal(strBalance);
	              		  if (tempdbAmount > tempAllAmount) {
	              		  	 // Clearing the text fires this watcher again with an empty amount.
	              		  	 mEdtxtAmount.setText("");
	              		  	 MyToast.showToast(TransferActByQR.this, "余额不足");
	              		  } 
	              		  else {
	              		     dbBalance = MoneyTools.sub(tempAllAmount,tempdbAmount);
	              		  }
                	  }
                	  else if ("1".equals(strSettleDays)) {
                		  // 获取用户输入值
              			  String tempAmount = mEdtxtAmount.getText().toString().trim();
              			  double tempdbAmount = MoneyTools.string2BigDecimal(tempAmount);
              			  double tempAllAmount = MoneyTools.string2BigDecimal(strBalancet1);
	              		  if (tempdbAmount > tempAllAmount) {
	              		  	 mEdtxtAmount.setText("");
	              		  	 MyToast.showToast(TransferActByQR.this, "余额不足");
	              		  } 
	              		  else {
	              		     dbBalance = MoneyTools.sub(tempAllAmount,tempdbAmount);
	              		  }
             	     }
                  }
             }  
        });
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id. Every id here was registered in setWidget with this activity as
		// the listener.
		switch (v.getId()) {
		case R.id.transfer_btn_getphone:
			getPhoneContact();//点击获取电话号码
			break;
		case R.id.transfer_edtxt_paypwd:
			KeyBoard.createKeyBoard(TransferActByQR.this,mEdtxtPayPwd,"");
			break;
		case R.id.transfer_btn_confirm:
        	reqTransferHttp();
			break;
		case R.id.check_layout_transfer_what:
			// This layout only shows a toast; the balance type is actually chosen through the
			// spinner.
			MyToast.showToast(this, "目前转账仅支持历史余额!");
			break;
		case R.id.radio_choose_get:
            if (isPay) {
                mRbtnGet.setTextColor(Color.parseColor("#ffffff"));
                mRbtnPay.setTextColor(Color.parseColor("#000000"));
                mRbtnGet.setBackgroundResource(R.drawable.btn_woyao_selected);
                mRbtnPay.setBackgroundResource(R.drawable.btn_woyao_normal);
            }
            // Receiving needs no password, so the password block is hidden. The colours are
            // swapped only when leaving pay mode, so repeated taps change nothing.
            mLlayoutPwdParent.setVisibility(View.GONE);
            isPay = false;
			break;
		case R.id.radio_choose_pay:
            if (!isPay) {
                // Entering pay mode from receive mode drops any amount and password typed earlier,
                // so an old amount is not carried into pay mode without the watcher checking it.
                mEdtxtAmount.setText("");
                mEdtxtPayPwd.setText("");
            }
            if (!isPay) {
                mRbtnPay.setTextColor(Color.parseColor("#ffffff"));
                mRbtnGet.setTextColor(Color.parseColor("#000000"));
                mRbtnPay.setBackgroundResource(R.drawable.btn_woyao_selected);
                mRbtnGet.setBackgroundResource(R.drawable.btn_woyao_normal);
            }
            mLlayoutPwdParent.setVisibility(View.VISIBLE);
            isPay = true;
     		break;
		case R.id.transfer_btn_scan:
			//扫描二维码进入钱包
			Intent mIntent = new Intent(TransferActByQR.this, CaptureActivity.class);
			// Tags the scan with "wallet" under the key intentK for CaptureActivity.
			mIntent.putExtra("intentK", "wallet");
			startActivity(mIntent);
			break;
		}
	}
	
	// 跳转到二维码展示页面
	private void goQRShow(){
		// Sends the same extras as the order-creation callback, but uses a locally generated order
		// id instead of one from the server.
		strAmount = mEdtxtAmount.getText().toString().trim();
		if(TextUtils.isEmpty(strAmount)){
			MyToast.showToast(this, "金额不能为空");
		}
		else if (!TextUtils.isDigitsOnly(strAmount.replace(".", ""))) {//如果小数点替换为空后还为0-9之间的数字则意味着该串全部由数字组成，即不为负数等带字母的串
			MyToast.showToast(this, "金额只能为数字");
		}
		else if(Integer.parseInt(strAmount) <= 0){
			MyToast.showToast(this, "金额输入有误");
		}
		else {
			strTransferId = getOrderId();
			Intent mIntent = new Intent(TransferActByQR.this,TransferQRShowAct.class);
			mIntent.putExtra("settleDays",strSettleDays);//1为历史金额，0为促销流水
			mIntent.putExtra("amount", strAmount);
			if (isPay) {
				mIntent.putExtra("mobileNo", strMobileNo);
				mIntent.putExtra("isPay", true);
			} else {
				mIntent.putExtra("payee", strMobileNo);
				mIntent.putExtra("isPay", false);
			}
			mIntent.putExtra("accountName", strRealName);
			mIntent.putExtra("transferId", strTransferId);
			startActivity(mIntent);
		}
	}

	/**
	 * 生成订单号：当前时间的毫秒数 + 5组4位随机数
	 */
	private  String getOrderId() {
	    StringBuffer sb = new StringBuffer();
	    Random r = new Random();
	    for (int i=0; i<5; i++ ){
	         // nextInt(8999) gives 0 to 8998, so each group is a four-digit value from 1000 to
	         // 9998. The id is the millisecond timestamp followed by 20 random digits.
	         sb.append(r.nextInt(8999) + 1000);
	    }
	    String orderNo = System.currentTimeMillis() + sb.toString();
	    return orderNo;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// 重新读取余额并显示
		strBalance = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user",this,
                "balance");
        strBalancet1 = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user",this,
                "balance1");
        // Balances may change while another screen is on top, so they are read again here. "0"
        // shows the promotion balance and any other value the history balance.
        mTxtBalance.setText("0".equals(strSettleDays) ? strBalance : strBalancet1);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Same reload as onStart, keyed on the current settle flag.
		strBalance = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user",this,
                "balance");
        strBalancet1 = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user",this,
                "balance1");
        mTxtBalance.setText("0".equals(strSettleDays) ? strBalance : strBalancet1);
	}
	
/*-----------------------------转账------------------------------start */
	
	/**
	 * 判断各控件 非空
	 * @return
	 */
	private boolean checkWidget() {
		boolean flag = false;
		strAmount = mEdtxtAmount.getText().toString().trim();
		// Checks run in this order and stop at the first failure with a toast. The own-number
		// check comes first, so a payee equal to the login number is rejected before emptiness is
		// tested. Returns true only when every check passes.
		if(strMobileNo.equals(mEdtxtPhone.getText().toString())){
			ToastShow.showToast(TransferActByQR.this, "收款方手机号不能是当前登录账号");
		}else if (TextUtils.isEmpty(mEdtxtPhone.getText().toString())) {
			ToastShow.showToast(TransferActByQR.this, "请输入对方手机号");
		}else if(TextUtils.isEmpty(mEdtxtPhoneAgain.getText().toString())) {
			ToastShow.showToast(TransferActByQR.this, "请再次输入对方手机号");
		}else if(!mEdtxtPhone.getText().toString().equals(mEdtxtPhoneAgain.getText().toString())){
			ToastShow.showToast(TransferActByQR.this, "两次手机号输入不一致，请重新输入");
		}else if(!MoneyTools.isAmount(strAmount)){
			ToastShow.showToast(TransferActByQR.this, "金额不合法");
		}else if(TextUtils.isEmpty(mEdtxtPayPwd.getText().toString())) {
			ToastShow.showToast(TransferActByQR.this, "请输入支付密码");
		}else {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 发送http创建转账订单请求
	 */
	private void reqTransferHttp() {
		strAmount = mEdtxtAmount.getText().toString().trim();
		if(TextUtils.isEmpty(strAmount)){
			MyToast.showToast(this, "金额不能为空");
		}
		else{
			//对金额进行规范
			Double dbAmount = MoneyTools.string2BigDecimal(strAmount);
			if (!MoneyTools.isAmount(dbAmount+"")) {
				ToastShow.showToast(TransferActByQR.this, "金额不合法");
			}else if(dbAmount<=0){
				MyToast.showToast(this, "金额输入有误");
			}else{
				List<NameValuePair> qparams = new ArrayList<NameValuePair>();
				String encAfterPass = null;
				try {
					// The payment password is RSA-encrypted before sending. If encryption throws,
					// the stack trace is printed and the value stays null.
					encAfterPass = EncRSA.EncPass(mEdtxtPayPwd.getText().toString().trim());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The hmac is the MD5 of the login key, mobile number, Double amount text and a
				// fixed suffix, joined in that order. The order of the parts and the Double text
				// ("30.0", not "30") both change the digest.
				String newHmac = Md5.encode(strLoginKey + strMobileNo
						+ dbAmount + "HMAC_KEY_PLACEHOLDER");
				qparams.add(new BasicNameValuePair("mobileNo", strMobileNo));
				qparams.add(new BasicNameValuePair("amount", dbAmount+""));
				qparams.add(new BasicNameValuePair("loginKey", strLoginKey));
	            if (isPay) {
	                // The password is required only in pay mode. In receive mode the user's own
	                // number is sent as payee and no password is added.
	                if (TextUtils.isEmpty(mEdtxtPayPwd.getText().toString())) {
	                    ToastShow.showToast(this, "请输入支付密码");
	                    return;
	                }
	                qparams.add(new BasicNameValuePair("payer", strMobileNo));
	                qparams.add(new BasicNameValuePair("payPassword", encAfterPass));
	            } else {
	                qparams.add(new BasicNameValuePair("payee", strMobileNo));
	            }
				qparams.add(new BasicNameValuePair("hmac", newHmac));

				// Sent as GET with request code 2. The reply arrives in callback, which recognises
				// it by this URL.
				sendRequest(qparams, TransferActByQR.this, this, NetworkConstant.HTTP_SVR+ "bag/transferCreatOrderNo.do", 2,"后台小弟努力中...",MyNetwork.GET);
			}
		}
	}
	
/*-----------------------------转账------------------------------end */

	/**
	 * 打开通讯录选择联系人
	 */
	private void getPhoneContact() {
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setData(ContactsContract.Contacts.CONTENT_URI);
			// onActivityResult matches request code 1 to read the picked contact.
			startActivityForResult(intent, 1);
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with request code 1 is handled here; every other result goes straight to
		// the superclass.
		switch (resultCode) {
		case Activity.RESULT_OK: {
			switch (requestCode) {
			case 1:
				if (data != null) {
					String phoneNumber = null;
					Uri contactData = data.getData();
					if (contactData != null) {
						Cursor cursor = managedQuery(contactData, null, null,
								null, null);
						if (cursor.moveToFirst()) {
							String hasPhone = cursor
									.getString(cursor
											.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
							String id = cursor.getString(cursor
									.getColumnIndex(ContactsContract.Contacts._ID));
							// HAS_PHONE_NUMBER is "1" when the contact has numbers, and it is
							// turned into a boolean string before parsing.
							hasPhone = hasPhone.equalsIgnoreCase("1") ? "true"
									: "false";
							if (Boolean.parseBoolean(hasPhone)) {
								Cursor phones = getContentResolver().query(
										Phone.CONTENT_URI,
										null,
										Phone.CONTACT_ID + " = ?", new String[] { id },
										null);
								// Each row overwrites phoneNumber and the window title, so the
								// contact's last number is the one used.
								while (phones.moveToNext()) {
									phoneNumber = phones.getString(phones
											.getColumnIndex(Phone.NUMBER));
									this.setTitle(phoneNumber);
								}
								phones.close();
							}
						}
						// An empty result, from a contact with no number or a query that returned
						// nothing, is reported as missing contact permission, and the fields are
						// left unchanged.
						if (TextUtils.isEmpty(phoneNumber)){
							DialogUtils.getDialog(this, "没有权限来访问您的通讯录请您先退出应用，然后在系统设置或是手机安全软件中授权当前应用来访问通讯录");
							return;
						}
						String telephone = replaceBlank(phoneNumber);
						System.out.println("发送短信号码 : "+telephone);
						// Both phone fields get the same cleaned number, so the two-entry match
						// check in checkWidget passes for a picked contact.
						mEdtxtPhone.setText(phoneNumDispose(telephone));
						mEdtxtPhoneAgain.setText(phoneNumDispose(telephone));//	传入电话号码 
						super.onActivityResult(requestCode, resultCode, data);
					}
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
		}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	/**
	 * 去除字符串中的空白字符
	 */
	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			// Matches any whitespace run, so "123 4567 8901" becomes "12345678901". Null input
			// returns an empty string.
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}
	
	/**
	 * 去掉号码前面的+86
	 */
	private String phoneNumDispose(String num){
		String phoneNum = "";
		if(!TextUtils.isEmpty(num)){
			// Only a leading +86 is removed; for example, "+8612345678901" becomes "12345678901".
			// Empty input returns an empty string.
			String prefix = num.substring(0, 3);
			if("+86".equals(prefix)){
				phoneNum = num.substring(3);
			}
			else{
				phoneNum = num;
			}
		}
		return phoneNum;
	}
	
/*-----------------------------回调函数------------------------start */
	@Override
	public void callback(Integer statValue, String url, String response) {
		// A null response means no data arrived, so the user is asked to retry and no URL branch
		// runs.
		if(response == null){
			MyToast.showToast(this, "网络异常，请稍候重试");
			return;
		}
		/* 用户转账回调（历史金额） */
		if (statValue == -1 && url.equals(NetworkConstant.HTTP_SVR+ "bag/transfer.do" )) {
			DialogUtils.getDialog(TransferActByQR.this, "网络不给力，请重试");
		}else if(statValue == 0 && url.equals(NetworkConstant.HTTP_SVR+ "bag/transfer.do" )){
			Datagram out = new Datagram(response);
			String sfFlag = out.getNOBody("success");
			String errMsg = out.getNOBody("msg");
			// On success, the promotion balance key is overwritten with dbBalance at two decimals
			// (70.5 becomes "70.50"). The home screen is then brought to the front with CLEAR_TOP.
			if (sfFlag.equals("true")) {
				// 转账成功即保存最新余额
	            SharedPreStorageMgr.getIntance().saveStringValue(
	                    "share_prefs_user", this, "balance",
	                    new DecimalFormat("######0.00").format(dbBalance)+"");
	            ToastShow.showToast(TransferActByQR.this, "转账成功");
				Intent intent = new Intent(this, MainHomeAct.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.startActivity(intent);
			}
			else{
				DialogUtils.getDialog(TransferActByQR.this, errMsg);
			}
		}else if(statValue == 0 && url.equals(NetworkConstant.HTTP_SVR+ "bag/transferCreatOrderNo.do")){
			Datagram out = new Datagram(response);
			String sfFlag = out.getNOBody("success");
			String errMsg = out.getNOBody("msg");
			// The order number comes from the orderNo node of the reply. The amount, settle flag
			// and mode are whatever the fields hold when the reply arrives.
			if (sfFlag.equals("true")) {
				Intent mIntent = new Intent(TransferActByQR.this,TransferQRShowAct.class); 
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mIntent.putExtra("settleDays", strSettleDays);//1为历史金额，0为促销流水
				mIntent.putExtra("amount", strAmount);
				if (isPay) {
					mIntent.putExtra("mobileNo", strMobileNo);
					mIntent.putExtra("isPay", true);
				} else {
					mIntent.putExtra("payee", strMobileNo);
					mIntent.putExtra("isPay", false);
				}
				mIntent.putExtra("accountName", strRealName);
				mIntent.putExtra("transferId", StringUtil.getNodeText(response, "orderNo"));
				startActivity(mIntent);
			}else{
				DialogUtils.getDialog(TransferActByQR.this, errMsg);
			}
		}
	}

	/**
	 * Left empty, so byte replies have no effect on this screen.
	 */
	@Override
	public void callbackByte(Integer statValue, String url, byte[] arr) {

	}

	@Override
	public void callbackBigFile(Integer statValue, String url) {

	}
}
/*-----------------------------回调函数------------------------end */
