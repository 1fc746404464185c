/*
 * Reports device details and the last saved location to the server, and sends that report as soon
 * as an instance is built. uploadLocation gathers the user's mobile, app and OS version, device
 * UUID and screen size, plus province, city, street and coordinates read from the
 * "storage_location" preferences. The reply and any error are ignored. Values given to setParams
 * reach the server only on a later uploadLocation call, since the constructor has already sent the
 * first one.
 */
package com.albeza.bpaybox.location.util;

import android.content.Context;
import android.os.Vibrator;

import com.baidu.location.BDLocation;
import com.baidu.location.BDNotifyListener;
import com.baidu.location.LocationClient;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.utils.DeviceUuidFactory;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.PhoneUtil;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;

import java.util.HashMap;

public class UserLocation{
	private Context mContext;
	/***
	 * 定位SDK的服务
	 */
	public LocationClient mLocationClient = null;


	private String transType;
	private String orderId;
	public static String TAG="LocTestDemo";
	// 通知栏提醒器对象
	public NotifyLister mNotifyer = null;
	/***
	 * Vibrato对象
	 */
	public Vibrator mVibrator01;
    private String province;
    private String city;
    private String district;
    private double latitude;
    private double longtitude;

	/**
	 * mContext must be set before uploadLocation, because that method reads resources, preferences
	 * and the device UUID through it.
	 */
	public UserLocation( Context ctx) {
		mContext = ctx;
		uploadLocation();
		MyLogger.aLog().d("... Application onCreate... pid=" + android.os.Process.myPid());
	}


	/**
	 * Call uploadLocation again after this so that the new transType and orderId are sent.
	 */
	public void setParams(String transtype,String orderid) {
         transType=transtype;
         orderId=orderid;
	}
	/**
	 * 上传设备信息及已保存的经纬度
	 */
	public void uploadLocation() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tradeId", "merDevInfo");
		// Needs a logged-in session user, since the mobile number comes from its "posMobile"
		// entry.
		params.put("mobile", Session.getSession().getUser().getString("posMobile"));
		params.put("os", "0");
		params.put("app_version", mContext.getString(R.string.client_version_name));
		params.put("os_version", PhoneUtil.getSDK() + "");
		params.put("uuid", new DeviceUuidFactory(mContext).getDeviceUuid().toString());
		params.put("display", PhoneUtil.getScreenPx(mContext));
		// These location values are only read here from the "storage_location" preferences, so the
		// report carries whatever was saved there last.
		params.put("province", SharedPreStorageMgr.getIntance().getStringValue("storage_location", mContext, "province_location"));
		params.put("city", SharedPreStorageMgr.getIntance().getStringValue("storage_location", mContext, "city_location"));
		params.put("stree", SharedPreStorageMgr.getIntance().getStringValue("storage_location", mContext, "stree_location"));
		params.put("latitude", SharedPreStorageMgr.getIntance().getStringValue("storage_location", mContext, "latitude_location"));
		params.put("longitude", SharedPreStorageMgr.getIntance().getStringValue("storage_location", mContext, "longitude_location"));
		// Both stay null until setParams runs, so the upload made by the constructor sends null
		// for them.
		params.put("transType", transType);
		params.put("orderId", orderId);

		// Both callbacks are empty, so success and failure leave no trace in this class.
		Http.send("/mer/user/merDevInfo.do", params, mContext, false, new Action() {
			@Override
			public void execute(AreaContext actx) {
			}

			@Override
			public void errHandle(Exception e) {
			}
		});
	}
	
	/***
	 * 通知栏提醒监听器
	 */
	public class NotifyLister extends BDNotifyListener{
		@Override
		public void onNotify(BDLocation mlocation, float distance){
			// Vibrates for 1000 ms, so mVibrator01 must be assigned before the location SDK
			// delivers a notification.
			mVibrator01.vibrate(1000);// 震动提醒
		}
	}

}
