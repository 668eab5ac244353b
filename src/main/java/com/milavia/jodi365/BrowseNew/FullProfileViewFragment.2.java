package com.milavia.jodi365.BrowseNew;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.milavia.jodi365.Data.ImageDataModel;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.HeightDataFormat;
import com.milavia.jodi365.helper.ProfileDataConverter;
import com.milavia.jodi365.helper.ResponseCallback;
import com.milavia.jodi365.main.DataModel;
import com.google.android.flexbox.FlexboxLayout;
import com.mikhaellopez.circularimageview.CircularImageView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Shows another member's full profile: the detail sections, both photos and the strict filter
 * matches.
 */
public class FullProfileViewFragment extends Fragment implements ProfileDataConverter.ProfileDataCallback, ResponseCallback, View.OnClickListener, View.OnTouchListener {
    public static View view;
    private LinearLayout mBasicDetailsLayout, mAppearanceDetailsLayout, mEducationAndCareerLayout,
            mSocioCulturalBackgroundLayout, mLifestyleInfo, mFamilyInfo, mAboutMyself, mAboutPartner,
            mFilterLayout, otherProfileViewLL, otherProfileBlockViewLL, viewPhoneNumberLL;
    private CircularImageView mOwnPhoto, mOtherPhoto;
    private FlexboxLayout aboutMe1, aboutMe2, aboutMe3, aboutPartner1, aboutPartner2, aboutPartner3;

    /**
     * When true, the other member's photo shows the avatar instead of a thumbnail. It is unboxed
     * without a null check.
     */
    Boolean haveAvatar;

    private NestedScrollView nestedScrollView;
    private TextView totalFilterTV;
    private ShimmerFrameLayout otherProfileShimmerViewContainer;
    /**
     * This supplies the phone number, the blocked state and the interest value. An interest of 4
     * or a blocked profile disables every request button.
     */
    private DataModel data;

