/*
 * Shows a phone top-up order passed in through intent extras and lets the user choose how to pay
 * for it. setWidget copies the extras into fields, stores the order number and return URL in the
 * session, fills the labels, and starts a background thread that saves the phone number locally if
 * it is not already there. The card and quick buttons first set payType, then request a bill
 * number from the server. The response handler parses that number into orderIdKeyBefore, may show
 * a blacklist screen or a one-time warning dialog, and then gotoPay routes by payType. The QR
 * button posts the order to a QR endpoint and opens QRShowAct with the returned image data.
 */
package com.albeza.bpaybox.phonecharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.catchexception.BaseApplication;
import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.electronic.signature.BlackErrorAct;
import com.albeza.bpaybox.electronic.signature.ElectronicSignatureAct;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.AbstractHttp;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.receive.debt.QuickPaymentPhoneCarAct;
import com.albeza.bpaybox.receive.debt.SmallReceiveDebtAct;
import com.albeza.bpaybox.sqlite.util.DatabaseHelper;
import com.albeza.bpaybox.sqlite.util.PhoneInfo;
import com.albeza.bpaybox.utils.IActionListener;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * 公共的手机充值界面
 * 手机充值手机号输入界面
 */
public class PhoneChargeComAct extends BaseAct implements View.OnClickListener, IActionListener
{
    /**
     * Equal to this once onCreate runs; used for intents, dialogs, preferences and the database
     * helper.
     */
    private Context mContext;

    private BaseApplication mBApp;

    private TextView mTxtPhoneNo;

    private TextView mTxtAddr;

    private TextView mTxtPhoneType;

    private TextView mTxtChargeAmount;

    private TextView mTxtPayAmount;

    private Button mBtnNext;
    
    private Button mBtnQuick;
    
    private Button mBtnCard;
    
    private Button mBtnQRC;

    private static final View mBtnStepNext = null;

    private Intent mIntent;

    /** 支付金额 */
    String strAmount;

    /** 充值金额 */
    String strPrice;

    /** 手机号码 */
    String strMobile;

    /** 归属省份 */
    String strProvice;

    /** 手机类型 */
    String strPhonetype;

    /** 返回的url */
    String strUrl;

    /** 商户订单号 */
    String strOrder;

    /** 手机号码信息 */
    private RuntimeExceptionDao<PhoneInfo, Integer> mPhoneInfoDAO;
    
    

