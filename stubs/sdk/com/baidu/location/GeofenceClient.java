package com.baidu.location;

import android.content.Context;

/** Stands in for the Baidu location SDK's geofence client, which the app creates and never uses. */
public class GeofenceClient {
	public GeofenceClient(Context context) {
	}
}
