package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Stands in for the Baidu location SDK's fix; this one is always a network fix. */
public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	private final double latitude, longitude;
	private String province, city, district, street;

	/** fix: "latitude,longitude,province,city,district,street"; the address only when asked for. */
	BDLocation(String fix, boolean withAddress) {
		String[] f = fix.split(",");
		latitude = Double.parseDouble(f[0]);
		longitude = Double.parseDouble(f[1]);
		if (withAddress) {
			province = f[2];
			city = f[3];
			district = f[4];
			street = f[5];
		}
	}

	public int getLocType() {
		return TypeNetWorkLocation;
	}

	public String getTime() {
		return time;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		// Always 0 here, unlike the Baidu SDK, which reports the accuracy radius of the fix in
		// metres.
		return 0;
	}

	public float getSpeed() {
		return 0;
	}

	public int getSatelliteNumber() {
		return 0;
	}

	public float getDirection() {
		return 0;
	}

	public int getOperators() {
		return 0;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getAddrStr() {
		return province == null ? null : province + city + district + street;
	}
}
