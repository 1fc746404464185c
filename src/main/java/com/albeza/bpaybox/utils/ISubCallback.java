/*
 * Extends ICallback with callbacks that carry an int or Integer code plus an object, a string, a
 * byte array or only a description. Implementers must define all six methods, including the
 * inherited callBack(Object).
 */
package com.albeza.bpaybox.utils;

/**
 * Description：请求网络数据后的回调接口
 */
public interface ISubCallback extends ICallback{

	public void callBack(int WHAT, Object obj);
	public void callBackStr(int WHAT, String str);
	public void callback(Integer code,String desc, String string);
	public void callbackByte(Integer code,String desc, byte[] data);
	public void callbackBigFile(Integer code,String des);

}
