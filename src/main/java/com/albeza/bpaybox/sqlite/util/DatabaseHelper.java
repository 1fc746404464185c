/*
 * Manages phone.db through OrmLite. It creates the phone_info table from PhoneInfo's annotations
 * when the database is first created, and hands out a DAO for that table whose errors surface as
 * runtime exceptions.
 */
package com.albeza.bpaybox.sqlite.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 手机号码库(ormlite)
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "phone.db";
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// Runs only when phone.db does not exist yet; a failure is rethrown unchecked, so
			// opening fails instead of leaving the database without the table.
			TableUtils.createTable(connectionSource, PhoneInfo.class);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Empty, so raising DATABASE_VERSION changes no schema and existing tables keep their columns.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}

	/**
	 * 这里获得的是RuntimeExceptionDao，不需要try-catch
	 */
	public RuntimeExceptionDao<PhoneInfo, Integer> getPhoneDataDao() {
		return getRuntimeExceptionDao(PhoneInfo.class);
	}

}
