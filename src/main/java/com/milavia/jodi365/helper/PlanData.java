/*
 * Holds one plan parsed from a JSON object: a pack name, eight info lines and a map of four
 * price-and-validity objects keyed onemonths, threemonths, sixmonths and ninemonths. Callers set
 * the active month, which defaults to 1, and the final price afterwards. The new, old and discount
 * prices and validity are not assigned in this class and start empty.
 */
package com.milavia.jodi365.helper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanData {

    String packname = "", infoone = "", infotwo = "", infothree = "", infofour = "", infofive = "",
            infosix = "", infoseven = "", infoeight = "", newPrice = "", oldPrice = "", validity = "",
            discountPrize = "", finalPrize = "";
    int activeMonth = 1;
    /**
     * Public, and returned as is by getPriceValidity, so callers share this map and can change it.
     */
    public Map<String, JSONObject> priceValidity = new HashMap<>();

    public PlanData(JSONObject data) {

        try {

            // Reading stops at the first missing or mistyped key: entries already read stay, and
            // later fields keep "". The price map is read first, so a missing duration also leaves
            // the name and info lines empty.
            priceValidity.put("onemonths",data.getJSONObject("priceandvalidity").getJSONObject("onemonths"));
            priceValidity.put("threemonths",data.getJSONObject("priceandvalidity").getJSONObject("threemonths"));
            priceValidity.put("sixmonths",data.getJSONObject("priceandvalidity").getJSONObject("sixmonths"));
            priceValidity.put("ninemonths",data.getJSONObject("priceandvalidity").getJSONObject("ninemonths"));

            packname = data.getString("packname");
            infoone = data.getString("infoone");
            infotwo = data.getString("infotwo");
            infothree = data.getString("infothree");
            infofour = data.getString("infofour");
            infofive = data.getString("infofive");
            infosix = data.getString("infosix");
            infoseven = data.getString("infoseven");
            infoeight = data.getString("infoeight");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String getPacksname() {
        return packname;
    }

    public String getInfoone() {
        return infoone;
    }

    public String getInfotwo() {
        return infotwo;
    }

    public String getInfothree() {
        return infothree;
    }

    public String getInfofour() {
        return infofour;
    }

    public String getInfofive() {
        return infofive;
    }

    public String getInfosix() {
        return infosix;
    }

    public String getInfoseven() {
        return infoseven;
    }

    public String getInfoeight() {
        return infoeight;
    }

    public String getNewPrice() {
        return newPrice;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public String getValidity() {
        return validity;
    }

    public String getDiscountPrize() {
        return discountPrize;
    }

    public void setActiveMonth(int month){
        this.activeMonth = month;
    }

    public int getActiveMonth(){
        return activeMonth;
    }

    public Map<String, JSONObject> getPriceValidity(){
        return priceValidity;
    }

    public void setFinalPrice(String prize){
        finalPrize = prize;
    }

    public String getFinalPrize(){
        return finalPrize;
    }


}
