package com.app.ucrush.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the DAOs. All of them share the helper's one connection, so closing a DAO only lets go
 * of it and leaves it open for the others.
 */
public abstract class AbstractDao {

	protected DbHelper mDbHelper;
	protected SQLiteDatabase db;

	public void openDatabase() {
		db = mDbHelper.getWritableDatabase();
	}

	public void closeDatabase() {
		db = null;
	}
}
