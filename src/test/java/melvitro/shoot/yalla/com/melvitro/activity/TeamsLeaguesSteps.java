package melvitro.shoot.yalla.com.melvitro.activity;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.concurrent.Executors;

import melvitro.shoot.yalla.com.melvitro.AppRun;
import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.utility.AppDatabase;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the team, league and search job tests share: the app's start, the screens it opens, taps. */
final class TeamsLeaguesSteps {

    private TeamsLeaguesSteps() {
    }

    /** The launcher on a first run, with the live-match socket pointed at the stand-in server. */
    static MainActivity launch() {
        freshPushStatics();
        return AppRun.launcher().get();
    }

    /**
     * FirebaseMessaging and FirebaseInstanceId keep their instance and topic store in statics, bound
     * to the first test's application: drop them so this test's app gets its own.
     */
    private static void freshPushStatics() {
        try {
            for (Class<?> type : new Class<?>[]{FirebaseMessaging.class, FirebaseInstanceId.class}) {
                for (Field f : type.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                            && f.getType().getName().startsWith("com.google.firebase.")) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Builds the screen the app last asked to open of this class (the app's own intent). */
    static <T extends Activity> T open(Class<T> type) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                return Robolectric.buildActivity(type, intent).setup().get();
            }
        }
        throw new AssertionError("the app opened no " + type.getSimpleName());
    }

    /** The user leaves the screen for another app or screen and comes back to it. */
    static void leaveAndReturn(Activity activity) {
        Instrumentation app = InstrumentationRegistry.getInstrumentation();
        app.callActivityOnPause(activity);
        app.callActivityOnStop(activity);
        app.callActivityOnRestart(activity);
        app.callActivityOnStart(activity);
        app.callActivityOnResume(activity);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void layout(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Waits for the list to hold n rows. */
    static RecyclerView rows(View list, int n) {
        RecyclerView recycler = (RecyclerView) list;
        AppRun.idleUntil(() -> count(recycler) == n, 15000);
        org.junit.Assert.assertEquals(n, count(recycler));
        return recycler;
    }

    /** The shown row at this position of a list on the activity's screen. */
    static View row(Activity activity, RecyclerView list, int position) {
        layout(activity);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The shown TextView (or button) with exactly this text. */
    static View withText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void tap(Activity activity, String text) {
        layout(activity);
        View view = withText(activity.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, view);
        view.performClick();
    }

    static boolean shows(Activity activity, String text) {
        layout(activity);
        return AppRun.visibleTexts(activity).contains(text);
    }

    /** Opens the side drawer and picks the item; the app acts once the drawer has closed. */
    static void drawer(Activity activity, int item) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        idle(300);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        for (int i = 0; i < 20 && drawer.isDrawerOpen(GravityCompat.START); i++) {
            idle(100);
        }
        idle(300);
    }

    /** A long press on row from, then a drag down onto row to. */
    static void drag(Activity activity, RecyclerView list, int from, int to) {
        View start = row(activity, list, from);
        View target = row(activity, list, to);
        long down = android.os.SystemClock.uptimeMillis();
        float x = start.getWidth() / 2f;
        float y = (start.getTop() + start.getBottom()) / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(1000);
        float end = target.getBottom() + 5;
        for (int i = 1; i <= 10; i++) {
            float at = y + i * (end - y) / 10;
            list.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, at, 0));
            idle(50);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, end, 0));
        idle(1000);
    }

    /** The team's is_faved in Room (read off the main thread, as Room requires). */
    static int faved(Context context, int teamId) {
        try {
            return Executors.newSingleThreadExecutor().submit(() ->
                    AppDatabase.getInstance(context).teamDao().getTeamObjectById("" + teamId).getIs_faved()).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static boolean favedBecomes(Context context, int teamId, int value) {
        return AppRun.idleUntil(() -> faved(context, teamId) == value, 5000);
    }

    /** The value at path in the app's Firebase database (a map for a node with children), or null. */
    static Object stored(String path) {
        Object[] value = new Object[1];
        boolean[] heard = new boolean[1];
        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
                heard[0] = true;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        };
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(listener);
        AppRun.idleUntil(() -> heard[0], 5000);
        FirebaseDatabase.getInstance().getReference(path).removeEventListener(listener);
        return value[0];
    }

    /** The topic subscriptions the push library has queued (S!topic / U!topic, comma-joined). */
    static String queuedTopics(Context context) {
        return context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
                .getString("topic_operation_queue", "");
    }
}
