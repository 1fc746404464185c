/*
 * Shows the receipt for a completed transaction and sends the user home on confirm. The merchant
 * name always comes from session user data. The other fields come from session act data, or from
 * the intent extras when intentK is QuickPaymentResultAct; that path also supplies a withdrawal
 * amount. The confirm handler checks the device, that flag, the amount and application settings
 * before going home, sometimes adding a toast. getFastTiXianPayHttp posts a fast-withdrawal
 * request, and callback handles the reply by returning home with either a toast or a dialog.
 */
package com.albeza.bpaybox.receive.debt;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.common.imp.ICallbackListener;
import com.albeza.bpaybox.common.values.NetworkConstant;
import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.device.util.Md5;
import com.albeza.bpaybox.entity.TiXianDetail;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.net.MyNetwork;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.utils.AllUtill;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.albeza.bpaybox.wallet.util.MoneyTools;
import com.albeza.bpaybox.xml.parse.Datagram;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TradeFinishAct extends BaseAct implements ICallbackListener{
	private TextView txtShangHuName;//商户名称
	private TextView txtTradeType;///交易类型
	private TextView txtQueryId;//交易查询号
	private TextView txtTradeTime;//交易时间
	private TextView txtTradeMoney;//交易金额
	private Button mSure;//确定
	private LinearLayout mLlayoutExplain;
	private String strUserName;
	private String strTradeType;
	private String strOrderId;
	private String strTransTime;
	private String strAmount;
	/**
	 * Starts empty rather than null, so the equals checks in setInitView and the click handler
	 * work when no intentK extra is present.
	 */
	private String intentFlag = "";
	private String strTixianAmount;
	private Intent mIntent;
	boolean isNeedShowDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.swip_trade_finish_act);
		initView();
		setInitView();
	}
	
	private void initView(){
		txtShangHuName = (TextView)findViewById(R.id.swip_commercial_tenant_address);
		txtTradeType = (TextView)findViewById(R.id.swip_trade_type);
		txtQueryId = (TextView)findViewById(R.id.swip_trade_query_num);
		txtTradeTime = (TextView)findViewById(R.id.swip_trade_date);
		txtTradeMoney = (TextView)findViewById(R.id.swip_price_num);
		mLlayoutExplain = (LinearLayout)findViewById(R.id.swip_finish_explain);
	}
	
	private void setInitView(){
		mLlayoutExplain.setVisibility(View.GONE);
		Bundle mBundle = getIntent().getExtras();
		// With no intentK extra, every field comes from the session. With any intentK other than
		// QuickPaymentResultAct, the fields stay null, and the labels below show the text "null"
		// after their prefix.
		if(mBundle == null || !mBundle.containsKey("intentK")){
			strUserName = Session.getSession().getUser().getString("posName");
			strTradeType = Session.getSession().getAct().getString("transType");
			strOrderId = Session.getSession().getAct().getString("orderId");
			strTransTime = Session.getSession().getAct().getString("transTime");
			strAmount = Session.getSession().getAct().getString("amount");
		}else{
			intentFlag = mBundle.getString("intentK");
			if(intentFlag.equals("QuickPaymentResultAct")){
				strUserName = Session.getSession().getUser().getString("posName");
				strTradeType = mBundle.getString("transType");
				strOrderId = mBundle.getString("orderId");
				strTransTime = mBundle.getString("transTime");
				strAmount = mBundle.getString("amount");
				strTixianAmount = mBundle.getString("tixianAmount");
			}
		}
		txtShangHuName.setText(strUserName);
		txtTradeType.setText("交易类型:"+strTradeType);
		txtQueryId.setText("交易查询号:"+strOrderId);
		txtTradeTime.setText("交易时间:"+strTransTime);
		// The amount passes through changeY2F and then changeF2Y, so the shown text takes whatever
		// form changeF2Y produces.
		txtTradeMoney.setText(MoneyTools.changeF2Y(MoneyTools.changeY2F(strAmount)));
		mSure = (Button)findViewById(R.id.swip_finish_sure);
		mSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The intentFlag test runs before string2Double, so strTixianAmount is only parsed
				// on the path that set it. An amount of 3 or less, such as "3.00", goes straight
				// home.
				if(!AllUtill.isM188Device(appName) && intentFlag.equals("QuickPaymentResultAct") && MoneyTools.string2Double(strTixianAmount)>3 && mBApp.isToFastTixian()){
					final TiXianDetail tx = mBApp.getTx();
					isNeedShowDialog = tx.isNeedHintDialog();
					// Both branches go home. The submitted-withdrawal toast is added only when the
					// stored TiXianDetail does not ask for a hint dialog.
					if(isNeedShowDialog){
						intentMain();						
					}else{
						intentMain();
						MyToast.showToast(mContext, "您的提现请求已提交，请稍后查询并以查询结果为准。");
					}
				}else{
					intentMain();
				}
			}
		});
	}
	
	/**
	 * 提现接口
	 */
	private void getFastTiXianPayHttp(){
		String mobileNo = Session.getSession().getUser().get("LoginMobile");
		Session.getSession().getUser().get("LoginPwd");
		String appType = getResources().getString(R.string.app_type);
		
		TiXianDetail tx = mBApp.getTx();
		isNeedShowDialog = tx.isNeedHintDialog();
		// The hmac is the MD5 of the login mobile, the withdrawal amount and the app type,
		// followed by a constant. It must use the same tx.getAmount() value that is sent as the
		// amount field.
		String temHamac = Md5.encode(mobileNo + tx.getAmount() + appType + "YOUR_HMAC_KEY");
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		// The request's mobile number and login key come from the share_prefs_user preferences,
		// not from the session values read above.
		String strMobileNo =  SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "mobileNo");
		String strLoginKey =  SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "loginkey");
		qparams.add(new BasicNameValuePair("mobileNo", strMobileNo));
		qparams.add(new BasicNameValuePair("loginKey", strLoginKey));
		qparams.add(new BasicNameValuePair("amount", tx.getAmount() + ""));
		qparams.add(new BasicNameValuePair("hmac", temHamac));
		qparams.add(new BasicNameValuePair("settleId", tx.getSettleId()));
		qparams.add(new BasicNameValuePair("duplicateTimeStamp", tx.getDuplicateTimeStamp()));
		// Passes request code 2 and a loading message to sendRequest. The reply reaches callback
		// below, together with this URL, which callback uses to recognise it.
		sendRequest(qparams,this, mContext,NetworkConstant.HTTP_SVR + "bag/fastExtraction.do",2, "玩命加载中...", MyNetwork.POST);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (event.getKeyCode()) {
		// Back is consumed, leaving confirm as the only way off the receipt.
		case KeyEvent.KEYCODE_BACK:
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	@Override
	public void callback(Integer statValue, String url, String response) {
	    // Only replies for the fast-withdrawal URL are handled. Status -1 shows a retry dialog and
	    // stays on this screen; status 0 parses the reply.
	    if((statValue == -1) && url.equals( NetworkConstant.HTTP_SVR + "bag/fastExtraction.do" )){
	    	DialogUtils.getDialog(TradeFinishAct.this, "网络不给力，请重试");
	    }else if((statValue == 0) && url.equals( NetworkConstant.HTTP_SVR + "bag/fastExtraction.do" )) {
			Datagram out = new Datagram(response);
			String sfFlag = out.getNOBody("success");
			String Msg = out.getNOBody("msg");
			// A success flag of "true" goes home with a toast. Otherwise the server's msg is shown
			// in a dialog, and intentMain still runs.
			if(sfFlag.equals("true")){
				intentMain();
				MyToast.showToast(mContext, "提现成功");
			}else{
				DialogUtils.getDialog(TradeFinishAct.this, Msg);
				intentMain();
			}
		}
	}

	@Override
	public void callbackByte(Integer statValue, String url, byte[] data) {
		
	}

	@Override
	public void callbackBigFile(Integer statValue, String url) {
		
	}
}
