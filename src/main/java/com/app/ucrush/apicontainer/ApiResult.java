/*
 * Turns one finished HTTP response into a call on an ApiResultListner, decoding the JSON body with
 * Gson. apiCallResult reads the body as a status envelope chosen by HTTP status. The
 * parseAfterErorr overloads then choose between a failure callback, a forced logout and the
 * success path. processAfterAPI decodes the body into the model for the request identifier and
 * calls the matching listener method. The activity, listener and identifier are fixed at
 * construction, so each instance reports for one request type.
 */
package com.app.ucrush.apicontainer;

import android.app.Activity;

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
import com.app.ucrush.networking.ApiCallAsyncTaskDelegate;
import com.app.ucrush.utils.AppConstants;
import com.app.ucrush.utils.CommonUtils;
import com.app.ucrush.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ApiResult implements ApiCallAsyncTaskDelegate, ApiList, AppConstants {

    /**
     * Receives every outcome; it is dereferenced without a null check on each callback path, so it
     * must be non-null.
     */
    private ApiResultListner apiResultListner;

    /**
     * Used only to end the session when a 400 or 401 body carries error code 401.
     */
    private Activity activity;
    /**
     * One of the ApiList values; it picks the special cases in error handling and which parse
     * method processAfterAPI runs.
     */
    private int apiIdentifier;

    public ApiResult(ApiContainer apiContainer, Activity activity, ApiResultListner apiResultListner, int apiIdentifier) {
        this.activity = activity;
        this.apiResultListner = apiResultListner;
        this.apiIdentifier = apiIdentifier;
    }


    /**
     * Picks an envelope model by HTTP status and passes it on. Any status other than 200, 400 and
     * 401 takes the default branch. For example, a 200 body that is a JSON array, such as a crush
     * list, cannot be read as an ErrorModel object. Gson throws JsonSyntaxException, and the catch
     * sends the array straight to processAfterAPI.
     */
    @Override
    public void apiCallResult(String apiResponseJsonString, int apiResponseCode) {
        // One Gson instance serves both the try block and the catch block.
        Gson gson = new Gson();

        try {
            switch (apiResponseCode) {
                case 200:
                    ErrorModel errorModel = gson.fromJson(apiResponseJsonString, ErrorModel.class);
                    // A 200 body counts as an envelope only when it has a message and its type is
                    // SUCCESS or Error in any case. Any other object, even one carrying a message,
                    // is treated as payload.
                    if (errorModel != null && errorModel.getMessage() != null && errorModel.getType() != null &&
                            (errorModel.getType().equalsIgnoreCase("SUCCESS") || errorModel.getType().equalsIgnoreCase(ERROR))) {
                        parseAfterErorr(apiResponseJsonString, errorModel);
                    } else {
                        // Nulling the model makes parseAfterErorr skip every message check and
                        // pass the whole body to processAfterAPI. For example, a 200 object with
                        // no type field takes this path.
                        errorModel = null;
                        parseAfterErorr(apiResponseJsonString, errorModel);
                    }
                    break;
                // 400 and 401 are handled identically. A null model gets no callback at all.
                case 400:
                    BusinessErrorModel businessErrorModel = gson.fromJson(apiResponseJsonString, BusinessErrorModel.class);
                    if (businessErrorModel != null) {
                        parseAfterErorr(apiResponseJsonString, businessErrorModel);
                    }
                    break;
                case 401:
                    BusinessErrorModel busiError = gson.fromJson(apiResponseJsonString, BusinessErrorModel.class);
                    if (busiError != null) {
                        parseAfterErorr(apiResponseJsonString, busiError);
                    }
                    break;
                // For other statuses, a logout confirmation is accepted whatever the status is.
                // Any other message goes through the normal envelope checks.
                default:
                    ErrorModel errormodel = gson.fromJson(apiResponseJsonString, ErrorModel.class);
                    Logger.debug("APi Identifier :" + apiIdentifier);
                    if (errormodel != null && errormodel.getMessage() != null) {
                        // The match ignores case and does not look at apiIdentifier, so this
                        // reaches the logout callback for any request that gets this message.
                        if (errormodel.getMessage().equalsIgnoreCase("User logged out successfully")) {
                            parseLogoutApi(apiResponseJsonString);
                        } else {
                            parseAfterErorr(apiResponseJsonString, errormodel);
                        }
                    } else {
                        // With no model or no message, parseAfterErorr falls through to
                        // processAfterAPI. The body is then decoded as a payload even though the
                        // status was not 200.
                        parseAfterErorr(apiResponseJsonString, errormodel);
                    }
                    break;
            }
        } catch (JsonSyntaxException e) {
            // Reached when a body does not fit the model for its status code. A 200 body is then
            // parsed as the payload for this request's identifier; any other status is reported
            // as the server's failure.
            if (apiResponseCode == 200) {
                // The parse methods run inside the try, so a 200 payload that fails to decode
                // arrives here and is decoded once more. A second JsonSyntaxException is thrown
                // from inside the catch, so it leaves apiCallResult uncaught.
                processAfterAPI(apiResponseJsonString, apiIdentifier);
            } else {
                // The substitute error JSON is read back as an ErrorModel so it passes through the
                // same message checks as a server envelope.
                String failure = CommonUtils.getInstance().getErrorJson(MSG_SERVER_EXCEPTION, apiResponseCode);
                parseAfterErorr(failure, gson.fromJson(failure, ErrorModel.class));
            }
        }
    }

    /**
     * Needs type and message both non-null; otherwise the body is decoded as a success payload.
     * The fixed connectivity and generic messages are compared exactly, including case, and go to
     * onApiFailed. A small change in server wording therefore skips them, and the message is then
     * judged by its type in the branch further down.
     */
    private void parseAfterErorr(String apiResponseJsonString, ErrorModel errorModel) {
        if (errorModel != null && errorModel.getType() != null && errorModel.getMessage() != null) {
            if (errorModel.getMessage().equals("Something went wrong. Please try after sometime.")) {

                // For DELETE_CHAT_MESSAGE the generic failure message is dropped, so that caller
                // gets neither a failure nor a success callback.
                if (apiIdentifier != DELETE_CHAT_MESSAGE) {
                    apiResultListner.onApiFailed(apiIdentifier, errorModel);
                }
            } else if (errorModel.getMessage().equals("Internet connection is slow, please try again.")) {
                apiResultListner.onApiFailed(apiIdentifier, errorModel);
            } else if (errorModel.getMessage().equals("Communication problem, please try after sometime.")) {
                apiResultListner.onApiFailed(apiIdentifier, errorModel);
            } else if (errorModel.getMessage().equals("Network error! Please try after some time.")) {
                apiResultListner.onApiFailed(apiIdentifier, errorModel);
            } else if (errorModel.getMessage().equals("Unknow error! Please try again.")) {
                apiResultListner.onApiFailed(apiIdentifier, errorModel);
            } else if (errorModel.getMessage().equals("Please check your network connection.")) {
                apiResultListner.onApiFailed(apiIdentifier, errorModel);
            } else if (errorModel.getType().equalsIgnoreCase("BUSINESS-ERROR") || errorModel.getMessage() != null) {
                if (errorModel.getType().equalsIgnoreCase("SUCCESS")) {
                    // Token registration receives the envelope itself and is never decoded again.
                    // This matters because processAfterAPI has no case for REGISTER_DEVICE_TOKEN.
                    if (apiIdentifier == REGISTER_DEVICE_TOKEN) {
                        apiResultListner.processAfterSuccessRegisterToken(errorModel);
                    } else {
                        processAfterAPI(apiResponseJsonString, apiIdentifier);
                    }
                } else {
                    apiResultListner.onApiFailed(apiIdentifier, errorModel);
                }
            } else {
                processAfterAPI(apiResponseJsonString, apiIdentifier);
            }
        } else {
            // A missing model, type or message means the body is not an envelope, so it is decoded
            // as the payload for this request.
            processAfterAPI(apiResponseJsonString, apiIdentifier);
        }
    }

    /**
     * Handles 400 and 401 bodies the same way. If the model, its type or its message list is null,
     * no callback is made and the caller hears nothing. An empty message list is reported through
     * onApiFailed.
     */
    private void parseAfterErorr(String apiResponseJsonString, BusinessErrorModel businessErrorModel) {
        if (businessErrorModel != null && businessErrorModel.getType() != null
                && businessErrorModel.getMessages() != null) {
            // Chat history failures go to their own callback before the 401 check runs, so an
            // expired session here does not force a logout.
            if (apiIdentifier == GET_CHAT_HISTORY) {
                apiResultListner.processAfterFailureChatHistory(businessErrorModel);
            } else {

                List<BusinessErrorType> businessErrorType = businessErrorModel.getMessages();
                if (businessErrorType != null && !businessErrorType.isEmpty()) {
                    // Only the first entry's code is checked. For example, a 400 response whose
                    // messages list starts with code 401 logs the user out through the activity,
                    // and the listener receives no callback.
                    if (businessErrorType.get(0).getCode() == 401) {
                        CommonUtils.getInstance().onLogoutFinish(activity,
                                "Your session has expired. Please login again to continue.");
                    } else {
                        apiResultListner.onApiFailed(apiIdentifier, businessErrorModel);
                    }
                } else {
                    apiResultListner.onApiFailed(apiIdentifier, businessErrorModel);
                }
            }
        }
    }

    /**
     * The parameter shadows the field, but callers always pass the field's value. Each case
     * decodes one model and calls one listener method. Identifiers without a case, namely
     * APNS_API, FORGOT_API and REGISTER_DEVICE_TOKEN, reach default and produce no callback.
     */
    private void processAfterAPI(String apiResponseJsonString, int apiIdentifier) {
        switch (apiIdentifier) {
            case LOGIN_API:
                parseLoginUserApi(apiResponseJsonString);
                break;
            case REGISTER_API:
                parseRegisterUserApi(apiResponseJsonString);
                break;
            case FETCH_UNIVERSITY_LIST:
                parseUniversityListApi(apiResponseJsonString);
                break;
            case FETCH_CRUSH_LIST:
                parseCrushListApi(apiResponseJsonString);
                break;
            case CRUSH_DETAILS:
                parseCrushModelApi(apiResponseJsonString);
                break;
            case ADD_UNIVERSITY:
                parseAddUniversityResult(apiResponseJsonString);
                break;
            case ADD_CITY:
                parseAddCityResult(apiResponseJsonString);
                break;
            case EDIT_PROFILE:
                parseProfileEditingApi(apiResponseJsonString);
                break;
            case LOGOUT_USER:
                parseLogoutApi(apiResponseJsonString);
                break;
            case VIEW_USER_PROFILE:
                parseViewUserProfileApi(apiResponseJsonString);
                break;
            case ADD_USER_QUOTE:
                parseAddUserQuoteApi(apiResponseJsonString);
                break;
            case POST_COMMENT:
                parsePostCommentResult(apiResponseJsonString);
                break;
            case REPORT_ABUSE:
                parseReportAbuseResult(apiResponseJsonString);
                break;
            case UPLOAD_COVER_PICTURE:
                parseUploadCoverProfileApi(apiResponseJsonString);
                break;
            case LIKE_CRUSH:
                parseLikeCrushResult(apiResponseJsonString);
                break;
            case UNLIKE_CRUSH:
                parseUnLikeCrushResult(apiResponseJsonString);
                break;
            case JOIN_CRUSH:
                parseJoinCrushResult(apiResponseJsonString);
                break;
            case UNJOIN_CRUSH:
                parseUnJoinCrushResult(apiResponseJsonString);
                break;
            case FORGOT_PASSWORD:
                parseForgotPasswordResult(apiResponseJsonString);
                break;
            case UPDATE_FILTER_SETTING:
                parseUpdateFilterSettingApi(apiResponseJsonString);
                break;
            case POSTCRUSH_GUY_GIRL:
                parsePostCrushApi(apiResponseJsonString);
                break;
            case FETCH_GOOGLE_PLACE_LIST:
                parseGooglePlaceApi(apiResponseJsonString);
                break;
            case NOTIFICATION_MESSAGES:
                parseNotificationMessageApi(apiResponseJsonString);
                break;
            case READ_NOTIFICATIOM:
                parseReadNotificaitonApi(apiResponseJsonString);
                break;
            case CLEAR_NOTIFICATION:
                parseClearNotificationApi(apiResponseJsonString);
                break;
            case LOCKING_FEATURE:
                parseLockingFeatureApi(apiResponseJsonString);
                break;
            case USER_PROFILE_LIKE:
                parseUserProfileLikeApi(apiResponseJsonString);
                break;
            case USER_PROFILE_UNLIKE:
                parseUserProfileUnLikeApi(apiResponseJsonString);
                break;
            case NOTIFICATIOM_BADGE_COUNT:
                parseUserProfileBadgeCountApi(apiResponseJsonString);
                break;
            case CHECK_VERSION:
                parseCheckVersionApi(apiResponseJsonString);
                break;
            case READ_LAST_NOTIFICATION_TIME_:
                parseReadLastNotificationTimeApi(apiResponseJsonString);
                break;
            case SEND_CHAT_INVITATION:
                parseSendChatNotificationApi(apiResponseJsonString);
                break;
            case GET_CHAT_HISTORY:
                parseChatHistoryApi(apiResponseJsonString);
                break;
            case FETCH_FAV_CRUSH_LIST:
                parseFavCrushList(apiResponseJsonString);
                break;
            case FETCH_FAV_THR_APP_CRUSH_LIST:
                parseFavThrAppCrushList(apiResponseJsonString);
                break;
            case CRUSH_CARD_CREATOR:
                parseCrushCardCreatorApi(apiResponseJsonString);
                break;
            case POSTCRUSH_LIFE:
                parsePostCrushLifeApi(apiResponseJsonString);
                break;
            case SEND_CURRENT_LOCATION:
                parseUpdateLocationCreatorApi(apiResponseJsonString);
                break;
            case POSTCRUSH_LIFE_SHARE:
                parsePostCrushLifeShareApi(apiResponseJsonString);
                break;
            case CHAT_REPORT_ABUSE:
                parseChatReportAbuse(apiResponseJsonString);
                break;
            case UPDATE_DAILY_SETTINGS:
                parseUpdateDailySettings(apiResponseJsonString);
                break;
            case GENUINE_RATE_USER:
                parseRateUserApi(apiResponseJsonString);
                break;
            case DELET_OWN_CRUSHES:
                parseDeleteCrushApi(apiResponseJsonString);
                break;
            case DELET_SINGLE_NOTIFICATION:
                parseDeleteSingleNotifictionApi(apiResponseJsonString);
                break;
            case DELETE_CHAT_MESSAGE:
                parseDeleteChatMessageApi(apiResponseJsonString);
                break;
            case FETCH_UNIVERSITY_CITY_VENU_LIST:
                parseUniversityCityVenuListApi(apiResponseJsonString);
                break;
            default:
                break;
        }
    }

    /**
     * Decodes the created card as an ImageModel.
     */
    private void parseCrushCardCreatorApi(String apiResponseJsonString) {
        Gson gson = new Gson();
        ImageModel imageModel = gson.fromJson(apiResponseJsonString, ImageModel.class);
        apiResultListner.processAfterSuccessOfCrushCardCreation(imageModel);
    }

    /**
     * The location update result is decoded as a plain success envelope.
     */
    private void parseUpdateLocationCreatorApi(String apiResponseJsonString) {
        Gson gson = new Gson();
        ResponseSuccessModel responseSuccessModel = gson.fromJson(apiResponseJsonString, ResponseSuccessModel.class);
        apiResultListner.processAfterSuccessfulUpdatedLocation(responseSuccessModel);
    }

    /**
     * TypeToken's anonymous subclass keeps the generic element type at runtime, which
     * List<CrushModel>.class cannot express. Without it, the list elements would not be built as
     * CrushModel.
     */
    private void parseFavThrAppCrushList(String apiResponseJsonString) {
        Gson gson = new Gson();

        Type listType = new TypeToken<List<CrushModel>>() {
        }.getType();
        List<CrushModel> crushList = gson.fromJson(apiResponseJsonString, listType);

        apiResultListner.processAfterSuccessfulFavThrAppCrushList(crushList);
    }

    /**
     * Uses the same decoding as the other crush lists and differs only in which listener method
     * receives the result.
     */
    private void parseFavCrushList(String apiResponseJsonString) {
        Gson gson = new Gson();

        Type listType = new TypeToken<List<CrushModel>>() {
        }.getType();
        List<CrushModel> crushList = gson.fromJson(apiResponseJsonString, listType);

        apiResultListner.processAfterSuccessfulFavCrushList(crushList);
    }

    /**
     * Several actions, from here down to parseAddUniversityResult, return only an envelope, so
     * ErrorModel is the success model too.
     */
    private void parseForgotPasswordResult(String apiResponseJsonString) {
        Gson gson = new Gson();
        ErrorModel errorModel = gson.fromJson(apiResponseJsonString, ErrorModel.class);
        apiResultListner.processAfterSuccessOfForgotPassword(errorModel);
    }

    private void parseUnJoinCrushResult(String apiResponseJsonString) {
        Gson gson = new Gson();
        ErrorModel errorModel = gson.fromJson(apiResponseJsonString, ErrorModel.class);
        apiResultListner.processAfterSuccessOfUnJoinCrush(errorModel);
    }

    private void parseJoinCrushResult(String apiResponseJsonString) {
        Gson gson = new Gson();
        ErrorModel errorModel = gson.fromJson(apiResponseJsonString, ErrorModel.class);
        apiResultListner.processAfterSuccessOfJoinCrush(errorModel);
    }

    private void parseUnLikeCrushResult(String apiResponseJsonString) {
        Gson gson = new Gson();
        ErrorModel errorModel = gson.fromJson(apiResponseJsonString, ErrorModel.class);
        apiResultListner.processAfterSuccessOfUnLikeCrush(errorModel);
    }

    private void parseLikeCrushResult(String apiResponseJsonString) {
        Gson gson = new Gson();
        ErrorModel errorModel = gson.fromJson(apiResponseJsonString, ErrorModel.class);
        apiResultListner.processAfterSuccessOfLikeCrush(errorModel);
    }

    private void parseReportAbuseResult(String apiResponseJsonString) {
        Gson gson = new Gson();
        ErrorModel errorModel = gson.fromJson(apiResponseJsonString, ErrorModel.class);
        apiResultListner.processAfterSuccessOfReportAbuse(errorModel);
    }

    private void parsePostCommentResult(String apiResponseJsonString) {
        Gson gson = new Gson();
        ErrorModel errorModel = gson.fromJson(apiResponseJsonString, ErrorModel.class);
        apiResultListner.processAfterSuccessOfPostComment(errorModel);
    }

    private void parseAddCityResult(String apiResponseJsonString) {
        Gson gson = new Gson();
        ErrorModel errorModel = gson.fromJson(apiResponseJsonString, ErrorModel.class);
        apiResultListner.processAfterSuccessOfAddCity(errorModel);
    }

    private void parseAddUniversityResult(String apiResponseJsonString) {
        Gson gson = new Gson();
        ErrorModel errorModel = gson.fromJson(apiResponseJsonString, ErrorModel.class);
        apiResultListner.processAfterSuccessOfAddUniversity(errorModel);
    }

    /**
     * A single crush is decoded as an object, unlike the list requests, which expect a top-level
     * array.
     */
    private void parseCrushModelApi(String apiResponseJsonString) {
        Gson gson = new Gson();
        CrushModel crushModel = gson.fromJson(apiResponseJsonString, CrushModel.class);
        apiResultListner.processAfterSuccessdulCrushDetails(crushModel);
    }

    /**
     * The body must be a top-level JSON array. A 200 array always reaches this method through the
     * JsonSyntaxException path in apiCallResult.
     */
    private void parseCrushListApi(String apiResponseJsonString) {
        Gson gson = new Gson();

        Type listType = new TypeToken<List<CrushModel>>() {
        }.getType();
        List<CrushModel> crushList = gson.fromJson(apiResponseJsonString, listType);

        apiResultListner.processAfterSuccessfulCrushList(crushList);
    }

    /**
     * Sign-in and sign-up each use their own response model rather than the shared envelope.
     */
    private void parseLoginUserApi(String apiResponseJsonString) {
        Gson gson = new Gson();
        SignInResponce SignInResponce = gson.fromJson(apiResponseJsonString, SignInResponce.class);
        apiResultListner.processAfterSuccessfulSignIn(SignInResponce);
    }

    private void parseRegisterUserApi(String apiResponseJsonString) {
        Gson gson = new Gson();
        SignUpResponseModel SignUpResponseModel = gson.fromJson(apiResponseJsonString, SignUpResponseModel.class);
        apiResultListner.processAfterSuccessfulSignUp(SignUpResponseModel);
    }

    private void parseUniversityListApi(String apiResponseJsonString) {
        Gson gson = new Gson();
        // Logs the whole response body at debug level before decoding.
        Logger.debug("###########" + apiResponseJsonString);
        PlacesModel placesModel = gson.fromJson(apiResponseJsonString, PlacesModel.class);
        apiResultListner.processAfterSuccessfulUniversityList(placesModel);
    }

    /**
     * Decodes the combined university, city and venue list into NewPlaceModel, a different model
     * from the plain university list.
     */
    private void parseUniversityCityVenuListApi(String apiResponseJsonString) {
        Gson gson = new Gson();
        Logger.debug("###########" + apiResponseJsonString);
        NewPlaceModel newPlaceModel = gson.fromJson(apiResponseJsonString, NewPlaceModel.class);
        apiResultListner.processAfterSuccessfulUniversityCityVenuList(newPlaceModel);
    }

    /**
     * Reached from LOGOUT_USER and also from the default status branch whenever the logout
     * confirmation message arrives.
     */
    private void parseLogoutApi(String apiResponseJsonString) {
        Gson gson = new Gson();
        ResponseSuccessModel responseSuccessModel = gson.fromJson(apiResponseJsonString, ResponseSuccessModel.class);
        apiResultListner.processAfterSuccessfulLogoutUser(responseSuccessModel);
    }

    /**
     * The profile is decoded into UserProfileModel, though the local variable is named after the
     * success envelope.
     */
    private void parseViewUserProfileApi(String apiResponseJsonString) {
        Gson gson = new Gson();
        UserProfileModel responseSuccessModel = gson.fromJson(apiResponseJsonString, UserProfileModel.class);
        apiResultListner.processAfterSuccessfulViewUserProfile(responseSuccessModel);
    }

    /**
     * Profile edits and the success-envelope requests below it through
     * parseReadLastNotificationTimeApi decode ResponseSuccessModel and differ only in the listener
     * method called.
     */
    private void parseProfileEditingApi(String apiResponseJsonString) {
        Gson gson = new Gson();
        ResponseSuccessModel responseSuccessModel = gson.fromJson(apiResponseJsonString, ResponseSuccessModel.class);
        apiResultListner.processAfterSuccessfulProfileEditing(responseSuccessModel);
    }

    private void parseAddUserQuoteApi(String apiResponseJsonString) {
        Gson gson = new Gson();
        ResponseSuccessModel responseSuccessModel = gson.fromJson(apiResponseJsonString, ResponseSuccessModel.class);
        apiResultListner.processAfterSuccessfulAddUserQuotes(responseSuccessModel);
    }

    private void parseUpdateFilterSettingApi(String apiResponseJsonString) {
        Gson gson = new Gson();
        ResponseSuccessModel responseSuccessModel = gson.fromJson(apiResponseJsonString, ResponseSuccessModel.class);
        apiResultListner.processAfterSuccessfulUpdateFilterSetting(responseSuccessModel);
    }

    private void parseUploadCoverProfileApi(String apiResponseJsonString) {
        Gson gson = new Gson();
        ResponseSuccessModel responseSuccessModel = gson.fromJson(apiResponseJsonString, ResponseSuccessModel.class);
        apiResultListner.processAfterSuccessfuluploadCoverPicture(responseSuccessModel);
    }

    private void parsePostCrushApi(String apiResponseJsonString) {
        Gson gson = new Gson();
        ResponseSuccessModel responseSuccessModel = gson.fromJson(apiResponseJsonString, ResponseSuccessModel.class);
        apiResultListner.processAfterSuccessfulPostingCrush(responseSuccessModel);
    }

    /**
     * Life posts and life shares call the same overloaded listener method name; the argument type,
     * ResponseSuccessModel or CrushResponceForSharingModel, picks the overload.
     */
    private void parsePostCrushLifeApi(String apiResponseJsonString) {
        Gson gson = new Gson();
        ResponseSuccessModel responseSuccessModel = gson.fromJson(apiResponseJsonString, ResponseSuccessModel.class);
        apiResultListner.processAfterSuccessfulPostingLifeCrush(responseSuccessModel);
    }

    private void parsePostCrushLifeShareApi(String apiResponseJsonString) {
        Gson gson = new Gson();
        CrushResponceForSharingModel crushResponceForSharingModel = gson.fromJson(apiResponseJsonString, CrushResponceForSharingModel.class);
        apiResultListner.processAfterSuccessfulPostingLifeCrush(crushResponceForSharingModel);
    }

    private void parseClearNotificationApi(String apiResponseJsonString) {
        Gson gson = new Gson();
        ResponseSuccessModel responseSuccessModel = gson.fromJson(apiResponseJsonString, ResponseSuccessModel.class);
        apiResultListner.processAfterSuccessfulClearNotifications(responseSuccessModel);
    }

    private void parseLockingFeatureApi(String apiResponseJsonString) {
        Gson gson = new Gson();
        ResponseSuccessModel responseSuccessModel = gson.fromJson(apiResponseJsonString, ResponseSuccessModel.class);
        apiResultListner.processAfterSuccessfulLockingFeature(responseSuccessModel);
    }

    private void parseUserProfileLikeApi(String apiResponseJsonString) {
        Gson gson = new Gson();
        ResponseSuccessModel responseSuccessModel = gson.fromJson(apiResponseJsonString, ResponseSuccessModel.class);
        apiResultListner.processAfterSuccessfulUserProfileLike(responseSuccessModel);
    }

    private void parseUserProfileUnLikeApi(String apiResponseJsonString) {
        Gson gson = new Gson();
        ResponseSuccessModel responseSuccessModel = gson.fromJson(apiResponseJsonString, ResponseSuccessModel.class);
        apiResultListner.processAfterSuccessfulUserProfileUnlike(responseSuccessModel);
    }

    private void parseReadLastNotificationTimeApi(String apiResponseJsonString) {
        Gson gson = new Gson();
        ResponseSuccessModel responseSuccessModel = gson.fromJson(apiResponseJsonString, ResponseSuccessModel.class);
        apiResultListner.processAfterSuccessfulReadLastNotificationTime(responseSuccessModel);
    }

    /**
     * Notifications arrive as a top-level JSON array, so the element type is captured with a
     * TypeToken.
     */
    private void parseNotificationMessageApi(String apiResponseJsonString) {
        Type listType = new TypeToken<List<NotificationModel>>() {
        }.getType();
        Gson gson = new Gson();
        List<NotificationModel> notificationList = gson.fromJson(apiResponseJsonString, listType);
        apiResultListner.processAfterSuccessfulNotificationList(notificationList);
    }

    private void parseGooglePlaceApi(String apiResponseJsonString) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<GooglePlacesResponceModel>>() {
        }.getType();
        // The target type is List, but Gson builds an ArrayList for it, so the assignment to
        // ArrayList holds at runtime.
        ArrayList<GooglePlacesResponceModel> googlePlacesResponceModellist = gson.fromJson(apiResponseJsonString, listType);

        apiResultListner.processAfterSuccessfulFetchingGooglePlaceList(googlePlacesResponceModellist);
    }

    private void parseSendChatNotificationApi(String apiResponseJsonString) {
        Gson gson = new Gson();
        ChatInvitationModel chatInvitationModel = gson.fromJson(apiResponseJsonString, ChatInvitationModel.class);
        apiResultListner.processAfterSuccessChatInvitation(chatInvitationModel);
    }

    /**
     * The badge count body is handed over raw and never decoded, so this request cannot raise
     * JsonSyntaxException here.
     */
    private void parseUserProfileBadgeCountApi(String apiResponseJsonString) {
        apiResultListner.processAfterSuccessUserNotificationCount(apiResponseJsonString);
    }

    /**
     * This is the success counterpart of processAfterFailureChatHistory, which receives 400 and
     * 401 bodies for the same request.
     */
    private void parseChatHistoryApi(String apiResponseJsonString) {
        Gson gson = new Gson();
        ChatHistoryModel chatHistoryModel = gson.fromJson(apiResponseJsonString, ChatHistoryModel.class);
        apiResultListner.processAfterSuccessChatHistory(chatHistoryModel);
    }

    /**
     * Chat abuse reports, daily settings, ratings and the delete requests all decode only the
     * ErrorModel envelope.
     */
    private void parseChatReportAbuse(String apiResponseJsonString) {
        Gson gson = new Gson();
        ErrorModel errorModel = gson.fromJson(apiResponseJsonString, ErrorModel.class);
        apiResultListner.processAfterSuccessOfChatReportAbuse(errorModel);
    }

    private void parseUpdateDailySettings(String apiResponseJsonString) {
        Gson gson = new Gson();
        ErrorModel errorModel = gson.fromJson(apiResponseJsonString, ErrorModel.class);
        apiResultListner.processAfterSuccessDailyUpdates(errorModel);
    }

    private void parseReadNotificaitonApi(String apiResponseJsonString) {
        Gson gson = new Gson();
        ResponseSuccessModel responseSuccessModel = gson.fromJson(apiResponseJsonString, ResponseSuccessModel.class);
        apiResultListner.processAfterSuccessfulReadNotification(responseSuccessModel);
    }

    private void parseCheckVersionApi(String apiResponseJsonString) {
        Gson gson = new Gson();
        CheckVersionModel checkVersionModel = gson.fromJson(apiResponseJsonString, CheckVersionModel.class);
        apiResultListner.processAfterSuccessfulCheckVersion(checkVersionModel);
    }

    private void parseRateUserApi(String apiResponseJsonString) {
        Gson gson = new Gson();
        ErrorModel errorModel = gson.fromJson(apiResponseJsonString, ErrorModel.class);
        apiResultListner.processAfterSuccessRating(errorModel);
    }

    private void parseDeleteCrushApi(String apiResponseJsonString) {
        Gson gson = new Gson();
        ErrorModel errorModel = gson.fromJson(apiResponseJsonString, ErrorModel.class);
        apiResultListner.processAfterSuccessDeleteCrush(errorModel);
    }

    private void parseDeleteSingleNotifictionApi(String apiResponseJsonString) {
        Gson gson = new Gson();
        ErrorModel errorModel = gson.fromJson(apiResponseJsonString, ErrorModel.class);
        apiResultListner.processAfterSuccessDeleteSingleNotification(errorModel);
    }

    /**
     * Reached only on success; for this request a generic failure message produces no callback at
     * all.
     */
    private void parseDeleteChatMessageApi(String apiResponseJsonString) {
        Gson gson = new Gson();
        ErrorModel errorModel = gson.fromJson(apiResponseJsonString, ErrorModel.class);
        apiResultListner.processAfterDeleteChatMessage(errorModel);
    }

}
