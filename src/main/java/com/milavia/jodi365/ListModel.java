package com.milavia.jodi365;

import android.graphics.Bitmap;

import com.milavia.jodi365.main.DataModel;

/**
 * One row of MainPage's shortlist: the shortlist's DataModel under the names MainPage uses for
 * the photo URL and the loaded photo.
 */
public class ListModel extends DataModel {

    public ListModel() {
        super();
    }

    public void setImage(String image) {
        setImageUrl(image);
    }

    public String getImage() {
        return getImageUrl();
    }

    public void setBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }
}
