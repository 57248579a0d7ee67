/*
 * Binds a list of leagues to rows that each show a logo, a name and a follow toggle, and lets the
 * user change whether each league is followed. A league counts as followed unless its name appears
 * in the database singleton's unfollowed list. Toggling writes to that singleton through saveDeps
 * and saveAdeps. Rows slide in from below or above depending on scroll direction. Tapping the logo
 * opens the league's profile screen, with a shared-element transition on Lollipop and later.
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

import java.util.ArrayList;
import java.util.Iterator;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.activity.LeagueProfileActivity;
import melvitro.shoot.yalla.com.melvitro.model.LeagueObject;
import melvitro.shoot.yalla.com.melvitro.utility.DateBaseClass;

public class Depsadapter extends RecyclerView.Adapter<Depsadapter.OrderHolder> {

    Context context;
    ArrayList<LeagueObject> teams_arraylist;
    Activity activity;
    /**
     * Last bound position; it starts at -1, so the first row counts as moving down.
     */
    private int lastPosition = -1;
    /**
     * Static, so every instance of this adapter shares it.
     */
    private static boolean animation = true;

    public Depsadapter(Context context, ArrayList<LeagueObject> teams_arraylist, Activity activity) {
        this.context = context;
        this.teams_arraylist = teams_arraylist;
        this.activity = activity;
    }

    @Override
    public OrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.row_teams_deps, parent, false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final OrderHolder holder, final int position) {
        // The spinner is hidden on every bind because holders are recycled.
        holder.progress_fav.setVisibility(View.GONE);

        // The logo is shown only when its URL is non-null and neither empty nor a single space;
        // otherwise the image view is hidden and takes no space. The soccer icon covers loading
        // and failure.
        if (teams_arraylist.get(position).getDep_logo() != null && !teams_arraylist.get(position).getDep_logo().equals(" ") && !teams_arraylist.get(position).getDep_logo().equals("")) {
            holder.imgviewTeamRowDeps.setVisibility(View.VISIBLE);
            final RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_soccer)
                    .error(R.drawable.ic_soccer);

            Glide.with(context)
                    .load(teams_arraylist.get(position).getDep_logo()).apply(options).into(holder.imgviewTeamRowDeps);
        } else {
            holder.imgviewTeamRowDeps.setVisibility(View.GONE);
        }

        // The button is initialised with the activity before its checked state is set.
        holder.imgviewDepsRowDeps.init(activity);

        holder.txvTeamRowDeps.setText(teams_arraylist.get(position).getLeague_name());
        // true while the league is not in the unfollowed list
        boolean followed = true;

        // Scans the unfollowed leagues one by one and matches by name, not id, so two leagues with
        // the same name share one follow state.
        Iterator<LeagueObject> unfollowLeagues = DateBaseClass.getInstance().getUnfollowLeagu();
        while (unfollowLeagues.hasNext()) {
            if (unfollowLeagues.next().getLeague_name().equals(teams_arraylist.get(position).getLeague_name())) {
                followed = false;
                break;
            }
        }

        if (followed) {
            holder.imgviewDepsRowDeps.setChecked(true, false);
        } else {
            holder.imgviewDepsRowDeps.setChecked(false);
        }

        if (animation) {
            Animation animation;
            // Direction comes from the last bound position: with lastPosition 5, binding 6 slides
            // in from the bottom and binding 4 from the top.
            if (position > lastPosition) {
                animation = AnimationUtils.loadAnimation(context, R.anim.item_animation_from_bottom);
            } else {
                animation = AnimationUtils.loadAnimation(context, R.anim.item_animation_from_top);
            }
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }

        // Tapping the row changes the follow state through saveDeps; tapping the button first
        // flips its checked state and then does the same.
        holder.itemView.setOnClickListener((view -> saveDeps(position, holder)));
        holder.imgviewDepsRowDeps.setOnClickListener((view -> { holder.imgviewDepsRowDeps.setChecked(!holder.imgviewDepsRowDeps.isChecked()); saveDeps(position, holder); }));

        holder.imgviewTeamRowDeps.setOnClickListener(v -> {

            Intent intent = new Intent(context, LeagueProfileActivity.class);
            System.out.println("THEIDNOWIS2232: " + teams_arraylist.get(position).getLeague_id());
            try {
                // The id is turned into a string with "" +. has_standing sits in its own try, so a
                // failure there still lets the remaining extras be added.
                intent.putExtra("league_id", "" + teams_arraylist.get(position).getLeague_id());
                try {
                    intent.putExtra("has_standing", teams_arraylist.get(position).getHas_standings());
                }catch (Exception e){}
                intent.putExtra("league_name", teams_arraylist.get(position).getLeague_name());
                intent.putExtra("league_name_en", teams_arraylist.get(position).getLeague_name_en());
                intent.putExtra("league_logo", "" + teams_arraylist.get(position).getDep_logo());
                intent.putExtra("league_num", 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                System.out.println("THELOGOIS1: " + teams_arraylist.get(position).getDep_logo());


                //Check conditions for other apis
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // On Lollipop and later the logo gets the same transition name that is passed
                    // to makeSceneTransitionAnimation, for the shared-element transition; older
                    // devices get a fade started through the context instead.
                    holder.imgviewTeamRowDeps.setTransitionName("currentMatchimag1");
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity
                            , holder.imgviewTeamRowDeps, "currentMatchimag1");
                    activity.startActivity(intent, options.toBundle());
                } else {
                    Bundle bndlanimation = ActivityOptionsCompat.makeCustomAnimation(context, android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
                    context.startActivity(intent, bndlanimation);
                }

            } catch (Exception e) {

            }
        });


    }

    private void saveDeps(int position, OrderHolder holder) {
        // Looks up the row's league name and passes it on with the holder.
        saveAdeps(teams_arraylist.get(position).getLeague_name(), holder, position);
    }

    @Override
    public void onViewDetachedFromWindow(OrderHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            // Clears any running entrance animation so a recycled view does not start partway
            // through one.
            holder.itemView.clearAnimation();
        } catch (Exception e) {

        }
    }


    private void saveAdeps(String leagueName, OrderHolder holder, int position) {

        // The button's current state picks the direction. Checked means the league is being
        // unfollowed, so it is stored as not followed and the button is unchecked. Otherwise it is
        // stored as followed, and the button is checked with flashing and its shine animation.
        if (holder.imgviewDepsRowDeps.isChecked()) {

            // Built with id 0 and only the name, which matches the name-based lookup in
            // onBindViewHolder.
            LeagueObject leagueObject = new LeagueObject(0, leagueName);

            DateBaseClass.getInstance().addNotFollowLeague(leagueObject);
            holder.imgviewDepsRowDeps.setChecked(false);

        } else {

            LeagueObject leagueObject = new LeagueObject(0, leagueName);
            DateBaseClass.getInstance().addFollowLeague(leagueObject);
            holder.imgviewDepsRowDeps.enableFlashing(true);
            holder.imgviewDepsRowDeps.setChecked(true,true);
            holder.imgviewDepsRowDeps.showAnim();
        }

    }


    @Override
    public int getItemCount() {
        // The count comes straight from the list given to the constructor, which this adapter
        // holds by reference.
        return teams_arraylist.size();
    }


    public class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imgviewTeamRowDeps;
        private TextView txvTeamRowDeps;
        /**
         * Follow toggle; its checked state is the follow state the row shows.
         */
        ShineButton imgviewDepsRowDeps;
        CircularProgressBar progress_fav;

        OrderHolder(@NonNull View itemView) {
            super(itemView);
            imgviewTeamRowDeps = itemView.findViewById(R.id.imgview_team_row_deps);
            txvTeamRowDeps = itemView.findViewById(R.id.txv_team_row_deps);
            imgviewDepsRowDeps = itemView.findViewById(R.id.imgview_deps_row_deps);
            progress_fav = itemView.findViewById(R.id.progress_fav);

        }

        /**
         * Empty; clicks are wired in onBindViewHolder instead.
         */
        @Override
        public void onClick(View view) {

        }
    }


}
