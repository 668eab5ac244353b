/*
 * Holds the app's shared literal values as public static final constants: snake_case or lowercase
 * data keys such as user_id, regId and edulevel, notification ids and channel texts, a few int
 * codes, an email regular expression, and a long run of readable event labels grouped by screen or
 * flow. There are no methods and no mutable state; other classes read the fields directly by name.
 * Each field is a compile-time constant built from a literal, so the compiler copies its value
 * into every class that references it, and changing a value needs those classes rebuilt too.
 * Several constants share one value, and some names differ from their values, so searches and
 * comparisons should go by the value string.
 */
package com.milavia.jodi365;

/**
 * Declares only fields and no constructor, so Java supplies a public no-argument one; an instance
 * would hold nothing, since every member is static and is read through the class name, as in
 * Config.USER_ID.
 */
public class Config
{
    /**
     * The lowercase snake_case values from here through PLAN_VALIDITY read as data keys, not
     * display labels; a writer and a reader of the same entry must use the same constant, because
     * a one-character difference such as user_id against userid gives two unrelated keys.
     */
    public static final String SCREEN_NAME = "screen_name";
    public static final String USER_ID = "user_id";
    public static final String USERNAME = "username";
    public static final String AMOUNT = "amount";
    public static final String PLAN_NAME = "plan_name";
    public static final String PLAN_VALIDITY = "plan_validity";
    /**
     * Keeps the snake_case style of the keys above it, unlike the spaced, capitalised event labels
     * further down, so it groups with the keys when sorting constants by format.
     */
    public static final String PROCEED_TO_PAY_FAIL = "proceed_to_pay_fail";
    /**
     * TOPIC_GLOBAL is one lowercase word, while REG_ID is camelCase regId; both are matched
     * exactly as written, so regid or reg_id would not find the same entry.
     */
    public static final String TOPIC_GLOBAL = "global";
    public static final String REG_ID = "regId";
    /**
     * The two notification ids differ, 101 here and 100 next. Android's NotificationManager
     * replaces a shown notification when notify is called again with the same id and tag, so if
     * both values are passed there, keeping them distinct keeps the two notifications apart.
     */
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;
    public static final int NOTIFICATION_ID = 100;
    /**
     * CHANNEL_ID, CHANNEL_NAME and DESCRIPTIONS form one id, name and description triple; on
     * Android versions with notification channels the id is what identifies a channel, while the
     * name and description are the texts a user sees in system settings.
     */
    public static final String CHANNEL_ID = "Jodi365";
    public static final String CHANNEL_NAME = "Product";
    public static final String DESCRIPTIONS = "Notifications regarding our products";
    /**
     * PAYMENT has the same int value as NOTIFICATION_ID, 100; Java rejects two case labels with
     * equal constant values in one switch, so both cannot appear there, and a received 100 by
     * itself cannot show which of the two was meant.
     */
    public static final int PAYMENT = 100;
    /**
     * SHARED_PREF and IS_NEW_TOKEN read as a store name and a key inside it; with Android's
     * getSharedPreferences, a different name opens a separate store that starts empty, so a writer
     * and a reader must both pass SHARED_PREF to see the same entries.
     */
    public static final String SHARED_PREF = "ah_firebase";
    public static final String IS_NEW_TOKEN = "is_new_token";
    /**
     * The chat channel id differs from CHANNEL_ID and from OFFLINE_CHANNEL_ID, and each id is
     * paired with its own display name on the following line; distinct ids keep the channels
     * separate in system settings.
     */
    public static final String CHAT_CHANNEL_ID = "Channel_id_for_chat";
    public static final String CHAT_CHANNEL_NAME = "Chat Notifications";

    /**
     * Same id and name pairing as the chat channel above; this pair has no description constant of
     * its own, unlike the CHANNEL_ID triple.
     */
    public static final String OFFLINE_CHANNEL_ID = "Channel_id_for_offline_notification";
    public static final String OFFLINE_CHANNEL_NAME = "Offline Channel";
    /**
     * The value is lowercase clicked on its own, while many event labels below end with the same
     * word after a phrase, such as Signup clicked; an exact comparison with CLICK matches only the
     * single word.
     */
    public static final String CLICK = "clicked";
    /**
     * An int compile-time constant, so code comparing a count against it carries 40 copied in at
     * compile time; raising the limit takes effect only in classes rebuilt after the change.
     */
    public static final int INTEREST_MAX_LIMIT = 40;

    // registration events

    public static final String REGISTRATION_COMPLETE = "registrationComplete";

    /// signup Events
    public static final String SIGNUP_PAGE_VISITED = "Signup page visited";
    /**
     * The constant names spell PREMISSION while the values spell Permission, so a text search for
     * one spelling finds only the names or only the values; search by the constant name to find
     * the places that use these two labels.
     */
    public static final String GALLERY_PREMISSION_NOT_GRANTED = "Gallery permission not granted";
    public static final String CAMERA_PREMISSION_NOT_GRANTED = "Camera permission not granted";
    /**
     * FROM_PHOTO and FROM_VIDEO_VERIFICATION are distinct ints, 10 and 11, and both differ from
     * PAYMENT and the notification ids; distinct values let a single switch or comparison tell
     * which of them it received.
     */
    public static final int FROM_PHOTO = 10;
    public  static  final int FROM_VIDEO_VERIFICATION = 11;
    /**
     * Signup labels come in visited, clicked and completed forms, giving three separate strings
     * for three stages of one flow.
     */
    public static final String SIGNUP_CLICKED = "Signup clicked";
    public static final String SIGNUP_COMPLETED = "Signup completed";

    //App Events
    public static final String APP_OPENED = "App opened";
    /**
     * The constant name on the next line says MODEL while its value says modal; the value text,
     * not the name, is what any comparison or grouping sees.
     */
    public static final String APP_UPDATE_COMPLETED = "App update completed";
    public static final String APP_UPDATE_MODEL_VIEWED = "App update modal viewed";
    /**
     * The three force-update labels share the prefix Force update, so a prefix match on that text
     * gathers exactly these three among the shown constants.
     */
    public static final String FORCE_UPDATE_VISITED = "Force update visited";
    public static final String FORCE_UPDATE_CLICKED = "Force update clicked";
    public static final String FORCE_UPDATE_CONTACT_US_CLICKED = "Force update contact us clicked";

    //Login Events
    public static final String LOGIN_PAGE_VISITED = "Login page visited";
    /**
     * Login labels run from completed through reset link requested and logout; LOGIN_PAGE_VISITED
     * above opens the same group with a visited label.
     */
    public static final String LOGIN_COMPLETED = "Login completed";
    public static final String PASSWORD_RESET_LINK_REQUESTED = "Password reset link requested";
    public static final String LOGOUT_CLICKED = "Logout clicked";

    //Forgot password events
    public static final String FORGOT_PASSWORD_PAGE_VISITED = "Forgot password page visited";

    //Profile Unavailable events
    public static final String PROFILE_UNAVALIABLE_PAGE_VISITED = "Profile Unavailable page visited";

    // Home page events
    public static final String HOME_PAGE_VISITED = "Home page visited";

    // Server Error events
    public static final String SERVER_ERROR_PAGE_VISITED = "Server error page visited";
    /**
     * Pairs with SERVER_ERROR_PAGE_VISITED above: one label for reaching the page and one for
     * pressing try again, both starting with Server error.
     */
    public static final String SERVER_ERROR_TRY_AGAIN_CLICKED = "Server error try again clicked";

    // Error browser events
    public static final String ERROR_BROWSER_CODE_OF_CONDUCT = "Error browser: Code of conduct";
    /**
     * Each error-browser value is a prefix, a colon and a destination; the prefix reads Error
     * browser here but Error Browser on the next two lines, and Java string comparison is
     * case-sensitive, so a filter on the exact text Error browser: misses those two.
     */
    public static final String ERROR_BROWSER_CONTACT_US_HELP_CENTER = "Error browser: Contact us - help center";
    public static final String ERROR_BROWSER_JODI_LIVE = "Error Browser: Jodi Live";
    public static final String ERROR_BROWSER_JODI_LIVE_SCREENING_PAGE = "Error Browser: Jodi Live Screening page";
    public static final String ERROR_BROWSER_LEARN_MORE = "Error browser: Learn more";
    public static final String ERROR_BROWSER_PRIVACY_POLICY = "Error browser: Privacy policy";
    public static final String ERROR_BROWSER_SAFETY_TIPS = "Error browser: Safety tips";
    /**
     * The value holds two spaces after the colon; an exact comparison has to reproduce both, so a
     * copy typed with one space is a different string.
     */
    public static final String ERROR_BROWSER_SCREENING_HELP_CENTER = "Error browser:  Screening - help center";
    public static final String ERROR_BROWSER_TERMS_OF_SERVICE = "Error browser: Terms of service";

    // Survey events
    public static final String SURVEY_PAGE_VISITED = "Survey page visited";
    public static final String SURVEY_COMPLETED = "Survey completed";
    public static final String SURVEY_SKIPPED = "Survey skipped";
    /**
     * ORDER_SAVED through VISITED_PLAN_SCREEN switch to lowercase app_ prefixed snake_case values,
     * unlike the survey labels beside them; both styles sit side by side, so a new constant can
     * copy the style of whichever set it joins.
     */
    public static final String ORDER_SAVED = "app_order_saved";
    /**
     * Together with ORDER_SAVED and PURCHASE_FAILED this makes three order values,
     * app_order_saved, app_order_success and app_order_failed, which differ only in the last word.
     */
    public static final String PURCHASED = "app_order_success";
    public static final String PURCHASE_FAILED = "app_order_failed";
    public static final String PROFILE_COMPLETED = "app_profile_completed";
    public static final String VISITED_PLAN_SCREEN = "app_plans_viewed";

    //Message Events
    public static final String SEND_MSG_CLICKED = "Send msg clicked";
    /**
     * MSG_RECEIVE on the next line ends in receive, not received; like the others in this group,
     * its value is used exactly as written.
     */
    public static final String MSG_SENT = "Msg sent";
    public static final String MSG_RECEIVE ="Msg receive";
    public static final String CHAT_CONTAINER_VISITED = "Chat container visited";

    // Shortlist events
    public static final String SHORTLIST_CLICKED = "Shortlist clicked";

    // Interest events
    public static final String SEND_INTEREST_CLICKED = "Send Interest clicked";
    /**
     * Interest action labels; accept and decline carry the word Interest, but IGNORE_CLICKED is
     * just Ignore clicked, so a search for Interest alone does not find it.
     */
    public static final String ACCEPT_INTEREST_CLICKED = "Accept Interest clicked";
    public static final String DECLINE_INTEREST_CLICKED = "Decline Interest clicked";
    public static final String IGNORE_CLICKED = "Ignore clicked";
    public static final String INTEREST_RECEIVED_CLICKED = "Interest received clicked";
    public static final String INTERESTED_IN_YOU_VISITED = "Interested-in-you visited";
    public static final String INTERESTED_IN_YOU_UPGRADE_CLICKED = "Interested-in-you Upgrade clicked";

    // Block and report events
    public static final String BLOCK_USER_OPTION_CLICKED = "Block User option clicked";
    /**
     * Block and report each come as a pair: option clicked when the choice is opened, then
     * submitted, giving two distinct strings per action.
     */
    public static final String BLOCK_USER_SUBMITTED = "Block User submitted";
    public static final String REPORT_CONCERN_OPTION_CLICKED = "Report Concern option clicked";
    public static final String REPORT_CONCERN_SUBMITTED = "Report Concern submitted";

