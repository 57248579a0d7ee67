/*
 * Shows one league's profile screen: a header with the league name, English name and logo, tabs
 * for matches, optional standings and news, a right-to-left navigation drawer, ads, and screenshot
 * sharing. Everything is built once in onCreate through init, which reads the league from Intent
 * extras and then calls displayTabs to attach the pager adapter and the custom tab views. The tab
 * listener keeps currentTapSelected equal to the visible tab's title, and screenShot and
 * getScreenShotNow branch on that text. Taking a screenshot first strips ads from the visible
 * list, captures the scroll view, then uses a one-shot Timer to put the ads back.
 */
package melvitro.shoot.yalla.com.melvitro.activity;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.transition.TransitionInflater;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sackcentury.shinebuttonlib.ShineButton;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.Viewpager.DetailsAndNewsProfileViewPager;
import melvitro.shoot.yalla.com.melvitro.config.AppMain;
import melvitro.shoot.yalla.com.melvitro.dialog.DialogSelectShareType;
import melvitro.shoot.yalla.com.melvitro.fragment.LeagueProfileFragment;
import melvitro.shoot.yalla.com.melvitro.fragment.NewsFragment;
import melvitro.shoot.yalla.com.melvitro.model.LeagueObject;
import melvitro.shoot.yalla.com.melvitro.utility.AdsHelper;
import melvitro.shoot.yalla.com.melvitro.utility.DateBaseClass;
import melvitro.shoot.yalla.com.melvitro.utility.Methods;
import melvitro.shoot.yalla.com.melvitro.utility.Screenshot;
import melvitro.shoot.yalla.com.melvitro.utility.ShareTypeInterface;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;
import melvitro.shoot.yalla.com.melvitro.utility.TabLayout;
import melvitro.shoot.yalla.com.melvitro.utility.UpdateCurrentAndNextEveryMinute;

public class LeagueProfileActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,DrawerLayout.DrawerListener {

    public TextView txv_league_name;
    public TextView txvCountryLeagueProfile;
    private LinearLayout linearHeaderOrder;
    public ImageView imgviewLogo;
    public DetailsAndNewsProfileViewPager viewPag;
    public ViewPager mViewPager;
    /**
     * Guards displayTabs so the adapter and tab views are built only once, even if it is called
     * again.
     */
    public boolean tabsSets = false;
    public TabLayout tabLayout;
    private ConstraintLayout constraint;
    public CoordinatorLayout activ_containre;
    public ShineButton imgviewFavouriteRowFavourite;

    private Button btnOption;
    AdView mAdView;
    private int league_id;
    /**
     * Holds the title text of the selected tab, copied from its custom view by the tab listener;
     * it starts as tab 0's title, and the screenshot code compares it against the three exact
     * titles set in displayTabs.
     */
    String currentTapSelected = "المباريات";
    /**
     * Read from the "has_standing" extra with a default of 0; only the value 1 adds the standings
     * tab.
     */
    private int has_standings = 0;
    NestedScrollView nested;
    RelativeLayout relativeLayout;
    /**
     * Builds the pager with 2 pages, or 3 when has_standings is 1, and labels each tab with an
     * inflated custom_tab_icon view. Trace: without standings, the news view goes to index 1; with
     * standings, the standings view goes to index 1 and the news view goes to index 2.
     */
    public void displayTabs() {

        if (!tabsSets) {
            // MAIN TABLAYOUT
            int length = 2;
            boolean showStandings = false;
            if(has_standings == 1)
            {

                length++;
                showStandings = true;
            }
            System.out.println("LEAGUEIDDD2: "+ league_id);
            viewPag = new DetailsAndNewsProfileViewPager(getSupportFragmentManager(), getBaseContext(), this, "dep", league_id + "", length, showStandings);
            mViewPager.setAdapter(viewPag);
            tabLayout.setupWithViewPager(mViewPager);

            //ADD CUSTOM LAYOUT TO EVERY TAB

            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_icon, null);
            tv.setText("المباريات");

            tabLayout.getTabAt(0).setCustomView(tv);

            // From here on, length is reused as the index of the last tab, which receives the news
            // label.
            length = 1;
            if(showStandings == true)
            {
                length++;
                TextView tv2 = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_icon, null);
                tv2.setText("ترتيب الفرق");


                tabLayout.getTabAt(1).setCustomView(tv2);
            }

