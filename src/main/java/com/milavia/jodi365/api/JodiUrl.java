/*
 * Builds full request URLs for the app's server API. Every public builder concatenates the base
 * returned by getUrl() with one of the path-segment constants and, for list and lookup calls, a
 * query string built from its arguments. Paged endpoints take skip and limit counts. Some builders
 * pass text through Uri.encode, and others trim it or strip its spaces. JodiUrl keeps no mutable
 * state of its own, so builders can run in any order; the base is looked up on every call, so a
 * changed system property takes effect at the next build, and one builder also reads the static
 * ProfileData.countrycode.
 */
package com.milavia.jodi365.api;

import android.net.Uri;
import android.util.Log;

/**
 * Only static members are declared, so callers never need an instance, and each builder returns a
 * newly concatenated String.
 */
public class JodiUrl {

    //Testing->>>
    public static final String JODI_TESTING_URL = "https://testingapi.service.example:443/api/";

    // production
    public static final String JODI_PRODUCTION_URL = "https://api.service.example:443/api/";

    // production
    private static String getUrl() {
        // Every builder goes through this method. Returning JODI_TESTING_URL here would point all
        // requests at the testing host at once. The system property "jodi.api.url" points the app
        // at another backend (a local one for runs and tests); without it production is used.
        return System.getProperty("jodi.api.url", JODI_PRODUCTION_URL);
    }

    /**
     * Path segments are relative: the default production base ends in "/api/", so every constant
     * starts without a slash and getUrl() + LOGIN yields a URL ending in "/api/login". The text of
     * each constant is sent exactly as written, mixed case included.
     */
    public static final String LOGIN = "login";
    public static final String SIGNUP = "signup";
    public static final String LOGOUT = "logout";
    public static final String PROFILE_COMPLETED = "profilecompleted";
    public static final String SEARCH_UNIVERSITY = "searchUniversity";
    public static final String SEARCHFORUNIVERSITY = "searchforuniversity";
    public static final String SEARCHLOCATION = "searchforlocation";
    public static final String SEARCH_PROFILE = "searchprofile";
    public static final String DOES_EMAIL_EXISTS = "doesemailexist";
    public static final String SAVENUMBER = "savenumber";

    /**
     * The six section paths each map one-to-one onto the builders getSection1 through getSection6.
     */
    public static final String SECTION1 = "sectionone";
    public static final String SECTION2 = "sectiontwo";
    public static final String SECTION3 = "sectionthree";
    public static final String SECTION4 = "sectionfour";
    public static final String SECTION5 = "sectionfive";
    public static final String SECTION6 = "sectionsix";
    public static final String MOREABOUTME = "moreaboutme";
    public static final String LOCLATLON = "updatecurrentlatlong";
    public static final String SUMMARY = "profilesummary";
    public static final String FORGOT = "forgot";
    public static final String FORGOT_PASSWORD = "doesemailexist";
    public static final String TRACK_PLAN_ON_CLICK = "clickcapture";

    public static final String GET_ANDROID_VERSION = "getandroidversion";
    public static final String GET_BLURRED_IMAGE_LINK = "getblurredimagelink";
    public static final String GET_OWN_PROFILE = "getownprofile";
    public static final String GET_OTHERS_PROFILE = "getothersprofile";

    // Inbox and Explore
    public static final String CHAT_DATA = "getChatData";
    /**
     * Inbox and explore paths. The builders below add skip-based paging to the data endpoints and
     * return the bare path for the action endpoints.
     */
    public static final String INBOX_DATA = "getInboxData";
    public static final String EXPLORE_DATA = "getExploreData";
    public static final String UNREAD_CHAT_DATA = "getUnreadChatData";
    public static final String SEND_INTEREST = "sendInterest";
    public static final String SAVE_PROSPECT = "saveProspect";
    public static final String IGNORE_PROSPECT = "ignoreProspect";
    public static final String BLOCK_PROSPECT = "ignoreProspect";
    public static final String DECLINE_INTEREST = "declineInterest";
    public static final String OTHER_USER_LIMITED_DATA = "getOtherUserLimitedData";
    public static final String GET_OTHERS_PROFILE_NEW = "getOtherUserProfile";
    public static final String PROFILE_MARK_AS_COMPLETED = "skipBulkShortlist";
    public static final String MARK_PROFILE_AS_VIEWED = "markProfileAsViewed";
    public static final String GET_FILTER_LIST = "getfilterlist";
    public static final String SAVE_CUSTOM_FILTER = "savecustomfilter";

