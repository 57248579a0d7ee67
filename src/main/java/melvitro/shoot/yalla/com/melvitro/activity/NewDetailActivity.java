/*
 * Shows one news item, either straight from JSON in the intent or after fetching it by id. The
 * fetch path runs Methods.signIn for a token, then Common.setUrl, then getItemNews, and passes the
 * first returned item to setData. setData is the only place newsObject is set, and openImage reads
 * it. A tap on the image before the item is known is therefore ignored, while the click listener
 * itself is attached in init before any data exists.
 */
package melvitro.shoot.yalla.com.melvitro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.config.AppMain;
import melvitro.shoot.yalla.com.melvitro.model.NewsObject;
import melvitro.shoot.yalla.com.melvitro.network.Common;
import melvitro.shoot.yalla.com.melvitro.network.ResultModelNews;
import melvitro.shoot.yalla.com.melvitro.utility.Methods;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;
import melvitro.shoot.yalla.com.melvitro.utility.getTokenInterface;

/**
 * Shows one news item: title, date, image and details. The item comes as JSON under "news_data"
 * (from a news list row), or as an id under "newsId" (from NewsActivity, for a notification), in
 * which case it is fetched with getItemNews and type "news". Tapping the image opens it full
 * screen.
 */
public class NewDetailActivity extends AppCompatActivity {
    private TextView txvTitle;
    private TextView txvDate;
    private TextView txvDetails;
    private ImageView imgview;
    CircularProgressBar progress;
    private RelativeLayout activContainre;

    /**
     * Null until setData runs.
     */
    NewsObject newsObject;
    /**
     * Set only on the id path, where a missing int extra reads as 0.
     */
    int newsId;

    @Override
    protected void onResume() {
        try {
            // Any exception from registering the current activity is swallowed, so resume still
            // reaches super.onResume.
            AppMain.setCurrentActivity(this);
        } catch (Exception e) {
        }
        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // setArabicForOreo may return null, and the plain context is wrapped instead.
        Context overridecontext = Methods.setArabicForOreo(newBase);
        if (overridecontext != null)
            super.attachBaseContext(CalligraphyContextWrapper.wrap(overridecontext));
        else
            super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // API 17 and up set right-to-left on the decor view directly, and older versions go
        // through ViewCompat. Either way this happens before super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            ViewCompat.setLayoutDirection(getWindow().getDecorView(), ViewCompat.LAYOUT_DIRECTION_RTL);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_detail);
        init();
    }

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimaryDark));
        }

        txvTitle = findViewById(R.id.txv_title_new_detail);
        txvDate = findViewById(R.id.txv_date_new_detail);
        txvDetails = findViewById(R.id.txv_details_new_detail);
        imgview = findViewById(R.id.imgview_new_detail);
        progress = findViewById(R.id.progress_new_detail);
        activContainre = findViewById(R.id.activ_containre_new_detail);

        // Attached before the item is known. openImage's null check covers taps that come too
        // early.
        imgview.setOnClickListener(v -> openImage());

        // news_data wins when both extras are present. With neither, nothing is loaded and the
        // views stay empty.
        if (getIntent().hasExtra("news_data")) {
            String news_data = getIntent().getStringExtra("news_data");
            setData(new Gson().fromJson(news_data, NewsObject.class));
        } else if (getIntent().hasExtra("newsId")) {
            newsId = getIntent().getIntExtra("newsId", 0);
            getData();
        }
    }

    private void getData() {
        // finish carries the token to getNews, and faild is empty, so a failed sign-in stops the
        // load here.
        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(String token) {
                getNews(token);
            }

            @Override
            public void faild(String error) {

            }
        }, getBaseContext(), activContainre, progress, false, true);
    }

    private void getNews(String token) {
        // Kept because this inside the anonymous callbacks below refers to the callback, not to
        // the activity.
        NewDetailActivity activity = this;
        Common.setUrl(getBaseContext(), SharedPreferensessClass.getInstance(getBaseContext()).getLink(), success -> {
            if (success) {
                Common.api_interface newsInterface = Common.retrofit.create(Common.api_interface.class);

                // The only call that takes an item id: the news item itself, first in the list.
                Call<ResultModelNews> call = newsInterface.getItemNews(token, 1, "" + newsId, "news");
                call.enqueue(new Callback<ResultModelNews>() {
                    @Override
                    public void onResponse(Call<ResultModelNews> call, Response<ResultModelNews> response) {
                        // The spinner is hidden first, so it goes away whether or not the body can
                        // be read.
                        activity.progress.setVisibility(View.GONE);
                        try {
                            // A null body or items list, or an empty list, throws and ends in the
                            // error toast instead of setData.
                            setData(response.body().getItems().get(0));
                        } catch (NullPointerException | IndexOutOfBoundsException e) {
                            Toast.makeText(activity.getBaseContext(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultModelNews> call, Throwable t) {
                        System.out.println(" error is : " + t.getMessage());
                        activity.progress.setVisibility(View.GONE);
                        Toast.makeText(activity.getBaseContext(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // The URL was not ready, so no request is made and only the spinner is hidden.
                activity.progress.setVisibility(View.GONE);
            }
        });
    }

    final void setData(NewsObject newsObject) {
        // Stored before the views are filled, so openImage can use it.
        this.newsObject = newsObject;
        txvTitle.setText(newsObject.getPost_title());
        txvDate.setText(newsObject.getPost_date());
        txvDetails.setText(newsObject.getPost_details());
        // The detail screen loads the full image URL, not the thumbnail. The placeholder drawable
        // is shown both while it loads and when it fails.
        Glide.with(this).load(newsObject.getImgUrl())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.thumbnail_placeholder)
                        .error(R.drawable.thumbnail_placeholder))
                .into(imgview);
    }

    /**
     * Opens the news image full screen, with the image as the shared element on API 21 and up.
     * Nothing happens before the item is known.
     */
    private void openImage() {
        if (newsObject == null) {
            return;
        }
        Intent intent = new Intent(this, ImageViewActivity.class);
        // The full screen view receives only the image URL.
        intent.putExtra("extra_image_url", newsObject.getImgUrl());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The same transition name is set on the view and passed as the shared element's name.
            imgview.setTransitionName("currentMatchimag1");
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, imgview, "currentMatchimag1");
            startActivity(intent, options.toBundle());
        } else {
            // Below API 21 there is no shared element, just a plain start.
            startActivity(intent);
        }
    }

    public void back(View view) {
        onBackPressed();
    }
}