    // Contact us events
    public static final String CONTACT_US_VISITED = "Contact Us visited";
    /**
     * Case differs inside this group: Contact Us visited and Contact Us submitted use a capital U,
     * while Contact us clicked and the delete and hide labels use a lowercase u; matching is
     * case-sensitive.
     */
    public static final String CONTACT_US_CLICKED = "Contact us clicked";
    public static final String CONTACT_US_SUBMITTED = "Contact Us submitted";
    /**
     * Delete and hide profile each have a clicked and a submitted label, so these four values
     * cover two actions at two stages.
     */
    public static final String CONTACT_US_CLICKED_DELETE_PROFILE = "Contact us clicked delete profile";
    public static final String CONTACT_US_CLICKED_HIDE_PROFILE = "Contact us clicked hide profile";
    public static final String CONTACT_US_SUBMITTED_DELETE_PROFILE = "Contact us submitted delete profile";
    public static final String CONTACT_US_SUBMITTED_HIDE_PROFILE = "Contact us submitted hide profile";

    // View Phone Number events
    public static final String VIEW_MOBILE_NUMBER_CLICKED = "View mobile number clicked";

    // Profile info events
    public static final String PROFILE_INFO_CLICKED = "Profile info clicked";

    // Preferences events
    public static final String PREFERENCES_VISITED = "Preferences visited";
    /**
     * Preference labels: visited and saved for the preferences page, and a separate Preference
     * post profile visited value with its words in a different order.
     */
    public static final String PREFERENCES_SAVED = "Preferences saved";
    public static final String POST_PROFILE_PREFERENCE_VISITED = "Preference post profile visited";

    // Browse events
    public static final String BROWSE_VISITED = "Browse visited";
    /**
     * Although the constant name starts with BROWSE, the value is plain Rate Us visited, which
     * differs from RATE_US_VISITED_BROWSE further down, Rate Us visited - Browse; the two are
     * separate strings.
     */
    public static final String BROWSE_RATE_VISITED = "Rate Us visited";
    public static final String BROWSE_RATE_USE_SAVED = "Rate Us saved";
    /**
     * The names say MODEL while the values say modal; the values ending in Xed are used exactly as
     * written, next to a separate Not Now clicked label.
     */
    public static final String BROWSE_RATE_USE_MODEL_VIEWED = "Browse: Rate Us modal viewed";
    public static final String BROWSE_RATE_USE_MODEL_XED = "Browse: Rate Us modal Xed";
    public static final String BROWSE_RATE_USE_MODEL_NOT_NOW_CLICKED = "Browse: Rate Us modal Not Now clicked";
    /**
     * Four labels for the G Play modal: viewed, Xed, Continue clicked and Not Now clicked, each
     * starting with Rate Us: G Play modal.
     */
    public static final String BROWSE_RATE_USE_G_PLAY_MODEL_VIEWED = "Rate Us: G Play modal viewed";
    public static final String BROWSE_RATE_USE_G_PLAY_XED = "Rate Us: G Play modal Xed";
    public static final String BROWSE_RATE_USE_G_PLAY_MODEL_CONTINUE_CLICKED = "Rate Us: G Play modal Continue clicked";
    public static final String BROWSE_RATE_USE_G_PLAY_MODEL_NOT_NOW_CLICKED = "Rate Us: G Play modal Not Now clicked";


    //Explore Events
    public static final String EXPLORE_VISITED = "Explore visited";
    /**
     * Explore group labels; full profile and photos viewed are spaced, sentence-case strings like
     * the visited label above them.
     */
    public static final String FULL_PROFILE_VIEWED = "Full profile viewed";
    public static final String PHOTOS_VIEWED = "Photos viewed";


    //Edit Profile Events
    public static final String EDIT_PROFILE_CLICKED = "Edit Profile clicked";
    /**
     * Own-profile edit labels for each section; two values use short forms, Family bkgrnd and
     * Sociocul, so a search needs those exact spellings.
     */
    public static final String OWN_PROFILE_ABOUT_MYSELF_EDIT_CLICKED = "Own profile About myself edit clicked";
    public static final String OWN_PROFILE_ABOUT_PARTNER_EDIT_CLICKED = "Own profile About partner edit clicked";
    public static final String OWN_PROFILE_APPEARANCE_EDIT_CLICKED = "Own profile Appearance edit clicked";
    public static final String OWN_PROFILE_BASICS_EDIT_CLICKED = "Own profile Basics edit clicked";
    public static final String OWN_PROFILE_EDUCATION_EDIT_CLICKED = "Own profile Education edit clicked";
    public static final String OWN_PROFILE_FAMILY_EDIT_CLICKED = "Own profile Family bkgrnd edit clicked";
    public static final String OWN_PROFILE_LIFESTYLE_EDIT_CLICKED = "Own profile Lifestyle edit clicked";
    public static final String OWN_PROFILE_SOCIOCUL_EDIT_CLICKED = "Own profile Sociocul edit clicked";


    //Diploma, Employee ID and Photo ID events
    public static final String DIPLOMA_VISITED = "Diploma visited";
    /**
     * Diploma, PhotoID and EmployeeID each get the same six labels: visited, cancelled, upload
     * clicked, camera clicked, gallery clicked and saved; for example Diploma saved and PhotoID
     * saved differ only in the leading word.
     */
    public static final String DIPLOMA_CANCELLED = "Diploma cancelled";
    public static final String DIPLOMA_UPLOAD_CLICKED = "Diploma upload clicked";
    public static final String DIPLOMA_CAMERA_CLICKED = "Diploma camera clicked";
    public static final String DIPLOMA_GALLERY_CLICKED = "Diploma gallery clicked";
    public static final String DIPLOMA_SAVED = "Diploma saved";
    /**
     * PhotoID is written as one word in these values, so Photo ID with a space would not match.
     */
    public static final String PHOTO_ID_VISITED = "PhotoID visited";
    public static final String PHOTO_ID_CANCELLED = "PhotoID cancelled";
    public static final String PHOTO_ID_UPLOAD_CLICKED = "PhotoID upload clicked";
    public static final String PHOTO_ID_CAMERA_CLICKED = "PhotoID camera clicked";
    public static final String PHOTO_ID_GALLERY_CLICKED = "PhotoID gallery clicked";
    public static final String PHOTO_ID_SAVED = "PhotoID saved";
    /**
     * EmployeeID follows the same one-word form and the same six stages as PhotoID above.
     */
    public static final String EMPLOYEE_ID_VISITED = "EmployeeID visited";
    public static final String EMPLOYEE_ID_CANCELLED = "EmployeeID cancelled";
    public static final String EMPLOYEE_ID_UPLOAD_CLICKED = "EmployeeID upload clicked";
    public static final String EMPLOYEE_ID_CAMERA_CLICKED = "EmployeeID camera clicked";
    public static final String EMPLOYEE_ID_GALLERY_CLICKED = "EmployeeID gallery clicked";
    public static final String EMPLOYEE_ID_SAVED = "EmployeeID saved";

    // Tags used to send data
    public static final String MATCH_ID = "match_id";
    /**
     * TYPE, FIRST_NAME and EMAIL on the next lines return to lowercase snake_case key values like
     * MATCH_ID.
     */
    public static final String TYPE = "type";
    public static final String FIRST_NAME = "first_name";
    public static final String EMAIL = "email";
    public static final String EMAIL_PATTERN = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+\\.+[a-zA-Z.]+";
    /**
     * IS_PAID_USER keeps the snake_case key style of the tags above it.
     */
    public static final String IS_PAID_USER = "is_paid_user";
    /**
     * Sits among the snake_case keys but its value is a spaced, sentence-case label like the event
     * constants.
     */
    public static final String VIEW_BENEFIT_CLICKED = "View benefit clicked";

    //Profile Visited Events
    public static final String PROFILE_RIGHT_SWIPED = "Profile Right swiped";
    /**
     * Swipe and tap labels; right and left tap are two separate values that share the prefix
     * Photo.
     */
    public static final String PHOTO_RIGHT_TAP = "Photo right tap";
    public static final String PHOTO_LEFT_TAP = "Photo left tap";

    //Upgrade Events
    public static final String INTEREST_NOT_SENT_MODAL_APPEARED = "Interest Not Sent modal appeared";
    /**
     * Interest Not Sent modal: appeared, QC Upgrade clicked and closed, three labels sharing the
     * modal name.
     */
    public static final String INTEREST_NOT_SENT_MODAL_QC_UPGRADE = "Interest Not Sent modal: QC Upgrade button clicked";
    public static final String INTEREST_NOT_SENT_MODAL_CLOSED = "Interest Not Sent modal closed";

    /**
     * The first and last values here spell out Increase Daily Interests Limit, while the two
     * button labels between them shorten it to Incr Daily Int Limit, so a prefix search must try
     * both forms.
     */
    public static final String DAILY_LIMIT_MODEL_APPEARED = "Increase Daily Interests Limit modal appeared";
    public static final String DAILY_LIMIT_MODEL_QC_UPGRADE = "Incr Daily Int Limit modal: QC Upgrade button clicked";
    public static final String DAILY_LIMIT_MODEL_INCREASE_BUTTON = "Incr Daily Int Limit modal: Increase button clicked";
    public static final String DAILY_LIMIT_MODEL_CLOSED = "Increase Daily Interests Limit modal closed";

    /**
     * The Interest Received modal uses the full name for appeared and closed and the short form
     * Interest Recd for its two button labels.
     */
    public static final String INTEREST_RECEIVED_MODEL_APPEARED = "Interest Received modal appeared";
    public static final String INTEREST_RECEIVED_MODEL_VIEW_PROFILE_CLICKED = "Interest Recd modal: View Profile clicked";
    public static final String INTEREST_RECEIVED_MODEL_ACCEPT_INTEREST_CLICKED = "Interest Recd modal: Accept Interest clicked";
    public static final String INTEREST_RECEIVED_MODEL_CLOSED = "Interest Received modal closed";

    /**
     * Five Mutual Interest modal labels: appeared, Chat Now, View Profile, See Call Options and
     * closed.
     */
    public static final String MUTUAL_INTERESTED_MODEL_APPEARED = "Mutual Interest modal appeared";
    public static final String MUTUAL_INTEREST_MODEL_CHAT_NOW_CLICKED = "Mutual Interest modal: Chat Now clicked";
    public static final String MUTUAL_INTEREST_MODEL_VIEW_PROFILE_CLICKED =  "Mutual Interest modal: View Profile clicked";
    public static final String MUTUAL_INTEREST_MODEL_SEE_CALL_OPTION = "Mutual Interest modal: See Call Options clicked";
    public static final String MUTUAL_INTEREST_MODEL_CLOSED = "Mutual Interest modal closed";
    public static final String MULTIPLE_INTEREST_RECEIVED_MODAL_APPEARED = "Multiple Interests Received modal appeared";
    /**
     * The constant name reads SELL_ALL while its value is See All clicked; the value is what any
     * comparison sees.
     */
    public static final String MULTIPLE_INTEREST_RECEIVED_SELL_ALL_CLICKED = "Multiple Interests Recd modal: See All clicked";
    public static final String MULTIPLE_INTEREST_RECEIVED_MORE_CLICKED = "Multiple Interests Recd modal: More clicked";
    public static final String MULTIPLE_INTEREST_RECEIVED_MODEL_CLOSED = "Multiple Interests Received modal closed";

    public static final String MULTIPLE_INTEREST_ACCEPTED_MODEL_APPEARED = "Multiple Interests Accepted modal appeared";
    /**
     * Same name and value difference as the received modal above: SELL_ALL holds See All clicked,
     * and the values shorten Accepted to Accpd.
     */
    public static final String MULTIPLE_INTEREST_ACCEPTED_MODEL_SELL_ALL = "Multiple Interests Accpd modal: See All clicked";
    public static final String MULTIPLE_INTEREST_ACCEPTED_MODEL_MORE_CLICKED = "Multiple Interests Accpd modal: More clicked";
    public static final String MULTIPLE_INTEREST_ACCEPTED_MODEL_CLOSED = "Multiple Interests Accepted modal closed";

