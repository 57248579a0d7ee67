/*
 * Shows news for one item in a pull-to-refresh list and loads once the page has a view and is
 * visible. The item id and type come from the constructor or, after recreation, from the arguments
 * Bundle, and are sent with the token to getItemNews. A load runs getData, which signs in, then
 * getNews, which sets the base URL and fetches, then setAdapter, which refills the public
 * dataArray in place and adds one null entry as an ad slot. setAdapterWithoutAds later removes
 * that slot and tells the adapter to stop showing ads. A visible shimmer marks a running load and
 * blocks pull-to-refresh.
 */
package melvitro.shoot.yalla.com.melvitro.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.adapter.NewsAdapter;
import melvitro.shoot.yalla.com.melvitro.model.NewsObject;
import melvitro.shoot.yalla.com.melvitro.network.Common;
import melvitro.shoot.yalla.com.melvitro.network.ResultModelNews;
import melvitro.shoot.yalla.com.melvitro.utility.Methods;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;
import melvitro.shoot.yalla.com.melvitro.utility.getTokenInterface;

@SuppressLint("ValidFragment")
public class NewsFragment extends Fragment {


    ShimmerFrameLayout shimmerViewContainer;
    TextView txvNoData;
    /**
     * Updated by setUserVisibleHint and read by onCreateView and setAdapter to decide whether to
     * fetch.
     */
    Boolean visibleNow = false ;
    /**
     * Set once this news list has started its load.
     */
    Boolean loadStarted = false;
    private RecyclerView recycle;
    public NewsAdapter newsAdapter;
    SwipeRefreshLayout swip;
    String itemId ;
    String type ;
    /**
     * Shared with newsAdapter. Besides the news items, it may hold one null ad-slot entry.
     */
    public ArrayList<NewsObject> dataArray = new ArrayList<>();

    /**
     * The load flag starts false here too.
     */
    public NewsFragment() {

    }

    /**
     * itemId and type are also kept in the arguments Bundle, so an instance the framework recreates
     * through the no-argument constructor reads both back in onCreate.
     */
    public NewsFragment(String itemId, String type) {
        this.loadStarted = false;
        this.itemId = itemId;
        this.type = type;
        Bundle arguments = new Bundle();
        arguments.putString("itemId", itemId);
        arguments.putString("type", type);
        setArguments(arguments);
    }

    public void onPause() {
        super.onPause();
        // shimmerViewContainer is assigned in onCreateView, so this relies on the view having been
        // created.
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
        // Only the two-argument constructor sets arguments. An instance made with the empty
        // constructor keeps itemId and type null.
        if (getArguments() != null) {
            itemId = getArguments().getString("itemId");
            type = getArguments().getString("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        System.out.println(":TESSSSST::ONCREATEVIEWWWWWWW");
        View view = inflater.inflate(R.layout.fragment_layout_news, container, false);

        recycle = view.findViewById(R.id.recycle);
        shimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        txvNoData = view.findViewById(R.id.txvNoData);
        swip = view.findViewById(R.id.swip);

        swip.setColorSchemeResources(R.color.color_accent, R.color.theme_color, R.color.drawer_color_default);
        // Nested scrolling is turned off through both the view and ViewCompat, so the list does
        // not hand its scrolling to an enclosing scrolling parent.
        recycle.setNestedScrollingEnabled(false);
        ViewCompat.setNestedScrollingEnabled(recycle, false);
        // Fixed size and a cache of 20 item views cut down rebinding while scrolling.
        recycle.setHasFixedSize(true);
        recycle.setItemViewCacheSize(20);
        recycle.setDrawingCacheEnabled(true);
        recycle.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycle.setLayoutManager(layoutManager);

        System.out.println("VISIBLEIS002: "+loadStarted);

        System.out.println("VISIBLEIS0021: "+isVisible());


        // Load here only if the page was already visible and nothing has started. Otherwise the
        // existing dataArray is bound to the new view, and setAdapter reloads when that list is
        // empty and the page is visible.
        if (visibleNow && !loadStarted) {
            loadStarted = true;
            System.out.println("VISIBLEIS003: ");
            getData(false);
        }else {
            try {
                setAdapter(dataArray,true);
            }catch (Exception e){

                System.out.println("VISIBLEIS002ERROR: "+e.getMessage());
            }
        }
        swip.setOnRefreshListener(() -> {

            // A visible shimmer means a load is in progress, so the pull is cancelled instead of
            // starting a second request.
            if (shimmerViewContainer.getVisibility()!=View.VISIBLE) {
                getData(true);
            } else
                swip.setRefreshing(false);

        });

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleNow = isVisibleToUser;
        try {
            // If the hint arrives before onCreateView, getData throws on the null shimmer before
            // loadStarted is set. The catch below absorbs it, so the flag stays false and
            // onCreateView does the load.
            if (visibleNow && !loadStarted) {
                System.out.println("VISIBLEIS003: ");

                getData(false);

                loadStarted = true;

            }
        }catch (Exception e){

            System.out.println("ERRORNEWIS22: "+e.getMessage());
            e.printStackTrace();

        }
    }

    public void getData(boolean isRefresh) {

        if (!isRefresh) {

            shimmerViewContainer.setVisibility(View.VISIBLE);
            shimmerViewContainer.startShimmer();
        } else {

            shimmerViewContainer.setVisibility(View.GONE);
            shimmerViewContainer.stopShimmer();
        }

        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(String token) {
                // The shimmer is shown once the token arrives, even for a refresh, which keeps
                // pulls ignored until the response is handled.
                shimmerViewContainer.setVisibility(View.VISIBLE);
                shimmerViewContainer.startShimmer();
                getNews(token);
            }

            @Override
            public void faild(String messageError) {
                // A hidden shimmer lets a pull try again.
                swip.setRefreshing(false);
                shimmerViewContainer.setVisibility(View.GONE);
                shimmerViewContainer.stopShimmer();
            }
        }, getActivity(), null, null, true, true);

    }
    private void getNews(String token) {

        System.out.println("TYPENEWSIS: "+type);
        System.out.println("TYPENEWSIS2: "+itemId);
        // setUrl reports a boolean. Only true sends the request. False just clears the loading
        // state.
        Common.setUrl(getActivity(), SharedPreferensessClass.getInstance(getActivity()).getLink(), value -> {
            if (value) {
                // itemId is joined to an empty string, so a null id is sent as the text null.
                Common.retrofit.create(Common.api_interface.class).getItemNews(token,1,""+itemId, type).enqueue(new Callback<ResultModelNews>() {
                    @Override
                    public void onResponse(Call<ResultModelNews> call, Response<ResultModelNews> response) {

                        // There is no status check here. Retrofit gives a null body for an
                        // unsuccessful response, so that case lands in the NullPointerException
                        // branch, as does a null item list.
                        try {

                            ArrayList<NewsObject> items = response.body().getItems();
                            dataArray.clear();
                            dataArray.addAll(items);
                            setAdapter(dataArray,false);

                        } catch (NullPointerException e) {
                            System.out.println(("ERRORNEWS: "+e.getMessage()));
                            try {

                                // Only a NullPointerException is handled here. It shows the
                                // no-data text and then clears the spinner and shimmer.
                                txvNoData.setVisibility(View.VISIBLE);

                            } catch (Exception e1) {
                                System.out.println("ERRORNEWS: "+e.getMessage());
                            }
                            swip.setRefreshing(false);
                            shimmerViewContainer.setVisibility(View.GONE);
                            shimmerViewContainer.stopShimmer();

                        }

                    }

                    @Override
                    public void onFailure(Call<ResultModelNews> call, Throwable t) {
                        System.out.println(" error is : "+t.getCause());
                        System.out.println(" error is2 : "+t.getMessage());
                        swip.setRefreshing(false);
                        shimmerViewContainer.setVisibility(View.GONE);
                        shimmerViewContainer.stopShimmer();


                    }
                });
            } else {

                shimmerViewContainer.setVisibility(View.GONE);
                shimmerViewContainer.stopShimmer();
                swip.setRefreshing(false);

            }
        });
    }

