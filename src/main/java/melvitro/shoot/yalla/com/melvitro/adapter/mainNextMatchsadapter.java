/*
 * Builds the upcoming-matches rows from a list the caller owns, where a null entry stands for the
 * ad slot and any other entry for a match. The view type comes from the null test, the holder
 * class decides which bind path runs, and a match bind loads both logos, formats the kick-off time
 * and sets the team names. Kick-off text depends on the time zone stored in
 * SharedPreferensessClass, so a changed zone shows on rows bound after the change. A click
 * serialises the match and opens MatchProfileActivity, adding the standing extras only when
 * hasStanding is true.
 */
package melvitro.shoot.yalla.com.melvitro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.activity.MatchProfileActivity;
import melvitro.shoot.yalla.com.melvitro.model.matchObject;
import melvitro.shoot.yalla.com.melvitro.utility.Methods;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;

/**
 * Upcoming matches list with logos, names and the kick-off time in the stored time zone. A null
 * entry is the ad slot and shows a banner while ads are displayed. Tapping a match row opens the
 * match profile with the match passed as JSON.
 */
public class mainNextMatchsadapter extends RecyclerView.Adapter {
    /**
     * Codes for the two row kinds; TYPE_AD is picked for null entries.
     */
    private static final int TYPE_MATCH = 0;
    private static final int TYPE_AD = 1;

    Context context;
    Activity activity;
    /**
     * Held as passed by the caller, so its later changes, once notified, show here.
     */
    private ArrayList<matchObject> matches_arraylist;
    /**
     * Consulted on each ad-row bind; setDisplayAds has an effect only after those rows are
     * rebound.
     */
    boolean displayAds = false;
    /**
     * Used only when a click builds the intent, as is dep_id.
     */
    boolean hasStanding = false;
    String dep_id;

    public mainNextMatchsadapter(Context context, ArrayList<matchObject> matches_arraylist, Activity activity, boolean displayAds, boolean hasStanding, String dep_id) {
        this.context = context;
        this.matches_arraylist = matches_arraylist;
        this.activity = activity;
        this.displayAds = displayAds;
        this.hasStanding = hasStanding;
        this.dep_id = dep_id;
    }

    /**
     * False hides the banner of the ad slot (the row then takes no height); callers notify the
     * adapter afterwards.
     */
    public void setDisplayAds(boolean displayAds) {
        this.displayAds = displayAds;
    }

