/*
 * Turns one JSON profile response into static, process-wide profile state that other code reads
 * without holding an instance. The constructor takes the first element of the userdata array and
 * copies scalar values into static strings, whole sections into maps and arrays into lists. It
 * then calls newProfileCUstomeData to build display-ready section lists in ownProfileData, and
 * starts ImageCacheWorker on a new thread to download image bytes and keep a cache file on disk.
 * Static helpers such as getProfilePic, getNumberOfInterest and isUserPremium read that state
 * afterwards, so their results reflect the last build that got far enough. reset() clears the
 * state, and a reset or a newer build while the worker runs makes its loop stop early.
 */
package com.milavia.jodi365.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.facebook.FacebookSdk;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.photoupload.ImageDetails;
import com.milavia.jodi365.Data.ImageDataModel;
import com.milavia.jodi365.R;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.ServerAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends JSONObject, yet the parsed values go into static fields, so each new instance overwrites
 * what the previous one stored and every reader sees the latest build.
 */
public class ProfileData extends JSONObject {

    /**
     * JSON key names used to read the response. They are instance fields, so the inner
     * ImageCacheWorker reads userdataStr through its enclosing instance. Some names share a value:
     * locationStr and curr_location are both "location", and pierc and piercingstr are both
     * "piercing". The q1 to q3 keys repeat under aboutYou and aboutPartner because each set is
     * looked up inside its own parent object.
     */
    public final String userdataStr = "userdata", COUNTRY_CODE = "countrycode", plansNpack = "plansNpacks", basicsStr = "basics", locationStr = "location", appearanceStr = "appearance",
            educationStr = "education", imagesStr = "images", imageDataStr = "imagedata", rrating = "ReliabilityRating", phoneStr = "phonenumber",
            emailStr = "email", aliasStr = "alias", videoIdStr = "videoid", otpsent = "otpsent", otptimeoutStr = "otptimeout", ishibernateStr = "ishibernate",
            hibernateonStr = "hibernateon", wantphotoprivacyStr = "wantphotoprivacy", useridStr = "userid", dietaryPreferenceStr = "dietarypreferences",
            profileimageStr = "profileimage", issignuppendingStr = "issignuppending", currentquestionnumberStr = "currentquesnumberapp", whomStr = "whom", lifestylestr = "lifestyle",
            degreeStr = "degrees", casteStr = "caste", ethnicStr = "ethnicgroups", isMaleStr = "ismale", collegesstr = "colleges", summaryStr = "summary",
            videoDataStr = "videodata";
    public final String hashTagsStr = "hashTags", aboutYouStr = "aboutYou", aboutYouQ1Str = "q1", aboutYouQ2Str = "q2", aboutYouQ3Str = "q3",
            aboutPartnerStr = "aboutPartner", aboutPartnerQ1Str = "q1", aboutPartnerQ2Str = "q2", aboutPartnerQ3Str = "q3",
            familyStr = "family", familyInvolvementStr = "familyInvolvement", fatherOccupationStr = "fatherOccupation",
            motherOccupationStr = "motherOccupation", siblingsCountStr = "siblingsCount", familyLocationStr = "familyLocation",
            religionStr = "religion", ispremiumuserStr = "ispremiumuser", maritalsinceStr = "maritalsince",
            revealdrinkfrequencyStr = "revealdrinkfrequency", revealcollegesStr = "revealcolleges", revealcompanyStr = "revealcompany",
            revealsmokefrequencyStr = "revealsmokefrequency", revealincomeStr = "revealincome";
    /**
     * loc is the key of the location text inside the basics.location object, while curr_location
     * names that object itself.
     */
    public final String piercingstr = "piercing", livedinlocationstr = "livedinlocation", liveagainotherlocationstr = "liveagainotherlocation",
            ageStr = "age", curr_location = "location", loc = "currentloc", pierc = "piercing", moreabout = "moreabout",
            backgroundstr = "background", grewupinstr = "grewupin", languageStr = "languages", otherlocationStr = "otherlocation", profilemanagedbyStr = "profilemanagedby",
            prospectfirstnameStr = "prospectfirstname", prospectlastnameStr = "prospectlastname", marriagetimeframeStr = "marriagetimeframe",
            opentotimeframeStr = "opentotimeframe", residencyduedateStr = "residencyduedate", revealresidentdateStr = "revealresidentdate", residencystatusStr = "residencystatus",
            permanentresidentStr = "permanentresident", futurepermanentresidentStr = "futurepermanentresident", willingtorelocateStr = "willingtorelocate",
            dobStr = "dob", sunsignStr = "sunsign", revealsunsignStr = "revealsunsign",
            childcountStr = "childcount", liveinchildcountStr = "liveinchildcount";
    public final String heightStr = "height", quickStr = "quick", expressStr = "express", assistedStr = "assisted", revealphonenumberStr = "revealphonenumber",
            planTimestampStr = "plantimestamp", showscreeningpageStr = "showscreeningpage", documentsStr = "documents", trustbadgestr = "trustBadge",
            deplomastr = "deploma", employeestr = "employeeId", photoidstr = "photoid", videverifiedstr = "videoverified";
    public final String firstnamestr = "firstname", lastnamestr = "lastname", diwalionboardstr = "diwalionboard", diwalifreeplanstr = "diwalifreeplan",
            oneweekfreeonboardstr = "oneweekfreeonboard", oneweekfreeplanstr = "oneweekfreeplan", oneweekscreeningwindowstr = "oneweekscreeningwindow",
            revealfirstnamestr = "revealfirstname", firstnameunmoderatedstr = "firstnameunmoderated";

    public static final String SectionOnePREFS = "sectionone";

    /**
     * Set to true by the constructor when sign-up is not pending. Only reset() sets it back to
     * false, so a later response with issignuppending "true" leaves an earlier true in place.
     */
    public static boolean isProfileCompleted;
    /**
     * Taken from flags.showscreeningpage. Each build that gets that far assigns it, falling back
     * to false when either the flags object or the key is missing.
     */
    public static boolean showScreeningPage;
    public static String  whoms, liveagainotherlocation, livedinlocation, piering;
    /**
     * Section maps built by jsonHelper from nested objects of the first userdata element. Several
     * fall back to a new empty map when their key is absent, so readers get a map rather than
     * null, and reset() sets all of them to null.
     */
    public static Map<String, Object> backgrounds, basics, appearance, education, planspack, location, moreabouts,
            image, reliabilityRating, trustbadgemap, summary, lifestyle, documents, alsolivedin, aboutFamily;
    public static List<String> piercings;

    public static boolean deleteHideStatus = false;
    /**
     * Scalar profile values kept as text. Each starts with a default that stays in place when the
     * response omits the key, and many keep the previous build's value for the same reason,
     * because the constructor assigns them only inside has() or containsKey() checks.
     */
    public static String whom = "", ispremiumuser, isemailverified, isprivacypackuser = "", username, alias, videoId = "",
            email = "", phone, age, maritalstatus = "", childcount = "", currentloc = "", residencystatus = "", willingtorelocate = "", profilemanagedby,
            isMale = "", prospectfirstname = "", prospectlastname = "", marriagetimeframe = "", opentotimeframe = "", residencyduedate = "", revealresidentdate = "0", permanentresident = "",
            futurepermanentresident = "", sunsign = "", revealsunsign = "0", height = "137", otptimeout = "0", ishibernate = "", hibernateon = "", maritalsince = "", revealdrinkfrequency = "0", revealPhone = "2",
            revealcolleges = "0", revealcompany = "0", revealsmokefrequency = "0", revealincome = "0", currentquestionnumber = "-1", diwalionboard = "", diwalifreeplan = "";

    /**
     * Copied as text from userdata.otpsent when present. The default and the reset() value are
     * both "false".
     */
    public static String isotpsent = "false";

    /**
     * Node id to downloaded image bytes. The constructor starts it empty, and ImageCacheWorker
     * replaces it with the map it built or loaded from disk once its run gets past the file work
     * without a JSONException.
     */
    public static HashMap<String, ImageDataModel> imageCachedata;
    /**
     * Lists of maps, one map per element of the matching JSON array. images is filled in imagedata
     * order, which ImageCacheWorker and getProfilePic both depend on.
     */
    public static List<Map<String, Object>> images, grewupins, videoData, colleges, familyBased;
    /**
     * Lists of strings copied item by item from JSON arrays. The constructor recreates them empty
     * first, because the loops that fill them only append.
     */
    public static List<String> aboutYouQ1, aboutYouQ2, aboutYouQ3, aboutPartnerQ1, aboutPartnerQ2, aboutPartnerQ3, languages, caste, ethnics, religions, degrees, dietaryprefer;

    /**
     * profileimage holds the node id that getProfilePic looks for among images, and
     * profileImagePrivacy is overwritten as a side effect of that lookup. userid, dob,
     * planTimestamp and profileimage start as "0", and the plan and verify flags start as "false".
     */
    public static String dataOne = "", dataTwo = "",
            dob = "0", countrycode = "null", logincount, phonenumber = "", userid = "0", issignuppending = "false",
            profileimage = "0", profileImagePrivacy = "1", liveinchildcount = "", privacypackexpireson, planTimestamp = "0",
            isquickplan = "false", isExpressPlan = "false", isassistplan = "false", photoverifyId = "false",
            deplomaverifyId = "false", empverifyId = "false", videoverifyId = "false", firstname = "", revealfirstname = "",
            lastname = "", wantphotoprivacy = "false", firstnameunmoderated = "";

    /**
     * oneweek fields are set to "" on each build when their key is absent or null. currentCountry
     * is derived from the last comma-separated part of the current location.
     */
    public static String oneweekfreeonboard = "", oneweekfreeplan = "", oneweekscreeningwindow = "", currentCountry = "", citiZen = "";

    public static Map<Integer, ImageDetails> imgData = new HashMap<>();

    /**
     * The full response last passed to the constructor. ImageCacheWorker compares its own saved
     * reference against this field to detect a reset() or a newer build.
     */
    public static JSONObject userJsonData;

    public static int[] slotArray = new int[]{10, 10, 10, 10, 10, 10, 10, 10};

    /**
     * Image counts computed by the constructor from imagedata. They are zeroed at the start of
     * each build whose response has an images key.
     */
    public static int
            countImg = 0,
            declineImgCount = 0,
            totalApproveImg = 0;

    /**
     * Notification type to heading, notification type to body text, and prospect event to text
     * fragment. The constructor recreates all three empty and fills them at its very end, so a
     * build stopped by an exception leaves them empty.
     */
    public static HashMap<String, String> notificationHeading;
    public static HashMap<String, String> notificationsDataType;
    public static HashMap<String, String> prospectsDataType;
    /**
     * Created lazily by singleInstance(). reset() drops it, so the next call starts a new empty
     * map.
     */
    private static Map<Long, Integer> commonUserData = null;
    /**
     * Section name to display list, filled by newProfileCUstomeData. Each section's entry is
     * replaced on every build, and nothing here clears the map, so a section whose build step
     * throws keeps the list from an earlier build.
     */
    public static Map<String, List> ownProfileData = new HashMap<>();

    /**
     * Created in the constructor and also used by ImageCacheWorker, which runs as an inner class
     * of the same instance.
     */
    JsonHelper jsonHelper;

    //User data singleton
    public static Map<Long, Integer> singleInstance(){
        // Creates the map on first use. After reset() sets commonUserData to null, the next call
        // returns a fresh empty map instead of the old contents.
        if(commonUserData == null){
            commonUserData = new HashMap<>();
        }
        return commonUserData;
    }

    /**
     * Outside code can create an instance only through the JSONObject constructor below.
     */
    private ProfileData() {
    }

