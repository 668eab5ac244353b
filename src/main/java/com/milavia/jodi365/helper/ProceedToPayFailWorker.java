package com.milavia.jodi365.helper;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.milavia.jodi365.Config;
import com.milavia.jodi365.R;

/**
 * The abandoned-payment reminder: CommonMethods.saveOrder schedules it (tag
 * Config.PROCEED_TO_PAY_FAIL) when the checkout opens; a paid order (PaymentSuccessActivity) or a
 * logout cancels it. When it runs, the user is reminded of the plan left at the checkout; the
 * notification opens NotificationClickedActivity, which routes it to the plans with that plan
 * type. Its id is kept in "schedule_notification" under "payment_fail_tag", where the success
 * screen finds it to take it off the tray.
 */
public class ProceedToPayFailWorker extends Worker {

    /** The reminder comes this many minutes after the checkout opened. */
    public static final long DELAY_MINUTES = 7;
    private static final int PAYMENT_FAIL_NOTIFICATION_ID = 280193;

    public ProceedToPayFailWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        int planType = getInputData().getInt("PlanType", 0);
        Log.d("ProceedToPayFail", "reminding of plan " + planType);

        String plan = context.getResources().getStringArray(R.array.plan_names)[Math.min(Math.max(planType, 0), 2)];
        ScheduleBroadcastReceiver.remind(context, Config.PROCEED_TO_PAY_FAIL, planType, PAYMENT_FAIL_NOTIFICATION_ID,
                context.getString(R.string.proceed_to_pay_fail_title), context.getString(R.string.proceed_to_pay_fail_message, plan));
        context.getSharedPreferences("schedule_notification", Context.MODE_PRIVATE).edit()
                .putInt("payment_fail_tag", PAYMENT_FAIL_NOTIFICATION_ID).apply();
        return Result.success();
    }
}
