package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the Baidu location SDK's com.baidu.location.LocationClient: there is no
 * positioning here, so each start() hands the registered listeners one network fix (type 161),
 * on the main looper, read from the system property location.fix
 * ("latitude,longitude,province,city,district,street").
 */
public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		main.post(() -> {
			// Coordinates come back as written in location.fix whatever coordinate type was set,
			// unlike the Baidu SDK, which converts them to the requested type.
			BDLocation fix = new BDLocation(System.getProperty("location.fix", "31.2304,121.4737,上海市,上海市,黄浦区,南京东路"), option.needAddress);
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(fix);
			}
		});
	}

	public void stop() {
		main.removeCallbacksAndMessages(null);
	}
}
