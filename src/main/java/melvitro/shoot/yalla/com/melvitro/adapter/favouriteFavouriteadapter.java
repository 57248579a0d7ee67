/*
 * Lists teams, each with a logo, a name and a ShineButton that marks it as a favourite. Every
 * favourite change goes back to the hosting FavouriteActivity through saveFavourite.
 * onBindViewHolder sets the button from getIs_faved and installs listeners for the row, the button
 * and the logo. It can also play an entry animation whose direction depends on lastPosition, a
 * field shared across binds. Tapping the logo opens TeamProfileActivity, with a shared-element
 * transition on Lollipop and later.
 */
package melvitro.shoot.yalla.com.melvitro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sackcentury.shinebuttonlib.ShineButton;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.List;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.activity.FavouriteActivity;
import melvitro.shoot.yalla.com.melvitro.activity.TeamProfileActivity;
import melvitro.shoot.yalla.com.melvitro.model.teamObject;

public class favouriteFavouriteadapter extends RecyclerView.Adapter<favouriteFavouriteadapter.OrderHolder> {
    Context context;
    Activity activity;
    List<teamObject> teams_arraylist;
    /**
     * This is the position of the last animated bind. Starting at -1 means the first bind at
     * position 0 counts as moving down the list.
     */
    private int lastPosition = -1;
    /**
     * When false, rows appear with no row_up or row_down animation, and lastPosition stays at -1.
     */
    boolean animation;
    /**
     * The adapter never reads from itself; it passes it unchanged to every saveFavourite call.
     */
    byte from;

    public favouriteFavouriteadapter(Context context, List<teamObject> teams_arraylist, Activity activity, boolean animation, byte from) {
        this.context = context;
        this.teams_arraylist = teams_arraylist;
        this.activity = activity;
        this.animation = animation;
        this.from = from;
    }

    @NonNull
    @Override
    public OrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.team_row_favourite, parent, false);
        return new OrderHolder(v);
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, final int position) {


        System.out.println("IMAAAAAAAAAAAAAAGE: " + teams_arraylist.get(position).getTeam_logo());

        // override(300, 200) loads the logo at that fixed size rather than the view's measured
        // size. The placeholder also stands in when the load fails.
        Glide.with(context).load(teams_arraylist.get(position).getTeam_logo())
                .apply(new RequestOptions()
                        .override(300, 200)
                        .placeholder(R.drawable.team_placeholder)
                        .error(R.drawable.team_placeholder))
                .into(holder.imgviewTeamRowFavourite);

        holder.txvTeamRowFavourite.setText(teams_arraylist.get(position).getTeam_name());


        // The button is initialised with the activity on every bind, and its checked state is then
        // reset from the item. A recycled holder therefore never keeps the previous team's state.
        // Only an is_faved value of exactly 1 shows the team as a favourite; any other value
        // leaves the button unchecked.
        holder.imgviewFavouriteRowFavourite.init(activity);
        if (teams_arraylist.get(position).getIs_faved() == 1) {
            holder.imgviewFavouriteRowFavourite.setChecked(true, false);
        } else {
            holder.imgviewFavouriteRowFavourite.setChecked(false);
        }


        // A tap on the row does not touch the button; it leaves any state change to saveFavourite,
        // which receives the holder, the position and the whole list. activity must be a
        // FavouriteActivity, or this cast throws ClassCastException.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FavouriteActivity) activity).saveFavourite(context, position, holder, teams_arraylist, from);
            }
        });

        holder.imgviewFavouriteRowFavourite.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is flipped before saveFavourite runs, so the activity sees the new
                // checked value. Re-checking uses the same two-argument setChecked as the bind.
                if (holder.imgviewFavouriteRowFavourite.isChecked()) {
                    holder.imgviewFavouriteRowFavourite.setChecked(false);
                } else {
                    holder.imgviewFavouriteRowFavourite.setChecked(true, false);
                }
                ((FavouriteActivity) activity).saveFavourite(context, position, holder, teams_arraylist, from);
            }
        }));
        holder.imgviewTeamRowFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, TeamProfileActivity.class);
                // Each extra is turned into a String by concatenating it with an empty string, so
                // a null value arrives as the text null. team_num is always 1 from this adapter.
                intent.putExtra("team_id", "" + teams_arraylist.get(position).getTeam_id());
                intent.putExtra("team_name", "" + teams_arraylist.get(position).getTeam_name());
                intent.putExtra("team_logo", "" + teams_arraylist.get(position).getTeam_logo());
                intent.putExtra("team_num", 1);
                System.out.println("THEIDIS: " + teams_arraylist.get(position).getTeam_id());
                // On Lollipop and later, the logo is shared with the next screen under the name
                // currentMatchimag1, and TeamProfileActivity must give its matching view that
                // name. Older versions slide the screens in and out instead.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    holder.imgviewTeamRowFavourite.setTransitionName("currentMatchimag1");

                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation(activity, holder.imgviewTeamRowFavourite,
                                    "currentMatchimag1");
                    activity.startActivity(intent, options.toBundle());
                }else {
                    ActivityOptionsCompat options =
                            ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left);
                    Bundle bndlanimation = options.toBundle();
                    activity.startActivity(intent, bndlanimation);
                }

            }
        });

        // Here you apply the animation when the view is bound
        if (animation) {
            // For example, binding position 4 right after 3 plays row_up. Scrolling back then
            // binds 2, which plays row_down and sets lastPosition to 2.
            Animation animation = AnimationUtils.loadAnimation(context,
                    (position > lastPosition) ? R.anim.row_up
                            : R.anim.row_down);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }


    }

    /**
     * Stops any entry animation still running on a row that scrolls away, so it does not carry
     * over when the holder is reused. An exception from clearing is ignored.
     */
    public void onViewDetachedFromWindow(OrderHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            holder.itemView.clearAnimation();
        } catch (Exception e) {

        }

    }


    @Override
    public int getItemCount() {
        System.out.println("THESIZEIS: " + teams_arraylist.size());
        // Row count is the size of the list passed in, which the activity receives again on every
        // save.
        return teams_arraylist.size();
    }

    public class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imgviewTeamRowFavourite;
        private TextView txvTeamRowFavourite;
        public ShineButton imgviewFavouriteRowFavourite;
        CircularProgressBar progress_fav;

        /**
         * Finds the logo, name, favourite button and progress bar once per holder. progress_fav is
         * package-visible, so code outside the holder can reach it through the holder.
         */
        OrderHolder(View itemView) {
            super(itemView);
            imgviewTeamRowFavourite = itemView.findViewById(R.id.imgview_team_row_Favourite);
            txvTeamRowFavourite = itemView.findViewById(R.id.txv_team_row_Favourite);
            imgviewFavouriteRowFavourite = itemView.findViewById(R.id.imgview_favourite_row_Favourite);
            progress_fav = itemView.findViewById(R.id.progress_fav);
        }

        @Override
        public void onClick(View view) {

        }
    }


}