    /**
     * These Upgrade_ values split on underscores into a place, a plan code and a feature; for
     * example Upgrade_Profile_EC_view_mobile_no gives Upgrade, Profile, EC, then view_mobile_no,
     * and the next value gives Upgrade, Benefits, EC, then filter_by_Deg_Occpn.
     */
    public static final String VIEW_PHONE_NUMBER = "Upgrade_Profile_EC_view_mobile_no";
    public static final String FILTER_BY_DEGREE_OCCUPATION = "Upgrade_Benefits_EC_filter_by_Deg_Occpn";
    public static final String FILTER_BY_SOCIOECONOMIC_STATUS = "Upgrade_Benefits_EC_filter_by_Socioecon";
    /**
     * The digits are part of the label text and are matched as characters; nothing here treats
     * them as a number.
     */
    public static final String FREE_249_TALK_TIME = "Upgrade_Benefits_EC_free_249_Talk_Time";
    public static final String MEMBERS_VIEW_PHONE_NUMBER = "Upgrade_Benefits_EC_view_phone_numbers";

    /**
     * Plan flow labels; PLANS_VISITED here and VISITED_PLAN_SCREEN above are different strings,
     * Plans visited and app_plans_viewed.
     */
    public static final String ASSISTED_PLAN_CLICKED = "Assisted plan clicked";
    public static final String QUICK_PLAN_CLICKED = "Quick plan clicked";
    public static final String PLANS_VISITED = "Plans visited";
    public static final String PLAN_ADDED_TO_CART = "Plan added to cart";
    public static final String PLAN_PURCHASED = "Plan purchased";

    /**
     * Nine buy labels from three plan codes times three outcomes; for example AC gives Buy AC Plan
     * clicked, Buy AC Plan failed and Buy AC Plan successful, and EC and QC follow the same form.
     */
    public static final String BUY_AC_PLAN_CLICKED = "Buy AC Plan clicked";
    public static final String BUY_EC_PLAN_CLICKED = "Buy EC Plan clicked";
    public static final String BUY_QC_PLAN_CLICKED = "Buy QC Plan clicked";
    public static final String BUY_AC_PLAN_FAILED = "Buy AC Plan failed";
    public static final String BUY_EC_PLAN_FAILED = "Buy EC Plan failed";
    public static final String BUY_QC_PLAN_FAILED = "Buy QC Plan failed";
    public static final String BUY_AC_PLAN_SUCCESSFUL = "Buy AC Plan successful";
    public static final String BUY_EC_PLAN_SUCCESSFUL = "Buy EC Plan successful";
    public static final String BUY_QC_PLAN_SUCCESSFUL = "Buy QC Plan successful";

    /**
     * The three plan benefit values differ only in the code segment, AC, EC or QC, after
     * Upgrade_Benefits_.
     */
    public static final String BENEFIT_AC_PLAN = "Upgrade_Benefits_AC_plan";
    public static final String BENEFIT_EC_PLAN = "Upgrade_Benefits_EC_plan";
    public static final String BENEFIT_QC_PLAN = "Upgrade_Benefits_QC_plan";
    public static final String FREE_99_TALK_TIME = "Upgrade_Benefits_QC_free_99_Talk_Time";
    public static final String INITIATE_CHAT = "Upgrade_Benefits_QC_initiate_chat";
    public static final String MAKE_INTRODUCTIONS = "Upgrade_Benefits_AC_make_introductions";
    public static final String WEEKLY_MATCHES = "Upgrade_Benefits_AC_weekly_matches";
    /**
     * The value ends in send_unlimit, not unlimited_interest, so a search by the constant name's
     * words will not find the value.
     */
    public static final String UNLIMITED_INTEREST = "Upgrade_Benefits_QC_send_unlimit";
    public static final String PROFILE_BOOST_IN_BROWSE = "Upgrade_Benefits_QC_profile_boost";
    public static final String PROFILE_IN_FEATURED_MATCHES = "Upgrade_Benefits_QC_profile_in_Featured";
    public static final String EXPLORE_MUTUAL_INTEREST = "Upgrade_Benefits_AC_explore_mutual_int";
    /**
     * The constant name says PERFORMANCE while the value ends in understand_prefs; go by the
     * value.
     */
    public static final String UNDERSTAND_PERFORMANCE = "Upgrade_Benefits_AC_understand_prefs";
    public static final String VIEW_COLLEGE_AND_NAMES = "Upgrade_Benefits_QC_view_CollegeCo_names";


    /**
     * EXPLORE_BANNER places the Explore segment where other values have Benefits or Profile, then
     * spells Assisted_Connect instead of a short plan code.
     */
    public static final String EXPLORE_BANNER = "Upgrade_Explore_Assisted_Connect_banner";

    /**
     * Inbox upgrade keys followed by two spaced SecureDial labels, attempted and clicked, which
     * use the readable style rather than the underscore key form.
     */
    public static final String CHAT_NOW = "Upgrade_Inbox_QC_chat_now";
    public static final String SECURE_DIAL = "Upgrade_Inbox_QC_SecureDial";
    public static final String SECURE_DIAL_ATTEMPTED = "SecureDial attempted";
    public static final String SECURE_DIAL_CLICKED = "SecureDial clicked";

    /**
     * Side-menu upgrade values follow the same place, plan code, feature split, with Sidemenu as
     * the place.
     */
    public static final String SIDE_MENU_RM_SUPPORT = "Upgrade_Sidemenu_AC_for_RM_support";
    public static final String SIDE_MENU_MATCH_FILTER = "Upgrade_Sidemenu_EC_for_match_filters";
    public static final String SIDE_MENU_PROFILE_BOOST = "Upgrade_Sidemenu_QC_for_profile_boost";
    public static final String SIDE_MENU_SECURE_DIAL = "Upgrade_Sidemenu_QC_for_chat_SecureDial";
    public static final String SIDE_MENU_VIEW_NUMBER = "Upgrade_Sidemenu_EC_for_view_number";

    /**
     * Preference upgrade values use Preferences as the place segment; each names one filter.
     */
    public static final String MANAGED_BY = "Upgrade_Preferences_QC_Managed_by";
    public static final String OCCUPATION_FILTER = "Upgrade_Preferences_EC_Occupation_filter";
    public static final String DEGREE_FILTER = "Upgrade_Preferences_EC_Degree_filter";
    public static final String SOCIOECONOMIC_FILTER = "Upgrade_Preferences_EC_Socioecon_filter";

    /**
     * This benefits value uses the QC code, while the filter values just above it use EC.
     */
    public static final String FILTER_BY_MANAGED_BY = "Upgrade_Benefits_QC_filter_by_Managed_by";

    /**
     * UPDATE_PROFILE_AC_BANNER holds Upgrade_Profile_AC_banner, the same text as
     * UPDATE_PROFILE_AC_BANNER_ANALYTICS below; compile-time constant strings with equal text are
     * interned, so both == and equals report them equal.
     */
    public static final String UPDATE_PROFILE_AC_BANNER = "Upgrade_Profile_AC_banner";
    public static final String UPGRADE_PROFILE_EC_BANNER_VIEWNUMBER = "Upgrade_Profile_EC_banner_viewnumber";
    public static final String VIEW_COMPANY_NAME = "Upgrade_Profile_QC_view_company_name";
    public static final String VIEW_COLLEGE_NAME = "Upgrade_Profile_QC_view_college_name";
    /**
     * The 7min segment is plain text inside the value; the three values differ only in the ACplan,
     * ECplan or QCplan ending.
     */
    public static final String UPGRADE_NOTIFICATION_7_MIN_AC = "Upgrade_Notification_7min_ACplan";
    public static final String UPGRADE_NOTIFICATION_7_MIN_EC = "Upgrade_Notification_7min_ECplan";
    public static final String UPGRADE_NOTIFICATION_7_MIN_QC = "Upgrade_Notification_7min_QCplan";

    /**
     * These five constants repeat the values of five above: this one equals
     * UPDATE_PROFILE_AC_BANNER, and each _FIR name equals the constant of the same name without
     * _FIR, so counts or handlers keyed by value merge each pair into one.
     */
    public static final String UPDATE_PROFILE_AC_BANNER_ANALYTICS = "Upgrade_Profile_AC_banner";
    public static final String UPGRADE_PROFILE_EC_BANNER_VIEWNUMBER_FIR = "Upgrade_Profile_EC_banner_viewnumber";
    public static final String UPGRADE_NOTIFICATION_7_MIN_AC_FIR = "Upgrade_Notification_7min_ACplan";
    public static final String UPGRADE_NOTIFICATION_7_MIN_EC_FIR = "Upgrade_Notification_7min_ECplan";
    public static final String UPGRADE_NOTIFICATION_7_MIN_QC_FIR = "Upgrade_Notification_7min_QCplan";

    /**
     * Inbox action labels; each starts with Inbox: followed by the button text and ends in
     * clicked.
     */
    public static final String INBOX_VIEW_MOBILE_NUMBER = "Inbox: View Mobile Number clicked";
    public static final String INBOX_CALL_VIA_SECUREDIAL = "Inbox: Call Via SecureDial clicked";
    /**
     * The constant name says QC while the value says EC Upgrade to View Number; the next line's
     * name and value both say QC.
     */
    public static final String INBOX_QC_UPGRADE_TO_VIEW_NUMBER = "Inbox: EC Upgrade to View Number clicked";
    public static final String INBOX_QC_UPGRADE_TO_SECUREDIAL = "Inbox: QC Upgrade to SecureDial clicked";
    public static final String INBOX_SECUREDIAL_UNAVAILABLE_CONTACT_US = "Inbox: SecureDial Unavailable Contact Us clicked";
    public static final String INBOX_QC_UPGRADE_TO_INITIATE_CHAT = "Inbox: QC Upgrade to Initiate Chat clicked";
    /**
     * Profile view labels share the prefix Profile view: and, like the inbox ones, end in clicked.
     */
    public static final String PROFILE_VIEW_EC_VIEW_NUMBER = "Profile view: EC Upgrade to View Number clicked";
    public static final String PROFILE_VIEW_MONTHLY_LIMIT_REACHED_CONTACT_US = "Profile view: Monthly Limit reached Contact Us clicked";
    public static final String PROFILE_VIEW_LOW_TALK_TIME_CONTACT_US = "Profile view: Low Talk Time Contact Us clicked";
    public static final String PROFILE_VIEW_SEND_INTEREST_VIEW_NUMBER = "Profile view: Send Interest to view number clicked";
    public static final String PROFILE_VIEW_ACCEPT_INTEREST_VIEW_NUMBER = "Profile view: Accept Interest to view number clicked";
    public static final String PROFILE_VIEW_PHONE_BOOK = "Profile view: Phone book clicked";
    public static final String PROFILE_VIEW_DISPLAY_NUMBER_CLICKED = "Profile view: Displayed Number clicked";
    public static final String PROFILE_VIEW_QC_SECUREDIAL = "Profile view: QC Upgrade to SecureDial clicked";
    public static final String PROFILE_VIEW_SECUREDIAL_CALL_NOW = "Profile view: SecureDial Call Now clicked";
    /**
     * SECUREDAIL appears only in these constant names; the values spell SecureDial like their
     * neighbours.
     */
    public static final String PROFILE_VIEW_SECUREDAIL_ACCEPT_INTEREST = "Profile view: Accept Interest for SecureDial clicked";
    public static final String PROFILE_VIEW_SEND_INTEREST_SECUREDIAL = "Profile view: Send Interest for SecureDial clicked";
    /**
     * This value adds OK after interest pending, so it differs from the plain Send Interest and
     * Accept Interest SecureDial labels.
     */
    public static final String PROFILE_VIEW_SECUREDAIL_INETEREST_PENDING = "Profile view: SecureDial interest pending OK clicked";
    public static final String PROFILE_VIEW_SECUREDIAL = "Profile view: SecureDial clicked";
    public static final String PROFILE_VIEW_VIEW_NUMBER = "Profile view: View Number clicked";