    /**
     * Rebuilds all static profile state from one server response. The order matters: images must
     * be fully added before ImageCacheWorker starts, because the worker reads ProfileData.images by
     * index. One JSONException or NullPointerException anywhere in the main block skips every
     * later step. That includes the image counts, newProfileCUstomeData, the worker thread and the
     * notification text maps, which then stay empty.
     */
    public ProfileData(JSONObject userData) {
        // Fresh collections come first because the parsing below appends to these lists. Reusing
        // the previous ones would mix items from an earlier build with the new ones. Sections that
        // are assigned a new map later on are not recreated here.
        images = new ArrayList<>();
        grewupins = new ArrayList<>();
        colleges = new ArrayList<>();
        videoData = new ArrayList<>();
        imageCachedata = new HashMap<>();
        aboutPartnerQ1 = new ArrayList<>(); aboutPartnerQ2 = new ArrayList<>(); aboutPartnerQ3 = new ArrayList<>();
        aboutYouQ1 = new ArrayList<>(); aboutYouQ2 = new ArrayList<>(); aboutYouQ3 = new ArrayList<>();
        languages = new ArrayList<>(); caste = new ArrayList<>(); ethnics= new ArrayList<>(); religions= new ArrayList<>();
        degrees = new ArrayList<>(); piercings = new ArrayList<>(); dietaryprefer = new ArrayList<>();
        notificationsDataType = new HashMap<>(); notificationHeading = new HashMap<>(); prospectsDataType = new HashMap<>();

        // documents and appearance start empty because later steps can leave them unassigned, for
        // example documents when reliabilityRating comes back null.
        documents = new HashMap<>();
        appearance = new HashMap<>();
        try {
            jsonHelper = new JsonHelper();
            // Published before any parsing, so userJsonData already points at this response even
            // if a later step throws.
            userJsonData = userData;

            // getJSONArray(...).getJSONObject(0) throws JSONException when userdata is missing or
            // empty, which jumps to the outer catch before any scalar field changes. countrycode
            // is replaced only when the key exists; otherwise it keeps its default text or the
            // value from an earlier build.
            if( userData.getJSONArray(userdataStr).getJSONObject(0).has(COUNTRY_CODE) ){
                countrycode = userData.getJSONArray(userdataStr).getJSONObject(0).getString(COUNTRY_CODE);
            }
            if (userData.getJSONArray(userdataStr).getJSONObject(0).has(otpsent)) { isotpsent = userData.getJSONArray(userdataStr).getJSONObject(0).getString(otpsent); }
            // Keys that may hold JSON null are also compared against JSONObject.NULL. With that
            // check a null value leaves the previous text in place instead of being turned into a
            // string by getString.
            if (userData.getJSONArray(userdataStr).getJSONObject(0).has(otptimeoutStr) && userData.getJSONArray(userdataStr).getJSONObject(0).get(otptimeoutStr) != JSONObject.NULL) { otptimeout = userData.getJSONArray(userdataStr).getJSONObject(0).getString(otptimeoutStr); }
            if (userData.getJSONArray(userdataStr).getJSONObject(0).has(revealphonenumberStr) && userData.getJSONArray(userdataStr).getJSONObject(0).get(revealphonenumberStr) != JSONObject.NULL) { revealPhone = userData.getJSONArray(userdataStr).getJSONObject(0).getString(revealphonenumberStr); }
            if (userData.getJSONArray(userdataStr).getJSONObject(0).has(ishibernateStr) && userData.getJSONArray(userdataStr).getJSONObject(0).get(ishibernateStr) != JSONObject.NULL) { ishibernate = userData.getJSONArray(userdataStr).getJSONObject(0).getString(ishibernateStr); }
            if (userData.getJSONArray(userdataStr).getJSONObject(0).has(hibernateonStr) && userData.getJSONArray(userdataStr).getJSONObject(0).get(hibernateonStr) != JSONObject.NULL) { hibernateon = userData.getJSONArray(userdataStr).getJSONObject(0).getString(hibernateonStr); }
            if (userData.getJSONArray(userdataStr).getJSONObject(0).has(phoneStr)) { phonenumber = userData.getJSONArray(userdataStr).getJSONObject(0).getString(phoneStr); }
            if (userData.getJSONArray(userdataStr).getJSONObject(0).has(ispremiumuserStr)) { ispremiumuser = userData.getJSONArray(userdataStr).getJSONObject(0).getString(ispremiumuserStr); }
            if (userData.getJSONArray(userdataStr).getJSONObject(0).has(wantphotoprivacyStr)) { wantphotoprivacy = userData.getJSONArray(userdataStr).getJSONObject(0).getString(wantphotoprivacyStr); }
            // plansNpacks is read with getJSONObject, which throws JSONException when the key is
            // missing or is not an object. That ends the whole parse, so a response without it
            // leaves everything after this point unparsed.
            if (userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(plansNpack).has(quickStr) && userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(plansNpack).get(quickStr) != null) { isquickplan = userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(plansNpack).getString(quickStr); }
            if (userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(plansNpack).has(expressStr) && userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(plansNpack).get(expressStr) != null) { isExpressPlan = userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(plansNpack).getString(expressStr); }
            if (userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(plansNpack).has(assistedStr) && userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(plansNpack).get(assistedStr) != null) { isassistplan = userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(plansNpack).getString(assistedStr); }
            if (userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(plansNpack).has(planTimestampStr) && userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(plansNpack).get(planTimestampStr) != null) { planTimestamp = userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(plansNpack).getString(planTimestampStr); }
            // Unlike the fields above, these five are cleared to "" when the key is absent or
            // null, so a value from an earlier build does not linger.
            if (userData.getJSONArray(userdataStr).getJSONObject(0).has(diwalionboardstr) && userData.getJSONArray(userdataStr).getJSONObject(0).get(diwalionboardstr) != JSONObject.NULL) { diwalionboard = userData.getJSONArray(userdataStr).getJSONObject(0).getString(diwalionboardstr); } else { diwalionboard = ""; }
            if (userData.getJSONArray(userdataStr).getJSONObject(0).has(diwalifreeplanstr) && userData.getJSONArray(userdataStr).getJSONObject(0).get(diwalifreeplanstr) != JSONObject.NULL) { diwalifreeplan = userData.getJSONArray(userdataStr).getJSONObject(0).getString(diwalifreeplanstr); } else { diwalifreeplan = "";}
            if (userData.getJSONArray(userdataStr).getJSONObject(0).has(oneweekfreeonboardstr) && userData.getJSONArray(userdataStr).getJSONObject(0).get(oneweekfreeonboardstr) != JSONObject.NULL) { oneweekfreeonboard = userData.getJSONArray(userdataStr).getJSONObject(0).getString(oneweekfreeonboardstr); } else { oneweekfreeonboard = ""; }
            if (userData.getJSONArray(userdataStr).getJSONObject(0).has(oneweekfreeplanstr) && userData.getJSONArray(userdataStr).getJSONObject(0).get(oneweekfreeplanstr) != JSONObject.NULL) { oneweekfreeplan = userData.getJSONArray(userdataStr).getJSONObject(0).getString(oneweekfreeplanstr); } else { oneweekfreeplan = "";}
            if (userData.getJSONArray(userdataStr).getJSONObject(0).has(oneweekscreeningwindowstr) && userData.getJSONArray(userdataStr).getJSONObject(0).get(oneweekscreeningwindowstr) != JSONObject.NULL) { oneweekscreeningwindow = userData.getJSONArray(userdataStr).getJSONObject(0).getString(oneweekscreeningwindowstr); } else { oneweekscreeningwindow = "";}

            Log.e("Get own ", " profile"+userData.toString());
            // Kept as text. It stays "-1" by default, or the previous value, when the key is
            // absent.
            if (userData.getJSONArray(userdataStr).getJSONObject(0).has(currentquestionnumberStr)){
                currentquestionnumber = userData.getJSONArray(userdataStr).getJSONObject(0).getString(currentquestionnumberStr);}

            // The value is trimmed before the comparison. Any value other than "true", including
            // "false" or "", marks the profile completed, and an absent key does too. A "true"
            // value leaves isProfileCompleted unchanged rather than setting it to false.
            if (userData.getJSONArray(userdataStr).getJSONObject(0).has(issignuppendingStr)){
                issignuppending = userData.getJSONArray(userdataStr).getJSONObject(0).getString(issignuppendingStr).trim();
                Log.e("signuppending value",""+issignuppending);
                if(!issignuppending.trim().equals("true")){
                    isProfileCompleted = true;
                }
            } else {
                isProfileCompleted = true;
            }
            Log.e("values",isProfileCompleted+" "+issignuppending);

            // These five keys are read without a has() check, so a missing one throws
            // JSONException and skips every later step of the parse, including the image list, the
            // worker thread and the notification maps. The phonenumber key is read again here into
            // phone.
            alias = userData.getJSONArray(userdataStr).getJSONObject(0).getString(aliasStr);
            phone = userData.getJSONArray(userdataStr).getJSONObject(0).getString(phoneStr);
            email = userData.getJSONArray(userdataStr).getJSONObject(0).getString(emailStr);
            userid = userData.getJSONArray(userdataStr).getJSONObject(0).getString(useridStr);
            videoId = userData.getJSONArray(userdataStr).getJSONObject(0).getString(videoIdStr);

            // basics comes from jsonHelper.getMap. The lines after it read the basics object
            // directly, which throws JSONException if the response has no basics.
            basics = jsonHelper.getMap(userData.getJSONArray(userdataStr).getJSONObject(0), basicsStr);
            if( userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(basicsStr).has(ageStr)) { age = userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(basicsStr).getString(ageStr); }
            if( userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(basicsStr).has(isMaleStr)) { isMale = userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(basicsStr).getString(isMaleStr); }
            // Reads location.currentloc inside basics. If location is present but lacks
            // currentloc, getString throws and the parse stops.
            if( userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(basicsStr).has(curr_location) ) {
                currentloc = userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(basicsStr).getJSONObject(curr_location).getString(loc);
            }
            // currentCountry is the last comma-separated part, trimmed: "Pune, Maharashtra, India"
            // gives "India", and a value with no comma gives the whole value. A value made only of
            // commas splits into an empty array, so the index is -1 and the local catch leaves
            // currentCountry unchanged.
            if(!currentloc.equals("")){
                try {
                    String[] streetAddress = currentloc.split(",");
                    currentCountry= streetAddress[streetAddress.length - 1].trim();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            // Takes the value from the basics map rather than the JSON object. Concatenating with
            // "" turns any value into text, so a null entry would become "null".
            if( userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(basicsStr).has(whomStr) ){ whom = basics.get(whomStr) + "";}

            // Each basics value is copied only when its key is present, so an absent key keeps the
            // default or the earlier build's value.
            if( !basics.isEmpty() && basics.containsKey(marriagetimeframeStr) ) { marriagetimeframe = basics.get(marriagetimeframeStr)+""; }
            if( !basics.isEmpty() && basics.containsKey(opentotimeframeStr) ) { opentotimeframe = basics.get(opentotimeframeStr)+""; }
            if( !basics.isEmpty() && basics.containsKey(profilemanagedbyStr) ) { profilemanagedby = basics.get(profilemanagedbyStr)+""; }
            if( !basics.isEmpty() && basics.containsKey(prospectfirstnameStr) ) { prospectfirstname = basics.get(prospectfirstnameStr)+""; }
            if( !basics.isEmpty() && basics.containsKey(prospectlastnameStr) ) { prospectlastname = basics.get(prospectlastnameStr)+""; }
            if( !basics.isEmpty() && basics.containsKey(residencystatusStr) ){ residencystatus = basics.get(residencystatusStr)+""; }
            // Here and for dob a null map value is skipped, so revealresidentdate stays "0" by
            // default.
            if( !basics.isEmpty() && basics.containsKey(revealresidentdateStr) && basics.get(revealresidentdateStr) != null) {revealresidentdate = basics.get(revealresidentdateStr)+""; }
            if( !basics.isEmpty() && basics.containsKey(permanentresidentStr) ){  permanentresident = basics.get(permanentresidentStr)+"";}
            if( !basics.isEmpty() && basics.containsKey(futurepermanentresidentStr) ){futurepermanentresident = basics.get(futurepermanentresidentStr)+"";}
            // willingtorelocate is skipped when the map value is JSON null or the text "null", so
            // neither form reaches the field.
            if( !basics.isEmpty() && basics.containsKey(willingtorelocateStr) && (basics.get(willingtorelocateStr)!= JSONObject.NULL && basics.get(willingtorelocateStr)!= JSONObject.NULL && !"null".equals(basics.get(willingtorelocateStr))) ){ willingtorelocate = basics.get(willingtorelocateStr)+""; }
            if( !basics.isEmpty() && basics.containsKey(dobStr) && basics.get(dobStr)!= null) { dob = basics.get(dobStr)+""; }
            if( !basics.isEmpty() && basics.containsKey(childcountStr) ) {childcount = basics.get(childcountStr)+"";}
            if( !basics.isEmpty() && basics.containsKey(liveinchildcountStr) ) { liveinchildcount = basics.get(liveinchildcountStr)+""; }
            // location gets a map of the basics.location object when that key exists, otherwise a
            // new empty map rather than the previous build's map.
            if( !basics.isEmpty() && basics.containsKey(curr_location) ) {location = jsonHelper.getMap(userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(basicsStr), curr_location);}
            else {location = new HashMap<>();}
            if( !basics.isEmpty() && basics.containsKey(firstnamestr) ){ firstname = basics.get(firstnamestr)+"";}
            if( !basics.isEmpty() && basics.containsKey(lastnamestr) ) { lastname = basics.get(lastnamestr)+"";}
            if( !basics.isEmpty() && basics.containsKey(revealfirstnamestr) ) { revealfirstname = basics.get(revealfirstnamestr)+"";}
            if( !basics.isEmpty() && basics.containsKey(firstnameunmoderatedstr) ) { firstnameunmoderated = basics.get(firstnameunmoderatedstr)+"";}

            // userJsonData is the same object as userData at this point, so this reads the same
            // response.
            if(userJsonData.getJSONArray(userdataStr).getJSONObject(0).has(profileimageStr)) { profileimage = userJsonData.getJSONArray(userdataStr).getJSONObject(0).getString(profileimageStr); }

            // If getMap gives null, reliabilityRating becomes an empty map and documents stays the
            // empty map created at the start. Otherwise documents comes from the documents object
            // nested inside ReliabilityRating, read through getJSONObject(rrating).
            reliabilityRating = jsonHelper.getMap(userData.getJSONArray(userdataStr).getJSONObject(0),rrating);
            if (reliabilityRating == null){reliabilityRating = new HashMap<>();}
            else {documents = jsonHelper.getMap(userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(rrating), documentsStr);}

            // height keeps "137" or its previous value when appearance has no height.
            appearance = jsonHelper.getMap(userData.getJSONArray(userdataStr).getJSONObject(0), appearanceStr);
            if( !appearance.isEmpty() && appearance.containsKey(heightStr) ) { height = appearance.get(heightStr)+""; }

            // appearance.piercing must exist, because get() throws JSONException for a missing key
            // and ends the parse, while a JSON null only skips the loop. The loop bound converts
            // the array through jsonHelper.toList on each pass, and each item is read as text with
            // getString.
            if (userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(appearanceStr).get(pierc)!= JSONObject.NULL) {
                for (int count_dp = 0; count_dp < jsonHelper.toList(userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(appearanceStr).getJSONArray(pierc)).size(); count_dp++) {
                    piercings.add(userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(appearanceStr).getJSONArray(pierc).getString(count_dp));
                }
            }

            // A null result from getMap is replaced with an empty map, so readers of planspack get
            // a map rather than null.
            planspack = jsonHelper.getMap(userData.getJSONArray(userdataStr).getJSONObject(0), plansNpack);
            if (planspack == null ){ planspack = new HashMap<>();}

            education = jsonHelper.getMap(userData.getJSONArray(userdataStr).getJSONObject(0), educationStr);
            if (education == null ){ education = new HashMap<>();}

            // colleges and videoData have their own try blocks, so a bad value here is logged and
            // the parse continues. After a failure the list stays the empty one created at the
            // start of the constructor.
            try {
                if (userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(educationStr).get(collegesstr) != JSONObject.NULL) {
                    colleges = jsonHelper.getMap(userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(educationStr).getJSONArray(collegesstr));
                } else {
                    colleges = new ArrayList<>();
                }
            }catch (JSONException j) {
                j.printStackTrace();
            }catch (NullPointerException e){
                e.printStackTrace();
            }

            // Same pattern as colleges, but videodata sits directly on the user object. An absent
            // key throws inside this try and leaves videoData empty.
            try {
                if (userData.getJSONArray(userdataStr).getJSONObject(0).get(videoDataStr) != JSONObject.NULL) {
                    videoData = jsonHelper.getMap(userData.getJSONArray(userdataStr).getJSONObject(0).getJSONArray(videoDataStr));
                } else {
                    videoData = new ArrayList<>();
                }
            }catch (JSONException j) {
                j.printStackTrace();
            }catch (NullPointerException e){
                e.printStackTrace();
            }

            // Unlike colleges, a missing degrees key is not caught locally and stops the parse.
            if (userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(educationStr).get(degreeStr)!= JSONObject.NULL) {
                for (int count_dp = 0; count_dp< jsonHelper.toList(userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(educationStr).getJSONArray(degreeStr)).size(); count_dp++) {
                    degrees.add(userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(educationStr).getJSONArray(degreeStr).getString(count_dp));
                } }

            // These reveal flags stay "0", or their previous value, unless education has the key
            // with a non-null value.
            if( !education.isEmpty() && education.containsKey(revealcollegesStr) && education.get(revealcollegesStr) != null) { revealcolleges = education.get(revealcollegesStr)+""; }
            if( !education.isEmpty() && education.containsKey(revealincomeStr) && education.get(revealincomeStr) != null) { revealincome = education.get(revealincomeStr)+""; }
            if( !education.isEmpty() && education.containsKey(revealcompanyStr) && education.get(revealcompanyStr) != null) { revealcompany = education.get(revealcompanyStr)+""; }

            // The background object is then read directly for otherlocation, languages, caste,
            // ethnicgroups and religion. Each of those keys must exist, or get() throws and the
            // parse stops; a JSON null only skips that entry.
            backgrounds = jsonHelper.getMap(userData.getJSONArray(userdataStr).getJSONObject(0), backgroundstr);
            if( !backgrounds.isEmpty() && backgrounds.containsKey(sunsignStr) ) {sunsign = backgrounds.get(sunsignStr)+"";}
            if( !backgrounds.isEmpty() && backgrounds.containsKey(revealsunsignStr) ) { revealsunsign = backgrounds.get(revealsunsignStr)+"";}

            // alsolivedin becomes a map of background.otherlocation, or an empty map when that
            // value is JSON null.
            if (userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(backgroundstr).get(otherlocationStr)!= JSONObject.NULL) {
                alsolivedin = jsonHelper.getMap(userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(backgroundstr), otherlocationStr);
            }else {alsolivedin = new HashMap<>();}

            // This try catches JSONException only, so a NullPointerException here reaches the
            // outer catch and ends the parse.
            try {
                if (userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(backgroundstr).get(grewupinstr) != JSONObject.NULL) {
                    grewupins = jsonHelper.getMap(userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(backgroundstr).getJSONArray(grewupinstr));
                } else {
                    grewupins = new ArrayList<>();
                }
            }catch (JSONException j) {
                j.printStackTrace();
            }

            // Languages, castes, ethnic groups and religions are each appended as text in array
            // order into the lists created at the start.
            if (userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(backgroundstr).get(languageStr)!= JSONObject.NULL) {
                for (int count_dp = 0; count_dp< jsonHelper.toList(userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(backgroundstr).getJSONArray(languageStr)).size(); count_dp++) {
                    languages.add(userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(backgroundstr).getJSONArray(languageStr).getString(count_dp));
                } }

            if (userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(backgroundstr).get(casteStr)!= JSONObject.NULL) {
                for (int count_dp = 0; count_dp< jsonHelper.toList(userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(backgroundstr).getJSONArray(casteStr)).size(); count_dp++) {
                    caste.add(userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(backgroundstr).getJSONArray(casteStr).getString(count_dp));
                } }

            if (userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(backgroundstr).get(ethnicStr)!= JSONObject.NULL) {
                for (int count_dp = 0; count_dp< jsonHelper.toList(userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(backgroundstr).getJSONArray(ethnicStr)).size(); count_dp++) {
                    ethnics.add(userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(backgroundstr).getJSONArray(ethnicStr).getString(count_dp));
                } }

            if (userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(backgroundstr).get(religionStr)!= JSONObject.NULL) {
                for (int count_dp = 0; count_dp< jsonHelper.toList(userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(backgroundstr).getJSONArray(religionStr)).size(); count_dp++) {
                    religions.add(userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(backgroundstr).getJSONArray(religionStr).getString(count_dp));
                } }

            // lifestyle falls back to an empty map when absent, but the next step reads the
            // lifestyle object directly, so a response without it stops the parse there.
            if(userData.getJSONArray(userdataStr).getJSONObject(0).has(lifestylestr)) {
                lifestyle = jsonHelper.getMap(userData.getJSONArray(userdataStr).getJSONObject(0), lifestylestr);
            }else {lifestyle = new HashMap<>();}

            if (userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(lifestylestr).get(dietaryPreferenceStr)!= JSONObject.NULL) {
                for (int count_dp = 0; count_dp< jsonHelper.toList(userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(lifestylestr).getJSONArray(dietaryPreferenceStr)).size(); count_dp++) {
                    dietaryprefer.add(userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(lifestylestr).getJSONArray(dietaryPreferenceStr).getString(count_dp));
                } }

            // aboutFamily falls back to an empty map when the family object is absent.
            if(userData.getJSONArray(userdataStr).getJSONObject(0).has(familyStr)) {
                aboutFamily = jsonHelper.getMap(userData.getJSONArray(userdataStr).getJSONObject(0), familyStr);
                Log.e("AboutFamily",""+userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(familyStr));
            }else {
                aboutFamily = new HashMap<>();}

            // familyBased is not recreated at the start of the constructor, so if this try fails
            // it keeps the list from an earlier build, or null if none was ever built.
            try {
                if ( userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(familyStr).has(familyLocationStr) &&
                        userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(familyStr).get(familyLocationStr) != JSONObject.NULL) {

                    familyBased = jsonHelper.getMap(userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(familyStr).getJSONArray(familyLocationStr));
                } else {
                    familyBased = new ArrayList<>();
                }
            }catch (JSONException j) {
                j.printStackTrace();
            }catch (NullPointerException e){
                e.printStackTrace();
            }

            // Drink and smoke reveal flags stay "0", or their previous value, unless lifestyle
            // holds a non-null value for them.
            if( !lifestyle.isEmpty() && lifestyle.containsKey(revealdrinkfrequencyStr) && lifestyle.get(revealdrinkfrequencyStr) != null) { revealdrinkfrequency = lifestyle.get(revealdrinkfrequencyStr)+""; }
            if( !lifestyle.isEmpty() && lifestyle.containsKey(revealsmokefrequencyStr) && lifestyle.get(revealsmokefrequencyStr) != null) { revealsmokefrequency = lifestyle.get(revealsmokefrequencyStr)+""; }

            // moreabouts and summary each fall back to a new empty map when their key is absent.
            if(userData.getJSONArray(userdataStr).getJSONObject(0).has(moreabout)) {
                moreabouts = jsonHelper.getMap(userData.getJSONArray(userdataStr).getJSONObject(0), moreabout);
            }else {moreabouts = new HashMap<>();}

            if(userData.getJSONArray(userdataStr).getJSONObject(0).has(summaryStr)) {
                summary = jsonHelper.getMap(userData.getJSONArray(userdataStr).getJSONObject(0), summaryStr);
            }else {summary = new HashMap<>();}

            // getBoolean accepts a JSON boolean or the strings "true" and "false" in any case; any
            // other value throws and stops the parse. A missing flags object or key sets false
            // rather than keeping the old value.
            if( userData.getJSONArray(userdataStr).getJSONObject(0).has("flags") && userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject("flags").has(showscreeningpageStr) ){
                showScreeningPage = userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject("flags").getBoolean(showscreeningpageStr);
            } else {
                showScreeningPage = false;
            }

            // hashTags is optional, and so are aboutYou, aboutPartner and each q1 to q3 inside
            // them. Each array item is appended as text through +"", so numbers or nested values
            // become their string form. A q key that is present but not an array throws and stops
            // the parse.
            if (userData.getJSONArray(userdataStr).getJSONObject(0).has(hashTagsStr)) {
                JSONObject hashtagsdata = userData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(hashTagsStr);
                if (hashtagsdata.has(aboutYouStr)) {
                    if (hashtagsdata.getJSONObject(aboutYouStr).has(aboutYouQ1Str)) {
                        for (int count_dp = 0; count_dp< hashtagsdata.getJSONObject(aboutYouStr).getJSONArray(aboutYouQ1Str).length(); count_dp++) {
                            aboutYouQ1.add(hashtagsdata.getJSONObject(aboutYouStr).getJSONArray(aboutYouQ1Str).get(count_dp)+"");
                        }
                    }
                    if (hashtagsdata.getJSONObject(aboutYouStr).has(aboutYouQ2Str)) {
                        for (int count_dp = 0; count_dp< hashtagsdata.getJSONObject(aboutYouStr).getJSONArray(aboutYouQ2Str).length(); count_dp++) {
                            aboutYouQ2.add(hashtagsdata.getJSONObject(aboutYouStr).getJSONArray(aboutYouQ2Str).get(count_dp)+"");
                        }
                    }
                    if (hashtagsdata.getJSONObject(aboutYouStr).has(aboutYouQ3Str)) {
                        for (int count_dp = 0; count_dp< hashtagsdata.getJSONObject(aboutYouStr).getJSONArray(aboutYouQ3Str).length(); count_dp++) {
                            aboutYouQ3.add(hashtagsdata.getJSONObject(aboutYouStr).getJSONArray(aboutYouQ3Str).get(count_dp)+"");
                        }
                    }
                }

                // Same steps as aboutYou, filling the aboutPartner lists from keys looked up
                // inside aboutPartner.
                if (hashtagsdata.has(aboutPartnerStr)) {
                    if (hashtagsdata.getJSONObject(aboutPartnerStr).has(aboutPartnerQ1Str)) {
                        for (int count_dp = 0; count_dp< hashtagsdata.getJSONObject(aboutPartnerStr).getJSONArray(aboutPartnerQ1Str).length(); count_dp++) {
                            aboutPartnerQ1.add(hashtagsdata.getJSONObject(aboutPartnerStr).getJSONArray(aboutPartnerQ1Str).get(count_dp)+"");
                        }
                    }
                    if (hashtagsdata.getJSONObject(aboutPartnerStr).has(aboutPartnerQ2Str)) {
                        for (int count_dp = 0; count_dp< hashtagsdata.getJSONObject(aboutPartnerStr).getJSONArray(aboutPartnerQ2Str).length(); count_dp++) {
                            aboutPartnerQ2.add(hashtagsdata.getJSONObject(aboutPartnerStr).getJSONArray(aboutPartnerQ2Str).get(count_dp)+"");
                        }
                    }
                    if (hashtagsdata.getJSONObject(aboutPartnerStr).has(aboutPartnerQ3Str)) {
                        for (int count_dp = 0; count_dp< hashtagsdata.getJSONObject(aboutPartnerStr).getJSONArray(aboutPartnerQ3Str).length(); count_dp++) {
                            aboutPartnerQ3.add(hashtagsdata.getJSONObject(aboutPartnerStr).getJSONArray(aboutPartnerQ3Str).get(count_dp)+"");
                        }
                    }
                }
            }

            // trustBadge values are copied as text when present; otherwise the verify ids keep
            // "false" or the previous build's value.
            trustbadgemap = jsonHelper.getMap(userData.getJSONArray(userdataStr).getJSONObject(0), trustbadgestr);

            if (!trustbadgemap.isEmpty() && trustbadgemap.containsKey(deplomastr)) { deplomaverifyId = trustbadgemap.get(deplomastr)+""; }
            if (!trustbadgemap.isEmpty() && trustbadgemap.containsKey(employeestr)) { empverifyId = trustbadgemap.get(employeestr)+""; }
            if (!trustbadgemap.isEmpty() && trustbadgemap.containsKey(photoidstr)) { photoverifyId = trustbadgemap.get(photoidstr)+""; }
            if (!trustbadgemap.isEmpty() && trustbadgemap.containsKey(videverifiedstr)) { videoverifyId = trustbadgemap.get(videverifiedstr)+""; }

            // Counters are zeroed only when images exists. Without it images is emptied, but the
            // counters keep their previous values.
            if(ProfileData.userJsonData.getJSONArray(userdataStr).getJSONObject(0).has(imagesStr)){
                countImg = 0; declineImgCount = 0; totalApproveImg = 0;
                // images.imagedata must exist whenever images does, because getJSONArray throws
                // otherwise.
                if(ProfileData.userJsonData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(imagesStr).getJSONArray(imageDataStr).length() > 0 ) {
                    for (int count_dp = 0; count_dp < jsonHelper.toList( ProfileData.userJsonData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(imagesStr).getJSONArray(imageDataStr) ).size(); count_dp++) {
                        // Adds in imagedata order. ImageCacheWorker relies on images.get(i) matching
                        // imagedata[i], and getProfilePic relies on every entry having nodeid,
                        // imageurl and privacy.
                        ProfileData.images.add(jsonHelper.toMap( ProfileData.userJsonData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject(imagesStr).getJSONArray(imageDataStr).getJSONObject(count_dp) ));
                        // An image counts as approved when neither unmoderated nor declined has a
                        // non-null value. An approved image raises countImg and totalApproveImg;
                        // any other image lowers countImg, and a declined one also raises
                        // declineImgCount. Example: three images, two approved and one declined,
                        // give countImg 1, totalApproveImg 2 and declineImgCount 1.
                        if (images.get(count_dp).get("unmoderated")== null  && images.get(count_dp).get("declined") == null) {
                            countImg++;
                            totalApproveImg++;
                        } else {
                            countImg--;
                        }
                        if (images.get(count_dp).get("declined")!= null ) {
                            declineImgCount++;
                        }
                    }
                }
            } else {
                // Leaves images as an empty list, not null, so getProfilePic and the worker see no
                // entries.
                images.clear();
            }
            // Runs after images is filled and before the worker starts. It catches its own
            // JSONExceptions, so a problem in the display lists does not stop the caching thread
            // or the notification maps.
            newProfileCUstomeData(userData);

            // The caching thread reads the static fields while other code keeps running. A reset()
            // or a new build during the run makes its loop stop at the userJsonData check.
            ImageCacheWorker worker = new ImageCacheWorker();
            Thread thread = new Thread(worker);
            // The thread is started and not joined, so the constructor returns while downloads may
            // still be running, and imageCachedata stays the empty map from the start until the
            // worker assigns it.
            thread.start();

            // Headings and texts for profile notifications
            notificationHeading.put("Welcome", "Welcome to Jodi365");
            // Heading text per notification type key. Lookups are exact, case-sensitive string
            // matches on the type.
            notificationHeading.put("PhoneVerified","Mobile number successfully verified");
            notificationHeading.put("EmailVerificationSuccess","Email address successfully verified");
            notificationHeading.put("PasswordReset","Password successfully reset");
            notificationHeading.put("ImageApproved","First photo approved");
            notificationHeading.put("ImageDecline","Photo declined");
            notificationHeading.put("PhotoIdApproved","Photo ID successfully reviewed");
            notificationHeading.put("PhotoIDDecline","Photo ID declined");
            notificationHeading.put("UniversitiesApproved","College name answer approved");
            notificationHeading.put("UniversitiedDecline","College name answer declined");
            notificationHeading.put("CollegeDecline","University info hasn't been approved");
            notificationHeading.put("companynameApprove","Company name answer approved");
            notificationHeading.put("companynameApproveDecline","Company info hasn't been approved");
            notificationHeading.put("SelfieVideoDecline","Selfie video not approved");
            notificationHeading.put("SelfieVideoApproved","Your selfie video looks fine");

            // Body text per notification type. Texts with brace tokens such as {link},
            // {secureDial} or {hisOrher} are templates, and no code in this class replaces those
            // tokens. The moreabout1 to moreabout9 and summary Decline texts end with a colon and
            // a space, leaving room for reasons to follow.
            notificationsDataType.put("Welcome","Need assistance? Contact us.");
            notificationsDataType.put("PhoneVerified","You can now browse profiles of your matches.");
            notificationsDataType.put("EmailVerificationSuccess","Mark our emails as \"important\" so that messages from your matches reach you!");
            notificationsDataType.put("PasswordReset","You can update your password as desired or necessary at any time.");
            notificationsDataType.put("ImageApproved","Upload 4 photos & get to express interest in more matches for FREE.");
            notificationsDataType.put("ImageDecline","See which photo and why. Edit or replace as necessary, to get more responses from matches.");
            notificationsDataType.put("PhotoIdApproved","Your profile now shows that you provided a valid photo ID (which remains private).");
            notificationsDataType.put("PhotoIDDecline","See why and re-submit as necessary, so that your profile seems more authentic to matches.");
            notificationsDataType.put("UniversitiesApproved","You can list up to 4 degrees & colleges attended.");
            notificationsDataType.put("UniversitiedDecline","See why. Edit as necessary & re-submit. It will inspire more confidence in your matches.");
            notificationsDataType.put("CollegeDecline","Please re-enter, clearly, where you studied");
            notificationsDataType.put("companynameApprove","You can refine or update at any time as desired.");
            notificationsDataType.put("companynameApproveDecline","Please re-enter, clearly, info about where you work");
            notificationsDataType.put("SelfieVideoDecline","Please review the reason given and record a selfie video that meets our guidelines");
            notificationsDataType.put("SelfieVideoApproved","You've now earned a Video-Verified badge on your profile");
            notificationsDataType.put("AcceptedSecureDial","Your {secureDial} request is accepted by {link}.");
            notificationsDataType.put("MissedCall","You missed a {secureDial} from {link}. {himorher} when you can.");
            notificationsDataType.put("moreabout1","Your answer to the following question was approved:\n\"Things that annoy/irritate me, and people who get on my nerves\"");
            notificationsDataType.put("moreabout10","Your answer about planned future occupation has been approved");
            notificationsDataType.put("moreabout10Decline","Your answer about planned future occupation has been declined");
            notificationsDataType.put("moreabout1Decline","Your answer to the following question was disapproved:\n\"Things that annoy/irritate me, and people who get on my nerves\", for the following reason(s): ");
            notificationsDataType.put("moreabout2","Your answer to the following question was approved:\n\"Who I am closest to emotionally, among your family members and friends\"");
            notificationsDataType.put("moreabout2Decline","Your answer to the following question was disapproved:\n\"Who I am closest to emotionally, among your family members and friends\", for the following reason(s): ");
            notificationsDataType.put("moreabout3","Your answer to the following question was approved:\n\"Aspects of my parents' marriage that I hope to re-create in my own marriage, and aspects I'd like to avoid\"");
            notificationsDataType.put("moreabout3Decline","Your answer to the following question was disapproved:\n\"Aspects of my parents' marriage that I hope to re-create in my own marriage, and aspects I'd like to avoid\", for the following reason(s): ");
            notificationsDataType.put("moreabout4","Your answer to the following question was approved:\n\"What I think are the most troubling issues we face in society, and what gives me reason to feel hopeful for the world\"");
            notificationsDataType.put("moreabout4Decline","Your answer to the following question was disapproved:\n\"What I think are the most troubling issues we face in society, and what gives me reason to feel hopeful for the world\", for the following reason(s): ");
            notificationsDataType.put("moreabout5","Your answer to the following question was approved:\n\"What I enjoy spending money on, and do not enjoy spending money on\"");
            notificationsDataType.put("moreabout5Decline","Your answer to the following question was disapproved:\n\"What I enjoy spending money on, and do not enjoy spending money on\", for the following reason(s): ");
            notificationsDataType.put("moreabout6","Your answer to the following question was approved:\n\"4 things that I haven't yet done or experienced but would like to in this lifetime\"");
            notificationsDataType.put("moreabout6Decline","Your answer to the following question was disapproved:\n\"4 things that I haven't yet done or experienced but would like to in this lifetime\", for the following reason(s): ");
            notificationsDataType.put("moreabout7","Your answer to the following question was approved:\n\"Are you differently abled?\"");
            notificationsDataType.put("moreabout7Decline","Your answer to the following question was disapproved:\n\"Are you differently abled?\", for the following reason(s): ");
            notificationsDataType.put("moreabout8","Your answer to the following question was approved:\n\"What do people first notice about you?\"");
            notificationsDataType.put("moreabout8Decline","Your answer to the following question was disapproved:\n\"What do people first notice about you?\", for the following reason(s): ");
            notificationsDataType.put("moreabout9","Your answer to the following question was approved:\n\"Which pets or animal companions do you have or would like to have?\"");
            notificationsDataType.put("moreabout9Decline","Your answer to the following question was disapproved:\n\"Which pets or animal companions do you have or would like to have?\", for the following reason(s): ");
            notificationsDataType.put("Mutual","You and {link} have shortlisted each other's profile!");
            notificationsDataType.put("ProspectImageApproved","One of your matches now has an approved photo.");
            notificationsDataType.put("QuickConnectFinalReminder","Reminder: {link} is waiting for a reply to their Quick Connect request.");
            notificationsDataType.put("QuickConnectReceived","{link} has sent you a Quick Connect request.");
            notificationsDataType.put("QuickConnectReminder","Reminder: {link} is waiting for a reply to their Quick Connect request.");
            notificationsDataType.put("ReferralAccepted","{othersname} has accepted your invitation to join Jodi365.");
            notificationsDataType.put("RejectedSecureDial","Your {secureDial} request is declined by {link}.");
            notificationsDataType.put("RequestedSecureDial","{link} has sent you a {SecureDialRequest}. Once you {acceptIt}, you can talk without revealing your phone number.");
            notificationsDataType.put("SecureDialUpgradeNotify","{link} {dialedYou} but couldn't connect!  To make and receive {secureDial} calls, top up your {talkTime} (only {rupee} 299).");
            notificationsDataType.put("Shortlisted","Congrats! One of your matches has shortlisted you.");
            notificationsDataType.put("Stage1Completed","Congrats! {link} has replied to your final Quiz question.  Now {link-c}, and continue exploring compatibility as part of Guided Connect.");
            notificationsDataType.put("Stage1CompletedByuser","Congrats! {link} and you have exchanged a full set of Quiz questions.  Now {link-e}, and continue exploring compatibility as part of Guided Connect.");
            notificationsDataType.put("Stage1Initiate","Congrats!  {link} is interested in communicating with you via Guided Connect.  {link-a} for you.");
            notificationsDataType.put("Stage1question2","{link} has replied to your first Quiz question and has sent you {hisOrher} second question. {link-b}");
            notificationsDataType.put("Stage1question3","{link} has replied to your second Quiz question and has sent you {hisOrher} third question. {link-b}");
            notificationsDataType.put("Stage1question4","{link} has replied to your third Quiz question and has sent you {hisOrher} fourth question. {link-b}");
            notificationsDataType.put("Stage1question5","{link} has replied to your fourth Quiz question and has sent you {hisOrher} final question. {link-b}");
            notificationsDataType.put("Stage1Response","Congrats!  {link} is interested in communicating with you, too, and has replied to your first Quiz question.  Now {link-d}, as part of Guided Connect.");
            notificationsDataType.put("Stage1response2","{link} has replied to your second Quiz question and has sent you {hisOrher} second question. {link-d}");
            notificationsDataType.put("Stage1response3","{link} has replied to your third Quiz question and has sent you {hisOrher} third question. {link-d}");
            notificationsDataType.put("Stage1response4","{link} has replied to your fourth Quiz question and has sent you {hisOrher} fourth question. {link-d}");
            notificationsDataType.put("Stage1response5","{link} has replied to your final Quiz question and has sent you {hisOrher} final question. {link-d}");
            notificationsDataType.put("Stage2Completed","Congrats! You and {link} have exchanged a full set of QandAs. Now freely send each other chat messages, as part of Guided Connect.");
            notificationsDataType.put("Stage2Initiate","{link} has sent you a QandAs question, as part of Guided Connect.");
            notificationsDataType.put("Stage2Response","{link} has replied to your first QandAs question. Now answer {hisOrher} question, as part of Guided Connect.");
            notificationsDataType.put("summary1","Your answer to Profile Summary question 1: \"Describe yourself\" has been approved.");
            notificationsDataType.put("summary1Decline","Your answer to Profile Summary question 1: \"Describe yourself\" has been declined, for the following reason(s): ");
            notificationsDataType.put("summary2","Your answer to Profile Summary question 2: \"Describe your ideal partner\" has been approved.");
            notificationsDataType.put("summary2Decline","Your answer to Profile Summary question 2: \"Describe your ideal partner\" has been declined, for the following reason(s): ");
            notificationsDataType.put("summary3","Your answer to Profile Summary question 3: \"Describe your family\" has been approved.");
            notificationsDataType.put("summary3Decline","Your answer to Profile Summary question 3: \"Describe your family\" has been declined, for the following reason(s): ");
            notificationsDataType.put("freebies","Congrats! You just earned one week of our Guided Connect Plan for free.");

            // Fragments for prospect activity, keyed by event type. Each begins with a space, so
            // it joins directly after whatever text precedes it.
            prospectsDataType.put("articleid"," reacted to ");
            prospectsDataType.put("imageid"," has added a photo.");
            prospectsDataType.put("photoid", " has added a photo ID.");
            prospectsDataType.put("purchased"," has bought ");
            prospectsDataType.put("phoneverified","  has verified their mobile number. Go ahead and initiate a SecureDial call.  ");
            prospectsDataType.put("profileupdate","  updated their profile");

        } catch (JSONException j){
            j.printStackTrace();
        }catch (NullPointerException e){

            e.printStackTrace();
        }
    }

    /**
     * Runs on its own thread after the constructor fills images. It downloads the image, thumbnail
     * and blurred thumbnail bytes for each image node not yet cached, keeps the cache file in step
     * with the current node ids, and publishes the result to imageCachedata. As an inner class it
     * uses the enclosing instance's jsonHelper and key names.
     */
    class ImageCacheWorker implements  Runnable{
        @Override
        public void run() {
            try {
                Log.e("Caching",""+ProfileData.userJsonData.getJSONArray(userdataStr).getJSONObject(0).has("images"));
                if( ProfileData.userJsonData.getJSONArray(userdataStr).getJSONObject(0).has("images")){
                    // image is the static images-section map. It is assigned only when the
                    // response has an images key, otherwise it keeps what it held before (null
                    // after reset()), and the cleanup at the end tests it.
                    image = jsonHelper.getMap( ProfileData.userJsonData.getJSONArray(userdataStr).getJSONObject(0), "images");

                    // Starts empty. It is replaced by the file's contents when a cache file
                    // exists, and written out as a new file otherwise.
                    HashMap<String, ImageDataModel> hashCaching = new HashMap<String, ImageDataModel>();
                    // Node ids of the current images, used after the loop to drop cache entries
                    // for images the profile no longer has.
                    List<String> nodeIdExisting= new ArrayList<>();
                    // The cache file lives in CommonMethods.getDirectory(), and that whole
                    // directory is deleted at the end when no images map was seen.
                    File f = new File(CommonMethods.getDirectory(), "hasmap.ser");
                    if( ProfileData.userJsonData.getJSONArray(userdataStr).getJSONObject(0).getJSONObject("images").getJSONArray("imagedata").length() > 0
                            ) {
                        // Bounded by imagedata's size and the images list size, which the
                        // constructor filled from the same array in the same order. The loop reads
                        // local copies of both references, and ends once a reset() or a new
                        // profile build replaces userJsonData.
                        JSONObject userJson = ProfileData.userJsonData;
                        List<Map<String, Object>> imageList = ProfileData.images;
                        for (int count_dp = 0; userJson != null && ProfileData.userJsonData == userJson && imageList != null && count_dp < imageList.size() && count_dp < jsonHelper.toList(userJson.getJSONArray(userdataStr).getJSONObject(0).getJSONObject("images").getJSONArray("imagedata")).size(); count_dp++) {
                            // Each image map must contain nodeid, imageurl, thumburl and
                            // thumblururl. A missing key throws NullPointerException, which the
                            // JSONException catch below does not handle, and the worker thread
                            // ends.
                            String nodeID = imageList.get(count_dp).get("nodeid").toString();
                            String imageurl = imageList.get(count_dp).get("imageurl").toString();
                            String thumburl = imageList.get(count_dp).get("thumburl").toString();
                            String thumblururl = imageList.get(count_dp).get("thumblururl").toString();

                            // Check once per app run whether the image is reachable
                            if(!((AppController)FacebookSdk.getApplicationContext()).brokenImage){
                                // Kept in the image_broken_api preferences: flag is written as
                                // "false" when first seen, and brokenImage sets it to "true" on a
                                // 404. Each image URL reached while it is still "false" is probed,
                                // and nothing here sets it back, so after a 404 later runs skip
                                // probing.
                                SharedPreferences preferences = FacebookSdk.getApplicationContext().getSharedPreferences("image_broken_api", Context.MODE_PRIVATE);
                                if(!preferences.contains("flag")){
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("flag", "false");
                                    editor.commit();
                                }
                                String flagval = preferences.getString("flag", "");
                                if (flagval.equals("false")){
                                    brokenImage(imageurl, preferences);
                                }
                            }
                            // After the last image, the application-wide brokenImage field is set,
                            // so later worker runs in the same process skip the probe entirely.
                            if(imageList.size()-1 == count_dp){
                                ((AppController)FacebookSdk.getApplicationContext()).brokenImage = true;
                            }

                            // One new model per node holds all three downloads for that node.
                            ImageDataModel imagecachedata = new ImageDataModel();
                            nodeIdExisting.add(nodeID);
                            // With a cache file, the whole map is reloaded from storage on each
                            // pass, so it includes entries written by earlier passes. A node
                            // already cached is skipped, and a new one is downloaded and the file
                            // rewritten right away. A null load skips this node.
                            if (f.exists()) {
                                Log.e("Cache", "Path exist");
                                hashCaching = CommonMethods.loadImageFromStorage();
                                if (hashCaching != null && !hashCaching.containsKey(nodeID)) {
                                    Log.e("Cache", "New Cache created");
                                    imagecachedata.setimageurl(CommonMethods.downloadBytes(imageurl));
                                    imagecachedata.setthumburl(CommonMethods.downloadBytes(thumburl));
                                    imagecachedata.setthumbblururl(CommonMethods.downloadBytes(thumblururl));
                                    hashCaching.put(nodeID, imagecachedata);
                                    CommonMethods.updateData(f, hashCaching);
                                }
                            } else {
                                // Without a file, downloads collect in memory and are written once
                                // after the loop.
                                Log.e("Cache", "No path but cache created");
                                imagecachedata.setimageurl(CommonMethods.downloadBytes(imageurl));
                                imagecachedata.setthumburl(CommonMethods.downloadBytes(thumburl));
                                imagecachedata.setthumbblururl(CommonMethods.downloadBytes(thumblururl));
                                hashCaching.put(nodeID, imagecachedata);
                            }
                        }
                        // Saves only when no cache file exists yet. It runs even if the loop
                        // stopped early, keeping what was downloaded so far.
                        if (!f.exists())
                            CommonMethods.saveToInternalStorage(hashCaching);
                    }
                    // Pruning runs only when the map holds more entries than the current node ids.
                    // Example: a cache with five node ids and a profile with three of them removes
                    // the other two and rewrites the file. With an empty imagedata array the map
                    // is still the new empty one, so nothing is pruned.
                    if (hashCaching != null && nodeIdExisting.size() < hashCaching.size() && f.exists()) {
                        Iterator<Map.Entry<String, ImageDataModel>> iter = hashCaching.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry<String, ImageDataModel> entry = iter.next();
                            if (!nodeIdExisting.contains(entry.getKey()))
                                iter.remove();
                        }
                            Log.e("Cache","Remove from local and update");
                            CommonMethods.updateData(f, hashCaching);
                    }

                    // Published after the file work. A null result from loading the file is
                    // published as null.
                    ProfileData.imageCachedata = hashCaching;
                }

            } catch (JSONException j){
                // A JSONException anywhere above skips pruning and publishing but still reaches
                // the directory cleanup below.
                j.printStackTrace();
            }
            // image is null when no images map has been assigned since the last reset(), and then
            // the whole cache directory is removed, not just the cache file.
            if( image == null) { if(CommonMethods.getDirectory().exists()) { CommonMethods.deleteDir(CommonMethods.getDirectory());}}
            }
    }

    /**
     * Builds display lists per profile section and stores them in ownProfileData under basics,
     * appearance, educationAndCareer, socioCulturalBackground, lifestyle, familyBackground,
     * aboutMe and aboutPartner. Every slot receives either its value or null, so each userdata
     * element adds a fixed number of entries at fixed positions that screens can read by index:
     * 16, 4, 7, 7, 7, 5, 1 and 1. The lists are shared across loop passes, so with N elements each
     * section holds N such blocks in a row.
     */
    private void newProfileCUstomeData(JSONObject all) {
        System.out.println(""+all);

        // There is one catch for the whole method, so a JSONException stops the rest. Sections
        // already put keep their new lists, and later sections keep their lists from an earlier
        // build.
        try { JSONArray userDataArray = all.getJSONArray(userdataStr);
            Log.e("lenght",""+userDataArray.length());
            List<Object> basicsList = new ArrayList<>();
            List<Object> appearanceList = new ArrayList<>();
            List<Object> educationList = new ArrayList<>();
            List<Object> socioCulturalBackground = new ArrayList<>();
            List<Object> lifestyle = new ArrayList<>();
            List<Object> familyBackground = new ArrayList<>();
            List<Object> aboutMe = new ArrayList<>();
            List<Object> aboutPartner = new ArrayList<>();
            List<Object> personilizeSearch = new ArrayList<>();
            // The basics, appearance, education, background, lifestyle, family and hashTags
            // objects are read without has() checks, so an element missing any of them throws and
            // stops the method there.
            for (int i = 0; i < userDataArray.length(); i++){
                // Age is shown with " years" appended: 29 becomes "29 years".
                if (userDataArray.getJSONObject(i).getJSONObject("basics").has("age") && userDataArray.getJSONObject(i).getJSONObject("basics").get("age") != JSONObject.NULL) {
                    basicsList.add(userDataArray.getJSONObject(i).getJSONObject("basics").get("age").toString()+ " years");
                } else { basicsList.add(null); }

                if (userDataArray.getJSONObject(i).getJSONObject("basics").has("marriagetimeframe") && userDataArray.getJSONObject(i).getJSONObject("basics").get("marriagetimeframe") != JSONObject.NULL) {
                    basicsList.add(userDataArray.getJSONObject(i).getJSONObject("basics").getString("marriagetimeframe"));
                } else { basicsList.add(null); }

                if (userDataArray.getJSONObject(i).getJSONObject("basics").has("opentotimeframe") && userDataArray.getJSONObject(i).getJSONObject("basics").get("opentotimeframe") != JSONObject.NULL) {
                    basicsList.add(userDataArray.getJSONObject(i).getJSONObject("basics").getString("opentotimeframe"));
                } else { basicsList.add(null); }

                if (userDataArray.getJSONObject(i).getJSONObject("basics").has("maritalstatus") && userDataArray.getJSONObject(i).getJSONObject("basics").get("maritalstatus") != JSONObject.NULL) {
                    basicsList.add(userDataArray.getJSONObject(i).getJSONObject("basics").getString("maritalstatus"));
                } else { basicsList.add(null); }

                // A maritalsince of "0" is treated as no date and stored as null. The key must
                // hold a value that getString accepts, or the method stops.
                if (userDataArray.getJSONObject(i).getJSONObject("basics").has("maritalsince") && !userDataArray.getJSONObject(i).getJSONObject("basics").getString("maritalsince").equals("0")) {
                    basicsList.add( userDataArray.getJSONObject(i).getJSONObject("basics").getString("maritalsince"));
                } else { basicsList.add(null); }

                if (userDataArray.getJSONObject(i).getJSONObject("basics").has("childcount") && userDataArray.getJSONObject(i).getJSONObject("basics").get("childcount") != JSONObject.NULL) {
                    String childcount = userDataArray.getJSONObject(i).getJSONObject("basics").getString("childcount");
                    // Spelled-out counts become digits: "Two" becomes "2" and "Four or more"
                    // becomes "4 or more". Any other value passes through unchanged.
                    if(childcount.equals("One")){ childcount = "1";
                    } else if (childcount.equals("Two")){ childcount ="2";
                    } else if (childcount.equals("Three")){ childcount = "3";
                    } else if (childcount.equals("Four or more")){ childcount = "4 or more";
                    }
                    basicsList.add(childcount);
                } else { basicsList.add(null); }

                if (userDataArray.getJSONObject(i).getJSONObject("basics").has("liveinchildcount") && userDataArray.getJSONObject(i).getJSONObject("basics").get("liveinchildcount") != JSONObject.NULL) {
                    String liveinchildcount = userDataArray.getJSONObject(i).getJSONObject("basics").getString("liveinchildcount");
                    // A live-in child count of "0" is shown as "None".
                    if (liveinchildcount.equals("0")){liveinchildcount = "None";}
                    basicsList.add(liveinchildcount);
                } else {basicsList.add(null);}

                if (userDataArray.getJSONObject(i).getJSONObject("basics").has("location") && userDataArray.getJSONObject(i).getJSONObject("basics").get("location") != JSONObject.NULL) {
                    // Checks for location but reads its currentloc text, so a location object
                    // without currentloc throws.
                    basicsList.add(userDataArray.getJSONObject(i).getJSONObject("basics").getJSONObject(curr_location).getString(loc));
                } else {basicsList.add(null);}

                if (userDataArray.getJSONObject(i).getJSONObject("basics").has("willingtorelocate") && userDataArray.getJSONObject(i).getJSONObject("basics").get("willingtorelocate") != JSONObject.NULL) {
                    basicsList.add(userDataArray.getJSONObject(i).getJSONObject("basics").getString("willingtorelocate"));
                } else {basicsList.add(null);}

                // Residency always fills two slots, status then due date, so the positions after
                // it stay fixed whether or not a due date applies. The due date is kept only for
                // the three visa statuses, compared after trimming, and only when it is not the
                // text "null"; otherwise the second slot is null.
                if (userDataArray.getJSONObject(i).getJSONObject("basics").has("residencystatus") && userDataArray.getJSONObject(i).getJSONObject("basics").get("residencystatus") != JSONObject.NULL) {
                    basicsList.add(userDataArray.getJSONObject(i).getJSONObject("basics").getString("residencystatus"));
                    String residencyStatus = userDataArray.getJSONObject(i).getJSONObject("basics").getString("residencystatus");
                    if(residencyStatus.trim().equals("On work visa") || residencyStatus.trim().equals("On student visa") || residencyStatus.trim().equals("On visitor visa")){
                            if(userDataArray.getJSONObject(i).getJSONObject("basics").has("residencyduedate") && !userDataArray.getJSONObject(i).getJSONObject("basics").getString("residencyduedate").equals("null")){
                                basicsList.add(userDataArray.getJSONObject(i).getJSONObject("basics").getString("residencyduedate"));
                            }else {basicsList.add(null);}
                    } else {basicsList.add(null);}
                } else {basicsList.add(null); basicsList.add(null); }

                if (userDataArray.getJSONObject(i).getJSONObject("basics").has("permanentresident") && userDataArray.getJSONObject(i).getJSONObject("basics").get("permanentresident") != JSONObject.NULL) {
                    basicsList.add(userDataArray.getJSONObject(i).getJSONObject("basics").getString("permanentresident"));
                } else {basicsList.add(null);}

                if (userDataArray.getJSONObject(i).getJSONObject("basics").has("futurepermanentresident") && userDataArray.getJSONObject(i).getJSONObject("basics").get("futurepermanentresident") != JSONObject.NULL) {
                    basicsList.add(userDataArray.getJSONObject(i).getJSONObject("basics").getString("futurepermanentresident"));
                } else {basicsList.add(null);}

                // The sun sign comes from the background object but is placed in the basics list,
                // as its fourteenth entry.
                if (userDataArray.getJSONObject(i).getJSONObject("background").has("sunsign") && userDataArray.getJSONObject(i).getJSONObject("background").get("sunsign") != JSONObject.NULL) {
                    basicsList.add(userDataArray.getJSONObject(i).getJSONObject("background").getString("sunsign"));
                } else {basicsList.add(null);}

                if (userDataArray.getJSONObject(i).getJSONObject("basics").has("whom") && userDataArray.getJSONObject(i).getJSONObject("basics").get("whom") != JSONObject.NULL) {
                    basicsList.add(userDataArray.getJSONObject(i).getJSONObject("basics").getString("whom"));
                }else { basicsList.add(null); }

                if (userDataArray.getJSONObject(i).getJSONObject("basics").has("profilemanagedby") && userDataArray.getJSONObject(i).getJSONObject("basics").get("profilemanagedby") != JSONObject.NULL) {
                    basicsList.add(userDataArray.getJSONObject(i).getJSONObject("basics").getString("profilemanagedby"));
                } else {basicsList.add(null);}

                // Put inside the loop, so every pass stores the same growing list again under the
                // same key; the other sections do the same.
                ownProfileData.put("basics", basicsList);

                // Four appearance slots: height, body type, piercings and tattoo.
                if (userDataArray.getJSONObject(i).getJSONObject("appearance").has("height") && userDataArray.getJSONObject(i).getJSONObject("appearance").get("height") != JSONObject.NULL) {
                    appearanceList.add(userDataArray.getJSONObject(i).getJSONObject("appearance").getString("height")) ;
                } else {appearanceList.add(null);}

                if (userDataArray.getJSONObject(i).getJSONObject("appearance").has("bodytype") && userDataArray.getJSONObject(i).getJSONObject("appearance").get("bodytype") != JSONObject.NULL) {
                    appearanceList.add(userDataArray.getJSONObject(i).getJSONObject("appearance").getString("bodytype")) ;
                } else {appearanceList.add(null);}

                // Piercings are joined with ", ": ["nose","ear"] gives "nose, ear", and an empty
                // array gives "".
                if (userDataArray.getJSONObject(i).getJSONObject("appearance").has("piercing") && userDataArray.getJSONObject(i).getJSONObject("appearance").get("piercing") != JSONObject.NULL) {
                    JSONArray pericingJsonArray = userDataArray.getJSONObject(i).getJSONObject("appearance").getJSONArray("piercing");
                    String piercing = "";
                    for (int j = 0; j < pericingJsonArray.length(); j++){
                        piercing += pericingJsonArray.getString(j);
                        if (j != pericingJsonArray.length()-1) {
                            piercing += ", ";
                        }
                    }
                    appearanceList.add(piercing);
                } else {appearanceList.add(null);}

                if (userDataArray.getJSONObject(i).getJSONObject("appearance").has("tattoo") && userDataArray.getJSONObject(i).getJSONObject("appearance").get("tattoo") != JSONObject.NULL) {
                    appearanceList.add(userDataArray.getJSONObject(i).getJSONObject("appearance").getString("tattoo")) ;
                } else {appearanceList.add(null);}

                ownProfileData.put("appearance", appearanceList);

                // Seven slots: highest education level, degree map, nature of employment, current
                // occupation, company name, income and socio-economic status.
                if (userDataArray.getJSONObject(i).getJSONObject("education").has("highestedulevel") && userDataArray.getJSONObject(i).getJSONObject("education").get("highestedulevel") != JSONObject.NULL) {
                    educationList.add(userDataArray.getJSONObject(i).getJSONObject("education").getString("highestedulevel")) ;
                } else {educationList.add(null);}
                if (userDataArray.getJSONObject(i).getJSONObject("education").has("degrees") && userDataArray.getJSONObject(i).getJSONObject("education").get("degrees") != JSONObject.NULL) {
                    // Pairs each degree with the college at the same index in colleges, and
                    // degrees beyond the colleges list map to null. Example: degrees ["BA","MA"]
                    // with one college entry {"college":"X"} give {BA=X, MA=null}. It is a
                    // HashMap, so the pairing order is not kept and a repeated degree name keeps
                    // only its last college.
                    Map<String,String> degree = new HashMap<>();
                    if (userDataArray.getJSONObject(i).getJSONObject("education").has("degrees") && userDataArray.getJSONObject(i).getJSONObject("education").get("degrees") != JSONObject.NULL) {
                        JSONArray degreesJSONArray = userDataArray.getJSONObject(i).getJSONObject("education").getJSONArray("degrees");
                        JSONArray collegesJSONArray = null;
                        if (userDataArray.getJSONObject(i).getJSONObject("education").has("colleges") && userDataArray.getJSONObject(i).getJSONObject("education").get("colleges") != JSONObject.NULL) {
                            if (userDataArray.getJSONObject(i).getJSONObject("education").has("colleges") &&
                                    userDataArray.getJSONObject(i).getJSONObject("education").get("colleges") != JSONObject.NULL) {
                                collegesJSONArray = userDataArray.getJSONObject(i).getJSONObject("education").getJSONArray("colleges");
                            }
                        }
                        for (int j = 0; degreesJSONArray != null && j < degreesJSONArray.length(); j++) {
                            if ( collegesJSONArray != null && collegesJSONArray.length() > j ) {
                                degree.put(degreesJSONArray.getString(j), collegesJSONArray.getJSONObject(j).getString("college"));
                            } else {
                                degree.put(degreesJSONArray.getString(j), null);
                            }
                        }
                        educationList.add(degree);
                    }
                } else {educationList.add(null);}

                if (userDataArray.getJSONObject(i).getJSONObject("education").has("natureofemployment") && userDataArray.getJSONObject(i).getJSONObject("education").get("natureofemployment") != JSONObject.NULL) {
                    educationList.add(userDataArray.getJSONObject(i).getJSONObject("education").getString("natureofemployment")) ;
                } else {educationList.add(null);}

                if (userDataArray.getJSONObject(i).getJSONObject("education").has("currentoccupation") && userDataArray.getJSONObject(i).getJSONObject("education").get("currentoccupation") != JSONObject.NULL) {
                    educationList.add(userDataArray.getJSONObject(i).getJSONObject("education").getString("currentoccupation")) ;
                } else {educationList.add(null);}

                if (userDataArray.getJSONObject(i).getJSONObject("education").has("companyname") && userDataArray.getJSONObject(i).getJSONObject("education").get("companyname") != JSONObject.NULL) {
                    educationList.add(userDataArray.getJSONObject(i).getJSONObject("education").getString("companyname")) ;
                } else {educationList.add(null);}

                if (userDataArray.getJSONObject(i).getJSONObject("education").has("income") && userDataArray.getJSONObject(i).getJSONObject("education").get("income") != JSONObject.NULL) {
                    educationList.add(userDataArray.getJSONObject(i).getJSONObject("education").getString("income")) ;
                } else {educationList.add(null);}

                if (userDataArray.getJSONObject(i).getJSONObject("education").has("socioeconomicstatus") && userDataArray.getJSONObject(i).getJSONObject("education").get("socioeconomicstatus") != JSONObject.NULL) {
                    educationList.add(userDataArray.getJSONObject(i).getJSONObject("education").getString("socioeconomicstatus")) ;
                } else {educationList.add(null);}

                ownProfileData.put("educationAndCareer", educationList);

                // Seven slots: grew-up locations, religions, prayer frequency, languages, caste,
                // ethnic groups and astrology.
                if (userDataArray.getJSONObject(i).getJSONObject("background").has("grewupin") && userDataArray.getJSONObject(i).getJSONObject("background").get("grewupin") != JSONObject.NULL) {
                        List<String> grewupIn = new ArrayList<>();
                        JSONArray grewupInJSONArray = userDataArray.getJSONObject(i).getJSONObject("background").getJSONArray("grewupin");
                        for (int j = 0; grewupInJSONArray != null && j < grewupInJSONArray.length(); j++) {
                            // Splits at the first comma only: "Mumbai, Maharashtra, India" gives
                            // "Mumbai" and " Maharashtra, India". A value without a comma gives
                            // the whole value and then an empty string.
                            String[] streetAddress = grewupInJSONArray.getJSONObject(j).getString("grewuplocation").split(",", 2);
                            // Two strings per location, so the list is twice as long as the array.
                            grewupIn.add(streetAddress[0]);
                            grewupIn.add(streetAddress.length > 1 ? streetAddress[1] : "");
                        }
                    socioCulturalBackground.add(grewupIn);
                    } else {socioCulturalBackground.add(null);}

                // Religions are joined with ", " in array order, giving "" for an empty array.
                if (userDataArray.getJSONObject(i).getJSONObject("background").has("religion") && userDataArray.getJSONObject(i).getJSONObject("background").get("religion") != JSONObject.NULL) {
                    JSONArray religion = userDataArray.getJSONObject(i).getJSONObject("background").getJSONArray("religion");
                    String tempReligion = "";
                    for (int j = 0; religion != null && j < religion.length(); j++) {
                        tempReligion += religion.getString(j);
                        if (j != religion.length()-1) {
                            tempReligion += ", ";
                        }

                    }
                    socioCulturalBackground.add(tempReligion) ;
                } else {socioCulturalBackground.add(null);}

                if (userDataArray.getJSONObject(i).getJSONObject("background").has("prayerfrequency") && userDataArray.getJSONObject(i).getJSONObject("background").get("prayerfrequency") != JSONObject.NULL) {
                    socioCulturalBackground.add(userDataArray.getJSONObject(i).getJSONObject("background").getString("prayerfrequency")) ;
                } else {socioCulturalBackground.add(null);}

                if (userDataArray.getJSONObject(i).getJSONObject("background").has("languages") && userDataArray.getJSONObject(i).getJSONObject("background").get("languages") != JSONObject.NULL) {
                    List<String> langs = new ArrayList<>();
                    JSONArray langsJSONArray = userDataArray.getJSONObject(i).getJSONObject("background").getJSONArray("languages");
                    for (int j = 0; langsJSONArray != null && j < langsJSONArray.length(); j++) {
                        String[] tempLang = langsJSONArray.getString(j).split("-");
                            tempLang[0] += "\u2013 ";langs.add(tempLang[0]);
                            langs.add(tempLang.length > 1 ? tempLang[1] : "");
                    }
                    socioCulturalBackground.add(langs) ;
                } else {socioCulturalBackground.add(null);}

                // Castes and ethnic groups are each joined with ", ", like religions.
                if (userDataArray.getJSONObject(i).getJSONObject("background").has("caste") && userDataArray.getJSONObject(i).getJSONObject("background").get("caste") != JSONObject.NULL) {
                    JSONArray casteJSONArray = userDataArray.getJSONObject(i).getJSONObject("background").getJSONArray("caste");
                    String caste = "";
                    for (int j = 0; casteJSONArray != null && j < casteJSONArray.length(); j++) {
                        caste += casteJSONArray.getString(j);
                        if (j != casteJSONArray.length()-1) {
                            caste += ", ";
                        }
                    }
                    socioCulturalBackground.add(caste) ;
                } else {socioCulturalBackground.add(null);}

                if (userDataArray.getJSONObject(i).getJSONObject("background").has("ethnicgroups") && userDataArray.getJSONObject(i).getJSONObject("background").get("ethnicgroups") != JSONObject.NULL) {
                    JSONArray ethnicgroupsJSONArray = userDataArray.getJSONObject(i).getJSONObject("background").getJSONArray("ethnicgroups");
                    String ethnicgroups = "";
                    for (int j = 0; ethnicgroupsJSONArray != null && j < ethnicgroupsJSONArray.length(); j++) {
                        ethnicgroups += ethnicgroupsJSONArray.getString(j);
                        if (j != ethnicgroupsJSONArray.length()-1) {
                            ethnicgroups += ", ";
                        }
                    }
                    socioCulturalBackground.add(ethnicgroups) ;
                } else {socioCulturalBackground.add(null);}

                if (userDataArray.getJSONObject(i).getJSONObject("background").has("astrology") && userDataArray.getJSONObject(i).getJSONObject("background").get("astrology") != JSONObject.NULL) {
                    socioCulturalBackground.add(userDataArray.getJSONObject(i).getJSONObject("background").getString("astrology")) ;
                } else {socioCulturalBackground.add(null);}

                ownProfileData.put("socioCulturalBackground", socioCulturalBackground);

                // Seven slots: future children, living situation, approach to food, dietary
                // preferences, smoking, drinking and exercise.
                if (userDataArray.getJSONObject(i).getJSONObject("lifestyle").has("futurechildren") && userDataArray.getJSONObject(i).getJSONObject("lifestyle").get("futurechildren") != JSONObject.NULL) {
                    lifestyle.add(userDataArray.getJSONObject(i).getJSONObject("lifestyle").getString("futurechildren")) ;
                } else {lifestyle.add(null);}
                if (userDataArray.getJSONObject(i).getJSONObject("lifestyle").has("livingSituation") && userDataArray.getJSONObject(i).getJSONObject("lifestyle").get("livingSituation") != JSONObject.NULL) {
                    lifestyle.add(userDataArray.getJSONObject(i).getJSONObject("lifestyle").getString("livingSituation")) ;
                } else {lifestyle.add(null);}

                if (userDataArray.getJSONObject(i).getJSONObject("lifestyle").has("approachtofood") && userDataArray.getJSONObject(i).getJSONObject("lifestyle").get("approachtofood") != JSONObject.NULL) {
                    lifestyle.add(userDataArray.getJSONObject(i).getJSONObject("lifestyle").getString("approachtofood")) ;
                } else {lifestyle.add(null);}

                // Dietary preferences are joined with line breaks rather than commas, so each
                // shows on its own line.
                if (userDataArray.getJSONObject(i).getJSONObject("lifestyle").has("dietarypreferences") && userDataArray.getJSONObject(i).getJSONObject("lifestyle").get("dietarypreferences") != JSONObject.NULL) {
                    String dietryPrefers = "";
                    JSONArray prefersJSONArray = userDataArray.getJSONObject(i).getJSONObject("lifestyle").getJSONArray("dietarypreferences");
                    for (int j = 0; prefersJSONArray != null && j < prefersJSONArray.length(); j++) {
                        dietryPrefers += prefersJSONArray.getString(j);
                        if (j != prefersJSONArray.length()-1) {
                            dietryPrefers += "\n";
                        }
                    }
                    lifestyle.add(dietryPrefers);
                } else {lifestyle.add(null);}

                if (userDataArray.getJSONObject(i).getJSONObject("lifestyle").has("smokefrequency") && userDataArray.getJSONObject(i).getJSONObject("lifestyle").get("smokefrequency") != JSONObject.NULL) {
                    lifestyle.add(userDataArray.getJSONObject(i).getJSONObject("lifestyle").getString("smokefrequency")) ;
                } else {lifestyle.add(null);}

                if (userDataArray.getJSONObject(i).getJSONObject("lifestyle").has("drinkfrequency") && userDataArray.getJSONObject(i).getJSONObject("lifestyle").get("drinkfrequency") != JSONObject.NULL) {
                    lifestyle.add(userDataArray.getJSONObject(i).getJSONObject("lifestyle").getString("drinkfrequency")) ;
                } else {lifestyle.add(null);}

                if (userDataArray.getJSONObject(i).getJSONObject("lifestyle").has("exercisefrequency") && userDataArray.getJSONObject(i).getJSONObject("lifestyle").get("exercisefrequency") != JSONObject.NULL) {
                    lifestyle.add(userDataArray.getJSONObject(i).getJSONObject("lifestyle").getString("exercisefrequency")) ;
                } else {lifestyle.add(null);}

                ownProfileData.put("lifestyle", lifestyle);

                // Five slots: family involvement, father's occupation, mother's occupation,
                // sibling count and family locations.
                if (userDataArray.getJSONObject(i).getJSONObject("family").has("familyInvolvement") && userDataArray.getJSONObject(i).getJSONObject("family").get("familyInvolvement") != JSONObject.NULL) {
                    familyBackground.add(userDataArray.getJSONObject(i).getJSONObject("family").getString("familyInvolvement")) ;
                } else {familyBackground.add(null);}

                if (userDataArray.getJSONObject(i).getJSONObject("family").has("fatherOccupation") && userDataArray.getJSONObject(i).getJSONObject("family").get("fatherOccupation") != JSONObject.NULL) {
                    familyBackground.add(userDataArray.getJSONObject(i).getJSONObject("family").getString("fatherOccupation")) ;
                } else {familyBackground.add(null);}

                if (userDataArray.getJSONObject(i).getJSONObject("family").has("motherOccupation") && userDataArray.getJSONObject(i).getJSONObject("family").get("motherOccupation") != JSONObject.NULL) {
                    familyBackground.add(userDataArray.getJSONObject(i).getJSONObject("family").getString("motherOccupation")) ;
                } else {familyBackground.add(null);}

                if (userDataArray.getJSONObject(i).getJSONObject("family").has("siblingsCount") && userDataArray.getJSONObject(i).getJSONObject("family").get("siblingsCount") != JSONObject.NULL) {
                    familyBackground.add(userDataArray.getJSONObject(i).getJSONObject("family").getString("siblingsCount")) ;
                } else {familyBackground.add(null);}

                if (userDataArray.getJSONObject(i).getJSONObject("family").has("familyLocation") && userDataArray.getJSONObject(i).getJSONObject("family").get("familyLocation") != JSONObject.NULL) {
                    List<String> familyLocations = new ArrayList<>();
                    JSONArray familyLocationArray = userDataArray.getJSONObject(i).getJSONObject("family").getJSONArray("familyLocation");

                    for (int j = 0; familyLocationArray != null && j < familyLocationArray.length(); j++) {
                        String[] streetAddress = (familyLocationArray.getJSONObject(j).getString("city") + ", "+familyLocationArray.getJSONObject(j).getString("state")+
                        ", "+familyLocationArray.getJSONObject(j).getString("country")+"").split(",", 2);
                        // Each family location adds the city with a trailing space and then
                        // "state, country": city Pune, state Maharashtra and country India give
                        // "Pune " and "Maharashtra, India". city, state and country must all be
                        // present, or getString throws.
                        familyLocations.add(familyLocationArray.getJSONObject(j).getString("city")+ " ");
                        familyLocations.add(familyLocationArray.getJSONObject(j).getString("state")+ ", "+  familyLocationArray.getJSONObject(j).getString("country"));
                    }
                    familyBackground.add(familyLocations) ;
                } else {familyBackground.add(null);}

                ownProfileData.put("familyBackground", familyBackground);

                // Maps each aboutYou key, such as q1, to a one-element list holding the whole
                // JSONArray rather than its separate items. A null or absent aboutYou stores null,
                // and the map does not keep key order.
                if(userDataArray.getJSONObject(i).getJSONObject("hashTags").has("aboutYou") && userDataArray.getJSONObject(i).getJSONObject("hashTags").get("aboutYou") != JSONObject.NULL)  {
                    JSONObject jsonObject = userDataArray.getJSONObject(i).getJSONObject("hashTags").getJSONObject("aboutYou");
                    Map<String, Object> resultMap = new HashMap<>();
                    Iterator<?> keys = jsonObject.keys();
                    while( keys.hasNext() ) {
                        String key = (String) keys.next();
                        List<Object> what = new ArrayList<>();
                        what.add(jsonObject.getJSONArray(key));
                        resultMap.put(key,what);
                    }
                    aboutMe.add(resultMap);
                } else {aboutMe.add(null);}
                ownProfileData.put("aboutMe", aboutMe);

                // Same structure as aboutMe, built from hashTags.aboutPartner.
                if(userDataArray.getJSONObject(i).getJSONObject("hashTags").has("aboutPartner") && userDataArray.getJSONObject(i).getJSONObject("hashTags").get("aboutPartner") != JSONObject.NULL)  {
                    JSONObject jsonObject = userDataArray.getJSONObject(i).getJSONObject("hashTags").getJSONObject("aboutPartner");
                    Map<String, Object> resultMap = new HashMap<>();
                    Iterator<?> keys = jsonObject.keys();
                    while( keys.hasNext() ) {
                        String key = (String) keys.next();
                        List<Object> what = new ArrayList<>();
                        what.add(jsonObject.getJSONArray(key));
                        resultMap.put(key,what);
                    }
                    aboutPartner.add(resultMap);
                } else {aboutPartner.add(null);}
                ownProfileData.put("aboutPartner", aboutPartner);

            }
        } catch ( JSONException e ){ e.printStackTrace(); }

    }

    /**
     * Looks for the image whose nodeid equals profileimage and returns its imageurl, copying its
     * privacy into profileImagePrivacy on the way. Returns "" when images is null, when nothing
     * matches, or when an entry lacks nodeid before a match is found; the NullPointerException in
     * that case is only logged.
     */
    public static String getProfilePic() {
        String currentimage = "";
        try {
            if (images != null) {
                for (int count_dp = 0; count_dp < images.size(); count_dp++) {
                    if (profileimage.equals(images.get(count_dp).get("nodeid").toString())) {
                        currentimage = images.get(count_dp).get("imageurl").toString();
                        profileImagePrivacy = images.get(count_dp).get("privacy").toString();
                        break;
                    }
                }
            }
        } catch (NullPointerException e){
            e.printStackTrace();
        }
        return currentimage;
    }

    //Default avatar image
    public static int getAvatarPic() {
        int currentimage = R.drawable.male_avatar;
        try {
            // isMale is compared as text against "true", and null is checked first, so a missing
            // value does not throw.
            if (isMale != null && isMale.equals("true")) {
                currentimage = R.drawable.female_avatar;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return currentimage;
    }

    //Own profile image
    public static int getOwnAvatarPic(){
        int currentimage = R.drawable.male_avatar;
        // Chooses between the two avatar drawables by comparing isMale with "true"; a null isMale
        // takes the else branch.
        if (ProfileData.isMale  != null && ProfileData.isMale.equals("true")) {
            currentimage = R.drawable.male_avatar;
        }
        else { currentimage = R.drawable.female_avatar; }
        return currentimage;
    }

    public static int getNumberOfInterest() {
        // Adds up a count from reliabilityRating and approved photos: 15 for a verified phone or
        // 10 otherwise, 5 per approved image up to 15, 5 for a verified email and 5 for the third
        // flag. Example: verified phone, two approved images and verified email give 15 + 10 + 5 =
        // 30; the range is 10 to 40. reliabilityRating must be non-null and hold all three keys,
        // since toString() on a missing value throws.
        int interest = 0;
        if (reliabilityRating.get("isphoneverified").toString().equals("true")) {
            interest += 15;
        }
        else{
            interest +=10;
        }
        if(totalApproveImg > 0){
            interest += totalApproveImg < 3 ? (totalApproveImg * 5): 15;
        }
        if (reliabilityRating.get("isemailverified").toString().equals("true")) {
            interest += 5;
        }
        if (reliabilityRating.get("approvedbyexotel").toString().equals("true")) {
            interest +=5;
        }
        return interest;
    }

    public static void reset(){
        // Returns the static state to fixed values: the collections and section maps become null,
        // and scalar strings get "" or, for many, the same values they start with. Setting
        // userJsonData to null makes a running ImageCacheWorker stop at its next loop check.
        // Readers of the nulled maps, such as getNumberOfInterest, need a new build before they
        // are called again.
        images = null; grewupins = null; colleges = null; videoData = null; aboutPartnerQ1 = null; aboutPartnerQ2 = null; aboutPartnerQ3 = null;
        aboutYouQ1 = null; aboutYouQ2 = null; aboutYouQ3 = null; languages = null; caste = null; ethnics= null; religions= null; degrees = null;
        piercings = null; dietaryprefer = null; notificationsDataType = null; prospectsDataType = null; userJsonData = null; planspack = null;
        documents = null; basics = null; appearance = null; location = null; education = null; reliabilityRating = null; image = null; moreabouts = null;
        backgrounds = null; lifestyle = null; summary = null; alsolivedin = null; aboutFamily = null;
        // The constructor only ever sets this to true, so this is the one place it returns to
        // false.
        isProfileCompleted = false;

        trustbadgemap = null;
        // Dropping the map makes the next singleInstance() call create a new empty one.
        commonUserData = null;

        whom = ""; ispremiumuser = ""; isemailverified = ""; isprivacypackuser = ""; currentquestionnumber = "-1"; countrycode = ""; liveinchildcount = ""; phonenumber = ""; logincount = "";
        userid = "0"; issignuppending = "false"; privacypackexpireson = "";profileimage = "0"; username = ""; alias = ""; videoId = "";email = ""; phone = ""; age = ""; maritalstatus = "";
        childcount = ""; currentloc = ""; residencystatus = ""; willingtorelocate = ""; profilemanagedby = ""; whoms = ""; piering = ""; livedinlocation = "";
        liveagainotherlocation = ""; isMale =""; prospectfirstname = ""; prospectlastname = ""; marriagetimeframe = ""; opentotimeframe = ""; residencyduedate = ""; revealresidentdate = "0";
        permanentresident = "";futurepermanentresident = ""; dob = "0"; revealsunsign = "0"; sunsign = ""; height = "137";
        isotpsent = "false"; otptimeout = "0"; ishibernate = ""; hibernateon = ""; maritalsince = ""; revealdrinkfrequency = "0"; revealPhone ="0";revealcolleges = "0"; revealcompany = "0";
        revealsmokefrequency = "0"; revealincome = "0"; wantphotoprivacy = "false";
        isquickplan = "false"; isExpressPlan = "false"; isassistplan = "false"; photoverifyId = "false"; deplomaverifyId = "false";
        empverifyId = "false"; videoverifyId = "false"; firstname = ""; lastname = ""; deleteHideStatus = false; diwalionboard = ""; diwalifreeplan = "";

    }

    public static boolean doesEmailVerified() {
        // Concatenating with "" turns a missing key into "null", so an absent value, any value
        // other than "true", or a null reliabilityRating all give false.
        if(reliabilityRating != null && Objects.equals("" + reliabilityRating.get("isemailverified"), "true")){
            return true;
        } else {
            return false;
        }
    }

    public static int isUserPremium() {
        // The checks run in order and the first plan whose flag is "true" wins: quick gives 1,
        // express 2, assisted 3, none 0. Example: express and assisted both "true" give 2.
        if(isquickplan.equals("true")){
            return 1;
        } else if(isExpressPlan.equals("true")){
            return 2;
        } else if(isassistplan.equals("true")) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * Sends an unauthenticated request for imageurl through ServerAPI and ignores every success
     * callback. Only an error carrying a network response with status 404 counts as broken: the
     * flag preference becomes "true", which stops later probes, and an empty JSON body is posted
     * with the app token to the address from getBrokenImage(). Other errors, such as no response
     * at all, leave the flag "false", so a later worker run probes again.
     */
    public static void brokenImage(String imageurl, final SharedPreferences preferences) {
        ServerAPI.noAuthenticationRequest(imageurl, new ServerAPI.VolleyCallback() {

            @Override
            public void onSuccess(String response) throws JSONException { }

            @Override
            public void onSuccess(JSONObject result) { }

            @Override
            public void onSuccess(JSONArray result) { }

            @Override
            public void onError(VolleyError error) {
                // networkResponse is null when no HTTP response arrived, so it is checked before
                // statusCode is read.
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 404){
                    Log.e("ImageBroken", "errorCondition");
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putString("flag", "true");
                    // The flag is committed before the report is posted, so a failed report is
                    // only logged and nothing here sends it again.
                    edit.commit();
                    ServerAPI.StringRequest(FacebookSdk.getApplicationContext(), Request.Method.POST, JodiUrl.getBrokenImage(), new JSONObject(), ((AppController)FacebookSdk.getApplicationContext()).getToken(), false, new ServerAPI.VolleyCallback() {
                        @Override
                        public void onSuccess(String response) throws JSONException {
                            Log.e("ImageBroken", "responseTrue");
                        }

                        @Override
                        public void onSuccess(JSONObject result) {
                        }

                        @Override
                        public void onSuccess(JSONArray result) {
                        }

                        @Override
                        public void onError(VolleyError error) {
                            Log.e("ImageBroken", "apiResponseError");
                        }
                    });
                }
            }
        });
    }
}
