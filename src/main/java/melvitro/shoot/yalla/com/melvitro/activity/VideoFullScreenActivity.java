/*
 * Shows a video link full screen, picking the layout once at creation from the screen orientation.
 * In portrait it shows a warning panel with a preview image and the link text. In landscape it
 * loads the link in a WebView that keeps all navigation inside itself. The link and the preview
 * image come from the starting intent. Going on to the video runs through openWebsite, which
 * either opens the link in an external viewer at once or first shows a rewarded video ad,
 * depending on a stored counter; every path that opens the link ends in openBrowser, which also
 * leaves this screen.
 */
package melvitro.shoot.yalla.com.melvitro.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.config.AppMain;
import melvitro.shoot.yalla.com.melvitro.utility.AdsHelper;
import melvitro.shoot.yalla.com.melvitro.utility.Methods;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;

public class VideoFullScreenActivity extends AppCompatActivity {

    private WebView mWebView;
    private TextView txviewUrl;
    private ImageView imageViewWarning;
    private LinearLayout linearWarning;
    private CircularProgressBar progress;
    /**
     * Link from the "extra_video_url" intent extra, read in init and used by both the WebView and
     * openBrowser.
     */
    private String url;
    /**
     * Orientation read once in init; it decides which of the two layouts is shown.
     */
    int orientation;
    /**
     * Ad instance obtained in onCreate; the listener built in openWebsite shows it once it has
     * loaded.
     */
    RewardedVideoAd mRewardedVideoAd;


    @Override
    protected void onResume() {
        // Registers this screen as the current activity before the base resume runs.
        AppMain.setCurrentActivity(this);
        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Falls back to the given context when the locale helper returns null, then wraps it so
        // Calligraphy can apply its fonts.
        Context context = Methods.setArabicForOreo(newBase);
        if (context == null) {
            context = newBase;
        }
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Forces right-to-left layout; below API 17 it goes through ViewCompat on the main_screen
        // view instead of the decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        else
            ViewCompat.setLayoutDirection(findViewById(R.id.main_screen), ViewCompat.LAYOUT_DIRECTION_RTL);
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView, so the layout is inflated without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_short_video_layout);
        init();
        // The ad instance is built from the application context, and displayVideo is called here
        // with false and no listener; openWebsite later calls it with true and a listener.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this.getApplicationContext());
        AdsHelper.displayVideo(getApplicationContext(),false,null,mRewardedVideoAd);


    }

    private void init() {
        try {
            // getSupportActionBar can return null when the theme has no action bar; the resulting
            // exception is ignored.
            getSupportActionBar().hide();
        } catch (Exception e) {

        }
        orientation = this.getResources().getConfiguration().orientation;
        mWebView = findViewById(R.id.webview);
        linearWarning = findViewById(R.id.linear_war);
        imageViewWarning = findViewById(R.id.image_warn);
        txviewUrl = findViewById(R.id.txview_url);
        progress = findViewById(R.id.progress_bar);
        url = this.getIntent().getStringExtra("extra_video_url");
        String imageurl = this.getIntent().getStringExtra("extra_image_url");

        // In portrait the WebView stays hidden, so the link is not loaded here. For example, a
        // phone held upright shows the preview image (no_preview while loading or on failure) and
        // the raw URL text.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            linearWarning.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
            final RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.no_preview)
                    .error(R.drawable.no_preview)
                    .centerCrop();

            Glide.with(getBaseContext())
                    .load(imageurl).
                    apply(options).into(imageViewWarning);
            txviewUrl.setText(url);

        } else {
            linearWarning.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);

            // Turns on DOM storage and JavaScript, and lets scripts open windows without a user
            // gesture.
            WebSettings webSettings = mWebView
                    .getSettings();
            webSettings.setDomStorageEnabled(true);

            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);


            // Force links and redirects to open in the WebView instead of in a browser
            mWebView.setDrawingCacheEnabled(true);
            mWebView.buildDrawingCache();
            mWebView.loadUrl(url);

            // Both overloads load the requested URL into the same WebView and return true, so
            // links and redirects never leave for a browser. The string form serves devices below
            // Lollipop, where the request form is not called.
            mWebView.setWebViewClient(new WebViewClient() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        view.loadUrl(request.getUrl().toString());
                    }
                    return true;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

            });

            System.out.println("THEURLIS: " + url);

        }


    }

    @Override
    public void onBackPressed() {
        // openBrowser calls this after starting the viewer, so opening the link also closes this
        // screen.
        super.onBackPressed();
        finish();
    }

    /**
     * Takes a View so it can serve as a layout click handler; it closes the screen without an ad
     * and without opening the link.
     */
    public void back(View view) {
        finish();
    }


    public void goToVideo(View view) {
        // Passes the base context, which openWebsite uses only to get the preferences singleton.
        openWebsite(this.getBaseContext(), url);

    }


    public void openWebsite(Context context, String videourl) {
        SharedPreferensessClass.getInstance(context);
        // Below four the link opens directly. For example, a count of 3 skips the ad, while 4 or
        // more shows the spinner and requests an ad.
        if (SharedPreferensessClass.getVideoAdsTimes()<4) {
            openBrowser();
        } else {

            progress.setVisibility(View.VISIBLE);

            RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    // Shows the ad as soon as it loads and resets the stored counter.
                    mRewardedVideoAd.show();
                    SharedPreferensessClass.getInstance(context);
                    SharedPreferensessClass.ResetVideoAdsTimes();
                }

                @Override
                public void onRewardedVideoAdOpened() {
                    System.out.println("VIDEOADS2");
                }

                @Override
                public void onRewardedVideoStarted() {
                    System.out.println("VIDEOADS3");
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    // Both closing and completing the ad lead to opening the link, whichever
                    // comes first (openBrowser opens it once).
                    openBrowser();
                    System.out.println("VIDEOADS4");
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    System.out.println("VIDEOADS5");
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                    System.out.println("VIDEOADS6");
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int i) {
                    // No ad to show (no network or no fill): the link opens without it.
                    openBrowser();
                    System.out.println("VIDEOADS7");
                }

                @Override
                public void onRewardedVideoCompleted() {
                    openBrowser();
                    System.out.println("VIDEOADS8");
                }
            };

            // Requests the ad with this listener; the spinner stays visible until openBrowser
            // hides it.
            AdsHelper.displayVideo(getApplicationContext(),true,rewardedVideoAdListener,mRewardedVideoAd);

        }
    }

    /**
     * Hides the spinner, opens url in an external viewer, then leaves this screen. If parsing or
     * starting the intent throws, for example because no app handles the link, the exception is
     * ignored and the screen stays. Once the screen is leaving, a second call opens nothing.
     */
    private void openBrowser() {
        if (isFinishing())
            return;
        progress.setVisibility(View.GONE);
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starts the viewer in its own task.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            // Leaves this screen after the viewer has started; if startActivity throws, this line
            // is skipped and the screen stays.
            onBackPressed();
        } catch (Exception e) {

        }
    }


}
