/*
 * Collects a six-digit payment password on a shuffled on-screen keypad and submits a fast
 * withdrawal request. setWidget reads the stored user credentials and the intent extras (amount,
 * settle id, duplicate timestamp, dialog flag), shuffles the digits 0–9 onto the ten buttons and
 * resets the shared buffer. Each key press appends the digit shown on that button, and setPwdbg
 * redraws the six dots and sends the request once the buffer holds six characters. The response
 * arrives through callback, which either opens the error screen or returns home. The onCreate
 * order matters: widgets must be bound before setWidget labels them and before initListener
 * attaches clicks.
 */
package com.albeza.bpaybox.tixian;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.albeza.bpaybox.common.values.NetworkConstant;
import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.device.util.Md5;
import com.albeza.bpaybox.home.MainHomeAct;
import com.albeza.bpaybox.home.MainHomeActHTB;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.net.MyNetwork;
import com.albeza.bpaybox.newrsa.EncRSA;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.utils.AllUtill;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.albeza.bpaybox.wallet.WalletBaseAct;
import com.albeza.bpaybox.xml.parse.Datagram;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TiXianFastPwdAct extends WalletBaseAct implements View.OnClickListener {

	ImageButton mIbtnX;
	TextView mTxtAmount;
	ImageView mIvewPwd1, mIvewPwd2, mIvewPwd3, mIvewPwd4, mIvewPwd5,
	mIvewPwd6;
	Button del, cancel;
	Button zero, one, two, three, four, five, six, seven, eight, nine;
	/**
	 * Static, so it is shared by every instance of this activity; setWidget replaces it with a
	 * fresh buffer each time the screen is set up. It holds the digits typed so far, never more
	 * than six.
	 */
	private static StringBuffer sb;
	private Intent mIntent;
	/**
	 * Dot views in entry order, filled in by setWidget; setPwdbg indexes them 0–5 against the
	 * buffer length.
	 */
	private ImageView[] imageviews = new ImageView[6];
	/**
	 * Shuffled digits where index i is the label on button id_keypad_i; onClick reads the same
	 * index so the typed digit always matches the label the user saw.
	 */
	static List<Integer> random = null;
	
	String strAmount, strCanGetAmount, strLoginKey, strMobileNo, strBankName, strRealName,
	strSettleId, strDuplicateTimeStamp;
	/**
	 * Read from the needShowDialogK extra; it decides where a successful response leads in
	 * callback.
	 */
	boolean isNeedShowDialog=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tixian_fast_pwd_act);
		bindWidget();
		initData();
		setWidget();
		initListener();
	}

	@Override
	public void bindWidget() {
		
		mIbtnX = (ImageButton) findViewById(R.id.tixian_fast_pwd_ibtn_x);
		mTxtAmount = (TextView) findViewById(R.id.tixian_fast_pwd_txt_amount);
		
		mIvewPwd1 = (ImageView) findViewById(R.id.gather_pwd_ivew_pwd1);
		mIvewPwd2 = (ImageView) findViewById(R.id.gather_pwd_ivew_pwd2);
		mIvewPwd3 = (ImageView) findViewById(R.id.gather_pwd_ivew_pwd3);
		mIvewPwd4 = (ImageView) findViewById(R.id.gather_pwd_ivew_pwd4);
		mIvewPwd5 = (ImageView) findViewById(R.id.gather_pwd_ivew_pwd5);
		mIvewPwd6 = (ImageView) findViewById(R.id.gather_pwd_ivew_pwd6);

		del = (Button) findViewById(R.id.id_keypad_del);
		zero = (Button) findViewById(R.id.id_keypad_0);
		one = (Button) findViewById(R.id.id_keypad_1);
		two = (Button) findViewById(R.id.id_keypad_2);
		three = (Button) findViewById(R.id.id_keypad_3);
		four = (Button) findViewById(R.id.id_keypad_4);
		five = (Button) findViewById(R.id.id_keypad_5);
		six = (Button) findViewById(R.id.id_keypad_6);
		seven = (Button) findViewById(R.id.id_keypad_7);
		eight = (Button) findViewById(R.id.id_keypad_8);
		nine = (Button) findViewById(R.id.id_keypad_9);
		cancel = (Button) findViewById(R.id.id_keypad_cancel);
	}

	@Override
	public void initData() {

		
	}

	@Override
	public void setWidget() {
		
		strRealName = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "realname");
		strMobileNo = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "mobileNo");
		strLoginKey = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "loginkey");
		// getExtras() is dereferenced directly, so this screen must be started with an intent that
		// carries extras.
		strDuplicateTimeStamp = getIntent().getExtras().getString("duplicateTimeStampK");
		strSettleId = getIntent().getExtras().getString("bankIdK");
		strAmount = getIntent().getExtras().getString("amountK");
		strCanGetAmount = getIntent().getExtras().getString("canGetAmountK");
		isNeedShowDialog = getIntent().getExtras().getBoolean("needShowDialogK");
	
		sb = new StringBuffer();
		sb.delete(0, sb.length());

		// Example: if the shuffle yields [3, 7, 0, ...], the button with id id_keypad_0 shows 3
		// and id_keypad_1 shows 7.
		random = randomNumber();
		for (int i = 0; i < 10; i++) {
			MyLogger.aLog().i("随机数字：=" + String.valueOf(random.get(i)));
		}
		zero.setText("" + String.valueOf(random.get(0)));
		one.setText("" + String.valueOf(random.get(1)));
		two.setText("" + String.valueOf(random.get(2)));
		three.setText("" + String.valueOf(random.get(3)));
		four.setText("" + String.valueOf(random.get(4)));
		five.setText("" + String.valueOf(random.get(5)));
		six.setText("" + String.valueOf(random.get(6)));
		seven.setText("" + String.valueOf(random.get(7)));
		eight.setText("" + String.valueOf(random.get(8)));
		nine.setText("" + String.valueOf(random.get(9)));

		imageviews[0] = mIvewPwd1;
		imageviews[1] = mIvewPwd2;
		imageviews[2] = mIvewPwd3;
		imageviews[3] = mIvewPwd4;
		imageviews[4] = mIvewPwd5;
		imageviews[5] = mIvewPwd6;
		
		mTxtAmount.setText("￥" + strCanGetAmount + "元");
	}

	@Override
	public void initListener() {
		del.setOnClickListener(this);
		zero.setOnClickListener(this);
		one.setOnClickListener(this);
		two.setOnClickListener(this);
		three.setOnClickListener(this);
		four.setOnClickListener(this);
		five.setOnClickListener(this);
		six.setOnClickListener(this);
		seven.setOnClickListener(this);
		eight.setOnClickListener(this);
		nine.setOnClickListener(this);
		mIbtnX.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}
	
	/**
	 * Draws without replacement: each round picks a random index into the remaining pool, moves
	 * that digit to the result and removes it from the pool. The result is therefore a permutation
	 * of 0–9 with no duplicates. Example: from pool [0..9], index 4 moves 4 to the result and
	 * leaves nine items.
	 */
	public static List<Integer> randomNumber() {  
        ArrayList<Integer> list = new ArrayList<Integer>();  
      
        for (int i = 0; i <= 9; i++) {  
            list.add(i);  
        }  

        ArrayList<Integer> resultList = new ArrayList<Integer>();  
        Random rd = new Random();  
        
        for (int i = 0; i < 10; i++) {  
            // The bound follows the shrinking pool, 10 down to 1, so the index is always valid.
            int num = rd.nextInt(list.size());  
            resultList.add(list.get(num));  
            list.remove(num);  
        }  
        return resultList;  
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_keypad_0:
			// Appends the button's label digit, not its position, because the labels were
			// shuffled.
			appendStr("" + String.valueOf(random.get(0)));
			break;
		case R.id.id_keypad_1:
			appendStr("" + String.valueOf(random.get(1)));
			break;
		case R.id.id_keypad_2:
			appendStr("" + String.valueOf(random.get(2)));
			break;
		case R.id.id_keypad_3:
			appendStr("" + String.valueOf(random.get(3)));
			break;
		case R.id.id_keypad_4:
			appendStr("" + String.valueOf(random.get(4)));
			break;
		case R.id.id_keypad_5:
			appendStr("" + String.valueOf(random.get(5)));
			break;
		case R.id.id_keypad_6:
			appendStr("" + String.valueOf(random.get(6)));
			break;
		case R.id.id_keypad_7:
			appendStr("" + String.valueOf(random.get(7)));
			break;
		case R.id.id_keypad_8:
			appendStr("" + String.valueOf(random.get(8)));
			break;
		case R.id.id_keypad_9:
			appendStr("" + String.valueOf(random.get(9)));
			break;
		case R.id.id_keypad_del:
			// Removes the last digit and redraws the dots; an empty buffer is left alone. After a
			// delete the length is below six, so setPwdbg does not submit.
			int len = sb.length();
			if (len > 0) {
				sb.delete((len - 1), len);
				setPwdbg();
			}
			break;
		case R.id.id_keypad_cancel:
			// Cancel goes to the home screen, while the X button only closes this screen.
			intentMain();
			break;
		case R.id.tixian_fast_pwd_ibtn_x:
			finish();
			break;
		default:
			break;
		}

	}

	private void appendStr(String text) {
		// Presses after the sixth digit are ignored. The request fires each time the length
		// reaches six, including after a delete and a retype.
		if (sb.length() < 6) {
			sb.append(text);
			setPwdbg();
		}
	}

	private void setPwdbg() {
		int pwdSize = sb.length();
		// Dots 0 to pwdSize-1 are filled and the rest are cleared with resource 0. Example: with
		// three digits, dots 1–3 are black and dots 4–6 are blank.
		for (int i = 0; i < 6; i++) {
			if (i < pwdSize) {
				imageviews[i]
						.setBackgroundResource(R.drawable.black_big_point_bg);
			} else {
				imageviews[i].setBackgroundResource(0);
			}
		}
		
		// six digits entered: submit the withdrawal
		if (sb.length() == 6) {
			getFastTiXianPayHttp();
		}
	}
	private void getFastTiXianPayHttp() {
		String mobileNo = Session.getSession().getUser().get("LoginMobile");
		Session.getSession().getUser().get("LoginPwd");
		String appType = getResources().getString(R.string.app_type);
		// The hmac is an MD5 of the session's login mobile, the amount, the app type and a fixed
		// suffix. The mobileNo parameter sent below comes from shared preferences instead.
		String temHamac=Md5.encode(mobileNo+strAmount+appType+"YOUR_HMAC_KEY");
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		
		// 对用户密码进行RSA加密
		String encAfterPass = null;
		try {
			// If encryption throws, the stack trace is printed, encAfterPass stays null and the
			// request is still built and sent.
			encAfterPass = EncRSA.EncPass(sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		qparams.add(new BasicNameValuePair("mobileNo", strMobileNo));
		qparams.add(new BasicNameValuePair("loginKey", strLoginKey));
		qparams.add(new BasicNameValuePair("amount", new StringBuilder(
				String.valueOf(strAmount)).toString()));
		qparams.add(new BasicNameValuePair("hmac", temHamac));
		qparams.add(new BasicNameValuePair("settleId", strSettleId));
		qparams.add(new BasicNameValuePair("payPassword", encAfterPass));
		// duplicateTimeStamp is passed through unchanged from the extras.
		qparams.add(new BasicNameValuePair("duplicateTimeStamp", strDuplicateTimeStamp));

		// The URL built here must match the one compared in callback character for character,
		// otherwise the response is ignored.
		sendRequest(
				qparams,
				this,
				mContext,
				new StringBuilder(String.valueOf(NetworkConstant.HTTP_SVR)).append(
						"bag/fastExtraction.do").toString(),
				2,"玩命加载中...",MyNetwork.POST
				);

	}
	private void intentMain() {
		String app_name = getResources().getString(R.string.app_name);
		// The home class is chosen by app name through AllUtill.checkIsHTB. Both branches pass
		// isLogin true and set CLEAR_TOP, which clears activities above an existing home instance
		// in the task.
		if (AllUtill.checkIsHTB(app_name)) {
			Intent mIntent = new Intent(mContext, MainHomeActHTB.class);
			mIntent.putExtra("isLogin", true);
			mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mIntent);

		} else {
			Intent mIntent = new Intent(mContext, MainHomeAct.class);
			mIntent.putExtra("isLogin", true);
			mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mIntent);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void callback(Integer statValue, String url, String str) {
		// statValue -1 for this URL shows a retry dialog, and 0 means a body to parse; other
		// values or URLs are ignored.
		if (statValue == -1
				&& url.equals(new StringBuilder(String
						.valueOf(NetworkConstant.HTTP_SVR))
						.append("bag/fastExtraction.do").toString())){
			DialogUtils.getDialog(this, "网络不给力，请重试");
		}else if (statValue == 0
				&& url.equals(new StringBuilder(String
						.valueOf(NetworkConstant.HTTP_SVR))
						.append("bag/fastExtraction.do").toString())
				) {
			Datagram out = new Datagram(str);
			final String sfFlag = out.getNOBody("success");
			final String msg = out.getNOBody("msg");
			if (sfFlag.equals("true")) {
				
				// On success with isNeedShowDialog set, this opens TiXianFastErrorAct with the
				// strT0NoEnoughAmount flag and closes this screen; otherwise it goes home and
				// shows a success toast.
				if (isNeedShowDialog) {
					Intent intent=new Intent(mContext, TiXianFastErrorAct.class);
					intent.putExtra("showFlagK", TiXianFastErrorAct.strT0NoEnoughAmount);
					startActivity(intent);
					finish();
				}else {
					intentMain();
					MyToast.showToast(mContext, "提现成功");
					
				}
				
			} else {
				// On failure the server's msg is shown, but the buffer is not cleared. The six
				// dots stay filled and further digit presses are ignored until delete is used.
				DialogUtils.getDialog(this, msg);
			}
		}
	}

	@Override
	public void callbackByte(Integer statValue, String url, byte[] str) {

	}

	@Override
	public void callbackBigFile(Integer statValue, String url) {

	}

}
