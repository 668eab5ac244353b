/*
 * Builds a Fragment that fills a FlexboxLayout with one styled CheckBox per entry in options,
 * tagged with its index as a string. Clicking a box restyles it through setSelected or
 * setDeselected, both of which find boxes by that string tag. Two helpers apply rules where
 * selecting one tag clears certain others, using the same styling calls.
 */
package com.milavia.jodi365.CreateNewProfile.SummarySection;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.milavia.jodi365.R;
import com.milavia.jodi365.helper.CheckBoxLayout;
import com.google.android.flexbox.FlexboxLayout;

/**
 * A simple {@link Fragment} subclass.
 */
public class FriendFamilyDescribeFragment extends Fragment implements View.OnClickListener {

    /**
     * The inflated root, which defineView searches for the layout.
     */
    private View mView;
    private FlexboxLayout mLayout;
    /**
     * Array position sets each box's tag, so repeated labels still get distinct tags "0" to "6".
     */
    private final String[] options = {"Lorem impsum","Lorem","impsum","impsum","impsum Lorem","Lorem","impsum"};

    private boolean mIsFirstTime = true;

    public FriendFamilyDescribeFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_friend_family_describe, container, false);
        // This must run after inflation, because defineView looks up familyFriendLayout inside
        // mView.
        defineView();
        return mView;
    }

    private void defineView(){
        mLayout = mView.findViewById(R.id.familyFriendLayout);
        // One LayoutParams object is shared by every box. setMargins takes pixels, so the margins
        // are 10, 20, 10 and 0 px.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10,20,10,0);

        for(int i=0;i<options.length;i++){

            // The ContextThemeWrapper applies CustomCheckBoxStyle to each CheckBoxLayout.
            CheckBox checkBox = new CheckBoxLayout(new ContextThemeWrapper(getActivity(), R.style.CustomCheckBoxStyle));
            checkBox.setLayoutParams(lp);
            // The minimum width of 150 and the height of 90 are in pixels, not dp.
            checkBox.setMinWidth(150);
            checkBox.setHeight(90);
            checkBox.setText(options[i]);
            checkBox.setId(View.generateViewId());
            // The tag is the string index ("0", "1", …) that findViewWithTag matches in
            // setSelected and setDeselected.
            checkBox.setTag(""+i);
            setFont(checkBox);
            mLayout.addView(checkBox);
            checkBox.setOnClickListener(this);
        }

    }

    private void setFont(CheckBox checkBox){
        // getContext must be non-null here, which holds because this runs from onCreateView.
        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.opensans_light);
        checkBox.setTypeface(typeface);
    }

    @Override
    public void onClick(View v) {
        // A CheckBox flips its checked state before calling its click listener, so isChecked is
        // already the new state.
        CheckBox checkBox = (CheckBox) v;
        boolean isChecked = checkBox.isChecked();
        // Converts 10dp to pixels and rounds to nearest. At density 2.0 this gives (int) 20.5 =
        // 20, and at 1.5 it gives (int) 15.5 = 15.
        int pix = (int) (10 * this.getResources().getDisplayMetrics().density + 0.5f);
        if(isChecked){
            setSelected((""+v.getTag()),pix);
        }else{
            setDeselected((""+v.getTag()));
        }

    }


    /**
     * Selecting "0" clears "1" to "4". Selecting "1" clears only "0". Selecting any of "2", "3" or
     * "4" clears "0" and the other two. "5" toggles on its own.
     */
    private void checkBoxStatusForVeg(View v, boolean isChecked,int pix) {
        switch (""+v.getTag()){
            case "0":
                if(isChecked){
                    setSelected("0",pix);
                    setDeselected("1");
                    setDeselected("2");
                    setDeselected("3");
                    setDeselected("4");
                }else{
                    setDeselected("0");
                }
                break;
            case "1":
                if(isChecked){
                    setSelected("1",pix);
                    setDeselected("0");
                }else{
                    setDeselected("1");
                }
                break;
            case "2":
                if(isChecked){
                    setSelected("2",pix);
                    setDeselected("0");
                    setDeselected("3");
                    setDeselected("4");
                }else{
                    setDeselected("2");
                }
                break;
            case "3":
                if(isChecked){
                    setSelected("3",pix);
                    setDeselected("0");
                    setDeselected("2");
                    setDeselected("4");
                }else{
                    setDeselected("3");
                }
                break;
            case "4":
                if(isChecked){
                    setSelected("4",pix);
                    setDeselected("0");
                    setDeselected("2");
                    setDeselected("3");
                }else{
                    setDeselected("4");
                }
                break;
            case "5":
                if(isChecked){
                    setSelected("5",pix);
                }else{
                    setDeselected("5");
                }
                break;
        }
    }
    /**
     * Only "1" and "8" exclude each other. Every other tag toggles on its own.
     */
    private void checkBoxStatus(View v, boolean isChecked,int pix) {
        switch (""+v.getTag()){
            case "0":
                if(isChecked){
                    setSelected("0",pix);
                }else{
                    setDeselected("0");
                }
                break;
            case "1":
                if(isChecked){
                    setSelected("1",pix);
                    setDeselected("8");
                }else{
                    setDeselected("1");
                }
                break;
            case "2":
                if(isChecked){
                    setSelected("2",pix);
                }else{
                    setDeselected("2");
                }
                break;
            case "3":
                if(isChecked){
                    setSelected("3",pix);
                }else{
                    setDeselected("3");
                }
                break;
            case "4":
                if(isChecked){
                    setSelected("4",pix);
                }else{
                    setDeselected("4");
                }
                break;
            case "5":
                if(isChecked){
                    setSelected("5",pix);
                }else{
                    setDeselected("5");
                }
                break;
            case "6":
                if(isChecked){
                    setSelected("6",pix);
                }else{
                    setDeselected("6");
                }
                break;
            case "7":
                if(isChecked){
                    setSelected("7",pix);
                }else{
                    setDeselected("7");
                }
                break;
            case "8":
                if(isChecked){
                    setSelected("8",pix);
                    setDeselected("1");
                }else{
                    setDeselected("8");
                }
                break;
            case "9":
                if(isChecked){
                    setSelected("9",pix);
                }else{
                    setDeselected("9");
                }
                break;
        }
    }



    private void setDeselected(String tag) {
        // setDeselected unchecks the box, restores the default text colour and removes any
        // compound drawables.
        CheckBox checkBox =  mLayout.findViewWithTag(tag);
        checkBox.setChecked(false);
        checkBox.setTextColor(getResources().getColor(R.color.jodiRadioText));
        checkBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        checkBox.setChecked(false);
    }

    private void setSelected(String tag,int pix) {
        // Checks the box, turns its text white and sets equal padding of pix on all four sides.
        CheckBox checkBox = mLayout.findViewWithTag(tag);
        checkBox.setChecked(true);
        checkBox.setTextColor(getResources().getColor(R.color.white));
        checkBox.setPadding(pix,pix,pix,pix);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This logs at error level on every resume and resets mIsFirstTime to true.
        Log.e("resume", " Resume function");
        mIsFirstTime = true;
    }
}
