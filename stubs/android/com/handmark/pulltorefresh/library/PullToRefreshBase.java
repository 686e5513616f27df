package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Small working replacement for the pull-to-refresh library (com.handmark), which no registry
 * serves: a view that wraps a refreshable view and, when the user drags it down from its top,
 * tells its listener to refresh until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final float pullDistance;
	private OnRefreshListener<T> onRefreshListener;
	private boolean pullToRefreshEnabled = true;
	private boolean refreshing;
	private float downY = -1;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		pullDistance = 60 * context.getResources().getDisplayMetrics().density;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its very top. */
	protected abstract boolean isReadyForPull();

	/** Shows or hides the refreshing indicator. */
	protected abstract void showRefreshing(boolean refreshing);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public void setPullToRefreshEnabled(boolean enabled) {
		pullToRefreshEnabled = enabled;
	}

	public void onRefreshComplete() {
		refreshing = false;
		showRefreshing(false);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!pullToRefreshEnabled || refreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = isReadyForPull() ? event.getY() : -1;
			return false;
		case MotionEvent.ACTION_MOVE:
			return downY >= 0 && event.getY() - downY > 0 && isReadyForPull();
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!pullToRefreshEnabled || refreshing || downY < 0) {
			return false;
		}
		switch (event.getAction()) {
		// Moves are consumed but nothing on screen follows the finger. The library's version drags
		// its header along while pulling.
		case MotionEvent.ACTION_MOVE:
			return true;
		case MotionEvent.ACTION_UP:
			boolean pulled = event.getY() - downY >= pullDistance;
			downY = -1;
			if (pulled) {
				refreshing = true;
				showRefreshing(true);
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh(this);
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			return true;
		default:
			return true;
		}
	}
}
