/*
 * Loads one league's profile and shows its matches in three lists (live, upcoming and finished),
 * with shimmer placeholders while the request runs. A load starts once per fragment instance, from
 * whichever of setUserVisibleHint or onCreateView sees both the visible hint and a created view.
 * getData signs in, getInfo sets the base URL and requests the profile, and a background task
 * sorts the first item's recent matches into the three shared list fields by status. setAdapter
 * builds each adapter the first time its list has matches, reuses it on later calls, inserts a
 * null entry as an ad slot and ties the host activity's favourite toggle to the league. The host
 * must be LeagueProfileActivity, because its views and league-name text are read through a cast,
 * and setAdapterWithoutAds later strips the ad slots again.
 */
package melvitro.shoot.yalla.com.melvitro.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.activity.LeagueProfileActivity;
import melvitro.shoot.yalla.com.melvitro.adapter.mainCurrentMatchsadapter;
import melvitro.shoot.yalla.com.melvitro.adapter.mainDoneMatchsadapter;
import melvitro.shoot.yalla.com.melvitro.adapter.mainNextMatchsadapter;
import melvitro.shoot.yalla.com.melvitro.model.LeagueObject;
import melvitro.shoot.yalla.com.melvitro.model.LeagueProfileObject;
import melvitro.shoot.yalla.com.melvitro.model.matchObject;
import melvitro.shoot.yalla.com.melvitro.network.Common;
import melvitro.shoot.yalla.com.melvitro.network.ResultModelLeagueProfile;
import melvitro.shoot.yalla.com.melvitro.utility.DateBaseClass;
import melvitro.shoot.yalla.com.melvitro.utility.Methods;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;
import melvitro.shoot.yalla.com.melvitro.utility.UpdateCurrentAndNextEveryMinute;
import melvitro.shoot.yalla.com.melvitro.utility.getTokenInterface;

/**
 * Needed because of the two-argument constructor. When the system recreates the fragment it uses
 * the no-argument constructor, and itemId and hasStanding are read back from the arguments in
 * onCreate.
 */
@SuppressLint({"ValidFragment"})
public class LeagueProfileFragment extends Fragment {

    // Each adapter stays null until setAdapter first finds a non-empty list for its section. After
    // that it is kept for the fragment's life, so a rebuilt view reattaches it instead of creating
    // another.
    public mainNextMatchsadapter mainNextMatchsadapter;
    public mainCurrentMatchsadapter mainCurrentMatchsadapter;
    public mainDoneMatchsadapter mainDoneMatchsadapter;
    // Set once this fragment has started its load.
    Boolean loadStarted=false;

    // Filled on the AsyncTask's worker thread by match status and cleared at the start of each
    // successful response. setAdapter may append or insert a null ad-slot entry into the next and
    // done lists.
    public ArrayList<matchObject> currentMatches=new ArrayList<>();
    public ArrayList<matchObject> nextMatches=new ArrayList<>();
    public ArrayList<matchObject> doneMatches=new ArrayList<>();
    // Holds the items from the last successful response and stays empty until then. setAdapter
    // reads element 0 for the league's id and name, and onCreateView passes it back in when the
    // view is rebuilt.
    public ArrayList<LeagueProfileObject>dataArray=new ArrayList<>();

    private TextView txv_all_no_data;
    RecyclerView recycleNowMain,recycleNextMain,recycleDoneMain;
   LinearLayout container_main,current_label,next_label,done_label;
    // Holds the last value passed to setUserVisibleHint, so onCreateView can start the load when
    // the hint arrived before the view existed.
    Boolean visibleNow=false;
    boolean hasStanding=false;
    private boolean updated=false;
    // Both this and hasStanding are passed unchanged to every adapter constructor.
    String itemId;

    // These stay null until onCreateView. setUserVisibleHint uses the "now" container being
    // non-null as its test that the view exists.
    ShimmerFrameLayout shimmerViewContainerNow,shimmerViewContainerNext,shimmerViewContainerDone;
    // Used on recreation; itemId and hasStanding keep their defaults (null and false) until
    // onCreate reads the arguments.
    public LeagueProfileFragment(){
        loadStarted=false;
    }

