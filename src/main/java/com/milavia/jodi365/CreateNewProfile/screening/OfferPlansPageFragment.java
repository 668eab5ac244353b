/*
 * Builds the one-time offer page shown during screening. It shows either three plan panels, each
 * with a swiping feature-card carousel, three duration tiles and a buy button, or a
 * payment-success panel when the profile already holds a Quick, Express or Assisted plan flag.
 * defineView picks the branch; in the offer branch createForQuick, createForExpress and
 * createForAssist each wire their own views and keep the selected months and price in one-element
 * arrays that the tile listeners and buy button share. Each builder also starts an auto-advance
 * runnable on the shared mAutoAdvanceHandler. A buy press stops that timer, saves an order and
 * writes amount and months to the "Plan" preferences, which setSuccessMsg reads back to fill the
 * success text.
 */
package com.milavia.jodi365.CreateNewProfile.screening;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.facebook.FacebookSdk;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.ServerAPI;
import com.milavia.jodi365.newplansandpack.PlanCardData;
import com.milavia.jodi365.newplansandpack.PlansCardAdapter;
import com.google.android.material.tabs.TabLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferPlansPageFragment extends Fragment implements View.OnClickListener {

    /**
     * Headline template for the success panel. setSuccessMsg replaces {price} with the stored
     * amount after one comma is inserted, so a stored "5999" reads "Your payment of ₹5,999". The
     * embedded newlines decide where mHeadTv breaks its lines.
     */
    private final String MSG = "Your payment of ₹{price}\n" +
            "has been successfully processed.\n" +
            "An order confirmation email\n" +
            "has also been sent to you.";
    /**
     * Subheading template with two placeholders: {plantime} takes the stored month count as an
     * unformatted string and {planname} takes one of the plan names below. A stored "12" with the
     * Express flag set reads "Your 12-month Express Connect plan will be active once your profile
     * is screened."
     */
    private final String SUB_TEXT = "Your {plantime}-month {planname} will\nbe active once your profile is screened.";
    /**
     * The three names are the only values setSuccessMsg puts into {planname}. token starts empty
     * and is filled from AppController in defineView; getQueueNo sends it with the
     * screening-sequence request.
     */
    private String ASSISTED = "Assisted Connect plan", QUICK = "Quick Connect plan", EXPRESS = "Express Connect plan", token = "";
    /**
     * mSuccessLL is the payment-success panel and mPlanLL the first plan block; defineView leaves
     * only one of the two groups visible, depending on the purchase flags.
     */
    private LinearLayout mSuccessLL, mPlanLL;
    /**
     * Toolbar title owned by the host activity rather than this layout. It first shows the
     * one-time-offer string, and getQueueNo replaces that with the queue position if its request
     * succeeds.
     */
    private TextView mToolbarText;
    /**
     * The second and third plan blocks, hidden together with mPlanLL and the offer image on the
     * success branch.
     */
    private RelativeLayout mPlanRL, secondplanRL;
    private TextView mHeadTv, mSubHeadTv;
    /**
     * mContinue is the host activity's shared next button, hidden while this page is up.
     * mContinueButton and mSuccessPlan are this page's own continue buttons, and both are routed
     * to onClick.
     */
    private Button mContinue;
    private AppCompatButton mContinueButton, mSuccessPlan;
    private ImageView mImageV;
    /**
     * Copied from AppController in defineView and overwritten with the server's "screeningSeq"
     * value when getQueueNo succeeds.
     */
    private int screeningQueueNumber = 0;
    /**
     * Main-looper handler shared by all three carousel timers. Each panel removes only its own
     * runnable, so touching one pager leaves the other two advancing; onDestroyView clears all of
     * them at once.
     */
    private final Handler mAutoAdvanceHandler = new Handler(Looper.getMainLooper());

    public OfferPlansPageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_offer_plans_page, container, false);
        // defineView declares NullPointerException and is caught here. A missing activity or a
        // failed view lookup therefore skips the rest of the setup, but the inflated layout is
        // still returned instead of the app crashing.
        try {
            defineView(rootView);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Logged on every view creation, on the success branch as well as the offer branch.
        EventTracker.logEvent("Screening special offer visited");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The three carousel runnables hold pager references and repost themselves every 5
        // seconds. Passing a null token removes every pending callback on the shared handler
        // before the views are released, so no timer keeps paging a destroyed pager.
        mAutoAdvanceHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Wires the page in a fixed order: host activity controls first, then this layout's views,
     * then one of two branches, then the shared toolbar text and click listeners. Every lookup
     * assumes its id exists in the current layout. If getActivity() returns null, requireNonNull
     * throws the NullPointerException that onCreateView catches.
     */
    private void defineView(View rootView) throws NullPointerException {
        ((ScreeningActivity) Objects.requireNonNull(getActivity())).hideBackArrow(false);
        // Looked up on the activity because the next button belongs to the host screen. Hiding it
        // leaves only this page's continue and buy buttons to move on.
        mContinue = getActivity().findViewById(R.id.nextQues);
        mContinue.setVisibility(View.GONE);
        mContinueButton = rootView.findViewById(R.id.continue_button);
        AppCompatButton buyNowBtn = rootView.findViewById(R.id.buyNowBtn);
        AppCompatButton buyNowBtn1 = rootView.findViewById(R.id.buyNowBtn1);
        mToolbarText = getActivity().findViewById(R.id.toolbar_text);
        mToolbarText.setVisibility(View.VISIBLE);
        mSuccessLL = rootView.findViewById(R.id.successLL);
        mPlanRL = rootView.findViewById(R.id.planSecondRL);
        mPlanLL = rootView.findViewById(R.id.planFirstLL);
        mHeadTv = rootView.findViewById(R.id.successMsgTv);
        mSubHeadTv = rootView.findViewById(R.id.successSubheadTV);
        mImageV = rootView.findViewById(R.id.offerImage);
        mSuccessPlan = rootView.findViewById(R.id.continue_success);
        secondplanRL = rootView.findViewById(R.id.planthirdL);
        // Read once per view creation, so a token refreshed later in AppController is not seen
        // until the view is rebuilt.
        token = ((AppController) (getActivity()).getApplicationContext()).getToken();

        // Users who already bought a plan see the success screen instead of the offers
        if (Objects.equals(ProfileData.isExpressPlan, "true") || Objects.equals(ProfileData.isquickplan, "true") || Objects.equals(ProfileData.isassistplan, "true")) {
            // The offer image and all three plan blocks are hidden, leaving only the success panel
            // on screen.
            mImageV.setVisibility(View.GONE);
            mPlanLL.setVisibility(View.GONE);
            mPlanRL.setVisibility(View.GONE);
            secondplanRL.setVisibility(View.GONE);
            mSuccessLL.setVisibility(View.VISIBLE);
            // Must run after mHeadTv and mSubHeadTv are bound above, because it writes into both.
            setSuccessMsg();
            ((ScreeningActivity) getActivity()).hideToolbar(true);
        } else {
            // All three plans are built, each on its own views with its own auto-advance timer on
            // a shared handler. The fourth argument only rotates card order: 6 moves the seventh
            // Assisted Connect card to the front.
            createForQuick(rootView, getActivity(), 0, 0, null);
            // Each builder touches only its own view ids, so the order of the three calls changes
            // nothing on screen. It only changes the order of the analytics events and of the
            // timers' first runs.
            createForExpress(rootView, getActivity(), 1, 0, null);
            createForAssist(rootView, getActivity(), 2, 6, null);

            mSuccessLL.setVisibility(View.GONE);
            // requireNonNull fails fast if the host has no support action bar. The close icon
            // replaces the usual up arrow on the offer screen.
            Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
            ((ScreeningActivity) getActivity()).hideToolbar(false);
        }
        // Kept in the field so getQueueNo can later replace it with the server value.
        screeningQueueNumber = ((AppController) (getActivity()).getApplicationContext()).screeningQueueNumber;
        // Set after both branches, so the toolbar shows the one-time-offer string on the success
        // panel too, unless getQueueNo later replaces it.
        mToolbarText.setText(getResources().getString(R.string.one_time_offer));
        // Both continue buttons share the fragment's onClick, which opens the same next screen.
        mContinueButton.setOnClickListener(this);
        mSuccessPlan.setOnClickListener(this);
    }

    /**
     * Builds the Express panel. It creates feature cards rotated by end, three duration tiles,
     * struck list prices, per-month labels, the auto-advance timer and the buy button. The
     * selection starts on the middle tile, 6 base months at 5999, so pressing buy without touching
     * a tile orders 12 months at 5999. swipeSwitch only decides whether the timer starts here.
     */
    private void createForExpress(View rootView, Context context, int start, int end, SwitchCompat swipeSwitch) {
        // The analytics event goes through the AppController obtained from the Facebook SDK's
        // application context. Any exception is printed and ignored, so the panel is still built.
        // All three builders log this event, so one offer page logs it three times.
        try {
            ((AppController) FacebookSdk.getApplicationContext()).logEvent("app_plans_viewed", ProfileData.email, ProfileData.userid);
        } catch(Exception e) {
            e.printStackTrace();
        }
        // One-element arrays act as mutable holders because anonymous listeners can capture only
        // effectively final locals. The tiles write the chosen price into num[0] and the months
        // into month[0], and the buy button reads them at press time. The aliases further down
        // (num, month, currentItem, mHandler) refer to these same objects.
        int[] plandMonthsAmount = new int[1];
        ArrayList<PlanCardData> cardData = new ArrayList<>();
        Handler handler = mAutoAdvanceHandler;
        // Base months of the default selection; this builder's buy button doubles it before
        // ordering.
        int[] planMonthTime = {6};
        ArrayList<int[]> arrayListColors = new ArrayList<>();
        ArrayList<int[]> presetColor = new ArrayList<>();
        ArrayList<Drawable> arrayListPlanDrawable = new ArrayList<>();
        // Carousel position counter shared by every run of this panel's runnable; a touch stops
        // the timer but leaves the counter where it was.
        int[] index = {0};
        // One pair of packed color ints per feature card, matched by index with the six drawables
        // below and with the head and subhead strings. The Express string arrays must therefore
        // hold no more than six entries, or presetColor.get(i) throws.
        arrayListColors.add(new int[]{-11531647, -4499713});
        arrayListColors.add(new int[]{-9168896, -625583});
        arrayListColors.add(new int[]{-5155840, -27340});
        arrayListColors.add(new int[]{-4779929, -1085005});
        arrayListColors.add(new int[]{-15592410, -15279830});
        arrayListColors.add(new int[]{-15326678, -12747363});
        arrayListPlanDrawable.add(context.getResources().getDrawable(R.drawable.ic_interest_for_pop_up));
        arrayListPlanDrawable.add(context.getResources().getDrawable(R.drawable.ic_chat_for_pop_up));
        arrayListPlanDrawable.add(context.getResources().getDrawable(R.drawable.ic_securedial_for_pop_up));
        arrayListPlanDrawable.add(context.getResources().getDrawable(R.drawable.ic_strict_match_filters_for_pop_up));
        arrayListPlanDrawable.add(context.getResources().getDrawable(R.drawable.ic_profile_info_for_pop_up));
        arrayListPlanDrawable.add(context.getResources().getDrawable(R.drawable.ic_profile_booster_for_pop_up));
        // The length of Heads sets the card count. subheads is read with the same index and must
        // be at least as long.
        String[] Heads = context.getResources().getStringArray(R.array.expressPointHead);
        String[] subheads = context.getResources().getStringArray(R.array.expressPointSubhead);
        // Price of the middle tile, which starts highlighted below, paired with planMonthTime's 6.
        plandMonthsAmount[0] = 5999;
        presetColor = arrayListColors;
        String planTitle = context.getResources().getString(R.string.expressConnect);
        // Plan key that the buy button passes to CommonMethods.saveOrder and logs.
        final String[] finalCurentPlan = {"express"};
        // The Express panel uses view ids ending in 1; Quick uses the unsuffixed ids and Assisted
        // uses ids ending in 2.
        ViewPager mPager = (ViewPager) rootView.findViewById(R.id.pager_info1);
        TabLayout indicator = (TabLayout) rootView.findViewById(R.id.indicator_info1);
        LinearLayout sixMonthLL = (LinearLayout) rootView.findViewById(R.id.sixMonthLL1);
        LinearLayout threeMonthLL = (LinearLayout) rootView.findViewById(R.id.threeMonthLL1);
        int[] currentItem = index;
        LinearLayout oneMonthLL = (LinearLayout) rootView.findViewById(R.id.oneMonthLL1);
        int[] month = planMonthTime;
        TextView quickAmountSix = (TextView) rootView.findViewById(R.id.quickAmountSix1);
        TextView quickDiscountSix = (TextView) rootView.findViewById(R.id.quickDiscountSix1);
        TextView quickMonth6 = (TextView) rootView.findViewById(R.id.quickMonth61);
        TextView quickAmountThree = (TextView) rootView.findViewById(R.id.quickAmountThree1);
        Handler mHandler = handler;
        TextView quickDiscountThree = (TextView) rootView.findViewById(R.id.quickDiscountThree1);
        int[] num = plandMonthsAmount;
        TextView quickMonth3 = (TextView) rootView.findViewById(R.id.quickMonth31);
        LinearLayout oneMonthLL1 = oneMonthLL;
        TextView quickDiscountOne = (TextView) rootView.findViewById(R.id.quickDiscountOne1);
        TextView quickMonth1 = (TextView) rootView.findViewById(R.id.quickMonth11);
        TextView bestValue = (TextView) rootView.findViewById(R.id.bestValueTV1);
        TextView mostPopular = (TextView) rootView.findViewById(R.id.mostPopularTV1);
        LinearLayout sixMonthLL1 = sixMonthLL;
        TextView mainSixMonthPrice = (TextView) rootView.findViewById(R.id.mainSixMPriceTV1);
        ViewPager mPager1 = mPager;
        TextView mainThreeMonthPrice = (TextView) rootView.findViewById(R.id.mainThreeMPriceTV1);
        TextView mainOneMonthPrice = (TextView) rootView.findViewById(R.id.mainOneMPriceTV1);
        // The Express buy button, buyNowBtn1. The other builders bind buyNowBtn and buyNowBtn2, so
        // the three buy flows never share a view or a selection.
        AppCompatButton buyNowSix = (AppCompatButton) rootView.findViewById(R.id.buyNowBtn1);
        // Per-month label on the 3-month tile. Unlike the other labels, every tile listener sets
        // it to white or to the toolbar text color.
        TextView perMonth = (TextView) rootView.findViewById(R.id.for_three_months_express);
        // Tile prices in descending order. The listeners below set the tile bound to sixMonthLL1
        // to 12 base months, threeMonthLL to 6 and oneMonthLL to 3, whatever the names suggest.
        mainSixMonthPrice.setText("₹7,999");
        mainThreeMonthPrice.setText("₹5,999");

        mainOneMonthPrice.setText("₹3,999");

        // Highlights the same tile the threeMonthLL listener selects, so the screen matches the
        // defaults month[0] = 6 and num[0] = 5999 before any tap.
        threeMonthLL.setBackgroundColor(context.getResources().getColor(R.color.jodiPurple));
        mostPopular.setVisibility(View.VISIBLE);
        quickDiscountThree.setTextColor(context.getResources().getColor(R.color.white));
        quickAmountThree.setTextColor(context.getResources().getColor(R.color.white));
        quickMonth3.setTextColor(context.getResources().getColor(R.color.white));
        mainThreeMonthPrice.setTextColor(context.getResources().getColor(R.color.white));
        // Cards are added from index end to the last one, then from 0 up to end, so the card at
        // index end comes first. With end = 0 the second loop adds nothing and the resource order
        // is kept.
        for (int i = end; i < Heads.length; i++) {
            cardData.add(new PlanCardData(planTitle, Heads[i], subheads[i], arrayListPlanDrawable.get(i), presetColor.get(i)));
            // One indicator tab is added per card.
            indicator.addTab(indicator.newTab());
        }
        TextView mainThreeMonthPrice1 = mainThreeMonthPrice;
        for (int i = 0; i < end; i++) {
            cardData.add(new PlanCardData(planTitle, Heads[i], subheads[i], arrayListPlanDrawable.get(i), presetColor.get(i)));
            indicator.addTab(indicator.newTab());
        }

        // The adapter receives the rotated list, so pager position 0 is the card at index end.
        PlansCardAdapter adapter = new PlansCardAdapter(context, cardData);
        ViewPager mPager2 = mPager1;
        mPager2.setAdapter(adapter);
        // Links the tab indicator to the pager so the dots follow paging.
        indicator.setupWithViewPager(mPager2);

        // Each tile listener repaints all three tiles, not only its own, so exactly one tile stays
        // highlighted whatever was selected before. It also sets the bestValue and mostPopular
        // badges and stores its months and price.
        sixMonthLL1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sixMonthLL1.setBackgroundColor(context.getResources().getColor(R.color.jodiPurple));
                threeMonthLL.setBackgroundColor(context.getResources().getColor(R.color.white));
                oneMonthLL1.setBackgroundColor(context.getResources().getColor(R.color.white));
                mainSixMonthPrice.setTextColor(context.getResources().getColor(R.color.white));
                mainThreeMonthPrice1.setTextColor(context.getResources().getColor(R.color.textColor));
                mainOneMonthPrice.setTextColor(context.getResources().getColor(R.color.textColor));
                bestValue.setVisibility(View.VISIBLE);
                mostPopular.setVisibility(View.INVISIBLE);
                quickDiscountSix.setTextColor(context.getResources().getColor(R.color.white));
                quickAmountSix.setTextColor(context.getResources().getColor(R.color.white));
                quickMonth6.setTextColor(context.getResources().getColor(R.color.white));
                quickDiscountThree.setTextColor(context.getResources().getColor(R.color.textColor));
                quickAmountThree.setTextColor(context.getResources().getColor(R.color.textColor));
                quickMonth3.setTextColor(context.getResources().getColor(R.color.textColor));
                perMonth.setTextColor(context.getResources().getColor(R.color.toolbar_text));
                quickDiscountOne.setTextColor(context.getResources().getColor(R.color.textColor));
                quickMonth1.setTextColor(context.getResources().getColor(R.color.textColor));
                // 12 base months at 7999. The buy button doubles this, so the order is 24 months
                // at 7999.
                month[0] = 12;
                num[0] = 7999;
            }
        });
        // Tapping the middle tile restores the starting state: 6 base months at 5999 with only the
        // mostPopular badge shown.
        threeMonthLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                threeMonthLL.setBackgroundColor(context.getResources().getColor(R.color.jodiPurple));
                sixMonthLL1.setBackgroundColor(context.getResources().getColor(R.color.white));
                oneMonthLL1.setBackgroundColor(context.getResources().getColor(R.color.white));
                bestValue.setVisibility(View.INVISIBLE);
                mostPopular.setVisibility(View.VISIBLE);
                mainSixMonthPrice.setTextColor(context.getResources().getColor(R.color.textColor));
                mainThreeMonthPrice1.setTextColor(context.getResources().getColor(R.color.white));
                mainOneMonthPrice.setTextColor(context.getResources().getColor(R.color.textColor));
                quickDiscountThree.setTextColor(context.getResources().getColor(R.color.white));
                quickAmountThree.setTextColor(context.getResources().getColor(R.color.white));
                quickMonth3.setTextColor(context.getResources().getColor(R.color.white));
                quickDiscountSix.setTextColor(context.getResources().getColor(R.color.textColor));
                quickAmountSix.setTextColor(context.getResources().getColor(R.color.textColor));
                quickMonth6.setTextColor(context.getResources().getColor(R.color.textColor));
                quickDiscountOne.setTextColor(context.getResources().getColor(R.color.textColor));
                quickMonth1.setTextColor(context.getResources().getColor(R.color.textColor));
                perMonth.setTextColor(context.getResources().getColor(R.color.toolbar_text));
                month[0] = 6;
                num[0] = 5999;
            }
        });
        // Selecting the 3-month tile hides both badges.
        oneMonthLL1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneMonthLL1.setBackgroundColor(context.getResources().getColor(R.color.jodiPurple));
                sixMonthLL1.setBackgroundColor(context.getResources().getColor(R.color.white));
                threeMonthLL.setBackgroundColor(context.getResources().getColor(R.color.white));
                bestValue.setVisibility(View.INVISIBLE);
                mostPopular.setVisibility(View.INVISIBLE);
                mainSixMonthPrice.setTextColor(context.getResources().getColor(R.color.textColor));
                mainThreeMonthPrice1.setTextColor(context.getResources().getColor(R.color.textColor));
                mainOneMonthPrice.setTextColor(context.getResources().getColor(R.color.white));
                quickDiscountOne.setTextColor(context.getResources().getColor(R.color.white));
                quickMonth1.setTextColor(context.getResources().getColor(R.color.white));
                quickDiscountThree.setTextColor(context.getResources().getColor(R.color.textColor));
                quickAmountThree.setTextColor(context.getResources().getColor(R.color.textColor));
                quickMonth3.setTextColor(context.getResources().getColor(R.color.textColor));
                quickDiscountSix.setTextColor(context.getResources().getColor(R.color.textColor));
                quickAmountSix.setTextColor(context.getResources().getColor(R.color.textColor));
                quickMonth6.setTextColor(context.getResources().getColor(R.color.textColor));
                perMonth.setTextColor(context.getResources().getColor(R.color.white));
                // 3 base months, ordered as 6 months at 3999.
                month[0] = 3;
                num[0] = 3999;
            }
        });

        // Struck-through list prices shown beside each tile's price. They are only set as text and
        // never reach saveOrder.
        quickDiscountSix.setText(Html.fromHtml("<strike><font>" + "₹20,999" + "</font></strike>"));
        quickDiscountThree.setText(Html.fromHtml("<strike><font>" + "₹14,999" + "</font></strike>"));
        quickDiscountOne.setText(Html.fromHtml("<strike><font>" + "₹8,999" + "</font></strike>"));

        // above, num6 and below are created once and reused by every span in this method.
        Typeface above = Typeface.create(ResourcesCompat.getFont(context, R.font.oswald_regular), Typeface.NORMAL);
        Typeface num6 = Typeface.create(ResourcesCompat.getFont(context, R.font.oswald_light), Typeface.NORMAL);
        Typeface below = Typeface.create(ResourcesCompat.getFont(context, R.font.opensans_light), Typeface.NORMAL);
        // Each label shows base plus bonus months, which is why the buy button orders twice
        // month[0].
        SpannableString ss1 = new SpannableString("12 months\n+\n12 months");
        SpannableString ss2 = new SpannableString("6 months\n+\n6 months");
        SpannableString ss3 = new SpannableString("3 months\n+\n3 months");
        // The TypefaceSpan(Typeface) constructor exists only from API 28. On older devices the
        // labels keep the TextView's own font, but the text is the same.
        if (Build.VERSION.SDK_INT >= 28) {
            // The first span covers only character 0 and the second covers everything after it, so
            // index 1 is where the two faces meet.
            ss1.setSpan(new TypefaceSpan(above), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss1.setSpan(new TypefaceSpan(below), 1, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss2.setSpan(new TypefaceSpan(above), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss2.setSpan(new TypefaceSpan(below), 1, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss3.setSpan(new TypefaceSpan(above), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss3.setSpan(new TypefaceSpan(below), 1, ss3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        quickMonth6.setText(ss1);
        quickMonth3.setText(ss2);
        quickMonth1.setText(ss3);

        // Per-month figure for the 12-month tile: 7999 over 24 months is about 333.3, shown as
        // 333. The next two labels follow the same rule: 5999 / 12 ≈ 500 and 3999 / 6 ≈ 666.5,
        // shown as 667.
        SpannableString priceView = new SpannableString("Only ₹333/mon");
        if (Build.VERSION.SDK_INT >= 28) {
            // Indices 0 to 4 cover "Only" in the lighter face; from index 4, the space, to the end
            // uses the regular face.
            priceView.setSpan(new TypefaceSpan(num6), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceView.setSpan(new TypefaceSpan(above), 4, priceView.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        quickAmountSix.setText(priceView);
        SpannableString priceView2 = new SpannableString("Only ₹500/mon");
        if (Build.VERSION.SDK_INT >= 28) {
            priceView2.setSpan(new TypefaceSpan(num6), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceView2.setSpan(new TypefaceSpan(above), 4, priceView2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        quickAmountThree.setText(priceView2);
        SpannableString priceView3 = new SpannableString("Only ₹667/mon");
        if (Build.VERSION.SDK_INT >= 28) {
            priceView3.setSpan(new TypefaceSpan(num6), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceView3.setSpan(new TypefaceSpan(above), 4, priceView3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        perMonth.setText(priceView3);


        // Auto-advances the feature cards every 5 seconds until the user touches the pager
        Runnable update = new Runnable() {
            public void run() {
                Log.e("current slide is ", ": " + currentItem[0]);
                Log.e("current slide is ", ": " + currentItem[0]);

                // Resets after position 5, so this timer cycles positions 0 to 5, one per Express
                // card.
                if (currentItem[0] == 6) {
                    currentItem[0] = 0;
                }
                try {
                    // The post-increment shows the current position, then advances the counter.
                    // The first run shows position 0, which is already on screen, so visible
                    // movement starts 5 seconds later.
                    mPager2.setCurrentItem(currentItem[0]++, true);
                    Log.e("current slide is1 ", ": " + mPager2.getCurrentItem());
                    // Reposting sits inside the try, so an exception from setCurrentItem ends the
                    // cycle; nothing reschedules it afterwards.
                    mHandler.postDelayed(this, 5000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // defineView passes null for all three panels, so every carousel timer starts there.
        if (swipeSwitch == null) {
            Activity activity = (Activity) context;
            // runOnUiThread runs the runnable at once when already on the UI thread, as it is when
            // called from onCreateView. The first run therefore happens before this method
            // returns. The cast requires context to be an Activity.
            activity.runOnUiThread(update);
        }

        // Any touch on the pager, a tap as much as a swipe, stops only this panel's timer, and
        // nothing in this method restarts it.
        mPager2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mHandler.removeCallbacks(update);
                // Returning false leaves the event to the pager, so swiping still works after the
                // timer is stopped.
                return false;
            }
        });
        buyNowSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the carousel before the order is saved.
                mHandler.removeCallbacks(update);
                // Doubling turns base months into base plus bonus months. With the default
                // selection, 6 becomes 12 and the order is 12 months at 5999.
                int monthHolder = 2 * month[0];
                Log.e("Express", "CurrentPlan -> " + finalCurentPlan[0] + "PLan Duration- >" + month[0] + "Payable Amount ->" + num[0]);
                CommonMethods.saveOrder(context, finalCurentPlan[0], monthHolder, num[0], 5);
                // Stored as strings for setSuccessMsg; the default selection stores amount "5999"
                // and time "12".
                setAmountInPref("" + num[0], "" + monthHolder);
            }
        });
    }

    /**
     * Builds the Quick panel on the unsuffixed view ids, following the same steps as the Express
     * builder but at lower prices: 12 base months at 3999, 6 at 2999 and 3 at 1999. It starts on
     * the 6-month tile. Its buy button also doubles the months, and its timer wraps at a different
     * position.
     */
    private void createForQuick(View rootView, Context context,int start, int end, SwitchCompat swipeSwitch) {
        try {
            ((AppController) FacebookSdk.getApplicationContext()).logEvent("app_plans_viewed", ProfileData.email, ProfileData.userid);
        } catch(Exception e) {
            e.printStackTrace();
        }
        int[] plandMonthsAmount = new int[1];
        ArrayList<PlanCardData> cardData = new ArrayList<>();
        Handler handler = mAutoAdvanceHandler;
        int[] planMonthTime = {6};
        ArrayList<int[]> arrayListColors = new ArrayList<>();
        ArrayList<int[]> presetColor = new ArrayList<>();
        ArrayList<Drawable> arrayListPlanDrawable = new ArrayList<>();
        int[] index = {0};
        // Six color pairs, indexed together with the six drawables and the Quick head strings, so
        // those string arrays must have at most six entries.
        arrayListColors.add(new int[]{-16614101, -15666852});
        arrayListColors.add(new int[]{-5504382, -436016});
        arrayListColors.add(new int[]{-3859441, -693408});
        arrayListColors.add(new int[]{-16490429, -15872368});
        arrayListColors.add(new int[]{-11138007, -3651973});
        arrayListColors.add(new int[]{-15787303, -11050757});
        arrayListPlanDrawable.add(context.getResources().getDrawable(R.drawable.ic_interest_for_pop_up));
        arrayListPlanDrawable.add(context.getResources().getDrawable(R.drawable.ic_chat_for_pop_up));
        arrayListPlanDrawable.add(context.getResources().getDrawable(R.drawable.ic_securedial_for_pop_up));
        arrayListPlanDrawable.add(context.getResources().getDrawable(R.drawable.ic_strict_match_filters_for_pop_up));
        arrayListPlanDrawable.add(context.getResources().getDrawable(R.drawable.ic_profile_info_for_pop_up));
        arrayListPlanDrawable.add(context.getResources().getDrawable(R.drawable.ic_profile_booster_for_pop_up));
        String[] Heads = context.getResources().getStringArray(R.array.quickPointsHead);
        String[] subheads = context.getResources().getStringArray(R.array.quickPointSubhead);
        // Price of the middle tile, matching planMonthTime's 6 and the tile highlighted below.
        plandMonthsAmount[0] = 2999;
        presetColor = arrayListColors;
        String planTitle = context.getResources().getString(R.string.quickConnect);
        final String[] finalCurentPlan = {"quick"};
        // Unsuffixed ids belong to the Quick block, so nothing here touches the Express or
        // Assisted views.
        ViewPager mPager = (ViewPager) rootView.findViewById(R.id.pager_info);
        TabLayout indicator = (TabLayout) rootView.findViewById(R.id.indicator_info);
        LinearLayout sixMonthLL = (LinearLayout) rootView.findViewById(R.id.sixMonthLL);
        LinearLayout threeMonthLL = (LinearLayout) rootView.findViewById(R.id.threeMonthLL);
        int[] currentItem = index;
        LinearLayout oneMonthLL = (LinearLayout) rootView.findViewById(R.id.oneMonthLL);
        int[] month = planMonthTime;
        TextView quickAmountSix = (TextView) rootView.findViewById(R.id.quickAmountSix);
        TextView quickDiscountSix = (TextView) rootView.findViewById(R.id.quickDiscountSix);
        TextView quickMonth6 = (TextView) rootView.findViewById(R.id.quickMonth6);
        TextView quickAmountThree = (TextView) rootView.findViewById(R.id.quickAmountThree);
        Handler mHandler = handler;
        TextView quickDiscountThree = (TextView) rootView.findViewById(R.id.quickDiscountThree);
        int[] num = plandMonthsAmount;
        TextView quickMonth3 = (TextView) rootView.findViewById(R.id.quickMonth3);
        LinearLayout oneMonthLL1 = oneMonthLL;
        TextView quickDiscountOne = (TextView) rootView.findViewById(R.id.quickDiscountOne);
        TextView quickMonth1 = (TextView) rootView.findViewById(R.id.quickMonth1);
        TextView bestValue = (TextView) rootView.findViewById(R.id.bestValueTV);
        TextView mostPopular = (TextView) rootView.findViewById(R.id.mostPopularTV);
        LinearLayout sixMonthLL1 = sixMonthLL;
        TextView mainSixMonthPrice = (TextView) rootView.findViewById(R.id.mainSixMPriceTV);
        TextView mainThreeMonthPrice = (TextView) rootView.findViewById(R.id.mainThreeMPriceTV);
        TextView mainOneMonthPrice = (TextView) rootView.findViewById(R.id.mainOneMPriceTV);
        AppCompatButton buyNowSix = (AppCompatButton) rootView.findViewById(R.id.buyNowBtn);
        TextView perMonth = (TextView) rootView.findViewById(R.id.for_three_months);
        // Prices for 12, 6 and 3 base months. They must match the num values set in the tile
        // listeners, which are kept in step by hand.
        mainSixMonthPrice.setText("₹3,999");
        mainThreeMonthPrice.setText("₹2,999");
        mainOneMonthPrice.setText("₹1,999");

        // Starts with the middle tile highlighted, agreeing with month[0] = 6 and num[0] = 2999.
        threeMonthLL.setBackgroundColor(context.getResources().getColor(R.color.jodiPurple));
        mostPopular.setVisibility(View.VISIBLE);
        quickDiscountThree.setTextColor(context.getResources().getColor(R.color.white));
        quickAmountThree.setTextColor(context.getResources().getColor(R.color.white));
        quickMonth3.setTextColor(context.getResources().getColor(R.color.white));
        mainThreeMonthPrice.setTextColor(context.getResources().getColor(R.color.white));
        // Same rotation as the other builders. defineView passes end = 0 here, so the Quick cards
        // keep their resource order.
        for (int i = end; i < Heads.length; i++) {
            cardData.add(new PlanCardData(planTitle, Heads[i], subheads[i], arrayListPlanDrawable.get(i), presetColor.get(i)));
            indicator.addTab(indicator.newTab());
        }
        TextView mainThreeMonthPrice1 = mainThreeMonthPrice;
        for (int i = 0; i < end; i++) {
            cardData.add(new PlanCardData(planTitle, Heads[i], subheads[i], arrayListPlanDrawable.get(i), presetColor.get(i)));
            indicator.addTab(indicator.newTab());
        }

        PlansCardAdapter adapter = new PlansCardAdapter(context, cardData);
        ViewPager mPager2 = mPager;
        mPager2.setAdapter(adapter);
        indicator.setupWithViewPager(mPager2);

        // Same repaint-all pattern as the Express tiles, applied to the Quick views.
        sixMonthLL1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sixMonthLL1.setBackgroundColor(context.getResources().getColor(R.color.jodiPurple));
                threeMonthLL.setBackgroundColor(context.getResources().getColor(R.color.white));
                oneMonthLL1.setBackgroundColor(context.getResources().getColor(R.color.white));
                mainSixMonthPrice.setTextColor(context.getResources().getColor(R.color.white));
                mainThreeMonthPrice1.setTextColor(context.getResources().getColor(R.color.textColor));
                mainOneMonthPrice.setTextColor(context.getResources().getColor(R.color.textColor));
                bestValue.setVisibility(View.VISIBLE);
                mostPopular.setVisibility(View.INVISIBLE);
                quickDiscountSix.setTextColor(context.getResources().getColor(R.color.white));
                quickAmountSix.setTextColor(context.getResources().getColor(R.color.white));
                quickMonth6.setTextColor(context.getResources().getColor(R.color.white));
                quickDiscountThree.setTextColor(context.getResources().getColor(R.color.textColor));
                quickAmountThree.setTextColor(context.getResources().getColor(R.color.textColor));
                quickMonth3.setTextColor(context.getResources().getColor(R.color.textColor));
                perMonth.setTextColor(context.getResources().getColor(R.color.toolbar_text));
                quickDiscountOne.setTextColor(context.getResources().getColor(R.color.textColor));
                quickMonth1.setTextColor(context.getResources().getColor(R.color.textColor));
                // 12 base months at 3999, ordered as 24 months.
                month[0] = 12;
                num[0] = 3999;
            }
        });
        threeMonthLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                threeMonthLL.setBackgroundColor(context.getResources().getColor(R.color.jodiPurple));
                sixMonthLL1.setBackgroundColor(context.getResources().getColor(R.color.white));
                oneMonthLL1.setBackgroundColor(context.getResources().getColor(R.color.white));
                bestValue.setVisibility(View.INVISIBLE);
                mostPopular.setVisibility(View.VISIBLE);
                mainSixMonthPrice.setTextColor(context.getResources().getColor(R.color.textColor));
                mainThreeMonthPrice1.setTextColor(context.getResources().getColor(R.color.white));
                mainOneMonthPrice.setTextColor(context.getResources().getColor(R.color.textColor));
                quickDiscountThree.setTextColor(context.getResources().getColor(R.color.white));
                quickAmountThree.setTextColor(context.getResources().getColor(R.color.white));
                perMonth.setTextColor(context.getResources().getColor(R.color.toolbar_text));
                quickMonth3.setTextColor(context.getResources().getColor(R.color.white));
                quickDiscountSix.setTextColor(context.getResources().getColor(R.color.textColor));
                quickAmountSix.setTextColor(context.getResources().getColor(R.color.textColor));
                quickMonth6.setTextColor(context.getResources().getColor(R.color.textColor));
                quickDiscountOne.setTextColor(context.getResources().getColor(R.color.textColor));
                quickMonth1.setTextColor(context.getResources().getColor(R.color.textColor));
                // Restores the values set before the listeners were attached.
                month[0] = 6;
                num[0] = 2999;
            }
        });
        // Highlights the 3-month tile, turns its per-month label white and hides both badges.
        oneMonthLL1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneMonthLL1.setBackgroundColor(context.getResources().getColor(R.color.jodiPurple));
                sixMonthLL1.setBackgroundColor(context.getResources().getColor(R.color.white));
                threeMonthLL.setBackgroundColor(context.getResources().getColor(R.color.white));
                bestValue.setVisibility(View.INVISIBLE);
                mostPopular.setVisibility(View.INVISIBLE);
                mainSixMonthPrice.setTextColor(context.getResources().getColor(R.color.textColor));
                mainThreeMonthPrice1.setTextColor(context.getResources().getColor(R.color.textColor));
                mainOneMonthPrice.setTextColor(context.getResources().getColor(R.color.white));
                quickDiscountOne.setTextColor(context.getResources().getColor(R.color.white));
                quickMonth1.setTextColor(context.getResources().getColor(R.color.white));
                quickDiscountThree.setTextColor(context.getResources().getColor(R.color.textColor));
                quickAmountThree.setTextColor(context.getResources().getColor(R.color.textColor));
                quickMonth3.setTextColor(context.getResources().getColor(R.color.textColor));
                perMonth.setTextColor(context.getResources().getColor(R.color.white));
                quickDiscountSix.setTextColor(context.getResources().getColor(R.color.textColor));
                quickAmountSix.setTextColor(context.getResources().getColor(R.color.textColor));
                quickMonth6.setTextColor(context.getResources().getColor(R.color.textColor));
                month[0] = 3;
                // 3 base months at 1999, ordered as 6 months.
                num[0] = 1999;
            }
        });

        // Struck list prices for the 12, 6 and 3 month tiles; shown only, never ordered.
        quickDiscountSix.setText(Html.fromHtml("<strike><font>" + "₹13,999" + "</font></strike>"));
        quickDiscountThree.setText(Html.fromHtml("<strike><font>" + "₹9,999" + "</font></strike>"));
        quickDiscountOne.setText(Html.fromHtml("<strike><font>" + "₹5,999" + "</font></strike>"));

        Typeface above = Typeface.create(ResourcesCompat.getFont(context, R.font.oswald_regular), Typeface.NORMAL);
        Typeface num6 = Typeface.create(ResourcesCompat.getFont(context, R.font.oswald_light), Typeface.NORMAL);
        Typeface below = Typeface.create(ResourcesCompat.getFont(context, R.font.opensans_light), Typeface.NORMAL);
        // Base plus bonus months, matching the doubling in this builder's buy button.
        SpannableString ss1 = new SpannableString("12 months\n+\n12 months");
        SpannableString ss2 = new SpannableString("6 months\n+\n6 months");
        SpannableString ss3 = new SpannableString("3 months\n+\n3 months");
        if (Build.VERSION.SDK_INT >= 28) {
            ss1.setSpan(new TypefaceSpan(above), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss1.setSpan(new TypefaceSpan(below), 1, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss2.setSpan(new TypefaceSpan(above), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss2.setSpan(new TypefaceSpan(below), 1, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss3.setSpan(new TypefaceSpan(above), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss3.setSpan(new TypefaceSpan(below), 1, ss3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        quickMonth6.setText(ss1);
        quickMonth3.setText(ss2);
        quickMonth1.setText(ss3);

        // 3999 over 24 months is about 166.6, shown as 167. The next labels are 2999 / 12 ≈ 250
        // and 1999 / 6 ≈ 333.
        SpannableString priceView = new SpannableString("Only ₹167/mon");
        if (Build.VERSION.SDK_INT >= 28) {
            priceView.setSpan(new TypefaceSpan(num6), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceView.setSpan(new TypefaceSpan(above), 4, priceView.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        quickAmountSix.setText(priceView);
        SpannableString priceView2 = new SpannableString("Only ₹250/mon");
        if (Build.VERSION.SDK_INT >= 28) {
            priceView2.setSpan(new TypefaceSpan(num6), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceView2.setSpan(new TypefaceSpan(above), 4, priceView2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        quickAmountThree.setText(priceView2);
        SpannableString priceView3 = new SpannableString("Only ₹333/mon");
        if (Build.VERSION.SDK_INT >= 28) {
            priceView3.setSpan(new TypefaceSpan(num6), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceView3.setSpan(new TypefaceSpan(above), 4, priceView3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        perMonth.setText(priceView3);


        // Auto-advances the feature cards every 5 seconds until the user touches the pager
        Runnable update = new Runnable() {
            public void run() {
                Log.e("current slide is ", ": " + currentItem[0]);
                Log.e("current slide is ", ": " + currentItem[0]);

                // Resets after position 4, so this timer cycles positions 0 to 4 and visits five
                // positions per round.
                if (currentItem[0] == 5) {
                    currentItem[0] = 0;
                }
                try {
                    mPager2.setCurrentItem(currentItem[0]++, true);
                    Log.e("current slide is1 ", ": " + mPager2.getCurrentItem());
                    mHandler.postDelayed(this, 5000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (swipeSwitch == null) {
            Activity activity = (Activity) context;
            // Runs immediately on the UI thread, showing position 0 and scheduling the next step 5
            // seconds later.
            activity.runOnUiThread(update);
        }

        mPager2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Removes only this runnable from the shared handler; the Express and Assisted
                // timers keep running.
                mHandler.removeCallbacks(update);
                return false;
            }
        });
        buyNowSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeCallbacks(update);
                Log.e("Quick", "CurrentPlan -> " + finalCurentPlan[0] + "PLan Duration- >" + month[0]);
                // With the default selection, 2 × 6 = 12 months at 2999.
                int monthHolder = 2 * month[0];
                CommonMethods.saveOrder(context, finalCurentPlan[0], monthHolder, num[0], 5);
                // Overwrites whatever another panel stored, so the last buy press decides what the
                // success panel later shows.
                setAmountInPref("" + num[0], "" + monthHolder);
            }
        });
    }

    /**
     * Builds the Assisted panel on ids ending in 2, following the same steps as the other two but
     * with seven card colors and drawables and prices of 39999, 29999 and 19999 for 12, 6 and 3
     * months. Unlike the other two panels, the months ordered are exactly the months shown on the
     * tile, with no bonus period.
     */
    private void createForAssist(View rootView, Context context,int start, int end, SwitchCompat swipeSwitch) {
        int[] plandMonthsAmount = new int[1];
        try {
            ((AppController) FacebookSdk.getApplicationContext()).logEvent("app_plans_viewed", ProfileData.email, ProfileData.userid);
        } catch(Exception e) {
            e.printStackTrace();
        }
        ArrayList<PlanCardData> cardData = new ArrayList<>();
        Handler handler = mAutoAdvanceHandler;
        int[] planMonthTime = {6};
        ArrayList<int[]> arrayListColors = new ArrayList<>();
        ArrayList<int[]> presetColor = new ArrayList<>();
        ArrayList<Drawable> arrayListPlanDrawable = new ArrayList<>();
        int[] index = {0};
        arrayListColors.add(new int[]{-11531647, -4499713});
        arrayListColors.add(new int[]{-9168896, -625583});
        arrayListColors.add(new int[]{-5155840, -27340});
        arrayListColors.add(new int[]{-4779929, -1085005});
        arrayListColors.add(new int[]{-15592410, -15279830});
        arrayListColors.add(new int[]{-15326678, -12747363});
        // A seventh color pair, and below a seventh drawable, so this panel can index up to seven
        // Assisted head strings.
        arrayListColors.add(new int[]{-16214762, -10424722});
        arrayListPlanDrawable.add(context.getResources().getDrawable(R.drawable.ic_interest_for_pop_up));
        arrayListPlanDrawable.add(context.getResources().getDrawable(R.drawable.ic_chat_for_pop_up));
        arrayListPlanDrawable.add(context.getResources().getDrawable(R.drawable.ic_securedial_for_pop_up));
        arrayListPlanDrawable.add(context.getResources().getDrawable(R.drawable.ic_strict_match_filters_for_pop_up));
        arrayListPlanDrawable.add(context.getResources().getDrawable(R.drawable.ic_profile_info_for_pop_up));
        arrayListPlanDrawable.add(context.getResources().getDrawable(R.drawable.ic_profile_booster_for_pop_up));
        arrayListPlanDrawable.add(context.getResources().getDrawable(R.drawable.ic_personalized_assistance_for_pop_up));
        String[] Heads = context.getResources().getStringArray(R.array.assistedPointHead);
        String[] subheads = context.getResources().getStringArray(R.array.assistedPointSubhead);
        // Price of the middle tile, matching planMonthTime's 6.
        plandMonthsAmount[0] = 29999;
        presetColor = arrayListColors;
        String planTitle = context.getResources().getString(R.string.assisted_connect);
        final String[] finalCurentPlan = {"assist"};
        ViewPager mPager = (ViewPager) rootView.findViewById(R.id.pager_info2);
        TabLayout indicator = (TabLayout) rootView.findViewById(R.id.indicator_info2);
        LinearLayout sixMonthLL = (LinearLayout) rootView.findViewById(R.id.sixMonthLL2);
        LinearLayout threeMonthLL = (LinearLayout) rootView.findViewById(R.id.threeMonthLL2);
        int[] currentItem = index;
        LinearLayout oneMonthLL = (LinearLayout) rootView.findViewById(R.id.oneMonthLL2);
        int[] month = planMonthTime;
        TextView quickAmountSix = (TextView) rootView.findViewById(R.id.assistAmountSix1);
        TextView quickDiscountSix = (TextView) rootView.findViewById(R.id.assistDiscountSix1);
        TextView quickMonth6 = (TextView) rootView.findViewById(R.id.assistMonth61);
        TextView quickAmountThree = (TextView) rootView.findViewById(R.id.assistAmountThree1);
        Handler mHandler = handler;
        TextView quickDiscountThree = (TextView) rootView.findViewById(R.id.assistDiscountThree1);
        int[] num = plandMonthsAmount;
        TextView quickMonth3 = (TextView) rootView.findViewById(R.id.assistMonth31);
        LinearLayout oneMonthLL1 = oneMonthLL;
        TextView quickDiscountOne = (TextView) rootView.findViewById(R.id.assistDiscountOne1);
        TextView quickMonth1 = (TextView) rootView.findViewById(R.id.assistMonth11);
        TextView bestValue = (TextView) rootView.findViewById(R.id.bestValueTV2);
        TextView mostPopular = (TextView) rootView.findViewById(R.id.mostPopularTV2);
        LinearLayout sixMonthLL1 = sixMonthLL;
        TextView mainSixMonthPrice = (TextView) rootView.findViewById(R.id.mainSixMPriceTV2);
        ViewPager mPager1 = mPager;
        TextView mainThreeMonthPrice = (TextView) rootView.findViewById(R.id.mainThreeMPriceTV2);
        TextView mainOneMonthPrice = (TextView) rootView.findViewById(R.id.mainOneMPriceTV2);
        AppCompatButton buyNowSix = (AppCompatButton) rootView.findViewById(R.id.buyNowBtn2);
        TextView perMonth = (TextView) rootView.findViewById(R.id.for_three_months_express1);
        // Highest-priced tiles. These strings and the num values in the listeners below must be
        // kept in step by hand.
        mainSixMonthPrice.setText("₹39,999");
        mainThreeMonthPrice.setText("₹29,999");

        mainOneMonthPrice.setText("₹19,999");

        // Starts with the middle tile highlighted, agreeing with month[0] = 6 and num[0] = 29999.
        threeMonthLL.setBackgroundColor(context.getResources().getColor(R.color.jodiPurple));
        mostPopular.setVisibility(View.VISIBLE);
        quickDiscountThree.setTextColor(context.getResources().getColor(R.color.white));
        quickAmountThree.setTextColor(context.getResources().getColor(R.color.white));
        quickMonth3.setTextColor(context.getResources().getColor(R.color.white));
        mainThreeMonthPrice.setTextColor(context.getResources().getColor(R.color.white));
        // defineView passes end = 6, so this loop adds indices 6 onward and the next loop adds 0
        // to 5 after them.
        for (int i = end; i < Heads.length; i++) {
            cardData.add(new PlanCardData(planTitle, Heads[i], subheads[i], arrayListPlanDrawable.get(i), presetColor.get(i)));
            indicator.addTab(indicator.newTab());
        }
        TextView mainThreeMonthPrice1 = mainThreeMonthPrice;
        for (int i = 0; i < end; i++) {
            cardData.add(new PlanCardData(planTitle, Heads[i], subheads[i], arrayListPlanDrawable.get(i), presetColor.get(i)));
            indicator.addTab(indicator.newTab());
        }

        PlansCardAdapter adapter = new PlansCardAdapter(context, cardData);
        ViewPager mPager2 = mPager1;
        mPager2.setAdapter(adapter);
        // Links the tab indicator to the pager so the dots follow the rotated cards.
        indicator.setupWithViewPager(mPager2);

        // Same repaint-all pattern as the other panels' tiles, applied to the Assisted views.
        sixMonthLL1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sixMonthLL1.setBackgroundColor(context.getResources().getColor(R.color.jodiPurple));
                threeMonthLL.setBackgroundColor(context.getResources().getColor(R.color.white));
                oneMonthLL1.setBackgroundColor(context.getResources().getColor(R.color.white));
                mainSixMonthPrice.setTextColor(context.getResources().getColor(R.color.white));
                mainThreeMonthPrice1.setTextColor(context.getResources().getColor(R.color.textColor));
                mainOneMonthPrice.setTextColor(context.getResources().getColor(R.color.textColor));
                bestValue.setVisibility(View.VISIBLE);
                mostPopular.setVisibility(View.INVISIBLE);
                quickDiscountSix.setTextColor(context.getResources().getColor(R.color.white));
                quickAmountSix.setTextColor(context.getResources().getColor(R.color.white));
                quickMonth6.setTextColor(context.getResources().getColor(R.color.white));
                quickDiscountThree.setTextColor(context.getResources().getColor(R.color.textColor));
                quickAmountThree.setTextColor(context.getResources().getColor(R.color.textColor));
                quickMonth3.setTextColor(context.getResources().getColor(R.color.textColor));
                perMonth.setTextColor(context.getResources().getColor(R.color.toolbar_text));
                quickDiscountOne.setTextColor(context.getResources().getColor(R.color.textColor));
                quickMonth1.setTextColor(context.getResources().getColor(R.color.textColor));
                // 12 months at 39999, ordered as 12 because this panel does not double.
                month[0] = 12;
                num[0] = 39999;
            }
        });
        // Restores the starting selection of 6 months at 29999 with the mostPopular badge.
        threeMonthLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                threeMonthLL.setBackgroundColor(context.getResources().getColor(R.color.jodiPurple));
                sixMonthLL1.setBackgroundColor(context.getResources().getColor(R.color.white));
                oneMonthLL1.setBackgroundColor(context.getResources().getColor(R.color.white));
                bestValue.setVisibility(View.INVISIBLE);
                mostPopular.setVisibility(View.VISIBLE);
                mainSixMonthPrice.setTextColor(context.getResources().getColor(R.color.textColor));
                mainThreeMonthPrice1.setTextColor(context.getResources().getColor(R.color.white));
                mainOneMonthPrice.setTextColor(context.getResources().getColor(R.color.textColor));
                quickDiscountThree.setTextColor(context.getResources().getColor(R.color.white));
                quickAmountThree.setTextColor(context.getResources().getColor(R.color.white));
                quickMonth3.setTextColor(context.getResources().getColor(R.color.white));
                quickDiscountSix.setTextColor(context.getResources().getColor(R.color.textColor));
                quickAmountSix.setTextColor(context.getResources().getColor(R.color.textColor));
                quickMonth6.setTextColor(context.getResources().getColor(R.color.textColor));
                quickDiscountOne.setTextColor(context.getResources().getColor(R.color.textColor));
                quickMonth1.setTextColor(context.getResources().getColor(R.color.textColor));
                perMonth.setTextColor(context.getResources().getColor(R.color.toolbar_text));
                month[0] = 6;
                num[0] = 29999;
            }
        });
        oneMonthLL1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneMonthLL1.setBackgroundColor(context.getResources().getColor(R.color.jodiPurple));
                sixMonthLL1.setBackgroundColor(context.getResources().getColor(R.color.white));
                threeMonthLL.setBackgroundColor(context.getResources().getColor(R.color.white));
                bestValue.setVisibility(View.INVISIBLE);
                mostPopular.setVisibility(View.INVISIBLE);
                mainSixMonthPrice.setTextColor(context.getResources().getColor(R.color.textColor));
                mainThreeMonthPrice1.setTextColor(context.getResources().getColor(R.color.textColor));
                mainOneMonthPrice.setTextColor(context.getResources().getColor(R.color.white));
                quickDiscountOne.setTextColor(context.getResources().getColor(R.color.white));
                quickMonth1.setTextColor(context.getResources().getColor(R.color.white));
                quickDiscountThree.setTextColor(context.getResources().getColor(R.color.textColor));
                quickAmountThree.setTextColor(context.getResources().getColor(R.color.textColor));
                quickMonth3.setTextColor(context.getResources().getColor(R.color.textColor));
                quickDiscountSix.setTextColor(context.getResources().getColor(R.color.textColor));
                quickAmountSix.setTextColor(context.getResources().getColor(R.color.textColor));
                quickMonth6.setTextColor(context.getResources().getColor(R.color.textColor));
                perMonth.setTextColor(context.getResources().getColor(R.color.white));
                // 3 months at 19999, ordered as 3.
                month[0] = 3;
                num[0] = 19999;
            }
        });

        // Struck list prices, shown only and never passed to saveOrder.
        quickDiscountSix.setText(Html.fromHtml("<strike><font>" + "₹69,999" + "</font></strike>"));
        quickDiscountThree.setText(Html.fromHtml("<strike><font>" + "₹49,999" + "</font></strike>"));
        quickDiscountOne.setText(Html.fromHtml("<strike><font>" + "₹29,999" + "</font></strike>"));

        Typeface above = Typeface.create(ResourcesCompat.getFont(context, R.font.oswald_regular), Typeface.NORMAL);
        Typeface num6 = Typeface.create(ResourcesCompat.getFont(context, R.font.oswald_light), Typeface.NORMAL);
        Typeface below = Typeface.create(ResourcesCompat.getFont(context, R.font.opensans_light), Typeface.NORMAL);
        // No "+" bonus line here, because this panel's buy button orders exactly month[0].
        SpannableString ss1 = new SpannableString("12 months");
        SpannableString ss2 = new SpannableString("6 months");
        SpannableString ss3 = new SpannableString("3 months");
        if (Build.VERSION.SDK_INT >= 28) {
            ss1.setSpan(new TypefaceSpan(above), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss1.setSpan(new TypefaceSpan(below), 1, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss2.setSpan(new TypefaceSpan(above), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss2.setSpan(new TypefaceSpan(below), 1, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss3.setSpan(new TypefaceSpan(above), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss3.setSpan(new TypefaceSpan(below), 1, ss3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        quickMonth6.setText(ss1);
        quickMonth3.setText(ss2);
        quickMonth1.setText(ss3);

        // 39999 over 12 months is about 3333.25, shown as 3,333; 29999 / 6 ≈ 5000 and 19999 / 3 ≈
        // 6666.3 give the next two labels. The comma makes these strings longer, but the spans
        // still split at index 4, after "Only".
        SpannableString priceView = new SpannableString("Only ₹3,333/mon");
        if (Build.VERSION.SDK_INT >= 28) {
            priceView.setSpan(new TypefaceSpan(num6), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceView.setSpan(new TypefaceSpan(above), 4, priceView.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        quickAmountSix.setText(priceView);
        SpannableString priceView2 = new SpannableString("Only ₹5,000/mon");
        if (Build.VERSION.SDK_INT >= 28) {
            priceView2.setSpan(new TypefaceSpan(num6), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceView2.setSpan(new TypefaceSpan(above), 4, priceView2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        quickAmountThree.setText(priceView2);
        SpannableString priceView3 = new SpannableString("Only ₹6,666/mon");
        if (Build.VERSION.SDK_INT >= 28) {
            priceView3.setSpan(new TypefaceSpan(num6), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceView3.setSpan(new TypefaceSpan(above), 4, priceView3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        perMonth.setText(priceView3);


        // Auto-advances the feature cards every 5 seconds until the user touches the pager
        Runnable update = new Runnable() {
            public void run() {
                Log.e("current slide is ", ": " + currentItem[0]);
                Log.e("current slide is ", ": " + currentItem[0]);

                // Resets after position 6, so this timer cycles positions 0 to 6, one per card
                // when the Assisted arrays hold seven entries.
                if (currentItem[0] == 7) {
                    currentItem[0] = 0;
                }
                try {
                    mPager2.setCurrentItem(currentItem[0]++, true);
                    Log.e("current slide is1 ", ": " + mPager2.getCurrentItem());
                    mHandler.postDelayed(this, 5000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (swipeSwitch == null) {
            Activity activity = (Activity) context;
            // Same immediate first run as the other panels.
            activity.runOnUiThread(update);
        }

        mPager2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops only the Assisted timer when this pager is touched.
                mHandler.removeCallbacks(update);
                return false;
            }
        });
        buyNowSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeCallbacks(update);
                // No doubling. The default selection orders 6 months at 29999, which setSuccessMsg
                // later shows as a "6-month Assisted Connect plan".
                int monthHolder = month[0];
                Log.e("assist", "CurrentPlan -> " + finalCurentPlan[0] + "PLan Duration- >" + month[0] + "Payable Amount ->" + num[0]);
                CommonMethods.saveOrder(context, finalCurentPlan[0], monthHolder, num[0], 5);
                // Stores "29999" and "6" for the default selection; getAmountInPref later reads
                // the amount back as "29,999".
                setAmountInPref("" + num[0], "" + (monthHolder));
            }
        });
    }

    /**
     * Saves the last chosen amount and months in the "Plan" preferences file for setSuccessMsg.
     * apply() writes to disk in the background, but later reads of the same preferences see the
     * new values at once. When the fragment is detached nothing is stored.
     */
    private void setAmountInPref(String amount, String planTime) {
        if (getActivity() != null) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Plan", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("amount", amount);
            editor.putString("time", planTime);
            editor.apply();
        }
    }

    /**
     * Reads the stored amount and formats it for the headline. "5999" becomes "5,999" and "39999"
     * becomes "39,999". A value shorter than four characters, including the empty default, comes
     * back unchanged, and a detached fragment gets "".
     */
    private String getAmountInPref() {
        if (getActivity() != null) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Plan", Context.MODE_PRIVATE);
            StringBuffer strBuff = new StringBuffer(sharedPreferences.getString("amount", ""));
            // Thousands separator before the last three digits
            if (strBuff.length() >= 4)
                strBuff.insert(strBuff.length() - 3, ",");
            return strBuff.toString();
        } else {
            return "";
        }
    }

    /**
     * Returns the stored months string as written by setAmountInPref, or "" when nothing was
     * stored or the fragment is detached.
     */
    private String getPlanTimeInPref() {
        if (getActivity() != null) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Plan", Context.MODE_PRIVATE);
            return sharedPreferences.getString("time", "");
        } else {
            return "";
        }
    }

    /**
     * Fills both success templates from the stored preferences. The plan name is checked in the
     * order Quick, Express, Assisted, so if more than one flag is "true" the first match wins. If
     * none matches, {planname} stays in the text. It is called only from the success branch of
     * defineView, where at least one flag holds.
     */
    private void setSuccessMsg() {
        // With no stored amount the price placeholder becomes empty, and the headline shows "₹"
        // with no digits.
        String name = MSG.replace("{price}", getAmountInPref());
        String subText = SUB_TEXT.replace("{plantime}", getPlanTimeInPref());


        if (Objects.equals(ProfileData.isquickplan, "true")) {
            subText = subText.replace("{planname}", QUICK);
        } else if (Objects.equals(ProfileData.isExpressPlan, "true")) {
            subText = subText.replace("{planname}", EXPRESS);
        } else if (Objects.equals(ProfileData.isassistplan, "true")) {
            subText = subText.replace("{planname}", ASSISTED);
        }
        mHeadTv.setText(name);
        mSubHeadTv.setText(subText);
    }

    /**
     * Requests the user's screening queue position and shows it in the toolbar with an hourglass
     * icon. A null view returns before any request is made. Only the JSONObject callback does
     * anything.
     */
    private void getQueueNo(View view) {
        if (view == null)
            return;
        // GET request with no body to the screening-sequence URL, carrying the token read in
        // defineView.
        ServerAPI.JsonObjectRequest(getActivity(), Request.Method.GET, null, JodiUrl.getScreeningSeq(), token, false, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.e("Quick", "" + result);
                if (result != null) {
                    try {
                        // getInt throws JSONException when "screeningSeq" is missing or not
                        // numeric; that is caught below and the toolbar keeps its text.
                        screeningQueueNumber = result.getInt("screeningSeq");
                        // Java's DecimalFormat uses only the rightmost grouping size, here three
                        // digits, so 1234567 is shown as 1,234,567.
                        DecimalFormat formatter = new DecimalFormat("#,##,##,###");
                        String val = formatter.format(screeningQueueNumber);
                        // getResources() throws IllegalStateException if the response arrives
                        // after the fragment is detached, which is why that exception is caught
                        // below.
                        mToolbarText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_glass_hour_black),
                                null, null, null);
                        // The padding is in pixels and sits between the icon and the text.
                        mToolbarText.setCompoundDrawablePadding(10);
                        mToolbarText.setText("You are #" + val + " in the screening queue");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

            }

            // An array response does nothing; only the object form carries the queue number.
            @Override
            public void onSuccess(JSONArray result) {

            }

            @Override
            public void onSuccess(String result) throws JSONException {

            }

            // Errors are ignored, so a failed request leaves the one-time-offer text in the
            // toolbar.
            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * The offer panel's continue button and the success panel's button both open
     * ScreeningIntermediateActivity; clicks from any other view fall to the default case and do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.continue_button:
            case R.id.continue_success:
                // Starts the next screen on top of the host without finishing it, so back
                // navigation can return here.
                startActivity(new Intent(getActivity(), ScreeningIntermediateActivity.class));
                break;
            default:
                break;
        }
    }
}
