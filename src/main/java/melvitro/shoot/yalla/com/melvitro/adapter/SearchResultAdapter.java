/*
 * Shows team search results as a list: each row loads the team logo with Glide, shows the team
 * name and a favourite star whose state comes from the model's is_faved value. Each row has three
 * tap targets. Tapping the row hides the SearchActivity result views and swaps a
 * SearchSelectedDetailFragment for that team into frame_search. Tapping the star goes through
 * saveFavourite, which writes is_faved and calls Methods.saveFavourite. Tapping the logo opens
 * TeamProfileActivity, with a shared-element transition on Lollipop and later or a slide animation
 * before that.
 */
package melvitro.shoot.yalla.com.melvitro.adapter;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sackcentury.shinebuttonlib.ShineButton;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.List;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.activity.SearchActivity;
import melvitro.shoot.yalla.com.melvitro.activity.TeamProfileActivity;
import melvitro.shoot.yalla.com.melvitro.fragment.SearchSelectedDetailFragment;
import melvitro.shoot.yalla.com.melvitro.model.teamObject;
import melvitro.shoot.yalla.com.melvitro.utility.Methods;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.OrderHolder> {

    Context context;
    /**
     * Kept apart from context because row taps cast it to SearchActivity, so it must be one or the
     * first row tap throws ClassCastException; it also initialises each star, supplies the
     * fragment manager and launches the profile screen.
     */
    Activity activity;

    List<teamObject> teams_arraylist;

    public SearchResultAdapter(Context context, List<teamObject> teams_arraylist, Activity activity) {
        this.context = context;
        this.teams_arraylist = teams_arraylist;
        this.activity = activity;
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving RecyclerView to add the view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.team_row_fav_, parent, false);
        return new OrderHolder(itemView);
    }

    /**
     * Flips the star and writes the new state into the model (1 checked, 0 not), then records it
     * through Methods, which reads the star. onBindViewHolder reads is_faved back, so a rebound
     * row shows the same state.
     */
    private void saveFavourite(final Context c, final int position, OrderHolder h, final List<teamObject> list) {

        if (h.imgviewFavouriteRowFavourite.isChecked()) {
            h.imgviewFavouriteRowFavourite.setChecked(false);
            list.get(position).setIs_faved(0);
        } else {
            h.imgviewFavouriteRowFavourite.setChecked(true, true);
            list.get(position).setIs_faved(1);
        }
        Methods.saveFavourite(c, h.imgviewFavouriteRowFavourite, list.get(position).getTeam_id());

    }


    @Override
    public void onBindViewHolder(final OrderHolder holder, final int position) {
        System.out.println("IMAAAAAAAAAAAAAAGE: "+teams_arraylist.get(position).getTeam_logo());
        // The logo is requested at 300 by 200 pixels; ic_logo shows while it loads and again if
        // the load fails.
        Glide.with(context).load(teams_arraylist.get(position).getTeam_logo())
                .apply(new RequestOptions().override(300,200).
                        placeholder(R.drawable.ic_logo)
                        .error(R.drawable.ic_logo)).into(holder.imgviewTeamRowFavourite);
        holder.txvTeamRowFavourite.setText(teams_arraylist.get(position).getTeam_name());
        holder.imgviewFavouriteRowFavourite.init(activity);


        // Reset from the model on every bind, because a recycled holder still shows the previous
        // team's star; the false second argument sets it without the animation that saveFavourite
        // plays.
        if (teams_arraylist.get(position).getIs_faved() == 1) {
            holder.imgviewFavouriteRowFavourite.setChecked(true, false);
        } else {
            holder.imgviewFavouriteRowFavourite.setChecked(false);
        }



        // Listeners are replaced on each bind and capture the bound position, so a tap reads
        // whatever team sits at that index of teams_arraylist at tap time. The row tap first hides
        // both result lists, the no-data views and the shimmer, and shows linearFirstDispaly.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            ((SearchActivity)activity).recycleResults.setVisibility(View.GONE);
            ((SearchActivity)activity).linearNoData.setVisibility(View.GONE);
            ((SearchActivity)activity).txvLastSearchNoData.setVisibility(View.GONE);
            ((SearchActivity)activity).mShimmerViewContainer.setVisibility(View.GONE);
            ((SearchActivity)activity).recycleMostSearch.setVisibility(View.GONE);
            ((SearchActivity)activity).linearFirstDispaly.setVisibility(View.VISIBLE);

            SearchSelectedDetailFragment searchSelectedDetailFragment = new SearchSelectedDetailFragment(
                    teams_arraylist.get(position)
            );
            // Uses the platform fragment manager; addToBackStack lets Back pop this replace and
            // restore the previous contents of frame_search.
            activity.getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_search, searchSelectedDetailFragment, "search")
                    .addToBackStack("search")
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .commit();

        }
    });

        // The star's state is set here first; saveFavourite then reads that state to choose which
        // way to flip it and which is_faved value to write.
        holder.imgviewFavouriteRowFavourite.setOnClickListener(view -> {
                if (holder.imgviewFavouriteRowFavourite.isChecked()) {
                    holder.imgviewFavouriteRowFavourite.setChecked(false);
                } else {
                    holder.imgviewFavouriteRowFavourite.setChecked(true, false);
                }
                saveFavourite(context, position, holder, teams_arraylist);

        });

        holder.imgviewTeamRowFavourite.setOnClickListener(view -> {
                Intent intent = new Intent(context, TeamProfileActivity.class);
                // The empty-string prefix turns each value into a String extra, so an id of 42
                // arrives as "42"; team_num alone is an int.
                intent.putExtra("team_id", "" + teams_arraylist.get(position).getTeam_id());
                intent.putExtra("team_name", "" + teams_arraylist.get(position).getTeam_name());
                intent.putExtra("team_logo", "" + teams_arraylist.get(position).getTeam_logo());
                intent.putExtra("team_num", 1);
                System.out.println("THEIDIS: "+teams_arraylist.get(position).getTeam_id());
            // From API 21 the logo gets the transition name currentMatchimag1, and the started
            // activity can animate the image only if it gives its own view that same name.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                holder.imgviewTeamRowFavourite.setTransitionName("currentMatchimag1");
                ActivityOptionsCompat options = ActivityOptionsCompat
                        .makeSceneTransitionAnimation(activity, holder.imgviewTeamRowFavourite,
                                "currentMatchimag1");
                activity.startActivity(intent, options.toBundle());
            } else {
                Bundle bndlanimation = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_from_bottom, R.anim.slide_out_to_top).toBundle();
                activity.startActivity(intent, bndlanimation);
            }
        });
    }

    @Override
    public void onViewDetachedFromWindow(OrderHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any running animation when the row leaves the screen; any exception from this is
        // ignored.
        try {
            holder.itemView.clearAnimation();
        } catch (Exception ed) {
        }
    }


    @Override
    public int getItemCount() {
        System.out.println("THESIZEIS: "+teams_arraylist.size());
        // A null list throws here, so the constructor must be given a non-null list.
        return teams_arraylist.size();
    }


    public class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imgviewTeamRowFavourite;
        private TextView txvTeamRowFavourite;
        public ShineButton imgviewFavouriteRowFavourite;

        CircularProgressBar progress_fav;


        OrderHolder(View itemView) {
            super(itemView);
            imgviewTeamRowFavourite = itemView.findViewById(R.id.imgview_team_row_fav);
            txvTeamRowFavourite = itemView.findViewById(R.id.txv_team_row_favourite);
            imgviewFavouriteRowFavourite = itemView.findViewById(R.id.imgview_favourite_row_favourite);

            progress_fav = itemView.findViewById(R.id.progress_fav);
        }

        @Override
        public void onClick(View view) {

        }
    }

}
