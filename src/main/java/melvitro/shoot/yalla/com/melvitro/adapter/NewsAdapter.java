/*
 * Binds a mixed list of news rows and ad rows in a RecyclerView. getItemViewType picks the row
 * kind from the list entry, where null means an ad slot. onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder either hands the displayAds flag to the AdHolder or fills an
 * OrderHolder and sets its click. displayAds is shared by every ad row and only affects rows bound
 * after it changes.
 */
package melvitro.shoot.yalla.com.melvitro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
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
import melvitro.shoot.yalla.com.melvitro.activity.NewDetailActivity;
import melvitro.shoot.yalla.com.melvitro.model.NewsObject;

/**
 * News list with title, date and thumbnail. A null entry is the ad slot and shows a banner while
 * ads are displayed. Tapping a news row opens the detail screen with the item passed as JSON under
 * "news_data".
 */
public class NewsAdapter extends RecyclerView.Adapter {
    /**
     * View type for a news row. Any non-null list entry gets it.
     */
    private static final int TYPE_NEWS = 0;
    /**
     * View type for a null list entry.
     */
    private static final int TYPE_AD = 1;

    Context context;
    Activity activity;
    private ArrayList<NewsObject> news_arraylist;
    /**
     * Read on every ad-row bind. Changing it has no visible effect until the rows are bound again.
     */
    boolean displayAds = false;

    public NewsAdapter(Context context, ArrayList<NewsObject> news_arraylist, Activity activity, boolean displayAds) {
        this.context = context;
        this.news_arraylist = news_arraylist;
        this.activity = activity;
        this.displayAds = displayAds;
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
        // A null entry is an ad slot. For example, [n0, null, n1] gives types 0, 1, 0.
        return news_arraylist.get(position) == null ? TYPE_AD : TYPE_NEWS;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The two layouts match the two view types, so onBindViewHolder can tell them apart by
        // holder class.
        if (viewType == TYPE_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ads_banner, parent, false);
            return new AdHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_news, parent, false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Ad rows carry no news data, so binding stops here.
        if (holder instanceof AdHolder) {
            ((AdHolder) holder).bind(displayAds);
            return;
        }
        NewsObject newsObject = news_arraylist.get(position);

        ((OrderHolder) holder).txvTitle.setText(newsObject.getPost_title());
        ((OrderHolder) holder).txvDate.setText(newsObject.getPost_date());
        // The list shows the thumbnail, while the detail screen loads getImgUrl. Images are
        // center-cropped, with the placeholder drawable both while loading and on error.
        Glide.with(context).load(newsObject.getImage_thumb())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.thumbnail_placeholder)
                        .error(R.drawable.thumbnail_placeholder)
                        .centerCrop())
                .into(((OrderHolder) holder).imgviewThumb);

        // The position is captured when the row is bound, and the item is read from the list again
        // only when the row is clicked.
        holder.itemView.setOnClickListener(v -> {
            // The item travels as a JSON string, the way the match lists pass "match_data".
            Gson gson = new Gson();
            // The TypeToken's type tells Gson to serialize the entry as a NewsObject.
            Type type = new TypeToken<NewsObject>() {}.getType();
            String newsData = gson.toJson(news_arraylist.get(position), type);

            Intent intent = new Intent(context, NewDetailActivity.class);
            // The activity is started from the adapter's context, and FLAG_ACTIVITY_NEW_TASK is
            // added to that intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("news_data", newsData);
            // A fade in and fade out replaces the default transition.
            activity.startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(context,
                    android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
        });
    }

    /**
     * Clears any animation on a row leaving the screen, so a recycled view does not carry it into
     * its next bind. Errors from clearing are ignored.
     */
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            holder.itemView.clearAnimation();
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        // Counts ad slots as well as news rows.
        return news_arraylist.size();
    }

    public class OrderHolder extends RecyclerView.ViewHolder {
        private ImageView imgviewThumb;
        private TextView txvTitle, txvDate;

        OrderHolder(View itemView) {
            super(itemView);
            imgviewThumb = itemView.findViewById(R.id.imgview_thumb_row_news);
            txvTitle = itemView.findViewById(R.id.txv_title_row_news);
            txvDate = itemView.findViewById(R.id.txv_date_row_news);
        }
    }

    /**
     * The ad slot: a banner that is loaded the first time it is shown.
     */
    public static class AdHolder extends RecyclerView.ViewHolder {
        private AdView adView;
        /**
         * Per holder, so a recycled ad row keeps its loaded banner and does not request another.
         */
        private boolean loaded = false;

        AdHolder(View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.adView_row);
        }

        /**
         * Showing the banner requests an ad only on the first visible bind. Hiding it uses GONE,
         * so the row takes no height.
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
}
