/*
 * Checks the full-screen video screen, reached either from a match's video row or from a channel's
 * live button. Both tests tap the watch button and read which link the screen handed to another
 * app through opened(). The second test opens the live link twelve times and drives the
 * rewarded-ad listener by hand on every fourth open. The test server is started once for the
 * class, and shared app state is reset after each test.
 */
package melvitro.shoot.yalla.com.melvitro.activity;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import melvitro.shoot.yalla.com.melvitro.AppRun;
import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;
import stubserver.SportsServer;

import static melvitro.shoot.yalla.com.melvitro.activity.MatchRun.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22: a video or live link, opened from a video row or the channel's live button. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class VideoFullScreenActivityTest {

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

    /** The link the screen opened in another app, if any. */
    private static String opened(VideoFullScreenActivity video) {
        // Drains the queue of started activities and stops at the first ACTION_VIEW intent. Each
        // intent it reads is consumed, so a later call sees only intents started after this one.
        // That is why, at open 8, the second check after the ad closes finds nothing.
        for (Intent i = shadowOf(video).getNextStartedActivity(); i != null; i = shadowOf(video).getNextStartedActivity()) {
            if (Intent.ACTION_VIEW.equals(i.getAction())) {
                return i.getDataString();
            }
        }
        return null;
    }

    @Test
    public void aVideoRowOpensItsLink() {
        // Opens the first match of the first loaded list, then taps the video tab's label and one
        // video row in it.
        MatchProfileActivity match = MatchRun.openMatch(MatchRun.launchLoaded(), 0, 0);
        MatchRun.tap(match, "الفيديو");
        MatchRun.tap(match, "هدف الاتحاد الأول أمام الشباب");
        VideoFullScreenActivity video = MatchRun.open(match, VideoFullScreenActivity.class);
        // The link text appears only after the screen has loaded. Tapping the watch button before
        // that could open nothing.
        waitForText(video, "http://sports-api.example/video/4");
        MatchRun.tap(video, "مشاهدة الفيديو");
        assertEquals("http://sports-api.example/video/4", opened(video));
        // Handing the link to another app also closes this screen.
        assertTrue(video.isFinishing());
    }

    @Test
    public void everyFourthOpenLoadsARewardedAdFirst() {
        MatchProfileActivity match = MatchRun.openMatch(MatchRun.launchLoaded(), 0, 0);
        waitForText(match, "الرياضية 1");
        // The channel button shows a dialog fragment tagged "channel_dialog". Its views live in
        // the dialog's own window, not in the activity's, so they are looked up through the decor
        // view.
        match.findViewById(R.id.constChannel).performClick();
        MatchRun.waitFor(() -> match.getFragmentManager().findFragmentByTag("channel_dialog") != null, 5000);
        View dialog = ((DialogFragment) match.getFragmentManager().findFragmentByTag("channel_dialog")).getDialog()
                .getWindow().getDecorView();
        // The live button becomes visible only once the channel data has come back, which is why
        // this wait is longer.
        MatchRun.waitFor(() -> dialog.findViewById(R.id.btnLive).isShown(), 10000);
        String link = "http://sports-api.example/live/1";
        for (int open = 1; open <= 12; open++) {
            dialog.findViewById(R.id.btnLive).performClick();
            VideoFullScreenActivity video = MatchRun.open(match, VideoFullScreenActivity.class);
            MatchRun.tap(video, "مشاهدة الفيديو");
            // Opens 1 to 3, 5 to 7 and 9 to 11 go straight to the link. Opens 4, 8 and 12 (open %
            // 4 == 0) first load a rewarded ad and show the progress bar.
            if (open % 4 != 0) {
                assertEquals("open " + open, link, opened(video));
                continue;
            }
            assertNull(opened(video));
            assertTrue(video.findViewById(R.id.progress_bar).isShown());
            // The test reads the activity's ad field directly, which it can do from the same
            // package, and plays the ad service's callbacks itself.
            RewardedVideoAdListener ad = video.mRewardedVideoAd.getRewardedVideoAdListener();
            assertNotNull(ad);
            if (open == 12) {
                // no ad comes (no network, no fill): the link opens all the same
                ad.onRewardedVideoAdFailedToLoad(3);
                assertEquals(link, opened(video));
                assertFalse(video.findViewById(R.id.progress_bar).isShown());
                continue;
            }
            // the ad service answers: loaded (shown), then closed
            ad.onRewardedVideoAdLoaded();
            // The count of opens since the last ad is back to 0 once an ad has loaded. This is
            // what puts the next ad four opens later.
            assertEquals(0, SharedPreferensessClass.getVideoAdsTimes());
            if (open == 8) {
                // watched to the end, then closed: the link opens once
                ad.onRewardedVideoCompleted();
                assertEquals(link, opened(video));
                ad.onRewardedVideoAdClosed();
                assertNull(opened(video));
                continue;
            }
            // At open 4 the ad is closed without completing, and the link opens on close instead.
            ad.onRewardedVideoAdClosed();
            assertEquals(link, opened(video));
        }
    }
}
