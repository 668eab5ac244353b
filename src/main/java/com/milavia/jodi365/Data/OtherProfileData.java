/*
 * Builds a serializable summary of another user's profile from one JSON object, copying each field
 * only when its key is present and otherwise keeping the default. Display fields are derived along
 * the way: ageAndHeight joins the age and height text, location joins city, state and country, and
 * filterCount counts how many of the ten FILTER_VALUE names appear in the passing-filter array. A
 * JSONException stops parsing where it happens; fields read before it stay set and the rest keep
 * their defaults. The no-argument constructor leaves every list null and every other field at its
 * initializer.
 */
package com.milavia.jodi365.Data;

import com.milavia.jodi365.api.JsonHelper;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.HeightDataFormat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherProfileData implements Serializable{

    /**
     * JSON keys read by the constructor. The thumbnail key is spelled "thumImageList" as it
     * appears in the incoming data.
     */
    private final String ALIAS = "alias";
    private final String CITY = "city";
    private final String STATE = "state";
    private final String COUNTRY = "country";
    private final String HEIGHT = "height";
    private final String AGE = "age";
    private final String THUMB_IMAGE_LIST = "thumImageList";
    private final String IMAGE_LIST = "imageList";
    private final String LAST_ONLINE = "accesstime";
    private final String USER_ID = "userid";
    private final String TIMESTAMP = "timestamp";
    private final String TOTAL_FILTER_PASS = "totalFilterPass";
    private final String IS_QUICK = "isquickplan";
    private final String IS_EXPRESS = "isexpressplan";
    private final String IS_ASSIST = "isassistplan";
    private final String PROSPECT_FIRST_NAME = "prospectfirstname";

    /**
     * The ten filter names counted toward filterCount; their order does not change the count.
     */
    public static final String[] FILTER_VALUE = {"Age","MaritalStatus","Location","Height","EducationLevel","Language","Religion","FoodApproach","Smoking","Drinking"};

    public String alias;
    public String age;
    public String location;
    /**
     * lastOnline and timestamp default to an empty string. ageAndHeight stays null when neither
     * the age key nor the height key is present.
     */
    public String height, lastOnline = "",ageAndHeight;
    public String timestamp = "";

    public List<String> thumbImageList,imageList;
    public long userid = 0;
    JsonHelper jsonHelper;
    public List<String> totalFilter;
    public int filterCount = 0,totalImg = 0;
    public boolean isQuick = false,isExpress = false,isAssisted = false;
    public String prospectFirstName = "";

    public OtherProfileData() {}
    public OtherProfileData(JSONObject jsonObject)
    {

        // The lists are created before parsing, so they are non-null even when their keys are
        // absent or parsing fails early.
        thumbImageList = new ArrayList<String>();
        imageList = new ArrayList<String>();
        totalFilter = new ArrayList<String>();

        try {
            jsonHelper = new JsonHelper();

            if (jsonObject.has(ALIAS)){
                alias = jsonObject.getString(ALIAS);
            }

            if (jsonObject.has(AGE)){
                age = jsonObject.getString(AGE);
                // For example, an age of "29" gives "29 years".
                ageAndHeight =  age + " years";
            }

            if (jsonObject.has(IS_QUICK)){
                isQuick = jsonObject.getBoolean(IS_QUICK);
            }

            if (jsonObject.has(IS_EXPRESS)){
                isExpress = jsonObject.getBoolean(IS_EXPRESS);
            }

            if (jsonObject.has(IS_ASSIST)){
                isAssisted = jsonObject.getBoolean(IS_ASSIST);
            }


            if (jsonObject.has(HEIGHT)){
                // The raw height string is used as the lookup key, and the result is turned into a
                // String by concatenation.
                height = HeightDataFormat.height.get(jsonObject.getString(HEIGHT)) + "";
                // Adds the height after the age text, separated by " | ", or alone when no age exists.
                ageAndHeight = (ageAndHeight == null ? "" : ageAndHeight + " | ") + height;
            }

            // State and country are appended only when a city exists. City "A", state "B" and
            // country "C" give "A, B, C"; a state without a city is ignored.
            if (jsonObject.has(CITY)){
                location = jsonObject.getString(CITY);

                if (jsonObject.has(STATE))
                    location += ", " + jsonObject.getString(STATE);

                if (jsonObject.has(COUNTRY))
                    location += ", " + jsonObject.getString(COUNTRY);

            }

            if (jsonObject.has(THUMB_IMAGE_LIST)){
                thumbImageList = JsonHelper.toList(jsonObject.getJSONArray(THUMB_IMAGE_LIST));
            }

            if (jsonObject.has(IMAGE_LIST)){
                imageList = JsonHelper.toList(jsonObject.getJSONArray(IMAGE_LIST));
                // totalImg counts the full-size images, not the thumbnails, and stays 0 when the
                // key is absent.
                totalImg = imageList.size();
            }

            if (jsonObject.has(LAST_ONLINE)){
                lastOnline = jsonObject.getString(LAST_ONLINE);

            }

            // The isNull check keeps userid at 0 when the value is JSON null, instead of passing
            // it to getLong.
            if (jsonObject.has(USER_ID) && !jsonObject.isNull(USER_ID) ){
                userid = jsonObject.getLong(USER_ID);
            }

            // A value whose string form is "null" leaves timestamp as an empty string.
            if (jsonObject.has(TIMESTAMP) && !jsonObject.getString(TIMESTAMP).equals("null")){
                timestamp = jsonObject.getString(TIMESTAMP);
            }

            if(jsonObject.has(TOTAL_FILTER_PASS)){
                // The count is reset, then each FILTER_VALUE name is tested once. For
                // ["Age","Height","Caste"] the count is 2, because "Caste" is not in FILTER_VALUE;
                // duplicates in the array add nothing.
                filterCount = 0;
                totalFilter = JsonHelper.toList(jsonObject.getJSONArray(TOTAL_FILTER_PASS));
                for(int i =0 ; i < FILTER_VALUE.length; i++){
                    if(totalFilter.contains(FILTER_VALUE[i]))
                        filterCount++;
                }
            }

            // Uses the same "null" guard, and the name is passed through
            // CommonMethods.ConvertStringTitleCase before it is stored.
            if (jsonObject.has(PROSPECT_FIRST_NAME)&&!jsonObject.getString(PROSPECT_FIRST_NAME).equals("null")){
                prospectFirstName = CommonMethods.ConvertStringTitleCase(jsonObject.getString(PROSPECT_FIRST_NAME));
            }


        } catch (JSONException e) {
            // The error is only printed, so the constructor still returns a partly filled object.
            e.printStackTrace();
        }

    }
}
