package com.app.ucrush.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Container of a received image message's row.
 */
public class CustomView extends RelativeLayout {

	public CustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
