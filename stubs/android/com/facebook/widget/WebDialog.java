package com.facebook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

import java.util.UUID;

/**
 * Part of the stand-in for the Facebook SDK 3.x, a sign-in service that is not rebuilt here: the feed and requests dialogs, as plain dialogs whose result is what the user does in
 * them. The feed dialog shows the story and gives a post id when shared; the requests dialog
 * takes the friends to invite, comma separated, and gives the request id with "to[i]" for each.
 */
public class WebDialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private final AlertDialog dialog;

	private WebDialog(AlertDialog dialog) {
		this.dialog = dialog;
	}

	public void show() {
		dialog.show();
	}

	private abstract static class Builder<B extends Builder<B>> {

		final Context context;
		final Bundle parameters;
		OnCompleteListener listener;

		/**
		 * The session is ignored here. The SDK's builders use it to authorize the dialog they load
		 * from Facebook.
		 */
		Builder(Context context, Session session, Bundle parameters) {
			this.context = context;
			this.parameters = parameters;
		}

		@SuppressWarnings("unchecked")
		public B setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return (B) this;
		}

		AlertDialog.Builder dialog(String title, String message) {
			// The SDK's web dialog reports a FacebookOperationCanceledException when a back press
			// or its close button ends it. This dialog can't be dismissed that way, so only the
			// Cancel button reports a cancellation.
			return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
					.setCancelable(false)
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface d, int which) {
							listener.onComplete(null,
									new FacebookOperationCanceledException("Cancelled"));
						}
					});
		}
	}

	public static class FeedDialogBuilder extends Builder<FeedDialogBuilder> {

		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			super(context, session, parameters);
		}

		public WebDialog build() {
			TextView story = new TextView(context);
			story.setText(parameters.getString("description") + "\n" + parameters.getString("picture"));
			story.setTextColor(Color.WHITE);
			return new WebDialog(dialog(parameters.getString("name"), parameters.getString("caption"))
					.setView(story)
					.setPositiveButton("Share", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface d, int which) {
							Bundle values = new Bundle();
							// The post id is a random UUID and nothing is published, whereas the
							// SDK returns the id of the real post.
							values.putString("post_id", UUID.randomUUID().toString());
							listener.onComplete(values, null);
						}
					}).create());
		}
	}

	public static class RequestsDialogBuilder extends Builder<RequestsDialogBuilder> {

		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			super(context, session, parameters);
		}

		public WebDialog build() {
			final EditText friends = new EditText(context);
			friends.setHint("Friends, comma separated");
			LinearLayout layout = new LinearLayout(context);
			layout.addView(friends, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			return new WebDialog(dialog(parameters.getString("title"), parameters.getString("message"))
					.setView(layout)
					.setPositiveButton("Send", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface d, int which) {
							Bundle values = new Bundle();
							int count = 0;
							for (String friend : friends.getText().toString().split(",")) {
								if (friend.trim().length() > 0) {
									values.putString("to[" + count++ + "]", friend.trim());
								}
							}
							if (count > 0) {
								values.putString("request", UUID.randomUUID().toString());
							}
							listener.onComplete(values, null);
						}
					}).create());
		}
	}
}
