/*
 * Static helpers shared by the app's screens and background work. Server match times in the
 * dd/MM/yyyy hh:mm aa pattern are shifted by the zone offset stored in SharedPreferensessClass,
 * less three hours, and then measured against the device clock in minutes, hours or milliseconds;
 * saveTimeZone, reached through setTimeZone and ExternalIP, writes that offset. A notification
 * pass runs from runCheckMatchesForNotificatoin through checkTeamsForNotification, signIn,
 * getMatches and checkIfFavorite, which schedules a job for each followed match with a favourite
 * team, while setReminderForNotification re-arms the pass. signIn gates the match fetch on
 * hasInternetAccess, which does a local network check and then an HTTP probe. The rest are UI
 * helpers: drawer navigation, Arabic locale and labels, dialogs, social links, and team favourites
 * kept in the local database and in push topics.
 */
package melvitro.shoot.yalla.com.melvitro.utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.sackcentury.shinebuttonlib.ShineButton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.activity.FavouriteActivity;
import melvitro.shoot.yalla.com.melvitro.activity.LoginActivity;
import melvitro.shoot.yalla.com.melvitro.activity.MainActivity;
import melvitro.shoot.yalla.com.melvitro.activity.NewsActivity;
import melvitro.shoot.yalla.com.melvitro.activity.NotificationActivity;
import melvitro.shoot.yalla.com.melvitro.activity.OrderLeaguesActivity;
import melvitro.shoot.yalla.com.melvitro.activity.SettingActivity;
import melvitro.shoot.yalla.com.melvitro.config.AppMain;
import melvitro.shoot.yalla.com.melvitro.dialog.DialogSelectTimeZone;
import melvitro.shoot.yalla.com.melvitro.model.FavoriteFirebaseModel;
import melvitro.shoot.yalla.com.melvitro.model.LeagueObject;
import melvitro.shoot.yalla.com.melvitro.model.matchObject;
import melvitro.shoot.yalla.com.melvitro.model.teamObject;
import melvitro.shoot.yalla.com.melvitro.network.Common;
import melvitro.shoot.yalla.com.melvitro.network.FinishGetUrlInterface;
import melvitro.shoot.yalla.com.melvitro.network.ResultModelMatches;

public class Methods {

    /**
     * Minutes between the device's current time and a server time, after the stored zone shift,
     * with minutesOff taken off and the result clamped. Both dates are minute-precision and the
     * gap is absolute, so a start time in the past or the future gives the same count. Any parse
     * failure gives 0, and so does an unparseable targetDate, because increaseTime then returns ""
     * and parsing "" throws.
     */
    public static long getMinuteDifference(String targetDate, Context context, int minutesOff) {

        // Forces the offset to be non-positive so it can only lower the count: 3 becomes -3, while
        // 0 and negative values pass through unchanged.
        if (minutesOff > 0) {
            minutesOff = minutesOff * -1;
        }

        try {
            System.out.println("INCREAWEM3: " + minutesOff);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.US);
            // Formatting and reparsing the current time drops its seconds and milliseconds, so
            // both sides are whole minutes and the difference counts whole minutes.
            Date currentdate = sdf.parse(sdf.format(Calendar.getInstance().getTime()));
            // The server time goes through increaseTime with the stored offset before parsing, so
            // it is compared in the same frame as the device clock.
            Date targetdate = sdf.parse(increaseTime(targetDate, (int) SharedPreferensessClass.getInstance(context).getTimeZone()));

            // Absolute value, so the order of the two dates has no effect on the count.
            long diff = Math.abs(currentdate.getTime() - targetdate.getTime());
            int hours = (int) (diff / (60 * 60 * 1000));
            // hours * 60 plus min is the total minute count. For 5,100,000 ms, hours is 1 (60
            // after the next line) and min is 85 % 60 = 25, so t is 85 before minutesOff is
            // applied.
            int min = (int) (diff / (60 * 1000)) % 60;
            hours = hours * 60;

            System.out.println("CUUUUUUUUUURRRRR: " + hours);
            System.out.println("CUUUUUUUUUURRRRR: " + min);
            System.out.println("CUUUUUUUUUURRRRR: " + hours + min);

            long t = hours + min + minutesOff;
            // A count from 46 to 59 is held at 45, and from 60 up 15 is taken off: t of 50 returns
            // 45, 60 returns 45, 85 returns 70, and 30 returns 30 unchanged.
            if (t > 45 && t < 60) {
                return 45;
            } else if (t >= 60) {
                return t - 15;
            } else if (t > 95) {
                return 90;
            } else {
                return t;
            }

        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * Like getMinuteDifference without minutesOff or clamping, so 1 h 25 m gives 85.
     */
    public static long getMinuteDifferenceForRest(String targetDate, Context context) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.US);
            Date currentdate = sdf.parse(sdf.format(Calendar.getInstance().getTime()));
            Date targetdate = sdf.parse(increaseTime(targetDate, (int) SharedPreferensessClass.getInstance(context).getTimeZone()));

            long diff = Math.abs(currentdate.getTime() - targetdate.getTime());
            int hours = (int) (diff / (60 * 60 * 1000));
            int min = (int) (diff / (60 * 1000)) % 60;
            hours = hours * 60;

            System.out.println("CUUUUUUUUUURRRRR: " + hours);
            System.out.println("CUUUUUUUUUURRRRR: " + min);
            System.out.println("CUUUUUUUUUURRRRR: " + hours + min);

