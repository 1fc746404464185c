/*
 * Application subclass whose onCreate only defers to the framework's default startup.
 */
package com.albeza.bpaybox.application;

import android.app.Application;

public class GlobalApp extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
	}	
}
