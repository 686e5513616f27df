/*
 * Collects the app's shared literals in one interface: request codes for activity results, string
 * keys for preferences, intent extras and theme assets, tab, place, chat and HTTP method codes,
 * file and font names, and user-facing message text. It holds no behavior. Every field is
 * implicitly public, static and final, so classes either read them qualified or implement the
 * interface to use them unqualified. Most values are compile-time constants that Java copies into
 * each caller's bytecode, so an edited value reaches a class only once that class is recompiled.
 * The two storage paths are the exception: they call Environment once, when the interface is first
 * initialized.
 */
package com.app.ucrush.utils;

import android.os.Environment;

public interface AppConstants {

    // Flurry API key
    public static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";

    /**
     * Request code 0 for the location-settings round trip. It differs from every other request
     * code here (111, 1001 to 1005, 1101 to 1103), so a result handler can tell them apart by
     * value alone.
     */
    public static final int LOCATION_SERVICE_REQUEST_CODE = 0;
    /**
     * The leading slash lets it be appended straight onto a parent path string, e.g. "/sdcard" +
     * DIR_NAME gives "/sdcard/ucrush" with no separator to add.
     */
    public static final String DIR_NAME = "/ucrush";
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    public static final String CROPPED_PHOTO_FILE_NAME = "cropped_image.jpg";
    public static final String CONTENT_TYPE = "Content Type";
    public static final String APPLICATION_JSON = "application/json";
    public static final String FLAG_IS_PROFILE_COMPLETED = "isProfile";
    public static final String FLAG_IS_STUDENT = "isStudent";
    /**
     * Prefix joined in front of a channel id, e.g. KEY_PRESENCE_CHANNEL + "42" gives
     * "presence-42"; the trailing hyphen is the separator, so the id is appended without one.
     */
    public static final String KEY_PRESENCE_CHANNEL = "presence-";

    public static final String MY_DEVICE_TYPE = "android";

    // API key header name
    public static final String X_API_KEY = "x-api-key";

    public static final String CLIENT_EVENT = "client-event";

    /**
     * Broadcast action string; the sending Intent and the receiver's IntentFilter must carry this
     * exact value for the broadcast to be delivered to that receiver.
     */
    public static final String BROADCAST_ACTION_TO_CHAT_LISTENER = "com.app.ucrush.chatlisten";

    public static final String KEY_VERSION = "version";
    public static final String KEY_QUOTE = "quote";
    public static final String KEY_GCM_REG_ID = "registration_id";
    public static final String KEY_FILD_ID = "fileId";

    public static final String SET_SELECTION = "Selction";
    public static final String SET_LOCATION = "Set Location";
    public static final String SET_SELECTION_DONE = "Done";
    public static final String SET_SELECTION_LIST = "List";

    /**
     * These two are halves of a query fragment: KEY_LAT + 12.5 + KEY_LNG + 77.1 yields
     * "lat=12.5&lng=77.1". The ampersand sits in KEY_LNG, so KEY_LAT must come first.
     */
    public static final String KEY_LAT = "lat=";
    public static final String KEY_LNG = "&lng=";

    /**
     * Place-picking request codes. Like the others, they only need to be distinct from every code
     * handled by the same result callback.
     */
    public static final int CODE_PLACES_ACTIVITY = 1001;
    public static final int GOOGLE_PLACES_ACTIVITY = 1002;
    public static final int PLACE_SELECTIONS_REQUEST_CODE = 111;
    public static final String LANGUAGE_CODE = "language-code";
    /**
     * Same value as FILE_THEME_JSON further down, so the two names are interchangeable wherever
     * the file name is compared or opened.
     */
    public static final String THEME_FILE = "theme.json";
    public static final String THEME_DIR = "Theme";
    /**
     * The four time-of-day theme names are plain lowercase strings, so a String.equals comparison
     * matches only this exact spelling.
     */
    public static final String THEME_MORNING = "morning";
    public static final String THEME_MIDDAY = "midday";
    public static final String THEME_AFTERNOON = "afternoon";
    public static final String THEME_EVENING = "evening";

    public static final String USER_ONLINE_STATUS = "user_online_status";
    public static final String APNS_NOTIFICATION_MESSAGE_ID = "apnsNotificationMessageId";

    /**
     * Built once at interface initialization from the external storage root. If that root is
     * /storage/emulated/0, the result is /storage/emulated/0/Android/data/Urush_files/Download/,
     * because DIRECTORY_DOWNLOADS is "Download". It ends in a slash, so a file name is appended
     * directly.
     */
    String IMAGE_PATH = Environment.getExternalStorageDirectory() + "/Android/data/Urush_files/" + Environment.DIRECTORY_DOWNLOADS + "/";
    /**
     * The same base as IMAGE_PATH without the Download segment, so IMAGE_PATH always lies inside
     * it. It is also fixed at first access and does not follow later storage changes.
     */
    String TEMP_IMAGE_PATH = Environment.getExternalStorageDirectory() + "/Android/data/Urush_files/";

