/*
 * Confirms a completed plan purchase and sends the user onward. onCreate reads the plan's time,
 * name and price from the AppController application object, cancels pending payment-failure work
 * and any payment-failure notification, sets the plan flag in the rate-us preferences, logs the
 * purchase and fills in two message templates. The fromActivity extra is read once and drives two
 * things: it picks the subheading wording, and in redirectTo it decides where both the continue
 * button and the back press lead.
 */
package com.milavia.jodi365.newplansandpack;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.WorkManager;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.BrowseNew.MainLandingActivity;
import com.milavia.jodi365.ChatSection.OneToOneChatingActivity;
import com.milavia.jodi365.CreateNewProfile.screening.ScreeningActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;

import java.text.DecimalFormat;
import java.util.Objects;

public class PaymentSuccessActivity extends AppCompatActivity {

    /**
     * Key under which a payment-failure notification id is stored in the schedule_notification
     * preferences; 0 means no id is stored.
     */
    private static final String PAYMENT_FAIL_TAG = "payment_fail_tag";
    private static final String RATE_US = "rateus";
    private static final String SCHEDULE_NOTIFICATION_SF = "schedule_notification";
    /**
     * {price}, {plantime} and {planname} are swapped in with String.replace, so the placeholder
     * text must match exactly.
     */
    private final String MSG = "Your payment of ₹{price}\nhas been successfully processed.\nAn order confirmation email\nhas also been sent to you.";
    /**
     * Wording used while the plan still awaits profile screening (fromActivity 5); SUB_TEXT1 is
     * the wording for a plan that is active at once.
     */
    private final String SUB_TEXT = "Your {plantime}-month {planname} will\nbe active once your profile is screened.";
    private final String SUB_TEXT1 = "Your {plantime}-month {planname} is\n active now.";
    private int fromActivity;
    private TextView mainTv;
    private TextView mSubHeadTv;
    private Button continueBtn;
    private String ASSISTED = "Assisted Connect plan";
    private String QUICK = "Quick Connect plan";
    private String EXPRESS = "Express Connect plan";


    private SharedPreferences sharedpreferences;

