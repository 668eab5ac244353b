/*
 * Extends the profile parsed by OtherProfileData with notification fields read from the same JSON
 * object: the family, photo and summary request flags, the interest map, the ids in
 * `request.requestViewedByMe` and the `status.unFiltred` flag. Each key is read only when present,
 * so a missing key keeps its default: an empty string for the photo flag, null for the other flags
 * and false for `unFiltered`.
 */
package com.milavia.jodi365.NotificationNew;

import com.milavia.jodi365.Data.OtherProfileData;
import com.milavia.jodi365.api.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationListData extends OtherProfileData {
    public String  isFamilyRequest;
    public String  isPhotoRequest = "";
    public String  isSummaryRequest;
    public List<String> requestViewedByMe;
    public boolean unFiltered = false;
    JsonHelper jsonHelper;
    public Map<String,Object> interestMap;

    private final String INTEREST = "interest";
    private final String IS_FAMILY_REQUEST = "isFamilyRequest";
    private final String IS_PHOTO_REQUEST = "isPhotoRequest";
    private final String IS_SUMMARY_REQUEST = "isSummaryRequest";
    private final String REQUEST = "request";
    private final String REQUEST_VIEWED_BY_ME = "requestViewedByMe";
    private final String STATUS = "status";
    private final String UNFILTRED = "unFiltred";



    /**
     * Leaves `requestViewedByMe` and `interestMap` null, unlike the JSON constructor, which starts
     * them as empty collections.
     */
    public NotificationListData() {
    }


    public NotificationListData(JSONObject jsonObj) {
        super(jsonObj);
        requestViewedByMe = new ArrayList<>();
        interestMap = new HashMap<>();
        // A JSONException, for example when "request" is not an object, stops parsing at that
        // point. Fields read earlier keep their values and later ones keep their defaults.
        try {
            jsonHelper = new JsonHelper();
            if(jsonObj.has(IS_FAMILY_REQUEST))
                isFamilyRequest = jsonObj.getString(IS_FAMILY_REQUEST);
            if(jsonObj.has(IS_PHOTO_REQUEST))
                isPhotoRequest = jsonObj.getString(IS_PHOTO_REQUEST);
            if(jsonObj.has(IS_SUMMARY_REQUEST))
                isSummaryRequest = jsonObj.getString(IS_SUMMARY_REQUEST);
            if(jsonObj.has(INTEREST)) {
                interestMap = JsonHelper.getMap(jsonObj, INTEREST);
            }
            if(jsonObj.has(REQUEST)){
                if(jsonObj.getJSONObject(REQUEST).has(REQUEST_VIEWED_BY_ME)) {
                    requestViewedByMe = JsonHelper.toList(jsonObj.getJSONObject(REQUEST).getJSONArray(REQUEST_VIEWED_BY_ME));
                }
            }
            if(jsonObj.has(STATUS)){
                if(jsonObj.getJSONObject(STATUS).has(UNFILTRED)) {
                    // The cast needs a JSON boolean value. Any other type throws
                    // ClassCastException, which the JSONException handler below does not catch.
                    unFiltered = (Boolean) jsonObj.getJSONObject(STATUS).get(UNFILTRED);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
