/*
 * Lists four appearance answers (height, body type, piercings, tattoos) read from
 * ProfileData.appearance and ProfileData.piercings, each as a tappable text styled as selected.
 * Tapping one opens CommanForEditProfileActivity with SELECTEDVALUE 4 to 7, which shows the
 * matching edit fragment, and the same number serves as the request code. When that activity
 * returns RESULT_OK, the matching text is read again from ProfileData and redrawn; any other
 * result leaves the texts unchanged.
 */
package com.milavia.jodi365.edit_profile_new.appearance;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.edit_profile_new.CommanForEditProfileActivity;
import com.milavia.jodi365.helper.HeightDataFormat;

import java.util.List;

public class EditAppearanceActivity extends AppCompatActivity implements View.OnClickListener {
   /**
    * Each request code equals the SELECTEDVALUE sent for that answer, so onActivityResult can tell
    * which text to refresh.
    */
   private static final int REQUEST_CODE_FOR_HEIGHT = 4;
   private static final int REQUEST_CODE_FOR_BODY_TYPE = 5;
   private static final int REQUEST_CODE_FOR_PIERCINGS = 6;
   private static final int REQUEST_CODE_FOR_TATTOOS = 7;
   private TextView bodyTypeTV,piercingsTV,tattoosTV,heightTV;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_edit_appearance);
      defineView();
      setBasicsView();
      heightTV.setOnClickListener(this);
      bodyTypeTV.setOnClickListener(this);
      piercingsTV.setOnClickListener(this);
      tattoosTV.setOnClickListener(this);
   }

   private void defineView() {
      Toolbar toolbar = findViewById(R.id.edit_appearance);
      setSupportActionBar(toolbar);

      if (getSupportActionBar() != null) {
         getSupportActionBar().setDisplayHomeAsUpEnabled(true);
         getSupportActionBar().setDisplayShowHomeEnabled(true);
         getSupportActionBar().setDisplayShowTitleEnabled(false);
         toolbar.setTitle("");
         toolbar.setSubtitle("");
         toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.toolbar_text), PorterDuff.Mode.SRC_ATOP);
      }
      heightTV =findViewById(R.id.text_view_height);
      bodyTypeTV =findViewById(R.id.text_view_bodyType);
      piercingsTV = findViewById(R.id.text_view_piercings);
      tattoosTV = findViewById(R.id.text_view_tattoos);
   }

   private void setBasicsView() {
      if (keyIsAvailable("height")) {
         // The stored height is turned into its string form and used as the key into
         // HeightDataFormat.height, and the value found there is what appears.
         setValue(heightTV, "" + HeightDataFormat.height.get(ProfileData.appearance.get("height") + ""));
      }
      if (keyIsAvailable("bodytype")) {
         setValue(bodyTypeTV, ProfileData.appearance.get("bodytype") + "");
      }
      // Piercings are shown even when there are none, as a styled empty text.
      setPiercing();
      if (keyIsAvailable("tattoo")) {
         setValue(tattoosTV, ProfileData.appearance.get("tattoo") + "");
      }

   }

   /**
    * Draws the text as an answered item: white text, a tick icon on the right, the selected
    * background, and 50-pixel side padding, since setPadding takes pixels.
    */
   private void setValue(TextView textView, String s) {
      textView.setTextColor(getResources().getColor(R.color.white));
      textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_icon, 0);
      textView.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
      textView.setPadding(50, 0, 50, 0);
      textView.setGravity(Gravity.CENTER_VERTICAL);
      textView.setText(s);
   }



   @Override
   public void onClick(View v) {
      Intent intent = new Intent(getApplicationContext(), CommanForEditProfileActivity.class);
      switch (v.getId()) {
         case R.id.text_view_height: {
            intent.putExtra("SELECTEDVALUE", 4);
            startActivityForResult(intent, REQUEST_CODE_FOR_HEIGHT);
         }
         break;
         case R.id.text_view_bodyType: {
            intent.putExtra("SELECTEDVALUE", 5);
            startActivityForResult(intent, REQUEST_CODE_FOR_BODY_TYPE);
         }
         break;
         case R.id.text_view_piercings:
         {
            intent.putExtra("SELECTEDVALUE", 6);
            startActivityForResult(intent, REQUEST_CODE_FOR_PIERCINGS);
         }
         break;
         case R.id.text_view_tattoos: {
            intent.putExtra("SELECTEDVALUE", 7);
            startActivityForResult(intent, REQUEST_CODE_FOR_TATTOOS);
         }
         break;
      }
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Any exception while refreshing is shown as a toast with its text instead of ending the
      // activity.
      try {
         super.onActivityResult(requestCode, resultCode, data);
         if (requestCode == REQUEST_CODE_FOR_HEIGHT && resultCode == RESULT_OK) {
            setValue(heightTV, "" + HeightDataFormat.height.get(ProfileData.appearance.get("height") + ""));
         }
         else if (requestCode == REQUEST_CODE_FOR_BODY_TYPE && resultCode == RESULT_OK) {
            setValue(bodyTypeTV, ProfileData.appearance.get("bodytype") + "");
         }
         else if (requestCode == REQUEST_CODE_FOR_PIERCINGS && resultCode == RESULT_OK) {
            setPiercing();
         }
         else if (requestCode == REQUEST_CODE_FOR_TATTOOS && resultCode == RESULT_OK) {
            setValue(tattoosTV, ProfileData.appearance.get("tattoo") + "");
         }
      }catch(Exception e){
         Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
      }

   }

   private void setPiercing() {
      // A null piercings list counts as zero items.
      int size=ProfileData.piercings!=null?ProfileData.piercings.size():0;
      Log.e("Piercings",""+size);
      String piercings="";
      // Joins the items with ", " except after the last, so ["nose", "ear"] gives "nose, ear" and
      // an empty list gives "".
      for(int i=0; i<size;i++){
         if(i==size-1){
            piercings=piercings+ProfileData.piercings.get(i);
         }else{
            piercings=piercings+ProfileData.piercings.get(i)+", ";
         }
      }
      setValue(piercingsTV,piercings);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
         case android.R.id.home:
            finish();
            return true;
         default:
            return super.onOptionsItemSelected(item);
      }
   }
   /**
    * True only when the map exists and has the key; a key mapped to null still passes, and the
    * text then reads "null".
    */
   private boolean keyIsAvailable(String key) {
      return ProfileData.appearance != null && ProfileData.appearance.containsKey(key);
   }
}
