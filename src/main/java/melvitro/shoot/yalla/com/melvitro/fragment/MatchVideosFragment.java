/*
 * Shows a match's videos in a pull-to-refresh list and fetches them once the page has a view and
 * is visible to the user. A load runs getData, which signs in through Methods.signIn, then
 * getInfo, which sets the base URL and calls getVideos with the live_id of the host
 * MatchProfileActivity, then setAdapter, which refills the shared dataArray in place and updates
 * the list. The shimmer also works as a busy flag: it is visible while a load runs, and the
 * refresh listener ignores pulls until it is hidden again. Every failure path stops and hides the
 * shimmer and ends the refresh spinner.
 */
package melvitro.shoot.yalla.com.melvitro.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.activity.MatchProfileActivity;
import melvitro.shoot.yalla.com.melvitro.adapter.VideoAdapter;
import melvitro.shoot.yalla.com.melvitro.model.VideoObject;
import melvitro.shoot.yalla.com.melvitro.network.Common;
import melvitro.shoot.yalla.com.melvitro.network.ResultModelVideos;
import melvitro.shoot.yalla.com.melvitro.utility.Methods;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;
import melvitro.shoot.yalla.com.melvitro.utility.getTokenInterface;

/**
 * Each instance has its own load flag, so a new instance loads even if an earlier one already did.
 */
@SuppressLint("ValidFragment")
public class MatchVideosFragment extends Fragment {

    /**
     * Last value given to setUserVisibleHint. onCreateView and setAdapter read it to decide
     * whether to fetch now.
     */
    private boolean visibleNow = false;
    /**
     * Set once a load starts and checked in both onCreateView and setUserVisibleHint, so only one
     * of them starts the request.
     */
    Boolean loadStarted = false;
    private RecyclerView recycleVideos;
    VideoAdapter videoAdapter;
    /**
     * The one list the adapter holds. Fetches clear and refill it rather than replacing it, so
     * notifyDataSetChanged is enough to show new items.
     */
    ArrayList<VideoObject> dataArray = new ArrayList<VideoObject>();
    private TextView txvAllNoData;
    ShimmerFrameLayout shimmerViewContainer;
    SwipeRefreshLayout swip;

    /**
     * Clears the load flag.
     */
    public MatchVideosFragment( ) {
        this.loadStarted = false;
    }

    public void onPause() {
        super.onPause();
        // shimmerViewContainer is only assigned in onCreateView, so this relies on the view having
        // been created.
        shimmerViewContainer.stopShimmer();
    }
    @Override
    public void onResume() {
        shimmerViewContainer.startShimmer();
        super.onResume();

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull  LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

         View view = inflater.inflate(R.layout.fragment_layout_video, container, false);

        recycleVideos = view.findViewById(R.id.recycleVideos);
        txvAllNoData = view.findViewById(R.id.txvAllNoData);
        swip = view.findViewById(R.id.swip);
        shimmerViewContainer = view.findViewById(R.id.shimmer_view_container);

        swip.setColorSchemeResources(R.color.color_accent, R.color.theme_color, R.color.drawer_color_default);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        recycleVideos.setLayoutManager(layoutManager);


        // Linear Layout Manager


        recycleVideos.setLayoutManager(layoutManager);

        // If the page became visible before the view existed and nothing has loaded yet, load here
        // with the full shimmer. Otherwise the view is being recreated, so the dataArray already
        // fetched is bound again, and setAdapter starts a refresh itself when that list is empty
        // and the page is visible.
        if (visibleNow && !loadStarted) {
            loadStarted = true;
            getData(false);
        } else {
            try {
                setAdapter(true);
            }catch (Exception e){

            }
        }
        swip.setOnRefreshListener(() -> {

            // A visible shimmer means a load is still running. The pull is dropped and its spinner
            // stopped, so no second request starts.
            if (shimmerViewContainer.getVisibility()!=View.VISIBLE) {
                getData(true);
            } else
                swip.setRefreshing(false);

        });


        return view;
    }

