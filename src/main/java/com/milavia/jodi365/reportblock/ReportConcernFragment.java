/*
 * Shows the first step of a report flow: a header with the reported profile's name or alias and
 * avatar, and a radio list of top-level reasons built from a string array. Alias, name and
 * thumbnail URL are read from the host ReportConcernMainActivity, and the next button and toolbar
 * text also belong to that activity's layout. Checking a reason stores its id and label and, when
 * navigation is armed, replaces the reportsection container with ReportConcerninfoFragment for ID7
 * or ReportConcernSubFragment for any other id. The shared button repeats that navigation with the
 * last checked id.
 */
package com.milavia.jodi365.reportblock;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.FacebookSdk;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.RadioButtonLayout;
import com.mikhaellopez.circularimageview.CircularImageView;

public class ReportConcernFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener{
    /**
     * Radio buttons get ID1+i, so the i-th option (0-based) gets 201+i, and ID7 (207) is the only
     * id that nextFragment routes straight to the info step.
     */
    public static final int ID1=201;
    public static final int ID2=202;
    public static final int ID3=203;
    public static final int ID4=204;
    public static final int ID5=205;
    public static final int ID6=206;
    public static final int ID7=207;

    View view;
    private TextView mTitleTextView,mToolbarText;
    public CircularImageView mAvatarImageView;
    private RadioGroup group;
    private String[] options;
    private Button next;
    /**
     * Ids of the previously and currently checked buttons, both 0 until the first check;
     * setCheckedRadioButtonStyle uses prevActivie to reset the old icon.
     */
    private int prevActivie=0,currentActive=0;
    /**
     * Last checked button id, 0 until a check; it lives on the instance, so it survives when this
     * same fragment re-creates its view.
     */
    private int id=0;
    /**
     * Arms automatic navigation: cleared after navigating and set again by
     * setCheckedRadioButtonStyle when the selection moves to a different reason.
     */
    private boolean isFirstTime=true;
    /**
     * Label of the checked reason, sent to the next step as "Value".
     */
    private String strvalue="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because onCheckedChanged looks up the checked button through it.
        view = inflater.inflate(R.layout.fragment_reportconcern, container, false);
        defineView(view);
        // Listeners are attached only after defineView, so its clearCheck call does not reach
        // onCheckedChanged.
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        return view;
    }
    private void defineView(View view){
        options = getResources().getStringArray(R.array.reportblock_value);
        mAvatarImageView = (CircularImageView) view.findViewById(R.id.profileImage_report);
        mTitleTextView = (TextView) view.findViewById(R.id.aliasTV);
        group = (RadioGroup) view.findViewById(R.id.reportconcernRadioBox);
        // The button and toolbar text are found in the activity's layout, not this fragment's, so
        // every step of the flow shares them.
        if(getActivity()!=null)next = (Button)getActivity().findViewById(R.id.nextQues);
        if(getActivity()!=null)mToolbarText = (TextView)getActivity().findViewById(R.id.toolbar_report);
        if(getActivity()!=null)next = (Button)getActivity().findViewById(R.id.nextQues);
        String title = getResources().getString(R.string.reason_alias);
        // Casts the host to ReportConcernMainActivity; the name is shown only when both name and
        // alias are non-empty, otherwise the alias follows the title.
        String alias = ((ReportConcernMainActivity)getActivity()).alias;
        String thumburl = ((ReportConcernMainActivity)getActivity()).thumburl;
        String name = ((ReportConcernMainActivity)getActivity()).name;
        if(name.length()>0 && alias.length()>0) spannableForBlock(mTitleTextView, title+" "+name);
        else mTitleTextView.setText(title+" "+alias);
        // A thumburl of "0" skips the URL load and shows the ProfileData avatar; otherwise the URL
        // is loaded with full disk caching, that avatar as placeholder and an error drawable.
        if(!thumburl.equals("0")) {
            if (getActivity() != null)
                Glide.with(getActivity())
                        .load(thumburl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(ProfileData.getAvatarPic())
                        .dontAnimate()
                        .error(R.drawable.broken_image_thumbnil)
                        .into(mAvatarImageView);
        } else {
            if (getActivity() != null)
                Glide.with(getActivity())
                        .load(ProfileData.getAvatarPic())
                        .into(mAvatarImageView);
        }
        RadioGroup.LayoutParams rprms;
        // One LayoutParams object is shared by every button, giving each a 20-pixel top margin.
        rprms = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
        rprms.setMargins(0, 20, 0,0);
        // With seven entries in reportblock_value the ids run 201 to 207, so the seventh reason is
        // the one that matches ID7.
        for (int i = 0; i < options.length; i++){
            RadioButton radioButton = new RadioButtonLayout(new ContextThemeWrapper(getActivity(), R.style.RadioButtonStyleleft));
            radioButton.setLayoutParams(rprms);
            radioButton.setText(options[i]);
            radioButton.setId(ID1+i);
            radioButton.setGravity(Gravity.LEFT);
            setFont(radioButton);
            group.addView(radioButton);
        }
        group.clearCheck();
        // The shared button stays hidden until a reason has been checked, and the toolbar text is
        // shown on this step.
        next.setVisibility(View.GONE);
        mToolbarText.setVisibility(View.VISIBLE);
        // Id is non-zero only when this instance already had a reason checked, so the button
        // reappears labelled as continue.
        if(id!=0) {
            next.setText(R.string.continue_Button);
            next.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Uses getContext(), so it needs the fragment to be attached.
     */
    private void setFont(RadioButton radioButton){
        Typeface face = ResourcesCompat.getFont(getContext(), R.font.opensans_light);
        radioButton.setTypeface(face);
    }
    @Override
    public void onClick(View v) {
        // Navigates with the last checked id; defineView shows this button only when that id is
        // non-zero.
        nextFragment(id);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The first check seeds both fields; later checks shift current into previous, so checking
        // 202 then 204 leaves prevActivie 202 and currentActive 204.
        if(prevActivie==0 && currentActive==0){
            prevActivie = checkedId;
            currentActive = checkedId;
        } else {
            prevActivie = currentActive;
            currentActive = checkedId;
        }
        // Runs before the navigation check because a change of reason re-arms isFirstTime here.
        setCheckedRadioButtonStyle(checkedId);
        id = this.group.getCheckedRadioButtonId();
        RadioButton rb = ((RadioButton)view.findViewById(id));
        strvalue = rb.getText().toString();
        // Only the first check, or a check that moved to another reason, navigates; the label and
        // id are stored either way for the button.
        if(isFirstTime){
            isFirstTime=false;
            nextFragment(id);
        }
    }
    /**
     * Sets the selected icon on the checked button; on a change of reason it also clears the
     * activity's viewId, so the sub-reason step forgets a sub-choice made for the old reason, and
     * swaps the old button back to the unselected icon.
     */
    public void setCheckedRadioButtonStyle(int checkedId){
        RadioButton checkedButton = (RadioButton) group.findViewById(checkedId);
        if (checkedButton != null) checkedButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_select_radio_button, 0, 0, 0);
        if(prevActivie!=0 && prevActivie!=checkedId){
            ((ReportConcernMainActivity)getActivity()).viewId = 0;
            isFirstTime=true;
            RadioButton uncheckedButton = (RadioButton) group.findViewById(prevActivie);
            if (uncheckedButton != null) uncheckedButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unselect_radio_button, 0, 0, 0);
        }
    }
    /**
     * Passes the id as a decimal string, so 203 becomes "203", which ReportConcernSubFragment
     * parses back with Integer.valueOf.
     */
    private void nextFragment(int id) {
        Bundle bundle = new Bundle();
        bundle.putString("Id",""+id);
        bundle.putString("Value",strvalue);
        if(id==ID7){
            Fragment frg = new ReportConcerninfoFragment();
            frg.setArguments(bundle);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.reportsection, frg);
            transaction.addToBackStack(frg.getClass().getName());
            // commitAllowingStateLoss lets the replace go through even after the activity's state
            // has been saved, at the cost of that transaction not being kept in the saved state.
            transaction.commitAllowingStateLoss();
        } else {
            Fragment frg = new ReportConcernSubFragment();
            frg.setArguments(bundle);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.reportsection, frg);
            transaction.addToBackStack(frg.getClass().getName());
            transaction.commitAllowingStateLoss();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Wraps the header in a SpannableString with no spans and sets it on the given view.
     */
    public void spannableForBlock(TextView txtSpannabletext, String headerText) {
        SpannableString s;
        ResourcesCompat.getFont(FacebookSdk.getApplicationContext(), R.font.opensans_light);
        s = new SpannableString(headerText);
        txtSpannabletext.setText(s);
    }
}
