/*
 * Builds the app's HTTP requests to its backend server and starts them. Each public method creates
 * an AbstractApiModel and sets its URL, usually SERVER_BASE_API_URL plus an endpoint path and
 * often an id and ".json". It fills the headers through setHeader and may set a JSON body, either
 * a Gson-serialized model or a string from the caller. It then hands the model to one of five
 * private execute helpers. Each helper picks the HTTP verb, wraps the listener and an integer
 * identifier in an ApiResult, and starts a new ApiCallAsyncTask. The instance keeps the activity
 * or context, the listener and the latest task as shared state.
 */
package com.app.ucrush.apicontainer;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.app.ucrush.gcm.GcmUtils;
import com.app.ucrush.model.ChatModel;
import com.app.ucrush.model.CommentCrushModel;
import com.app.ucrush.model.DailySettings;
import com.app.ucrush.model.LocationModel;
import com.app.ucrush.model.PostCrushModel;
import com.app.ucrush.model.RateModel;
import com.app.ucrush.model.SignInModel;
import com.app.ucrush.model.SignUpModel;
import com.app.ucrush.model.SnapChatMessages;
import com.app.ucrush.model.UserModel;
import com.app.ucrush.networking.AbstractApiModel;
import com.app.ucrush.networking.ApiCallAsyncTask;
import com.app.ucrush.networking.HeaderData;
import com.app.ucrush.utils.AppConstants;
import com.app.ucrush.utils.AppPreferences;
import com.app.ucrush.utils.DeviceUtils;
import com.app.ucrush.utils.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bare constant names resolve through the two implemented interfaces. These include the
 * identifiers passed to the helpers, the four method constants and CRUSHLIST_FETCH_COUNT. The
 * AbstractApiModel constants with the same spelling are separate fields that are used as URL
 * paths.
 */
public class ApiContainer implements AppConstants,ApiList {

	/**
	 * Set by the first and third constructors and left null by the Context constructor. Every
	 * execute helper hands it to ApiResult, and all of them except executePutApi also build their
	 * task from it.
	 */
	private Activity	activity;
	/**
	 * Only the Context constructor sets this. setHeader and executePutApi fall back to it when
	 * activity is null.
	 */
	private Context		context;
	/**
	 * Replaced on each request, so it refers only to the most recently started task. This class
	 * never cancels earlier tasks.
	 */
	private ApiCallAsyncTask					apiCallAsyncTask;
	
	/**
	 * Package-visible, and reassigned on every setHeader call from whichever of activity or
	 * context is set.
	 */
	AppPreferences appPreferences;
	
	/**
	 * Passed into every ApiResult. It stays null with the Activity-only constructor, so requests
	 * from such an instance carry a null listener.
	 */
	private ApiResultListner apiResultListner;
	
	
	/**
	 * Leaves both the listener and context null.
	 */
	public ApiContainer(Activity activity) 
	{
		this.activity = activity;
	}

	/**
	 * Only setHeader and executePutApi switch to this context. The GET, POST, DELETE and
	 * executeApi helpers still build their task from the activity field, which stays null here.
	 */
	public ApiContainer(Context context, ApiResultListner apiResultListner)
	{
		this.context = context;
		this.apiResultListner = apiResultListner;
	}

	public ApiContainer(Activity activity, ApiResultListner apiResultListner) 
	{
		this.activity = activity;
		this.apiResultListner = apiResultListner;
	}
	
	/**
	 * Adds headers to the given list and returns that same list object, which is why every caller
	 * passes a fresh ArrayList. The x-api-key header goes first when a key is stored, then
	 * Content-Type. With no stored key, only Content-Type is added, so requests made before a key
	 * is saved go out without x-api-key.
	 */
	private List<HeaderData> setHeader(List<HeaderData> header) 
	{
		final HeaderData headerSessionkey = new HeaderData();
		headerSessionkey.setHeaderKey("x-api-key");
		if(activity!=null){
		 appPreferences=AppPreferences.getAppPreferences(activity);
		}else{
			 appPreferences=AppPreferences.getAppPreferences(context);

		}
		// The key is read once into s for the null check and read again for the header value. Both
		// reads use the same preference name, apiSessionKey, with null as the default.
		String s = appPreferences.getString("apiSessionKey", null);

		if(s!=null)
		{
			headerSessionkey.setHeaderValue(appPreferences.getString("apiSessionKey", null));
			header.add(headerSessionkey);
		}

		// Added for every verb, including GET and DELETE requests that set no body.
		HeaderData headercontenttype = new HeaderData();
		headercontenttype.setHeaderKey("Content-Type");
		headercontenttype.setHeaderValue("application/json");

		
		HeaderData headerLanguageCode = new HeaderData();
		headerLanguageCode.setHeaderKey("language-code");
		// Locale.getDefault().getLanguage() gives a lowercase code, for example "en" under an
		// English default locale.
		String localeLanguage = Locale.getDefault().getLanguage();
		headerLanguageCode.setHeaderValue(localeLanguage);


		// only the content type header is sent; the language header is built but not added
		header.add(headercontenttype);
		
		return header;
	}

	/**
	 * Used by loginUser, RegisterUser, registerDeviceToken and sendChatInvitation. The task is
	 * always built from the activity field, even on an instance made with a Context.
	 */
	@SuppressWarnings("unchecked")
	private void executeApi(final AbstractApiModel abstractApiModel,
			final int apiIdentifier,final boolean isProgressBarVisible) 
	{
		apiCallAsyncTask = new ApiCallAsyncTask(activity);
		// ApiResult gets the integer identifier, so the listener can tell which call a response
		// belongs to. Each public method passes its own number. Only the two viewUserProfile
		// overloads share VIEW_USER_PROFILE.
		apiCallAsyncTask.setApiCallAsyncTaskDelegate(new ApiResult(this,activity, apiResultListner,apiIdentifier));
		apiCallAsyncTask.setApiModel(abstractApiModel);
		// The method is POST, the same as in executePostApi, so both send the request the same
		// way.
		apiCallAsyncTask.setHttpMethod(POST_METHOD);
		apiCallAsyncTask.setProgressBarVisible(isProgressBarVisible);
		// The task receives itself as its execute argument. The response is handled through the
		// ApiResult delegate set above, not through anything this method returns.
		apiCallAsyncTask.execute(apiCallAsyncTask);
	}
	
