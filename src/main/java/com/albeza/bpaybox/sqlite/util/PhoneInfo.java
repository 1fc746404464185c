/*
 * Maps one row of phone_info: a recharged phone number and its location and carrier text, keyed by
 * an id that the database assigns.
 */
package com.albeza.bpaybox.sqlite.util;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 充值过的手机号码
 */
@DatabaseTable(tableName = "phone_info")
public class PhoneInfo {

	/**
	 * Filled in by the database on insert; there is no accessor, and its int type matches the
	 * Integer key of the DAO in DatabaseHelper.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	/** 手机号码 **/
	@DatabaseField(columnName = "teleno")
	private String teleno;

	/** 归属地及运营商 **/
	@DatabaseField(columnName = "address")
	private String address;

	public String getTeleno() {
		return teleno;
	}

	public void setTeleno(String teleno) {
		this.teleno = teleno;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
