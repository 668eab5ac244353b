/*
 * Counts started activities through the application's lifecycle callbacks and reports foreground
 * while that count is above zero. Only the start and stop callbacks change state.
 */
package com.syrovik.androidsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Knows whether any activity of the app is started (the app is in the foreground).
 */
public class AppForeground implements Application.ActivityLifecycleCallbacks {
    private int startedActivities;

    public AppForeground(Application application) {
        // Registers itself in the constructor, so counting begins with the next activity start.
        // Activities already started before this are not counted.
        application.registerActivityLifecycleCallbacks(this);
    }

    public boolean isForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at zero so a stop without a counted start cannot push the count negative. For
        // example, a count of 0 stays 0 rather than becoming -1.
        startedActivities = Math.max(0, startedActivities - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
