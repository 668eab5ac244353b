/*
 * Lets the user edit three sets of partner hashtags, each shown as a ChipGroup whose first child
 * is a "+" chip followed by one closable chip per tag. Startup copies the ProfileData lists into
 * the sets q1, q2 and q3 and builds the chips. A "+" chip opens AboutMyselfHashtagsActivity with
 * request code 1, 2 or 3 and the current set as a bracketed string. onActivityResult parses the
 * returned string back into that set and rebuilds only that group. Closing a chip sends that one
 * tag through SummaryAPI.saveData, whose outcome comes back through callback. The Next button's
 * visibility follows the size of q1 against MIN_LIMIT, and nextPage either continues the signup
 * flow or finishes.
 */
package com.milavia.jodi365.CreateNewProfile.SummarySection;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.SummaryAPI;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Implements MyCallBack so that SummaryAPI, which is given this activity in sendTagRemoval, can
 * report whether a save succeeded.
 */
public class DesiredPartnerActivity extends AppCompatActivity implements MyCallBack {

    /**
     * FROM is the value stored under the PLACE key. TYPE holds one of DESCRIBE, LIKE or INTEREST,
     * and those same three strings are also the "+" chip tags and the extra keys that carry each
     * section's current set.
     */
    public static final String FROM = "partner";
    public static final String TYPE = "type";
    public static final String PLACE = "place";

    public static final String DESCRIBE = "describe";
    public static final String LIKE = "like";
    public static final String INTEREST = "interest";
    /**
     * Key that onActivityResult reads the returned bracketed tag string from.
     */
    public static final String DATA = "data";
    public static final String IS_ABOUT_YOU = "isaboutyou";
    public static final String HOBBY = "hobby";
    /**
     * The groups pair by position with q1/q2/q3, request codes 1/2/3, and the group numbers 1/2/3
     * passed to sendTagRemoval.
     */
    private ChipGroup mLooking,mQualities,mNotMatter;

