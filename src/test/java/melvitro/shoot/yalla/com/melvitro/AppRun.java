package melvitro.shoot.yalla.com.melvitro;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import com.evernote.android.job.JobManager;
import com.google.firebase.FirebaseApp;

import melvitro.shoot.yalla.com.melvitro.activity.MainActivity;
import melvitro.shoot.yalla.com.melvitro.network.Common;
import melvitro.shoot.yalla.com.melvitro.utility.AppDatabase;
import melvitro.shoot.yalla.com.melvitro.utility.DateBaseClass;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;
import stubserver.SportsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the start command and the job tests share: the stand-in server reached through the JVM's
 * proxy settings, and a main looper that is run while the app's background calls finish.
 */
public final class AppRun {

    private AppRun() {
    }

    /** Starts the stand-in server (data: null for the shipped sample) and points the JVM at it. */
    public static void startServer(String data) throws Exception {
        SportsServer.start(0, data, null);
        SportsServer.useAsProxy();
    }

    /** The launcher as Android starts it, with the live-match socket pointed at the stand-in server. */
    public static ActivityController<MainActivity> launcher() {
        installSigned();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        pointSocketAtServer(main.get());
        return main;
    }

    /** The live-match socket link that AppMain sets on a first run names the real host: point it here. */
    public static void pointSocketAtServer(android.content.Context context) {
        SharedPreferensessClass.getInstance(context).setSocketLink(SportsServer.socketLink());
    }

    /** An installed app is signed: give the package that Robolectric installs a signature. */
    public static void installSigned() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("3082")};
    }

    /**
     * Each test is a new install, but the app's singletons are static and outlive it within one JVM:
     * clear them after each test, before Robolectric creates the next test's application.
     */
    public static void resetStatics() throws Exception {
        // First let the app's queued network checks finish, so that none waits on into the next test.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        idleUntil(() -> done.getCount() == 0, 20000);
        clear(AppDatabase.class, "Instance");
        clear(DateBaseClass.class, "Instance");
        for (String name : new String[]{"Instance", "sharedPreferences", "editor", "currentUser"}) {
            clear(SharedPreferensessClass.class, name);
        }
        clear(Common.class, "retrofit");
        clear(JobManager.class, "instance");
        FirebaseApp.clearInstancesForTest();
    }

    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper until the condition holds (the app's calls answer on other threads). */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** The texts of the shown TextViews under the activity's window, in order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
