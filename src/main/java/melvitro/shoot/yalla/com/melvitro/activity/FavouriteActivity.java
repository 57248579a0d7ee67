/*
 * Hosts a three-tab favourites screen with a side drawer and banner and interstitial ads. init()
 * builds the views. setAdapter() attaches the pager and its custom tab labels. The drawer is
 * locked closed so it only opens from the two menu buttons, and the drawer listener callbacks lock
 * and unlock it. Fragments call saveFavourite() to toggle a team's favourite state, store it
 * through Methods and reload the pages whose lists depend on it, selected by a flag. The
 * "first_time" intent extra changes the start-up flow: it shows an intro dialog and opens on the
 * second tab.
 */
package melvitro.shoot.yalla.com.melvitro.activity;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.Viewpager.FavoriteViewPager;
import melvitro.shoot.yalla.com.melvitro.adapter.favouriteFavouriteadapter;
import melvitro.shoot.yalla.com.melvitro.config.AppMain;
import melvitro.shoot.yalla.com.melvitro.dialog.DialogFavourite;
import melvitro.shoot.yalla.com.melvitro.fragment.FavouriteAllFragment;
import melvitro.shoot.yalla.com.melvitro.fragment.FavouriteBestFragment;
import melvitro.shoot.yalla.com.melvitro.fragment.FavouriteFavouriteFragment;
import melvitro.shoot.yalla.com.melvitro.model.teamObject;
import melvitro.shoot.yalla.com.melvitro.utility.AdsHelper;
import melvitro.shoot.yalla.com.melvitro.utility.Methods;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;
import melvitro.shoot.yalla.com.melvitro.utility.TabLayout;

public class FavouriteActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, DrawerLayout.DrawerListener {
    /**
     * Also read from the lambdas in init() and by the drawer callbacks to change the lock mode.
     */
    DrawerLayout drawer;
    TabLayout tabLayout;
    public ViewPager mViewPager;
    /**
     * Pager adapter built in setAdapter(); public so other classes can reach it through the
     * activity.
     */
    public FavoriteViewPager viewPag;
    /**
     * Custom label view of the first tab, created in setAdapter() and shaken by
     * favoriteAnimation(), so that must run first.
     */
    TextView tabOne;
    CoordinatorLayout activ_containre;
    private Button btnOption;
    private LinearLayout favContainer;
    /**
     * Drawer menu item whose title shows the login state; set in init() and refreshed in
     * onResume().
     */
    private MenuItem nav_gallery;

    @Override
    protected void onResume() {
        try {
            if (SharedPreferensessClass.getInstance(getBaseContext()).getUserName().equals("")) {
                nav_gallery.setTitle("تسجيل دخول");
            } else {
                nav_gallery.setTitle("تسجيل خروج");
            }
            AppMain.setCurrentActivity(this);
        } catch (Exception e) {
        }
        try {
            super.onResume();
        } catch (Exception e) {

        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Methods.setArabicForOreo may return null; the original context is then wrapped instead,
        // so Calligraphy always gets a non-null base.
        Context overridecontext = Methods.setArabicForOreo(newBase);
        if (overridecontext != null)
            super.attachBaseContext(CalligraphyContextWrapper.wrap(overridecontext));
        else
            super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            // Forces right-to-left layout before the content view is set; any exception is ignored
            // so onCreate still goes on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                ViewCompat.setLayoutDirection(findViewById(R.id.drawer_layout), ViewCompat.LAYOUT_DIRECTION_RTL);
            }
        } catch (Exception e) {
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);

