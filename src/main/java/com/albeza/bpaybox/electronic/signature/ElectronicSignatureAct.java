/*
 * Collects a handwritten signature, checks it by counting black pixels, saves it as a PNG and
 * moves on to the next screen chosen by the "intentK" launch extra. onCreate sizes an
 * ElectronWriteName view to the screen, setWidget reads the extras and attaches the view, and
 * SignWarmAct is opened on top before signing starts. Tapping the header's right button checks the
 * view's signature flag and intNum, then takeScreenShot captures the view, runs checkSign and
 * either starts the next activity or, for "reSign", uploads the image. The capture time in
 * milliseconds is both the PNG name and the "tempOrderIdK" value stored in the session for the
 * next screen.
 */
package com.albeza.bpaybox.electronic.signature;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.albeza.bpaybox.banktransfer.BankTransferSwiperAct;
import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.receive.debt.SmallReceiveDebtAct;
import com.albeza.bpaybox.storage.util.SDcardStorageUtil;
import com.albeza.bpaybox.traderecord.mgr.TradeBackOutAct;
import com.albeza.bpaybox.utils.Constants;
import com.albeza.bpaybox.utils.MoneyTools;
import com.albeza.bpaybox.utils.MyLogger;

import java.io.File;
import java.util.HashMap;

/**
 * 
 * 电子签名界面
 * 
 */
public class ElectronicSignatureAct extends BaseAct implements View.OnClickListener{
	
