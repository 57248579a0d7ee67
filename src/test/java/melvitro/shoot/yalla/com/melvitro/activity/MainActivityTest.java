/*
 * Checks the launcher's day view under Robolectric against a local sports server. The view shows
 * three lists for the displayed date: live, upcoming and finished matches. The tests move the date
 * by arrows, swipes, a date picker, a today button and a new intent, and also cover
 * pull-to-refresh, league filtering, an ad row and an offline retry. assertLists is the shared
 * check: it waits until the date label and all three list counts match together. Tests that swap
 * the server's data or set a proxy put the defaults back in finally blocks, so later tests see the
 * normal server.
 */
package melvitro.shoot.yalla.com.melvitro.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import melvitro.shoot.yalla.com.melvitro.AppRun;
import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.StartPaths;
import melvitro.shoot.yalla.com.melvitro.model.LeagueObject;
import melvitro.shoot.yalla.com.melvitro.utility.DateBaseClass;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;
import stubserver.SportsServer;

import static melvitro.shoot.yalla.com.melvitro.activity.MatchRun.count;
import static melvitro.shoot.yalla.com.melvitro.activity.MatchRun.waitFor;
import static melvitro.shoot.yalla.com.melvitro.activity.MatchRun.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J1: a day's matches on the launcher. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MainActivityTest {

    /**
     * Ids of the live, upcoming and finished lists, in the order assertLists takes their counts.
     */
    private static final int LIVE = R.id.recycle_currentMatches_main;
    private static final int NEXT = R.id.recycle_NextMatches_main;
    private static final int DONE = R.id.recycle_doneMatches_main;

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
        MatchRun.afterEach();
    }

    private static String day(int fromToday) {
        // Formats today plus fromToday days as dd/MM/yyyy in Locale.US, the form the date label is
        // compared with. day(-1) is yesterday, and Calendar.add carries over month and year ends.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(c.getTime());
    }

    /** Waits for the day's three lists to hold live/upcoming/finished matches, shown. */
    private static void assertLists(MainActivity main, String date, int live, int next, int done) {
        // All four conditions must hold in the same check, for up to 10000, so a label that
        // changed before its lists reloaded keeps the wait going.
        boolean shown = waitFor(() -> date.equals(((TextView) main.findViewById(R.id.txv_date_main)).getText().toString())
                && shown(main, LIVE, live) && shown(main, NEXT, next) && shown(main, DONE, done), 10000);
        // On timeout the message gives the date, the expected counts as live/next/done, and every
        // visible text, to show what the screen held instead.
        assertTrue(date + " " + live + "/" + next + "/" + done + ": " + AppRun.visibleTexts(main), shown);
    }

    private static boolean shown(MainActivity main, int id, int n) {
        View list = main.findViewById(id);
        // A count of zero means the list is hidden, not shown empty; any other count needs the
        // list shown with exactly n rows.
        return n == 0 ? !list.isShown() : list.isShown() && count(main, id) == n;
    }

    @Test
    public void todaysMatchesAreSplitIntoLiveUpcomingAndFinished() {
        MainActivity main = MatchRun.launch();
        // Today's data puts one match in each list.
        assertLists(main, day(0), 1, 1, 1);
        waitForText(main, "الاتحاد");
        waitForText(main, "الدحيل");
        waitForText(main, "المصري");
    }

    @Test
    public void arrowsSwipesThePickerAndTodayChangeTheDay() {
        MainActivity main = MatchRun.launchLoaded();
        // The left arrow moves to the next day and the right arrow back, so left once gives day(1)
        // and right twice from there gives day(-1).
        main.findViewById(R.id.imgview_left_main).performClick();
        assertLists(main, day(1), 0, 2, 0);
        main.findViewById(R.id.imgview_right_main).performClick();
        main.findViewById(R.id.imgview_right_main).performClick();
        assertLists(main, day(-1), 0, 0, 2);
        View page = main.findViewById(R.id.container_main);
        // Dragging rightward, x from 50 to 300, moves from day(-1) to today; dragging back, 300 to
        // 50, returns to day(-1).
        MatchRun.drag(page, 50, 300, 300, 300);
        assertLists(main, day(0), 1, 1, 1);
        MatchRun.drag(page, 300, 300, 50, 300);
        assertLists(main, day(-1), 0, 0, 2);

        main.findViewById(R.id.txv_date_main).performClick();
        // The picker is a fragment on the platform fragment manager, tagged Datepickerdialog; the
        // wait lets its transaction run before it is looked up.
        waitFor(() -> main.getFragmentManager().findFragmentByTag("Datepickerdialog") != null, 5000);
        DatePickerDialog picker = (DatePickerDialog) main.getFragmentManager().findFragmentByTag("Datepickerdialog");
        Calendar weekAgo = Calendar.getInstance();
        weekAgo.add(Calendar.DATE, -7);
        // Selecting the day a week back and pressing the picker's OK button shows day(-7), which
        // holds one finished match.
        picker.onDayOfMonthSelected(weekAgo.get(Calendar.YEAR), weekAgo.get(Calendar.MONTH), weekAgo.get(Calendar.DAY_OF_MONTH));
        picker.getDialog().findViewById(R.id.mdtp_ok).performClick();
        assertLists(main, day(-7), 0, 0, 1);

        // The today button, found by its text, returns to day(0) from another day.
        waitForText(main, "اليوم").performClick();
        assertLists(main, day(0), 1, 1, 1);

        // a new intent to the running screen goes back to today, its date label too
        main.findViewById(R.id.imgview_left_main).performClick();
        assertLists(main, day(1), 0, 2, 0);
        // onNewIntent is called directly, as the system does for a screen that is already running.
        main.onNewIntent(new Intent(Intent.ACTION_MAIN));
        assertLists(main, day(0), 1, 1, 1);
    }

    @Test
    public void pullToRefreshShowsTheServersChanges() throws Exception {
        MainActivity main = MatchRun.launchLoaded();
        // Changes match 105's status on the server; after the refresh one match has moved from
        // upcoming to live, giving the counts 2/0/1.
        MatchRun.change("live_id", "105", "action", "status", "status", "2");
        SwipeRefreshLayout pull = main.findViewById(R.id.swipeRefreshLayout);
        // The layout calls its listener when its spinner animation ends, which is not played here.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on as a real pull would leave it; the last check waits for the app
        // to turn it off again.
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        assertLists(main, day(0), 2, 0, 1);
        assertTrue(waitFor(() -> !pull.isRefreshing(), 5000));
    }

    @Test
    public void aDayThatFailedToLoadComesWithAPull() throws Exception {
        MainActivity main = MatchRun.launchLoaded();
        SharedPreferensessClass prefs = SharedPreferensessClass.getInstance(main);
        // The working link is kept so it can be put back once the failing load is done.
        String link = prefs.getLink();
        // The previous day is loaded from this link, and the test expects that load to fail.
        prefs.setLink("http://127.0.0.1:1/");
        main.findViewById(R.id.imgview_right_main).performClick();
        // The finished list's shimmer hides when that load ends. The link is restored only after
        // this, because restoring it earlier could let the load succeed.
        waitFor(() -> !main.findViewById(R.id.shimmer_view_container_done).isShown(), 10000);
        prefs.setLink(link);
        // With the link back, a pull reloads the shown day, yesterday, which then lists two
        // finished matches.
        StartPaths.pull(main.findViewById(R.id.swipeRefreshLayout));
        assertLists(main, day(-1), 0, 0, 2);
    }

    @Test
    public void onlyFollowedLeaguesAreListedAndEmptyDaysSaySo() {
        // Unfollowing this league before launch takes today's finished match away, so the counts
        // drop to 1/1/0.
        DateBaseClass.getInstance().addNotFollowLeague(new LeagueObject(0, "الدوري المصري"));
        MainActivity main = MatchRun.launch();
        assertLists(main, day(0), 1, 1, 0);

        main.findViewById(R.id.imgview_left_main).performClick();
        main.findViewById(R.id.imgview_left_main).performClick();
        // Two days ahead there are no matches at all, so the plain no-data text txv_all_no_data
        // shows, all lists are hidden, and the unfollowed-leagues message does not appear.
        assertEquals(R.id.txv_all_no_data, waitForText(main, "لا توجد مباريات في هذا اليوم").getId());
        assertLists(main, day(2), 0, 0, 0);
        assertNull(MatchRun.text(main.getWindow().getDecorView(), "لا توجد مباريات اليوم للبطولات التي تتابعها"));

        // After two more leagues are unfollowed, today shows the other empty state:
        // const_no_data_unfollow visible and txv_all_no_data hidden. Its button opens
        // LeagueFollowingActivity.
        DateBaseClass.getInstance().addNotFollowLeague(new LeagueObject(0, "الدوري السعودي"));
        DateBaseClass.getInstance().addNotFollowLeague(new LeagueObject(0, "دوري أبطال آسيا"));
        waitForText(main, "اليوم").performClick();
        waitForText(main, "لا توجد مباريات اليوم للبطولات التي تتابعها");
        assertTrue(main.findViewById(R.id.const_no_data_unfollow).isShown());
        assertFalse(main.findViewById(R.id.txv_all_no_data).isShown());
        MatchRun.tap(main, "اختر البطولات");
        assertNotNull(MatchRun.started(main, LeagueFollowingActivity.class));
    }

    @Test
    public void longerListsOfOtherDaysGetAnAdRow() throws Exception {
        // Serves the FIVE_A_DAY data; finally puts the default server back for later tests.
        AppRun.startServer(MatchRun.FIVE_A_DAY);
        try {
            MainActivity main = MatchRun.launch();
            assertLists(main, day(0), 0, 5, 0);
            RecyclerView next = main.findViewById(NEXT);
            // None of today's five upcoming rows carries an ad view.
            for (int i = 0; i < 5; i++) {
                assertNull(MatchRun.row(next, i).findViewById(R.id.adView_row));
            }
            main.findViewById(R.id.imgview_left_main).performClick();
            // Tomorrow lists six rows: row 4, the fifth, holds a shown ad view, and row 5 has
            // none.
            assertLists(main, day(1), 0, 6, 0);
            assertTrue(MatchRun.row(next, 4).findViewById(R.id.adView_row).isShown());
            assertNull(MatchRun.row(next, 5).findViewById(R.id.adView_row));
        } finally {
            AppRun.startServer(null);
        }
    }

    @Test
    public void offlineTheSnackbarOffersARetry() throws Exception {
        // Stops the server, then opens and closes a socket on port 0 to get a port the system just
        // handed out, which nothing is listening on now.
        SportsServer.stop();
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // Routing HTTP through a proxy on that closed port makes the app's plain HTTP requests
        // fail to connect.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(closed));
        MainActivity main;
        try {
            main = MatchRun.launch();
            waitForText(main, "لا يوجد اتصال بالانترنت");
            assertEquals("لا يوجد اتصال بالانترنت", ShadowToast.getTextOfLatestToast());
            // No upcoming rows are shown while the connection fails.
            assertEquals(0, count(main, NEXT));
        } finally {
            // Clearing the proxy and restarting the server in finally keeps a failure here from
            // breaking later tests.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            AppRun.startServer(null);
        }
        // The retry is tapped only after the server is back, so it loads today's three lists.
        waitForText(main, "إعادة محاولة").performClick();
        assertLists(main, day(0), 1, 1, 1);
    }
}
