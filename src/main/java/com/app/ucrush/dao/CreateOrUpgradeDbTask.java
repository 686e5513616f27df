/*
 * Opens the shared database on a background thread, which makes SQLiteOpenHelper run onCreate or
 * onUpgrade, and then reports success or failure to the delegate on the main thread. Constructing
 * the task initialises the helper and starts the task.
 */
package com.app.ucrush.dao;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Creates or upgrades the local database off the main thread. It starts itself when built.
 */
public class CreateOrUpgradeDbTask extends AsyncTask<Void, Void, Boolean> {

	public interface DbTaskDelegate {
		void dbTaskCompletedWithResult(Boolean result);
	}

	private final DbTaskDelegate delegate;

	public CreateOrUpgradeDbTask(DbTaskDelegate delegate, Context context) {
		this.delegate = delegate;
		// Must come before execute so doInBackground finds the helper instance set.
		DbHelper.init(context);
		execute();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			DbHelper.sharedDbHelper().getWritableDatabase();
			return Boolean.TRUE;
		} catch (RuntimeException e) {
			// Any runtime failure becomes FALSE for the delegate instead of crashing the worker
			// thread.
			return Boolean.FALSE;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (delegate != null) {
			delegate.dbTaskCompletedWithResult(result);
		}
	}
}
