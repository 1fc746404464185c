/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.albeza.bpaybox.home.cjs;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.albeza.bpaybox.home.cjs.permission.JPUSH_MESSAGE";
	}
}
