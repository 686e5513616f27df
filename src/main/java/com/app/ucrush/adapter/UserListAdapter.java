/*
 * Binds each LikesModel to a platform one-line row that shows "@" and the username, reusing rows
 * the list view hands back.
 */
package com.app.ucrush.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.ucrush.model.LikesModel;
import com.app.ucrush.utils.ui.AbstractActivity;

import java.util.ArrayList;

/**
 * The users who liked or joined a crush, one "@username" a row, in the list's order.
 */
public class UserListAdapter extends BaseAdapter {

	private final Activity activity;
	private final ArrayList<LikesModel> users;

	public UserListAdapter(Activity activity, ArrayList<LikesModel> users) {
		this.activity = activity;
		this.users = users;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		return users == null ? 0 : users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Casting to TextView relies on simple_list_item_1 having a TextView as its root, and
		// recycled rows come from this same layout.
		TextView row = (TextView) (convertView != null ? convertView : LayoutInflater.from(activity)
				.inflate(android.R.layout.simple_list_item_1, parent, false));
		row.setText("@" + users.get(position).getUsername());
		// The typeface is set only when the host is an AbstractActivity, because that class holds
		// it.
		if (activity instanceof AbstractActivity) {
			row.setTypeface(((AbstractActivity) activity).typefaceProximaNovaRegular);
		}
		return row;
	}
}
