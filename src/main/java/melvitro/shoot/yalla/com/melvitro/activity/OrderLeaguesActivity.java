/*
 * Lists the leagues that have standings and lets the user reorder them by dragging. Loading runs
 * Methods.signIn for a token, then Common.setUrl, then getDepsWithStandings. The reply is sorted
 * by the positions stored in preferences before an OrderLeagueAdapter is installed. An
 * ItemTouchHelper built on that adapter handles dragging, and a text is shown in place of the list
 * when the reply is empty.
 */
package melvitro.shoot.yalla.com.melvitro.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.adapter.OrderLeagueAdapter;
import melvitro.shoot.yalla.com.melvitro.config.AppMain;
import melvitro.shoot.yalla.com.melvitro.dragAndDropRecyclerview.SimpleItemTouchHelperCallback;
import melvitro.shoot.yalla.com.melvitro.model.SortLeagueObject;
import melvitro.shoot.yalla.com.melvitro.network.Common;
import melvitro.shoot.yalla.com.melvitro.network.ResultModelSortLeague;
import melvitro.shoot.yalla.com.melvitro.utility.Methods;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;
import melvitro.shoot.yalla.com.melvitro.utility.getTokenInterface;

/**
 * The leagues that have standings, in the order the user last dragged them into (saved by
 * OrderLeagueAdapter). A long press drags a row; a tap opens its standings.
 */
public class OrderLeaguesActivity extends AppCompatActivity {

    private RecyclerView recycle;
    CircularProgressBar progress;
    private TextView txvNoData;
    private View container;

    @Override
    protected void onResume() {
        AppMain.setCurrentActivity(this);
        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Context context = Methods.setArabicForOreo(newBase);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context != null ? context : newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_leagues);
        init();
    }

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary));
        }

        container = findViewById(R.id.container_order_leagues);
        recycle = findViewById(R.id.recycle_order_leagues);
        progress = findViewById(R.id.progress_order_leagues);
        txvNoData = findViewById(R.id.txv_order_leagues_no_data);
        // Vertical and not reversed, so list order is the saved order from top to bottom.
        recycle.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // The only load. There is no refresh on resume, so changes stored elsewhere show on the
        // next creation.
        getData();
    }

    private void getData() {
        // finish passes the token on, and faild is empty, so a failed sign-in loads nothing.
        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(String token) {
                getInfo(token);
            }

            @Override
            public void faild(String error) {
            }
        }, getBaseContext(), container, progress, false, true);
    }

    private void getInfo(String token) {
        // Without a ready URL, only the spinner is hidden.
        Common.setUrl(getBaseContext(), SharedPreferensessClass.getInstance(getBaseContext()).getLink(), ready -> {
            if (ready) {
                Common.retrofit
                        .create(Common.api_interface.class)
                        .getDepsWithStandings(token, 1)
                        .enqueue(new Callback<ResultModelSortLeague>() {
                            @Override
                            public void onResponse(Call<ResultModelSortLeague> call, Response<ResultModelSortLeague> response) {
                                // The spinner is hidden before the body is read, so it also goes
                                // away when parsing fails.
                                progress.setVisibility(View.GONE);
                                try {
                                    // A null body or items list throws NullPointerException, which
                                    // ends in the error toast without an adapter.
                                    ArrayList<SortLeagueObject> leagues = response.body().getItems();
                                    // Sorting must come before setAdapter, because the adapter
                                    // takes this list as it is.
                                    sortBySavedOrder(leagues);
                                    setAdapter(leagues);
                                    // An empty but present list still gets an adapter, and the
                                    // no-data text is shown over it.
                                    txvNoData.setVisibility(leagues.isEmpty() ? View.VISIBLE : View.GONE);
                                } catch (NullPointerException err) {
                                    Toast.makeText(getBaseContext(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResultModelSortLeague> call, Throwable t) {
                                Toast.makeText(getBaseContext(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                                progress.setVisibility(View.GONE);
                            }
                        });
            } else {
                progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Puts the leagues in their saved positions (league id to position). Leagues with no saved
     * position follow, in the order the server sent them.
     */
    void sortBySavedOrder(ArrayList<SortLeagueObject> leagues) {
        // League id to saved position.
        HashMap<Integer, Integer> orders = SharedPreferensessClass.getInstance(getBaseContext()).getLeaguesOrders();
        // Leagues without a saved position all compare as Integer.MAX_VALUE. Collections.sort is
        // stable, so they keep the server's order. For example, with saved {7:0, 3:1}, the server
        // order [3, 5, 7, 9] becomes [7, 3, 5, 9].
        Collections.sort(leagues, (a, b) -> Integer.compare(
                orders.containsKey(a.getLeague_id()) ? orders.get(a.getLeague_id()) : Integer.MAX_VALUE,
                orders.containsKey(b.getLeague_id()) ? orders.get(b.getLeague_id()) : Integer.MAX_VALUE));
    }

    private void setAdapter(ArrayList<SortLeagueObject> leagues) {
        OrderLeagueAdapter adapter = new OrderLeagueAdapter(this, leagues, this);
        recycle.setAdapter(adapter);
        // The touch helper is given the adapter so a drag moves rows in the adapter's list. It is
        // attached after setAdapter, on the same RecyclerView.
        new ItemTouchHelper(new SimpleItemTouchHelperCallback(adapter)).attachToRecyclerView(recycle);
    }

    public void back(View view) {
        finish();
    }
}
