/*
 * Hands out one lazily created shared instance; swippiingCard has an empty body, so calling it has
 * no effect.
 */
package com.albeza.bpaybox.receive.debt;

import android.content.Context;

public class ReceiveDebtHttp {
	private static ReceiveDebtHttp mReceiveDebtHttp;
	
	
	public static ReceiveDebtHttp getInstance(){
		if (mReceiveDebtHttp==null) {
			mReceiveDebtHttp=new ReceiveDebtHttp();
		}
		return mReceiveDebtHttp;
	}
	public  void swippiingCard(Context mContext,String mManuName,String mPsamNum){
	}
}
