/*
 * Shows a notification list inside NotificationMessageListActivity, filled from outside through
 * setNotificationList, and routes taps and long presses. A tap chooses a target activity from the
 * notification's message type and passes identifiers in a Bundle. A long press asks for
 * confirmation, stores the row position and sends a delete request through ApiContainer. When the
 * server answers with SUCCESS, ApiCallResultListener removes that stored position from
 * notificationList and refreshes the adapter. The adapter is built on the first non-empty list and
 * is only notified after that.
 */
package com.app.ucrush.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.ucrush.FeedsActivity;
import com.app.ucrush.MessageActivity;
import com.app.ucrush.MyProfileActivity;
import com.app.ucrush.NotificationMessageListActivity;
import com.app.ucrush.R;
import com.app.ucrush.adapter.CrushListAdapter;
import com.app.ucrush.adapter.NotificationListAdapter;
import com.app.ucrush.apicontainer.ApiContainer;
import com.app.ucrush.apicontainer.ApiResultListner;
import com.app.ucrush.model.ErrorModel;
import com.app.ucrush.model.NotificationModel;
import com.app.ucrush.model.ResponseSuccessModel;
import com.app.ucrush.utils.AppConstants;
import com.app.ucrush.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class NotificationListFragment extends Fragment implements AppConstants,  CrushListAdapter.LoadMoreListener {

	private ListView lvNotificationMessage;
	private NotificationMessageListActivity notificationActivity;
	private ArrayList<NotificationModel> notificationList;
	private View view;
	private NotificationListAdapter notificationListAdapter;
	private ApiContainer apiContainer;
	/**
	 * Set when a delete is confirmed and read back in the delete callback, so the list must not
	 * shift between the request and its response.
	 */
	private int selectedNotificationForDeletePosition;

	public NotificationListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		notificationActivity = (NotificationMessageListActivity) getActivity();
		view = inflater.inflate(R.layout.fragment_notification_list,
				container, false);
		// The listener is an inner class, so API responses land in this fragment's state.
		apiContainer = new ApiContainer(notificationActivity, new ApiCallResultListener(notificationActivity));
		initUI();
		return view;
	}

	private void initUI() {
		notificationList = new ArrayList<NotificationModel>();
		lvNotificationMessage = (ListView) view.findViewById(R.id.lv_notification_message);
		lvNotificationMessage.setOnItemClickListener(new ListViewOnItemClickListener());
		lvNotificationMessage.setOnItemLongClickListener(new ListViewOnItemLongClickListener());
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	public void setNotificationList(ArrayList<NotificationModel> notificationList) {

		// A null or empty list is ignored and the current rows and adapter stay as they are;
		// otherwise the caller's list replaces the field.
		if (notificationList != null && notificationList.size() > 0) {
			this.notificationList = notificationList;
			setAdapterWithNotificationList();
		}

	}

	/**
	 * Notifies the adapter whether or not the list had rows, so setAdapterWithNotificationList
	 * must already have built it.
	 */
	public void setNotificationListWithNull(List<NotificationModel> notificationList) {
		if (notificationList != null && notificationList.size() > 0) {
			notificationList.clear();

			setAdapterWithNotificationList();
		}
		notificationListAdapter.notifyDataSetChanged();
	}

	private void setAdapterWithNotificationList() {

		// Built on the first call with the current notificationList; every later call only asks it
		// to redraw.
		if (notificationListAdapter == null) {
			notificationListAdapter = new NotificationListAdapter(notificationActivity,
					notificationList);
			lvNotificationMessage.setAdapter(notificationListAdapter);
		} else {
			notificationListAdapter.notifyDataSetChanged();
		}

	}

	private class ListViewOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The position indexes notificationList directly, matching the adapter's row order.
			NotificationModel notificationModel = notificationList.get(position);
			sendNotificationDetailScreen(notificationModel);
		}

		private void sendNotificationDetailScreen(NotificationModel notificationModel) {
			String notificationType = notificationModel.getMessageType();

			// Types are compared ignoring case, and any type not named in these branches leaves
			// the screen as it is.
			if(notificationType.equalsIgnoreCase("CRUSHLIKE")||notificationType.equalsIgnoreCase("JOINCRUSH")||notificationType.equalsIgnoreCase("CRUSHCOMMENT")||notificationType.equalsIgnoreCase("POSTCRUSH")){
				// open the feeds screen
				String eventId = notificationModel.getEventId();
				String crushType = notificationModel.getCrushType();
				Bundle infoBundle = new Bundle();

				// The feeds screen receives the event id as "crush_id", together with its crush
				// type and the "from_notification" marker.
				infoBundle.putString("from", "from_notification");
				infoBundle.putString("crush_id", eventId);
				infoBundle.putString("crush_type", crushType);

				notificationActivity.switchToActivity(notificationActivity, FeedsActivity.class, infoBundle);

			} else if(notificationType.equalsIgnoreCase("PROFILELIKE")) {
				// open my profile
				notificationActivity.switchToActivity(notificationActivity, MyProfileActivity.class,null);
			} else if(notificationType.equalsIgnoreCase("CHATINVITATION") || notificationType.equalsIgnoreCase("CRUSHMESSAGE")) {
				// open messaging
				String fromUserId = notificationModel.getCreatedBy();
				// Only the sender id identifies the chat; the username is passed as null.
				String fromUserName  = null;

				Bundle bundle = new Bundle();
				bundle.putString("from", "from_notification");
				bundle.putString("userId", fromUserId);
				bundle.putString("username", fromUserName);

				notificationActivity.switchToActivity(notificationActivity, MessageActivity.class,bundle);
			}



		}

	}

	private class ListViewOnItemLongClickListener implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
				long id) {

			AlertDialog.Builder builder = new AlertDialog.Builder(notificationActivity);
			builder.setTitle("Confirm");
			builder.setMessage("Are you sure you want to delete this Notification?");
			builder.setCancelable(true);
			builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					// Only logs every message id; the list is not changed here.
					for(int i=0;i<notificationList.size();i++){
						Logger.debug("crushList " + notificationList.get(i).getMessageId());
					}
					// Captured here for the callback to remove; for example, confirming row 2
					// sends row 2's message id and later removes index 2.
					selectedNotificationForDeletePosition = position;
					String notificationId = notificationList.get(position).getMessageId();
					apiContainer.DeleteSingleNotification(notificationId);
				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog alert11 = builder.create();
			alert11.show();
			// Returning true marks the long press as handled, so the normal item click does not
			// fire as well.
			return true;
		}
	}

	/**
	 * Required by CrushListAdapter.LoadMoreListener; this list loads nothing more.
	 */
	@Override
	public void onLoadMore() {

	}

	@Override
	public void onPause()
	{
		super.onPause();
		System.gc();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		System.gc();
	}

	private class ApiCallResultListener extends ApiResultListner {

		public ApiCallResultListener(Activity activity) {
			super(activity);
		}
		@Override
		public void processAfterSuccessfulReadNotification(ResponseSuccessModel successModel) {
			super.processAfterSuccessfulReadNotification(successModel);
			if(successModel != null) {
				successModel.getType().equalsIgnoreCase("SUCCESS");
			}
		}

		@Override
		public void processAfterSuccessDeleteSingleNotification(ErrorModel errorModel) {
			super.processAfterSuccessDeleteSingleNotification(errorModel);
			// Rows are removed only when the response type is "SUCCESS"; any other type keeps the
			// list unchanged.
			if(errorModel.getType().equalsIgnoreCase("SUCCESS")) {

				notificationList.remove(selectedNotificationForDeletePosition);
				notificationListAdapter.notifyDataSetChanged();
			}
		}
	}
}
