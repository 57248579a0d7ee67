package melvitro.shoot.yalla.com.melvitro.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.adapter.SettingAdapter;
import melvitro.shoot.yalla.com.melvitro.config.AppMain;
import melvitro.shoot.yalla.com.melvitro.model.SettingTimeModel;
import melvitro.shoot.yalla.com.melvitro.utility.Methods;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;

/**
 * Settings: the notification switches and the time zone list. Opened from the drawer, or by
 * DialogSelectTimeZone with "extra_select_time_zone", which shows the time zone list alone.
 */
public class SettingActivity extends AppCompatActivity {

    private TextView txvCurrentTimeZone;
    private RecyclerView recycleTimeZone;

    /**
     * 49 zones, from UTC-12:00 to UTC+12:00 in steps of 30 minutes. The value of each is its
     * offset in milliseconds, as SettingAdapter stores it; the title is what the stored zone name
     * is compared with.
     */
    static List<SettingTimeModel> getTimeZones() {
        List<SettingTimeModel> zones = new ArrayList<>();
        long milli = -12 * 60 * 60 * 1000L;
        long milli30 = 30 * 60 * 1000L;
        for (int i = 0; i < 49; i++) {
            long offset = milli + i * milli30;
            long abs = Math.abs(offset);
            String title = String.format(Locale.US, "UTC %s%02d:%02d", offset < 0 ? "-" : "+",
                    abs / (60 * 60 * 1000), abs / (60 * 1000) % 60);
            zones.add(new SettingTimeModel(title, String.valueOf(offset)));
        }
        return zones;
    }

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
        setContentView(R.layout.activity_setting);
        init();
    }

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary));
        }

        TextView txvTitle = findViewById(R.id.txv_setting_title);
        LinearLayout linearNotification = findViewById(R.id.linear_setting_notification);
        SwitchCompat switchEnable = findViewById(R.id.switch_notification_enable);
        SwitchCompat switchMute = findViewById(R.id.switch_notification_mute);
        txvCurrentTimeZone = findViewById(R.id.txv_setting_current_time_zone);
        recycleTimeZone = findViewById(R.id.recycle_setting_time_zone);

        SharedPreferensessClass prefs = SharedPreferensessClass.getInstance(getBaseContext());

        // Opened from the time zone dialog: only the zone list is shown.
        if (getIntent().hasExtra("extra_select_time_zone")) {
            txvTitle.setText(R.string.setting_select_time_zone_title);
            linearNotification.setVisibility(View.GONE);
        }

        switchEnable.setChecked(prefs.getNotificationEnable());
        switchEnable.setOnCheckedChangeListener((button, isChecked) ->
                SharedPreferensessClass.getInstance(getBaseContext()).setNotificationEnable(isChecked));

        switchMute.setChecked(prefs.getNotificationMute());
        switchMute.setOnCheckedChangeListener((button, isChecked) ->
                SharedPreferensessClass.getInstance(getBaseContext()).setNotificationMute(isChecked));

        recycleTimeZone.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter casts its context to SettingActivity when a zone is picked.
        recycleTimeZone.setAdapter(new SettingAdapter(this, getTimeZones(), true));

        setCurrentTimeZone();
    }

    /**
     * Shows the stored offset (milliseconds) as hours; called again by SettingAdapter after a pick.
     */
    public void setCurrentTimeZone() {
        float offset = SharedPreferensessClass.getInstance(getBaseContext()).getTimeZone();
        txvCurrentTimeZone.setText(Methods.setCurrentTimeZone(offset / 3600000));
    }

    public void back(View view) {
        finish();
    }
}
