/*
 * Shows a list of CustomeDialogModel rows in a title-less dialog whose width is ninety percent of
 * the screen and whose height is capped at that value for longer lists. onCreate measures the
 * display, then initUI builds the layout, title, optional theme colour and adapter. Tapping a row
 * reports its position and text to the OnListSelected delegate, along with the view given at
 * construction, and then closes the dialog. The title has to be set with setTilte before the
 * dialog is first shown.
 */
package com.app.ucrush.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.ucrush.R;
import com.app.ucrush.adapter.CustomDialogAdapter;
import com.app.ucrush.model.CustomeDialogModel;
import com.app.ucrush.utils.ui.AbstractActivity;

import java.util.ArrayList;

public class CustomListDialog extends Dialog {

	/**
	 * Callback for a row tap; popupView is the view passed to the constructor, handed back
	 * unchanged.
	 */
	public interface OnListSelected {
		
		/**
		 * Opted index returned by this call
		 * 
		 * @param selectedIndex
		 */
		public void onItemSelected(int selectedIndex,String selectedState,View popupView);

	}

	public ArrayList<CustomeDialogModel> modellist;
	private int width = 0;
	private int selectedIndex;
	private RelativeLayout rltMainLayout;
	private DisplayMetrics metrics;
	/**
	 * Ninety percent of the screen width in pixels, used for the width and, with seven or more
	 * rows, also the height.
	 */
	private int ninetyPercent;
	private FrameLayout.LayoutParams rlp;
	public Activity activity;
	private String title;
	private ListView lvDialogList;
	private AbstractActivity abstractActivity;
	private TextView txtDialogTitle;
	private OnListSelected delegate;
	private View view;

	public CustomListDialog(Context context) {
		super(context);
	}

	public CustomListDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomListDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * Keeps abstractActivity unset, so a dialog built on a plain activity takes its
	 * display metrics and adapter from activity and is shown without the theme colour.
	 */
	public CustomListDialog(Activity context,
			ArrayList<CustomeDialogModel> modellist, int selectedIndex,
			OnListSelected delegate, View view) {
		super(context);
		this.modellist = modellist;
		this.selectedIndex = selectedIndex;
		this.activity = context;
		this.delegate = delegate;
		this.view = view;
	}

	public CustomListDialog(AbstractActivity abstractActivity,
			ArrayList<CustomeDialogModel> modellist, int selectedIndex,
			OnListSelected delegate, View view) {
		super(abstractActivity);
		this.modellist = modellist;
		this.selectedIndex = selectedIndex;
		this.abstractActivity = abstractActivity;
		this.activity = abstractActivity;
		this.delegate = delegate;
		this.view = view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.spinner_pop_up);

		metrics = new DisplayMetrics();
		// Only the two list constructors set activity and modellist, and this code and initUI read
		// both.
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		width = metrics.widthPixels;
		// For a 1080-pixel-wide screen this gives (int) 972.0, which is 972.
		ninetyPercent = (int) (0.9f * width);
		initUI();
	}

	/**
	 * A null title is ignored and the earlier one kept; initUI applies the text only once, so
	 * calls after the dialog is created leave the shown title unchanged.
	 */
	public void setTilte(String title) {
		if (title != null) {
			this.title = title;
		}
	}

	private void initUI() {
		// Six or fewer rows let the height wrap the content; seven or more fix it to a square, for
		// example 972 by 972, so the list scrolls inside it.
		if (modellist.size() < 7) {
			rlp = new FrameLayout.LayoutParams(ninetyPercent, FrameLayout.LayoutParams.WRAP_CONTENT);
		} else {
			rlp = new FrameLayout.LayoutParams(ninetyPercent, ninetyPercent);
		}
		txtDialogTitle = (TextView) findViewById(R.id.txt_spinner_title);
		lvDialogList = (ListView) findViewById(R.id.lv_popup);
		txtDialogTitle.setText(title);
		rltMainLayout = (RelativeLayout) findViewById(R.id.rlt_lyt_select_reason);
		rltMainLayout.setLayoutParams(rlp);

		if (abstractActivity != null) {
			abstractActivity.getThemeHelper().setViewBackgroundColor(
					txtDialogTitle, "color_popup_title_background");
		}

		CustomDialogAdapter customDialogAdapter = new CustomDialogAdapter(
				activity, modellist, selectedIndex);
		lvDialogList.setAdapter(customDialogAdapter);
		lvDialogList.setOnItemClickListener(new DialogListOnItemClickListener());
	}

	private class DialogListOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// With no delegate the tap is ignored and the dialog stays open.
			if (delegate != null) {
				delegate.onItemSelected(position, modellist.get(position)
						.getStrTextName(), CustomListDialog.this.view);
				dismiss();
			}
		}

	}
}
