/*
 * Reports device and session details to the server in a single request. It gathers the POS mobile
 * number, app and OS versions, a device UUID and screen size, plus the province, city, district,
 * transaction type and order id kept in the session, then posts them with Http.send.
 */
package com.albeza.bpaybox.home;

import android.content.Context;

import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.utils.DeviceUuidFactory;
import com.albeza.bpaybox.utils.PhoneUtil;

import java.util.HashMap;

public class LocationHttp {

	public static void uploadLocation(Context ctx) {
		HashMap<String, String> params = new HashMap<String, String>(); // 参数
		params.put("tradeId", "merDevInfo");
		params.put("mobile", Session.getSession().getUser().getString("posMobile"));
		params.put("os", "0");
		params.put("app_version", ctx.getString(R.string.client_version_name));
		params.put("os_version", PhoneUtil.getSDK() + "");
		params.put("uuid", new DeviceUuidFactory(ctx).getDeviceUuid().toString());
		params.put("display", PhoneUtil.getScreenPx(ctx));
		params.put("province", Session.getSession().getAct().getString("user_province"));
		params.put("city", Session.getSession().getAct().getString("user_city"));
		// The server receives the district under the key stree as spelled here, so renaming the
		// key changes the request.
		params.put("stree", Session.getSession().getAct().getString("user_district"));
		params.put("transType", Session.getSession().getAct().getString("user_transType"));
		params.put("orderId", Session.getSession().getAct().getString("user_orderId"));

		Http.send("/mer/user/merDevInfo.do", params, ctx, false, new Action() {

			// Both callbacks are empty, so success and failure are dropped and the caller gets no
			// sign of whether the upload worked.
			@Override
			public void execute(AreaContext ctx) {
			}

			@Override
			public void errHandle(Exception e) {
			}
		});
	}

}