    public static final String GET_BROWSE_MATCHED_LIST = "getbrowsematcheduserv1";
    public static final String GET_MUTUAL_INTEREST = "getMutualInterest";
    public static final String JODI_ALERT_NOTIFICATION = "getJodiNotifications";

    // Shortlisted and connected
    public static final String GET_SHORTLISTED = "getshortlistedprospects";
    /**
     * Shortlist list paths. Their builders page with skip and limit query values appended in that
     * order.
     */
    public static final String GET_WHO_SHORTLISTED_YOU = "getwhoshortlistedme";
    public static final String GET_UNDECIDED_USER = "getundecidedusers";
    public static final String GET_WHO_UNDECIDED_ME = "getwhoundecidedme";
    public static final String UNSHORTLISTED_USER = "rejectbrowsedmatch";
    public static final String GET_DELETE_FROM_SHORTLIST = "deletefromshortlist";

    public static final String GET_REQUEST_SUMMARY = "requestsummary";
    public static final String GET_ADD_TO_CART = "additemtocart";
    public static final String GET_CART_ITEMS = "getcartitems";
    public static final String GET_SHORTLIST_UNDECIDED = "shortlistundecided";
    public static final String GET_VIEW_BROWSE_MATCH = "viewbrowsedmatch";

    public static final String CHANGE_USERNAME = "changeusername";
    public static final String CHANGE_PASSWORD = "changepassword";

    //Shortlist Screen Three Option Api's->>
    public static final String SHORTLIST_SEND_QUIZ_SECURE_DIAL = "shortlistsendquizsecuredial";

    //Match password
    public static final String MATCH_PASSWORD = "matchPassword";

    //Jodi notification URL
    public static final String GET_NOTIFICATION_URL = "getnotifications";
    public static final String GET_PROSPECT_NOTIFICATION_URL = "getuseractivities";

    //Profile Screens Url
    public static final String ADD_IMAGE = "addimage";
    /**
     * ADD_IMAGE, ADD_VIDEO and the other profile paths here are reached through argument-free
     * builders that add no query string.
     */
    public static final String ADD_VIDEO = "addvideo";
    public static final String SET_PRIVACY = "setprivacy";
    public static final String PROFILE_DELETE_REQUEST = "profiledeleterequest";
    public static final String PROFILE_HIBERNATE = "profilehibernate";
    public static final String UNDO_HIBERNATE = "undohibernate";
    public static final String UPDATE_QUESTION_NUMBER = "updatequestionnumber";
    public static final String ADD_REMOVE_MATCHES = "addorremovematches";


    public static final String UPDATE_PHOTO_PRIVACY = "updatePhotoPrivacy";
    public static final String SAVE_EMAIL = "saveemail";
    public static final String UPLOAD_IMAGE_KEY = "getuploadimagekey";
    public static final String DELETE_IMAGE = "deleteimage";
    public static final String EDIT_IMAGE = "editimage";
    public static final String IS_PHONE_VERIFIED = "isphoneverified";
    public static final String DOES_PHONE_EXISTS = "doesphoneexist";
    public static final String PHONE_VERIFICATION_OTP = "sendphoneverification";
    public static final String OTP_VERIFY_PHONE = "verifyphone";
    public static final String VERIFY_EMAIL = "resendEmailverificationlink";
    public static final String VERIFY_EMAIL_OTP = "verifyemailotp";

