/*
 * Supplies UI helpers tied to one activity: tiled bitmap backgrounds, fonts, starting other
 * activities, a network check and hiding the soft keyboard. Typeface creation and switchToActivity
 * pass straight to UiUtils, while goToActivity builds its own intent.
 */
package com.app.ucrush.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.app.ucrush.utils.NetworkUtils;
import com.app.ucrush.utils.UiUtils;

/**
 * ActivityHelper bound to one activity.
 */
public class ActivityHelperImpl implements ActivityHelper {

	/**
	 * Used for resources and the input method service; the navigation and network methods use the
	 * activity passed to them instead.
	 */
	private final Activity activity;

	ActivityHelperImpl(Activity activity) {
		this.activity = activity;
	}

	@Override
	public Drawable createRepeatableDrawable(int resourceId) {
		BitmapDrawable drawable = new BitmapDrawable(activity.getResources(),
				BitmapFactory.decodeResource(activity.getResources(), resourceId));
		// Repeating on both axes makes the bitmap tile to fill the view rather than stretch.
		drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		return drawable;
	}

	@Override
	public Typeface createTypeFace(String fontNameWithExt) {
		return UiUtils.createTypeFace(activity, fontNameWithExt);
	}

	@Override
	public void switchToActivity(Activity from, Class<? extends Activity> to, Bundle data) {
		UiUtils.switchToActivity(from, to, data);
	}

	@Override
	public void goToActivity(Activity from, Class<? extends Activity> to, Bundle data) {
		Intent intent = new Intent(from, to);
		// Extras are added only when a bundle is given; a null bundle starts the activity with a
		// bare intent.
		if (data != null) {
			intent.putExtras(data);
		}
		// Nothing here finishes the calling activity, so it stays on the back stack.
		from.startActivity(intent);
	}

	@Override
	public boolean isNetworkAvailable(Activity activity) {
		return NetworkUtils.getInstance().isNetworkAvailable(activity);
	}

	@Override
	public void hideKeyboard(View view) {
		InputMethodManager manager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flags of 0 put no condition on hiding the keyboard tied to this view's window.
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	public void initUI() {
	}
}
