/*
 * Shows a day's football matches in three lists (live, upcoming and finished) and lets the user
 * change the day with arrows, swipes, a date picker or a reset to today. Each day change goes
 * through getData, which sets the title and loading placeholders and then gets a token. getMatches
 * then calls the server for that day, sorts the followed-league matches into three shared lists
 * and passes them to setAdapter to build or refresh the lists. current_date is the single source
 * of the shown day, and only the newest network call stays active. A side drawer, locked shut
 * except while open, handles navigation, and a banner ad loads once at start.
 */
package melvitro.shoot.yalla.com.melvitro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.adapter.mainCurrentMatchsadapter;
import melvitro.shoot.yalla.com.melvitro.adapter.mainDoneMatchsadapter;
import melvitro.shoot.yalla.com.melvitro.adapter.mainNextMatchsadapter;
import melvitro.shoot.yalla.com.melvitro.config.AppMain;
import melvitro.shoot.yalla.com.melvitro.model.LeagueObject;
import melvitro.shoot.yalla.com.melvitro.model.matchObject;
import melvitro.shoot.yalla.com.melvitro.network.Common;
import melvitro.shoot.yalla.com.melvitro.network.ResultModelMatches;
import melvitro.shoot.yalla.com.melvitro.utility.DateBaseClass;
import melvitro.shoot.yalla.com.melvitro.utility.Methods;
import melvitro.shoot.yalla.com.melvitro.utility.OnSwipeTouchListener;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;
import melvitro.shoot.yalla.com.melvitro.utility.UpdateCurrentAndNextEveryMinute;
import melvitro.shoot.yalla.com.melvitro.utility.getTokenInterface;

