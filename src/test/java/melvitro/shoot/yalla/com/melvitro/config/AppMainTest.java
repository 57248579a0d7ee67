package melvitro.shoot.yalla.com.melvitro.config;

import android.content.Context;

import com.evernote.android.job.JobRequest;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executors;

import melvitro.shoot.yalla.com.melvitro.AppRun;
import melvitro.shoot.yalla.com.melvitro.FromLauncher;
import melvitro.shoot.yalla.com.melvitro.activity.MainActivity;
import melvitro.shoot.yalla.com.melvitro.utility.AppDatabase;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;
import stubserver.SportsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** S1: what the app's first start sets up. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppMainTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer(null);
    }

    @AfterClass
    public static void stopServer() {
        SportsServer.stop();
    }

    @After
    public void reset() throws Exception {
        FromLauncher.resetJobs();
        AppRun.resetStatics();
    }

    /** The followed teams in the local teams database (Room answers off the main thread only). */
    static List<Integer> favourites(Context context) throws Exception {
        return Executors.newSingleThreadExecutor().submit(() -> AppDatabase.getInstance(context).teamDao().getFavoriteIds()).get();
    }

    @Test
    public void firstStartCopiesTeamsRestoresFavouritesSetsTheZoneAndSchedulesTheReminder() throws Exception {
        MainActivity main = FromLauncher.launcher().get();
        Context app = main.getApplicationContext();
        SharedPreferensessClass prefs = SharedPreferensessClass.getInstance(app);
        File teams = app.getDatabasePath("teams.db");

        assertTrue(teams.length() > 0);
        assertTrue(AppRun.idleUntil(() -> {
            try {
                return favourites(app).size() == 2;
            } catch (Exception e) {
                return false;
            }
        }, 20000));
        assertTrue(favourites(app).containsAll(java.util.Arrays.asList(11, 15)));
        assertEquals(TimeZone.getDefault().getOffset(System.currentTimeMillis()), prefs.getTimeZone(), 0);
        assertFalse(prefs.getFirstTimeZone());
        Set<JobRequest> reminders = FromLauncher.jobs("jon_reminder_sync");
        assertEquals(1, reminders.size());
        JobRequest reminder = reminders.iterator().next();
        assertEquals(prefs.getReminderMatchNotificationId(), reminder.getJobId());
        assertEquals(12 * 3600000L, reminder.getStartMs());

        // The next start keeps the database (and so the favourites) and the reminder.
        long copied = teams.lastModified();
        ((AppMain) main.getApplication()).onCreate();
        AppRun.idleUntil(() -> false, 2000);
        assertEquals(copied, teams.lastModified());
        assertEquals(2, favourites(app).size());
        assertEquals(1, FromLauncher.jobs("jon_reminder_sync").size());
    }
}
