/*
 * Shows one team's profile page. It reads the team id, name and logo from the launching intent and
 * loads the logo with Glide. A background task then asks the local database whether the team is a
 * favourite, and on the UI thread builds the two tabs and wires the favourite button. A navigation
 * drawer stays locked closed until a menu button opens it, and it pushes the content aside as it
 * slides. The team_num extra chooses between a shared-element entry with a plain back, or no
 * transition with back opening FavouriteActivity.
 */
package melvitro.shoot.yalla.com.melvitro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sackcentury.shinebuttonlib.ShineButton;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.Viewpager.DetailsAndNewsProfileViewPager;
import melvitro.shoot.yalla.com.melvitro.config.AppMain;
import melvitro.shoot.yalla.com.melvitro.model.teamObject;
import melvitro.shoot.yalla.com.melvitro.utility.AdsHelper;
import melvitro.shoot.yalla.com.melvitro.utility.AppDatabase;
import melvitro.shoot.yalla.com.melvitro.utility.Methods;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;
import melvitro.shoot.yalla.com.melvitro.utility.TabLayout;
import melvitro.shoot.yalla.com.melvitro.utility.UpdateCurrentAndNextEveryMinute;

public class TeamProfileActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        DrawerLayout.DrawerListener {
    public DetailsAndNewsProfileViewPager viewPag;
    public ViewPager mViewPager;
    public CoordinatorLayout activ_containre;
    public ShineButton imgviewFavouriteRowFavourite;
    /**
     * Cleared in init when team_num is 5. onBackPressed reads it to choose between the normal back
     * and opening FavouriteActivity.
     */
    boolean withTransition = true;
    String logo;
    TabLayout tabLayout;
    DrawerLayout drawer;
    private int countPage;
    private TextView txv_team_name;
    private Button btnOption;
    private ImageView imgviewTeamPicTeamProfile;
    public TextView txvCountryTeamProfile;
    /**
     * Set once displayTabs has built the pager and tabs, so later calls do nothing.
     */
    private boolean tabsSets = false;
    public int team_id, favorited;
    private MenuItem nav_gallery;

    /**
     * Refreshes the nav_gallery title on each resume, because the stored user name may have
     * changed while another screen was shown. Any exception here is swallowed so that
     * super.onResume() still runs.
     */
    @Override
    protected void onResume() {
        try {
            if (SharedPreferensessClass.getInstance(getBaseContext()).getUserName().equals("")) {
                nav_gallery.setTitle("تسجيل دخول");
            } else {
                nav_gallery.setTitle("تسجيل خروج");
            }
            // Stops the shared per-minute updater while this page is in front; onDestroy stops it
            // again.
            UpdateCurrentAndNextEveryMinute.getInstance().stopTimer();
            AppMain.setCurrentActivity(TeamProfileActivity.this);
        } catch (Exception ee) {
        }
        super.onResume();
    }

