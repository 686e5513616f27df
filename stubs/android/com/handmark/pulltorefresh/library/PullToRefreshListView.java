package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Part of the pull-to-refresh replacement (see PullToRefreshBase): a ListView whose first row is
 * the library's loading header, shown while refreshing, so the list's items start at position 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private TextView loadingView;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		listView.setId(android.R.id.list);
		FrameLayout header = new FrameLayout(context);
		loadingView = new TextView(context);
		loadingView.setText("Loading...");
		loadingView.setGravity(Gravity.CENTER);
		loadingView.setVisibility(View.GONE);
		header.addView(loadingView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		listView.addHeaderView(header, null, false);
		return listView;
	}

	@Override
	protected boolean isReadyForPull() {
		ListView listView = getRefreshableView();
		if (listView.getCount() == 0 || listView.getChildCount() == 0) {
			return true;
		}
		return listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	@Override
	protected void showRefreshing(boolean refreshing) {
		// The header here is a plain "Loading..." line shown only while refreshing, unlike the
		// library's animated loading header.
		loadingView.setVisibility(refreshing ? View.VISIBLE : View.GONE);
	}
}