    // Strict, Prefences,About you ,Family info
    public static final String getStatus = "getstatus";
    public static final String SET_STRICT_PREFERENCES = "setstrictpreferneces";
    public static final String SET_PAID_STRICT_PREFERENCES = "paidStrictPreferences";
    /**
     * This segment begins with a capital letter, and the builder sends it with this exact case.
     */
    public static final String SET_NOT_STRICT_PREFERENCES = "SetnotstrictPreferences";
    public static final String GET_PREFS_LOCATION = "getPreferenceLocation";
    public static final String GET_PREFERENCE_BY_SECTION = "getpreferencesbysection";
    public static final String SURVEY_QUESTION = "surveyquestionnaire";
    public static final String SET_ABOUT_YOU = "setAboutYou";
    public static final String SET_FAMILY_INFORMATION = "setFamilyInformation";
    public static final String GET_SECURE_DIAL = "securedial";
    public static final String SET_NOTIFICATION_ID = "setnotificationid";
    public static final String GET_ALL_NOTIFICATION_UPDATE = "getAllNotificationUpdate";
    public static final String FIND_HASH_TAGS = "findHashTags";
    public static final String GET_PHONE_NUMBER = "getPhonenumber";
    public static final String GET_RATE_CARD = "ratecard";


    public static final String CONTACT_US = "contactUs";
    public static final String GET_PHOTO_ID_KEY = "getphotoidkey";
    public static final String UPLOAD_PHOTO_ID = "uploadphotoid";
    public static final String GET_SCREENING_SEQ = "getScreeningSeq";
    public static final String GET_RECENTLY_ACTIVE = "getrecentlyactiveuser";
    public static final String SET_VIDEO_RECORDING = "setvideoverificationid";
    public static final String SET_DELETE_VIDEO = "deletevideo";
    public static final String GET_INTEREST_USER = "getInterestUser";
    public static final String SEND_CHAT_MESSAGE = "sendChatMessage";
    public static final String GET_NOTIFICATION_SETTINGS = "getnotificationsettings";
    public static final String SET_NOTIFICATION_SETTINGS = "setnotificationsettings";
    public static final String SET_BLOCK_USER = "blockuser";
    public static final String SET_REPORT_USER = "reportuser";
    public static final String DECLINED_NOTIFICATION = "getDeclines";
    public static final String REQUEST_NOTIFICATION = "getRequests";
    public static final String BROKEN_IMAGE_REPORT = "brokenimagereport";
    public static final String UPDATE_PROFILE_IMPRESSION = "UpdateProfileImpression";
    public static final String Add_RATING = "setnpsrating";
    public static final String GET_MARK_NOTIFICATION_AS_READ = "marknotificationsasread";

    /**
     * These two order paths are returned by getSaveOrderV2 and getCaptureV2 with no query string.
     */
    public static final String SAVE_ORDER_V2 = "saveorderv2" ;
    public static final String CAPTURE_V2 = "capturev2";

    public static final String RESET_PASSWORD = "resetpassword";

    /**
     * A null or empty sortBy drops the sortBy parameter; any other value is percent-encoded.
     * Example: skip 20 with sortBy "new first" gives base +
     * "getMutualInterest?skip=20&sortBy=new%20first", while sortBy "" gives base +
     * "getMutualInterest?skip=20".
     */
    public static String getMutualInterest(int skip,String sortBy) {

        if (sortBy != null && sortBy.length() > 0){
            return (getUrl() + GET_MUTUAL_INTEREST + "?skip=" + skip + "&sortBy=" + Uri.encode(sortBy));
        }else {
            return getUrl() + GET_MUTUAL_INTEREST + "?skip=" + skip;
        }
    }

    /**
     * Follows the same rule as getMutualInterest on the getDeclines path: sortBy is included,
     * encoded, only when it is non-null and non-empty.
     */
    public static String getDeclinedNotification(int skip,String sortBy){

        if (sortBy != null && sortBy.length() > 0){
            return (getUrl() + DECLINED_NOTIFICATION + "?skip=" + skip + "&sortBy=" + Uri.encode(sortBy));
        }else {
            return getUrl() + DECLINED_NOTIFICATION + "?skip=" + skip;
        }
    }

    /**
     * The unfiltered parameter is only sent when true; false leaves it out rather than sending
     * unfiltered=false. Example: (10, true, true) gives
     * "getRequests?sent=true&skip=10&unfiltered=true", and (10, true, false) gives
     * "getRequests?sent=true&skip=10".
     */
    public static String getRequestNotification(int skip,boolean sent, boolean unfiltered){

        if (unfiltered){
            return (getUrl() + REQUEST_NOTIFICATION + "?sent=" + sent + "&skip=" + skip +"&unfiltered="+true);
        }else {
            return getUrl() + REQUEST_NOTIFICATION + "?sent=" + sent + "&skip=" + skip;
        }
    }

