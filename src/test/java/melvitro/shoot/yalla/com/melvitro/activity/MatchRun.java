package melvitro.shoot.yalla.com.melvitro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import melvitro.shoot.yalla.com.melvitro.AppRun;
import melvitro.shoot.yalla.com.melvitro.R;
import stubserver.SportsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the match-job tests share. A live match page blinks its "live" mark without end, so the
 * choreographer is paused: frames run only as the waits here move the clock on.
 */
public final class MatchRun {

    /**
     * Other data for the stand-in server: today five upcoming matches (the first without a TV
     * channel), tomorrow five more, all of one league.
     */
    public static final String FIVE_A_DAY;

    static {
        StringBuilder m = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            m.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"league\":1,\"team1\":1,\"team2\":2,\"status\":1,")
                    .append(i <= 5 ? "\"day\":0,\"minutes\":" + i : "\"day\":1,\"time\":\"18:00\"")
                    .append(",\"channel\":").append(i == 1 ? 0 : 1).append('}');
        }
        FIVE_A_DAY = "{\"teams\":[{\"id\":1,\"name\":\"الفيصلي\"},{\"id\":2,\"name\":\"الوحدات\"}],"
                + "\"leagues\":[{\"id\":1,\"name\":\"الدوري الأردني\"}],\"channels\":[{\"id\":1,\"name\":\"قناة\"}],"
                + "\"matches\":[" + m + "]}";
    }

    private MatchRun() {
    }

    /** The launcher, as Android starts it on a first run. */
    public static MainActivity launch() {
        ShadowChoreographer.setPaused(true);
        AppRun.installSigned();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** The launcher with today's lists loaded. */
    public static MainActivity launchLoaded() {
        MainActivity main = launch();
        if (!waitFor(() -> count(main, R.id.recycle_NextMatches_main) > 0, 20000)) {
            throw new AssertionError("today's matches did not load");
        }
        return main;
    }

    /** A match of today's live (0), upcoming (1) or finished (2) list, opened by a tap on its row. */
    public static MatchProfileActivity openMatch(MainActivity main, int list, int position) {
        int[] ids = {R.id.recycle_currentMatches_main, R.id.recycle_NextMatches_main, R.id.recycle_doneMatches_main};
        AppRun.pointSocketAtServer(main);
        row(main.findViewById(ids[list]), position).performClick();
        return open(main, MatchProfileActivity.class);
    }

    public static void afterEach() throws Exception {
        ShadowChoreographer.setPaused(false);
        AppRun.resetStatics();
    }

    /** Runs the main looper, moving the clock on, until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /** Waits until a shown text view under the activity's window has this text. */
    public static TextView waitForText(Activity activity, String text) {
        waitFor(() -> text(activity.getWindow().getDecorView(), text) != null, 10000);
        TextView view = text(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("not shown: " + text + " in " + AppRun.visibleTexts(activity));
        }
        return view;
    }

    /**
     * The start's own time-zone look-up (AppMain, first run) answers on the AsyncTask queue after
     * the launcher's first calls: a task queued now runs after it.
     */
    public static void settle() {
        boolean[] done = {false};
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                return null;
            }

            @Override
            protected void onPostExecute(Void none) {
                done[0] = true;
            }
        }.execute();
        waitFor(() -> done[0], 20000);
    }

    /** The next activity that `from` started of the given type (others, e.g. the first-run favourites, are passed over). */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        return null;
    }

    /** Builds the activity that `from` started, from the very intent it sent. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = started(from, type);
        if (intent == null) {
            throw new AssertionError(type.getSimpleName() + " was not started");
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the tab (or any view) showing this text: its nearest clickable view. */
    public static void tap(Activity activity, String text) {
        View view = waitForText(activity, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The row at that position of the list, once laid out. */
    public static View row(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger moved over the view from one point to another in 100 ms. */
    public static void drag(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 25 * i, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** The admin change on the stand-in server, as key/value pairs. */
    public static void change(String... pairs) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            form.put(pairs[i], pairs[i + 1]);
        }
        SportsServer.changeMatch(form);
    }

    /** The first shown view under root whose text is the given one. */
    public static TextView text(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static int count(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
