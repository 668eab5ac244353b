/*
 * Hands daily task scheduling to whichever TaskScheduler it was built with, passing the context
 * and task type through unchanged.
 */
package com.milavia.jodi365.schedule_work;

import android.content.Context;

public class DailyTaskManager {
    private TaskScheduler taskScheduler;

    public DailyTaskManager(TaskScheduler taskScheduler) {
        this.taskScheduler = taskScheduler;
    }

    public void scheduleDailyTask(Context context, String taskType) {
        taskScheduler.scheduleTask(context, taskType);
    }
}
