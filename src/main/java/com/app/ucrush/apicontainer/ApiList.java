/*
 * Holds the request identifiers and one status string as interface constants, so classes that
 * implement it, such as ApiResult, use them without qualification. Each int names one request
 * type; ApiResult stores it when built and switches on it to pick the decoder and listener
 * callback. The numbers are not contiguous and not in declaration order, so they are meaningful
 * only as distinct values.
 */
package com.app.ucrush.apicontainer;

public interface ApiList {

    /**
     * Compared case-insensitively with a response envelope's type, so "Error", "ERROR" and "error"
     * all count as an error envelope.
     */
    String ERROR = "Error";
    int LOGIN_API = 111;
    int REGISTER_API = 112;
    int APNS_API = 114;
    int FORGOT_API = 113;
    int FETCH_UNIVERSITY_LIST = 115;
    int FETCH_CRUSH_LIST = 116;
    int CRUSH_DETAILS = 117;
    int ADD_UNIVERSITY = 118;
    int ADD_CITY = 119;
    int EDIT_PROFILE = 120;
    int LOGOUT_USER = 121;
    int VIEW_USER_PROFILE=122;
    int ADD_USER_QUOTE=123;
    int POST_COMMENT=124;
    int REPORT_ABUSE = 125;
    int UPLOAD_COVER_PICTURE = 126;
    int LIKE_CRUSH=127;
    int UNLIKE_CRUSH=128;
    int JOIN_CRUSH=129;
    int UNJOIN_CRUSH=130;
    int FORGOT_PASSWORD=131;
    int REGISTER_DEVICE_TOKEN=132;
    int UPDATE_FILTER_SETTING=133;
    int POSTCRUSH_GUY_GIRL=134;
    int FETCH_GOOGLE_PLACE_LIST=135;
    int NOTIFICATION_MESSAGES= 136;
    int CLEAR_NOTIFICATION = 137;
    int LOCKING_FEATURE = 138;
    int USER_PROFILE_LIKE = 139;
    int USER_PROFILE_UNLIKE = 140;
    int NOTIFICATIOM_BADGE_COUNT = 141;
    int READ_NOTIFICATIOM = 142;
    int CHECK_VERSION = 143;
    int READ_LAST_NOTIFICATION_TIME_ = 144;
    int SEND_CHAT_INVITATION = 150;
    int GET_CHAT_HISTORY = 151;
    int FETCH_FAV_CRUSH_LIST = 152;
    int FETCH_FAV_THR_APP_CRUSH_LIST = 153;
    int CRUSH_CARD_CREATOR = 154;
    int POSTCRUSH_LIFE = 160;
    int SEND_CURRENT_LOCATION = 161;
    int POSTCRUSH_LIFE_SHARE=162;
    int CHAT_REPORT_ABUSE=170;
    int UPDATE_DAILY_SETTINGS =171;
    int GENUINE_RATE_USER=172;
    int DELET_OWN_CRUSHES=173;
    int DELET_SINGLE_NOTIFICATION =174;
    int DELETE_CHAT_MESSAGE =175;
    int FETCH_UNIVERSITY_CITY_VENU_LIST =176;
}
