/*
 * Shows search results for one team picked in SearchActivity: a team row with its logo and a
 * favourite button, then a news list and a video list fetched by the team's name. The team comes
 * in through the constructor and is also stored as JSON in the arguments, and onCreate restores it
 * from there when the field is empty. onCreateView binds the views and wires the clicks, then
 * calls getData, which signs in and starts getNews and getVideos side by side. Each request stores
 * its list and calls setAdapter, which does nothing until both lists are non-null. The view also
 * saves the team as the last search and raises its count under "mostSearch" in Firebase.
 */
package melvitro.shoot.yalla.com.melvitro.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.sackcentury.shinebuttonlib.ShineButton;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.activity.MatchProfileActivity;
import melvitro.shoot.yalla.com.melvitro.activity.SearchActivity;
import melvitro.shoot.yalla.com.melvitro.activity.TeamProfileActivity;
import melvitro.shoot.yalla.com.melvitro.adapter.NewsAdapter;
import melvitro.shoot.yalla.com.melvitro.adapter.VideoAdapter;
import melvitro.shoot.yalla.com.melvitro.model.NewsObject;
import melvitro.shoot.yalla.com.melvitro.model.SearchCountModel;
import melvitro.shoot.yalla.com.melvitro.model.VideoObject;
import melvitro.shoot.yalla.com.melvitro.model.teamObject;
import melvitro.shoot.yalla.com.melvitro.network.Common;
import melvitro.shoot.yalla.com.melvitro.network.ResultModelNews;
import melvitro.shoot.yalla.com.melvitro.network.ResultModelVideos;
import melvitro.shoot.yalla.com.melvitro.utility.Methods;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;
import melvitro.shoot.yalla.com.melvitro.utility.getTokenInterface;

/**
 * The fragment has a constructor with arguments, and this suppresses the lint check against that.
 * When the platform recreates the fragment, it uses the no-arg constructor, so teamObject is read
 * back from the arguments in onCreate.
 */
@SuppressLint("ValidFragment")
public class SearchSelectedDetailFragment extends Fragment {

    private RecyclerView recycleNews;
    private RecyclerView recycleVideos;
    private NestedScrollView nested;
    private LinearLayout containerMain;
    private ConstraintLayout teamItem;
    private ImageView imgviewTeamRowFavourite;
    private ShineButton imgviewFavouriteRowFavourite;
    private CircularProgressBar progressFav;
    private TextView txvTeamRowFavourite;
    private LinearLayout newsLabel;
    private LinearLayout videoLabel;
    private TextView txvAllNoData;
    private TextView txvSearchTeam;
    private TextView txvNewsTeam;
    private TextView txvVideoTeam;
    /**
     * Starts at the database root; addToFirebase points it at the team's count node, and that
     * method's listener reads and writes through this field.
     */
    DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();
    /**
     * Set by the constructor or restored in onCreate; onCreateView and every callback dereference
     * it, so it must be non-null by the time the view is created.
     */
    teamObject teamObject;
    private ShimmerFrameLayout shimmerViewContainerVideo;
    ShimmerFrameLayout shimmerViewContainer;
    private ConstraintLayout containerSelecedFragment;
    public VideoAdapter videoAdapter;
    public NewsAdapter newsAdapter;
    /**
     * Each list stays null until its request returns a body; setAdapter reads null as "not arrived
     * yet", not as "empty".
     */
    public ArrayList<NewsObject> newsArray;
    public ArrayList<VideoObject> videosArray;

    public SearchSelectedDetailFragment() {
    }

    /**
     * The "team" key written here must match the key onCreate reads back.
     */
    public SearchSelectedDetailFragment(melvitro.shoot.yalla.com.melvitro.model.teamObject teamObject) {
        this.teamObject = teamObject;
        Bundle arguments = new Bundle();
        arguments.putString("team", new Gson().toJson(teamObject));
        setArguments(arguments);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shimmer fields are assigned in onCreateView, which the fragment lifecycle runs
        // before onResume.
        shimmerViewContainer.startShimmer();
        shimmerViewContainerVideo.startShimmer();
    }

