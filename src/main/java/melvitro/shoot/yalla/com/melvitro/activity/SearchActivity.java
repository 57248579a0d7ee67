/*
 * Runs a team search screen that filters a locally stored team list as the user types. On create,
 * GetData and GetBestTeam load teams from the local database on background threads, a one-time
 * Firebase read ranks the "mostSearch" entries, and the saved recent searches are read from shared
 * preferences. Each text change either filters arraylistAllTeams into the results list or, when
 * the box is empty, restores the first display. Three display methods switch between the first
 * display, the results and the no-data view. The side drawer stays locked closed except while it
 * is open, and the content slides with it.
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
import android.app.FragmentManager;
import android.support.v4.content.ContextCompat;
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

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.adapter.SearchLastAdapter;
import melvitro.shoot.yalla.com.melvitro.adapter.SearchMostAdapter;
import melvitro.shoot.yalla.com.melvitro.adapter.SearchResultAdapter;
import melvitro.shoot.yalla.com.melvitro.config.AppMain;
import melvitro.shoot.yalla.com.melvitro.model.SearchCountModel;
import melvitro.shoot.yalla.com.melvitro.model.teamObject;
import melvitro.shoot.yalla.com.melvitro.utility.AdsHelper;
import melvitro.shoot.yalla.com.melvitro.utility.AppDatabase;
import melvitro.shoot.yalla.com.melvitro.utility.Methods;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;

/**
 * Acts as its own navigation and drawer listener, so menu taps and drawer movement come back to
 * the overrides below.
 */
public class SearchActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, DrawerLayout.DrawerListener {


    /**
     * Full team list that the search box filters; empty until GetData replaces it, so typing
     * before that finds nothing.
     */
    private List<teamObject> arraylistAllTeams = new ArrayList<>();
    /**
     * Fallback for the most-searched row, replaced by GetBestTeam on a background thread.
     */
    private List<teamObject> arraylistBest = new ArrayList<>();
    /**
     * Recent searches in display order, newest first, as getLastSearch leaves them after its
     * reverse.
     */
    private List<String> arraylistLast = new ArrayList<>();
    public CoordinatorLayout container;
    private MenuItem nav_gallery;
    public AppCompatEditText edtSearch;
    public RecyclerView recycleResults;
    public LinearLayout linearFirstDispaly;
    private RecyclerView recycleLastSearch;
    public LinearLayout linearNoData;
    private LinearLayout titleLastSearch;
    private LinearLayout titleMostSearch;
    private CircularProgressBar progress;
    public RecyclerView recycleMostSearch;
    public ShimmerFrameLayout mShimmerViewContainer;
    public RelativeLayout containerSearch;
    public TextView txvLastSearchNoData;
    private TextView txvNoData;
    DrawerLayout drawer;
    private Button btnOption;

    @Override
    protected void onResume() {
        // Registers this screen with AppMain before the superclass resumes it.
        AppMain.setCurrentActivity(this);
        super.onResume();
        // The shimmer placeholder covers the most-searched row until setMostSearchAdapter hides
        // it.
        mShimmerViewContainer.startShimmer();
    }

    @Override
    public void onPause() {
        super.onPause();
        mShimmerViewContainer.stopShimmer();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The helper may return null, in which case the incoming context is kept; either way
        // Calligraphy wraps the result for font injection.
        Context context = Methods.setArabicForOreo(newBase);
        if (context != null) {
            newBase = context;
        }
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Forces right-to-left layout on the whole window before the content view is set.
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            ViewCompat.setLayoutDirection(findViewById(R.id.drawer_layout), ViewCompat.LAYOUT_DIRECTION_RTL);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When the activity is reused with a new intent, only lists that are still empty are
        // reloaded, which avoids querying the database twice.
        if (arraylistAllTeams.isEmpty()) {
            new GetData().execute();
        }
        if (arraylistBest.isEmpty()) {
            new GetBestTeam().execute();
        }
        super.onNewIntent(intent);
    }

