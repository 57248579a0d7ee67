/*
 * Handles Firebase Cloud Messaging for the app: it saves each new push token and turns each
 * incoming data message into a system notification that opens a match, a news item or the main
 * screen. onMessageReceived copies the message text, title, live_id and news_id into instance
 * fields, picks the target screen and shows either a plain notification or one with a downloaded
 * news picture. It then calls sendData, which reads those same fields to add the message to a
 * saved history list of at most 20 entries. The notification-enable, mute and custom-sound
 * settings are read from SharedPreferensessClass at each step.
 */
package melvitro.shoot.yalla.com.melvitro.Notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.activity.MainActivity;
import melvitro.shoot.yalla.com.melvitro.activity.MatchProfileActivity;
import melvitro.shoot.yalla.com.melvitro.activity.NewsActivity;
import melvitro.shoot.yalla.com.melvitro.model.notificationObject;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Each message overwrites these fields, and sendData and sendPushNotificationImage read them
     * afterwards, so they must be set before those calls.
     */
    String messageText = "";
    String title = "";
    int id = 0;
    int news_id =0;

    @Override
    public void onNewToken(String token) {
        // Keeps the latest token in preferences so other parts of the app can read it.
        SharedPreferensessClass.getInstance(getBaseContext()).setNotificationToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Any exception thrown below ends handling silently, so neither a notification nor a
        // history entry is made for that message.
        try {


            System.out.println("REMOTEMESSAGEISL " + remoteMessage);
            Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());

            }

            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            }
            messageText = remoteMessage.getData().get("message");
            title = remoteMessage.getData().get("title");
            // Resetting to 0 stops a message without live_id or news_id from reusing the previous
            // message's values.
            id = 0;
            news_id = 0;
            try {
                // parseInt throws on a missing or non-numeric value, and id then stays 0.
                id = Integer.parseInt(remoteMessage.getData().get("live_id"));
            } catch (Exception ee) {

            }

            try {
                // Same rule as live_id: a failed parse leaves news_id at 0.
                news_id = Integer.parseInt(remoteMessage.getData().get("news_id"));
                 System.out.println("NEWSIDIS00: "+news_id);
            } catch (Exception ee) {
                System.out.println("NEWSIDIS22: "+ee.getMessage());
            }
           System.out.println("NEWSIDIS: "+news_id);

            // With notifications disabled nothing is shown, but sendData below still records the
            // message.
            if (SharedPreferensessClass.getInstance(getBaseContext()).getNotificationEnable()) {
                Random r = new Random();
                // nextInt(999999998) gives 0 to 999999997, so the number is 1 to 999999998; it
                // serves as both the PendingIntent request code and the notification id, so a new
                // message normally gets its own entry instead of replacing the last one.
                int PushNotificationNumber = r.nextInt(999999998) + 1;
                String image_url = null;
                Bitmap bit = null;
                Intent i;
                System.out.println("NEWSIDIS: "+news_id);
                if (id > 0) {
                    i = new Intent(this, MatchProfileActivity.class);
                    i.putExtra("live_id", id);

                } else {
                    i = new Intent(this, MainActivity.class);
                }

                // A news id overrides the match choice: with live_id 12 and news_id 5 the intent
                // opens NewsActivity with only news_id 5, and live_id is dropped.
                if (news_id>0){
                    i = new Intent(this, NewsActivity.class);
                    i.putExtra("news_id", news_id);
                    image_url =remoteMessage.getData().get("news_image");


                }
                // Only news messages read news_image, so match and general messages always take
                // the plain path.
                if (image_url == null || image_url.equals("")) {
                    sendNotification(messageText, id, title, PushNotificationNumber, i);

                } else {
                    if (image_url != null) {
                        // Can be null if the download or decoding failed; the notification is
                        // still sent.
                        bit = getBitmapFromURL(image_url);
                    }
                    sendPushNotificationImage(messageText, i, bit, PushNotificationNumber);

                }


            }
            sendData();

        } catch (Exception exxx) {


        }
    }

    /**
     * Loads the saved JSON list, puts the current message at the front and writes the list back,
     * so the newest entry is always at index 0.
     */
    private void sendData() {
        String notify = SharedPreferensessClass.getInstance(getBaseContext()).getNotifications();

        List<notificationObject> notificationObjects = new ArrayList<>();
        Gson gson = new Gson();
        Type type = new TypeToken<List<notificationObject>>() {
        }.getType();

        // An empty stored string means no history yet, and the new empty list is kept.
        if (!notify.equals("")) {
            notificationObjects = gson.fromJson(notify, type);
        }
        // News ids are stored negated, so news_id 57 is saved as -57, while a match entry keeps
        // its live id, or 0 when there was none.
        if (news_id >0){
            notificationObjects.add(0, new notificationObject(messageText, news_id * -1));
        }
        else {
            notificationObjects.add(0, new notificationObject(messageText, id));
        }

        // Caps the list at 20. When the insert makes 21 entries, the oldest (index 20) is dropped.
        if (notificationObjects.size() > 20) {
            notificationObjects.remove(20);


        }
        String json = gson.toJson(notificationObjects, type);

        SharedPreferensessClass.getInstance(getBaseContext()).setNotifications(json);
    }

    private void sendNotification(String messageBody, int ids, String title, int PushNotificationNumber, Intent i) {
        // CLEAR_TOP closes activities above the target if it is already in the task, and
        // FLAG_ONE_SHOT lets the PendingIntent fire only once.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, PushNotificationNumber, i, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // No channel id, as in NotificationSyncJob: Android 8 and later drop it on the unknown "".
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, null)
                .setContentTitle(title)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
        ;

        // When muted no sound is set at all; otherwise the saved sound path is used, or the
        // default notification ringtone when that path is empty.
        if (!SharedPreferensessClass.getInstance(getBaseContext()).getNotificationMute()) {
            String path = SharedPreferensessClass.getInstance(getBaseContext()).getNotificationSound();
            System.out.println("SSSSSSSSSSSSSSSSSSOOO: " + path);
            if (!path.equals("")) {
                notificationBuilder.setSound(Uri.parse(path));
            } else {
                notificationBuilder.setSound(defaultSoundUri);
            }
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        System.out.println("ZZZZZZZZZZZZZZZZZZZZZZZ: " + PushNotificationNumber);
        notificationManager.notify(PushNotificationNumber, notificationBuilder.build());
    }

    // Shows a notification with a big picture
    private void sendPushNotificationImage(String message, Intent i, Bitmap image, int number) {
        // Unlike sendNotification, the collapsed view shows the title field as both title and
        // text, while the message appears only as the expanded big-picture title.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, number, i, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri1 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
        bigPicStyle.setBigContentTitle(message);
        bigPicStyle.bigPicture(image);
        // Passing null hides the large icon while expanded, so the picture isn't shown twice.
        bigPicStyle.bigLargeIcon(null);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, null)
                .setContentTitle(title)
                .setLargeIcon(image)
                .setPriority(Notification.PRIORITY_MAX)
                .setStyle(bigPicStyle)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.logo_notifiction)
                .setContentIntent(pendingIntent);
        notificationBuilder.setContentText(title);
        if (!SharedPreferensessClass.getInstance(getBaseContext()).getNotificationMute()) {
            String path = SharedPreferensessClass.getInstance(getBaseContext()).getNotificationSound();
            System.out.println("SSSSSSSSSSSSSSSSSSOOO: " + path);
            if (!path.equals("")) {
                notificationBuilder.setSound(Uri.parse(path));
            } else {
                notificationBuilder.setSound(defaultSoundUri1);
            }

        }
        // The enable setting is checked a second time here before posting.
        if (SharedPreferensessClass.getInstance(getBaseContext()).getNotificationEnable()) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(number, notificationBuilder.build());
        }

    }


    /**
     * Downloads and decodes an image synchronously and returns null on any IOException;
     * decodeStream itself returns null when the data isn't a readable image.
     */
    private Bitmap getBitmapFromURL(String strURL) {

        try {
            URL url = new URL(strURL);
            // The instrument wrapper lets Firebase Performance Monitoring record this request.
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;

        }
    }
}
