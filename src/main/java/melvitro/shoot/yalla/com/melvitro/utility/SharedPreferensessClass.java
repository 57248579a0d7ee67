/*
 * Stores settings, ad counters, sign-in data, league ordering and a recent-search list as keyed
 * values in one private preferences file; each getter returns a default when its key is absent.
 * getInstance or init must run before any other member, because every getter and setter
 * dereferences the static preferences and editor that only init assigns, and would otherwise throw
 * NullPointerException. Later calls keep the first Context's file, and the instance's own context
 * field is never read.
 */
package melvitro.shoot.yalla.com.melvitro.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import melvitro.shoot.yalla.com.melvitro.model.SortLeagueObject;

/**
 * Wraps the "melviTro" preferences file. The preferences and the single reused editor are static
 * and shared by all instances. Every setter commits synchronously.
 */
public class SharedPreferensessClass {

    /**
     * Assigned only by setCurrentUser; no member here reads it.
     */
    private static FirebaseUser currentUser;
    private Context context;
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;
    private static SharedPreferensessClass Instance;

    public SharedPreferensessClass(Context context) {
        this.context = context;
    }

    /**
     * Shares its key with getVideoAdsTimes and IncreaseVideoAdsTimes; an absent key also reads as
     * 0, so a counter that was never set and one that was reset look the same.
     */
    public static void ResetVideoAdsTimes() {
        editor.putInt("resetVideoAdsTime", 0);
        editor.commit();
    }

    /**
     * Reads the value, adds one and writes it back: an absent key counts from 0, so the first call
     * stores 1.
     */
    public static void IncreaseVideoAdsTimes() {
        int i = sharedPreferences.getInt("resetVideoAdsTime", 0);
        editor.putInt("resetVideoAdsTime", i + 1);
        editor.commit();
    }

    /**
     * Creates the instance once, with the first context; init runs on every call but assigns the
     * preferences and editor only the first time, so later contexts do not switch files.
     */
    public static SharedPreferensessClass getInstance(Context context) {
        if (Instance == null)
            Instance = new SharedPreferensessClass(context);

        init(context);
        return Instance;
    }

    public static void init(Context context) {
        if (sharedPreferences == null)
            sharedPreferences = context.getSharedPreferences("melviTro", Context.MODE_PRIVATE);

        if (editor == null)
            editor = sharedPreferences.edit();
    }


    public static int getVideoAdsTimes() {
        return sharedPreferences.getInt("resetVideoAdsTime", 0);
    }

    /**
     * Keeps the user in a static field and saves its UID under UserUID, the key getUserUID reads;
     * user must not be null.
     */
    public void setCurrentUser(FirebaseUser user) {
        currentUser = user;
        editor.putString("UserUID", user.getUid()).commit();
    }


    public float getTimeZone() {
        return sharedPreferences.getFloat("timeZone", 3);
    }

    public void setTimeZone(float time) {
        editor.putFloat("timeZone", time);
        editor.commit();
    }

    public String getTimeZoneName() {
        return sharedPreferences.getString("timeZoneName", "");
    }

    public void setTimeZoneName(String timeZoneName) {
        editor.putString("timeZoneName", timeZoneName);
        editor.commit();
    }

    public String getNotificationToken() {
        return sharedPreferences.getString("notificationToken", "");
    }

    public void setNotificationToken(String token) {
        editor.putString("notificationToken", token);
        editor.commit();
    }

    public String getLink() {
        return sharedPreferences.getString("link", "");
    }

    public void setLink(String link) {
        editor.putString("link", link);
        editor.commit();
    }

    public String getSocketLink() {
        return sharedPreferences.getString("SocketLink", "");
    }

    public void setSocketLink(String SocketLink) {
        editor.putString("SocketLink", SocketLink);
        editor.commit();
    }

    public String getNotificationSound() {
        return sharedPreferences.getString("notificationSound", "");
    }

    public void setNotificationSound(String sound) {
        editor.putString("notificationSound", sound);
        editor.commit();
    }

    public boolean getNotificationMute() {
        return sharedPreferences.getBoolean("notificationMute", false);
    }

    public void setNotificationMute(boolean isMute) {
        editor.putBoolean("notificationMute", isMute);
        editor.commit();
    }


    public boolean getNotificationEnable() {
        return sharedPreferences.getBoolean("notificationEnable", true);
    }

    public void setNotificationEnable(boolean isEnable) {
        editor.putBoolean("notificationEnable", isEnable);
        editor.commit();
    }


    public void setFirstTimeFalse() {
        editor.putBoolean("firstTime", false);
        editor.commit();
    }

    /**
     * The first-time flags default to true and have only false setters, so once cleared they stay
     * false; nothing in this class sets them back to true.
     */
    public boolean getFirstTime() {
        return sharedPreferences.getBoolean("firstTime", true);

    }


    public void setFirstTimeZoneFalse() {
        editor.putBoolean("firstTimezone", false);
        editor.commit();
    }

    public boolean getFirstTimeZone() {
        return sharedPreferences.getBoolean("firstTimezone", true);
    }

    public void setFirstTimeForWorldCup() {
        editor.putBoolean("firstTimeworldcup", false);
        editor.commit();
    }

    public boolean getFirstTimeForWorldCup() {
        return sharedPreferences.getBoolean("firstTimeworldcup", true);

    }


    /**
     * Same read-increment-write counter as the video ads one, kept under its own key,
     * resetAdsTime.
     */
    public void ResetAdsTimes() {
        editor.putInt("resetAdsTime", 0);
        editor.commit();
    }

    public void IncreaseAdsTimes() {
        int i = sharedPreferences.getInt("resetAdsTime", 0);
        editor.putInt("resetAdsTime", i + 1);
        editor.commit();
    }