    public LeagueProfileFragment(String itemId,boolean hasStanding){
        this.itemId=itemId;
        this.hasStanding=hasStanding;
        loadStarted=false;
        Bundle arguments=new Bundle();
        arguments.putString("itemId",itemId);
        arguments.putBoolean("hasStanding",hasStanding);
        // The bundle holds the same two values as the fields, so onCreate recovers them after the
        // system recreates the fragment through the no-argument constructor.
        setArguments(arguments);
    }
    @Override
    public void onPause() {
        super.onPause();


        // The containers are dereferenced without a check, so this relies on onCreateView having
        // run first.
        shimmerViewContainerDone.stopShimmer();
        shimmerViewContainerNext.stopShimmer();
        shimmerViewContainerNow.stopShimmer();
    }

    @Override
    public void onResume() {
        // The per-minute updater is handed the live-match adapter, but the call is skipped until
        // the next-match adapter has been built.
        if (mainNextMatchsadapter != null)
            UpdateCurrentAndNextEveryMinute.getInstance().startTimer(mainCurrentMatchsadapter);
        // Restarted on every resume even when data is shown; by then setAdapter has made these
        // containers GONE, so the animation is not seen.
        shimmerViewContainerDone.startShimmer();
        shimmerViewContainerNext.startShimmer();
        shimmerViewContainerNow.startShimmer();
        super.onResume();


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the no-argument constructor was used and nothing set them;
        // the fields then keep their defaults.
        if (getArguments()!=null) {
            itemId=getArguments().getString("itemId");
            hasStanding=getArguments().getBoolean("hasStanding");
        }

    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view=inflater.inflate(R.layout.fragment_live_new,container,false);

        // Each RecyclerView gets its own manager, since one LinearLayoutManager cannot be attached
        // to two RecyclerViews at once.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        LinearLayoutManager linearLayoutManager2=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        LinearLayoutManager linearLayoutManager3=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);

        txv_all_no_data=view.findViewById(R.id.txv_all_no_data);

        recycleNowMain=view.findViewById(R.id.recycle_now_main);
        recycleNextMain=view.findViewById(R.id.recycle_next_main);
        recycleDoneMain=view.findViewById(R.id.recycle_done_main);
        container_main=view.findViewById(R.id.container_main);
        current_label=view.findViewById(R.id.current_label);
        next_label=view.findViewById(R.id.next_label);
        done_label=view.findViewById(R.id.done_label);


        shimmerViewContainerNow=view.findViewById(R.id.shimmer_view_container_now);
        shimmerViewContainerNext=view.findViewById(R.id.shimmer_view_container_next);
        shimmerViewContainerDone=view.findViewById(R.id.shimmer_view_container_done);

        recycleNowMain.setLayoutManager(linearLayoutManager);
        recycleNextMain.setLayoutManager(linearLayoutManager2);
        recycleDoneMain.setLayoutManager(linearLayoutManager3);

        // Nested scrolling is turned off both directly and through ViewCompat, so each list hands
        // scrolling to its parent instead of scrolling on its own.
        recycleNowMain.setNestedScrollingEnabled(false);
        recycleNextMain.setNestedScrollingEnabled(false);
        recycleDoneMain.setNestedScrollingEnabled(false);
        ViewCompat.setNestedScrollingEnabled(recycleNowMain, false);
        ViewCompat.setNestedScrollingEnabled(recycleNextMain, false);
        ViewCompat.setNestedScrollingEnabled(recycleDoneMain, false);


        // Tells each RecyclerView that item changes do not change its own size, so adapter updates
        // need not trigger a full relayout of the list.
        recycleNowMain.setHasFixedSize(true);
        recycleNextMain.setHasFixedSize(true);
        recycleDoneMain.setHasFixedSize(true);

        // Keeps up to 20 off-screen item views per list before handing them to the shared recycled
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


        // The fetch runs here if setUserVisibleHint(true) arrived before the view was created and
        // no load has started yet. Otherwise the view is rebuilt from the lists kept from an
        // earlier load.
        if (visibleNow&&!loadStarted) {
            loadStarted=true;
            System.out.println("VISIBLEIS003: ");

            // The isRefresh argument is not read inside getData.
            getData(false);

        } else{
            try {
                // Passing true reattaches kept adapters to the new RecyclerViews rather than
                // notifying them. While onCreateView runs, the fragment's view is not set yet, so
                // isVisible() is false and setAdapter's own re-fetch is not taken from here. Any
                // exception is only printed.
                setAdapter(dataArray, currentMatches, nextMatches, doneMatches, true);
            }catch (Exception e){
                System.out.println("VISIBLEIS002ERROR: "+e.getMessage());
            }
        }

        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This is recorded even when the view is missing, so onCreateView can act on it later.
        visibleNow=isVisibleToUser;
        // A page the system restored has its view before the hint, so the load starts here.
        if (visibleNow&&!loadStarted&&shimmerViewContainerNow!=null) {
            loadStarted=true;
            getData(false);
        }
    }


