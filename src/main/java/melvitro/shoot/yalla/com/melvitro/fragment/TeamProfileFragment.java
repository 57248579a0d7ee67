/*
 * Shows one team's matches in three lists for the team profile screen: live, upcoming and ended
 * matches. The fragment first gets a token through Methods.signIn and then sets the API base URL
 * from the stored link. It then requests the team info and sorts the first item's recent matches
 * by status, keeping only matches from followed leagues. setAdapter fills or refreshes each list,
 * hides empty sections and updates views that belong to the hosting TeamProfileActivity. Three
 * shimmer placeholders run while loading and are stopped on every success and failure path.
 */
package melvitro.shoot.yalla.com.melvitro.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.activity.TeamProfileActivity;
import melvitro.shoot.yalla.com.melvitro.adapter.mainCurrentMatchsadapter;
import melvitro.shoot.yalla.com.melvitro.adapter.mainDoneMatchsadapter;
import melvitro.shoot.yalla.com.melvitro.adapter.mainNextMatchsadapter;
import melvitro.shoot.yalla.com.melvitro.model.LeagueObject;
import melvitro.shoot.yalla.com.melvitro.model.matchObject;
import melvitro.shoot.yalla.com.melvitro.model.teamObject;
import melvitro.shoot.yalla.com.melvitro.model.teamProfileObject;
import melvitro.shoot.yalla.com.melvitro.network.Common;
import melvitro.shoot.yalla.com.melvitro.network.ResultModelTeamProfile;
import melvitro.shoot.yalla.com.melvitro.utility.AppDatabase;
import melvitro.shoot.yalla.com.melvitro.utility.DateBaseClass;
import melvitro.shoot.yalla.com.melvitro.utility.Methods;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;
import melvitro.shoot.yalla.com.melvitro.utility.UpdateCurrentAndNextEveryMinute;
import melvitro.shoot.yalla.com.melvitro.utility.getTokenInterface;

/**
 * The lint suppression allows the constructor that takes an argument. A copy the system makes
 * through the empty constructor reads team_id back from the arguments in onCreate.
 */
@SuppressLint("ValidFragment")
public class TeamProfileFragment extends Fragment {

    /**
     * Team whose matches are fetched. It stays 0 unless it comes from the argument constructor or
     * from the arguments read in onCreate.
     */
    int team_id;

    /**
     * Stores the id both in the field and in the arguments Bundle, so a copy the system makes
     * later can still read it.
     */
    public TeamProfileFragment(int team_id) {
        this.team_id = team_id;
        Bundle arguments = new Bundle();
        arguments.putInt("team_id", team_id);
        setArguments(arguments);
    }

    /**
     * Used by the system when it re-creates the fragment. team_id is filled only from the
     * arguments in onCreate.
     */
    public TeamProfileFragment() {

    }


    /**
     * Adapters are kept between fetches so setAdapter can reuse them and only notify them, instead
     * of building new ones for the same RecyclerView.
     */
    mainNextMatchsadapter mainNextMatchsadapter;
    mainCurrentMatchsadapter mainCurrentMatchsadapter;
    mainDoneMatchsadapter mainDoneMatchsadapter;
    private RecyclerView recycleNowMain;
    private RecyclerView recycleNextMain;
    private RecyclerView recycleDoneMain;
    /**
     * Loading placeholders, one per section. They are started and made visible before the request
     * and stopped and hidden in setAdapter.
     */
    ShimmerFrameLayout shimmerViewContainerNow;
    ShimmerFrameLayout shimmerViewContainerNext;
    ShimmerFrameLayout shimmerViewContainerDone;

    LinearLayout next_label;
    LinearLayout current_label;
    LinearLayout done_label;
    /**
     * Holds all three sections. It is hidden, and txv_all_no_data shown, when every list is empty.
     */
    LinearLayout container_main;
    private TextView txv_all_no_data;

    /**
     * Stops the placeholder animations while the fragment is not visible. These fields are set in
     * onCreateView, which runs before onPause.
     */
    @Override
    public void onPause() {
        super.onPause();
        shimmerViewContainerDone.stopShimmer();
        shimmerViewContainerNext.stopShimmer();
        shimmerViewContainerNow.stopShimmer();
    }

