/*
 * Checks what the first start of the app sets up. It copies the teams database, restores two
 * favourite teams, stores the device's zone offset, clears the first-time zone flag and schedules
 * one "jon_reminder_sync" job 12 hours ahead. It then calls the application's onCreate a second
 * time to show that a later start repeats none of this.
 */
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
import java.util.Arrays;
import java.util.Set;
import java.util.TimeZone;

import melvitro.shoot.yalla.com.melvitro.AppRun;
import melvitro.shoot.yalla.com.melvitro.FromLauncher;
import melvitro.shoot.yalla.com.melvitro.activity.MainActivity;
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
        AppRun.resetStatics();
    }

    @Test
    public void firstStartCopiesTeamsRestoresFavouritesSetsTheZoneAndSchedulesTheReminder() throws Exception {
        MainActivity main = FromLauncher.launcher().get();
        Context app = main.getApplicationContext();
        SharedPreferensessClass prefs = SharedPreferensessClass.getInstance(app);
        File teams = app.getDatabasePath("teams.db");

        // A non-empty database file means the teams database was written into the app's database
        // path.
        assertTrue(teams.length() > 0);
        // The favourites are restored in the background, so the test polls for up to 20 s until
        // there are two.
        assertTrue(AppRun.idleUntil(() -> FromLauncher.favourites(app).size() == 2, 20000));
        assertTrue(FromLauncher.favourites(app).containsAll(Arrays.asList(11, 15)));
        // The stored offset is compared with the default zone's current offset, in milliseconds,
        // with no tolerance.
        assertEquals(TimeZone.getDefault().getOffset(System.currentTimeMillis()), prefs.getTimeZone(), 0);
        assertFalse(prefs.getFirstTimeZone());
        Set<JobRequest> reminders = FromLauncher.jobs("jon_reminder_sync");
        assertEquals(1, reminders.size());
        JobRequest reminder = reminders.iterator().next();
        assertEquals(prefs.getReminderMatchNotificationId(), reminder.getJobId());
        // 12 * 3600000 = 43,200,000 ms, so the first re-check starts 12 hours after launch.
        assertEquals(12 * 3600000L, reminder.getStartMs());

        // The next start keeps the database (and so the favourites) and the reminder.
        long copied = teams.lastModified();
        ((AppMain) main.getApplication()).onCreate();
        AppRun.idleUntil(() -> false, 2000);
        // The same last-modified time shows that the database was not copied over again, so the
        // favourites stored in it survive.
        assertEquals(copied, teams.lastModified());
        assertEquals(2, FromLauncher.favourites(app).size());
        assertEquals(1, FromLauncher.jobs("jon_reminder_sync").size());
    }
}
