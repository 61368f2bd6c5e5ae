/*
 * Holds app-wide constants: the database file name, preference keys, notification extras and ids,
 * activity request codes, Mixpanel event names and numeric event codes for the backend.
 * LoginNetworkService reads and writes the token, user id, buy flag, email, SSO and login event
 * keys. DBHelper uses DB_NAME, and UdemyDaoOpenHelper writes DB_UPGRADE_OFFLINE_READY_COURSE_IDS.
 * Changing a preference key's value leaves data stored under the old key unread, and changing
 * DB_NAME makes the app open a separate, empty database file.
 */
package com.veltaren.android.helper;

public class Constants {
    /**
     * DBHelper passes this to UdemyDaoOpenHelper as the SQLite file name; renaming it does not
     * migrate the existing file.
     */
    public final static String DB_NAME = "com.veltaren.android.sa.aftereffectsBasics.dao.udemy_db.sqlite3";

    /**
     * 1000 * 60 * 60 is computed in int arithmetic as 3,600,000, well within range, then widened
     * to long.
     */
    public final static long ASSET_REFRESH_IN_MILLIS = 1000 * 60 * 60; // 60 mins

    // shared preferences key for offline course IDs
    public final static String DB_UPGRADE_OFFLINE_READY_COURSE_IDS = "com.veltaren.android.sa.aftereffectsBasics.offline_ready";
    public final static String LOGGED_IN_USER_ID = "com.veltaren.android.sa.aftereffectsBasics.user.id";
    /**
     * saveToken stores the raw token under this key in the "UserInfo" preferences, and getMe
     * stores the long user id under LOGGED_IN_USER_ID alongside it.
     */
    public final static String BEARER_TOKEN = "com.veltaren.android.sa.aftereffectsBasics.user.bearer_token";

    // logged in user related constants
    public static final String LOGGED_IN_USER_CAN_BUY_COURSES = "com.veltaren.android.sa.aftereffectsBasics.can_buy_courses";
    /**
     * getMe writes these two through addToSharedPref, each only when its value is not blank.
     */
    public static final String UDEMY_LOGGED_USER_EMAIL = "com.veltaren.android.sa.aftereffectsBasics.user.logged_in_user_email";
    public static final String UDEMY_LOGGED_USER_USERVOICE_SSO = "com.veltaren.android.sa.aftereffectsBasics.user.logged_in_user_uservoice_sso";

    public static final String LECTURE_ORIENTATION = "com.veltaren.android.sa.aftereffectsBasics.user.lecture_orientation";

    public static final String NOTIFICATION_OPEN_DISCOVER_INDEX = "open_index";

    public final static String UDEMY_FAQ_PAGE_URL = "http://support.veltaren.com/knowledgebase/topics/46207-students-android-app";

    public final static boolean PRODUCTION = true;

    public static final String IAB_PUBLIC_KEY = "YOUR_IAB_PUBLIC_KEY";

    // notification intent extra constant
    public static final String IS_NOTIFICATION = "is_notification";

    /**
     * Intent extras are looked up by these string values, so the code that posts a notification
     * intent and the code that reads it must share the same constants.
     */
    public static final String COURSE_ID_TO_OPEN_DATA = "enrolled_course_id";
    public static final String NOTIFICATION_MESSAGE = "notification_message";
    public static final String NOTIFICATION_MINI_APP_MESSAGE = "mini_app_notification_message";
    public static final String NOTIFICATION_IMAGE_URL = "img_url";
    public static final String NOTIFICATION_REDIRECT_URL = "redirect_url";
    public static final String NOTIFICATION_REDIRECT_MAIN_APP = "redirect_main_app";

    /**
     * The two notification ids differ, because Android replaces a posted notification that has the
     * same id.
     */
    public static final int DOWNLOAD_NOTIFICATION_ID = 134234;
    public static final int DOWNLOAD_NOTIFICATION_INTERVAL = 1;
    public static final int NOTIFICATION_ID = 7021983;

    // setting page logout flag
    public static final int SETTINGS_LOGOUT_CODE = 9001;
    // event code for startActivityForResult of Login
    public static final int LOGIN_OTHER_EVENTS = 1001;