    /**
     * Rebuilds every detail section from the map, keyed by section name. Each section list is
     * positional: index i pairs with the i-th icon in the matching array below and the i-th label
     * in the matching string array. Reordering either one breaks the pairing. Nothing happens
     * while the fragment has no activity.
     */
    private void setMoreInfo(DataModel model, Map<String, List> data) {
        if(getActivity() != null) {
            // Each icon array must hold at least as many entries as its section list, in the same
            // order. A shorter array throws ArrayIndexOutOfBoundsException, and the section's
            // catch stops it at that row.
            int basic[] = new int[]{R.drawable.ic_age, R.drawable.ic_seeking_for, R.drawable.ic_time_frame_marriage,
                    R.drawable.ic_marital_status, R.drawable.ic_divorce_since, R.drawable.ic_number_of_kids,
                    R.drawable.ic_kids_living_with_me, R.drawable.ic_location, R.drawable.ic_willing_to_relocate,
                    R.drawable.ic_residency_status, R.drawable.ic_visa_validity, R.drawable.ic_citizen_second,
                    R.drawable.ic_intent_reside_second, R.drawable.ic_sun_sign, R.drawable.ic_profile_created_by,
                    R.drawable.ic_profile_manage_by};
            int appearance[] = new int[]{R.drawable.ic_height, R.drawable.ic_body_type,
                    R.drawable.ic_piercing, R.drawable.ic_tattoo};
            int education[] = new int[]{R.drawable.ic_education_level, R.drawable.ic_degrees,
                    R.drawable.ic_employment_status, R.drawable.ic_occupation, R.drawable.ic_company,
                    R.drawable.ic_income, R.drawable.ic_economic_status};
            int social[] = new int[]{R.drawable.ic_grew_up, R.drawable.ic_religion_views,
                    R.drawable.ic_praying_habit, R.drawable.ic_language, R.drawable.ic_community,
                    R.drawable.ic_ethnic_origin, R.drawable.ic_horoscope};
            int lifestyle[] = new int[]{R.drawable.ic_desire_more_kids, R.drawable.ic_planned_living_situation,
                    R.drawable.ic_approach_to_food, R.drawable.ic_dietary_pref,
                    R.drawable.ic_smoking_habit, R.drawable.ic_drinking_habit,
                    R.drawable.ic_exercise_habit};
            int family[] = new int[]{R.drawable.ic_family_involvement, R.drawable.ic_father_occupation,
                    R.drawable.ic_mother_occupation, R.drawable.ic_sibling, R.drawable.ic_family_based_in};
            int aboutMyself[] = new int[]{R.drawable.ic_describe_me, R.drawable.ic_someone_like_accept_tolerate,
                    R.drawable.ic_hobbies};
            int aboutPartner[] = new int[]{R.drawable.ic_looking_for, R.drawable.ic_incompatible,
                    R.drawable.ic_qualities_do_not_matter};
            // Each section has its own try, so an exception partway through leaves the rows
            // already added in place and still lets the later sections render.
            try {
                List basicData = data.get("basics");
                mBasicDetailsLayout.removeAllViews();
                String basicLabels[] = getResources().getStringArray(R.array.Basics_label);
                TextView title = createViewForHeading(getResources().getString(R.string.basics));
                mBasicDetailsLayout.addView(title);
                for (int i = 0; i < basicData.size(); i++) {
                    String data1 = (String) basicData.get(i);
                    // The literal string "null" marks an absent field, and such rows are left out
                    // entirely, label included.
                    if (!(basicData.get(i)).equals("null")) {
                        TextView label = createLabelWithIcon(basic[i], basicLabels[i]);
                        mBasicDetailsLayout.addView(label);
                        TextView value = createViewForValue(data1, 0);
                        if (i == 10) {
                            // Visa validity is privacy controlled only for visa holders
                            String residencyStatus = (String) basicData.get(9);
                            // The status is trimmed and compared exactly against these three
                            // strings. Any other status shows the date without privacy handling.
                            if (residencyStatus.trim().equals("On work visa") || residencyStatus.trim().equals("On student visa") ||
                                    residencyStatus.trim().equals("On visitor visa")) {
                                value = setUserPrivacy(model.getRevealResidentDate(), data1, "date");
                            }
                        } else if (i == 4) {
                            value = createViewForValue(getDateFromTimestamp(data1), 0);
                        } else if (i == 7) {
                            // The split stops at the first comma, so "A,B,C" gives "A" and "B,C",
                            // and later commas stay in the second part. The value must contain a
                            // comma, or indexing [1] throws and the catch ends the basics section
                            // at this row.
                            String cityState[] = data1.split(",", 2);
                            List<String> city_state = new ArrayList<>();
                            city_state.add(cityState[0]);
                            city_state.add(cityState[1]);
                            // The two-value layout replaces the single value view built above, so
                            // the loop continues to skip the shared addView at the end.
                            LinearLayout linearLayout = createViewForTwoValue(city_state, 0);
                            mBasicDetailsLayout.addView(linearLayout);
                            continue;
                        } else if (i == 13) {
                            // The sun sign reveal flag must parse as an int. If it does not, the
                            // NumberFormatException ends the basics section here.
                            value = createViewForPrivacy(data1, Integer.parseInt(model.getRevealSunSign()), "", 16, 1);
                        } else if (i == 14) {
                            String intentReside;
                            // Relations are shown from the other side: "Son/Daughter" appears as
                            // "Parent" and "Nephew/Niece" as "Uncle/Aunt", and other values are
                            // shown unchanged.
                            if (data1.equals("Son/Daughter"))
                                intentReside = "Parent";
                            else if (data1.equals("Nephew/Niece"))
                                intentReside = "Uncle/Aunt";
                            else
                                intentReside = data1;
                            value = createViewForValue(intentReside, 0);
                        }
                        mBasicDetailsLayout.addView(value);
                    }
                }
            } catch (NullPointerException np) {
                np.printStackTrace();
            } catch (NumberFormatException nf) {
                nf.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A phone number counts as present only when it is longer than one character
            if(this.data != null && this.data.getCountryCode().length() > 0 && this.data.getPhoneNumber().length() > 1)
                viewPhoneNumberLL.setVisibility(View.GONE);
            else {
                if (ProfileData.isUserPremium() < 2)
                    viewPhoneNumberLL.setVisibility(View.VISIBLE);
                else
                    viewPhoneNumberLL.setVisibility(View.GONE);
            }
            try {
                List appearanceData = data.get("appearance");
                mAppearanceDetailsLayout.removeAllViews();
                String appearanceLabels[] = getResources().getStringArray(R.array.Appearance_label);
                TextView title = createViewForHeading(getResources().getString(R.string.appearance));
                mAppearanceDetailsLayout.addView(title);
                for (int i = 0; i < appearanceData.size(); i++) {
                    String data1 = (String) appearanceData.get(i);
                    if (!(appearanceData.get(i)).equals("null")) {
                        TextView label = createLabelWithIcon(appearance[i], appearanceLabels[i]);
                        mAppearanceDetailsLayout.addView(label);
                        // Index 0 is a height key, looked up in HeightDataFormat.height for
                        // display text. A key absent from the map passes null to the value view.
                        if(i == 0) {
                            data1 = (String) HeightDataFormat.height.get(data1);
                        }
                        TextView value = createViewForValue(data1, 0);
                        mAppearanceDetailsLayout.addView(value);
                    }
                }
            } catch (NullPointerException np) {
                np.printStackTrace();
            } catch (NumberFormatException nf) {
                nf.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                List educationAndCareerData = data.get("educationAndCareer");
                mEducationAndCareerLayout.removeAllViews();
                String educationAndCareerLabels[] = getResources().getStringArray(R.array.Education_And_Career_label);
                TextView title = createViewForHeading(getResources().getString(R.string.education_and_career));
                mEducationAndCareerLayout.addView(title);
                for (int i = 0; i < educationAndCareerData.size(); i++) {
                    // Index 1 is a map of degrees handled by setDegreesAndColleges with the
                    // colleges reveal flag. Every other index is cast to String.
                    if (i == 1) {
                        if (!(educationAndCareerData.get(i)).equals("null")) {
                            Map<String, String> degrees = (Map<String, String>) educationAndCareerData.get(i);
                            TextView label = createLabelWithIcon(education[i], educationAndCareerLabels[i]);
                            mEducationAndCareerLayout.addView(label);
                            setDegreesAndColleges(degrees,mEducationAndCareerLayout, model.getRevealColleges());
                        }
                    } else {
                        String data1 = (String) educationAndCareerData.get(i);
                        TextView label = createLabelWithIcon(education[i], educationAndCareerLabels[i]);
                        //Company
                        if (i == 4 && Integer.parseInt(model.getRevealCompany()) != -2) {
                            TextView value;
                            // A reveal flag of 0 with no company value shows the moderation
                            // message instead of the privacy view.
                            if(Integer.parseInt(model.getRevealCompany()) == 0 && data1.equals("null")) {
                                //Moderation
                                value = createViewForOpenSansItalic(getResources().getString(R.string.company_moderation), 16);
                            } else {
                                // A "null" value is passed as an empty string, so the privacy view
                                // decides what to show without it.
                                value = createViewForPrivacy(data1.equals("null") ? "" : data1, Integer.parseInt(model.getRevealCompany()), getResources().getString(R.string.upgrade_view_company), 16, 2);
                            }
                            mEducationAndCareerLayout.addView(label);
                            mEducationAndCareerLayout.addView(value);
                        } else if (i == 5 && Integer.parseInt(model.getRevealIncome()) != -2) {
                            // Income
                            TextView value = createViewForPrivacy(data1.equals("null") ? "" : data1, Integer.parseInt(model.getRevealIncome()), "", 16, 3);
                            mEducationAndCareerLayout.addView(label);
                            mEducationAndCareerLayout.addView(value);
                        } else if (i == 6) {
                            // The first "(" is doubled and the split stops after one match, so the
                            // bracket survives at the start of the second part: "A (b)" becomes "A
                            // ((b)", which splits into "A " and "(b)". The value must contain "(",
                            // or indexing [1] throws and the catch below ends this section. The
                            // part in brackets is shown beneath at 12sp.
                            String economics1[] = data1.replace("(", "((").split("\\(", 2);
                            TextView value = createViewForValue(economics1[0], 0);
                            mEducationAndCareerLayout.addView(label);
                            mEducationAndCareerLayout.addView(value);
                            value = createViewForPrivacy(economics1[1], 0, "", 12, -1);
                            mEducationAndCareerLayout.addView(value);
                        } else if (!(educationAndCareerData.get(i)).equals("null")) {
                            mEducationAndCareerLayout.addView(label);
                            TextView value = createViewForValue(data1, 0);
                            mEducationAndCareerLayout.addView(value);
                        }
                    }
                }
            } catch (NullPointerException np) {
                np.printStackTrace();
            } catch (NumberFormatException nf) {
                nf.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //Socio cultural background
            try {
                List socioCulturalBackgroundData = data.get("socioCulturalBackground");
                mSocioCulturalBackgroundLayout.removeAllViews();
                String socioCulturalBackgroundLabels[] = getResources().getStringArray(R.array.Socio_Cultural_Background);
                TextView title = createViewForHeading(getResources().getString(R.string.socio_cultural_background));
                mSocioCulturalBackgroundLayout.addView(title);
                for (int i = 0; i < socioCulturalBackgroundData.size(); i++) {
                    TextView label = createLabelWithIcon(social[i], socioCulturalBackgroundLabels[i]);
                    if ((socioCulturalBackgroundData.get(i)).equals("null"))
                        continue;
                    // Indices 0 and 3 hold lists and are shown as two values. The other indices
                    // are cast to String.
                    if (i == 0 || i == 3) {
                        List data1 = (List) socioCulturalBackgroundData.get(i);
                        mSocioCulturalBackgroundLayout.addView(label);
                        LinearLayout linearLayout = createViewForTwoValue(data1, 0);
                        mSocioCulturalBackgroundLayout.addView(linearLayout);
                        continue;
                    }
                    if (!(socioCulturalBackgroundData.get(i)).equals("null")) {
                        mSocioCulturalBackgroundLayout.addView(label);
                        TextView value = createViewForValue((String) socioCulturalBackgroundData.get(i), 0);
                        mSocioCulturalBackgroundLayout.addView(value);
                    }
                }
            } catch (NullPointerException np) {
                np.printStackTrace();
            } catch (NumberFormatException nf) {
                nf.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //lifestyle
            try {
                List lifestyleData = data.get("lifestyle");
                mLifestyleInfo.removeAllViews();
                String lifestyleLabels[] = getResources().getStringArray(R.array.lifestyle_info);
                TextView title = createViewForHeading(getResources().getString(R.string.lifestyle));
                mLifestyleInfo.addView(title);
                for (int i = 0; i < lifestyleData.size(); i++) {
                    TextView label = createLabelWithIcon(lifestyle[i], lifestyleLabels[i]);
                    if (!(lifestyleData.get(i)).equals("null")) {
                        mLifestyleInfo.addView(label);
                        String data1 = (String) lifestyleData.get(i);
                        Log.e("Lifestyle", data1 + ", " + model.getSmokeRevealFrequency());
                        TextView value;
                        // Smoking at index 4 and drinking at index 5 pass through setUserPrivacy
                        // with their reveal frequencies, and the other lifestyle rows are shown as
                        // plain text.
                        if (i == 4) {
                            value = setUserPrivacy(model.getSmokeRevealFrequency(), data1, "");
                        } else if (i == 5) {
                            value = setUserPrivacy(model.getDrinkRevealFrequency(), data1, "");
                        } else
                            value = createViewForValue(data1, 0);
                        mLifestyleInfo.addView(value);
                    }
                }
            } catch (NullPointerException np) {
                np.printStackTrace();
            } catch (NumberFormatException nf) {
                nf.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mFamilyInfo.removeAllViews();
                String familyData[] = getResources().getStringArray(R.array.family_info);
                TextView title = createViewForHeading(getResources().getString(R.string.family_background));
                mFamilyInfo.addView(title);

                //Family
                List data1 = data.get("familyBackground");
                // Family fields are listed only when ProfileData.aboutFamily holds exactly five
                // entries, while the values come from this profile's "familyBackground" list. In
                // any other case a single request view with id 513 stands for the whole section.
                if (ProfileData.aboutFamily != null && ProfileData.aboutFamily.size() == 5) {
                    // The loop runs to the length of the family_info string array, so the family
                    // icons and the familyBackground list need at least that many entries.
                    for (int i = 0; i < familyData.length; i++) {
                        TextView label = createLabelWithIcon(family[i], familyData[i]);
                        mFamilyInfo.addView(label);
                        // Index 4 holds the sibling list, shown as a two-value layout.
                        if (i == 4) {
                            List siblings = null;
                            if (!(data1.get(i)).equals("null"))
                                siblings = (List) data1.get(i);

                            if (siblings != null) {
                                LinearLayout linearLayout = createViewForTwoValue(siblings, 4);
                                mFamilyInfo.addView(linearLayout);
                            } else {
                                TextView requestNow;

                                // A prior request is recognised by the "family" key in the request
                                // data, and it shows the sent-request view instead of a new
                                // button. Otherwise a button is offered with ids 508 to 512 by
                                // field index, unless the profile is blocked or interest equals 4,
                                // which show the disabled view.
                                if ((model.getRequestData() != null) && ((model.getRequestData().size() > 0) && model.getRequestData().contains("family"))) {
                                    requestNow = requestNowView(new TextView(getActivity()));
                                } else {
                                    // This reads this.data rather than model, so this.data must be
                                    // set before any family field is missing.
                                    if(!this.data.isBlocked && this.data.interest != 4)
                                        requestNow = createViewForRequestNow(508 + i);
                                    else
                                        requestNow = createViewForDisableRequestNow();
                                }
                                mFamilyInfo.addView(requestNow);
                            }
                        } else {
                            String familyValue = null;
                            if (!(data1.get(i)).equals("null")) {
                                familyValue = (String) data1.get(i);
                            }

                            if (familyValue != null) {
                                TextView value = createViewForValue(familyValue, 0);
                                mFamilyInfo.addView(value);
                            } else {
                                TextView requestNow;
                                if ((model.getRequestData() != null) && ((model.getRequestData().size() > 0) && model.getRequestData().contains("family"))) {
                                    requestNow = requestNowView(new TextView(getActivity()));
                                } else {
                                    if(!this.data.isBlocked && this.data.interest != 4)
                                        requestNow = createViewForRequestNow(508 + i);
                                    else
                                        requestNow = createViewForDisableRequestNow();
                                }
                                mFamilyInfo.addView(requestNow);
                            }
                        }
                    }
                } else {
                    TextView requestNow;
                    if(!this.data.isBlocked && this.data.interest != 4)
                        requestNow = createViewForRequestNow(513);
                    else
                        requestNow = createViewForDisableRequestNow();

                    mFamilyInfo.addView(requestNow);
                }
            } catch (NullPointerException np) {
                np.printStackTrace();
            } catch (NumberFormatException nf) {
                nf.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mAboutMyself.removeAllViews();
                String aboutMyselfData[] = getResources().getStringArray(R.array.about_myself);
                TextView title = createViewForHeading(getResources().getString(R.string.aboutMyself));
                mAboutMyself.addView(title);
                TextView label = createLabelWithIcon(aboutMyself[0], aboutMyselfData[0]);
                mAboutMyself.addView(label);

                Map<String, List> aboutMyselfValue;
                // Element 0 of this list holds a map from question key to a list whose first
                // element is the JSONArray of chips for that answer.
                List aboutMyselfList = data.get("aboutMe");
                aboutMyselfValue = new HashMap<>();
                if (!aboutMyselfList.equals(null))
                    aboutMyselfValue = (Map<String, List>) aboutMyselfList.get(0);

                // Questions q1 to q3 each show their chips when present. An absent answer shows a
                // request view: ids 502 to 504 here and 505 to 507 for the partner section. One
                // "summary" request covers all six questions.
                if ((aboutMyselfValue != null) && aboutMyselfValue.containsKey("q1")) {

                    aboutMe1.removeAllViews();
                    mAboutMyself.addView(createChipsForValue((JSONArray) aboutMyselfValue.get("q1").get(0), aboutMe1));
                } else {
                    TextView requestNow;
                    if ((model.getRequestData() != null) && ((model.getRequestData().size() > 0) && model.getRequestData().contains("summary"))) {
                        requestNow = requestNowView(new TextView(getActivity()));
                    } else {
                        if(!this.data.isBlocked && this.data.interest != 4)
                            requestNow = createViewForRequestNow(502);
                        else
                            requestNow = createViewForDisableRequestNow();
                    }
                    mAboutMyself.addView(requestNow);
                }

                label = createLabelWithIcon(aboutMyself[1], aboutMyselfData[1]);
                mAboutMyself.addView(label);

                if ((aboutMyselfValue != null) && aboutMyselfValue.containsKey("q2")) {
                    aboutMe2.setVisibility(View.VISIBLE);
                    aboutMe2.removeAllViews();
                    mAboutMyself.addView(createChipsForValue((JSONArray) aboutMyselfValue.get("q2").get(0), aboutMe2));
                } else {
                    TextView requestNow;
                    if ((model.getRequestData() != null) && ((model.getRequestData().size() > 0) && model.getRequestData().contains("summary")))
                        requestNow = requestNowView(new TextView(getActivity()));
                    else {
                        if(!this.data.isBlocked && this.data.interest != 4)
                            requestNow = createViewForRequestNow(503);
                        else
                            requestNow = createViewForDisableRequestNow();
                    }
                    mAboutMyself.addView(requestNow);
                }
                label = createLabelWithIcon(aboutMyself[2], aboutMyselfData[2]);
                mAboutMyself.addView(label);
                if ((aboutMyselfValue != null) && aboutMyselfValue.containsKey("q3")) {
                    aboutMe3.setVisibility(View.VISIBLE);
                    aboutMe3.removeAllViews();
                    mAboutMyself.addView(createChipsForValue((JSONArray) aboutMyselfValue.get("q3").get(0), aboutMe3));
                } else {
                    TextView requestNow;
                    if ((model.getRequestData() != null) && ((model.getRequestData().size() > 0) && model.getRequestData().contains("summary")))
                        requestNow = requestNowView(new TextView(getActivity()));
                    else {
                        if(!this.data.isBlocked && this.data.interest != 4)
                            requestNow = createViewForRequestNow(504);
                        else
                            requestNow = createViewForDisableRequestNow();
                    }
                    mAboutMyself.addView(requestNow);
                }
            } catch (NullPointerException np) {
                np.printStackTrace();
            } catch (NumberFormatException nf) {
                nf.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //about partner
            try {
                mAboutPartner.removeAllViews();
                String aboutPartnerData[] = getResources().getStringArray(R.array.about_partner);
                TextView title = createViewForHeading(getResources().getString(R.string.desire_partner));
                mAboutPartner.addView(title);
                TextView label = createLabelWithIcon(aboutPartner[0], aboutPartnerData[0]);
                mAboutPartner.addView(label);
                Map<String, List> aboutPartnerValue;
                List aboutPartnerList = data.get("aboutPartner");
                aboutPartnerValue = new HashMap<>();
                if (!aboutPartnerList.equals(null))
                    aboutPartnerValue = (Map<String, List>) aboutPartnerList.get(0);

                if ((aboutPartnerValue != null) && aboutPartnerValue.containsKey("q1")) {
                    aboutPartner1.removeAllViews();
                    mAboutPartner.addView(createChipsForValue((JSONArray) aboutPartnerValue.get("q1").get(0), aboutPartner1));
                } else {
                    TextView requestNow;
                    if ((model.getRequestData() != null) && ((model.getRequestData().size() > 0) && model.getRequestData().contains("summary")))
                        requestNow = requestNowView(new TextView(getActivity()));
                    else {
                        if(!this.data.isBlocked && this.data.interest != 4)
                            requestNow = createViewForRequestNow(505);
                        else
                            requestNow = createViewForDisableRequestNow();
                    }
                    mAboutPartner.addView(requestNow);
                }
                label = createLabelWithIcon(aboutPartner[1], aboutPartnerData[1]);
                mAboutPartner.addView(label);

                if ((aboutPartnerValue != null) && aboutPartnerValue.containsKey("q2")) {
                    aboutPartner2.setVisibility(View.VISIBLE);
                    aboutPartner2.removeAllViews();
                    mAboutPartner.addView(createChipsForValue((JSONArray) aboutPartnerValue.get("q2").get(0), aboutPartner2));
                } else {
                    TextView requestNow;
                    if ((model.getRequestData() != null) && ((model.getRequestData().size() > 0) && model.getRequestData().contains("summary")))
                        requestNow = requestNowView(new TextView(getActivity()));
                    else {
                        if(!this.data.isBlocked && this.data.interest != 4)
                            requestNow = createViewForRequestNow(506);
                        else
                            requestNow = createViewForDisableRequestNow();
                    }
                    mAboutPartner.addView(requestNow);
                }
                label = createLabelWithIcon(aboutPartner[2], aboutPartnerData[2]);
                mAboutPartner.addView(label);
                if ((aboutPartnerValue != null) && aboutPartnerValue.containsKey("q3")) {
                    aboutPartner3.setVisibility(View.VISIBLE);
                    aboutPartner3.removeAllViews();
                    mAboutPartner.addView(createChipsForValue((JSONArray) aboutPartnerValue.get("q3").get(0), aboutPartner3));
                } else {
                    TextView requestNow;
                    if ((model.getRequestData() != null) && ((model.getRequestData().size() > 0) && model.getRequestData().contains("summary")))
                        requestNow = requestNowView(new TextView(getActivity()));
                    else {
                        if(!this.data.isBlocked && this.data.interest != 4)
                            requestNow = createViewForRequestNow(507);
                        else
                            requestNow = createViewForDisableRequestNow();
                    }
                    mAboutPartner.addView(requestNow);
                }
            } catch (NullPointerException np) {
                np.printStackTrace();
            } catch (NumberFormatException nf) {
                nf.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // haveAvatar is unboxed here, so it must be set before this call, or the
                // NullPointerException skips the photos, the filters and the shimmer hide below.
                // The other member's first thumbnail is used only when that member has both
                // thumbnails and images and haveAvatar is false.
                if (!haveAvatar && (model.thumbList.size() > 0) && (model.imageList.size() > 0)) {
                    if (getActivity() != null) {
                        Glide.with(getActivity()).load(model.thumbList.get(0)).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().error(R.drawable.broken_image_thumbnil).into(mOtherPhoto);
                    }
                } else {
                    if (getActivity() != null) {
                        Glide.with(getActivity()).load(ProfileData.getAvatarPic()).into(mOtherPhoto);
                    }
                }
                // The string "null" means the viewer has no profile image. Otherwise the thumbnail
                // bytes come from the image cache, and with no cache entry the view keeps whatever
                // it showed before.
                if ("null".equals(ProfileData.profileimage))
                    mOwnPhoto.setImageResource(ProfileData.getAvatarPic());
                else {
                    try {
                        HashMap<String, ImageDataModel> imageCache = ProfileData.imageCachedata;
                        if (imageCache != null) {
                            ImageDataModel imageCacheModel = imageCache.get(ProfileData.profileimage);
                            if (imageCacheModel != null) {
                                Glide.with(getContext()).load(CommonMethods.bytetoBitmap(imageCacheModel.getthumburl())).placeholder(ProfileData.getAvatarPic()).error(R.drawable.broken_image_thumbnil).into(mOwnPhoto);
                            }
                        }
                    } catch (NullPointerException np) {
                        np.printStackTrace();
                    }
                }

                // The filter_name and filter_value arrays are parallel, and each needs at least 10
                // entries for the fixed row loop below.
                String filters[] = getResources().getStringArray(R.array.filter_name);
                String filterValues[] = getResources().getStringArray(R.array.filter_value);

                List filter = data.get("totalFilterPass");

                // Counts the filter values found in the passed-filter list, so 3 matches reads "3
                // of 10 available" with "strict filters matched" on the next line. The count loops
                // over the full value array while the text and the rows assume 10.
                int matched = 0;
                for (int j = 0; j < filterValues.length; j++) {
                    if (filter.contains(filterValues[j]))
                        matched++;
                }
                totalFilterTV.setText(matched + " of 10 available\n" + "strict filters matched");
                mFilterLayout.removeAllViews();
                for (int index = 0; index < 10; index++) {
                    RelativeLayout rl = new RelativeLayout(getActivity());
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rl.setLayoutParams(params);
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    TextView tv = new TextView(getActivity());
                    Typeface tfn = ResourcesCompat.getFont(getActivity(), R.font.opensans_light);
                    tv.setTextColor(getResources().getColor(R.color.toolbar_text));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tv.setText(filters[index]);
                    tv.setTypeface(tfn);
                    tv.setPadding(0, CommonMethods.convertDpToPixel(getContext(),15), 0, 0);
                    rl.addView(tv, params1);
                    ImageView iv = new ImageView(getActivity());
                    iv.setPadding(0, CommonMethods.convertDpToPixel(getContext(),15), 20, 0);
                    // A red heart marks a filter this profile passes and a gray one a filter it
                    // does not, tested by the same contains check as the count.
                    if (filter.contains(filterValues[index])) {
                        iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_heart_red));
                    } else
                        iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_heart_gray));
                    rl.addView(iv, params2);
                    mFilterLayout.addView(rl);

                }
                // The shimmer is stopped and the content revealed only after this whole block
                // succeeds. An exception above leaves the shimmer showing.
                otherProfileShimmerViewContainer.stopShimmerAnimation();
                otherProfileShimmerViewContainer.setVisibility(View.GONE);
                otherProfileViewLL.setVisibility(View.VISIBLE);
                otherProfileBlockViewLL.setVisibility(View.GONE);
            } catch (NullPointerException np) {
                np.printStackTrace();
            } catch (NumberFormatException nf) {
                nf.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Scrolls to the top after rebuilding, so the new content does not open at the
            // previous scroll offset.
            nestedScrollView.fullScroll(ScrollView.FOCUS_UP);
        }
    }

}