    @Override
    public void onPause() {
        super.onPause();
        shimmerViewContainer.stopShimmer();
        shimmerViewContainerVideo.stopShimmer();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read only when the field is empty, so an instance built with the team
        // constructor keeps that same object and any is_faved changes made to it.
        if (teamObject == null && getArguments() != null) {
            teamObject = new Gson().fromJson(getArguments().getString("team"), melvitro.shoot.yalla.com.melvitro.model.teamObject.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        System.out.println(":TESSSSST::ONCREATEVIEWWWWWWW");
        View view = inflater.inflate(R.layout.selected_search_fragment, container, false);
        recycleNews = view.findViewById(R.id.recycle_viewNews);
        recycleVideos = view.findViewById(R.id.recycle_viewVideos);
        nested = view.findViewById(R.id.nested);
        containerMain = view.findViewById(R.id.container_main);
        teamItem = view.findViewById(R.id.team_item);
        imgviewTeamRowFavourite = view.findViewById(R.id.imgviewTeamRowFavourite);
        imgviewFavouriteRowFavourite = view.findViewById(R.id.imgviewFavouriteRowFavourite);
        progressFav = view.findViewById(R.id.progress_fav);
        txvTeamRowFavourite = view.findViewById(R.id.txvTeamRowFavourite);
        newsLabel = view.findViewById(R.id.news_label);
        recycleNews = view.findViewById(R.id.recycle_viewNews);
        videoLabel = view.findViewById(R.id.video_label);
        recycleVideos = view.findViewById(R.id.recycle_viewVideos);
        txvAllNoData = view.findViewById(R.id.txvAllNoData);
        txvSearchTeam = view.findViewById(R.id.txv_search_team);
        txvNewsTeam =  view.findViewById(R.id.txvNewsTeam);
        txvVideoTeam = view.findViewById(R.id.txvVideoTeam);
        shimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        shimmerViewContainerVideo = view.findViewById(R.id.shimmer_view_container_video);
        containerSelecedFragment = view.findViewById(R.id.selected_container_fragment_search);
        ((SearchActivity)getActivity()).recycleMostSearch.setVisibility(View.GONE);
        txvNewsTeam.setText(teamObject.getTeam_name());
        txvSearchTeam.setText(teamObject.getTeam_name());
        txvVideoTeam.setText(teamObject.getTeam_name());

        // Both lists sit inside a NestedScrollView, so their own nested scrolling is turned off
        // and they scroll with the outer view.
        recycleNews.setNestedScrollingEnabled(false);
        recycleVideos.setNestedScrollingEnabled(false);
        ViewCompat.setNestedScrollingEnabled(recycleNews, false);
        ViewCompat.setNestedScrollingEnabled(recycleVideos, false);

        recycleNews.setHasFixedSize(true);
        recycleVideos.setHasFixedSize(true);
        recycleNews.setItemViewCacheSize(20);
        recycleVideos.setItemViewCacheSize(20);

        recycleNews.setDrawingCacheEnabled(true);
        recycleVideos.setDrawingCacheEnabled(true);
        recycleNews.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recycleVideos.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        ViewCompat.setNestedScrollingEnabled(recycleNews, false);
        ViewCompat.setNestedScrollingEnabled(recycleVideos, false);
        // Each RecyclerView gets its own LinearLayoutManager, because a layout manager can serve
        // only one RecyclerView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleNews.setLayoutManager(linearLayoutManager);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleVideos.setLayoutManager(linearLayoutManager2);
        txvTeamRowFavourite.setText(teamObject.getTeam_name());
        imgviewFavouriteRowFavourite.init(getActivity());
        // A value of 1 shows the button as checked, and any other value shows it unchecked.
        if (teamObject.getIs_faved() == 1) {
            imgviewFavouriteRowFavourite.setChecked(true, false);
        } else {
            imgviewFavouriteRowFavourite.setChecked(false);
        }
        imgviewFavouriteRowFavourite.setOnClickListener(view1 -> {
            if (imgviewFavouriteRowFavourite.isChecked()) {
                imgviewFavouriteRowFavourite.setChecked(false);
            } else {
                imgviewFavouriteRowFavourite.setChecked(true, false);
            }
            saveFavourite(getActivity());
        });
        // A click on the row goes straight to saveFavourite, which flips the button and is_faved
        // together and then saves.
        teamItem.setOnClickListener(view1 -> {
            saveFavourite(getActivity());
        });
        // Opens the team profile. The id, name and logo are passed as strings, so a null logo
        // arrives as the text "null".
        imgviewTeamRowFavourite.setOnClickListener(view1 -> {
            Intent intent = new Intent(getActivity(), TeamProfileActivity.class);
            intent.putExtra("team_id", teamObject.getTeam_id() + "");
            intent.putExtra("team_name", teamObject.getTeam_name() + "");
            intent.putExtra("team_logo", teamObject.getTeam_logo() + "");
            intent.putExtra("team_num", 1);
            System.out.println("THEIDIS: " + teamObject.getTeam_id());
            // From Lollipop on, the logo is a shared element under the name "currentMatchimag1";
            // older versions get the slide animations instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imgviewTeamRowFavourite.setTransitionName("currentMatchimag1");

                ActivityOptionsCompat
                        options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                        imgviewTeamRowFavourite,
                        "currentMatchimag1");
                getActivity().startActivity(intent, options.toBundle());
            } else {
                Bundle bndlanimation = ActivityOptionsCompat.makeCustomAnimation(getActivity(), R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out).toBundle();

                getActivity().startActivity(intent, bndlanimation);
            }

        });



        // Loads the logo at 300x300, showing R.drawable.logo while loading and on error; any
        // exception is swallowed so the rest of onCreateView still runs.
        try {
            Glide.with(getActivity()).load(teamObject.getTeam_logo()).apply(new RequestOptions().override(300, 300).placeholder(R.drawable.logo).error(R.drawable.logo)).into(imgviewTeamRowFavourite);
        } catch (Exception e) {

        }

        // The fetch is asynchronous; saving the last search and raising the Firebase count run
        // right away, without waiting for results.
        getData();
        SharedPreferensessClass.getInstance(getActivity()).setLastSearch(teamObject.getTeam_name());
        addToFirebase();

        return view;
    }

