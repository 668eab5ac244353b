/*
 * Holds one image's URLs, caption, privacy and blur state, read from a JSON object. It also holds
 * class-wide static state about the viewing user, such as premium status, packs, user id, stage
 * and viewed images. The two constructors read different key sets: the first reads nodeid, reason
 * and "blurred", and the second reads caption and "isBlur" and leaves imageId at 0. Several
 * instance getters return static fields, so a value set through a static setter is what every
 * instance reports.
 */
package com.milavia.jodi365.main;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

 public class ImageData {
     int imageId;
     public String imageUrl;
     String thumbUrl;
     String description;
     String privacy;
     String isChildhood;
     boolean isBlurred;
     String reason;
     String blurUrl;
     /**
      * False until a caller marks the image loaded.
      */
     boolean isImageLoaded=false;
     /**
      * Static fields are shared by all instances and set through the static setters below.
      */
     static boolean isPremiumUser;
     static boolean otherPrivacyPack;
     static boolean viewPack;
     static int userId;
     static List<String> viewedImages;
     static String currentStage;
     JSONObject imageJson;

     ImageData() {

     }

     public ImageData(JSONObject json) {
         // Keys are read in order and a missing key throws, which leaves that field and all later
         // ones unset. For example, with no "reason" key, imageId and both URLs are filled but
         // reason, privacy and isBlurred stay null or false.
         try {
             imageId = json.getInt("nodeid");
             imageUrl = json.getString("imageurl");
             thumbUrl = json.getString("thumburl");
             reason = json.getString("reason");
             privacy = json.getString("privacy");
             isBlurred = json.getBoolean("blurred");
        } catch (JSONException e) {
        e.printStackTrace();
        }
         }

         /**
          * The boolean only selects this constructor and is not stored; the same early stop on a
          * missing key applies here.
          */
         public ImageData(JSONObject json,boolean isLiked) {
         try {

             imageUrl = json.getString("imageurl");
             thumbUrl = json.getString("thumburl");
             privacy = json.getString("privacy");
             isBlurred = json.getBoolean("isBlur");
             description = json.getString("caption");
        } catch (JSONException e) {
        e.printStackTrace();
        }
         }

     public String getImageUrl() {
         return imageUrl;
     }

     public void setBlurUrl(String url)
     {
         // The displayed URL is replaced by the blurred one; the previous imageUrl is not kept,
         // and thumbUrl is left unchanged.
         blurUrl=url;
         isBlurred=true;
         imageUrl=blurUrl;
     }
     public static void setOtherPrivacyPack(boolean value)
     {
         otherPrivacyPack=value;
     }
     public static void setIsPremiumUser(boolean value)
     {
         isPremiumUser=value;
     }
     public static void setViewPack(boolean value)
     {
         viewPack=value;
     }
     public static void setUserId(int id)
     {
         userId=id;
     }
     public static void setCurrentStage(String stage) {
         currentStage=stage;
     }

     public String getBlurUrl() {
         return blurUrl;
     }

     public static boolean isOtherPrivacyPack() {
         return otherPrivacyPack;
     }

     public boolean isViewPack() {
         return viewPack;
     }

     public int getUserId() {
         return userId;
     }

     public String getCurrentStage() {
         return currentStage;
     }

     public List<String> getViewedImages() {
         return viewedImages;
     }

     public static boolean isPremiumUser() {
         return isPremiumUser;
     }

     public String getThumbUrl( ) {
         return thumbUrl;
     }

     public String getDescription() {
         return description;
     }

     public int getImageId() {
         return imageId;
     }

     public String getPrivacy() {
         return privacy;
     }

     public String isChildhood() {
         return isChildhood;
     }

     public String getReason() {
         return reason;
     }

     public boolean isBlurred() {
         return isBlurred;
     }

     public void setImageLoaded(boolean imageLoaded) {
         isImageLoaded = imageLoaded;
     }

     public boolean isImageLoaded() {
         return isImageLoaded;
     }

     public void setImageUrl(String imageUrl) {
         this.imageUrl = imageUrl;
     }

     public void setThumbUrl(String thumbUrl) {
         this.thumbUrl = thumbUrl;
     }

     public JSONObject getImageJson() {
         return imageJson;
     }

     public void setImageJson(JSONObject imageJson) {
         this.imageJson = imageJson;
     }
 }
