/*
 * Declares an empty class with no fields or methods.
 */
package com.albeza.bpaybox.custom.view;

public class TradePassDialog {
	
}
