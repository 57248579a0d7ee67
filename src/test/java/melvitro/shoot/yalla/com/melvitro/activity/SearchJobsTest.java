/*
 * Tests for the search screen, opened from the main screen's search button. The screen filters
 * teams as text is typed into the box, lists the most searched teams from the app's Firebase
 * store, and keeps a list of recent searches in the app's shared preferences. Opening a team's
 * detail shows its news and videos and raises its stored search count. Back first closes the
 * detail and only then the screen. One server serves the whole class, and a test that serves
 * failing data starts the usual server again when it ends.
 */
package melvitro.shoot.yalla.com.melvitro.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import melvitro.shoot.yalla.com.melvitro.AppRun;
import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.StartPaths;
import melvitro.shoot.yalla.com.melvitro.model.SearchCountModel;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;
import stubserver.SportsServer;

import static melvitro.shoot.yalla.com.melvitro.activity.TeamsLeaguesSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J18 search teams, J19 a searched team's news and videos. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SearchJobsTest {

    /**
     * Started once for all tests; the error test starts it again with other data and puts back
     * this default in its finally block.
     */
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

    /** How often teams were searched before, in the app's Firebase store: team id, count, ... */
    private static void searchedBefore(int... idsAndCounts) {
        // The arguments are read as pairs of team id and count. For example, (11, 2, 16, 9, 12, 5)
        // writes three nodes: mostSearch/11 with 2, mostSearch/16 with 9 and mostSearch/12 with 5.
        // An odd count of arguments fails on the missing count.
        for (int i = 0; i < idsAndCounts.length; i += 2) {
            FirebaseDatabase.getInstance().getReference("mostSearch/" + idsAndCounts[i])
                    .setValue(new SearchCountModel(idsAndCounts[i], idsAndCounts[i + 1]));
        }
    }

    /** The main screen's search button; the screen is ready once its teams are read. */
    private static SearchActivity search(MainActivity main) {
        // The screen shows its progress view until the teams are read, so the test waits for it to
        // be GONE before typing.
        tap(main, "بحث");
        SearchActivity search = open(SearchActivity.class);
        View loading = search.findViewById(R.id.progressGetDataForSearch);
        assertTrue(AppRun.idleUntil(() -> loading.getVisibility() == View.GONE, 10000));
        return search;
    }

    @Test
    public void searchFindsTeamsByEitherNameShowsTheMostSearchedAndSaysWhenNothingMatches() {
        // Three teams were searched before, so the most-searched list must reach 3 rows.
        searchedBefore(11, 2, 16, 9, 12, 5);
        SearchActivity search = search(launch());
        RecyclerView most = rows(search.findViewById(R.id.recycleMostSearch), 3);
        EditText box = search.findViewById(R.id.edtSearch);
        RecyclerView results = search.findViewById(R.id.recycleResults);

        // Latin letters must also find a team whose shown name is in Arabic, by its other name.
        box.setText("ZAM");
        rows(results, 1);
        assertTrue(shows(search, "الزمالك"));
        box.setText("النصر");
        // النصر is not a favourite; its star follows it
        row(search, rows(results, 1), 0).findViewById(R.id.imgview_favourite_row_favourite).performClick();
        // The star's tap must change the stored favourite state of team 12.
        assertTrue(favedBecomes(search, 12, 1));
        box.setText("xyz");
        assertTrue(shows(search, "لا تتوفر نتائج بحث عن xyz"));
        // A query with no match shows the message, which contains the query, and hides the results
        // list.
        assertFalse(results.isShown());

        // the most searched team (الزمالك, 9) comes first
        box.setText("");
        assertFalse(shows(search, "لا تتوفر نتائج بحث عن xyz"));
        // The first of the most-searched rows is the team with the highest count, 9, and tapping
        // its logo opens that team's detail with its news.
        row(search, most, 0).findViewById(R.id.imgviewLogo).performClick();
        assertTrue(AppRun.idleUntil(() -> shows(search, "الزمالك يتعادل مع المصري"), 15000));
        // a new search typed over the team's detail shows only its results
        box.setText("ZAM");
        assertTrue(AppRun.idleUntil(() -> !shows(search, "الزمالك يتعادل مع المصري"), 5000));
        assertTrue(results.isShown());
    }

    @Test
    public void recentSearchesStayWholeAndInOrderWhenOneIsDeleted() {
        MainActivity main = launch();
        // The recent searches are stored as one string with "___" between entries; this one sets
        // two entries.
        SharedPreferensessClass.getInstance(main).resetLastSearch("الأهلي___الهلال السعودي");
        SearchActivity search = search(main);
        EditText box = search.findViewById(R.id.edtSearch);
        box.setText("الهلال");
        // Opening a result records the query as the newest recent search.
        row(search, rows(search.findViewById(R.id.recycleResults), 1), 0).performClick();
        assertTrue(AppRun.idleUntil(() -> shows(search, "أهداف مباراة الهلال والنصر"), 15000));
        // Back closes the team's detail before the box is cleared; clearing the box then shows the
        // first display with the recent list.
        search.onBackPressed();
        box.setText("");
        // Two stored entries plus the new one make 3 rows, with the newest, الهلال, at the top.
        RecyclerView recent = rows(search.findViewById(R.id.recycleLastSearch), 3);
        assertEquals("الهلال", ((TextView) row(search, recent, 0).findViewById(R.id.txvName)).getText().toString());
        assertEquals("الهلال السعودي", ((TextView) row(search, recent, 1).findViewById(R.id.txvName)).getText().toString());
        // deleting the newest keeps the others' order, as read back on the next first display
        row(search, recent, 0).findViewById(R.id.frameDelete).performClick();
        // Typing a letter and clearing it again rebuilds the first display, so the rows are read
        // back from storage and not kept in memory.
        box.setText("x");
        box.setText("");
        rows(recent, 2);
        assertEquals("الهلال السعودي", ((TextView) row(search, recent, 0).findViewById(R.id.txvName)).getText().toString());
        assertEquals("الأهلي", ((TextView) row(search, recent, 1).findViewById(R.id.txvName)).getText().toString());
    }

    @Test
    public void aSearchedTeamShowsItsNewsAndVideosIsCountedAndRemembered() {
        // Team 11 starts with a count of 4; one opening must raise it to 5.
        searchedBefore(11, 4);
        MainActivity main = launch();
        SearchActivity search = search(main);
        ((EditText) search.findViewById(R.id.edtSearch)).setText("الهلال");
        row(search, rows(search.findViewById(R.id.recycleResults), 1), 0).performClick();
        assertTrue(AppRun.idleUntil(() -> shows(search, "أهداف مباراة الهلال والنصر"), 15000));
        assertTrue(shows(search, "الهلال يفوز على النصر في قمة الجولة")
                && shows(search, "الهلال يبحث عن التأهل أمام الدحيل")
                && shows(search, "ملخص مباراة الهلال والنصر"));
        // Only the searched team's items are shown, not another team's news.
        assertFalse(shows(search, "الزمالك يتعادل مع المصري"));
        // Firebase hands back whole numbers as Long, hence 5L.
        assertEquals(5L, ((Map<?, ?>) stored("mostSearch/11")).get("count"));

        // Back closes the detail first, showing the box's results again, then the screen
        search.onBackPressed();
        assertTrue(AppRun.idleUntil(() -> !shows(search, "أهداف مباراة الهلال والنصر"), 5000));
        // The first Back only closes the detail, so the screen stays open; the second Back
        // finishes it.
        assertFalse(search.isFinishing());
        assertTrue(search.findViewById(R.id.recycleResults).isShown());
        search.onBackPressed();
        assertTrue(search.isFinishing());
        // A new search screen must read back the recent search just made, as its single row.
        SearchActivity again = search(main);
        RecyclerView recent = rows(again.findViewById(R.id.recycleLastSearch), 1);
        EditText box = again.findViewById(R.id.edtSearch);
        // with an empty box, Back from a most searched team's detail shows the first display
        row(again, rows(again.findViewById(R.id.recycleMostSearch), 1), 0).findViewById(R.id.imgviewLogo).performClick();
        assertTrue(AppRun.idleUntil(() -> shows(again, "أهداف مباراة الهلال والنصر"), 15000));
        again.onBackPressed();
        assertTrue(AppRun.idleUntil(() -> !shows(again, "أهداف مباراة الهلال والنصر"), 5000));
        assertTrue(again.findViewById(R.id.recycleMostSearch).isShown() && recent.isShown());
        // Tapping a recent search puts its text back into the box.
        row(again, recent, 0).performClick();
        assertEquals("الهلال", box.getText().toString());
        box.setText("");
        row(again, recent, 0).findViewById(R.id.frameDelete).performClick();
        // Deleting the only entry empties both the list and the stored string.
        rows(recent, 0);
        assertFalse(SharedPreferensessClass.getInstance(again).getLastSearch().contains("الهلال"));
    }

    @Test
    public void aTeamsVideoSearchAnsweredWithAnErrorSaysSo() throws Exception {
        // The served data marks searchVideos as failing, so opening a team's detail must end in
        // the error toast.
        AppRun.startServer(StartPaths.sampleWith(data -> data.add("failing", new JsonParser().parse("['searchVideos']"))));
        try {
            SearchActivity search = search(launch());
            ((EditText) search.findViewById(R.id.edtSearch)).setText("الهلال");
            row(search, rows(search.findViewById(R.id.recycleResults), 1), 0).performClick();
            assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("خطأ في جلب البيانات 555"), 15000));
        } finally {
            // Runs even when an assertion fails, so later tests get the usual server data.
            AppRun.startServer(null);
        }
    }

    @Test
    public void aScreenTurnedWithATeamsDetailOpenComesBack() {
        // One team was searched before, so the most-searched list has a single row to tap.
        searchedBefore(16, 1);
        MainActivity main = launch();
        tap(main, "بحث");
        // The screen is kept as a controller, not just an activity, so that the test can recreate
        // it as a screen turn does.
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class,
                MatchRun.started(main, SearchActivity.class)).setup();
        View loading = screen.get().findViewById(R.id.progressGetDataForSearch);
        assertTrue(AppRun.idleUntil(() -> loading.getVisibility() == View.GONE, 10000));
        row(screen.get(), rows(screen.get().findViewById(R.id.recycleMostSearch), 1), 0)
                .findViewById(R.id.imgviewLogo).performClick();
        assertTrue(AppRun.idleUntil(() -> shows(screen.get(), "الزمالك يتعادل مع المصري"), 15000));
        // the box's restored (empty) text then closes the detail, as a keystroke does
        SearchActivity turned = screen.recreate().get();
        // After the screen is recreated, the first display comes back with the most-searched
        // heading and the team's row.
        assertTrue(AppRun.idleUntil(() -> shows(turned, "الأكثر بحثاً") && shows(turned, "الزمالك"), 15000));
    }
}
