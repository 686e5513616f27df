/*
 * One shared instance holds the theme for the current hour as a key-to-value map. setCurrentTheme
 * must run first: it picks the theme from the clock and reads theme.json only when the theme or
 * its folder has changed or the map is empty. Each setter looks up its key, then parses a '#'
 * value as a colour or decodes the named file, and does nothing for a null view or an unusable
 * value. Loading and each map lookup are synchronized on the instance.
 */
package com.app.ucrush.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import com.app.ucrush.utils.AppConstants;
import com.app.ucrush.utils.CommonUtils;
import com.app.ucrush.utils.FileUtils;
import com.app.ucrush.utils.Logger;
import com.app.ucrush.utils.RangeSeekBar;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Paints views from the current time-of-day theme. A theme is a folder under the Theme directory
 * with a theme.json that maps each key either to a colour ("#RRGGBB") or to an image file in the
 * same folder. A key the theme lacks leaves the view as its layout made it.
 */
public class ThemeHelper implements AppConstants {

	private static final ThemeHelper INSTANCE = new ThemeHelper();

	/**
	 * Raw theme.json strings by key; the map is empty until a load succeeds, and empty again after
	 * a failed one.
	 */
	private final Map<String, String> values = new HashMap<String, String>();
	private String themeName;
	private File themeDir;

	private ThemeHelper() {
	}

	public static ThemeHelper getInstance() {
		return INSTANCE;
	}

	/**
	 * The theme for an hour of the day: morning from 5, midday from 11, afternoon from 14,
	 * evening from 18.
	 */
	public static String themeNameForHour(int hour) {
		// Any hour outside 5 to 17 falls through to evening, so both 18 and 3 give evening, while
		// 13 gives midday.
		if (hour >= 5 && hour < 11) {
			return THEME_MORNING;
		} else if (hour >= 11 && hour < 14) {
			return THEME_MIDDAY;
		} else if (hour >= 14 && hour < 18) {
			return THEME_AFTERNOON;
		}
		return THEME_EVENING;
	}

	public synchronized void setCurrentTheme(Context context) {
		String name = themeNameForHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
		File dir = CommonUtils.getInstance().getFile(context, name);
		// An empty map forces a reload, so a theme that failed to load is tried again on the next
		// call.
		if (name.equals(themeName) && dir.equals(themeDir) && !values.isEmpty()) {
			return;
		}
		// The name and folder are recorded before reading, so a failed read leaves the map empty
		// until the next call.
		values.clear();
		themeName = name;
		themeDir = dir;
		try {
			InputStream in = new FileInputStream(new File(dir, THEME_FILE));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				FileUtils.copyStream(in, out);
			} finally {
				in.close();
			}
			JSONObject json = new JSONObject(out.toString("UTF-8"));
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// getString returns non-string values as text; for example, a number 5 becomes
				// "5".
				values.put(key, json.getString(key));
			}
		} catch (Exception e) {
			Logger.debug("Theme " + name + " not loaded: " + e);
		}
	}

	private synchronized String value(String key) {
		return values.get(key);
	}

	private static boolean isColor(String value) {
		// The '#' prefix alone decides whether a value is a colour or a file, so image file names
		// must not start with '#'.
		return value != null && value.startsWith("#");
	}

	private Integer color(String key) {
		String value = value(key);
		// Color.parseColor accepts #RRGGBB or #AARRGGBB; any other text after '#' makes it throw
		// IllegalArgumentException to the caller.
		return isColor(value) ? Integer.valueOf(Color.parseColor(value)) : null;
	}

	private Bitmap bitmap(String key) {
		String value = value(key);
		// The image file is decoded afresh on every call; nothing is cached.
		if (value == null || isColor(value)) {
			return null;
		}
		File file = new File(themeDir, value);
		return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
	}

	private Drawable drawable(View view, String key) {
		Integer color = color(key);
		if (color != null) {
			return new ColorDrawable(color);
		}
		Bitmap bitmap = bitmap(key);
		return bitmap == null ? null : new BitmapDrawable(view.getResources(), bitmap);
	}

	public void setViewBackground(View view, String key) {
		if (view == null) {
			return;
		}
		Drawable drawable = drawable(view, key);
		if (drawable != null) {
			view.setBackground(drawable);
		}
	}

	public void setViewBackgroundColor(View view, String key) {
		Integer color = color(key);
		if (view != null && color != null) {
			view.setBackgroundColor(color);
		}
	}

	public void setViewTextColor(View view, String key) {
		Integer color = color(key);
		if (view instanceof TextView && color != null) {
			((TextView) view).setTextColor(color);
		}
	}

	public void setViewBackgroundSelector(View view, String normalKey, String pressedKey) {
		if (view == null) {
			return;
		}
		Drawable normal = drawable(view, normalKey);
		Drawable pressed = drawable(view, pressedKey);
		// Both states must resolve; otherwise the view keeps its current background instead of
		// getting half a selector.
		if (normal == null || pressed == null) {
			return;
		}
		StateListDrawable selector = new StateListDrawable();
		// StateListDrawable uses the first matching entry, and the empty state set matches every
		// state, so the pressed entry must be added first.
		selector.addState(new int[] { android.R.attr.state_pressed }, pressed);
		selector.addState(new int[] {}, normal);
		view.setBackground(selector);
	}

	public void setGradientDrawableColor(View view, String key) {
		Integer color = color(key);
		// mutate gives this view its own drawable state, so recolouring it does not change other
		// views that share the same drawable.
		if (view != null && color != null && view.getBackground() instanceof GradientDrawable) {
			((GradientDrawable) view.getBackground().mutate()).setColor(color);
		}
	}

	public void setSeekBarDrawLineColor(RangeSeekBar<?> seekBar, String key) {
		Integer color = color(key);
		if (seekBar != null && color != null) {
			seekBar.setLineColor(color);
		}
	}

	public void setSeekBarThumbBitmap(RangeSeekBar<?> seekBar, String key) {
		Bitmap bitmap = bitmap(key);
		if (seekBar != null && bitmap != null) {
			seekBar.setThumbImage(bitmap);
		}
	}
}
