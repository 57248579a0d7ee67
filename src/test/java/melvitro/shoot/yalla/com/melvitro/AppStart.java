/*
 * The server must be running before the activity is built, because the app starts its network
 * calls during setup. Once the activity is set up, the socket link is repointed. Then the main
 * looper runs until any of the three match lists has rows, and only after that is the window given
 * a fixed 720x1280 layout, so the printed texts and the picture show loaded data.
 */
package melvitro.shoot.yalla.com.melvitro;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import melvitro.shoot.yalla.com.melvitro.activity.MainActivity;
import stubserver.SportsServer;

/**
 * The start: the stand-in server, then the app as Android starts it (AppMain, then the launcher
 * activity) on a first run. Prints what the main screen shows and writes its picture to
 * target/main-screen.png. Run by the README's start command; `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppStart {

    @BeforeClass
    public static void server() throws Exception {
        // Without -Ddata the property is null, which AppRun.startServer takes as the sample data.
        AppRun.startServer(System.getProperty("data"));
    }

    @AfterClass
    public static void stopServer() {
        SportsServer.stop();
    }

    @Test
    public void start() throws Exception {
        // The package gets its signature before the activity is built, since building it runs the
        // app's start-up.
        AppRun.installSigned();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        MainActivity main = controller.get();
        // This happens after setup because the first run stores its own socket link during
        // start-up.
        AppRun.pointSocketAtServer(main);
        RecyclerView live = main.findViewById(R.id.recycle_currentMatches_main);
        RecyclerView next = main.findViewById(R.id.recycle_NextMatches_main);
        RecyclerView done = main.findViewById(R.id.recycle_doneMatches_main);
        // The result is ignored: after 20 seconds the screen is printed and drawn even if all
        // three lists are still empty.
        AppRun.idleUntil(() -> count(live) + count(next) + count(done) > 0, 20000);

        View screen = main.getWindow().getDecorView();
        // An explicit measure and layout give the window the same 720x1280 size as the bitmap
        // below, so the draw fills the picture exactly.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        for (String text : AppRun.visibleTexts(main)) {
            System.out.println("| " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory; if the target folder does not
        // exist, FileOutputStream throws and the test fails.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen picture: " + png.getAbsolutePath());
    }

    private static int count(RecyclerView list) {
        // A list whose adapter is not yet attached counts as zero rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
