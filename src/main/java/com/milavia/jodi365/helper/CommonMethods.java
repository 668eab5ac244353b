/*
 * Static helpers with no instance; most of the state they use lives in ProfileData, AppController
 * and a private preferences file. The payment path runs in order: createPlanDialog collects the
 * plan and months, saveOrder creates the order, stores its id and opens the checkout, and
 * captureSuccessOrder, given the payment id afterwards, reads that stored id to confirm the
 * payment. The banner countdown keeps one timer per days field in a static map, so running it
 * again replaces a timer rather than adding one. The image cache is one serialised map in a
 * private folder.
 */
package com.milavia.jodi365.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.Config;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.BrowseNew.MainContainerFragment;
import com.milavia.jodi365.BrowseNew.MainLandingActivity;
import com.milavia.jodi365.Data.ImageDataModel;
import com.milavia.jodi365.NotificationNew.InterestInYouActivity;
import com.milavia.jodi365.NotificationNew.NotificationListData;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.newplansandpack.MembershipActivity;
import com.milavia.jodi365.newplansandpack.PaymentSuccessActivity;
import com.razorpay.Checkout;
import com.synevik.library.core.SyneVik;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Shared helpers of the screens: text and time formatting, the image cache on disk, the plan and
 * interest dialogs, and the order and payment capture around the checkout.
 */
public final class CommonMethods {

    private static final String TAG = "CommonMethods";
    /**
     * This preferences file carries the order id from saveOrder to captureSuccessOrder, which runs
     * in a later callback.
     */
    private static final String ORDER_PREFS = "jodi_order";
    private static final long MINUTE = 60 * 1000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
    /**
     * Maps each banner's days field to its running countdown. Entries leave the map when the timer
     * finishes, when the field is detached, or when the banner is started again.
     */
    private static final HashMap<View, CountDownTimer> BANNER_TIMERS = new HashMap<>();

    private CommonMethods() {
    }

    /**
     * Each run of non-whitespace starts with an upper-case letter and continues in lower case, and
     * whitespace is copied as is. For example, "hELLO  wORLD" becomes "Hello  World" with both
     * spaces kept.
     */
    public static String ConvertStringTitleCase(String s) {
        if (s == null || s.isEmpty()) {
            return s;
        }
        StringBuilder out = new StringBuilder();
        boolean start = true;
        for (char ch : s.toCharArray()) {
            if (Character.isWhitespace(ch)) {
                start = true;
                out.append(ch);
            } else {
                out.append(start ? Character.toUpperCase(ch) : Character.toLowerCase(ch));
                start = false;
            }
        }
        return out.toString();
    }

    /**
     * The floating chat button of a screen (source: the screen's index): identifies the user to the
     * support chat and opens it.
     */
    public static void SyneVikFunction(int source) {
        Context context = AppController.getInstance();
        // The trim drops the joining space when one side of the name is empty.
        String name = (ProfileData.firstname + " " + ProfileData.lastname).trim();
        // The user is identified before the chat opens, so the chat starts with these details.
        SyneVik.setUserData(ProfileData.userid, name, ProfileData.email);
        EventTracker.logEvent("Support chat opened from screen " + source);
        SyneVik.showChat(context);
    }

    public static Bitmap blurBitmap(Context c, Bitmap b) {
        return BlurBuilder.blur(c, b);
    }

