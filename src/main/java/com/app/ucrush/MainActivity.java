/*
 * Inflates the activity_main layout on creation and does nothing further.
 */
package com.app.ucrush;

import android.app.Activity;
import android.os.Bundle;

import com.app.ucrush.adapter.CrushListAdapter;

public class MainActivity extends Activity {

	CrushListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

}
