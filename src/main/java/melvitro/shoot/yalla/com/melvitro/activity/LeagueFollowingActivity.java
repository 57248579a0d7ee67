package melvitro.shoot.yalla.com.melvitro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Iterator;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.adapter.LeagueAdapter;
import melvitro.shoot.yalla.com.melvitro.config.AppMain;
import melvitro.shoot.yalla.com.melvitro.model.LeagueObject;
import melvitro.shoot.yalla.com.melvitro.utility.AdsHelper;
import melvitro.shoot.yalla.com.melvitro.utility.DateBaseClass;
import melvitro.shoot.yalla.com.melvitro.utility.Methods;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;

/**
 * An activity listing the leagues the user doesn't follow, loaded from the local
 * database, with a search field to filter them by name and a navigation drawer.
 */

public class LeagueFollowingActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,DrawerLayout.DrawerListener{

    public AppCompatEditText edtSearchLeague;
    private RecyclerView recycle;
    private ShimmerFrameLayout shimmerViewContainer;
    private TextView txvNoData;
    private MenuItem nav_gallery;
    public ArrayList<LeagueObject> leagues=new ArrayList<>();
    public ArrayList<LeagueObject> searchLeagues;
    CoordinatorLayout activ_containre;
    private Button btnOption;
    DrawerLayout drawer;

    @Override
    protected void onPause() {
        shimmerViewContainer.stopShimmer();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        // Leagues are reloaded on every resume, so ones followed in another screen drop out of
        // this list on return.
        try {

            // An empty stored user name means nobody is signed in. This repeats the check in
            // init() so the menu title follows sign-in or sign-out done in other screens; keep
            // both checks in sync.
            if(SharedPreferensessClass.getInstance(getBaseContext()).getUserName().equals("")){
                nav_gallery.setTitle("تسجيل دخول");
            }else{
                nav_gallery.setTitle("تسجيل خروج");
            }

            //setting current Activity instance to the AppMain class
            AppMain.setCurrentActivity(this);

            //reloading the unfollowed leagues from the local database
            getLeagues();
            // Text left in the search field filters the reloaded list again, cursor at its end.
            edtSearchLeague.setText(edtSearchLeague.getText());
            edtSearchLeague.setSelection(edtSearchLeague.length());
        }catch (Exception e){}

        //adding Shimmer view
        shimmerViewContainer.startShimmer();

        super.onResume();
    }

