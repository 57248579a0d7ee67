/*
 * Loads a league standings list for a department id into a RecyclerView and shows a shimmer
 * placeholder while it loads. getData gets a token through Methods.signIn, getTeams sets the base
 * URL and then calls getDepStandings, and the response refills dataArray before setAdapter binds
 * it. Outside the order activity the load is lazy: either the visibility hint or onViewCreated
 * (when already visible) starts it once, guarded by loadStarted. Inside the order activity every
 * view creation fetches again. dataArray, depsadapter, loadStarted and visibleNow outlive view
 * recreation, while the view references are replaced in each onCreateView.
 */
package melvitro.shoot.yalla.com.melvitro.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.adapter.OrderLeagueDetailsAdapter;
import melvitro.shoot.yalla.com.melvitro.model.LeagueStandingModel;
import melvitro.shoot.yalla.com.melvitro.network.Common;
import melvitro.shoot.yalla.com.melvitro.network.ResultModelStanding;
import melvitro.shoot.yalla.com.melvitro.utility.Methods;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;
import melvitro.shoot.yalla.com.melvitro.utility.getTokenInterface;

/**
 * Lint is silenced because of the non-default constructors. depId and the team ids are also kept
 * in the arguments, so a fragment the system recreates through the empty constructor reads them
 * back in onCreate.
 */
@SuppressLint("ValidFragment")
public class OrderLeagueFragment extends Fragment {

    /**
     * Null until onCreateView runs, so calling getData before then throws a NullPointerException.
     */
    private ShimmerFrameLayout shimmerViewContainer;
    /**
     * Created on the first non-empty result and kept across view recreation, so a new RecyclerView
     * gets the same adapter.
     */
    OrderLeagueDetailsAdapter depsadapter;
    private NestedScrollView nestedOrder;
    private RecyclerView recycle;
    /**
     * Sent to the API as "" + depId, so a null id is sent as the text "null".
     */
    private String depId;
    /**
     * Not stored in the arguments, so a fragment recreated through the empty constructor has it
     * false and takes the lazy path.
     */
    boolean fromOrderActivity;

    public OrderLeagueFragment() {
        // Required empty public constructor
    }


    /**
     * Latest visibility hint. It is only updated when fromOrderActivity is false.
     */
    Boolean visibleNow = false;

    /**
     * Both team ids become -1. Those values go into the arguments so onCreate restores them too.
     */
    public OrderLeagueFragment(String depId, boolean fromOrderActivity) {
        this.depId = depId;
        loadStarted = false;
        this.fromOrderActivity = fromOrderActivity;
        teamId_1 = -1;
        teamId_2 = -1;
        Bundle arguments = new Bundle();
        arguments.putString("depId", depId);
        arguments.putInt("teamId_1", teamId_1);
        arguments.putInt("teamId_2", teamId_2);
        setArguments(arguments);
    }

    /**
     * The team ids are passed through to the adapter when it is first created.
     */
    public OrderLeagueFragment(String depId, boolean fromOrderActivity , int teamId_1 , int teamId_2) {
        this.depId = depId;
        loadStarted = false;
        this.fromOrderActivity = fromOrderActivity;
        this.teamId_1 = teamId_1;
        this.teamId_2 = teamId_2;
        Bundle arguments = new Bundle();
        arguments.putString("depId", depId);
        arguments.putInt("teamId_1", teamId_1);
        arguments.putInt("teamId_2", teamId_2);
        setArguments(arguments);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the animation on every resume, even when setAdapter has already hidden the
        // placeholder.
        shimmerViewContainer.startShimmer();
    }

    @Override
    public void onPause() {
        super.onPause();
        shimmerViewContainer.stopShimmer();
    }

