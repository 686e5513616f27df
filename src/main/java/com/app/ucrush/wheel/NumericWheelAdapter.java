/*
 * Feeds a list of TimerModel items to the wheel list. Each row inflates the layout given to
 * setItemResource and shows the item's timer string in the TextView given to setItemTextResource.
 * The row at selectedIndex is drawn bold. Both resources must be set before the first row is
 * drawn.
 */
package com.app.ucrush.wheel;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.ucrush.model.TimerModel;

import java.util.List;

/**
 * The wheel's items: each TimerModel's label in the item layout, the selected one in bold.
 */
public class NumericWheelAdapter extends BaseAdapter {

	private final Context context;
	private final List<TimerModel> items;
	private int itemResource;
	private int itemTextResource;
	/**
	 * -1 matches no position, so no row is bold until a selection is set.
	 */
	private int selectedIndex = -1;

	public NumericWheelAdapter(Context context, List<TimerModel> items) {
		this.context = context;
		this.items = items;
	}

	public void setItemResource(int itemResource) {
		this.itemResource = itemResource;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		// Rebinds the visible rows, so the old bold row turns normal and the new one turns bold.
		notifyDataSetChanged();
	}

	public TimerModel getItemText(int index) {
		return items.get(index);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemText(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row may still be bold from an earlier position, so every bind resets the
		// typeface below.
		View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(
				itemResource, parent, false);
		TextView text = (TextView) view.findViewById(itemTextResource);
		text.setText(getItemText(position).getTimerStr());
		text.setTypeface(null, position == selectedIndex ? Typeface.BOLD : Typeface.NORMAL);
		return view;
	}
}
