/*
 * Opens the private ys_area.db and, while its user version is still 0, fills it by running the
 * bundled SQL script in one transaction. Callers must call openDatabase before getDatabase, which
 * returns null until then, and closeDatabase when they are done.
 */
package com.albeza.bpaybox.sqlite.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.albeza.bpaybox.xml.parse.Stream;

import java.io.IOException;

/**
 * 省市库(ys_area 表)。第一次打开时执行 assets/ys_area.sql 建库。
 */
public class DBManager {

	private static final String DB_NAME = "ys_area.db";
	private static final String SQL_FILE = "ys_area.sql";

	private Context context;
	private SQLiteDatabase database;

	public DBManager(Context context) {
		this.context = context;
	}

	public void openDatabase() {
		database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		// Version 1 is written in the same transaction as the script, so a failure rolls back both
		// and the script runs again on the next open.
		if (database.getVersion() == 0) {
			database.beginTransaction();
			try {
				// Statements must be separated by a semicolon followed directly by a newline;
				// empty pieces, such as the one after the final separator, are skipped.
				for (String sql : Stream.inputStream2String(context.getAssets().open(SQL_FILE), "UTF-8", null).split(";\n")) {
					if (sql.trim().length() > 0) {
						database.execSQL(sql);
					}
				}
				database.setVersion(1);
				database.setTransactionSuccessful();
			} catch (IOException e) {
				throw new RuntimeException(e);
			} finally {
				database.endTransaction();
			}
		}
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void closeDatabase() {
		if (database != null) {
			database.close();
		}
	}

}
