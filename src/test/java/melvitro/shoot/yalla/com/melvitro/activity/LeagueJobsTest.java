/*
 * Tests the league screens against the stub server: a league's page with its matches, standings
 * and news, the error answer, surviving recreation, following and unfollowing, the unfollowed and
 * all-leagues lists, and the saved league order. Most tests reach a league page from a match of
 * the day's list through its league row. Follow state is read from the local DateBaseClass
 * database, which the app's matches and pages also filter by. Helpers such as rows, row, open, tap
 * and drawer come from TeamsLeaguesSteps. The server runs once per class, so a test that changes
 * its sample restarts it with the default data before finishing.
 */
package melvitro.shoot.yalla.com.melvitro.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonParser;
import com.sackcentury.shinebuttonlib.ShineButton;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import melvitro.shoot.yalla.com.melvitro.AppRun;
import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.StartPaths;
import melvitro.shoot.yalla.com.melvitro.model.LeagueObject;
import melvitro.shoot.yalla.com.melvitro.utility.DateBaseClass;
import melvitro.shoot.yalla.com.melvitro.utility.TabLayout;
import stubserver.SportsServer;

import static melvitro.shoot.yalla.com.melvitro.activity.TeamsLeaguesSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15 a league's page, J16 follow / unfollow a league, J17 unfollowed and all leagues, J28 order the leagues. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LeagueJobsTest {

    /**
     * League names as the sample data shows them, used to find rows and to query follow state.
     */
    private static final String SAUDI = "الدوري السعودي", EGYPT = "الدوري المصري", ASIA = "دوري أبطال آسيا";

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

    private static boolean followed(String league) {
        // Asks the local database whether the league is followed, using a LeagueObject built with
        // id 0 and the given name.
        return DateBaseClass.getInstance().isFollowleague(new LeagueObject(0, league));
    }

    /** A match of the day's list, then the league row of its page. */
    private static LeagueProfileActivity leagueOfMatch(MainActivity main, int listId, MatchProfileActivity[] match) {
        row(main, rows(main.findViewById(listId), 1), 0).performClick();
        match[0] = open(MatchProfileActivity.class);
        layout(match[0]);
        match[0].findViewById(R.id.leagueProfile).performClick();
        return open(LeagueProfileActivity.class);
    }

    @Test
    public void leaguePageShowsItsMatchesStandingsAndNews() {
        // today's finished match 103 is in the Egyptian league, which has standings
        LeagueProfileActivity league = leagueOfMatch(launch(), R.id.recycle_doneMatches_main, new MatchProfileActivity[1]);
        TabLayout tabs = league.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        // Waits for two upcoming rows: match 108 and the ad slot after it.
        rows(league.findViewById(R.id.recycle_next_main), 2); // 108 and its ad slot
        rows(league.findViewById(R.id.recycle_done_main), 2); // 102 and 103
        // The Egyptian league has no live match today, so its live list stays hidden.
        assertFalse(league.findViewById(R.id.recycle_now_main).isShown());
        assertTrue(shows(league, EGYPT) && shows(league, "Egyptian League") && shows(league, "بيراميدز"));

        // Tab 1 holds the standings, with four teams in the sample; tab 2 holds the news, filtered
        // to this league.
        tabs.getTabAt(1).select();
        rows(league.findViewById(R.id.orderList), 4);
        tabs.getTabAt(2).select();
        assertTrue(AppRun.idleUntil(() -> shows(league, "الزمالك يتعادل مع المصري"), 15000));
        assertTrue(shows(league, "الأهلي يتخطى بيراميدز بهدف نظيف"));
        assertFalse(shows(league, "الاتحاد يستضيف الشباب الليلة"));
    }

    @Test
    public void anErrorAnswerForTheLeagueSaysSoAndStopsItsLoading() throws Exception {
        // The "failing" list names getDepInfo, so the stub server answers that call with an error.
        AppRun.startServer(StartPaths.sampleWith(data -> data.add("failing", new JsonParser().parse("['getDepInfo']"))));
        try {
            LeagueProfileActivity league = leagueOfMatch(launch(), R.id.recycle_doneMatches_main, new MatchProfileActivity[1]);
            assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("خطأ في جلب البيانات"), 15000));
            // The shimmer placeholder must have stopped, or the page would look as if it were
            // still loading after the error.
            assertFalse(((ShimmerFrameLayout) league.findViewById(R.id.shimmer_view_container_now)).isShimmerStarted());
        } finally {
            // Restarted in finally with the default sample, because the server is shared by the
            // class and later tests need normal answers.
            AppRun.startServer(null);
        }
    }

    @Test
    public void aTurnedLeaguePageStillShowsItsMatches() {
        MainActivity main = launch();
        row(main, rows(main.findViewById(R.id.recycle_doneMatches_main), 1), 0).performClick();
        MatchProfileActivity match = open(MatchProfileActivity.class);
        layout(match);
        match.findViewById(R.id.leagueProfile).performClick();
        // The page is built from the intent the match page started, so the ActivityController can
        // recreate it the way a rotation would.
        ActivityController<LeagueProfileActivity> page = Robolectric.buildActivity(LeagueProfileActivity.class,
                MatchRun.started(match, LeagueProfileActivity.class)).setup();
        rows(page.get().findViewById(R.id.recycle_done_main), 2);
        // recreate rebuilds the activity, and its done list must load its two matches again.
        LeagueProfileActivity league = page.recreate().get();
        rows(league.findViewById(R.id.recycle_done_main), 2);
    }

    @Test
    public void unfollowingALeagueHidesItsMatchesFromTheDayAndTeamPages() {
        MatchProfileActivity[] match = new MatchProfileActivity[1];
        // the upcoming match 105 (الهلال - الدحيل) is in the Asian league
        LeagueProfileActivity league = leagueOfMatch(launch(), R.id.recycle_NextMatches_main, match);
        ShineButton star = league.findViewById(R.id.imgview_favourite_row_favourite);
        // The star turns checked once the page has read the follow state. Clicking it then
        // unfollows the Asian league in the database.
        assertTrue(AppRun.idleUntil(star::isChecked, 15000));
        star.performClick();
        assertFalse(followed(ASIA));
        // Unfollowing offers a settings action, which opens the unfollowed leagues list where Asia
        // must appear.
        assertTrue(AppRun.idleUntil(() -> shows(league, "الاعدادات"), 5000));
        tap(league, "الاعدادات");
        assertTrue(shows(open(LeagueFollowingActivity.class), ASIA));

        // الهلال's page keeps only 101 (Saudi league): 105 and 106 are Asian
        match[0].findViewById(R.id.imgviewTeam1MatchProfile).performClick();
        TeamProfileActivity team = open(TeamProfileActivity.class);
        assertTrue(AppRun.idleUntil(() -> shows(team, "النصر"), 15000));
        assertFalse(shows(team, "الدحيل"));
        // so does the day's list, opened again from the drawer
        drawer(team, R.id.nav_home);
        MainActivity main = open(MainActivity.class);
        rows(main.findViewById(R.id.recycle_doneMatches_main), 1);
        rows(main.findViewById(R.id.recycle_currentMatches_main), 1);
        // Match 105 was the only upcoming match, so once Asia is unfollowed, the upcoming list is
        // empty.
        assertEquals(0, count(main.findViewById(R.id.recycle_NextMatches_main)));

        // Clicking the star again must follow the league again.
        star.performClick();
        assertTrue(followed(ASIA));
    }

    @Test
    public void unfollowedLeaguesAreFollowedAgainFilteredAndListedWithAllLeagues() {
        for (String name : Arrays.asList(SAUDI, EGYPT, ASIA)) {
            // With all three leagues unfollowed, the main screen shows its no-followed-leagues
            // view.
            DateBaseClass.getInstance().addNotFollowLeague(new LeagueObject(0, name));
        }
        MainActivity main = launch();
        assertTrue(AppRun.idleUntil(() -> main.findViewById(R.id.const_no_data_unfollow).isShown(), 20000));
        tap(main, "اختر البطولات");
        LeagueFollowingActivity following = open(LeagueFollowingActivity.class);
        RecyclerView unfollowed = rows(following.findViewById(R.id.recycle), 3);
        EditText filter = following.findViewById(R.id.edtSearchFavourite);
        filter.setText("المصري");
        // Filtering by "المصري" leaves one row; clicking it follows Egypt and removes it from the
        // list, so clearing the filter leaves two rows.
        row(following, rows(unfollowed, 1), 0).performClick();
        assertTrue(followed(EGYPT));
        assertEquals(following.getString(R.string.league_added), ShadowToast.getTextOfLatestToast());
        filter.setText("");
        rows(unfollowed, 2);
        // back on the screen, the reloaded list keeps the field's filter
        filter.setText("آسيا");
        rows(unfollowed, 1);
        // After leaving and returning, the reloaded list still applies the "آسيا" filter from the
        // field, so one row remains.
        leaveAndReturn(following);
        rows(unfollowed, 1);

        // Opens the all-leagues screen directly. The argument is the clicked view, which this
        // method is called here without.
        following.allLeagues(null);
        DepsActivity all = open(DepsActivity.class);
        RecyclerView leagues = rows(all.findViewById(R.id.recycle), 3);
        ShineButton saudiStar = row(all, leagues, 0).findViewById(R.id.imgview_deps_row_deps);
        ShineButton egyptStar = row(all, leagues, 1).findViewById(R.id.imgview_deps_row_deps);
        // At this point only Egypt is followed. The star follows Saudi, and a click on Egypt's row
        // unfollows it.
        assertFalse(saudiStar.isChecked());
        assertTrue(egyptStar.isChecked());
        saudiStar.performClick();
        assertTrue(saudiStar.isChecked() && followed(SAUDI));
        row(all, leagues, 1).performClick();
        assertFalse(egyptStar.isChecked() || followed(EGYPT));

        ((EditText) all.findViewById(R.id.edtSearchFavourite)).setText("آسيا");
        // The league's image opens its page with league_id "3" for the Asian league.
        row(all, rows(leagues, 1), 0).findViewById(R.id.imgview_team_row_deps).performClick();
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LeagueProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("3", profile.getStringExtra("league_id"));
    }

    @Test
    public void leaguesKeepTheirDraggedOrderAndOpenTheirStandings() {
        MainActivity main = launch();
        rows(main.findViewById(R.id.recycle_NextMatches_main), 1);
        drawer(main, R.id.nav_order);
        OrderLeaguesActivity order = open(OrderLeaguesActivity.class);
        // Drags the first of the two rows onto the second. After reopening, Egypt must come before
        // Saudi in the visible text order.
        drag(order, rows(order.findViewById(R.id.recycle_order_leagues), 2), 0, 1);
        order.finish();

        drawer(main, R.id.nav_order);
        OrderLeaguesActivity again = open(OrderLeaguesActivity.class);
        RecyclerView leagues = rows(again.findViewById(R.id.recycle_order_leagues), 2);
        layout(again);
        int[] shown = {AppRun.visibleTexts(again).indexOf(EGYPT), AppRun.visibleTexts(again).indexOf(SAUDI)};
        // indexOf returns -1 for missing text, so the first check also proves that Egypt is shown.
        assertTrue(shown[0] >= 0 && shown[0] < shown[1]);

        // Row 0 is now Egypt, so its standings show four teams including الأهلي.
        row(again, leagues, 0).performClick();
        OrderLeagueDetailsActivity standings = open(OrderLeagueDetailsActivity.class);
        rows(standings.findViewById(R.id.orderList), 4);
        assertTrue(shows(standings, EGYPT) && shows(standings, "الأهلي"));
    }
}