        init();
    }

    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().hide();

        drawer = findViewById(R.id.drawer_layout);
        // The toggle is not added as a drawer listener; the activity itself listens, and the
        // toggle only syncs its indicator state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(this);
        toggle.syncState();
        final NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);

        // The drawer header image opens MainActivity with a fade-in and fade-out transition.
        ImageView imgview = navigationView.getHeaderView(0).findViewById(R.id.imgview);
        imgview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FavouriteActivity.this.getBaseContext(), MainActivity.class);
                Bundle options = ActivityOptionsCompat.makeCustomAnimation(FavouriteActivity.this.getBaseContext(), android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
                FavouriteActivity.this.startActivity(intent, options);

            }
        });

        btnOption = findViewById(R.id.btnOption);
        favContainer = findViewById(R.id.favContainer);
        activ_containre = findViewById(R.id.activ_containre);

        mViewPager = findViewById(R.id.mViewPager);
        tabLayout = findViewById(R.id.tabs);
        setAdapter();

        favContainer.setVisibility(View.VISIBLE);
        final FavouriteActivity activity = this;

        FrameLayout btnMenu = findViewById(R.id.btnMenu);
        // Looks the drawer up again by id instead of using the field; both resolve to the same
        // layout view.
        btnMenu.setOnClickListener(v -> {
            final DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);
            } else {
                drawer.openDrawer(Gravity.START);
            }
        });
        // Locked closed so edge swipes cannot open it; onDrawerOpened unlocks it and
        // onDrawerClosed locks it again.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        btnOption.setOnClickListener(v -> {
            if (activity.drawer.isDrawerOpen(Gravity.START)) {
                activity.drawer.closeDrawer(Gravity.START);
            } else {
                activity.drawer.openDrawer(Gravity.START);
            }
        });
        nav_gallery = navigationView.getMenu().findItem(R.id.nav_gallery);
        if (SharedPreferensessClass.getInstance(getBaseContext()).getUserName().equals("")) {
            nav_gallery.setTitle("تسجيل دخول");
        } else {
            nav_gallery.setTitle("تسجيل خروج");
        }


        // Only when the launching intent carries "first_time" is the intro dialog shown, skipped
        // if the activity is already finishing.
        if (getIntent().hasExtra("first_time")) {
            try {
                if (!this.isFinishing()) {
                    android.app.FragmentTransaction ft = this.getFragmentManager().beginTransaction();
                    DialogFavourite f = new DialogFavourite();
                    f.show(ft, "dialog");
                    f.setCancelable(true);
                }
            } catch (Exception e) {
            }
        }

        // Shared open counter used across screens: when it equals 20 the interstitial is shown and
        // the counter reset, otherwise it counts up by one. For example, a stored 19 becomes 20 on
        // this visit, and the next visit shows the ad.
        if (SharedPreferensessClass.getInstance(getBaseContext()).getAdsTimes() == 20) {
            AdsHelper.displayInterest(this);
            SharedPreferensessClass.getInstance(getBaseContext()).ResetAdsTimes();
        } else {
            SharedPreferensessClass.getInstance(getBaseContext()).IncreaseAdsTimes();
        }

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    @Override
    public void onBackPressed() {

        // Back first closes an open drawer; only a second press finishes the activity.
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fav, menu);
        return true;
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Navigation handling is delegated to Methods, which receives the login item and the
        // drawer.
        Methods.navigationClick(FavouriteActivity.this, item.getItemId(), nav_gallery, drawer);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public void favoriteAnimation() {
        // reset() and clearAnimation() restart the shake even if one is still running from an
        // earlier toggle.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake1);
        anim.reset();
        tabOne.clearAnimation();
        tabOne.startAnimation(anim);
        tabLayout.getTabAt(0).setCustomView(tabOne);
    }

    void setAdapter() {
        // setupWithViewPager builds one tab per adapter page, and the getTabAt(0..2) calls below
        // expect at least three pages.
        viewPag = new FavoriteViewPager(getSupportFragmentManager(), getBaseContext(), this);
        mViewPager.setAdapter(viewPag);
        tabLayout.setupWithViewPager(mViewPager);
        tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.tab, null);
        tabOne.setText("المفضلة");
        tabLayout.getTabAt(0).setCustomView(tabOne);

        TextView tabtwo = (TextView) LayoutInflater.from(this).inflate(R.layout.tab, null);
        tabtwo.setText("الأكثر متابعة");
        tabLayout.getTabAt(1).setCustomView(tabtwo);

        TextView tabthree = (TextView) LayoutInflater.from(this).inflate(R.layout.tab, null);
        tabthree.setText("كل الفرق");
        tabLayout.getTabAt(2).setCustomView(tabthree);


        // Colours for the default tab text; the listener below colours the custom TextViews
        // directly.
        tabLayout.setTabTextColors(ContextCompat.getColor(getBaseContext(), R.color.tabUnselected), ContextCompat.getColor(getBaseContext(), R.color.tabText));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Custom tab layouts must contain a TextView with id txtTab.
                TextView tabtext = tab.getCustomView().findViewById(R.id.txtTab);
                tabtext.setTextColor(getResources().getColor(R.color.tabText));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                try {
                    TextView tabtext = tab.getCustomView().findViewById(R.id.txtTab);
                    tabtext.setTextColor(getResources().getColor(R.color.tabUnselected));
                } catch (Exception e) {

                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        if (getIntent().hasExtra("first_time")) {

            // First-time visits open on the second tab and keep the default indicator.
            tabLayout.getTabAt(1).select();
        } else {
            // Selecting tab 1 and then tab 0 fires the selected and unselected callbacks, so the
            // label colours get applied even though tab 0 is already current.
            tabLayout.getTabAt(1).select();
            tabLayout.getTabAt(0).select();
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.tabIndicator));
            tabLayout.setSelectedTabIndicatorHeight(8);
        }
    }

    public void back(View view) {
        // Called from a layout click handler; an open drawer is closed before the usual back
        // handling.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        }

        onBackPressed();
    }

    @Override
    public void onDrawerSlide(@NonNull View view, float v) {
        // Moves the content sideways as the drawer slides. The offset runs from 0 (closed) to 1
        // (open). For example, a 300 px drawer at offset 0.5 moves the content by -150 px.
        activ_containre.setTranslationX(-v * view.getWidth());
    }

    @Override
    public void onDrawerOpened(@NonNull View view) {
        supportInvalidateOptionsMenu();
        // Unlocking here lets the user swipe the open drawer shut.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onDrawerClosed(@NonNull View view) {
        supportInvalidateOptionsMenu();
        try {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDrawerStateChanged(int i) {

    }


    public void saveFavourite(Context context, int position, favouriteFavouriteadapter.OrderHolder holder, List<teamObject> dataList, byte flag) {
        // The checkbox state decides the direction: checked turns the favourite off, unchecked
        // turns it on, and only turning it on plays the animation and sets is_faved to 1. position
        // must be a valid index into dataList.
        if (holder.imgviewFavouriteRowFavourite.isChecked()) {
            holder.imgviewFavouriteRowFavourite.setChecked(false);
            dataList.get(position).setIs_faved(0);
        } else {
            holder.imgviewFavouriteRowFavourite.setChecked(true, true);
            dataList.get(position).setIs_faved(1);
            favoriteAnimation();
        }


        // Stores the state after the checkbox is toggled, so Methods reads the new checked state
        // for this team id.
        Methods.saveFavourite(context, holder.imgviewFavouriteRowFavourite, dataList.get(position).getTeam_id());


        // The flag selects which tab lists reload: 1 reloads all three, 2 reloads the all-teams
        // and favourites lists, and 3 reloads the favourites and most-followed lists. Any other
        // value reloads nothing.
        switch (flag) {
            case 1: {
                FavouriteAllFragment.GetData.getInstance(FavouriteActivity.this).execute();
                FavouriteBestFragment.GetData.getInstance(FavouriteActivity.this).execute();
                FavouriteFavouriteFragment.GetData.getInstance(FavouriteActivity.this).execute();
                break;
            }
            case 2: {
                FavouriteAllFragment.GetData.getInstance(FavouriteActivity.this).execute();
                FavouriteFavouriteFragment.GetData.getInstance(FavouriteActivity.this).execute();
                break;
            }
            case 3: {
                FavouriteFavouriteFragment.GetData.getInstance(FavouriteActivity.this).execute();
                FavouriteBestFragment.GetData.getInstance(FavouriteActivity.this).execute();
                break;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so the fade pair replaces the default exit animation.
        overridePendingTransition(R.anim.activity_fade_out, R.anim.activity_fade_in);
    }
}