    //Sidemenu Events

    public static final String AC_PLAN_SIDEMENU_OFFER_CLICKED = "AC plan sidemenu-offer clicked";
    /**
     * Side-menu offer labels name the plan code first, such as AC plan or QC profile boost, then
     * sidemenu-offer clicked.
     */
    public static final String QC_PROFILE_BOOST_SIDEMENU_OFFER_CLICKED = "QC profile boost sidemenu-offer clicked";
    public static final String EC_FILTERS_SIDEMENU_OFFER_CLICKED = "EC filters sidemenu-offer clicked";
    public static final String EC_VIEW_NUMBER_SIDEMENU_OFFER_CLICKED = "EC view number sidemenu-offer clicked";
    public static final String QC_SECUREDIAL_SIDEMENU_OFFER_CLICKED = "QC SecureDial sidemenu-offer clicked";
    /**
     * SHARE_APP_CLICKED and PRIVACY_SETTING_CLICKED carry plain labels without the sidemenu-offer
     * text.
     */
    public static final String SHARE_APP_CLICKED = "Share app clicked";
    public static final String PRIVACY_SETTING_CLICKED = "Privacy setting clicked";

    //Free 1-week QC offer Events
    public static final String FREE_1_WK_QC_BANNER_CHAT_MESSAGES_CLICKED = "Free-1-wk-QC-banner-Chat-messages-clicked";
    public static final String FREE_1_WK_QC_BANNER_EXPLORE_CLICKED = "Free-1-wk-QC-banner-Explore-clicked";
    public static final String FREE_1_WK_QC_BANNER_FULL_PROFILE_CLICKED = "Free-1-wk-QC-banner-Full-profile-clicked";
    public static final String FREE_1_WK_QC_BANNER_NOTIFICATIONS_CLICKED = "Free-1-wk-QC-banner-Notifications-clicked";
    /**
     * The constant name says RECENTLY_ACTIVE but the value reads Chat-recently-active, so it
     * shares the Chat- part with the chat messages banner value.
     */
    public static final String FREE_1_WK_QC_BANNER_RECENTLY_ACTIVE_CLICKED = "Free-1-wk-QC-banner-Chat-recently-active-clicked";
    /**
     * At Browse the offer has four labels: visited, continue clicked, no-thanks clicked and Xed.
     */
    public static final String FREE_1_WK_QC_OFFER_AT_BROWSE_CONTINUE_CLICKED = "Free 1-wk QC offer at Browse continue clicked";
    public static final String FREE_1_WK_QC_OFFER_AT_BROWSE_NO_THANKS_CLICKED = "Free 1-wk QC offer at Browse no-thanks clicked";
    public static final String FREE_1_WK_QC_OFFER_AT_BROWSE_VISITED = "Free 1-wk QC offer at Browse visited";
    public static final String FREE_1_WK_QC_OFFER_AT_BROWSE_XED = "Free 1-wk QC offer at Browse Xed";
    /**
     * The video-verification offer has visited, continue and Xed labels, and no no-thanks label of
     * its own here.
     */
    public static final String FREE_1_WK_QC_OFFER_AT_VIDEO_VERIFICATION_CONTINUE_CLICKED = "Free 1-wk QC offer at video-verification continue clicked";
    public static final String FREE_1_WK_QC_OFFER_AT_VIDEO_VERIFICATION_VISITED = "Free 1-wk QC offer at video-verification visited";
    public static final String FREE_1_WK_QC_OFFER_AT_VIDEO_VERIFICATION_XED = "Free 1-wk QC offer at video-verification Xed";
    /**
     * Banner labels use a colon after offer, unlike the at Browse and post-survey labels, which
     * have none.
     */
    public static final String FREE_1_WK_QC_OFFER_OTHER_PROFILE_BANNER_CLICKED = "Free 1-wk QC offer: Other's profile banner clicked";
    public static final String FREE_1_WK_QC_OFFER_OWN_PROFILE_BANNER_CLICKED = "Free 1-wk QC offer: Own profile banner clicked";
    public static final String FREE_1_WK_QC_OFFER_POST_SURVEY_CONTINUE_CLICKED = "Free 1-wk QC offer post-survey continue clicked";
    public static final String FREE_1_WK_QC_OFFER_POST_SURVEY_VISITED = "Free 1-wk QC offer post-survey visited";
    public static final String FREE_1_WK_QC_OFFER_POST_SURVEY_XED = "Free 1-wk QC offer post-survey Xed";
    public static final String FREE_1_WK_QC_OFFER_SCREENING_TASKS_BANNER_CLICKED = "Free 1-wk QC offer: Screening tasks banner clicked";
    public static final String FREE_1_WK_QC_OFFER_TRUST_BADGES_BANNER_CLICKED = "Free 1-wk QC offer: Trust badges banner clicked";
    /**
     * The name ends CLOSED_CLICKED while the value says close clicked; the success at Browse group
     * holds four labels.
     */
    public static final String FREE_1_WK_QC_SUCCESS_AT_BROWSE_CLOSED_CLICKED = "Free 1-wk QC success at Browse close clicked";
    public static final String FREE_1_WK_QC_SUCCESS_AT_BROWSE_DONTSHOW_CLICKED = "Free 1-wk QC success at Browse don't show clicked";
    public static final String FREE_1_WK_QC_SUCCESS_AT_BROWSE_VISITED = "Free 1-wk QC success at Browse visited";
    public static final String FREE_1_WK_QC_SUCCESS_AT_BROWSE_XED = "Free 1-wk QC success at Browse Xed";

    //Divali 2021 offer Events
    public static final String DIVALI_2021_OFFER_MODAL_CLOSED = "Divali-2021-offer-modal-closed";
    /**
     * Seven offer modal labels; the onboarding ones add -onboarding- before their last word, so
     * onboarding-viewed and modal-viewed are distinct values.
     */
    public static final String DIVALI_2021_OFFER_MODAL_DONTSHOW_CLICKED = "Divali-2021-offer-modal-dontshow-clicked";
    public static final String DIVALI_2021_OFFER_MODAL_ONBOARDING_CLOSED = "Divali-2021-offer-modal-onboarding-closed";
    public static final String DIVALI_2021_OFFER_MODAL_ONBOARDING_VIEWED = "Divali-2021-offer-modal-onboarding-viewed";
    public static final String DIVALI_2021_OFFER_MODAL_ONBOARDING_XED = "Divali-2021-offer-modal-onboarding-Xed";
    public static final String DIVALI_2021_OFFER_MODAL_VIEWED = "Divali-2021-offer-modal-viewed";
    public static final String DIVALI_2021_OFFER_MODAL_XED = "Divali-2021-offer-modal-Xed";

    //Video verification Events
    public static final String VIDEO_VERIFICATION_OVERVIEW_VISITED = "Video verification: Overview visited";
    /**
     * Video verification labels share the prefix Video verification: followed by a step.
     */
    public static final String VIDEO_VERIFICATION_INSTRUCTIONS_SEEN = "Video verification: Instructions seen";
    public static final String VIDEO_VERIFICATION_INSTRUCTIONS_CLOSED = "Video verification: Instructions closed";
    public static final String VIDEO_VERIFICATION_SAMPLE_GREETINGS_SEEN = "Video verification: Sample Greetings seen";
    public static final String VIDEO_VERIFICATION_SAMPLE_GREETINGS_CLOSED = "Video verification: Sample Greetings closed";
    /**
     * Listed in this group, but its value follows the Pre-...-intermediate visited form of the
     * intermediate page labels below.
     */
    public static final String PRE_PROFILE_MGMT_INTERMEDIATE_VISITED = "Pre-profile-mgmt-intermediate visited";
    public static final String VIDEO_VERIFICATION_CONTINUE_CLICKED = "Video verification: Continue clicked";
    public static final String VIDEO_VERIFICATION_NOT_NOW_CLICKED = "Video verification: Not Now clicked";
    public static final String VIDEO_VERIFICATION_PROCEEDED_TO_RECORD = "Video verification: Proceeded to record";
    /**
     * The value has two spaces after the colon, and the name spells RECRODING; an exact match must
     * copy the value's spacing.
     */
    public static final String VIDEO_VERIFICATION_NOTNOW_RECRODING = "Video verification:  Chose not to record now";
    public static final String VIDEO_VERIFICATION_CONFIRMED_RECORDING = "Video verification: Confirmed recording";

    //Intermediate page Events
    public static final String PRE_ABOUT_MYSELF_INTERMEDIATE_VISITED = "Pre-about-myself-intermediate visited";
    /**
     * Intermediate page labels mostly end in a space then visited; a few use other forms, noted on
     * their lines.
     */
    public static final String PRE_ADD_PHOTO_INTERMEDIATE_VISITED = "Pre-add-photo-intermediate visited";
    /**
     * This value uses a hyphen before visited, Pre-appearance-intermediate-visited, unlike its
     * neighbours, which use a space.
     */
    public static final String PRE_APPEARANCE_INTERMEDIATE_VISITED = "Pre-appearance-intermediate-visited";
    public static final String PRE_BASICS_INTERMEDIATE_VISITED = "Pre-basics-intermediate visited";
    public static final String PRE_EDUCATION_INTERMEDIATE_VISITED = "Pre-education-intermediate visited";
    public static final String PRE_FAMILY_BKGRND_INTERMEDIATE_VISITED = "Pre-family-bkgrnd-intermediate visited";
    public static final String PRE_LIFESTYLE_INTERMEDIATE_VISITED = "Pre-lifestyle-intermediate visited";
    /**
     * The constant name ends VISITED but the value ends upload photo clicked; go by the value.
     */
    public static final String PRE_SCREENING_INTERMEDIATE_UPLOAD_PHOTO_VISITED = "Pre-screening-intermediate upload photo clicked";
    public static final String PRE_SCREENING_INTERMEDIATE_VISITED = "Pre-screening-intermediate visited";
    public static final String PRE_SOCIO_CUL_INTERMEDIATE_VISITED = "Pre-sociocul-intermediate visited";

    // Screening Events.............

