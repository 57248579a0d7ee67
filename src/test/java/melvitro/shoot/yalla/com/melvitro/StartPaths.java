package melvitro.shoot.yalla.com.melvitro;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import melvitro.shoot.yalla.com.melvitro.Notification.MyFirebaseMessagingService;
import melvitro.shoot.yalla.com.melvitro.activity.MainActivity;
import melvitro.shoot.yalla.com.melvitro.activity.MatchProfileActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** How the news, notification and user screens are reached from the app's start. */
public final class StartPaths {

    private StartPaths() {
    }

    public static MainActivity launch() {
        return AppRun.launcher().get();
    }

    /** Builds the activity that `from` started last, with the very intent it sent. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent sent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), sent);
        return open(sent, type);
    }

    public static <T extends Activity> T open(Intent sent, Class<T> type) {
        assertEquals(type.getName(), sent.getComponent().getClassName());
        return Robolectric.buildActivity(type, sent).setup().get();
    }

    /** Opens the drawer and taps one of its items (Methods.navigationClick acts once it has closed). */
    public static void drawerItem(Activity activity, int drawerId, int itemId) {
        DrawerLayout drawer = activity.findViewById(drawerId);
        drawer.openDrawer(GravityCompat.START, false);
        idle();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().performIdentifierAction(itemId, 0));
        idle();
    }

    /** Today's finished match (the live one blinks its minute for ever), opened from the launcher. */
    public static MatchProfileActivity finishedMatch() {
        MainActivity main = launch();
        RecyclerView list = main.findViewById(R.id.recycle_doneMatches_main);
        assertTrue(AppRun.idleUntil(() -> count(list) > 0, 20000));
        clickRow(list, 0);
        return follow(main, MatchProfileActivity.class);
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static void clickRow(RecyclerView list, int position) {
        assertTrue(row(list, position).performClick());
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A push message with these data keys and values, as FCM hands it to the app's service. */
    public static void push(String... keysAndValues) {
        push(Robolectric.buildService(MyFirebaseMessagingService.class).create().get(), keysAndValues);
    }

    /** The message handed to a service that is already running. */
    public static void push(MyFirebaseMessagingService service, String... keysAndValues) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("0@gcm.googleapis.com");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.addData(keysAndValues[i], keysAndValues[i + 1]);
        }
        service.onMessageReceived(message.build());
    }

    public static List<Notification> posted() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /** What tapping the notification starts. */
    public static Intent tap(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /**
     * (Re)starts the stand-in server once the app's queued AsyncTasks (connectivity probes, time-zone
     * look-ups: one serial queue, without read time-outs) are done, so none is left waiting on a
     * server that has gone.
     */
    public static void serve(String data) throws Exception {
        for (int round = 0; round < 2; round++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            long end = System.currentTimeMillis() + 20000;
            while (!done.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
                idle();
            }
            idle();
        }
        AppRun.startServer(data);
    }

    /** What the layout calls at the end of a pull (its circle's animation ends only when drawn). */
    public static void pull(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** The server's sample data, changed. */
    public static String sampleWith(Consumer<JsonObject> change) throws Exception {
        try (Reader in = new InputStreamReader(StartPaths.class.getClassLoader()
                .getResourceAsStream("stubserver/sample.json"), StandardCharsets.UTF_8)) {
            JsonObject data = new JsonParser().parse(in).getAsJsonObject();
            change.accept(data);
            return data.toString();
        }
    }
}
