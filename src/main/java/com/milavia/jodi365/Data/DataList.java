/*
 * Holds the country dialling-code table as one JSON string and turns it into plain Java maps on
 * demand. convert parses the string afresh on each call, so each caller gets new lists and maps it
 * may change. PreferenceOptions reads this through getCountryCode to build its country-name and
 * dialling-code lists.
 */
package com.milavia.jodi365.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The countries with their dialling codes, kept as JSON text like the height table in
 * OptionsData. India, the phone number field's default, comes first; the rest are alphabetical.
 */
public class DataList {
    /**
     * The entries' order is the order getCountryCode returns. Canada and the United States both
     * use +1, so getCountryNameFromCountryCode("+1") returns "Canada", the earlier match. "+1868"
     * does not collide because codes are compared whole.
     */
    private static final String COUNTRY_CODES = "{\"country\":["
            + "{\"name\":\"India +91\"},{\"name\":\"Afghanistan +93\"},{\"name\":\"Argentina +54\"},"
            + "{\"name\":\"Australia +61\"},{\"name\":\"Austria +43\"},{\"name\":\"Bahrain +973\"},"
            + "{\"name\":\"Bangladesh +880\"},{\"name\":\"Belgium +32\"},{\"name\":\"Bhutan +975\"},"
            + "{\"name\":\"Brazil +55\"},{\"name\":\"Canada +1\"},{\"name\":\"China +86\"},"
            + "{\"name\":\"Denmark +45\"},{\"name\":\"Egypt +20\"},{\"name\":\"Fiji +679\"},"
            + "{\"name\":\"Finland +358\"},{\"name\":\"France +33\"},{\"name\":\"Germany +49\"},"
            + "{\"name\":\"Hong Kong +852\"},{\"name\":\"Indonesia +62\"},{\"name\":\"Ireland +353\"},"
            + "{\"name\":\"Israel +972\"},{\"name\":\"Italy +39\"},{\"name\":\"Japan +81\"},"
            + "{\"name\":\"Kenya +254\"},{\"name\":\"Kuwait +965\"},{\"name\":\"Malaysia +60\"},"
            + "{\"name\":\"Maldives +960\"},{\"name\":\"Mauritius +230\"},{\"name\":\"Mexico +52\"},"
            + "{\"name\":\"Myanmar +95\"},{\"name\":\"Nepal +977\"},{\"name\":\"Netherlands +31\"},"
            + "{\"name\":\"New Zealand +64\"},{\"name\":\"Nigeria +234\"},{\"name\":\"Norway +47\"},"
            + "{\"name\":\"Oman +968\"},{\"name\":\"Pakistan +92\"},{\"name\":\"Philippines +63\"},"
            + "{\"name\":\"Poland +48\"},{\"name\":\"Portugal +351\"},{\"name\":\"Qatar +974\"},"
            + "{\"name\":\"Russia +7\"},{\"name\":\"Saudi Arabia +966\"},{\"name\":\"Singapore +65\"},"
            + "{\"name\":\"South Africa +27\"},{\"name\":\"South Korea +82\"},{\"name\":\"Spain +34\"},"
            + "{\"name\":\"Sri Lanka +94\"},{\"name\":\"Sweden +46\"},{\"name\":\"Switzerland +41\"},"
            + "{\"name\":\"Tanzania +255\"},{\"name\":\"Thailand +66\"},"
            + "{\"name\":\"Trinidad and Tobago +1868\"},{\"name\":\"Turkey +90\"},"
            + "{\"name\":\"Uganda +256\"},{\"name\":\"United Arab Emirates +971\"},"
            + "{\"name\":\"United Kingdom +44\"},{\"name\":\"United States +1\"},"
            + "{\"name\":\"Vietnam +84\"}"
            + "]}";

    /**
     * The table as {"country": [{"name": "India +91"}, ...]}: each name is the country, a space, a
     * plus and its code, as the country-code pickers show and split it.
     */
    public Map<String, List<Map<String, String>>> convert() throws JSONException {
        // The table is parsed again on every call. If parsing fails, the JSONException reaches
        // getCountryCode, which logs it and returns an empty list.
        JSONArray countries = new JSONObject(COUNTRY_CODES).getJSONArray("country");
        List<Map<String, String>> list = new ArrayList<>();
        // Each JSON object is copied into a new map that holds only its "name" key. getString
        // throws if an entry has no "name".
        for (int i = 0; i < countries.length(); i++) {
            Map<String, String> country = new HashMap<>();
            country.put("name", countries.getJSONObject(i).getString("name"));
            list.add(country);
        }
        // The list goes under the key "country", like the JSON's top-level key, because callers
        // read it with get("country").
        Map<String, List<Map<String, String>>> result = new HashMap<>();
        result.put("country", list);
        return result;
    }
}
