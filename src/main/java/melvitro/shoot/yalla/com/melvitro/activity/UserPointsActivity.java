/*
 * Shows one user's prediction points: the name and total come from the intent, and the list is
 * fetched from the server page by page. getData first obtains a token through Methods.signIn, then
 * getInfo sets the base URL and requests page currentPage. On success the items are stored in
 * loadedItems, a new adapter is set, and Paginate is rebuilt. Paginate's callbacks read
 * currentPage, totalPages and loadingInProgress to decide when to fetch the next page. A failed
 * page request lowers currentPage again so the same page is retried.
 */
package melvitro.shoot.yalla.com.melvitro.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.paginate.Paginate;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.adapter.UserPointsAdapter;
import melvitro.shoot.yalla.com.melvitro.config.AppMain;
import melvitro.shoot.yalla.com.melvitro.model.UserPointsObject;
import melvitro.shoot.yalla.com.melvitro.network.Common;
import melvitro.shoot.yalla.com.melvitro.network.ResultModelUserPoints;
import melvitro.shoot.yalla.com.melvitro.pagination.CustomLoadingListItemCreator;
import melvitro.shoot.yalla.com.melvitro.utility.AdsHelper;
import melvitro.shoot.yalla.com.melvitro.utility.Methods;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;
import melvitro.shoot.yalla.com.melvitro.utility.getTokenInterface;

public class UserPointsActivity extends AppCompatActivity {
    private TextView txviewTotalPoints;
    private RecyclerView recycle;
    CircularProgressBar progress;
    private int userId;
    private TextView txtviewUsername;
    LinearLayoutManager linearLayoutManager;
    /**
     * Returned by Paginate's isLoading. It is set to true when a page is requested and cleared by
     * initPagination after a success or by the failure paths.
     */
    boolean loadingInProgress = false;
    /**
     * Zero-based page index sent to the server. onLoadMore raises it before each request.
     */
    int currentPage = 0;
    /**
     * Page count reported by the last successful response; 0 until one arrives.
     */
    int totalPages = 0;
    Paginate pagination = null;
    // items loaded so far, extended by each further page
    ArrayList<UserPointsObject> loadedItems = new ArrayList<>();