    public static final String SCREEN_TRACKING_VIEW = "screen_tracking_view";
    /**
     * Screening page labels; SCREEN_TRACKING_VIEW above is a snake_case key, unlike these spaced
     * labels.
     */
    public static final String SCREENING_FREE_BENEFITS_VISITED = "Screening free benefits visited";
    public static final String SCREENING_SPECIAL_OFFER_VISITED = "Screening special offer visited";
    public static final String SCREENING_STATUS_VISITED = "Screening status visited";
    public static final String SCREENING_TASK_LIST_VISITED = "Screening Task list visited";
    public static final String SCREENING_ADDED_TO_CART = "Screening added to cart";
    public static final String SCREENING_PLAN_PURCHASED = "Screening plan purchased";
    public static final String TRUST_BADGES_LIST_VISITED = "Trust badges list visited";
    public static final String SCREENING_FAQS_CLICKED = "Screening FAQs clicked";
    /**
     * The screening versions of the Diploma, EmployeeID and PhotoID labels add a leading Screening
     * and keep the same six stages, so Screening Diploma saved and Diploma saved are separate
     * values.
     */
    public static final String SCREENING_DIPLOMA_VISITED = "Screening Diploma visited";
    public static final String SCREENING_DIPLOMA_CANCELLED = "Screening Diploma cancelled";
    public static final String SCREENING_DIPLOMA_UPLOAD_CLICKED = "Screening Diploma upload clicked";
    public static final String SCREENING_DIPLOMA_CAMERA_CLICKED = "Screening Diploma camera clicked";
    public static final String SCREENING_DIPLOMA_GALLERY_CLICKED = "Screening Diploma gallery clicked";
    public static final String SCREENING_DIPLOMA_SAVED = "Screening Diploma saved";
    public static final String SCREENING_EMPLOYEE_ID_VISITED = "Screening EmployeeID visited";
    public static final String SCREENING_EMPLOYEE_ID_CANCELLED = "Screening EmployeeID cancelled";
    public static final String SCREENING_EMPLOYEE_ID_UPLOAD_CLICKED = "Screening EmployeeID upload clicked";
    public static final String SCREENING_EMPLOYEE_ID_CAMERA_CLICKED = "Screening EmployeeID camera clicked";
    public static final String SCREENING_EMPLOYEE_ID_GALLERY_CLICKED = "Screening EmployeeID gallery clicked";
    public static final String SCREENING_EMPLOYEE_ID_SAVED = "Screening EmployeeID saved";
    public static final String SCREENING_PHOTO_ID_VISITED = "Screening PhotoID visited";
    public static final String SCREENING_PHOTO_ID_CANCELLED = "Screening PhotoID cancelled";
    public static final String SCREENING_PHOTO_ID_UPLOAD_CLICKED = "Screening PhotoID upload clicked";
    public static final String SCREENING_PHOTO_ID_CAMERA_CLICKED = "Screening PhotoID camera clicked";
    public static final String SCREENING_PHOTO_ID_GALLERY_CLICKED = "Screening PhotoID gallery clicked";
    public static final String SCREENING_PHOTO_ID_SAVED = "Screening PhotoID saved";
    /**
     * The live-events labels come twice, once with the Screening prefix and once without, each
     * with visited, Book Spot, How-works and How-works modal Xed.
     */
    public static final String SCREENING_LIVE_EVENTS_VISITED = "Screening Live-Events visited";
    public static final String SCREENING_LIVE_EVENTS_BOOK_SPOT_CLICKED = "Screening Live-Events Book Spot clicked";
    public static final String SCREENING_LIVE_EVENTS_HOW_WORKS_CLICKED = "Screening Live-Events How-works clicked";
    public static final String SCREENING_LIVE_EVENTS_HOW_WORKS_MODEL_XED = "Screening Live-Events How-works modal Xed";
    public static final String LIVE_EVENTS_VISITED = "Live-Events visited";
    public static final String LIVE_EVENTS_BOOK_SPOT_CLICKED = "Live-Events Book Spot clicked";
    public static final String LIVE_EVENTS_HOW_WORKS_CLICKED = "Live-Events How-works clicked";
    public static final String LIVE_EVENTS_HOW_WORKS_MODEL_XED = "Live-Events How-works modal Xed";
    /**
     * Photo upload stages: visited, skipped, cancel clicked and saved, followed by separate save,
     * upload, camera and gallery click labels.
     */
    public static final String PHOTO_UPLOAD_VISITED = "Photo upload visited";
    public static final String PHOTO_UPLOAD_SKIPPED = "Photo upload skipped";
    public static final String PHOTO_UPLOAD_CANCEL_CLICKED = "Photo upload cancel clicked";
    public static final String PHOTO_UPLOAD_SAVED = "Photo upload saved";
    public static final String PHOTO_SAVE_CLICKED = "Photo save clicked";
    public static final String UPLOAD_PIC_CLICKED = "Upload photo clicked";
    public static final String CAMERA_CLICKED = "Camera clicked";
    public static final String PHOTO_GALLERY_CLICKED = "Photo gallery clicked";
    /**
     * Crop and edit image page labels both end in visited.
     */
    public static final String CROP_IMAGE_TOOL_VISITED = "Crop Image tool visited";
    public static final String EDIT_IMAGE_PAGE_VISITED = "Edit Image page visited";
    /**
     * Photo delete has visited, confirmed, cancelled and change privacy clicked values.
     */
    public static final String PHOTO_DELETE_VISITED = "Photo delete visited";
    public static final String PHOTO_DELETE_CONFIRMED = "Photo delete confirmed";
    public static final String PHOTO_DELETE_CANCELLED = "Photo delete cancelled";
    public static final String PHOTO_DELETE_CHANGE_PRIVACY_CLICKED = "Photo delete change privacy clicked";

    /**
     * Consent values come as accept and cancel pairs, all hyphenated; the order within each pair
     * differs, cancel first for photos, accept first for the selfie video.
     */
    public static final String ADD_PHOTO_PRIVACY_CONSENT_CANCEL = "Add-photo-privacy-consent-cancel";
    public static final String ADD_PHOTO_PRIVACY_CONSENT_ACCEPT = "Add-photo-privacy-consent-accept";
    public static final String RECORD_VIDEO_CONSENT_ACCEPT = "Record-selfie-video-privacy-consent-accept";
    public static final String RECORD_VIDEO_CONSENT_CANCEL = "Record-selfie-video-privacy-consent-cancel";

    /**
     * Photo ID, employee ID and college diploma consent each have one accept and one cancel value.
     */
    public static final String ADD_PHOTO_ID_CONSENT_ACCEPT = "Add-photo-ID-privacy-consent-accept";
    public static final String ADD_PHOTO_ID_CONSENT_CANCEL = "Add-photo-ID-privacy-consent-cancel";
    public static final String ADD_EMPLOYEE_ID_CONSENT_ACCEPT = "Add-employee-ID-privacy-consent-accept";
    public static final String ADD_EMPLOYEE_ID_CONSENT_CANCEL = "Add-employee-ID-privacy-consent-cancel";
    public static final String ADD_COLLEGE_DIPLOMA_CONSENT_ACCEPT = "Add-college-diploma-privacy-consent-accept";
    public static final String ADD_COLLEGE_DIPLOMA_CONSENT_CANCEL = "Add-college-diploma-privacy-consent-cancel";
    /**
     * A single visited label for the photo tips page.
     */
    public static final String ADD_PHOTO_TIPS_VISITED = "Add photo tips visited";

    /**
     * Recording step labels: started, submitted and played, each under the Video verification:
     * prefix.
     */
    public static final String VIDEO_VERIFICATION_STARTED_RECORDING = "Video verification: Started recording";
    public static final String VIDEO_VERIFICATION_SUBMITTED_RECORDING = "Video verification: Submitted recording";
    public static final String VIDEO_VERIFICATION_PLAYED_RECORDING = "Video verification: Played recording";
    /**
     * Accepted, requests received and declined match labels each end in clicked.
     */
    public static final String ACCEPTED_MATCHES_CLICKED = "Accepted matches clicked";
    public static final String REQUESTS_RECEIVED_CLICKED = "Requests received clicked";
    public static final String DECLINED_MATCHES_CLICKED = "Declined matches clicked";

    /**
     * Tab labels end in tab; for example Interest Received tab and Requests received tab differ in
     * both the first word and the capital R.
     */
    public static final String MESSAGES_TAB = "Messages tab";
    public static final String INTEREST_RECEIVED_TAB = "Interest Received tab";
    public static final String INTEREST_SENT_TAB = "Interest Sent tab";
    public static final String RECENTLY_ACTIVE_TAB = "Recently active tab";
    public static final String INTEREST_UNFILTERED_TAB = "Interest Unfiltered tab";
    public static final String REQUESTS_RECEIVED_TAB = "Requests received tab";
    public static final String REQUESTS_SENT_TAB = "Requests sent tab";
    public static final String REQUESTS_UNFILTERED_TAB = "Requests unfiltered tab";
    public static final String I_ACCEPTED_TAB = "I accepted tab";
    public static final String I_DECLINED_TAB = "I declined tab";
    public static final String THEY_ACCEPTED_TAB = "They accepted tab";
    public static final String THEY_DECLINED_TAB = "They declined tab";
    /**
     * Phone number flow: visited, saved and verified.
     */
    public static final String PHONE_NUMBER_VISITED = "Phone number visited";
    public static final String PHONE_NUMBER_SAVED = "Phone number saved";
    public static final String PHONE_NUMBER_VERIFIED = "Phone number verified";
    /**
     * User account visited, then two clicked labels for settings and alerts.
     */
    public static final String USER_ACCOUNT_VISITED = "User account visited";
    public static final String ACCOUNT_SETTINGS_CLICKED = "Account settings clicked";
    public static final String ACCOUNT_ALERTS_CLICKED = "Account alerts clicked";
    /**
     * The verify-email header labels are hyphenated from end to end, clicked and closed.
     */
    public static final String VERIFY_EMAIL_HEADER_CLICKED = "Verify-email-header-clicked";
    public static final String VERIFY_EMAIL_HEADER_CLOSED = "Verify-email-header-closed";
    /**
     * Each Rate Us label here ends with a dash and its source, Side menu, Browse or Screening, so
     * Rate Us visited - Browse differs from the plain Rate Us visited of BROWSE_RATE_VISITED.
     */
    public static final String RATE_US_VISITED_SIDE_MENU = "Rate Us visited - Side menu";
    public static final String RATE_US_SAVED_SIDE_MENU = "Rate Us saved - Side menu";
    public static final String RATE_US_VISITED_BROWSE = "Rate Us visited - Browse";
    public static final String RATE_US_SAVED_BROWSE = "Rate Us saved - Browse";
    public static final String RATE_US_VISITED_SCREENING = "Rate Us visited - Screening";
    public static final String RATE_US_SAVED_SCREENING = "Rate Us saved - Screening";
    /**
     * Profile field labels from here come as visited and saved pairs, such as Birth date visited
     * and Birth date saved.
     */
    public static final String BIRTH_DATE_VISITED = "Birth date visited";
    public static final String BIRTH_DATE_SAVED = "Birth date saved";
    public static final String MARITAL_STATUS_VISITED = "Marital status visited";
    public static final String MARITAL_STATUS_SAVED = "Marital status saved";
    public static final String PROFILE_FOR_WHOM_VISITED = "Profile-for-whom visited";
    public static final String PROFILE_FOR_WHOM_SAVED = "Profile-for-whom saved";
    public static final String PROFILE_MANAGED_BY_VISITED = "Profile-managed-by visited";
    public static final String PROFILE_MANAGED_BY_SAVED = "Profile-managed-by saved";
    /**
     * Welcome-back labels are hyphenated; the page label ends visited and the three action labels
     * end clicked.
     */
    public static final String WELCOME_BACK_PAGE_VISITED = "Welcome-back-page-visited";
    public static final String WELCOME_BACK_MANAGE_PHOTOS = "Welcome-back-manage-photos-clicked";
    public static final String WELCOME_BACK_EDIT_PREFERENCE = "Welcome-back-edit-preferences-clicked";
    public static final String WELCOME_BACK_UPDATE_PROFILE = "Welcome-back-update-profile-clicked";

