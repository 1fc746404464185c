/*
 * @Implements matches the nested library class by its name, since it is not part of the Android
 * SDK. Only the constructor is replaced; every other method stays the library's own. The shadow
 * object lives as long as its real Handler, which is what ties the two lifetimes together.
 */
package com.albeza.bpaybox;

import android.os.Handler;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host part (robolectric.properties names it): android-async-http 1.4.4 posts each reply through a
 * ResponderHandler that holds its response handler only weakly, and nothing else holds the app's
 * anonymous handlers once the request thread ends. A phone's running main looper takes the reply at
 * once; here it waits in the queue until the test idles the looper, and a garbage collection in
 * between (frequent while a cold sandbox starts its first screen) drops the reply, so the screen never
 * hears from the stand-in. This keeps the response handler reachable for as long as its
 * ResponderHandler is, i.e. while a reply for it waits in the queue; the library's code runs unchanged.
 */
@Implements(className = "com.loopj.android.http.AsyncHttpResponseHandler$ResponderHandler", isInAndroidSdk = false)
public class ShadowResponderHandler {

	/**
	 * Robolectric injects the real ResponderHandler being constructed.
	 */
	@RealObject
	private Handler real;

	/**
	 * Never read; holding the reference is its whole job, hence the suppression.
	 */
	@SuppressWarnings("unused")
	private AsyncHttpResponseHandler responder;

	@Implementation
	protected void __constructor__(AsyncHttpResponseHandler responder) {
		this.responder = responder;
		// invokeConstructor runs the class's own constructor on the real object, so the library's
		// setup still happens after the reference is kept.
		Shadow.invokeConstructor(real.getClass(), real, ClassParameter.from(AsyncHttpResponseHandler.class, responder));
	}
}