    public int getAdsTimes() {
        return sharedPreferences.getInt("resetAdsTime", 0);

    }

    public String getReminderMatchNotificationTime() {
        return sharedPreferences.getString("reminder_match_notification_time", "0");
    }

    public void setReminderMatchNotificationTime(String time) {
        editor.putString("reminder_match_notification_time", time);
        editor.commit();
    }

    public int getReminderMatchNotificationId() {
        return sharedPreferences.getInt("reminder_match_notification_id", 0);
    }

    public void setReminderMatchNotificationId(int id) {
        editor.putInt("reminder_match_notification_id", id);
        editor.commit();
    }

    public String getNotifications() {
        return sharedPreferences.getString("notifications", "");
    }

    public void setNotifications(String notifications) {
        editor.putString("notifications", notifications);
        editor.commit();
    }

    public void setSignInType(int type) {
        editor.putInt("SignInType", type);
        editor.commit();
    }

    public String getUserName() {
        return sharedPreferences.getString("UserName", "");
    }

    public void setUserName(String UserName) {
        editor.putString("UserName", UserName);
        editor.commit();
    }

    public String getUserUID() {
        return sharedPreferences.getString("UserUID", "");
    }

    /**
     * Clears the stored user name and sign-in type in one commit, then signs out of Firebase,
     * swallowing any exception from that call.
     */
    public void signOut() {
        editor.putString("UserName", "");
        editor.putString("SignInType", "");
        editor.commit();

        try {
            FirebaseAuth.getInstance().signOut();
        } catch (Exception ex) {
        }
    }

    public boolean getCopyTeamsDataBaseTrue() {
        return sharedPreferences.getBoolean("copy_tema", false);
    }

    public void setCopyTeamsDataBaseTrue() {
        editor.putBoolean("copy_tema", true);
        editor.commit();
    }

    public boolean storedFavoriteTeams() {
        return sharedPreferences.getBoolean("stored_favorite", false);
    }

    public void setStoredFavoriteTeams() {
        editor.putBoolean("stored_favorite", true);
        editor.commit();
    }

    /**
     * Defaults to true, so an update is reported while the key is absent, until
     * setTeamsHasUpdateFalse runs.
     */
    public boolean teamsHasUpdate() {
        return sharedPreferences.getBoolean("teams_has_update3", true);
    }

    public void setTeamsHasUpdateFalse() {
        editor.putBoolean("teams_has_update3", false);
        editor.commit();
    }


    /**
     * Decodes the id-to-position map written by setLeaguesOrders; an empty stored string gives an
     * empty map. The TypeToken lets Gson turn the JSON object's string keys back into Integers, so
     * {"7":0,"3":1} becomes 7 to 0 and 3 to 1.
     */
    public HashMap<Integer, Integer> getLeaguesOrders() {

        HashMap<Integer, Integer> leagueIdsAndPositions = new HashMap<>();

        String leaguesIdsJson = sharedPreferences.getString("LeaguesOrders", "");


        if (!leaguesIdsJson.equals("")) {
            Gson gson = new Gson();

            Type type = new TypeToken<HashMap<Integer, Integer>>() {
            }.getType();

            leagueIdsAndPositions = gson.fromJson(leaguesIdsJson, type);
        }

        return leagueIdsAndPositions;
    }

    /**
     * Each league's position is its list index, so leagues 7 then 3 store {"7":0,"3":1}, and a
     * repeated league id keeps its last index. The whole map is replaced, so leagues absent from
     * the list lose their stored position, and an empty list stores {}.
     */
    public void setLeaguesOrders(ArrayList<SortLeagueObject> leagueIds) {

        HashMap<Integer, Integer> leagueIdsAndPositions = new HashMap<>();

        for (int i = 0; i < leagueIds.size(); i++) {
            System.out.println("IDIS: " + leagueIds.get(i).getLeague_id() + " _ positionIs: " + i);
            leagueIdsAndPositions.put(leagueIds.get(i).getLeague_id(), i);
        }

        Gson gson = new Gson();
        String leaguesIdsJson = gson.toJson(leagueIdsAndPositions);
        editor.putString("LeaguesOrders", leaguesIdsJson);
        editor.commit();
    }


    public String getLastSearch() {
        return sharedPreferences.getString("lastSearch", "");
    }

    /**
     * Entries are kept in one string, each prefixed by ___, such as ___a___b, whose split gives an
     * empty first element followed by the entries. Above 20 elements, only the last 20 are
     * rebuilt: 22 elements (the empty one and 21 entries) drop the empty one and the oldest entry.
     * Exactly 20 entries split into 21 elements and are all kept, so with the new entry the stored
     * list can reach 21. An earlier copy of lastSearch is removed before appending, so a repeated
     * search moves to the end.
     */
    public void setLastSearch(String lastSearch) {
        String saved = getLastSearch();
        String savedNames[] = saved.split("___");
        if (savedNames.length > 20) {
            StringBuffer newText = new StringBuffer();
            for (int i = savedNames.length - 20; i < savedNames.length; i++) {
                newText.append("___");
                newText.append(savedNames[i]);
            }
            saved = newText.toString();
        }
        if (saved.contains("___" + lastSearch)) {
            String name = "___" + lastSearch;
            // Whole entries only: an earlier "ab" stays when "a" is saved.
            saved = saved.replaceAll(Pattern.quote(name) + "(?=___|$)", "");
        }

        editor.putString("lastSearch", saved + "___" + lastSearch);
        editor.commit();
    }

    /**
     * Replaces the whole history with the one given entry, in the same ___ prefixed format.
     */
    public void resetLastSearch(String lastSearch) {
        editor.putString("lastSearch", "___" + lastSearch);
        editor.commit();
    }

}