    String deviceType;
    /**
     * "0" means card swipe and "1" means quick payment. It is set in onClick before the
     * asynchronous bill-number request and read in gotoPay when the response arrives, so the last
     * button tapped decides the route.
     */
    String payType;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // bindWidget must follow setContentView, and setWidget must follow bindWidget, because
        // setWidget writes into the views and attaches listeners to them.
        setContentView(R.layout.phone_charge_phoneno_act);
        mContext = this;
        onViewStrToBackAndHome(this, "手机充值", false);
        bindWidget();
        setWidget();
        setListener();
    }

    /**
     * 绑定组件
     */
    public void bindWidget()
    {
        super.bindWidget();
        mTxtPhoneNo = (TextView) findViewById(R.id.phone_phoneno_txt_phoneno);
        mTxtAddr = (TextView) findViewById(R.id.phone_phoneno_txt_addr);
        mTxtPhoneType = (TextView) findViewById(R.id.phone_phoneno_txt_type);
        mTxtChargeAmount = (TextView) findViewById(R.id.phone_phoneno_txt_chargeamount);
        mTxtPayAmount = (TextView) findViewById(R.id.phone_phoneno_txt_payamount);
        mBtnNext = (Button) findViewById(R.id.phone_charge_btn_next);
        mBtnQuick = (Button) findViewById(R.id.phone_quick_btn_next);
        mBtnCard = (Button) findViewById(R.id.phone_card_btn_next);
        mBtnQRC = (Button) findViewById(R.id.phone_qrc_btn_next);
        
        //这两个应用都不显示二维码支付Button
        String appName =getResources().getString(R.string.app_name);
        // The QR payment button is hidden for two builds, which are told apart only by the
        // app_name string resource.
        if (appName.equals("cjs")||appName.equals("yxbao")) {
        	mBtnQRC.setVisibility(View.GONE);
		}

        // The quick-payment button is shown only when the logged-in user's payMethod is "11".
        String passport = Session.getSession().getUser().getString("payMethod");
        if (passport.equals("11")) {
        	mBtnQuick.setVisibility(View.VISIBLE);
		}else{
			mBtnQuick.setVisibility(View.GONE);
		}
    }

    /**
     * 为组件赋值
     */
    public void setWidget()
    {
        super.setWidget();
        // Extras keys map as follows: mobileK to number, provinceK to province, catNameK to phone
        // type, amountK to pay amount, priceK to top-up amount, backUrlK to return URL, orderNoK
        // to order number.
        strMobile = getIntent().getExtras().getString("mobileK");
        strProvice = getIntent().getExtras().getString("provinceK");
        strPhonetype = getIntent().getExtras().getString("catNameK");
        strAmount = getIntent().getExtras().getString("amountK");
        strPrice = getIntent().getExtras().getString("priceK");
        strUrl = getIntent().getExtras().getString("backUrlK");
        strOrder = getIntent().getExtras().getString("orderNoK");
        // The same order number goes into the session's activity scope under both orderNo and
        // orderId, and the return URL under mczUrl, so later screens can read them.
        Session.getSession().getAct().set("orderNo", strOrder);
        
        Session.getSession().getAct().set("orderId", strOrder);
        Session.getSession().getAct().set("mczUrl", strUrl);

        mTxtPhoneNo.setText(strMobile);
        mTxtAddr.setText(strProvice);
        mTxtPhoneType.setText(strPhonetype);
        // Amounts are shown exactly as received, with a yen sign in front and no reformatting.
        mTxtChargeAmount.setText("￥" + strPrice);
        mTxtPayAmount.setText("￥" + strAmount);
        mBtnNext.setOnClickListener(this);
        mBtnQuick.setOnClickListener(this);
        mBtnCard.setOnClickListener(this);
        mBtnQRC.setOnClickListener(this);
        // Started last because the thread reads strMobile, strProvice and strPhonetype, which are
        // assigned above.
        new DBThread().start();
    }

    /**
	 * 监听事件
	 */
	private void setListener() {

	}

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.phone_charge_btn_next:
                // The plain next button skips the bill-number request and goes straight to
                // SmallReceiveDebtAct with the pay amount.
                mIntent = new Intent(mContext, SmallReceiveDebtAct.class);
                mIntent.putExtra("moneyK", strAmount);
                mIntent.putExtra("flagK", "SwipAct");
                startActivity(mIntent);
                break;
                
            case R.id.phone_quick_btn_next:
            	// payType must be set before reqOrderId, because the response callback reaches
            	// gotoPay and reads it there.
            	payType="1";
                reqOrderId();
            	break;
            case R.id.phone_card_btn_next:
            	payType="0";
                reqOrderId();
            	break;
            case R.id.phone_qrc_btn_next:
                reqQRCInfoHttp();
            	break;
            default:
                return;
        }
    }
    
    private void gotoPay(){
    	// Any other value, including null when no pay button has set it, does nothing.
    	if ("0".equals(payType)) {
    		gotoSwipPay();
		}else if ("1".equals(payType)){
			gotoQuickPay();
		}
    }
 
    /**
     * 跳转到手机充值
     */
    private void gotoSwipPay() {
    	mIntent = new Intent(mContext, ElectronicSignatureAct.class);
    	mIntent.putExtra("moneyK",strAmount);
        mIntent.putExtra("intentK", "phoneOrCar");
        // The phoneNo extra carries the order number, not the phone number. billNo is the parsed
        // bill number turned back into text, so 1024 becomes "1024".
        mIntent.putExtra("phoneNo",strOrder);
        mIntent.putExtra("insurance", "0");
        mIntent.putExtra("billNo", orderIdKeyBefore+"");	
        startActivity(mIntent);	
    }
    
	private void gotoQuickPay() {
    	mIntent = new Intent(mContext, QuickPaymentPhoneCarAct.class);
    	mIntent.putExtra("amountK", strAmount);
        mIntent.putExtra("phoneNo", strOrder);
        startActivity(mIntent);	
	}

    /**
     * 根据手机号码，在数据库中查询相关信息
     */
    private boolean searchTeleNoIsExist(String teleno)
    {
        try
        {
            // Matches rows on the teleno column. A SQLException is printed and treated as "not
            // found", so the caller goes on to try an insert.
            List<PhoneInfo> users = mPhoneInfoDAO.queryBuilder().where().eq("teleno", teleno).query();
            if (users.size() > 0)
            {
                return true;
            }
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 初始化黑名单提示信息框
     */
    private void createBlackListStatusDialog() {
    	// The dialog cannot be cancelled, so the user can only leave it through OK. OK opens the
    	// signature screen with the same extras as gotoSwipPay, whatever payType holds.
    	AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
    	builder.setTitle("温馨提示");
    	builder.setMessage("机具异常交易频繁，请确认卡片信息后再试");
    	builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {
    			mIntent = new Intent(mContext, ElectronicSignatureAct.class);
    			mIntent.putExtra("moneyK",strAmount);
    			mIntent.putExtra("intentK", "phoneOrCar");
    			mIntent.putExtra("phoneNo",strOrder);
    			mIntent.putExtra("insurance", "0");
    			mIntent.putExtra("billNo", orderIdKeyBefore+"");	
    			startActivity(mIntent);	
	    	}
    	});
    	builder.setCancelable(false);
    	builder.create().show();

	}
    private void reqOrderId(){
    	HashMap<String, String> params = new HashMap<String, String>();
    	// Sends the user's posMobile and merchantNo to the bill-number endpoint. The reply handler
    	// drives everything that follows.
    	params.put("userName", Session.getSession().getUser().getString("posMobile"));
    	params.put("merchantNo", Session.getSession().getUser().getString("merchantNo"));
    	Http.send("/mer/billNo.do", params,
    			this, true, new Action() {
					@Override
					public void execute(AreaContext ctx) {
						// Continues only when the succeed header is "true" and orderId is
						// non-empty. If merchantGoBlackList is "true", BlackErrorAct is shown with
						// the server message and payment does not start.
						if ("true".equals(ctx.getOut().getHeader("succeed"))) {
							String orderId = ctx.getOut().get("orderId");
							if (!TextUtils.isEmpty(orderId)) {
								if("true".equals(ctx.getOut().get("merchantGoBlackList"))){
									String blackMsg = ctx.getOut().get("merchantGoBlackListMsg");
									Intent mIntent = new Intent(mContext, BlackErrorAct.class);
									mIntent.putExtra("blackMsg", blackMsg);
									startActivity(mIntent);
								}else{
									try {
										// If orderId does not parse as a long, orderIdKeyBefore
										// keeps its previous value (0 on first use). An error
										// dialog is shown and the flow stops there.
										orderIdKeyBefore = Long.parseLong(ctx.getOut().get("orderId"));
										MyLogger.aLog().i("获取到的orderIdKey="+orderIdKeyBefore);

									} catch (Exception e) {
										MyLogger.aLog().i("计算orderIdKey异常");
										MyToast.showMyDialog(PhoneChargeComAct.this, "获取订单号异常");
										return;
									}
									
									
									// When the pre-check switch is on, a per-user preference keyed
									// by posMobile plus "_blacklist" is read. While it is false,
									// the warning dialog is shown and the flag is saved as true.
									// So a user's first tap shows the dialog, and later taps go
									// straight to gotoPay.
									if("true".equals(ctx.getOut().get("preMerchantGoBlackListTip"))){//商户是否走黑名单的预检开关
										MyLogger.aLog().i(">>>>>>>>>>>>>>>>>>>>>>>>>>>>ctx.getOut().get(preMerchantGoBlackListTip)="+ctx.getOut().get("preMerchantGoBlackListTip"));
										boolean blackState = SharedPreStorageMgr.getIntance().getBooleanValue(
												"share_prefs_user_blacklist",  
												PhoneChargeComAct.this.mContext ,
												Session.getSession().getUser().getString("posMobile")+"_blacklist");
										MyLogger.aLog().i(">>>>>>>>>>>>>>>>>>>>>>>>>>>>blackState="+blackState);
										if (!blackState) {
											MyLogger.aLog().i(">>>>>>>>>>>>>>>>>>>>>>>>>>>>blackState=");
											PhoneChargeComAct.this.createBlackListStatusDialog();
											SharedPreStorageMgr.getIntance().saveBooleanValue(
													"share_prefs_user_blacklist", 
													PhoneChargeComAct.this.mContext, 
													Session.getSession().getUser().getString("posMobile")+"_blacklist", true);
											// Returning here keeps gotoPay from running as well;
											// the dialog's OK button carries the flow on.
											return;
										}
									}
									gotoPay();
								}	
							}
						}
						// A "false" header shows the server's errMsg. Any other header value, or
						// success without an orderId, shows nothing.
						if ("false".equals(ctx.getOut().getHeader("succeed"))) {
							String errMessage = ctx.getOut().getHeader("errMsg");
							MyToast.showMyDialog(mContext, errMessage);
							
						}

					}

					@Override
					public void errHandle(Exception e) {
						// Exceptions are only printed, so the user gets no on-screen message from
						// this path.
						try {
							throw e;
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
    }
    
    /**
	 * 获取二维码图片
	 */
	private void reqQRCInfoHttp() {
		// Builds the QR order request: the order number is sent as the channel sequence number,
		// along with the pay amount and fixed channel fields.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// YFB_Mobile(翼付宝手机渠道)
		paramMap.put("channel", "YFB_Mobile");
		// 渠道流水
		paramMap.put("channelSeqNo", strOrder);
		paramMap.put("merCode", "MERCHANT_CODE_PLACEHOLDER");
		paramMap.put("posId", "testposid");
		paramMap.put("amount", strAmount);
		// 回调通知地址
		paramMap.put("notifyUrl", "");
		//保留字段
		paramMap.put("resv", "mobile_test");

		Http.send(AbstractHttp.BASE_QRC_MOBILE_URL + "/api/szfsQrCodeOrder", paramMap, mContext , true, new Action() {

			@Override
			public void execute(AreaContext mAreaContext) {
				// Success is signalled by errCode equal to "success". The image data and sequence
				// number are then passed on, together with the order number and amount, and the
				// request type is marked MOBILE.
				if ("success".equals(mAreaContext.getOut().getStrFas("errCode"))) {
					// 图片二进制文件
					String picCode = mAreaContext.getOut().getStrFas("picCode");
					// 流水号
					String seqNo = mAreaContext.getOut().getStrFas("seqNo");

					Intent intent = new Intent(PhoneChargeComAct.this,QRShowAct.class);
					intent.putExtra("intentK", "MOBILE"); // 请求方式
					intent.putExtra("picCode", picCode);
					intent.putExtra("seqNo", seqNo);
					intent.putExtra("orderId", strOrder);
					intent.putExtra("amount", strAmount);
					startActivity(intent);
				} else {
					String errMessage = mAreaContext.getOut().getStrFas("errMsg");
					// On any other errCode the server's errMsg is shown. Parsing errors show a
					// generic data error, and network failures show the response content after the
					// parent's handling.
					DialogUtils.getDialog(PhoneChargeComAct.this, errMessage);
				}
			}

			@Override
			public void errHandle(Exception e) {
				
				DialogUtils.getDialog(PhoneChargeComAct.this, "数据异常");
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				
				DialogUtils.getDialog(PhoneChargeComAct.this, content);
			}
		});
	}
    /**
     * Holds the most recently parsed bill number. gotoSwipPay and the blacklist dialog both read
     * it when filling the billNo extra.
     */
    long orderIdKeyBefore = 0;
    /**
     * DB数据库操作：保存手机号码及归属信息
     */
    class DBThread extends Thread
    {
        @Override
        public void run()
        {
            super.run();
            // Runs off the UI thread. Each run builds a new DatabaseHelper and assigns the shared
            // mPhoneInfoDAO, which searchTeleNoIsExist depends on, so the assignment must come
            // first.
            DatabaseHelper dbHelper = new DatabaseHelper(mContext);
            mPhoneInfoDAO = dbHelper.getPhoneDataDao();
            if (!searchTeleNoIsExist(strMobile))
            {
                PhoneInfo mPhoneInfo = new PhoneInfo();
                mPhoneInfo.setTeleno(strMobile);
                // The address is the province followed directly by the phone type, for example
                // "广东" plus "移动" gives "广东移动". createIfNotExists is a second guard against
                // duplicate rows.
                mPhoneInfo.setAddress(strProvice + strPhonetype);
                mPhoneInfoDAO.createIfNotExists(mPhoneInfo);
            }
            return;
        }
    }

	/**
	 * Both IActionListener callbacks do nothing here. Network results come back through the Action
	 * objects passed to Http.send.
	 */
	@Override
	public void callback(int flag, Object obj) {
		
	}
	@Override
	public void callBack(Object obj) {
		
	}
}
