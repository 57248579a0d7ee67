package melvitro.shoot.yalla.com.melvitro;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.v14.PlatformAlarmServiceExact;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executors;

import melvitro.shoot.yalla.com.melvitro.activity.MainActivity;
import melvitro.shoot.yalla.com.melvitro.utility.AppDatabase;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;

import static org.robolectric.Shadows.shadowOf;

/** The jobs' way in: the launcher, and a drawer item tapped as a user taps it. */
public final class FromLauncher {

    private FromLauncher() {
    }

    public static ActivityController<MainActivity> launcher() {
        ActivityController<MainActivity> main = AppRun.launcher();
        shadowOf(main.get()).clearNextStartedActivities();
        return main;
    }

    /** Opens the drawer, taps the item and runs the looper until the drawer has closed (its action runs then). */
    public static void tap(Activity activity, int itemId) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        AppRun.idleUntil(() -> !drawer.isDrawerOpen(GravityCompat.START), 2000);
    }

    /** The activity the app itself started last, built from that very intent. */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", app started " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Runs a scheduled job as android-job's alarm service runs it when its time comes. */
    public static Job.Result runJob(int jobId) {
        Service service = Robolectric.setupService(PlatformAlarmServiceExact.class);
        JobProxy.Common common = new JobProxy.Common(service, new JobCat("test"), jobId);
        JobRequest request = common.getPendingRequest(true, true);
        if (request == null) {
            throw new AssertionError("no pending job " + jobId);
        }
        return common.executeJobRequest(request, null);
    }

    /** The scheduled jobs of a tag. */
    public static Set<JobRequest> jobs(String tag) {
        return JobManager.instance().getAllJobRequestsForTag(tag);
    }

    /** The followed teams in the local teams database (Room answers off the main thread only). */
    public static List<Integer> favourites(Context context) {
        try {
            return Executors.newSingleThreadExecutor().submit(() -> AppDatabase.getInstance(context).teamDao().getFavoriteIds()).get();
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    /** Time passing: the reminder re-check last ran that many hours ago. */
    public static void lastReCheckHoursAgo(Context context, int hours) {
        SharedPreferensessClass.getInstance(context).setReminderMatchNotificationTime(
                new SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.US).format(new Date(System.currentTimeMillis() - hours * 3600000L)));
    }
}
