/*
 * Robolectric tests walk the app's news pages against a local SportsServer: the launcher's drawer
 * opens the latest-news list, a row opens one item, and the item's image opens full screen. Each
 * page is built by follow() from the intent the page before it started, so every step goes through
 * the app's own navigation. Before each test the server is given its data again, and after each
 * test the app's statics are reset. One test changes the served data partway through, and another
 * bends the network settings and the saved base link, restoring both before its next pull.
 */
package melvitro.shoot.yalla.com.melvitro.activity;

import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;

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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20 latest news and one news item, J21 its image full screen. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NewsActivityTest {

    /**
     * The title the tests expect on the first row and on the detail page opened from it.
     */
    private static final String NEWEST = "الزمالك يتعادل مع المصري";

    /**
     * Runs before every test, so data that one test serves for itself, such as the extra item
     * added in the refresh test, does not carry into the next test.
     */
    @Before
    public void server() throws Exception {
        serve(null);
    }

    /**
     * The server lives for the whole class and is stopped once, after the last test.
     */
    @AfterClass
    public static void stopServer() {
        SportsServer.stop();
    }

    /**
     * Clears the app-wide state left by the last launch before the next test starts the app again.
     */
    @After
    public void reset() throws Exception {
        AppRun.resetStatics();
    }

    /**
     * Opens the list the way a user does, from the drawer's news entry, then idles for up to 20 s
     * until the adapter has rows, so callers can read rows at once.
     */
    private static NewsActivity latestNews() {
        MainActivity main = launch();
        drawerItem(main, R.id.drawer_layout, R.id.nav_news);
        NewsActivity news = follow(main, NewsActivity.class);
        RecyclerView list = news.findViewById(R.id.recycle);
        assertTrue(AppRun.idleUntil(() -> count(list) > 0, 20000));
        return news;
    }

    /**
     * Opens the top row of the loaded list; callers use it when they only need one item's detail
     * page.
     */
    private static NewDetailActivity newestItem() {
        NewsActivity news = latestNews();
        clickRow(news.findViewById(R.id.recycle), 0);
        return follow(news, NewDetailActivity.class);
    }

    @Test
    public void latestNewsFromTheDrawerNewestFirstAndOneItemFromItsRow() {
        NewsActivity news = latestNews();
        RecyclerView list = news.findViewById(R.id.recycle);
        // six news and the ad slot, fifth
        assertEquals(7, count(list));
        assertEquals(NEWEST, text(row(list, 0), R.id.txv_title_row_news));
        assertEquals("الهلال يفوز على النصر في قمة الجولة", text(row(list, 3), R.id.txv_title_row_news));
        // Position 4 is the ad slot, so it has no title view at all.
        assertNull(row(list, 4).findViewById(R.id.txv_title_row_news));

        clickRow(list, 0);
        NewDetailActivity detail = follow(news, NewDetailActivity.class);
        assertEquals(NEWEST, text(detail.getWindow().getDecorView(), R.id.txv_title_new_detail));
        assertEquals("تعادل الزمالك مع المصري بهدف لمثله في الدوري المصري.",
                text(detail.getWindow().getDecorView(), R.id.txv_details_new_detail));
    }

    @Test
    public void pullToRefreshShowsTheServersNewList() throws Exception {
        NewsActivity news = latestNews();
        // The new item is served only after the list has loaded, so it can reach the screen only
        // through a second fetch.
        serve(sampleWith(data -> {
            JsonObject item = new JsonObject();
            item.addProperty("id", 7);
            item.addProperty("title", "خبر عاجل");
            item.addProperty("hours_ago", 0);
            data.getAsJsonArray("news").add(item);
        }));
        // what the layout calls at the end of a pull (its circle's animation ends only when drawn)
        SwipeRefreshLayout swipe = news.findViewById(R.id.swipe_news);
        // The refresh is started by calling the layout's private listener through reflection, and
        // setRefreshing(true) first puts the layout in the state a real pull leaves it in, so the
        // final check that refreshing has stopped means something.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        RecyclerView list = news.findViewById(R.id.recycle);
        // Seven rows before, plus one new item, gives 8, and the test expects the new item at the
        // top.
        assertTrue(AppRun.idleUntil(() -> count(list) == 8, 20000));
        assertEquals("خبر عاجل", text(row(list, 0), R.id.txv_title_row_news));
        assertEquals(false, swipe.isRefreshing());
    }

    @Test
    public void aPullThatFailedCanBeTriedAgain() throws Exception {
        NewsActivity news = latestNews();
        SwipeRefreshLayout swipe = news.findViewById(R.id.swipe_news);
        RecyclerView list = news.findViewById(R.id.recycle);
        SharedPreferensessClass prefs = SharedPreferensessClass.getInstance(news);
        // The saved link is kept so that each failing round can put it back before the pull that
        // must succeed.
        String link = prefs.getLink();
        // offline, then the server out of reach, then an error answer
        for (int i = 0; i < 3; i++) {
            if (i == 0) System.setProperty("http.proxyPort", "1");
            else prefs.setLink(i == 1 ? "http://127.0.0.1:1/" : SportsServer.url() + "status/500/");
            pull(swipe);
            // Each failed pull must still end with the spinner stopped and the shimmer placeholder
            // gone, or no later pull could be seen to work.
            assertTrue(AppRun.idleUntil(() -> !swipe.isRefreshing()
                    && !news.findViewById(R.id.shimmer_view_container).isShown(), 20000));
            // With the proxy port and link restored, the next pull must bring back all 7 rows,
            // which shows that a failure leaves the screen able to try again.
            System.setProperty("http.proxyPort", String.valueOf(SportsServer.port()));
            prefs.setLink(link);
            pull(swipe);
            assertTrue(AppRun.idleUntil(() -> list.isShown() && count(list) == 7, 20000));
        }
    }

    @Test
    public void aNewsNotificationOpensTheItemByItsIdAndAnUnknownIdTellsOfTheError() {
        push("title", "خبر", "message", "الاتحاد يستضيف الشباب", "news_id", "3");
        // The tap intent of the posted notification opens NewsActivity, and that page passes
        // straight on to the detail page for news id 3.
        NewsActivity news = open(tap(posted().get(0)), NewsActivity.class);
        NewDetailActivity detail = follow(news, NewDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        // The detail page fetches its item by id, so its title is empty until the answer arrives.
        assertTrue(AppRun.idleUntil(() -> text(screen, R.id.txv_title_new_detail).length() > 0, 20000));
        assertEquals("الاتحاد يستضيف الشباب الليلة", text(screen, R.id.txv_title_new_detail));
        assertEquals("يستضيف الاتحاد فريق الشباب في الجولة الثانية عشرة من الدوري السعودي.",
                text(screen, R.id.txv_details_new_detail));

        push("title", "خبر", "message", "خبر محذوف", "news_id", "99");
        // The first notification is still posted, so the one to tap is picked by the news_id of 99
        // in its tap intent.
        NewsActivity other = open(tap(posted().stream().filter(n -> tap(n).getIntExtra("news_id", 0) == 99)
                .findFirst().get()), NewsActivity.class);
        NewDetailActivity missing = follow(other, NewDetailActivity.class);
        assertTrue(AppRun.idleUntil(() -> "خطأ في جلب البيانات".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // For an id the server does not know, the error toast is shown and the title stays empty.
        assertEquals("", text(missing.getWindow().getDecorView(), R.id.txv_title_new_detail));
    }

    @Test
    public void theItemsImageOpensFullScreenAndZoomsWithTwoFingers() {
        NewDetailActivity detail = newestItem();
        // performClick returns true only when the image has a click listener.
        assertTrue(detail.findViewById(R.id.imgview_new_detail).performClick());
        ImageViewActivity full = follow(detail, ImageViewActivity.class);
        assertEquals("http://sports-api.example/img/news-5.png", full.getIntent().getStringExtra("extra_image_url"));
        ImageView image = full.findViewById(R.id.image);
        // the picture from the server, not the placeholder
        assertTrue(AppRun.idleUntil(() -> shadowOf(image.getDrawable()).getCreatedFromResId() == -1, 20000));

        // The distance between the two fingers goes from about 28.3 px, from (150,200) to
        // (170,220), to about 113.1 px, from (120,170) to (200,250). That is four times as far
        // apart, so the scale is expected to be 4. Both midpoints are (160,210), and scaling about
        // a point other than the origin also moves the translation.
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_DOWN, 150, 200));
        // The second finger's pointer index, 1, goes into the action's index bits, so the event
        // reads as a second finger going down.
        image.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                150, 200, 170, 220));
        image.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_MOVE, 120, 170, 200, 250));
        float[] m = new float[9];
        image.getImageMatrix().getValues(m);
        assertEquals(4f, m[Matrix.MSCALE_X], 0.01f);
        assertNotEquals(0f, m[Matrix.MTRANS_X]);
    }

    /**
     * Builds an event with one pointer for each (x, y) pair, with pointer ids 0 to n−1. Integer
     * division drops a trailing odd value. The down time and event time are both t, meta and
     * button states are 0, the precisions are 1, and the device, edge, source and flags are 0.
     */
    private static MotionEvent fingers(long t, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(t, t, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
