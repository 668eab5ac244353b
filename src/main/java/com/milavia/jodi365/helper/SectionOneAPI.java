/*
 * Sends answers from a sectioned profile questionnaire to the server and then refreshes the
 * locally stored own profile. Each public save method builds a JSONObject from the key constants,
 * usually tagged with the question number. It hands that object to sendSaveRequest with a section
 * number that picks the endpoint. sendSaveRequest shows a spinner, POSTs the body through
 * ServerAPI with the stored token, and on any reply fetches the own profile and stores it in
 * AppController as raw JSON and as ProfileData. The isUpdateGetOwnBefore flag, set through
 * setUpdateOwnProfileBeforeFinalResponse, decides whether MyCallBack hears of a successful save
 * before or after that refresh.
 */
package com.milavia.jodi365.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.JsonHelper;
import com.milavia.jodi365.api.ProfileData;

import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only mutable state is the flag, so one instance can issue several saves in a row; each call
 * creates and owns its own progress dialog.
 */
public class SectionOneAPI {
    /**
     * When true, which is the default, a successful save is reported only after the own-profile
     * refresh; when false it is reported as soon as the POST returns "true".
     */
    private boolean isUpdateGetOwnBefore = true;
    /**
     * With the flag set, a rejected save reports false from the POST handler and an accepted one
     * reports true from the refresh handlers; with it cleared, both outcomes are reported from the
     * POST handler.
     */
    private MyCallBack callBack;
    /**
     * Sent with every POST and again with the follow-up own-profile GET.
     */
    private String token;

    /**
     * Both values are kept for the object's lifetime, so a different token or listener needs a new
     * instance.
     */
    public SectionOneAPI(MyCallBack myCallBack, String token) {
        this.callBack = myCallBack;
        this.token = token;
    }

