/*
 * Shows a searchable, right-to-left list of leagues behind a side navigation drawer. On creation
 * it wires the drawer, header and buttons, then signs in through Methods.signIn. The returned
 * token goes to getTeams, which sets the server URL with Common.setUrl and then requests the items
 * with getDeps. The full response is kept in allDeps, and each search keystroke builds a filtered
 * copy for setAdapter, which replaces the RecyclerView adapter and hides the shimmer placeholder.
 * The drawer stays locked closed except while it is open, and drawer slides shift the main
 * container sideways.
 */
package melvitro.shoot.yalla.com.melvitro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityOptionsCompat;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.adapter.Depsadapter;
import melvitro.shoot.yalla.com.melvitro.config.AppMain;
import melvitro.shoot.yalla.com.melvitro.model.LeagueObject;
import melvitro.shoot.yalla.com.melvitro.network.Common;
import melvitro.shoot.yalla.com.melvitro.network.ResultModelLeague;
import melvitro.shoot.yalla.com.melvitro.utility.Methods;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;
import melvitro.shoot.yalla.com.melvitro.utility.getTokenInterface;

public class DepsActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, DrawerLayout.DrawerListener {
    /**
     * Full, unfiltered result of the last successful request, which the search filter reads from.
     * A response replaces the whole list rather than changing it. It starts empty, so typing
     * before data arrives filters nothing.
     */
    ArrayList<LeagueObject> allDeps = new ArrayList<>();
    private RelativeLayout relativeLayout3;
    DrawerLayout drawer;
    private AdView adView;
    /**
     * Loading placeholder that is started on resume and when a token arrives, and stopped once
     * data is shown or a loading step fails.
     */
    private ShimmerFrameLayout shimmerViewContainer;
    private RecyclerView recycle;
    /**
     * Menu item nav_dep, whose title depends on whether a user name is stored; it is set in init
     * and refreshed in onResume.
     */
    private MenuItem nav_gallery;
    private Button btnOption;
    private FrameLayout hambourger;
    public AppCompatEditText edtSearchFavourite;
    private CoordinatorLayout activ_containre;

