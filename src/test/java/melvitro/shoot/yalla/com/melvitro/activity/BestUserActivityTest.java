/*
 * Drives the best-predictors screen and a user's predictions screen against the stub sports server
 * under Robolectric. Each test reaches the ranking through the "best" button of a finished match
 * page, waits for rows with AppRun.idleUntil, and pages by scrolling the list to its last row.
 * Some tests reshape the server's sample data with sampleWith before the app starts, and
 * nextPageFailsOnce points the saved server link at an unreachable port to make one page load
 * fail. Rows are read by view id, and the assertions check names, points, scores and card colours.
 */
package melvitro.shoot.yalla.com.melvitro.activity;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;
import stubserver.SportsServer;

import static melvitro.shoot.yalla.com.melvitro.StartPaths.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J10 the best predictors (BestUserActivity, from a match page) and J11 a user's predictions. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BestUserActivityTest {

    /**
     * Calls serve with null before every test; a test that needs other data calls serve again with
     * its own sample before opening any screen.
     */
    @Before
    public void server() throws Exception {
        serve(null);
    }

    @AfterClass
    public static void stopServer() {
        // Stops the stub server once, after the last test of the class.
        SportsServer.stop();
    }

    @After
    public void reset() throws Exception {
        AppRun.resetStatics();
    }

    /**
     * Depth-first search in child order, checking each view before its children; returns the first
     * TextView whose whole text equals the given text, or null when none matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The match page's "best" button, then the users, ten a page: the next comes once the list's end is near. */
    private static BestUserActivity bestUsers() {
        // Twelve rows are expected once both pages of the default sample have loaded.
        BestUserActivity users = firstPage();
        allPages(users.findViewById(R.id.recycle_best_user), 12);
        return users;
    }

    private static BestUserActivity firstPage() {
        MatchProfileActivity match = finishedMatch();
        // The button is found by its label on the whole window, because the search walks the decor
        // view.
        View best = withText(match.getWindow().getDecorView(), "الأفضل");
        assertNotNull(best);
        // performClick is true only when a click listener ran, so a label without a listener fails
        // here.
        assertTrue(best.performClick());
        BestUserActivity users = follow(match, BestUserActivity.class);
        RecyclerView list = users.findViewById(R.id.recycle_best_user);
        // Waits up to 20000 ms for the first page; only "some rows" is required, because the
        // second page may already be on its way.
        assertTrue(AppRun.idleUntil(() -> count(list) > 0, 20000));
        return users;
    }

    /** Scrolls to the end of the list until all pages have come. */
    private static void allPages(RecyclerView list, int expected) {
        // The list is at its end once it shows its last row. The wait then needs exactly the
        // expected count, so too many rows fail as surely as too few.
        list.scrollToPosition(count(list) - 1);
        assertTrue(AppRun.idleUntil(() -> count(list) == expected, 20000));
    }

    /** The next page fails once (its server out of reach), then comes at the next scroll to the end. */
    private static void nextPageFailsOnce(RecyclerView list, int all) {
        // The link is read from the shared preferences and restored afterwards, so later loads in
        // the same test still reach the stub server.
        SharedPreferensessClass prefs = SharedPreferensessClass.getInstance(list.getContext());
        String link = prefs.getLink();
        // Port 1 on the loopback address has no listener, so the next page request fails, and the
        // screen answers with a toast.
        prefs.setLink("http://127.0.0.1:1/");
        // Clears earlier toasts, so the wait below sees only a toast raised by this failure.
        ShadowToast.reset();
        list.scrollToPosition(count(list) - 1);
        assertTrue(AppRun.idleUntil(() -> ShadowToast.shownToastCount() > 0, 20000));
        prefs.setLink(link);
        // Moving back to the top first means the later scroll to the end moves the list again,
        // instead of asking for the position it already shows.
        list.scrollToPosition(0);
        idle();
        allPages(list, all);
    }

    /**
     * Appends eight copies of the first four predictions, cycling through them. For example, i = 5
     * copies prediction 1 with hours_ago 45. The sample needs at least four predictions, and
     * deepCopy leaves the originals unchanged.
     */
    private static void morePredictions(JsonObject data) {
        JsonArray predictions = data.getAsJsonArray("predictions");
        for (int i = 0; i < 8; i++) {
            JsonObject p = predictions.get(i % 4).getAsJsonObject().deepCopy();
            p.addProperty("hours_ago", 40 + i);
            predictions.add(p);
        }
    }

    @Test
    public void aNextPageThatFailedComesAtTheNextScroll() throws Exception {
        serve(sampleWith(data -> {
            morePredictions(data);
            JsonArray users = data.getAsJsonArray("users");
            // Ten copies of the first ten users are added, so the default twelve users become 22.
            // The sample must hold at least ten users.
            for (int i = 0; i < 10; i++) users.add(users.get(i).getAsJsonObject().deepCopy());
        }));
        BestUserActivity users = firstPage();
        RecyclerView best = users.findViewById(R.id.recycle_best_user);
        // the second page comes at once, the ten rows being near the list's end
        assertTrue(AppRun.idleUntil(() -> count(best) == 21, 20000));
        // 22 is the twelve sample users plus the ten copies.
        nextPageFailsOnce(best, 22);
        clickRow(best, 0);
        UserPointsActivity points = follow(users, UserPointsActivity.class);
        RecyclerView list = points.findViewById(R.id.recycle);
        assertTrue(AppRun.idleUntil(() -> count(list) > 0, 20000));
        // Twelve predictions for the first user are expected here with the enlarged sample. The
        // same failure and retry is then checked on the predictions list.
        nextPageFailsOnce(list, 12);
    }

    @Test
    public void bestPredictorsFromAMatchPageComeByPage() {
        RecyclerView list = bestUsers().findViewById(R.id.recycle_best_user);
        // Checks the first row of the first page and the last row (index 11) of the second page,
        // by name and points.
        assertEquals("أبو فهد", text(row(list, 0), R.id.txtviewName));
        assertEquals("44", text(row(list, 0), R.id.txviewPoints));
        assertEquals("فيصل", text(row(list, 11), R.id.txtviewName));
        assertEquals("5", text(row(list, 11), R.id.txviewPoints));
    }

    @Test
    public void aPredictorsRowOpensTheirPredictions() {
        BestUserActivity users = bestUsers();
        clickRow(users.findViewById(R.id.recycle_best_user), 1);
        UserPointsActivity points = follow(users, UserPointsActivity.class);
        View screen = points.getWindow().getDecorView();
        assertEquals("سارة", text(screen, R.id.txtviewUsername));
        assertEquals("41", text(screen, R.id.txviewTotalPoints));
        RecyclerView list = points.findViewById(R.id.recycle);
        // The default sample gives this user two predictions. Row 0 is checked as the newest.
        assertTrue(AppRun.idleUntil(() -> count(list) == 2, 20000));
        View newest = row(list, 0);
        assertEquals("الأهلي", text(newest, R.id.txv_team_1));
        // Expected and actual scores are joined as "home-away" to compare each pair at once.
        assertEquals("1-0", text(newest, R.id.txv_expectation_1) + "-" + text(newest, R.id.txv_expectation_2));
        assertEquals("1-0", text(newest, R.id.txv_result_1) + "-" + text(newest, R.id.txv_result_2));
    }

    @Test
    public void aUsersPredictionsComeByPage() throws Exception {
        // With the eight added predictions, the first user's list fills two pages, twelve rows in
        // all.
        serve(sampleWith(BestUserActivityTest::morePredictions));
        BestUserActivity users = bestUsers();
        clickRow(users.findViewById(R.id.recycle_best_user), 0);
        UserPointsActivity points = follow(users, UserPointsActivity.class);
        RecyclerView list = points.findViewById(R.id.recycle);
        assertTrue(AppRun.idleUntil(() -> count(list) > 0, 20000));
        allPages(list, 12);

        // scrolled back through both pages, each card has its own prediction's colour: white for unplayed
        for (int i = 0; i < 12; i++) {
            CardView card = row(list, i).findViewById(R.id.cardPredictMine);
            Drawable shown = card.getBackground();
            // The card's colour may be set as a ColorDrawable background or as the CardView's
            // background colour list, so both are read.
            int colour = shown instanceof ColorDrawable ? ((ColorDrawable) shown).getColor()
                    : card.getCardBackgroundColor().getDefaultColor();
            // The activity's loadedItems is indexed like the adapter, so item i holds row i's
            // prediction.
            String status = points.loadedItems.get(i).getPrediction_status();
            // Maps status to colour: success is green, fail is red, almost is orange, and any
            // other status, such as an unplayed match, is white.
            int expected = status.equals("success") ? R.color.green_completed : status.equals("fail")
                    ? R.color.red_future : status.equals("almost") ? R.color.orange_current : R.color.white;
            assertEquals(status + " at " + i, points.getResources().getColor(expected), colour);
        }
    }
}