    /**
     * Tab ids run 1 to 4 and none uses 0, so an int field left at its default of 0 matches no tab.
     */
    int TAB_HOME = 1;
    int TAB_NOTIFICATION = 2;
    int TAB_MESSAGE = 3;
    int TAB_PROFILE = 4;
    String FROM_TAB = "from_tab";

    /**
     * Gallery, camera and crop codes continue the 1001/1002 sequence, so these three cannot
     * collide with the place-picking codes above.
     */
    public static final int POST_CRUSH_REQUEST_CODE_GALLERY = 1003;
    public static final int POST_CRUSH_REQUEST_CODE_CAMERA = 1004;
    public static final int POST_CRUSH_REQUEST_CODE_CROP = 1005;
    public final static int POST_CRUSH_MAX_IMAGE_DIMENSION = 900;
    /**
     * The share request codes sit in their own 1101 to 1103 range, clear of the 1001 to 1005
     * block.
     */
    public static final int POST_CRUSH_SHARE_INSTAGRAM = 1101;
    public static final int POST_CRUSH_SHARE_MESSAGE = 1102;
    public static final int POST_CRUSH_SHARE_SMS = 1103;
    public static final String BOTH = "both";

    // File extension types
    String EXTENSION_ZIP = ".zip";
    /**
     * Extensions carry their leading dot, so "photo" + EXTENSION_PNG yields "photo.png" without
     * adding a separator.
     */
    String EXTENSION_PNG = ".png";
    String EXTENSION_XML = ".xml";

    public static final String CROP_RESULT_PATH = "crop_result_path";
    public static final String CROP_IMAGE_PATH = "crop_image_path";
    public static final String CROP_ASPECT_RATIO_X = "crop_aspect_ration_x";
    public static final String CROP_ASPECT_RATIO_Y = "crop_aspect_ration_y";
    public static final String CROP_IS_FIXED_CROP = "is_fixed_crop";

    /**
     * The values in these key groups follow a prefix convention, img_ for icons and bg_ for
     * backgrounds. Only the string value, not the field name, is what any lookup sees.
     */
    String KEY_IMG_USERNAME_ICON = "img_username_icon";
    String KEY_IMG_PASSWORD_ICON = "img_password_icon";
    String KEY_BG_LOGIN = "bg_login";

    String KEY_IMG_LOGOUT = "img_logout";
    String KEY_IMG_SEARCH_BG = "img_search_bg";
    String KEY_SEARCH_KEY_TEXTCOLOR = "key_search_key_textcolor";

    String KEY_LOGIN_TEXT_SIGN_UP = "txt_signup";
    String KEY_LOGIN_TEXT_NEW_USER = "txt_Newuser";
    String KEY_LOGIN_TEXT_NOW = "txt_now";

    // Key for chat screen images and layout
    String KEY_BG_SEND_TEXT_MSG = "bg_send_text_msg";
    String KEY_BG_RECEIVE_TEXT_MSG = "bg_receive_text_msg";
    /**
     * The value "img_mail_icon" differs from the field name, so a search for the asset key has to
     * use this value.
     */
    String KEY_IMG_MESSAGE = "img_mail_icon";
    String KEY_IMG_MALE = "img_male";
    String KEY_IMG_CHECK_MALE = "img_chk_male";
    String KEY_IMG_FEMALE = "img_female";
    String KEY_IMG_CHECK_FEMALE = "img_chk_female";
    String KEY_IMG_BOTH = "img_both";
    String KEY_IMG_CHECK_BOTH = "img_chk_both";
    String KEY_IMG_EYE_SHAPE = "img_eye_shape";
    String KEY_IMG_HEIHT = "img_height_icon";
    String KEY_IMG_BITH_YEAR = "img_bith_year_icon";
    String KEY_IMG_HOME_SHAPE = "img_home_shape";
    String KEY_IMG_LOCATION_SHAPE = "img_location_shape";
    String KEY_IMG_HAIR_COLOR = "img_hair_icon";
    String KEY_IMG_CLOTHING_STYLE = "img_clothing_icon";
    /**
     * Same value as KEY_IMG_NAVBAR below; the two constants are interchangeable as keys.
     */
    String KEY_NAV_BAR = "img_nav_bar";
    String KEY_CRUSH_TYPE_LIFE_CRUSH = "life_crush";

