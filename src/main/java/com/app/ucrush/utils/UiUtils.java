package com.app.ucrush.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers for code that has no AbstractActivity at hand.
 */
public class UiUtils {

	/** Fonts ship in assets/fonts under the file names AppConstants gives. */
	static final String FONT_DIR = "fonts/";

	private static final Map<String, Typeface> TYPEFACES = new HashMap<String, Typeface>();

	public static synchronized Typeface createTypeFace(Context context, String fontFileName) {
		Typeface typeface = TYPEFACES.get(fontFileName);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), FONT_DIR + fontFileName);
			TYPEFACES.put(fontFileName, typeface);
		}
		return typeface;
	}

	/**
	 * Starts {@code to} with the extras, if any, and finishes {@code from}.
	 */
	public static void switchToActivity(Activity from, Class<? extends Activity> to, Bundle data) {
		Intent intent = new Intent(from, to);
		if (data != null) {
			intent.putExtras(data);
		}
		from.startActivity(intent);
		from.finish();
	}
}
