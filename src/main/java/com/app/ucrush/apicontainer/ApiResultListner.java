package com.app.ucrush.apicontainer;

import android.app.Activity;
import android.content.Context;

import com.app.ucrush.model.BusinessErrorModel;
import com.app.ucrush.model.BusinessErrorType;
import com.app.ucrush.model.ChatHistoryModel;
import com.app.ucrush.model.ChatInvitationModel;
import com.app.ucrush.model.CheckVersionModel;
import com.app.ucrush.model.CrushModel;
import com.app.ucrush.model.CrushResponceForSharingModel;
import com.app.ucrush.model.ErrorModel;
import com.app.ucrush.model.GooglePlacesResponceModel;
import com.app.ucrush.model.ImageModel;
import com.app.ucrush.model.NewPlaceModel;
import com.app.ucrush.model.NotificationModel;
import com.app.ucrush.model.PlacesModel;
import com.app.ucrush.model.ResponseSuccessModel;
import com.app.ucrush.model.SignInResponce;
import com.app.ucrush.model.SignUpResponseModel;
import com.app.ucrush.model.UserProfileModel;
import com.app.ucrush.utils.AlertMessage;
import com.app.ucrush.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * The handler class you have to extend in order to perform any processing after
 * the success or failure of an API call. Override only the callbacks you need.
 * <p/>
 * The default implementations of onServerError and onApiFailed show an alert
 * when an activity is available.
 */

public abstract class ApiResultListner {

    /**
     * Set only by the Activity constructor. Every alert in this class is shown only when it is
     * non-null, so a listener built from a Context never shows an alert.
     */
    private Activity activity;
    /**
     * Set only by the Context constructor and not read by any method here. Only one of the two
     * fields is ever assigned.
     */
    private Context context;

    /**
     * Use this constructor when the default error callbacks should show alerts to the user.
     */
    public ApiResultListner(Activity activity) {
        this.activity = activity;
    }

    /**
     * The default error callbacks of a listener built this way only log.
     */
    public ApiResultListner(Context context) {
        this.context = context;
    }

    /**
     * A method to be called after you have successfully logged in
     *
     * @param signInResponce
     */
    public void processAfterSuccessfulSignIn(SignInResponce signInResponce) {
    }

    /**
     * A method to be called after you have successfully signed up on to UCrush
     *
     * @param signUpResponceModel
     */
    public void processAfterSuccessfulSignUp(
            SignUpResponseModel signUpResponceModel) {

    }

    /**
     * A method to be called after successful University List Retrivation (both
     * for universities and cities)
     *
     * @param universityModelList
     */
    public void processAfterSuccessfulUniversityList(PlacesModel universityModelList) {

    }
    /**
     * Default is a no-op, like the other success callbacks. This variant receives a NewPlaceModel
     * rather than a PlacesModel.
     */
    public void processAfterSuccessfulUniversityCityVenuList(NewPlaceModel universityModelList) {

    }

    /**
     * A method called to process the server errors (like internet not working,
     * cloud service down etc).
     *
     * @param errorModel
     */
    public void onServerError(ErrorModel errorModel) {
        // Only a null activity is checked here. Unlike the BusinessErrorModel overload of
        // onApiFailed, isFinishing is not consulted.
        if (activity != null) {
            // activate only if the activity part is available
            AlertMessage.showAlert(activity, errorModel.getType(),
                    errorModel.getMessage(), true);
        }
        // Logged on every call, whether or not an alert was shown.
        Logger.debug("inside onservererror");
    }

    /**
     * Called if an API has returned a business error; the first message of the
     * error is shown to the user
     *
     * @param busErrorModel
     */
    public void onApiFailed(int apiIdentifier, BusinessErrorModel busErrorModel) {
        // A null model or a null or empty message list is ignored without an alert and without
        // logging.
        if (busErrorModel != null) {
            List<BusinessErrorType> businessErrorTypes = busErrorModel.getMessages();
            if (businessErrorTypes != null && !businessErrorTypes.isEmpty()) {
                // isFinishing is checked so no alert is attached to an activity that is already
                // closing.
                if (activity != null && !activity.isFinishing()) {
                    AlertMessage.showAlert(activity, busErrorModel.getType(),
                            businessErrorTypes.get(0).getMessage(), true);
                }
            }

        }

    }

    /**
     * Called if an API has returned an error model; an alert is shown unless
     * the API is the notification badge count or the version check
     *
     * @param errorModel
     */
    public void onApiFailed(int apiIdentifier, ErrorModel errorModel) {
        // All four conditions must hold for an alert to appear. For the badge count and the version
        // check the error only reaches the log below.
        if (errorModel != null && activity != null && apiIdentifier != ApiList.NOTIFICATIOM_BADGE_COUNT && apiIdentifier != ApiList.CHECK_VERSION) {
            // activate only if the activity part is available
            AlertMessage.showAlert(activity, errorModel.getType(),
                    errorModel.getMessage(), true);
        }
        // Runs even when errorModel is null or the alert was suppressed.
        Logger.debug("inside onapifailed");
    }

