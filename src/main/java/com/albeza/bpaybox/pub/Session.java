/*
 * Process-wide holder for three data areas: environment, user, and act, which holds temporary
 * values passed between screens. getSession creates the instance lazily. clearAll empties the
 * areas and drops the static reference, so the next getSession builds a fresh Session.
 */
package com.albeza.bpaybox.pub;

import com.albeza.bpaybox.pub.map.AreaAct;
import com.albeza.bpaybox.pub.map.AreaEnv;
import com.albeza.bpaybox.pub.map.AreaUser;

import java.io.Serializable;

public class Session implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * volatile lets the double-checked locking in getSession publish a fully built object, so
	 * concurrent first calls create only one Session.
	 */
	private static volatile Session session = null;

	private AreaEnv env = new AreaEnv();

	private AreaUser user = new AreaUser();

	// 该区域存放临时数据
	private AreaAct act = new AreaAct();

	private Session() {

	}

	public AreaEnv getEnv() {
		return env;
	}

	public AreaAct getAct() {
		return act;
	}

	public AreaUser getUser() {
		return user;
	}

	/**
	 * Any reference obtained before this call still points to the old object, whose getters now
	 * return null.
	 */
	public void clearAll() {
		env.clear();
		user.clear();
		act.clear();
		env = null;
		user = null;
		act = null;
		session = null;
	}

	public static Session getSession() {
		if (session == null) {
			synchronized (Session.class) {
				if (session == null) {
					session = new Session();
				}
			}
		}
		return session;
	}
}