    /**
     * Holds only the most recently built "+" chip, because each call to createAddMoreChip
     * overwrites it.
     */
    private Chip mAddChips;
    /**
     * Text of the tag chips in each group. As HashSets they drop duplicate tags and do not keep
     * any order, so rebuilt chips may appear in a different order.
     */
    private Set<String> q1,q2,q3;
    private Button next;
    private SummaryAPI summaryAPI;
    private String token = "";
    /**
     * The minimum number of q1 tags needed before the user can move on.
     */
    private final int MIN_LIMIT = 5;
    private ImageView helpdesiredIV;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desired_partner);
        defineId();

        // Only the exact string "true" counts as a pending signup; any other value logs the
        // edit-visit event instead.
        if(!ProfileData.issignuppending.equals("true")) {

            EventTracker.logEvent("About partner edit visited");
        }else{
            EventTracker.logEvent("About partner visited");
        }

    }

    private void defineId() {
        Toolbar toolbar = findViewById(R.id.desire_partner_toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle("");
            toolbar.setSubtitle("");
            toolbar.getNavigationIcon()
                    .setColorFilter(getResources().getColor(R.color.toolbar_text), PorterDuff.Mode.SRC_ATOP);
        }

        token = ((AppController) getApplicationContext().getApplicationContext()).getToken();

        next = findViewById(R.id.nextQues);
        // Stays hidden until loadChipData or a later step finds at least MIN_LIMIT tags in the
        // first section.
        next.setVisibility(View.GONE);
        // SummaryAPI receives the token read on the line above.
        summaryAPI = new SummaryAPI(this, token);
        token = ((AppController)getApplicationContext()).getToken();


        mLooking = findViewById(R.id.chip_group_looking_for);
        mQualities = findViewById(R.id.chip_group_qualities);
        mNotMatter = findViewById(R.id.chip_group_not_matters);
        helpdesiredIV= findViewById(R.id.helpaboutdesire);
        // The help icon is shown only while signup is pending.
        if(!ProfileData.issignuppending.equals("true")) {
            helpdesiredIV.setVisibility(View.GONE);
        }
        helpdesiredIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AppController) (getApplicationContext())).onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(getApplicationContext(),48);

                Intent nextIntent = new Intent(DesiredPartnerActivity.this, ContactUsActivity.class);
                nextIntent.putExtra("from",12);
                startActivity(nextIntent);
            }
        });

        // The sets must exist before loadChipData fills them and before any "+" chip click reads
        // them.
        q1 = new HashSet<>();
        q2 = new HashSet<>();
        q3 = new HashSet<>();

        // Each group starts with only its "+" chip. loadChipData replaces this when ProfileData
        // already holds tags.
        createAddMoreChip(mLooking, DESCRIBE);

        createAddMoreChip(mQualities, LIKE);

        createAddMoreChip(mNotMatter, INTEREST);

        loadChipData();
        // For a finished profile the button is labelled "save" instead.
        if(ProfileData.isProfileCompleted){
            next.setText(getResources().getString(R.string.save));
        }
    }

    /**
     * For each non-empty ProfileData list, this clears the group, puts the "+" chip back first so
     * it stays leftmost, then adds one chip and one set entry per item. An empty or null list
     * leaves the group as defineId built it.
     */
    private void loadChipData() {

        if (ProfileData.aboutPartnerQ1 != null && ProfileData.aboutPartnerQ1.size() > 0) {
            mLooking.removeAllViews();
            createAddMoreChip(mLooking, DESCRIBE);
            for(int i =0; i<ProfileData.aboutPartnerQ1.size(); i++){
                createChips(mLooking, ProfileData.aboutPartnerQ1.get(i));
                q1.add(ProfileData.aboutPartnerQ1.get(i));
            }
        }

        if (ProfileData.aboutPartnerQ2 != null && ProfileData.aboutPartnerQ2.size() > 0) {
            mQualities.removeAllViews();
            createAddMoreChip(mQualities, LIKE);
            for(int i =0; i<ProfileData.aboutPartnerQ2.size(); i++){
                createChips(mQualities, ProfileData.aboutPartnerQ2.get(i));
                q2.add(ProfileData.aboutPartnerQ2.get(i));
            }
        }

        if (ProfileData.aboutPartnerQ3 != null && ProfileData.aboutPartnerQ3.size() > 0) {
            mNotMatter.removeAllViews();
            createAddMoreChip(mNotMatter, INTEREST);
            for(int i =0; i<ProfileData.aboutPartnerQ3.size(); i++){
                createChips(mNotMatter, ProfileData.aboutPartnerQ3.get(i));
                q3.add(ProfileData.aboutPartnerQ3.get(i));
            }

        }

        // This counts entries in the ProfileData list, not in q1. For example, a list of 5 items
        // shows the button.
        if (ProfileData.aboutPartnerQ1 != null && ProfileData.aboutPartnerQ1.size() >= MIN_LIMIT) {
            next.setVisibility(View.VISIBLE);
        }


    }


    /**
     * The tag string tells the click listener which section it belongs to. The listener sends
     * IS_ABOUT_YOU false, PLACE=FROM, TYPE and that section's set, and its request codes 1, 2 and
     * 3 match the branches in onActivityResult.
     */
    private void createAddMoreChip(ChipGroup group, String tag) {
        mAddChips = new Chip(this);
        mAddChips.setText("+");
        mAddChips.setTag(tag);
        mAddChips.setRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.jodiPurpleRipple)));
        mAddChips.setChipBackgroundColor(ColorStateList.valueOf(getResources().getColor(R.color.jodiRadioSelected)));
        mAddChips.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        mAddChips.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        mAddChips.setCheckedIconVisible(false);
        mAddChips.setCheckable(true);
        mAddChips.setCloseIconVisible(false);
        group.addView(mAddChips);
        mAddChips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplication(), AboutMyselfHashtagsActivity.class);
                intent.putExtra(IS_ABOUT_YOU, false);

                // The section is read from the clicked view's tag, not from mAddChips, since that
                // field points only at the last "+" chip created.
                if(v.getTag().equals(DESCRIBE)){

                    intent.putExtra(PLACE, FROM);
                    intent.putExtra(TYPE, DESCRIBE);
                    // Arrays.toString gives a bracketed, comma-separated string. For example, {a,
                    // b} becomes "[a, b]" and an empty set becomes "[]".
                    intent.putExtra(DESCRIBE, Arrays.toString(q1.toArray()));
                    startActivityForResult(intent, 1);
                }else if(v.getTag().equals(LIKE)){
                    intent.putExtra(PLACE, FROM);
                    intent.putExtra(TYPE, LIKE);
                    intent.putExtra(LIKE, Arrays.toString(q2.toArray()));
                    startActivityForResult(intent, 2);
                }else if(v.getTag().equals(INTEREST)){
                    intent.putExtra(PLACE, FROM);
                    intent.putExtra(TYPE, INTEREST);
                    intent.putExtra(INTEREST, Arrays.toString(q3.toArray()));
                    startActivityForResult(intent, 3);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishes when the fragment back stack has exactly one entry; otherwise it defers
                // to the normal back handling.
                if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                    finish();
                } else {
                    super.onBackPressed();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void callback(boolean isSuccess) {
        if (getApplicationContext() != null) {
            if (isSuccess) {
                ((AppController) (getApplication().getApplicationContext())).setEditProfile(true);
            } else {
                Toast.makeText(this, "Error, Try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void nextPage(View view) {
        // The child count includes the "+" chip, so more than MIN_LIMIT children means at least 5
        // tag chips. For example, 6 children are the "+" chip plus 5 tags.
        if (mLooking.getChildCount() > MIN_LIMIT) {
            if(!ProfileData.issignuppending.equals("true")) {

                EventTracker.logEvent("About partner edit saved");
            }else{
                EventTracker.logEvent("About partner saved");
            }
            // An unfinished profile moves on to the intermediate screen, naming this section as
            // the last one done. A finished profile marks the edit and returns.
            if (!ProfileData.isProfileCompleted) {
                Intent intent1 = new Intent(getApplication(), IntermediateScreenActivity.class);
                intent1.putExtra("LastSection", "DesirePartnerSection");
                startActivity(intent1);
            } else {
                ((AppController) (getApplication().getApplicationContext())).setEditProfile(true);
                finish();
            }

        } else {
            Toast.makeText(this, "Select at least " + MIN_LIMIT + " hashtags", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Every tag chip gets a close icon, and createListener hooks that icon to remove the tag.
     */
    public void createChips(ChipGroup chipGroup, String itemName) {
        Chip chip = new Chip(chipGroup.getContext());
        chip.setText(itemName);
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

        // The result code must equal the request code. Any other pairing, including a cancel,
        // changes nothing.
        if(requestCode == 1 && resultCode == 1) {
            String hashTags =data.getStringExtra(DATA);
            // A length of more than 2 means the string holds more than "[]". A shorter result
            // keeps the old set, and the group is then rebuilt from it.
            if (hashTags.length() > 2) {
                q1.clear();
                // Brackets are stripped and the text is split on commas, then each part is
                // trimmed. For example, "[a, b]" becomes {"a","b"}, and a tag containing a comma
                // becomes two tags.
                String[] arr = hashTags.replace("[", "").replace("]", "").split(",");
                for (int i = 0; i < arr.length; i++) {
                    q1.add(arr[i].trim());
                }
            }
            loadChipDataResult(1);
        }else if(requestCode == 2 && resultCode == 2) {
            String hashTags =data.getStringExtra(DATA);

            if (hashTags.length() > 2) {
                q2.clear();
                String[] arr = hashTags.replace("[", "").replace("]", "").split(",");
                for (int i = 0; i < arr.length; i++) {
                    q2.add(arr[i].trim());
                }
            }

            loadChipDataResult(2);

        }else if(requestCode == 3 && resultCode == 3) {
            String hashTags =data.getStringExtra(DATA);
            if (hashTags.length() > 2) {
                q3.clear();
                String[] arr = hashTags.replace("[", "").replace("]", "").split(",");
                for (int i = 0; i < arr.length; i++) {
                    q3.add(arr[i].trim());
                }
            }

            loadChipDataResult(3);
        }
    }

    /**
     * Rebuilds only the group given by i from its set, with the "+" chip first. An empty set
     * leaves the group's chips as they were.
     */
    private void loadChipDataResult(int i) {

        switch (i){
            case 1:
                if (q1.size() > 0) {
                    mLooking.removeAllViews();
                    createAddMoreChip(mLooking, DESCRIBE);

                    for(String tag: q1){
                        createChips(mLooking, tag);
                    }
                }
                break;
            case 2:
                if (q2.size() > 0) {
                    mQualities.removeAllViews();
                    createAddMoreChip(mQualities, LIKE);

                    for(String tag: q2){
                        createChips(mQualities, tag);
                    }
                }
                break;
            case 3:
                if (q3.size() > 0) {
                    mNotMatter.removeAllViews();
                    createAddMoreChip(mNotMatter, INTEREST);

                    for(String tag : q3){
                        createChips(mNotMatter, tag);
                    }
                }
                break;
        }

        // This only reveals the button; hiding happens in sendTagRemoval.
        if (q1.size() >= MIN_LIMIT) {
            next.setVisibility(View.VISIBLE);
        }
    }


    public void sendTagRemoval(String tag, int group) {
        // called before the chip leaves q1, so one extra is needed to stay at the minimum
        if (q1.size() >= (MIN_LIMIT + 1)) {
            next.setVisibility(View.VISIBLE);
        } else {
            next.setVisibility(View.GONE);
        }
        // Only the removed tag is sent, with group 1 to 3 naming its section.
        Set<String> qs = new HashSet<>();
        qs.add(tag);
        // Passing this routes the save result to callback.
        summaryAPI.saveData(this, group, qs, false, false);
    }

    /**
     * sendTagRemoval runs while the tag is still in its set, which is why its q1 threshold is
     * MIN_LIMIT + 1.
     */
    public void createListener(Chip chip) {
        // Only the close icon removes a tag; tapping the chip body just toggles its checkable
        // state.
        chip.setOnCloseIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Chip myChip = (Chip) v;
                // The parent id is read before removeView, after which the chip no longer has that
                // parent.
                int parentID = ((ChipGroup) myChip.getParent()).getId();
                String chipData = myChip.getText().toString();
                // The parent group's id identifies the section and so the group passed to
                // sendTagRemoval.
                switch (parentID) {
                    case R.id.chip_group_looking_for:

                            sendTagRemoval(chipData, 1);
                            mLooking.removeView(myChip);
                            q1.remove(chipData);

                        break;

                    case R.id.chip_group_qualities:

                           sendTagRemoval(chipData, 2);
                            mQualities.removeView(myChip);
                            q2.remove(chipData);

                        break;

                    case R.id.chip_group_not_matters:

                          sendTagRemoval(chipData, 3);
                            mNotMatter.removeView(myChip);
                            q3.remove(chipData);
                        break;

                    default:
                        break;
                }

                // By now the tag has left its set, so this re-shows the button whenever q1 still
                // holds at least 5. For example, closing a q2 chip while q1 has 5 tags keeps the
                // button visible.
                if (q1.size() >= (MIN_LIMIT)) {
                    next.setVisibility(View.VISIBLE);
                }

            }
        });
    }


}
