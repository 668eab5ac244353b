/*
 * Turns entity fields into strings for storage and back again: files as absolute paths, string
 * maps in Map.toString form, string lists as Gson JSON. Each writer has a matching reader, and the
 * DAO uses both on the way in and out.
 */
package com.syrovik.androidsdk.db.impl.room;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomConverters {

    public static File stringToFile(String path) {
        return path == null ? null : new File(path);
    }

    public static String fileToString(File file) {
        return file == null ? null : file.getAbsolutePath();
    }

    public static HashMap<String, String> stringToMap(String data) {
        if(data == null || data.isEmpty()){
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        // For example {a=1, b=2} loses its braces, splits into a=1 and b=2, and each part is
        // trimmed into a key and value. A part with no "=" or with nothing after it is dropped, so
        // {} gives an empty map.
        String[] pairs = data.substring(1, data.length() - 1).split(","); // remove curly brackets
        for (String pair : pairs) {
            String[] keyValue = pair.split("=");
            if(keyValue.length > 1){
                map.put(keyValue[0].trim(), keyValue[1].trim());
            }
        }
        return map;
    }

    public static String mapToString(Map<String, String> map) {
        return map == null ? null : map.toString();
    }

    public static List<String> fromString(String value) {
        Type listType = new TypeToken<List<String>>() {}.getType();
        return new Gson().fromJson(value, listType);
    }

    public static String fromArrayList(List<String> list) {
        Gson gson = new Gson();
        return gson.toJson(list);
    }
}
