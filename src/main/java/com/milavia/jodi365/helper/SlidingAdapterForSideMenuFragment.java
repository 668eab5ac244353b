/*
 * A side-menu carousel adapter shows one drawable resource per page from images, and each page's
 * image opens a plan offer when tapped. A tap first posts a tracking request, built from the
 * application's plan-capture parameters and token, with the CTA field set. It then sets
 * paymentRedirection on the hosting activity, so context must be a MainLandingActivity. Last,
 * bannerPosPlan and the page position choose which analytics events are logged and which
 * createPlanDialog arguments are used. The newest dialog is stored in planDialog.
 */
package com.milavia.jodi365.helper;

import android.app.Dialog;
import android.content.Context;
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
import com.milavia.jodi365.BrowseNew.MainLandingActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SlidingAdapterForSideMenuFragment extends PagerAdapter {

    /**
     * Drawable resource ids, one per page; the list size is the page count.
     */
    private ArrayList<Integer> images;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Chooses the position-to-offer mapping in the click handler: 1 maps five pages, 2 maps three,
     * and any other value maps only page 0.
     */
    private int bannerPosPlan;
    /**
     * Replaced by every handled tap with the dialog that createPlanDialog returns, so after a tap
     * it no longer holds the dialog passed in.
     */
    private Dialog planDialog;


    // Parametrized Constructor

    public SlidingAdapterForSideMenuFragment(Context context, ArrayList<Integer> images,
                                             int bannerPosPlan, Dialog planDialog) {
        this.context = context;
        this.images = images;
        this.bannerPosPlan = bannerPosPlan;
        this.planDialog = planDialog;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view itself as its key, so identity equality
        // is enough to match a view to its page.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false because the view is added to the container explicitly
        // further down.
        View imageLayout = inflater.inflate(R.layout.sliding_layout_for_main_fragment, container, false);
        final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.iconIV);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The application context is cast to AppController for its shared plan-capture
                // JSON and token; the CTA key is added to that object before the request is sent.
                JSONObject jsonObject= ((AppController)FacebookSdk.getApplicationContext()).planCaptureParameter();
                String token= ((AppController)FacebookSdk.getApplicationContext()).getToken();
                try{
                    jsonObject.put("CTA",FacebookSdk.getApplicationContext().getString(R.string.exploreCarousel));
                    Log.e("CTA"," explore Carousel "+ jsonObject.get("CTA"));
                }catch (JSONException e){
                    // A JSONException is only logged, and the tracking request below is still
                    // sent, without the CTA field.
                    e.printStackTrace();
                }
                // Sent on every tap, whatever the banner mode or position, including positions
                // that the branches below do not handle.
                ServerAPI.ClickCapturePlans.clickCapturePlans(FacebookSdk.getApplicationContext(), Request.Method.POST, JodiUrl.getTrackPlanOnClick(),jsonObject,token);
                ((MainLandingActivity)context).paymentRedirection="sidemenu";
                // Under mode 2, positions 0–2 use the same events and dialog arguments as
                // positions 2–4 under mode 1, and the fallback's position 0 matches their last
                // one. For example, mode 2 position 1 calls createPlanDialog(context, 1, 4, true),
                // as mode 1 position 3 does.
                if(bannerPosPlan==1){
                        if(position==0){
                            try{
                                ((AppController) FacebookSdk.getApplicationContext()).logEvent("Upgrade_Sidemenu_QC_for_chat_SecureDial", ProfileData.email, ProfileData.userid);
                            }catch (Exception e){
                                // A failed analytics call is only logged, so the dialog is still
                                // created.
                                e.printStackTrace();
                            }
                            planDialog=CommonMethods.createPlanDialog(context, 0, 2,true);
                            EventTracker.logEvent("QC SecureDial sidemenu-offer clicked");
                        }else if(position==1){
                            try{
                                ((AppController) FacebookSdk.getApplicationContext()).logEvent("Upgrade_Sidemenu_QC_for_profile_boost", ProfileData.email, ProfileData.userid);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            planDialog=CommonMethods.createPlanDialog(context, 0, 5,true);
                            EventTracker.logEvent("QC profile boost sidemenu-offer clicked");
                        }else if(position==2){
                            try{
                                ((AppController) FacebookSdk.getApplicationContext()).logEvent("Upgrade_Sidemenu_EC_for_match_filters", ProfileData.email, ProfileData.userid);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            planDialog=CommonMethods.createPlanDialog(context, 1, 3,true);
                            EventTracker.logEvent("EC filters sidemenu-offer clicked");
                        }else if(position==3){
                            try{
                                ((AppController) FacebookSdk.getApplicationContext()).logEvent("Upgrade_Sidemenu_EC_for_view_number", ProfileData.email, ProfileData.userid);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            planDialog=CommonMethods.createPlanDialog(context, 1, 4,true);
                            EventTracker.logEvent("EC view number sidemenu-offer clicked");
                        }else if(position==4){
                            try{
                                ((AppController) FacebookSdk.getApplicationContext()).logEvent("Upgrade_Sidemenu_AC_for_RM_support", ProfileData.email, ProfileData.userid);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            planDialog=CommonMethods.createPlanDialog(context, 2, 6,true);
                            EventTracker.logEvent("AC plan sidemenu-offer clicked");
                        }
                }else if(bannerPosPlan==2){
                        if(position==0){
                            try{
                                ((AppController) FacebookSdk.getApplicationContext()).logEvent("Upgrade_Sidemenu_EC_for_match_filters", ProfileData.email, ProfileData.userid);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            planDialog=CommonMethods.createPlanDialog(context, 1, 3,true);
                            EventTracker.logEvent("EC filters sidemenu-offer clicked");
                        }else if(position==1){
                            try{
                                ((AppController) FacebookSdk.getApplicationContext()).logEvent("Upgrade_Sidemenu_EC_for_view_number", ProfileData.email, ProfileData.userid);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            planDialog=CommonMethods.createPlanDialog(context, 1, 4,true);
                            EventTracker.logEvent("EC view number sidemenu-offer clicked");
                        }else if(position==2){
                            try{
                                ((AppController) FacebookSdk.getApplicationContext()).logEvent("Upgrade_Sidemenu_AC_for_RM_support", ProfileData.email, ProfileData.userid);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            planDialog=CommonMethods.createPlanDialog(context, 2, 6,true);
                            EventTracker.logEvent("AC plan sidemenu-offer clicked");
                        }
                }else{
                        if(position==0){
                            try{
                                ((AppController) FacebookSdk.getApplicationContext()).logEvent("Upgrade_Sidemenu_AC_for_RM_support", ProfileData.email, ProfileData.userid);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            planDialog=CommonMethods.createPlanDialog(context, 2, 6,true);
                            EventTracker.logEvent("AC plan sidemenu-offer clicked");
                        }
                }

            }
        });
        // FIT_XY stretches the banner to the view's bounds and ignores its aspect ratio.
        imageView.setImageResource(images.get(position));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Index 0 puts the new page first among the container's children; the pager finds pages by
        // key, not by child order.
        container.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so this cast always matches.
        container.removeView((View) object);
    }

    @Override
    public Parcelable saveState() {
        // No page state is saved, so a recreated pager rebuilds every page from images, and
        // restoreState has nothing to read.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
