/*
 * One server serves the whole class, and resetStatics runs after each test so the next test's
 * application starts with fresh singletons and preferences. Each test delivers data messages
 * through StartPaths.push, then checks two results: the notifications that Robolectric's
 * NotificationManager holds, and the history that the app keeps in preferences as a JSON array of
 * notificationObject. Tapping is simulated by reading the intent saved in a notification's
 * contentIntent, and open or a component-name check confirms which activity it would start.
 */
package melvitro.shoot.yalla.com.melvitro.Notification;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import melvitro.shoot.yalla.com.melvitro.AppRun;
import melvitro.shoot.yalla.com.melvitro.activity.MainActivity;
import melvitro.shoot.yalla.com.melvitro.activity.MatchProfileActivity;
import melvitro.shoot.yalla.com.melvitro.activity.NewsActivity;
import melvitro.shoot.yalla.com.melvitro.model.notificationObject;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;
import stubserver.SportsServer;

import static melvitro.shoot.yalla.com.melvitro.StartPaths.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** S2: a push message (MyFirebaseMessagingService.onMessageReceived) and the history it keeps. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PushMessageTest {

    /**
     * Every unmuted notification is expected to carry this raw resource as its sound.
     */
    private static final Uri DING = Uri.parse("android.resource://melvitro.shoot.yalla.com.melvitro/raw/ding");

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
        // The app's singletons are static and would otherwise carry this test's preferences and
        // database into the next test.
        AppRun.resetStatics();
    }

    private static SharedPreferensessClass prefs() {
        return SharedPreferensessClass.getInstance(RuntimeEnvironment.getApplication());
    }

    private static notificationObject[] history() {
        // The tests below rely on the history being ordered newest first, at index 0.
        return new Gson().fromJson(prefs().getNotifications(), notificationObject[].class);
    }

    @Test
    public void aMatchMessageIsNotifiedWithSoundAndOpensTheMatch() {
        // The arguments are alternating key and value pairs; each pair becomes one data entry of
        // the message.
        push("title", "هدف", "message", "هدف للزمالك", "live_id", "103");
        assertEquals(1, posted().size());
        Notification shown = posted().get(0);
        assertEquals("هدف", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("هدف للزمالك", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(DING, shown.sound);
        // The notification is expected to carry no channel id.
        assertNull(shown.getChannelId());
        // A match message is stored in the history with its live_id unchanged.
        assertEquals(103, history()[0].getLive_id());

        // open checks that the tapped intent names MatchProfileActivity and builds the activity
        // from it; the match data then arrives from the server, so the title is waited for for up
        // to 20 seconds.
        MatchProfileActivity match = open(tap(shown), MatchProfileActivity.class);
        assertTrue(AppRun.idleUntil(() -> "المصري".equals(match.txvTitleMatchProfile2.getText().toString()), 20000));
        assertEquals("الزمالك", match.txvTitleMatchProfile1.getText().toString());
    }

    @Test
    public void aNewsMessageOpensTheNewsItemWithItsPictureWhenGiven() {
        push("title", "خبر", "message", "الاتحاد يستضيف الشباب", "news_id", "3",
                "news_image", "http://sports-api.example/img/news-3.png");
        Notification picture = posted().get(0);
        Bitmap big = (Bitmap) picture.extras.get(Notification.EXTRA_PICTURE);
        // The picture from news_image was fetched through the server and decoded into the
        // big-picture extra.
        assertEquals(48, big.getWidth());
        // With a picture, the message text is expected as the big-picture title.
        assertEquals("الاتحاد يستضيف الشباب", picture.extras.getString(Notification.EXTRA_TITLE_BIG));
        assertEquals(DING, picture.sound);
        assertNull(picture.getChannelId());
        Intent opens = tap(picture);
        assertEquals(NewsActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(3, opens.getIntExtra("news_id", 0));

        push("title", "خبر", "message", "الأهلي يتخطى بيراميدز", "news_id", "2");
        // Two notifications are now posted, so this one is found by the news_id in its tap intent
        // rather than by position.
        Notification plain = posted().stream().filter(n -> tap(n).getIntExtra("news_id", 0) == 2).findFirst().get();
        assertNull(plain.extras.get(Notification.EXTRA_PICTURE));
        assertEquals("الأهلي يتخطى بيراميدز", plain.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // news are kept with their id negated
        assertEquals(-2, history()[0].getLive_id());
        // The older news item follows at index 1, negated to -3.
        assertEquals(-3, history()[1].getLive_id());
    }

    @Test
    public void eachMessageToARunningServiceOpensItsOwnItem() {
        // One running service gets all three messages; each resulting notification must still
        // start its own item.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        push(service, "title", "خبر", "message", "خبر 42", "news_id", "42");
        push(service, "title", "هدف", "message", "هدف 303", "live_id", "303");
        // A message with neither news_id nor live_id is expected to open MainActivity and to be
        // stored with live_id 0.
        push(service, "title", "تنبيه", "message", "رسالة عامة");
        String[] texts = {"خبر 42", "هدف 303", "رسالة عامة"};
        String[] opens = {NewsActivity.class.getName(), MatchProfileActivity.class.getName(), MainActivity.class.getName()};
        for (int i = 0; i < 3; i++) {
            String text = texts[i];
            Intent sent = tap(posted().stream().filter(n -> text.equals(
                    n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())).findFirst().get());
            assertEquals(opens[i], sent.getComponent().getClassName());
            assertEquals(i == 0 ? 42 : 0, sent.getIntExtra("news_id", 0));
            assertEquals(i == 1 ? 303 : 0, sent.getIntExtra("live_id", 0));
            // History runs opposite to push order: for i = 0 the first push (news 42) sits at
            // index 2 as -42, and the last push (the plain message) sits at index 0 as 0.
            assertEquals(new int[]{-42, 303, 0}[i], history()[2 - i].getLive_id());
        }
    }

    @Test
    public void mutedMessagesHaveNoSoundAndNoneAreShownWhenNotificationsAreOff() {
        // Muting keeps notifications posted but is expected to drop their sound.
        prefs().setNotificationMute(true);
        push("title", "هدف", "message", "هدف للزمالك", "live_id", "103");
        push("title", "خبر", "message", "الاتحاد يستضيف الشباب", "news_id", "3",
                "news_image", "http://sports-api.example/img/news-3.png");
        assertEquals(2, posted().size());
        for (Notification n : posted()) {
            assertNull(n.sound);
        }

        // With notifications disabled, nothing more is posted, yet both messages still enter the
        // history: posted stays at 2 while the history grows to 4.
        prefs().setNotificationEnable(false);
        push("title", "هدف", "message", "هدف للمصري", "live_id", "103");
        push("title", "خبر", "message", "الأهلي يتخطى بيراميدز", "news_id", "2",
                "news_image", "http://sports-api.example/img/news-2.png");
        assertEquals(2, posted().size());
        assertEquals(4, history().length);
        assertEquals("الأهلي يتخطى بيراميدز", history()[0].getNotification_text());
    }

    @Test
    public void theHistoryKeepsAtMostTwentyNewestFirst() {
        // 22 match messages with live_ids 1 to 22, pushed in that order.
        for (int i = 1; i <= 22; i++) {
            push("title", "هدف", "message", "رسالة " + i, "live_id", "" + i);
        }
        notificationObject[] kept = history();
        // The history is capped at 20 entries: 22 is at index 0, 21 at index 1, and index 19 holds
        // 22 - 19 = 3, so ids 1 and 2 are dropped.
        assertEquals(20, kept.length);
        assertEquals("رسالة 22", kept[0].getNotification_text());
        assertEquals(21, kept[1].getLive_id());
        assertEquals(3, kept[19].getLive_id());
    }
}