/**
 * Acts as its own navigation-item, drawer-event and date-picker listener, so those callbacks land
 * directly in this class's methods.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, DrawerLayout.DrawerListener, DatePickerDialog.OnDateSetListener {
    DrawerLayout drawer;

    /**
     * Each adapter field is null whenever its list was last empty, so setAdapter knows whether to
     * build a new adapter or just notify the existing one.
     */
    mainCurrentMatchsadapter mainCurrentMatchsadapter;
    mainNextMatchsadapter mainNextMatchsadapter;
    mainDoneMatchsadapter mainDoneMatchsadapter;

    private TextView txvTodayMatchesMain;
    private TextView txv_all_no_data;
    private ConstraintLayout constNoDataUnfollow;
    NestedScrollView nested;
    LinearLayout container_main;
    CoordinatorLayout activ_containre;
    LinearLayout current_label, done_label, next_label;
    private Button btnOptionMain;
    private TextView txvDateMain;
    private ImageView imgviewRightMain, imgviewLeftMain;
    DatePickerDialog dpd;
    private MenuItem nav_gallery;
    SwipeRefreshLayout swipeRefreshLayout;
     ShimmerFrameLayout shimmerViewContainerDone, shimmerViewContainerNext, shimmerViewContainerNow;


    private RecyclerView recycleNowMain;
    private RecyclerView recycleNextMain;
    private RecyclerView recycleDoneMain;
    /**
     * Holds the shown day as dd/MM/yyyy; every navigation path writes it before calling getData,
     * and setAdapter compares it with today to decide on ads. It is static, so all instances of
     * this activity share it.
     */
    static String current_date;
     /**
      * These three lists are cleared and refilled on each server response and passed straight to
      * the adapters, so one set of list objects serves every day shown.
      */
     final ArrayList <matchObject> currentMatches =new ArrayList<>();
     final ArrayList<matchObject> nextMatches=new ArrayList<>();
     final  ArrayList<matchObject>doneMatches=new ArrayList<>();
    /**
     * Keeps the last enqueued matches call so a newer request can cancel it first; without this, a
     * slow reply for an earlier day could overwrite a later one.
     */
    private Call<ResultModelMatches> connection;

    /**
     * Set during response parsing when at least one match belongs to a league the user does not
     * follow; it picks which empty-state view shows.
     */
    boolean existNotfollowing = false;

    @Override
    protected void onResume() {
        // Any exception in this block, such as a null menu item, is swallowed so the shimmer
        // restart and super.onResume still run.
        try {
            if (SharedPreferensessClass.getInstance(getBaseContext()).getUserName().equals("")) {
                nav_gallery.setTitle("تسجيل دخول");

            } else {
                nav_gallery.setTitle("تسجيل خروج");
            }
            try {
                if (mainNextMatchsadapter != null)
                    UpdateCurrentAndNextEveryMinute.getInstance().startTimer(mainCurrentMatchsadapter);

            } catch (Exception ignored) {

            }
            // Registers this activity as the app's current one each time it comes to the front.
            AppMain.setCurrentActivity(this);
        } catch (Exception ignored) {

        }

            // Restarts the placeholder animations that onPause stopped; hidden placeholders
            // animate without being seen.
            shimmerViewContainerDone.startShimmer();
            shimmerViewContainerNext.startShimmer();
            shimmerViewContainerNow.startShimmer();




        super.onResume();

    }

    /**
     * Stops the three placeholder animations while the screen is not in front.
     */
    public void onPause() {
        super.onPause();
            shimmerViewContainerDone.stopShimmer();
            shimmerViewContainerNext.stopShimmer();
            shimmerViewContainerNow.stopShimmer();

    }


    @Override
    protected void attachBaseContext(Context newBase) {

        Context context = Methods.setArabicForOreo(newBase);

        super.attachBaseContext(CalligraphyContextWrapper.wrap((context != null ? context : newBase)));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The layout direction is forced to right-to-left before the content view is set; older
        // APIs use the ViewCompat route instead of the decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            ViewCompat.setLayoutDirection(findViewById(R.id.drawer_layout), ViewCompat.LAYOUT_DIRECTION_RTL);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // An intent carrying the "finish" extra closes this activity; it is how another screen
        // asks the app to exit.
        if (getIntent().hasExtra("finish")) {
            //  go out from application
            finish();
        }
        // From Lollipop the window draws its own status bar background, which lets the bar be
        // tinted white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.white));
        }

        init();

    }

    /**
     * Finds all views, wires every way of changing the day, sets the RecyclerView options, starts
     * the first load for today, loads the ad and, on first launch, opens the favourites screen.
     */
    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar is installed and then hidden, so the screen's own buttons act as the header.
        getSupportActionBar().hide();

        drawer = findViewById(R.id.drawer_layout);
        // The toggle is only synced and never added as a drawer listener; this activity receives
        // the drawer events itself.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.login, R.string.logout);


        drawer.addDrawerListener(this);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);

        // Tapping the drawer header logo starts MainActivity again with a fade transition.
        ImageView imageViewLogo = navigationView.getHeaderView(0)
                .findViewById(R.id.img_view_drawer_logo);
        imageViewLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this.getBaseContext(), MainActivity.class);
                Bundle bndlanimation = ActivityOptionsCompat.makeCustomAnimation(MainActivity.this.getBaseContext(),
                        android.R.anim.fade_in, android.R.anim.fade_out).toBundle();

                startActivity(intent, bndlanimation);
            }
        });

        btnOptionMain = findViewById(R.id.btn_option_main);

        txvDateMain = findViewById(R.id.txv_date_main);
        txvTodayMatchesMain = findViewById(R.id.txv_todayMatches_main);
        txv_all_no_data = findViewById(R.id.txv_all_no_data);
        imgviewRightMain = findViewById(R.id.imgview_right_main);
        imgviewLeftMain = findViewById(R.id.imgview_left_main);

        recycleNowMain = findViewById(R.id.recycle_currentMatches_main);
        recycleNextMain = findViewById(R.id.recycle_NextMatches_main);
        recycleDoneMain = findViewById(R.id.recycle_doneMatches_main);
        nested = findViewById(R.id.nested);
        container_main = findViewById(R.id.container_main);
        current_label = findViewById(R.id.current_label);
        next_label = findViewById(R.id.next_label);
        done_label = findViewById(R.id.done_label);
        activ_containre = findViewById(R.id.activ_containre);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        constNoDataUnfollow =findViewById(R.id.const_no_data_unfollow);
        shimmerViewContainerNow = findViewById(R.id.shimmer_view_container_current);
        shimmerViewContainerNext = findViewById(R.id.shimmer_view_container_next);
        shimmerViewContainerDone = findViewById(R.id.shimmer_view_container_done);


        swipeRefreshLayout.setColorSchemeResources(R.color.six, R.color.mainColorRefresh, R.color.green_newMatchs);

        // The date label and current_date both start at today, and the first getData call loads it
        // without the pull spinner.
        txvDateMain.setText(Methods.currentDate());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);

        recycleNowMain.setLayoutManager(linearLayoutManager);
        recycleNextMain.setLayoutManager(linearLayoutManager2);
        recycleDoneMain.setLayoutManager(linearLayoutManager3);

        Methods.printHash(getBaseContext());
        current_date = Methods.currentDate();
        getData(Methods.currentDate(), false);
        final MainActivity mainActivity = MainActivity.this;
        FrameLayout frameLayout = findViewById(R.id.fram_option_main);
        // The frame and the option button both toggle the drawer; the explicit calls are needed
        // because the drawer stays locked closed to swipes.
        frameLayout.setOnClickListener(view -> {
            if (mainActivity.drawer.isDrawerOpen(GravityCompat.START)) {
                mainActivity.drawer.closeDrawer(GravityCompat.START);
            } else {
                mainActivity.drawer.openDrawer(GravityCompat.START);
            }
        });
        // Locked closed means an edge swipe cannot open the drawer; onDrawerOpened unlocks it and
        // onDrawerClosed locks it again.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        btnOptionMain.setOnClickListener(view -> {
            if (mainActivity.drawer.isDrawerOpen(GravityCompat.START)) {
                mainActivity.drawer.closeDrawer(GravityCompat.START);
            } else {
                mainActivity.drawer.openDrawer(GravityCompat.START);
            }
        });


        ///change it to be login if is not exist any UserName
        nav_gallery = navigationView.getMenu().findItem(R.id.nav_gallery);
        if (SharedPreferensessClass.getInstance(getBaseContext()).getUserName().equals("")) {
            nav_gallery.setTitle("تسجيل دخول");

        } else {
            nav_gallery.setTitle("تسجيل خروج");
        }



        // In this right-to-left screen the left arrow moves one day forward and the right arrow
        // one day back, each reloading the list.
        imgviewLeftMain.setOnClickListener(view -> {

            current_date = increaseAndDecreaseDate(current_date, 1);
            mainActivity.txvDateMain.setText(current_date);
            getData(current_date, false);

        });
        imgviewRightMain.setOnClickListener(view -> {

            current_date = increaseAndDecreaseDate(current_date, -1);
            mainActivity.txvDateMain.setText(current_date);
            getData(current_date, false);
        });
        // Tapping the title reloads the day already shown without moving current_date.
        txvTodayMatchesMain.setOnClickListener(view -> {

            mainActivity.txvDateMain.setText(current_date);
            getData(current_date, false);


        });

        //        selected date class
        Calendar calendar = Calendar.getInstance();
        dpd = DatePickerDialog.newInstance(
                MainActivity.this,
                calendar.get(Calendar.YEAR), // Initial year selection
                calendar.get(Calendar.MONTH), // Initial month selection
                calendar.get(Calendar.DAY_OF_MONTH) // Initial day selection
        );
        dpd.setAccentColor(getResources().getColor(R.color.mainColor));
        // A fresh picker is built on each tap; a failure to show it, such as when the activity
        // state is already saved, is ignored.
        txvDateMain.setOnClickListener(view -> {

            mainActivity.dpd = DatePickerDialog.newInstance(
                    mainActivity,
                    calendar.get(Calendar.YEAR), // Initial year selection
                    calendar.get(Calendar.MONTH), // Initial month selection
                    calendar.get(Calendar.DAY_OF_MONTH) // Initial day selection
            );
            mainActivity.dpd.setAccentColor(getResources().getColor(R.color.mainColor));

            try {
                mainActivity.dpd.show(mainActivity.getFragmentManager(), "Datepickerdialog");

            } catch (Exception ignored) {
            }


        });
        // A pull reloads the shown day in refresh mode; while the finished-matches placeholder is
        // visible the pull is ended at once instead.
        swipeRefreshLayout.setOnRefreshListener(
                () -> {
                    if (mainActivity.shimmerViewContainerDone.getVisibility() != View.VISIBLE) {

                        mainActivity.getData(current_date, true);

                    } else {
                        mainActivity.swipeRefreshLayout.setRefreshing(false);
                    }


                }
        );

        // Horizontal swipes on the match area move the day like the arrows: a right swipe goes
        // forward one day and a left swipe goes back one. Vertical swipes do nothing.
        OnSwipeTouchListener onSwipeTouchListener = new OnSwipeTouchListener(this) {
            public void onSwipeTop() {
            }

            public void onSwipeRight() {

                current_date = increaseAndDecreaseDate(current_date, 1);
                mainActivity.txvDateMain.setText(current_date);
                getData(current_date, false);
            }

            public void onSwipeLeft() {
                current_date = increaseAndDecreaseDate(current_date, -1);
                mainActivity.txvDateMain.setText(current_date);
                getData(current_date, false);

            }

            public void onSwipeBottom() {
            }


        };

        container_main.setOnTouchListener(onSwipeTouchListener);


        // Nested scrolling is off so the outer NestedScrollView scrolls all three lists as one
        // page.
        recycleNowMain.setNestedScrollingEnabled(false);
        recycleNextMain.setNestedScrollingEnabled(false);
        recycleDoneMain.setNestedScrollingEnabled(false);
        ViewCompat.setNestedScrollingEnabled(recycleNowMain, false);
        ViewCompat.setNestedScrollingEnabled(recycleNextMain, false);
        ViewCompat.setNestedScrollingEnabled(recycleDoneMain, false);

        // Fixed size, a 20-item view cache and high-quality drawing caches apply to all three
        // lists alike.
        recycleNowMain.setHasFixedSize(true);
        recycleNextMain.setHasFixedSize(true);
        recycleDoneMain.setHasFixedSize(true);

        recycleNowMain.setItemViewCacheSize(20);
        recycleNextMain.setItemViewCacheSize(20);
        recycleDoneMain.setItemViewCacheSize(20);

        recycleNowMain.setDrawingCacheEnabled(true);
        recycleNextMain.setDrawingCacheEnabled(true);
        recycleDoneMain.setDrawingCacheEnabled(true);

        recycleNowMain.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recycleNextMain.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recycleDoneMain.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


        // The ad request is built on a background thread; onPostExecute runs on the UI thread,
        // where the AdView can load it.
        new AsyncTask<Void, Void, AdRequest>() {
            @Override
            protected AdRequest doInBackground(Void... voids) {
                return new AdRequest.Builder().build();
            }

            @Override
            protected void onPostExecute(AdRequest adRequest) {
                ((AdView) findViewById(R.id.main_adView)).loadAd(adRequest);
                super.onPostExecute(adRequest);
            }
        }.execute();
        // On first launch, or the first since the World Cup flag was added, the favourites screen
        // opens with "first_time" set, and both flags are cleared right away so it opens only
        // once.
        if (SharedPreferensessClass.getInstance(getBaseContext()).getFirstTime() || SharedPreferensessClass.getInstance(getBaseContext()).getFirstTimeForWorldCup()) {
            Intent intent = new Intent(getBaseContext(), FavouriteActivity.class);
            intent.putExtra("first_time", true);
            startActivity(intent);

            SharedPreferensessClass.getInstance(getBaseContext()).setFirstTimeFalse();
            SharedPreferensessClass.getInstance(getBaseContext()).setFirstTimeForWorldCup();

        }
    }


    /**
     * The reload goes through getData in normal mode, so placeholders show as for any day change.
     */
    protected void onNewIntent(Intent intent) {
        // A new intent to the running activity goes back to today and reloads its matches.
        current_date = Methods.currentDate();
        txvDateMain.setText(current_date);
        getData(current_date, false);

        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {


        // Back closes an open drawer first; only with the drawer closed does it finish, which also
        // plays the custom exit animation.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            finish();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }



    /**
     * Moves a dd/MM/yyyy date by days, which can be negative. Calendar carries over month and
     * year ends, so 28/02 plus 1 in a non-leap year gives 01/03. Locale.US keeps parsing and
     * formatting independent of the device locale.
     */
    String increaseAndDecreaseDate(String old_date, int days) {
        //date selected
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        Calendar c = Calendar.getInstance();
        try {
            // If the text cannot be parsed, the calendar keeps the current time, so the result is
            // today moved by the given number of days.
            c.setTime(simpleDateFormat.parse(old_date));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        c.add(Calendar.DATE, days);  // number of days to add
        old_date = simpleDateFormat.format(c.getTime());
        return old_date;
    }


    /**
     * Starts a load for one dd/MM/yyyy day: sets the title, prepares the placeholders, then gets a
     * token whose callback calls getMatches. isReferesh true means a pull-to-refresh, which keeps
     * the lists on screen and shows only the spinner.
     */
    void getData(final String date, boolean isReferesh) {
        //change title day name for we select
        String day = null;
        try {
            // The day-name helper takes dashes, so "dd/MM/yyyy" becomes "dd-MM-yyyy" before the
            // call.
            day = Methods.getNameOfDay(date.replace("/", "-"));
            // If the day name already holds the prefix string tested here, it is put after the
            // word as it is; otherwise the prefix is joined to the front of the name.
            if (day.contains("ال")) {

                txvTodayMatchesMain.setText("مباريات " + day);
            } else
                txvTodayMatchesMain.setText("مباريات ال" + day);
        } catch (ParseException e) {
            // A date the helper cannot parse shows an error toast but does not stop the load.
            Toast.makeText(MainActivity.this, "error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }


        // A normal load hides every list, label and placeholder, then shows one placeholder based
        // on the day. Today shows the upcoming placeholder with no label. A later day shows the
        // upcoming label and placeholder. An earlier day shows the finished label and placeholder.
        if (!isReferesh) {
            recycleNowMain.setVisibility(View.GONE);
            recycleNextMain.setVisibility(View.GONE);
            recycleDoneMain.setVisibility(View.GONE);
            current_label.setVisibility(View.GONE);
            done_label.setVisibility(View.GONE);
            next_label.setVisibility(View.GONE);
            shimmerViewContainerNow.setVisibility(View.GONE);
            shimmerViewContainerDone.setVisibility(View.GONE);
            shimmerViewContainerNext.setVisibility(View.GONE);
            shimmerViewContainerNow.stopShimmer();
            shimmerViewContainerDone.stopShimmer();
            shimmerViewContainerNext.stopShimmer();
            if (date.equals(Methods.currentDate())) {

                shimmerViewContainerNext.setVisibility(View.VISIBLE);
                shimmerViewContainerNext.startShimmer();
            } else if (Methods.isDate1Greater2(date, Methods.currentDate(), getBaseContext())) {
                //is next maches
                next_label.setVisibility(View.VISIBLE);
                shimmerViewContainerNext.setVisibility(View.VISIBLE);
                shimmerViewContainerNext.startShimmer();
            } else {
                //is done maches
                done_label.setVisibility(View.VISIBLE);
                shimmerViewContainerDone.setVisibility(View.VISIBLE);
                shimmerViewContainerDone.startShimmer();


            }
            // The spinner is ended here because normal loads use the shimmer placeholder instead.
            swipeRefreshLayout.setRefreshing(false);
        } else {
            // On refresh all placeholders are hidden so the current lists stay in view under the
            // spinner.
            shimmerViewContainerDone.setVisibility(View.GONE);
            shimmerViewContainerNext.setVisibility(View.GONE);
            shimmerViewContainerNow.setVisibility(View.GONE);
        }

        txv_all_no_data.setVisibility(View.GONE);

        //get token
        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(String token) {

                // Placeholder animations restart once the token arrives, because they may have
                // been stopped while the activity was paused.
                shimmerViewContainerDone.startShimmer();
                shimmerViewContainerNext.startShimmer();
                shimmerViewContainerNow.startShimmer();

                getMatches(token, date);


            }

            @Override
            public void faild(String e) {
                // On sign-in failure the placeholders stop animating but keep their visibility;
                // the spinner is ended, ignoring any error from that call.
                shimmerViewContainerDone.stopShimmer();
                shimmerViewContainerNext.stopShimmer();
                shimmerViewContainerNow.stopShimmer();
                try {
                    swipeRefreshLayout.setRefreshing(false);
                } catch (Exception ignored) {
                }


            }
        }, getBaseContext(), container_main, null, true, true);


    }


    /**
     * Rebuilds each of the three sections from its list. An empty list nulls its adapter and hides
     * the section; a non-empty list builds an adapter the first time or notifies and scrolls the
     * existing one. Last, it chooses between the content and the two empty-state views and ends
     * every loading indicator.
     */
    void setAdapter(ArrayList<matchObject> currentMatches, ArrayList<matchObject> nextMatches, ArrayList<matchObject> doneMatches) {
        System.out.println("CCCCCCCCCCCCCCCCCCCC: "+currentMatches.size());
        System.out.println("CCCCCCCCCCCCCCCCCCCC: "+nextMatches.size());
        System.out.println("CCCCCCCCCCCCCCCCCCCC: "+doneMatches.size());
        if (currentMatches.isEmpty()) {
            mainCurrentMatchsadapter = null;
            recycleNowMain.setAdapter(null);
            current_label.setVisibility(View.GONE);
            recycleNowMain.setVisibility(View.GONE);
            shimmerViewContainerNow.setVisibility(View.GONE);

        } else {
            if (mainCurrentMatchsadapter == null) {

                // The activity is passed into the adapter, and the per-minute timer is then
                // started on it so live entries keep updating.
                mainCurrentMatchsadapter = new mainCurrentMatchsadapter(getBaseContext(), currentMatches, MainActivity.this, false, "");
                recycleNowMain.setAdapter(mainCurrentMatchsadapter);
            } else {
                mainCurrentMatchsadapter.notifyDataSetChanged();
                recycleNowMain.scrollTo(0, 0);

            }
            UpdateCurrentAndNextEveryMinute.getInstance().startTimer(mainCurrentMatchsadapter);

            recycleNowMain.setVisibility(View.VISIBLE);
            current_label.setVisibility(View.VISIBLE);
        }
        if (nextMatches.isEmpty()) {
            mainNextMatchsadapter = null;
            next_label.setVisibility(View.GONE);
            recycleNextMain.setVisibility(View.GONE);
            shimmerViewContainerNext.setVisibility(View.GONE);
        } else {

            // Ads are shown for any day other than today, decided by comparing current_date with
            // today's date.
            boolean displayAds = false;
            if (!current_date.equals(Methods.currentDate())) {
                displayAds = true;
            }

            // When the shown day is not today and there are at least five upcoming matches, a null
            // slot is put at position 4 and displayAds goes to the adapter as its ads flag. For
            // example, 7 matches become 8 entries, with null at index 4 and the old entries 4 to 6
            // moved to 5 to 7. The get(4) != null check stops a second null being added if the
            // same list reaches here again.
            if (displayAds && nextMatches.size() >= 5) {
                if (nextMatches.get(4) != null) {
                    nextMatches.add(4, null);
                }
            }
            if (mainNextMatchsadapter == null) {
                mainNextMatchsadapter = new mainNextMatchsadapter(getBaseContext(), nextMatches, MainActivity.this, displayAds, false, "");
                recycleNextMain.setAdapter(mainNextMatchsadapter);
            } else {
                mainNextMatchsadapter.setDisplayAds(displayAds);
                mainNextMatchsadapter.notifyDataSetChanged();
                recycleNextMain.scrollTo(0, 0);
            }
            recycleNextMain.setVisibility(View.VISIBLE);
            next_label.setVisibility(View.VISIBLE);
        }

        if (doneMatches.isEmpty()) {
            mainDoneMatchsadapter = null;
            done_label.setVisibility(View.GONE);
            shimmerViewContainerDone.setVisibility(View.GONE);
            recycleDoneMain.setVisibility(View.GONE);
        } else {
            boolean displayAds = false;
            if (!current_date.equals(Methods.currentDate())) {
                displayAds = true;
            }

            // The finished list gets the same null ad slot at index 4 under the same conditions as
            // the upcoming list.
            if (displayAds && doneMatches.size() >= 5) {
                if (doneMatches.get(4) != null)
                    doneMatches.add(4, null);
            }
            if (mainDoneMatchsadapter == null) {

                mainDoneMatchsadapter = new mainDoneMatchsadapter(getBaseContext(), doneMatches, MainActivity.this, displayAds, false, "");
                recycleDoneMain.setAdapter(mainDoneMatchsadapter);

            } else {
                // The ads flag is passed again before notifying, because a reused adapter may last
                // have shown a day with a different flag.
                mainDoneMatchsadapter.setDisplayAds(displayAds);
                mainDoneMatchsadapter.notifyDataSetChanged();
                recycleDoneMain.scrollTo(0, 0);

            }
            recycleDoneMain.setVisibility(View.VISIBLE);
            done_label.setVisibility(View.VISIBLE);

        }

        txv_all_no_data.setVisibility(View.GONE);
        constNoDataUnfollow.setVisibility(View.GONE);
        nested.scrollTo(0, 0);
        container_main.setVisibility(View.VISIBLE);
        // With all three lists empty, the content is hidden and one message shows. If matches were
        // dropped for unfollowed leagues, the follow prompt is shown; otherwise the plain no-data
        // text is shown.
        if (currentMatches.isEmpty() && nextMatches.isEmpty() && doneMatches.isEmpty()) {
            if(existNotfollowing ){
                constNoDataUnfollow.setVisibility(View.VISIBLE);

            }else{
                //is all null no data in server
                txv_all_no_data.setVisibility(View.VISIBLE);

            }
            container_main.setVisibility(View.GONE);

        }
        swipeRefreshLayout.setRefreshing(false);

        // Reaching this point means the load finished, so every placeholder is stopped and hidden
        // whatever the result was.
        nested.scrollTo(0, 0);
        shimmerViewContainerDone.stopShimmer();
        shimmerViewContainerDone.setVisibility(View.GONE);
        shimmerViewContainerNext.stopShimmer();
        shimmerViewContainerNext.setVisibility(View.GONE);
        shimmerViewContainerNow.stopShimmer();
        shimmerViewContainerNow.setVisibility(View.GONE);
    }

    /**
     * Sets the base URL from the stored link, cancels any call still in flight, then requests the
     * day's matches with the token. It sorts each followed-league match into a list by its status
     * and hands the lists to setAdapter.
     */
    private void getMatches(String token, final String date) {

        System.out.println("DATEIS: "+date);
        final MainActivity activity = this;
        Common.setUrl(getBaseContext(), SharedPreferensessClass.getInstance(getBaseContext()).getLink(), isUrl -> {
                if (isUrl) {
                    Common.api_interface apiInterface = Common.retrofit.create(Common.api_interface.class);
                    // Cancelling the older call makes its onFailure see isCanceled, so it does not
                    // hide the placeholders of this newer load.
                    if (connection != null) {
                        try {
                            connection.cancel();
                            connection = null;

                        } catch (Exception ignored) {
                        }
                    }


                    connection = apiInterface.getMatches(token, date, 1);

                    connection.enqueue(new Callback<ResultModelMatches>() {
                        @Override
                        public void onResponse(Call<ResultModelMatches> call, Response<ResultModelMatches> response) {
                            try {
                                System.out.println("WWWWWWWWWWWW: "+response.message());
                                System.out.println("WWWWWWWWWWWW: "+call.request().url());

                                // The shared lists are cleared only when a response arrives, so
                                // the old matches stay in the adapters until then.
                                currentMatches.clear();
                                nextMatches.clear();
                                doneMatches.clear();
                                existNotfollowing=false;
                                for (matchObject matchObject :
                                        response.body().getItems()) {
                                    //check if is follow league or not
                                   if ( DateBaseClass.getInstance().isFollowleague(new LeagueObject(0,matchObject.getLive_dep()))) {
                                       DateBaseClass.getInstance().realm.close();

                                       // Status "0" means finished, "1" upcoming and "2" live; any
                                       // other number is dropped without a list.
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
                                   }else{
                                       existNotfollowing=true;
                                   }
                                }
                                setAdapter(currentMatches, nextMatches, doneMatches);

                            } catch (NullPointerException e) {
                                System.out.println("EEEEEEEEEEEEE: "+e.getMessage());
                                Toast.makeText(activity, "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                                shimmerViewContainerDone.stopShimmer();
                                shimmerViewContainerNext.stopShimmer();
                                shimmerViewContainerNow.stopShimmer();
                                swipeRefreshLayout.setRefreshing(false);
                                shimmerViewContainerDone.setVisibility(View.GONE);
                                shimmerViewContainerNext.setVisibility(View.GONE);
                                shimmerViewContainerNow.setVisibility(View.GONE);


                            }


                        }

                        @Override
                        public void onFailure(Call<ResultModelMatches> call, Throwable t) {
                            System.out.println(" error is : " + t.getCause());
                            System.out.println(" error is2 : " + t.getMessage());
                            shimmerViewContainerDone.stopShimmer();
                            shimmerViewContainerNext.stopShimmer();
                            shimmerViewContainerNow.stopShimmer();
                            // A failed (not a cancelled) call ends its pull and placeholder, so a
                            // pull can ask again.
                            if (!call.isCanceled()) {
                                swipeRefreshLayout.setRefreshing(false);
                                shimmerViewContainerDone.setVisibility(View.GONE);
                                shimmerViewContainerNext.setVisibility(View.GONE);
                                shimmerViewContainerNow.setVisibility(View.GONE);
                            }

                        }
                    });
                } else {
                    shimmerViewContainerDone.stopShimmer();
                    shimmerViewContainerNext.stopShimmer();
                    shimmerViewContainerNow.stopShimmer();
                    swipeRefreshLayout.setRefreshing(false);
                }
        });
    }


    /**
     * Resets the shown day to today and reloads it in normal mode.
     */
    public void DayMatches(View v) {

        current_date = Methods.currentDate();
        txvDateMain.setText(current_date);
        getData(current_date, false);
    }


    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int dayOfMonth) {

        if (dayOfMonth < 10) {
            if (month < 9) {
                current_date = "0" + dayOfMonth + "/0" + (month + 1) + "/" + year;
            } else {
                current_date = "0" + dayOfMonth + "/" + (month + 1) + "/" + year;
            }
        } else {
            if (month < 9) {
                current_date = dayOfMonth + "/0" + (month + 1) + "/" + year;
            } else {
                current_date = dayOfMonth + "/" + (month + 1) + "/" + year;
            }
        }


        txvDateMain.setText(current_date);
        getData(current_date, false);
        System.out.println("CCCCCCCCCCCCCCCC: " + current_date);


    }


    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        // Navigation handling goes to Methods, which also gets the login item and the drawer so it
        // can update or close them.
        Methods.navigationClick(MainActivity.this, item.getItemId(), nav_gallery, drawer);

        return true;
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        // The content moves left by the share of the drawer shown; with a 600 px drawer half open,
        // it moves by -300 px, so the content slides with it.
        activ_containre.setTranslationX(-slideOffset * drawerView.getWidth());
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        // While open the drawer is unlocked so it can be swiped shut; closing locks it again so
        // only the buttons can reopen it.
        supportInvalidateOptionsMenu();
        try {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        supportInvalidateOptionsMenu();
        try {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void finish() {
        super.finish();

        // Every finish of this activity, including the one in onBackPressed, plays the swipe exit
        // animation.
        overridePendingTransition(R.anim.animate_swipe_right_enter, R.anim.animate_swipe_left_exit);


    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // The per-minute timer is stopped when the activity is destroyed, so it does not keep
        // updating an adapter that has gone.
        UpdateCurrentAndNextEveryMinute.getInstance().stopTimer();
    }

    /**
     * Opens the league-following screen with a right-to-left slide; it is the action of the follow
     * prompt shown when matches were hidden.
     */
    public void notFollow(View view) {
        Intent intent = new Intent(getBaseContext(), LeagueFollowingActivity.class);
        Bundle bndlanimation =
                ActivityOptionsCompat.makeCustomAnimation(getBaseContext(), R.anim.righttoleft, R.anim.lefttoright).toBundle();
        startActivity(intent, bndlanimation);
    }

    /**
     * Opens the search screen with the same slide animation.
     */
    public void search(View view) {
        Intent intent = new Intent(getBaseContext(), SearchActivity.class);
        Bundle bndlanimation =
                ActivityOptionsCompat.makeCustomAnimation(getBaseContext(), R.anim.righttoleft, R.anim.lefttoright).toBundle();
        startActivity(intent, bndlanimation);
    }
}
