/*
 * Feeds a spinner two fixed rows, "Add University" and "Add City", each drawn in the ProximaNova
 * regular typeface beside an icon. The label list and the icon array are matched by position. Each
 * row view is inflated once and then reused through a holder kept in the view's tag.
 */
package com.app.ucrush.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ucrush.R;
import com.app.ucrush.utils.Logger;
import com.app.ucrush.utils.UiUtils;

import java.util.ArrayList;

public class AddUniversityCityAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater layoutInflater;
	private ViewHolder holder;
	private Typeface proximoRegular;
	/**
	 * Icon resource ids are indexed by the same position as options, so entry 0 goes with the
	 * first label and entry 1 with the second.
	 */
	int[] images = { R.drawable.img_spn_home_icon,
			R.drawable.img_spn_city_icon };
	ArrayList<String> options = new ArrayList<>();

	public AddUniversityCityAdapter(Activity actvity) {
		this.activity = actvity;
		layoutInflater = LayoutInflater.from(activity);
		// The order of these adds fixes each label's position and so which icon it pairs with.
		options.add("Add University");
		options.add("Add City");
		proximoRegular = UiUtils.createTypeFace(actvity, "ProximaNova-Regular.otf");
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public String getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell the two rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		holder = new ViewHolder();

		// A fresh view is inflated only when there is none to recycle. Its holder is stored as the
		// tag so a recycled view skips the findViewById lookups.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_spinner, null);
			holder.txtOption = (TextView) convertView
					.findViewById(R.id.txt_option);
			holder.imgOptions = (ImageView) convertView
					.findViewById(R.id.img_symbol);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		Logger.debug("position:---" + position);
		Logger.debug("value:---" + options.get(position));
		holder.txtOption.setTypeface(proximoRegular);
		holder.txtOption.setText(options.get(position).toString());

		// A zero entry skips setting the background and leaves the image view's current one in
		// place.
		if (images[position] != 0) {
			holder.imgOptions
					.setBackgroundDrawable(activity.getResources().getDrawable(
							images[position]));
		}

		return convertView;
	}

	private class ViewHolder {
		TextView txtOption;
		ImageView imgOptions;
	}

}
