/*
 * Reports whether the device has a usable active network and sorts that network into none, 2G,
 * 3G/4G or Wi-Fi, using the integer constants below. Each query asks the ConnectivityManager for
 * the active NetworkInfo on every call and keeps no state between calls. is2G is a thin check on
 * the result of getNetWorkType.
 */
package com.albeza.bpaybox.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetUtil {

    /**
     * These are the return codes of getNetWorkType. The zero value is also what a connected
     * network gets when its subtype is in neither list of the switch.
     */
    public static final int TYPE_NETWORK_NONE = 0x00;
    public static final int TYPE_NETWORK_2G = 0x01;
    public static final int TYPE_NETWORK_3G_4G = 0x02;
    public static final int TYPE_NETWORK_WIFI = 0x03;

    public static boolean isNetConnected(Context context) {
        // The literal key "connectivity" is the value of Context.CONNECTIVITY_SERVICE, which
        // getNetWorkType passes by name.
        ConnectivityManager conManager = (ConnectivityManager) context
                .getSystemService("connectivity");
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        // With no active network the answer is false. Otherwise the result comes from isAvailable,
        // not isConnected, so an available network that is still connecting counts as connected.
        if (networkInfo != null) {
            return networkInfo.isAvailable();
        }

        return false;
    }

    /**
     * 是否2G网络
     */
    public static boolean is2G(Context context) {
        int type = getNetWorkType(context);
        if (type == TYPE_NETWORK_2G) {
            return true;
        }
        return false;
    }

    public static int getNetWorkType(Context pContext) {
        int netType = TYPE_NETWORK_NONE;
        ConnectivityManager connectivityManager = (ConnectivityManager) pContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            int type = activeNetInfo.getType();
            int subType = activeNetInfo.getSubtype();
            // Wi-Fi is decided by type alone. Every other type, including non-mobile ones, is
            // classified only by its subtype.
            if (type == ConnectivityManager.TYPE_WIFI) {
                netType = TYPE_NETWORK_WIFI;
            } else {
                // A subtype in neither group, such as one newer than LTE, matches no case and
                // keeps TYPE_NETWORK_NONE. The caller then sees the same value as when there is no
                // network at all.
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netType = TYPE_NETWORK_3G_4G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        netType = TYPE_NETWORK_2G;
                        break;
                }
            }
        }
        return netType;
    }
}
