/*
 * Shows comments as rows of "@username" over the trimmed message text, coloured through the
 * hosting activity's theme helper. A null list yields an empty list view. Row views are reused
 * through a holder stored in each view's tag.
 */
package com.app.ucrush.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.ucrush.R;
import com.app.ucrush.model.Comment;
import com.app.ucrush.utils.ui.AbstractActivity;

import java.util.ArrayList;

public class CommentListAdapter extends BaseAdapter {

	private AbstractActivity activity;
	private LayoutInflater layoutInflater;
	private ViewHolder holder;
	ArrayList<Comment> commentList = null;

	public CommentListAdapter(Activity activity, ArrayList<Comment> commentList) {
		// The cast throws ClassCastException unless the caller passes an AbstractActivity, which
		// is needed for getThemeHelper.
		this.activity = (AbstractActivity)activity;
		layoutInflater = LayoutInflater.from(activity);
		this.commentList = commentList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return commentList != null ? commentList.size() : 0;
	}

	@Override
	public Comment getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		holder = new ViewHolder();

		// Inflate and look up the children only when there is no recycled view. Otherwise take the
		// holder back from the tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_comment_list, null);
			holder.txtUserName = (TextView) convertView.findViewById(R.id.txt_username);
			holder.txtMessage = (TextView) convertView.findViewById(R.id.txt_message);

			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();

		// Colour is applied on every bind, so recycled rows always carry the current theme. Both
		// texts share one key.
		activity.getThemeHelper().setViewTextColor(holder.txtUserName, "key_comment_color");
		activity.getThemeHelper().setViewTextColor(holder.txtMessage, "key_comment_color");
		
		// A username "sam" shows as "@sam".
		holder.txtUserName.setText("@"+commentList.get(position).getUsername());
		// Trimming drops surrounding whitespace, so "  hi \n" shows as "hi".
		holder.txtMessage.setText(commentList.get(position).getText().trim());

		return convertView;
	}

	private class ViewHolder {
		TextView txtUserName;
		TextView txtMessage;
	}

}
