/*
 * Loads the best-users list one page at a time and extends it as the user scrolls. Each load goes
 * through Methods.signIn for a token, then Common.setUrl, then getAllUsers for the current page. A
 * reply either replaces or extends loadedItems, updates totalPages, installs a new Useradapter and
 * rebuilds the Paginate binding. Paginate's onLoadMore advances currentPage and starts the next
 * load with isPagination true. currentPage, totalPages and loadingInProgress are shared between
 * the network callbacks and the Paginate callbacks, and pagination is only set up after the first
 * reply, so totalPages is known before any scroll load.
 */
package melvitro.shoot.yalla.com.melvitro.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.paginate.Paginate;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.adapter.Useradapter;
import melvitro.shoot.yalla.com.melvitro.config.AppMain;
import melvitro.shoot.yalla.com.melvitro.model.UserObject;
import melvitro.shoot.yalla.com.melvitro.network.Common;
import melvitro.shoot.yalla.com.melvitro.network.ResultModelUsers;
import melvitro.shoot.yalla.com.melvitro.pagination.CustomLoadingListItemCreator;
import melvitro.shoot.yalla.com.melvitro.utility.Methods;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;
import melvitro.shoot.yalla.com.melvitro.utility.getTokenInterface;

/**
 * The best predictors, loaded page by page like UserPointsActivity. A row opens that user's
 * points.
 */
public class BestUserActivity extends AppCompatActivity {
    private RecyclerView recycle;
    CircularProgressBar progress;
    private View container;
    LinearLayoutManager linearLayoutManager;
    /**
     * Reported to Paginate through isLoading. onLoadMore sets it, initPagination clears it after a
     * page arrives, and the failure paths clear it so the same page can be asked for again.
     */
    boolean loadingInProgress = false;
    /**
     * Zero-based page index sent with each request. totalPages comes from the latest response.
     */
    int currentPage = 0;
    /**
     * Page count from the latest reply, and 0 until the first one arrives.
     */
    int totalPages = 0;
    /**
     * The Paginate bound to the list. It is replaced after every page, so the old one is unbound
     * first.
     */
    Paginate pagination = null;
    /**
     * All users received so far. A first load makes it the reply's own list, and later pages are
     * appended to it, so the adapter and this field hold the same list.
     */
    ArrayList<UserObject> loadedItems = new ArrayList<>();