    public static final String HEIGHT_VISITED = "Height visited";
    public static final String HEIGHT_SAVED = "Height saved";
    public static final String INTEREST_RECEIVED_PENDING = "interest_received_pending";
    public static final String COMMUNITY_VISITED = "Community visited";
    public static final String COMMUNITY_SAVED = "Community saved";
    public static final String EDUCATION_LEVEL_VISITED = "Education level visited";
    public static final String EDUCATION_LEVEL_SAVED = "Education level saved";
    public static final String EDUCATION_LEVEL_EDIT_VISITED = "Education level edit visited";
    public static final String EDUCATION_LEVEL_EDIT_SAVED = "Education level edit saved";
    /**
     * EDU_LEVEL holds edulevel, one lowercase word with no separator, unlike the snake_case keys
     * near the top.
     */
    public static final String EDU_LEVEL = "edulevel";
    public static final String DEGREES_VISITED = "Degrees visited";
    public static final String DEGREES_SAVED = "Degrees saved";
    public static final String COLLEGE_NAMES_VISITED = "College names visited";
    public static final String COLLEGE_NAMES_SAVED = "College names saved";
    public static final String COLLEGE_NAME_EDIT_VISITED = "College names edit visited";
    public static final String COLLEGE_NAME_EDIT_SAVED = "College names edit saved";
    public static final String DIETARY_PREFS_VISITED = "Dietary prefs visited";
    public static final String DIETARY_PREFS_SAVED = "Dietary prefs saved";
    public static final String FOOD_HABIT_VISITED = "Food habit visited";
    public static final String FOOD_HABIT_SAVED = "Food habit saved";
    public static final String CHILDREN_WITH_YOU_VISITED = "Children with you visited";
    public static final String CHILDREN_WITH_YOU_SAVED = "Children with you saved";
    public static final String OCCUPATION_VISITED = "Occupation visited";
    public static final String OCCUPATION_SAVED = "Occupation saved";
    public static final String MARRIAGE_TIME_FRAME_VISITED = "Marriage time frame visited";
    public static final String MARRIAGE_TIME_FRAME_SAVED = "Marriage time frame saved";
    public static final String MARRIAGE_TIME_FRAME_EDIT_VISITED = "Marriage time frame edit visited";
    public static final String MARRIAGE_TIME_FRAME_EDIT_SAVED = "Marriage time frame edit saved";


    //AboutMyself Events
    public static final String ABOUT_MYSELF_VISITED = "About myself visited";
    public static final String ABOUT_MYSELF_SAVED = "About myself saved";
    public static final String ABOUT_PARTNER_VISITED = "About partner visited";
    public static final String ABOUT_PARTNER_SAVED = "About partner saved";

    //Location Events
    public static final String LOCATION_VISITED = "Location visited";
    public static final String LOCATION_SAVED = "Location saved";
    /**
     * LOCATION is the lowercase key location, set among the spaced Location labels.
     */
    public static final String LOCATION = "location";
    /**
     * Filter labels come in fours: set on, set off, edited on and edited off; for Location the set
     * values differ from the edited values only in that word.
     */
    public static final String LOCATION_FILTER_SET_ON = "Location filter set on";
    public static final String LOCATION_FILTER_SET_OFF = "Location filter set off";
    public static final String LOCATION_FILTER_EDITED_ON = "Location filter edited on";
    public static final String LOCATION_FILTER_EDITED_OFF = "Location filter edited off";

    //Notification Events
    public static final String NOTIFICATION_VISITED = "Notification visited";
    /**
     * Though placed after the notification heading, these are grew-up, citizenship, visa and
     * residency field labels, each a visited and saved pair.
     */
    public static final String GREW_UP_IN_1_VISITED = "Grew-up-in-1 visited";
    public static final String GREW_UP_IN_1_SAVED = "Grew-up-in-1 saved";
    public static final String GREW_UP_IN_2_VISITED = "Grew-up-in-2 visited";
    public static final String GREW_UP_IN_2_SAVED = "Grew-up-in-2 saved";
    public static final String CITIZENSHIP_VISITED = "Citizenship visited";
    public static final String CITIZENSHIP_SAVED = "Citizenship saved";
    public static final String VISA_VALIDITY_VISITED = "Visa validity visited";
    public static final String VISA_VALIDITY_SAVED = "Visa validity saved";
    public static final String RESIDENCY_STATUS_VISITED = "Residency status visited";
    public static final String RESIDENCY_STATUS_SAVED = "Residency status saved";

    /**
     * Family field labels in visited and saved pairs: based in, parents occupation, involvement
     * and siblings count.
     */
    public static final String FAMILY_BASED_IN_VISITED = "Family-based-in visited";
    public static final String FAMILY_BASED_IN_SAVED = "Family-based-in saved";
    public static final String PARENTS_OCCUPATION_VISITED = "Parents occupation visited";
    public static final String PARENTS_OCCUPATION_SAVED = "Parents occupation saved";
    public static final String FAMILY_INVOLVEMENT_VISITED = "Family involvement visited";
    public static final String FAMILY_INVOLVEMENT_SAVED = "Family involvement saved";
    public static final String SIBLINGS_COUNT_VISITED = "Siblings count visited";
    public static final String SIBLINGS_COUNT_SAVED = "Siblings count saved";


    /**
     * The marital filter quartet follows the same set and edited, on and off form as the Location
     * one.
     */
    public static final String MARITAL_FILTER_SET_ON = "Marital filter set on";
    public static final String MARITAL_FILTER_SET_OFF =  "Marital filter set off";
    public static final String MARITAL_FILTER_EDITED_ON =  "Marital filter edited on";
    public static final String MARITAL_FILTER_EDITED_OFF = "Marital filter edited off";

    public static final String RELIGION_FILTER_SET_ON = "Religion filter set on";
    public static final String RELIGION_FILTER_SET_OFF = "Religion filter set off";
    public static final String RELIGION_FILTER_EDITED_ON = "Religion filter edited on";
    public static final String RELIGION_FILTER_EDITED_OFF = "Religion filter edited off";
    /**
     * WithPhotos has only edited on and edited off here, with no set on or set off values.
     */
    public static final String WITHPHOTOS_FILTER_EDITED_ON = "WithPhotos filter edited on";
    public static final String WITHPHOTOS_FILTER_EDITED_OFF = "WithPhotos filter edited off";

    public static final String HEIGHT_FILTER_SET_ON = "Height filter set on";
    public static final String HEIGHT_FILTER_SET_OFF = "Height filter set off";
    public static final String HEIGHT_FILTER_EDITED_ON = "Height filter edited on";
    public static final String HEIGHT_FILTER_EDITED_OFF = "Height filter edited off";

    /**
     * Current child count visited and saved.
     */
    public static final String CURRENT_CHILD_COUNT_VISITED = "Current child count visited";
    public static final String CURRENT_CHILD_COUNT_SAVED = "Current child count saved";

    /**
     * Planned living situation and intend-to-reside field labels, each a visited and saved pair.
     */
    public static final String PLANNED_LIVING_SITUATION_VISITED = "Planned living situation visited";
    public static final String PLANNED_LIVING_SITUATION_SAVED = "Planned living situation saved";
    public static final String INTEND_TO_RESIDE_VISITED = "Intend-to-reside visited";
    public static final String INTEND_TO_RESIDE_SAVED = "Intend-to-reside saved";

    /**
     * Food habit has separate edit labels here, and the drinking, smoking, exercise and praying
     * habits follow in visited and saved pairs.
     */
    public static final String FOOD_HABIT_EDIT_VISITED = "Food habit edit visited";
    public static final String FOOD_HABIT_EDIT_SAVED = "Food habit edit saved";
    public static final String DRINKING_HABIT_VISITED = "Drinking habit visited";
    public static final String DRINKING_HABIT_SAVED = "Drinking habit saved";
    public static final String SMOKING_HABIT_VISITED = "Smoking habit visited";
    public static final String SMOKING_HABIT_SAVED = "Smoking habit saved";
    public static final String EXERCISE_HABIT_VISITED = "Exercise habit visited";
    public static final String EXERCISE_HABIT_SAVED = "Exercise habit saved";
    public static final String PRAYING_HABIT_VISITED = "Praying habit visited";
    public static final String PRAYING_HABIT_SAVED = "Praying habit saved";

    /**
     * Religious views, piercings and tattoos labels come in visited and saved pairs.
     */
    public static final String RELIGIOUS_VIEWS_VISITED = "Religious views visited";
    public static final String RELIGIOUS_VIEWS_SAVED = "Religious views saved";
    public static final String PIERCINGS_VISITED = "Piercings visited";
    public static final String PIERCINGS_SAVED = "Piercings saved";
    public static final String TATTOOS_VISITED = "Tattoos visited";
    public static final String TATTOOS_SAVED = "Tattoos saved";
    /**
     * MinEducation and FoodApproach filters each have the full set and edited, on and off quartet,
     * spelt in camel case inside the value.
     */
    public static final String MINEDUCATION_FILTER_SET_ON = "MinEducation filter set on";
    public static final String MINEDUCATION_FILTER_SET_OFF ="MinEducation filter set off";
    public static final String MINEDUCATION_FILTER_EDITED_ON ="MinEducation filter edited on";
    public static final String MINEDUCATION_FILTER_EDITED_OFF ="MinEducation filter edited off";
    public static final String FOODAPPROACH_FILTER_SET_ON =  "FoodApproach filter set on";
    public static final String FOODAPPROACH_FILTER_SET_OFF =  "FoodApproach filter set off";
    public static final String FOODAPPROACH_FILTER_EDITED_ON = "FoodApproach filter edited on";
    public static final String FOODAPPROACH_FILTER_EDITED_OFF = "FoodApproach filter edited off";

    /**
     * Drinking filter quartet in the same form.
     */
    public static final String DRINKING_FILTER_SET_ON =  "Drinking filter set on";
    public static final String DRINKING_FILTER_SET_OFF =  "Drinking filter set off";
    public static final String DRINKING_FILTER_EDITED_ON = "Drinking filter edited on";
    public static final String DRINKING_FILTER_EDITED_OFF ="Drinking filter edited off";

    /**
     * Smoking filter quartet in the same form.
     */
    public static final String SMOKING_FILTER_SET_ON =  "Smoking filter set on";
    public static final String SMOKING_FILTER_SET_OFF =  "Smoking filter set off";
    public static final String SMOKING_FILTER_EDITED_ON ="Smoking filter edited on";
    public static final String SMOKING_FILTER_EDITED_OFF ="Smoking filter edited off";

