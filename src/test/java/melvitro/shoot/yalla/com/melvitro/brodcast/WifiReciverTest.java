/*
 * Checks that a Wi-Fi network-state broadcast triggers the 12-hour reminder re-check only when
 * that re-check is due. A run of the re-check is seen through the stored reminder notification id
 * and the single scheduled "jon_reminder_sync" job. The class sets the default time zone before
 * the server starts and puts the device's own zone back once all tests are done.
 */
package melvitro.shoot.yalla.com.melvitro.brodcast;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.TimeZone;

import melvitro.shoot.yalla.com.melvitro.AppRun;
import melvitro.shoot.yalla.com.melvitro.FromLauncher;
import melvitro.shoot.yalla.com.melvitro.activity.MainActivity;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;
import stubserver.SportsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** S4: when the network comes back, the 12-hour re-check runs if it is due. The device is in Dubai (UTC+4). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WifiReciverTest {

    /**
     * Holds the JVM's default zone from before the class ran, so stopServer can restore it for
     * later test classes.
     */
    private static TimeZone deviceZone;

    @BeforeClass
    public static void server() throws Exception {
        deviceZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Dubai"));
        AppRun.startServer(null);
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

    /**
     * Builds a Wi-Fi NetworkInfo in the given state and broadcasts it as
     * NETWORK_STATE_CHANGED_ACTION. It then lets the receiver's work run for 300 ms: the condition
     * never holds, so the call only waits.
     */
    private static void wifi(Context context, NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                        ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        context.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        AppRun.idleUntil(() -> false, 300);
    }

    @Test
    public void connectivityBackRunsTheReCheckOnceItIsDue() {
        MainActivity main = FromLauncher.launcher().get();
        Context app = main.getApplicationContext();
        SharedPreferensessClass prefs = SharedPreferensessClass.getInstance(app);
        int first = prefs.getReminderMatchNotificationId();

        wifi(app, NetworkInfo.State.CONNECTED);
        // Right after launch the re-check has just run, so a reconnect does not run it again and
        // the id stays the same.
        assertEquals(first, prefs.getReminderMatchNotificationId());

        FromLauncher.lastReCheckHoursAgo(app, 12);
        // Even when the re-check is due, a disconnect does not run it. Only a CONNECTED state
        // does.
        wifi(app, NetworkInfo.State.DISCONNECTED);
        assertEquals(first, prefs.getReminderMatchNotificationId());
        wifi(app, NetworkInfo.State.CONNECTED);
        assertNotEquals(first, prefs.getReminderMatchNotificationId());
        // The re-check replaces its own job rather than adding a second one, and the one job left
        // carries the newly stored id.
        assertEquals(1, FromLauncher.jobs("jon_reminder_sync").size());
        assertEquals(prefs.getReminderMatchNotificationId(), FromLauncher.jobs("jon_reminder_sync").iterator().next().getJobId());
    }
}
