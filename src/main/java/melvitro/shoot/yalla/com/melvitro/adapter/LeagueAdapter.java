/*
 * Lists leagues the user can add to their followed set. Rows are read directly from the hosting
 * LeagueFollowingActivity: from its leagues list, or from its searchLeagues list in search mode.
 * Tapping a row or its checkbox stores the league as followed, removes it from the activity's
 * lists and redraws the list. When setting a row's name fails, or a click throws
 * IllegalStateException, the adapter asks the activity to reload its leagues through forceUpdate.
 */
package melvitro.shoot.yalla.com.melvitro.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.activity.LeagueFollowingActivity;
import melvitro.shoot.yalla.com.melvitro.model.LeagueObject;
import melvitro.shoot.yalla.com.melvitro.utility.DateBaseClass;

public class LeagueAdapter extends RecyclerView.Adapter<LeagueAdapter.OrderHolder> {


    Context context;
    private int lastPosition = -1;
    /**
     * Chooses which activity list backs both getItemCount and onBindViewHolder; the two must
     * agree, or positions fall out of range.
     */
    private boolean search;

    /**
     * The context must be a LeagueFollowingActivity, since every list access casts it to that
     * type.
     */
    public LeagueAdapter(Context context, boolean search) {
        this.context = context;
        this.search = search;
    }

    @Override
    public OrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.row_league_layout, parent, false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final OrderHolder holder, final int position) {

        // Backgrounds alternate: positions 0 and 2 get the white selector, and 1 and 3 the gray
        // one.
        if (position % 2 == 0) {
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.white_row_selector));
        } else {
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.gray_row_selector));
        }

        final LeagueObject leagueObject;
        if (search) {
            leagueObject = ((LeagueFollowingActivity) context).searchLeagues.get(position);
        } else {
            leagueObject = ((LeagueFollowingActivity) context).leagues.get(position);
        }
        // A failure while setting the name triggers a reload from the activity.
        try {
            holder.name.setText(leagueObject.getLeague_name());
        }catch (Exception e){
            forceUpdate();
        }
        // Unchecked on every bind, because a league leaves the list once followed and a recycled
        // row must not keep an earlier check.
        holder.checkbox.setChecked(false);


        holder.itemView.setOnClickListener(v -> {
            try {
                followLeague(leagueObject);
            }catch (IllegalStateException e){
                forceUpdate();
            }
        });

        holder.checkbox.setOnClickListener(v -> {
            try {
                followLeague(leagueObject);
            }catch (IllegalStateException e){
                forceUpdate();
            }
        });
    }


    private void followLeague(LeagueObject leagueObject) {

        DateBaseClass.getInstance().addFollowLeague(leagueObject);

        // In search mode the league is removed from the search list too; it is always removed from
        // the full list. The whole list is then redrawn because positions shift.
        if (search) {
            ((LeagueFollowingActivity) context).searchLeagues.remove(leagueObject);
        }
        ((LeagueFollowingActivity) context).leagues.remove(leagueObject);
        this.notifyDataSetChanged();
        Toast.makeText(context, R.string.league_added, Toast.LENGTH_SHORT).show();

    }

    /**
     * Delegates to the activity, which fills its lists again.
     */
    private void forceUpdate() {
        ((LeagueFollowingActivity) context).getLeagues();
    }


    @Override
    public void onViewDetachedFromWindow(OrderHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            holder.itemView.clearAnimation();
        } catch (Exception e) {

        }
    }


    @Override
    public int getItemCount() {
        // Counts the same list that onBindViewHolder reads.
        if (search) {
            return ((LeagueFollowingActivity) context).searchLeagues.size();
        } else {
            return ((LeagueFollowingActivity) context).leagues.size();
        }

    }


    public class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView name;
        private ConstraintLayout settingContainer;
        LinearLayout cont;
        CheckBox checkbox;

        OrderHolder(@NonNull View itemView) {
            super(itemView);
            name =  itemView.findViewById(R.id.txv_league_name);
            settingContainer =  itemView.findViewById(R.id.setting_container);
            cont =  itemView.findViewById(R.id.cont);
            checkbox = itemView.findViewById(R.id.checkbox);
        }

        @Override
        public void onClick(View view) {

        }
    }


}
