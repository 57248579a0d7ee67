package melvitro.shoot.yalla.com.melvitro.job;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.evernote.android.job.Job;

import java.util.Random;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.activity.MainActivity;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;

/**
 * Shows a one-off match reminder for the team named in the job extras.
 */
public class NotificationSyncJob extends Job{

    @Override
    @NonNull
    protected Result onRunJob(final Params params) {

        // Checks the setting when the job runs, not when it is scheduled, so turning notifications
        // off also stops reminders already scheduled.
        if(SharedPreferensessClass.getInstance(getContext()).getNotificationEnable())
            runNotification(getContext(), params.getExtras().getString("teamName", ""));

        // Reports success even when nothing was shown, so a disabled setting never causes a retry.
        return Result.SUCCESS;
    }

    private void runNotification(Context context, String teamName) {

        Intent intent = new Intent(context, MainActivity.class);
        // With CLEAR_TOP, an existing MainActivity is brought forward instead of stacking another
        // copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every reminder opens the same screen through this one PendingIntent, so it stays usable
        // after a tap.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // No channel id: on Android 8 and later the system posts it on the default channel of an
        // app that targets API 25, and drops it on a channel the app never made, such as "".
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, null)
                .setContentTitle("تذكير يلا شوت")
                .setContentText("تذكير: يوجد مباراة لفريق " + teamName)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent);

        // Vibration is skipped when mute is on. The pattern waits 0 ms, vibrates 50 ms, then
        // pauses 1000 ms.
        if(!SharedPreferensessClass.getInstance(context).getNotificationMute()){
            notificationBuilder.setVibrate(new long[] { 0, 50, 1000 });
        }

        NotificationManager notificationManager =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Random rand = new Random();
        // The ID is random, from 1 to 999999998 (nextInt(999999998) gives 0..999999997, then +1).
        // This lets each reminder stack as its own notification instead of replacing the last.
        notificationManager.notify(rand.nextInt(999999999 - 1) + 1, notificationBuilder.build() /* ID of notification */);
    }
}
