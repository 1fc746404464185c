/*
 * Wraps the UnionPay payment plugin behind one lazily created shared instance, which is built on
 * the first getInstance call. startUnionPay logs the transaction number and mode, then hands both
 * to the plugin to launch its payment activity.
 */
package com.albeza.bpaybox.unionpay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.albeza.bpaybox.utils.MyLogger;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

/**
 * 銀聯支付接口封裝
 */
public class UnionPayAssist{
    public static UnionPayAssist mUnionPayAssist;
    
    private static final int PLUGIN_NOT_INSTALLED = -1;
    private static final int PLUGIN_NEED_UPGRADE = 2;

    /**
     * Passed unchanged as the mode argument of every payment launch.
     */
    private String mMode = "00";

    
    public static UnionPayAssist getInstance(){
        if(mUnionPayAssist == null){
        	mUnionPayAssist = new UnionPayAssist();
        }
        return mUnionPayAssist;
    }
    
	public void startUnionPay(Context ctx,String tn) {
		MyLogger.aLog().i("send unionpay tn =" + tn+",mMode="+mMode);
		// ctx must be an Activity; any other Context makes this cast throw ClassCastException.
		UPPayAssistEx.startPayByJAR((Activity)ctx, PayActivity.class,null,null,tn,mMode);
	}

    public void checkUPayResult(Intent data,Context ctx) {
    }
}
