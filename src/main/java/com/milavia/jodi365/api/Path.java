package com.milavia.jodi365.api;

import android.content.Context;
import android.content.Intent;

import com.milavia.jodi365.BrowseNew.FullProfileActivity;
import com.milavia.jodi365.BrowseNew.MainLandingActivity;
import com.milavia.jodi365.ChatSection.OneToOneChatingActivity;
import com.milavia.jodi365.CreateNewProfile.PhoneNumberActivity;
import com.milavia.jodi365.CreateNewProfile.intermediate_pages.IntermediateScreenActivity;
import com.milavia.jodi365.CreateNewProfile.screening.ScreeningActivity;
import com.milavia.jodi365.NotificationNew.InterestInYouActivity;
import com.milavia.jodi365.helper.URLMatcher;
import com.milavia.jodi365.newplansandpack.MembershipActivity;

import java.util.Map;

/**
 * Picks the screen a signed-in user lands on: the onboarding step the profile stopped at, the
 * screening, or the main screen; and the screen a notification or a scheduled reminder opens.
 */
public class Path {

    /**
     * The onboarding hub to resume from, by the next question to answer: each hub leads on to the
     * section that follows it. Questions 1-2 are profile management, 3-8 basics, 9-14 appearance,
     * 15-18 education and career, 19-25 socio-cultural background, 26-32 lifestyle, 33-36 family,
     * then the summary, preferences and photos (41).
     */
    private static String hubFor(int question) {
        if (question < 3) {
            return "AboutMobileVerifySection";
        } else if (question < 9) {
            return "ProfileManagement";
        } else if (question < 15) {
            return "BasicSection";
        } else if (question < 19) {
            return "AppearanceSection";
        } else if (question < 26) {
            return "EducationAndCareerSection";
        } else if (question < 33) {
            return "SocioCulturalSection";
        } else if (question < 37) {
            return "LifestyleSection";
        } else if (question < 41) {
            return "AboutFamilySection";
        }
        return "AboutPhotoUpload";
    }

    private static boolean isPhoneVerified() {
        Map<String, Object> rating = ProfileData.reliabilityRating;
        return rating != null && "true".equals(String.valueOf(rating.get("isphoneverified")));
    }

    private static int questionNumber() {
        try {
            return Integer.parseInt(ProfileData.currentquestionnumber.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    public static Intent startNewActivity(Context ctx, ProfileData profile) {
        Intent intent;
        if (ProfileData.isProfileCompleted) {
            intent = new Intent(ctx, ProfileData.showScreeningPage ? ScreeningActivity.class : MainLandingActivity.class);
        } else if (!isPhoneVerified() && questionNumber() <= 0) {
            intent = new Intent(ctx, PhoneNumberActivity.class);
            intent.putExtra("isFrom", "SignUp");
        } else {
            intent = new Intent(ctx, IntermediateScreenActivity.class);
            intent.putExtra("LastSection", hubFor(questionNumber()));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * A tapped push or link: a chat message opens that chat, an interest the list of interests,
     * an accepted interest (or a profile link) that profile, another link the screen its path
     * names; anything else the main screen.
     * Profiles still in onboarding go on with it instead.
     */
    public static Intent startActivityFromNotification(Context ctx, String type, long userId, ProfileData profile) {
        if (!ProfileData.isProfileCompleted) {
            return startNewActivity(ctx, profile);
        }
        Intent intent;
        if ("message".equals(type)) {
            intent = new Intent(ctx, OneToOneChatingActivity.class);
            intent.putExtra("nodeid", userId);
            intent.putExtra("lastPosition", 0);
        } else if ("interestR".equals(type) || "FreeInterestR".equals(type)) {
            intent = new Intent(ctx, InterestInYouActivity.class);
        } else if ("interestA".equals(type) && userId > 0) {
            intent = new Intent(ctx, FullProfileActivity.class);
            intent.putExtra("userid", userId);
            intent.putExtra("type", 3L);
        } else if (type != null && type.startsWith("/")) {
            // a link into the app: its path names the screen
            intent = new Intent(ctx, URLMatcher.getActivityClass(type));
        } else {
            intent = new Intent(ctx, MainLandingActivity.class);
            intent.putExtra("deep_linking", true);
            return intent;
        }
        intent.putExtra("isNotification", true);
        intent.putExtra("deep_linking", true);
        return intent;
    }

    /**
     * A tapped scheduled reminder: pending interests open the interests received, a plan reminder
     * the plans with that plan type.
     */
    public static Intent startActivityFromNotificationSchedule(Context ctx, String scheduleType, int planType, ProfileData profile) {
        if (!ProfileData.isProfileCompleted) {
            return startNewActivity(ctx, profile);
        }
        Intent intent;
        if ("interest_pending".equals(scheduleType)) {
            intent = new Intent(ctx, InterestInYouActivity.class);
        } else {
            intent = new Intent(ctx, MembershipActivity.class);
            intent.putExtra("PlanType", planType);
        }
        intent.putExtra("ScheduleNotification", true);
        return intent;
    }
}