    /**
     * "life" is not the same string as KEY_CRUSH_TYPE_LIFE_CRUSH ("life_crush"), so the two cannot
     * stand in for each other in a comparison.
     */
    String LIFECRUSH_TYPE = "life";
    String KEY_CRUSH_MODEL = "crush_model";
    String KEY_IMG_POSTCRUSH_GUY_ICON = "img_post_crush_guy_icon";
    String KEY_IMG_POSTCRUSH_GIRL_ICON = "img_post_crush_girl_icon";
    String KEY_IMG_POSTCRUSH_HEIGHT_ICON = "img_post_crush_height_icon";
    String KEY_IMG_POSTCRUSH_HAIR_COLOR_ICON = "img_post_crush_hair_icon";
    String KEY_IMG_POSTCRUSH_CLOTHING_STYLE_ICON = "img_post_crush_clothing_icon";

    String KEY_IMG_POSTCRUSH_NEXT_BUTTON = "img_post_crush_next_btn";
    String KEY_IMG_POSTCRUSH_LOCATION_ICON = "img_post_crush_location_icon";
    String KEY_IMG_CONTENT_BOTTOM_BAR = "img_content_bottom_bar";
    String KEY_IMG_ADD_NEW_BG_CK = "img_add_new_bg_ck";
    String KEY_IMG_ADD_NEW_BG_UNCK = "img_add_new_bg_unck";
    String KEY_BG_SIGNUP = "bg_signup";
    String KEY_BG_CRUSH_SELECTION_ROW = "bg_post_crush_selection_row";
    String KEY_BG_POSTCRUSH_SELECTOR_ROW = "bg_post_crush_selector_row";

    String KEY_IMG_SELECTION_GUY_ICON = "img_guy_crush_selction_icon";
    String KEY_IMG_SELECTION_GIRL_ICON = "img_girl_crush_selction_icon";
    String KEY_IMG_SELECTION_LIFECRUSH_ICON = "img_life_crush_selction_icon";

    String KEY_IMG_TALL_ICON = "img_tall_icon";
    String KEY_IMG_HAIR_COLOR_ICON = "img_hair_color_icon";
    String KEY_IMG_EDIT_PROFILE = "edit_profile";

    String KEY_ABOUT_ME_ICN = "img_about_me_icn";
    String KEY_BG_EVENING_CIRCLE = "bg_evening_circle";

    //Key for short form of types of crush
    String COLLEGE_SHORT_FORM = "College";
    /**
     * Each short form pairs with the full form of the same name below. College, Sweats, Athletic,
     * Hipsters and Preppy read the same in both lists; only the last four are abbreviated, e.g.
     * "Greek Life" becomes "Grk Life".
     */
    String SWEATS_SHORT_FORM = "Sweats";
    String ATHLETIC_SHORT_FORM = "Athletic";
    String HIPSTERS_SHORT_FORM = "Hipsters";
    String PREPPY_SHORT_FORM = "Preppy";
    String GREEK_LIFE_SHORT_FORM = "Grk Life";
    String NIGHT_LIFE_SHORT_FORM = "Nt Life";
    String PROFESSIONAL_SHORT_FORM = "Profnl";
    String SCHOOL_PRIDE_SHORT_FORM = "Schl prd";

    //Key for full form of types of crush
    String COLLEGE_FULL_FORM = "College";
    String SWEATS_FULL_FORM = "Sweats";
    String ATHLETIC_FULL_FORM = "Athletic";
    String HIPSTERS_FULL_FORM = "Hipsters";
    String PREPPY_FULL_FORM = "Preppy";
    String GREEK_LIFE_FULL_FORM = "Greek Life";
    String NIGHT_LIFE_FULL_FORM = "Night Life";
    String PROFESSIONAL_FULL_FORM = "Professional";
    String SCHOOL_PRIDE_FULL_FORM = "School pride";
    /**
     * Alternative, anonymous and Other have no short-form constant above, so the short list covers
     * only the first nine full forms. Note that "anonymous" is lowercase, unlike its neighbours.
     */
    String ALTERNATIVE_FULL_FORM = "Alternative";
    String ANONYMOUS = "anonymous";
    String OTHER_FULL_FORM = "Other";

    //Key for Chat screen colors
    String KEY_COLOR_HEADER = "color_header";
    String KEY_COLOR_TITLE_TEXT = "color_text_title";
    String KEY_COLOR_MY_CHAT_TIME = "color_my_chat_time";
    String KEY_COLOR_FRIEND_CHAT_TIME = "color_friend_chat_time";
    String KEY_COLOR_CHAT_MESSAGE = "color_chat_message";
    String KEY_COLOR_CHAT_USERNAME = "color_chat_username";
    String KEY_COLOR_POST_MESSAGE = "color_post_message";
    String KEY_COLOR_TEXT_ON_BUTTON = "color_text_button";
    /**
     * Same value as KEY_COLOR_TEXT_ON_BUTTON, so either constant resolves to the same color entry.
     */
    String KEY_COLOR_BUTTON_TEXT = "color_text_button";
    String KEY_COLOR_CHAT_LIST_USERNAME = "color_chat_list_username";
    String KEY_COLOR_LAST_MESSAGE = "color_last_message";
    String KEY_COLOR_LAST_MESSAGE_TIME = "color_last_message_time";
    String KEY_COLOR_UNREAD_COUNT = "color_unread_count";
    String KEY_COLOR_DIVIDER = "color_divider_buttons";

