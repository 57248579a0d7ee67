/*
 * Shows a list of the latest news fetched from a server, inside a navigation drawer, with a banner
 * ad and an interstitial shown on a counter. onCreate sets a right-to-left layout, then init wires
 * the views and the drawer and starts the first load. The load runs getData, which gets a token
 * through Methods.signIn, then getNews, which sets the base URL and requests the news, then
 * setAdapter, which installs the result. The shimmer placeholder, the swipe spinner and the list's
 * visibility are shared state switched along this path, and every end of it, whether success or
 * failure, clears the swipe spinner. A launch intent carrying news_id also opens the detail screen
 * on top of this one.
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
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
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
import melvitro.shoot.yalla.com.melvitro.adapter.NewsAdapter;
import melvitro.shoot.yalla.com.melvitro.config.AppMain;
import melvitro.shoot.yalla.com.melvitro.model.NewsObject;
import melvitro.shoot.yalla.com.melvitro.network.Common;
import melvitro.shoot.yalla.com.melvitro.network.ResultModelNews;
import melvitro.shoot.yalla.com.melvitro.utility.AdsHelper;
import melvitro.shoot.yalla.com.melvitro.utility.Methods;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;
import melvitro.shoot.yalla.com.melvitro.utility.getTokenInterface;

public class NewsActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, DrawerLayout.DrawerListener {

    /**
     * Content area that onDrawerSlide shifts sideways while the drawer moves.
     */
    public CoordinatorLayout container;
    DrawerLayout drawer;
    private MenuItem nav_gallery;
    private Button btnOption;
    private RecyclerView recycle;
    /**
     * Replaced by setAdapter with the list from the server, after a null entry has been inserted
     * into it.
     */
    private ArrayList<NewsObject> arraylist = new ArrayList<>();
    private ShimmerFrameLayout shimmerViewContainer;
    NewsAdapter newsAdapter;
    SwipeRefreshLayout swip;

    @Override
    protected void onPause() {
        // The shimmer animates only while the screen is in the foreground; onResume starts it
        // again.
        shimmerViewContainer.stopShimmer();
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            // The login or logout title is refreshed on every resume because the stored user name
            // can change while this screen is away. Any exception here is swallowed, and if it
            // comes from the title update it also skips AppMain.setCurrentActivity.
            if (SharedPreferensessClass.getInstance(getBaseContext()).getUserName().equals("")) {
                nav_gallery.setTitle("تسجيل دخول");
            } else {
                nav_gallery.setTitle("تسجيل خروج");
            }
            AppMain.setCurrentActivity(this);
        } catch (Exception Ex) {
        }
        shimmerViewContainer.startShimmer();
        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Falls back to the unmodified context when setArabicForOreo returns null, and wraps the
        // result with Calligraphy for font handling.
        Context context = Methods.setArabicForOreo(newBase);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context != null ? context : newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Layout direction is set before super.onCreate and setContentView, so the views are built
        // right-to-left.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        else
            ViewCompat.setLayoutDirection(findViewById(R.id.drawer), ViewCompat.LAYOUT_DIRECTION_RTL);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        init();

        // The id is forwarded under the key "newsId". getIntExtra yields 0 when the extra is not
        // an int.
        if (getIntent().hasExtra("news_id")) {
            int news_id = getIntent().getIntExtra("news_id", 0);
            Intent intent = new Intent(getBaseContext(), NewDetailActivity.class);
            intent.putExtra("newsId", news_id);
            startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(getBaseContext(),
                    android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only reloads the list as a full (non-pull) load; the new intent's extras, including
        // news_id, are not read here.
        getData(false);
        super.onNewIntent(intent);
    }

    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar stays attached to the drawer toggle below even though the action bar is
        // hidden.
        getSupportActionBar().hide();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.black));

        }
        btnOption = findViewById(R.id.btnOption);
        recycle = findViewById(R.id.recycle);
        container = findViewById(R.id.activ_tab_container);
        swip = findViewById(R.id.swipe_news);
        shimmerViewContainer = findViewById(R.id.shimmer_view_container);
        swip.setColorSchemeResources(R.color.actionbar_in_vp_selected, R.color.actionbar_in_vp_text_color, R.color.accent_color);


        drawer = findViewById(R.id.drawer);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(this);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);

        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list leaves the menu icons in their own colours.
        navigationView.setItemIconTintList(null);

        View headerView = navigationView.getHeaderView(0);
        ImageView imgArrow = headerView.findViewById(R.id.imgArrow);
        imgArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewsActivity.this.getBaseContext(), MainActivity.class);
                Bundle bundle = ActivityOptionsCompat.makeCustomAnimation(NewsActivity.this.getBaseContext(),
                        android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
                startActivity(intent, bundle);
            }
        });

       // The drawer is locked closed against swipes, so this button and btnOption are the ways to
       // open it.
       findViewById(R.id.imgOption).setOnClickListener(v -> {
            DrawerLayout drawer = findViewById(R.id.drawer);
            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);
            } else {
                drawer.openDrawer(Gravity.START);
            }
        });

        // Locked closed until opened by a button; onDrawerOpened unlocks it and onDrawerClosed
        // locks it again.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        btnOption.setOnClickListener(v -> {
            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);
            } else {
                drawer.openDrawer(Gravity.START);
            }
        });

        // The nav_Contact item doubles as the login/logout entry: its title comes from whether a
        // user name is stored, and it is handed to Methods.navigationClick.
        nav_gallery = navigationView.getMenu().findItem(R.id.nav_Contact);
        if (SharedPreferensessClass.getInstance(getBaseContext()).getUserName().equals("")) {
            nav_gallery.setTitle("تسجيل دخول");
        } else {
            nav_gallery.setTitle("تسجيل خروج");
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext(), RecyclerView.VERTICAL, false);
        recycle.setLayoutManager(linearLayoutManager);

        getData(false);
        // While the shimmer is visible, a full load is already showing its placeholder, so the
        // pull is cancelled instead of starting a second request.
        swip.setOnRefreshListener(() -> {
            if (shimmerViewContainer.getVisibility() != View.VISIBLE)
                getData(true);
            else
                swip.setRefreshing(false);
        });

        // Show an interstitial every 20 openings, then reset the counter
        if (SharedPreferensessClass.getInstance(getBaseContext()).getAdsTimes() == 20) {
            AdsHelper.displayInterest(this);
            // Only an exact value of 20 triggers. For example, a counter at 19 is raised to 20 on
            // this opening, and the next opening shows the interstitial and resets the counter.
            SharedPreferensessClass.getInstance(getBaseContext()).ResetAdsTimes();
        } else
            SharedPreferensessClass.getInstance(getBaseContext()).IncreaseAdsTimes();

        // A new banner request is made each time the activity is created.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    /**
     * Hides the list and fetches a token, then the news. For a pull the swipe spinner is the
     * indicator, so the shimmer is stopped rather than shown. Once the token arrives the shimmer
     * is shown either way until setAdapter hides it. A failure hides it and shows the list as it
     * was, so a pull can ask again.
     */
    public void getData(boolean isPull) {
        // The list is hidden for both kinds of load; it becomes visible again in setAdapter or in
        // one of the failure branches.
        recycle.setVisibility(View.GONE);
        if (!isPull) {
            shimmerViewContainer.setVisibility(View.VISIBLE);
            shimmerViewContainer.startShimmer();
        } else
            shimmerViewContainer.stopShimmer();
        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(String token) {

                // The shimmer is shown even for a pull once the token is in hand, so a pull ends
                // up with the same placeholder as a full load.
                shimmerViewContainer.setVisibility(View.VISIBLE);
                shimmerViewContainer.startShimmer();
                getNews(token);
            }

            @Override
            public void faild(String error) {
                shimmerViewContainer.stopShimmer();
                shimmerViewContainer.setVisibility(View.GONE);
                recycle.setVisibility(View.VISIBLE);
                swip.setRefreshing(false);
            }
        }, getBaseContext(), container, null, false, true);

    }

    private void getNews(final String token) {
        final NewsActivity newsActivity = this;
        // The base URL comes from the link stored in preferences. The request is made only when
        // setUrl reports success, so Common.retrofit is used only after that callback.
        Common.setUrl(getBaseContext(),SharedPreferensessClass.getInstance(getBaseContext()).getLink(), success -> {
            if (success) {
                // Retrofit's enqueue delivers onResponse and onFailure on the main thread, which
                // lets both callbacks touch views directly.
                Common.retrofit.create(Common.api_interface.class).getLatestNews(
                        token, 1).enqueue(new Callback<ResultModelNews>() {
                    @Override
                    public void onResponse(Call<ResultModelNews> call, Response<ResultModelNews> response) {
                        try {
                            // A missing body or item list surfaces here as a NullPointerException
                            // and is reported with a toast instead of crashing; the list shown
                            // before stays, so a pull can ask again.
                            setAdapter(response.body().getItems());
                        } catch (NullPointerException ex) {
                            System.out.println("ERRRRRRRR: " + ex.getMessage());
                            Toast.makeText(NewsActivity.this, "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                            // Restores the list view and removes the placeholder so the screen is
                            // not left on the shimmer.
                            shimmerViewContainer.stopShimmer();
                            shimmerViewContainer.setVisibility(View.GONE);
                            recycle.setVisibility(View.VISIBLE);
                        }
                        swip.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<ResultModelNews> call, Throwable t) {
                        swip.setRefreshing(false);
                        shimmerViewContainer.stopShimmer();
                        shimmerViewContainer.setVisibility(View.GONE);
                        recycle.setVisibility(View.VISIBLE);
                        Toast.makeText(getBaseContext(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                        //handle failure
                        System.out.println(" error is : " + t.getCause());
                        System.out.println(" error is2 : " + t.getMessage());
                    }
                });
            } else {
                // The spinner and the shimmer animation are stopped; the shimmer's visibility and
                // the list's visibility are left as they are.
                newsActivity.swip.setRefreshing(false);
                newsActivity.shimmerViewContainer.stopShimmer();
            }

        });

    }

    final void setAdapter(ArrayList<NewsObject> items) {
        // A list of 7 items gets null at index 4, so the size becomes 8 and the former items 4 to
        // 6 move to 5 to 7. A list of 3 items gets null appended at index 3. An empty list is left
        // unchanged.
        arraylist = items;
        if (!arraylist.isEmpty()) {
            if (arraylist.size()>=5) {
                // The check skips the insert when index 4 already holds null.
                if(arraylist.get(4)!=null) {
                    arraylist.add(4, null);
                }
            }else
                if(arraylist.get(arraylist.size() - 1)!=null) {
                    arraylist.add( null);
                }
        }
        // A new adapter is built on every load. It receives this activity and the list with its
        // null entry.
        newsAdapter = new NewsAdapter(getBaseContext(), arraylist, this, true);
        recycle.setAdapter(newsAdapter);
        recycle.setVisibility(View.VISIBLE);
        shimmerViewContainer.stopShimmer();
        shimmerViewContainer.setVisibility(View.GONE);
        swip.setRefreshing(false);
    }

    @Override
    public void onBackPressed() {
        // Order of precedence: close an open drawer first, then pop the framework fragment back
        // stack, and finish only when both are empty.
        DrawerLayout drawer = findViewById(R.id.drawer);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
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
        // Returning true marks the item as selected. Methods.navigationClick also receives the
        // login item and the drawer.
        Methods.navigationClick(this, item.getItemId(), nav_gallery, drawer);
        return true;
    }


    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        // With a 300 px drawer half open (offset 0.5), the content moves 150 px in the negative x
        // direction, so it slides along with the drawer.
        float slideX = drawerView.getWidth() * slideOffset;
        container.setTranslationX(-slideX);
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        supportInvalidateOptionsMenu();
        try {
            // Unlocked while open so the drawer can be swiped shut.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        supportInvalidateOptionsMenu();
        try {
            // Locked again so that swipes cannot reopen the drawer; only the buttons can.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    public void back(View view) {
        // Goes through the overridden finish, so the slide-down transition also applies here.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit transition is applied after every finish, including the ones from onBackPressed
        // and back.
        overridePendingTransition(R.anim.anim_in_down, R.anim.anim_out_down);
    }
}
