/*
 * Holds one API request: a URL, a JSON body string and header entries, plus the endpoint paths
 * that callers join to SERVER_BASE_API_URL to build that URL. A caller sets the request URL first,
 * then adds query parameters with the setParam overloads, which append to the stored URL in call
 * order. The body and headers are kept as given and only read back by their getters. The paths are
 * static and not final, so every reader sees the same values and any code can reassign them.
 */
package com.app.ucrush.networking;

import com.app.ucrush.utils.AppConstants;

import java.util.List;

public class AbstractApiModel implements AppConstants {

	/**
	 * Base for every path below; uploadImage in ProfileImageUploadTask builds its URL as this
	 * value plus FILE_UPLOAD. Paths ending in a slash are left open for the caller to append more.
	 */
	public static String SERVER_BASE_API_URL = "https://app.backend.example/prod";
	public static String LOGIN = "/api/login.json";
	/**
	 * REGISTER and EDIT_PROFILE share one path, as do FETCH_CRUSHES and DELETE_OWN_CRUSH, so the
	 * path alone does not tell those requests apart.
	 */
	public static String REGISTER = "/api/user.json";
	public static String REGISTER_DEVICE_TOKEN = "/api/user/register-device.json";

	public static String EDIT_PROFILE = "/api/user.json";
	public static String FETCH_UNIVERSITY = "/api/places/";
	public static String ADD_UNIVERSITY = "/api/places/university/";
	public static String ADD_CITY = "/api/places/city/";
	public static String POST_COMMENT = "/api/crushes/comment.json";
	public static String CRUSH_CARD = "/api/crush-card/";
	public static String REPORT_ABUSE = "/api/crushes/report-abuse/";
	public static String CRUSH_DETAILS = "/api/crushes/details/";
	public static String LIKE_CRUSH = "/api/crushes/like/";
	public static String UNLIKE_CRUSH = "/api/crushes/unlike/";
	public static String JOIN_CRUSH = "/api/crushes/join/";
	public static String UNJOIN_CRUSH = "/api/crushes/unjoin/";
	public static String FORGOT_PASSWORD = "/api/forgot-password/";
	public static String FETCH_CRUSHES = "/api/crushes/";
	public static String FETCH_MOST_FAV = "/api/crushes/mostFav/";
	public static String FETCH_MOSTH_FAV_THR_APP = "/api/crushes/mostFavFromApp/";
	public static String LOGOUT_USER = "/api/logout.json";
	public static String VIEW_USER_PROFILE = "/api/user/";
	public static String ADD_USER_QUOTE = "/api/user/quote.json";
	public static String FILE_UPLOAD = "/file.json";
	public static String UPLOAD_COVER_PICTURE = "/api/user/coverpic.json";
	public static String PROFILE_IMAGE_DOWNLOAD = "/file/";
	public static String UPDATE_FILTER_SETTING = "/api/user/filter.json";
	public static String SEND_CHAT_INVITATION = "/api/pusher/notification/";
	public static String GET_CHAT_HISTORY = "/api/pusher/history.json";
	public static String POST_CRUSH_GIRL_GUY = "/api/crushes/crush.json";
	public static String POST_CRUSH_LIFE = "/api/crushes/life.json";
	/**
	 * Ends with "?", so setParam sees a query already started: a first key "action" yields
	 * "...nearbyplaces.json?action=v", while any other key yields "...nearbyplaces.json?&key=v".
	 */
	public static String FETCH_GOOGLE_PLACE = "/api/nearbyplaces.json?";
	public static String NOTIFICATION_MESSAGES = "/api/push/messages.json";
	public static String CLEAR_NOTIFICATION = "/api/push/messages/notification/clear.json";
	public static String LOCKING_FEATURE = "/api/user/update-invites.json";
	public static String USER_PROFILE_LIKNE = "/api/user/like/";
	public static String USER_PROFILE_UNLIKNE = "/api/user/unlike/";
	/**
	 * Ends with "?" like FETCH_GOOGLE_PLACE, so setParam treats it the same way.
	 */
	public static String CHAT_REPORT_ABUSE = "/api/pusher/report-abuse.json?";
	public static String NOTIFICATION_BADGE_COUNT = "/api/badge-count.json";
	public static String SEND_USER_CURRENT_LOCATION = "/api/user/update-location.json";
	public static String UPDATE_DAILY_SETTINGS = "/api/user/update-daily.json";
	public static String READ_NOTIFICAION = "/api/read/";
	public static String READ_LAST_NOTIFICAION_TIME = "/api/notification-time-record.json";
	public static String RATE_USER = "/api/user/rating.json";
	public static String CHECK_VERSION = "/api/version/android/";
	public static String DELETE_OWN_CRUSH = "/api/crushes/";
	public static String DELETE_SINGLE_NOTIFICATION = "/api/push/messages/notification/delete/";
	public static String DELETE_CHAT_MESSAGE = "/api/pusher/snap-chat.json";
	public static String FETCH_UNIVERSITY_CITY_VENU = "/api/places/sync/";

	private String requestUrl;
	private String postJsonString;
	private List<HeaderData> header;

	public AbstractApiModel() {

	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String rquestUrl) {
		this.requestUrl = rquestUrl;
	}

	public String getPostJsonString() {
		return postJsonString;
	}

	public void setPostJsonString(String postJsonString) {
		this.postJsonString = postJsonString;
	}
	
	public List<HeaderData> getHeader() {
		return header;
	}

	public void setHeader(List<HeaderData> header) {
		this.header = header;
	}

	public void createJson() {
		
	}

	/**
	 * Appends key=value to the request URL exactly as given, with no encoding, and does nothing
	 * while the URL is null, so setRequestUrl must come first. Example: URL "/api/crushes/", then
	 * setParam("page","2") gives "/api/crushes/?page=2", and a later setParam("limit","10") gives
	 * "/api/crushes/?page=2&limit=10".
	 */
	public void setParam(String key,String value) {
		if (this.requestUrl != null) {
			if (!(this.requestUrl.contains("?"))) {
				this.requestUrl = this.requestUrl + "?" + key + "=" + value;
			} else {
				// the "action" parameter is appended without a separator
				if(key.equals("action")){
					this.requestUrl = this.requestUrl +key + "=" + value;
				}else{
					this.requestUrl = this.requestUrl + "&" + key + "=" + value;
				}
			}
		}
	}
	
	/**
	 * Same rule as the String form but with no "action" case. String concatenation turns the float
	 * into text, so 1.5f appends "1.5" and 2f appends "2.0".
	 */
	public void setParam(String key,float value) {
		if (this.requestUrl != null) {
			if (!(this.requestUrl.contains("?"))) {
				this.requestUrl = this.requestUrl + "?" + key + "=" + value;
			} else {
				this.requestUrl = this.requestUrl + "&" + key + "=" + value;
			}
		}
	}
	/**
	 * Int form of the same rule: after a URL with no "?", setParam("page", 3) appends "?page=3".
	 */
	public void setParam(String key,int value) {
		if (this.requestUrl != null) {
			if (!(this.requestUrl.contains("?"))) {
				this.requestUrl = this.requestUrl + "?" + key + "=" + value;
			} else {
				this.requestUrl = this.requestUrl + "&" + key + "=" + value;
			}
		}
	}

	

}
