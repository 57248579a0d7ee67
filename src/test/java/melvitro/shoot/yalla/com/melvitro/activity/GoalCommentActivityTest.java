/*
 * Tests a goal's comment screen, opened by tapping a goal row on a match page reached through
 * MatchRun. The checks cover loading existing comments, posting a new comment that comes back on a
 * fresh load, refusing a comment shorter than three letters, and the empty-list message. One test
 * points the saved server link at a stub path that answers 200 without a list, then restores the
 * link before posting. The stub server runs once per class, and MatchRun.afterEach resets state
 * after each test.
 */
package melvitro.shoot.yalla.com.melvitro.activity;

import android.content.Intent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import melvitro.shoot.yalla.com.melvitro.AppRun;
import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;
import stubserver.SportsServer;

import static melvitro.shoot.yalla.com.melvitro.activity.MatchRun.waitFor;
import static melvitro.shoot.yalla.com.melvitro.activity.MatchRun.waitForText;
import static org.junit.Assert.assertEquals;

/** J7: a goal's comments, from its row in the match timeline. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GoalCommentActivityTest {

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

    /** The comments of the match's goal row with this text, opened by a tap on it. */
    private static GoalCommentActivity comments(int list, String goal) {
        // Opens row 0 of the day list with the given index from a fully loaded main screen, then
        // taps the goal row that shows the given text.
        MatchProfileActivity match = MatchRun.openMatch(MatchRun.launchLoaded(), list, 0);
        MatchRun.tap(match, goal);
        return MatchRun.open(match, GoalCommentActivity.class);
    }

    @Test
    public void aGoalsCommentsLoadAndANewOneIsPosted() {
        GoalCommentActivity goal = comments(0, "هدف للاتحاد");
        waitForText(goal, "بداية قوية للاتحاد");
        goal.edtContent.setText("تسديدة رائعة");
        goal.findViewById(R.id.sendButton).performClick();
        // Two rows: the one comment the sample already had, plus the new one.
        waitFor(() -> MatchRun.count(goal, R.id.recycle) == 2, 10000);
        waitForText(goal, "تسديدة رائعة");
        assertEquals("تم اضافة تعليقك", ShadowToast.getTextOfLatestToast());
        // A successful post clears the input field.
        assertEquals("", goal.edtContent.getText().toString());

        // A new activity built from a copy of the same intent loads again from the server, so the
        // posted comment must come back from the server and not only from the local list.
        GoalCommentActivity again = Robolectric.buildActivity(GoalCommentActivity.class, new Intent(goal.getIntent())).setup().get();
        waitForText(again, "بداية قوية للاتحاد");
        waitForText(again, "تسديدة رائعة");
    }

    @Test
    public void aGoalWithoutCommentsSaysSoAndShortCommentsAreRefused() {
        GoalCommentActivity goal = comments(2, "هدف للزمالك");
        waitForText(goal, "لا توجد تعليقات بعد");
        // Two letters are refused locally; the toast comes at once, with no request.
        goal.edtContent.setText("هد");
        goal.findViewById(R.id.sendButton).performClick();
        assertEquals("أدخل تعليق اطول من ثلاث حروف", ShadowToast.getTextOfLatestToast());
        // The condition is never true, so this runs the looper for a full second to show that
        // nothing is added later.
        waitFor(() -> false, 1000);
        assertEquals("هد", goal.edtContent.getText().toString());
        assertEquals(0, MatchRun.count(goal, R.id.recycle));
        waitForText(goal, "لا توجد تعليقات بعد");
    }

    @Test
    public void commentsAnsweredWithoutAListStillTakeANewOne() {
        MatchProfileActivity match = MatchRun.openMatch(MatchRun.launchLoaded(), 2, 0);
        waitForText(match, "هدف للزمالك");
        SharedPreferensessClass prefs = SharedPreferensessClass.getInstance(match);
        String link = prefs.getLink();
        // The status/200/ path of the stub server answers success with no comment list, so the
        // screen must still show its empty message.
        prefs.setLink(SportsServer.url() + "status/200/");
        MatchRun.tap(match, "هدف للزمالك");
        GoalCommentActivity goal = MatchRun.open(match, GoalCommentActivity.class);
        waitForText(goal, "لا توجد تعليقات بعد");
        // The link is restored before posting, so the new comment goes to the normal stub
        // endpoint.
        prefs.setLink(link);
        goal.edtContent.setText("تسديدة رائعة");
        goal.findViewById(R.id.sendButton).performClick();
        waitFor(() -> MatchRun.count(goal, R.id.recycle) == 1, 10000);
        waitForText(goal, "تسديدة رائعة");
    }
}
