/*
 * Subclass of Area with no behaviour of its own, used as the session's action data area.
 */
package com.albeza.bpaybox.pub.map;

public class AreaAct extends Area {

	private static final long serialVersionUID = 1130274766833937162L;

}
