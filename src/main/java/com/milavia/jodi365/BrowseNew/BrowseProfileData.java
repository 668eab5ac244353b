/*
 * Builds a browse card's data from a profile JSON object on top of what OtherProfileData reads. It
 * adds plan flags, trust badge flags and three display strings. The degrees, religion and
 * languages arrays become comma-separated text through getDisplayStr, whose type argument picks
 * the format, and addComma supplies separators for the degree format. Parsing errors are printed
 * and leave the affected fields at their defaults.
 */
package com.milavia.jodi365.BrowseNew;

import android.util.Log;

import com.milavia.jodi365.Data.OtherProfileData;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowseProfileData extends OtherProfileData implements Serializable {

    public boolean isActionTaken = false;

    public boolean isAssistedPlan = false;
    public boolean isQuickPlan = false;
    public boolean isExpressPlan = false;

    private final String LANGUAGES = "language";
    private final String DEGREES = "degrees";
    private final String RELIGIOUS_VIEW = "religion";

    private final String IS_ASSISTED_PLAN = "isassistplan";
    private final String IS_QUICK_PLAN = "isquickplan";
    private final String IS_EXPRESS_PLAN = "isexpressplan";

    public String languageStr = "";
    public String degreeStr = "";
    public String religiousViewStr = "";

    public Boolean PhotoId = false;
    public Boolean EmployeId = false;
    public Boolean DeplomaId = false;
    public Boolean VideoVerifyId = false;

    public int type = 0;

    public BrowseProfileData(JSONObject jsonObject) {
        super(jsonObject);

        // All reads share one try block, so a failure such as a key holding a non-boolean stops
        // the remaining reads, while fields set before it keep their values.
        try {

            if (jsonObject.has(IS_ASSISTED_PLAN))
                isAssistedPlan = jsonObject.getBoolean(IS_ASSISTED_PLAN);

            if (jsonObject.has(IS_QUICK_PLAN))
                isQuickPlan = jsonObject.getBoolean(IS_QUICK_PLAN);

            if (jsonObject.has(IS_EXPRESS_PLAN))
                isExpressPlan = jsonObject.getBoolean(IS_EXPRESS_PLAN);

            if (jsonObject.has(DEGREES))
                degreeStr = getDisplayStr(jsonObject.getJSONArray(DEGREES), 3);

            if (jsonObject.has(RELIGIOUS_VIEW))
                religiousViewStr = getDisplayStr(jsonObject.getJSONArray(RELIGIOUS_VIEW), 1);

            if (jsonObject.has(LANGUAGES))
                languageStr = getDisplayStr(jsonObject.getJSONArray(LANGUAGES), 2);
            // All four badge keys are read with getBoolean, which throws when a key is absent, so
            // badges after a missing key stay false.
            if (jsonObject.has("trustBadge")){
                JSONObject resultTrustBadge = (JSONObject) jsonObject.get("trustBadge");
                PhotoId = resultTrustBadge.getBoolean("photoid");
                EmployeId = resultTrustBadge.getBoolean("employeeId");
                DeplomaId = resultTrustBadge.getBoolean("deploma");
                VideoVerifyId = resultTrustBadge.getBoolean("videoverified");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Joins entries with ", " by type: 1 keeps each entry whole, 2 keeps the text before " - ", 3
     * shortens degree names. Any other type, or a null array for types 1 and 2, yields the empty
     * string, and on an exception the text built so far is returned.
     */
    public String getDisplayStr(JSONArray jsonArray, int type) {
        String s = "";
        if (type == 1) {
            if (jsonArray != null)
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (i > 0)
                            s = s + ", ";
                        s = s + jsonArray.getString(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        } else if (type == 2) {
            if (jsonArray != null)
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // For example "Hindi - Fluent" becomes "Hindi"; an entry without " - " is
                        // kept whole.
                        String[] tempStrArr = jsonArray.getString(i).split(" - ");
                        if (i > 0)
                            s = s + ", ";
                        s = s + tempStrArr[0].trim();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        } else if (type == 3) {
            try {
                if (jsonArray != null)
                    Log.e("DegreeString1",""+jsonArray.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    // The three "Other ..." degree names carry no abbreviation, so they are kept
                    // in full.
                    if (jsonArray.get(i).equals("Other Bachelor's Degree")) {
                        s = addComma(s, i);
                        s = s + "Other Bachelor's Degree";
                    }
                    else if(jsonArray.get(i).equals("Other Master's Degree")){
                        s = addComma(s, i);
                        s = s + "Other Master's Degree";
                    }
                    else if(jsonArray.get(i).equals("Other Doctoral Degree")){
                        s = addComma(s, i);
                        s = s + "Other Doctoral Degree";
                    }
                    else {
                        // Keep the abbreviation written in parentheses
                        String[] tempStrArr = jsonArray.getString(i).split("\\(");
                        s = addComma(s, i);
                        // For "Bachelor of Science (B.Sc)" the split leaves "B.Sc)", and cutting
                        // at ")" gives "B.Sc".
                        if (tempStrArr.length > 1)
                            s = s + tempStrArr[1].split("\\)")[0].trim();
                    }
                    Log.e("DegreeString2",""+s);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return s;
    }

    /**
     * Adds the separator for every entry after the first, so the first entry gets none.
     */
    private String addComma(String s, int i) {
        if (i > 0)
            s = s + ", ";
        return s;
    }

}
