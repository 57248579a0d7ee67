package melvitro.shoot.yalla.com.melvitro.utility;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import melvitro.shoot.yalla.com.melvitro.R;

/**
 * Interstitial and rewarded video ads; the ad unit ids are string resources.
 */
public class AdsHelper {

    /**
     * Loads an interstitial and shows it as soon as it has loaded.
     */
    public static void displayInterest(Activity activity) {
        InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * With show false, counts one more video opened and preloads the rewarded ad. With show true,
     * loads it with the listener, which shows it once loaded.
     */
    public static void displayVideo(Context context, boolean show, RewardedVideoAdListener listener, RewardedVideoAd rewardedVideoAd) {
        if (show) {
            rewardedVideoAd.setRewardedVideoAdListener(listener);
        } else {
            SharedPreferensessClass.getInstance(context);
            SharedPreferensessClass.IncreaseVideoAdsTimes();
        }
        rewardedVideoAd.loadAd(context.getString(R.string.rewarded_ad_unit_id), new AdRequest.Builder().build());
    }
}
