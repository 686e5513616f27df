/*
 * A single-choice ListView used as a picker. A tap and setCurrentItem both store the index, check
 * the row and scroll to it, and mark it as selected in the adapter. Listeners are told only when
 * the index actually changes.
 */
package com.app.ucrush.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling picker: a tap on an item makes it the current one.
 */
public class WheelView extends ListView {

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private NumericWheelAdapter viewAdapter;
	/**
	 * Starts at 0, so a newly set adapter bolds its first row until another item is picked.
	 */
	private int currentItem;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChoiceMode(CHOICE_MODE_SINGLE);
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setCurrentItem(position);
			}
		});
	}

	public void setViewAdapter(NumericWheelAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		setAdapter(viewAdapter);
		viewAdapter.setSelectedIndex(currentItem);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void setCurrentItem(int index) {
		int oldValue = currentItem;
		currentItem = index;
		setItemChecked(index, true);
		setSelection(index);
		if (viewAdapter != null) {
			viewAdapter.setSelectedIndex(index);
		}
		// Picking the item that is already current refreshes the views but fires no onChanged.
		if (oldValue != index) {
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, oldValue, index);
			}
		}
	}
}