    /**
     * isRefresh false shows the shimmer at once, for the first load. True hides it, because the
     * pull-to-refresh spinner already shows progress. Once a token arrives, the shimmer is shown
     * either way.
     */
    private void getData(boolean isRefresh) {

        if (!isRefresh) {

            shimmerViewContainer.setVisibility(View.VISIBLE);
            shimmerViewContainer.startShimmer();
        } else {

            shimmerViewContainer.setVisibility(View.GONE);
            shimmerViewContainer.stopShimmer();
        }

        // The host must be a MatchProfileActivity: its activ_containre is passed to signIn here,
        // and its live_id is read later in getInfo.
        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(String token) {
                // The shimmer is shown again even for a refresh, so from here until the response
                // is handled, pulls are ignored.
                shimmerViewContainer.setVisibility(View.VISIBLE);
                shimmerViewContainer.startShimmer();
                getInfo(token);

            }

            @Override
            public void faild(String messageError) {
                // A hidden shimmer lets a pull try again.
                swip.setRefreshing(false);
                shimmerViewContainer.stopShimmer();
                shimmerViewContainer.setVisibility(View.GONE);
            }
        }, getContext(), ((MatchProfileActivity) getActivity()).activ_containre, null, true, true);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        visibleNow = isVisibleToUser;


        // A hint that arrives before onCreateView leaves the load to onCreateView.
        if (visibleNow && !loadStarted && shimmerViewContainer != null) {
            System.out.println("VISIBLEIS0044: ");
            getData(false);
            // Set after getData, which only starts the asynchronous sign-in and returns.
            loadStarted = true;
        }

    }

    private void getInfo(String token) {


        // setUrl reports a boolean. Only true sends the request. False just clears the loading
        // state.
        Common.setUrl(getContext(), SharedPreferensessClass.getInstance(getContext()).getLink(), value -> {
            if (value) {

                Common.retrofit.create(Common.api_interface.class).getVideos(token, 1, ((MatchProfileActivity) getActivity()).live_id).enqueue(new Callback<ResultModelVideos>() {
                    @Override
                    public void onResponse(Call<ResultModelVideos> call, Response<ResultModelVideos> response) {
                        // A non-success status skips parsing and goes straight to the error toast
                        // and UI reset below.
                        if (response.isSuccessful()) {

                            try {
                                // The adapter's list is refilled in place. A null body or item
                                // list throws inside the try and ends in the error path.
                                ArrayList<VideoObject> items = response.body().getItems();
                                dataArray.clear();
                                dataArray.addAll(items);
                                // False marks a finished fetch: an existing adapter is notified
                                // rather than reattached, and an empty result shows the no-data
                                // text.
                                setAdapter(false);

                            } catch (Exception e) {
                                System.out.println("ERRORIS#@#@: "+e.getMessage());
                                System.out.println("ERRORIS#@#@: "+((MatchProfileActivity) getActivity()).live_id);
                                try {
                                    // The toast has its own try, so a failure to show it still
                                    // lets the shimmer and spinner be reset.
                                    Toast.makeText(getContext(), "خطأ في جلب البيانات 444", Toast.LENGTH_SHORT).show();
                                }catch (Exception ignored){

                                }
                                shimmerViewContainer.stopShimmer();
                                shimmerViewContainer.setVisibility(View.GONE);
                                swip.setRefreshing(false);

                            }
                        } else {
                            try {
                                Toast.makeText(getContext(), "خطأ في جلب البيانات 444", Toast.LENGTH_SHORT).show();
                            }catch (Exception ignored){

                            }
                            shimmerViewContainer.stopShimmer();
                            shimmerViewContainer.setVisibility(View.GONE);
                            swip.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultModelVideos> call, Throwable t) {
                        try {
                            Toast.makeText(getContext(), "خطأ في جلب البيانات 555", Toast.LENGTH_SHORT).show();
                        }catch (Exception ignored){

                        }

                        shimmerViewContainer.stopShimmer();
                        shimmerViewContainer.setVisibility(View.GONE);
                        swip.setRefreshing(false);
                    }
                });
            } else {

                shimmerViewContainer.stopShimmer();
                shimmerViewContainer.setVisibility(View.GONE);
                swip.setRefreshing(false);

            }
        });


    }

    /**
     * isRebind true means rebind the current data to a newly created view, and false means a fetch
     * has just finished. The adapter is built once. A rebind reattaches it, because the
     * RecyclerView is new, and a fetch only notifies it.
     */
    final void setAdapter(boolean isRebind) {

        // An empty list builds no adapter. The first non-empty fetch creates it around dataArray,
        // so later refills reach it through the same list.
        if (!dataArray.isEmpty()) {
            try {
                recycleVideos.setVisibility(View.VISIBLE);
                if (videoAdapter==null){

                    videoAdapter = new VideoAdapter(getContext(), dataArray);
                    recycleVideos.setAdapter(videoAdapter);
                }else {
                    if (isRebind){
                        recycleVideos.setAdapter(videoAdapter);
                    }else {
                        videoAdapter.notifyDataSetChanged();
                    }
                }

            } catch (Exception e) {
                System.out.println("ERRORISCATCHH12: " + e.getMessage());

                e.printStackTrace();
                try {
                    // After any error while attaching or notifying, one plain reattach is tried.
                    recycleVideos.setAdapter(videoAdapter);
                }catch (Exception ignored){

                }
            }
        }

        // Example: a fetch returning zero items has isRebind false and an empty list, so the
        // no-data text shows. A rebind with an empty list hides it instead.
        if (!isRebind && dataArray.isEmpty()) {
            txvAllNoData.setVisibility(View.VISIBLE);
        } else {
            txvAllNoData.setVisibility(View.GONE);

        }
        // A visible page rebound with no data starts a refresh-style load, with the shimmer hidden
        // at first, rather than staying blank.
        if (visibleNow && isRebind && dataArray.isEmpty()) {
            getData(true);

        }
        // Each call ends the loading state, whichever branch ran above.
        swip.setRefreshing(false);
        shimmerViewContainer.stopShimmer();
        shimmerViewContainer.setVisibility(View.GONE);


    }



}