    /**
     * A method to be called after the successful Crush List Retrivation
     *
     * @param crushList
     */
    public void processAfterSuccessfulCrushList(List<CrushModel> crushList) {
    }

    /**
     * A method to be called after the successful Crush details Retrivation
     *
     * @param crushModel
     */
    public void processAfterSuccessdulCrushDetails(CrushModel crushModel) {
    }

    /**
     * A method to be called after successful device registration
     */
    public void processAfterSuccessfulDeviceRegistration() {
    }

    /**
     * A method to be called for processing successful response of
     * EditingProfileApi.
     *
     * @param responseSuccessModel
     */
    public void processAfterSuccessfulProfileEditing(
            ResponseSuccessModel responseSuccessModel) {
    }

    //call this after successful uploadCoverPicture api call.
    public void processAfterSuccessfuluploadCoverPicture(
            ResponseSuccessModel responseSuccessModel) {
    }

    //for filtering result call this method..
    public void processAfterSuccessfulUpdateFilterSetting(
            ResponseSuccessModel responseSuccessModel) {
    }

    /**
     * Default is a no-op. Override it to react once an unlike on a user profile succeeds.
     */
    public void processAfterSuccessfulUserProfileUnlike(
            ResponseSuccessModel responseSuccessModel) {
    }

    /**
     * Default is a no-op. The CheckVersionModel is passed through unchanged.
     */
    public void processAfterSuccessfulCheckVersion(CheckVersionModel checkVersionModel) {
    }


    /**
     * A method to be called after the successful userProfile Retrivation
     *
     * @param userProfileModel
     */
    public void processAfterSuccessfulViewUserProfile(
            UserProfileModel userProfileModel) {
    }

    /**
     * A method to be called after successful Notifications Retrivation
     *
     * @param notificationList
     */
    public void processAfterSuccessfulNotificationList(
            List<NotificationModel> notificationList) {
    }

    /**
     * A method to be called after user quotes have been added successfully
     *
     * @param responseSuccessModel
     */
    public void processAfterSuccessfulAddUserQuotes(
            ResponseSuccessModel responseSuccessModel) {

    }

    /**
     * A method to be called after notifications have been cleared successfully
     *
     * @param responseSuccessModel
     */
    public void processAfterSuccessfulClearNotifications(
            ResponseSuccessModel responseSuccessModel) {
    }

    /**
     * A method to be called after a notification has been marked as read
     *
     * @param responseSuccessModel
     */
    public void processAfterSuccessfulReadNotification(
            ResponseSuccessModel responseSuccessModel) {
    }

    /**
     * A method to be called after the last notification read time has been
     * updated
     *
     * @param responseSuccessModel
     */
    public void processAfterSuccessfulReadLastNotificationTime(
            ResponseSuccessModel responseSuccessModel) {
    }

    /**
     * A method to be called after a successful locking feature call
     *
     * @param responseSuccessModel
     */
    public void processAfterSuccessfulLockingFeature(
            ResponseSuccessModel responseSuccessModel) {
    }


    /**
     * A method to be called for like profile
     *
     * @param responseSuccessModel
     */
    public void processAfterSuccessfulUserProfileLike(
            ResponseSuccessModel responseSuccessModel) {
    }

    /**
     * A method to be called to marks a log out
     *
     * @param responseSuccessModel
     */
    public void processAfterSuccessfulLogoutUser(
            ResponseSuccessModel responseSuccessModel) {
    }

    /**
     * A method to be called after Successful University Addition to remote cloud
     *
     * @param errorModel
     */
    public void processAfterSuccessOfAddUniversity(ErrorModel errorModel) {
        // The success message arrives in an ErrorModel, and its type and message become the alert
        // title and text. errorModel must be non-null whenever an activity is set, because both
        // are read from it.
        if (activity != null) {
            // activate only if the activity part is available
            AlertMessage.showAlert(activity, errorModel.getType(),
                    errorModel.getMessage(), true);
        }
    }

    /**
     * A method to be called if the post of the City is successful
     *
     * @param errorModel
     */
    public void processAfterSuccessOfAddCity(ErrorModel errorModel) {
        // Same rule as for an added university: a non-null errorModel is required when an activity
        // is set, and its type and message are shown as the alert.
        if (activity != null) {
            // activate only if the activity part is available
            AlertMessage.showAlert(activity, errorModel.getType(),
                    errorModel.getMessage(), true);
        }
    }

    /**
     * A called after you have successfully posted a Crush
     *
     * @param responseSuccessModel
     */
    public void processAfterSuccessfulPostingCrush(
            ResponseSuccessModel responseSuccessModel) {
    }

