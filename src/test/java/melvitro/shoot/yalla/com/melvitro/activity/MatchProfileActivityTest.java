/*
 * Opens a match's page from the loaded launcher, under Robolectric against a local sports server,
 * and checks what the page shows. This covers the details and score, updates pushed over the live
 * match's socket, kickoff in the stored time zone, and the videos and standings tabs with pulls
 * and error answers. It also covers the channel dialog across recreation and early dismissal, and
 * the first-leg card. Several tests serve edited data through serve(sampleWith(...)) or
 * FIVE_A_DAY, and put the default back in finally, because the server outlives each test.
 * subscribers reads the server's open sockets by reflection, and channelDialog finds the dialog's
 * window for the checks.
 */
package melvitro.shoot.yalla.com.melvitro.activity;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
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

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import melvitro.shoot.yalla.com.melvitro.AppRun;
import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.StartPaths;
import melvitro.shoot.yalla.com.melvitro.fragment.MatchVideosFragment;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;
import stubserver.SportsServer;

import static melvitro.shoot.yalla.com.melvitro.StartPaths.pull;
import static melvitro.shoot.yalla.com.melvitro.StartPaths.sampleWith;
import static melvitro.shoot.yalla.com.melvitro.StartPaths.serve;
import static melvitro.shoot.yalla.com.melvitro.activity.MatchRun.waitFor;
import static melvitro.shoot.yalla.com.melvitro.activity.MatchRun.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2 a match's page, J3 its videos, J5 its standings, J6 its channel, J8 its first leg. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MatchProfileActivityTest {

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

    private static String text(MatchProfileActivity match, int id) {
        // Text of a TextView on the page, as a String.
        return ((TextView) match.findViewById(id)).getText().toString();
    }

    @Test
    public void aLiveMatchsPageAndAGoalArrivingByItsSocket() {
        MatchProfileActivity match = MatchRun.openMatch(MatchRun.launchLoaded(), 0, 0);
        // Waiting for this event text lets the page finish loading before the other texts are
        // checked.
        waitForText(match, "بطاقة صفراء للشباب");
        for (String shown : new String[]{"الاتحاد", "الشباب", "هدف للاتحاد", "الدوري السعودي", "الرياضية 1",
                "سامر العلي", "ملعب الجوهرة المشعة", "الجولة 12", "الشوط الاول"}) {
            waitForText(match, shown);
        }
        assertEquals("1", text(match, R.id.txvGoalsTeam1MatchProfile));
        assertEquals("0", text(match, R.id.txvGoalsTeam2MatchProfile));
        // The time shows as digits followed by one fixed mark, so any running minute passes.
        assertTrue(text(match, R.id.txvTimeMatchProfile).matches("\\d+\u064e"));
        // This match's first-leg card is hidden.
        assertFalse(match.findViewById(R.id.constFistMatch).isShown());

        // The server sends live match 104 a goal for team 2; it reaches the open page over its
        // socket and raises the second team's score to 1.
        MatchRun.change("live_id", "104", "action", "goal", "team", "2", "text", "هدف التعادل للشباب");
        waitForText(match, "هدف التعادل للشباب");
        assertEquals("1", text(match, R.id.txvGoalsTeam2MatchProfile));
    }

    @Test
    public void aLiveMatchsSocketClosesWhenTheMatchEnds() throws Exception {
        serve(null); // a server of its own: earlier tests' pages keep their sockets open
        MatchProfileActivity match = MatchRun.openMatch(MatchRun.launchLoaded(), 0, 0);
        waitForText(match, "بطاقة صفراء للشباب");
        // Waiting for exactly one subscriber on match 104 checks that this page opened its socket
        // once it loaded.
        assertTrue(waitFor(() -> subscribers(104) == 1, 10000));
        try {
            // This status change ends the match: the page must show the ended text and close its
            // socket, leaving no subscriber.
            MatchRun.change("live_id", "104", "action", "status", "status", "0");
            waitForText(match, "انتهت المباراة");
            assertTrue(waitFor(() -> subscribers(104) == 0, 10000));
        } finally {
            // A fresh server again, so later tests do not share this one's sockets.
            serve(null);
        }
    }

    /** The stand-in server's open sockets that asked for this match's news. */
    private static int subscribers(int liveId) {
        // Reads the server instance from the private static running field, then its subscribers
        // map keyed by live id. A live id with no entry counts as zero.
        try {
            Field running = SportsServer.class.getDeclaredField("running");
            Field subscribers = SportsServer.class.getDeclaredField("subscribers");
            running.setAccessible(true);
            subscribers.setAccessible(true);
            Set<?> match = ((Map<?, Set<?>>) subscribers.get(running.get(null))).get(liveId);
            return match == null ? 0 : match.size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void kickOffIsShownInTheStoredTimeZone() {
        MainActivity main = MatchRun.launchLoaded();
        // Lets pending work finish before the stored time zone changes, so only what loads
        // afterwards uses it.
        MatchRun.settle();
        // the user's zone two hours east of the device's: tomorrow's 18:00 (device time) kicks off at 20:00
        SharedPreferensessClass.getInstance(main).setTimeZone(TimeZone.getDefault().getOffset(System.currentTimeMillis()) + 7200000);
        main.findViewById(R.id.imgview_left_main).performClick();
        waitForText(main, "النصر");
        // Opened only after tomorrow's list has loaded.
        MatchProfileActivity match = MatchRun.openMatch(main, 1, 1);
        waitForText(match, "الجولة 12");
        assertEquals("08:00 مساءً", text(match, R.id.txvTimeMatchProfile));
        // The card's time starts with the same shifted kickoff.
        assertTrue(text(match, R.id.txvCardTimeMatchProfile).startsWith("08:00 مساءً"));
        // A match that has not started shows no goals.
        assertFalse(match.findViewById(R.id.txvGoalsTeam1MatchProfile).isShown());
    }

    @Test
    public void theVideosTabListsTheMatchsVideos() {
        MainActivity main = MatchRun.launchLoaded();
        MatchProfileActivity match = MatchRun.openMatch(main, 0, 0);
        // Tabs and rows are reached by their visible text.
        MatchRun.tap(match, "الفيديو");
        MatchRun.tap(match, "هدف الاتحاد الأول أمام الشباب");
        Intent video = MatchRun.started(match, VideoFullScreenActivity.class);
        // The tapped video's URL reaches the full-screen player under extra_video_url.
        assertEquals("http://sports-api.example/video/4", video.getStringExtra("extra_video_url"));

        // A match with no videos shows the empty text.
        MatchProfileActivity without = MatchRun.openMatch(main, 2, 0);
        MatchRun.tap(without, "الفيديو");
        waitForText(without, "لا توجد فيديوهات");
    }

    @Test
    public void aPullOnTheVideosTabShowsTheServersNewList() throws Exception {
        // sampleWith edits the default data before it is served; here one more video is appended.
        serve(sampleWith(data -> data.getAsJsonArray("videos").add(video(8, "ملخص الزمالك والمصري"))));
        try {
            MatchProfileActivity match = MatchRun.openMatch(MatchRun.launchLoaded(), 2, 0);
            MatchRun.tap(match, "الفيديو");
            waitForText(match, "ملخص الزمالك والمصري");
            // The server now answers with a second new video, and only a pull on the videos tab's
            // layout shows it.
            serve(sampleWith(data -> {
                data.getAsJsonArray("videos").add(video(8, "ملخص الزمالك والمصري"));
                data.getAsJsonArray("videos").add(video(9, "هدف الزمالك في مرمى المصري"));
            }));
            // The videos fragment is found among the page's support fragments, and its swip layout
            // is pulled.
            for (Fragment tab : match.getSupportFragmentManager().getFragments()) {
                if (tab instanceof MatchVideosFragment) pull(tab.getView().findViewById(R.id.swip));
            }
            waitForText(match, "هدف الزمالك في مرمى المصري");
        } finally {
            serve(null);
        }
    }

    @Test
    public void anErrorAnswerOnTheVideosTabLetsAPullLoadThem() throws Exception {
        // Listing getVideos under failing makes the server answer that call with an error, which
        // the tab reports in the toast checked below.
        serve(sampleWith(data -> data.add("failing", new JsonParser().parse("['getVideos']"))));
        try {
            MatchProfileActivity match = MatchRun.openMatch(MatchRun.launchLoaded(), 2, 0);
            MatchRun.tap(match, "الفيديو");
            assertTrue(waitFor(() -> "خطأ في جلب البيانات 444".equals(ShadowToast.getTextOfLatestToast()), 10000));
            // The server answers normally again; since the failed load left the tab without
            // videos, only a pull can bring them.
            serve(sampleWith(data -> data.getAsJsonArray("videos").add(video(8, "ملخص الزمالك والمصري"))));
            for (Fragment tab : match.getSupportFragmentManager().getFragments()) {
                if (tab instanceof MatchVideosFragment) pull(tab.getView().findViewById(R.id.swip));
            }
            waitForText(match, "ملخص الزمالك والمصري");
        } finally {
            serve(null);
        }
    }

    private static JsonElement video(int id, String title) {
        // JsonParser accepts the unquoted keys and single quotes used here.
        return new JsonParser().parse("{id: " + id + ", match: 103, title: '" + title + "'}");
    }

    @Test
    public void theStandingsTabMarksBothTeams() {
        MatchProfileActivity match = MatchRun.openMatch(MatchRun.launchLoaded(), 0, 0);
        MatchRun.tap(match, "الترتيب");
        // Waits for all four standings rows.
        waitFor(() -> MatchRun.count(match, R.id.orderList) == 4, 10000);
        RecyclerView table = match.findViewById(R.id.orderList);
        // A marked row has a ColorDrawable background in colorDetailTabGray.
        int marked = match.getResources().getColor(R.color.colorDetailTabGray);
        String[] teams = {"الهلال", "النصر", "الاتحاد", "الشباب"};
        for (int i = 0; i < 4; i++) {
            View row = MatchRun.row(table, i);
            assertEquals(teams[i], ((TextView) row.findViewById(R.id.txvTeamName)).getText().toString());
            Drawable background = row.getBackground();
            boolean isMarked = background instanceof ColorDrawable && ((ColorDrawable) background).getColor() == marked;
            // Rows 2 and 3 must be marked and rows 0 and 1 must not; the team name is the failure
            // message.
            assertEquals(teams[i], i >= 2, isMarked);
        }
    }

    @Test
    public void standingsAndVideosTabsFirstShownAfterAnotherMatchsLoadTheirOwn() {
        MainActivity main = MatchRun.launchLoaded();
        MatchProfileActivity match = MatchRun.openMatch(main, 2, 0);
        // the news tab lays out the standings tab unseen
        MatchRun.tap(match, "الأخبار");
        MatchRun.tap(match, "التفاصيل");
        // A second page, for another match, loads its own standings and videos first.
        MatchProfileActivity other = MatchRun.openMatch(main, 0, 0);
        MatchRun.tap(other, "الترتيب");
        assertTrue(waitFor(() -> MatchRun.count(other, R.id.orderList) == 4, 10000));
        MatchRun.tap(other, "الفيديو");
        waitForText(other, "هدف الاتحاد الأول أمام الشباب");

        // Back on the first page, its tabs must load its own data: four standings rows and the
        // empty-videos text, not the other match's video.
        MatchRun.tap(match, "الترتيب");
        assertTrue(waitFor(() -> MatchRun.count(match, R.id.orderList) == 4, 10000));
        MatchRun.tap(match, "الفيديو");
        waitForText(match, "لا توجد فيديوهات");
    }

    @Test
    public void aTurnedMatchPageStillShowsItsStandings() {
        // a finished match, on a running choreographer
        MainActivity main = StartPaths.launch();
        RecyclerView done = main.findViewById(R.id.recycle_doneMatches_main);
        // Waits up to 20000 for finished matches, then clicks the first one; the page is built
        // from the intent that click started.
        assertTrue(waitFor(() -> StartPaths.count(done) > 0, 20000));
        StartPaths.clickRow(done, 0);
        ActivityController<MatchProfileActivity> page = Robolectric.buildActivity(MatchProfileActivity.class,
                MatchRun.started(main, MatchProfileActivity.class)).setup();
        MatchRun.tap(page.get(), "الترتيب");
        assertTrue(waitFor(() -> MatchRun.count(page.get(), R.id.orderList) == 4, 10000));
        // recreate rebuilds the page as a configuration change would, and the standings must load
        // again on the new instance.
        MatchProfileActivity match = page.recreate().get();
        MatchRun.tap(match, "الترتيب");
        assertTrue(waitFor(() -> MatchRun.count(match, R.id.orderList) == 4, 10000));
    }

    @Test
    public void theChannelDialogShowsFrequenciesAndTheLiveButton() {
        MatchProfileActivity match = MatchRun.openMatch(MatchRun.launchLoaded(), 0, 0);
        waitForText(match, "الرياضية 1");
        match.findViewById(R.id.constChannel).performClick();
        View dialog = channelDialog(match, "11013");
        assertTrue(MatchRun.text(dialog, "قناة رياضية تنقل الدوري السعودي ودوري أبطال آسيا") != null);
        assertEquals(R.drawable.moon_background_satellite,
                shadowOf(dialog.findViewById(R.id.txvMoonNile).getBackground()).getCreatedFromResId());
        // The live button opens the channel's stream URL in the full-screen player.
        dialog.findViewById(R.id.btnLive).performClick();
        Intent live = MatchRun.started(match, VideoFullScreenActivity.class);
        assertEquals("http://sports-api.example/live/1", live.getStringExtra("extra_video_url"));
    }

    @Test
    public void aChannelWithoutLinkHasNoLiveButtonAndAMatchWithoutChannelSaysSo() throws Exception {
        MatchProfileActivity match = MatchRun.openMatch(MatchRun.launchLoaded(), 2, 0);
        waitForText(match, "النيل الرياضية");
        match.findViewById(R.id.constChannel).performClick();
        View dialog = channelDialog(match, "12073");
        // This channel has no live link, so its button is not shown, and the background is checked
        // on txvMoonArab here.
        assertFalse(dialog.findViewById(R.id.btnLive).isShown());
        assertEquals(R.drawable.moon_background_satellite,
                shadowOf(dialog.findViewById(R.id.txvMoonArab).getBackground()).getCreatedFromResId());

        // In the FIVE_A_DAY data the opened match has no channel: tapping it shows a toast, and no
        // channel_dialog fragment is added.
        AppRun.startServer(MatchRun.FIVE_A_DAY);
        try {
            MatchProfileActivity without = MatchRun.openMatch(MatchRun.launchLoaded(), 1, 0);
            waitForText(without, "الدوري الأردني");
            without.findViewById(R.id.constChannel).performClick();
            assertEquals("لا يوجد بيانات متوفرة لهذه القناة", ShadowToast.getTextOfLatestToast());
            assertNull(without.getFragmentManager().findFragmentByTag("channel_dialog"));
        } finally {
            AppRun.startServer(null);
        }
    }

    @Test
    public void theChannelDialogShowsItsChannelAgainWhenRecreated() {
        MainActivity main = MatchRun.launchLoaded();
        AppRun.pointSocketAtServer(main);
        MatchRun.row(main.findViewById(R.id.recycle_currentMatches_main), 0).performClick();
        ActivityController<MatchProfileActivity> page =
                Robolectric.buildActivity(MatchProfileActivity.class, MatchRun.started(main, MatchProfileActivity.class)).setup();
        waitForText(page.get(), "الرياضية 1");
        page.get().findViewById(R.id.constChannel).performClick();
        channelDialog(page.get(), "11013");
        // The state is saved while the dialog is open, then the old page is destroyed. A new page
        // from the same intent, restored from that state, must show the dialog with the same
        // frequency.
        Bundle state = new Bundle();
        page.pause().stop().saveInstanceState(state).destroy();
        channelDialog(Robolectric.buildActivity(MatchProfileActivity.class, page.getIntent()).setup(state).get(), "11013");
    }

    @Test
    public void closingTheChannelDialogBeforeItsDataArrivesLeavesThePageOpen() {
        MatchProfileActivity match = MatchRun.openMatch(MatchRun.launchLoaded(), 0, 0);
        waitForText(match, "الرياضية 1");
        match.findViewById(R.id.constChannel).performClick();
        // Running the pending transactions adds the dialog fragment, so it can be found and
        // dismissed before the channel's data comes back.
        match.getFragmentManager().executePendingTransactions();
        ((DialogFragment) match.getFragmentManager().findFragmentByTag("channel_dialog")).dismiss();
        match.getFragmentManager().executePendingTransactions();
        // Idles the full 3000 so the data arrives with the dialog gone; the page must still show
        // its channel name afterwards.
        waitFor(() -> false, 3000);
        waitForText(match, "الرياضية 1");
    }

    private static View channelDialog(MatchProfileActivity match, String frequency) {
        // Waits up to 5000 for the dialog fragment, then searches its window's view tree. The
        // frequency text appearing, within 10000, shows the channel's data has loaded.
        waitFor(() -> match.getFragmentManager().findFragmentByTag("channel_dialog") != null, 5000);
        View dialog = ((DialogFragment) match.getFragmentManager().findFragmentByTag("channel_dialog")).getDialog()
                .getWindow().getDecorView();
        assertTrue(waitFor(() -> MatchRun.text(dialog, frequency) != null, 10000));
        return dialog;
    }

    @Test
    public void theFirstLegCardOpensTheFirstLeg() {
        MatchProfileActivity second = MatchRun.openMatch(MatchRun.launchLoaded(), 1, 0);
        // Once (1-2) shows, the page has loaded and its first-leg card can be tapped.
        waitForText(second, "(1-2)");
        second.findViewById(R.id.constFistMatch).performClick();
        // open returns the page the card started.
        MatchProfileActivity first = MatchRun.open(second, MatchProfileActivity.class);
        waitForText(first, "ذهاب ربع النهائي");
        waitForText(first, "هدف للهلال");
        // The first leg's page shows its own score, 2 to 1, and its own title, and its own
        // first-leg card is not visible.
        assertEquals("2", text(first, R.id.txvGoalsTeam1MatchProfile));
        assertEquals("1", text(first, R.id.txvGoalsTeam2MatchProfile));
        assertEquals("الدحيل", text(first, R.id.txvTitleMatchProfile1));
        assertNotEquals(View.VISIBLE, first.findViewById(R.id.constFistMatch).getVisibility());
    }
}
