/*
 * Supplies the cells of the photo grid: a copy of ProfileData.images sorted by slot number, plus
 * one add-photo cell when there are fewer than 8 photos. Each cell is a square RelativeLayout a
 * third as wide as the screen minus a margin. The picture comes from the cached bytes in
 * ProfileData.imageCachedata when the photo's nodeid is cached; otherwise Glide loads it from the
 * photo's URL, switching to the thumbnail sources when blurred. Photos flagged unmoderated or
 * declined get a status icon at the bottom. The context must be a PhotoUploadActivity.
 */
package com.milavia.jodi365.CreateNewProfile.photoupload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.milavia.jodi365.Data.ImageDataModel;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageAdapter extends BaseAdapter {

    /**
     * Resource URI stored as the add cell's imageurl and drawn by getView for that cell.
     */
    private final String imagePath = Uri.parse("android.resource://com.milavia.jodi365/2131230978").toString();

    private Context mContext;
    /**
     * Holds copied references: later changes to ProfileData.images are not seen until a new
     * adapter is built, although the maps themselves are shared.
     */
    private List<Map<String, Object>> imgData = new ArrayList<>();
    /**
     * Taken from the activity at construction, blurred or plain according to the isBlurred flag
     * passed in.
     */
    private Map<Integer, String> mThumbIds;

    private boolean isBlurred = false;
    private boolean showCameraBtn = false;
    /**
     * Placeholder drawable shown while Glide loads each photo.
     */
    private int avatarPic = 0;

    public ImageAdapter(Context con, boolean isBlurred) {
        this.mContext = con;
        this.avatarPic = ProfileData.getOwnAvatarPic();
        this.isBlurred = isBlurred;

        // addAll throws NullPointerException when ProfileData.images is null; it is caught so the
        // list starts empty and the grid shows only the add cell.
        try {
            if (imgData != null) {
                imgData.addAll(ProfileData.images);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Sorts by numeric slotnumber, so slots "3" and "1" come out as 1, 3; a map without
        // slotnumber makes the sort throw.
        Collections.sort(imgData, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> object1, Map<String, Object> object2) {
                return Integer.compare(Integer.parseInt(object1.get("slotnumber").toString()),
                        Integer.parseInt(object2.get("slotnumber").toString()));
            }
        });

        if (isBlurred) {
            mThumbIds = ((PhotoUploadActivity) mContext).getBlurImgList();
        } else {
            mThumbIds = ((PhotoUploadActivity) mContext).getImageList();
        }


        // ----- extra last cell for the add photo button while there are free slots ----- //
        if (imgData.size() < 8) {
            // Slot number 10 is above all eight real slots, and the cell is added after sorting,
            // so it is always the last position.
            showCameraBtn = true;
            Map<String, Object> imgUrl = new HashMap<>();
            if (imagePath != null) {
                imgUrl.put("imageurl", imagePath);
                imgUrl.put("slotnumber", 10);
            }

            imgData.add(imgUrl);
        }
    }

    /**
     * Changes only which source getView picks from now on; the caller must notify the adapter for
     * cells to redraw.
     */
    public void setBlurred(boolean blurred) {
        this.isBlurred = blurred;
    }

    public int getCount() {
        return imgData.size();
    }

    public Object getItem(int position) {
        return imgData.get(position);
    }

    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    /**
     * Builds a new cell on every call and ignores convertView.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        RelativeLayout rv = new RelativeLayout(mContext);
        // ----- ((sizeOfdeviceScreen - margin) / 3) found for image view for grid of 3 ----- //
        int imageViewHeightWidth = (CommonMethods.getDeviceWidth(mContext) - 150) / 3;
        // For example, a 1080 px wide screen gives (1080 - 150) / 3 = 310 px per side.
        rv.setLayoutParams(new RelativeLayout.LayoutParams(imageViewHeightWidth, imageViewHeightWidth));
        imageView = new ImageView(mContext);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams
                (imageViewHeightWidth, imageViewHeightWidth);
        if (imgData != null && imgData.get(position) != null) {

            // ----- adding image in view ----- //
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(imageParams);

            // The last position is the add cell only when showCameraBtn is set; with 8 photos
            // every position is a photo.
            if (showCameraBtn && position == imgData.size() - 1) {
                imageView.setImageURI(Uri.parse(imagePath));
            } else {

                ImageDataModel imageDataModel = null;
                // The cache is keyed by the nodeid string, and cached bytes take precedence over
                // loading the URL.
                if (ProfileData.imageCachedata != null)
                    imageDataModel = ProfileData.imageCachedata.get(imgData.get(position).get("nodeid").toString());

                if (imageDataModel != null) {

                    Bitmap shownBitmap = CommonMethods.bytetoBitmap(imageDataModel.getimageurl());
                    if (isBlurred) {
                        // Blurred cells use the cached thumbnail bytes instead of the full image.
                        shownBitmap = CommonMethods.bytetoBitmap(imageDataModel.getthumburl());
                    }

                    RequestBuilder<Drawable> thumbnailRequest =
                            Glide.with(mContext)
                                    .load(shownBitmap).placeholder(avatarPic)
                                    .error(R.drawable.borken_image).dontAnimate();


                    thumbnailRequest.into(imageView);
                } else {

                    String URLImage = imgData.get(position).get("imageurl").toString();
                    // Unblurred cells load the full imageurl; blurred cells switch to thumblururl.
                    String thumbURLImage = URLImage;

                    if (isBlurred)
                        thumbURLImage = imgData.get(position).get("thumblururl").toString();

                    RequestBuilder<Drawable> thumbnailRequest = Glide.with(mContext)
                            .load(thumbURLImage).placeholder(avatarPic)
                            .error(R.drawable.borken_image).dontAnimate();

                    thumbnailRequest.into(imageView);
                }
            }
        }

        rv.addView(imageView);
        // Unmoderated is checked first, so a photo flagged both unmoderated and declined shows
        // only the pending icon.
        if (imgData != null && position < imgData.size() && imgData.get(position).get("unmoderated") != null &&
                imgData.get(position).get("unmoderated").toString().equals("true")) {
            RelativeLayout relativeLayout = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayout.setLayoutParams(layout);
            relativeLayout.setGravity(Gravity.CENTER_HORIZONTAL);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // A TextView with no text, used only to show its left compound drawable centred at the
            // bottom of the cell.
            TextView tv = new TextView(mContext);
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_pending, 0, 0, 0);
            tv.setLayoutParams(params);
            relativeLayout.addView(tv);

            rv.addView(relativeLayout);
        } else if (imgData != null && position < imgData.size() && imgData.get(position).get("declined") != null &&
                imgData.get(position).get("declined").toString().equals("true")) {
            RelativeLayout relativeLayout = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayout.setLayoutParams(layout);
            relativeLayout.setGravity(Gravity.CENTER_HORIZONTAL);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView tv = new TextView(mContext);
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_declined, 0, 0, 0);
            tv.setBackgroundColor(Color.TRANSPARENT);
            tv.setLayoutParams(params);
            relativeLayout.addView(tv);

            rv.addView(relativeLayout);
        }
        return rv;
    }
}