    //Key for send button icons
    String KEY_SPEECH_ICON = "key_speech_icon";
    String KEY_POSTCOMMENT_ICON = "key_postcomment_icon";
    String KEY_BTN_SUBMIT = "btn_submit";
    String KEY_BTN_SUBMIT_TEXT_COLOR = "key_btn_submit_text_color";

    // Key for Report Abuse screen in setting
    String KEY_COLOR_REPORT_ABUSE = "color_report_abuse";
    String KEY_REPORT_ABUSE_TEXTCOLOR = "key_report_abuse_textcolor";
    /**
     * Four checked/unchecked pairs follow, one pair for each of the four TAB_ ids. The chat pair's
     * values use "talk" rather than "chat".
     */
    String KEY_TAB_HOME_CK = "tab_home_ck";
    String KEY_TAB_HOME_UNCK = "tab_home_unck";
    String KEY_TAB_NOTIFICATION_CK = "tab_notification_ck";
    String KEY_TAB_NOTIFICATION_UNCK = "tab_notification_unck";
    String KEY_TAB_USER_CK = "tab_user_ck";
    String KEY_TAB_USER_UNCK = "tab_user_unck";
    String KEY_TAB_CHAT_CK = "tab_talk_ck";
    String KEY_TAB_CHAT_UNCK = "tab_talk_unck";
    String KEY_TAB_BG_COLOR = "bg_color_tabs";
    String KEY_SEEKBAR_THUMB_BITMAP = "img_seekbar_thumb";
    String KEY_SEEKBAR_LINE_COLOR = "img_seekbar_line_color";

    String KEY_LOCATION = "location";
    String KEY_AGE_FILTER_BGCOLOR = "key_age_filter_bgcolor";

    String KEY_BG_MAIN = "bg_main";

    /**
     * Both constants resolve to "userId", so they are interchangeable wherever a key is compared.
     * Which user the value refers to depends on the container holding it, not on the key.
     */
    String KEY_LOGIN_USER_ID = "userId";
    String KEY_OTHER_USER_ID = "userId";
    String KEY_USER_NAME = "username";
    String KEY_API_SESSION = "apiSessionKey";
    String KEY_USER_MODEL_UPDATED = "userProfileModel";
    String KEY_IS_PROFILE_UPDATED = "is_profile_updated";
    /**
     * Both invite-count constants share the value "inviteFrndsCnt" and can be used
     * interchangeably.
     */
    String INVITE_FRIENDS_COUNT = "inviteFrndsCnt";
    String KEY_INVITE_FRIENDS_COUNT = "inviteFrndsCnt";
    String AFTER_TIME = "afterTime";
    int CRUSHLIST_FETCH_COUNT = 20;
    String CRUSH_LIST_PAGE_COUNT = "crush_list_page_count";
    String CRUSH_LIST_API_TIMESTAMP = "crush_list_api_timestamp";
    String PLACES_API_TIMESTAMP = "places_api_timestamp";
    String DUPLICATE_PLACE = "duplicate_places";

    /**
     * Method codes are unique values 0 to 3, with GET rather than POST at 0. Code that switches on
     * them must use the constants, not assume declaration order.
     */
    int POST_METHOD = 1;
    int GET_METHOD = 0;
    int PUT_METHOD = 2;
    int DELETE_METHOD = 3;

    // Key for the selected place type
    String SELECTED_PLACE_TYPE = "selected_place_type";

    /**
     * Place type ids 1 to 3 are unique and none is 0, so an unset int matches no place type.
     */
    int PLACE_TYPE_CITY = 1;
    int PLACE_TYPE_UNIVERSITY = 2;
    int PLACE_TYPE_VENUE = 3;


    // Key for show User name Color in setting
    String KEY_USERNAME_TEXT_COLOR = "key_username_text_color";

    //Key for Unicity screen in setting
    String KEY_UNICITY_TEXTCOLOR = "key_unicity_textcolor";
    String KEY_IMG_NAVBAR = "img_nav_bar";

    //Key for display images in Feed screen
    String KEY_IMG_USER = "img_user";
    String KEY_IMG_CRUSHLIST_EYE = "img_crushlist_eye";

