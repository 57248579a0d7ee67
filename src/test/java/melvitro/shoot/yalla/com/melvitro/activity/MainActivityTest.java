package melvitro.shoot.yalla.com.melvitro.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import melvitro.shoot.yalla.com.melvitro.AppRun;
import melvitro.shoot.yalla.com.melvitro.R;
import stubserver.SportsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MainActivityTest {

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

    private MainActivity launch() {
        AppRun.installSigned();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    private static int count(MainActivity main, int id) {
        RecyclerView list = main.findViewById(id);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void todaysMatchesAreSplitIntoLiveUpcomingAndFinished() {
        MainActivity main = launch();
        assertTrue(AppRun.idleUntil(() -> count(main, R.id.recycle_doneMatches_main) > 0, 20000));
        assertEquals(1, count(main, R.id.recycle_currentMatches_main));
        assertEquals(1, count(main, R.id.recycle_NextMatches_main));
        assertEquals(1, count(main, R.id.recycle_doneMatches_main));
    }
}
