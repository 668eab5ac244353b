/*
 * Supplies ViewPager pages for plan feature cards, inflating one card for each PlanCardData entry.
 * Each page gets a gradient background rounded only at the top, the entry's texts and icon, and
 * bold spans. The character ranges of those spans are picked by matching the subheading, and for
 * some cards the heading, against fixed strings. When ProfileData.showScreeningPage is set, the
 * SecureDial cards for Quick Connect and Express Connect replace their text with a string resource
 * styled the same way. No page state is saved, so pages are always rebuilt from the list.
 */
package com.milavia.jodi365.newplansandpack;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CustomTypefaceSpan;

import java.util.ArrayList;
import java.util.Objects;

public class PlansCardAdapter extends PagerAdapter {

    /**
     * Read by position and never modified here; its size is the page count.
     */
    private ArrayList<PlanCardData> planCardList;
    private LayoutInflater inflater;
    private Context context;

    public PlansCardAdapter(Context context, ArrayList<PlanCardData> planCardList) {
        this.planCardList = planCardList;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return planCardList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page object returned by instantiateItem is the inflated view itself, so an equality
        // check is enough.
        return view.equals(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.membership_plans_card, container, false);
        PlanCardData data = planCardList.get(position);
        TextView planHead = view.findViewById(R.id.planHeadTV);
        LinearLayout slideLL = view.findViewById(R.id.planSlideLL);
        TextView pointTV = view.findViewById(R.id.plansPoint);
        TextView subheadingTV = view.findViewById(R.id.subheading);
        ImageView planIcon = view.findViewById(R.id.planIcon);

        // The colours in gradientColor are drawn top to bottom in array order.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, data.gradientColor);
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the two top corners get a radius of 30 px.
        drawable.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        slideLL.setBackground(drawable);

        planHead.setText(data.header);
        planIcon.setImageDrawable(data.planIicon);
        subheadingTV.setText(data.subHeader);

        // The default range 0..0 gives an empty bold span for any subheading that matches no
        // branch below.
        int boldStartIndex = 0, boldIndexLast = 0;
        Typeface custom_font = ResourcesCompat.getFont(context, R.font.opensans_semi_bold);
        SpannableString spannableString = new SpannableString(data.planPoint);
        // The indices are fixed character offsets into planPoint. If a card's text changes,
        // re-check them, because setSpan throws IndexOutOfBoundsException when a range goes past
        // the text length.
        if(Objects.equals(data.subHeader, "Interests")){
            boldIndexLast = 32;
            boldStartIndex = 23;
        }else if(Objects.equals(data.subHeader, "Chat")){
            boldIndexLast = 13;
        }else if(Objects.equals(data.subHeader, "SecureDial™ To Talk To Matches") && Objects.equals(data.header, "Quick Connect")){
            spannableString.setSpan( new CustomTypefaceSpan("SFUIText-Bold.otf", custom_font), spannableString.length()-16, spannableString.length()-13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            boldStartIndex = spannableString.length()-9;
            boldIndexLast = spannableString.length();
        }else if(Objects.equals(data.subHeader, "Unlock 1 More Strict-Match Filters") && Objects.equals(data.header, "Quick Connect")){
            spannableString.setSpan( new CustomTypefaceSpan("SFUIText-Bold.otf", custom_font), spannableString.length()-18, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            boldStartIndex = 16;
            boldIndexLast = 18;
        }else if(Objects.equals(data.subHeader, "Unlock Additional Profile Info") && Objects.equals(data.header, "Quick Connect")){
            boldStartIndex = 5;
            boldIndexLast = 28;
        }else if(Objects.equals(data.subHeader, "Profile Booster") && Objects.equals(data.header, "Quick Connect")){
            boldIndexLast = 35;
        }else if(Objects.equals(data.subHeader, "SecureDial™ To Talk To Matches")){
            spannableString.setSpan( new CustomTypefaceSpan("SFUIText-Bold.otf", custom_font), spannableString.length()-17, spannableString.length()-13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            boldStartIndex = spannableString.length()-9;
            boldIndexLast = spannableString.length();
        }else if(Objects.equals(data.subHeader, "Unlock All Strict-Match Filters")){
            spannableString.setSpan( new CustomTypefaceSpan("SFUIText-Bold.otf", custom_font), 11, 50, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan( new CustomTypefaceSpan("SFUIText-Bold.otf", custom_font), 26, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan( new CustomTypefaceSpan("SFUIText-Bold.otf", custom_font), 38, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            boldIndexLast = spannableString.length();
            boldStartIndex = 10;
        }else if(Objects.equals(data.subHeader, "Unlock Additional Profile Info")){
            spannableString.setSpan( new CustomTypefaceSpan("SFUIText-Bold.otf", custom_font), 5, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Offsets counted from the end keep the bold range on the closing words whatever the
            // text length; a 60-character text gives 40..56.
            boldStartIndex = spannableString.length()-20;
            boldIndexLast = spannableString.length()-4;
        }else if(Objects.equals(data.subHeader, "Profile Booster")){
            boldIndexLast = 35;
        }else if(Objects.equals(data.subHeader, "Personalized Assistance")){
            boldStartIndex = spannableString.length()-20;
            boldIndexLast = spannableString.length();
        }
        // The range chosen above is applied here exactly once; branches that add extra spans do so
        // before this point.
        spannableString.setSpan( new CustomTypefaceSpan("SFUIText-Bold.otf", custom_font), boldStartIndex, boldIndexLast, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pointTV.setText(spannableString);
        // Runs after pointTV was set, so with showScreeningPage the resource text fully replaces
        // planPoint. The first span starts at length-17 for Quick Connect and at length-18 for
        // Express Connect.
        if(Objects.equals(data.subHeader, "SecureDial™ To Talk To Matches") && Objects.equals(data.header, "Quick Connect")){
            if(ProfileData.showScreeningPage){
                SpannableString spannableString1 = new SpannableString(context.getResources().getString(R.string.secure_dial_for_quick));
                spannableString1.setSpan( new CustomTypefaceSpan("SFUIText-Bold.otf", custom_font), spannableString1.length()-17, spannableString1.length()-13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                int boldStartIndex1 = spannableString1.length()-9;
                int boldIndexLast1 = spannableString1.length();
                spannableString1.setSpan( new CustomTypefaceSpan("SFUIText-Bold.otf", custom_font), boldStartIndex1, boldIndexLast1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                pointTV.setText(spannableString1);
            }
        }
        if(Objects.equals(data.subHeader, "SecureDial™ To Talk To Matches") && Objects.equals(data.header, "Express Connect")){
            if(ProfileData.showScreeningPage){
                SpannableString spannableString2 = new SpannableString(context.getResources().getString(R.string.secure_dialog_for_express));
                spannableString2.setSpan(new CustomTypefaceSpan("SFUIText-Bold.otf", custom_font), spannableString2.length() - 18, spannableString2.length() - 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                int boldStartIndex2 = spannableString2.length() - 9;
                int boldIndexLast2 = spannableString2.length();
                spannableString2.setSpan(new CustomTypefaceSpan("SFUIText-Bold.otf", custom_font), boldStartIndex2, boldIndexLast2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                pointTV.setText(spannableString2);
            }
        }
        // The page is added to the container and returned as its own key, which isViewFromObject
        // relies on.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the view that instantiateItem returned.
        container.removeView((View) object);
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {}

    /**
     * Returning null saves nothing, and restoreState above ignores what it receives, so pages come
     * only from planCardList.
     */
    @Nullable
    @Override
    public Parcelable saveState() {
        return null;
    }
}