    /**
     * perPage goes under the query key limit, so (30, 15) gives
     * "getJodiNotifications?skip=30&limit=15".
     */
    public static String getJodiAlertNotification(int skip, int perPage){
        return getUrl() + JODI_ALERT_NOTIFICATION + "?skip=" + skip + "&limit=" + perPage;
    }

    /**
     * The type value is fixed to "other". relationship is appended without encoding, so callers
     * must pass a value that contains no spaces, '&' or other reserved characters.
     */
    public static String getExploreData(int skip, String relationship){
        return getUrl() + EXPLORE_DATA + "?skip=" + skip + "&type=other&relType="+relationship;
    }

    /**
     * Argument-free builders such as this one return the base plus the path and add no query
     * string.
     */
    public static String sendInterest(){
        return getUrl() + SEND_INTEREST;
    }

    public static String ignoreProspect(){
        return getUrl() + IGNORE_PROSPECT;
    }

    public static String blockProspect(){
        return getUrl() + BLOCK_PROSPECT;
    }

    public static String declineInterest(){
        return getUrl() + DECLINE_INTEREST;
    }

    public static String saveProspect(){
        return getUrl() + SAVE_PROSPECT;
    }

    /**
     * All three values are appended as given, so (0, 25, "sent") gives
     * "getInboxData?skip=0&limit=25&type=sent"; type is not encoded.
     */
    public static String getInboxData(int skip,int limit, String type){
        return getUrl() + INBOX_DATA + "?skip=" + skip + "&limit=" + limit + "&type="+type;
    }

    /**
     * The long id is written in decimal, so (987654321L, 40) gives
     * "getChatData?userid=987654321&skip=40".
     */
    public static String getChatData(long userID, int skip){
        return getUrl() + CHAT_DATA + "?userid=" + userID + "&skip="+skip;
    }

    /**
     * The id is wrapped in literal square brackets as a one-element list, so 42 gives
     * "getOtherUserLimitedData?otherids=[42]"; the brackets are not percent-encoded.
     */
    public static String getOtherUserLimitedData(long userId){
        return getUrl() + OTHER_USER_LIMITED_DATA + "?otherids=[" + userId+"]";
    }

    public static String getSendChatMessage(){
        return getUrl() + SEND_CHAT_MESSAGE;
    }

    public static String getSecureDial(){
        return getUrl() + GET_SECURE_DIAL;
    }

    public static String setNotificationId(){
        return getUrl() + SET_NOTIFICATION_ID;
    }

    public static String getAllNotificationUpdate(){
        return getUrl() + GET_ALL_NOTIFICATION_UPDATE;
    }

    /**
     * Uses the same query shape as getChatData, userid then skip, on the unread-chat path.
     */
    public static String getUnreadChatData(long userID, int skip){
        return getUrl() + UNREAD_CHAT_DATA + "?userid=" + userID + "&skip="+skip;
    }

    /**
     * The other user's id goes under the singular key otherid, unlike the bracketed otherids
     * builders.
     */
    public static String getPhoneNumber(long userId){
        return getUrl() + GET_PHONE_NUMBER + "?otherid=" + userId;
    }

    public static String getSurveyQuestion(){
        return getUrl() + SURVEY_QUESTION;
    }

    /**
     * As with getPhoneNumber, the id is sent as a plain decimal under otherid.
     */
    public static String getRateCardData(long otherId){
        return getUrl() + GET_RATE_CARD + "?otherid=" + otherId;
    }

    /**
     * Trims leading and trailing whitespace before encoding, so " abc d " becomes
     * searchfragment=abc%20d with the inner space kept. A null fragment throws
     * NullPointerException at trim().
     */
    public static String searchUniversity(String searchFragment){
        searchFragment = searchFragment.trim();
        return getUrl() + SEARCH_UNIVERSITY + "?searchfragment="+ Uri.encode(searchFragment);
    }

