/*
 * Shows one league's standings under a header. The league id, name and logo arrive as intent
 * extras from the leagues list. The name and logo fill the header, and the id is handed as a
 * string to an OrderLeagueFragment placed in the frame, which loads and shows the table.
 */
package melvitro.shoot.yalla.com.melvitro.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.config.AppMain;
import melvitro.shoot.yalla.com.melvitro.fragment.OrderLeagueFragment;
import melvitro.shoot.yalla.com.melvitro.utility.Methods;

/**
 * Standings of one league, opened from a row of OrderLeaguesActivity. OrderLeagueFragment checks
 * for this class's simple name, so it must not be renamed.
 */
public class OrderLeagueDetailsActivity extends AppCompatActivity {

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
        setContentView(R.layout.activity_order_league_details);
        init();
    }

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary));
        }

        // A missing extra gives id 0, which is still passed on to the fragment.
        int depId = getIntent().getIntExtra("extra_dep_id", 0);
        String depName = getIntent().getStringExtra("extra_dep_name");
        String depLogo = getIntent().getStringExtra("extra_dep_logo");

        TextView txvName = findViewById(R.id.txv_order_league_details_name);
        ImageView imgLogo = findViewById(R.id.imgview_order_league_details_logo);

        txvName.setText(depName);
        // OrderLeagueAdapter sends "" when the league has no usable logo.
        if (depLogo != null && !depLogo.equals("")) {
            Glide.with(this).load(depLogo).into(imgLogo);
        } else {
            // With no logo, the image view is removed from the layout rather than left empty.
            imgLogo.setVisibility(View.GONE);
        }

        // Replaced on every creation: a fragment restored by the system would have lost its id.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_order_league_details, new OrderLeagueFragment("" + depId, true))
                .commit();
    }

    public void back(View view) {
        // Takes a View so the layout can name it as a click handler.
        finish();
    }
}
