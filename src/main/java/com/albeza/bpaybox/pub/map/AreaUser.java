/*
 * Session user data area: it adds a list of permitted function IDs and a login flag to the Area
 * key/value store.
 */
package com.albeza.bpaybox.pub.map;

import java.util.Vector;

public class AreaUser extends Area {

	private static final long serialVersionUID = -4718451032784600187L;
	/**
	 * The list can hold the same ID twice. hasPower only needs one match.
	 */
	Vector<String> power = new Vector<String>();
	/**
	 * New users start logged out until setLogin(true) is called.
	 */
	boolean login = false;

	/**
	 * 添加功能ID
	 *
	 * @param tradeId
	 */
	public void addPower(String tradeId) {
		power.add(tradeId);
	}

	/**
	 * 是否存在功能ID
	 *
	 * @param tradeId
	 * @return
	 */
	public boolean hasPower(String tradeId) {
		// The check uses String equality, so the ID must match exactly, including case.
		return power.contains(tradeId);
	}

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}
}
