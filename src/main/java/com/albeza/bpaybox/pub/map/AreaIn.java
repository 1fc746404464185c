/*
 * Subclass of Area with no behaviour of its own, created fresh by each AreaContext as its input
 * area.
 */
package com.albeza.bpaybox.pub.map;

public class AreaIn extends Area {


	private static final long serialVersionUID = -2762255625067422923L;

	public AreaIn(){super();}
}
