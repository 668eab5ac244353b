/*
 * Plain holder for one photo's fields: node id, description, URL, decline reason, moderation
 * flags, privacy and slot number, all package-private.
 */
package com.milavia.jodi365.CreateNewProfile.photoupload;

public class ImageDetails {

    int nodeid;
    String description;
    String imageurl;
    String reason;
    boolean declined;
    boolean unmoderated;
    int privacy;
    int slotnumber;

    public ImageDetails(String description, String reason, boolean declined, boolean unmoderated, int nodeid, int privacy, int slotnumber) {
        this.description = description;
        this.imageurl = imageurl;
        this.reason = reason;
        this.declined = declined;
        this.unmoderated = unmoderated;
        this.nodeid = nodeid;
        this.privacy = privacy;
        this.slotnumber = slotnumber;

    }
}
