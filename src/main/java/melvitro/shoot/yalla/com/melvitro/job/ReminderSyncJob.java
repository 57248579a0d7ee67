/*
 * Runs as a background job that calls the shared match-check routine with the job's context and a
 * false flag, then always reports success.
 */
package melvitro.shoot.yalla.com.melvitro.job;

import android.support.annotation.NonNull;

import com.evernote.android.job.Job;

import melvitro.shoot.yalla.com.melvitro.utility.Methods;

public class ReminderSyncJob extends Job{

    @Override
    @NonNull
    protected Result onRunJob(Params params) {
        Methods.runCheckMatchesForNotificatoin(getContext(), false);
        return Result.SUCCESS;
    }
}
