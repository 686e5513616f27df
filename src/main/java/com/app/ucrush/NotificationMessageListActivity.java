/*
 * Shows the user's notifications in a list fragment and lets them clear all of them or send
 * invites. Each onResume asks ApiContainer for notifications after the current time, and the
 * replies come back through ApiCallResultListener. That listener merges them into
 * notificationList, hands that list to NotificationListFragment and then asks the server to record
 * the read time. The delete icon opens a Yes/No dialog whose Yes triggers the clear call, and a
 * successful clear empties the same list and hides the badge. Both invite buttons delegate to a
 * LockedScreen built in initUI and released in onDestroy.
 */
package com.app.ucrush;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.ucrush.apicontainer.ApiContainer;
import com.app.ucrush.apicontainer.ApiResultListner;
import com.app.ucrush.fragments.NotificationListFragment;
import com.app.ucrush.model.NotificationModel;
import com.app.ucrush.model.ResponseSuccessModel;
import com.app.ucrush.utils.AppConstants;
import com.app.ucrush.utils.AppPreferences;
import com.app.ucrush.utils.Logger;
import com.app.ucrush.utils.ui.AbstractActivity;
import com.facebook.Session;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationMessageListActivity extends AbstractActivity implements
        AppConstants {

    /**
     * Holds this activity so the anonymous and inner listeners can pass it as their context.
     */
    private AbstractActivity activity;
    private NotificationListFragment notificationListFragment;
    private FragmentManager fragmentManager;
    /**
     * Performs the Facebook and contact invites; built in initUI and its receiver unregistered in
     * onDestroy.
     */
    private LockedScreen lockedScreen;
    private RelativeLayout rltLayoutScreenBg;
    private TextView txtHeaderTitle;
    private TextView txtNoNotification;
    private TextView txtLockMessage;
    /**
     * Created in onCreate with the result listener below; every server call on this screen goes
     * through it, and its replies arrive as callbacks on that listener.
     */
    private ApiContainer apiContainer;
    /**
     * Stays null until the first non-null notification response; from then on this same list
     * object is handed to the fragment and cleared in place on a successful clear.
     */
    private ArrayList<NotificationModel> notificationList;
    private ImageView imgNotificationDelete;
    private ImageButton ibtnInviteFacebook, ibtnInviteContact;
    private AppPreferences appPreferences;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        appPreferences = AppPreferences.getAppPreferences(activity);
        setContentView(R.layout.activity_notification_list);
        apiContainer = new ApiContainer(activity,
                new ApiCallResultListener(activity));
        fragmentManager = getSupportFragmentManager();
        // initUI reads appPreferences and creates the fragment that the response callbacks update,
        // so it must follow the assignments above.
        initUI();
    }

    @Override
    public void initUI() {
        super.initUI();
        txtHeaderTitle = (TextView) findViewById(R.id.txt_header_title);
        txtHeaderTitle.setText("" + getResources().getString(R.string.notifications));
        rltLayoutScreenBg = (RelativeLayout) findViewById(R.id.rlt_layout_slidingPanel);
        imgNotificationDelete = (ImageView) findViewById(R.id.img_notification_delete);
        // Shown on this screen; its click asks for confirmation only when there is something to
        // clear.
        imgNotificationDelete.setVisibility(View.VISIBLE);
        txtNoNotification = (TextView) findViewById(R.id.txt_no_message);
        txtLockMessage = (TextView) findViewById(R.id.txt_unlock_message);
        imgNotificationDelete
                .setOnClickListener(new NotificationDeleteOnClickListener());

        ibtnInviteFacebook = (ImageButton) findViewById(R.id.ibtn_facebook);
        ibtnInviteFacebook.setOnClickListener(new InviteFacebookButtonOnClickListener());

        ibtnInviteContact = (ImageButton) findViewById(R.id.ibtn_contact);
        ibtnInviteContact.setOnClickListener(new InviteContactButtonOnClickListener());
        // The invite buttons add to the invites already counted. Nothing on this screen shows
        // the lock, so the delegate has nothing to update.
        String count = appPreferences.getString("inviteFrndsCnt", "");
        // A missing or empty stored count becomes 0; otherwise the stored text is parsed, so "5"
        // starts the count at 5.
        lockedScreen = new LockedScreen(activity, count == null || count.equals("") ? 0 : Integer.parseInt(count),
                new LockedScreenDelegate() {
                    @Override
                    public void onInviteFriendCountApiCallComplete(ResponseSuccessModel successModel, int totalInvitesSent) {
                    }

                    @Override
                    public void onFbInvitesApiFailed() {
                    }
                });

        notificationListFragment = new NotificationListFragment();
        // switchContent adds the fragment to the container on first use and then shows it.
        switchContent(notificationListFragment);
        setFontTypeFaces();
        setActiveTab(2);
    }


    private void setFontTypeFaces() {
        txtHeaderTitle.setTypeface(typefaceProximaNovaRegular);
        txtNoNotification.setTypeface(typefaceProximaNovaRegular);
        txtLockMessage.setTypeface(typefaceProximaNovaRegular);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a body holding the current time as afterTime; each resume repeats the request and
        // its reply is handled by processAfterSuccessfulNotificationList.
        apiContainer.getNotificationList(activity, getJsonForAfterTime());
        applyThemes();
    }

    /**
     * Adds the fragment only when it is not yet attached, so repeated calls never add it twice;
     * the show is a second transaction committed after the add, so both apply in that order.
     */
    public void switchContent(Fragment fragment) {
        if (!fragment.isAdded()) {
            fragmentManager.beginTransaction()
                    .add(R.id.ln_notification_container, fragment).commit();
        }

        fragmentManager.beginTransaction().show(fragment).commit();
    }

    /**
     * Replaces the fragment reference that back handling and the response callbacks use.
     */
    public void setMessageDetailsFragment(NotificationListFragment fragment) {
        notificationListFragment = fragment;
    }

    @Override
    public void onBackPressed() {
        if (notificationListFragment != null
                && notificationListFragment.isVisible()) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack(null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
            switchContent(notificationListFragment);
            RelativeLayout rltLayoutNavBar = (RelativeLayout) findViewById(R.id.rlt_layout_navbar);
            rltLayoutNavBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the active Facebook session, if there is one; with no session the
        // result only reaches super.
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().onActivityResult(this, requestCode,
                    resultCode, data);
        }
    }

    /**
     * Receives ApiContainer replies for this screen and updates the views and the shared list;
     * each override calls super before doing its own work.
     */
    private class ApiCallResultListener extends ApiResultListner {

        public ApiCallResultListener(Activity activity) {
            super(activity);
        }

        @Override
        public void processAfterSuccessfulNotificationList(
                List<NotificationModel> notiList) {
            super.processAfterSuccessfulNotificationList(notiList);
            // A null list is ignored entirely: no read-time call and no change to the views.
            if (notiList != null) {
                Logger.debug("Notification response:  notiList.size " + notiList.size());
                // Any non-null response, even an empty one, tells the server the notifications
                // have been read.
                callReadLastNotifiactionTimeApi();
                // Later responses are appended to the existing list, while the first one becomes
                // the list itself; for example, a first reply of three items gives a list of
                // three, shown in the fragment with the empty text hidden.
                if (notificationList != null) {
                    notificationList.addAll(notiList);
                } else {

                    notificationList = (ArrayList<NotificationModel>) notiList;
                }

                // The empty-state text shows only while there is no notification.
                if (notificationList.size() > 0) {
                    txtNoNotification.setVisibility(View.GONE);
                    notificationListFragment.setNotificationList(notificationList);
                } else {
                    // The fragment is not updated in this branch, so it keeps whatever it last
                    // received.
                    txtNoNotification.setVisibility(View.VISIBLE);
                }

            }
        }

        @Override
        public void processAfterSuccessfulClearNotifications(
                ResponseSuccessModel successModel) {
            super.processAfterSuccessfulClearNotifications(successModel);
            Logger.debug("Clear Notification Response:=======>"
                    + successModel.getMessage());
            // Only a type of "SUCCESS", in any letter case, changes state; any other reply leaves
            // the list and badge as they were.
            if (successModel.getType().equalsIgnoreCase("SUCCESS")) {
                // Dropping the stored badge count and hiding the count indicator keeps the badge
                // in step with the now empty list.
                appPreferences.remove("badgeCount");
                txtNoNotification.setVisibility(View.VISIBLE);
                setNotificationCountVisibility(false);
                // The list is cleared in place and the same object handed back, so the fragment
                // sees zero items; with no list or an empty one the fragment is left alone.
                if (notificationList != null && notificationList.size() > 0) {
                    notificationList.clear();
                    notificationListFragment
                            .setNotificationListWithNull(notificationList);
                }
            }
        }

        @Override
        public void processAfterSuccessfulReadLastNotificationTime(
                ResponseSuccessModel successModel) {
            super.processAfterSuccessfulReadLastNotificationTime(successModel);
            Logger.debug("ReadLstNotificationTime response: "
                    + successModel.getMessage());

            // Same "SUCCESS" check as for clearing; on success the badge count is removed and its
            // indicator hidden, while the list itself is untouched.
            if (successModel.getType().equalsIgnoreCase("SUCCESS")) {
                appPreferences.remove("badgeCount");
                setNotificationCountVisibility(false);
            }

        }

    }

    ;

    /**
     * Builds the request body with the current time in epoch milliseconds under the key afterTime.
     * If put throws, the catch still returns the object's text, which then holds no key.
     */
    private String getJsonForAfterTime() {

        JSONObject jobj = new JSONObject();
        String toLog = null;
        try {
            jobj.put("afterTime", System.currentTimeMillis());
            toLog = jobj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            toLog = jobj.toString();
        }

        return toLog;
    }

    /**
     * Passes named theme keys to themeHelper for the background and the three text views; called
     * from onResume so each return to the screen reapplies them.
     */
    private void applyThemes() {
        themeHelper.setViewBackground(rltLayoutScreenBg, "bg_main");
        themeHelper.setViewTextColor(txtHeaderTitle, "color_header");
        themeHelper.setViewTextColor(txtLockMessage, "color_header");
        themeHelper.setViewTextColor(txtNoNotification, "color_header");
    }

    /**
     * Skipped when apiContainer is null; otherwise the reply reaches
     * processAfterSuccessfulReadLastNotificationTime.
     */
    private void callReadLastNotifiactionTimeApi() {

        if (apiContainer != null) {
            apiContainer.readLastNotificationTimeApi(activity);
        }
    }

    /**
     * Builds the clear-all confirmation. Only an empty title produces a dialog, and any other
     * title shows nothing. Yes closes the dialog and asks the server to clear the list, whose
     * success comes back through processAfterSuccessfulClearNotifications; No only closes it.
     */
    public void showAlertWithYesNo(Context ctx, String title, String msg,
                                   boolean isCancelable) {

        if (title.equals("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setMessage(msg);
            builder.setCancelable(isCancelable);
            builder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            apiContainer
                                    .clearNotificationList(NotificationMessageListActivity.this.activity);
                        }

                        ;
                    });

            builder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.cancel();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    private class NotificationDeleteOnClickListener implements
            View.OnClickListener {

        @Override
        public void onClick(View v) {

            // With no list yet, or an empty one, the tap does nothing.
            if (notificationList != null && notificationList.size() > 0) {
                showAlertWithYesNo(
                        activity,
                        "",
                        ""
                                + getResources().getString(
                                R.string.clear_notification_alert_message),
                        false);
            }
        }
    }

    ;

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Requests a garbage collection each time the screen is paused.
        System.gc();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on initUI having built lockedScreen during onCreate.
        lockedScreen.unregisterMessageReceiver();
        System.gc();
    }

    /**
     * Logs a Flurry event, then lets the LockedScreen run the Facebook invite.
     */
    private class InviteFacebookButtonOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Logger.debug("InviteFacebookButtonOnClickListener");
            FlurryAgent.logEvent("Invite Facebook ButtonOnClickListener in Notification");
            lockedScreen.inviteFriendsViaFacebook();
        }
    }

    /**
     * Logs a Flurry event, then lets the LockedScreen run the invite from contacts.
     */
    private class InviteContactButtonOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Logger.debug("InviteContactButtonOnClickListener");
            FlurryAgent.logEvent("Invite Contact ButtonOnClickListener in Notification");
            lockedScreen.inviteFriendsViaContacts();

        }
    }
}
