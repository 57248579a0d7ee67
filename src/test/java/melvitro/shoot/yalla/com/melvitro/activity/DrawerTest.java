/*
 * Tests the navigation drawer and the ads: each drawer item opens its screen, the social links go
 * to web pages or to installed apps, an interstitial comes after enough opened screens, and the
 * news list holds a banner row. The stub server runs once for the whole class, and statics are
 * reset after each test. A Robolectric shadow of InterstitialAd counts loadAd calls in a static
 * field, then passes each call to the real method. Banners are found by walking the view tree and
 * are expected to be loading.
 */
package melvitro.shoot.yalla.com.melvitro.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

import melvitro.shoot.yalla.com.melvitro.AppRun;
import melvitro.shoot.yalla.com.melvitro.FromLauncher;
import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;
import stubserver.SportsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/** J29 (the drawer's items and links) and S6 (banners, interstitials, ad rows). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DrawerTest {

    @BeforeClass
    public static void server() throws Exception {
        // The server is started once for all tests of the class, since none of them changes its
        // data.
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

    /** Counts the interstitials asked for; the real SDK then loads them (offline they never fill). */
    @Implements(InterstitialAd.class)
    public static class CountingInterstitial {
        /**
         * Static, so it counts across every InterstitialAd instance; the test sets it to 0 before
         * counting.
         */
        static int loads;

        @RealObject
        InterstitialAd real;

        @Implementation
        public final void loadAd(AdRequest request) {
            loads++;
            // The @Direct reflector calls the real loadAd instead of this shadow method again, so
            // the SDK still runs after the count.
            reflector(Loader.class, real).loadAd(request);
        }

        @ForType(InterstitialAd.class)
        interface Loader {
            @Direct
            void loadAd(AdRequest request);
        }
    }

    /**
     * Collects AdViews depth-first into the given list and returns that same list. It does not
     * look inside an AdView for more banners.
     */
    private static List<AdView> banners(View view, List<AdView> found) {
        if (view instanceof AdView) {
            found.add((AdView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                banners(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static void assertBannersLoad(View screen, boolean some) {
        List<AdView> banners = banners(screen, new ArrayList<>());
        // With some true, at least one banner must be present and every banner must be loading.
        // With some false, there must be none.
        assertEquals(some, !banners.isEmpty());
        for (AdView banner : banners) {
            assertTrue(banner.isLoading());
        }
    }

    @Test
    public void everyDrawerItemOpensItsScreenWithItsBanners() {
        MainActivity main = FromLauncher.launcher().get();
        // The condition is never true, so this only runs the main looper for 500 ms, giving the
        // banners time to start loading.
        AppRun.idleUntil(() -> false, 500);
        assertBannersLoad(main.getWindow().getDecorView(), true);
        // Each entry holds the drawer item id, the activity it must open, and whether that screen
        // carries banners.
        Object[][] items = {{R.id.nav_home, MainActivity.class, true}, {R.id.nav_dep, FavouriteActivity.class, true},
                {R.id.nav_news, NewsActivity.class, true}, {R.id.nav_notification, NotificationActivity.class, true},
                {R.id.nav_order, OrderLeaguesActivity.class, false}, {R.id.nav_setting, SettingActivity.class, false},
                {R.id.nav_gallery, LoginActivity.class, true}};
        for (Object[] item : items) {
            FromLauncher.tap(main, (Integer) item[0]);
            @SuppressWarnings("unchecked")
            Activity screen = FromLauncher.next(main, (Class<? extends Activity>) item[1]).get();
            AppRun.idleUntil(() -> false, 200);
            assertBannersLoad(screen.getWindow().getDecorView(), (Boolean) item[2]);
        }
    }

    @Test
    public void theLinksOpenThePagesOrTheAppsWhenInstalled() {
        MainActivity main = FromLauncher.launcher().get();
        String[] web = {"https://www.facebook.com/example.page", "https://twitter.com/example_account/",
                "http://www.site.example/live/index.php"};
        String[] apps = {"fb://page/000000000000000", "twitter://user?user_id=0000000000", web[2]};
        int[] links = {R.id.nav_Contact, R.id.nav_twitter, R.id.nav_website};
        for (int i = 0; i < links.length; i++) {
            FromLauncher.tap(main, links[i]);
            // getNextStartedActivity removes the intent it returns, so each tap is checked against
            // its own intent.
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(web[i], page.getDataString());
        }
        // Installing these packages in the shadow package manager makes the Facebook and Twitter
        // links switch to their app URIs. The website link is expected to stay on its web address.
        for (String app : new String[]{"com.facebook.katana", "com.twitter.android"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app;
            info.applicationInfo.enabled = true;
            shadowOf(main.getPackageManager()).installPackage(info);
        }
        for (int i = 0; i < links.length; i++) {
            FromLauncher.tap(main, links[i]);
            assertEquals(apps[i], shadowOf(main).getNextStartedActivity().getDataString());
        }
    }

    @Test
    @Config(shadows = CountingInterstitial.class, instrumentedPackages = "com.google.android.gms.ads.InterstitialAd")
    public void anInterstitialComesOnceTwentyScreensWereOpened() {
        MainActivity main = FromLauncher.launcher().get();
        SharedPreferensessClass prefs = SharedPreferensessClass.getInstance(main);
        CountingInterstitial.loads = 0;
        // Nineteen counted screens put the counter one short of twenty before the first open
        // below.
        for (int i = 0; i < 19; i++) {
            prefs.IncreaseAdsTimes();
        }
        // Cumulative interstitial loads after each of the three opens: none after the first, one
        // after the second, still one after the third.
        int[] expected = {0, 1, 1};
        for (int open = 0; open < 3; open++) {
            FromLauncher.tap(main, R.id.nav_gallery);
            FromLauncher.next(main, LoginActivity.class);
            assertEquals(expected[open], CountingInterstitial.loads);
        }
        // After the interstitial, the counter is expected to stand at 1.
        assertEquals(1, prefs.getAdsTimes());
    }

    @Test
    public void theNewsListCarriesAnAdRow() {
        MainActivity main = FromLauncher.launcher().get();
        FromLauncher.tap(main, R.id.nav_news);
        NewsActivity news = FromLauncher.next(main, NewsActivity.class).get();
        RecyclerView list = news.findViewById(R.id.recycle);
        // More than four laid-out rows are needed before view holders for positions 3 and 4 exist.
        assertTrue(AppRun.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 4, 20000));
        // Seven items in the news adapter; the banner is expected only in the item at position 4.
        assertEquals(7, list.getAdapter().getItemCount());
        assertBannersLoad(list.findViewHolderForAdapterPosition(4).itemView, true);
        assertBannersLoad(list.findViewHolderForAdapterPosition(3).itemView, false);
    }
}