	@SuppressWarnings("unchecked")
	private void executePutApi(final AbstractApiModel abstractApiModel,
			final int apiIdentifier,final boolean isProgressBarVisible)
	{
		// The only helper that chooses between activity and context, so PUT calls such as rateUser
		// or deleteChatMessage can build their task from the context. The ApiResult below still
		// receives the activity field, which is null in that case.
		if(activity!=null){
			apiCallAsyncTask = new ApiCallAsyncTask(activity);
		}

		else
		{
		apiCallAsyncTask = new ApiCallAsyncTask(context);
		}
		// A new ApiResult is created per request, so each started task carries its own identifier
		// and listener, independent of later calls.
		apiCallAsyncTask.setApiCallAsyncTaskDelegate(new ApiResult(this,activity, apiResultListner,apiIdentifier));
		apiCallAsyncTask.setApiModel(abstractApiModel);
		apiCallAsyncTask.setHttpMethod(PUT_METHOD);
		apiCallAsyncTask.setProgressBarVisible(isProgressBarVisible);
		apiCallAsyncTask.execute(apiCallAsyncTask);
	}
	
	@SuppressWarnings("unchecked")
	private void executeGetApi(final AbstractApiModel abstractApiModel,
			final int apiIdentifier,final boolean isProgressBarVisible)
	{
		// Backs the reads for lists, details, profiles, badge count, version and chat history. A
		// body already set on the model, as in getNotificationList, is handed over unchanged.
		apiCallAsyncTask = new ApiCallAsyncTask(activity);
		apiCallAsyncTask.setApiCallAsyncTaskDelegate(new ApiResult(this,activity, apiResultListner,apiIdentifier));
		apiCallAsyncTask.setApiModel(abstractApiModel);
		apiCallAsyncTask.setHttpMethod(GET_METHOD);
		apiCallAsyncTask.setProgressBarVisible(isProgressBarVisible);
		apiCallAsyncTask.execute(apiCallAsyncTask);
	}
	
	@SuppressWarnings("unchecked")
	private void executeDeleteApi(AbstractApiModel abstractApiModel, final int apiIdentifier, boolean isProgressBarVisible) 
	
	{
		// Used by logoutUser and DeleteOwnCrushes. Neither of them sets a body.
		apiCallAsyncTask = new ApiCallAsyncTask(activity);
		apiCallAsyncTask.setApiCallAsyncTaskDelegate(new ApiResult(this,activity,apiResultListner,apiIdentifier));
		apiCallAsyncTask.setApiModel(abstractApiModel);
		apiCallAsyncTask.setHttpMethod(DELETE_METHOD);
		apiCallAsyncTask.setProgressBarVisible(isProgressBarVisible);
		apiCallAsyncTask.execute(apiCallAsyncTask);
		
	}
	