    // signs in first, then loads the league profile with the received token
    private void getData(final boolean isRefresh){
        // On success, finish restarts and shows the placeholders and then calls getInfo with the
        // token. On failure, faild only stops the animation and leaves the placeholders visible.
        // The host activity is cast to LeagueProfileActivity for its container view.
        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(String token) {

                shimmerViewContainerDone.startShimmer();
                shimmerViewContainerNext.startShimmer();
                shimmerViewContainerNow.startShimmer();
                // The placeholders must be made visible here because the previous setAdapter call
                // left them GONE.
                shimmerViewContainerDone.setVisibility(View.VISIBLE);
                shimmerViewContainerNext.setVisibility(View.VISIBLE);
                shimmerViewContainerNow.setVisibility(View.VISIBLE);
                getInfo(token);
            }

            @Override
            public void faild(String error) {
                shimmerViewContainerDone.stopShimmer();
                shimmerViewContainerNext.stopShimmer();
                shimmerViewContainerNow.stopShimmer();
            }
        },getActivity(),((LeagueProfileActivity)getActivity()).activ_containre,null,false,true);

    }

    // Common.setUrl reports through a boolean whether the base URL could be set. Only true leads
    // to the request; false just stops the shimmer. The query takes the token, the fixed value 1
    // and the league name as currently displayed in the activity's text view.
    private void getInfo(String token){

        Common.setUrl(getActivity(), SharedPreferensessClass.getInstance(getActivity()).getLink(), aBoolean -> {
            if (aBoolean) {
                Common.retrofit.create(Common.api_interface.class).getLeagueProfileObject(token,
                        1, ((LeagueProfileActivity) getActivity()).txv_league_name.getText().toString())
                        .enqueue(new Callback<ResultModelLeagueProfile>() {
                            @Override
                            public void onResponse(Call<ResultModelLeagueProfile> call, Response<ResultModelLeagueProfile> response) {
                                if (response.isSuccessful()) {
                                    try {
                                        // Clearing before refilling keeps a reload from
                                        // duplicating matches, and it also drops any null ad slot
                                        // the previous setAdapter added.
                                        currentMatches.clear();
                                        nextMatches.clear();
                                        doneMatches.clear();
                                        ((LeagueProfileActivity) getActivity()).txvCountryLeagueProfile.setText(response.body().getItems().get(0).getDep_name_en());

                                        try{
                                            // The logo has its own try so a failure here is only
                                            // printed and does not stop the match processing
                                            // below. Item 0 is read again, so an empty items list
                                            // has already thrown at the country text and gone to
                                            // the outer catch.
                                            String logo = response.body().getItems().get(0).getDep_logo();
                                            System.out.println("THELOGOHEREIS1: "+logo);
                                            // The logo view stays GONE while loading and is shown
                                            // only from onResourceReady, so a failed or empty logo
                                            // leaves it hidden.
                                            if (logo != null && !logo.equals("")) {
                                                ((LeagueProfileActivity) getActivity()).imgviewLogo.setVisibility(View.GONE);
                                                Glide.with(getActivity()).load(logo).apply(new RequestOptions().placeholder(R.drawable.logo_notifiction).error(R.drawable.logo_notifiction))
                                                        .listener(new RequestListener<Drawable>() {
                                                            @Override
                                                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                                                // Returning false lets Glide still apply the error
                                                                // drawable, though the view stays GONE so it is not
                                                                // seen.
                                                                return false;
                                                            }

                                                            @Override
                                                            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                                                ((LeagueProfileActivity) getActivity()).imgviewLogo.setVisibility(View.VISIBLE);
                                                                // Returning false lets Glide put the drawable into
                                                                // the view as usual after it has been made visible.
                                                                return false;
                                                            }
                                                        })
                                                        .into(((LeagueProfileActivity) getActivity()).imgviewLogo);
                                            } else {
                                                ((LeagueProfileActivity) getActivity()).imgviewLogo.setVisibility(View.GONE);
                                            }
                                        }catch (Exception e){
                                            System.out.println("THELOGOHEREIS133: "+e.getMessage());
                                        }
                                        System.out.println("DDDDDDDDDDDDDDD: " + response.body().getItems().size());
                                        // Sorting runs in doInBackground on a worker thread, while
                                        // onPostExecute runs on the main thread, where the views
                                        // and adapters are touched.
                                        new AsyncTask<Void, Void, ArrayList<LeagueProfileObject>>() {
                                            @Override
                                            protected ArrayList<LeagueProfileObject> doInBackground(Void... voids) {
                                                try {
                                                    // This size check guards the get(0) below; an empty
                                                    // list leaves all three lists empty.
                                                    if (response.body().getItems().size() > 0) {
                                                    for (matchObject matchObject : response.body().getItems().get(0).getRecent_matches()) {
                                                        // live_stu is parsed as an int: 0 goes to done, 1 to
                                                        // next and 2 to current, and any other value is
                                                        // dropped. For example, statuses "2","0","1","0"
                                                        // give 1 current, 1 next and 2 done. A non-numeric
                                                        // status throws, and the catch below keeps whatever
                                                        // was sorted before it.
                                                        switch (Integer.parseInt(matchObject.getLive_stu())) {
                                                            case 0:
                                                                doneMatches.add(matchObject);
                                                                break;
                                                            case 1:
                                                                nextMatches.add(matchObject);
                                                                break;
                                                            case 2:
                                                                currentMatches.add(matchObject);
                                                                break;
                                                        }

                                                    }
                                                    }
                                                }catch (Exception e){
                                                    try {
                                                        System.out.println("ERRORINGETDSATA: " + e.getMessage());
                                                        Toast.makeText(getActivity(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                                                    }catch (Exception ex){}
                                                }
                                                // The items are returned even after an exception
                                                // above, so a partly sorted result is still
                                                // displayed. A null items list makes the loop throw,
                                                // and null is returned here.
                                                return response.body().getItems();
                                            }

                                            @Override
                                            protected void onPostExecute(ArrayList<LeagueProfileObject> leagueProfileObjects) {

                                                // Null reaches this point only when the body had no
                                                // items list; returning early skips stopShimmer, so
                                                // the placeholders keep animating.
                                                if (leagueProfileObjects == null) {
                                                    System.out.println("RETURNNULL");
                                                    return;
                                                }

                                                // Kept so that onCreateView can rebuild the sections
                                                // without another request.
                                                dataArray=leagueProfileObjects;

                                                // false means this is fresh data: the favourite
                                                // toggle is re-read and reused adapters are notified
                                                // rather than reattached.
                                                setAdapter(leagueProfileObjects,currentMatches,nextMatches,doneMatches,false);

                                                shimmerViewContainerDone.stopShimmer();
                                                shimmerViewContainerNext.stopShimmer();
                                                shimmerViewContainerNow.stopShimmer();

                                                super.onPostExecute(leagueProfileObjects);
                                            }
                                        }.execute();
                                    }catch (Exception x){
                                        try {
                                            Toast.makeText(getActivity(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                                        } catch (Exception e) {
                                        }
                                        shimmerViewContainerDone.stopShimmer();
                                        shimmerViewContainerNext.stopShimmer();
                                        shimmerViewContainerNow.stopShimmer();
                                    }

                                } else {
                                    // A response with an unsuccessful HTTP status gets the same
                                    // error toast; exceptions from showing it are swallowed.
                                    try {
                                        Toast.makeText(getActivity(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                    }
                                    shimmerViewContainerDone.stopShimmer();
                                    shimmerViewContainerNext.stopShimmer();
                                    shimmerViewContainerNow.stopShimmer();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResultModelLeagueProfile> call, Throwable t) {
                                // A network or conversion failure also shows the toast and stops
                                // the animation, with the placeholders left visible.
                                try {
                                    Toast.makeText(getActivity(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                }
                                shimmerViewContainerDone.stopShimmer();
                                shimmerViewContainerNext.stopShimmer();
                                shimmerViewContainerNow.stopShimmer();
                            }
                        });
            }else {
                shimmerViewContainerDone.stopShimmer();
                shimmerViewContainerNext.stopShimmer();
                shimmerViewContainerNow.stopShimmer();
            }
        });
    }
    // The parameters shadow the fields of the same names, but every call site passes those fields.
    // isRefresh true means the view was rebuilt, so kept adapters are reattached to the new
    // RecyclerViews. false means a fresh fetch, so the favourite toggle is re-read and adapters
    // are notified.
    public void setAdapter(ArrayList<LeagueProfileObject>dataArray,ArrayList<matchObject> currentMatches,ArrayList<matchObject>nextMatches,ArrayList<matchObject> doneMatches,boolean isRefresh){



        // The favourite handling below uses element 0, so this whole block needs at least one
        // item.
        if (!dataArray.isEmpty()) {
            recycleNextMain.setVisibility(View.VISIBLE);
            recycleNowMain.setVisibility(View.VISIBLE);
            recycleDoneMain.setVisibility(View.VISIBLE);
            current_label.setVisibility(View.VISIBLE);
            next_label.setVisibility(View.VISIBLE);
            done_label.setVisibility(View.VISIBLE);

            // The listener is cleared before setChecked so that setting the state from the
            // database does not fire saveFollow; it is set again near the end of this block.
            if(!isRefresh) {
                ((LeagueProfileActivity) getActivity()).imgviewFavouriteRowFavourite.setOnCheckStateChangeListener(null);
                try {
                    ((LeagueProfileActivity) getActivity()).imgviewFavouriteRowFavourite.setVisibility(View.VISIBLE);
                    // The followed state comes from the local database, looked up by the first
                    // item's department id and name; any exception leaves the toggle as it is.
                    if (DateBaseClass.getInstance().isFollowleague(new LeagueObject(dataArray.get(0).getDep_id(), dataArray.get(0).getDep_name()))) {
                        ((LeagueProfileActivity) getActivity()).imgviewFavouriteRowFavourite.setChecked(true, false);
                    } else {
                        ((LeagueProfileActivity) getActivity()).imgviewFavouriteRowFavourite.setChecked(false, false);
                    }
                } catch (Exception x) {
                }
            }
            // Set to true only in the next-matches branch; live matches do not count toward it.
            boolean existLiveOrNext=false;
            System.out.println("CCCCCCCCCCCCCCCCCCCC: "+currentMatches.size());
            System.out.println("CCCCCCCCCCCCCCCCCCCC: "+nextMatches.size());
            System.out.println(doneMatches.size());

            if (currentMatches.isEmpty()) {
                current_label.setVisibility(View.GONE);
                recycleNowMain.setVisibility(View.GONE);
            }else {
                try {
                    // The live adapter is created once, and the per-minute updater is started for
                    // it at that moment.
                    if (mainCurrentMatchsadapter == null) {
                        // this is adapter for live match
                        mainCurrentMatchsadapter = new mainCurrentMatchsadapter(getActivity(), currentMatches, getActivity(),hasStanding,itemId);
                        recycleNowMain.setAdapter(mainCurrentMatchsadapter);
                        UpdateCurrentAndNextEveryMinute.getInstance().startTimer(mainCurrentMatchsadapter);

                    } else {
                        // A rebuilt view has new RecyclerViews that need the adapter attached;
                        // otherwise the same RecyclerView only needs notifying.
                        if (isRefresh)
                            recycleNowMain.setAdapter(mainCurrentMatchsadapter);
                        else
                            mainCurrentMatchsadapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // After any exception, this tries at least to attach whatever adapter exists,
                    // swallowing a second failure.
                    try {
                        recycleNowMain.setAdapter(mainCurrentMatchsadapter);
                    } catch (Exception c) {}
                }
                recycleNowMain.setVisibility(View.VISIBLE);
                current_label.setVisibility(View.VISIBLE);

            }

            if (nextMatches.isEmpty()) {
                next_label.setVisibility(View.GONE);
                recycleNextMain.setVisibility(View.GONE);
            }else {
                // a trailing null entry is the ad slot
                if (nextMatches.get(nextMatches.size()-1)!=null) {
                    nextMatches.add(nextMatches.size(),null);
                    try {
                        // On the first load the adapter is still null here, so this throws and is
                        // swallowed; the constructor below then receives the list that already has
                        // its slot.
                        mainNextMatchsadapter.setDisplayAds(true);
                    } catch (Exception e) {
                    }
                }
                try {
                    if (mainNextMatchsadapter == null) {
                            mainNextMatchsadapter = new mainNextMatchsadapter(getActivity(), nextMatches, getActivity(), true,hasStanding,itemId);
                            recycleNextMain.setAdapter(mainNextMatchsadapter);


                    }else{
                            // Same rule as the live list: reattach after a view rebuild, otherwise
                            // notify.
                            if (isRefresh)
                                recycleNextMain.setAdapter(mainNextMatchsadapter);
                            else
                            mainNextMatchsadapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    try {
                        recycleNextMain.setAdapter(mainNextMatchsadapter);
                    } catch (Exception e1) {

                    }
                }
                recycleNextMain.setVisibility(View.VISIBLE);
                next_label.setVisibility(View.VISIBLE);
                existLiveOrNext=true;
            }








            if (doneMatches.isEmpty()) {
                done_label.setVisibility(View.GONE);
                recycleDoneMain.setVisibility(View.GONE);
            }else {

                // Index 4 is checked for null so a rerun on the same list does not insert a second
                // slot.
                if (!existLiveOrNext) {// no next matches, so the ad slot goes among the finished ones
                    // With 5 or more matches, the slot goes at index 4, after the fourth match.
                    // For example, 7 matches become 8 entries with null at index 4. With fewer
                    // than 5, it is appended at the end unless the last entry is already null, so
                    // [A,B,C] becomes [A,B,C,null].
                    if (doneMatches.size()>=5&&doneMatches.get(4)!= null) {
                        doneMatches.add(4,null);

                        try {
                            mainDoneMatchsadapter.setDisplayAds(true);
                        } catch (Exception e) {
                        }
                    }else if (doneMatches.size()<5&&doneMatches.get(doneMatches.size()-1)!= null) {
                        doneMatches.add(doneMatches.size(),null);
                        try {
                            mainDoneMatchsadapter.setDisplayAds(true);
                        } catch (Exception e) {
                        }
                    }
                }
                try {
                    if (mainDoneMatchsadapter == null) {

                        // The ad flag is !existLiveOrNext, so the done list shows ads only when
                        // there are no upcoming matches.
                        mainDoneMatchsadapter = new mainDoneMatchsadapter(getActivity(), doneMatches, getActivity(), !existLiveOrNext,hasStanding,itemId);
                        recycleDoneMain.setAdapter(mainDoneMatchsadapter);
                    }else {

                        // The flag is refreshed on reuse because upcoming matches may have
                        // appeared or gone since the adapter was built.
                        mainDoneMatchsadapter.setDisplayAds(!existLiveOrNext);
                        if (isRefresh)
                            recycleDoneMain.setAdapter(mainDoneMatchsadapter);
                        else
                            mainDoneMatchsadapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    try {
                        recycleDoneMain.setAdapter(mainDoneMatchsadapter);
                    } catch (Exception d) {}
                }
                recycleDoneMain.setVisibility(View.VISIBLE);
                done_label.setVisibility(View.VISIBLE);
            }

            // Reset first, then the no-data text is shown only when all three lists are empty.
            txv_all_no_data.setVisibility(View.GONE);
            container_main.setVisibility(View.VISIBLE);
            if (currentMatches.isEmpty()&&nextMatches.isEmpty()&&doneMatches.isEmpty()) {

                txv_all_no_data.setVisibility(View.VISIBLE);
                container_main.setVisibility(View.GONE);
            }
            // The lambda captures this call's dataArray parameter, so toggling saves the follow
            // using that list's first item.
            try {
                ((LeagueProfileActivity) getActivity()).imgviewFavouriteRowFavourite.setOnCheckStateChangeListener((FavouriteView, isChecked) -> ((LeagueProfileActivity) getActivity()).saveFollow(dataArray.get(0).getDep_id(), dataArray.get(0).getDep_name()));
            } catch (Exception x) {
            }
        }


        // With data, the block above has already set the no-data text.
        if (dataArray.isEmpty())
            txv_all_no_data.setVisibility(View.GONE);



        // After a fresh load with no items, the no-data text is shown; after a view rebuild with
        // no data, it stays hidden.
        if (!isRefresh && dataArray.isEmpty()) {
             txv_all_no_data.setVisibility(View.VISIBLE);
        }


        // A rebuilt, visible fragment that still has no data fetches again, without checking
        // loadStarted.
        if (isVisible()&&isRefresh&&dataArray.isEmpty())
            getData(false);
        // cancel the shimmer lodinguig
        shimmerViewContainerDone.stopShimmer();
        // The placeholders are hidden after every call; getData's success path makes them visible
        // again for the next load.
        shimmerViewContainerDone.setVisibility(View.GONE);
        shimmerViewContainerNext.stopShimmer();
        shimmerViewContainerNext.setVisibility(View.GONE);
        shimmerViewContainerNow.stopShimmer();
        shimmerViewContainerNow.setVisibility(View.GONE);
    }

    // For type 0, this hides the live and upcoming sections and strips the done list's ad slot.
    // For type 1, it hides the finished section and strips the next list's slot. For type 100, it
    // strips both slots without hiding anything, and any other value does nothing. remove(null)
    // drops only the first null and does nothing if there is none. A null adapter throws, and the
    // exception is printed.
    public void setAdapterWithoutAds(byte type){
        switch (type){
            case 0:
                recycleNextMain.setVisibility(View.GONE);
                recycleNowMain.setVisibility(View.GONE);
                current_label.setVisibility(View.GONE);
                next_label.setVisibility(View.GONE);
                if (!doneMatches.isEmpty()) {
                    // Removing the null entry shortens the list, for example from 8 entries back
                    // to 7, before the adapter is told to stop showing ads and redraw.
                    doneMatches.remove(null);
                    try {
                        mainDoneMatchsadapter.setDisplayAds(false);
                        mainDoneMatchsadapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        System.out.println("ERRORISCATCHH: "+e.getMessage());
                        e.printStackTrace();
                    }
                }
                break;
            case 1:
                recycleDoneMain.setVisibility(View.GONE);
                done_label.setVisibility(View.GONE);
                if (!nextMatches.isEmpty()) {
                    nextMatches.remove(null);
                    try {
                        mainNextMatchsadapter.setDisplayAds(false);
                        mainNextMatchsadapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        System.out.println("ERRORISCATCHH: "+e.getMessage());
                        e.printStackTrace();
                    }
                }
                break;

            case 100:
                if (!nextMatches.isEmpty()) {
                    nextMatches.remove(null);
                    try {
                        mainNextMatchsadapter.setDisplayAds(false);
                        mainNextMatchsadapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        System.out.println("ERRORISCATCHH: "+e.getMessage());
                        e.printStackTrace();
                    }
                }
                if (!doneMatches.isEmpty()) {
                    doneMatches.remove(null);
                    try {
                        mainDoneMatchsadapter.setDisplayAds(false);
                        mainDoneMatchsadapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        System.out.println("ERRORISCATCHH: "+e.getMessage());
                        e.printStackTrace();
                    }
                }
                break;
        }


    }

}
