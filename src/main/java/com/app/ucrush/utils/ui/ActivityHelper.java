/*
 * Declares the contract implementing screens provide for shared UI and navigation helpers:
 * building repeatable drawables and typefaces, two methods that start another Activity with a
 * Bundle, a network check, hiding the keyboard and UI setup. It also inherits AppConstants.
 */
package com.app.ucrush.utils.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.app.ucrush.utils.AppConstants;

public interface ActivityHelper extends AppConstants
{
	public Drawable createRepeatableDrawable(int resourceId);

	public Typeface createTypeFace(String fontNameWithExt);

	public void switchToActivity(Activity from, Class<? extends Activity> to, Bundle data);

	public void goToActivity(Activity from, Class<? extends Activity> to, Bundle data);

	public boolean isNetworkAvailable(Activity activity);

	public void hideKeyboard(View view);

	public void initUI();

}