    /**
     * Plain int fields, so they stay 0 if no arguments were ever set.
     */
    int teamId_1 , teamId_2;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are missing only for the empty constructor when nothing was set. depId then
        // stays null and the team ids stay 0.
        if (getArguments() != null) {
            depId = getArguments().getString("depId");
            teamId_1 = getArguments().getInt("teamId_1");
            teamId_2 = getArguments().getInt("teamId_2");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        System.out.println(":TESSSSST::ONCREATEVIEWWWWWWW: " + depId);
        View view = inflater.inflate(R.layout.fragment_order_league_details, container, false);
        // Compares the host's simple class name. Any other host gets the whole view rotated 180
        // degrees around the Y axis, which mirrors it horizontally.
        if (!getActivity().getClass().getSimpleName().equals("OrderLeagueDetailsActivity")) {
            view.setRotationY(180);
        }
        recycle = view.findViewById(R.id.orderList);
        shimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        nestedOrder = view.findViewById(R.id.nestedOrder);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // With nested scrolling off, the surrounding NestedScrollView does the scrolling instead
        // of the list.
        recycle.setNestedScrollingEnabled(false);
        ViewCompat.setNestedScrollingEnabled(recycle,false);
        recycle.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views without rebinding them.
        recycle.setItemViewCacheSize(20);
        recycle.setDrawingCacheEnabled(true);
        recycle.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recycle.setLayoutManager(mLayoutManager);
       System.out.println("VISIBLEIS002: " + loadStarted);
       System.out.println("VISIBLEIS0021: " + isVisible());
       if (!fromOrderActivity){
           // Catches the case where the hint arrived before the view existed, so the load waits
           // until now.
           if (visibleNow&&!loadStarted) {
               System.out.println("VISIBLEIS003: ");
               getData();
               loadStarted = true;
           } else {
               try {
                   // With isRebind true, an empty cached list makes setAdapter call getData when the
                   // page is visible.
                   setAdapter(dataArray, true);
               } catch (Exception e){
                   System.out.println("VISIBLEIS002ERROR: " + e.getMessage());
               }

           }
        } else {
           // No loadStarted guard on this path, so each view creation fetches again.
           getData();
       }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!fromOrderActivity) {
            // This hint can arrive before onCreateView. getData then throws on the null
            // shimmerViewContainer and the catch swallows it. loadStarted stays false, so
            // onViewCreated loads instead.
            visibleNow = isVisibleToUser;
            try {
                if (visibleNow&&!loadStarted) {
                    System.out.println("VISIBLEIS003: ");
                    getData();
                    // Set only after getData returns without throwing, so a hint that failed on
                    // the missing view leaves the load to onViewCreated.
                    loadStarted = true;
                }
            } catch (Exception e) {
                System.out.println("ERRORLEAGUEORder22: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * One list instance for the fragment's lifetime. Responses clear and refill it rather than
     * replacing it.
     */
    ArrayList<LeagueStandingModel> dataArray = new ArrayList<>();
    /**
     * Set once this fragment has started its load.
     */
    Boolean loadStarted = false;

    /**
     * Shows the placeholder and starts the token request. Both callbacks run later and assume the
     * view still exists.
     */
    public void getData() {
        shimmerViewContainer.startShimmer();
        shimmerViewContainer.setVisibility(View.VISIBLE);
        Methods.signIn(new getTokenInterface() {

            @Override
            public void finish(String token) {
                shimmerViewContainer.startShimmer();
                shimmerViewContainer.setVisibility(View.VISIBLE);
                getTeams(token);
            }

            @Override
            public void faild(String error) {
                // Stops the animation but leaves the placeholder visible. loadStarted stays true,
                // so only an empty re-bind in a later view retries.
                shimmerViewContainer.stopShimmer();
            }
        }, getActivity(), null, null, false , true);
    }

    private void getTeams(String token) {
        System.out.println("THEDEPIDNOWIS: " + depId);
        // Same object as this. The lambda uses it to reach the shimmer when the URL setup reports
        // false.
        final OrderLeagueFragment fragment = this;
        // The stored link becomes the base URL. A true result sends the request, and false just
        // stops the shimmer.
        Common.setUrl(getActivity(), SharedPreferensessClass.getInstance(getActivity()).getLink(), data -> {
                if (data) {

                    // depId is sent as a string, and the second argument is always 1.
                    Common.retrofit.create(Common.api_interface.class).getDepStandings(token, 1, "" + depId).enqueue(new Callback<ResultModelStanding>() {
                        @Override
                        public void onResponse(Call<ResultModelStanding> call, Response<ResultModelStanding> response) {
                            try {
                                // A null body, or a failure inside setAdapter, lands in this catch
                                // and shows the error toast. The adapter's list is refilled in
                                // place.
                                ArrayList<LeagueStandingModel> items = new ArrayList<>(response.body().getItems());
                                // The items are copied before clearing. If getItems returns null,
                                // the copy throws first and the previous dataArray contents stay.
                                dataArray.clear();
                                dataArray.addAll(items);
                                setAdapter(dataArray, false);
                            } catch (NullPointerException e) {

                                Toast.makeText(getActivity(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onFailure(Call<ResultModelStanding> call, Throwable t) {
                            try {
                                // Any exception from showing the toast is ignored, so the shimmer
                                // is still stopped below.
                                Toast.makeText(getActivity(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {

                            }
                            System.out.println(" error is : " + t.getCause());
                            System.out.println(" error is2 : " + t.getMessage());
                            shimmerViewContainer.stopShimmer();
                        }
                    });
                    return;
                } else {
                    fragment.shimmerViewContainer.stopShimmer();
                    return;
                }
        });
    }

    /**
     * For a non-empty list it shows the list and picks one of three binds: create the adapter,
     * attach the existing one to a new RecyclerView, or notify a change. For example, when the
     * order activity recreates its view, the new RecyclerView has no adapter, so getAdapter() !=
     * depsadapter and the adapter is attached.
     */
    void setAdapter(ArrayList<LeagueStandingModel> standings, boolean isRebind) {
        if (!standings.isEmpty()){
            recycle.setVisibility(View.VISIBLE);
            nestedOrder.setVisibility(View.VISIBLE);
            System.out.println("SSSSSSSSSSSIIIIII: " + standings.size());
            // Fades the list to full opacity over 300 ms from whatever alpha the layout gave it.
            recycle.animate().alpha(1f).setDuration(300);
            try {

                if (depsadapter==null) {
                    // standings is always dataArray here, and the activity is passed as both of
                    // the first and third arguments.
                    depsadapter = new OrderLeagueDetailsAdapter(getActivity(), standings, getActivity() , teamId_1 , teamId_2);
                    recycle.setAdapter(depsadapter);
                    recycle.setVisibility(View.VISIBLE);

                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                } else {

                    // A re-bind after the view is recreated, or a fetch for a new view (the order
                    // activity fetches on every view creation), attaches the existing adapter to
                    // the new RecyclerView.
                    if (isRebind || recycle.getAdapter() != depsadapter){
                        recycle.setAdapter(depsadapter);

                        shimmerViewContainer.stopShimmer();
                        shimmerViewContainer.setVisibility(View.GONE);

                    } else {
                        // Same view and new data, so the attached adapter only needs to be told
                        // the data changed.
                        depsadapter.notifyDataSetChanged();
                        shimmerViewContainer.stopShimmer();
                        shimmerViewContainer.setVisibility(View.GONE);
                    }
                }
            } catch (Exception x) {
                // Whichever step failed, the fallback attaches the adapter and hides the
                // placeholder. Errors in that fallback are ignored.
                System.out.println("ERRORISCATCHH: " + x.getMessage());
                x.printStackTrace();
                try {
                    recycle.setAdapter(depsadapter);
                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);

                } catch (Exception e) {

                }
            }
        }
        // Refetches only for an empty re-bind while visible. Network results pass isRebind false, so
        // an empty response does not loop back here.
        if (visibleNow&&isRebind&&standings.isEmpty()){
            getData();
        }
    }
}