    public static final int RESULT_LOGIN_COMPLETE = 1002;

    public static final int COURSE_LANDING_REQUEST_CODE = 1010;

    public static final long DOUBLE_CLICK_TIME_DELTA = 600L;//milliseconds

    public static final String OPEN_COUNT= "open_count";

    //----------------------------Mixpanel Events ----------------------------------------------
    public static final String MIXPANEL_VIEW_FEATURED    = "View featured page";
    public static final String MIXPANEL_VIEW_NEW_NOTEWORTHY    = "View new and noteworthy page";

    public static final String MIXPANEL_VIEW_ON_SALE    = "View on sale page";

    public static final String MIXPANEL_VIEW_COURSE_CARD_CURRICULUM = "View course card curriculum tab";
    public static final String MIXPANEL_VIEW_COURSE_CARD_REVIEW_TAB = "View course card review tab";
    public static final String MIXPANEL_VIEW_COURSE_CARD_FREE_LECTURE = "View course card free lecture view";
    public static final String MIXPANEL_VIEW_COURSE_CARD_WATCH_PROMO = "View course card watch promo";

    public static final String MIXPANEL_CLICK_MORE_COURSE_ITEM = "Click more course button";
    public static final String MIXPANEL_VIEW_SEARCH = "View search page";

    // Lecture Page
    public static final String MIXPANEL_VIEW_COURSE_DASHBOARD = "View course dashboard";
    public static final String MIXPANEL_VIEW_LECTURE_PAGE = "View lecture page";
    public static final String MIXPANEL_CLICK_CONTINUE_LECTURE_BUTTON = "Click continue lecture button";

    public static final String MIXPANEL_LECTURE_COMPLETED ="Lecture completed";
    public static final String MIXPANEL_LECTURE_DOWNLOADED = "Lecture downloaded";

    public static final String MIXPANEL_LECTURE_MARKED_AS_COMPLETE = "Lecutre marked as complete";
    public static final String MIXPANEL_LECTURE_STARTED_TO_DOWNLOAD = "Lecture started to download";
    public static final String MIXPANEL_TAKE_COURSE= "Take course";
    public static final String MIXPANEL_CLICK_TAKE_BUTTON= "Click take button";
    public static final String MIXPANEL_CLICK_CHECKOUT_BUTTON= "Click checkout button";
    public static final String MIXPANEL_VIEW_PURCHASE_REVIEW = "View purchase review screen";
    public static final String MIXPANEL_CHECKOUT_NOT_SUCCESSFUL = "Checkout response not successful";

    // Drawer Menu Links
    public static final String MIXPANEL_VIEW_CATEGORY = "View category page";

    // Support page
    public static final String MIXPANEL_SUPPORT_CLICKED = "Support button clicked";

    // Course Card
    public static final String MIXPANEL_VIEW_COURSE_CARD = "View course card";
    public static final String MIXPANEL_SHARE_COURSE = "Share course";
    public static final String MIXPANEL_ADD_REVIEW = "Add review";

    // Settings Page
    public static final String MIXPANEL_VIEW_SETTINGS_PAGE = "View settings page";

    //----------------------------Mixpanel Actions----------------------------------------------
    public static final String MIXPANEL_INSTALL = "Install";
    public static final String MIXPANEL_OPEN_APPLICATION = "Open application";
    public static final String MIXPANEL_LOGIN = "Login";
    public static final String MIXPANEL_SIGNUP = "Signup";
    //----------------------------Mixpanel Actions----------------------------------------------


    // time to display splash screen
    public static final int SPLASH_SCREEN_TIME_OUT = 1600;

    // event codes sent to the backend
    public static final String UM_EVENT_USER_LOGIN = "7001";
    public static final String UM_EVENT_USER_SIGNUP = "7002";
    public static final String UM_EVENT_APP_INSTALLED = "7000";
    public static final String UM_EVENT_APP_LAUNCH = "7003";
    public static final String UM_EVENT_APP_RESUME = "7004";
    public static final String UM_EVENT_COURSE_LANDING_VISIT = "7007";
    public static final String UM_EVENT_APP_REJECT_TO_RATE = "7005";
    public static final String UM_EVENT_DEVICE_TOKEN = "7006";

}