    @Override
    protected void onResume() {
        AppMain.setCurrentActivity(UserPointsActivity.this);
        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Context context = Methods.setArabicForOreo(newBase);
        if (context != null)
            newBase = context;

        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        else
            ViewCompat.setLayoutDirection(findViewById(R.id.drawer_layout), ViewCompat.LAYOUT_DIRECTION_RTL);
        // Sets the slide-from-top enter animation before the content view is created.
        overridePendingTransition(R.anim.abc_slide_in_top, R.anim.abc_slide_out_top);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_users_point);
        init();
    }

    private void init() {
        try {
            getSupportActionBar().hide();
        }catch (Exception ignored){}

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat
                    .getColor(getBaseContext(), R.color.colorPrimary));
        }

        txviewTotalPoints = findViewById(R.id.txviewTotalPoints);
        recycle = findViewById(R.id.recycle);
        progress = findViewById(R.id.progress);
        txtviewUsername = findViewById(R.id.txtviewUsername);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recycle.setLayoutManager(linearLayoutManager);

        // A missing user id falls back to 0. The "" + prefix makes a missing name or points extra
        // display as the text "null" rather than throwing.
        userId = getIntent().getIntExtra("extra_user_id", 0);
        txtviewUsername.setText("" + getIntent().getStringExtra("extra_user_name"));
        txviewTotalPoints.setText("" + getIntent().getStringExtra("extra_user_points"));


        // The first load (isPagination false) replaces the list instead of appending.
        getData(false);




        if (SharedPreferensessClass.getInstance(getBaseContext()).getAdsTimes() == 20) {
            AdsHelper.displayInterest(this);
            SharedPreferensessClass.getInstance(getBaseContext()).ResetAdsTimes();
        } else
            SharedPreferensessClass.getInstance(getBaseContext()).IncreaseAdsTimes();

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    private void getData(boolean isPagination) {
        // A token is fetched first, and the page is requested only on success. A failed sign-in
        // leaves the list as it is, and a next page is asked for again at the next scroll.
        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(String token) {
                getInfo(token, isPagination);
            }

            @Override
            public void faild(String error) {
                if (isPagination) {
                    currentPage--;
                    loadingInProgress = false;
                }
            }
        }, getBaseContext(), null, progress, false, true);
    }


    private void getInfo(String token, boolean isPagination) {
        // setUrl reports whether the base URL is ready. When it is not, only the progress bar is
        // hidden and no request is made.
        Common.setUrl(getBaseContext(), SharedPreferensessClass.getInstance(getBaseContext()).getLink(), ready -> {
            if (ready) {
                Common.retrofit
                        .create(Common.api_interface.class)
                        .getUserPredictions(token, 1, userId, currentPage)
                        .enqueue(new Callback<ResultModelUserPoints>() {
                            @Override
                            public void onResponse(Call<ResultModelUserPoints> call, Response<ResultModelUserPoints> response) {
                                if (response.isSuccessful()) {
                                    try {
                                        progress.setVisibility(View.GONE);
                                        ArrayList<UserPointsObject> items;
                                        // The first visible row is captured before the adapter is
                                        // replaced, because the new adapter starts the list again
                                        // from the top.
                                        int currentPosition = linearLayoutManager.findFirstVisibleItemPosition();
                                        progress.setVisibility(View.GONE);
                                        // A further page is appended to loadedItems. A first load
                                        // makes the response's list the new loadedItems, so later
                                        // pages are appended to that same list.
                                        if (isPagination) {
                                            loadedItems.addAll(response.body().getItems());
                                            items = loadedItems;
                                        } else {
                                            items = response.body().getItems();
                                            loadedItems = items;
                                        }
                                        totalPages = response.body().getPages_count();

                                        // Restores the reading position three rows below where it
                                        // was; for example, a first visible row of 17 scrolls to
                                        // row 20.
                                        if (isPagination && currentPage > 0) {
                                            linearLayoutManager.scrollToPositionWithOffset(currentPosition + 3, 0);
                                        }
                                        setAdapter(items);
                                        // Rebuilding Paginate also clears loadingInProgress, which
                                        // is how a successful page releases the lock.
                                        initPagination();
                                    } catch (NullPointerException err) {

                                        Toast.makeText(getBaseContext(), "خطأ في جلب البيانات121", Toast.LENGTH_SHORT).show();
                                        progress.setVisibility(View.GONE);
                                    }
                                } else {
                                    System.out.println("ERRRRRRRRRRRRRORIS2: " + response.code());
                                    Toast.makeText(getBaseContext(), "خطأ في جلب البيانات999", Toast.LENGTH_SHORT).show();
                                    progress.setVisibility(View.GONE);
                                    // An unsuccessful HTTP status, like a network failure, lowers
                                    // currentPage so the page is requested again.
                                    if (isPagination) {
                                        currentPage--;
                                        loadingInProgress = false;
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ResultModelUserPoints> call, Throwable t) {
                                System.out.println("ERRRRRRRRRRRRRORIS2: " + t.getMessage());
                                Toast.makeText(getBaseContext(), "خطأ في جلب البيانات45", Toast.LENGTH_SHORT).show();
                                progress.setVisibility(View.GONE);
                                // The failed page is asked for again at the next scroll.
                                if (isPagination) {
                                    currentPage--;
                                    loadingInProgress = false;
                                }
                            }
                        });
            } else {
                progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A new adapter holding the whole accumulated list is created for every loaded page.
     */
    final void setAdapter(ArrayList<UserPointsObject> items) {
        UserPointsAdapter adapter = new UserPointsAdapter(getBaseContext(), items);
        recycle.setAdapter(adapter);
    }


    /**
     * super.onBackPressed already finishes the activity; finish() is called again after it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Closes the page directly, for example from a back button in the layout.
     */
    public void back(View view) {
        finish();
    }


    /**
     * Called after each successful load, so the Paginate object is rebuilt against the current
     * adapter.
     */
    public void initPagination() {
        loadingInProgress = false;
        // The list's previous Paginate stops listening to its scrolls.
        if (pagination != null)
            pagination.unbind();

        //Set pagination.
        Paginate.Callbacks callbacks = new Paginate.Callbacks() {
            @Override
            public void onLoadMore() {
                System.out.println("HERE IS ONLOADMORE 0");
                // currentPage is raised before the request so getInfo sends the next index (a
                // failed request lowers it again). loadingInProgress blocks further triggers
                // until the response arrives.
                if (!hasLoadedAllItems()) {
                    currentPage++;
                    loadingInProgress = true;
                    System.out.println("HERE IS ONLOADMORE");
                    UserPointsActivity.this.getData(true);
                } else {
                    try {
                        pagination.setHasMoreDataToLoad(false);
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public boolean isLoading() {
                System.out.println("HERE IS ISLOADMORE: " + loadingInProgress);
                return loadingInProgress;
            }

            @Override
            public boolean hasLoadedAllItems() {
                System.out.println("HERE IS HASLOADALL");
                if (currentPage >= (totalPages - 1)) {
                    try {
                        pagination.setHasMoreDataToLoad(false);
                    } catch (Exception ignored) {
                    }
                    System.out.println("CURRENTPAGEL00 " + totalPages);
                }
                System.out.println("CURRENTPAGEL " + currentPage);
                System.out.println("CURRENTPAGEL122 " + totalPages);
                return currentPage >= (totalPages - 1);
            }
        };


        // addLoadingListItem(true) puts a loading row, built by CustomLoadingListItemCreator, at
        // the end of the list while a page is loading.
        pagination =
                Paginate.with(recycle, callbacks)
                        .addLoadingListItem(true)
                        .setLoadingListItemCreator(new CustomLoadingListItemCreator())
                        .build();
    }

}