    /**
     * Maps sectionNumber to an endpoint: 1 to 6 pick the section URLs, 7 family information, 8 the
     * recorded video and 9 video deletion; any other number leaves the URL empty. param must be
     * non-null because it is logged before the request is sent. A null context returns before any
     * dialog or request, so the listener is never called.
     */
    private void sendSaveRequest(Context context, JSONObject param, int sectionNumber) {
        if(context == null){
            return;
        }
        // Every handler below that ends this save dismisses this same dialog instance through
        // dismissProgressBar.
        ProgressDialog pDialog = new ProgressDialog(context);
        // Showing progress dialog before making http request
        pDialog.setMessage("Saving...");
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Outside touches cannot close the spinner, so it stays up until a response handler
        // dismisses it.
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setMax(100);
        pDialog.show();
        String url = "";
        switch (sectionNumber){
            case 1:
                url = JodiUrl.getSection1();
                break;
            case 2:
                url = JodiUrl.getSection2();
                break;
            case 3:
                url = JodiUrl.getSection3();
                break;
            case 4:
                url = JodiUrl.getSection4();
                break;
            case 5:
                url = JodiUrl.getSection5();
                break;
            case 6:
                url = JodiUrl.getSection6();
                break;
            case 7:
                url = JodiUrl.setFamilyInformation();
                break;
            case 8:
                url = JodiUrl.setVideoRecording();
                break;
            case 9:
                url = JodiUrl.setDeleteVideo();
                break;
        }
        // The anonymous callbacks need a final copy to log the URL.
        final String finalURL = url;
        Log.e("Param", param.toString());
        // The flag is read here at send time and its negation passed to ServerAPI with the token.
        // Only the String success overload and onError act on this request; the JSONObject and
        // JSONArray overloads are empty.
        ServerAPI.StringRequest(context, Request.Method.POST, url, param, token, !isUpdateGetOwnBefore, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) throws JSONException {
                Log.e("URL_UPDATE1", finalURL);
                Log.e("Response", result);
                // The body must be exactly the text true; any other text, such as different case
                // or surrounding whitespace, counts as rejected. With the flag cleared, success is
                // reported here at once and the refresh below reports nothing more.
                if(result.equals("true")){
                    if(!isUpdateGetOwnBefore){
                        Log.e("call back called", "inside");
                        callBack.callback(true);
                    }
                }else{
                    // A rejected save reports false here whatever the flag says.
                    callBack.callback(false);
                }
                // The own-profile refresh runs after every save response that arrives, including
                // one that was not "true". With the flag set, only an accepted save reports true
                // once the profile is stored.
                final boolean accepted = result.equals("true");
                // Fetches the own profile with the same token, again passing the flag's negation.
                // The spinner is still showing; only this request's JSONObject success handler and
                // its error handler dismiss it.
                ServerAPI.JsonObjectRequest(context, Request.Method.GET, null, JodiUrl.getGetOwnProfileURL(), token, !isUpdateGetOwnBefore, new ServerAPI.VolleyCallback() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        Log.e("URL_UPDATE2", finalURL);
                        Log.e("NewUpdateData", result.toString());
                        ((AppController) context.getApplicationContext()).setUserdata(result);
                        try {
                            // If this line or the ProfileData constructor throws JSONException,
                            // control jumps to the catch and setUser is not called for this
                            // response.
                            System.out.print(JsonHelper.toMap(result));
                            ProfileData profileData = new ProfileData(result);
                            ((AppController) context.getApplicationContext())
                                    .setUser(profileData);

                            // The dialog is dismissed before the listener runs, so the listener
                            // sees the spinner already gone.
                            dismissProgressBar(pDialog);
                            if(isUpdateGetOwnBefore && accepted){
                                Log.e("Original callback", "real");
                                Log.e("ProfileUpdateData", result.toString());
                                callBack.callback(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A profile that fails to parse still reports true when the flag is
                            // set and the save was accepted. The dialog is dismissed here because
                            // the dismiss in the try block was skipped.
                            dismissProgressBar(pDialog);
                            if(isUpdateGetOwnBefore && accepted){
                                callBack.callback(true);
                            }
                        }

                    }

                    @Override
                    public void onSuccess(JSONArray result) {

                    }

                    @Override
                    public void onError(VolleyError error) {
                        // The flag and accepted are read when this handler runs, as in the success
                        // handler.
                        VolleyLog.e("Error: ", error.getMessage());
                        try {
                            // A failed profile refresh dismisses the dialog and, with the flag
                            // set, reports the accepted save as true.
                            dismissProgressBar(pDialog);
                            if(isUpdateGetOwnBefore && accepted){
                                callBack.callback(true);
                            }
                            // Volley sets networkResponse only when the server answered with an
                            // HTTP response; a timeout or lost connection leaves it null, and then
                            // no body is logged.
                            if (error.networkResponse != null) {
                                // The body bytes are decoded with the platform default charset.
                                String responseBody = new String( error.networkResponse.data );
                                Log.e("Error:-", responseBody);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(JSONObject result) {

            }

            @Override
            public void onSuccess(JSONArray result) {

            }

            @Override
            public void onError(VolleyError error) {
                // A failed POST skips the profile refresh and reports false whatever the flag
                // says, so in this case the listener is called exactly once.
                error.printStackTrace();
                dismissProgressBar(pDialog);
                callBack.callback(false);
            }
        });
    }

    /**
     * Keys for the JSON request bodies; each value is the literal field name put into the POST.
     * JSON keys are case-sensitive, and a few keys here are camelCase (livingSituation, verifyId,
     * the family keys) while most are lower case, so the values must stay exactly as written.
     */
    public static final String QUESTION_NUMBER = "quesnumber";
    public static final String WHOM = "whom";
    public static final String FIRST_NAME = "prospectfirstname";
    public static final String LAST_NAME = "prospectlastname";
    public static final String PROFILE_MANAGED_BY_OTHER = "isprofilemanagedbyother";
    public static final String PROFILE_MANAGED_BY = "profilemanagedby";
    public static final String MARRIAGE_TIME_FRAME = "marriagetimeframe";
    public static final String ALSO_OPEN_TO_TIME_FRAME = "opentotimeframe";
    public static final String RES_STATUS = "residencystatus";
    public static final String RES_DUE_DATE = "residencyduedate";
    public static final String PERMANENT_RES = "permanentresident";
    public static final String FUTURE_PERMANENT_RES = "futurepermanentresident";
    public static final String REVEAL_RES_DATE = "revealresidentdate";
    public static final String VIDEO_VERIFICATION_ID = "verifyId";
    public static final String CITIZEN_OF = "citizen";
    public static final String MARITAL_STATUS = "maritalstatus";
    public static final String MARITAL_SINCE = "maritalsince";
    public static final String CHILD_COUNT = "childcount";
    public static final String LIVE_IN_CHILD_COUNT = "liveinchildcount";
    public static final String DOB = "dob";
    public static final String BIRTH_TIME = "birthtime";
    public static final String SUN_SIGN = "sunsign";
    public static final String REVEAL_SUN_SIGN = "revealsunsign";
    public static final String REVEAL_HOROSCOPE = "revealhoroscope";
    public static final String IS_WILLING_TO_RELOCATE = "iswillingtorelocate";
    public static final String LOCATION = "location";
    public static final String IS_MALE = "ismale";
    public static final String HEIGHT = "height";
    public static final String BODY_TYPE = "bodytype";
    public static final String COMPLEXION = "complexion";
    public static final String EYE_COLOR = "eyecolor";
    public static final String HAIR_COLOR = "haircolor";
    public static final String TATTOO = "tattoo";
    public static final String PIERCING = "piercing";
    public static final String HIGHEST_EDU_LEVEL = "highestedulevel";
    public static final String UN_MODERATED_UNIVERSITIES = "unmoderateduniversities";
    public static final String NATURE_OF_EMPLOYMENT = "natureofemployment";
    public static final String CURRENT_OCCUPATION = "currentoccupation";
    public static final String PLANNED_FUTURE_OCCUPATION = "plannedfutureoccupation";
    public static final String COMPANY = "company";
    public static final String COMPANY_NAME = "companyname";
    public static final String INCOME = "income";
    public static final String SOCIO_ECONOMIC_STATUS = "socioeconomicstatus";
    public static final String GREWUP_IN = "grewupin";
    public static final String OTHER_CITY = "othercity";
    public static final String IS_DRINKING_REDUCE = "isdrinkingreduce";
    public static final String RELIGION = "religion";
    public static final String PRAYER_FREQUENCY = "prayerfrequency";
    public static final String LANGUAGES = "languages";
    public static final String ETHNIC_GROUPS = "ethnicgroups";
    public static final String ASTROLOGY = "astrology";
    public static final String CASTE = "caste";
    public static final String FUTURE_CHILDREN = "futurechildren";
    public static final String LIVING_SITUATION = "livingSituation";
    public static final String DIETARY_PREFERENCES = "dietarypreferences";
    public static final String SMOKE_FREQUENCY = "smokefrequency";
    public static final String DRINK_FREQUENCY = "drinkfrequency";
    public static final String EXERCISE_FREQUENCY = "exercisefrequency";
    public static final String IS_SMOKING_REDUCE = "issmokingreduce";
    public static final String APPROACH_TO_FOOD = "approachtofood";
    public static final String REVEAL_SMOKE_FREQUENCY = "revealsmokefrequency";
    public static final String REVEAL_DRINK_FREQUENCY = "revealdrinkfrequency";
    public static final String LIVE_AGAIN_OTHER_LOCATION = "liveagainotherlocation";
    public static final String FATHER_OCCUPATION = "fatherOccupation";
    public static final String MOTHER_OCCUPATION = "motherOccupation";
    public static final String SIBLINGS_COUNT = "siblingsCount";
    public static final String FAMILY_LOCATION = "familyLocation";
    public static final String FAMILY_INVOLVEMENT = "familyInvolvement";
    public static final String COLLEGES = "colleges";
    public static final String DEGREES = "degrees";
    public static final String ADD_PREFS = "addprefs";
    public static final String REVEAL_INCOME = "revealincome";
    public static final String REVEAL_COMPANY = "revealcompany";
    public static final String REVEAL_COLLEGES = "revealcolleges";
    public static final String AGE = "age";

    /**
     * Section 1 single-answer questions: 1 sends the answer under WHOM, 3 under IS_MALE and 4
     * under LOCATION. Any other number, such as 2, posts a body holding only the question number,
     * e.g. {"quesnumber":"2"}.
     */
    public void saveData(Context context, int questionNumber, String response){
        try {
            JSONObject jsonObject = new JSONObject();
            // The question number goes out as a string, so 5 becomes "5" rather than the JSON
            // number 5.
            jsonObject.put(QUESTION_NUMBER, "" + questionNumber);
            switch (questionNumber){
                case 1:
                    jsonObject.put(WHOM, response);
                    break;
                case 3:
                    jsonObject.put(IS_MALE, response);
                    break;
                case 4:
                    jsonObject.put(LOCATION, response);
                    break;
            }
            sendSaveRequest(context, jsonObject, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Section 1 marriage timing: both time frames are sent for any question number. A null time
     * frame is left out of the body, because JSONObject.put with a null value removes the key.
     */
    public void saveData(Context context, int questionNumber, String marriageTimeFrame, String openToTimeFrame){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(QUESTION_NUMBER, "" + questionNumber);
            jsonObject.put(MARRIAGE_TIME_FRAME, marriageTimeFrame);
            jsonObject.put(ALSO_OPEN_TO_TIME_FRAME, openToTimeFrame);
            sendSaveRequest(context, jsonObject, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Section 1 identity question: who the profile is for, the prospect's names and both
     * management fields go out together in one body.
     */
    public void saveData(Context context, int questionNumber, String whom, String firstName, String lastName, String managedBy, String isManagedByOther){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(QUESTION_NUMBER, "" + questionNumber);
            jsonObject.put(WHOM, whom);
            jsonObject.put(FIRST_NAME, firstName);
            jsonObject.put(LAST_NAME, lastName);
            // The last two arguments are stored crosswise: isManagedByOther is the managed-by-other flag
            // and managedBy is the managed-by value. Callers must pass them in that order.
            jsonObject.put(PROFILE_MANAGED_BY_OTHER, isManagedByOther);
            jsonObject.put(PROFILE_MANAGED_BY, managedBy);
            sendSaveRequest(context, jsonObject, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Section 2 residency answer; the status string decides which residency fields are added, and
     * the comparison is exact and case-sensitive.
     */
    public void saveDataTwo(Context context, int questionNumber, String residencyStatus, String residencyDueDate, String revealResidentDate, String permanentResident, String futurePermanentResident){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(QUESTION_NUMBER, "" + questionNumber);
            // residencyStatus must not be null; equals on it throws NullPointerException, which the
            // JSONException catch does not handle. "Citizen" sends only the status, "Permanent
            // resident" adds permanentResident, and any other status sends all five fields.
            if(residencyStatus.equals("Citizen")){
                jsonObject.put(RES_STATUS, residencyStatus);
            }else if(residencyStatus.equals("Permanent resident")){
                jsonObject.put(RES_STATUS, residencyStatus);
                jsonObject.put(PERMANENT_RES, permanentResident);
            }else {
                // Any unmatched status reaches this branch, even "citizen" in lower case, and
                // sends all five fields; a null argument drops its key.
                jsonObject.put(RES_STATUS, residencyStatus);
                jsonObject.put(RES_DUE_DATE, residencyDueDate);
                jsonObject.put(REVEAL_RES_DATE, revealResidentDate);
                jsonObject.put(PERMANENT_RES, permanentResident);
                jsonObject.put(FUTURE_PERMANENT_RES, futurePermanentResident);
            }
            sendSaveRequest(context, jsonObject, 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Section 2 questions 6 to 8; response1 to response4 mean different fields per question, and
     * each question reads only those it needs. Question 7 starts at response2 for the date of
     * birth.
     */
    public void saveDataTwo(Context context, int questionNumber, String response1, String response2, String response3, String response4){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(QUESTION_NUMBER, "" + questionNumber);
            switch (questionNumber){
                case 6:
                    jsonObject.put(IS_WILLING_TO_RELOCATE, response1);
                    break;
                case 7:
                    jsonObject.put(DOB, response2);
                    jsonObject.put(SUN_SIGN, response3);
                    jsonObject.put(REVEAL_SUN_SIGN, response4);
                    break;
                case 8:
                    jsonObject.put(MARITAL_STATUS, response1);
                    // For question 8, response1 and response3 must be non-null because equals is
                    // called on them. Example: "Never Married" with child count "None" posts only
                    // maritalstatus and childcount besides the question number. "Divorced" with
                    // "2" also adds maritalsince from response2 and liveinchildcount from
                    // response4.
                    if(!response1.equals("Never Married")){
                        jsonObject.put(MARITAL_SINCE, response2);
                    }
                    jsonObject.put(CHILD_COUNT, response3);
                    if(!response3.equals("Not applicable") && !response3.equals("None")){
                        jsonObject.put(LIVE_IN_CHILD_COUNT, response4);
                    }
                    break;
            }
            sendSaveRequest(context, jsonObject, 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Section 3 single-answer appearance questions 9, 10, 11 and 14; any other number posts only
     * the question number.
     */
    public void saveDataAppereance(Context context, int questionNumber, String response){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(QUESTION_NUMBER, "" + questionNumber);
            switch (questionNumber){
                case 9:
                    jsonObject.put(HEIGHT, response);
                    break;
                case 10:
                    jsonObject.put(BODY_TYPE, response);
                    break;
                case 11:
                    jsonObject.put(COMPLEXION, response);
                    break;
                case 14:
                    jsonObject.put(TATTOO, response);
                    break;
            }
            sendSaveRequest(context, jsonObject, 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Section 3 questions with two answers or a set: 12 sends hair colour from response and eye
     * colour from response1. 13 sends the piercings as a JSON array in the set's iteration order
     * and does not read the strings.
     */
    public void saveDataAppereance(Context context, int questionNumber, String response, String response1, Set<String> piercingsSet){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(QUESTION_NUMBER, "" + questionNumber);
            switch (questionNumber){
                case 12:
                    jsonObject.put(HAIR_COLOR, response);
                    jsonObject.put(EYE_COLOR, response1);
                    break;
                case 13:
                    // An empty set yields an empty array, so the piercing key is still sent.
                    jsonObject.put(PIERCING, new JSONArray(piercingsSet));
                    break;
            }
            sendSaveRequest(context, jsonObject, 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Section 4 work questions 15 to 18; what response to response3 mean depends on the question.
     * For example, for 17 response is the income and response1 its reveal flag.
     */
    public void saveData(Context context, int questionNumber, String response, String response1, String response2, String response3){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(QUESTION_NUMBER, "" + questionNumber);
            switch (questionNumber){
                case 15:
                    jsonObject.put(HIGHEST_EDU_LEVEL, response);
                    break;
                case 16:
                    jsonObject.put(NATURE_OF_EMPLOYMENT, response);
                    jsonObject.put(CURRENT_OCCUPATION, response1);
                    jsonObject.put(COMPANY_NAME, response2);
                    jsonObject.put(REVEAL_COMPANY, response3);
                    break;
                case 17:
                    jsonObject.put(INCOME, response);
                    jsonObject.put(REVEAL_INCOME, response1);
                    break;
                case 18:
                    jsonObject.put(SOCIO_ECONOMIC_STATUS, response);
                    break;
            }
            sendSaveRequest(context, jsonObject, 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Section 4 education: only question 15 fills the body, with degrees and colleges sent as
     * separate arrays in list order. The body itself does not link a degree to a college at the
     * same position.
     */
    public void saveEdu(Context context, int questionNumber, String highestEdu, List<String> degree, List<String> college, String revealcollege){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(QUESTION_NUMBER, "" + questionNumber);
            switch (questionNumber){
                case 15:
                    jsonObject.put(HIGHEST_EDU_LEVEL, highestEdu);
                    jsonObject.put(DEGREES, new JSONArray(degree));
                    jsonObject.put(COLLEGES, new JSONArray(college));
                    jsonObject.put(REVEAL_COLLEGES, revealcollege);
                    break;
            }
            sendSaveRequest(context, jsonObject, 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Section 5 background questions 19 to 25: 19, 21, 23 and 24 send the set as an array under
     * different keys, while 20, 22 and 25 send strings.
     */
    public void saveDataSocio(Context context, int questionNumber, Set<?> response, String response1, String response2, String response3){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(QUESTION_NUMBER, "" + questionNumber);
            switch (questionNumber){
                case 19:
                    jsonObject.put(GREWUP_IN, new JSONArray(response));
                    break;
                case 20:
                    jsonObject.put(OTHER_CITY, response1);
                    jsonObject.put(LIVE_AGAIN_OTHER_LOCATION, response2);
                    break;
                case 21:
                    jsonObject.put(RELIGION, new JSONArray(response));
                    break;
                case 22:
                    jsonObject.put(PRAYER_FREQUENCY, response1);
                    break;
                case 23:
                    jsonObject.put(LANGUAGES, new JSONArray(response));
                    break;
                case 24:
                    jsonObject.put(ETHNIC_GROUPS, new JSONArray(response));
                    break;
                case 25:
                    jsonObject.put(ASTROLOGY, response1);
                    break;
            }
            sendSaveRequest(context, jsonObject, 5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Section 5 question 23 with castes: languages always go as an array. Caste is added only when
     * its set is non-empty, so an empty selection leaves the key out rather than sending []. caste
     * must not be null because size() is called on it.
     */
    public void saveDataSocio(Context context, int questionNumber, Set<?> language, Set<?> caste){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(QUESTION_NUMBER, "" + questionNumber);
            switch (questionNumber){
                case 23:
                    jsonObject.put(LANGUAGES, new JSONArray(language));
                    if (caste.size() > 0)
                        jsonObject.put(CASTE, new JSONArray(caste));
                    break;
            }
            sendSaveRequest(context, jsonObject, 5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Section 6 lifestyle questions 26 to 32; only 28 reads the set, sending it as dietary
     * preferences beside the approach to food in response1. Questions 30 and 31 share one shape: a
     * frequency, its reduce key and its reveal key. Number 29, like any unlisted number, posts
     * only the question number.
     */
    public void saveDataLife(Context context, int questionNumber, Set<String> response, String response1, String response2, String response3){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(QUESTION_NUMBER, "" + questionNumber);
            switch (questionNumber){
                case 26:
                    jsonObject.put(FUTURE_CHILDREN, response1);
                    break;
                case 27:
                    jsonObject.put(LIVING_SITUATION, response1);
                    break;
                case 28:
                    jsonObject.put(DIETARY_PREFERENCES, new JSONArray(response));
                    jsonObject.put(APPROACH_TO_FOOD, response1);
                    break;
                case 30:
                    jsonObject.put(SMOKE_FREQUENCY, response1);
                    jsonObject.put(IS_SMOKING_REDUCE, response2);
                    jsonObject.put(REVEAL_SMOKE_FREQUENCY, response3);
                    break;
                case 31:
                    jsonObject.put(DRINK_FREQUENCY, response1);
                    jsonObject.put(IS_DRINKING_REDUCE, response2);
                    jsonObject.put(REVEAL_DRINK_FREQUENCY, response3);
                    break;
                case 32:
                    jsonObject.put(EXERCISE_FREQUENCY, response1);
                    break;

            }
            sendSaveRequest(context, jsonObject, 6);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Family questions 33 to 36 post to the family-information endpoint. Unlike the questionnaire
     * methods above, this body carries no question number, and an unlisted number sends an empty
     * object.
     */
    public void saveDataFamily(Context context, int questionNumber, String response1, String response2, Set<String> response3){
        try {
            JSONObject jsonObject = new JSONObject();
            switch (questionNumber){
                case 33:
                    jsonObject.put(FAMILY_INVOLVEMENT, response1);
                    break;
                case 34:
                    jsonObject.put(FATHER_OCCUPATION, response1);
                    jsonObject.put(MOTHER_OCCUPATION, response2);
                    break;
                case 35:
                    jsonObject.put(SIBLINGS_COUNT, response1);
                    break;
                case 36:
                    jsonObject.put(FAMILY_LOCATION, new JSONArray(response3));
                    break;
            }
            sendSaveRequest(context, jsonObject, 7);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the video id under VIDEO_VERIFICATION_ID to the recording endpoint. The id is logged
     * after sendSaveRequest returns, so that log line does not mean the save succeeded.
     */
    public void saveRecordedVideo(Context context, String videoId){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(VIDEO_VERIFICATION_ID, videoId);
            sendSaveRequest(context, jsonObject, 8);
            Log.e("Params", videoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts an empty JSON object to the delete-video endpoint; the request still goes through the
     * same spinner, listener calls and profile refresh as any save.
     */
    public void deleteVideo(Context context){
        JSONObject jsonObject = new JSONObject();
        sendSaveRequest(context, jsonObject, 9);
    }

    /**
     * Accepts null and an already hidden dialog, so handlers can call it without checking. An
     * IllegalArgumentException from dismiss is printed instead of being thrown into the Volley
     * callback.
     */
    private void dismissProgressBar(ProgressDialog pDialog){
        try{
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }catch(IllegalArgumentException e){
            e.printStackTrace();
        }
    }

    /**
     * Applies to saves sent afterwards and also to saves still in flight, whose handlers read the
     * field only when they run. A change mid-save can therefore make the send-time and
     * response-time readings differ.
     */
    public void setUpdateOwnProfileBeforeFinalResponse(boolean status){
        isUpdateGetOwnBefore = status;
    }


}
