/*
 * Asks the user for a star rating and sends it through ApiContainer.rateUser together with
 * isSubmitClicked. Both buttons close the dialog and send a request. Cancel sends rateModel as
 * given, with the flag false. Submit needs at least one whole star, stores the count and sends
 * with the flag true. ApiCallResultListener then updates the message details fragment flags on a
 * SUCCESS result, and it shows an alert only after Submit.
 */
package com.app.ucrush.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.ucrush.MessageActivity;
import com.app.ucrush.R;
import com.app.ucrush.apicontainer.ApiContainer;
import com.app.ucrush.apicontainer.ApiResultListner;
import com.app.ucrush.model.ErrorModel;
import com.app.ucrush.model.RateModel;
import com.app.ucrush.utils.AlertMessage;

public class RateUserDialog extends Dialog {

	private MessageActivity messageActivity;
	private TextView txtTitle;
	private RatingBar ratingBar;
	private Button btnCancel;
	private ApiContainer apiContainer;
	private Button btnSubmit;
	private RateModel rateModel;
	private boolean isSubmitClicked;

	public RateUserDialog(MessageActivity messageActivity,
			RateModel rateModel) {
		super(messageActivity);
		this.messageActivity = messageActivity;
		this.rateModel = rateModel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rate_user);
		// apiContainer exists only after onCreate, and both button listeners rely on it through
		// performRateUser.
		apiContainer = new ApiContainer(messageActivity,
				new ApiCallResultListener(messageActivity));
		initUI();
	}

	private void initUI() {
		txtTitle = (TextView) findViewById(R.id.txt_rating_title);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		messageActivity.getThemeHelper().setViewBackgroundColor(txtTitle,
				"color_popup_title_background");
		btnCancel.setOnClickListener(new CancelClickListener());
		btnSubmit.setOnClickListener(new SubmitClickListener());

	}

	private class CancelClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			dismiss();
			// The request is still sent after Cancel, carrying the unchanged rateModel and a false
			// flag.
			performRateUser();
		}

	}

	private void performRateUser() {
		apiContainer.rateUser(rateModel, isSubmitClicked);
	}

	private class SubmitClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The cast truncates, so 2.5 stars gives 2, while 0.5 gives 0 and falls through to the
			// toast below.
			int rateCount = (int) ratingBar.getRating();
			if (rateCount > 0) {
				dismiss();
				// Set before the request so that both rateUser and the result listener see true;
				// it is never reset afterwards.
				isSubmitClicked = true;
				rateModel.setRateCount(rateCount);
				performRateUser();
			} else {
				Toast.makeText(messageActivity,
						"Please choose rating for this user.",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	private class ApiCallResultListener extends ApiResultListner {

		public ApiCallResultListener(Activity activity) {
			super(activity);
		}

		@Override
		public void processAfterSuccessRating(ErrorModel error) {
			super.processAfterSuccessRating(error);
			if(error!=null) {
				// The type is compared ignoring case; the fragment receives the thirty and hundred
				// flags held by rateModel.
				if(error.getType().equalsIgnoreCase("SUCCESS")) {
					messageActivity.getMessageDetailsFragment().setFlagsAfterSuccess(rateModel.isThirtyFlag(),rateModel.isHundredFlag());
				}
				if (isSubmitClicked) {
					AlertMessage.showAlert(messageActivity, error.getType(),
							error.getMessage(), true);
				}
			}
			
		}
	}
}
