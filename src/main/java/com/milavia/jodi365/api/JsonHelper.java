package com.milavia.jodi365.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Turns the backend's JSON into plain maps and lists. JSON null becomes null; nested objects and
 * arrays are converted too.
 */
public class JsonHelper {

    public JsonHelper() {
    }

    public static Map<String, Object> toMap(JSONObject o) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = o.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, convert(o.get(key)));
        }
        return map;
    }

    public static List toList(JSONArray a) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            list.add(convert(a.get(i)));
        }
        return list;
    }

    /**
     * The object under key as a map; null when the key is missing or null.
     */
    public static Map<String, Object> getMap(JSONObject o, String key) throws JSONException {
        if (!o.has(key) || o.isNull(key)) {
            return null;
        }
        return toMap(o.getJSONObject(key));
    }

    /**
     * Each object of the array as a map.
     */
    public static List<Map<String, Object>> getMap(JSONArray a) throws JSONException {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            list.add(toMap(a.getJSONObject(i)));
        }
        return list;
    }

    private static Object convert(Object value) throws JSONException {
        if (value == JSONObject.NULL) {
            return null;
        } else if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        } else if (value instanceof JSONArray) {
            return toList((JSONArray) value);
        }
        return value;
    }
}
