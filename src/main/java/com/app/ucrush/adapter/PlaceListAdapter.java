/*
 * Shows a list of strings, each row a label beside a radio button. The radio button's checked
 * state is never set here. getItem returns the position, getItemId returns 0 for every row, and
 * setItemId does nothing.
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

import java.util.ArrayList;

public class PlaceListAdapter extends BaseAdapter {
    public Activity activity;
    public LayoutInflater inflat;
    public ArrayList<String> spinnerTextList;
    /**
     * Shared across getView calls and reassigned on each one, so it is valid only for the current
     * row.
     */
    ViewHolder holder;

    public PlaceListAdapter(Activity activity,
                            ArrayList<String> list) {
        this.activity = activity;
        spinnerTextList = list;
        // The activity must be non-null, since its inflater service is fetched here.
        inflat = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return spinnerTextList.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return 0;
    }

    public void setItemId(int id) {
    }

    public class ViewHolder {
        TextView txtSpinnerItem;
        RadioButton rbtnSpinnerSelection;

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflat.inflate(R.layout.spinner_pop_up_list_row, null);
            holder.txtSpinnerItem = (TextView) convertView
                    .findViewById(R.id.tv_name);
            holder.rbtnSpinnerSelection = (RadioButton) convertView.findViewById(R.id.rbtn_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Making the radio button non-focusable and non-clickable lets taps reach the list row
        // instead of being taken by the button.
        holder.rbtnSpinnerSelection.setFocusable(false);
        holder.rbtnSpinnerSelection.setClickable(false);
        // The label is set on every call, so recycled rows show the current string.
        holder.txtSpinnerItem.setText(spinnerTextList.get(position));

        return convertView;
    }

}