    private void init() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar backs the drawer toggle but stays hidden; flMenu and btnOption open the
        // drawer instead.
        getSupportActionBar().hide();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.colorBlue0));
        }


        btnOption=findViewById(R.id.btnOption);
        progress = findViewById(R.id.progressGetDataForSearch);
        container = findViewById(R.id.container);
        edtSearch = findViewById(R.id.edtSearch);
        recycleResults = findViewById(R.id.recycleResults);
        linearFirstDispaly = findViewById(R.id.linearFirstDispaly);
        recycleMostSearch = findViewById(R.id.recycleMostSearch);
        titleLastSearch = findViewById(R.id.titleLastSearch);
        recycleLastSearch = findViewById(R.id.recycleLastSearch);
        linearNoData = findViewById(R.id.linearNoData);
        titleMostSearch = findViewById(R.id.titleMostSearch);
        progress = findViewById(R.id.progressGetDataForSearch);
        txvNoData = findViewById(R.id.txvNoData);
        txvLastSearchNoData = findViewById(R.id.txvLastSearchNoData);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        containerSearch = findViewById(R.id.containerSearch);


        drawer = findViewById(R.id.drawer_layout);


        // The toggle is built only to sync its state; drawer events go to this activity through
        // addDrawerListener.
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(this);
        toggle.syncState();

        final NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);

        ImageView closeNavigation = navigationView.getHeaderView(0).findViewById(R.id.imgClose);
        closeNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts MainActivity with a fade and does not finish this screen.
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                Bundle bndlanimation = ActivityOptionsCompat.makeCustomAnimation(getBaseContext(), android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
                startActivity(intent, bndlanimation);

            }
        });

        FrameLayout flMenu=findViewById(R.id.flMenu);
        // Toggles the drawer on each tap: it closes if open and opens otherwise.
        flMenu.setOnClickListener((view)->{
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)){
                drawer.closeDrawer(GravityCompat.START);
            }else {
                drawer.openDrawer(GravityCompat.START);
            }
        });
        // Locked closed so a swipe cannot open it; onDrawerOpened and onDrawerClosed switch the
        // lock as the buttons open and close it.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        btnOption.setOnClickListener((view)->{
            if(drawer.isDrawerOpen(GravityCompat.START)){
                drawer.closeDrawer(GravityCompat.START);
            }else{
                drawer.openDrawer(GravityCompat.START);
            }
        });


        Menu nav_Menu = navigationView.getMenu();
        nav_gallery = nav_Menu.findItem(R.id.nav_gallery);
        // An empty stored user name gets the sign-in title and any other name gets sign-out, so
        // the item's label follows the login state.
        if (SharedPreferensessClass.getInstance(getBaseContext()).getUserName().equals("")) {
            nav_gallery.setTitle("تسجيل دخول");
        } else {
            nav_gallery.setTitle("تسجيل خروج");
        }


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        recycleLastSearch.setLayoutManager(mLayoutManager);

        LinearLayoutManager mLayoutManager3 = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        recycleResults.setLayoutManager(mLayoutManager3);


        // The most-searched teams scroll sideways, while recent searches and results scroll
        // vertically.
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.HORIZONTAL, false);
        recycleMostSearch.setLayoutManager(mLayoutManager2);

        // Both database loads run in the background; the Firebase read and the preference read
        // below start at once without waiting for them.
        new GetData().execute();
        new GetBestTeam().execute();

        getBestTeams();
        getLastSearch();

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Pops every fragment on the back stack so a typed change always shows the lists;
                // any exception is ignored.
                try {
                    FragmentManager fragmentManager = getFragmentManager();
                    for (int i3 = 0; i3 < fragmentManager.getBackStackEntryCount(); i3++) {
                        fragmentManager.popBackStack();
                    }
                } catch (Exception ignored) {

                }

                System.out.println("ERRRRRRRRRRR99: " + s);

                // Clearing the box returns to the first display and rereads the recent searches.
                if (s.length() == 0) {
                    System.out.println("ERRRRRRRRRRR55 updatenow");
                    setFistDisplay();
                } else {
                    ArrayList<teamObject> listFiltter = new ArrayList<>();
                    for (teamObject team : arraylistAllTeams) {
                        // The first name is matched exactly as typed, the English name with both
                        // sides lowercased; typing "MAD" matches an English name holding "Madrid"
                        // but not a first name holding only "mad".
                        if (team.getTeam_name().contains(s) || team.getTeam_name_en().toLowerCase().contains(s.toString().toLowerCase())) {
                            listFiltter.add(team);
                        }
                    }

                    // Set before the adapter so the no-data view names the current query.
                    txvNoData.setText("لا تتوفر نتائج بحث عن " + s);
                    setResultAdapter(listFiltter);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ////Start Ads
        if (SharedPreferensessClass.getInstance(getBaseContext()).getAdsTimes() == 20) {
            // When the stored counter reads 20 on entry, an interstitial is shown and the counter
            // reset; otherwise the counter is increased.
            AdsHelper.displayInterest(this);
            SharedPreferensessClass.getInstance(getBaseContext()).ResetAdsTimes();
        } else {
            SharedPreferensessClass.getInstance(getBaseContext()).IncreaseAdsTimes();
        }
        ////End Ads
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    private void getBestTeams() {


        // The listener removes itself at the end of its first onDataChange, so the node is read
        // once per call.
        final DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("mostSearch");
        mDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                List<SearchCountModel> modelsSearch = new ArrayList<SearchCountModel>();
                List<Integer> ids = new ArrayList<Integer>();
                try {
                    System.out.println("THEDATAIGOTIS: " + dataSnapshot.toString());
                    // only successfully parsed entries count towards the limit of 20
                    int parsedCount = 0;
                    // Children are taken in snapshot order, and the loop stops after 20 of them
                    // have parsed.
                    for (DataSnapshot child : dataSnapshot.getChildren()) {
                        if (parsedCount == 20) {
                            break;
                        }
                        try {

                            System.out.println("THEDATAIS: " + child.getValue().toString());
                            SearchCountModel model = child.getValue(SearchCountModel.class);
                            modelsSearch.add(model);
                            ids.add((int) model.getId());
                            parsedCount++;

                        } catch (Exception e) {
                            // A child that fails to parse shows a toast and is skipped, and does
                            // not count toward the 20.
                            Toast.makeText(SearchActivity.this, "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                            System.out.println("THEERRORINCATCHIS: " + e.getMessage());
                        }
                    }
                    // With nothing parsed, the row shows whatever GetBestTeam has loaded by then.
                    if (modelsSearch.isEmpty()) {
                        setMostSearchAdapter(arraylistBest);
                    } else {
                        getTeamsFromDataBase(modelsSearch, ids);
                    }
                } catch (Exception e) {
                    System.out.println("ERRORNOWC: " + e.getMessage());

                }

                // Reached after either branch or a caught exception, so only one snapshot is ever
                // handled.
                mDatabase.removeEventListener(this);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Looks up the parsed ids in the local database and orders the teams by search count before
     * showing them.
     */
    private void getTeamsFromDataBase(List<SearchCountModel> modelsSearch, List<Integer> ids) {

        new AsyncTask<Void, Void, List<teamObject>>() {

            @Override
            protected List<teamObject> doInBackground(Void... voids) {
                // Runs the database query and the sort off the main thread; onPostExecute then
                // shows the result on the main thread.
                List<teamObject> arraylist = AppDatabase.getInstance(getBaseContext()).teamDao().getTeamObjectByIds(ids);
                List<teamObject> objectList = new ArrayList<>();
                Collections.sort(modelsSearch, new Comparator<SearchCountModel>() {
                    @Override
                    public int compare(SearchCountModel o1, SearchCountModel o2) {
                        // Sorts by count, highest first: with counts 3 and 10 the result is 10-3=7
                        // when o1 holds 3, so the entry with 10 comes first.
                        return (int) (o2.getCount() - o1.getCount());
                    }
                });
                // Walks the models in count order and takes the first local team with a matching
                // id; ids with no local team are left out of the result.
                for (SearchCountModel m : modelsSearch) {
                    arraylist.remove(objectList);
                    for (teamObject teamObject : arraylist) {
                        if (m.getId() == teamObject.getTeam_id()) {
                            objectList.add(teamObject);
                            break;
                        }
                    }

                }
                return objectList;
            }

            @Override
            protected void onPostExecute(List<teamObject> teamObjects) {
                // Hands the ordered teams to the same adapter setter the Firebase fallback uses.
                setMostSearchAdapter(teamObjects);
                super.onPostExecute(teamObjects);
            }
        }.execute();


    }

    private void getLastSearch() {
        arraylistLast.clear();
        String last = SharedPreferensessClass.getInstance(getBaseContext()).getLastSearch();
        // A stored "a___b___" splits into "a" and "b"; an empty stored value splits into one empty
        // entry, which the check below drops.
        String[] entries = last.split("___");
        for (int i = 0; i < entries.length; i++) {
            if (!entries[i].equals("")) {
                arraylistLast.add(entries[i]);
            }
        }
        if (arraylistLast.isEmpty()) {
            // With no recent searches, the empty-state text replaces the list.
            txvLastSearchNoData.setVisibility(View.VISIBLE);
            recycleLastSearch.setVisibility(View.GONE);
        } else {
            // Reverses the stored order for display. The list stays reversed in memory, and
            // updateLastSearch writes it back in the stored order.
            Collections.reverse(arraylistLast);
            SearchLastAdapter adapter = new SearchLastAdapter(getBaseContext(), arraylistLast, this);
            recycleLastSearch.setAdapter(adapter);
            txvLastSearchNoData.setVisibility(View.GONE);
            recycleLastSearch.setVisibility(View.VISIBLE);
        }

    }

    private void setResultAdapter(ArrayList<teamObject> teamsList) {
        // Builds a fresh adapter for each keystroke rather than updating the old one.
        SearchResultAdapter adapter = new SearchResultAdapter(getBaseContext(), teamsList, this);
        recycleResults.setAdapter(adapter);
        // An empty filter result switches to the no-data view, which still keeps the most-searched
        // row visible.
        if (!teamsList.isEmpty()) {
            setResultDisplay();
        } else {
            setNoDataDisplay();
        }
    }


    private void setFistDisplay() {
        System.out.println("VISSSSSSSSSSSSS1: ");
        // Shows the recent and most-searched lists and hides the results and the no-data view.
        linearFirstDispaly.setVisibility(View.VISIBLE);
        titleLastSearch.setVisibility(View.VISIBLE);
        recycleLastSearch.setVisibility(View.VISIBLE);
        recycleMostSearch.setVisibility(View.VISIBLE);
        titleMostSearch.setVisibility(View.VISIBLE);
        recycleResults.setVisibility(View.GONE);
        linearNoData.setVisibility(View.GONE);

        // Rereads preferences so entries changed since the last display appear.
        getLastSearch();
    }

    public void setResultDisplay() {
        // Hides both suggestion lists and their titles so only the results list is visible.
        linearFirstDispaly.setVisibility(View.GONE);
        titleLastSearch.setVisibility(View.GONE);
        recycleLastSearch.setVisibility(View.GONE);
        recycleMostSearch.setVisibility(View.GONE);
        titleMostSearch.setVisibility(View.GONE);
        recycleResults.setVisibility(View.VISIBLE);
        txvLastSearchNoData.setVisibility(View.GONE);
    }

    private void setNoDataDisplay() {
        System.out.println("VISSSSSSSSSSSSS2: ");
        // Keeps the most-searched row under the no-data message but hides the recent searches.
        linearFirstDispaly.setVisibility(View.VISIBLE);
        titleLastSearch.setVisibility(View.GONE);
        recycleLastSearch.setVisibility(View.GONE);
        recycleMostSearch.setVisibility(View.VISIBLE);
        titleMostSearch.setVisibility(View.VISIBLE);
        recycleResults.setVisibility(View.GONE);
        linearNoData.setVisibility(View.VISIBLE);
        txvLastSearchNoData.setVisibility(View.GONE);
    }

    public void updateLastSearch() {

        // Each entry is followed by "___", matching the split in getLastSearch. An entry that
        // itself contains "___" reads back as two entries.
        // The shown list is newest first; the stored one is newest last, as setLastSearch appends.
        List<String> storedOrder = new ArrayList<>(arraylistLast);
        Collections.reverse(storedOrder);
        StringBuffer strLastSearch = new StringBuffer();
        for (String entry : storedOrder) {
            strLastSearch.append(entry);
            strLastSearch.append("___");
        }
        // Replaces the whole stored value; a shown list of "b","a" is written as "a___b___".
        SharedPreferensessClass.getInstance(getBaseContext()).resetLastSearch(strLastSearch.toString());
    }

    private void setMostSearchAdapter(List<teamObject> listObject) {
        // Passed this activity twice, as context and as a third argument to the adapter.
        SearchMostAdapter adapter = new SearchMostAdapter(this, listObject, this, false);
        recycleMostSearch.setAdapter(adapter);
        System.out.println("VISSSSSSSSSSSSS3: ");
        recycleMostSearch.setVisibility(View.VISIBLE);
        // Every path that fills the row ends the shimmer here, on the main thread.
        mShimmerViewContainer.stopShimmer();
        mShimmerViewContainer.setVisibility(View.GONE);
    }


    @Override
    public void onBackPressed() {

        // Back closes an open drawer first, then pops fragments, and only finishes when no
        // fragments remain.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager.getBackStackEntryCount() == 0) {
                finish();
            } else {
                try {
                    // Pops every back stack entry; an exception while popping is ignored and the
                    // display is still restored.
                    for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                        fragmentManager.popBackStack();
                    }
                } catch (Exception ex) {

                }
                // The tap hid the lists; what shows again follows the box's text.
                if (edtSearch.getText().length() == 0) {
                    setFistDisplay();
                } else if (recycleResults.getAdapter().getItemCount() > 0) {
                    setResultDisplay();
                } else {
                    setNoDataDisplay();
                }

            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Navigation is handled by Methods.navigationClick, which also gets the login item and
        // drawer; returning true marks the item as selected.
        Methods.navigationClick(SearchActivity.this, item.getItemId(), nav_gallery, drawer);
        return true;
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        // Shifts the content by the drawer's visible width: a 300-pixel drawer at half open moves
        // it 150 pixels toward negative X.
        float slideX = -slideOffset * drawerView.getWidth();
        container.setTranslationX(slideX);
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
            // Locked closed again, so only flMenu or btnOption can reopen it.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }


    @Override
    public void finish() {
        // Every finish, including the one from onBackPressed, plays the slide-down exit.
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_down);
    }

    /**
     * Loads the fallback list for the most-searched row; a failure leaves the previous list in
     * place.
     */
    public class GetBestTeam extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                arraylistBest = AppDatabase.getInstance(getBaseContext()).teamDao().loadAllBestTeam();
            } catch (Exception ignored) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                // Both tasks hide the same progress bar, so it disappears when the first of them
                // finishes.
                progress.setVisibility(View.GONE);
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Loads every team for the search filter; a failed load leaves the list unchanged, so searches
     * find nothing.
     */
    public class GetData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                arraylistAllTeams = AppDatabase.getInstance(getBaseContext()).teamDao().loadAllTeam();
            } catch (Exception ignored) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                progress.setVisibility(View.GONE);
            } catch (Exception ignored) {

            }
        }
    }


}
