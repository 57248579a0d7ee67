/*
 * Shows the notifications saved on the device as a JSON list in shared preferences, inside the
 * same drawer, banner-ad and interstitial setup as NewsActivity. onCreate sets a right-to-left
 * layout and calls init, which wires the toolbar, drawer and navigation menu and then calls
 * getData. getData shows the shimmer, and getNotification parses the stored JSON with Gson,
 * installs the adapter and hides the shimmer within the same call, without any network request. An
 * empty list shows the no-data text instead of rows. onNewIntent repeats this load, so reopening
 * the screen reflects what is currently stored.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.adapter.notificationadapter;
import melvitro.shoot.yalla.com.melvitro.config.AppMain;
import melvitro.shoot.yalla.com.melvitro.model.notificationObject;
import melvitro.shoot.yalla.com.melvitro.utility.AdsHelper;
import melvitro.shoot.yalla.com.melvitro.utility.Methods;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;

public class NotificationActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, DrawerLayout.DrawerListener {
    /**
     * Content area that onDrawerSlide shifts sideways as the drawer moves.
     */
    CoordinatorLayout activ_containre;
    DrawerLayout drawer;
    private MenuItem nav_gallery;
    private Button btnOption;
    private RecyclerView recycleNotification;
    private ShimmerFrameLayout shimmerViewContainer;
    /**
     * Shown only when the parsed list is empty.
     */
    TextView txv_current_no_data;

    @Override
    protected void onPause() {
        // Pairs with onResume, which starts the shimmer again.
        shimmerViewContainer.stopShimmer();
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            // The login or logout title follows the stored user name, which can change while the
            // screen is away. Exceptions are swallowed, and one thrown by the title update also
            // skips AppMain.setCurrentActivity.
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
        // Uses the unmodified context when setArabicForOreo returns null, then wraps it for
        // Calligraphy fonts.
        Context context = Methods.setArabicForOreo(newBase);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context != null ? context : newBase));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Re-reads the stored JSON so that notifications saved since the last load appear.
        getData();
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate and setContentView so the inflated views lay out
        // right-to-left.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        else
            ViewCompat.setLayoutDirection(findViewById(R.id.drawer), ViewCompat.LAYOUT_DIRECTION_RTL);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        init();
    }

    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar is still passed to the drawer toggle even though the action bar is hidden.
        getSupportActionBar().hide();

        activ_containre = findViewById(R.id.activ_tab_container);

        drawer = findViewById(R.id.drawer);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(this);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);

        navigationView.setNavigationItemSelectedListener(this);

        navigationView.setItemIconTintList(null);
        View headerView = navigationView.getHeaderView(0);
        ImageView imgArrow = headerView.findViewById(R.id.imgArrow);

        imgArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NotificationActivity.this.getBaseContext(), MainActivity.class);
                Bundle bundle = ActivityOptionsCompat.makeCustomAnimation(NotificationActivity.this.getBaseContext(),
                        android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
                startActivity(intent, bundle);
            }
        });

        // The nav_Contact item serves as the login/logout entry and is handed to
        // Methods.navigationClick.
        nav_gallery = navigationView.getMenu().findItem(R.id.nav_Contact);
        if (SharedPreferensessClass.getInstance(getBaseContext()).getUserName().equals("")) {
            nav_gallery.setTitle("تسجيل دخول");
        } else {
            nav_gallery.setTitle("تسجيل خروج");
        }


        btnOption = findViewById(R.id.btnOption);

        shimmerViewContainer = findViewById(R.id.shimmer_view_container);
        recycleNotification = findViewById(R.id.recycle_notfication);
        txv_current_no_data = findViewById(R.id.txv_current_no_data);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext(), RecyclerView.VERTICAL, false);
        recycleNotification.setLayoutManager(linearLayoutManager);
       // The drawer is locked closed against swipes, so imgOption and btnOption are what open it.
       findViewById(R.id.imgOption).setOnClickListener(v -> {
            DrawerLayout drawer = findViewById(R.id.drawer);
            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);
            } else {
                drawer.openDrawer(Gravity.START);
            }
        });
        // Stays locked until opened by a button; the drawer callbacks unlock it while it is open
        // and lock it again when it closes.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        btnOption.setOnClickListener(v -> {
            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);

            } else {
                drawer.openDrawer(Gravity.START);
            }
        });

        // The list is loaded before the ad counter is checked, so an interstitial appears over an
        // already filled screen.
        getData();

        // Show an interstitial every 20 openings, then reset the counter
        if (SharedPreferensessClass.getInstance(getBaseContext()).getAdsTimes() == 20) {
            // The interstitial is shown only when the counter equals exactly 20, after which it is
            // reset. Any other value is incremented instead.
            AdsHelper.displayInterest(this);
            SharedPreferensessClass.getInstance(getBaseContext()).ResetAdsTimes();
        } else
            SharedPreferensessClass.getInstance(getBaseContext()).IncreaseAdsTimes();

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer);
        // Unlike NewsActivity, there is no fragment back-stack step: the drawer closes first,
        // otherwise the screen finishes.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {

            finish();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_contact, menu);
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
        // Returning true keeps the tapped item selected.
        Methods.navigationClick(this, item.getItemId(), nav_gallery, drawer);
        return true;
    }


    void getData() {
        // Because getNotification runs synchronously, the shimmer is hidden again before this
        // method returns.
        shimmerViewContainer.setVisibility(View.VISIBLE);
        shimmerViewContainer.startShimmer();
        recycleNotification.setVisibility(View.GONE);
        getNotification();

    }


    private void getNotification() {
        // The stored value is a JSON array of notificationObject, or the empty string when nothing
        // has been saved.
        String json = SharedPreferensessClass.getInstance(getBaseContext()).getNotifications();
        List<notificationObject> arrayList = new ArrayList<>();
        Gson gson = new Gson();
        // The TypeToken subclass captures the generic List type so that Gson builds
        // notificationObject elements rather than maps.
        Type type = new TypeToken<List<notificationObject>>() {
        }.getType();
        // An empty string skips parsing and leaves the empty list, which leads to the no-data
        // text.
        if (!json.equals(""))
            arrayList = gson.fromJson(json, type);

        // A new adapter is built on each load, replacing the previous one.
        notificationadapter notificationadapter = new notificationadapter(getBaseContext(), arrayList);
        recycleNotification.setAdapter(notificationadapter);
        recycleNotification.setVisibility(View.VISIBLE);
        shimmerViewContainer.stopShimmer();
        shimmerViewContainer.setVisibility(View.GONE);
        if (arrayList.isEmpty())
            txv_current_no_data.setVisibility(View.VISIBLE);
        else
            txv_current_no_data.setVisibility(View.GONE);
    }

    public void back(View view) {
        // Closes an open drawer and then runs onBackPressed, whose own drawer check decides
        // whether the screen finishes.
        DrawerLayout drawer = findViewById(R.id.drawer);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        }

        onBackPressed();
    }


    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        // A 300 px drawer at offset 0.5 moves the content by 150 px in the negative x direction.
        float slideX = drawerView.getWidth() * slideOffset;
        activ_containre.setTranslationX(-slideX);
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        supportInvalidateOptionsMenu();
        // Unlocked while open so the drawer can be swiped shut.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        supportInvalidateOptionsMenu();
        try {
            // Locked again so that only the buttons can reopen the drawer.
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
        // Every finish, including those from back and onBackPressed, ends with the slide-down
        // transition.
        overridePendingTransition(R.anim.anim_in_down, R.anim.anim_out_down);
    }
}