    /**
     * Restarts the placeholder animations on every resume. It also hands the live-matches adapter
     * back to the shared minute timer once the next-matches adapter exists.
     */
    @Override
    public void onResume() {
        if (mainNextMatchsadapter != null)
            UpdateCurrentAndNextEveryMinute.getInstance().startTimer(mainCurrentMatchsadapter);

        shimmerViewContainerDone.startShimmer();
        shimmerViewContainerNext.startShimmer();
        shimmerViewContainerNow.startShimmer();
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When the system rebuilds the fragment through the empty constructor, this is the only
        // place team_id is restored.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            team_id = getArguments().getInt("team_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The three sections share one layout. Each list gets its own LinearLayoutManager, because
        // a layout manager cannot be attached to more than one RecyclerView.
        View view = inflater.inflate(R.layout.fragment_team_profile, container, false);

        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager mLayoutManager3 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);


        current_label = view.findViewById(R.id.current_label);
        next_label = view.findViewById(R.id.next_label);
        done_label = view.findViewById(R.id.done_label);
        recycleNextMain = view.findViewById(R.id.recycleNextMain);
        recycleDoneMain = view.findViewById(R.id.recycleDoneMain);
        txv_all_no_data = view.findViewById(R.id.txv_all_no_data);
        recycleNowMain = view.findViewById(R.id.recycleNowMain);
        container_main = view.findViewById(R.id.container_main);

        shimmerViewContainerNow = view.findViewById(R.id.shimmerViewContainerNow);
        shimmerViewContainerNext = view.findViewById(R.id.shimmerViewContainerNext);
        shimmerViewContainerDone = view.findViewById(R.id.shimmerViewContainerDone);

        recycleNowMain.setLayoutManager(mLayoutManager1);
        recycleNextMain.setLayoutManager(mLayoutManager2);
        recycleDoneMain.setLayoutManager(mLayoutManager3);


        // Nested scrolling is turned off on each list, both directly and through ViewCompat, so
        // the lists do not scroll on their own inside the enclosing layout.
        recycleNowMain.setNestedScrollingEnabled(false);
        recycleNextMain.setNestedScrollingEnabled(false);
        recycleDoneMain.setNestedScrollingEnabled(false);

        ViewCompat.setNestedScrollingEnabled(recycleNowMain, false);
        ViewCompat.setNestedScrollingEnabled(recycleNextMain, false);
        ViewCompat.setNestedScrollingEnabled(recycleDoneMain, false);

        // Fixed size tells RecyclerView that adapter changes do not change its own size, so
        // notifyDataSetChanged does not force a re-measure of the list view.
        recycleNowMain.setHasFixedSize(true);
        recycleNextMain.setHasFixedSize(true);
        recycleDoneMain.setHasFixedSize(true);

        // Keeps up to 20 off-screen item views per list before they go back to the shared recycle
        // pool.
        recycleNowMain.setItemViewCacheSize(20);
        recycleNextMain.setItemViewCacheSize(20);
        recycleDoneMain.setItemViewCacheSize(20);

        recycleNowMain.setDrawingCacheEnabled(true);
        recycleNextMain.setDrawingCacheEnabled(true);
        recycleDoneMain.setDrawingCacheEnabled(true);