    String KEY_INVITE_SETTING = "img_invite_setting";
    /**
     * IMG_CELL_BG2 and KEY_IMG_CELL_BG2 share one value and are interchangeable.
     */
    String IMG_CELL_BG2 = "img_cell_bg2";
    String KEY_IMG_CELL_BG2 = "img_cell_bg2";
    String KEY_IMG_EDIT_COVER_PROFILE = "img_edit_cover_picture";
    String COVERPICTURE = "coverPicture";
    String KEY_LIFE_CURSHES_BG = "rlt_layout_life_crushes";


    String KEY_IMG_FITER_CRUSHES = "img_filter_crushes";

    String KEY_LOGO_HEADER = "logo_header";

    String KEY_COLOR_TITLE_BACK_POPUP = "color_popup_title_background";
    String KEY_COLOR_BUTTON_BACKGROUND = "bg_button_background";

    //Key for Filter
    String KEY_SETTINGSHEADERS_COLOR = "key_settingsheaders_color";
    String KEY_HEIGHT_TALL = "key_height_tall";
    String KEY_HEIGHT_AVERAGE = "key_height_average";
    String KEY_HEIGHT_SHORT = "key_height_short";
    String KEY_UNICITYSELECTED_TEXTCOLOR = "key_unicity_selected_textcolor";

    //Key for places
    String KEY_PLACES_TEXTCOLOR = "key_places_textcolor";
    String KEY_IMG_PLACE_BG = "img_place_bg";
    String KEY_IMG_PLACE_BG_SELECTED = "img_place_bg_selected";

    String KEY_HEADER_COLOR = "key_header_color";

    /**
     * These hold only the names under which an OAuth consumer token and its secret are stored or
     * passed, never the credentials themselves.
     */
    String KEY_OAUTH_CONSUMER_TOKEN = "key_oauth_consumer_token";
    String KEY_OAUTH_CONSUMER_TOKEN_SECRET = "key_oauth_consumer_token_secret";

    String KEY_SETTINGSOPTIONS_COLOR = "key_settingsoptions_color";

    //Key for place colors
    String KEY_PLACENAME_TEXTCOLOR = "key_placename_textcolor";
    String KEY_SETTING_OPTION_TEXTCOLOR = "key_setting_option_textcolor";

    String KEY_NOTIFICATION_MESSAGE_TEXT_COLOR = "notitication_message_text_color";
    String KEY_NOTIFICATION_TIME_TEXT_COLOR = "notitication_time_text_color";

    String KEY_TEXT_FILLED_BG = "img_text_filled_bg";
    String KEY_RELATIVE_BG = "key_relative_bg";

    String KEY_LOGIN_FORGETPASSWORD_COLOR = "key_login_forgetpassword_color";

    String KEY_SIGN_UP_NAME_COLOR = "key_sign_up_name_color";
    /**
     * One key for each clothing full form listed above except Alternative, ten in all. The
     * school-pride entry's value is shortened to "key_cloth_school".
     */
    String KEY_CLOTH_SWEAT = "key_cloth_sweat";
    String KEY_CLOTH_ATHLETIC = "key_cloth_athletic";
    String KEY_CLOTH_HIPSTER = "key_cloth_hipster";
    String KEY_CLOTH_PREPPY = "key_cloth_preppy";
    String KEY_CLOTH_COLLEGE = "key_cloth_college";
    String KEY_CLOTH_GREEKLIFE = "key_cloth_greeklife";
    String KEY_CLOTH_NIGHTLIFE = "key_cloth_nightlife";
    String KEY_CLOTH_PROFESSIONAL = "key_cloth_professional";
    String KEY_CLOTH_SCHOOLPRIDE = "key_cloth_school";
    String KEY_CLOTH_OTHER = "key_cloth_other";

    // Key for Header Images
    String KEY_LOGIN_LOGO = "logo_login";

    /**
     * Six hair-color keys. Bald and other share the key_hair_ prefix, so every entry follows the
     * same naming.
     */
    String KEY_HAIR_RED = "key_hair_red";
    String KEY_HAIR_BLACK = "key_hair_black";
    String KEY_HAIR_BLONDE = "key_hair_blonde";
    String KEY_HAIR_BROWN = "key_hair_brown";
    String KEY_HAIR_BALD = "key_hair_bald";
    String KEY_HAIR_OTHER = "key_hair_other";

    String KEY_IMG_LOGIN_TEXT_FEILDS = "img_login_text_feilds";

    //Key for text colors
    String KEY_COLOR_USERNAME_PASSWORD_TEXT = "color_text_inputfeilds";
    String KEY_COLOR_TYPE_OF_CRUSH_TEXT = "color_text_type_of_crush";
    String KEY_COLOR_DID_YOU_SEE_TEXT = "color_text_you_see";
    String KEY_COLOR_CRUSHING_ON_TEXT = "color_text_crushing_on";