    /**
     * the method to be called for crush List Post
     *
     * @param responseSuccessModel
     */
    public void processAfterSuccessfulPostingLifeCrush(
            ResponseSuccessModel responseSuccessModel) {

    }

    /**
     * the method to be called for crush List Post
     *
     * @param crushResponceForSharingModel
     */
    public void processAfterSuccessfulPostingLifeCrush(
            CrushResponceForSharingModel crushResponceForSharingModel) {

    }

    /**
     * the method to be called for updating location
     *
     * @param responseSuccessModel
     */
    public void processAfterSuccessfulUpdatedLocation(
            ResponseSuccessModel responseSuccessModel) {

    }

    /**
     * A method to be called after you have successfully commented a Crush
     *
     * @param errorModel
     */
    public void processAfterSuccessOfPostComment(ErrorModel errorModel) {

    }

    /**
     * A method to be called after you have successfully report Abuse
     *
     * @param errorModel
     */
    public void processAfterSuccessOfReportAbuse(ErrorModel errorModel) {

    }

    /**
     * A method to be called after you have successfully liked a Crush
     *
     * @param errorModel
     */
    public void processAfterSuccessOfLikeCrush(ErrorModel errorModel) {

    }

    /**
     * A method to be called after you have successfully UNliked a Crush
     *
     * @param errorModel
     */
    public void processAfterSuccessOfUnLikeCrush(ErrorModel errorModel) {

    }

    /**
     * A method to be called after you have successfully Joined a Crush
     *
     * @param errorModel
     */
    public void processAfterSuccessOfJoinCrush(ErrorModel errorModel) {

    }

    /**
     * A method to be called after you have successfully un-joined a Crush
     *
     * @param errorModel
     */
    public void processAfterSuccessOfUnJoinCrush(ErrorModel errorModel) {

    }

    /**
     * process after Forgot password
     *
     * @param errorModel
     */
    public void processAfterSuccessOfForgotPassword(ErrorModel errorModel) {

    }

    /**
     * process after device token register
     *
     * @param errorModel
     */
    public void processAfterSuccessRegisterToken(ErrorModel errorModel) {

    }

    /**
     * process after sending chat invitation
     *
     * @param chatInvitationModel
     */
    public void processAfterSuccessChatInvitation(ChatInvitationModel chatInvitationModel) {

    }

    /**
     * process after sending count of notification after receiving update message from pusher
     *
     * @param count
     */
    public void processAfterSuccessUserNotificationCount(String count) {

    }

    /**
     * process after  successful retrieving of chat history from server
     *
     * @param chatHistoryModel
     */
    public void processAfterSuccessChatHistory(ChatHistoryModel chatHistoryModel) {

    }

    /**
     * process after failure to retrieve chat history(old messages) from server
     *
     * @param errorModal
     */
    public void processAfterFailureChatHistory(BusinessErrorModel errorModal) {

    }


    /**
     * The method to be called after successful fetching of place list.its common for both Google lsit and API list
     *
     * @param googlePlacesResponceModel
     */
    public void processAfterSuccessfulFetchingGooglePlaceList(ArrayList<GooglePlacesResponceModel> googlePlacesResponceModel) {

    }

    /**
     * After successful delete for crush from crush list call
     *
     * @param errorModel
     */
    public void processAfterSuccessDeleteCrush(ErrorModel errorModel) {

    }

    /**
     * After successful delete of a single notification
     *
     * @param errorModel
     */
    public void processAfterSuccessDeleteSingleNotification(ErrorModel errorModel) {

    }

    /**
     * After successful fetching for app crush list call
     *
     * @param crushList
     */
    public void processAfterSuccessfulFavThrAppCrushList(
            List<CrushModel> crushList) {

    }

    /**
     * After successful fetching for crushList call
     *
     * @param crushList
     */
    public void processAfterSuccessfulFavCrushList(
            List<CrushModel> crushList) {

    }


    /**
     * Default is a no-op. Override it to receive the ImageModel of a created crush card.
     */
    public void processAfterSuccessOfCrushCardCreation(ImageModel imageModel) {

    }

    /**
     * After successfully reported a message for chat
     *
     * @param errorModel
     */
    public void processAfterSuccessOfChatReportAbuse(ErrorModel errorModel) {

    }

    /**
     * After successful daily update check
     *
     * @param errorModel
     */
    public void processAfterSuccessDailyUpdates(ErrorModel errorModel) {

    }


    /**
     * After successful rating user
     *
     * @param errorModel
     */
    public void processAfterSuccessRating(ErrorModel errorModel) {

    }

    /**
     * After deleting a chat message
     *
     * @param errorModel
     */
    public void processAfterDeleteChatMessage(ErrorModel errorModel) {

    }


}
