/*
 * Holds the app's shared HTTP setup: a static OkHttpClient built at class load, and a Retrofit
 * instance that setUrl builds around it with a lenient Gson converter. When setUrl gets a
 * non-empty URL it builds Retrofit at once. When the URL is null or empty, getLink first reads the
 * base URL from the Firebase "public_links" node into preferences, and Retrofit is then built from
 * that stored link. Either way the outcome reaches the caller through
 * FinishGetUrlInterface.finish. The nested api_interface lists the form-encoded POST endpoints,
 * whose relative paths resolve against that base URL.
 */
package melvitro.shoot.yalla.com.melvitro.network;

import android.content.Context;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;

public class Common {


    /**
     * Current base URL; setUrl overwrites it with its argument, and in the empty case again with
     * the link read back from preferences.
     */
    public static String url;

    /**
     * Replaced only when a Retrofit build succeeds; a failed build keeps the previous instance, or
     * null if none was built yet.
     */
    public static Retrofit retrofit;

    public static OkHttpClient okHttpClient;

    static {
        // Built once when the class loads and shared by every Retrofit that setUrl creates, so
        // these limits apply to all endpoint calls: 10 s to connect, 10 s per read, 20 s per
        // write.
        okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .followRedirects(true)
                .build();
    }

    /**
     * fgui receives the result. In the non-empty branch finish runs before setUrl returns; in the
     * empty branch it runs later, from the Firebase callback. finish(true) means a Retrofit was
     * built; finish(false) means the build threw or the Firebase read was cancelled.
     */
    public static void setUrl(Context c, String newUrl,FinishGetUrlInterface fgui) {
        try {
            url = newUrl;

            // Lenient parsing lets the converter accept JSON that strict Gson rejects, such as
            // unquoted names or single-quoted strings.
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            System.out.println("URLNOWIS: "+newUrl+"");
            System.out.println("URLNOWIS: "+Common.url+"");
            // Both null and "" take the Firebase path; any other string goes straight to the
            // build, even one that is not a valid URL, and fails there.
            if (Common.url == null || Common.url.equals("")) {
                // No URL given: fetch it from Firebase, then build from the stored link
                getLink(c, new FinishGetUrlInterface() {
                    @Override
                    public void finish(Boolean b) {
                        // This runs after getLink both succeeds and is cancelled, so a cancelled
                        // read still builds from a link stored by an earlier run, and b passes
                        // false on to the caller.
                        url = SharedPreferensessClass.getInstance(c).getLink();
                        // This runs later from the Firebase callback, so the try blocks of setUrl
                        // do not surround it; its own try turns a bad link into a failure, as
                        // below.
                        try {
                            retrofit = new Retrofit.Builder()
                                    .baseUrl(Common.url)
                                    .client(okHttpClient)
                                    .addConverterFactory(GsonConverterFactory.create(gson))
                                    .build();
                            fgui.finish(b);
                        } catch (Exception e) {
                            fgui.finish(false);

                            Toast.makeText(c, "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                System.out.println("CRUURNTURL: ");
                // This try also covers fgui.finish(true), so an exception thrown from the caller's
                // callback lands in the catch below, and the callback then runs a second time with
                // false.
                try {
                    retrofit = new Retrofit.Builder()
                            .baseUrl(Common.url)
                            .client(okHttpClient)
                            .addConverterFactory(GsonConverterFactory.create(gson))
                            .build();
                    fgui.finish(true);
                } catch (Exception e) {
                    fgui.finish(false);

                    Toast.makeText(c, "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                }
            }
        }catch (Exception e)
        {
            // Exceptions that reach here are only logged and fgui is not called, so a caller
            // waiting on finish gets no answer for them.
            System.out.println("ERRRRRRRORIS: "+e.getMessage()+"");
        }
    }




    /**
     * Reads the "public_links" node, stores its "api_url" entry in preferences, then calls
     * fgui.finish(true); a denied or cancelled read calls fgui.finish(false).
     */
    private static void getLink(Context context, FinishGetUrlInterface fgui) {
        // The listener removes itself on the first answer, so one call reads the node once.
        FirebaseDatabase.getInstance().getReference("public_links").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Removal comes before the cast and the preference write, so the listener is gone
                // even if the lines after it throw.
                FirebaseDatabase.getInstance().getReference("public_links").removeEventListener(this);
                // getValue returns a Map for a node with children; the cast expects each child of
                // public_links to hold a string under its name.
                HashMap<String, String> urls = (HashMap<String, String>) dataSnapshot.getValue();
                System.out.println("LIIIIIIIIIIIINK : "+urls.get("api_url"));
                // setUrl's callback reads this stored value back through getLink, so the write has
                // to happen before finish is called.
                SharedPreferensessClass.getInstance(context).setLink(urls.get("api_url"));
                fgui.finish(true);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On this path the listener stays registered, and setUrl's callback still builds
                // from whatever link preferences already hold.
                fgui.finish(false);
            }
        });
    }

    /**
     * Every method posts a form body with accessToken and is_android; the relative paths resolve
     * against the base URL of the Retrofit built in setUrl.
     */
    public interface api_interface {
        @POST("getDepInfo")
        @FormUrlEncoded
        Call<ResultModelLeagueProfile> getLeagueProfileObject(@Field("accessToken") String accessToken,
                                                              @Field("is_android") int is_android,
                                                              @Field("dep_id") String dep_id);

        @POST("getDepsWithStandings")
        @FormUrlEncoded
        Call<ResultModelSortLeague> getDepsWithStandings(@Field("accessToken") String accessToken,
                                                          @Field("is_android") int is_android);

        @POST("getDeps")
        @FormUrlEncoded
        Call<ResultModelLeague> getDeps(@Field("accessToken") String accessToken,
                                        @Field("is_android") int is_android);

        @POST("getTeamInfo")
        @FormUrlEncoded
        Call<ResultModelTeamProfile> getTeamInfo(@Field("accessToken") String accessToken,
                                                 @Field("is_android") int is_android, @Field("team_id") int team_id);

        @POST("getMatchInfo")
        @FormUrlEncoded
        Call<ResultModelMatchesProfile> getMatchInfo(@Field("accessToken") String accessToken,
                                                     @Field("is_android") int is_android, @Field("live_id") int live_id);

        @POST("getMatches")
        @FormUrlEncoded
        Call<ResultModelMatches> getMatches(@Field("accessToken") String accessToken, @Field("date") String date,
                                            @Field("is_android") int is_android);

        @POST("getDepStandings")
        @FormUrlEncoded
        Call<ResultModelStanding> getDepStandings(@Field("accessToken") String accessToken,
                                                  @Field("is_android") int is_android, @Field("dep_id") String dep_id);

        @POST("getLatestNews")
        @FormUrlEncoded
        Call<ResultModelNews> getLatestNews(@Field("accessToken") String accessToken,
                                            @Field("is_android") int is_android);

        /**
         * Paged: each request sends page_num, and ResultModelUsers carries a pages_count field
         * from the reply.
         */
        @POST("getAllUsers")
        @FormUrlEncoded
        Call<ResultModelUsers> getAllUsers(@Field("accessToken") String accessToken,
                                           @Field("is_android") int is_android, @Field("page_num") int page_num);

        @POST("getMySubscribtions")
        @FormUrlEncoded
        Call<ResultModelFavourite> getMySubscribtions(@Field("accessToken") String accessToken,
                                                      @Field("is_android") int is_android);

        /**
         * Returns the raw ResponseBody, so the Gson converter does not parse the reply;
         * addGoalComment works the same way.
         */
        @POST("resetMySubscribtions")
        @FormUrlEncoded
        Call<ResponseBody> resetMySubscribtions(@Field("accessToken") String accessToken,
                                                @Field("is_android") int is_android);

        /**
         * Paged like getAllUsers, with the reply's pages_count in ResultModelUserPoints.
         */
        @POST("getUserPredictions")
        @FormUrlEncoded
        Call<ResultModelUserPoints> getUserPredictions(@Field("accessToken") String accessToken,
                                                       @Field("is_android") int is_android, @Field("user_id") int user_id,
                                                       @Field("page_num") int page_num);

        @POST("getChannelData")
        @FormUrlEncoded
        Call<ResultModelChannel> getChannelData(@Field("accessToken") String accessToken,
                                                @Field("is_android") int is_android, @Field("channel_id") int channel_id);

        @POST("getGoalComments")
        @FormUrlEncoded
        Call<ResultModelGoalComment> getGoalComment(@Field("accessToken") String accessToken,
                                                    @Field("is_android") int is_android, @Field("goal_id") int goal_id);

        @POST("addGoalComment")
        @FormUrlEncoded
        Call<ResponseBody> addGoalComment(@Field("accessToken") String accessToken,
                                          @Field("is_android") int is_android, @Field("goal_id") int goal_id,
                                          @Field("comment") String comment, @Field("username") String username);

        /**
         * Shares ResultModelNews with getLatestNews and getItemNews, so all three replies must
         * carry their list under "items".
         */
        @POST("searchNews")
        @FormUrlEncoded
        Call<ResultModelNews> searchNews(@Field("accessToken") String accessToken,
                                         @Field("is_android") int is_android, @Field("keyword") String keyword);

        @POST("getVideos")
        @FormUrlEncoded
        Call<ResultModelVideos> getVideos(@Field("accessToken") String accessToken,
                                          @Field("is_android") int is_android, @Field("live_id") int live_id);

        @POST("searchVideos")
        @FormUrlEncoded
        Call<ResultModelVideos> searchVideos(@Field("accessToken") String accessToken,
                                             @Field("is_android") int is_android, @Field("keyword") String keyword);

        @POST("getItemNews")
        @FormUrlEncoded
        Call<ResultModelNews> getItemNews(@Field("accessToken") String accessToken,
                                          @Field("is_android") int is_android, @Field("item_id") String item_id,
                                          @Field("type") String type);

    }
}
