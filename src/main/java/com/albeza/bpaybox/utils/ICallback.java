/*
 * A single-method callback that takes one Object; IActionListener and ISubCallback both extend it.
 */
package com.albeza.bpaybox.utils;

/**
 * Description：回调接口
 */
public interface ICallback {
	public void callBack(Object obj);

}