    private SharedPreferences rateuspreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_success);
        continueBtn = (Button) findViewById(R.id.continueBtn);
        mainTv = (TextView) findViewById(R.id.successMsgTv);
        mSubHeadTv = (TextView) findViewById(R.id.subheadingTV);

        // Defaults to 0 when the extra is absent, and 0 falls to the default case in redirectTo.
        fromActivity = getIntent().getIntExtra("fromActivity", 0);

        String planTime = ((AppController)getApplicationContext()).planTime;
        String planName =((AppController)getApplicationContext()).planName;
        String planPrice = ((AppController)getApplicationContext()).planPrice;
        // Stops any still-queued work tagged "proceed_to_pay_fail", since the payment has now gone
        // through.
        WorkManager.getInstance(this).cancelAllWorkByTag("proceed_to_pay_fail");
        sharedpreferences = this.getSharedPreferences(SCHEDULE_NOTIFICATION_SF, Context.MODE_PRIVATE);
        rateuspreferences = this.getSharedPreferences(RATE_US, Context.MODE_PRIVATE);

        // Sets the plan flag to "1" only while it still holds the default "0"; any other stored
        // value is left as is. commit writes it synchronously.
        if(rateuspreferences.getString(getString(R.string.planToken),"0").equals("0"))
        {
            SharedPreferences.Editor editor = rateuspreferences.edit();
            editor.putString(getResources().getString(R.string.planToken),"1");
            editor.commit();
        }
        // A stored non-zero id belongs to a payment-failure notification, which is dismissed here.
        if (sharedpreferences.getInt(PAYMENT_FAIL_TAG,0) != 0){
            int notificationId = sharedpreferences.getInt(PAYMENT_FAIL_TAG,0);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
        }

        try
        {
            // Example: planPrice "4999" is parsed to 4999 and shown as "4,999". If parsing throws,
            // planPrice keeps its raw text and the analytics call is skipped as well, since both
            // sit in the same try.
            DecimalFormat formatter = new DecimalFormat("#,##,##,###");
            int price=Integer.parseInt(planPrice);
            planPrice=formatter.format(price);
            ((AppController)getApplicationContext()).logPaymentEvent("app_order_success",ProfileData.email,ProfileData.userid,planName,planPrice,planTime);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        String outputMsg = MSG.replace("{price}",planPrice);
        mainTv.setText(outputMsg);
        if (fromActivity == 5){
            String outputSubMsg;
            // "240" is shown as lifetime: "{plantime}-month" is replaced as one piece, so the text
            // reads "Your Lifetime …". Otherwise planTime "6" gives "Your 6-month …".
            if (planTime.equals("240")){
                outputSubMsg = SUB_TEXT.replace("{plantime}-month","Lifetime");
            } else {
                outputSubMsg = SUB_TEXT.replace("{plantime}",planTime);
            }
            // Flags are tested in the order quick, express, assisted, and the first one equal to
            // "true" decides the plan name.
            if(Objects.equals(ProfileData.isquickplan, "true")){
                outputSubMsg = outputSubMsg.replace("{planname}", QUICK);
            } else if(Objects.equals(ProfileData.isExpressPlan, "true")){
                outputSubMsg = outputSubMsg.replace("{planname}", EXPRESS);
            } else if(Objects.equals(ProfileData.isassistplan, "true")){
                outputSubMsg = outputSubMsg.replace("{planname}", ASSISTED);
            }
            mSubHeadTv.setText(outputSubMsg);
        } else {
            String outputSubMsg1;
            if (planTime.equals("240")){
                outputSubMsg1 = SUB_TEXT1.replace("{plantime}-month","Lifetime");
            } else {
                outputSubMsg1 = SUB_TEXT1.replace("{plantime}",planTime);
            }
            // Same plan-name selection as above, applied to the active-now wording.
            if(Objects.equals(ProfileData.isquickplan, "true")){
                outputSubMsg1 = outputSubMsg1.replace("{planname}", QUICK);
            } else if(Objects.equals(ProfileData.isExpressPlan, "true")){
                outputSubMsg1 = outputSubMsg1.replace("{planname}", EXPRESS);
            } else if(Objects.equals(ProfileData.isassistplan, "true")){
                outputSubMsg1 = outputSubMsg1.replace("{planname}", ASSISTED);
            }
            mSubHeadTv.setText(outputSubMsg1);
        }

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectTo();
            }
        });
    }

    /**
     * Skips the default back handling, so back follows the same routing as the continue button;
     * with an unlisted fromActivity, back leaves the user on this screen.
     */
    @Override
    public void onBackPressed() {
        redirectTo();
    }

    /**
     * Routing by fromActivity. 2 reopens the chat with the stored node id and position. 3 only
     * closes this screen, back to the profile the plan was bought from. 6 and 7 go
     * to the landing screen with a "from" extra and close this screen. Values not listed do
     * nothing.
     */
    private void redirectTo() {
        switch (fromActivity){
            // Cases 1, 4 and 5 start the next screen without finishing this one, so this screen
            // stays on the back stack beneath it.
            case 1:
                startActivity(new Intent(this, MembershipActivity.class));
                break;
            case 2:
                Bundle bun = new Bundle();
                // Both values are read from the application object, not from this activity's
                // intent.
                bun.putLong("nodeid", ((AppController)getApplication()).openChatUserId);
                bun.putInt("lastPosition", ((AppController)getApplication()).chatPosition);
                Intent intent = new Intent(this, OneToOneChatingActivity.class);
                intent.putExtras(bun);
                startActivity(intent);
                break;
            case 3:
                finish();
                break;
            case 4:
                startActivity(new Intent(this, MainLandingActivity.class));
                break;
            case 5:
                EventTracker.logEvent("Screening plan purchased");
                Intent intentScreening = new Intent(this, ScreeningActivity.class);
                // The "from" extra marks the launch of ScreeningActivity as coming from this
                // screen.
                intentScreening.putExtra("from","PaymentSuccess");
                startActivity(intentScreening);
                break;
            case 6:
                Intent mainIntent = new Intent(getApplicationContext(), MainLandingActivity.class);
                mainIntent.putExtra("from","sidemenu");
                startActivity(mainIntent);
                finish();
                break;
            case 7:
                Intent intentInterest = new Intent(getApplicationContext(), MainLandingActivity.class);
                intentInterest.putExtra("from","interest in you");
                startActivity(intentInterest);
                finish();
                break;
            default:
                break;
        }
    }
}
