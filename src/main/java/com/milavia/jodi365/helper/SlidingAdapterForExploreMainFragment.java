/*
 * Pages a ViewPager through drawable resource ids like the carousel adapter, but each image also
 * acts as a button. A tap adds a CTA label for the explore carousel to the plan tracking
 * parameters, sends a tracking request, then opens MembershipActivity from the adapter's context.
 * Each page uses its view as the key, which isViewFromObject matches and destroyItem removes.
 */
package com.milavia.jodi365.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.Request;
import com.facebook.FacebookSdk;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.newplansandpack.MembershipActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SlidingAdapterForExploreMainFragment extends PagerAdapter {
    private ArrayList<Integer> images;
    private LayoutInflater inflater;
    private Context context;
    public SlidingAdapterForExploreMainFragment(Context context, ArrayList<Integer> images) {
        this.context = context;
        this.images = images;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return images.size();
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.sliding_layout_for_main_fragment, container, false);
        ImageView myImage = view.findViewById(R.id.iconIV);

        myImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both values are read through the Facebook SDK's application context, so this
                // works only if that application object is an AppController.
                JSONObject planCaptureParameter = ((AppController) (FacebookSdk.getApplicationContext())).planCaptureParameter();
                String token =  ((AppController) (FacebookSdk.getApplicationContext())).getToken();
                // A failed put is only logged; the tracking call and the screen change below still
                // run with whatever parameters were built.
                try {
                    planCaptureParameter.put("CTA", FacebookSdk.getApplicationContext().getString(R.string.exploreCarousel));
                    Log.e("CTA", " explore Carousel "+planCaptureParameter.get("CTA") );

                } catch (JSONException e) {
                    e.printStackTrace();

                }
                String url = JodiUrl.getTrackPlanOnClick();
                // No callback is passed, so the activity starts right after this call returns,
                // without waiting for any server reply.
                ServerAPI.ClickCapturePlans.clickCapturePlans(FacebookSdk.getApplicationContext(), Request.Method.POST, url, planCaptureParameter, token);
                Intent intent1 = new Intent(context, MembershipActivity.class);
                context.startActivity(intent1);

            }
        });

        myImage.setImageResource(images.get(position));
        // FIT_XY stretches each image to the page's bounds, ignoring its aspect ratio.
        myImage.setScaleType(ImageView.ScaleType.FIT_XY);

        container.addView(view, 0);
        return view;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {}
    @Override
    public Parcelable saveState() {
        return null;
    }
}
