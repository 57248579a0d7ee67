package melvitro.shoot.yalla.com.melvitro.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import melvitro.shoot.yalla.com.melvitro.model.teamObject;
import melvitro.shoot.yalla.com.melvitro.network.Common;
import melvitro.shoot.yalla.com.melvitro.network.FinishGetUrlInterface;
import melvitro.shoot.yalla.com.melvitro.network.ResultModelFavourite;

/**
 * The local teams database: the copy shipped in the assets (the same file name as the Room
 * database) and the favourite flags kept in it.
 */
public class GetAllTeamsAndSaveItLocal {

    /**
     * Copies the assets' teams database over the Room database file. The copy flag is set only
     * when the copy succeeds, so a failed copy is tried again on the next launch.
     */
    public static void copyAssets(Context context) {
        File database = context.getDatabasePath(AppDatabase.DATABASE_NAME);
        database.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(AppDatabase.DATABASE_NAME);
             OutputStream out = new FileOutputStream(database)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            System.out.println("COPYTEAMSERROR: " + e.getMessage());
            return;
        }
        SharedPreferensessClass.getInstance(context).setCopyTeamsDataBaseTrue();
    }

    /**
     * Fetches the user's subscriptions and marks those teams as favourites in the local database.
     * pressRefresh is handed to Methods.signIn (a toast when offline); the int is not read here.
     * callback gets true once the favourites are stored, false when offline or the request failed.
     */
    public static void getDataForFavoriteToStoreItLocal(Context context, boolean pressRefresh, int i, FinishGetUrlInterface callback) {
        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(String token) {
                Common.setUrl(context, SharedPreferensessClass.getInstance(context).getLink(), succes -> {
                    if (!succes) {
                        callback.finish(false);
                        return;
                    }
                    Common.api_interface apiInterface = Common.retrofit.create(Common.api_interface.class);
                    apiInterface.getMySubscribtions(token, 1).enqueue(new Callback<ResultModelFavourite>() {
                        @Override
                        public void onResponse(Call<ResultModelFavourite> call, Response<ResultModelFavourite> response) {
                            if (response.body() == null || response.body().getItems() == null) {
                                callback.finish(false);
                                return;
                            }
                            storeFavorites(context, response.body().getItems(), callback);
                        }

                        @Override
                        public void onFailure(Call<ResultModelFavourite> call, Throwable t) {
                            System.out.println("SUBSCRIPTIONSERROR: " + t.getMessage());
                            callback.finish(false);
                        }
                    });
                });
            }

            @Override
            public void faild(String error) {
                callback.finish(false);
            }
        }, context, null, null, false, pressRefresh);
    }

    @SuppressLint("StaticFieldLeak")
    private static void storeFavorites(Context context, List<teamObject> teams, FinishGetUrlInterface callback) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                List<Integer> ids = new ArrayList<>();
                for (teamObject team : teams) {
                    ids.add(team.getTeam_id());
                }
                markFavorites(context, ids);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                callback.finish(true);
            }
        }.execute();
    }

    /**
     * Sets is_faved on the local rows of these teams; ids with no local row are skipped.
     */
    private static void markFavorites(Context context, List<Integer> ids) {
        List<teamObject> teams = AppDatabase.getInstance(context).teamDao().getTeamObjectByIds(ids);
        for (teamObject team : teams) {
            team.setIs_faved(1);
        }
        AppDatabase.getInstance(context).teamDao().updateTeam(teams.toArray(new teamObject[0]));
    }

    /**
     * Swaps in the assets' teams database and marks the favourites of the old one again, on a
     * background thread.
     */
    @SuppressLint("StaticFieldLeak")
    public static void replaceCurrentDatabaseAndKeepFavorite(Context context) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                List<Integer> favorites = AppDatabase.getInstance(context).teamDao().getFavoriteIds();
                AppDatabase.destroyInstance();
                context.deleteDatabase(AppDatabase.DATABASE_NAME);
                copyAssets(context);
                markFavorites(context, favorites);
                return null;
            }
        }.execute();
    }
}
