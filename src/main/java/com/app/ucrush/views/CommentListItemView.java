/*
 * Builds one row of a comment list: the constructor inflates the row layout and applies the
 * activity's fonts and theme colors, and setdata then fills in the username and the message.
 */
package com.app.ucrush.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ucrush.R;
import com.app.ucrush.utils.ui.AbstractActivity;

public class CommentListItemView extends LinearLayout
{
	private Context context;
	private AbstractActivity activity;
	private LayoutInflater inflater;
	private View convertView;
	private TextView txtUserName;
	private TextView	txtComment;
	private View	view;

	public CommentListItemView(Context context)
	{
		super(context);

		// The context must be an AbstractActivity, because iniUI reads its typefaces and theme
		// helper; any other Context fails this cast.
		activity = (AbstractActivity)context;
		this.context = context;

		iniUI();
	}

	private void iniUI()
	{
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and then added as this layout's only child.
		convertView = inflater.inflate(R.layout.item_comment_list, null);
		addView(convertView);

		//Initialize the View
		view = convertView.findViewById(R.id.view_bottom);
		txtComment = (TextView) convertView.findViewById(R.id.txt_message);
		txtUserName = (TextView) convertView.findViewById(R.id.txt_username);

		//Typeface
		txtComment.setTypeface(activity.typefaceMyriadProRegular);
		txtUserName.setTypeface(activity.typefaceMyriadProSemibold);

		//set text color
		activity.getThemeHelper().setViewTextColor(txtUserName, "key_comment_color");
		activity.getThemeHelper().setViewTextColor(txtComment, "key_comment_color");

		//Set the bottom divider color
		activity.getThemeHelper().setViewBackgroundColor(view, "divider_line_color");

	}
	public void setdata(String username, String message)
	{
		txtUserName.setText("@"+username);
		txtComment.setText(message);

	}
}