    public static String getSaveOrderV2() {
        return getUrl() + SAVE_ORDER_V2;
    }

    public static String getCaptureV2() {
        return getUrl() + CAPTURE_V2;
    }

    public static String getContactUs(){
        return getUrl() + CONTACT_US;
    }

    // Uses the others-profile endpoint
    public static String getGetDeleteFromShortlisted(int userID) {
        return (getUrl() + GET_OTHERS_PROFILE + "?otherids=[" + userID + "]");
    }
    /**
     * skip comes before limit in the query, so (0, 10) gives
     * "getshortlistedprospects?skip=0&limit=10".
     */
    public static String getShortlistedURL(int skip, int limit) {
        return (getUrl() + GET_SHORTLISTED + "?skip=" + skip + "&limit=" + limit);
    }
    public static String getLoginURL() {
        return getUrl() + LOGIN;
    }

    public static String getGetOwnProfileURL() {
        return getUrl() + GET_OWN_PROFILE;
    }

    public static String getForgotPassword() {
        return getUrl() + FORGOT_PASSWORD;
    }

    public static String getForgot() {
        return getUrl() + FORGOT;
    }

    /**
     * The section number is sent as given, so 3 gives "getpreferencesbysection?section=3"; its
     * range is not checked here.
     */
    public static String getPreferenceBySection(int section) {
        return getUrl() + GET_PREFERENCE_BY_SECTION + "?section=" + section;
    }

    /**
     * Pages with skip and limit, so (20, 20) gives "getnotifications?skip=20&limit=20".
     */
    public static String getNotificationURL(int skip, int limit) {
        return getUrl() + GET_NOTIFICATION_URL + "?skip=" + skip + "&limit=" + limit;
    }

    /**
     * Pages by skip alone; no limit parameter is sent.
     */
    public static String getGetProspectNotificationUrl(int skip) {
        return getUrl() + GET_PROSPECT_NOTIFICATION_URL + "?skip=" + skip ;
    }




    public static String getAndroidVersion(){
        return getUrl() + GET_ANDROID_VERSION;
    }

    public static String getUpdateProfileImpression() {
        return getUrl() + UPDATE_PROFILE_IMPRESSION;
    }

    /**
     * Both ints are sent as decimal numbers, so (1, 2) gives "getphotoidkey?ispdf=1&type=2".
     */
    public static String getGetPhotoIdKey(int isPdf,int documentType) {
        return getUrl() + GET_PHOTO_ID_KEY + "?ispdf=" + isPdf + "&type="+documentType;
    }

    public static String getUploadPhotoId() {
        return getUrl() + UPLOAD_PHOTO_ID;
    }

    public static String getScreeningSeq() {
        return getUrl() + GET_SCREENING_SEQ;
    }

    public static String getGetInterestUser(int skip,boolean sent, boolean unfiltered) {
        if (sent)
        {
            return getUrl() + GET_INTEREST_USER + "?sent=" + sent + "&unfiltered=" + unfiltered + "&skip=" + skip;
        }
        else
        {
            return getUrl() + GET_INTEREST_USER + "?sent=" + sent + "&unfiltered=" + unfiltered + "&skip=" + skip;
        }

    }

    public static String getTrackPlanOnClick() {
        return getUrl() + TRACK_PLAN_ON_CLICK;
    }

    public static String setVideoRecording() {
        return getUrl() + SET_VIDEO_RECORDING;
    }

    public static String setDeleteVideo() {
        return getUrl() + SET_DELETE_VIDEO;
    }

    public static String setRating() {
        return getUrl() + Add_RATING;
    }

    /**
     * (0, 50) gives "getrecentlyactiveuser?skip=0&limit=50".
     */
    public static String getGetRecentlyActive(int skip,int limit) {
        return getUrl() + GET_RECENTLY_ACTIVE + "?skip="+skip+"&limit="+limit;
    }

    public static String getNotificationSettings() {
        return getUrl() + GET_NOTIFICATION_SETTINGS;
    }

    public static String setNotificationSettings() {
        return getUrl() + SET_NOTIFICATION_SETTINGS;
    }

    public static String setBlockUser() {
        return getUrl() + SET_BLOCK_USER;
    }

