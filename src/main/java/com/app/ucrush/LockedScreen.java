/*
 * Runs the invite-to-unlock flow: inviting through Facebook, or texting a user-written message to
 * phone contacts picked from a list. The contacts path goes message dialog, background contact
 * load, multiple-choice contact dialog, then one SMS per number, with a broadcast receiver
 * counting each sent text. Both paths add to previousInviteCount, the running total, and post it
 * through callInviteFriendCountApi. When the server answers SUCCESS the total is saved in
 * preferences and handed to the LockedScreenDelegate. The owner releases the receiver through
 * unregisterMessageReceiver.
 */
package com.app.ucrush;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.ucrush.apicontainer.ApiContainer;
import com.app.ucrush.apicontainer.ApiResultListner;
import com.app.ucrush.model.ResponseSuccessModel;
import com.app.ucrush.social.FacebookInviteCompleteDelegate;
import com.app.ucrush.social.GetFacebook;
import com.app.ucrush.utils.AppConstants;
import com.app.ucrush.utils.AppPreferences;
import com.app.ucrush.utils.Logger;
import com.app.ucrush.utils.ui.AbstractActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class LockedScreen implements AppConstants {

	private Button btnOk;
	private TextView txtDialogTitle;
	private String message;
	private GetFacebook getFacebook;
	private ProgressDialog progressDialog;
	/**
	 * Set by the SMS receiver for each sent-result broadcast and read later in the same call;
	 * result codes outside the handled ones keep the previous value.
	 */
	private boolean isMessageSent;
	private MessageBroadcastReceiver messageBroadcastReceiver;
	private AbstractActivity activity;
	private LockedScreenDelegate lockedScreenDelegate;
	private ApiContainer apiContainer;
	/**
	 * Seeded with the starting count and later overwritten with the size of the contact list's
	 * checked-state array; it is not the total that gets posted.
	 */
	private int inviteCount;
	/**
	 * Running total of invites, advanced by each Facebook batch and by each successfully sent SMS.
	 */
	private int previousInviteCount;
	/**
	 * Total computed by the last successful SMS broadcast.
	 */
	private int invitesSent;
	private EditText etMessage;
	private Dialog createMsgDialog, contactDialog;
	private ListView list;
	/**
	 * Total of the request in flight, kept so the API listener can save and report it once the
	 * server replies.
	 */
	private int totalInvitesSent;
	private AppPreferences appPreferences;

	/**
	 * Both counters start at the caller's stored total, so new invites are added on top of it.
	 */
	public LockedScreen(AbstractActivity activity, int previousInviteCount, LockedScreenDelegate lockedScreenDelegate) {
		this.activity = activity;
		inviteCount = previousInviteCount;
		this.previousInviteCount = previousInviteCount;
		this.lockedScreenDelegate = lockedScreenDelegate;
		apiContainer = new ApiContainer(activity, new ApiCallResultListener(activity));
		appPreferences = AppPreferences.getAppPreferences(activity);
	}

	/**
	 * Sets only the activity; the delegate, ApiContainer and preferences stay null, yet the
	 * count-reporting path uses all three.
	 */
	public LockedScreen(AbstractActivity activity){
		this.activity=activity;
	}

	public void inviteFriendsViaFacebook() {
		// A new GetFacebook is made for each call; its completion comes back through
		// FacebookInvitesLockingScreenDelegate.
		getFacebook = new GetFacebook(activity, true);
		String messageToPost = activity.getResources().getString(R.string.ucrush_invitation_text);
		getFacebook.inviteFriends(messageToPost, new FacebookInvitesLockingScreenDelegate());

	}

	public void inviteFriendsViaContacts() {
		showCreateMsgDialog();
	}

	private void showCreateMsgDialog() {
		createMsgDialog = new Dialog(activity);
		createMsgDialog.setCanceledOnTouchOutside(true);
		createMsgDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		createMsgDialog.setContentView(R.layout.dialog_ucrush_invitation);
		createMsgDialog.show();
		initCreateMsgDialog();
	}

	private void initCreateMsgDialog() {
		txtDialogTitle = (TextView) createMsgDialog.findViewById(R.id.txt_dialog_title);
		etMessage = (EditText) createMsgDialog.findViewById(R.id.et_message);
		// Puts the cursor after any text the layout prefills.
		etMessage.setSelection(etMessage.getText().length());
		btnOk = (Button) createMsgDialog.findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new OkBtnClickListener());
		activity.getThemeHelper().setViewBackgroundColor(txtDialogTitle, "color_popup_title_background");
		activity.getThemeHelper().setViewBackgroundColor(btnOk, "color_popup_title_background");
	}

	private class FacebookInvitesLockingScreenDelegate implements FacebookInviteCompleteDelegate {

		@Override
		public void onFbInvitesComplete(int inviteCountFb) {
			// Example: previousInviteCount 1 and 2 Facebook invites gives 3, which becomes the new
			// running total before it is posted.
			int totalInvites = previousInviteCount + inviteCountFb;
			previousInviteCount = totalInvites;
			callInviteFriendCountApi(totalInvites);
		}

		@Override
		public void onFbInvitesFailed() {
			// A Facebook failure is passed straight to the owner; the counts stay as they were.
			lockedScreenDelegate.onFbInvitesApiFailed();
		}
	}

	private class OkBtnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			message = etMessage.getText().toString().trim();
			// The trim rejects whitespace-only input, and the kept message is the text sent in
			// every SMS later.
			if (message.length() > 0) {
				createMsgDialog.dismiss();
				// Contacts are read off the main thread; the result is shown in onPostExecute.
				new LoadContactsAyscn().execute();
			} else {
				Toast.makeText(activity, "Please enter message for inviting your friend.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	class LoadContactsAyscn extends AsyncTask<Void, Void, ArrayList<String>> {

		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Blocks the screen with a spinner until onPostExecute cancels it.
			pd = ProgressDialog.show(activity, "Loading Contacts", "Please Wait");
		}

		@Override
		protected ArrayList<String> doInBackground(Void... params) {
			ArrayList<String> contacts = new ArrayList<String>();
			// Reads every phone row sorted by display name, so a contact with two numbers yields
			// two entries.
			Cursor c = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
			while (c.moveToNext()) {
				String contactName = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				String phNumber = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				// Joined as name-number, the form the invite button later splits on its first
				// dash.
				contacts.add(contactName + "-" + phNumber);
			}
			c.close();
			return contacts;
		}

		@Override
		protected void onPostExecute(ArrayList<String> contacts) {
			super.onPostExecute(contacts);
			pd.cancel();
			// An empty phone book gives a toast instead of an empty dialog.
			if (contacts.size() > 0) {
				createContactDailog(contacts);
			} else
				Toast.makeText(activity, "Contacts not available.", Toast.LENGTH_LONG).show();
		}
	}

	private void createContactDailog(ArrayList<String> contacts) {
		contactDialog = new Dialog(activity);
		contactDialog.setContentView(R.layout.dialog_contact_list);
		list = (ListView) contactDialog.findViewById(R.id.listView1);
		Button btnCancel = (Button) contactDialog.findViewById(R.id.btn_cancel);
		Button btnInvite = (Button) contactDialog.findViewById(R.id.btn_invite);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contactDialog.dismiss();
			}
		});
		btnInvite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Shown until the first sent-result broadcast dismisses it, or dismissed right
				// away when nothing was selected.
				progressDialog = new ProgressDialog(activity);
				progressDialog.setMessage("Sending message...");
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				String selected = "";
				StringBuilder sb = new StringBuilder();
				int cntChoice = list.getCount();
				// Holds the positions whose checked state was touched, so each lookup below still
				// tests for true.
				SparseBooleanArray sparseBooleanArray = list.getCheckedItemPositions();
				for (int i = 0; i < cntChoice; i++) {
					if (sparseBooleanArray.get(i)) {
						selected += list.getItemAtPosition(i).toString() + "\n";
						Logger.debug("selected item : " + selected);
						// Entries are "name-number"; keep the part after the first dash
						String item = list.getItemAtPosition(i).toString();
						if (item != null && item.contains("-")) {
							int p = item.indexOf("-");
							item = item.substring(p + 1);
							// Example: Ann-5551234 adds 5551234 followed by a comma to the number
							// list.
							sb.append(item + ",");
						}
					}
				}
				inviteCount = sparseBooleanArray.size();
				Logger.debug("inviteCount sent: " + inviteCount);
				String invitePhone = sb.toString();
				if (invitePhone != null && !invitePhone.equals("")) {
					String[] phonesNumbers = invitePhone.split(",");
					// split drops the trailing empty piece, so 111,222, gives a count of 2.
					int count = Arrays.asList(phonesNumbers).size();
					Logger.debug("count: " + count);
					// Strips the trailing comma before the numbers are handed to sendSMS.
					invitePhone = invitePhone.substring(0, invitePhone.length() - 1).trim();
					Logger.debug("Invite Phone number :" + invitePhone);
					sendSMS(invitePhone, count);
				} else {
					Toast.makeText(activity, "Please select at least one contact for inviting.", Toast.LENGTH_SHORT).show();
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			}
		});
		contactDialog.setTitle("" + activity.getResources().getString(R.string.contact_title));
		contactDialog.setCancelable(true);
		setContactAdapter(contacts);
		contactDialog.show();
		// Only logs the checked entries; the ListView in multiple-choice mode keeps the selection
		// itself.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String selected = "";
				int cntChoice = list.getCount();
				SparseBooleanArray sparseBooleanArray = list.getCheckedItemPositions();
				for (int i = 0; i < cntChoice; i++) {
					if (sparseBooleanArray.get(i)) {
						selected += list.getItemAtPosition(i).toString() + "\n";
						Logger.debug("selected item : " + selected);
					}
				}
			}
		});
	}

	private void callInviteFriendCountApi(int inviteCount) {
		JSONObject json = new JSONObject();
		// Stored before the request so ApiCallResultListener saves and reports this same number.
		totalInvitesSent = inviteCount;
		try {
			// The body is a JSON object such as {"inviteFrndsCnt":3}; if building it throws, no
			// request is sent.
			json.put("inviteFrndsCnt", inviteCount);
			apiContainer.getLockingFeature(activity, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setContactAdapter(ArrayList<String> contacts) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_multiple_choice, contacts);
		// Multiple-choice mode is what makes getCheckedItemPositions return the ticks the invite
		// button reads.
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(adapter);
	}

	public void onMessageSentSuccessful(boolean msgSent) {
		isMessageSent = msgSent;
	}

	public void onFacebookInvitesSent(int inviteCountFb) {
		// Posts the given number as the total as it stands, without adding previousInviteCount as
		// the Facebook delegate does.
		callInviteFriendCountApi(inviteCountFb);
	}

	private void sendSMS(String phoneNumber, int cnt) {
		String SENT = "SMS_SENT";
		// Every message shares this one broadcast, so each send result reaches the same receiver.
		PendingIntent sentPI = PendingIntent.getBroadcast(activity, 0, new Intent(SENT), 0);
		// One message to each contact, each counted as one invite once it is sent.
		if (messageBroadcastReceiver == null) {
			Logger.debug("Registering broadcast receiver");
			// Registered once per instance and reused on later sends, with its step reset to one.
			messageBroadcastReceiver = new MessageBroadcastReceiver(1);
			activity.registerReceiver(messageBroadcastReceiver, new IntentFilter(SENT));
		} else {
			messageBroadcastReceiver.setCount(1);
		}
		SmsManager sms = SmsManager.getDefault();
		for (String number : phoneNumber.split(",")) {
			// Example: two numbers with a previous total of 1 give two results; when both succeed,
			// the totals posted are 2 and then 3.
			sms.sendTextMessage(number, null, message, sentPI, null);
		}
	}

	private class MessageBroadcastReceiver extends BroadcastReceiver {

		private int count;

		public MessageBroadcastReceiver(int cnt) {
			count = cnt;
		}

		public void setCount(int newCount) {
			count = newCount;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each broadcast carries the result of one message.
			switch (getResultCode()) {

			case Activity.RESULT_OK:
				isMessageSent = true;
				// Adds this receiver's step to the running total and makes the sum the new base.
				invitesSent = previousInviteCount + count;
				previousInviteCount = invitesSent;
				break;
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				isMessageSent = false;
				Toast.makeText(activity, "Generic failure", Toast.LENGTH_SHORT).show();
				break;
			case SmsManager.RESULT_ERROR_NO_SERVICE:
				isMessageSent = false;
				Toast.makeText(activity, "No service", Toast.LENGTH_SHORT).show();
				break;
			case SmsManager.RESULT_ERROR_NULL_PDU:
				isMessageSent = false;
				Toast.makeText(activity, "Null PDU", Toast.LENGTH_SHORT).show();
				break;
			case SmsManager.RESULT_ERROR_RADIO_OFF:
				isMessageSent = false;
				Toast.makeText(activity, "Radio off", Toast.LENGTH_SHORT).show();
				break;
			}
			// Skipped while the activity is finishing.
			if (progressDialog.isShowing() && !activity.isFinishing()) {
				progressDialog.dismiss();
			}

			// Each success posts the new total at once, so several numbers lead to several API
			// calls; the contact dialog is closed either way.
			if (isMessageSent) {
				contactDialog.dismiss();
				callInviteFriendCountApi(invitesSent);
			} else {
				Toast.makeText(activity.getApplicationContext(), "SMS faild, please try again later!", Toast.LENGTH_LONG).show();
				contactDialog.dismiss();
			}
		}
	}

	/**
	 * This method is to unregister the messages receiver.
	 */
	public void unregisterMessageReceiver() {
		// The receiver exists only once sendSMS has run, so before any SMS invite there is nothing
		// to release.
		if (messageBroadcastReceiver != null) {
			activity.unregisterReceiver(messageBroadcastReceiver);
		}
	}

	private class ApiCallResultListener extends ApiResultListner {

		public ApiCallResultListener(Activity activity) {
			super(activity);
		}

		@Override
		public void processAfterSuccessfulLockingFeature(ResponseSuccessModel successModel) {
			super.processAfterSuccessfulLockingFeature(successModel);
			// Any other response type leaves the stored count and the owner untouched.
			if (successModel.getType().equalsIgnoreCase("SUCCESS")) {
				// Saved as a decimal string under inviteFrndsCnt.
				appPreferences.putString("inviteFrndsCnt", "" + totalInvitesSent);
				lockedScreenDelegate.onInviteFriendCountApiCallComplete(successModel, totalInvitesSent);
			}
		}

	}
}