    @Override
    protected void onResume() {
        AppMain.setCurrentActivity(this);
        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // setArabicForOreo can return null, and then the unchanged context is wrapped.
        // Calligraphy's wrapper is what applies the app's custom fonts to inflated text.
        Context context = Methods.setArabicForOreo(newBase);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context != null ? context : newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Right-to-left is forced on the window before super.onCreate. The call exists only from
        // API 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_best_user);
        init();
    }

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary));
        }

        container = findViewById(R.id.container_best_user);
        recycle = findViewById(R.id.recycle_best_user);
        progress = findViewById(R.id.progress_best_user);
        // Kept in a field because the reply handler reads the first visible row from it before it
        // swaps adapters.
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recycle.setLayoutManager(linearLayoutManager);

        // The first load is not a pagination load, so its reply replaces loadedItems.
        getData(false);
    }

    private void getData(boolean isPagination) {
        // signIn hands the token to finish. faild is empty, so a failed sign-in goes no further
        // here.
        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(String token) {
                getInfo(token, isPagination);
            }

            @Override
            public void faild(String error) {
            }
        }, getBaseContext(), container, progress, false, true);
    }

    private void getInfo(String token, boolean isPagination) {
        // The API base URL is set from the stored link before Retrofit is used. When it is not
        // ready, only the spinner is hidden.
        Common.setUrl(getBaseContext(), SharedPreferensessClass.getInstance(getBaseContext()).getLink(), ready -> {
            if (ready) {
                // currentPage is read when the request is built. After the first page, onLoadMore
                // has already raised it to 1, so page 1 is requested.
                Common.retrofit
                        .create(Common.api_interface.class)
                        .getAllUsers(token, 1, currentPage)
                        .enqueue(new Callback<ResultModelUsers>() {
                            @Override
                            public void onResponse(Call<ResultModelUsers> call, Response<ResultModelUsers> response) {
                                progress.setVisibility(View.GONE);
                                if (response.isSuccessful()) {
                                    try {
                                        ArrayList<UserObject> users;
                                        // Read before the adapter is replaced.
                                        int currentPosition = linearLayoutManager.findFirstVisibleItemPosition();
                                        // A scroll load extends the list it already has, while a
                                        // first load takes the reply list as it stands.
                                        if (isPagination) {
                                            loadedItems.addAll(response.body().getItems());
                                            users = loadedItems;
                                        } else {
                                            users = response.body().getItems();
                                            loadedItems = users;
                                        }
                                        // With pages_count 3 the pages are 0, 1 and 2, so
                                        // hasLoadedAllItems becomes true once currentPage reaches
                                        // 2.
                                        totalPages = response.body().getPages_count();

                                        // Each page is shown through a fresh adapter, which would
                                        // start at the top.
                                        if (isPagination && currentPage > 0) {
                                            // Moves three rows past the row that was first
                                            // visible. For example, if row 17 was first visible,
                                            // the list is put at row 20.
                                            linearLayoutManager.scrollToPositionWithOffset(currentPosition + 3, 0);
                                        }
                                        // initPagination must follow setAdapter so the new
                                        // Paginate is built on the adapter just installed. It also
                                        // clears loadingInProgress, which lets the next scroll
                                        // load again.
                                        setAdapter(users);
                                        initPagination();
                                    } catch (NullPointerException err) {
                                        Toast.makeText(getBaseContext(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // A non-2xx reply shows the error toast. For a scroll load it
                                    // also steps currentPage back, so the same page is requested
                                    // next time.
                                    Toast.makeText(getBaseContext(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                                    if (isPagination) {
                                        currentPage--;
                                        loadingInProgress = false;
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ResultModelUsers> call, Throwable t) {
                                Toast.makeText(getBaseContext(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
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

    final void setAdapter(ArrayList<UserObject> users) {
        // A new adapter over the whole list each time, with this activity as both the context and
        // the activity.
        recycle.setAdapter(new Useradapter(this, users, this));
    }

    public void back(View view) {
        // Takes a View so the layout can name it as a click handler.
        finish();
    }

    public void initPagination() {
        // The page has arrived, so Paginate may ask for more.
        loadingInProgress = false;
        // The list's previous Paginate stops listening to its scrolls.
        if (pagination != null)
            pagination.unbind();

        Paginate.Callbacks callbacks = new Paginate.Callbacks() {
            @Override
            public void onLoadMore() {
                // When pages remain, currentPage is raised before the fetch, because getInfo sends
                // it. For example, with totalPages 3 and currentPage 0, page 1 is requested.
                if (!hasLoadedAllItems()) {
                    currentPage++;
                    loadingInProgress = true;
                    BestUserActivity.this.getData(true);
                } else {
                    try {
                        // With no pages left, Paginate is told so, which stops further onLoadMore
                        // calls and the loading row.
                        pagination.setHasMoreDataToLoad(false);
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public boolean isLoading() {
                // While this is true, Paginate does not call onLoadMore, so two requests for the
                // same page are not started.
                return loadingInProgress;
            }

            @Override
            public boolean hasLoadedAllItems() {
                // The last page index is totalPages - 1.
                if (currentPage >= (totalPages - 1)) {
                    try {
                        pagination.setHasMoreDataToLoad(false);
                    } catch (Exception ignored) {
                    }
                }
                // Also true when totalPages is 0 or 1, because currentPage 0 is then at or past
                // the last index.
                return currentPage >= (totalPages - 1);
            }
        };

        // Binds to the list with a loading row at its end, drawn by CustomLoadingListItemCreator.
        pagination =
                Paginate.with(recycle, callbacks)
                        .addLoadingListItem(true)
                        .setLoadingListItemCreator(new CustomLoadingListItemCreator())
                        .build();
    }
}