    public static String setReportUser() {
        return getUrl() + SET_REPORT_USER;
    }

    public static String getBrokenImage() {
        return getUrl() + BROKEN_IMAGE_REPORT;
    }


    public static String getSignup() {
        return getUrl() + SIGNUP;
    }

    public static String getLogout() {
        return getUrl() + LOGOUT;
    }

    public static String getDoesEmailExists() {
        return getUrl() + DOES_EMAIL_EXISTS;
    }

    public static String getDoesPhoneExists() {
        return getUrl() + DOES_PHONE_EXISTS;
    }

    public static String getSaveNumber() {
        return getUrl() + SAVENUMBER;
    }



    /**
     * Trims the fragment, then removes every space (replaceAll with a one-space pattern, so tabs
     * survive), so " New York " becomes "NewYork". The result goes into the query without
     * Uri.encode. The path is written inline, matching SEARCHLOCATION, so a change to either
     * leaves the other unchanged. The country code is read from the static ProfileData.countrycode
     * at call time, and whatever value it holds then is sent.
     */
    public static String getSearchlocation(String searchfragment, boolean isRestrictedToCities, int sequenceno) {
        searchfragment = searchfragment.trim();
        searchfragment = searchfragment.replaceAll(" ", "");
        return getUrl() + "searchforlocation?searchfragment="
                + searchfragment + "&isrestrictedtocities="
                + isRestrictedToCities + "&sequenceno=" + sequenceno +"&countrycode="+ProfileData.countrycode;
    }

    /**
     * Applies the same trimming and space removal as getSearchlocation but adds no country code.
     * The inline path text matches SEARCHFORUNIVERSITY.
     */
    public static String getSearchForUniversity(String searchfragment, int sequenceno) {
        searchfragment = searchfragment.trim();
        searchfragment = searchfragment.replaceAll(" ", "");
        return getUrl() + "searchforuniversity?searchfragment="
                + searchfragment  + "&sequenceno=" + sequenceno ;
    }

    public static String getSection1() {
        return getUrl() + SECTION1;
    }

    public static String getSection2() {
        return getUrl() + SECTION2;
    }

    public static String getSection3() {
        return getUrl() + SECTION3;
    }

    public static String getSection4() {
        return getUrl() + SECTION4;
    }

    public static String getSection5() {
        return getUrl() + SECTION5;
    }

    public static String getSection6() {
        return getUrl() + SECTION6;
    }

    public static String getMoreaboutme() {
        return getUrl() + MOREABOUTME;
    }

    public static String getSUMMARY() {
        return getUrl() + SUMMARY;
    }

    public static String getLocLatLon() {
        return getUrl() + LOCLATLON;
    }

    /**
     * Percent-encodes sortBy under the lower-case key sortby, unlike the sortBy key in
     * getMutualInterest. Example: (0, 20, "near me") gives
     * "getbrowsematcheduserv1?skip=0&limit=20&sortby=near%20me".
     */
    public static String getGetBrowseMatchedListURL(int skip, int limit, String sortBy) {
        return (getUrl() + GET_BROWSE_MATCHED_LIST + "?skip=" + skip + "&limit=" + limit +"&sortby="+Uri.encode(sortBy));
    }

    public static String getBrowseMatchedListURL(int skip, int limit, String sortBy) {
        return (getUrl() + GET_BROWSE_MATCHED_LIST + "?skip=" + skip + "&limit=" + limit +"&sortby="+Uri.encode(sortBy));
    }

    /**
     * The image id goes under imageid, so 12 gives "getblurredimagelink?imageid=12".
     */
    public static String getBlurredImageLink(int imageId) {
        return getUrl() + GET_BLURRED_IMAGE_LINK + "?imageid=" + imageId;
    }

    public static String markProfileAsViewed() {
        return getUrl() + MARK_PROFILE_AS_VIEWED;
    }

    //Who Shortlisted you
    public static String getWhoShortlistedYouURL(int skip, int limit) {
        // Uses the same skip and limit paging as getShortlistedURL on the who-shortlisted path.
        return (getUrl() + GET_WHO_SHORTLISTED_YOU+"?skip="+skip+"&limit="+limit);
    }

