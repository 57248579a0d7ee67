/*
 * Shows one football match: the two teams, their logos, the score, the match state, and a tabbed
 * pager of detail pages. The match comes either as JSON in the launching intent or as a live_id
 * that is fetched from the server. getData gets a token, getMatcheInfo loads the match into
 * matchInfoObject, and setData fills the header and builds the tabs once through displayTabs. The
 * same activity also drives a side drawer that slides the content, a banner ad and a periodic
 * interstitial, and per-tab screenshots for sharing. The screenshot logic branches on the selected
 * tab's label text.
 */
package melvitro.shoot.yalla.com.melvitro.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.Viewpager.MatchProfileViewPager;
import melvitro.shoot.yalla.com.melvitro.config.AppMain;
import melvitro.shoot.yalla.com.melvitro.fragment.NewsFragment;
import melvitro.shoot.yalla.com.melvitro.model.matchObject;
import melvitro.shoot.yalla.com.melvitro.network.Common;
import melvitro.shoot.yalla.com.melvitro.network.ResultModelMatchesProfile;
import melvitro.shoot.yalla.com.melvitro.utility.AdsHelper;
import melvitro.shoot.yalla.com.melvitro.utility.Methods;
import melvitro.shoot.yalla.com.melvitro.utility.Screenshot;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;
import melvitro.shoot.yalla.com.melvitro.utility.TabLayout;
import melvitro.shoot.yalla.com.melvitro.utility.getTokenInterface;

/**
 * Acts as its own navigation and drawer listener, so drawer motion and menu taps come back into
 * the methods below.
 */
public class MatchProfileActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, DrawerLayout.DrawerListener {

    public TextView txvGoalsTeam1MatchProfile, txvGoalsTeam2MatchProfile,
            txvTimeMatchProfile, txvTimeMatchCurrentNowProfile;
    /**
     * Server id of the match, passed to getMatchInfo and the pager. It is overwritten from the
     * intent and again from each server response.
     */
    public int live_id;
    public TextView txvTitleMatchProfile2;
    public CoordinatorLayout activ_containre;
    public TextView txvTitleMatchProfile1;
    public TextView txvTimeMatchCurrentStateProfile;
    public ImageView imgviewTeam1MatchProfile, imgviewTeam2MatchProfile;
    public TextView txvTimeMatchProfile2;
    public TextView txv_remine_match_profile, txv_done;
    public MatchProfileViewPager viewPag;
    public ViewPager mViewPager;
    TabLayout tabLayout;
    DrawerLayout drawer;
    AdView mAdView;
    CircularProgressBar progress;
    /**
     * Holds the label text of the selected tab, not its index. screenShot switches on it, so it
     * must equal one of the labels set in displayTabs.
     */
    String currentTapSelected = "التفاصيل";
    private Button btnOption;
    private MenuItem nav_gallery;
    private ConstraintLayout container;
    private LinearLayout linearHeaderOrder;
    /**
     * Set once the pager and tabs are built. It keeps repeated setData calls, such as intent data
     * followed by a server refresh, from rebuilding them.
     */
    private boolean tabsSets = false;
    /**
     * Current match; null until it is parsed from the intent or returned by the server. Click
     * handlers and setData read it.
     */
    public matchObject matchInfoObject;
    NestedScrollView nested;
    private RelativeLayout relative;
    /**
     * Number of pager pages: 3 by default, or 4 when a standings page is added.
     */
    int countPage = 3;