    public static Bitmap bytetoBitmap(byte[] data) {
        if (data == null) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * The bytes at url, or null when they cannot be read.
     */
    public static byte[] downloadBytes(String url) {
        try {
            // This makes a blocking network call, so it must run off the main thread; Android
            // rejects network access on the main thread.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Each of the connect and read timeouts is 15 seconds, so a stalled server ends in
            // null rather than a hang.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // For an HTTP error status, getInputStream throws IOException, and that also ends in
            // null.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // The loop copies the body in 8 KB chunks until read returns -1 at the end of the
                // stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            Log.d(TAG, "image not read: " + url);
            return null;
        }
    }

    public static int convertDpToPixel(Context c, int dp) {
        return Utils.convertDpToPixelSize(dp, c);
    }

    public static int getDeviceWidth(Context c) {
        DisplayMetrics metrics = c.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static void hideKeyboard(Context c) {
        // The keyboard is hidden only for an Activity that has a focused view; any other context
        // is left alone.
        if (c instanceof Activity) {
            View view = ((Activity) c).getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * The question a help tap came from, as the subject of the contact-us message.
     */
    public static String getOnboardingvaluefrom(Context c, int questionNo) {
        return "Onboarding question " + questionNo;
    }

    /**
     * A last-online time (epoch seconds or milliseconds) in milliseconds; 0 when there is none.
     */
    private static long lastOnlineMillis(String lastOnline) {
        try {
            long t = Long.parseLong(lastOnline.trim());
            // A value under 100000000000 is taken as seconds and scaled to milliseconds, because
            // times in milliseconds are far larger. For example, a ten-digit value is multiplied
            // by 1000, while a thirteen-digit one is used as is.
            return t < 100000000000L ? t * 1000 : t;
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Online means seen in the last five minutes.
     */
    public static boolean isOnline(String lastOnline) {
        long t = lastOnlineMillis(lastOnline);
        // The t > 0 check keeps a missing time from counting as online; a time 4 minutes old is
        // online, and one 6 minutes old is not.
        return t > 0 && System.currentTimeMillis() - t < 5 * MINUTE;
    }

    /**
     * How recently the user was active, or "0" when it was more than a week ago (or unknown).
     */
    public static String recentlyActive(String lastOnline) {
        long t = lastOnlineMillis(lastOnline);
        long ago = System.currentTimeMillis() - t;
        if (t == 0 || ago >= 7 * DAY) {
            // "0" is a marker string for callers, standing for nothing to show.
            return "0";
        } else if (ago < HOUR) {
            // Math.max keeps the label at 1 minute or more. For example, 30 seconds ago gives 0
            // minutes, which is shown as "Active 1 min ago"; a time in the future also shows 1
            // min.
            return "Active " + Math.max(1, ago / MINUTE) + " min ago";
        } else if (ago < DAY) {
            // Whole hours, rounded down: 90 minutes ago shows "Active 1 hr ago".
            return "Active " + ago / HOUR + " hr ago";
        }
        // For example, 50 hours ago gives 2 days, which is shown as "Active 2 days ago".
        long days = ago / DAY;
        return "Active " + days + (days == 1 ? " day ago" : " days ago");
    }

    /**
     * A message time as a date label: "Today", "Yesterday" or the date.
     */
    public static String getTimeReadableFormate(String timestamp) {
        // An unreadable timestamp gives 0, which is formatted as the start of the epoch.
        long t = lastOnlineMillis(timestamp);
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(t);
        Calendar now = Calendar.getInstance();
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR) && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            return "Today";
        }
        // Moving now back a day lets Calendar roll the year as well. That is why both the year and
        // the day of the year are compared: on the first day of a year, yesterday falls in the
        // previous year.
        now.add(Calendar.DAY_OF_YEAR, -1);
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR) && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            return "Yesterday";
        }
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(t));
    }

    /**
     * Back from a screen opened by a notification goes to the main screen instead of closing the
     * app.
     */
    public static void handleBackFromNotification(Activity a) {
        Intent intent = new Intent(a, MainLandingActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the task, so the main screen becomes its only
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        a.startActivity(intent);
        a.finish();
    }

    /**
     * Starts a carousel's swipe timer: the runnable is posted to the handler after 500 ms, then
     * every period ms. TimerTask runs on the Timer's own thread, so the post moves each page change
     * onto the handler's thread, where the pager may be changed. A cancelled Timer cannot be
     * rescheduled, so each start makes a new one.
     */
    public static Timer startSwipeTimer(final Handler handler, final Runnable runnable, long period) {
        // The caller owns the returned Timer and must cancel it, or it keeps posting after the
        // screen is gone.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(runnable);
            }
        }, 500, period);
        return timer;
    }

    /**
     * Counts down to the end of the one-week free plan in the four fields; the container is hidden
     * once it has ended.
     */
    public static void countDownTimerBanner(final View days, final View hrs, final View min, final View sec, final LinearLayout container, Object last) {
        long end;
        try {
            // The end time is epoch milliseconds, compared with currentTimeMillis. A missing or
            // non-numeric value gives 0, so the banner is hidden.
            end = Long.parseLong(ProfileData.oneweekfreeplan);
        } catch (NumberFormatException | NullPointerException e) {
            end = 0;
        }
        long left = end - System.currentTimeMillis();
        // The timer is keyed by the days field, so calling this again for the same banner cancels
        // the earlier timer instead of running two.
        CountDownTimer previous = BANNER_TIMERS.remove(days);
        if (previous != null) {
            previous.cancel();
        }
        if (left <= 0) {
            if (container != null) {
                container.setVisibility(View.GONE);
            }
            return;
        }
        // The countdown ticks every second for the time that is left.
        final CountDownTimer timer = new CountDownTimer(left, 1000) {
            @Override
            public void onTick(long ms) {
                ((TextView) days).setText(String.format(Locale.US, "%02d", ms / DAY));
                ((TextView) hrs).setText(String.format(Locale.US, "%02d", ms % DAY / HOUR));
                ((TextView) min).setText(String.format(Locale.US, "%02d", ms % HOUR / MINUTE));
                ((TextView) sec).setText(String.format(Locale.US, "%02d", ms % MINUTE / 1000));
            }

            @Override
            public void onFinish() {
                // The two-argument remove drops the entry only if it still maps to this timer, so
                // it never removes a newer timer for the same field.
                BANNER_TIMERS.remove(days, this);
                if (container != null) {
                    container.setVisibility(View.GONE);
                }
            }
        };
        BANNER_TIMERS.put(days, timer);
        // The timer stops with its screen: a closed screen, a replaced tab or a dismissed dialog
        // takes the field off the window.
        days.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The listener removes itself so it fires once. If the field comes back, it is not
                // restarted unless this method is called again.
                v.removeOnAttachStateChangeListener(this);
                timer.cancel();
                BANNER_TIMERS.remove(v, timer);
            }
        });
        timer.start();
    }

    /**
     * After an interest tap: confirms the interest, or, when it was not taken (no interests left),
     * offers the plans.
     */
    public static void createInterestDialog(final Context c, boolean actionTaken, int from) {
        final Dialog dialog = new Dialog(c, R.style.LargeDialog);
        dialog.setContentView(R.layout.dialog_interest);
        TextView message = (TextView) dialog.findViewById(R.id.interest_dialog_message);
        Button button = (Button) dialog.findViewById(R.id.interest_dialog_button);
        // When the interest was taken, the button just closes the dialog; otherwise it also opens
        // the plans screen.
        if (actionTaken) {
            message.setText(R.string.interest_sent_message);
            button.setText(R.string.ok_button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            message.setText(R.string.interest_limit_message);
            button.setText(R.string.upgrade);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    c.startActivity(new Intent(c, MembershipActivity.class));
                }
            });
        }
        dialog.show();
    }

    /**
     * The plan offer for one benefit: plan 0 Quick Connect, 1 Express Connect, 2 Assisted Connect;
     * benefit 0 interests, 1 chat, 2 superlike and secure dial, 3 search filters, 4 profile info,
     * 5 boost, 6 personalised. The user picks how many months; "Proceed to pay" creates the order
     * and opens the checkout, which answers the activity that showed the dialog.
     */
    public static Dialog createPlanDialog(final Context c, final int plan, int benefit, boolean show) {
        final Dialog dialog = new Dialog(c, R.style.MemberShipDialog);
        dialog.setContentView(R.layout.dialog_plan);
        String[] plans = c.getResources().getStringArray(R.array.plan_names);
        String[] benefits = c.getResources().getStringArray(R.array.plan_benefits);
        // Out-of-range indices are clamped to the arrays: plan -1 uses the first name, and plan 9
        // uses the last.
        final int p = Math.min(Math.max(plan, 0), plans.length - 1);
        ((TextView) dialog.findViewById(R.id.plan_dialog_title)).setText(plans[p]);
        ((TextView) dialog.findViewById(R.id.plan_dialog_benefit)).setText(benefits[Math.min(Math.max(benefit, 0), benefits.length - 1)]);
        final int[] months = c.getResources().getIntArray(R.array.plan_months);
        // The price list follows the clamped plan: 0 quick, 1 express, and anything else assisted.
        final int[] prices = c.getResources().getIntArray(p == 0 ? R.array.plan_prices_quick : p == 1 ? R.array.plan_prices_express : R.array.plan_prices_assisted);
        final RadioButton[] choices = {(RadioButton) dialog.findViewById(R.id.plan_months_short),
                (RadioButton) dialog.findViewById(R.id.plan_months_mid), (RadioButton) dialog.findViewById(R.id.plan_months_long)};
        DecimalFormat df = new DecimalFormat("#,##,##,###");
        for (int i = 0; i < choices.length; i++) {
            // months and prices are read at indices 0 to 2, one per radio button, so each array
            // needs at least three entries.
            choices[i].setText(c.getString(R.string.plan_duration_price, months[i], df.format(prices[i])));
        }
        // The middle duration starts selected, so one of the three is always chosen.
        choices[1].setChecked(true);
        dialog.findViewById(R.id.plan_dialog_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When neither the first nor the last button is checked, the middle one is used.
                int i = choices[0].isChecked() ? 0 : choices[2].isChecked() ? 2 : 1;
                dialog.dismiss();
                saveOrder(c, p == 0 ? "quick" : p == 1 ? "express" : "assist", months[i], prices[i], 0);
            }
        });
        dialog.findViewById(R.id.plan_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // With show false, the dialog is built but returned unshown, for the caller to show later.
        if (show) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Creates the order on the backend and opens the checkout for it. The checkout answers through
     * the activity's PaymentResultListener. amount is the price in rupees; from is the screen's
     * code (5 screening). A reminder is scheduled in case the payment is left unfinished; the
     * success screen and logout cancel it.
     */
    public static void saveOrder(final Context c, final String plan, final int months, final int amount, final int from) {
        final AppController app = (AppController) c.getApplicationContext();
        JSONObject body = app.planCaptureParameter();
        try {
            body.put("plan", plan);
            body.put("months", months);
            body.put("amount", amount);
            body.put("from", from);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any plan name other than "quick" or "express" counts as the assisted plan, index 2.
        final int planType = "quick".equals(plan) ? 0 : "express".equals(plan) ? 1 : 2;
        // The chosen plan's name, price and months are kept on the AppController alongside the
        // order.
        app.planName = new String[]{"Quick Connect Plan", "Express Connect Plan", "Assisted Connect Plan"}[planType];
        app.planPrice = "" + amount;
        app.planTime = "" + months;
        ServerAPI.JsonObjectRequest(c, Request.Method.POST, body, JodiUrl.getSaveOrderV2(), app.getToken(), true, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    String orderId = result.getString("orderid");
                    // The order id is stored before the checkout opens, because
                    // captureSuccessOrder reads it from here once the payment is done.
                    c.getSharedPreferences(ORDER_PREFS, Context.MODE_PRIVATE).edit().putString("orderid", orderId).apply();
                    OneTimeWorkRequest reminder = new OneTimeWorkRequest.Builder(ProceedToPayFailWorker.class)
                            .setInitialDelay(ProceedToPayFailWorker.DELAY_MINUTES, TimeUnit.MINUTES)
                            .setInputData(new Data.Builder().putInt("PlanType", planType).build())
                            .addTag(Config.PROCEED_TO_PAY_FAIL)
                            .build();
                    // As unique work with REPLACE, a second order replaces the pending reminder,
                    // so only one reminder waits at a time.
                    WorkManager.getInstance(c).enqueueUniqueWork(Config.PROCEED_TO_PAY_FAIL, ExistingWorkPolicy.REPLACE, reminder);
                    JSONObject options = new JSONObject();
                    options.put("name", c.getString(R.string.app_name));
                    options.put("order_id", orderId);
                    // The amount and currency passed to the checkout come from the order response,
                    // not from the rupee amount sent in the request; the currency defaults to
                    // "INR".
                    options.put("amount", result.get("amount"));
                    options.put("currency", result.optString("currency", "INR"));
                    JSONObject prefill = new JSONObject();
                    prefill.put("email", ProfileData.email);
                    prefill.put("contact", ProfileData.phonenumber);
                    options.put("prefill", prefill);
                    Checkout checkout = new Checkout();
                    checkout.setKeyID(result.optString("key"));
                    // The checkout needs an Activity; any other context throws ClassCastException,
                    // which is caught below and shown as the error toast.
                    checkout.open((Activity) c, options);
                } catch (JSONException | ClassCastException e) {
                    Log.e(TAG, "checkout not opened", e);
                    Toast.makeText(c, R.string.errorMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(JSONArray result) {
            }

            @Override
            public void onError(VolleyError error) {
                Toast.makeText(c, R.string.errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A paid checkout: the backend checks the payment against the order and turns the plan on;
     * the own profile is read again so the plan shows, then the success screen opens.
     */
    public static void captureSuccessOrder(final Activity a, String paymentId, final int from) {
        final AppController app = (AppController) a.getApplicationContext();
        JSONObject body = new JSONObject();
        try {
            body.put("paymentid", paymentId);
            // The order id stored by saveOrder, or "" when none was stored.
            body.put("orderid", a.getSharedPreferences(ORDER_PREFS, Context.MODE_PRIVATE).getString("orderid", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ServerAPI.StringRequest(a, Request.Method.POST, JodiUrl.getCaptureV2(), body, app.getToken(), true, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                // Only the exact text "true" counts as a confirmed payment; any other reply shows
                // the error.
                if (result.equals("true")) {
                    ServerAPI.JsonObjectRequest(a, Request.Method.GET, null, JodiUrl.getGetOwnProfileURL(), app.getToken(), new ServerAPI.VolleyCallback() {
                        @Override
                        public void onSuccess(String result) {
                        }

                        @Override
                        public void onSuccess(JSONObject result) {
                            // The profile is built from the fresh response before the success
                            // screen opens.
                            new ProfileData(result);
                            Intent intent = new Intent(a, PaymentSuccessActivity.class);
                            intent.putExtra("fromActivity", from);
                            a.startActivity(intent);
                        }

                        @Override
                        public void onSuccess(JSONArray result) {
                        }

                        @Override
                        public void onError(VolleyError error) {
                            Toast.makeText(a, R.string.errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(a, R.string.errorMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
            }

            @Override
            public void onSuccess(JSONArray result) {
            }

            @Override
            public void onError(VolleyError error) {
                Toast.makeText(a, R.string.errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The modal of new interests: accepted ones (mutual) or received ones, with how many there are.
     */
    public static void showInterestModal(final MainLandingActivity a, boolean mutual, ArrayList<NotificationListData> list,
                                         int responseType, int totalCount, MainContainerFragment f) {
        final Dialog dialog = new Dialog(a, R.style.LargeDialog);
        dialog.setContentView(R.layout.dialog_interest);
        TextView message = (TextView) dialog.findViewById(R.id.interest_dialog_message);
        Button button = (Button) dialog.findViewById(R.id.interest_dialog_button);
        // The count is the larger of the reported total and the list size. For example, a total of
        // 0 with 3 items shows 3.
        int count = Math.max(totalCount, list == null ? 0 : list.size());
        // The count both picks the plural form and fills it in.
        message.setText(a.getResources().getQuantityString(mutual ? R.plurals.interests_accepted : R.plurals.interests_received, count, count));
        button.setText(R.string.view_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                a.startActivity(new Intent(a, InterestInYouActivity.class));
            }
        });
        dialog.show();
    }

    /**
     * Reloads the own profile from the backend into ProfileData.
     */
    public static void updateOwnProfileData(final Context c, int from) throws JSONException {
        final AppController app = (AppController) c.getApplicationContext();
        ServerAPI.JsonObjectRequest(c, Request.Method.GET, null, JodiUrl.getGetOwnProfileURL(), app.getToken(), new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onSuccess(JSONObject result) {
                // The raw JSON and the parsed ProfileData are both stored on the AppController.
                app.setUserdata(result);
                app.setUser(new ProfileData(result));
            }

            @Override
            public void onSuccess(JSONArray result) {
            }

            @Override
            public void onError(VolleyError error) {
                // On error, the stored profile is left as it was, and the error is only logged.
                Log.e(TAG, "own profile not reloaded: " + error);
            }
        });
    }

    // ------------------------------------------------------------------ image cache on disk

    /**
     * The folder of the image cache, in the app's private storage.
     */
    public static File getDirectory() {
        File dir = new File(AppController.getInstance().getFilesDir(), "imageCache");
        if (!dir.exists()) {
            // The folder is created on first use, under private files rather than the cache
            // folder.
            dir.mkdirs();
        }
        return dir;
    }

    public static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        // listFiles returns null for a plain file, so files are deleted directly; folders are
        // emptied first, because File.delete fails on a folder that still has entries.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }

    public static void saveToInternalStorage(HashMap<String, ImageDataModel> m) {
        // The whole map is written to one file, replacing its earlier contents on every save.
        updateData(new File(getDirectory(), "hasmap.ser"), m);
    }

    public static void updateData(File f, HashMap<String, ImageDataModel> m) {
        // ImageDataModel must be Serializable; otherwise writeObject throws
        // NotSerializableException, an IOException, which is only logged.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
            out.writeObject(m);
        } catch (IOException e) {
            Log.e(TAG, "image cache not written", e);
        }
    }

    public static HashMap<String, ImageDataModel> loadImageFromStorage() {
        File f = new File(getDirectory(), "hasmap.ser");
        if (!f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            // The cast checks only that the object is a HashMap; its keys and values are not
            // checked here.
            return (HashMap<String, ImageDataModel>) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            Log.e(TAG, "image cache not read", e);
            // A missing or unreadable file both give null, so callers must handle null.
            return null;
        }
    }
}
