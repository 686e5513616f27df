/*
 * Keeps one helper per application context in a static field: init creates or replaces it, and
 * sharedDbHelper hands it out. The schema has three tables, and any version change drops and
 * recreates all of them, so local data does not survive an upgrade.
 */
package com.app.ucrush.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one SQLite helper: places for the menus, chat users and chat messages.
 */
public class DbHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "ucrush.db";
	/**
	 * Raising this makes the next open run onUpgrade, which erases all three tables.
	 */
	private static final int DATABASE_VERSION = 1;

	private static DbHelper instance;

	private final Context appContext;

	private DbHelper(Context appContext) {
		super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
		this.appContext = appContext;
	}

	/**
	 * Creates the helper once per application; later calls keep it.
	 */
	public static synchronized void init(Context context) {
		Context appContext = context.getApplicationContext();
		// Compares application contexts by identity, so repeated calls from any activity keep the
		// same helper unless the application context differs.
		if (instance == null || instance.appContext != appContext) {
			instance = new DbHelper(appContext);
		}
	}

	public static synchronized DbHelper sharedDbHelper() {
		// Returns null until init has run.
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE places (createdAt INTEGER, createdBy TEXT, updatedAt INTEGER,"
				+ " updatedBy TEXT, recordStatus TEXT, _id TEXT UNIQUE, name TEXT,"
				+ " placeType INTEGER, is_deleted INTEGER DEFAULT 1)");
		db.execSQL("CREATE TABLE chat_users (other_user_id TEXT PRIMARY KEY, user_name TEXT,"
				+ " last_viewed_at INTEGER, count INTEGER, online_status INTEGER, crushId TEXT)");
		db.execSQL("CREATE TABLE chat_messages (message_id TEXT, other_user_id TEXT, type TEXT,"
				+ " data TEXT, received_at INTEGER, created_at INTEGER, timer_val INTEGER,"
				+ " in_out_type INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS places");
		db.execSQL("DROP TABLE IF EXISTS chat_users");
		db.execSQL("DROP TABLE IF EXISTS chat_messages");
		// Recreating the tables after dropping them leaves them empty at the current schema.
		onCreate(db);
	}
}