    //Undecided user
    public static String getGetUndecidedUserURL(int skip,int limit) {
        // (10, 10) gives "getundecidedusers?skip=10&limit=10".
        return (getUrl() + GET_UNDECIDED_USER + "?skip=" + skip +"&limit="+ limit);
    }

    //Who Undecided Me
    public static String getGetWhoUndecidedMe(int skip,int limit) {
        return (getUrl() + GET_WHO_UNDECIDED_ME + "?skip=" + skip +"&limit="+ limit);
    }

    //Request Summary
    public static String getRequestSummary() {
        return getUrl() + GET_REQUEST_SUMMARY;
    }

    //Add to cart
    public static String getAddToCart() {
        return getUrl() +GET_ADD_TO_CART;
    }

    public static String getGetCartItems() {
        return getUrl() +GET_CART_ITEMS;
    }

    public static String getGetShortlistUndecided() {
        return getUrl() +GET_SHORTLIST_UNDECIDED;
    }

    public static String getUnshortlisted() {
        return getUrl() +UNSHORTLISTED_USER;
    }

    /**
     * The other user's id is sent as a query value on this path, so 7 gives
     * "deletefromshortlist?otherid=7".
     */
    public static String getGetDeleteFromShortlist(int otherId) {
        return getUrl() +GET_DELETE_FROM_SHORTLIST +"?otherid="+otherId;
    }

    /**
     * The other user's id goes under the key userid, so 5 gives "viewbrowsedmatch?userid=5".
     */
    public static String getGetViewBrowseMatch(int otherUserId) {
        return getUrl() +GET_VIEW_BROWSE_MATCH + "?userid=" +otherUserId;
    }

    /**
     * alias and host go into the query unchanged, with host sent under the key section. The path
     * is written inline and matches SEARCH_PROFILE.
     */
    public static String getSearchProfile(String alias,String host) {
        return getUrl() +"searchprofile?alias=" + alias + "&section=" + host;
    }

    /**
     * Takes an int id and uses the getothersprofile path. getOthersProfile below takes a long and
     * uses GET_OTHERS_PROFILE_NEW; both wrap the id in literal brackets.
     */
    public static String getGetOthersProfile(int userID) {
        return (getUrl() + GET_OTHERS_PROFILE + "?otherids=[" + userID + "]");
    }

    public static String getOthersProfile(long userID) {
        return (getUrl() + GET_OTHERS_PROFILE_NEW + "?otherids=[" + userID + "]");
    }

    public static String getShortlistSendQuizSecureDialResponse() {
        return getUrl() + SHORTLIST_SEND_QUIZ_SECURE_DIAL;
    }

    /**
     * Uses the same inline searchprofile path as getSearchProfile but keys the lookup by matchno
     * instead of alias; both values are sent unencoded.
     */
    public static String getSearchProfileByMatchNo(String matchNumber, String host) {
        return getUrl() +"searchprofile?matchno=" + matchNumber + "&section=" + host;
    }


    //Add profile Screen URL
    public static String getAddImage() {
        return getUrl() + ADD_IMAGE;
    }

    public static String getEditImage() {
        return getUrl() + EDIT_IMAGE;
    }

    public static String getUpdatePhotoPrivacy() {
        return getUrl() + UPDATE_PHOTO_PRIVACY;
    }

    public static String getMarkNotificationAsRead() {
        return getUrl() + GET_MARK_NOTIFICATION_AS_READ;
    }

    /**
     * A slot of 2 gives "getuploadimagekey?number=2".
     */
    public static String getUploadImageKey(int slotNumber) {
        // The slot number is sent under the key "number", the same key that getDeleteImage uses for
        // the image number.
        return getUrl() + UPLOAD_IMAGE_KEY+"?number="+slotNumber;
    }

    /**
     * imageNumber goes under the key number, so 3 gives "deleteimage?number=3".
     */
    public static String getDeleteImage(int imageNumber) {
        return getUrl() + DELETE_IMAGE+"?number="+imageNumber;
    }

    /**
     * The field getStatus and this method share a name. Java keeps fields and methods in separate
     * namespaces, so getUrl() + getStatus in the body reads the string field, not a recursive
     * call.
     */
    public static String getStatus() {
        return getUrl() + getStatus;
    }

