/*
 * Callback contract: implementers receive a single untyped object through callBackAction.
 */
package com.albeza.bpaybox.traderecord.mgr;

public interface IAction {

    void callBackAction(Object obj);
}
