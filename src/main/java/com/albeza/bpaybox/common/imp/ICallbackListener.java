/*
 * Receives request results as text, raw bytes or a bare large-file notice, each tagged with an
 * integer and a URL.
 */
package com.albeza.bpaybox.common.imp;

public interface ICallbackListener {
	public void callback(Integer what, String url, String resultString);
	public void callbackByte(Integer what, String url, byte[] resultByteArray);
	public void callbackBigFile(Integer what, String url);
}
