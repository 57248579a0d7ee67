/*
 * Checks the match reminders that the 12-hour re-check schedules for followed teams, and the
 * notifications those reminders post. The class sets the default zone so that local time is 03:xx,
 * and it serves matches at 2 and at 15 hours ahead. Of these, only the 15-hour matches of followed
 * teams 15 and 18 in followed leagues get a reminder. Each test records the
 * "jon_notification_sync" jobs that exist before the re-check, then looks only at those added
 * after it.
 */
package melvitro.shoot.yalla.com.melvitro.job;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.stream.Collectors;

import melvitro.shoot.yalla.com.melvitro.AppRun;
import melvitro.shoot.yalla.com.melvitro.FromLauncher;
import melvitro.shoot.yalla.com.melvitro.activity.MainActivity;
import melvitro.shoot.yalla.com.melvitro.model.LeagueObject;
import melvitro.shoot.yalla.com.melvitro.utility.DateBaseClass;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;
import stubserver.SportsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S3: reminders of a followed team's matches. The device's zone is picked so that it is about
 * 03:00 there: a match 15 hours ahead is still today, the only day the check asks for.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ReminderJobsTest {

    /**
     * Holds the zone the JVM had before the class ran; stopServer puts it back.
     */
    private static TimeZone deviceZone;

    @BeforeClass
    public static void server() throws Exception {
        deviceZone = TimeZone.getDefault();
        // Picks the offset that makes local time 03:xx. For example, at 10:xx UTC, 3 - 10 = -7,
        // floorMod gives 17, and because 17 > 14 it becomes -7, giving "GMT-07:00". At 02:xx UTC
        // the result is 1, giving "GMT+01:00". The resulting offsets stay within -9 to +14.
        int offset = Math.floorMod(3 - ZonedDateTime.now(ZoneOffset.UTC).getHour(), 24);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", offset > 14 ? offset - 24 : offset)));
        // These times use the new default zone, so from 03:xx they read 18:xx and 05:xx, both on
        // day 0. The minutes are kept and the seconds dropped.
        String in15 = ZonedDateTime.now().plusHours(15).format(DateTimeFormatter.ofPattern("HH:mm"));
        String in2 = ZonedDateTime.now().plusHours(2).format(DateTimeFormatter.ofPattern("HH:mm"));
        AppRun.startServer("{\"teams\": [{\"id\": 11, \"name\": \"الهلال\"}, {\"id\": 12, \"name\": \"النصر\"},"
                + " {\"id\": 15, \"name\": \"الأهلي\"}, {\"id\": 16, \"name\": \"الزمالك\"}, {\"id\": 17, \"name\": \"بيراميدز\"}, {\"id\": 18, \"name\": \"المصري\"}],"
                + " \"leagues\": [{\"id\": 1, \"name\": \"الدوري السعودي\"}, {\"id\": 2, \"name\": \"الدوري المصري\"}, {\"id\": 3, \"name\": \"كأس مصر\"}],"
                + " \"subscriptions\": [15, 18],"
                + " \"matches\": ["
                + "{\"id\": 301, \"league\": 2, \"team1\": 17, \"team2\": 15, \"day\": 0, \"time\": \"" + in15 + "\", \"status\": 1},"
                + "{\"id\": 302, \"league\": 1, \"team1\": 11, \"team2\": 12, \"day\": 0, \"time\": \"" + in15 + "\", \"status\": 1},"
                + "{\"id\": 303, \"league\": 2, \"team1\": 15, \"team2\": 16, \"day\": 0, \"time\": \"" + in2 + "\", \"status\": 1},"
                + "{\"id\": 304, \"league\": 3, \"team1\": 15, \"team2\": 16, \"day\": 0, \"time\": \"" + in15 + "\", \"status\": 1},"
                + "{\"id\": 305, \"league\": 3, \"team1\": 18, \"team2\": 16, \"day\": 0, \"time\": \"" + in15 + "\", \"status\": 1}]}");
    }

    @AfterClass
    public static void stopServer() {
        SportsServer.stop();
        TimeZone.setDefault(deviceZone);
    }

    @After
    public void reset() throws Exception {
        AppRun.resetStatics();
    }

    @Test
    public void eachReminderOfOneReCheckNamesItsOwnFavouriteTeam() throws Exception {
        Context app = FromLauncher.launcher().get().getApplicationContext();
        assertTrue(AppRun.idleUntil(() -> FromLauncher.favourites(app).containsAll(Arrays.asList(15, 18)), 20000));
        // A fixed one-second wait for any first-start work to settle before the existing jobs are
        // recorded.
        AppRun.idleUntil(() -> false, 1000);
        Set<JobRequest> before = FromLauncher.jobs("jon_notification_sync");
        FromLauncher.lastReCheckHoursAgo(app, 12);
        // Setting the last re-check 12 hours back makes the run due, so it schedules reminders.
        FromLauncher.runJob(SharedPreferensessClass.getInstance(app).getReminderMatchNotificationId());
        // matches 15 hours ahead in followed leagues: 301 and 304 of الأهلي, 305 of المصري
        assertTrue(AppRun.idleUntil(() -> FromLauncher.jobs("jon_notification_sync").size() == before.size() + 3, 20000));
        // The names are sorted, so the order in which the job store lists the jobs does not
        // matter. There are two for team 15 (matches 301 and 304) and one for team 18. Match 302
        // has no followed team, and match 303 is only 2 hours ahead.
        assertEquals(Arrays.asList("الأهلي", "الأهلي", "المصري"), FromLauncher.jobs("jon_notification_sync").stream()
                .filter(j -> !before.contains(j)).map(j -> j.getExtras().getString("teamName", "")).sorted().collect(Collectors.toList()));

        // each shown reminder opens the app, the second after the first was tapped too
        FromLauncher.jobs("jon_notification_sync").stream().filter(j -> !before.contains(j)).forEach(j -> FromLauncher.runJob(j.getJobId()));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            // Firing each notification's content intent must start MainActivity every time,
            // including after an earlier one was already sent.
            shown.contentIntent.send();
            assertEquals(MainActivity.class.getName(), shadowOf((Application) app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theReCheckRemindsOfAFollowedTeamsMatchAndReschedulesItself() {
        MainActivity main = FromLauncher.launcher().get();
        Context app = main.getApplicationContext();
        SharedPreferensessClass prefs = SharedPreferensessClass.getInstance(app);
        // Unfollowing league 3 removes matches 304 and 305, which leaves only match 301 for team
        // 15.
        DateBaseClass.getInstance().addNotFollowLeague(new LeagueObject(3, "كأس مصر"));
        assertTrue(AppRun.idleUntil(() -> FromLauncher.favourites(app).contains(15), 20000));
        AppRun.idleUntil(() -> false, 1000);
        Set<JobRequest> before = FromLauncher.jobs("jon_notification_sync");

        // Twelve hours later the re-check job runs: one reminder, for the followed team's match in a
        // followed league 12-23 hours ahead, due 12 hours before kick-off.
        int recheck = prefs.getReminderMatchNotificationId();
        FromLauncher.lastReCheckHoursAgo(app, 12);
        assertEquals(Job.Result.SUCCESS, FromLauncher.runJob(recheck));
        assertTrue(AppRun.idleUntil(() -> FromLauncher.jobs("jon_notification_sync").size() > before.size(), 20000));
        AppRun.idleUntil(() -> false, 500);
        Set<JobRequest> added = FromLauncher.jobs("jon_notification_sync");
        // The set returned by jobs() is changed in place here; the next lookup fetches a fresh
        // set.
        added.removeAll(before);
        assertEquals(1, added.size());
        JobRequest reminder = added.iterator().next();
        assertEquals("الأهلي", reminder.getExtras().getString("teamName", ""));
        // The match is 15 hours ahead and the reminder is due 12 hours before it, so it starts
        // about 3 hours from now. Because the served time drops seconds, and some minutes may
        // pass, the window reaches down to 2 hours.
        assertTrue(reminder.getStartMs() >= 2 * 3600000L && reminder.getStartMs() <= 3 * 3600000L);
        Set<JobRequest> rechecks = FromLauncher.jobs("jon_reminder_sync");
        assertEquals(1, rechecks.size());
        // The re-check schedules its successor under a new id and stores that id, leaving one
        // "jon_reminder_sync" job.
        assertNotEquals(recheck, rechecks.iterator().next().getJobId());
        assertEquals(prefs.getReminderMatchNotificationId(), rechecks.iterator().next().getJobId());

        FromLauncher.runJob(reminder.getJobId());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("تذكير يلا شوت", shadowOf(shown).getContentTitle().toString());
        assertEquals("تذكير: يوجد مباراة لفريق الأهلي", shadowOf(shown).getContentText().toString());
        // no channel: Android 8+ shows it on an API 25 app's default channel, and drops it on ""
        assertNull(shown.getChannelId());
    }
}