            TextView tv3 = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_icon, null);
            tv3.setText("اخر الأخبار");

            tabLayout.getTabAt(length).setCustomView(tv3);
            tabLayout.setTabTextColors(ContextCompat.getColor(getBaseContext(), R.color.tab_title_unselect_color), ContextCompat.getColor(getBaseContext(), R.color.tab_title_select_color));
            // The selected and unselected colours are set on each custom view's tab_text. Failures
            // such as a missing custom view are swallowed, so the tab stays uncoloured instead of
            // crashing.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    try {
                        TextView tabnew = tab.getCustomView().findViewById(R.id.tab_text);
                        currentTapSelected = tabnew.getText().toString();
                        tabnew.setTextColor(getResources().getColor(R.color.tab_title_select_color));
                    } catch (Exception ignored) {
                    }

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                    try {
                        TextView tabnew = tab.getCustomView().findViewById(R.id.tab_text);


                        tabnew.setTextColor(getResources().getColor(R.color.tab_title_unselect_color));
                    } catch (Exception ignored) {
                    }

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // Selecting tab 1 and then tab 0 makes onTabSelected run for tab 0; it already counts
            // as selected, so calling select on it alone would only reach onTabReselected. That
            // step sets its colour and currentTapSelected.
            tabLayout.getTabAt(1).select();
            tabLayout.getTabAt(0).select();
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.background));
            tabLayout.setSelectedTabIndicatorHeight(8);

            tabsSets = true;
        }


    }

    /**
     * Refreshes the login/logout title on every resume, because the stored user name can change
     * while another screen is in front. It also registers this screen as AppMain's current
     * activity, and failures are ignored.
     */
    @Override
    protected void onResume() {

        try {
            if (SharedPreferensessClass.getInstance(getBaseContext()).getUserName().equals("")) {
                nav_gallery.setTitle("تسجيل دخول");
            } else {
                nav_gallery.setTitle("تسجيل خروج");
            }
            AppMain.setCurrentActivity(this);
        } catch (Exception ignored) {

        }
        super.onResume();
    }

    DrawerLayout drawer;

    /**
     * Uses the context from Methods.setArabicForOreo, or the original one when that returns null,
     * and wraps it with Calligraphy so its font handling applies to this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Context context=  Methods.setArabicForOreo(newBase);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context == null ? newBase : context));
    }
    /**
     * The layout direction is forced to right-to-left before super.onCreate. On versions below
     * Lollipop, where the shared-element transition in init is not used, a slide-in animation
     * plays instead.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            LeagueProfileActivity.this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            ViewCompat.setLayoutDirection(LeagueProfileActivity.this.findViewById(R.id.drawer_layout), ViewCompat.LAYOUT_DIRECTION_RTL);
        }
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_no_slide);
        }
        setContentView(R.layout.activity_league_profile);
        init();
    }
    private MenuItem nav_gallery;
    /**
     * Wires the toolbar, drawer and navigation header, then reads the league extras. Without a
     * "league_id" extra the activity finishes and no tabs are built. The drawer lock, the option
     * button, the ad counter and the banner are set up in every case.
     */
    private void init() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar stays hidden but is still handed to the drawer toggle below.
        getSupportActionBar().hide();
        drawer = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.nav_action_close, R.string.nav_action_open);
        drawer.addDrawerListener(LeagueProfileActivity.this);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        ImageView cancelDrawer = navigationView.getHeaderView(0).findViewById(R.id.img_close_nav_hd);
        // The header's close image starts MainActivity with a fade, instead of only closing the
        // drawer.
        cancelDrawer.setOnClickListener(view -> {
            Intent intent = new Intent(getBaseContext(), MainActivity.class);
            Bundle animation = ActivityOptionsCompat.makeCustomAnimation(getBaseContext(), android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
            startActivity(intent, animation);

        });

        nav_gallery = navigationView.getMenu().findItem(R.id.nav_gallery);
        if (SharedPreferensessClass.getInstance(getBaseContext()).getUserName().equals("")) {
            nav_gallery.setTitle("تسجيل دخول");
        } else {
            nav_gallery.setTitle("تسجيل خروج");
        }

        txvCountryLeagueProfile = findViewById(R.id.txv_country_league_profile);
        imgviewLogo = findViewById(R.id.imgview_logo_team_profile);
        txv_league_name = findViewById(R.id.txv_league_name);
        mViewPager = findViewById(R.id.container);
        tabLayout = findViewById(R.id.tabs);
        constraint = findViewById(R.id.constraint);
        btnOption = findViewById(R.id.btn_option);
        nested = findViewById(R.id.nested);
        activ_containre = findViewById(R.id.activ_containre);
        imgviewFavouriteRowFavourite = findViewById(R.id.imgview_favourite_row_favourite);
        relativeLayout = findViewById(R.id.relative_snackbar);


        if (getIntent().hasExtra("league_id")) {


            try {
                // The id arrives as a String extra and is parsed here. If parsing fails, finish()
                // is called and league_id stays 0.
                league_id = Integer.parseInt(getIntent().getStringExtra("league_id"));
            } catch (Exception ignored) {
                finish();
            }

            try {
                has_standings = getIntent().getIntExtra("has_standing",0);
            } catch (Exception ignored) {

            }

            System.out.println("LEAGUEIDDD: "+ league_id);
            System.out.println("LEAGUEIDDD3: "+ has_standings);


            String league_name = getIntent().getStringExtra("league_name");
            String league_name_en = getIntent().getStringExtra("league_name_en");
            String league_logo = getIntent().getStringExtra("league_logo");

            System.out.println("THELOGOIS2: " + league_logo);


            // On Lollipop and later, the logo takes part in the shared-element transition only
            // when "league_num" is 1, which gives it the name "currentMatchimag1". In every other
            // case it starts hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setSharedElementEnterTransition(TransitionInflater.from(this).inflateTransition(R.transition.trans_set_imageview));

                int isCurrent = getIntent().getIntExtra("league_num", 0);
                if (isCurrent == 1) {
                    imgviewLogo.setVisibility(View.VISIBLE);
                    imgviewLogo.setTransitionName("currentMatchimag1");
                } else {
                    imgviewLogo.setVisibility(View.GONE);

                }


            } else {
                imgviewLogo.setVisibility(View.GONE);

            }


            // A successful load makes the logo visible even if it was hidden above. On failure the
            // error drawable is set, but the visibility stays as it was. Both callbacks return
            // false, so Glide still puts the result into imgviewLogo itself.
            if (league_logo != null && !league_logo.equals("")) {
                Glide.with(getBaseContext()).load(league_logo).apply(new RequestOptions().placeholder(R.drawable.no_image_league).error(R.drawable.no_image_league)).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        imgviewLogo.setVisibility(View.VISIBLE);

                        return false;
                    }
                }).into(imgviewLogo);
            } else {
                imgviewLogo.setVisibility(View.GONE);

            }

            txv_league_name.setText(league_name);
            txvCountryLeagueProfile.setText(league_name_en);
            displayTabs();

        } else {
            finish();
        }

        LeagueProfileActivity activity = LeagueProfileActivity.this;
        findViewById(R.id.nav_view_menu).setOnClickListener(view -> {
            DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                drawer.openDrawer(GravityCompat.START);
            }
        });

        // keep the drawer closed until it is opened by the menu buttons
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);



        btnOption.setOnClickListener(view -> {
            if (activity.drawer.isDrawerOpen(GravityCompat.START)) {
                activity.drawer.closeDrawer(GravityCompat.START);
            } else {
                activity.drawer.openDrawer(GravityCompat.START);
            }
        });

        // show an interstitial ad every 20 openings
        if(SharedPreferensessClass.getInstance(getBaseContext()).getAdsTimes() == 20)
        {
            AdsHelper.displayInterest(this);
            SharedPreferensessClass.getInstance(getBaseContext()).ResetAdsTimes();
        }else{
            SharedPreferensessClass.getInstance(getBaseContext()).IncreaseAdsTimes();
        }

        // BANNER ADS
        mAdView = findViewById(R.id.adView);
         AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


    }

    /**
     * The follow button's checked state, read at call time, chooses between adding the league to
     * the followed set and to the not-followed set; the confirmation snackbar is shown either way.
     */
    public void saveFollow(int league_id, String league_name) {
        if (imgviewFavouriteRowFavourite.isChecked()) {
            DateBaseClass.getInstance().addFollowLeague(new LeagueObject(league_id, league_name));
        } else {
            DateBaseClass.getInstance().addNotFollowLeague(new LeagueObject(league_id, league_name));
        }

        displayFollowMessage();
    }
    /**
     * The snackbar's action opens LeagueFollowingActivity with a fade.
     */
    private void displayFollowMessage() {

        LeagueProfileActivity activity = LeagueProfileActivity.this;
        // Anchored on relativeLayout, the RelativeLayout relative_snackbar found in init. The
        // action opens LeagueFollowingActivity.
        Snackbar snackbar = Snackbar.make(relativeLayout, "تم تنفيذ طلبك. يمكنك التحكم بعرض البطولات من خلال الاعدادات", Snackbar.LENGTH_LONG).setAction("الاعدادات", view -> {
            activity.startActivity(new Intent(activity.getBaseContext(), LeagueFollowingActivity.class), ActivityOptionsCompat.makeCustomAnimation(activity.getBaseContext(), android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.background)).addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
            }
        });

        // Looks up the snackbar's text view by the snackbar_text id so its size and line spacing
        // can be taken from the app's dimens.
        TextView tv = snackbar.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.snackbar_text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.description_view_size));
        tv.setLineSpacing(0, getResources().getDimension(R.dimen.text_line));

        snackbar.show();

    }

    /**
     * Handles back in this order: close the drawer if it is open; otherwise pop the framework
     * fragment back stack, not the support one; otherwise finish with a slide-out that mirrors the
     * slide-in used in onCreate.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = this.findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else {
                super.onBackPressed();
                overridePendingTransition(R.anim.anim_no_slide, R.anim.anim_slide_out_right);
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_settings is consumed here without any action.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back handler that takes a View, for use from a click. It closes an open drawer and then runs
     * the same back logic as the system back key.
     */
    public void back(View view) {
        DrawerLayout drawer = this.findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared UpdateCurrentAndNextEveryMinute timer singleton when this screen is
        // destroyed.
        UpdateCurrentAndNextEveryMinute.getInstance().stopTimer();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Methods.navigationClick receives the login item and the drawer along with the chosen id.
        // Returning true marks the item as handled.
        Methods.navigationClick(this, item.getItemId(), nav_gallery, drawer);
        return true;
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        // Moves the content opposite to the drawer by the part of the drawer that is showing.
        // Example: a 300 px wide drawer at offset 0.5 moves the content by -150 px, and a fully
        // open drawer moves it by -300 px.
        float moveFactor = (drawerView.getWidth() * slideOffset);
        activ_containre.setTranslationX(-moveFactor);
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 123 leads to screenShot once permission is granted. An empty grant array
        // throws inside the try and is swallowed, so nothing happens. Other codes go to the
        // superclass.
        try {

            switch (requestCode) {
                case 123:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        screenShot();
                    } else {
                        Toast.makeText(LeagueProfileActivity.this, "فشل في الحصول على الصلاحية", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Only the tab-0 title opens the share-type dialog, which cannot be cancelled. Its choice is
     * mapped 1→1, 2→0 and anything else→100 before being passed to getScreenShotNow. Other tabs go
     * straight to type 0.
     */
    private void screenShot() {
        if (currentTapSelected.equals("المباريات")) {
            try {
            FragmentTransaction fragmentTransaction = this.getFragmentManager().beginTransaction();
            DialogSelectShareType d =  new DialogSelectShareType(new ShareTypeInterface() {
                @Override
                public void select(byte type) {
                    if (type == 1) {
                        getScreenShotNow((byte) 1);
                    } else if (type == 2) {
                        getScreenShotNow((byte) 0);
                    } else {
                        getScreenShotNow((byte) 100);
                    }
                }
            });
            d.show(fragmentTransaction, "dialog_share");
            d.setCancelable(false);
            } catch (Exception ignored) {
            }
        } else {
            getScreenShotNow((byte) 0);
        }
    }

    /**
     * Strips ads from the fragment behind the current tab, then captures that tab's scroll view:
     * nested, nested2 or nested3. For standings, the header row is captured with it and nothing
     * needs restoring. The fragment list is taken once here and reused later by the restore task.
     */
    private void getScreenShotNow(byte type) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        switch (currentTapSelected) {
            case "المباريات":
                nested = findViewById(R.id.nested);
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof LeagueProfileFragment) {
                            ((LeagueProfileFragment) fragment).setAdapterWithoutAds(type);
                            break;
                        }
                    }
                }

                Screenshot.takeScreenShot(this, mAdView, constraint, true, nested,true);
                break;
            case "ترتيب الفرق":
                nested = findViewById(R.id.nested2);
                linearHeaderOrder = findViewById(R.id.linear_header_order);
                Screenshot.takeScreenShotForThree(this, mAdView, constraint, linearHeaderOrder, nested);
                break;
            case "اخر الأخبار":
                nested = findViewById(R.id.nested3);
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof NewsFragment) {
                            ((NewsFragment) fragment).setAdapterWithoutAds();
                            break;
                        }
                    }
                }

                Screenshot.takeScreenShot(this, mAdView, constraint, true, nested,true);
                break;
        }
        // If the chosen scroll view was not found, no restore task is scheduled.
        if (nested == null) {
            return;
        }

        // bring the ads back into the lists once the screenshot has been taken, then end the timer
        Timer timer = new Timer();
        // Runs once, 3000 ms after scheduling: the task cancels itself and its Timer on the first
        // run, so the 1000 ms period never comes into play. The restore work is posted to the UI
        // thread because the views must be touched there.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            switch (currentTapSelected) {
                                case "المباريات":
                                    if (fragments != null) {
                                        for (Fragment fragment : fragments) {
                                            if (fragment instanceof LeagueProfileFragment) {
                                                // Type 0 turns ads back on in the done-matches
                                                // adapter, and type 1 in the next-matches adapter.
                                                // Type 100 turns on neither, but the fragment's
                                                // lists are still rebuilt with the final argument
                                                // true.
                                                switch (type) {
                                                    case 0:
                                                        ((LeagueProfileFragment) fragment).mainDoneMatchsadapter.setDisplayAds(true);
                                                        break;
                                                    case 1:
                                                        ((LeagueProfileFragment) fragment).mainNextMatchsadapter.setDisplayAds(true);
                                                        break;
                                                }
                                                ((LeagueProfileFragment) fragment).setAdapter(((LeagueProfileFragment) fragment).dataArray, ((LeagueProfileFragment) fragment).currentMatches, ((LeagueProfileFragment) fragment).nextMatches, ((LeagueProfileFragment) fragment).doneMatches,true);
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                case "ترتيب الفرق":
                                    break;
                                case "اخر الأخبار":
                                    // The news branch reads the fragment list again instead of
                                    // using the captured one.
                                    List<Fragment> newsFragments = getSupportFragmentManager().getFragments();
                                    if (newsFragments != null) {
                                        for (Fragment fragment : newsFragments) {
                                            if (fragment instanceof NewsFragment) {
                                                ((NewsFragment) fragment).newsAdapter.setDisplayAds(true);
                                                ((NewsFragment) fragment).setAdapter(((NewsFragment) fragment).dataArray,true);
                                                break;
                                            }
                                        }
                                    }
                                    break;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
                cancel();
                timer.cancel();
            }
        }, 3000, 1000);

    }


    /**
     * Share entry point that takes a View. It goes straight to screenShot and does not request
     * permission first.
     */
    public void share(View v) {
        screenShot();
    }
}
