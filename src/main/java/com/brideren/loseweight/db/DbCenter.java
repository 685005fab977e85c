/*
 * Lazily creates one shared DbCenter and, on first request, one DbHelper built from AppLogic's
 * Context, which must already be set.
 */
package com.brideren.loseweight.db;

import com.brideren.loseweight.AppLogic;

public class DbCenter {
	private static DbCenter instance = null;
	private DbHelper dbHelper;

	/**
	 * singleton
	 */
	public static DbCenter getInstance() {
		if (instance == null) {
			instance = new DbCenter();
		}
		return instance;
	}

	DbCenter() {

	}

	public DbHelper getDbHelper() {
		if (dbHelper == null) {
			dbHelper = new DbHelper(AppLogic.getAppContext());
		}

		return dbHelper;
	}
}