    /**
     * Refreshes the login/logout drawer label on each return, since the stored user name may have
     * changed on another screen. Any exception, including a null nav_gallery, is swallowed so
     * super.onResume still runs.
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

    @Override
    protected void attachBaseContext(Context newBase) {
        // Uses the Arabic-configured context when Methods returns one and falls back to the
        // original otherwise. Either way the context is wrapped for Calligraphy fonts.
        Context arabicContext = Methods.setArabicForOreo(newBase);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(arabicContext != null ? arabicContext : newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Forces right-to-left layout before super.onCreate and setContentView, so views are laid
        // out RTL from the start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            ViewCompat.setLayoutDirection(findViewById(R.id.drawer_layout), ViewCompat.LAYOUT_DIRECTION_RTL);
        }
        super.onCreate(savedInstanceState);
        // Below Lollipop there are no shared-element transitions, so a plain fade is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        setContentView(R.layout.activity_match_profile);
        init();
    }

    /**
     * Wires the toolbar and drawer, binds views, reads the intent, attaches click handlers, and
     * starts ads. It runs once from onCreate after setContentView.
     */
    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar is installed only so the drawer toggle can attach to it; the action bar
        // itself stays hidden.
        getSupportActionBar().hide();

        drawer = findViewById(R.id.drawer_layout);
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(this);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);

        // The close icon in the drawer header starts MainActivity with a fade; it does not just
        // close the drawer.
        View hederView = navigationView.getHeaderView(0);
        ImageView img_close = hederView.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                Bundle animation = ActivityOptionsCompat.makeCustomAnimation(getBaseContext(), android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
                startActivity(intent, animation);
            }
        });
        Menu menu = navigationView.getMenu();
        nav_gallery = menu.findItem(R.id.nav_gallery);
        // An empty stored user name means signed out, so the item shows the sign-in label;
        // otherwise it shows the sign-out label.
        if (SharedPreferensessClass.getInstance(getBaseContext()).getUserName().equals("")) {
            nav_gallery.setTitle("تسجيل دخول");
        } else {
            nav_gallery.setTitle("تسجيل خروج");
        }

        btnOption = findViewById(R.id.btnOption);
        txvTitleMatchProfile1 = findViewById(R.id.txvTitleMatchProfile1);
        txvTitleMatchProfile2 = findViewById(R.id.txvTitleMatchProfile2);
        imgviewTeam1MatchProfile = findViewById(R.id.imgviewTeam1MatchProfile);
        imgviewTeam2MatchProfile = findViewById(R.id.imgviewTeam2MatchProfile);
        container = findViewById(R.id.container);
        txvTimeMatchProfile = findViewById(R.id.txvTimeMatchProfile);
        txvTimeMatchCurrentStateProfile = findViewById(R.id.txvTimeMatchCurrentStateProfile);
        txvTimeMatchCurrentNowProfile = findViewById(R.id.txvTimeMatchCurrentNowProfile);
        txvTimeMatchProfile2 = findViewById(R.id.txvTimeMatchProfile2);
        txvGoalsTeam2MatchProfile = findViewById(R.id.txvGoalsTeam2MatchProfile);
        txvGoalsTeam1MatchProfile = findViewById(R.id.txvGoalsTeam1MatchProfile);
        progress = findViewById(R.id.progress_relative_match_profile);
        txv_remine_match_profile = findViewById(R.id.txv_remine_match_profile);
        txv_done = findViewById(R.id.txv_done);

        mViewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);

        relative = findViewById(R.id.relative);
        activ_containre = findViewById(R.id.activ_containre);
        // Names the two logo views for the scene transitions that the team click handlers start
        // from them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setSharedElementEnterTransition(TransitionInflater.from(getBaseContext()).inflateTransition(R.transition.shared_element_transition));
            imgviewTeam1MatchProfile.setTransitionName("currentMatchimag1");
            imgviewTeam2MatchProfile.setTransitionName("currentMatchimag2");
        }

        // A full match JSON lets the header render immediately through setData, and getData then
        // refreshes it from the server.
        if (getIntent().hasExtra("match_data")) {
            String match_info = getIntent().getStringExtra("match_data");
            matchInfoObject = new Gson().fromJson(match_info, new TypeToken<matchObject>() {
            }.getType());
            live_id = matchInfoObject.getLive_id();
            setData();
            getData();
        }
        // A live_id int extra only triggers a fetch. When this extra is present, the key loop
        // below also matches "live_id" and calls getData a second time.
        if (getIntent().hasExtra("live_id")) {
            live_id = getIntent().getIntExtra("live_id", 0);
            getData();
        }

        if (getIntent().getExtras() != null) {
            // Scans all extras for "live_id" whatever its stored type. The value is turned into
            // text and parsed, so the string "57" and the int 57 both give 57. A non-numeric value
            // throws from parseInt. The loop shows the spinner and fetches once, then stops.
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                Log.e("MYDATANOWIS", "Key: " + key + " Value: " + value);
                if (key.equals("live_id") && value != null) {
                    live_id = Integer.parseInt("" + value);
                    progress.setVisibility(View.VISIBLE);
                    getData();
                    break;
                }
            }
        }

        MatchProfileActivity activity = this;
        // Opens the profile of team A with id, name and logo as strings plus team_num 1. If
        // matchInfoObject is still null, the exception is caught and the tap does nothing.
        imgviewTeam1MatchProfile.setOnClickListener(view -> {
            try {
                Intent myIntent = new Intent(activity.getBaseContext(), TeamProfileActivity.class);
                myIntent.putExtra("team_id", "" + activity.matchInfoObject.getTeam_id_a());
                myIntent.putExtra("team_name", "" + activity.matchInfoObject.getLive_team1());
                myIntent.putExtra("team_logo", "" + activity.matchInfoObject.getTeam_logo_a());
                myIntent.putExtra("team_num", 1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.startActivity(myIntent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, activity.imgviewTeam1MatchProfile, ViewCompat.getTransitionName(activity.imgviewTeam1MatchProfile)).toBundle());
                } else {
                    activity.startActivity(myIntent);
                }
            } catch (Exception ignored) {

            }
        });
        // Same as the team A handler, for team B with team_num 2.
        imgviewTeam2MatchProfile.setOnClickListener(view -> {
            try {
                Intent myIntent = new Intent(activity.getBaseContext(), TeamProfileActivity.class);
                myIntent.putExtra("team_id", "" + activity.matchInfoObject.getTeam_id_b());
                myIntent.putExtra("team_name", "" + activity.matchInfoObject.getLive_team2());
                myIntent.putExtra("team_logo", "" + activity.matchInfoObject.getTeam_logo_b());
                myIntent.putExtra("team_num", 2);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    activity.startActivity(myIntent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, activity.imgviewTeam2MatchProfile, ViewCompat.getTransitionName(activity.imgviewTeam2MatchProfile)).toBundle());

                } else {
                    activity.startActivity(myIntent);
                }
            } catch (Exception ignored) {
            }
        });

        FrameLayout fram_option = findViewById(R.id.fram_option);
        fram_option.setOnClickListener(view -> {
            DrawerLayout drawer1 = findViewById(R.id.drawer_layout);
            if (drawer1.isDrawerOpen(Gravity.START)) {
                drawer1.closeDrawer(Gravity.START);
            } else {
                drawer1.openDrawer(Gravity.START);
            }
        });
        // The drawer starts locked closed, so it opens only from the option buttons.
        // onDrawerOpened unlocks it and onDrawerClosed locks it again.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        btnOption.setOnClickListener(view -> {
            if (activity.drawer.isDrawerOpen(Gravity.START)) {
                activity.drawer.closeDrawer(Gravity.START);
            } else {
                activity.drawer.openDrawer(Gravity.START);
            }
        });

        // Ad counter: a value of exactly 20 shows an interstitial and resets the counter; any
        // other value is incremented. A count of 19 becomes 20 here, and the next opening shows
        // the ad.
        if (SharedPreferensessClass.getInstance(getBaseContext()).getAdsTimes() == 20) {
            AdsHelper.displayInterest(this);
            SharedPreferensessClass.getInstance(getBaseContext()).ResetAdsTimes();
        } else {
            SharedPreferensessClass.getInstance(getBaseContext()).IncreaseAdsTimes();
        }
        mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Builds the pager and tab headers from matchInfoObject the first time it is called. It needs
     * a non-null matchInfoObject with numeric team ids, because parseInt runs on both.
     */
    private void displayTabs() {
        if (!tabsSets) {
            countPage = 3;
            try {
                System.out.println("THEHASIS: " + matchInfoObject.getHas_standings());
                // A fourth page is used when the intent carries "sureThereIsStanding" or the match
                // reports has_standings equal to 1. A missing matchInfoObject here only logs and
                // keeps 3 pages.
                if (getIntent().hasExtra("sureThereIsStanding") || matchInfoObject.getHas_standings() == 1) {
                    countPage = 4;
                }
            } catch (Exception e) {
                System.out.println("THEHASISERROR: " + e.getMessage());
            }
            String dep_id = matchInfoObject.getDep_id();
            // When the intent promises standings, the department id from "extra_dep_id" replaces
            // the match's own dep_id.
            if (getIntent().hasExtra("sureThereIsStanding")) {
                dep_id = getIntent().getStringExtra("extra_dep_id");
            }

            viewPag = new MatchProfileViewPager(getSupportFragmentManager(), getBaseContext(), this, countPage, live_id, dep_id, Integer.parseInt(matchInfoObject.getTeam_id_a()), Integer.parseInt(matchInfoObject.getTeam_id_b()));
            mViewPager.setAdapter(viewPag);
            tabLayout.setupWithViewPager(mViewPager);

            // Each tab gets an inflated custom label. These texts are what currentTapSelected
            // later holds, so they must match the cases in screenShot.
            TextView textTile = (TextView) LayoutInflater.from(this).inflate(R.layout.custome_tabs, null);
            textTile.setText("التفاصيل");
            tabLayout.getTabAt(0).setCustomView(textTile);

            TextView textTitleVideo = (TextView) LayoutInflater.from(this).inflate(R.layout.custome_tabs, null);
            textTitleVideo.setText("الفيديو");
            tabLayout.getTabAt(1).setCustomView(textTitleVideo);

            TextView textTitleNews = (TextView) LayoutInflater.from(this).inflate(R.layout.custome_tabs, null);
            textTitleNews.setText("الأخبار");
            tabLayout.getTabAt(2).setCustomView(textTitleNews);

            // Tab index 3 exists only when countPage is 4; touching it with 3 pages would give a
            // null tab.
            if (countPage == 4) {
                TextView textTitleORDER = (TextView) LayoutInflater.from(this).inflate(R.layout.custome_tabs, null);
                textTitleORDER.setText("الترتيب");
                tabLayout.getTabAt(3).setCustomView(textTitleORDER);
            }
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Looks up R.id.tab inside the custom view; the inflated label must carry that
                    // id, or txv is null.
                    TextView txv = tab.getCustomView().findViewById(R.id.tab);
                    txv.setTextColor(getResources().getColor(R.color.White));
                    currentTapSelected = txv.getText().toString();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    TextView txv = tab.getCustomView().findViewById(R.id.tab);
                    txv.setTextColor(getResources().getColor(R.color.mainTextColor));
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // Selecting tab 1 and then tab 0 runs the listener through a real selection of tab 0.
            // That colours its label and sets currentTapSelected, and it leaves tab 1 in the
            // unselected colour.
            tabLayout.getTabAt(1).select();
            tabLayout.getTabAt(0).select();
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.tabBackgroundSelected));
            // The height is in pixels, not dp.
            tabLayout.setSelectedTabIndicatorHeight(8);
            tabsSets = true;
        }
    }

    /**
     * Back closes an open drawer first. Otherwise it pops the framework fragment back stack (not
     * the support one) when it has entries, and finishes the activity only when that stack is
     * empty.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu._menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed with no action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * All drawer item handling goes through Methods.navigationClick, which gets the login item and
     * the drawer so it can update or close them.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Methods.navigationClick(this, item.getItemId(), nav_gallery, drawer);
        return true;
    }

    /**
     * Close handler wired as a view click; it closes the drawer and then applies the normal back
     * logic.
     */
    public void back(View view) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        }
        onBackPressed();
    }

    /**
     * Obtains a token through Methods.signIn and fetches the match only on success. A failure
     * callback does nothing here, so nothing further is requested.
     */
    private void getData() {
        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(String tocken) {
                getMatcheInfo(tocken);
            }

            @Override
            public void faild(String err) {
            }
        }, getBaseContext(), activ_containre, progress, false, true);
    }

    /**
     * Sets the API base URL from the stored link first; the Retrofit call is made only if that
     * succeeds. Otherwise the spinner is hidden and no request is sent.
     */
    private void getMatcheInfo(final String tocken) {
        MatchProfileActivity activity = MatchProfileActivity.this;
        String url = SharedPreferensessClass.getInstance(getBaseContext()).getLink();
        Common.setUrl(getBaseContext(), url, isDone -> {
            if (isDone) {
                // Requests the match by token, a constant 1 and the current live_id. The callback
                // fires asynchronously, so live_id is read when the request is built.
                Common.retrofit.create(Common.api_interface.class)
                        .getMatchInfo(tocken, 1, activity.live_id)
                        .enqueue(new Callback<ResultModelMatchesProfile>() {
                            @Override
                            public void onResponse(Call<ResultModelMatchesProfile> call, Response<ResultModelMatchesProfile> response) {
                                try {
                                    // Only the first returned item is used. A null body, an empty
                                    // list, or any exception thrown later in setData lands in the
                                    // catch, which shows an error toast and hides the spinner.
                                    activity.matchInfoObject = response.body().getItems().get(0);
                                    activity.progress.setVisibility(View.GONE);
                                    // live_id is taken back from the server object, so later pages
                                    // and requests use the server's id.
                                    activity.live_id = activity.matchInfoObject.getLive_id();
                                    activity.setData();
                                } catch (Exception e) {
                                    System.out.println("ERRORNOWIS: " + e.getMessage());
                                    Toast.makeText(activity.getBaseContext(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                                    activity.progress.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFailure(Call<ResultModelMatchesProfile> call, Throwable t) {
                                Toast.makeText(activity.getBaseContext(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                                System.out.println(" error is : " + t.getCause());
                                System.out.println(" error is2 : " + t.getMessage());
                                activity.progress.setVisibility(View.GONE);
                            }
                        });
            } else {
                activity.progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Renders the header from matchInfoObject. It first ensures the tabs exist, then sets names,
     * logos and scores, and then picks the time view by live_stu: "1" upcoming, "0" finished, "2"
     * live.
     */
    final void setData() {
        displayTabs();
        txvTitleMatchProfile1.setText(matchInfoObject.getLive_team1());
        txvTitleMatchProfile2.setText(matchInfoObject.getLive_team2());
        // Logos load at 300x200 with the app logo shown both while loading and on error.
        Glide.with(getBaseContext()).load(matchInfoObject.getTeam_logo_a()).apply(new RequestOptions().override(300, 200).placeholder(R.mipmap.logo_n).error(R.mipmap.logo_n)).into(imgviewTeam1MatchProfile);
        Glide.with(getBaseContext()).load(matchInfoObject.getTeam_logo_b()).apply(new RequestOptions().override(300, 200).placeholder(R.mipmap.logo_n).error(R.mipmap.logo_n)).into(imgviewTeam2MatchProfile);
        txvGoalsTeam1MatchProfile.setText("" + matchInfoObject.getLive_re1());
        txvGoalsTeam2MatchProfile.setText("" + matchInfoObject.getLive_re2());

        // Penalties are shown only when the regular scores are equal and at least one shootout
        // value is not "0". Scores "1" and "1" with penalties "4" and "3" append "(4-3)" to the
        // finished label.
        if (matchInfoObject.getLive_re1().equals(matchInfoObject.getLive_re2()) && (!matchInfoObject.getLive_pe1().equals("0") || !matchInfoObject.getLive_pe2().equals("0"))) {
            txvGoalsTeam1MatchProfile.setText("" + matchInfoObject.getLive_re1());
            txvGoalsTeam2MatchProfile.setText("" + matchInfoObject.getLive_re2());
            txv_done.setText("انتهت بركلات الترجيح (" + matchInfoObject.getLive_pe1() + "-" + matchInfoObject.getLive_pe2() + ")");
        }
        // Both upcoming-only views are hidden by default; the upcoming branch shows them again.
        txvTimeMatchProfile2.setVisibility(View.GONE);
        txv_remine_match_profile.setVisibility(View.GONE);

        // Pads single-digit hours: "7" becomes "07", and "12" stays as it is. A non-numeric hour
        // makes parseInt throw.
        String h = matchInfoObject.getLive_h();
        if (Integer.parseInt(h) < 10) {
            h = "0" + h;
        }
        // Upcoming match: the score views are hidden and the start time is built as hh:mm plus the
        // AM/PM marker with its spaces removed. The time is shifted by the stored time zone and
        // shown in both time views.
        if (matchInfoObject.getLive_stu().equals("1")) {/// come soon
            txvGoalsTeam1MatchProfile.setVisibility(View.GONE);
            txvGoalsTeam2MatchProfile.setVisibility(View.GONE);
            final String liveDateStr = h + ":" + matchInfoObject.getLive_m() + " " + matchInfoObject.getLive_pam().replace(" ", "");
            String liveDate = Methods.increaseTimeArabicPM(liveDateStr, (int) SharedPreferensessClass.getInstance(getBaseContext()).getTimeZone());
            txvTimeMatchProfile.setText(liveDate);

            txvTimeMatchProfile2.setVisibility(View.VISIBLE);
            txv_remine_match_profile.setVisibility(View.VISIBLE);
            txvTimeMatchProfile2.setText(liveDate);
        } else if (matchInfoObject.getLive_stu().equals("0")) {////done
            txv_done.setVisibility(View.VISIBLE);
            txvTimeMatchProfile.setVisibility(View.GONE);

            txvTimeMatchCurrentNowProfile.setVisibility(View.GONE);
            txvTimeMatchCurrentStateProfile.setVisibility(View.GONE);
        }
        if (matchInfoObject.getLive_stu().equals("2")) {
            txvTimeMatchProfile.setVisibility(View.VISIBLE);

            txvTimeMatchCurrentStateProfile.setVisibility(View.VISIBLE);
            // Extra minutes from live_m3 default to 0 when the field is missing or not a number.
            int min3 = 0;
            try {
                min3 = Integer.parseInt(matchInfoObject.getLive_m3());
            } catch (Exception ignored) {
            }
            // Elapsed minutes are computed from the date plus hh:mm with the AM/PM marker attached
            // and no space before it, offset by min3.
            long liveDateDefrance = Methods.getMinuteDifference(matchInfoObject.getLive_date() + " " + h + ":" + matchInfoObject.getLive_m() + matchInfoObject.getLive_pam(), getBaseContext(), min3);
            txvTimeMatchProfile.setText(liveDateDefrance + "َ");
            // Exactly 45 falls to the last branch. For example, 30 gives the first-half label, 60
            // the second-half label, and 45 the break label. Only the two half branches show the
            // live indicator.
            if (liveDateDefrance < 45)///first part
            {
                txvTimeMatchCurrentStateProfile.setText("الشوط الاول");
                txvTimeMatchCurrentNowProfile.setVisibility(View.VISIBLE);

            } else if (liveDateDefrance > 45)///second part
            {
                txvTimeMatchCurrentStateProfile.setText("الشوط الثاني");
                txvTimeMatchCurrentNowProfile.setVisibility(View.VISIBLE);

            } else//نهاية اول او بداية ثاني
            {
                txvTimeMatchCurrentStateProfile.setText("استراحة");
            }
        }
        hideProgress();
    }

    private void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    /**
     * drawer
     */
    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        // Slides the main content left in step with the drawer. A 300 px drawer at offset 0.5
        // moves the content by -150 px, and at 1.0 by -300 px.
        float moveFactor = (drawerView.getWidth() * slideOffset);
        activ_containre.setTranslationX(-moveFactor);
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        // The drawer is unlocked while open so it can be swiped shut. onDrawerClosed locks it
        // closed again.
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
    protected void onDestroy() {
        super.onDestroy();
    }

    public void bestUsers(View view) {
        startActivity(new Intent(getApplicationContext(), BestUserActivity.class));
    }

    /**
     * Request code 123 is taken as the screenshot permission: a grant takes the screenshot, and a
     * denial or an empty result shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    screenShot();
                } else {
                    Toast.makeText(this, "فشل في الحصول على الصلاحية", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Share click handler; it calls screenShot directly, without asking for the permission itself.
     */
    public void share(View view) {
        screenShot();
    }

    /**
     * Captures the scroll view of the selected tab along with the ad and the header container. On
     * the news tab it first rebuilds the list without ads, and a timer restores them afterwards.
     */
    private void screenShot() {
        List<Fragment> activeFragments = getSupportFragmentManager().getFragments();
        switch (currentTapSelected) {
            case "التفاصيل":
                nested = findViewById(R.id.nest_details);
                Screenshot.takeScreenShot(this, mAdView, container, true, nested, true);
                break;
            case "الفيديو":
                nested = findViewById(R.id.nest_video);
                Screenshot.takeScreenShot(this, mAdView, container, true, nested, true);
                break;
            case "الأخبار":
                nested = findViewById(R.id.nest_news);
                // Only the first NewsFragment found is changed before the capture.
                if (activeFragments != null) {
                    for (Fragment fragment : activeFragments) {
                        if (fragment instanceof NewsFragment) {
                            ((NewsFragment) fragment).setAdapterWithoutAds();
                            break;
                        }
                    }
                }
                Screenshot.takeScreenShot(this, mAdView, container, true, nested, true);
                break;
            // The standings tab uses a separate capture method that also includes its column
            // header row.
            case "الترتيب":
                nested = findViewById(R.id.nest_order);
                linearHeaderOrder = findViewById(R.id.linearHeaderOrder);
                Screenshot.takeScreenShotForThree(this, mAdView, container, linearHeaderOrder, nested);
                break;

        }
        // If no scroll view is found, nothing was captured and the timer is not started.
        if (nested == null) {
            return;
        }
        // once the screenshot is taken, put the ads back into the news list
        Timer timer = new Timer();
        // Runs only once: the first run is 3000 ms after the capture, and cancel() inside it stops
        // the 1000 ms repeats and the timer's thread. So the news ads come back about 3 s after the
        // screenshot.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The restore work touches fragments and adapters, so it is posted to the UI
                // thread from the timer thread. Errors such as a detached fragment are swallowed.
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // Only the news tab needs its ads restored. The check uses the tab
                            // selected when the timer fires, so switching tabs within the 3 s
                            // skips the restore.
                            switch (currentTapSelected) {
                                case "الأخبار":
                                    List<Fragment> activeFragments = getSupportFragmentManager().getFragments();
                                    if (activeFragments != null) {
                                        for (Fragment fragment : activeFragments) {
                                            if (fragment instanceof NewsFragment) {
                                                ((NewsFragment) fragment).newsAdapter.setDisplayAds(true);
                                                ((NewsFragment) fragment).setAdapter(((NewsFragment) fragment).dataArray, true);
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
}
