/*
 * Shows the sub-reasons for the top-level reason picked on the first step, chosen from one of six
 * string arrays by the numeric "Id" argument. Checking a sub-reason builds a "parent - sub" label
 * and forwards it as "Value" to ReportConcerninfoFragment. The host activity's viewId field holds
 * the checked sub-reason id, so a re-created view restores its icon and re-checking the same id
 * does not navigate again; ReportConcernFragment resets viewId when the top-level choice changes.
 */
package com.milavia.jodi365.reportblock;

import android.graphics.Typeface;
import android.os.Bundle;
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

import com.milavia.jodi365.R;
import com.milavia.jodi365.helper.RadioButtonLayout;

public class ReportConcernSubFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener{
    /**
     * The same ids serve two roles: matching the parent reason id and numbering this step's own
     * buttons.
     */
    public static final int ID1=201;
    public static final int ID2=202;
    public static final int ID3=203;
    public static final int ID4=204;
    public static final int ID5=205;
    public static final int ID6=206;

    View view;
    private TextView mToolbarText;
    private RadioGroup group;
    private String[] options;
    private Button next;
    private boolean isFirstTime=true;
    /**
     * Static, so one value is shared by all instances and kept between them; it holds the parent
     * label until a sub-reason is appended.
     */
    public static String strValue="";
    /**
     * Parent label captured once in defineView and used as the prefix of each composed value.
     */
    private String parentValue="";
    private int prevActivie=0,currentActive=0;
    private int parentReasonId=0;
    private int id=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_reportconcern_subheading, container, false);
        defineView(view);
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        return view;
    }
    private void defineView(View view){
        group = (RadioGroup) view.findViewById(R.id.reportconcernsubheadRadioBox);
        if(getActivity()!=null) mToolbarText = (TextView)getActivity().findViewById(R.id.toolbar_report);
        if(getActivity()!=null) next = (Button)getActivity().findViewById(R.id.nextQues);
        // Without an "Id" argument, parentReasonId stays 0 and strValue keeps whatever it held
        // before.
        if(getArguments()!=null && getArguments().containsKey("Id")) {
            parentReasonId = Integer.valueOf(getArguments().getString("Id"));
            strValue = getArguments().getString("Value");
        }
        parentValue = strValue;
        // Ids 201 to 206 map to subhead1 to subhead6; ID7 never arrives here because the first
        // step sends it to the info step.
        if(parentReasonId==ID1) {
            options = getResources().getStringArray(R.array.reportblock_valuesubhead1);
        } else if(parentReasonId==ID2) {
            options = getResources().getStringArray(R.array.reportblock_valuesubhead2);
        } else if(parentReasonId==ID3) {
            options = getResources().getStringArray(R.array.reportblock_valuesubhead3);
        } else if(parentReasonId==ID4) {
            options = getResources().getStringArray(R.array.reportblock_valuesubhead4);
        } else if(parentReasonId==ID5) {
            options = getResources().getStringArray(R.array.reportblock_valuesubhead5);
        } else if(parentReasonId==ID6) {
            options = getResources().getStringArray(R.array.reportblock_valuesubhead6);
        }
        RadioGroup.LayoutParams rprms;
        rprms = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
        rprms.setMargins(0, 20, 0,0);
        // Sub buttons reuse the 201+i numbering, so the third sub-reason gets id 203 whatever the
        // parent reason was.
        for (int i = 0; i < options.length; i++){
            RadioButton radioButton = new RadioButtonLayout(new ContextThemeWrapper(getActivity(), R.style.RadioButtonStyleleft));
            radioButton.setLayoutParams(rprms);
            radioButton.setText(options[i]);
            radioButton.setId(ID1+i);
            radioButton.setGravity(Gravity.LEFT);
            setFont(radioButton);
            group.addView(radioButton);
        }
        // Runs before the listener is attached, so no check event fires.
        group.clearCheck();
        next.setVisibility(View.GONE);
        // The toolbar text is hidden on this step, unlike the first.
        mToolbarText.setVisibility(View.GONE);
        // A non-zero activity viewId means a sub-reason was chosen for this parent; the button
        // returns as continue and that button's selected icon is restored, though the group itself
        // stays unchecked.
        if(id!=0 || ((ReportConcernMainActivity)getActivity()).viewId!=0) {
            next.setText(R.string.continue_Button);
            next.setVisibility(View.VISIBLE);
            setCheckedRadioButtonStyle(((ReportConcernMainActivity)getActivity()).viewId);
        }
    }
    private void setFont(RadioButton radioButton){
        Typeface face = ResourcesCompat.getFont(getContext(), R.font.opensans_light);
        radioButton.setTypeface(face);
    }
    @Override
    public void onClick(View v) {
        // Rebuilds the label from the sub-reason stored in the activity; if no button has that id,
        // strValue keeps its current value.
        RadioButton selected = (RadioButton) group.findViewById(((ReportConcernMainActivity)getActivity()).viewId);
        if (selected != null) strValue = parentValue+" - "+selected.getText().toString();
        nextFragment(id);
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(prevActivie==0 && currentActive==0){
            prevActivie = checkedId;
            currentActive = checkedId;
        } else {
            prevActivie = currentActive;
            currentActive = checkedId;
        }
        setCheckedRadioButtonStyle(checkedId);
        id = this.group.getCheckedRadioButtonId();
        RadioButton rb = ((RadioButton)view.findViewById(id));
        // For example, "Spam" with sub-option "Ads" becomes "Spam - Ads". Each further check
        // replaces the previous " - " segment.
        strValue = parentValue+" - "+rb.getText().toString();
        // Navigates on the first check or whenever the checked id differs from the stored one;
        // with viewId 0, checking 202 navigates and then stores 202.
        if(isFirstTime || ((ReportConcernMainActivity)getActivity()).viewId!=id){
            isFirstTime=false;
            nextFragment(checkedId);
            ((ReportConcernMainActivity)getActivity()).viewId = id;
        }
    }
    /**
     * Only swaps icons; unlike the first step it leaves viewId and isFirstTime untouched.
     */
    public void setCheckedRadioButtonStyle(int checkedId){

        RadioButton checkedButton = (RadioButton) group.findViewById(checkedId);
        if (checkedButton != null) checkedButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_select_radio_button, 0, 0, 0);
        if(prevActivie!=0 && prevActivie!=checkedId){
            RadioButton uncheckedButton = (RadioButton) group.findViewById(prevActivie);
            if (uncheckedButton != null) uncheckedButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unselect_radio_button, 0, 0, 0);
        }
    }
    private void nextFragment(int id) {
        Bundle bundle = new Bundle();
        // Only the composed label is sent; the info step receives no id from here.
        bundle.putString("Value",strValue);

        Fragment frg = new ReportConcerninfoFragment();
        frg.setArguments(bundle);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.reportsection, frg);
        transaction.addToBackStack(frg.getClass().getName());
        transaction.commitAllowingStateLoss();

    }
}
