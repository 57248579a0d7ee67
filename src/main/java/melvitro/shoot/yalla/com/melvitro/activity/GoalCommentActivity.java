/*
 * Shows one goal's title, date and image from the intent extras, together with its comment list,
 * and lets the user post a new comment. Both loading and posting first get a token through
 * Methods.signIn. Then Common.setUrl points the shared Retrofit client at the stored link, and
 * only after that is the API interface created and the call enqueued. Comments come into
 * dataArray, and each change rebuilds the RecyclerView adapter and toggles the empty-state label.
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
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.adapter.GoalCommentadapter;
import melvitro.shoot.yalla.com.melvitro.config.AppMain;
import melvitro.shoot.yalla.com.melvitro.model.GoalCommentObject;
import melvitro.shoot.yalla.com.melvitro.network.Common;
import melvitro.shoot.yalla.com.melvitro.network.ResultModelGoalComment;
import melvitro.shoot.yalla.com.melvitro.utility.AdsHelper;
import melvitro.shoot.yalla.com.melvitro.utility.Methods;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;
import melvitro.shoot.yalla.com.melvitro.utility.getTokenInterface;

public class GoalCommentActivity extends AppCompatActivity {
    private TextView txvGoal;
    private TextView txvDate;
    private RecyclerView recycle;
    /**
     * Progress indicator handed to Methods.signIn and hidden by each network callback once it
     * finishes.
     */
    CircularProgressBar progress;
    private TextView txvAllNoData;
    private ImageButton sendButton;
    EditText edtContent;
    private ImageView imgview;
    private RelativeLayout activContainre;


    String commentTitle, commentDate, imgUrl;
    /**
     * Goal id from the "extra_comment_id" extra; 0 when the extra is missing, and it is sent with
     * both API calls.
     */
    int commentId;

    /**
     * The list shown on screen; getInfo() replaces it and a successful post appends to it.
     */
    ArrayList<GoalCommentObject> dataArray = new ArrayList<>();

    @Override
    protected void onResume() {
        try {
            AppMain.setCurrentActivity(this);
        } catch (Exception e) {
        }
        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Context overridecontext = Methods.setArabicForOreo(newBase);
        if (overridecontext != null)
            super.attachBaseContext(CalligraphyContextWrapper.wrap(overridecontext));
        else
            super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            ViewCompat.setLayoutDirection(findViewById(R.id.drawer_layout), ViewCompat.LAYOUT_DIRECTION_RTL);
        }
        // Transition set before super.onCreate, for the entry of this activity.
        overridePendingTransition(R.anim.pull_in_from_left, R.anim.push_out_to_left);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_comment);
        init();
    }

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimaryDark));
        }

        try {

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // The toolbar is only set to back the support action bar and is then hidden; a failure
            // here is ignored.
            getSupportActionBar().hide();
        } catch (Exception ignored) {
        }
        txvGoal = findViewById(R.id.txvGoal);
        txvDate = findViewById(R.id.txvDate);
        recycle = findViewById(R.id.recycle);
        progress = findViewById(R.id.pBar);
        txvAllNoData = findViewById(R.id.txvAllNoData);
        sendButton = findViewById(R.id.sendButton);
        edtContent = findViewById(R.id.edtContent);
        imgview = findViewById(R.id.imgviewGoal);
        activContainre = findViewById(R.id.activ_containre);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);

        recycle.setLayoutManager(mLayoutManager);

        commentTitle = getIntent().getStringExtra("extra_comment_title");
        commentDate = getIntent().getStringExtra("extra_comment_date");
        commentId = getIntent().getIntExtra("extra_comment_id", 0);
        imgUrl = getIntent().getStringExtra("extra_comment_image");

        RequestOptions options = new RequestOptions()
                .override(500, 500).placeholder(R.drawable.logo).error(R.drawable.logo);
        Glide.with(getBaseContext()).load(imgUrl).apply(options).into(imgview);

        txvGoal.setText(commentTitle);
        txvDate.setText(commentDate);

        // Loads the existing comments as soon as the screen is built.
        getData(false);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Same shared 20-visit counter as the other screens: equal to 20 shows the interstitial
        // and resets, otherwise it counts up.
        if (SharedPreferensessClass.getInstance(getBaseContext()).getAdsTimes() == 20) {
            AdsHelper.displayInterest(this);
            SharedPreferensessClass.getInstance(getBaseContext()).ResetAdsTimes();
        } else {
            SharedPreferensessClass.getInstance(getBaseContext()).IncreaseAdsTimes();
        }
        final GoalCommentActivity activity = this;
        sendButton.setOnClickListener(view -> {
            String content = activity.edtContent.getText().toString();
            // Input shorter than three characters only shows a message. For example, "ab" is
            // rejected and "abc" is sent.
            if (content.isEmpty() || content.length() < 3) {
                Toast.makeText(activity, "أدخل تعليق اطول من ثلاث حروف", Toast.LENGTH_SHORT).show();
            } else {
                activity.addComment();
            }
        });
    }

    private void addComment() {
        // Posting goes through the same sign-in step as loading, with the flag set to post.
        getData(true);
    }

    private void getData(boolean addComment) {
        // A sign-in failure is ignored here, so neither network call runs.
        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(String token) {
                if (addComment)
                    addComment(token);
                else
                    getInfo(token);
            }

            @Override
            public void faild(String error) {

            }
        }, getBaseContext(), activContainre, progress, false, true);
    }

    private void addComment(String token) {

        // The text is read again after the asynchronous sign-in, so edits made in between are what
        // gets sent.
        String content = edtContent.getText().toString();
        GoalCommentActivity activity = this;
        Common.setUrl(getBaseContext(), SharedPreferensessClass.getInstance(getBaseContext()).getLink(), success -> {
            if (success) {
                // Common.retrofit is only used inside the setUrl callback, after the base URL has
                // been applied.
                Common.api_interface apiInterface = Common.retrofit.create(Common.api_interface.class);

                Call<ResponseBody> call = apiInterface.addGoalComment(token, 1, commentId, content, SharedPreferensessClass.getInstance(activity.getBaseContext()).getUserName());
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        progress.setVisibility(View.GONE);
                        // A non-successful status only hides the progress, with no message and no
                        // list change.
                        if (response.isSuccessful()) {
                            Toast.makeText(activity, "تم اضافة تعليقك", Toast.LENGTH_SHORT).show();
                            activity.edtContent.setText("");
                            // The new comment is added locally with id 0 and the current user
                            // name, so it shows without reloading from the server.
                            dataArray.add(new GoalCommentObject(0, commentId + "",
                                    SharedPreferensessClass.getInstance(activity.getBaseContext()).getUserName(), content, "الان"));
                            setAdapter(dataArray);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(activity.getBaseContext(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                        progress.setVisibility(View.GONE);
                    }
                });
            } else {
                activity.progress.setVisibility(View.GONE);
            }
        });

    }

    private void getInfo(String token) {
        GoalCommentActivity activity = this;
        Common.setUrl(getBaseContext(), SharedPreferensessClass.getInstance(getBaseContext()).getLink(), success -> {
            if (success) {

                Common.api_interface apiInterface = Common.retrofit.create(Common.api_interface.class);

                // Query by goal id; the token comes from the sign-in step.
                Call<ResultModelGoalComment> call = apiInterface.getGoalComment(token, 1, commentId);
                call.enqueue(new Callback<ResultModelGoalComment>() {
                    @Override
                    public void onResponse(Call<ResultModelGoalComment> call, Response<ResultModelGoalComment> response) {
                        if (response.isSuccessful()) {
                            // A null body throws NullPointerException and lands in the catch.
                            try {
                                progress.setVisibility(View.GONE);
                                // Replaces the list, so comments added later append to the
                                // server's list. A body without items keeps the list (no comments).
                                if (response.body().getItems() != null)
                                    dataArray = response.body().getItems();
                                setAdapter(dataArray);
                            } catch (NullPointerException ignored) {
                                Toast.makeText(activity.getBaseContext(), "خطأ في جلب البيانات121", Toast.LENGTH_SHORT).show();
                                progress.setVisibility(View.GONE);
                            }
                        } else {
                            System.out.println("ERRRRRRRRRRRRRORIS2: " + response.code());
                            Toast.makeText(activity.getBaseContext(), "خطأ في جلب البيانات999", Toast.LENGTH_SHORT).show();
                            progress.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultModelGoalComment> call, Throwable t) {
                        System.out.println("ERRRRRRRRRRRRRORIS2: " + t.getMessage());
                        Toast.makeText(activity.getBaseContext(), "خطأ في جلب البيانات45", Toast.LENGTH_SHORT).show();
                        progress.setVisibility(View.GONE);
                    }
                });
            } else {
                activity.progress.setVisibility(View.GONE);
            }
        });


    }

    final void setAdapter(ArrayList<GoalCommentObject> dataArray) {
        // A new adapter is built on every call instead of notifying the old one, and the
        // empty-state label follows the list size.
        GoalCommentadapter adapter = new GoalCommentadapter(getBaseContext(), dataArray, this);
        recycle.setAdapter(adapter);
        if (dataArray.isEmpty()) {
            txvAllNoData.setVisibility(View.VISIBLE);
        } else {
            txvAllNoData.setVisibility(View.GONE);
        }
    }

    public void back(View view) {
        // Called from a layout click handler.
        onBackPressed();
    }
}