        recycleNowMain.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recycleNextMain.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recycleDoneMain.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // Runs on every new view. A re-created view therefore fetches again and gets new list
        // objects, which is why setAdapter checks whether the adapter is attached.
        getData();
        return view;
    }

    /**
     * Token first, data second. getInfo only runs from the success callback. The cast requires the
     * host activity to be a TeamProfileActivity, otherwise it throws ClassCastException.
     */
    private void getData() {
        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(String token) {
                // Placeholders are restarted and shown again, because an earlier setAdapter call
                // may have hidden them.
                shimmerViewContainerDone.startShimmer();
                shimmerViewContainerNext.startShimmer();
                shimmerViewContainerNow.startShimmer();

                shimmerViewContainerDone.setVisibility(View.VISIBLE);
                shimmerViewContainerNext.setVisibility(View.VISIBLE);
                shimmerViewContainerNow.setVisibility(View.VISIBLE);

                getInfo(token);
            }

            @Override
            public void faild(String error) {
                // On sign-in failure the placeholders stop but stay visible, and no list or
                // no-data text is shown.
                shimmerViewContainerDone.stopShimmer();
                shimmerViewContainerNext.stopShimmer();
                shimmerViewContainerNow.stopShimmer();
            }
        }, getActivity(), ((TeamProfileActivity) getActivity()).activ_containre, null, false, true);
    }

    /**
     * Sets the base URL from the stored link before building the Retrofit service. The request is
     * only made when that step reports success.
     */
    private void getInfo(String token) {
        System.out.println("TEEEEEEEEEEEEEEEEEMID: " + team_id);
        Common.setUrl(getActivity(), SharedPreferensessClass.getInstance(getActivity()).getLink(), success -> {
            if (success) {
                // Common.retrofit is read after setUrl succeeds, so the service is created against
                // the updated base URL.
                Common.api_interface api = Common.retrofit.create(Common.api_interface.class);
                // Retrofit on Android delivers these callbacks on the main thread, so the views
                // can be changed directly inside them.
                api.getTeamInfo(token, 1, team_id).enqueue(new Callback<ResultModelTeamProfile>() {
                    @Override
                    public void onResponse(Call<ResultModelTeamProfile> call, Response<ResultModelTeamProfile> response) {
                        try {
                            // A null body throws here and ends in the catch below. An empty item
                            // list shows the no-data text.
                            if (response.body().getItems().size() > 0) {
                                // New lists are built on each response. setAdapter keeps them only
                                // through new adapters, and an adapter it reuses is notified
                                // without them.
                                ArrayList<matchObject> matche_live = new ArrayList<>();
                                ArrayList<matchObject> matche_comming = new ArrayList<>();
                                ArrayList<matchObject> matche_end = new ArrayList<>();

                                System.out.println("WWWWWWWWWWWW: " + response.message());
                                System.out.println("WWWWWWWWWWWW: " + call.request().url());
                                // Only the first item's recent matches are used. A match is kept
                                // only if its league, looked up by getLive_dep, is followed. It is
                                // then placed by status: "0" ended, "1" upcoming, "2" live. Any
                                // other number is dropped, and text that is not a number throws
                                // into the catch below. For example, statuses 2, 0, 1 and 0 from
                                // followed leagues give one live, one upcoming and two ended
                                // matches.
                                for (matchObject mathitem : response.body().getItems().get(0).getRecent_matches()) {
                                    boolean is_follow = DateBaseClass.getInstance().isFollowleague(new LeagueObject(0, mathitem.getLive_dep()));
                                    if (is_follow) {
                                        switch (Integer.parseInt(mathitem.getLive_stu())) {
                                            case 0:
                                                matche_end.add(mathitem);
                                                break;
                                            case 1:
                                                matche_comming.add(mathitem);
                                                break;
                                            case 2:
                                                matche_live.add(mathitem);
                                                break;
                                        }
                                    }
                                }
                                setAdapter(response.body().getItems(), matche_live, matche_comming, matche_end);
                            } else {
                                // The empty item list still goes to setAdapter. There
                                // objects.get(0) throws inside the guarded block, so the country
                                // is not set, and the three empty lists lead to the no-data text.
                                setAdapter(response.body().getItems(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
                            }
                        } catch (Exception ex) {
                            System.out.println("ERRORNOW222: " + ex.getMessage());
                            try {
                                // getActivity() returns null once the fragment is detached, and
                                // Toast.makeText then throws. The inner try keeps that from hiding
                                // the shimmer stop below.
                                Toast.makeText(getActivity(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                            } catch (Exception ignore) {
                            }
                            // On a parse or body error the placeholders stop animating but stay
                            // visible, and the sections keep their earlier state.
                            shimmerViewContainerDone.stopShimmer();
                            shimmerViewContainerNext.stopShimmer();
                            shimmerViewContainerNow.stopShimmer();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultModelTeamProfile> call, Throwable t) {
                        // Network failure ends the same way as a parse error: a short toast and
                        // stopped placeholders.
                        System.out.println("ERRORNOW4444: " + t.getMessage());
                        try {
                            Toast.makeText(getActivity(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                        } catch (Exception ignore) {
                        }
                        shimmerViewContainerDone.stopShimmer();
                        shimmerViewContainerNext.stopShimmer();
                        shimmerViewContainerNow.stopShimmer();
                    }
                });
            } else {
                // If the base URL could not be set, no request is made and only the placeholders
                // are stopped.
                shimmerViewContainerDone.stopShimmer();
                shimmerViewContainerNext.stopShimmer();
                shimmerViewContainerNow.stopShimmer();
            }
        });
    }


    /**
     * Expects objects to have at least one entry for the country text. Otherwise the guarded block
     * ends early and only the favourite toggle work already started goes on. The three match lists
     * are then shown, with null entries added as described below.
     */
    void setAdapter(ArrayList<teamProfileObject> objects, ArrayList<matchObject> matche_live, ArrayList<matchObject> matche_comming, ArrayList<matchObject> matche_end) {
        boolean has_nextmatch = false;
        try {
            ((TeamProfileActivity) getActivity()).imgviewFavouriteRowFavourite.setVisibility(View.VISIBLE);
            // The favourite lookup goes to a background thread through AsyncTask. Its result is
            // applied in onPostExecute on the main thread, after setAdapter has already returned.
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... voids) {
                    // Uses the activity's team_id, not the fragment's. If no row is found the
                    // DAO's result is null, and the getTeam_id call below throws, which leaves
                    // is_favorired false.
                    teamObject teamObject = AppDatabase.getInstance(getActivity()).teamDao().isThisTeamFavorite(((TeamProfileActivity) getActivity()).team_id);
                    boolean is_favorired = false;
                    try {
                        System.out.println("CHECKFAVR: " + teamObject.getTeam_id());
                        is_favorired = true;
                    } catch (Exception ignore) {
                    }
                    return is_favorired;
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    // Sets the toggle and the activity's favorited flag to match: 1 when a stored
                    // row exists, 0 otherwise. The try covers a fragment that was detached before
                    // the lookup ended.
                    try {
                        if (!aBoolean) {
                            ((TeamProfileActivity) getActivity()).imgviewFavouriteRowFavourite.setChecked(false, false);
                            ((TeamProfileActivity) getActivity()).favorited = 0;
                        } else {
                            ((TeamProfileActivity) getActivity()).imgviewFavouriteRowFavourite.setChecked(true, false);
                            ((TeamProfileActivity) getActivity()).favorited = 1;
                        }
                    } catch (Exception ignore) {

                    }
                    super.onPostExecute(aBoolean);
                }
            }.execute();


            ((TeamProfileActivity) getActivity()).txvCountryTeamProfile.setText(objects.get(0).getTeam_country());

        } catch (Exception es) {

        }

        System.out.println("CCCCCCCCCCCCCCCCCCCC: " + matche_live.size());
        System.out.println("CCCCCCCCCCCCCCCCCCCC: " + matche_comming.size());
        System.out.println(matche_end.size());
        // An empty section hides both its label and its list, so a stale list from an earlier
        // fetch is not left on screen.
        if (matche_live.isEmpty()) {
            current_label.setVisibility(View.GONE);
            recycleNowMain.setVisibility(View.GONE);
        } else {
            // The adapter and the minute timer are created on the first non-empty live result,
            // and again for a new view, whose fetch brings new lists. Later calls only notify the
            // existing adapter.
            if (mainCurrentMatchsadapter == null || recycleNowMain.getAdapter() != mainCurrentMatchsadapter) {
                mainCurrentMatchsadapter = new mainCurrentMatchsadapter(getActivity(), matche_live, getActivity(), false, "");
                recycleNowMain.setAdapter(mainCurrentMatchsadapter);
                UpdateCurrentAndNextEveryMinute.getInstance().startTimer(mainCurrentMatchsadapter);
            } else {
                mainCurrentMatchsadapter.notifyDataSetChanged();
            }
            recycleNowMain.setVisibility(View.VISIBLE);
            current_label.setVisibility(View.VISIBLE);
        }
        if (matche_comming.isEmpty()) {
            next_label.setVisibility(View.GONE);
            recycleNextMain.setVisibility(View.GONE);
        } else {
            // has_nextmatch decides which list gets the extra null slot. When upcoming matches
            // exist, only they get one, and the ended list gets none.
            has_nextmatch = true;
            // A single trailing null is appended, and the check stops a second one on repeat calls
            // with the same list. For example, [A, B] becomes [A, B, null].
            if (matche_comming.get(matche_comming.size() - 1) != null)
                matche_comming.add(matche_comming.size(), null);
            if (mainNextMatchsadapter == null || recycleNextMain.getAdapter() != mainNextMatchsadapter) {
                mainNextMatchsadapter = new mainNextMatchsadapter(getActivity(), matche_comming, getActivity(), true, false, "");
                recycleNextMain.setAdapter(mainNextMatchsadapter);
            } else {
                mainNextMatchsadapter.notifyDataSetChanged();
            }
            recycleNextMain.setVisibility(View.VISIBLE);
            next_label.setVisibility(View.VISIBLE);
        }

        if (matche_end.isEmpty()) {
            done_label.setVisibility(View.GONE);
            recycleDoneMain.setVisibility(View.GONE);
        } else {
            // Without upcoming matches, the ended list gets one null slot. It goes at index 4 when
            // there are at least five entries: seven matches e0..e6 become e0..e3, null, e4..e6.
            // With fewer than five it goes at the end: [e0, e1] becomes [e0, e1, null]. A list
            // whose entry 4 is already null is left unchanged.
            if (!has_nextmatch) {
                if (matche_end.size() >= 5 && matche_end.get(4) != null) {
                    matche_end.add(4, null);
                } else if (matche_end.size() < 5) {
                    if (matche_end.get(matche_end.size() - 1) != null)
                        matche_end.add(matche_end.size(), null);
                }
            }
            if (mainDoneMatchsadapter == null || recycleDoneMain.getAdapter() != mainDoneMatchsadapter) {
                mainDoneMatchsadapter = new mainDoneMatchsadapter(getActivity(), matche_end, getActivity(), !has_nextmatch, false, "");
                recycleDoneMain.setAdapter(mainDoneMatchsadapter);
            } else {
                // A reused adapter gets the same flag a new one would get in its constructor, so
                // it follows the current upcoming-match state before redrawing.
                mainDoneMatchsadapter.setDisplayAds(!has_nextmatch);
                mainDoneMatchsadapter.notifyDataSetChanged();
            }
            recycleDoneMain.setVisibility(View.VISIBLE);
            done_label.setVisibility(View.VISIBLE);
        }

        // Visibility is reset first and then overridden, so a non-empty fetch after an empty one
        // brings the container back.
        txv_all_no_data.setVisibility(View.GONE);
        container_main.setVisibility(View.VISIBLE);

        // These checks run after the null slots are added, but a slot is only ever added to a
        // non-empty list, so the result is the same.
        if (matche_live.isEmpty() && matche_comming.isEmpty() && matche_end.isEmpty()) {
            txv_all_no_data.setVisibility(View.VISIBLE);
            container_main.setVisibility(View.GONE);
        }

        // Ends loading on the success path. Each placeholder is both stopped and hidden, unlike
        // the error paths, which only stop them.
        shimmerViewContainerDone.stopShimmer();
        shimmerViewContainerDone.setVisibility(View.GONE);
        shimmerViewContainerNext.stopShimmer();
        shimmerViewContainerNext.setVisibility(View.GONE);
        shimmerViewContainerNow.stopShimmer();
        shimmerViewContainerNow.setVisibility(View.GONE);
    }

}
