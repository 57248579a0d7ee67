/*
 * Checks the time-zone choice on a first run and in the settings screen, then the two notification
 * switches, against SportsServer serving one match at noon on the device's clock and a looked-up
 * zone 14 hours ahead of UTC. The time-zone tests read the kick-off text from the main list, so
 * the chosen offset is checked where it is shown as well as in SharedPreferensessClass. The
 * notification test delivers a push through MyFirebaseMessagingService and a reminder through a
 * scheduled job, then counts what NotificationManager holds. The server lives for the whole class,
 * and AppRun.resetStatics runs after every test.
 */
package melvitro.shoot.yalla.com.melvitro.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.TimeZone;

import melvitro.shoot.yalla.com.melvitro.AppRun;
import melvitro.shoot.yalla.com.melvitro.FromLauncher;
import melvitro.shoot.yalla.com.melvitro.Notification.MyFirebaseMessagingService;
import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.dialog.DialogSelectTimeZone;
import melvitro.shoot.yalla.com.melvitro.utility.Methods;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;
import stubserver.SportsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26 (time zone, first run and settings) and J27 (notification settings). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SettingActivityTest {

    /** The zone the look-ups report: +14 h, which no test machine's own zone is. */
    private static final String LOOKED_UP = "Pacific/Kiritimati";

    /** One upcoming match today at 12:00 on the device's clock. */
    private static final String DATA = "{\"teams\": [{\"id\": 11, \"name\": \"الهلال\"}, {\"id\": 15, \"name\": \"الأهلي\"}],"
            + " \"leagues\": [{\"id\": 1, \"name\": \"الدوري\", \"teams\": [11, 15]}],"
            + " \"matches\": [{\"id\": 201, \"league\": 1, \"team1\": 11, \"team2\": 15, \"day\": 0, \"time\": \"12:00\", \"status\": 1}]}";

    /**
     * Runs once before the first test, so every test of the class sees the same single match and
     * the same looked-up zone.
     */
    @BeforeClass
    public static void server() throws Exception {
        SportsServer.start(0, DATA, LOOKED_UP);
        SportsServer.useAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        SportsServer.stop();
    }

    @After
    public void reset() throws Exception {
        // Runs after each test, so statics the app set in one test are reset before the next test
        // launches it.
        AppRun.resetStatics();
    }

    private static SharedPreferensessClass prefs() {
        // Reads through the current test's application, so the values checked are the ones the app
        // wrote during this test.
        return SharedPreferensessClass.getInstance(RuntimeEnvironment.getApplication());
    }

    private static int deviceOffset() {
        // Gives the offset in milliseconds at this instant, so a daylight-saving shift now in
        // force is included; the preferences hold the zone in the same unit, as the comparisons
        // below show.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis());
    }

    /** The match's kick-off (12:00 today on the device's clock) as the main list shows it at that offset. */
    private static String kickOffAt(ZoneOffset offset) {
        // Takes noon today in the system zone and moves it to the same instant at the given
        // offset, then prints it as 12-hour time with AM or PM swapped for the Arabic markers the
        // row shows; for a device on UTC and an offset of +05:30 this gives 05:30 followed by the
        // evening marker.
        return LocalDate.now().atTime(LocalTime.NOON).atZone(ZoneId.systemDefault()).withZoneSameInstant(offset)
                .format(DateTimeFormatter.ofPattern("hh:mm a", Locale.US)).replace("AM", "صباحاً").replace("PM", "مساءً");
    }

    private static String shownKickOff(MainActivity main) {
        RecyclerView next = main.findViewById(R.id.recycle_NextMatches_main);
        // Waits up to 20 s for an adapter and at least one laid-out row, then reads the time of
        // the first row, which holds the only upcoming match in DATA.
        AppRun.idleUntil(() -> next.getAdapter() != null && next.getChildCount() > 0, 20000);
        return ((TextView) next.getChildAt(0).findViewById(R.id.txv_time_row_next)).getText().toString();
    }

    private static DialogSelectTimeZone timeZoneDialog(MainActivity main) {
        // The dialog appears by tag some time after the launch, so the look-up waits up to 20 s
        // for it rather than assuming it already exists.
        AppRun.idleUntil(() -> main.getFragmentManager().findFragmentByTag("dialog_timezone") != null, 20000);
        return (DialogSelectTimeZone) main.getFragmentManager().findFragmentByTag("dialog_timezone");
    }

    /** The list's row of UTC +05:30 (the 36th of 49, from UTC -12:00 in half hours). */
    private static View rowOf530(SettingActivity settings) {
        RecyclerView zones = settings.findViewById(R.id.recycle_setting_time_zone);
        // Positions count from UTC -12:00 in half-hour steps, so position 35 is -12:00 plus 17.5
        // hours, which is +05:30; the scroll comes first because findViewHolderForAdapterPosition
        // returns null for a row with no bound holder.
        zones.scrollToPosition(35);
        // Drains the main looper so the scroll is laid out before the holder is asked for.
        shadowOf(Looper.getMainLooper()).idle();
        return zones.findViewHolderForAdapterPosition(35).itemView;
    }

    private static String shownZone(SettingActivity settings) {
        return ((TextView) settings.findViewById(R.id.txv_setting_current_time_zone)).getText().toString();
    }

    @Test
    public void firstRunAsksForTheLookedUpZoneAndOtherOpensTheZoneList() {
        ActivityController<MainActivity> main = FromLauncher.launcher();
        // Before any choice is made, the list shows the kick-off at the device's own offset;
        // deviceOffset is divided by 1000 because ZoneOffset takes seconds.
        assertEquals(kickOffAt(ZoneOffset.ofTotalSeconds(deviceOffset() / 1000)), shownKickOff(main.get()));

        DialogSelectTimeZone dialog = timeZoneDialog(main.get());
        View view = dialog.getView();
        // The second button carries the looked-up offset, +14 hours from LOOKED_UP, in the app's
        // "GMT 14+" form.
        assertEquals("GMT 14+", ((Button) view.findViewById(R.id.btnSecond)).getText().toString());
        view.findViewById(R.id.btnOther).performClick();
        // Drains the main looper so the click's work has run before FromLauncher.next looks for
        // the settings screen.
        shadowOf(Looper.getMainLooper()).idle();

        SettingActivity settings = FromLauncher.next(main.get(), SettingActivity.class).get();
        // When the settings screen is opened from the dialog, its notification section is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.linear_setting_notification).getVisibility());
        assertEquals("GMT 05:30+", ((TextView) rowOf530(settings).findViewById(R.id.name)).getText().toString());
        rowOf530(settings).performClick();
        assertEquals("GMT 05:30+", shownZone(settings));
        // 5.5 hours × 3,600,000 ms gives 19,800,000, stored as a float; the saved name is the
        // row's "UTC +05:30", not the shown "GMT 05:30+".
        assertEquals(19800000f, prefs().getTimeZone(), 0);
        assertEquals("UTC +05:30", prefs().getTimeZoneName());

        // Kept: the settings opened again from the drawer show it and mark its row.
        FromLauncher.tap(main.get(), R.id.nav_setting);
        settings = FromLauncher.next(main.get(), SettingActivity.class).get();
        assertEquals("GMT 05:30+", shownZone(settings));
        // White text is how the list marks the selected row, here the one chosen a moment ago.
        assertEquals(Color.WHITE, ((TextView) rowOf530(settings).findViewById(R.id.textView_name)).getCurrentTextColor());

        FromLauncher.tap(main.get(), R.id.nav_home);
        // The drawer's home item starts MainActivity again; handing that intent to the existing
        // controller as a new intent keeps the same screen, which the test expects to reload with
        // the new zone.
        main.newIntent(shadowOf(main.get()).getNextStartedActivity());
        // The condition is never true, so this simply lets the main looper run for 3 s while the
        // list reloads.
        AppRun.idleUntil(() -> false, 3000);
        // The noon kick-off must now be shown at +05:30.
        assertEquals(kickOffAt(ZoneOffset.ofHoursMinutes(5, 30)), shownKickOff(main.get()));
    }

    @Test
    public void theDialogKeepsTheDeviceOrTheLookedUpZone() {
        MainActivity main = FromLauncher.launcher().get();
        DialogSelectTimeZone dialog = timeZoneDialog(main);
        // The dialog cannot be cancelled, so one of its buttons has to be used.
        assertTrue(!dialog.isCancelable());
        // Stores a value no button would store, so the next assertion proves that the first button
        // wrote the device's offset.
        prefs().setTimeZone(1);
        dialog.getView().findViewById(R.id.btnFirst).performClick();
        assertEquals(deviceOffset(), prefs().getTimeZone(), 0);
        // The device choice saves an empty zone name, while the looked-up choice saves "ip".
        assertEquals("", prefs().getTimeZoneName());

        // Flushes the dismissal left by the click, so the tag look-up that follows finds the newly
        // shown dialog rather than the old one.
        main.getFragmentManager().executePendingTransactions();
        // Saving the looked-up zone again brings the dialog back.
        Methods.saveTimeZone(LOOKED_UP, main);
        dialog = timeZoneDialog(main);
        dialog.getView().findViewById(R.id.btnSecond).performClick();
        // 14 × 3,600,000 gives 50,400,000 ms, the offset of LOOKED_UP.
        assertEquals(14 * 3600000f, prefs().getTimeZone(), 0);
        assertEquals("ip", prefs().getTimeZoneName());

        main.getFragmentManager().executePendingTransactions();
        // When the saved zone is the device's own, the test expects no dialog and the device's
        // offset to be kept.
        Methods.saveTimeZone(TimeZone.getDefault().getID(), main);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getFragmentManager().findFragmentByTag("dialog_timezone"));
        assertEquals(deviceOffset(), prefs().getTimeZone(), 0);
    }

    @Test
    public void theDialogOffersTheLookedUpZoneAgainAfterARotation() {
        ActivityController<MainActivity> main = FromLauncher.launcher();
        timeZoneDialog(main.get());
        // Recreating the activity rebuilds the dialog; its second button must still carry the
        // looked-up zone and apply it when clicked.
        main.recreate();
        View view = timeZoneDialog(main.get()).getView();
        assertEquals("GMT 14+", ((Button) view.findViewById(R.id.btnSecond)).getText().toString());
        view.findViewById(R.id.btnSecond).performClick();
        assertEquals(14 * 3600000f, prefs().getTimeZone(), 0);
    }

    private static void push(String title) {
        // Builds the service through Robolectric and feeds it a data message with a title and a
        // message, the way a push from the server arrives.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("server@gcm.googleapis.com")
                .addData("title", title).addData("message", "هدف").build());
    }

    private static void remind(String team) {
        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putString("teamName", team);
        // Schedules the job under the tag jon_notification_sync with the team's name in its
        // extras, exact at 1 ms, and has FromLauncher.runJob run it without waiting for a
        // scheduler.
        FromLauncher.runJob(new JobRequest.Builder("jon_notification_sync").setExact(1).setExtras(extras).build().schedule());
    }

    @Test
    public void notificationSwitchesStopOrSilenceNotificationsAndReminders() throws Exception {
        MainActivity main = FromLauncher.launcher().get();
        FromLauncher.tap(main, R.id.nav_setting);
        SettingActivity settings = FromLauncher.next(main, SettingActivity.class).get();
        SwitchCompat enable = settings.findViewById(R.id.switch_notification_enable);
        SwitchCompat mute = settings.findViewById(R.id.switch_notification_mute);
        NotificationManager manager = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications start enabled on a fresh install.
        assertTrue(enable.isChecked());

        // With notifications off, neither the push nor the reminder may post anything.
        enable.performClick();
        push("الهلال 1-0");
        remind("الهلال");
        assertEquals(0, shadowOf(manager).size());

        enable.performClick();
        push("الهلال 1-0");
        remind("الهلال");
        // Once notifications are back on, each source posts one notification, and each must carry
        // a sound or a vibration.
        assertEquals(2, shadowOf(manager).size());
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            assertTrue(n.sound != null || n.vibrate != null);
        }
        // Clears the manager so the next count covers only what is posted while muted.
        manager.cancelAll();

        // With mute on, both notifications are still posted, but with neither sound nor vibration.
        mute.performClick();
        push("الهلال 2-0");
        remind("الهلال");
        assertEquals(2, shadowOf(manager).size());
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            assertNull(n.sound);
            assertNull(n.vibrate);
        }
    }
}