    String DEFAULT_CRUSH_TYPE = "defaultCrushType";

    String KEY_ICON_PASSWORD = "icon_password";

    //Key for color code
    String KEY_COLOR_FORGOTPASSWORD = "key_forgot_password";

    /**
     * A file with this name in a directory makes Android's media scanner skip that directory,
     * keeping saved images out of the gallery.
     */
    String NO_MEDIA_FILE = ".nomedia";
    /**
     * EXTERNAL_DIR carries a leading slash for appending to a path string. INTERNAL_DIR_NAME has
     * none, which suits APIs that take a bare child directory name.
     */
    String EXTERNAL_DIR = "/Ucrush";
    String INTERNAL_DIR_NAME = "Ucrush";

    String FILE_THEME_JSON = "theme.json";
    String MESSAGE_STATUS_SENT = "SENT";
    String MESSAGE_STATUS_OPENED = "OPENED";
    /**
     * The message-type codes "o", "in", "t" and "i" are all distinct, so a received type can be
     * matched with equals alone. Since "i" and "in" differ, a prefix check would confuse them.
     */
    String MESSAGE_TYPE_OPENED = "o";
    String MESSAGE_TYPE_INITIALISE = "in";
    String MESSAGE_TYPE_TEXT = "t";
    String MESSAGE_TYPE_IMAGE = "i";

    /**
     * Incoming and outgoing chat rows are told apart by 1 versus 2; CHAT_LIMIT holds 10 as a plain
     * count.
     */
    int TYPE_CHAT_IN = 1;
    int TYPE_CHAT_OUT = 2;
    int CHAT_LIMIT = 10;

    String KEY_CHANNEL_NAME = "channel_name";
    String KEY_CHAT_MODEL = "chat_model";
    String KEY_CHAT_TO_CHANNEL = "chat_to_channel";
    String KEY_CHAT_USER_MODEL = "chat_user_model";

    // TYPES OF NOTIFICAIONS
    String TYPE_NOTIFICATION_CHAT_INVITATION = "CHATINVITATION";
    /**
     * Field names and values differ in places; the chat-message tag, for example, is
     * "CRUSHMESSAGE". Match incoming tags against these constants rather than against the field
     * names.
     */
    String TYPE_NOTIFICATION_CHAT_MESSAGE = "CRUSHMESSAGE";
    String TYPE_NOTIFICATION_PROFILE_LIKE = "PROFILELIKE";
    String TYPE_NOTIFICATION_POST_CRUSH = "POSTCRUSH";
    String TYPE_NOTIFICATION_ADMIN_NOTIFICATION = "ADMINNOTIFICATION";
    String TYPE_NOTIFICATION_CRUSH_COMMENT = "CRUSHCOMMENT";
    String TYPE_NOTIFICATION_JOIN_CRUSH = "JOINCRUSH";
    String TYPE_NOTIFICATION_CRUSH_LIKE = "CRUSHLIKE";

    String INVITATION_MESSAGE = "Hi, someone would like to chat with you.";

    String MESSAGE_STATUS_PRESS_AND_HOLD_TO_VIEW = "PRESS AND HOLD TO VIEW IMAGE";
    String FROM_CHAT = "from_chat";

    String ALERT_TITLE = "Alert";
    String BUTTON_OK = "OK";
    String SUCCESS_MESSAGE = "SUCCESS";
    String ERROR_MESSAGE = "Error";
    /**
     * Shown when a session has expired. The text tells the user to log in again, so any caller
     * showing it should also route back to login.
     */
    String INVALID_SESSION = "Your session has expired. Please login again to continue.";
    String CRUSH_ID = "crush_id";
    String FROM_FEED = "from_feed";


    /**
     * Short activity names, stored under KEY_ACTIVITY_NAME, identify the screen a flow started
     * from. They are compared as exact, case-sensitive strings.
     */
    String ACTIVITY_SPLASH = "Splash";
    String ACTIVITY_SIGN_UP = "Sign_up";
    String ACTIVITY_LOGIN = "Login";
    String ACTIVITY_PROFILE = "Profile";
    String ACTIVITY_SETTING = "Settings";
    String KEY_ACTIVITY_NAME = "activity_name";

    String PAGE_NO = "page_no";


    String IMAGE = "Image";
    String FEMALE = "female";
    String MALE = "male";
    String ENABLE_LOCATION_SERVICE_MESSAGE = "Please enable location services to find your current location.";


    String KEY_FROM = "from";
    String KEY_CRUSH_TYPE_GIRL = "Girl";
    String KEY_CRUSH_TYPE_GUY = "Guy";
    String SPECIFY_VALID_EMAIL_ID = "Please enter valid email id";
    String SELECTED_PLACETYPE_FOR_WHOLE_APP = "selected_pacetype_for_whole_app";
    String SELECTED_PLACE_ID_FOR_WHOLE_APP = "selected_placename_for_whole_app";