            // An absolute count, so a start 30 minutes ago and one 30 minutes ahead both return
            // 30.
            return hours + min;

        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * Whole hours between now and a server time after the zone shift, truncated and absolute; a
     * parse failure gives 0. getMatches uses it to pick matches, and
     * runCheckMatchesForNotificatoin uses it to time the reminder.
     */
    public static long getHoursDifference(String targetDate, Context context) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.US);
            Date currentdate = sdf.parse(sdf.format(Calendar.getInstance().getTime()));
            Date targetdate = sdf.parse(increaseTime(targetDate, (int) SharedPreferensessClass.getInstance(context).getTimeZone()));

            long diff = Math.abs(currentdate.getTime() - targetdate.getTime());
            // Integer division truncates: 5,100,000 ms, that is 1 h 25 m, gives 1, and 1 h 59 m
            // also gives 1.
            int hours = (int) (diff / (60 * 60 * 1000));
            return hours;

        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * Compares calendar days only, in the dd/MM/yyyy pattern. Two strings naming the same day
     * return false, and a parse failure also returns false.
     */
    public static boolean isDate1Greater2(String targetDate, String currentdate, Context context) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            Date date1 = sdf.parse(targetDate);
            Date date2 = sdf.parse(currentdate);
            if (date1.after(date2)) {
                return true;
            } else {
                return false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Absolute gap in milliseconds between now and a server time with seconds, shifted through
     * increaseMilliTime. Both sides are truncated to whole seconds, so the result is always a
     * multiple of 1000; a parse failure gives 0.
     */
    public static long getMilliDeff(String targetDate, Context context) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa", Locale.US);
            Date currentdate = sdf.parse(sdf.format(Calendar.getInstance().getTime()));
            Date targetdate = sdf.parse(increaseMilliTime(targetDate, (int) SharedPreferensessClass.getInstance(context).getTimeZone()));

            long diff = Math.abs(targetdate.getTime() - currentdate.getTime());
            System.out.println("MIIIIIIIIIIIIIIII: " + diff);

            return diff;

        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * Set when the user taps the Snackbar's retry action; onDismissed reads it and skips its own
     * faild call once a retry has started. It is static, so every signIn call shares the one flag.
     */
    static boolean retry = false;

    /**
     * Runs callback.finish("") once hasInternetAccess reports a working connection, and otherwise
     * reports the failure and offers a retry. A caller may get faild right away, may get it again
     * when the Snackbar is dismissed, and may still get finish later after a successful retry, so
     * its callbacks must accept that order.
     */
    public static void signIn(getTokenInterface callback, Context context, View coordinatorLayout, View progress, boolean searchMode, boolean pressRefresh) {


        hasInternetAccess(context, isConnected -> {

            System.out.println("ERRRRRRRORIS0: " + isConnected);

            // isConnected arrives on the main thread from onPostExecute, or at once on the calling
            // thread when there is no local network.
            if (isConnected) {
                if (progress != null && !searchMode) {
                    progress.setVisibility(View.VISIBLE);
                }
                // The token passed on is always the empty string; checkTeamsForNotification hands
                // it straight to getMatches.
                callback.finish("");
            } else {

                // The toast only appears for a user-started refresh; checks run from the
                // background pass stay silent here.
                if (pressRefresh) {
                    Toast.makeText(context, "لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();
                }

                // Exceptions from showing the progress view or the Snackbar are printed and
                // swallowed, so the faild call below still runs.
                try {

                    if (progress != null) {
                        progress.setVisibility(View.GONE);
                    }

                    if (coordinatorLayout != null) {

                        // The Snackbar stays up until it is dismissed. Its action calls signIn
                        // again with pressRefresh set to true, so a retry that fails again shows
                        // the toast.
                        Snackbar.make(coordinatorLayout, "لا يوجد اتصال بالانترنت", Snackbar.LENGTH_INDEFINITE)
                                .setAction("إعادة محاولة", view -> {

                                    retry = true;
                                    signIn(callback, context, coordinatorLayout, progress, searchMode, true);

                                })
                                .setActionTextColor(context.getResources().getColor(R.color.snackbar_retry))
                                .addCallback(new Snackbar.Callback() {
                                    @Override
                                    public void onDismissed(Snackbar transientBottomBar, int event) {
                                        if (!retry) {
                                            callback.faild("noInternet");
                                        }
                                    }
                                })
                                .show();
                    }
                } catch (Exception e) {
                    System.out.println("ERRORRRRR: " + e.getMessage());
                }

                // Runs as soon as the Snackbar is shown, without waiting for the user, so failure
                // is reported at once even when there is no view to show.
                callback.faild("noInternet");
            }
        });
    }


    /**
     * Device-zone date in dd/MM/yyyy with no server shift; getMatches sends it as the request
     * date, and it matches the pattern isDate1Greater2 parses.
     */
    public static String currentDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        return dateFormat.format(Calendar.getInstance().getTime());
    }

    /**
     * Device time truncated to minutes, in the same pattern increaseTime parses;
     * setReminderForNotification stores it as the reminder time.
     */
    public static String currentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.US);
        return sdf.format(Calendar.getInstance().getTime());
    }


    /**
     * Same shift as increaseTime, applied to a bare hh:mm aa time, with the day-part marker
     * swapped for its Arabic word. Only the time is formatted, so crossing midnight is dropped:
     * 01:00 AM with an increase of 0 comes out as 10:00 PM with the evening word. A parse failure
     * returns "".
     */
    public static String increaseTimeArabicPM(String time, int increaseValue) {

        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.US);
        try {
            Date date = sdf.parse(time);
            System.out.println(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            System.out.println(cal.getTime());
            cal.add(Calendar.MILLISECOND, increaseValue);
            // shift back by three hours
            cal.add(Calendar.MILLISECOND, -10800000);
            // The replacement works because the Locale.US formatter always writes the markers as
            // AM and PM.
            return sdf.format(cal.getTime()).replace("AM", "صباحاً").replace("PM", "مساءً");
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Converts a server time into device terms by adding increaseValue milliseconds and then
     * removing three hours. For 01:00 PM and an increase of 7,200,000 ms the result is 12:00 PM on
     * the same day, and the date part moves when the shift crosses midnight. A parse failure
     * returns "", and the callers' own parse then fails.
     */
    public static String increaseTime(String time, int increaseValue) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.US);
        try {
            Date date = sdf.parse(time);
            System.out.println(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            System.out.println(cal.getTime());
            // Milliseconds, in int range; callers pass the stored offset cast to int.
            cal.add(Calendar.MILLISECOND, increaseValue);
            // shift back by three hours
            cal.add(Calendar.MILLISECOND, -10800000);
            return sdf.format(cal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Seconds-precision version of increaseTime, used by getMilliDeff so that seconds survive the
     * shift.
     */
    public static String increaseMilliTime(String time, int increaseValue) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa", Locale.US);
        try {
            Date date = sdf.parse(time);
            System.out.println(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            System.out.println(cal.getTime());
            cal.add(Calendar.MILLISECOND, increaseValue);
            // shift back by three hours
            cal.add(Calendar.MILLISECOND, -10800000);
            return sdf.format(cal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Label for a zone offset given in hours, with the sign placed after the number. Whole hours
     * give "GMT 3+" for 3 and "GMT 5-" for -5. Other values are truncated toward zero, zero-padded
     * when under ten and given ":30", so 5.5 becomes "GMT 05:30+", -3.5 becomes "GMT 03:30-" and
     * 10.5 becomes "GMT 10:30+".
     */
    public static String setCurrentTimeZone(float currentTimeZone) {
        // -0.5 needs its own case because (int) -0.5 is 0, which would lose the minus sign and
        // come out as "GMT 00:30+".
        if (currentTimeZone == -0.5) {
            return "GMT " + "00:30" + "-";
        }

        System.out.println("CURRENNTIMEZONE: " + currentTimeZone);
        // A float % 1 of zero means a whole number of hours.
        if (currentTimeZone % 1 == 0) {
            String txt = (int) currentTimeZone + "";

            if ((int) currentTimeZone < 10 && (int) currentTimeZone > -10) {
                if (txt.contains("-")) {
                    txt = "-" + txt.replace("-", "");
                }
            }

            if (txt.contains("-")) {
                return "GMT " + txt.replace("-", "") + "-";
            } else {
                return "GMT " + txt + "+";
            }
        } else {
            String txt = (int) currentTimeZone + "";
            txt.replace(".", "").replace("5", "");

            if ((int) currentTimeZone < 10 && (int) currentTimeZone > -10) {
                if (txt.contains("-")) {
                    txt = "-0" + txt.replace("-", "");
                } else {
                    txt = "0" + txt;
                }
            }

            // The sign found in the truncated integer decides the suffix, and the minus is removed
            // from the digits first.
            if (txt.contains("-")) {
                txt = txt.replace("-", "");
                return "GMT " + txt + ":30" + "-";
            } else {
                return "GMT " + txt + ":30" + "+";
            }
        }
    }

    /**
     * Same offsets as setCurrentTimeZone, with the sign written first: 3 gives "+GMT 3", -5 gives
     * "-GMT 5", 5.5 gives "+GMT 05:30" and -3.5 gives "-GMT 03:30". -0.5 is special-cased for the
     * same truncation reason.
     */
    public static String setCurrentTimeZoneArabic(float currentTimeZone) {
        if (currentTimeZone == -0.5) {
            return "-GMT " + "00:30";
        }

        System.out.println("CURRENNTIMEZONE: " + currentTimeZone);
        if (currentTimeZone % 1 == 0) {
            String txt = (int) currentTimeZone + "";

            // A single-digit negative has its minus moved to the end, for example "-5" becomes
            // "5-"; the next check still sees the minus and removes it.
            if ((int) currentTimeZone < 10 && (int) currentTimeZone > -10) {
                if (txt.contains("-")) {
                    txt = txt.replace("-", "") + "-";
                }
            }

            if (txt.contains("-")) {
                txt = txt.replace("-", "");
                return "-GMT " + txt;
            } else {
                return "+GMT " + txt;
            }
        } else {
            String txt = (int) currentTimeZone + "";
            txt.replace(".", "").replace("5", "");

            // Single-digit halves are padded with a zero; a negative keeps a trailing minus so the
            // next check can pick the sign.
            if ((int) currentTimeZone < 10 && (int) currentTimeZone > -10) {
                if (txt.contains("-")) {
                    txt = "0" + txt.replace("-", "") + "-";
                } else {
                    txt = "0" + txt;
                }
            }

            if (txt.contains("-")) {
                txt = txt.replace("-", "");
                return "-GMT " + txt + ":30";
            } else {
                return "+GMT " + txt + ":30";
            }
        }
    }

    /**
     * Makes Arabic the JVM default locale and the locale of the given context's resources. Any
     * exception is swallowed, so a failure leaves the earlier locale in place with no signal.
     */
    public static void setArabicLocale(Context context) {

        try {

            Locale locale = new Locale("ar");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            android.content.res.Resources resources = context.getResources();

            // setLocale exists from API 17 on; older releases take the public locale field
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                config.setLocale(locale);
                new Configuration(resources.getConfiguration()).setLocale(locale);
            } else {
                config.locale = locale;
            }

            resources.updateConfiguration(config,
                    context.getResources().getDisplayMetrics());
        } catch (Exception ignored) {
        }

    }

    /**
     * Opens the page in the installed app through its URI scheme when appInstalledOrNot finds it,
     * and in the browser through the web URL otherwise. Failure to start the activity is ignored.
     */
    public static void getFacebookPageURL(Context context) {
        String FACEBOOK_URL = "https://www.facebook.com/example.page";
        String FACEBOOK_PAGE_ID = "000000000000000";
        String facebookUrl = appInstalledOrNot(context) ? "fb://page/" + FACEBOOK_PAGE_ID : FACEBOOK_URL;

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(facebookUrl));
            // NEW_TASK lets this start from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * True only when the package named in the call is installed and enabled; an unknown package
     * returns false.
     */
    private static boolean appInstalledOrNot(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getPackageInfo("com.facebook.katana", 0).applicationInfo.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts with the web profile intent and swaps in the app's URI-scheme intent only when that
     * app is installed and enabled. A missing app is logged and the web intent is kept.
     */
    public static void openTwitter(Context context) {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/example_account/"));
        try {
            if (context.getPackageManager().getPackageInfo("com.twitter.android", 0).applicationInfo.enabled) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=" + "0000000000"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens the site in whatever handles VIEW for that URL; an exception, such as having no
     * handler, is ignored.
     */
    public static void openWebsite(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.site.example/live/index.php"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }


    /**
     * Full weekday name in Arabic for a date written dd-MM-yyyy, with dashes rather than the
     * slashes the other helpers use. A ParseException goes to the caller.
     */
    public static String getNameOfDay(String date) throws ParseException {

        System.out.println("THEDATEIS: " + date);

        Date dt1 = new SimpleDateFormat("dd-MM-yyyy").parse(date);
        DateFormat format2 = new SimpleDateFormat("EEEE", new Locale("ar"));

        return format2.format(dt1);
    }


    /**
     * True when any network of type WIFI or MOBILE reports itself connected; other types do not
     * count. Any exception returns true, so a failed check still lets hasInternetAccess go on to
     * its HTTP probe.
     */
    public static boolean haveNetworkConnection(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo[] activeNetworkInfo = connectivityManager.getAllNetworkInfo();
            boolean haveConnectedWifi = false;
            boolean haveConnectedMobile = false;

            for (NetworkInfo ni : activeNetworkInfo) {
                if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                    if (ni.isConnected())
                        haveConnectedWifi = true;
                if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                    if (ni.isConnected())
                        haveConnectedMobile = true;
            }

            return haveConnectedWifi || haveConnectedMobile;
        } catch (Exception e) {
            return true;
        }
    }


    /**
     * Two-stage check: a quick local test, then a background HTTP probe whose result goes to the
     * callback on the main thread. With no local network the callback runs at once, on the calling
     * thread, before this method returns.
     */
    @SuppressLint("StaticFieldLeak")
    public static void hasInternetAccess(Context context, checkNetworkAccess callback) {
        if (haveNetworkConnection(context)) {
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... voids) {
                    try {
                        // The probe address answers with an empty 204 when the internet can be
                        // reached.
                        HttpURLConnection urlc = (HttpURLConnection) (new URL("http://clients3.google.com/generate_204").openConnection());
                        urlc.setRequestProperty("User-Agent", "Android");
                        urlc.setRequestProperty("Connection", "close");
                        // Only the connect wait is capped, at 3 seconds.
                        urlc.setConnectTimeout(3000);
                        urlc.connect();

                        try {
                            // True needs exactly code 204 and an empty body; any other code or a
                            // body, such as a login page, gives false.
                            return (urlc.getResponseCode() == 204 && urlc.getContentLength() == 0);
                        } catch (IOException | NullPointerException e) {
                            // Falls through to return false: onPostExecute reports it, once and on
                            // the main thread.
                        }


                        return false;
                    } catch (IOException e) {
                        System.out.println("ERRRRRRRORIS11: " + e.getMessage());

                    } catch (Exception e) {
                        System.out.println("ERRRRRRRORIS12: " + e.getMessage());

                    } catch (UnsatisfiedLinkError e) {
                        System.out.println("ERRRRRRRORIS13: " + e.getMessage());
                    }

                    return false;
                }

                @Override
                protected void onPostExecute(Boolean internet) {

                    callback.onFinish(internet);

                    super.onPostExecute(internet);
                }
            }.execute();
        } else {
            // No background work in this branch, so false is delivered before hasInternetAccess
            // returns.
            callback.onFinish(false);
            Log.d("ERRORNETWORK", "No network available!");
        }
    }




    static String team = "";

    /**
     * Starts the match fetch for today once signIn confirms a connection. No views are passed, so
     * nothing is shown, and a failure ends the pass silently.
     */
    public static void checkTeamsForNotification(Context context1) {


        signIn(new getTokenInterface() {
            @Override
            public void finish(String token) {
                getMatches(token, Methods.currentDate(), context1);
            }

            @Override
            public void faild(String error) {


            }
        }, context1, null, null, false, false);
    }

    /**
     * Sets the API base URL from the stored link first, because the Retrofit instance in Common is
     * only used after setUrl reports success. Matches are then fetched for the date, and every
     * followed, active match is passed to checkIfFavorite.
     */
    private static void getMatches(String token, String date, Context context) {


        System.out.println("getMatches");

        Common.setUrl(context, SharedPreferensessClass.getInstance(context).getLink(), new FinishGetUrlInterface() {
            @Override
            public void finish(Boolean succes) {


                // If setUrl fails, no request is made and nothing is reported.
                if (succes) {
                    Common.api_interface apiInterface = Common.retrofit.create(Common.api_interface.class);
                    Call<ResultModelMatches> request = apiInterface.getMatches(token, date, 1);

                    request.enqueue(new Callback<ResultModelMatches>() {
                        @Override
                        public void onResponse(Call<ResultModelMatches> call, Response<ResultModelMatches> response) {
                            try {
                                List<matchObject> matches = new ArrayList<>();
                                // A null body or item list throws a NullPointerException, which
                                // the catch below turns into a log line, so the whole batch is
                                // dropped.
                                matches.addAll(response.body().getItems());


                                for (int i = 0; i < matches.size(); i++) {

                                    // Only matches whose league, taken from getLive_dep, is
                                    // followed in the local database go on.
                                    if (DateBaseClass.getInstance().isFollowleague(new LeagueObject(0, matches.get(i).getLive_dep()))) {
                                        // Only a match whose live_stu field is 1 is considered;
                                        // other values are skipped.
                                        if (Integer.parseInt(matches.get(i).getLive_stu()) == 1) {

                                            matchObject match = matches.get(i);
                                            // Builds the match start from its date, hour, minute
                                            // and day-part fields and gets the absolute whole
                                            // hours between it and now.
                                            int res = (int) getHoursDifference(match.getLive_date() + " " + match.getLive_h() + ":" + match.getLive_m() + match.getLive_pam(), context);


                                            // A gap of 12 to 23 hours schedules a notification
                                            // after gap minus 12 hours: a gap of 15 waits 3 hours,
                                            // and a gap of 12 gives 0, which checkIfFavorite
                                            // raises to 1 ms.
                                            if (res >= 12 && res < 24) {
                                                checkIfFavorite(match, context, res - 12);
                                            }

                                        }
                                    }
                                }

                            } catch (NullPointerException ex) {
                                System.out.println("EEEEEEEEEEEEE: " + ex.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<ResultModelMatches> call, Throwable t) {
                            System.out.println(" error is : " + t.getCause());
                            System.out.println(" error is2 : " + t.getMessage());
                        }
                    });
                }

            }
        });
    }


    /**
     * Looks up both teams in the local database off the main thread, then schedules an exact
     * notification job on the main thread when either one is a favourite. targetHours is the delay
     * before the job runs.
     */
    private static void checkIfFavorite(matchObject matchObject, Context context, int targetHours) {

        System.out.println("checkIfFavorite");

        // Room queries must not run on the main thread, which is why the lookups are done in
        // doInBackground.
        new AsyncTask<Void, Void, Boolean>() {
            // This task's own team name: other checks of the same pass may run before its
            // onPostExecute.
            String team = "";

            @Override
            protected Boolean doInBackground(Void... voids) {
                boolean exist = false;

                teamObject team1 = AppDatabase.getInstance(context).teamDao().isThisTeamFavorite(Integer.parseInt(matchObject.getTeam_id_a()));
                // The lookup returns null when the team is not a favourite, so getTeam_id throws
                // and the catch records false; the try works as the null check.
                try {
                    System.out.println("CHECKFAVR: " + team1.getTeam_id());
                    // The name is passed through the task's team field so onPostExecute can read
                    // it. Team A wins when both teams are favourites.
                    team = matchObject.getLive_team1();
                    exist = true;
                } catch (Exception e) {
                    exist = false;
                }


                // Team B is only looked up when team A is not a favourite.
                if (!exist) {
                    // Team id 2
                    teamObject team2 = AppDatabase.getInstance(context).teamDao().isThisTeamFavorite(Integer.parseInt(matchObject.getTeam_id_b()));
                    try {
                        System.out.println("CHECKFAVR: " + team2.getTeam_id());

                        team = matchObject.getLive_team2();
                        exist = true;
                    } catch (Exception e) {
                        exist = false;
                    }
                }

                return exist;
            }

            @Override
            protected void onPostExecute(Boolean isExist) {
                if (isExist) {
                    // getMatches only passes values from 0 to 11, so the int product fits: 3 gives
                    // 10,800,000 and 11 gives 39,600,000.
                    long milli = (targetHours * 60 * 60 * 1000);
                    // the job needs a delay above zero
                    if (milli == 0) {
                        milli = 1;
                    }

                    // The team name goes in the job's extras under the key teamName.
                    PersistableBundleCompat extras = new PersistableBundleCompat();
                    extras.putString("teamName", team);

                    // Every call builds a separate job under the same tag, one for each favourite
                    // match found in the pass.
                    new JobRequest.Builder("jon_notification_sync")
                            .setExact(milli)
                            .setExtras(extras)
                            .build()
                            .schedule();
                }

                super.onPostExecute(isExist);
            }

        }.execute();
    }


    /**
     * Schedules the next reminder job, cancels the previous one and records the new job's id and
     * the time it was set. The cancel reads the stored id before it is overwritten; storing first
     * would lose the old id and leave two reminders.
     */
    public static void setReminderForNotification(Context context) {
        // setExact takes milliseconds: 43,200,000 ms is 12 hours, the same threshold
        // runCheckMatchesForNotificatoin checks.
        int jobId = new JobRequest.Builder("jon_reminder_sync")
                .setExact(43200000)
                .build()
                .schedule();

        // Any exception from the cancel, such as a stored id with no job, is ignored, so the new
        // id is still saved.
        try {
            JobManager.instance().cancel(SharedPreferensessClass.getInstance(context).getReminderMatchNotificationId());
        } catch (Exception e) {

        }

        SharedPreferensessClass.getInstance(context).setReminderMatchNotificationId(jobId);
        SharedPreferensessClass.getInstance(context).setReminderMatchNotificationTime(Methods.currentTime());
    }


    /**
     * Entry point of the notification pass, usable at app start or from the reminder job.
     */
    public static void runCheckMatchesForNotificatoin(Context context, boolean force) {
        // Whole hours since the last reminder was set. An empty or unparseable stored time gives
        // 0, so the check then runs only when force is true.
        // The stored time is the device's own clock, not the server's: the first shift undoes the
        // zone shift that getHoursDifference applies to server times.
        long hours = getHoursDifference(increaseTime(SharedPreferensessClass.getInstance(context).getReminderMatchNotificationTime(), 21600000 - (int) SharedPreferensessClass.getInstance(context).getTimeZone()), context);
        // force makes the check run whatever the elapsed time. Every run also replaces the
        // reminder job.
        if (hours >= 12 || force) {
            // The match check runs before the reminder is re-armed; the re-arm stores the current
            // time, which restarts the 12-hour count.
            System.out.println("IRUNNOTIFICATIONCHECK");
            checkTeamsForNotification(context);
            setReminderForNotification(context);
        }
    }

    /**
     * Logs a Base64 SHA-1 digest of each signing certificate under the tag KeyHash:. Both lookup
     * failures are ignored, so nothing is logged in those cases.
     */
    public static void printHash(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // The SHA algorithm name selects SHA-1.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }


    /**
     * On API 26 and above, returns a context whose configuration uses Arabic and also makes Arabic
     * the JVM default. Below API 26 it returns null and changes nothing, so callers have to handle
     * null.
     */
    public static Context setArabicForOreo(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Configuration conf = context.getResources().getConfiguration();
            Locale.setDefault(new Locale("ar"));
            conf.setLocale(new Locale("ar"));
            return context.createConfigurationContext(conf);
        } else {
            return null;
        }
    }

    public static boolean isValidEmail(String email) {
        Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        Matcher mather = pattern.matcher(email);
        return mather.matches();
    }

    /**
     * Asks for confirmation before signing out. Yes clears the stored sign-in through
     * SharedPreferensessClass, then runs the callback, then dismisses; No only dismisses and the
     * callback is not called. The context has to be able to show a dialog.
     */
    public static void signOut(Context context, SignOutInterface finish) {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setTitle("تسجيل خروج");
        builder.setMessage("هل تريد تسجيل الخروج؟");
        // Stored data is cleared before the callback runs, so the callback already sees the
        // signed-out state.
        builder.setPositiveButton("نعم", (dialog, which) -> {
            SharedPreferensessClass.getInstance(context).signOut();
            finish.finish();
            dialog.dismiss();
        });

        builder.setNegativeButton("لا", (dialog, which) -> dialog.dismiss());

        builder.show();
    }


    /**
     * The topic name is the team id. favs/<uid>/<id> holds the notification token and the id, and
     * is removed on unsubscribe; uid is the signed-in user's, else the one stored at the last
     * sign-in. Every failure is swallowed, so the caller gets no signal.
     */
    public static void toggleSubscribeTeamInFirebase(int id, boolean toggle, Context context) {

        try {
            DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();
            // The signed-in user's uid, or null when nobody is signed in.
            String uId = FirebaseAuth.getInstance().getCurrentUser() == null ? null : FirebaseAuth.getInstance().getCurrentUser().getUid();

            if (uId == null) {
                uId = SharedPreferensessClass.getInstance(context).getUserUID();
            }

            if (toggle) {
                // The topic request is made before the uid check, so it happens even when no user
                // node is written.
                FirebaseMessaging.getInstance().subscribeToTopic(id + "").addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        System.out.println("THESUBSCRIPTION: done");
                    } else {
                        System.out.println("THESUBSCRIPTION: error");
                    }
                });

                System.out.println("FAVVVVVVVVIS1: " + SharedPreferensessClass.getInstance(context).getNotificationToken());
                System.out.println("FAVVVVVVVVIS2: " + id);

                // The stored notification token and the team id as a string, written under
                // favs/uid/id.
                FavoriteFirebaseModel favorite = new FavoriteFirebaseModel(SharedPreferensessClass.getInstance(context).getNotificationToken(), id + "");


                // With no user stored either, there is no node of the user's to write.
                if (uId.equals("")) return;
                mDatabase
                        .child("favs")
                        .child(uId)
                        .child(id + "")
                        .setValue(favorite)

                        .addOnSuccessListener(e -> System.out.println("THESUBSCRIPTION2: done"))
                        .addOnFailureListener(e -> System.out.println("THESUBSCRIPTION2 " + e.getMessage()));

            } else {

                // As with subscribing, the topic change happens whether or not a user node exists.
                FirebaseMessaging.getInstance().unsubscribeFromTopic(id + "").addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        System.out.println("THESUBSCRIPTION: done");
                    } else {
                        System.out.println("THESUBSCRIPTION: error");
                    }
                });

                if (uId.equals("")) return;
                mDatabase
                        .child("favs")
                        .child(uId)
                        .child(id + "")
                        .removeValue((databaseError, databaseReference) -> {
                            try {
                                System.out.println("THESUBSCRIPTION3: " + databaseError.getMessage());
                            } catch (Exception ignored) {
                            }
                        });
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Runs the action for the chosen menu id only after the drawer has closed, so the next screen
     * does not start under the closing animation. An id with no matching case only closes the
     * drawer.
     */
    public static void navigationClick(Activity context, int id, MenuItem nav_gallery, DrawerLayout drawer) {

        System.out.println("THEIDSELECTESIS: " + id);


        try {

            // A one-time listener: it removes itself on the first close, so later closes do not
            // repeat the action.
            drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    drawer.removeDrawerListener(this);

                    // Most cases start an activity with a fade; the last three open outside links
                    // through the helpers above.
                    switch (id) {

                        case R.id.nav_news:

                            Intent i7 = new Intent(context, NewsActivity.class);
                            Bundle bundle7 = ActivityOptionsCompat
                                    .makeCustomAnimation(context, android.R.anim.fade_in, android.R.anim.fade_out)
                                    .toBundle();
                            context.startActivity(i7, bundle7);

                            break;

                        case R.id.nav_dep:

                            Intent i2 = new Intent(context, FavouriteActivity.class);
                            Bundle bundle2 = ActivityOptionsCompat
                                    .makeCustomAnimation(context, android.R.anim.fade_in, android.R.anim.fade_out)
                                    .toBundle();
                            context.startActivity(i2, bundle2);


                            break;

                        case R.id.nav_gallery:

                            // An empty stored user name means nobody is signed in, so the item
                            // opens login; otherwise it asks to sign out and, on confirmation,
                            // sets the item title back to the login label.
                            if (SharedPreferensessClass.getInstance(context).getUserName().equals("")) {

                                Intent i1 = new Intent(context, LoginActivity.class);
                                Bundle bundle1 = ActivityOptionsCompat
                                        .makeCustomAnimation(context, android.R.anim.fade_in, android.R.anim.fade_out)
                                        .toBundle();
                                context.startActivity(i1, bundle1);

                            } else {

                                Methods.signOut(context, () -> {
                                    nav_gallery.setTitle("تسجيل دخول");
                                });
                            }

                            break;

                        case R.id.nav_notification:

                            Intent i5 = new Intent(context, NotificationActivity.class);
                            Bundle bundle5 = ActivityOptionsCompat
                                    .makeCustomAnimation(context, android.R.anim.fade_in, android.R.anim.fade_out)
                                    .toBundle();
                            context.startActivity(i5, bundle5);

                            break;

                        case R.id.nav_order:

                            Intent i6 = new Intent(context, OrderLeaguesActivity.class);
                            Bundle bundle6 = ActivityOptionsCompat
                                    .makeCustomAnimation(context, android.R.anim.fade_in, android.R.anim.fade_out)
                                    .toBundle();
                            context.startActivity(i6, bundle6);

                            break;

                        case R.id.nav_home:

                            Intent i3 = new Intent(context, MainActivity.class);
                            Bundle bundle3 = ActivityOptionsCompat
                                    .makeCustomAnimation(context, android.R.anim.fade_in, android.R.anim.fade_out)
                                    .toBundle();
                            context.startActivity(i3, bundle3);

                            break;

                        case R.id.nav_setting:

                            Intent i4 = new Intent(context, SettingActivity.class);
                            Bundle bundle4 = ActivityOptionsCompat
                                    .makeCustomAnimation(context, android.R.anim.fade_in, android.R.anim.fade_out)
                                    .toBundle();
                            context.startActivity(i4, bundle4);

                            break;

                        case R.id.nav_Contact:

                            Methods.getFacebookPageURL(context);

                            break;

                        case R.id.nav_website:

                            Methods.openWebsite(context);

                            break;

                        case R.id.nav_twitter:

                            Methods.openTwitter(context);

                            break;
                    }
                }

                @Override
                public void onDrawerOpened(View drawerView) {

                }

                @Override
                public void onDrawerStateChanged(int newState) {
                }
            });


            // Closing the drawer is what fires onDrawerClosed and so runs the action; exceptions
            // anywhere in this method are ignored.
            drawer.closeDrawers();
            drawer.closeDrawer(Gravity.RIGHT, false);

        } catch (Exception ignored) {

        }
    }


    /**
     * Puts the activity into immersive full screen: navigation and status bars hidden, with the
     * content laid out as if they were absent so it does not jump when they show.
     */
    public static void hideSystemUI(Activity activity) {
        final View decorView = activity.getWindow().getDecorView();

        decorView.setSystemUiVisibility(8);

        // Plain IMMERSIVE, not sticky: a swipe brings the bars back, and they stay until this is
        // called again.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

        decorView.setSystemUiVisibility(uiOptions);
    }


    /**
     * The button's checked state, read after the tap, decides the direction: unchecked
     * unsubscribes the team and stores 0, checked subscribes it and stores 1. The database write
     * runs on a worker thread, so the surrounding catch only covers work done on the calling
     * thread.
     */
    public static void saveFavourite(Context context, ShineButton button, int team_id) {

        try {
            if (!button.isChecked()) {

                Methods.toggleSubscribeTeamInFirebase(team_id, false, context);

                @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {

                        // Reads the team row and saves a copy with every field kept except the
                        // fifth constructor value, which is set to 0 here and to 1 in the other
                        // branch.
                        teamObject team = AppDatabase.getInstance(context).teamDao().getTeamObjectById("" + team_id);
                        AppDatabase.getInstance(context).teamDao().updateTeam(
                                new teamObject(team.getTeam_id(), team.getTeam_name(), team.getTeam_name_en(), team.getTeam_logo(), 0, team.getIs_best())
                        );

                        return null;
                    }
                };

                asyncTask.execute();

            } else {

                Methods.toggleSubscribeTeamInFirebase(team_id, true, context);

                @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        teamObject team = AppDatabase.getInstance(context).teamDao().getTeamObjectById("" + team_id);
                        AppDatabase.getInstance(context).teamDao().updateTeam(
                                new teamObject(team.getTeam_id(), team.getTeam_name(), team.getTeam_name_en(), team.getTeam_logo(), 1, team.getIs_best())
                        );
                        return null;
                    }
                };
                asyncTask.execute();
            }
        } catch (Exception e) {
            System.out.println("ERRORINFAVO: " + e.getMessage());
        }
    }

    /**
     * Creating it starts the lookup chain: ExternalIP gets the public IP, getCurrentTimeZone asks
     * for that IP's zone name, and saveTimeZone compares that zone with the device and stores the
     * device offset. A failure at any step still reaches saveTimeZone with null.
     */
    public static class setTimeZone {
        /**
         * Written by the background task and kept after the lookup; saveTimeZone gets the value as
         * an argument, not through this field.
         */
        String timeZone = null;
        Context context;

        public setTimeZone(Context context) {
            this.context = context;
            getIp();
        }

        private void getIp() {
            ExternalIP externalIP = new ExternalIP(new getTokenInterface() {
                @Override
                public void finish(String ip) {
                    // ExternalIP delivers null through finish when its request fails, so this null
                    // branch is the failure path.
                    if (ip != null) {
                        getCurrentTimeZone(ip);
                    } else {
                        saveTimeZone(null, context);
                    }
                }

                @Override
                public void faild(String error) {
                    saveTimeZone(null, context);
                }
            });

            externalIP.execute();
        }


        /**
         * Requests the zone name for the IP and passes the body, or null on any exception, to
         * saveTimeZone on the main thread.
         */
        @SuppressLint("StaticFieldLeak")
        private void getCurrentTimeZone(String ip) {
            new AsyncTask<Void, Void, String>() {
                @SuppressLint("WrongThread")
                @Override
                protected String doInBackground(Void... voids) {

                    System.out.println("DEVLOG11: " + ip);

                    HttpURLConnection urlConnection = null;
                    try {
                        URL url = new URL("https://ipapi.co/" + ip + "/timezone/");

                        System.out.println("DEVLOG66: " + url);
                        System.out.println("DEVLOG77: " + ip);
                        // An error status makes getInputStream throw, which leads to the null
                        // result.
                        urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                        StringBuilder list = new StringBuilder();

                        BufferedReader r = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        String line;
                        // Lines are joined without separators, so a body with a trailing newline
                        // still comes out as a bare zone name.
                        while ((line = r.readLine()) != null) {
                            list.append(line);
                        }

                        timeZone = list.toString();

                        System.out.println("DEVLOG39: " + timeZone);


                        r.close();
                        return timeZone;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(String timeZone) {
                    saveTimeZone(timeZone, context);
                    super.onPostExecute(timeZone);
                }
            }.execute();

        }

    }

    /**
     * Compares the current offset of the looked-up zone with the device's, counting daylight
     * saving only when it is in effect now. If they differ it shows a non-cancelable
     * DialogSelectTimeZone on the current activity. The device offset is stored either way, and
     * null input skips the comparison.
     */
    public static void saveTimeZone(String timeZone, Context context) {

        System.out.println("DEVLOG33" + timeZone);

        int gtmOffset = 0;

        if (timeZone != null) {

            // An id TimeZone does not know gives the GMT zone, so a bad reply counts as offset 0
            // and brings up the dialog unless the device is also at GMT.
            TimeZone tz = TimeZone.getTimeZone(timeZone);
            int userTimeZone = tz.getRawOffset() + (tz.inDaylightTime(new Date()) ? tz.getDSTSavings() : 0);
            TimeZone anotherTz = new GregorianCalendar().getTimeZone();
            int gmt = anotherTz.getRawOffset() + (anotherTz.inDaylightTime(new Date()) ? anotherTz.getDSTSavings() : 0);


            if (gmt != userTimeZone) {
                try {
                    // The dialog goes on the activity AppMain reports as current; any failure,
                    // such as having no activity, is ignored, and the offset is still stored.
                    FragmentTransaction fragmentTransaction = ((AppMain) context.getApplicationContext()).getCurrentActivity().getFragmentManager().beginTransaction();
                    DialogSelectTimeZone dialogSelectTimeZone = new DialogSelectTimeZone(gmt, userTimeZone);
                    dialogSelectTimeZone.show(fragmentTransaction, "dialog_timezone");
                    dialogSelectTimeZone.setCancelable(false);
                } catch (Exception ignored) {
                }
            }
        }

        TimeZone timeZone_ = new GregorianCalendar().getTimeZone();
        // Same formula as above, because gtmOffset is 0. A device at UTC+3 with no daylight saving
        // stores 10,800,000.
        int offsetInMillis = timeZone_.getRawOffset() + (timeZone_.inDaylightTime(new Date()) ? timeZone_.getDSTSavings() : gtmOffset);

        System.out.println("TIMEZONEIS: " + offsetInMillis);

        SharedPreferensessClass.getInstance(context).setTimeZone(offsetInMillis);
    }


    /**
     * Fetches the device's public IP as text on a background thread and passes it to the
     * callback's finish on the main thread. It passes null when an IOException occurs.
     */
    public static class ExternalIP extends AsyncTask<Void, Void, String> {

        public ExternalIP(getTokenInterface callback) {
            getTokenInterface = callback;
        }

        getTokenInterface getTokenInterface;

        @Override
        protected String doInBackground(Void... voids) {

            URL url;
            try {
                url = new URL("https://ipinfo.io/ip");
                HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                // The status code is only logged; an error status makes getInputStream throw
                // below, which gives null.
                int responseCode = con.getResponseCode();


                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                StringBuilder list = new StringBuilder();
                BufferedReader r = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String line;
                while ((line = r.readLine()) != null) {
                    list.append(line);
                }

                r.close();

                System.out.println("My Public IP address:" + list.toString());

                return list.toString();

            } catch (IOException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String response) {

            System.out.println("DEVLOG99" + response);
            // Always goes through finish, null included; faild is never called from here.
            getTokenInterface.finish(response);

            super.onPostExecute(response);
        }
    }
}
