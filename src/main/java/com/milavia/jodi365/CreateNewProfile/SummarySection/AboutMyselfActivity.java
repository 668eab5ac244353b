/*
 * Shows three hashtag questions (a self-description group, a tolerate/like group and an interests
 * group) as chip groups and keeps the user's picks for each in the sets q1, q2 and q3, which
 * mirror the chips. Starting values come from the static lists in ProfileData. A "+" chip in each
 * group opens AboutMyselfHashtagsActivity, and its returned list is parsed in onActivityResult to
 * rebuild that group. Closing a chip sends that one tag to SummaryAPI.saveData. The Next button
 * appears only once the describe group holds at least MIN_LIMIT tags, and nextPage either moves on
 * to the intermediate screen or finishes when the profile is already complete.
 */
package com.milavia.jodi365.CreateNewProfile.SummarySection;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.CreateNewProfile.intermediate_pages.IntermediateScreenActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.SummaryAPI;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Implements MyCallBack so that SummaryAPI, which is given this activity both when it is built and
 * on each saveData call, can report whether a save succeeded.
 */
public class AboutMyselfActivity extends AppCompatActivity implements MyCallBack {
    /**
     * The string constants below are used as Intent extra keys and values for the hashtag picker.
     * Each group's "+" chip also carries its type string as a view tag, so one click listener can
     * tell the three groups apart.
     */
    public static final String INTEREST = "interest";
    public static final String LIKE = "like";
    public static final String DESCRIBE = "describe";
    public static final String TYPE = "type";
    public static final String FROM = "myself";
    public static final String PLACE = "place";
    public static final String DATA = "data";
    public static final String IS_ABOUT_YOU = "isaboutyou";
    private  String token = "";
    private SummaryAPI summaryAPI;
    private TextView describeYouTV,tolerateAboutTV,interestTV;
    private ImageView helpaboutmyselfIV;
    private Button next;
    private ChipGroup mDescribeYou , mLikeYou, mInterestsYou;
    private Chip mAddChips;
    /**
     * These sets hold the tag text currently shown as chips in the describe, like and interests
     * groups, in that order. Because they are HashSets, repeated tags collapse into one entry and
     * iteration order is not the order the tags were added.
     */
    private Set<String> q1,q2,q3;
    public static final String HOBBY = "hobby";
    private static final int ABOUT_MYSELF_QUESTION_NUMBER = 47;
    private static final int TOLERATE_ABOUT_QUESTION_NUMBER = 48;
    private static final int INTEREST_QUESTION_NUMBER = 49;

