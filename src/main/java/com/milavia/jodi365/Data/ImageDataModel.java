package com.milavia.jodi365.Data;

import java.io.Serializable;

/**
 * The cached bytes of one own photo (full image, thumbnail and blurred thumbnail), kept in the
 * image map that is stored on disk between runs.
 */
public class ImageDataModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private byte[] imageurl;
    private byte[] thumburl;
    private byte[] thumbblururl;

    public ImageDataModel() {
    }

    public void setimageurl(byte[] imageurl) {
        this.imageurl = imageurl;
    }

    public byte[] getimageurl() {
        return imageurl;
    }

    public void setthumburl(byte[] thumburl) {
        this.thumburl = thumburl;
    }

    public byte[] getthumburl() {
        return thumburl;
    }

    public void setthumbblururl(byte[] thumbblururl) {
        this.thumbblururl = thumbblururl;
    }
}