    // Reads the team's search count once and writes it back incremented by one
    private void addToFirebase() {
        mDatabase = FirebaseDatabase.getInstance().getReference();
        // The count for each team is kept at mostSearch/<team_id>.
        mDatabase = mDatabase.child("mostSearch").child(teamObject.getTeam_id()+"");
        mDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                System.out.println("THEDATAIGOTIS222: "+snapshot.toString());
                // The count starts at 1, so a missing node (getValue returns null, and the call
                // throws inside the try) writes 1. With a stored count of 7, it writes 8.
                int count = 1;
                try {
                    count += snapshot.getValue(SearchCountModel.class).getCount();
                }catch (Exception e){
                    System.out.println("ERRRRRRRRRRRRRRRRRRRR: "+e.getMessage());
                }
                System.out.println("COUNTIS: "+count);
                 mDatabase.setValue(new SearchCountModel(teamObject.getTeam_id(),count)).addOnSuccessListener(v->{
                     System.out.println("THESUBSCRIPTION2: "+"done");
                 }).addOnFailureListener(l->{
                     System.out.println("THESUBSCRIPTION2 "+l.getMessage());
                 });
                // Removing the listener after the first callback makes this a single read;
                // otherwise the setValue above would fire onDataChange again and raise the count
                // again each time.
                mDatabase.removeEventListener(this);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }


