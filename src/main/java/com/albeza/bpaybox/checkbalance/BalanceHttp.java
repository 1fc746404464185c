/*
 * Declares an empty public class with no fields or methods.
 */
package com.albeza.bpaybox.checkbalance;

public class BalanceHttp {

}
