/*
 * Shows a badge over an image: the constructor inflates the badge layout, styles the count text on
 * a red circle, and shows or hides it from the count it was given, while callers fill the images
 * and the text through the getters.
 */
package com.app.ucrush.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.ucrush.R;
import com.app.ucrush.utils.ui.AbstractActivity;

public class CountView extends RelativeLayout
{
	private CountView ref = null;
	private TextView txtBadgeCount;
	private ImageView imgLock;
	private ImageView imgCount;
	private int count;

	public CountView getView(AbstractActivity activity, int count)
	{
		// Caches the first view created through this instance; later calls return that view and
		// ignore their activity and count arguments.
		if (ref == null)
		{
			ref = new CountView(activity, count);
		}
		return ref;
	}


	public CountView(AbstractActivity activity, int count)
	{
		super(activity);
		this.count = count;
		LayoutInflater mLayoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(R.layout.badge_count, null);

		imgCount = (ImageView) view.findViewById(R.id.img_badge_count);
		imgLock = (ImageView) view.findViewById(R.id.img_lock);
		txtBadgeCount = (TextView) view.findViewById(R.id.txt_badge_count);
		txtBadgeCount.setTypeface(activity.typefaceProximaNovaRegular);
		txtBadgeCount.setBackgroundResource(R.drawable.bg_tab_red_circle);

		addView(view);

		showBadgeCount();
	}

	public ImageView getTargetImageView()
	{
		return imgCount;
	}

	public ImageView getLockImageView()
	{
		return imgLock;
	}

	/**
	 * This class never sets text on the badge; callers reach the TextView here to fill it.
	 */
	public TextView getTargetTextView()
	{
		return txtBadgeCount;
	}

	public void showBadgeCount()
	{
		// Zero hides the badge with INVISIBLE, which keeps its space; any other value, negative
		// included, shows it.
		if (count != 0)
		{
			txtBadgeCount.setVisibility(View.VISIBLE);
		}
		else
		{
			txtBadgeCount.setVisibility(View.INVISIBLE);
		}
	}

}