    String SELECTED_UNIVERSITYNAME = "selected_univiersity";
    String SELECTED_CITYNAME = "selected_univiersity";
    String SELECTED_PLACENAME = "selected_placename";

    String SELECTED_PLACE_ID = "selected_place_id";
    String RANGE_FROM = "rangeFrom";
    String RANGE_TO = "rangeTo";
    /**
     * Font asset file names include their extension and exact case. A changed or misspelled entry
     * no longer names the bundled file.
     */
    String FONT_PROXIMANOVA_REGITALIC = "ProximaNova-RegItalic.otf";
    String FONT_PROXIMANOVA_BOLDIT = "ProximaNova-BoldIt.otf";
    String FONT_PROXIMANOVA_SEMIBOLDITALIC = "ProximaNova-SemiboldItalic.otf";

    String FONT_PROXIMANOVACOND_REGULARIT = "ProximaNovaCond-RegularIt.otf";
    String FONT_PROXIMANOVACOND_LIGHTIT = "ProximaNovaCond-LightIt.otf";
    String FONT_PROXIMANOVACOND_SEMIBOLDIT = "ProximaNovaCond-SemiboldIt.otf";
    String FONT_PROXIMANOVA_EXTRABOLD = "ProximaNova-Extrabold.otf";
    String FONT_PROXIMANOVA_BLACK = "ProximaNova-Black.otf";

    String FONT_PROXIMANOVA_SEMIBOLD = "ProximaNova-Semibold.otf";
    String FONT_PROXIMANOVA_BOLD = "ProximaNova-Bold.otf";

    String FONT_PROXIMANOVA_LIGHT = "ProximaNova-Light.otf";
    String FONT_PROXIMANOVA_REGULAR = "ProximaNova-Regular.otf";

    String FONT_PROXIMANOVA_REGULARITALIC = "ProximaNova-RegularItalic.otf";
    String FONT_PROXIMANOVA_LIGHTITALIC = "ProximaNova-LightItalic.otf";

    String FONT_PROXIMANOVACOND_REGULAR = "ProximaNovaCond-Regular.otf";
    String FONT_PROXIMANOVACOND_LIGHT = "ProximaNovaCond-Light.otf";

    String FONT_PROXIMANOVACOND_SEMIBOLD = "ProximaNovaCond-Semibold.otf";
    String FONT_MYRIADPRO_SEMIBOLD = "MyriadPro-Semibold.otf";
    String FONT_MYRIADPRO_REGULAR = "MyriadPro-Regular.otf";

    String FONT_GOTHAM_BOOK = "Gotham-Book.otf";
    String FONT_GOTHAM_BOLD = "Gotham-Bold.otf";

    /**
     * Three Helvetica Neue entries are .ttf with hyphenated lowercase names, while the regular
     * weight is "HelveticaNeue_0.otf". Copy each name as written rather than deriving it from the
     * others.
     */
    String FONT_HELVETICA_NEUE_BOLDITALIC = "helvetica-neue-bold-italic.ttf";
    String FONT_HELVETICA_NEUE_BOLD = "helvetica-neue-bold.ttf";
    String FONT_HELVETICA_NEUE_ITALIC = "helvetica-neue-italic.ttf";
    String FONT_HELVETICA_NEUE_REGULAR = "HelveticaNeue_0.otf";

    String EDIT_PROFILE_TEXTCOLOR = "edit_profile_textcolor";

    String KEY_UNIVERSITY_TEXTCOLOR = "key_university_text_color";

    //Key for Facebook icon and comment colors
    String KEY_FACEBOOK_ICON = "key_facebook_icon";
    String KEY_FAVORITE_COLOR = "key_favorite_color";
    String KEY_FAVORITE_ICON = "key_favorite_icon";
    String KEY_FAVORITE_ICON_SELECTED = "key_favorite_icon_selected";
    String KEY_COMMENT_COLOR = "key_comment_color";
    String KEY_COMMENT_ICON = "key_comment_icon";
    String KEY_COMMENT_TEXTCOLOR = "key_comment_textcolor";
    String KEY_ET_POST_COMMENT_TEXTCOLOR = "key_et_post_comment_textcolor";
    String KEY_IMG_COMMENT_BG = "key_img_comment_bg";

    String KEY_CRUSH_TYPE = "crush_type";
    String KEY_CRUSH_TEXTCOLOR = "key_crush_textcolor";

    String KEY_NOTE_BG = "key_note_bg";
    String KEY_NOTE_ICON = "key_note_icon";
    String KEY_NOTE_TEXT_COLOR = "key_note_text_color";

