/*
 * Adds callback(int, Object) to ICallback. Java names are case-sensitive, so this is a separate
 * method from the inherited callBack, and implementers must define both.
 */
package com.albeza.bpaybox.utils;

public interface IActionListener extends ICallback{
	public void callback(int flag, Object obj);
}