    /**
     * isRebind true means rebind the current list to a new view, and false means a fetch has just
     * finished. The list passed in is changed in place.
     */
    public void setAdapter(ArrayList<NewsObject> dataArray2, boolean isRebind) {

        System.out.println("VISIBLEIS0077: items: "+dataArray2.size()+" :"+isRebind);
        // The list is shown even when it is empty. Only the no-data text signals that nothing came
        // back.
        recycle.setVisibility(View.VISIBLE);
        if (!dataArray2.isEmpty()) {
            // a null entry marks the ad slot
            if (dataArray2.size() >= 5 && dataArray2.get(4) != null) {
                // Example: 7 items with a non-null fifth entry become 8, and the old fifth item
                // moves to index 5. A repeat call finds index 4 null and adds nothing, so
                // rebinding adds no second slot.
                dataArray2.add(4, null);
            } else if (dataArray2.size() < 5 && dataArray2.get(dataArray2.size() - 1) != null) {
                // Example: 3 items become 4 with the null last. A repeat call sees a null last
                // entry and skips.
                dataArray2.add(null);
            }

            try {

                if (newsAdapter == null) {
                    // Built once, around the list passed in, which is this fragment's dataArray in
                    // both calls in this class. Later refills of that list reach the adapter
                    // through notifyDataSetChanged.
                    newsAdapter = new NewsAdapter(getActivity(), dataArray2, getActivity(), true);
                    recycle.setAdapter(newsAdapter);
                }else {

                    if (isRebind){
                        recycle.setAdapter(newsAdapter);
                    }else {

                        newsAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                System.out.println("ERRORISCATCHH: " + e.getMessage());

                e.printStackTrace();
                try {
                    recycle.setAdapter(newsAdapter);
                }catch (Exception ignored){

                }

            }
        }

        // Hidden first, then shown only for a finished fetch with no items.
        txvNoData.setVisibility(View.GONE);
        if (!isRebind&&dataArray2.isEmpty()){
            txvNoData.setVisibility(View.VISIBLE);

        }

        // A visible page rebound with no data reloads with the full shimmer shown at once.
        if (visibleNow&&isRebind&&dataArray2.isEmpty()){

                getData(false);
        }

        // Each call ends the loading state, whichever branch ran above.
        swip.setRefreshing(false);
        shimmerViewContainer.setVisibility(View.GONE);
        shimmerViewContainer.stopShimmer();

    }

    public void setAdapterWithoutAds() {

        if (!dataArray.isEmpty()) {
            System.out.println("THESIZEISNOWHere1: "+dataArray.size());

            // List.remove(Object) removes only the first null, which is the single ad slot
            // setAdapter inserts.
            dataArray.remove(null);

            try {

                // Ads are turned off before the notify, so the adapter redraws the list without
                // the slot and without ads.
                newsAdapter.setDisplayAds(false);
                newsAdapter.notifyDataSetChanged();
                System.out.println("THESIZEISNOWHere2: "+dataArray.size());

            } catch (Exception e) {
                System.out.println("ERRORISCATCHH: " + e.getMessage());

                e.printStackTrace();

            }
        }
    }
}