    /**
     * Occupation and ManagedBy filters each have only the edited on and edited off pair.
     */
    public static final String OCCUPATION_FILTER_EDITED_ON ="Occupation filter edited on";
    public static final String OCCUPATION_FILTER_EDITED_OFF ="Occupation filter edited off";
    public static final String MANAGEDBY_FILTER_EDITED_ON ="ManagedBy filter edited on";
    public static final String MANAGEDBY_FILTER_EDITED_OFF ="ManagedBy filter edited off";
    /**
     * Lowercase keys for profile fields; for example WANTS_MORE_CHILD holds wantschildren and
     * FOOD_HABIT holds foodapproach, so the names and values use different words.
     */
    public static final String WANTS_MORE_CHILD = "wantschildren";
    public static final String FOOD_HABIT = "foodapproach";
    public static final String PIERCING = "piercings";
    public static final String TATTOOS = "tattoos";
    public static final String EXERCISE = "exercise";
    public static final String AGE = "age";
    public static final String DRINKING = "drinking";
    public static final String SMOKING = "smoking";
    public static final String CURRENT_CHILD = "currentchildren";
    /**
     * Preference labels come as edit and set pairs, each with saved and visited; for example Min
     * education preference edit saved and Min education preference set saved differ only in edit
     * against set.
     */
    public static final String MIN_EDUCATION_PREFERENCE_EDIT_SAVED = "Min education preference edit saved";
    public static final String MIN_EDUCATION_PREFERENCE_EDIT_VISITED = "Min education preference edit visited";
    public static final String CURRENT_CHILDREN_PREFERENCE_EDIT_SAVED = "Current children preference edit saved";
    public static final String CURRENT_CHILDREN_PREFERENCE_EDIT_VISITED = "Current children preference edit visited";
    public static final String CURRENT_CHILDREN_PREFERENCE_SET_SAVED = "Current children preference set saved";
    public static final String CURRENT_CHILDREN_PREFERENCE_SET_VISITED = "Current children preference set visited";
    public static final String WANTS_CHILDREN_PREFERENCE_EDIT_SAVED = "Wants children preference edit saved";
    public static final String WANTS_CHILDREN_PREFERENCE_EDIT_VISITED = "Wants children preference edit visited";
    public static final String WANTS_CHILDREN_PREFERENCE_SET_SAVED = "Wants children preference set saved";
    public static final String WANTS_CHILDREN_PREFERENCE_SET_VISITED = "Wants children preference set visited";
    public static final String TATTOO_PREFERENCE_EDIT_SAVED = "Tattoo preference edit saved";
    public static final String TATTOO_PREFERENCE_EDIT_VISITED = "Tattoo preference edit visited";
    public static final String TATTOO_PREFERENCE_SET_SAVED = "Tattoo preference set saved";
    public static final String TATTOO_PREFERENCE_SET_VISITED = "Tattoo preference set visited";
    public static final String PIERCING_PREFERENCE_EDIT_SAVED = "Piercing preference edit saved";
    public static final String PIERCING_PREFERENCE_EDIT_VISITED = "Piercing preference edit visited";
    public static final String PIERCING_PREFERENCE_SET_SAVED = "Piercing preference set saved";
    public static final String PIERCING_PREFERENCE_SET_VISITED = "Piercing preference set visited";
    public static final String ETHNIC_PREFERENCE_EDIT_SAVED = "Ethnic preference edit saved";
    public static final String ETHNIC_PREFERENCE_EDIT_VISITED = "Ethnic preference edit visited";
    public static final String MIN_EDUCATION_PREFERENCE_SET_SAVED = "Min education preference set saved";
    public static final String MIN_EDUCATION_PREFERENCE_SET_VISITED = "Min education preference set visited";
    public static final String LANGUAGE_PREFERENCE_EDIT_SAVED = "Language preference edit saved";
    public static final String LANGUAGE_PREFERENCE_EDIT_VISITED = "Language preference edit visited";
    public static final String LANGUAGE_PREFERENCE_SET_SAVED = "Language preference set saved";
    public static final String LANGUAGE_PREFERENCE_SET_VISITED = "Language preference set visited";
    public static final String ETHNIC_PREFERENCE_SET_SAVED = "Ethnic preference set saved";
    public static final String ETHNIC_PREFERENCE_SET_VISITED = "Ethnic preference set visited";
    public static final String OCCUPATION_PREFERENCE_EDIT_SAVED = "Occupation preference edit saved";
    public static final String OCCUPATION_PREFERENCE_EDIT_VISITED = "Occupation preference edit visited";
    public static final String COMMUNITY_PREFERENCE_EDIT_SAVED = "Community preference edit saved";
    public static final String COMMUNITY_PREFERENCE_EDIT_VISITED = "Community preference edit visited";
    public static final String DRINKING_PREFERENCE_EDIT_SAVED = "Drinking preference edit saved";
    public static final String DRINKING_PREFERENCE_EDIT_VISITED = "Drinking preference edit visited";
    public static final String GREW_UP_PREFERENCE_EDIT_SAVED = "Grew up preference edit saved";
    public static final String GREW_UP_PREFERENCE_EDIT_VISITED = "Grew up preference edit visited";
    public static final String RELIGION_PREFERENCE_EDIT_SAVED = "Religion preference edit saved";
    public static final String RELIGION_PREFERENCE_EDIT_VISITED = "Religion preference edit visited";
    public static final String FOOD_APPROACH_PREFERENCE_EDIT_SAVED = "Food approach preference edit saved";
    public static final String FOOD_APPROACH_PREFERENCE_EDIT_VISITED = "Food approach preference edit visited";
    public static final String MARITAL_PREFERENCE_EDIT_SAVED = "Marital preference edit saved";
    public static final String MARITAL_PREFERENCE_EDIT_VISITED = "Marital preference edit visited";
    public static final String SMOKING_PREFERENCE_EDIT_SAVED = "Smoking preference edit saved";
    public static final String SMOKING_PREFERENCE_EDIT_VISITED = "Smoking preference edit visited";
    public static final String HEIGHT_PREFERENCE_EDIT_SAVED = "Height preference edit saved";
    public static final String HEIGHT_PREFERENCE_EDIT_VISITED = "Height preference edit visited";
    public static final String LOCATION_PREFERENCE_EDIT_SAVED = "Location preference edit saved";
    public static final String LOCATION_PREFERENCE_EDIT_VISITED = "Location preference edit visited";
    public static final String EXERCISE_PREFERENCE_EDIT_SAVED = "Exercise preference edit saved";
    public static final String EXERCISE_PREFERENCE_EDIT_VISITED = "Exercise preference edit visited";
    public static final String HOROSCOPE_PREFERENCE_EDIT_SAVED = "Horoscope preference edit saved";
    public static final String HOROSCOPE_PREFERENCE_EDIT_VISITED = "Horoscope preference edit visited";
    public static final String DIETARY_PREFERENCE_EDIT_SAVED = "Dietary preference edit saved";
    public static final String DIETARY_PREFERENCE_EDIT_VISITED = "Dietary preference edit visited";
    public static final String SOCIOECONOMIC_PREFERENCE_EDIT_SAVED = "Socioeconomic preference edit saved";
    public static final String SOCIOECONOMIC_PREFERENCE_EDIT_VISITED = "Socioeconomic preference edit visited";
    public static final String BODY_TYPE_PREFERENCE_EDIT_SAVED = "Body type preference edit saved";
    public static final String BODY_TYPE_PREFERENCE_EDIT_VISITED = "Body type preference edit visited";
    public static final String AGE_PREFERENCE_EDIT_SAVED = "Age preference edit saved";
    public static final String AGE_PREFERENCE_EDIT_VISITED = "Age preference edit visited";
    public static final String AGE_PREFERENCE_SET_SAVED = "Age preference set saved";
    public static final String AGE_PREFERENCE_SET_VISITED = "Age preference set visited";
    public static final String DEGREE_PREFERENCE_EDIT_SAVED = "Degree preference edit saved";
    public static final String DEGREE_PREFERENCE_EDIT_VISITED = "Degree preference edit visited";
    public static final String DEGREE_PREFERENCE_SET_SAVED = "Degree preference set saved";
    public static final String DEGREE_PREFERENCE_SET_VISITED = "Degree preference set visited";

    /**
     * Further set saved and visited pairs, one per preference, in the same form as the edit pairs
     * above.
     */
    public static final String COMMUNITY_PREFERENCE_SET_SAVED = "Community preference set saved";
    public static final String COMMUNITY_PREFERENCE_SET_VISITED = "Community preference set visited";
    public static final String DIETARY_PREFERENCE_SET_SAVED = "Dietary preference set saved";
    public static final String DIETARY_PREFERENCE_SET_VISITED = "Dietary preference set visited";
    public static final String EXERCISE_PREFERENCE_SET_SAVED = "Exercise preference set saved";
    public static final String EXERCISE_PREFERENCE_SET_VISITED = "Exercise preference set visited";
    public static final String DRINKING_PREFERENCE_SET_SAVED = "Drinking preference set saved";
    public static final String DRINKING_PREFERENCE_SET_VISITED = "Drinking preference set visited";
    public static final String FOOD_APPROACH_PREFERENCE_SET_SAVED = "Food approach preference set saved";
    public static final String FOOD_APPROACH_PREFERENCE_SET_VISITED = "Food approach preference set visited";
    public static final String LOCATION_PREFERENCE_SET_SAVED = "Location preference set saved";
    public static final String LOCATION_PREFERENCE_SET_VISITED = "Location preference set visited";
    public static final String MARITAL_PREFERENCE_SET_SAVED = "Marital preference set saved";
    public static final String MARITAL_PREFERENCE_SET_VISITED = "Marital preference set visited";
    public static final String HEIGHT_PREFERENCE_SET_SAVED = "Height preference set saved";
    public static final String HEIGHT_PREFERENCE_SET_VISITED = "Height preference set visited";
    public static final String RELIGION_PREFERENCE_SET_SAVED = "Religion preference set saved";
    public static final String RELIGION_PREFERENCE_SET_VISITED = "Religion preference set visited";
    public static final String OCCUPATION_PREFERENCE_SET_SAVED = "Occupation preference set saved";
    public static final String OCCUPATION_PREFERENCE_SET_VISITED = "Occupation preference set visited";
    public static final String SOCIOECONOMIC_PREFERENCE_SET_SAVED = "Socioeconomic preference set saved";
    public static final String SOCIOECONOMIC_PREFERENCE_SET_VISITED = "Socioeconomic preference set visited";
    public static final String SMOKING_PREFERENCE_SET_SAVED = "Smoking preference set saved";
    public static final String SMOKING_PREFERENCE_SET_VISITED = "Smoking preference set visited";
    public static final String GREW_UP_PREFERENCE_SET_SAVED = "Grew up preference set saved";
    public static final String GREW_UP_PREFERENCE_SET_VISITED = "Grew up preference set visited";
    public static final String HOROSCOPE_PREFERENCE_SET_SAVED = "Horoscope preference set saved";
    public static final String HOROSCOPE_PREFERENCE_SET_VISITED = "Horoscope preference set visited";
    public static final String BODY_TYPE_PREFERENCE_SET_SAVED = "Body type preference set saved";
    public static final String BODY_TYPE_PREFERENCE_SET_VISITED = "Body type preference set visited";
    /**
     * Edit forms of earlier field labels; each adds edit before visited or saved, such as About
     * myself edit visited.
     */
    public static final String ABOUT_MYSELF_EDIT_VISITED = "About myself edit visited";
    public static final String ABOUT_MYSELF_EDIT_SAVED = "About myself edit saved";
    public static final String ABOUT_PARTNER_EDIT_VISITED = "About partner edit visited";
    public static final String ABOUT_PARTNER_EDIT_SAVED = "About partner edit saved";
    public static final String GREW_UP_IN_1_EDIT_VISITED = "Grew-up-in-1 edit visited";
    public static final String GREW_UP_IN_1_EDIT_SAVED = "Grew-up-in-1 edit saved";
    public static final String GREW_UP_IN_2_EDIT_VISITED = "Grew-up-in-2 edit visited";
    public static final String GREW_UP_IN_2_EDIT_SAVED = "Grew-up-in-2 edit saved";
    public static final String HEIGHT_EDIT_VISITED = "Height edit visited";
    public static final String HEIGHT_EDIT_SAVED = "Height edit saved";
    /**
     * HEIGHT holds the lowercase key height, set among the Height edit labels.
     */
    public static final String HEIGHT = "height";
    public static final String COMMUNITY_EDIT_VISITED = "Community edit visited";
    public static final String COMMUNITY_EDIT_SAVED = "Community edit saved";
    /**
     * CASTE holds community, the same word used in the Community labels around it; go by the
     * value.
     */
    public static final String CASTE = "community";
    /**
     * The constant names say FAMILY_BASED_INT while the values say Family-based-in edit.
     */
    public static final String FAMILY_BASED_INT_EDIT_VISITED = "Family-based-in edit visited";
    public static final String FAMILY_BASED_INT_EDIT_SAVED = "Family-based-in edit saved";
    public static final String PARENT_OCCUPATION_EDIT_VISITED = "Parents occupation edit visited";
    public static final String PARENT_OCCUPATION_EDIT_SAVED = "Parents occupation edit saved";
    public static final String FAMILY_INVOLVEMENT_EDIT_VISITED = "Family involvement edit visited";
    public static final String FAMILY_INVOLVEMENT_EDIT_SAVED = "Family involvement edit saved";
    public static final String SIBLING_COUNT_EDIT_VISITED = "Siblings count edit visited";
    public static final String SIBLING_COUNT_EDIT_SAVED = "Siblings count edit saved";
    /**
     * Wants-kids has both plain and edit forms, visited and saved, followed by willing-to-relocate
     * and dietary edit labels.
     */
    public static final String WANTS_KIDS_VISITED = "Wants-kids visited";
    public static final String WANTS_KIDS_SAVED = "Wants-kids saved";
    public static final String WANTS_KIDS_EDIT_VISITED = "Wants-kids edit visited";
    public static final String WANTS_KIDS_EDIT_SAVED = "Wants-kids edit saved";
    public static final String WILLING_TO_RELOCATE_VISITED = "Willing-to-relocate visited";
    public static final String WILLING_TO_RELOCATE_SAVED = "Willing-to-relocate saved";
    public static final String DIETARY_PREFS_EDIT_VISITED = "Dietary prefs edit visited";
    public static final String DIETARY_PREFS_EDIT_SAVED = "Dietary prefs edit saved";