    /**
     * Flips the button and teamObject.is_faved together: checked becomes unchecked with is_faved
     * 0, and unchecked becomes checked with is_faved 1. It then passes the button and the team id
     * to Methods.saveFavourite.
     */
    private void saveFavourite(Context context) {
        if (imgviewFavouriteRowFavourite.isChecked()) {
            imgviewFavouriteRowFavourite.setChecked(false);
            teamObject.setIs_faved(0);
        } else {
            imgviewFavouriteRowFavourite.setChecked(true, true);
            teamObject.setIs_faved(1);
        }
        Methods.saveFavourite(context, imgviewFavouriteRowFavourite, teamObject.getTeam_id());
    }

    public void getData(){
        // On success the token feeds both requests, which run independently; on failure only the
        // shimmers stop and no list is filled.
        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(String token) {
                shimmerViewContainer.startShimmer();
                shimmerViewContainerVideo.startShimmer();
                getNews(token);
                getVideos(token);
            }

            @Override
            public void faild(String faildInfo) {
                System.out.println("FAILDNOINTERIII");
                shimmerViewContainer.stopShimmer();
                shimmerViewContainerVideo.stopShimmer();
            }
        }, getActivity(), ((SearchActivity) getActivity()).containerSearch,null,false,true);

    }

    private void getNews(String token) {
        // Common.setUrl is given the stored link and reports through isGetUrl whether
        // Common.retrofit may be used; when it is false, only the news shimmer is stopped.
        Common.setUrl(getActivity(), SharedPreferensessClass.getInstance(getActivity()).getLink(), isGetUrl -> {
            if (isGetUrl) {
                Common.api_interface api_interface = Common.retrofit.create(Common.api_interface.class);
                // Asks for page 1 of news matching the team name.
                Call<ResultModelNews> call = api_interface.searchNews(token, 1, teamObject.getTeam_name());
                call.enqueue(new Callback<ResultModelNews>() {
                    @Override
                    public void onResponse(@NonNull Call<ResultModelNews> call, @NonNull Response<ResultModelNews> response) {
                        try {
                            // A null body throws here and is caught, so newsArray stays null and
                            // setAdapter never renders either list; only the news shimmer is
                            // stopped.
                            newsArray = response.body().getItems();
                            setAdapter();
                        } catch (NullPointerException e) {
                            System.out.println("ERRORNEWS: " + e.getMessage());
                            try {
                                shimmerViewContainer.stopShimmer();
                            }catch (Exception e2){
                                System.out.println("ERRORNEWS: " + e.getMessage());
                            }


                        }

                    }

                    @Override
                    public void onFailure(@NonNull Call<ResultModelNews> call, @NonNull Throwable t) {
                        // A transport failure stops the news shimmer and shows a toast; any
                        // exception from the toast is ignored.
                        try {
                            shimmerViewContainer.stopShimmer();
                            Toast.makeText(getActivity(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {

                        }

                        System.out.println(" error is : " + t.getCause());
                        System.out.println(" error is2 : " + t.getMessage());

                    }
                });
            } else {
                shimmerViewContainer.stopShimmer();
            }
        });
    }

    private void getVideos(String tokenn) {
        Common.setUrl(getActivity(), SharedPreferensessClass.getInstance(getActivity()).getLink(), isGetUrl -> {
            if (isGetUrl) {
                Common.api_interface api_interface = Common.retrofit.create(Common.api_interface.class);
                // Asks for page 1 of videos matching the team name, using the same token as the
                // news request.
                Call<ResultModelVideos> call = api_interface.searchVideos(tokenn, 1, teamObject.getTeam_name());
                call.enqueue(new Callback<ResultModelVideos>() {
                    @Override
                    public void onResponse(@NonNull Call<ResultModelVideos> call, @NonNull Response<ResultModelVideos> response) {
                        // A response that is not successful is a failure, as in onFailure; videosArray
                        // stays null.
                        if (response.isSuccessful()) {
                            try {
                                videosArray = response.body().getItems();
                                setAdapter();
                            } catch (Exception e) {
                                System.out.println("ERRORIS#@#@: " + e.getMessage());
                                // The live_id is logged only when the host activity is a
                                // MatchProfileActivity.
                                if (getActivity() instanceof MatchProfileActivity) {
                                    System.out.println("ERRORIS#@#@: " +((MatchProfileActivity) getActivity()).live_id);
                                }
                                try {
                                    Toast.makeText(getActivity(), "خطأ في جلب البيانات 444", Toast.LENGTH_SHORT).show();
                                } catch (Exception ee) {

                                }
                                shimmerViewContainer.stopShimmer();


                            }
                        } else {
                            try {
                                Toast.makeText(getActivity(), "خطأ في جلب البيانات 555", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {

                            }
                            // Like the other error paths here, this stops only the news shimmer;
                            // the video shimmer is left as it is.
                            shimmerViewContainer.stopShimmer();
                        }

                    }

                    @Override
                    public void onFailure(@NonNull Call<ResultModelVideos> call, @NonNull Throwable t) {
                        try {
                            Toast.makeText(getActivity(), "خطأ في جلب البيانات 555", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {

                        }
                        shimmerViewContainer.stopShimmer();
                    }
                });
            } else {
                shimmerViewContainer.stopShimmer();
            }
        });
    }

    /**
     * Both requests call this. The first call returns at once because one list is still null, so
     * the second response to arrive is the one that renders both lists.
     */
    public void setAdapter() {
        if (newsArray != null && videosArray != null) {
            if (!newsArray.isEmpty()) {
                // A null entry is inserted as an extra row for the adapter
                if (newsArray.size() >= 5 && newsArray.get(4) != null) {
                    // With 8 items, a null goes in at index 4 and the items from 4 onward shift by
                    // one, making 9. With 3 items, a null is added at index 3, making 4. The !=
                    // null checks keep a second pass over the same list from adding another null.
                    newsArray.add(4, null);
                } else if (newsArray.size() < 5) {
                    if (newsArray.get(newsArray.size() - 1) != null)
                        newsArray.add(null);
                }
                // The news adapter is built only for a non-empty list; because of the null row, a
                // list of one news item reaches the adapter with two entries.
                newsAdapter = new NewsAdapter(getActivity(), newsArray, getActivity(), true);
                recycleNews.setAdapter(newsAdapter);
                recycleNews.setVisibility(View.VISIBLE);
            }

            if (!videosArray.isEmpty()) {
                videoAdapter = new VideoAdapter(getActivity(), videosArray);
                recycleVideos.setAdapter(videoAdapter);
                recycleVideos.setVisibility(View.VISIBLE);
            }
            // Each label and list is shown only when its own list has entries, so one empty
            // section hides just that section.
            if (newsArray.isEmpty()) {
                newsLabel.setVisibility(View.GONE);
                recycleNews.setVisibility(View.GONE);
            } else {
                newsLabel.setVisibility(View.VISIBLE);
                recycleNews.setVisibility(View.VISIBLE);
            }

            if (videosArray.isEmpty()) {
                videoLabel.setVisibility(View.GONE);
                recycleVideos.setVisibility(View.GONE);
            } else {
                videoLabel.setVisibility(View.VISIBLE);
                recycleVideos.setVisibility(View.VISIBLE);
            }

            // When both lists are empty, every section is hidden and only the no-data text is
            // shown.
            if (videosArray.isEmpty() && newsArray.isEmpty()) {
                newsLabel.setVisibility(View.GONE);
                recycleNews.setVisibility(View.GONE);
                videoLabel.setVisibility(View.GONE);
                recycleVideos.setVisibility(View.GONE);
                txvAllNoData.setVisibility(View.VISIBLE);
            } else {
                txvAllNoData.setVisibility(View.GONE);
            }

            // This is the only place both shimmers are hidden; on the error paths they stay
            // visible, since stopShimmer only stops the animation.
            shimmerViewContainer.stopShimmer();
            shimmerViewContainerVideo.stopShimmer();
            shimmerViewContainer.setVisibility(View.GONE);
            shimmerViewContainerVideo.setVisibility(View.GONE);
        }
    }
}
