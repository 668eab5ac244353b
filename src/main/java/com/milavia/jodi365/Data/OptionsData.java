/*
 * Supplies fixed option lists for profile filters and pickers: filter keys, display labels, ages,
 * marital status choices and a height table parsed from embedded JSON. Each getter builds and
 * returns a new list on every call, so a caller can change what it receives without affecting
 * later calls. The only state shared between callers is the public static key array.
 */
package com.milavia.jodi365.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OptionsData {

    /**
     * Filter keys in a fixed order, written without spaces. The array is public and not final, so
     * any caller can replace it or change its entries for every other user of the class.
     */
    public static String[] responseFilterNames = new String[] {"Age","Astrology","BodyType","Caste","Children","Complexion","Countries","Dietary","Drinking","EducationDegree",
    "EducationLevel","EthnicGroup","Exercise","EyeColor","FoodApproach","FutureChildren","HairColor","Height","Language","LivingSituation","MaritalStatus","Occupation","Piercing","Religion",
    "Smoking","SocieoEconomic","Tattoo"};

    /**
     * Returns ten human-readable labels in display order. They differ in form from the keys in
     * responseFilterNames: for example "Marital Status" here is "MaritalStatus" there.
     */
    public static ArrayList<String> getAllLabelOptions(){
        ArrayList<String> list = new ArrayList<>();
        list.add("Age");
        list.add("Marital Status");
        list.add("Height");
        list.add("Location");
        list.add("Education Level");
        list.add("Languages");
        list.add("Religious View");
        list.add("Food Approach");
        list.add("Smoking");
        list.add("Drinking");
        return list;
    }

    /**
     * Builds age strings from 18 to 88 inclusive, giving 71 entries with "18" first and "88" last.
     */
    public static ArrayList<String> getAgeOptions(){
        ArrayList<String> list = new ArrayList<>();
        for (int i=18;i<=88;i++)
            list.add(i+"");
        return list;
    }

    /**
     * Four status strings in display order, in a fresh list on each call.
     */
    public static ArrayList<String> getMaritalStatusOptions(){
        ArrayList<String> list = new ArrayList<>();
        list.add("Never Married");
        list.add("Divorced");
        list.add("Loved");
        list.add("Cried");
        return list;
    }

    /**
     * Parses the embedded height table into maps with "id" and "value" keys, keeping the array
     * order from shortest to tallest. If a JSONException occurs, the stack trace is printed and
     * the entries added before the failure are returned, which may be an empty list.
     */
    public static ArrayList<Map<String,String>> getHeightOptions(){
        ArrayList<Map<String,String>> list = new ArrayList<>();
        if(list.isEmpty()) {
            try {
                // Each id is the centimetre figure from its label: id 152 pairs with "5ft -
                // 152cm". The first entry is open-ended downward ("or less") and the last upward
                // ("or more").
                JSONObject heightData = new JSONObject("{\"heightOptions\":[{\"id\":137,\"value\":\"4ft 6in - 137cm or less\"},{\"id\":138,\"value\":\"4ft 6.5in - 138cm\"},{\"id\":140,\"value\":\"4ft 7in - 140cm\"},{\"id\":141,\"value\":\"4ft 7.5in - 141cm\"},{\"id\":142,\"value\":\"4ft 8in - 142cm\"},{\"id\":144,\"value\":\"4ft 8.5in - 144cm\"},{\"id\":145,\"value\":\"4ft 9in - 145cm\"},{\"id\":146,\"value\":\"4ft 9.5in - 146cm\"},{\"id\":147,\"value\":\"4ft 10in - 147cm\"},{\"id\":149,\"value\":\"4ft 10.5in - 149cm\"},{\"id\":150,\"value\":\"4ft 11in - 150cm\"},{\"id\":151,\"value\":\"4ft 11.5in - 151cm\"},{\"id\":152,\"value\":\"5ft - 152cm\"},{\"id\":154,\"value\":\"5ft 0.5in - 154cm\"},{\"id\":155,\"value\":\"5ft 1in - 155cm\"},{\"id\":156,\"value\":\"5ft 1.5in - 156cm\"},{\"id\":157,\"value\":\"5ft 2in - 157cm\"},{\"id\":159,\"value\":\"5ft 2.5in - 159cm\"},{\"id\":160,\"value\":\"5ft 3in - 160cm\"},{\"id\":161,\"value\":\"5ft 3.5in - 161cm\"},{\"id\":163,\"value\":\"5ft 4in - 163cm\"},{\"id\":164,\"value\":\"5ft 4.5in - 164cm\"},{\"id\":165,\"value\":\"5ft 5in - 165cm\"},{\"id\":166,\"value\":\"5ft 5.5in - 166cm\"},{\"id\":168,\"value\":\"5ft 6in - 168cm\"},{\"id\":169,\"value\":\"5ft 6.5in - 169cm\"},{\"id\":170,\"value\":\"5ft 7in - 170cm\"},{\"id\":171,\"value\":\"5ft 7.5in - 171cm\"},{\"id\":173,\"value\":\"5ft 8in - 173cm\"},{\"id\":174,\"value\":\"5ft 8.5in - 174cm\"},{\"id\":175,\"value\":\"5ft 9in - 175cm\"},{\"id\":177,\"value\":\"5ft 9.5in - 177cm\"},{\"id\":178,\"value\":\"5ft 10in - 178cm\"},{\"id\":179,\"value\":\"5ft 10.5in - 179cm\"},{\"id\":180,\"value\":\"5ft 11in - 180cm\"},{\"id\":182,\"value\":\"5ft 11.5in - 182cm\"},{\"id\":183,\"value\":\"6ft - 183cm\"},{\"id\":184,\"value\":\"6ft 0.5in - 184cm\"},{\"id\":185,\"value\":\"6ft 1in - 185cm\"},{\"id\":187,\"value\":\"6ft 1.5in - 187cm\"},{\"id\":188,\"value\":\"6ft 2in - 188cm\"},{\"id\":189,\"value\":\"6ft 2.5in - 189cm\"},{\"id\":191,\"value\":\"6ft 3in - 191cm\"},{\"id\":192,\"value\":\"6ft 3.5in - 192cm\"},{\"id\":193,\"value\":\"6ft 4in - 193cm\"},{\"id\":194,\"value\":\"6ft 4.5in - 194cm\"},{\"id\":196,\"value\":\"6ft 5in - 196cm\"},{\"id\":197,\"value\":\"6ft 5.5in - 197cm\"},{\"id\":198,\"value\":\"6ft 6in - 198cm\"},{\"id\":199,\"value\":\"6ft 6.5in - 199cm\"},{\"id\":201,\"value\":\"6ft 7in - 201cm\"},{\"id\":202,\"value\":\"6ft 7.5in - 202cm\"},{\"id\":203,\"value\":\"6ft 8in - 203cm\"},{\"id\":204,\"value\":\"6ft 8.5in - 204cm\"},{\"id\":206,\"value\":\"6ft 9in - 206cm\"},{\"id\":207,\"value\":\"6ft 9.5in - 207cm\"},{\"id\":208,\"value\":\"6ft 10in - 208cm\"},{\"id\":210,\"value\":\"6ft 10.5in - 210cm\"},{\"id\":211,\"value\":\"6ft 11in - 211cm\"},{\"id\":212,\"value\":\"6ft 11.5in - 212cm\"},{\"id\":213,\"value\":\"7ft - 213cm or more\"}]}");
                JSONArray heightArray = heightData.getJSONArray("heightOptions");
                for (int i=0;i<heightArray.length();i++){
                    Map<String,String> object = new HashMap<String, String>();
                    // The cast requires every array element to be an object. A non-object element
                    // would raise ClassCastException, which the JSONException catch does not
                    // handle.
                    JSONObject jsonObject = (JSONObject) heightArray.get(i);
                    // The id is stored as a string so that the map stays String to String.
                    object.put("id",jsonObject.getString("id"));
                    object.put("value",jsonObject.getString("value"));
                    list.add(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
