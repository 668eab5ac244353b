/*
 * Static lookup tables for display text. notificationMap holds one entry whose value is a heading
 * and a message joined by the "{}" separator. height is built once at class load by parsing the
 * JSON text in obj through JsonHelper.toMap. Its keys are centimetre strings and its values are
 * feet-and-inches labels. If parsing throws a JSONException, the stack trace is printed and height
 * is left null.
 */
package com.milavia.jodi365.helper;

import com.milavia.jodi365.api.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HeightDataFormat {

    private static ArrayList heading = new ArrayList(2);

    /**
     * Separator placed between the heading and the body text inside notificationMap values.
     */
    private final static String concatenator = "{}";

    public static Map<String, String> notificationMap = new HashMap<>();
    static {
        // Stored as "Company Approve", then "{}", then the message, so splitting on the separator
        // gives the heading first.
        notificationMap.put("companynameApprove", "Company Approve"+concatenator+"Your answer to Company or organization name has been approved.");
    }

    /**
     * Keys step by half an inch rounded to whole centimetres, so some values are absent: 138 and
     * 140 exist but 139 does not. The first and last labels cover "or less" and "or more". For
     * example, key "152" maps to "5ft - 152cm".
     */
    static String obj = "{\"137\":\"4ft 6in - 137cm or less\",\n" +
            "    \"138\":\"4ft 6.5in - 138cm\",\n" +
            "    \"140\":\"4ft 7in - 140cm\",\n" +
            "    \"141\":\"4ft 7.5in - 141cm\",\n" +
            "    \"142\":\"4ft 8in - 142cm\",\n" +
            "    \"144\":\"4ft 8.5in - 144cm\",\n" +
            "    \"145\":\"4ft 9in - 145cm\",\n" +
            "    \"146\":\"4ft 9.5in - 146cm\",\n" +
            "    \"147\":\"4ft 10in - 147cm\",\n" +
            "    \"149\":\"4ft 10.5in - 149cm\",\n" +
            "    \"150\":\"4ft 11in - 150cm\",\n" +
            "    \"151\":\"4ft 11.5in - 151cm\",\n" +
            "    \"152\":\"5ft - 152cm\",\n" +
            "    \"154\":\"5ft 0.5in - 154cm\",\n" +
            "    \"155\":\"5ft 1in - 155cm\",\n" +
            "    \"156\":\"5ft 1.5in - 156cm\",\n" +
            "    \"157\":\"5ft 2in - 157cm\",\n" +
            "    \"159\":\"5ft 2.5in - 159cm\",\n" +
            "    \"160\":\"5ft 3in - 160cm\",\n" +
            "    \"161\":\"5ft 3.5in - 161cm\",\n" +
            "    \"163\":\"5ft 4in - 163cm\",\n" +
            "    \"164\":\"5ft 4.5in - 164cm\",\n" +
            "    \"165\":\"5ft 5in - 165cm\",\n" +
            "    \"166\":\"5ft 5.5in - 166cm\",\n" +
            "    \"168\":\"5ft 6in - 168cm\",\n" +
            "    \"169\":\"5ft 6.5in - 169cm\",\n" +
            "    \"170\":\"5ft 7in - 170cm\",\n" +
            "    \"171\":\"5ft 7.5in - 171cm\",\n" +
            "    \"173\":\"5ft 8in - 173cm\",\n" +
            "    \"174\":\"5ft 8.5in - 174cm\",\n" +
            "    \"175\":\"5ft 9in - 175cm\",\n" +
            "    \"177\":\"5ft 9.5in - 177cm\",\n" +
            "    \"178\":\"5ft 10in - 178cm\",\n" +
            "    \"179\":\"5ft 10.5in - 179cm\",\n" +
            "    \"180\":\"5ft 11in - 180cm\",\n" +
            "    \"182\":\"5ft 11.5in - 182cm\",\n" +
            "    \"183\":\"6ft - 183cm\",\n" +
            "    \"184\":\"6ft 0.5in - 184cm\",\n" +
            "    \"185\":\"6ft 1in - 185cm\",\n" +
            "    \"187\":\"6ft 1.5in - 187cm\",\n" +
            "    \"188\":\"6ft 2in - 188cm\",\n" +
            "    \"189\":\"6ft 2.5in - 189cm\",\n" +
            "    \"191\":\"6ft 3in - 191cm\",\n" +
            "    \"192\":\"6ft 3.5in - 192cm\",\n" +
            "    \"193\":\"6ft 4in - 193cm\",\n" +
            "    \"194\":\"6ft 4.5in - 194cm\",\n" +
            "    \"196\":\"6ft 5in - 196cm\",\n" +
            "    \"197\":\"6ft 5.5in - 197cm\",\n" +
            "    \"198\":\"6ft 6in - 198cm\",\n" +
            "    \"199\":\"6ft 6.5in - 199cm\",\n" +
            "    \"201\":\"6ft 7in - 201cm\",\n" +
            "    \"202\":\"6ft 7.5in - 202cm\",\n" +
            "    \"203\":\"6ft 8in - 203cm\",\n" +
            "    \"204\":\"6ft 8.5in - 204cm\",\n" +
            "    \"206\":\"6ft 9in - 206cm\",\n" +
            "    \"207\":\"6ft 9.5in - 207cm\",\n" +
            "    \"208\":\"6ft 10in - 208cm\",\n" +
            "    \"210\":\"6ft 10.5in - 210cm\",\n" +
            "    \"211\":\"6ft 11in - 211cm\",\n" +
            "    \"212\":\"6ft 11.5in - 212cm\",\n" +
            "    \"213\":\"7ft - 213cm or more\"\n" +
            "}";
    /**
     * Parsed height table, which is null until the static block below succeeds.
     */
    public static Map<String, Object> height;

    static {
        // Runs after obj is assigned, because static initializers run in source order.
        try {
            // The map that toMap returns is typed String to Object, so callers read each label as
            // an Object.
            height = JsonHelper.toMap(new JSONObject(obj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }




    public static String getHeading(String encodedKey){
        String heading = "hello";
        return heading;
    }

    public static String getSubHeading(String encodedKey){
        String subHeading = "hello";
        return subHeading;
    }
}