    @Override
    public int getItemViewType(int position) {
        // For [null, m0] the types are 1 and 0: only null gives the banner layout.
        return matches_arraylist.get(position) == null ? TYPE_AD : TYPE_MATCH;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            // The banner layout must contain adView_row for AdHolder.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ads_banner, parent, false);
            return new AdHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_main_next_row, parent, false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The holder's class mirrors the view type; returning here keeps null entries out of the
        // match code.
        if (holder instanceof AdHolder) {
            ((AdHolder) holder).bind(displayAds);
            return;
        }
        matchObject match = matches_arraylist.get(position);

        // Placeholder while loading and on error, so a reused row drops the previous logo at once.
        Glide.with(context).load(match.getTeam_logo_a())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.team_placeholder)
                        .error(R.drawable.team_placeholder))
                .into(((OrderHolder) holder).imgviewTeam1RowNext);
        Glide.with(context).load(match.getTeam_logo_b())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.team_placeholder)
                        .error(R.drawable.team_placeholder))
                .into(((OrderHolder) holder).imgviewTeam2RowNext);

        // Kick-off time shifted by the stored time zone, as the match info screen shows it.
        String live_h = match.getLive_h();
        // A one-digit hour gets a leading zero: "7" becomes "07", "12" stays. live_h must be a
        // plain integer string, or parseInt throws NumberFormatException.
        if (Integer.parseInt(live_h) < 10) {
            live_h = "0" + live_h;
        }
        // For hour "7" and minute "30" the text passed on starts "07:30 ", followed by the period
        // text with its spaces removed; the stored zone is cast to int and
        // Methods.increaseTimeArabicPM returns the text shown.
        String start_time = Methods.increaseTimeArabicPM(live_h + ":" + match.getLive_m() + " " + match.getLive_pam().replace(" ", ""), (int) (SharedPreferensessClass.getInstance(context).getTimeZone()));
        ((OrderHolder) holder).txvTimeRowNext.setText(start_time);
        ((OrderHolder) holder).txvTeam1RowNext.setText(match.getLive_team1());
        ((OrderHolder) holder).txvTeam2RowNext.setText(match.getLive_team2());

        // Replaces the listener of the row's previous item on each bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The match goes to the profile screen as a single JSON string extra.
                Gson gson = new Gson();
                Type type = new TypeToken<matchObject>() {}.getType();
                String matchData = gson.toJson(matches_arraylist.get(position), type);

                Intent intent = new Intent(context, MatchProfileActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("match_data", matchData);
                // Only adapters built with hasStanding add the flag 1 and dep_id as text.
                if (hasStanding) {
                    intent.putExtra("sureThereIsStanding", 1);
                    intent.putExtra("extra_dep_id", "" + dep_id);
                }

                // Shared-element animation needs API 21 or later; below that the activity starts
                // plainly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ((OrderHolder) holder).imgviewTeam1RowNext.setTransitionName("currentMatchimag1");
                    ((OrderHolder) holder).imgviewTeam2RowNext.setTransitionName("currentMatchimag2");

                    // The transition names set just above pair each logo with the view of the same
                    // name on the profile screen.
                    Pair<View, String> p1 = Pair.create((View) ((OrderHolder) holder).imgviewTeam1RowNext, ((OrderHolder) holder).imgviewTeam1RowNext.getTransitionName());
                    Pair<View, String> p2 = Pair.create((View) ((OrderHolder) holder).imgviewTeam2RowNext, ((OrderHolder) holder).imgviewTeam2RowNext.getTransitionName());

                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation(activity, p1, p2);

                    activity.startActivity(intent, options.toBundle());
                } else {
                    activity.startActivity(intent);
                }

            }
        });

    }

    /**
     * Clears a running animation when the row leaves the window, so it is not carried into reuse;
     * an exception is ignored.
     */
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        try {
            holder.itemView.clearAnimation();
        } catch (Exception e) {

        }

    }


    /**
     * Finds the five views once per inflated row.
     */
    public class OrderHolder extends RecyclerView.ViewHolder {
        private ImageView imgviewTeam1RowNext, imgviewTeam2RowNext;
        private TextView txvTimeRowNext, txvTeam1RowNext, txvTeam2RowNext;

        OrderHolder(View itemView) {
            super(itemView);
            imgviewTeam1RowNext = itemView.findViewById(R.id.imgview_team1_row_next);
            imgviewTeam2RowNext = itemView.findViewById(R.id.imgview_team2_row_next);
            txvTimeRowNext = itemView.findViewById(R.id.txv_time_row_next);
            txvTeam1RowNext = itemView.findViewById(R.id.txv_team1_row_next);
            txvTeam2RowNext = itemView.findViewById(R.id.txv_team2_row_next);
        }
    }

    /**
     * The ad slot: a banner that is loaded the first time it is shown.
     */
    public static class AdHolder extends RecyclerView.ViewHolder {
        private AdView adView;
        /**
         * Tied to the holder rather than a position, so a recycled banner is requested once and
         * after that only shown or hidden.
         */
        private boolean loaded = false;

        AdHolder(View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.adView_row);
        }

        /**
         * True on the first call makes the banner visible and requests an ad; later true calls
         * only make it visible; false hides it.
         */
        void bind(boolean displayAds) {
            if (displayAds) {
                adView.setVisibility(View.VISIBLE);
                if (!loaded) {
                    adView.loadAd(new AdRequest.Builder().build());
                    loaded = true;
                }
            } else {
                adView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Null ad slots count as rows too.
        return matches_arraylist.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the slot's position, not a property of the match.
        return (long) position;
    }
}