	@SuppressWarnings("unchecked")
	private void executePostApi(final AbstractApiModel abstractApiModel,
			final int apiIdentifier,final boolean isProgressBarVisible)
	{
		// Backs most create and action calls, including addUniversity, addCity,
		// CreateGirlOrGuyCrush, clearNotificationList and DeleteSingleNotification. Several of
		// these set no JSON body.
		apiCallAsyncTask = new ApiCallAsyncTask(activity);
		apiCallAsyncTask.setApiCallAsyncTaskDelegate(new ApiResult(this, activity,apiResultListner,apiIdentifier));
		apiCallAsyncTask.setApiModel(abstractApiModel);
		apiCallAsyncTask.setHttpMethod(POST_METHOD);
		apiCallAsyncTask.setProgressBarVisible(isProgressBarVisible);
		apiCallAsyncTask.execute(apiCallAsyncTask);
	}

 
	/**
	 * Add API For University 
	 * 
	 */
	public void addUniversity(String uniName)
	{
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		// The name is appended raw, and spaces then become %20. For example, uniName "New York"
		// gives a URL ending in New%20York.json. No other character is escaped, so & or / stay in
		// the URL as typed.
		String url =AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.ADD_UNIVERSITY+uniName+".json";
		 // replaceAll takes a regex, but a single space matches only literal spaces. The contains
		 // check merely skips the replace when there is nothing to change.
		 if(url.contains(" "))
			    url=url.replaceAll(" ", "%20");
		abstractApiModel.setRequestUrl(url);
		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));
		executePostApi(abstractApiModel, ADD_UNIVERSITY,true);
	}
	
	
	/**
	 * Add API For City 
	 * 
	 */
	public void addCity(String cityName)
	{
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		// Same scheme as addUniversity: cityName "San Jose" ends the URL in San%20Jose.json. The
		// request is a POST with no body, reported under ADD_CITY.
		String url =AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.ADD_CITY+cityName+".json";
		if(url.contains(" "))
		    url=url.replaceAll(" ", "%20");
		abstractApiModel.setRequestUrl(url);
		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));
		executePostApi(abstractApiModel, ADD_CITY,true);
	}

	public void postComment(CommentCrushModel comment)
	{
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		// Sent as a PUT to the fixed POST_COMMENT path. The whole comment model, serialized by
		// Gson, is the body.
		String url =AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.POST_COMMENT;
		abstractApiModel.setRequestUrl(url);
		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));
		Gson	gson	= new Gson();
		String	json 	= gson.toJson(comment);
		abstractApiModel.setPostJsonString(json);
 		executePutApi(abstractApiModel, POST_COMMENT, true);
	}

	public void crushCardCreator(String crushId)
	{
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		// The empty string adds nothing, so the id follows the CRUSH_CARD path directly: id 42
		// gives ...42.json. A null crushId puts the text null into the URL, because string
		// concatenation writes null that way.
		String url =AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.CRUSH_CARD+""+crushId+".json";
		abstractApiModel.setRequestUrl(url);
		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));
		executeGetApi(abstractApiModel, CRUSH_CARD_CREATOR, true);
	}
	
	public void reportAbuse(String crushId)
	{
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		// The full URL, with the id, is written to the debug log before the request is built
		// further.
		String url =AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.REPORT_ABUSE+""+crushId+".json";		
		abstractApiModel.setRequestUrl(url);
		Logger.debug("url ====>"+url);		
		// The model holds an empty string rather than no body. likeCrush, unlikeCrush, joinCrush
		// and unjoinCrush do the same.
		abstractApiModel.setPostJsonString("");
		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));
		executePutApi(abstractApiModel, REPORT_ABUSE, true);
	}
	
	public void likeCrush(String crushId)
	{
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		String url =AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.LIKE_CRUSH+""+crushId+".json";
		abstractApiModel.setRequestUrl(url);
		Logger.debug("url ====>"+url);
		// Same empty-body PUT as reportAbuse, with identifier LIKE_CRUSH.
		abstractApiModel.setPostJsonString("");
		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));
		executePutApi(abstractApiModel, LIKE_CRUSH, true);
	}
	
	public void unlikeCrush(String crushId)
	{
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		String url =AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.UNLIKE_CRUSH+""+crushId+".json";
		abstractApiModel.setRequestUrl(url);
		Logger.debug("url ====>"+url);
		// Same empty-body PUT as likeCrush, with identifier UNLIKE_CRUSH.
		abstractApiModel.setPostJsonString("");
		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));
		executePutApi(abstractApiModel, UNLIKE_CRUSH, true);
	}
	
	public void joinCrush(String crushId)
	{
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		String url =AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.JOIN_CRUSH+""+crushId+".json";
		abstractApiModel.setRequestUrl(url);
		Logger.debug("url ====>"+url);
		// Same empty-body PUT, with identifier JOIN_CRUSH.
		abstractApiModel.setPostJsonString("");
		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));
		executePutApi(abstractApiModel, JOIN_CRUSH, true);
	}
	
	/**
	 * fetch University List 
	 * 
	 */
	public void fetchUniversityList(final Context context)
	{
		// The preference is read through the context argument, while setHeader uses the instance's
		// activity or context.
		AppPreferences preferences = AppPreferences.getAppPreferences(context);
		Logger.debug("fetchUniversityList Api");
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		// places_api_timestamp defaults to 0, so before any timestamp is stored the URL ends in
		// 0.json. A stored 1500 gives 1500.json.
		abstractApiModel.setRequestUrl(AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.FETCH_UNIVERSITY+ preferences.getLong("places_api_timestamp", 0L) + ".json");
		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));
		executeGetApi(abstractApiModel, FETCH_UNIVERSITY_LIST, true);
	}
	
	/**
	 * fetch Crush Detail
	 * 
	 */
	public void fetchCrushDetail(final Context context, String crushID)
	{
		// The context parameter is not used; setHeader and executeGetApi rely on the instance
		// fields.
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		// The id is appended after the CRUSH_DETAILS path in the same way, giving a GET with
		// identifier CRUSH_DETAILS.
		abstractApiModel.setRequestUrl(AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.CRUSH_DETAILS +""+crushID+ ".json");
		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));
		executeGetApi(abstractApiModel, CRUSH_DETAILS, true);
	}
	
	/**
	 * fetch Crush List  
	 * 
	 */
	public void fetchCrushList(final Context context, int pageCount, String universityId, String cityId, String searchText, String placeId, String venueId,long timestamp,Boolean isProgessBar)
	{
		final AbstractApiModel abstractApiModel = new AbstractApiModel();

		// The path carries the page number and CRUSHLIST_FETCH_COUNT. The query then opens with
		// searchText=, so every later key starts with &. Page 3 gives .../3/ followed by the count
		// and .json?searchText=.
		String url=AbstractApiModel.SERVER_BASE_API_URL+AbstractApiModel.FETCH_CRUSHES+pageCount+"/"+CRUSHLIST_FETCH_COUNT+".json?searchText=";
		// Null and empty values both leave the key with no value, since equalsIgnoreCase("")
		// matches only the empty string. Only searchText goes through Uri.encode; the ids are
		// appended as given.
		if(searchText!=null &&!searchText.equalsIgnoreCase(""))
		url+=android.net.Uri.encode(searchText);

		url+="&university=";
		if(universityId!=null &&!universityId.equalsIgnoreCase(""))
		url+=universityId;

		url+="&city=";
		if(cityId!=null &&!cityId.equalsIgnoreCase(""))
		url+=cityId;

		url+="&venue=";
		if(venueId !=null &&!venueId .equalsIgnoreCase(""))
		url+=venueId ;

		// placeId fills placeName and is appended after venue, even though placeId comes before
		// venueId in the signature.
		url+="&placeName=";
		if(placeId!=null &&!placeId.equalsIgnoreCase(""))
		url+=placeId;

		url+="&createdAt=";
		// A timestamp of 0 means none and leaves createdAt= empty. Worked example: page 1,
		// searchText "a b", universityId "u7", the others null and timestamp 0 give .../1/ +
		// CRUSHLIST_FETCH_COUNT +
		// .json?searchText=a%20b&university=u7&city=&venue=&placeName=&createdAt=.
		if(timestamp!=0)
			url+=timestamp;
Logger.debug(url);
		// The search text is encoded above, so & or # in it stay part of the value. Spaces in
		// the other values are escaped here.
		url=url.replaceAll(" ", "%20");
		abstractApiModel.setRequestUrl(url);

		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));
		// isProgessBar is a Boolean unboxed to the helper's boolean parameter, so passing null
		// throws NullPointerException at this call.
		executeGetApi(abstractApiModel, FETCH_CRUSH_LIST, isProgessBar );
	}
	
	/**
	 * fetch Most Favourite Crush List
	 * 
	 */
	public void fetchMostFavouriteCrushList(final Context context, int pageCount, String universityId, String cityId, String searchText, String placeId, String venueId,long timestamp ,Boolean isProgressBar)
	{

		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		// Same query layout and fixed page size of 20 as fetchCrushList; only the path and
		// identifier FETCH_FAV_CRUSH_LIST differ.
		String url=AbstractApiModel.SERVER_BASE_API_URL+AbstractApiModel.FETCH_MOST_FAV+pageCount+"/"+CRUSHLIST_FETCH_COUNT+".json?searchText=";
		if(searchText!=null &&!searchText.equalsIgnoreCase(""))
		url+=android.net.Uri.encode(searchText);

		url+="&university=";
		if(universityId!=null &&!universityId.equalsIgnoreCase(""))
		url+=universityId;

		url+="&city=";
		if(cityId!=null &&!cityId.equalsIgnoreCase(""))
		url+=cityId;

		url+="&venue=";
		if(venueId!=null &&!venueId.equalsIgnoreCase(""))
		url+=venueId;

		url+="&placeName=";
		if(placeId!=null &&!placeId.equalsIgnoreCase(""))
		url+=placeId;

		url+="&createdAt=";
		if(timestamp!=0)
			url+=timestamp;
		Logger.debug(url);
		// The URL is logged before spaces are escaped, so the debug log shows the unescaped form.
		url=url.replaceAll(" ", "%20");
		abstractApiModel.setRequestUrl(url);

		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));
		executeGetApi(abstractApiModel, FETCH_FAV_CRUSH_LIST, isProgressBar);
	}
	
	/**
	 * Takes the same parameters as fetchCrushList. The context is unused, and a null isProgessBar
	 * fails on unboxing at the execute call.
	 */
	public void fetchMostFavouriteThroughoutAppCrushList(final Context context, int pageCount, String universityId, String cityId, String searchText, String placeId, String venueId,long timestamp ,Boolean isProgessBar)
	{
		Logger.debug("fetchCrushList Api");
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		// Same query layout as fetchCrushList, with identifier FETCH_FAV_THR_APP_CRUSH_LIST.
		String url=AbstractApiModel.SERVER_BASE_API_URL+AbstractApiModel.FETCH_MOSTH_FAV_THR_APP+pageCount+"/"+CRUSHLIST_FETCH_COUNT+".json?searchText=";
		if(searchText!=null &&!searchText.equalsIgnoreCase(""))
		url+=android.net.Uri.encode(searchText);

		url+="&university=";
		if(universityId!=null &&!universityId.equalsIgnoreCase(""))
		url+=universityId;

		url+="&city=";
		if(cityId!=null &&!cityId.equalsIgnoreCase(""))
		url+=cityId;

		url+="&venue=";
		if(venueId!=null &&!venueId.equalsIgnoreCase(""))
		url+=venueId;

		url+="&placeName=";
		if(placeId!=null &&!placeId.equalsIgnoreCase(""))
		url+=placeId;

		url+="&createdAt=";
		if(timestamp!=0)
			url+=timestamp;
		Logger.debug(url);
		url=url.replaceAll(" ", "%20");
		abstractApiModel.setRequestUrl(url);

		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));
		executeGetApi(abstractApiModel, FETCH_FAV_THR_APP_CRUSH_LIST, isProgessBar);
	}
	
	/**
	 * login User Api
	 * 
	 */
	public void loginUser(SignInModel signInModel)
	{
		// Logs the URL parts and the model's toString before sending. The header list is logged
		// once while still empty and again after setHeader.
		Logger.debug("loginUser Api");
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		abstractApiModel.setRequestUrl(AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.LOGIN);
		Logger.debug("AbstractApiModel.SERVER_BASE_API_URL : "+AbstractApiModel.SERVER_BASE_API_URL);
		Logger.debug("AbstractApiModel.LOGIN : "+AbstractApiModel.LOGIN);
		Logger.debug("signInModel : "+signInModel);
		final List<HeaderData> header = new ArrayList<HeaderData>();
		Logger.debug("header : "+header);
		
		abstractApiModel.setHeader(setHeader(header));
		// setHeader filled this same list object, so this second log shows the entries it added,
		// which the first log did not have.
		Logger.debug("header : "+header);
		
		Gson	gson	= new Gson();
		// Login and registration go through executeApi with identifiers LOGIN_API and
		// REGISTER_API. The serialized model, which may include credentials, is also written to the
		// debug log above.
		String	json 	= gson.toJson(signInModel);
		abstractApiModel.setPostJsonString(json);
		
		executeApi(abstractApiModel, LOGIN_API,true);
	}
	
	
	/**
	 * Register the User Api
	 * 
	 */
	public void RegisterUser(SignUpModel signInModel)
	{
		Logger.debug("RegisterUser Api");
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		// Follows loginUser step for step, with the SignUpModel serialized as the body and the
		// result reported under REGISTER_API.
		abstractApiModel.setRequestUrl(AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.REGISTER);
		Logger.debug("AbstractApiModel.SERVER_BASE_API_URL : "+AbstractApiModel.SERVER_BASE_API_URL);
		Logger.debug("AbstractApiModel.LOGIN : "+AbstractApiModel.REGISTER);
		Logger.debug("signInModel : "+signInModel);
		final List<HeaderData> header = new ArrayList<HeaderData>();
		Logger.debug("header : "+header);
		
		abstractApiModel.setHeader(setHeader(header));	
		Logger.debug("header : "+header);
		
		Gson	gson	= new Gson();
		String	json 	= gson.toJson(signInModel);
		abstractApiModel.setPostJsonString(json);
		
		executeApi(abstractApiModel, REGISTER_API,true);
	}
	
	public void registerDeviceToken()
	{
		// Posts device details built by getDeviceJsonObject rather than a model, and hides the
		// progress bar. It needs the activity field, because getDeviceJsonObject reads the device
		// id and the push token through it.
		Logger.debug("RegisterUser Api");
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		abstractApiModel.setRequestUrl(AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.REGISTER_DEVICE_TOKEN);
		Logger.debug("AbstractApiModel.SERVER_BASE_API_URL : "+AbstractApiModel.SERVER_BASE_API_URL);
		Logger.debug("AbstractApiModel.LOGIN : "+AbstractApiModel.REGISTER);
		final List<HeaderData> header = new ArrayList<HeaderData>();
		Logger.debug("header : "+header);
		
		abstractApiModel.setHeader(setHeader(header));	
		Logger.debug("header : "+header);
		
		abstractApiModel.setPostJsonString(getDeviceJsonObject());
		
		executeApi(abstractApiModel, REGISTER_DEVICE_TOKEN,false);
	}
	
	/**
	 * Builds the JSON by hand with org.json. deviceType and notificationActive are fixed, the
	 * model and version come from Build, and the id and push token come from DeviceUtils and
	 * GcmUtils through activity.
	 */
	private String getDeviceJsonObject()
	{
		JSONObject jsonObject = new JSONObject() ;
		try 
		{
			String model = Build.MODEL;
			// Build.VERSION.SDK is the API level as a string, for example "23".
			String version = Build.VERSION.SDK;
			
			jsonObject.put("deviceType",  "android");  
			jsonObject.put("deviceUid", DeviceUtils.getDeviceSecureAndroidId(activity));
			String  deviceToken= GcmUtils.getInstance(activity).getRegIdFromPref();
			// With Android's org.json, put with a null value removes the key. So if
			// getRegIdFromPref returns null, pushNotificationToken is left out of the body.
			jsonObject.put("pushNotificationToken", deviceToken);
			jsonObject.put("deviceModel", model);
			jsonObject.put("deviceVersion", version);			
			jsonObject.put("notificationActive", true);	
			Logger.debug("deviceJsonObject>>>>>>>>>>>>"+jsonObject);
			
		} 
		catch (JSONException e) 
		{
			// A JSONException is only printed. Execution then returns whatever keys were added
			// before the failure, so the body may be partial rather than empty.
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	public void EditUserProfile(UserModel userModel)
	{
		// The whole UserModel is serialized with Gson. The JSON is logged before the PUT, so the
		// debug log holds every serialized profile field.
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		abstractApiModel.setRequestUrl(AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.EDIT_PROFILE);
		Logger.debug("AbstractApiModel.SERVER_BASE_API_URL : "+AbstractApiModel.SERVER_BASE_API_URL);
		Logger.debug("AbstractApiModel.LOGIN : "+AbstractApiModel.EDIT_PROFILE);
		Logger.debug("userModel : "+userModel);
		final List<HeaderData> header = new ArrayList<HeaderData>();
		Logger.debug("header : "+header);
		
		abstractApiModel.setHeader(setHeader(header));
		Logger.debug("header : "+header);
		
		Gson	gson	= new Gson();
		// The profile update is a PUT with identifier EDIT_PROFILE.
		String	json 	= gson.toJson(userModel);
		abstractApiModel.setPostJsonString(json);
		Logger.debug("SignUpModel : "+json);
		
		executePutApi(abstractApiModel, EDIT_PROFILE,true);
	}
	
	/**
	 * 
	 * logoutUser	
	 */
	
	public void logoutUser()
	{			
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		// The request carries only the URL and the headers. The x-api-key header from setHeader,
		// when a key is stored, is the only per-user value sent.
		String url = AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.LOGOUT_USER;
		abstractApiModel.setRequestUrl(url);
		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));		
		executeDeleteApi(abstractApiModel, LOGOUT_USER, true);		
	}
	
	/**
	 * viewUserProfile Api
	 * 
	 */
	public void viewUserProfile(final Activity activity, String userid)
	{
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		String url = AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.VIEW_USER_PROFILE+""+userid+".json";
		abstractApiModel.setRequestUrl(url);
		Logger.debug("Api Url =======" +url);
		
		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));
		executeGetApi(abstractApiModel, VIEW_USER_PROFILE, true);
	}
	
	/**
	 * Builds the same request as the two-argument overload; only the progress flag comes from the
	 * caller.
	 */
	public void viewUserProfile(final Activity activity, String userid,boolean isprogressVisible)
	{
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		String url = AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.VIEW_USER_PROFILE+""+userid+".json";
		abstractApiModel.setRequestUrl(url);
		Logger.debug("Api Url =======" +url);
		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));
		executeGetApi(abstractApiModel, VIEW_USER_PROFILE, isprogressVisible);
	}
	

	/**
	 * addUserQuotes Api
	 * 
	 */
	public void addUserQuotes(String jsonData, final Activity activity)
	{
		// jsonData becomes the body exactly as given. The POST runs without a progress bar, and
		// the activity parameter is unused.
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		String url = AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.ADD_USER_QUOTE;
		abstractApiModel.setPostJsonString(jsonData);
		abstractApiModel.setRequestUrl(url);
		Logger.debug("Api Url =======" +url);
		
		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));
		executePostApi(abstractApiModel, ADD_USER_QUOTE, false);
	}
	
	/**
	 * uploadCoverPicture Api
	 * 
	 */
	public void uploadCoverPicture(String jsonData,final Activity activity)
	{
		// Same pattern as addUserQuotes, but sent as a PUT under UPLOAD_COVER_PICTURE. The
		// activity parameter is unused.
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		String url = AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.UPLOAD_COVER_PICTURE;
		abstractApiModel.setPostJsonString(jsonData);
		abstractApiModel.setRequestUrl(url);
		Logger.debug("Api Url =======" +url);
		
		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));
		executePutApi(abstractApiModel, UPLOAD_COVER_PICTURE, false);
	}
	
	
	public void unjoinCrush(String recievedId)
	{
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		String url = AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.UNJOIN_CRUSH+""+recievedId+".json";
		abstractApiModel.setRequestUrl(url);
		Logger.debug("url ====>"+url);
		// Same empty-body PUT as joinCrush, with identifier UNJOIN_CRUSH.
		abstractApiModel.setPostJsonString("");
		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));
		executePutApi(abstractApiModel, UNJOIN_CRUSH, true);		
	}
	
	public void forgotPassword(String email)
	{
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		String url = AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.FORGOT_PASSWORD;
		 url+=(email +".json");
		
			    // The removal runs on the whole URL, base and path included, not only on the email
			    // part.
			    if(url.contains(" "))
			    	url=url.replaceAll(" ", "");
		abstractApiModel.setRequestUrl(url);
		Logger.debug("url ====>"+url);
		abstractApiModel.setPostJsonString("");
		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));
		executePostApi(abstractApiModel, FORGOT_PASSWORD, true);
	}

	
	/**
	 * UpdateFilterSetting Api
	 * 
	 */
	public void UpdateFilterSetting(String json, final Activity activity)
	{
		
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		String url = AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.UPDATE_FILTER_SETTING;
		// The filter JSON is sent as is as a PUT body, with identifier UPDATE_FILTER_SETTING.
		abstractApiModel.setPostJsonString(json);
		abstractApiModel.setRequestUrl(url);
		Logger.debug("Api Url =======" +url);
		
		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));
		executePutApi(abstractApiModel, UPDATE_FILTER_SETTING, true);
	}
	
	/**
	 * sendChatInvitation
	 * 
	 */
	
	public void sendChatInvitation(ChatModel chatModel, String inviteeId, boolean isProgressShowned)
	{
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		// A null invitee becomes "0", so the URL ends in 0.json rather than null.json.
		if(inviteeId == null)
		{
			inviteeId ="0";
		}
		String url = AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.SEND_CHAT_INVITATION+""+inviteeId+".json";
		Gson	gson	= new Gson();
		// The serialized ChatModel is logged in full before it is posted.
		String postString = gson.toJson(chatModel);
		Logger.debug("postString =======" +postString);
		abstractApiModel.setPostJsonString(postString);
		abstractApiModel.setRequestUrl(url);
		Logger.debug("Api Url =======" +url);
		
		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));
		executeApi(abstractApiModel, SEND_CHAT_INVITATION, isProgressShowned);
	}
	
	/**
	 * getChatHistory
	 * 
	 */
	
	public void getChatHistory(String channelName,long updateTime, boolean isProgressShown)
	{
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		// channelName and updateTime go into the query without encoding. For example, channel "c1"
		// and time 1700 give ?channel_name=c1&updatedAt=1700.
		String url = AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.GET_CHAT_HISTORY+"?channel_name="+channelName+"&updatedAt="+updateTime;		
		abstractApiModel.setRequestUrl(url);
		Logger.debug("Api Url =======" +url);		
		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));
		executeGetApi(abstractApiModel, GET_CHAT_HISTORY, isProgressShown);
	}
	
	/**
	 * CreateGirlOrGuyCrush Api
	 * 
	 */
	
	public void CreateGirlOrGuyCrush(PostCrushModel postModel)
	{
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		abstractApiModel.setRequestUrl(AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.POST_CRUSH_GIRL_GUY);
		Logger.debug("AbstractApiModel.SERVER_BASE_API_URL : "+AbstractApiModel.SERVER_BASE_API_URL);
		Logger.debug("AbstractApiModel.LOGIN : "+AbstractApiModel.POST_CRUSH_GIRL_GUY);
		Logger.debug("userModel : "+postModel);
		final List<HeaderData> header = new ArrayList<HeaderData>();
		Logger.debug("header : "+header);
		
		abstractApiModel.setHeader(setHeader(header));
		Logger.debug("header : "+header);
		
		Gson	gson	= new Gson();
		// The post model is serialized whole and posted with identifier POSTCRUSH_GUY_GIRL.
		String	json 	= gson.toJson(postModel);
		abstractApiModel.setPostJsonString(json);
		Logger.debug("SignUpModel : "+json);
		
		executePostApi(abstractApiModel, POSTCRUSH_GUY_GIRL, true);
	}
	/**
	 * fetch Google Place List 
	 * 
	 */
	public void fetchGooglePlaceList(final Context context,String Latitude,String Longitude)
	{
		Logger.debug("fetchUniversityList Api");
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		// The coordinate strings are appended directly after FETCH_GOOGLE_PLACE as lat= and &lng=,
		// so "12.5" and "77.1" give lat=12.5&lng=77.1. No body is set for this POST.
		abstractApiModel.setRequestUrl(AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.FETCH_GOOGLE_PLACE+"lat="+Latitude+"&lng="+Longitude);
		Logger.debug("fetchGooglePlaceList Api:= " +AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.FETCH_GOOGLE_PLACE+"lat="+Latitude+"&lng="+Longitude );
		
		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));
		executePostApi(abstractApiModel, FETCH_GOOGLE_PLACE_LIST, true);
	}
	
	/**
	 * GetNotificationList Api
	 * 
	 */
	
	public void getNotificationList(final Activity activity,String json)
	{
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		// The caller's JSON is set as the body, but the request goes through executeGetApi. The
		// activity parameter is unused.
		String url = AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.NOTIFICATION_MESSAGES;
		abstractApiModel.setRequestUrl(url);
		Logger.debug("Api Url =======" +url);
		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));
		Logger.debug("json =======" + json);
		abstractApiModel.setPostJsonString(json);
		executeGetApi(abstractApiModel, NOTIFICATION_MESSAGES, true);
	}
	
	/**
	 * ClearNotificationList Api
	 * 
	 */
	public void clearNotificationList(final Activity activity)
	{
		
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		String url = AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.CLEAR_NOTIFICATION;
		abstractApiModel.setRequestUrl(url);
		Logger.debug("Api Url =======" +url);
		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));
		// Posted with no body, with identifier CLEAR_NOTIFICATION.
		executePostApi(abstractApiModel, CLEAR_NOTIFICATION, true);
	}

	/**
	 * CreateLifeCrush Api
	 * 
	 */
	
	public void CreateLifeCrush(PostCrushModel postModel)
	{
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		abstractApiModel.setRequestUrl(AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.POST_CRUSH_LIFE);
		Logger.debug("AbstractApiModel.SERVER_BASE_API_URL : "+AbstractApiModel.SERVER_BASE_API_URL);
		Logger.debug("AbstractApiModel.LOGIN : "+AbstractApiModel.POST_CRUSH_GIRL_GUY);
		Logger.debug("userModel : "+postModel);
		final List<HeaderData> header = new ArrayList<HeaderData>();
		Logger.debug("header : "+header);
		
		abstractApiModel.setHeader(setHeader(header));
		Logger.debug("header : "+header);
		
		Gson	gson	= new Gson();
		// Same body as CreateGirlOrGuyCrush but sent to POST_CRUSH_LIFE with identifier POSTCRUSH_LIFE.
		String	json 	= gson.toJson(postModel);
		abstractApiModel.setPostJsonString(json);
		Logger.debug("SignUpModel : "+json);
		
		executePostApi(abstractApiModel, POSTCRUSH_LIFE, true);
	}
	
	/**
	 * Locking feature
	 * 
	 */
	
	public void getLockingFeature(final Activity activity,String json)
	{
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		// The caller's JSON is logged twice, once before and once after it is set on the model.
		String url = AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.LOCKING_FEATURE;
		abstractApiModel.setRequestUrl(url);
		Logger.debug("Api Url =======" +url);
		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));
		Logger.debug("json for locking feature" + json);
		// The caller's JSON is sent as is as the PUT body, with identifier LOCKING_FEATURE.
		abstractApiModel.setPostJsonString(json);
		Logger.debug("Locking Feature : "+json);
		executePutApi(abstractApiModel, LOCKING_FEATURE, true);
	}
	
	/**
	 * userprofilelike
	 * 
	 */
	
	public void getUserProfileLikeCount(String userFileId,final Activity activity)
	{			
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		// The id follows USER_PROFILE_LIKNE directly, so id 9 gives ...9.json. The activity
		// parameter is unused.
		String url = AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.USER_PROFILE_LIKNE+""+userFileId+".json";
		abstractApiModel.setRequestUrl(url);
		Logger.debug("Api Url =======" +url);
		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));	
		// Sent as a PUT with no body set, with identifier USER_PROFILE_LIKE.
		executePutApi(abstractApiModel, USER_PROFILE_LIKE, true);		
	}

	
	/**
	 * userprofileUnlike
	 * 
	 */
	
	public void getUserProfileUnLikeCount(String fileId,final Activity activity)
	{
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		// Built like getUserProfileLikeCount, on the USER_PROFILE_UNLIKNE path and under
		// USER_PROFILE_UNLIKE.
		String url = AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.USER_PROFILE_UNLIKNE+""+fileId+".json";
		abstractApiModel.setRequestUrl(url);
		Logger.debug("Api Url =======" +url);
		
		final List<HeaderData> header = new ArrayList<HeaderData>();
		Logger.debug("header : "+header);
		abstractApiModel.setHeader(setHeader(header));	
		// Sent as a PUT with no body set, with identifier USER_PROFILE_UNLIKE.
		executePutApi(abstractApiModel, USER_PROFILE_UNLIKE, true);	
		
	}

	
	/**
	 * getNotificationBagdeCount
	 * 
	 */
	
	public void getNotificationBagdeCount(final Activity activity)
	{
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		// A fixed path with no id and no body. The activity parameter is unused.
		String url = AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.NOTIFICATION_BADGE_COUNT;
		abstractApiModel.setRequestUrl(url);
		Logger.debug("Api Url =======" +url);
		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));	
		// Runs without a progress bar, with identifier NOTIFICATIOM_BADGE_COUNT.
		executeGetApi(abstractApiModel, NOTIFICATIOM_BADGE_COUNT, false);	
	}
	
	
	/**
	 * sendCurrentLocation
	 * 
	 */
	
	public void sendCurrentLocation(LocationModel locationModel)
	{
		Logger.debug("sendCurrentLocation Api");
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		// The LocationModel is serialized with Gson, and that JSON is written to the debug log
		// before the PUT.
		abstractApiModel.setRequestUrl(AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.SEND_USER_CURRENT_LOCATION);
		Logger.debug("AbstractApiModel.SERVER_BASE_API_URL : "+AbstractApiModel.SERVER_BASE_API_URL);
		Logger.debug("AbstractApiModel.SEND_USER_CURRENT_LOCATION : "+AbstractApiModel.SEND_USER_CURRENT_LOCATION);
		final List<HeaderData> header = new ArrayList<HeaderData>();
		Logger.debug("header : "+header);
		
		abstractApiModel.setHeader(setHeader(header));
		Logger.debug("header : "+header);
		
		Gson	gson	= new Gson();
		String	json 	= gson.toJson(locationModel);
		abstractApiModel.setPostJsonString(json);
		Logger.debug("locationModel : "+json);
		
		// The location update is a PUT without a progress bar, with identifier SEND_CURRENT_LOCATION.
		executePutApi(abstractApiModel, SEND_CURRENT_LOCATION,false);
	}
	
	
	/**
	 * reportChatAbuse
	 * 
	 */
	
	public void reportChatAbuse(String userId,String username)
	{
		
		final AbstractApiModel abstractApiModel = new AbstractApiModel();		
		
		// userId and username are put into the query as given, without encoding, and no body is
		// set for the PUT.
		String url = AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.CHAT_REPORT_ABUSE+"userId="+userId+"&username="+username;
		abstractApiModel.setRequestUrl(url);
		Logger.debug("Api Url =======" +url);
		
		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));
		executePutApi(abstractApiModel,CHAT_REPORT_ABUSE, true);
	}
	
	/**
	 * UpdateDailySettings
	 * 
	 */
	
	public void updateDailySettings(DailySettings dailySettings)
	{
		
		final AbstractApiModel abstractApiModel = new AbstractApiModel();		
		// The DailySettings model is serialized with Gson into the PUT body, and the JSON is
		// logged first.
		String url = AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.UPDATE_DAILY_SETTINGS;
		abstractApiModel.setRequestUrl(url);
		Logger.debug("Api Url =======" +url);
		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));
		Gson gson = new Gson();
		String json = gson.toJson(dailySettings);
		Logger.debug("json for daily settings" + json);
		abstractApiModel.setPostJsonString(json);
		executePutApi(abstractApiModel, UPDATE_DAILY_SETTINGS, true);
	}
	
	/**
	 * CreateLifeCrushForShare Api
	 * 
	 */
	
	public void CreateLifeCrushForShare(PostCrushModel postModel)
	{
		Logger.debug("CreateLifeCrushForShare  Api");
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		// Same endpoint as CreateLifeCrush but with identifier POSTCRUSH_LIFE_SHARE instead of
		// POSTCRUSH_LIFE, so the listener can treat a shared post apart from a normal one.
		abstractApiModel.setRequestUrl(AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.POST_CRUSH_LIFE);
		Logger.debug("AbstractApiModel.SERVER_BASE_API_URL : "+AbstractApiModel.SERVER_BASE_API_URL);
		Logger.debug("AbstractApiModel.POST_CRUSH_GIRL_GUY : "+AbstractApiModel.POST_CRUSH_LIFE);
		Logger.debug("postCrushModel : "+postModel);
		final List<HeaderData> header = new ArrayList<HeaderData>();
		Logger.debug("header : "+header);
		abstractApiModel.setHeader(setHeader(header));
		Logger.debug("header : "+header);
		
		Gson	gson	= new Gson();
		String	json 	= gson.toJson(postModel);
		abstractApiModel.setPostJsonString(json);
		Logger.debug("SignUpModel : "+json);
		
		executePostApi(abstractApiModel, POSTCRUSH_LIFE_SHARE, true);
	}	
	
	/**
	 * 
	 * readLastNotificationTime
	 */
	
	public void readLastNotificationTimeApi(final Activity activity)
	{				
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		// A fixed path. The activity parameter is unused.
		String url = AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.READ_LAST_NOTIFICAION_TIME;
		abstractApiModel.setRequestUrl(url);
		Logger.debug("Api Url =======" +url);
		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));
		// Posted with no body and no progress bar, with identifier READ_LAST_NOTIFICATION_TIME_.
		executePostApi(abstractApiModel, READ_LAST_NOTIFICATION_TIME_, false);		
	}
	
	//CheckVersion

	
	public void checkVersionApi(String deviceVersion,final Activity activity)
	{				
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		// deviceVersion is appended raw, so "1.2" gives ...1.2.json. The GET runs without a
		// progress bar and reports under CHECK_VERSION.
		String url = AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.CHECK_VERSION+ deviceVersion+".json";
		abstractApiModel.setRequestUrl(url);
		Logger.debug("Api Url =======" +url);
		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));
		executeGetApi(abstractApiModel, CHECK_VERSION, false);		
	}
	
	public void rateUser(RateModel rateModel, boolean isProgressShown)
	{
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		// RATE_USER is a fixed path. Which user is rated is carried only in the Gson JSON of
		// rateModel.
		String url = AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.RATE_USER;
		abstractApiModel.setRequestUrl(url);
		Logger.debug("Api Url =======" +url);
		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));	
		Gson	gson	= new Gson();
		String	json 	= gson.toJson(rateModel);
		abstractApiModel.setPostJsonString(json);
		Logger.debug("rateUser : "+json);
		// The caller decides whether the progress bar shows, with identifier GENUINE_RATE_USER.
		executePutApi(abstractApiModel, GENUINE_RATE_USER, isProgressShown);		
	}
	/// deleteCrush_Api
	
	public void DeleteOwnCrushes(String CrushId)
	{
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		// A DELETE on DELETE_OWN_CRUSH followed by the id and ".json", with identifier DELET_OWN_CRUSHES.
		String url = AbstractApiModel.SERVER_BASE_API_URL+AbstractApiModel.DELETE_OWN_CRUSH+CrushId +".json";
		abstractApiModel.setRequestUrl(url);
		Logger.debug("Api Url =======" +url);
		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));	
		executeDeleteApi(abstractApiModel,DELET_OWN_CRUSHES, true);	
	}
	
	/**
	 * 
	 * deleteNotification Api
	 */
	
	public void DeleteSingleNotification(String notifictionId)
	{
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		// This is a POST with no body, not a DELETE, sent to DELETE_SINGLE_NOTIFICATION plus the
		// id and .json. It reports under DELET_SINGLE_NOTIFICATION.
		String url = AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.DELETE_SINGLE_NOTIFICATION+notifictionId +".json";
		abstractApiModel.setRequestUrl(url);
		Logger.debug("Api Url =======" +url);
		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));	
		executePostApi(abstractApiModel,DELET_SINGLE_NOTIFICATION, true);	
	}
	
	
	/**
	 * deleteChatMessage
	 * 
	 */
	public void deleteChatMessage(SnapChatMessages message)
	{
		
		final AbstractApiModel abstractApiModel = new AbstractApiModel();		
		// The message is sent as its full Gson JSON in a PUT body, without a progress bar.
		String url = AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.DELETE_CHAT_MESSAGE;
		abstractApiModel.setRequestUrl(url);
		Logger.debug("Api Url =======" +url);
		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));	
		Gson	gson	= new Gson();
		String	json 	= gson.toJson(message);
		abstractApiModel.setPostJsonString(json);
		Logger.debug("rateUser : "+json);
		executePutApi(abstractApiModel, DELETE_CHAT_MESSAGE,false);
	}
	
	
	public void fetchUniversityCityVenuList(Context context, boolean isProgressShown)
	{
		// Reads the same places_api_timestamp preference as fetchUniversityList, defaulting to 0,
		// so both URLs end in the same number.
		AppPreferences preferences = AppPreferences.getAppPreferences(context);
		Logger.debug("fetchUniversityCityVenuList Api");
		final AbstractApiModel abstractApiModel = new AbstractApiModel();
		abstractApiModel.setRequestUrl(AbstractApiModel.SERVER_BASE_API_URL+ AbstractApiModel.FETCH_UNIVERSITY_CITY_VENU+ preferences.getLong("places_api_timestamp", 0L) + ".json");
		final List<HeaderData> header = new ArrayList<HeaderData>();
		abstractApiModel.setHeader(setHeader(header));
		// The caller controls the progress bar. Results are reported under
		// FETCH_UNIVERSITY_CITY_VENU_LIST.
		executeGetApi(abstractApiModel, FETCH_UNIVERSITY_CITY_VENU_LIST, isProgressShown);	

	}
}
