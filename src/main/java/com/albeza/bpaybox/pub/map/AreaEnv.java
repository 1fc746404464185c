/*
 * Subclass of Area with no behaviour of its own, held by the session as its environment area.
 */
package com.albeza.bpaybox.pub.map;

public class AreaEnv extends Area {

	private static final long serialVersionUID = 2260838346308417058L;

}