    private int screenWidth;
    private int screenHeight;
    private Activity activity = null;
    private ElectronWriteName drawname = null;
    private LinearLayout WriteUserName = null;
    private String fileName = null;
    private File SCREEN_SHOTS_LOCATION;
    private String mAmount;
    private TextView mTxtMoney;
    /**
     * Shared by intentAct, the default branch of takeScreenShot and reqOrderId; each one
     * overwrites it before starting an activity.
     */
    Intent intent = null;
    /**
     * Null until takeScreenShot sets it to the capture time in milliseconds after a signature
     * passes checkSign.
     */
    String tempOrderId;
    /**
     * Only filled for "reSign" launches, from the "reSignorderId" extra, and passed to the upload.
     */
    String orderId;
    /**
     * Holds the "billNo" extra for "pay" and "phoneOrCar", forwarded as "billNo" by intentAct.
     */
    String orderIdKeyBefore;
    private LocationClient mLocationClient;
    private String appType;
	private String intentFlag;
    private Button mClearSignatureBt;
	private String strUserName;
	private String strBankNo;
	private String strFee;
	private String strOrderNo;
	/**
	 * Stays "" for "transfer" launches, which never read "phoneNo".
	 */
	private String strOrderId = "";
    /**
     * Defaults to "0", but for "pay" and "phoneOrCar" it is replaced by the "insurance" extra,
     * which Bundle.getString returns as null when absent.
     */
    private String insurance = "0";
    private String strAmount;
	private String strNeedID;
	private String strBankName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.electronic_signature_act);
        
        initHeadLeftAndRight(this, "请用正楷签名", true);

        // Kept in fields because invalidateLayoout builds a replacement ElectronWriteName with the
        // same size.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        
        drawname = new ElectronWriteName(activity, screenWidth, screenHeight);
        
        bindWidget();
        setWidget();
        
        // Runs after setup, so the notes screen covers the signature screen; its confirm button
        // finishes it and returns here.
        goSignWarmAct();
    }
    /**
     * 签名必读须知
     */
    public void goSignWarmAct() {
    	Intent mIntent = new Intent(mContext, SignWarmAct.class);
    	startActivity(mIntent);
	}
    
    @Override
    public void bindWidget() {
		WriteUserName = (LinearLayout) activity.findViewById(R.id.write_user_name_space);
		mTxtMoney = (TextView) findViewById(R.id.signature_price);
		 mClearSignatureBt = (Button) activity.findViewById(R.id.clear_signature);
		
	}
    
    @Override
    protected void onRestart() {
    	super.onRestart();
    }
    
    @Override
    public void setWidget() {
    	// getExtras() returns null for an intent with no extras, so launching without any makes
    	// this line throw.
    	intentFlag = getIntent().getExtras().getString("intentK");
		mAmount = getIntent().getExtras().getString("moneyK");
		
		// "pay" and "phoneOrCar" read the same three extras, "reSign" adds the order id to upload
		// under, "transfer" reads payee details for BankTransferSwiperAct, and any other flag
		// reads only "phoneNo".
		if ("pay".equals(intentFlag)) {// 刷卡支付
			strOrderId = getIntent().getExtras().getString("phoneNo");// orderID
            insurance = getIntent().getExtras().getString("insurance");
			orderIdKeyBefore = getIntent().getExtras().getString("billNo");
		}else if ("reSign".equals(intentFlag)) {
			strOrderId = getIntent().getExtras().getString("phoneNo");
			orderId = getIntent().getStringExtra("reSignorderId");
		}else if ("phoneOrCar".equals(intentFlag)) {// 手机充值
			strOrderId = getIntent().getExtras().getString("phoneNo");
			insurance = getIntent().getExtras().getString("insurance");
			orderIdKeyBefore = getIntent().getExtras().getString("billNo");
			Log.i("手机充值", "金额   "+mAmount);
			Log.i("手机充值", "订单号   "+tempOrderId);
		}else if ("transfer".equals(intentFlag)) {//银行卡转帐
			strUserName = getIntent().getExtras().getString("usernameK");
			strBankNo = getIntent().getExtras().getString("banknoK");
			strFee = getIntent().getExtras().getString("feeK");
			strOrderNo = getIntent().getExtras().getString("orderNoK");
			strNeedID = getIntent().getExtras().getString("isNeedID");
		}else {
			strOrderId = getIntent().getExtras().getString("phoneNo");// orderID
		}
		
		
		// The container must already be found by bindWidget, which onCreate calls first.
		WriteUserName.addView(drawname);
        // mAmount字段处理，先元转分再分转元
        mTxtMoney.setText(MoneyTools.changeF2Y(MoneyTools.changeY2F(mAmount)));
        // The header's right view becomes the finish button; onClick reacts to it through this
        // listener.
        mHomeRight.setTextColor(Color.WHITE);
        mHomeRight.setPadding(5, 5, 5, 5);
        mHomeRight.setText(" 完  成 ");
		mHomeRight.setBackgroundResource(R.drawable.btn_nav_pos_selector);
        mHomeRight.setOnClickListener(this);
        mClearSignatureBt.setOnClickListener(this);
	}
    
	// 根据sd存在与否初始化签名截图文件夹
    public void FileCache() {
        // With external storage mounted the folder is Constants.SIGNATURE, otherwise the app cache
        // directory; mkdirs also creates missing parent folders.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            SCREEN_SHOTS_LOCATION = new File(Constants.SIGNATURE);
        } else {
            SCREEN_SHOTS_LOCATION = getCacheDir();
        }
        if (!SCREEN_SHOTS_LOCATION.exists()) {
            SCREEN_SHOTS_LOCATION.mkdirs();
        }
    }

    /**
     * 获得签名截图，校验通过后保存并跳转
     */
    public void takeScreenShot(View view) throws Exception {

        // getDrawingCache only returns a bitmap of the view's current pixels once caching is
        // enabled and the cache is built.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        if (checkSign(bitmap)) {
        	// A value such as 1234567890123 gives the file "1234567890123.png" in the "signature"
        	// folder and the same string under "tempOrderIdK".
        	tempOrderId = String.valueOf(System.currentTimeMillis());
            SDcardStorageUtil.storeInSD(bitmap, "signature", tempOrderId + ".png");
            if ("pay".equals(intentFlag)) {
            	intentAct();
			}else if ("reSign".equals(intentFlag)) {
				// A re-sign uploads the captured bitmap for the existing order and starts no new
				// screen here.
				upLoadSignaturePicture(bitmap,orderId);
			}else if ("phoneOrCar".equals(intentFlag)) {
				intentAct();
				Log.i("手机充值", "金额   "+mAmount);
				Log.i("手机充值", "订单号   "+tempOrderId);
			}else if ("transfer".equals(intentFlag)) {
				// The fee, order number and ID flag read in setWidget are forwarded unchanged
				// together with the amount.
				mIntent = new Intent(this, BankTransferSwiperAct.class);
				mIntent.putExtra("usernameK", strUserName);
				mIntent.putExtra("banknoK", strBankNo);
				mIntent.putExtra("feeK", strFee);
				mIntent.putExtra("amountK", mAmount);
				mIntent.putExtra("orderNoK",  strOrderNo);
				mIntent.putExtra("isNeedID", strNeedID);
				Session.getSession().getAct().set("tempOrderIdK", tempOrderId);
				startActivity(mIntent);
			}else {
				    this.intent = new Intent(this, TradeBackOutAct.class);
				    intent.putExtra("moneyK", mAmount);
				    intent.putExtra("flagK", "ElectronicSignatureAct");
				    Session.getSession().getAct().set("tempOrderIdK", tempOrderId);
				    startActivity(intent);
			}
		} else {
			 MyToast.showToast(mContext, "签名不符合规则，请重新签名");
		}
    }

    /**
     * 
     * @return 如果签名哟有效 返回true 反之false
     */
    private boolean checkSign(Bitmap bitmap) {
		// A pixel counts as black only when red, green and blue are all 0; alpha is ignored, so a
		// fully transparent 0x00000000 pixel also counts.
		boolean isValid = true;//默认有效
		
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		
		int allSecondRgb = 0;//非黑的灰白像素计数
		int blackNum = 0;//黑色像素计数
		
		HashMap<String, Integer> rgb = new HashMap<String, Integer>();
		
		//逐个像素统计
		for (int i = 0; i < width; i++) {
			// Reads every pixel with getPixel, so the cost grows with width times height of the
			// captured view.
			for (int j = 0; j < height; j++) {
				int pixel = bitmap.getPixel(i, j);
				int r = Color.red(pixel);
				int b = Color.blue(pixel);
				int g = Color.green(pixel);
				if(r == 0 && b ==0 && g ==0){//等于0就说明为黑色 
					blackNum++;
				}
				if(r==b&&b==g&&r!=0){//非黑的灰白色计数+1
					allSecondRgb++;
				}
			}
		}
		
		// The signature passes only when black pixels exceed twice the sum of width and height;
		// for a 600×400 bitmap that is 2000, so 2001 or more black pixels are needed.
		if((width + height)*2 >= blackNum){
			isValid = false;
		}
		//放开完成的点击事件
		mHomeRight.setClickable(true);
		return isValid;
	}
    /**
     * 调用签名上传接口，把图片上传至服务器
     * 
     * @param bitmap 签名图片
     * @param orderId 订单号
     */
    private void upLoadSignaturePicture(Bitmap bitmap,String orderId) {
    	if (bitmap != null) {
    		try {
    			// Exceptions thrown directly by the upload call turn into a retry toast instead of
    			// leaving the screen.
    			ElectronicHttp.UpLoad(this,bitmap,orderId,1);
    		} catch (Exception e) {
    			 MyToast.showToast(mContext, "签名上传失败，请重试");
    			e.printStackTrace();
    		}
		}
    	
    }

    /**
     * Throws away all strokes by swapping in a brand-new ElectronWriteName of the same size;
     * nothing happens if drawname is null.
     */
    private void invalidateLayoout() {
        if (drawname != null) {
            drawname = null;
            WriteUserName.removeAllViews();
            drawname = new ElectronWriteName(activity, screenWidth, screenHeight);
            WriteUserName.addView(drawname);
            WriteUserName.invalidate();
        }
    }

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.clear_signature) {
			invalidateLayoout();
			// Reset on the new view so the next finish tap again starts from no signature and a
			// count of 0.
			drawname.setSignature(false);
			drawname.intNum = 0;
		}
		
		if(v.getId()==R.id.home_head_home){
			MyToast.showToast(mContext,"正在检测签名合法性，请稍候...");
			try {
				// Without the signature flag the user is asked to sign and the finish button stays
				// clickable.
				if (!drawname.isSignature()) {
					mHomeRight.setClickable(true);
					MyToast.showToast(ElectronicSignatureAct.this,"请签名");
				}else {
					// An intNum of 1 or 2 is rejected here; 0 or 3 and above go on to capture and
					// the pixel check.
					if (drawname.intNum>0&&drawname.intNum<3) {
						MyToast.showToast(ElectronicSignatureAct.this,"签名不合法");
					}else {
						//关掉完成的点击事件
						mHomeRight.setClickable(false);
						takeScreenShot(drawname);
					}
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} 
		
	}
	/**
	 * Both branches send the same extras except "phoneNo", which is strOrderId only for
	 * "phoneOrCar", and "flagK", which names the calling flow.
	 */
	private void intentAct() {
        intent = new Intent(this, SmallReceiveDebtAct.class);
        if (intentFlag.equals("phoneOrCar")) {
                intent.putExtra("phoneNo",strOrderId);
                intent.putExtra("moneyK", mAmount);
                intent.putExtra("flagK", "ElectronicSignaturePhoneCarAct");
                intent.putExtra("insurance", insurance);
                intent.putExtra("billNo", orderIdKeyBefore);
                Session.getSession().getAct().set("tempOrderIdK", tempOrderId);
        }else{
                intent.putExtra("phoneNo","");
                intent.putExtra("moneyK", mAmount);
                intent.putExtra("flagK", "ElectronicSignatureAct");
                intent.putExtra("insurance", insurance);
                intent.putExtra("billNo", orderIdKeyBefore);
                Session.getSession().getAct().set("tempOrderIdK", tempOrderId);
        }
        startActivity(intent);
	}

    /**
     * Asks "/mer/billNo.do" for a bill number using the user's "posMobile" and "merchantNo". On
     * success with an orderId it opens BlackErrorAct if the merchant is blacklisted, otherwise
     * stores the id as "orderIdKeyBefore" and starts SmallReceiveDebtAct with intentAct's extras
     * minus "billNo". A "false" header shows the server's "errMsg".
     */
    private void reqOrderId() {
            HashMap<String, String> params = new HashMap<String, String>(); //定义请求参数
            params.put("userName", Session.getSession().getUser().getString("posMobile"));
            params.put("merchantNo", Session.getSession().getUser().getString("merchantNo"));

            Http.send("/mer/billNo.do", params, this, true, new Action() {
                    @Override
                    public void execute(AreaContext ctx) {
                            if ("true".equals(ctx.getOut().getHeader("succeed")) && !TextUtils.isEmpty(ctx.getOut().get("orderId"))) {

                            	if("true".equals(ctx.getOut().get("merchantGoBlackList"))){
                            		String blackMsg = ctx.getOut().get("merchantGoBlackListMsg");
                            		Intent mIntent = new Intent(mContext, BlackErrorAct.class);
                            		mIntent.putExtra("blackMsg", blackMsg);
                            		startActivity(mIntent);
                            	}else{
                            		try {
										Session.getSession().getAct().set("orderIdKeyBefore",ctx.getOut().get("orderId"));
										MyLogger.aLog().i("获取到的orderIdKey="+ctx.getOut().get("orderId"));
									 	intent = new Intent(ElectronicSignatureAct.this, SmallReceiveDebtAct.class);
									 	if (intentFlag.equals("phoneOrCar")) {
									                intent.putExtra("phoneNo",strOrderId);
									                intent.putExtra("moneyK", mAmount);
									                intent.putExtra("flagK", "ElectronicSignaturePhoneCarAct");
									                intent.putExtra("insurance", insurance);
									                Session.getSession().getAct().set("tempOrderIdK", tempOrderId);
									        }else{
									                intent.putExtra("phoneNo","");
									                intent.putExtra("moneyK", mAmount);
									                intent.putExtra("flagK", "ElectronicSignatureAct");
									                intent.putExtra("insurance", insurance);
									                Session.getSession().getAct().set("tempOrderIdK", tempOrderId);
									        }
									       startActivity(intent);
									} catch (Exception e) {
										MyLogger.aLog().i("计算orderIdKey异常");
										MyToast.showMyDialog(ElectronicSignatureAct.this, "获取订单号异常");
									}
                            	}
                            }

                            if ("false".equals(ctx.getOut().getHeader("succeed"))) {
                                    String errMessage = ctx.getOut().getHeader("errMsg");
                                    MyToast.showMyDialog(ElectronicSignatureAct.this, errMessage);
                            }
                    }

                    @Override
                    public void errHandle(Exception e) {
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
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// drawname is non-null here because onCreate creates it and clearing only swaps in a new
    	// one.
    	drawname.recyBitp();
    }
    
}