    public static String getChangePassword() {
        return getUrl() + CHANGE_PASSWORD;
    }

    public static String setStrictPreferences() {
        return getUrl() + SET_STRICT_PREFERENCES;
    }

    public static String getPaidStrictPreferences() {
        return getUrl() + SET_PAID_STRICT_PREFERENCES;
    }

    public static String setNotStrictPreferences() {
        return getUrl() + SET_NOT_STRICT_PREFERENCES;
    }

    /**
     * A null argument returns the bare path with no query. Any non-null value is encoded into
     * locationName and paired with isCountry. Example: ("New York", true) gives
     * "getPreferenceLocation?locationName=New%20York&isCountry=true".
     */
    public static String getPrefsLocation(String searchNdefault, boolean countries) {

        if (searchNdefault != null) {
            String url = getUrl() + GET_PREFS_LOCATION + "?locationName=" + Uri.encode(searchNdefault)+ "&isCountry=" + countries;
            // Writes each URL built on this branch to the Android log at error level under the tag
            // "URL".
            Log.e("URL", "" + url);
            return url;
        } else {
            return getUrl() + GET_PREFS_LOCATION;
        }
    }

    public static String getProfileCompleted() {
        return getUrl() + PROFILE_COMPLETED;
    }

    public static String setAboutYou() {
        return getUrl() + SET_ABOUT_YOU;
    }

    /**
     * The search text is percent-encoded and qno is sent as a number, so ("#art", 4) gives
     * "findHashTags?searchfragment=%23art&qno=4".
     */
    public static String findHashTags(String searchFragment, int qno) {
        return getUrl() + FIND_HASH_TAGS + "?searchfragment="+Uri.encode(searchFragment) + "&qno=" + qno;
    }

    public static String setFamilyInformation() {
        return getUrl() + SET_FAMILY_INFORMATION;
    }

    public static String getProfileHibernate() {
        return getUrl() + PROFILE_HIBERNATE;
    }

    public static String getUndoHibernate() {
        return getUrl() + UNDO_HIBERNATE;
    }

    public static String getProfileDeleteRequest() {
        return getUrl() + PROFILE_DELETE_REQUEST;
    }

    //Match password

    public static String getMatchPassword() {
        return getUrl() + MATCH_PASSWORD;
    }

    //Change Match User Name
    public static String getChangeUsername() {
        return getUrl() + CHANGE_USERNAME;
    }


    public static String getVerifyEmailOtp() {
        return getUrl() + VERIFY_EMAIL_OTP;
    }

    public static String getSetPrivacy() {
        return getUrl() + SET_PRIVACY;
    }

    public static String getResetPassword() {
        return getUrl() + RESET_PASSWORD;
    }

    public static String setUpdateQuestionNumber() {
        return getUrl() + UPDATE_QUESTION_NUMBER;
    }

    public static String setAddVideo() {
        return getUrl() + ADD_VIDEO;
    }


    public static String getSaveCustomFilter() {
        return getUrl() +SAVE_CUSTOM_FILTER;
    }

    public static String getFilterList() {
        return getUrl() +GET_FILTER_LIST;
    }

    public static String getAddRemoveMatches() {
        return getUrl() + ADD_REMOVE_MATCHES;
    }

    public static String getIsPhoneVerified() {
        return getUrl() + IS_PHONE_VERIFIED;
    }

    /**
     * The request goes to the skipBulkShortlist path held in PROFILE_MARK_AS_COMPLETED.
     */
    public static String setProfileMarkAsCompleted() {
        return getUrl() + PROFILE_MARK_AS_COMPLETED;
    }

    public static String getDoesPhoneExist() {
        return getUrl() + DOES_PHONE_EXISTS;
    }

    public static String getPhoneVerificationOtp() {
        return getUrl() + PHONE_VERIFICATION_OTP;
    }

    public static String getOtpVerifyPhone() {
        return getUrl() + OTP_VERIFY_PHONE;
    }

    public static String getVerifyEmail() {
        return getUrl() + VERIFY_EMAIL;
    }

}
