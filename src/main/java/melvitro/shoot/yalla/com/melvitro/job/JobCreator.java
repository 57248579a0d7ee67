/*
 * Maps a job tag to a new job instance for the job library. Exactly two tag strings are
 * recognised, one for notifications and one for reminders.
 */
package melvitro.shoot.yalla.com.melvitro.job;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evernote.android.job.Job;

public class JobCreator implements com.evernote.android.job.JobCreator {

    @Nullable
    @Override
    public Job create(@NonNull String tag) {
        switch (tag) {
            case "jon_notification_sync":
                return new NotificationSyncJob();
            case "jon_reminder_sync":
                return new ReminderSyncJob();
            // Any other tag, including a near-miss spelling, gets null, so no job is built here
            // for it.
            default:
                return null;
        }
    }
}
