/*
 * Styles a filter screen whose radio buttons and check boxes are drawn by hand. The layout's click
 * handlers call onRadioButtonClicked and onCheckboxClicked, which recolour text and swap compound
 * drawables to mark what is selected. onCreate must run first, because both handlers use the view
 * fields it looks up. The radio handler keeps the ids of the last two clicked buttons so it can
 * restore the earlier one. The check box handler reads each box's own checked state instead.
 */
package com.milavia.jodi365.Filter;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.milavia.jodi365.R;

public class FilterActivity extends AppCompatActivity {
    String token = "";
    /**
     * Id of the radio button that was active before the current one; 0 stands for "no button yet".
     */
    int prevActivie = 0;
    /**
     * Id of the most recently clicked radio button, and 0 until the first click.
     */
    int currentActive = 0;
    WebView webView;
    RadioGroup radioBox;
    RadioButton selfRadioBT;
    RadioButton sonRadioBT;
    CheckBox checkbox_ear,checkbox_nose,checkbox_eyebrow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        radioBox = findViewById(R.id.radioBox);
        selfRadioBT = findViewById(R.id.selfRadioBT);
        sonRadioBT = findViewById(R.id.sonRadioBT);


        //CheckBox
        checkbox_ear = findViewById(R.id.checkbox_ear);
        checkbox_nose = findViewById(R.id.checkbox_nose);
        checkbox_eyebrow = findViewById(R.id.checkbox_eyebrow);

        // The font is loaded once and shared by the three check boxes.
        Typeface typeface = ResourcesCompat.getFont(this, R.font.opensans_light);
        checkbox_ear.setTypeface(typeface);
        checkbox_nose.setTypeface(typeface);
        checkbox_eyebrow.setTypeface(typeface);

    }

    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // On the first click both ids take the clicked id, so nothing is restored below. Each
        // later click moves the old current into prev: clicking self and then son gives prev =
        // self and current = son.
        if (prevActivie == 0 && currentActive == 0){
            prevActivie = view.getId();
            currentActive = view.getId();
        }
        else{
            prevActivie = currentActive;
            currentActive = view.getId();
        }
        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.selfRadioBT:
                if (checked) {
                    selfRadioBT.setTextColor(getResources().getColor(R.color.white));
                }

                // The tick is drawn whether or not the button reports checked; only the white text
                // depends on that state.
                selfRadioBT.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_tick_icon, 0);
                break;
            case R.id.sonRadioBT:
                if (checked) {
                    sonRadioBT.setTextColor(getResources().getColor(R.color.white));
                }
                sonRadioBT.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_tick_icon, 0);
                break;
        }

        // Restore the unselected look of the previously active button
        if (prevActivie != 0 && prevActivie != currentActive) {
            // Reached only when the two ids differ, as in self followed by son. Clicking the same
            // button twice leaves prev equal to current, so this reset is skipped.
            RadioButton radioButton = findViewById(prevActivie);
            radioButton.setTextColor(getResources().getColor(R.color.jodiRadioText));
            radioButton.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_radio_button_unchecked_black_24dp, 0);
        }
    }

    public void onCheckboxClicked(View view) {
        // Is the view now checked?
        boolean checked = ((CheckBox) view).isChecked();
        // Check which checkbox was clicked
        int pad = (int) ((getResources().getDisplayMetrics().density * 10f) + 0.5f);

        // An unchecked box falls through to the reset of all unchecked boxes
        switch(view.getId()) {
            case R.id.checkbox_ear:
                if (checked){
                    checkbox_ear.setTextColor(getResources().getColor(R.color.white));
                    checkbox_ear.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tick_right, 0, 0, 0);
                    checkbox_ear.setPadding(pad,pad,pad,pad);
                    break;
                }
            case R.id.checkbox_nose:
                if (checked){
                    checkbox_nose.setTextColor(getResources().getColor(R.color.white));
                    checkbox_nose.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tick_right, 0, 0, 0);
                    checkbox_nose.setPadding(pad,pad,pad,pad);
                    break;
                }
            case R.id.checkbox_eyebrow:
                if (checked){
                    checkbox_eyebrow.setTextColor(getResources().getColor(R.color.white));
                    checkbox_eyebrow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tick_right, 0, 0, 0);
                    checkbox_eyebrow.setPadding(pad,pad,pad,pad);
                }
                else {
                    // Every box that is now unchecked loses its tick and goes back to the normal
                    // text colour, while checked boxes keep their look. For example, unchecking
                    // nose while ear is still checked resets only nose. Padding set earlier is
                    // left as it is.
                    if (checkbox_ear.isChecked() != true) {
                        checkbox_ear.setTextColor(getResources().getColor(R.color.jodiRadioText));
                    checkbox_ear.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                if (checkbox_nose.isChecked() != true) {
                    checkbox_nose.setTextColor(getResources().getColor(R.color.jodiRadioText));
                    checkbox_nose.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                if (checkbox_eyebrow.isChecked() != true) {
                    checkbox_eyebrow.setTextColor(getResources().getColor(R.color.jodiRadioText));
                    checkbox_eyebrow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                }
                break;
        }
    }
}