    @Override
    protected void onPause() {
        // Stops the shimmer animation while the activity is not in the foreground; onResume starts
        // it again.
        shimmerViewContainer.stopShimmer();
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            // An empty stored user name picks the first title and any other value picks the
            // second, so the title follows sign-in changes made while away. Any exception here is
            // swallowed, so the shimmer still restarts below.
            if (SharedPreferensessClass.getInstance(getBaseContext()).getUserName().equals(""))
                nav_gallery.setTitle("تسجيل دخول");
            else nav_gallery.setTitle("تسجيل خروج");
            AppMain.setCurrentActivity(this);
        } catch (Exception e) {
        }
        shimmerViewContainer.startShimmer();
        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Methods.setArabicForOreo may return null, in which case the original context is used;
        // the chosen context is then wrapped by Calligraphy for view inflation.
        Context newContext = Methods.setArabicForOreo(context);
        Context con = newContext == null ? context : newContext;
        super.attachBaseContext(CalligraphyContextWrapper.wrap(con));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Forces right-to-left layout before the content is set; on API 17 and above the whole
        // window decor view is flipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        } else {
            ViewCompat.setLayoutDirection(findViewById(R.id.drawer_layout), ViewCompat.LAYOUT_DIRECTION_RTL);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deps);
        // init must run after setContentView, because every view it uses is looked up by id in
        // that layout.
        init();
    }

    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar backs the drawer toggle as action bar and is then hidden; the layout's own
        // hambourger and btnOption views open the drawer instead.
        getSupportActionBar().hide();
        drawer = findViewById(R.id.drawer_layout);
        relativeLayout3 = findViewById(R.id.relativeLayout3);
        hambourger = findViewById(R.id.hambourger);
        btnOption = findViewById(R.id.btnOption);
        recycle = findViewById(R.id.recycle);
        shimmerViewContainer = findViewById(R.id.shimmer_view_container);
        adView = findViewById(R.id.adView);
        this.activ_containre = findViewById(R.id.activ_containre);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The activity itself is registered as the drawer listener, not the toggle, which only
        // gets syncState.
        drawer.addDrawerListener(this);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // This disables the tint for the menu item, so its icon will be what ever you set it to be.
        navigationView.setItemIconTintList(null);

        // The header is child 0 of the NavigationView. Its home image starts MainActivity with a
        // fade transition and does not finish this activity.
        View hView = navigationView.getHeaderView(0);
        ImageView ivSideHome = hView.findViewById(R.id.ivSideHome);
        ivSideHome.setOnClickListener(v -> {
            Intent intent = new Intent(getBaseContext(), MainActivity.class);
            ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeCustomAnimation(getBaseContext(),
                    android.R.anim.fade_in, android.R.anim.fade_out);
            Bundle bundle = activityOptions.toBundle();
            startActivity(intent, bundle);
        });
        hambourger.setOnClickListener(v -> {
            DrawerLayout drawer1 = findViewById(R.id.drawer_layout);
            if (drawer1.isDrawerOpen(Gravity.START)) {
                drawer1.closeDrawer(Gravity.START);
            } else {
                drawer1.openDrawer(Gravity.START);
            }
        });
        // Locked closed means the drawer cannot be swiped open, while the buttons below still open
        // it from code; onDrawerOpened unlocks it and onDrawerClosed locks it again.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        btnOption.setOnClickListener(v -> {
            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);
            } else {
                drawer.openDrawer(Gravity.START);
            }
        });
        nav_gallery = navigationView.getMenu().findItem(R.id.nav_dep);
        // Same title choice as in onResume, so the title is already right when the screen first
        // appears.
        if (SharedPreferensessClass.getInstance(getBaseContext()).getUserName().equals(""))
            nav_gallery.setTitle("تسجيل دخول");
        else nav_gallery.setTitle("تسجيل خروج");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        recycle.setLayoutManager(layoutManager);
        // The request starts before the search listener is attached; this order is harmless
        // because the listener only reads allDeps when text changes.
        getData();
        edtSearchFavourite = findViewById(R.id.edtSearchFavourite);
        edtSearchFavourite.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty query restores the full list. Otherwise each name is kept if it
                // contains the typed text, compared case-sensitively, so typing "Le" keeps "League
                // A" but not "league b". Every keystroke builds a new adapter.
                if (s.length() == 0) {
                    setAdapter(allDeps);
                } else {
                    ArrayList<LeagueObject> leagueObjects = new ArrayList<>();
                    for (LeagueObject leagueObject : allDeps) {
                        if (leagueObject.getLeague_name().contains(s)) {
                            leagueObjects.add(leagueObject);
                        }
                    }
                    setAdapter(leagueObjects);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same view as the adView field; a default ad request loads the banner.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void getData() {
        // The callback decides what happens next: a token restarts the shimmer, makes it visible
        // and starts the league request, while a failure only stops the shimmer.
        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(String token) {
                shimmerViewContainer.startShimmer();
                shimmerViewContainer.setVisibility(View.VISIBLE);
                getTeams(token);
            }

            @Override
            public void faild(String error) {
                shimmerViewContainer.stopShimmer();
            }
        }, getBaseContext(), activ_containre, null, false, true);
    }

    private void getTeams(String token) {
        // The base URL is set from the stored link first, because the API interface is created
        // from the shared Common.retrofit. If setting it fails, the shimmer stops and no request
        // is sent.
        Common.setUrl(getBaseContext(), SharedPreferensessClass.getInstance(getBaseContext()).getLink(), sucess -> {
            if (sucess) {
                Common.api_interface api_interface = Common.retrofit.create(Common.api_interface.class);
                // Sends the token together with the fixed argument 1.
                Call<ResultModelLeague> call = api_interface.getDeps(token, 1);
                call.enqueue(new Callback<ResultModelLeague>() {
                    @Override
                    public void onResponse(@NonNull Call<ResultModelLeague> call, @NonNull Response<ResultModelLeague> response) {
                        // A null body or a null item list leads to a NullPointerException, which
                        // is caught here and shows an error toast. In that case allDeps keeps its
                        // earlier contents or gets null, and the placeholder is not hidden.
                        try {
                            allDeps = response.body().getItems();
                            setAdapter(allDeps);
                        } catch (NullPointerException ex) {
                            Toast.makeText(DepsActivity.this, "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResultModelLeague> call, @NonNull Throwable t) {
                        // Network and conversion failures arrive here; the cause and message are
                        // printed to standard output.
                        Toast.makeText(getBaseContext(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                        System.out.println(" error is : " + t.getCause());
                        System.out.println(" error is2 : " + t.getMessage());
                    }
                });
            } else shimmerViewContainer.stopShimmer();
        });

    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only leaves the activity when the drawer is already
        // closed.
        DrawerLayout drawer1 = findViewById(R.id.drawer_layout);
        if (drawer1.isDrawerOpen(Gravity.START)) {
            drawer1.closeDrawer(Gravity.START);
        } else super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.teams, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handling of each menu item is left to Methods.navigationClick, which gets the item id,
        // nav_gallery and the drawer. Returning true marks the item as selected.
        Methods.navigationClick(DepsActivity.this, item.getItemId(), nav_gallery, drawer);
        return true;
    }

    /**
     * The parameter hides the field of the same name, so filtered lists passed in never replace
     * allDeps. Each call shows the list, prints its size, installs a new adapter and hides the
     * placeholder.
     */
    void setAdapter(ArrayList<LeagueObject> allDeps) {
        recycle.setVisibility(View.VISIBLE);
        System.out.println("SSSSSSSSSSSIIIIII: " + allDeps.size());
        Depsadapter depsadapter = new Depsadapter(getBaseContext(), allDeps, DepsActivity.this);
        recycle.setAdapter(depsadapter);
        shimmerViewContainer.stopShimmer();
        shimmerViewContainer.setVisibility(View.GONE);
    }

    /**
     * Public and taking a View, the shape Android needs for a click handler named in layout XML.
     * It closes an open drawer and then goes through the same back handling as the back key.
     */
    public void back(View view) {
        DrawerLayout drawer1 = findViewById(R.id.drawer_layout);
        if (drawer1.isDrawerOpen(Gravity.START)) {
            drawer1.closeDrawer(Gravity.START);
        }
        onBackPressed();
    }

    /**
     * The slide offset v runs from 0 to 1, and the content moves left by that share of the drawer
     * width. For example, a 300 px drawer half open moves the content by -150 px.
     */
    @Override
    public void onDrawerSlide(@NonNull View view, float v) {
        //cause main layout slide
        activ_containre.setTranslationX(-v * view.getWidth());
    }

    @Override
    public void onDrawerOpened(@NonNull View view) {
        //drawer is open
        supportInvalidateOptionsMenu();
        // Unlocking while open lets the user swipe the drawer shut.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onDrawerClosed(@NonNull View view) {
        //drawer is closed
        supportInvalidateOptionsMenu();
        try {
            // Locks the drawer again so it cannot be swiped open; any exception is ignored.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDrawerStateChanged(int i) {

    }
}