    public static final String PRAYING_HABIT_EDIT_VISITED = "Praying habit edit visited";
    public static final String PRAYING_HABIT_EDIT_SAVED = "Praying habit edit saved";
    /**
     * RELIGIOUS holds religion, a lowercase key among the religious views and habit edit labels.
     */
    public static final String RELIGIOUS = "religion";
    public static final String RELIGIOUS_VIEWS_EDIT_VISITED = "Religious views edit visited";
    public static final String RELIGIOUS_VIEWS_EDIT_SAVED = "Religious views edit saved";
    public static final String PIERCINGS_EDIT_VISITED = "Piercings edit visited";
    public static final String PIERCINGS_EDIT_SAVED = "Piercings edit saved";
    public static final String TATTOOS_EDIT_VISITED = "Tattoos edit visited";
    public static final String TATTOOS_EDIT_SAVED = "Tattoos edit saved";
    public static final String WILLING_TO_RELOCATE_EDIT_VISITED = "Willing-to-relocate edit visited";
    public static final String WILLING_TO_RELOCATE_EDIT_SAVED = "Willing-to-relocate edit saved";

    /**
     * VEDIC holds horoscopes; the horoscope labels after it come in plain and edit forms, visited
     * and saved.
     */
    public static final String VEDIC = "horoscopes";
    public static final String HOROSCOPE_VISITED = "Horoscope visited";
    public static final String HOROSCOPE_SAVED = "Horoscope saved";
    public static final String HOROSCOPE_EDIT_VISITED = "Horoscope edit visited";
    public static final String HOROSCOPE_EDIT_SAVED = "Horoscope edit saved" ;
    /**
     * PLANED appears only in the constant names; the values spell Planned living situation edit.
     */
    public static final String PLANED_LIVING_SITUATION_EDIT_VISITED = "Planned living situation edit visited";
    public static final String PLANED_LIVING_SITUATION_EDIT_SAVED = "Planned living situation edit saved";
    public static final String INTEND_TO_RESIDE_EDIT_VISITED = "Intend-to-reside edit visited";
    public static final String INTEND_TO_RESIDE_EDIT_SAVED = "Intend-to-reside edit saved";
    public static final String RESIDENCY_STATUS_EDIT_VISITED = "Residency status edit visited";
    public static final String RESIDENCY_STATUS_EDIT_SAVED = "Residency status edit saved";

    /**
     * Sex, body type and ethnic origin labels are each followed by their lowercase key, such as
     * SEX holding sex and ETHNIC holding ethnicorigin.
     */
    public static final String SEX_VISITED = "Sex visited";
    public static final String SEX = "sex";
    public static final String SEX_SAVED = "Sex saved";
    public static final String BODY_TYPE_VISITED = "Body type visited";
    public static final String BODY_TYPE = "bodytype";
    public static final String BODY_TYPE_SAVED = "Body type saved";
    public static final String BODY_TYPE_EDIT_VISITED = "Body type edit visited";
    public static final String BODY_TYPE_EDIT_SAVED = "Body type edit saved";
    public static final String ETHNIC_ORIGIN_VISITED = "Ethnic origin visited";
    public static final String ETHNIC = "ethnicorigin";
    public static final String ETHNIC_ORIGIN_SAVED = "Ethnic origin saved";
    public static final String ETHNIC_ORIGIN_EDIT_VISITED = "Ethnic origin edit visited";
    public static final String ETHNIC_ORIGIN_EDIT_SAVED = "Ethnic origin edit saved";
    public static final String DEGREES_EDIT_VISITED = "Degrees edit visited";
    public static final String DEGREES_EDIT_SAVED = "Degrees edit saved";
    /**
     * DEGREE holds degrees, plural, after the Degrees edit labels; the habit edit pairs follow.
     */
    public static final String DEGREE = "degrees";
    public static final String EXERCISE_HABIT_EDIT_VISITED = "Exercise habit edit visited";
    public static final String EXERCISE_HABIT_EDIT_SAVED = "Exercise habit edit saved";
    public static final String DRINKING_HABIT_EDIT_VISITED = "Drinking habit edit visited";
    public static final String DRINKING_HABIT_EDIT_SAVED = "Drinking habit edit saved";
    public static final String SMOKING_HABIT_EDIT_VISITED = "Smoking habit edit visited";
    public static final String SMOKING_HABIT_EDIT_SAVED = "Smoking habit edit saved";

    public static final String LANGUAGE_VISITED = "Language visited";
    public static final String LANGUAGE_SAVED = "Language saved";
    public static final String LANGUAGE_EDIT_VISITED = "Language edit visited";
    public static final String LANGUAGE_EDIT_SAVED = "Language edit saved";
    public static final String LANGUAGE = "language";
    public static final String LANGUAGE_FILTER_SET_ON = "Language filter set on";
    public static final String LANGUAGE_FILTER_SET_OFF = "Language filter set off";
    public static final String LANGUAGE_FILTER_EDITED_ON = "Language filter edited on";
    public static final String LANGUAGE_FILTER_EDITED_OFF = "Language filter edited off";
    public static final String OCCUPATION_EDIT_VISITED = "Occupation edit visited";
    public static final String OCCUPATION_EDIT_SAVED = "Occupation edit saved";
    /**
     * OCCUPATION holds occupation, followed by company name visited and saved labels.
     */
    public static final String OCCUPATION = "occupation";
    public static final String COMPANY_NAME_VISITED = "Company name visited";
    public static final String COMPANY_NAME_SAVED = "Company name saved";

    /**
     * Company name, employment and income each have edit visited and saved labels, with INCOME
     * holding the key income.
     */
    public static final String COMPANY_NAME_EDIT_VISITED = "Company name edit visited";
    public static final String COMPANY_NAME_EDIT_SAVED = "Company name edit saved";
    public static final String EMPLOYMENT_VISITED = "Employment visited";
    public static final String EMPLOYMENT_SAVED = "Employment saved";
    public static final String EMPLOYMENT_EDIT_VISITED = "Employment edit visited";
    public static final String EMPLOYMENT_EDIT_SAVED = "Employment edit saved";
    public static final String INCOME_VISITED = "Income visited";
    public static final String INCOME_SAVED = "Income saved";
    public static final String INCOME = "income";
    public static final String INCOME_EDIT_VISITED = "Income edit visited";

    public static final String INCOME_EDIT_SAVED = "Income edit saved";
    public static final String SOCIO_ECONOMIC_STATUS_VISITED = "Socio-economic status visited";
    public static final String SOCIO_ECONOMIC_STATUS_SAVED = "Socio-economic status saved";
    /**
     * SOCIO_STATUS holds socieoeconomic, spelt differently from the constant name; any stored or
     * compared key must use this exact text.
     */
    public static final String SOCIO_STATUS = "socieoeconomic";
    public static final String SOCIO_ECONOMIC_STATUS_EDIT_VISITED = "Socio-economic status edit visited";
    public static final String SOCIO_ECONOMIC_STATUS_EDIT_SAVED = "Socio-economic status edit saved";
    /**
     * MARITAL holds marital, then the citizen yes/no labels, whose values contain a slash.
     */
    public static final String MARITAL = "marital";
    public static final String CITIZEN_YES_NO_VISITED = "Citizen yes/no visited";
    public static final String CITIZEN_YES_NO_SAVED = "Citizen yes/no saved";
    /**
     * GREW_UP holds grewupin and DIETARY holds dietaryprefs, each written as one lowercase word.
     */
    public static final String GREW_UP = "grewupin";
    public static final String DIETARY = "dietaryprefs";
    public static final String CITIZENSHIP_EDIT_VISITED = "Citizenship edit visited";
    public static final String CITIZENSHIP_EDIT_SAVED = "Citizenship edit saved";
    public static final String VISA_VALIDITY_EDIT_VISITED = "Visa validity edit visited";
    public static final String VISA_VALIDITY_EDIT_SAVED = "Visa validity edit saved";

    /**
     * Notification settings labels share the prefix Notif-settings, apart from the clicked label
     * on the next line.
     */
    public static final String NOTIF_SETTINGS_PAGE_VISITED = "Notif-settings page visited";
    public static final String NOTIF_CLICKED_INTEREST_RECEIVED_PENDING = "Notif-clicked-InterestsReceived-visited";
    /**
     * Each notification setting has three labels, visited, saved and canceled; for example
     * match-viewed gives Notif-settings match-viewed visited, saved and canceled.
     */
    public static final String NOTIF_SETTINGS_MATCH_VIEWED_VISITED = "Notif-settings match-viewed visited";
    public static final String NOTIF_SETTINGS_MATCH_VIEWED_SAVED = "Notif-settings match-viewed saved";
    public static final String NOTIF_SETTINGS_MATCH_VIEWED_CANCELED = "Notif-settings match-viewed canceled";
    public static final String NOTIF_SETTINGS_MESSAGE_RECEIVED_VISITED = "Notif-settings message-received visited";
    public static final String NOTIF_SETTINGS_MESSAGE_RECEIVED_SAVED = "Notif-settings message-received saved";
    public static final String NOTIF_SETTINGS_MESSAGE_RECEIVED_CANCELED = "Notif-settings message-received canceled";
    public static final String NOTIF_SETTINGS_INTEREST_ACCEPTED_VISITED = "Notif-settings interest-accepted visited";
    public static final String NOTIF_SETTINGS_INTEREST_ACCEPTED_SAVED = "Notif-settings interest-accepted saved";
    public static final String NOTIF_SETTINGS_INTEREST_ACCEPTED_CANCELED = "Notif-settings interest-accepted canceled";
    public static final String NOTIF_SETTINGS_INTEREST_RECEIVED_VISITED = "Notif-settings interest-received visited";
    public static final String NOTIF_SETTINGS_INTEREST_RECEIVED_SAVED = "Notif-settings interest-received saved";
    public static final String NOTIF_SETTINGS_INTEREST_RECEIVED_CANCELED = "Notif-settings interest-received canceled";
    public static final String NOTIF_SETTINGS_MATCH_ADDED_PHOTO_VISITED = "Notif-settings match-added-photo visited";
    public static final String NOTIF_SETTINGS_MATCH_ADDED_PHOTO_SAVED = "Notif-settings match-added-photo saved";
    public static final String NOTIF_SETTINGS_MATCH_ADDED_PHOTO_CANCELED = "Notif-settings match-added-photo canceled";
    /**
     * ACTION and PUSH_NOTIFICATION are keys: action is lowercase and pushNotification is
     * camelCase.
     */
    public static final String ACTION = "action";
    public static final String PUSH_NOTIFICATION = "pushNotification";
    /**
     * Degree and SocioEconomic filters have only edited on and edited off values, in the same form
     * as the other filter labels.
     */
    public  static final String DEGREE_FILTER_EDITED_ON = "Degree filter edited on";
    public  static final String DEGREE_FILTER_EDITED_OFF = "Degree filter edited off";
    public  static  final String SOCIOECONOMIC_FILTER_EDITED_ON = "SocioEconomic filter edited on";
    public  static final String SOCIOECONOMIC_FILTER_EDITED_OFF = "SocioEconomic filter edited off";

}
