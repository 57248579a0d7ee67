/*
 * Checks the news tab in three places: a match's profile, a team's profile and a league's profile.
 * It covers a pull-to-refresh that picks up new server data, an error answer, an empty list and a
 * tab first shown while offline. Before each test the server is reset to its default sample; tests
 * that need other data call serve again with sampleWith. newsTab selects a tab and waits until
 * NewsFragment has either filled its list or shown its empty text. newsPage and title read the
 * fragment's views.
 */
package melvitro.shoot.yalla.com.melvitro.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import melvitro.shoot.yalla.com.melvitro.AppRun;
import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.activity.LeagueProfileActivity;
import melvitro.shoot.yalla.com.melvitro.activity.MatchProfileActivity;
import melvitro.shoot.yalla.com.melvitro.activity.TeamProfileActivity;
import melvitro.shoot.yalla.com.melvitro.utility.TabLayout;
import stubserver.SportsServer;

import static melvitro.shoot.yalla.com.melvitro.StartPaths.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J4: the news tab of a match, a team and a league (NewsFragment), and its empty text. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NewsFragmentTest {

    /**
     * This runs before each test, not once per class, because several tests serve changed data and
     * the next test must start from the default sample.
     */
    @Before
    public void server() throws Exception {
        serve(null);
    }

    @AfterClass
    public static void stopServer() {
        SportsServer.stop();
    }

    @After
    public void reset() throws Exception {
        AppRun.resetStatics();
    }

    /** Taps the tab and waits until its news list has answered. */
    private static View newsTab(FragmentActivity host, int tabsId, int tab) {
        ((TabLayout) host.findViewById(tabsId)).getTabAt(tab).select();
        idle();
        View page = newsPage(host);
        RecyclerView list = page.findViewById(R.id.recycle);
        // Waits up to 20 s for either outcome, rows in the list or the no-data text shown. This
        // lets the same helper serve both the loaded tests and the empty or error tests.
        assertTrue(AppRun.idleUntil(() -> count(list) > 0
                || page.findViewById(R.id.txvNoData).getVisibility() == View.VISIBLE, 20000));
        return page;
    }

    private static View newsPage(FragmentActivity host) {
        NewsFragment news = null;
        // Keeps the last NewsFragment the manager lists. The assertion fails if the host has none,
        // for example when the tab was never laid out.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsFragment) news = (NewsFragment) f;
        }
        assertNotNull(news);
        return news.getView();
    }

    private static String title(View page, int row) {
        return text(row(page.findViewById(R.id.recycle), row), R.id.txv_title_row_news);
    }

    @Test
    public void aMatchsNewsTabListsItsNewsAndAPullShowsTheServersNewList() throws Exception {
        View page = newsTab(finishedMatch(), R.id.tabs, 2);
        // the news and the ad slot after it
        assertEquals(2, count(page.findViewById(R.id.recycle)));
        assertEquals("الزمالك يتعادل مع المصري", title(page, 0));
        assertEquals(View.GONE, page.findViewById(R.id.txvNoData).getVisibility());

        // Adds news id 7 with hours_ago 0, linked to match 103. The first test asserts that this
        // item comes first after the pull.
        serve(sampleWith(data -> data.getAsJsonArray("news").add(new JsonParser().parse(
                "{id: 7, title: 'خبر عاجل', hours_ago: 0, matches: [103]}"))));
        pull(page.findViewById(R.id.swip));
        // The list grows from 2 rows to 3: the new item, the old item and the ad slot.
        assertTrue(AppRun.idleUntil(() -> count(page.findViewById(R.id.recycle)) == 3, 20000));
        assertEquals("خبر عاجل", title(page, 0));
        assertEquals("الزمالك يتعادل مع المصري", title(page, 1));
    }

    @Test
    public void aTeamsAndALeaguesNewsTabsListTheirNews() {
        MatchProfileActivity match = finishedMatch();
        match.findViewById(R.id.imgviewTeam2MatchProfile).performClick();
        TeamProfileActivity team = follow(match, TeamProfileActivity.class);
        View teamNews = newsTab(team, R.id.sliding_tabs, 1);
        assertEquals(2, count(teamNews.findViewById(R.id.recycle)));
        assertEquals("الزمالك يتعادل مع المصري", title(teamNews, 0));

        match.findViewById(R.id.leagueProfile).performClick();
        LeagueProfileActivity league = follow(match, LeagueProfileActivity.class);
        View leagueNews = newsTab(league, league.tabLayout.getId(), 2);
        // The league's tab lists two news items. The match's item comes before the second league
        // item.
        assertEquals(3, count(leagueNews.findViewById(R.id.recycle)));
        assertEquals("الزمالك يتعادل مع المصري", title(leagueNews, 0));
        assertEquals("الأهلي يتخطى بيراميدز بهدف نظيف", title(leagueNews, 1));
    }

    @Test
    public void aMatchsNewsTabFirstShownAfterATeamsNewsLoadsItsOwn() {
        MatchProfileActivity match = finishedMatch();
        // the videos tab lays out the news tab unseen
        ((TabLayout) match.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        match.findViewById(R.id.imgviewTeam2MatchProfile).performClick();
        // The team's news must load in between, before the match's own news tab is shown for the
        // first time.
        newsTab(follow(match, TeamProfileActivity.class), R.id.sliding_tabs, 1);
        // the match's news and the ad slot after it
        assertEquals(2, count(newsTab(match, R.id.tabs, 2).findViewById(R.id.recycle)));
    }

    @Test
    public void aNewsTabFirstShownOfflineLoadsOnAPullOnceOnline() throws Exception {
        MatchProfileActivity match = finishedMatch();
        // offline: the connectivity probe is refused
        System.setProperty("http.proxyPort", "1");
        try {
            ((TabLayout) match.findViewById(R.id.tabs)).getTabAt(2).select();
            assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("لا يوجد اتصال بالانترنت"), 20000));
        } finally {
            // The port is restored in finally, so a failed wait cannot leave later requests in
            // this class pointed at a refused port.
            System.setProperty("http.proxyPort", String.valueOf(SportsServer.port()));
        }
        View page = newsPage(match);
        pull(page.findViewById(R.id.swip));
        assertTrue(AppRun.idleUntil(() -> count(page.findViewById(R.id.recycle)) == 2, 20000));
    }

    @Test
    public void anErrorAnswerShowsTheEmptyTextAndAPullLoadsAgain() throws Exception {
        // Lists getItemNews under "failing" in the served data, so the news request gets an error
        // answer.
        serve(sampleWith(data -> data.add("failing", new JsonParser().parse("['getItemNews']"))));
        View page = newsTab(finishedMatch(), R.id.tabs, 2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.txvNoData).getVisibility());
        // Back to the default data before the pull, so the same page loads 2 rows.
        serve(null);
        pull(page.findViewById(R.id.swip));
        assertTrue(AppRun.idleUntil(() -> count(page.findViewById(R.id.recycle)) == 2, 20000));
    }

    @Test
    public void noNewsShowsTheEmptyText() throws Exception {
        serve(sampleWith(data -> data.add("news", new JsonArray())));
        View page = newsTab(finishedMatch(), R.id.tabs, 2);
        // With no news there is no ad slot either: 0 rows, not 1.
        assertEquals(0, count(page.findViewById(R.id.recycle)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.txvNoData).getVisibility());
    }
}
