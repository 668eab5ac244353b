/*
 * Holds one user profile as a record of display strings, flags and image data, and turns a server
 * JSON response into a list of such records. fetchDataFromJson walks the "userdata" array and
 * builds a fresh record for each entry through the setters. It joins JSON arrays into
 * comma-separated text, orders the image list so the profile picture comes first, and starts
 * loading each record's bitmap before handing the whole list to a CallBackProfileData callback.
 * getDp picks the picture to show, either the image whose id matches profileImageId or a
 * placeholder drawable chosen by gender, and fetchDataFromJson uses it for the bitmap URL or
 * resource id. Most other getters and setters, including those for plan prices and verification
 * flags, only store and return values.
 */
package com.milavia.jodi365.main;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JsonHelper;
import com.milavia.jodi365.helper.CallBackProfileData;
import com.milavia.jodi365.helper.CommonMethods;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance acts as the parser and collects results in its own dataModels field, while each
 * parsed profile is a separate DataModel; fetchDataFromJson never adds to the ArrayList this class
 * extends.
 */
public class DataModel extends ArrayList<DataModel> {
    /**
     * Every fetchDataFromJson call appends to this list and nothing here clears it, so a second
     * call on the same instance passes the profiles from both responses to the second callback.
     */
    ArrayList<DataModel> dataModels = new ArrayList<DataModel>();
    /**
     * Scratch fields for the parser: this one and colleges below are overwritten once per profile,
     * and the current reference is then handed to that profile through setGrewups or setColleges.
     */
    List<Map<String, Object>> grewupins = new ArrayList<Map<String, Object>>();
    List<Map<String, Object>> colleges = new ArrayList<Map<String, Object>>();
    /**
     * Starts as an empty list; setRequest replaces the reference rather than adding to it.
     */
    List<String> requestData = new ArrayList<>();
    /**
     * All text fields start as empty strings, so a getter returns "" for any value the JSON did
     * not supply or a guarded branch skipped.
     */
    String userID = "", residencyStatus = "", profileManagedBy = "", relationshipGoal = "", alsoOpenTO = "", revealcolleges = "", currentStage = "", revealIncome = "", occupation = "", companyName = "", futureOccupation = "", revealSunSign = "", aboutFamily = "", plannedLiving = "", smokeReveal = "", drinkReveal = "", aboutYou = "", aboutPartner = "", otherSummaryIncomplete = "";
    String relationshipType = "", undecidedRelation = "", prospectFirstName = "";
    String privacyStatus = "";
    String imageUrl = "";
    String newprice = "", oldprice = "", packname = "";
    String validity = "";
    String aboutpack = "";
    String moreaboutpack = "";
    String planType = "";
    String cartadded = "";
    String planPrize = "";
    String revealCompany = "";
    String revealResidentDate = "";
    String alias = "";
    String matchNo = "";
    String age = "";
    String location = "";
    String languages = "";
    String languagesAlone = "";
    String religion = "";
    String maritalStatus = "";
    String relocateCurrentloc = "";
    String createdBy = "";
    String height = "";
    String eyeColor = "";
    String hairColor = "";
    String bodyType = "";
    String complexion = "";
    String tattoos = "";
    String piercing = "";
    String levelOfEdu = "";
    /**
     * Declared with a wildcard so setGrewups can take any list; fetchDataFromJson stores the list
     * of maps it built from background.grewupin.
     */
    List<?> grewups = new ArrayList<Map<String, Object>>();
    String degrees = "";
    String socioEco = "";
    String empStatus = "";
    String income = "";
    String sunsign = "";
    String pray = "";
    String vedic = "";
    String community = "";
    String ethnic = "";
    String moreChildren = "";
    String smoke = "";
    String drink = "";
    String foodApproach = "";
    String dietary = "";
    String exercise = "";

    String countryCode = "";
    String phoneNumber = "";

    /**
     * Kept as text with a "0" default; besides direct writes, only setAccessTime changes it.
     */
    public String accessTime = "0";
    /**
     * Filled later by the Volley listener or right away from a drawable resource in
     * fetchDataFromJson; it is null until then and stays null if either path fails.
     */
    Bitmap imageBitmap;
    // photo stuff
    ImageData dp = new ImageData();
    /**
     * Zero means no profile picture: getDp then falls back to placeholders, and fetchDataFromJson
     * decodes a local drawable instead of requesting a network image.
     */
    int profileImageId = 0;
    /**
     * isMale decides which placeholder drawable getDp picks; the service flags beside it default
     * to false.
     */
    boolean isMale = false, isAssisted = false, isQuick = false, isExpress = false;
    boolean isEmailVerified, isPhoneVerified, isPhoneVerifiedBySupport, isIdProofVerified;
    /**
     * Stays null unless the JSON carries images.imageList; getDp and the bitmap branch in
     * fetchDataFromJson both test for null to choose the placeholder path.
     */
    ArrayList<ImageData> images;
    /**
     * Defaults to true and is set to false only when a parsed profile has no imageList.
     */
    boolean isImageUploaded = true;
    boolean PhotoId = false, EmployeId = false, DeplomaId = false, VideoVerifyId = false;


    /**
     * Public status flags, written directly by fetchDataFromJson from the optional status object
     * rather than through setters.
     */
    public boolean isBlocked = false;
    public boolean isShortlisted = false;
    public boolean isViewed = false;
    public boolean isUnFiltered = false;
    public boolean hasMessage = false;
    public int interest = 0;
    /**
     * Filled in server order from imageList, unlike images, which moves the profile picture to the
     * front; only the no-argument constructor creates these two lists.
     */
    public List<String> thumbList;
    public List<String> imageList;

