/*
 * Application class that sets up the app's libraries once per process, then seeds and updates the
 * stored settings and team data. onCreate first starts Firebase with offline persistence, fonts,
 * locale, Realm and the job manager, then runs the match check. After that it walks a fixed series
 * of preference flags: first-launch defaults, first-launch time zone, a missing time zone name,
 * the team database copy, the favourite teams fetch and a pending team database update. Each step
 * runs only when its flag calls for it. The class also keeps one static current Activity, set
 * through the static setter and read through the instance getter.
 */
package melvitro.shoot.yalla.com.melvitro.config;

import android.app.Activity;
import android.net.Uri;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.evernote.android.job.JobManager;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.FirebaseDatabase;

import io.realm.Realm;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.job.JobCreator;
import melvitro.shoot.yalla.com.melvitro.utility.GetAllTeamsAndSaveItLocal;
import melvitro.shoot.yalla.com.melvitro.utility.Methods;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;

public class AppMain extends MultiDexApplication {

    public static final String TAG = AppMain.class.getSimpleName();
    /**
     * Static, so it is shared across the process and stays as set until setCurrentActivity is
     * called again, for example with null.
     */
    private static Activity mCurrentActivity = null;

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public static void setCurrentActivity(Activity mCurrentActivity) {
        AppMain.mCurrentActivity = mCurrentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseApp.initializeApp(this);

        // Firebase accepts setPersistenceEnabled only before the database instance is first used,
        // so this call comes right after initializeApp and ahead of any other database access.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);

        MultiDex.install(this);
        AppEventsLogger.activateApp(getApplicationContext());
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("29LTBukra-Bold.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        Methods.setArabicLocale(getApplicationContext());

        // Realm must be initialised before any Realm instance is opened.
        Realm.init(getApplicationContext());

        try {
            // The job creator is registered before the match check below runs. A failure here is
            // swallowed so start-up continues.
            JobManager.create(this).addJobCreator(new JobCreator());
        }catch (Exception e){
        }
        Methods.runCheckMatchesForNotificatoin(getBaseContext(),false);

        // On the first launch the defaults below are written. The notification sound points at the
        // packaged raw ding resource, the API and socket addresses are stored, and then the match
        // check runs again, this time with true.
        if (SharedPreferensessClass.getInstance(getBaseContext()).getFirstTime()) {

            SharedPreferensessClass.getInstance(getBaseContext()).setTeamsHasUpdateFalse();


            Uri alarmSound = Uri.parse("android.resource://" + getPackageName() + "/raw/ding");

            SharedPreferensessClass.getInstance(getBaseContext()).setNotificationSound(alarmSound.toString());

            SharedPreferensessClass.getInstance(getBaseContext()).setLink("http://sports-api.example/api-v1.0/api/");
            SharedPreferensessClass.getInstance(getBaseContext()).setSocketLink("203.0.113.10:8080/");

            Methods.runCheckMatchesForNotificatoin(getBaseContext(),true);


        }

        if (SharedPreferensessClass.getInstance(getBaseContext()).getFirstTimeZone()) {
            new Methods.setTimeZone(getApplicationContext());
            SharedPreferensessClass.getInstance(getBaseContext()).setFirstTimeZoneFalse();
        }

        System.out.println("CURRENTSELECTEDTIMEZONE: " + SharedPreferensessClass.getInstance(getApplicationContext()).getTimeZoneName());
        // A never-set or empty time zone name makes saveTimeZone run with null as its first
        // argument.
        if (SharedPreferensessClass.getInstance(getApplicationContext()).getTimeZoneName() == null || SharedPreferensessClass.getInstance(getApplicationContext()).getTimeZoneName().equals("")) {

            Methods.saveTimeZone(null, getApplicationContext());

        }


        // The update flag is cleared before the bundled teams are copied, so the replace step at
        // the end is skipped on this launch unless the copy sets the flag again.
        if (!SharedPreferensessClass.getInstance(getApplicationContext()).getCopyTeamsDataBaseTrue()) {
            SharedPreferensessClass.getInstance(getBaseContext()).setTeamsHasUpdateFalse();

            GetAllTeamsAndSaveItLocal.copyAssets(getApplicationContext());


        }

        if (!SharedPreferensessClass.getInstance(getBaseContext()).storedFavoriteTeams()) {


            GetAllTeamsAndSaveItLocal.getDataForFavoriteToStoreItLocal(getApplicationContext(), false, 0, urlAndKey -> {

            });

            // Marked as stored as soon as the call returns, without waiting for its callback,
            // which is empty.
            SharedPreferensessClass.getInstance(getBaseContext()).setStoredFavoriteTeams();

        }


        if (SharedPreferensessClass.getInstance(getApplicationContext()).teamsHasUpdate()) {


            // Replaces the local team database while keeping favourites, then clears the flag so
            // the next launch does not repeat it.
            GetAllTeamsAndSaveItLocal.replaceCurrentDatabaseAndKeepFavorite(getApplicationContext());

            SharedPreferensessClass.getInstance(getBaseContext()).setTeamsHasUpdateFalse();
        }
    }
}
