/*
 * Tests for the notification history page, opened from the launcher's drawer. Notifications are
 * pushed first, then the page is checked for its order, its empty text, and where each row leads.
 * One server is started for the whole class, and the app's statics are reset after each test.
 */
package melvitro.shoot.yalla.com.melvitro.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import melvitro.shoot.yalla.com.melvitro.AppRun;
import melvitro.shoot.yalla.com.melvitro.R;
import stubserver.SportsServer;

import static melvitro.shoot.yalla.com.melvitro.StartPaths.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J23: the notification history (NotificationActivity, from the drawer). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NotificationActivityTest {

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

    /**
     * Opens the history through the drawer entry and builds the page from the intent the launcher
     * started.
     */
    private static NotificationActivity history(MainActivity main) {
        drawerItem(main, R.id.drawer_layout, R.id.nav_notification);
        return follow(main, NotificationActivity.class);
    }

    @Test
    public void storedNotificationsNewestFirstOpenTheirMatchOrNewsItem() {
        MainActivity main = launch();
        // The match notification is pushed first and the news one second, so with the newest first
        // the news row sits at position 0.
        push("title", "هدف", "message", "هدف للزمالك", "live_id", "103");
        push("title", "خبر", "message", "الزمالك يتعادل مع المصري", "news_id", "5");
        NotificationActivity history = history(main);
        RecyclerView list = history.findViewById(R.id.recycle_notfication);
        assertEquals(2, count(list));
        assertEquals("الزمالك يتعادل مع المصري", text(row(list, 0), R.id.notificationName));
        assertEquals("هدف للزمالك", text(row(list, 1), R.id.notificationName));
        assertEquals(View.GONE, history.findViewById(R.id.txv_current_no_data).getVisibility());

        // Row 1 carries live_id 103, so it opens that match's profile; the test waits until the
        // second team's name has loaded.
        clickRow(list, 1);
        MatchProfileActivity match = follow(history, MatchProfileActivity.class);
        assertTrue(AppRun.idleUntil(() -> "المصري".equals(match.txvTitleMatchProfile2.getText().toString()), 20000));
        assertEquals("الزمالك", match.txvTitleMatchProfile1.getText().toString());

        clickRow(list, 0);
        // A news row does not open the item directly: it goes through NewsActivity, which then
        // starts the detail page.
        NewDetailActivity item = follow(follow(history, NewsActivity.class), NewDetailActivity.class);
        View screen = item.getWindow().getDecorView();
        assertTrue(AppRun.idleUntil(() -> "الزمالك يتعادل مع المصري".equals(text(screen, R.id.txv_title_new_detail)), 20000));
    }

    @Test
    public void noStoredNotificationsShowsTheEmptyText() {
        NotificationActivity history = history(launch());
        assertEquals(0, count(history.findViewById(R.id.recycle_notfication)));
        assertEquals(View.VISIBLE, history.findViewById(R.id.txv_current_no_data).getVisibility());
    }
}