    private JsonHelper jsonHelper;

    /**
     * fetchDataFromJson relies on this constructor, because it adds URLs to thumbList and
     * imageList for each parsed profile.
     */
    public DataModel() {
        thumbList = new ArrayList<>();
        imageList = new ArrayList<>();
    }

    /**
     * Builds a display-only record from eight values; thumbList, imageList and images stay null,
     * and the other strings and flags keep their defaults.
     */
    public DataModel(String imageUrl, String alias, String matchNo, String age, String height, String location, String languages, String religion) {
        this.imageUrl = imageUrl;
        this.alias = alias;
        this.age = age;
        this.matchNo = matchNo;
        this.height = height;
        this.location = location;
        this.religion = religion;
        this.languages = languages;
    }

    /**
     * Parses response["userdata"] into new DataModel objects, appends each to dataModels and
     * finally calls callback.callback(dataModels). Most keys are read with getString,
     * getJSONObject or get, which throw JSONException when the key is absent. The outer catch then
     * stops the loop, so profiles parsed before the failing entry stay in the list and the
     * callback still runs with them. Network bitmaps may arrive after the callback.
     */
    public void fetchDataFromJson(JSONObject response, final Resources resources, final CallBackProfileData callback) {
        try {
            // A missing userdata array throws here, and the callback receives dataModels
            // unchanged, which is empty on a first call.
            JSONArray jsonArray = response.getJSONArray("userdata");
            Log.e("DataModelLog", jsonArray.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                // A new record per entry, declared final so the Volley listener below can set its
                // bitmap after this method returns.
                final DataModel sched = new DataModel();
                sched.setAlias(jsonArray.getJSONObject(i).getString("alias"));
                // Age is optional; get(...).toString() accepts a number or text, e.g. 29 becomes
                // "29", and a missing key leaves the default "".
                if (jsonArray.getJSONObject(i).getJSONObject("basics").has("age"))
                    sched.setAge("" + jsonArray.getJSONObject(i).getJSONObject("basics").get("age").toString());
                // ismale is required and must be a boolean; it later decides which placeholder
                // getDp chooses.
                sched.setIsMale(jsonArray.getJSONObject(i).getJSONObject("basics").getBoolean("ismale"));
                // setting images
                if (jsonArray.getJSONObject(i).has("images") && jsonArray.getJSONObject(i).getJSONObject("images").has("imageData")) {
                    // Reads index 0 and profileimage, so an empty imageData array or a missing
                    // profileimage throws and ends parsing.
                    sched.setImageUrl(jsonArray.getJSONObject(i).getJSONObject("images").getJSONArray("imageData").getString(0));
                    sched.setProfileImageId(jsonArray.getJSONObject(i).getInt("profileimage"));
                }

                // Runs after the imageData block, so a profile with both lists keeps the first
                // imageList URL.
                if (jsonArray.getJSONObject(i).has("images") && jsonArray.getJSONObject(i).getJSONObject("images").has("imageList")) {
                    sched.setImageUrl(jsonArray.getJSONObject(i).getJSONObject("images").getJSONArray("imageList").getJSONObject(0).getString("imageurl"));
                    sched.setProfileImageId(jsonArray.getJSONObject(i).getInt("profileimage"));
                }

                // height goes through get(...).toString(), so a number or a string both work; a
                // missing appearance object or key throws.
                sched.setHeight(jsonArray.getJSONObject(i).getJSONObject("appearance").get("height").toString());
                sched.setMatchNo(jsonArray.getJSONObject(i).getString("matchno"));
                sched.setUserID((jsonArray.getJSONObject(i).getString("userid")));
                sched.setMaritalStatus(jsonArray.getJSONObject(i).getJSONObject("basics").getString("maritalstatus"));
                // currentloc sits one level deeper, under basics.location.
                sched.setLocation(jsonArray.getJSONObject(i).getJSONObject("basics").getJSONObject("location").getString("currentloc"));
                sched.setRelocateCurrentloc(jsonArray.getJSONObject(i).getJSONObject("basics").getString("willingtorelocate"));
                // setCreatedBy can rewrite the value, so the stored text may differ from the JSON,
                // e.g. "Son/Daughter" is stored as "Parent".
                sched.setCreatedBy((jsonArray.getJSONObject(i).getJSONObject("basics").getString("whom")));
                sched.setResidencyStatus((jsonArray.getJSONObject(i).getJSONObject("basics").getString("residencystatus")));
                sched.setProfileManagedBy((jsonArray.getJSONObject(i).getJSONObject("basics").getString("profilemanagedby")));
                sched.setRelationshipGoal((jsonArray.getJSONObject(i).getJSONObject("basics").getString("marriagetimeframe")));
                // This read makes prospectfirstname required; the check below then overwrites the
                // value and turns the text "null" into an empty string.
                sched.setProspectFirstName(jsonArray.getJSONObject(i).getJSONObject("basics").getString("prospectfirstname"));
                // opentotimeframe is optional and is explicitly reset to "" when missing.
                if (jsonArray.getJSONObject(i).getJSONObject("basics").has("opentotimeframe"))
                    sched.setalsoOpenTO((jsonArray.getJSONObject(i).getJSONObject("basics").getString("opentotimeframe")));
                else
                    sched.setalsoOpenTO("");
                // Compares against the word "null", so a JSON null that reads back as that text is
                // shown as blank.
                if (jsonArray.getJSONObject(i).getJSONObject("basics").has("prospectfirstname") && !jsonArray.getJSONObject(i).getJSONObject("basics").getString("prospectfirstname").equals("null"))
                    sched.setProspectFirstName((jsonArray.getJSONObject(i).getJSONObject("basics").getString("prospectfirstname")));
                else
                    sched.setProspectFirstName("");
                sched.setBodyType((jsonArray.getJSONObject(i).getJSONObject("appearance").get("bodytype").toString()));
                sched.setTattoos((jsonArray.getJSONObject(i).getJSONObject("appearance").get("tattoo").toString()));
                // The join loops below share one pattern: a ", " goes between values but not after
                // the last. For example ["A","B"] gives "A, B" and an empty array gives "".
                // piercing must be an array, and a missing key or JSON null throws.
                JSONArray piercingArray = jsonArray.getJSONObject(i).getJSONObject("appearance").getJSONArray("piercing");
                String piercing = "";
                for (int k = 0; k < piercingArray.length(); k++) {
                    piercing += piercingArray.getString(k);
                    if (k != piercingArray.length() - 1)
                        piercing += ", ";
                }
                sched.setPiercing(piercing);
                // The education object supplies most fields from here on; any missing key among
                // these getString reads ends parsing for this profile and all later ones.
                sched.setLevelOfEdu((jsonArray.getJSONObject(i).getJSONObject("education").getString("highestedulevel")));
                sched.setIncome((jsonArray.getJSONObject(i).getJSONObject("education").getString("income")));
                Log.e("IncomeVlue", jsonArray.getJSONObject(i).getJSONObject("education").getString("income"));
                sched.setEmpStatus((jsonArray.getJSONObject(i).getJSONObject("education").getString("natureofemployment")));
                // for colleges list
                try {
                    // get throws when colleges is missing; the inner catch turns that, a non-array
                    // value or any JSONException from the conversion into an empty list instead of
                    // ending the whole parse.
                    if (jsonArray.getJSONObject(i).getJSONObject("education").get("colleges") != JSONObject.NULL) {
                        colleges = JsonHelper.getMap(jsonArray.getJSONObject(i).getJSONObject("education").getJSONArray("colleges"));
                    } else {
                        colleges = new ArrayList<Map<String, Object>>();
                    }
                } catch (JSONException e) {
                    colleges = new ArrayList<Map<String, Object>>();
                    e.printStackTrace();
                }


                // The record receives the list the parser field holds at this point, which was
                // just assigned for this profile.
                sched.setColleges(colleges);
                // A JSON null is skipped and leaves the default "", but a missing key still throws
                // because get is used.
                if (jsonArray.getJSONObject(i).get("currentstage") != JSONObject.NULL)
                    sched.setCurrentStage((jsonArray.getJSONObject(i).getString("currentstage").toString()));
                sched.setRevealColleges((jsonArray.getJSONObject(i).getJSONObject("education").getString("revealcolleges")));
                sched.setRevealIncome((jsonArray.getJSONObject(i).getJSONObject("education").getString("revealincome")));
                // for degrees
                if (jsonArray.getJSONObject(i).getJSONObject("education").has("degrees")) {
                    if (jsonArray.getJSONObject(i).getJSONObject("education").get("degrees") != JSONObject.NULL) {
                        JSONArray degreesArray = jsonArray.getJSONObject(i).getJSONObject("education").getJSONArray("degrees");
                        String degrees = "";
                        for (int j = 0; degreesArray != null && j < degreesArray.length(); j++) {
                            degrees += (degreesArray.getString(j));
                            if (j != degreesArray.length() - 1)
                                degrees += ", ";
                        }
                        sched.setDegrees(degrees);
                    }
                }
                // socioeconomicstatus, currentoccupation and companyname are all required.
                sched.setSocioEco((jsonArray.getJSONObject(i).getJSONObject("education").getString("socioeconomicstatus")));
                sched.setOccupation(jsonArray.getJSONObject(i).getJSONObject("education").getString("currentoccupation"));
                sched.setCompanyName(jsonArray.getJSONObject(i).getJSONObject("education").getString("companyname"));
                // plannedfutureoccupation comes from the moreabout object, so that object is
                // required as well.
                sched.setFutureOccupation(jsonArray.getJSONObject(i).getJSONObject("moreabout").getString("plannedfutureoccupation"));


                // The background object supplies astrology, sun sign, reveal flag and prayer
                // values, and all four reads are required.
                sched.setVedic((jsonArray.getJSONObject(i).getJSONObject("background").getString("astrology")));
                sched.setSunsign((jsonArray.getJSONObject(i).getJSONObject("background").getString("sunsign")));
                sched.setRevealSunSign(jsonArray.getJSONObject(i).getJSONObject("background").getString("revealsunsign"));
                sched.setPray((jsonArray.getJSONObject(i).getJSONObject("background").getString("prayerfrequency")));
                // ethnicgroups must be an array, and it is joined with ", " like piercing.
                JSONArray ethnicGrouparray = jsonArray.getJSONObject(i).getJSONObject("background").getJSONArray("ethnicgroups");
                String ethnicGroups = "";
                for (int k = 0; ethnicGrouparray != null && k < ethnicGrouparray.length(); k++) {
                    ethnicGroups += ethnicGrouparray.getString(k);
                    if (k != ethnicGrouparray.length() - 1)
                        ethnicGroups += ", ";
                }
                sched.setEthnic(ethnicGroups);

                // about you and about your partner
                if (jsonArray.getJSONObject(i).getJSONObject("summary").get("aboutyou") != JSONObject.NULL)
                    sched.setAboutYou("" + jsonArray.getJSONObject(i).getJSONObject("summary").get("aboutyou"));
                // aboutyou above and aboutpartner here are stored only when they are not JSON
                // null, so a null leaves "", while a missing key throws because get is used; "" +
                // value turns any JSON type into text.
                if (jsonArray.getJSONObject(i).getJSONObject("summary").get("aboutpartner") != JSONObject.NULL)
                    sched.setAboutPartner("" + jsonArray.getJSONObject(i).getJSONObject("summary").get("aboutpartner"));
                // The value is stored through string concatenation, so a JSON null becomes the
                // text "null", the marker showFamilyAndSummary tests for. A missing key leaves the
                // default "", and that method then returns 3.
                if (jsonArray.getJSONObject(i).getJSONObject("summary").has("summaryincomplete") && jsonArray.getJSONObject(i).getJSONObject("summary").getString("summaryincomplete") != JSONObject.NULL)
                    sched.setOtherSummaryIncomplete("" + jsonArray.getJSONObject(i).getJSONObject("summary").get("summaryincomplete"));
                try {
                    // Recovers the same way as colleges: a missing or non-array grewupin gives an
                    // empty list and a stack trace rather than ending the parse.
                    if (jsonArray.getJSONObject(i).getJSONObject("background").get("grewupin") != JSONObject.NULL) {
                        grewupins = JsonHelper.getMap(jsonArray.getJSONObject(i).getJSONObject("background").getJSONArray("grewupin"));
                    } else {
                        grewupins = new ArrayList<Map<String, Object>>();
                    }
                } catch (JSONException e) {
                    grewupins = new ArrayList<Map<String, Object>>();
                    e.printStackTrace();
                }
                sched.setGrewups(grewupins);

                // languages list
                JSONArray languagesArray = jsonArray.getJSONObject(i).getJSONObject("background").getJSONArray("languages");
                // languages must be an array; the joined text is stored twice, as languages and
                // languagesAlone, so both getters start out equal.
                String languages = "";
                for (int k = 0; languagesArray != null && k < languagesArray.length(); k++) {
                    languages += languagesArray.getString(k);
                    if (k != languagesArray.length() - 1)
                        languages += ", ";
                }
                sched.setLanguages(languages);
                sched.setLanguagesAlone(languages);

                // religion list
                JSONArray religionArray = jsonArray.getJSONObject(i).getJSONObject("background").getJSONArray("religion");
                // religion must be an array; several entries become one line, e.g. ["A","B"] gives
                // "A, B".
                String religion = "";
                for (int k = 0; religionArray != null && k < religionArray.length(); k++) {
                    religion += religionArray.getString(k);
                    if (k != religionArray.length() - 1)
                        religion += ", ";
                }
                sched.setReligion(religion);
                // caste or community
                if (jsonArray.getJSONObject(i).getJSONObject("background").has("caste") && jsonArray.getJSONObject(i).getJSONObject("background").get("caste") != JSONObject.NULL) {
                    // caste is optional and may be null; when this block is skipped, community
                    // keeps its default "".
                    JSONArray casteArray = jsonArray.getJSONObject(i).getJSONObject("background").getJSONArray("caste");
                    String caste = "";
                    for (int k = 0; casteArray != null && k < casteArray.length(); k++) {
                        caste += casteArray.getString(k);
                        if (k != casteArray.length() - 1)
                            caste += ", ";
                    }
                    sched.setCommunity(caste);
                }

                // lifestyle
                sched.setMoreChildren(jsonArray.getJSONObject(i).getJSONObject("lifestyle").getString("futurechildren"));
                // The lifestyle object and each frequency, food and children key read here are
                // required.
                sched.setFoodApproach(jsonArray.getJSONObject(i).getJSONObject("lifestyle").getString("approachtofood"));
                sched.setSmoke(jsonArray.getJSONObject(i).getJSONObject("lifestyle").getString("smokefrequency"));
                sched.setDrink(jsonArray.getJSONObject(i).getJSONObject("lifestyle").getString("drinkfrequency"));
                sched.setExercise(jsonArray.getJSONObject(i).getJSONObject("lifestyle").getString("exercisefrequency"));
                // Key lookup is case-sensitive, so this value must arrive under livingSituation
                // exactly.
                sched.setPlannedLiving(jsonArray.getJSONObject(i).getJSONObject("lifestyle").getString("livingSituation"));

                // diet
                JSONArray dietArray = jsonArray.getJSONObject(i).getJSONObject("lifestyle").getJSONArray("dietarypreferences");
                // Diet entries are joined with a newline instead of ", ", so ["A","B"] becomes two
                // lines.
                String diet = "";
                for (int k = 0; dietArray != null && k < dietArray.length(); k++) {
                    diet += dietArray.getString(k);
                    if (k != dietArray.length() - 1)
                        diet += "\n";
                }
                sched.setDietary(diet);

                // The smoke and drink reveal values are stored as text and are not parsed into
                // booleans.
                sched.setSmokeRevealFrequency(jsonArray.getJSONObject(i).getJSONObject("lifestyle").getString("revealsmokefrequency"));
                sched.setDrinkRevealFrequency(jsonArray.getJSONObject(i).getJSONObject("lifestyle").getString("revealdrinkfrequency"));

                // setting status / unBlur / has message from jsonObject
                if (jsonArray.getJSONObject(i).has("status")
                        && jsonArray.getJSONObject(i).get("status") != JSONObject.NULL) {
                    // status is optional and may be null. Each flag inside is applied only when
                    // present, so absent ones keep the defaults: false, and 0 for interest. A
                    // value that cannot convert to boolean or int throws and stops parsing.
                    JSONObject statusObject = jsonArray.getJSONObject(i).getJSONObject("status");
                    if (statusObject.has("unFiltred"))
                        sched.isUnFiltered = statusObject.getBoolean("unFiltred");
                    if (statusObject.has("isBlocked"))
                        sched.isBlocked = statusObject.getBoolean("isBlocked");
                    if (statusObject.has("isViewed"))
                        sched.isViewed = statusObject.getBoolean("isViewed");
                    if (statusObject.has("hasMessage"))
                        sched.hasMessage = statusObject.getBoolean("hasMessage");
                    if (statusObject.has("interest"))
                        sched.interest = statusObject.getInt("interest");
                    if (statusObject.has("isShortlisted"))
                        sched.isShortlisted = statusObject.getBoolean("isShortlisted");
                }

                // relationshiptype and relationshipDetails.undecided are required for every entry.
                sched.setRelationshipType(jsonArray.getJSONObject(i).getString("relationshiptype"));
                sched.setUndecidedRelationship(jsonArray.getJSONObject(i).getJSONObject("relationshipDetails").getString("undecided"));

                //---------------------- method to get all images URL & set into a list of strings
                if (jsonArray.getJSONObject(i).has("images") && jsonArray.getJSONObject(i).getJSONObject("images").has("imageList")) {
                    // Builds three views of imageList: imageList and thumbList in server order,
                    // and images with the profile picture moved to the front. Every entry needs
                    // both imageurl and thumburl.
                    int lLength = jsonArray.getJSONObject(i).getJSONObject("images").getJSONArray("imageList").length();
                    ArrayList<ImageData> images = new ArrayList<>();
                    for (int j = 0; j < lLength; j++) {
                        JSONObject obj = jsonArray.getJSONObject(i).getJSONObject("images").getJSONArray("imageList").getJSONObject(j);
                        sched.imageList.add(obj.getString("imageurl"));
                        sched.thumbList.add(obj.getString("thumburl"));
                        ImageData data = new ImageData(obj);
                        // Before iteration j the list holds exactly j items, so add(j, …) appends
                        // and add(0, …) puts the profile picture first. For ids [5, 9, 7] with
                        // profile id 9 the list goes [5], then [9, 5], then [9, 5, 7]. If two
                        // entries shared that id, the later one would end up in front.
                        if (data.getImageId() == sched.getProfileImageId()) {
                            // Both branches attach the whole images object to each ImageData.
                            data.setImageJson(jsonArray.getJSONObject(i).getJSONObject("images"));
                            // profile image goes to position 0
                            images.add(0, data);
                        } else {
                            data.setImageJson(jsonArray.getJSONObject(i).getJSONObject("images"));
                            images.add(j, data);
                        }
                    }
                    Log.e("ImageData", "" + (images));
                    sched.setImages(images);
                } else {
                    // Without an imageList, images stays null, so getDp and the branch below fall
                    // back to the placeholder drawables.
                    sched.setImageUploaded(false);
                }


                // A nonzero profile id with an image list means the picture is fetched over the network through
                // Volley. The bitmap is set later on the response thread, so it can still be null
                // when the callback receives the list. Zero max width and height mean no
                // downscaling. No error listener is given, so a failed download leaves the bitmap
                // null.
                if (sched.getProfileImageId() != 0 && sched.getImages() != null) {
                    // getDp supplies the full-size imageurl of the entry whose id equals
                    // profileImageId.
                    ImageRequest request = new ImageRequest(sched.getDp().imageUrl,
                            new Response.Listener<Bitmap>() {
                                @Override
                                public void onResponse(Bitmap bitmap) {
                                    sched.setImageBitmap(bitmap);
                                }
                            }, 0, 0, null,
                            null);

                    AppController.getInstance().addToRequestQueue(request);
                } else {
                    // With profile id 0 or no image list, getDp stores a drawable resource id as decimal text, and
                    // this parses it back to an int for decodeResource. A parse or decode failure
                    // is logged, and the bitmap stays null.
                    try {
                        sched.setImageBitmap(BitmapFactory.decodeResource(resources, Integer.parseInt(sched.getDp().getImageUrl())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The record is added whether or not its bitmap is ready, in the same order as
                // userdata.
                dataModels.add(sched);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs on the calling thread once the loop ends or a JSONException cuts it short, so the
        // receiver may get a partial list.
        callback.callback(dataModels);
    }

    // defining methods to show 'about You' OR Family details first through a flags
    // returns an integer, showing 1 for familyDetail first, 0 for about You First
    public int showFamilyAndSummary(String parentPost, String spousePost, String partnerPost, String married) {
        // Only the text "null" in otherSummaryIncomplete lets anything but 3 come back; the
        // default "" or real text gives 3. With "null", the order decides: married "true" gives 0,
        // then parentPost "true" gives 1 before married "false" can give 2. For example, married
        // "false" with parentPost "true" gives 1. The spousePost and partnerPost checks are
        // reached only when married is neither "true" nor "false", and a null partnerPost gives 0.
        // married must not be null.
        String previous = otherSummaryIncomplete;
        if (married.equals("true") && previous.equals("null"))
            return 0;
        if (previous.equals("null") && parentPost.equals("true"))
            return 1;
        if (married.equals("false") && previous.equals("null")) {
            return 2;
        }
        if (previous.equals("null") && spousePost.equals("true"))
            return 0;
        if (previous.equals("null") && "true".equals(partnerPost))
            return 1;
        if (previous.equals("null") && partnerPost == null)
            return 0;

        return 3;
    }

    public void setRelationshipType(String relationshipType) {
        this.relationshipType = relationshipType;
    }

    public void setUndecidedRelationship(String undecidedRelation) {
        this.undecidedRelation = undecidedRelation;
    }

    public String getUndecidedRelationship() {
        return undecidedRelation;
    }

    public String getRelationshipType() {
        return relationshipType;
    }

    public String getOtherSummaryIncomplete() {
        return otherSummaryIncomplete;
    }

    public void setOtherSummaryIncomplete(String otherSummaryIncomplete) {
        this.otherSummaryIncomplete = otherSummaryIncomplete;
    }

    public String getAboutYou() {
        return aboutYou;
    }

    public void setAboutYou(String aboutYou) {
        this.aboutYou = aboutYou;
    }

    public String getAboutPartner() {
        return aboutPartner;
    }

    public void setAboutPartner(String aboutPartner) {
        this.aboutPartner = aboutPartner;
    }

    public void setSmokeRevealFrequency(String smokeReveal) {
        this.smokeReveal = smokeReveal;
    }

    public String getSmokeRevealFrequency() {
        return this.smokeReveal;
    }

    public void setDrinkRevealFrequency(String drinkReveal) {
        this.drinkReveal = drinkReveal;
    }

    public String getDrinkRevealFrequency() {
        return this.drinkReveal;
    }

    public String getPlannedLiving() {
        return plannedLiving;
    }

    public void setPlannedLiving(String plannedLiving) {
        this.plannedLiving = plannedLiving;
    }

    public String getAboutFamily() {
        return aboutFamily;
    }

    /**
     * fetchDataFromJson never calls this, so the value stays "" unless another caller sets it.
     */
    public void setAboutFamily(String aboutFamily) {
        this.aboutFamily = aboutFamily;
    }

    public String getRevealSunSign() {
        return revealSunSign;
    }

    public void setRevealSunSign(String revealSunSign) {
        this.revealSunSign = revealSunSign;
    }

    public String getFutureOccupation() {
        return futureOccupation;
    }

    public void setFutureOccupation(String futureOccupation) {
        this.futureOccupation = futureOccupation;
    }

    /**
     * Tests the argument, not the empStatus field, against three exact case-sensitive labels; any
     * other text, including "", returns false, and null throws.
     */
    public boolean showAllEmploymentDetails(String empStatus) {
        if (empStatus.equals("Employed full-time") || empStatus.equals("Employed part-time") || empStatus.equals("Self-employed")) {
            return true;
        } else
            return false;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getRevealIncome() {
        return revealIncome;
    }

    public void setRevealIncome(String revealIncome) {
        this.revealIncome = revealIncome;
    }

    public String getCurrentStage() {
        return currentStage;
    }

    public void setCurrentStage(String currentStage) {
        this.currentStage = currentStage;
    }

    public String getRevealColleges() {
        return revealcolleges;
    }

    public void setRevealColleges(String revealcolleges) {
        this.revealcolleges = revealcolleges;
    }

    /**
     * After parsing this holds "" rather than null when opentotimeframe was absent.
     */
    public String getalsoOpenTO() {
        return alsoOpenTO;
    }

    public void setalsoOpenTO(String alsoOpenTO) {
        this.alsoOpenTO = alsoOpenTO;
    }

    public String getrelationshipGoal() {
        return relationshipGoal;
    }

    public void setRelationshipGoal(String relationshipGoal) {
        this.relationshipGoal = relationshipGoal;
    }

    public String getprofileManagedBy() {
        return profileManagedBy;
    }

    public void setProfileManagedBy(String profileManagedBy) {
        this.profileManagedBy = profileManagedBy;
    }

    public String getResidencyStatus() {
        return residencyStatus;
    }

    public void setResidencyStatus(String residencyStatus) {
        this.residencyStatus = residencyStatus;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLanguages(String languages) {
        this.languages = languages;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMatchNo(String matchNo) {
        this.matchNo = matchNo;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    /**
     * Called from the Volley listener when the download completes, possibly after the callback has
     * already handed this record on.
     */
    public void setImageBitmap(Bitmap bitmap) {
        imageBitmap = bitmap;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public String getAge() {
        return age;
    }

    public String getAlias() {
        return alias;
    }

    public String getHeight() {
        return height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLanguages() {
        return languages;
    }

    public String getLocation() {
        return location;
    }

    public String getMatchNo() {
        return matchNo;
    }

    public String getReligion() {
        return religion;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    /**
     * Stores the list reference itself, as the parser assigned it for this profile.
     */
    public void setColleges(List<Map<String, Object>> colleges) {
        this.colleges = colleges;
    }

    public void setComplexion(String complexion) {
        this.complexion = complexion;
    }

    /**
     * "Son/Daughter" is stored as "Parent" and "Nephew/Niece" as "Uncle/Aunt"; any other text is
     * kept as given. Matching is exact and case-sensitive, and a null argument throws because a
     * switch on a null String does.
     */
    public void setCreatedBy(String createdBy) {
        switch (createdBy) {
            case "Son/Daughter": {
                this.createdBy = "Parent";
                break;
            }
            case "Nephew/Niece": {
                this.createdBy = "Uncle/Aunt";
                break;
            }
            default:
                this.createdBy = createdBy;
                break;
        }


    }

    public void setDegrees(String degrees) {
        this.degrees = degrees;
    }

    public void setEmpStatus(String empStatus) {
        this.empStatus = empStatus;
    }

    public void setEyeColor(String eyeColor) {
        this.eyeColor = eyeColor;
    }

    public void setHairColor(String hairColor) {
        this.hairColor = hairColor;
    }

    public void setLevelOfEdu(String levelOfEdu) {
        this.levelOfEdu = levelOfEdu;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setPiercing(String piercing) {
        this.piercing = piercing;
    }

    public void setRelocateCurrentloc(String relocateCurrentloc) {
        this.relocateCurrentloc = relocateCurrentloc;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    /**
     * Accepts any list; fetchDataFromJson passes the maps it built from background.grewupin, or an
     * empty list when that failed.
     */
    public void setGrewups(List<?> grewups) {
        this.grewups = grewups;
    }

    public List<?> getGrewups() {
        return grewups;
    }

    public void setPray(String pray) {
        this.pray = pray;
    }

    public void setSocioEco(String socioEco) {
        this.socioEco = socioEco;
    }

    public void setSunsign(String sunsign) {
        this.sunsign = sunsign;
    }

    public void setTattoos(String tattoos) {
        this.tattoos = tattoos;
    }

    public void setDietary(String dietary) {
        this.dietary = dietary;
    }

    public void setDrink(String drink) {
        this.drink = drink;
    }

    public void setEthnic(String ethnic) {
        this.ethnic = ethnic;
    }

    public void setExercise(String exercise) {
        this.exercise = exercise;
    }

    public void setFoodApproach(String foodApproach) {
        this.foodApproach = foodApproach;
    }

    public void setMoreChildren(String moreChildren) {
        this.moreChildren = moreChildren;
    }

    public void setSmoke(String smoke) {
        this.smoke = smoke;
    }

    public void setVedic(String vedic) {
        this.vedic = vedic;
    }

    public String getEthnic() {
        return ethnic;
    }

    public String getBodyType() {
        return bodyType;
    }

    public List<Map<String, Object>> getColleges() {
        return colleges;
    }

    public String getComplexion() {
        return complexion;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getDegrees() {
        return degrees;
    }

    public String getEmpStatus() {
        return empStatus;
    }

    public String getEyeColor() {
        return eyeColor;
    }

    public String getHairColor() {
        return hairColor;
    }

    public String getIncome() {
        return income;
    }

    public String getLevelOfEdu() {
        return levelOfEdu;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public String getPiercing() {
        return piercing;
    }

    public String getRelocateCurrentloc() {
        return relocateCurrentloc;
    }

    public String getCommunity() {
        return community;
    }

    public String getPray() {
        return pray;
    }

    public String getMoreChildren() {
        return moreChildren;
    }

    public String getSocioEco() {
        return socioEco;
    }

    public String getSmoke() {
        return smoke;
    }

    public String getSunsign() {
        return sunsign;
    }

    public String getTattoos() {
        return tattoos;
    }

    public String getDietary() {
        return dietary;
    }

    public String getDrink() {
        return drink;
    }

    public String getExercise() {
        return exercise;
    }

    public String getFoodApproach() {
        return foodApproach;
    }

    public String getVedic() {
        return vedic;
    }

    /**
     * fetchDataFromJson gives this the same joined text as languages, so the two differ only if
     * one is changed later.
     */
    public void setLanguagesAlone(String languagesAlone) {
        this.languagesAlone = languagesAlone;
    }

    public String getLanguageAlone() {
        return languagesAlone;
    }

    /**
     * Null when the JSON had no imageList; otherwise the profile picture sits at index 0 when its
     * id matched an entry.
     */
    public ArrayList<ImageData> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImageData> images) {
        this.images = images;
    }

    public void setImageUploaded(boolean imageUploaded) {
        isImageUploaded = imageUploaded;
    }

    public boolean isImageUploaded() {
        return isImageUploaded;
    }

    public boolean isMale() {
        return isMale;
    }

    public void setIsMale(boolean isMale) {
        this.isMale = isMale;
    }

    public int getProfileImageId() {
        return profileImageId;
    }

    public void setProfileImageId(int profileImageId) {
        this.profileImageId = profileImageId;
    }

    /**
     * Refreshes the shared dp object and returns it. With a nonzero profile id and an image list,
     * the first image whose id matches supplies both URLs, and if none matches dp is left as it
     * was. Otherwise the URLs are drawable resource ids turned into decimal text, chosen by
     * isMale, which fetchDataFromJson parses back with Integer.parseInt. On that path the URL is
     * not a web address.
     */
    public ImageData getDp() {
        if (getProfileImageId() != 0 && images != null) {
            for (int k = 0; k < images.size(); k++) {
                if (images.get(k).getImageId() == getProfileImageId()) {
                    dp.setImageUrl(images.get(k).getImageUrl());
                    dp.setThumbUrl(images.get(k).getThumbUrl());
                    break;
                }
            }
        } else {
            if (isMale()) {
                dp.setImageUrl(String.valueOf(R.drawable.photo_coming_soon));
                dp.setThumbUrl(String.valueOf(R.drawable.photo_coming_soon_thumbnail));
            } else {
                dp.setImageUrl(String.valueOf(R.drawable.photo_coming_soon_female));
                dp.setThumbUrl(String.valueOf(R.drawable.photo_coming_soon_female_thumbnail));
            }
        }
        return dp;
    }

    /**
     * The four verification flags are primitive booleans, so they read false until their setters
     * are called; fetchDataFromJson does not set them.
     */
    public boolean isEmailVerified() {
        return isEmailVerified;
    }

    public void setEmailVerified(boolean emailVerified) {
        isEmailVerified = emailVerified;
    }

    public boolean isPhoneVerified() {
        return isPhoneVerified;
    }

    public void setPhoneVerified(boolean phoneVerified) {
        isPhoneVerified = phoneVerified;
    }

    public boolean isPhoneVerifiedBySupport() {
        return isPhoneVerifiedBySupport;
    }

    public void setPhoneVerifiedBySupport(boolean phoneVerifiedBySupport) {
        isPhoneVerifiedBySupport = phoneVerifiedBySupport;
    }

    public boolean isIdProofVerified() {
        return isIdProofVerified;
    }

    public void setIdProofVerified(boolean idProofVerified) {
        isIdProofVerified = idProofVerified;
    }

    // for price Tracker

    public void setNewPrice(String newprice) {
        // The pack and plan fields from here on are separate from profile parsing and keep ""
        // until their setters run; setter and getter names differ in case, e.g. setNewPrice pairs
        // with getNewprice.
        this.newprice = newprice;
    }

    public String getNewprice() {
        return newprice;
    }

    public void setOldPrice(String oldprice) {
        this.oldprice = oldprice;
    }

    public String getOldprice() {
        return oldprice;
    }

    public void setPackName(String packname) {
        this.packname = packname;
    }

    public String getPackname() {
        return packname;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getValidity() {
        return validity;
    }

    public void setAboutPack(String aboutpack) {
        this.aboutpack = aboutpack;
    }

    public String getAboutpack() {
        return aboutpack;
    }

    public void setMoreAboutPack(String moreaboutpack) {
        this.moreaboutpack = moreaboutpack;
    }

    public String getMoreaboutpack() {
        return moreaboutpack;
    }


    // custom prices starts now

    public void setPlanType(String planType) {
        // Plan type, cart state and plan price are plain text holders with no numeric check, so a
        // price such as "499" stays a string.
        this.planType = planType;
    }

    public String getPlanType() {
        return planType;
    }


    /**
     * The cart state is text, not a boolean, so callers compare strings against it; it starts as
     * "".
     */
    public void setCartStatus(String cartadded) {
        this.cartadded = cartadded;
    }

    public String getCartadded() {
        return cartadded;
    }

    public void setPrizeForPlan(String prize) {
        this.planPrize = prize;
    }

    public String getPlanPrize() {
        return planPrize;
    }


    // starts Assisted service
    public boolean getIsAssisted() {
        // isAssisted, isQuick and isExpress default to false and only their setters change them.
        return isAssisted;
    }

    public boolean getIsQuick() {
        return isQuick;
    }

    public void setIsAssisted(boolean isAssisted) {
        this.isAssisted = isAssisted;
    }

    public void setIsQuick(boolean isQuick) {
        this.isQuick = isQuick;
    }


    public void setAccessTime(String accessTime) {
        this.accessTime = accessTime;
    }

    public void setIsExpress(boolean isExpress) {
        this.isExpress = isExpress;
    }

    public boolean getIsExpress() {
        return isExpress;
    }

    public void setRevealCompany(String revealCompany) {
        this.revealCompany = revealCompany;
    }

    public String getRevealCompany() {
        return revealCompany;
    }


    public void setRevealResidentDate(String revealResidentDate) {
        this.revealResidentDate = revealResidentDate;
    }

    public String getRevealResidentDate() {
        return revealResidentDate;
    }


    /**
     * Replaces the list reference; the parameter must be an ArrayList, while getRequestData
     * returns it typed as List.
     */
    public void setRequest(ArrayList<String> requestData) {
        this.requestData = requestData;
    }

    public List<String> getRequestData() {
        return requestData;
    }

    /**
     * PhotoId, EmployeId, DeplomaId and VideoVerifyId start false and only their setters change
     * them.
     */
    public void setDeplomaId(boolean deplomaId) {
        DeplomaId = deplomaId;
    }

    public boolean isPhotoId() {
        return PhotoId;
    }

    public void setPhotoId(boolean photoId) {
        PhotoId = photoId;
    }

    public boolean isEmployeId() {
        return EmployeId;
    }

    public void setEmployeId(boolean employeId) {
        EmployeId = employeId;
    }

    public boolean isDeplomaId() {
        return DeplomaId;
    }

    public boolean isVideoVerifyId() {
        return VideoVerifyId;
    }

    public void setVideoVerifyId(boolean videoVerifyId) {
        VideoVerifyId = videoVerifyId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Country code and phone number are kept as separate strings, both "" by default, and nothing
     * here combines them.
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Every assignment goes through CommonMethods.ConvertStringTitleCase, so the getter returns
     * the converted form; fetchDataFromJson calls this twice per profile, and the second value is
     * the one kept.
     */
    public void setProspectFirstName(String name) {
        prospectFirstName = CommonMethods.ConvertStringTitleCase(name);
    }

    public String getProspectFirstName() {
        return prospectFirstName;
    }

    /**
     * Stored and returned as given; fetchDataFromJson does not set it, so it stays "" after
     * parsing.
     */
    public void setPrivacy(String privacyStatus) {
        this.privacyStatus = privacyStatus;
    }

    public String getPrivacy() {
        return this.privacyStatus;
    }
}
