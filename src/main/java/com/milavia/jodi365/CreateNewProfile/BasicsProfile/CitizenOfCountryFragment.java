/*
 * Asks which country the user is a citizen of. Tapping the field opens SearchInListActivity for a
 * result, and the chosen name is shown in a styled TextView. On view creation, the choice is
 * restored from the host BasicsProfileActivity's basicData map under "permanentresident". Next
 * stores the value there and replaces this fragment with ResidencyStatusFragment, passing the
 * country in its arguments. CitizenOfYesNoFragment opens this fragment when its answer is No.
 */
package com.milavia.jodi365.CreateNewProfile.BasicsProfile;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.SearchInListActivity;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.Map;

public class CitizenOfCountryFragment extends Fragment  implements View.OnClickListener, MyCallBack{



private TextView citizenOfTV;
private View view;
private TextView citizenOfId;
boolean isFirstTime = true;

private Button next;
private String revealvisa;
private String visauntil;
private String resident;
private SectionOneAPI sectionOneAPI;
/**
 * citizenCountry holds the chosen country name; it is empty until a pick or a restore.
 */
private String token = "", citizenCountry="";
private ImageView helpCitizenIV;

    private static final int CITIZEN_OF_QUESTION_NUMBER = 5;
/**
 * NAME, TYPE and COUNTRY are Intent extra keys for SearchInListActivity. TYPE and COUNTRY are
 * sent; NAME is read back in onActivityResult.
 */
public static final String NAME = "name";
public static final String TYPE = "type";
public static final String COUNTRY = "country";

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_citizen_of_country, container, false);

        // Called after defineView, because it uses next and citizenOfId.
        defineView(view);
        loadData();
        citizenOfId.setOnClickListener(this);
        next.setOnClickListener(this);
        helpCitizenIV.setOnClickListener(this);
    EventTracker.logEvent("Citizenship visited");
        return view;
        }

private void defineView(View view)
        {
        citizenOfTV=(TextView)view.findViewById(R.id.text_citizen_of);
        CreateQuestionHelper helper= new CreateQuestionHelper();
        citizenOfTV.setText(helper.getQuestion(CITIZEN_OF_QUESTION_NUMBER));
        citizenOfId = (TextView) view.findViewById(R.id.citizenTV);
        next=getActivity().findViewById(R.id.nextQues);
        // The host's Next button stays hidden until a country is chosen or restored.
        next.setVisibility(View.GONE);
        sectionOneAPI= new SectionOneAPI(this,token);
        helpCitizenIV = getActivity().findViewById(R.id.helpBasic);
        }


@Override
public void onClick(View v) {
        switch (v.getId()) {
            case R.id.citizenTV:
                Intent intent = new Intent(getActivity(), SearchInListActivity.class);
                // Sends the list type and the text currently shown in the field.
                intent.putExtra(TYPE, COUNTRY);
                intent.putExtra(COUNTRY, citizenOfId.getText().toString());
                // Request code 1 is the one onActivityResult matches.
                startActivityForResult(intent,1);
                break;
            case R.id.helpBasic:
                AppController appController = (AppController) getActivity().getApplicationContext();
                appController.onBordingValueFrom=CommonMethods.getOnboardingvaluefrom(getContext(),7);
                Intent in = new Intent(getActivity(), ContactUsActivity.class);
                in.putExtra("from", 12);
                startActivity(in);
                break;
            // Reached because next's listener is this fragment, so the host button lands here.
            case R.id.nextQues:
                nextFragment();
                break;
        }
    }


@Override
public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        isFirstTime = true;

}

private void showSelectedCountry()
{
    // Gives the field the selected look, with white text, a tick drawable on the right and a
    // rounded background.
    citizenOfId.setTextColor(getResources().getColor(R.color.white));
    citizenOfId.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_tick_icon,0);
    citizenOfId.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
    citizenOfId.setPadding(50, 0,50,0);
    citizenOfId.setGravity(Gravity.CENTER_VERTICAL);
    citizenOfId.setText(citizenCountry);
}


public void nextFragment(){
    EventTracker.logEvent("Citizenship saved");
    Bundle bundle = new Bundle();
    // The country goes both into the next fragment's arguments and into basicData under the same
    // key, so loadData can restore it when Back returns here.
    bundle.putString("permanentresident", citizenCountry);

    ((BasicsProfileActivity)getActivity()).basicData.put("permanentresident", citizenCountry);

    ResidencyStatusFragment residencyStatusFragment1 = new ResidencyStatusFragment();
    residencyStatusFragment1.setArguments(bundle);
    // A replace with addToBackStack means Back brings this fragment back and recreates its view,
    // so onCreateView runs loadData again.
    FragmentTransaction transaction = getFragmentManager().beginTransaction();
    transaction.replace(R.id.basicsSection, residencyStatusFragment1);
    transaction.addToBackStack(residencyStatusFragment1.getClass().getName());
    // Commits even if the activity's state has already been saved; in that case the transaction
    // may be lost when the activity is restored.
    transaction.commitAllowingStateLoss();
}

    @Override
    public void callback(boolean res) {

    }

    public void loadData() {
        try {
            Integer.parseInt(ProfileData.currentquestionnumber);
            BasicsProfileActivity basicsProfileActivity = (BasicsProfileActivity) getActivity();
            Map<String, Object> basicData = basicsProfileActivity.basicData;

            // Restores only when the key is present and its value is non-null.
            if (basicData.containsKey("permanentresident") && basicData.get("permanentresident")!=null) {
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);
                citizenCountry = "" + basicData.get("permanentresident");
                showSelectedCountry();
                next.setVisibility(View.VISIBLE);

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the picker closes without setting a result. That case and an empty
        // NAME both leave the current choice unchanged.
        if (requestCode == 1 && data != null) {
            if (data.hasExtra(NAME) && !data.getStringExtra(NAME).equals("")) {
                citizenCountry = data.getStringExtra(NAME);
                showSelectedCountry();
                next.setVisibility(View.VISIBLE);
            }}}
}