    String KEY_INSTAGRAM_ICON = "key_instagram_icon";
    String KEY_TWITTER_ICON = "key_twitter_icon";

    String KEY_TIMER_VALUE = "key_timer";
    String KEY_CRUSH_TYPE_BGCOLOR = "key_crush_type_bgcolor";
    String KEY_IMG_PROFESSIONAL_ICON = "img_professional_icon";
    String KEY_NEXT_BUTTON = "key_next_button";

    String INSTAGRAM_NOT_INSTALLED = "Instagram app not installed on device. So failed to share crush.";

    //Key for gender icons
    String KEY_GENDER_MALE = "key_gender_male";
    String KEY_GENDER_FEMALE = "key_gender_female";

    //Icon drawables for life crush
    String KEY_LIFECRUSH_GALLERY_ICON = "img_life_crush_gallery_icon";
    String KEY_LIFECRUSH_CAMERA_ICON = "img_life_crush_camera_icon";
    String KEY_LIFECRUSH_TALK_ICON = "img_life_crush_talk_icon";
    String KEY_LIFECRUSH_INSTAGRAM_ICON = "img_life_crush_instagram_icon";
    String KEY_LIFECRUSH_FACEBOOK_ICON = "img_life_crush_facebook_icon";
    String KEY_LIFECRUSH_TWITTER_ICON = "img_life_crush_twitter_icon";

    String KEY_GENDER_ICON = "img_profile_gender_icon";
    String KEY_SIGNUP_BG_COLOR = "bg_color_signup";
    String KEY_OPTIONS_BGCOLOR = "key_options_bgcolor";

    String KEY_LINEAR_BG = "key_linear_bg_new";
    String KEY_BG_TELL_ABOUT_CRUSH = "bg_edit_tell_crush";
    String KEY_BG_CRUSHING_ON_TEXT = "bg_text_crushing_on";

    String KEY_HOMESCREEN_OPTION_COLOR = "key_homescreen_options_color";

    String IS_PROFILE_UPDATED = "is_profile_updated";

    String USER_DAILY_SETTINGS_DATE = "user_daily_settings";

    String TUTORIAL_FLAG = "tutorial_flag";

    String KEY_IS_ON_CHAT_LIST = "is_on_chat_list";

    String IS_FROM_DETAILS = "is_from_details";

    String FROM_NOTIFICATION = "from_notification";
    String KEY_FROM_NOTIFICATION = "key_from_notification";

    String DIVIDER_LINE_COLOR = "divider_line_color";

    String BADGE_COUNT = "badgeCount";

    String IS_FROM_FEED_SCREEN = "is_from_feed";
    String IS_FROM_FEED_USER_ID = "is_from_feed_user_id";

    String KEY_SHADOW_DROP = "shadow_drop";

    /**
     * User-facing message text, kept here as literals rather than Android string resources, so
     * wording changes are made in this file.
     */
    String MSG_NO_MORE_RECORDS = "No more records found";
    String MSG_UNKNOW_ERROR = "Unknow error! Please try again.";
    String MSG_COMMUNICATION_PROBLEM = "Communication problem, please try after sometime.";
    String MSG_INTERNET_CONNECTION_SLOW = "Internet connection is slow, please try again.";
    String MSG_NETWORK_ERROR = "Network error! Please try after some time.";
    String MSG_SERVER_EXCEPTION = "Something went wrong. Please try after sometime.";
    String MSG_CONFIGURATION_FILE_MISSING = "Important configuration files were not find, application will exit now.Please restart the appliction.";
    String MSG_ENTER_LOGIN_CREDENTIALS = "Please enter Sign-In credentials.";
    String MSG_ENTER_USERNAME = "Please enter your Username.";
    String MSG_ENTER_PASSWORD = "Please enter your Password.";

    //SignUp Credentials
    String MSG_ENTER_SIGNUP_CREDENTIALS = "Please enter Sign-Up credentials.";

    //SignUpCredentials 1.Email 2.Password
    String MSG_ENTER_EMAIL = "Please enter your Email.";
    String MSG_ENTER_VALID_EMAIL = "Please enter valid Email.";

    // Sign-up field validation messages
    String MSG_ENTER_FULLNAME = "Please enter your Fullname.";
    /**
     * The length ranges (6 to 25 for username and password, 2 to 50 for name) exist only inside
     * the message text; no numeric constant here holds them, so changing a limit means editing
     * this wording too.
     */
    String MSG_ENTER_USERNAME_BETWEEN_6_TO_25 = "Username must be between 6 and 25 characters.";
    String MSG_ENTER_NAME_BETWEEN_2_TO_50 = "Name must be between 2-50 characters in length.";
    String MSG_ENTER_PASSWORD_BETWEEN_6_TO_25 = "Password must be between 6-25 characters in length.";


}