    //wrapping the base context with the Arabic locale context (when available)
    //and the Calligraphy font wrapper
    @Override
    protected void attachBaseContext(Context newBase)
    {

        // setArabicForOreo may return null; the unmodified context is then wrapped so the
        // Calligraphy fonts still apply.
        Context context=Methods.setArabicForOreo(newBase);
        if (context==null)
            super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
        else
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));

    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        //setting current layout direction to RTL
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            ViewCompat.setLayoutDirection(findViewById(R.id.drawer_layout), ViewCompat.LAYOUT_DIRECTION_RTL);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_league_following);
        init();
    }

    //private method for initializing views objects
    private void init()
    {
        android.support.v7.widget.Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar is still set as support action bar so the drawer toggle can attach to it,
        // then hidden; the option button opens the drawer instead.
        getSupportActionBar().hide();
        //hiding support action bar
        drawer = findViewById(R.id.drawer_layout);
        //setting up toggle and adding listener to it
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The activity, not the toggle, listens to the drawer, so slide translation and the
        // lock-mode switching below are driven from these callbacks.
        drawer.addDrawerListener(this);
        toggle.syncState();
        //setting up the navigation view
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list leaves the menu icons in their own colors.
        navigationView.setItemIconTintList(null);

        //setting click listener to the navigation drawer header
        View headerView= navigationView.getHeaderView(0);
        ImageView imvHeader=headerView.findViewById(R.id.ivSideHome);
        imvHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getBaseContext(),MainActivity.class);
                Bundle bndlanimation =
                        ActivityOptionsCompat.makeCustomAnimation(getBaseContext(),
                                android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
                startActivity(intent, bndlanimation);
            }
        });
        Menu menu=navigationView.getMenu();
        // Kept as a field so onResume and Methods.navigationClick can change its title later.
        nav_gallery=menu.findItem(R.id.nav_gallery);

        if(SharedPreferensessClass.getInstance(getBaseContext()).getUserName().equals("")){
            nav_gallery.setTitle("تسجيل دخول");
        }else{
            nav_gallery.setTitle("تسجيل خروج");
        }
        //initializing shimmer view container
        //RecyclerView to hold all data entries
        recycle=findViewById(R.id.recycle);
        shimmerViewContainer=findViewById(R.id.shimmer_view_container);
        edtSearchLeague=findViewById(R.id.edtSearchFavourite);
        txvNoData=findViewById(R.id.txvNoData);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        recycle.setLayoutManager(mLinearLayoutManager);
        // Nested scrolling is off so the list scrolls as a single unit inside its parent.
        recycle.setNestedScrollingEnabled(false);
        ViewCompat.setNestedScrollingEnabled(recycle, false);
        recycle.setHasFixedSize(true);
        recycle.setItemViewCacheSize(20);
        recycle.setDrawingCacheEnabled(true);
        recycle.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        btnOption=findViewById(R.id.btnOption);
        activ_containre=findViewById(R.id.activ_containre);

        //getting leagues from the local database
        getLeagues();

        edtSearchLeague.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

                // Clearing the field restores the full unfollowed list with the search flag off.
                if (s.length()==0){
                    setAdapter(leagues,false);
                }else{


                    //keeping the leagues whose name contains the typed text
                    searchLeagues=new ArrayList<>();
                    for (LeagueObject league:leagues)
                    {
                        // contains() is case-sensitive and matches anywhere in the name, so typing
                        // "ue" keeps "League One".
                        if (league.getLeague_name().contains(s))
                            searchLeagues.add(league);
                    }

                    //setting data to the recyclerView for displaying search results
                    setAdapter(searchLeagues,true);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        //disabling side sliding for drawer layout
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        //setting click listener to the drawer side menu button view.
        btnOption.setOnClickListener(v -> {
            if (drawer.isDrawerOpen(Gravity.START))
                drawer.closeDrawer(Gravity.START);
            else
                drawer.openDrawer(Gravity.START);
        });

        //increment the ads counter & view interestial ads if number of clicks is 20 times
        if (SharedPreferensessClass.getInstance(getBaseContext()).getAdsTimes()==20){
            // Each creation of this screen either shows the interstitial and resets the counter,
            // or increments it; the ad shows only when the stored count equals exactly 20.
            AdsHelper.displayInterest(LeagueFollowingActivity.this);
            //resting ads times counter
            SharedPreferensessClass.getInstance(getBaseContext()).ResetAdsTimes();
        }else
            SharedPreferensessClass.getInstance(getBaseContext()).IncreaseAdsTimes();

        //adding ads for banner
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**A method for loading the leagues the user doesn't follow from the local database,
     * then setting the Data to RecyclerView.
     */
    public void getLeagues()
    {

        //clearing old data
        leagues.clear();
        // The list is cleared first because this runs from both init() and onResume(); without the
        // clear, every resume would append a second copy of each league. Elements come from a raw
        // Iterator and are cast one by one.
        Iterator localLeagues=DateBaseClass.getInstance().getUnfollowLeagu();
        while (localLeagues.hasNext())
        {
            leagues.add((LeagueObject)localLeagues.next());
        }

        //setting data to the recyclerView
        setAdapter(leagues,false);
    }


    /**
     * The list argument only decides whether the "no data" text shows; the adapter itself receives
     * just this activity and the flag, which is true only for filtered search results.
     */
    private void setAdapter(ArrayList<LeagueObject> leagues, boolean search)
    {
        recycle.setVisibility(View.VISIBLE);
        edtSearchLeague.setVisibility(View.VISIBLE);

        //check if there no data in the list, then display the message
        if (leagues.isEmpty()){
            txvNoData.setVisibility(View.VISIBLE);
        }else
            txvNoData.setVisibility(View.GONE);

        LeagueAdapter adapter=new LeagueAdapter(LeagueFollowingActivity.this,search);
        recycle.setAdapter(adapter);

        //hiding shimmer layout
        shimmerViewContainer.setVisibility(View.GONE);
        shimmerViewContainer.stopShimmer();
    }


    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the screen only when the drawer is already
        // shut.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        }
        else
            super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.teams, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // This menu item is consumed without any action.
        if (id == R.id.action_settings)
        {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // All drawer menu handling is delegated; the login item and drawer are passed so the
        // helper can update the title and close the drawer.
        Methods.navigationClick(LeagueFollowingActivity.this,id,nav_gallery,drawer);
        return true;
    }



    /**
     * This method only used to close this activity when back button clicked on the toolbar
     */
    public void back(View v)
    {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);

        onBackPressed();
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        // Shifts the content by the drawer's visible width, e.g. a 300px drawer at slideOffset 0.5
        // moves the content -150px, and fully open moves it -300px.
        activ_containre.setTranslationX(-slideOffset * drawerView.getWidth());
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView)
    {
        this.supportInvalidateOptionsMenu();
        // The drawer is unlocked while open so it can also be swiped shut; once closed it is
        // locked again, leaving the option button as the only way to open it.
        try{drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);}catch (Exception e){}
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView)
    {
        this.supportInvalidateOptionsMenu();
        try{drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);}catch (Exception e){}
    }

    @Override
    public void onDrawerStateChanged(int newState)
    {

    }

    /**
     * Opens the full league list with a fade transition, the same animation used for the header
     * image.
     */
    public void allLeagues(View view){
        Intent intent=new Intent(getBaseContext(),DepsActivity.class);

        Bundle bndlanimation =
                ActivityOptionsCompat.makeCustomAnimation(getBaseContext(),
                        android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
        startActivity(intent, bndlanimation);
    }
}
