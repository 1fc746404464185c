/*
 * Groups the data areas that one unit of work uses. The input and error areas are created new for
 * each context. The env, user and act references are fetched from Session.getSession() once, in
 * the constructor. The output Datagram and the DataOut Group stay null until a caller sets them.
 */
package com.albeza.bpaybox.pub.map;

import com.albeza.bpaybox.json.parse.Group;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.xml.parse.Datagram;

public class AreaContext {

	private AreaIn in;
	private AreaErr err;
	private AreaEnv env;
	private AreaUser user;
	private AreaAct act;
	private Datagram out;
	private Group DataOut;

	public AreaContext() {
		super();
		in = new AreaIn();
		err = new AreaErr();
		// These are references fetched at construction time, so this context will not see a later
		// change to what Session returns.
		env = Session.getSession().getEnv();
		user = Session.getSession().getUser();
		act = Session.getSession().getAct();
	}

	public void setOut(Datagram out) {
		this.out = out;
	}

	public AreaEnv getEnv() {
		return env;
	}

	public AreaUser getUser() {
		return user;
	}

	public AreaAct getAct() {
		return act;
	}

	public AreaIn getIn() {
		return in;
	}

	public Datagram getOut() {
		return out;
	}

	public AreaErr getErr() {
		return err;
	}

	public Group getDataOut() {
		return DataOut;
	}

	public void setDataOut(Group DataOut) {
		this.DataOut = DataOut;
	}



}