    /**
     * This is the minimum number of describe tags needed before Next is shown or nextPage accepts
     * the screen.
     */
    private final int MIN_LIMIT = 5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_myself);
        defineId();
        // A value other than the string "true" means signup is finished and the screen is being
        // reached as an edit, so the "edit" event name is logged.
        if(!ProfileData.issignuppending.equals("true")) {
            EventTracker.logEvent("About myself edit visited");
        } else {
            EventTracker.logEvent("About myself visited");
        }
    }
    /**
     * Builds the toolbar, question labels, API helper and chip groups. It ends with loadChipData,
     * so each group starts with only its "+" chip and is then refilled from ProfileData when
     * stored tags exist.
     */
    private void defineId() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.aboutMyself_toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle("");
            toolbar.setSubtitle("");
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.toolbar_text), PorterDuff.Mode.SRC_ATOP);
        }

        describeYouTV = findViewById(R.id.text_view_describe_you);
        tolerateAboutTV = findViewById(R.id.text_view_like_you);
        interestTV = findViewById(R.id.text_view_your_interest);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        // Question texts come from CreateQuestionHelper by fixed question numbers, one per chip
        // group.
        describeYouTV.setText(createQuestionHelper.getQuestion(ABOUT_MYSELF_QUESTION_NUMBER));
        tolerateAboutTV.setText(createQuestionHelper.getQuestion(TOLERATE_ABOUT_QUESTION_NUMBER));
        interestTV.setText(createQuestionHelper.getQuestion(INTEREST_QUESTION_NUMBER));

        token = ((AppController) getApplicationContext().getApplicationContext()).getToken();
        next = findViewById(R.id.nextQues);
        // Next starts hidden and is only made visible by the MIN_LIMIT checks in the chip loading
        // and removal code.
        next.setVisibility(View.GONE);
        // SummaryAPI receives the token read just above, together with this activity.
        summaryAPI = new SummaryAPI(this,token);

        token = ((AppController) getApplicationContext()).getToken();
        helpaboutmyselfIV = findViewById(R.id.helpaboutmyself);
        // The help icon is offered only while signup is still pending.
        if(!ProfileData.issignuppending.equals("true")) helpaboutmyselfIV.setVisibility(View.GONE);
        helpaboutmyselfIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AppController) getApplicationContext()).onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(AboutMyselfActivity.this.getApplicationContext(), 46);
                Intent intent = new Intent(AboutMyselfActivity.this, ContactUsActivity.class);
                intent.putExtra("from", 12);
                AboutMyselfActivity.this.startActivity(intent);

            }
        });

        mDescribeYou = findViewById(R.id.chip_group_describe_you);
        mLikeYou = findViewById(R.id.chip_group_like_you);
        mInterestsYou = findViewById(R.id.chip_group_your_interests);
        q1 = new HashSet<>();
        q2 = new HashSet<>();
        q3 = new HashSet<>();
        createAddMoreChip(mDescribeYou, DESCRIBE);
        createAddMoreChip(mLikeYou, LIKE);
        createAddMoreChip(mInterestsYou, INTEREST);
        loadChipData();
        // When the profile is already complete, the same button is labelled Save, and nextPage
        // then finishes instead of moving forward.
        if (ProfileData.isProfileCompleted)
            next.setText(getResources().getString(R.string.save));
    }

    /**
     * For each group with a non-empty stored list, the group is cleared, its "+" chip is recreated
     * first, and one chip per stored entry is added while the entry is copied into the matching
     * set. An empty or null list leaves the group with just the "+" chip made in defineId.
     */
    private void loadChipData() {
        if(ProfileData.aboutYouQ1!=null && ProfileData.aboutYouQ1.size()>0) {
            mDescribeYou.removeAllViews();
            createAddMoreChip(mDescribeYou, DESCRIBE);
            for(int i = 0;i<ProfileData.aboutYouQ1.size();i++) {
                createChips(mDescribeYou, ProfileData.aboutYouQ1.get(i));
                q1.add(ProfileData.aboutYouQ1.get(i));
            }
        }
        if(ProfileData.aboutYouQ2!=null && ProfileData.aboutYouQ2.size()>0) {
            mLikeYou.removeAllViews();
            createAddMoreChip(mLikeYou, LIKE);
            for(int i =0;i<ProfileData.aboutYouQ2.size();i++) {
                createChips(mLikeYou, ProfileData.aboutYouQ2.get(i));
                q2.add(ProfileData.aboutYouQ2.get(i));
            }
        }
        if(ProfileData.aboutYouQ3!=null && ProfileData.aboutYouQ3.size()>0) {
            mInterestsYou.removeAllViews();
            createAddMoreChip(mInterestsYou, INTEREST);
            for(int i =0;i<ProfileData.aboutYouQ3.size();i++) {
                createChips(mInterestsYou, ProfileData.aboutYouQ3.get(i));
                q3.add(ProfileData.aboutYouQ3.get(i));
            }
        }
        // For example, with five stored describe tags, the check 5 >= 5 passes and Next is shown.
        if(ProfileData.aboutYouQ1!=null && ProfileData.aboutYouQ1.size()>=MIN_LIMIT){
            next.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Adds the "+" chip to the parent group, always as the first child because callers clear the
     * group beforehand. mAddChips only keeps a reference to the most recently created "+" chip.
     */
    private void createAddMoreChip(ChipGroup parent, String type) {
        mAddChips = new Chip(this);
        mAddChips.setText("+");
        mAddChips.setTag(type);
        mAddChips.setRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.ripplePrimaryColor)));
        mAddChips.setChipBackgroundColor(ColorStateList.valueOf(getResources().getColor(R.color.jodiRadioSelected)));
        mAddChips.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        mAddChips.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        mAddChips.setCheckedIconVisible(false);
        mAddChips.setCheckable(true);
        mAddChips.setCloseIconVisible(false);
        parent.addView(mAddChips);

        mAddChips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the group's current tags as Arrays.toString output, such as "[calm,
                // kind]". This is the same bracketed, comma-separated form that onActivityResult
                // parses back. Each group uses its own request code, 1, 2 or 3.
                Intent i = new Intent(AboutMyselfActivity.this.getApplication(), AboutMyselfHashtagsActivity.class);
                i.putExtra(IS_ABOUT_YOU, true);
                if(v.getTag().equals(DESCRIBE)) {
                    i.putExtra(PLACE,FROM);
                    i.putExtra(TYPE,DESCRIBE);
                    i.putExtra(DESCRIBE,Arrays.toString(q1.toArray()));
                    startActivityForResult(i,1);
                } else if(v.getTag().equals(LIKE)) {
                    i.putExtra(PLACE,FROM);
                    i.putExtra(TYPE,LIKE);
                    i.putExtra(LIKE,Arrays.toString(q2.toArray()));
                    startActivityForResult(i,2);
                } else if(v.getTag().equals(INTEREST)) {
                    i.putExtra(PLACE,FROM);
                    i.putExtra(TYPE,INTEREST);
                    i.putExtra(INTEREST,Arrays.toString(q3.toArray()));
                    startActivityForResult(i,3);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up closes the activity when the fragment back stack holds exactly one entry;
            // otherwise it behaves like the Back key.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1)
                finish();
            else
                super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void callback(boolean success) {
        if( getApplicationContext()!= null) {
            if(success)
                 ((AppController) getApplication().getApplicationContext()).setEditProfile(true);
            else
                Toast.makeText(this,"Error, Try again",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Called from the layout's Next button; the check needs more than MIN_LIMIT children because
     * the "+" chip is counted too, so six children means five tags.
     */
    public void nextPage(View view) {
        // the child count includes the "+" chip
        if(mDescribeYou.getChildCount() > MIN_LIMIT) {
            if(!ProfileData.issignuppending.equals("true")) {
                EventTracker.logEvent("About myself edit saved");
            } else {
                EventTracker.logEvent("About myself saved");
            }
            // During first-time profile creation, control passes to IntermediateScreenActivity,
            // labelled with this section name; this activity stays on the back stack.
            if (!ProfileData.isProfileCompleted) {

                Intent intent = new Intent(getApplication(), IntermediateScreenActivity.class);
                intent.putExtra("LastSection", "AboutMyselfSection");
                startActivity(intent);

            } else {
                ((AppController) getApplication().getApplicationContext()).setEditProfile(true);
                Log.e("isProfileCompleted",ProfileData.isProfileCompleted+"");
                finish();
            }
        } else {
            Toast.makeText(this,"Select at least 5 hashtags",Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Each tag chip gets a visible close icon, and createListener wires that icon to remove the
     * tag.
     */
    public void createChips(ChipGroup chipGroup, String input) {
        Chip chip = new Chip(chipGroup.getContext());
        chip.setText(input);
        chip.setCloseIconVisible(true);
        chip.setRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.ripplePrimaryColor)));
        chip.setCloseIconTint(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        chip.setChipBackgroundColor(ColorStateList.valueOf(getResources().getColor(R.color.jodiRadioSelected)));
        chip.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        chip.setCheckable(true);
        chip.setCheckedIconVisible(false);
        chipGroup.addView(chip);
        createListener(chip);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String value;
        String[] strings ;
        // A result is only accepted when the result code equals the request code. The returned
        // value is expected in Arrays.toString form, and a length of 2 or less, as with "[]",
        // leaves the set unchanged.
        if(requestCode==1 && resultCode==1){
            value  = data.getStringExtra(DATA);
            if(value.length()>2) {
                q1.clear();
                // Example: "[calm, kind]" becomes "calm, kind", then splits into "calm" and "
                // kind", and trimming gives "calm" and "kind".
                value = value.replace("[","").replace("]","");
                strings = value.split(",");
                for(int i=0;i<strings.length;i++){
                    q1.add(strings[i].trim());
                }
            }
            // The rebuild runs even when the set was not replaced, so the group is redrawn from
            // whatever the set now holds.
            loadChipDataResult(1);
        } else if (requestCode==2 && resultCode==2){
            value  = data.getStringExtra(DATA);
            if(value.length()>2) {
                q2.clear();
                value = value.replace("[","").replace("]","");
                strings = value.split(",");
                for(int i=0;i<strings.length;i++){
                    q2.add(strings[i].trim());
                }
            }
            loadChipDataResult(2);
        } else if (requestCode==3 && resultCode==3){
            value  = data.getStringExtra(DATA);
            if(value.length()>2) {
                q3.clear();
                value = value.replace("[","").replace("]","");
                strings = value.split(",");
                for(int i=0;i<strings.length;i++){
                    q3.add(strings[i].trim());
                }
            }
            loadChipDataResult(3);
        }
    }

    /**
     * Rebuilds only the group named by code, and only when its set is non-empty; an empty set
     * leaves the existing chips in place.
     */
    private void loadChipDataResult(int code) {
        switch (code) {
            case 1:
                if(q1.size()>0) {
                    mDescribeYou.removeAllViews();
                    createAddMoreChip(mDescribeYou, DESCRIBE);
                    for(String content:q1)
                        createChips(mDescribeYou,content);
                }
                break;
            case 2:
                if(q2.size()>0) {
                    mLikeYou.removeAllViews();
                    createAddMoreChip(mLikeYou, LIKE);
                    for(String content:q2)
                        createChips(mLikeYou,content);
                }
                break;
            case 3:
                if(q3.size()>0) {
                    mInterestsYou.removeAllViews();
                    createAddMoreChip(mInterestsYou, INTEREST);
                    for(String content:q3)
                        createChips(mInterestsYou,content);
                }
                break;
        }
        // Checks the describe set whichever group was rebuilt. This step can only show Next, never
        // hide it.
        if(q1.size()>=MIN_LIMIT){
            next.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This runs before the chip's tag is taken out of its set, so for a describe chip q1 still
     * counts the closed tag. For example, six entries pass the MIN_LIMIT + 1 test and leave five
     * after removal, so Next stays visible.
     */
    public void sendTagRemoval(String tag, int group) {
        if(q1.size()>=MIN_LIMIT + 1){
            next.setVisibility(View.VISIBLE);
        }else {
            next.setVisibility(View.GONE);
        }
        Set<String> set = new HashSet<>();
        set.add(tag);
        // Only the closed tag is sent, as a one-element set. The number group (1, 2 or 3) says which
        // question group it belongs to.
        summaryAPI.saveData(this,group,set,true,false);
    }

    /**
     * The group is found from the chip's parent view id. The order is fixed: report the removal
     * (and update Next) first, then remove the view, then drop the tag from its set.
     */
    public void createListener(final Chip chip) {
        chip.setOnCloseIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Chip chip1 = (Chip) view;
                final ChipGroup parent = (ChipGroup) chip1.getParent();
                int id = parent.getId();
                String title = chip1.getText().toString();
                switch (id) {
                    case R.id.chip_group_describe_you:
                        sendTagRemoval(title,1);
                        mDescribeYou.removeView(chip);
                        q1.remove(title);
                        break;
                    case R.id.chip_group_like_you:
                        sendTagRemoval(title,2);
                        mLikeYou.removeView(chip);
                        q2.remove(title);
                        break;
                    case R.id.chip_group_your_interests:
                        sendTagRemoval(title,3);
                        mInterestsYou.removeView(chip);
                        q3.remove(title);
                        break;
                }
                // This re-checks q1 after the removal. It only ever shows Next; hiding is left to
                // sendTagRemoval.
                if(q1.size()>=MIN_LIMIT){
                    next.setVisibility(View.VISIBLE);
                }
            }
        });
    }

}
