/*
 * Contract for scheduling a typed task against an Android context.
 */
package com.milavia.jodi365.schedule_work;

import android.content.Context;

public interface TaskScheduler {
    boolean scheduleTask(Context context, String taskType);
}