    /**
     * Methods.setArabicForOreo may return null, in which case the original context is kept. The
     * Calligraphy wrapper goes on last, so it wraps whichever context was chosen.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Context context = Methods.setArabicForOreo(newBase);
        if (context != null)
            newBase = context;

        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Forces right-to-left layout before the view hierarchy is inflated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        else
            ViewCompat.setLayoutDirection(findViewById(R.id.drawer_layout), ViewCompat.LAYOUT_DIRECTION_RTL);
        super.onCreate(savedInstanceState);

        // Below Lollipop no shared-element transition exists, so a slide-in animation is used
        // instead; init only sets up shared elements on Lollipop and above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_no_slide);
        setContentView(R.layout.activity_same_info);
        init();
    }

    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar is installed only so ActionBarDrawerToggle has one to bind to; the action
        // bar itself is hidden.
        getSupportActionBar().hide();
        drawer = findViewById(R.id.drawer_layout);
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(this);
        toggle.syncState();

        // set navbar
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        View headerView = navigationView.getHeaderView(0);
        ImageView imgViewHeaderCopyDrawer = headerView.findViewById(R.id.imgViewHeaderCopyDrawer);
        // The drawer header image opens MainActivity with a fade in and fade out.
        imgViewHeaderCopyDrawer.setOnClickListener(v -> {
            Intent intent = new Intent(getBaseContext(), MainActivity.class);
            Bundle bndlanimation =
                    ActivityOptionsCompat.makeCustomAnimation(getBaseContext(), android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
            startActivity(intent, bndlanimation);
        });

        nav_gallery = navigationView.getMenu().findItem(R.id.nav_gallery);

        // tabs
        mViewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.sliding_tabs);

        // The title depends on whether a user name is stored, and onResume repeats the same check.
        if (SharedPreferensessClass.getInstance(getBaseContext()).getUserName().equals("")) {
            nav_gallery.setTitle("تسجيل دخول");
        } else {
            nav_gallery.setTitle("تسجيل خروج");
        }

        // init ui and variables
        btnOption = findViewById(R.id.btnOption);
        txvCountryTeamProfile = findViewById(R.id.txvCountryTeamProfile);
        imgviewTeamPicTeamProfile = findViewById(R.id.imgviewTeamPicTeamProfile);
        txv_team_name = findViewById(R.id.txv_team_name);
        activ_containre = findViewById(R.id.activ_containre);
        imgviewFavouriteRowFavourite = findViewById(R.id.imgviewFavouriteRowFavourite);

        // finish() does not return from init, so the rest of the setup still runs with team_id
        // left at 0.
        if (!getIntent().hasExtra("team_id")) {
            Toast.makeText(this, "finish", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // team_id arrives as a String extra; a non-numeric value makes parseInt throw out of
            // onCreate.
            team_id = Integer.parseInt(getIntent().getStringExtra("team_id"));
            System.out.println("TEAMIDDD: " + team_id);
            txv_team_name.setText(getIntent().getStringExtra("team_name"));
            // A team_num of 5 turns off the shared-element entry. Any other value enables it on
            // Lollipop and above, with the logo's transition name taken from team_num (1 gives
            // "currentMatchimag1", anything else "currentMatchimag2"). That name has to match the
            // view the launching screen shared.
            if (getIntent().getIntExtra("team_num", 0) == 5)
                withTransition = false;
            else {
                withTransition = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setSharedElementEnterTransition(TransitionInflater.from(this).inflateTransition(R.transition.changebounds));
                    if (getIntent().getIntExtra("team_num", 0) == 1)
                        imgviewTeamPicTeamProfile.setTransitionName("currentMatchimag1");
                    else
                        imgviewTeamPicTeamProfile.setTransitionName("currentMatchimag2");
                }
            }
            try {
                logo = getIntent().getStringExtra("team_logo");
            } catch (Exception ee) {
                logo = "";
            }
            System.out.println("THELOGOHEREIS: " + logo);
            Glide.with(getBaseContext()).load(logo)
                    .apply(new RequestOptions().override(300, 200).
                            placeholder(R.drawable.shape_circle).error(R.drawable.shape_circle))
                    .into(imgviewTeamPicTeamProfile);
        }

        // open and close drawer
        FrameLayout framLayoutMenu = findViewById(R.id.framLayoutMenu);
        framLayoutMenu.setOnClickListener(v -> {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else
                drawer.openDrawer(GravityCompat.START);
        });
        // Swiping cannot open the drawer; only the two buttons can. onDrawerOpened unlocks it so
        // it can be swiped shut, and onDrawerClosed locks it again.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        btnOption.setOnClickListener(v -> {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else
                drawer.openDrawer(GravityCompat.START);
        });


        // The Room query runs off the main thread. The result is true when a row for team_id comes
        // back, and also when the query itself throws.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                boolean result;
                try {
                    teamObject teamObject = AppDatabase.getInstance(getBaseContext()).teamDao()
                            .isThisTeamFavorite(team_id);
                    try {
                        // a missing team makes getTeam_id() throw, meaning not favourite
                        System.out.println("CHECKFAVR: " + teamObject.getTeam_id());
                        result = true;
                    } catch (Exception ignored) {
                        result = false;
                    }
                } catch (Exception ex) {
                    result = true;
                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean favourite) {
                // This runs on the UI thread, so the tabs and the button are touched only after
                // the favourite state is known. The click listener is attached last, so a tap
                // cannot toggle before the initial state is shown.
                try {
                    displayTabs();
                    if (!favourite)
                        imgviewFavouriteRowFavourite.setChecked(false);
                    else
                        imgviewFavouriteRowFavourite.setChecked(true, false);
                    imgviewFavouriteRowFavourite.setOnClickListener(v -> saveAfavourite());
                } catch (Exception ignored) {
                }
                super.onPostExecute(favourite);
            }
        }.execute();

        // Ad counter shared through SharedPreferensessClass (UserPointsActivity does the same):
        // when it equals 20 an interstitial is shown and the counter is reset, otherwise it is
        // incremented.
        if (SharedPreferensessClass.getInstance(getBaseContext()).getAdsTimes() == 20) {
            AdsHelper.displayInterest(this);
            SharedPreferensessClass.getInstance(getBaseContext()).ResetAdsTimes();
        } else
            SharedPreferensessClass.getInstance(getBaseContext()).IncreaseAdsTimes();

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    /**
     * Hands the button and team_id to Methods.saveFavourite, which carries out the toggle.
     */
    final void saveAfavourite() {
        Methods.saveFavourite(getBaseContext(), imgviewFavouriteRowFavourite, team_id);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Back first closes an open drawer, then pops the framework (not support) fragment back stack
     * if it has entries. Only after that does it leave the page: a normal back when the page came
     * with a transition, otherwise FavouriteActivity is opened with a slide-out animation and this
     * page finishes.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            System.out.println("WITHTRE: " + withTransition);
            if (getFragmentManager().getBackStackEntryCount() > 0)
                getFragmentManager().popBackStack();
            else {
                if (withTransition)
                    super.onBackPressed();
                else {
                    Intent intent = new Intent(getBaseContext(), FavouriteActivity.class);
                    startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(getBaseContext(),
                            R.anim.anim_no_slide, R.anim.anim_slide_out_right).toBundle());
                    finish();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.same_info, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // All drawer item handling is delegated, and nav_gallery and the drawer are passed along.
        // Returning true marks the item as selected.
        Methods.navigationClick(this, item.getItemId(), nav_gallery, drawer);
        return true;
    }

    /**
     * Closes the drawer if open, then runs the same back logic as the system back key.
     */
    public void back(View view) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        onBackPressed();
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        // Shifts the page content by the drawer's visible width, negated; for example, an offset
        // of 0.5 on a 600 px drawer moves it to -300 px, so content and drawer move together.
        activ_containre.setTranslationX(-slideOffset * drawerView.getWidth());
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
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

    /**
     * The adapter is created with countPage 2, and exactly two custom tabs (index 0 and 1) are
     * filled in. setupWithViewPager creates the tabs from the adapter, so custom views can only be
     * set after it; getTabAt(1) would be null if the adapter gave fewer pages.
     */
    final void displayTabs() {
        if (!tabsSets) {
            countPage = 2;
            viewPag = new DetailsAndNewsProfileViewPager(
                    getSupportFragmentManager(), getBaseContext(), this,
                    "team", team_id + "",
                    countPage, false);
            mViewPager.setAdapter(viewPag);

            tabLayout.setupWithViewPager(mViewPager);
            TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            tabOne.setText("المباريات");
            tabLayout.getTabAt(0).setCustomView(tabOne);
            TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            tabTwo.setText("اخر الأخبار");
            tabLayout.getTabAt(1).setCustomView(tabTwo);

            tabLayout.setTabTextColors(ContextCompat.getColor(getBaseContext(), R.color.grayColor),
                    ContextCompat.getColor(getBaseContext(), R.color.worm));

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    TextView tabText = tab.getCustomView().findViewById(R.id.txv_item);
                    tabText.setTextColor(TeamProfileActivity.this.getResources().getColor(R.color.worm));
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    TextView tabText = tab.getCustomView().findViewById(R.id.txv_item);
                    tabText.setTextColor(TeamProfileActivity.this.getResources().getColor(R.color.grayColor));
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // Selecting tab 1 and then tab 0 fires the listener for both, so tab 0 ends up
            // coloured worm and tab 1 grayColor, with tab 0 shown.
            tabLayout.getTabAt(1).select();
            tabLayout.getTabAt(0).select();
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.sky_sand_34));
            tabLayout.setSelectedTabIndicatorHeight(8);
            tabsSets = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the shared updater again when the page is destroyed, in case it was restarted
        // while this page was in the background.
        super.onDestroy();
        UpdateCurrentAndNextEveryMinute.getInstance().stopTimer();
    }
}
