/*
 * Draws a spinner pop-up list in which each row is a label with a radio button, and clicking a
 * row's button leaves only that row ticked. spinnerTextList supplies the labels, and
 * booleanRadioList holds the matching ticked flags, so it must be at least as long. Both fields
 * are the caller's own lists, not copies. Clicks therefore change the flags in place, and the
 * caller can read the choice back from its list.
 */
package com.app.ucrush.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.ucrush.R;
import com.app.ucrush.utils.Logger;

import java.util.ArrayList;

/**
 * The adapter which is used show the custom layout like radio button and text
 * for spinner.
 * 
 */
public class SpinnerAdapter extends BaseAdapter {
	/**
	 * Holder class used for holding views
	 */
	ViewHolder holder;
	public ArrayList<String> spinnerTextList;
	public ArrayList<Boolean> booleanRadioList;	

	public LayoutInflater inflat;
	public Activity activity;

	public SpinnerAdapter(Activity activity, ArrayList<String> reasonList,
			ArrayList<Boolean> mainreasonList) {
		super();
		this.activity = activity;
		this.spinnerTextList = reasonList;
		this.booleanRadioList = mainreasonList;
		inflat = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return spinnerTextList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the label text.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setItemId(int position) {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflat.inflate(R.layout.spinner_pop_up_list_row, null);
			holder.txtSpinnerItem = (TextView) convertView.findViewById(R.id.tv_name);
			holder.rbtnSpinnerSelection = (RadioButton) convertView.findViewById(R.id.rbtn_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The radio button is made non-focusable so that the row keeps focus. The click listener
		// is bound again on every call because a recycled row may have belonged to another
		// position.
		holder.rbtnSpinnerSelection.setFocusable(false);
		holder.rbtnSpinnerSelection.setClickable(false);
		holder.rbtnSpinnerSelection.setOnClickListener(new RadioOnCheckChangeListener(position));

		if (booleanRadioList.get(position)) {
			holder.rbtnSpinnerSelection.setChecked(true);
		} else {
			holder.rbtnSpinnerSelection.setChecked(false);
		}

		holder.txtSpinnerItem.setText(spinnerTextList.get(position));
		return convertView;
	}

	public class ViewHolder {
		TextView txtSpinnerItem;
		RadioButton rbtnSpinnerSelection;

	}

	private class RadioOnCheckChangeListener implements View.OnClickListener {
		int position;

		public RadioOnCheckChangeListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// All flags are cleared first, so the check below always finds false and the clicked
			// row is set true. For example, flags [true, false, false] with position 2 clicked
			// become [false, false, true], and clicking the row that is already ticked keeps it
			// ticked.
			for (int i = 0; i < booleanRadioList.size(); i++) {
				booleanRadioList.set(i, false);
			}

			if (booleanRadioList.get(position)) {
				booleanRadioList.set(position, false);
				notifyDataSetChanged();
			} else {
				Logger.debug(position + " checked");
				booleanRadioList.set(position, true);
				notifyDataSetChanged();
			}

		}
	}

}
