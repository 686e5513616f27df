/*
 * Builds and shows two dialogs: a single-choice list between two language labels, and a popup
 * built from the spinner_pop_up layout.
 */
package com.app.ucrush.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.ucrush.R;

import java.util.ArrayList;

public class CustomAlertMessages {

	/**
	 * lastCheck is the index to preselect, 0 or 1, or -1 for none; picking an item or pressing the
	 * button only cancels the dialog, and the choice is not returned.
	 */
	public static void showAlert(Activity activity,int lastCheck) {
		 final String[] MenuItems = {"spanish","english"};
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				activity);
	
		alertDialogBuilder.setTitle("Select");

		// set choice items and buttons
		alertDialogBuilder
	
				.setCancelable(true)
				
				.setSingleChoiceItems(MenuItems, lastCheck, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int pos) {

                        dialog.cancel();
                    }
                })
                
				.setPositiveButton("Cancel",
						new DialogInterface.OnClickListener() {
							// The positive button is labelled Cancel and does the same as tapping
							// an item: it closes the dialog.
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();

							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}

	public void showReasonDialog(Activity activity,
			ArrayList<String> spinnerItemList,
			ArrayList<Boolean> spinnerRadioList, String strPopupTitle,
			TextView textView, String strClickedSpinne) {

		Dialog reasonDialog = null;
		if (reasonDialog == null) {
			reasonDialog = new Dialog(activity,
					android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
		}
		reasonDialog.setContentView(R.layout.spinner_pop_up);
		// ADJUST_PAN pans the window to keep a focused field visible instead of resizing the popup
		// when the keyboard opens.
		reasonDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		reasonDialog.show();

	}

}
