/*
 * Hosts one profile-edit question screen, chosen by the integer extra "SELECTEDVALUE" (1 to 28).
 * definId fills the fields inherited from SectionActivity (visitedFragment, basicData, secData)
 * from the shared ProfileData maps. It then picks the section heading from the range the number
 * falls in and replaces the frame with the matching fragment, without a back-stack entry. The
 * fragments read and write secData through this activity. Back and Up finish the activity when the
 * back stack holds exactly one entry; otherwise the default back handling runs.
 */
package com.milavia.jodi365.edit_profile_new;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.CreateNewProfile.SectionActivity;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.edit_profile_new.appearance.BodyTypeEPFragment;
import com.milavia.jodi365.edit_profile_new.appearance.HeightEPFragment;
import com.milavia.jodi365.edit_profile_new.appearance.PiercingsHaveEPFragment;
import com.milavia.jodi365.edit_profile_new.appearance.TattoosHaveEPFragment;
import com.milavia.jodi365.edit_profile_new.basics.CitizenOfCountryETFragment;
import com.milavia.jodi365.edit_profile_new.basics.RelocationEPFragment;
import com.milavia.jodi365.edit_profile_new.basics.TimeFrameEPFragment;
import com.milavia.jodi365.edit_profile_new.education_and_career.CurrentEmploymentEPFragment;
import com.milavia.jodi365.edit_profile_new.education_and_career.HighestEducationEPFragment;
import com.milavia.jodi365.edit_profile_new.education_and_career.PersonalIncomeEPFragment;
import com.milavia.jodi365.edit_profile_new.education_and_career.SocioEconomicStatusEPFragment;
import com.milavia.jodi365.edit_profile_new.family_background.FamilyBasedLocationEPFragment;
import com.milavia.jodi365.edit_profile_new.family_background.InvolvedFamilyEPFragment;
import com.milavia.jodi365.edit_profile_new.family_background.ParentsOccupationEPFragment;
import com.milavia.jodi365.edit_profile_new.family_background.SiblingsHaveEPFragment;
import com.milavia.jodi365.edit_profile_new.lifestyle.DietaryPreferencesEPFragment;
import com.milavia.jodi365.edit_profile_new.lifestyle.DrinkAlcoholEPFragment;
import com.milavia.jodi365.edit_profile_new.lifestyle.ExerciseEPFragment;
import com.milavia.jodi365.edit_profile_new.lifestyle.OwnChildrenEPFragment;
import com.milavia.jodi365.edit_profile_new.lifestyle.PlannedLivingEPFragment;
import com.milavia.jodi365.edit_profile_new.lifestyle.SmokeEPFragment;
import com.milavia.jodi365.edit_profile_new.socio_cultural_background.CommunityCasteEPFragment;
import com.milavia.jodi365.edit_profile_new.socio_cultural_background.HoroscopeMatchingEPFragment;
import com.milavia.jodi365.edit_profile_new.socio_cultural_background.NationalOriginEPFragment;
import com.milavia.jodi365.edit_profile_new.socio_cultural_background.NativeLanguageEPFragment;
import com.milavia.jodi365.edit_profile_new.socio_cultural_background.PrayEPFragment;
import com.milavia.jodi365.edit_profile_new.socio_cultural_background.PrimarilyGrowUpEPFragment;
import com.milavia.jodi365.edit_profile_new.socio_cultural_background.ReligiousAffiliationEPFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommanForEditProfileActivity extends SectionActivity {
  /**
   * Refers to the same list object as ProfileData.colleges, assigned in definId; this class only
   * stores it.
   */
  public List<Map<String, Object>> colleges;

  TextView heading;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_comman_for_edit_profile);
    definId();
  }

  private void definId() {
    Toolbar toolbar = findViewById(R.id.toolbar_edit_profile);
    setSupportActionBar(toolbar);
    heading = findViewById(R.id.textview_heading);
    // Concatenating with "" turns the extra into its string form before parsing, so an Integer
    // extra of 5 becomes "5" and then 5. An absent key gives the string "null", which parseInt
    // rejects with NumberFormatException.
    int selectedFragmentNumber = Integer.parseInt("" + getIntent().getExtras().get("SELECTEDVALUE"));

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(false);
      toolbar.setTitle("");
      toolbar.setSubtitle("");
      toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.toolbar_text), PorterDuff.Mode.SRC_ATOP);
    }
    visitedFragment = new ArrayList<>();
    basicData = new HashMap<>();
    // basicData now refers to the ProfileData.basics map object itself, so entries written through
    // it are visible in ProfileData.basics.
    basicData = ProfileData.basics;
    colleges = ProfileData.colleges;
    // For numbers below 4, secData stays this empty map; every branch below swaps in a section's
    // ProfileData map by reference, so puts into secData land in that ProfileData map.
    secData = new HashMap<>();
    // Ranges: 1–3 basics, 4–7 appearance, 8–11 education and career, 12–18 socio-cultural
    // background, 19–24 lifestyle, 25 and up family background. For example, 5 sets the appearance
    // heading and uses ProfileData.appearance as secData, and case 5 below shows
    // BodyTypeEPFragment.
    if (selectedFragmentNumber < 4) {
      heading.setText(getResources().getString(R.string.basics));
    } else if (selectedFragmentNumber > 3 && selectedFragmentNumber < 8) {
      secData = ProfileData.appearance;
      heading.setText(getResources().getString(R.string.appearance));
    } else if (selectedFragmentNumber > 7 && selectedFragmentNumber < 12) {
      secData = ProfileData.education;
      heading.setText(getResources().getString(R.string.education_and_career));
    } else if (selectedFragmentNumber > 11 && selectedFragmentNumber < 19) {
      secData = ProfileData.backgrounds;
      heading.setText(getResources().getString(R.string.socio_cultural_background));
    } else if (selectedFragmentNumber > 18 && selectedFragmentNumber < 25) {
      secData = ProfileData.lifestyle;
      heading.setText(getResources().getString(R.string.lifestyle));
    } else if (selectedFragmentNumber > 24) {
      secData = ProfileData.aboutFamily;
      heading.setText(getResources().getString(R.string.family_background));
    }

    // A number outside 1–28 matches no case, so only the heading is set and the frame stays empty.
    switch (selectedFragmentNumber) {
      case 1:
        goToFragment(new TimeFrameEPFragment(), false);
        break;
      case 2:
        goToFragment(new RelocationEPFragment(), false);
        break;
      case 3:
        goToFragment(new CitizenOfCountryETFragment(), false);
        break;
      case 4:
        goToFragment(new HeightEPFragment(), false);
        break;
      case 5:
        goToFragment(new BodyTypeEPFragment(), false);
        break;
      case 6:
        goToFragment(new PiercingsHaveEPFragment(), false);
        break;
      case 7:
        goToFragment(new TattoosHaveEPFragment(), false);
        break;
      case 8:
        goToFragment(new HighestEducationEPFragment(), false);
        break;
      case 9:
        goToFragment(new CurrentEmploymentEPFragment(), false);
        break;
      case 10:
        goToFragment(new PersonalIncomeEPFragment(), false);
        break;
      case 11:
        goToFragment(new SocioEconomicStatusEPFragment(), false);
        break;
      case 12:
        goToFragment(new ReligiousAffiliationEPFragment(), false);
        break;
      case 13:
        goToFragment(new PrayEPFragment(), false);
        break;
      case 14:
        goToFragment(new NativeLanguageEPFragment(), false);
        break;
      case 15:
        goToFragment(new CommunityCasteEPFragment(), false);
        break;
      case 16:
        goToFragment(new NationalOriginEPFragment(), false);
        break;
      case 17:
        goToFragment(new HoroscopeMatchingEPFragment(), false);
        break;
      case 18:
        goToFragment(new PrimarilyGrowUpEPFragment(), false);
        break;
      case 19:
        goToFragment(new OwnChildrenEPFragment(), false);
        break;
      case 20:
        goToFragment(new PlannedLivingEPFragment(), false);
        break;
      case 21:
        goToFragment(new DietaryPreferencesEPFragment(), false);
        break;
      case 22:
        goToFragment(new SmokeEPFragment(), false);
        break;
      case 23:
        goToFragment(new DrinkAlcoholEPFragment(), false);
        break;
      case 24:
        goToFragment(new ExerciseEPFragment(), false);
        break;
      case 25:
        goToFragment(new InvolvedFamilyEPFragment(), false);
        break;
      case 26:
        goToFragment(new ParentsOccupationEPFragment(), false);
        break;
      case 27:
        goToFragment(new SiblingsHaveEPFragment(), false);
        break;
      case 28:
        goToFragment(new FamilyBasedLocationEPFragment(), false);
        break;
    }

  }

  /**
   * Holds whatever set a caller passes to setLangs; this class only stores it and hands it back.
   */
  private Set<?> langs;

  public Set<?> getLangs() {
    return langs;
  }

  public void setLangs(Set<?> langs) {
    this.langs = langs;
  }

  /**
   * Replaces whatever is in R.id.frame_edit_profile. With addToBackStack true, the transaction is
   * recorded under a null name so Back can undo it. Every call in definId passes false, so the
   * first question screen is never on the back stack. commit() only schedules the transaction; it
   * does not run it at once.
   */
  private void goToFragment(Fragment fragment, boolean addToBackStack) {
    FragmentTransaction tr = getSupportFragmentManager().
            beginTransaction();
    if (addToBackStack) {
      tr.addToBackStack(null);
    }
    tr.replace(R.id.frame_edit_profile, fragment).commit();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:

        // A count of exactly one finishes the activity instead of popping that entry. Any other
        // count, including zero at start, goes to the default handling, which pops the top entry
        // or finishes the activity when none is left.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
          finish();
        } else {
          // Calls the superclass handler directly, so the count check in this class's
          // onBackPressed does not run a second time.
          super.onBackPressed();
        }

        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onBackPressed() {
    // Same rule as the Up button: exactly one back-stack entry finishes the activity, and any
    // other count uses the default back behaviour.
    if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
      finish();
    } else {
      super.onBackPressed();
    }
  }
}
