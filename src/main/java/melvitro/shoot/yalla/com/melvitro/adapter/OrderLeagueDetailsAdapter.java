/*
 * Renders a league standings table, one row per team, showing rank, games, wins, draws, losses,
 * goal figures, points and the team logo. The two team ids given to the constructor mark rows that
 * get a gray highlight; other rows alternate between even and odd backgrounds by position. Tapping
 * a row whose team id is positive opens TeamProfileActivity. On Lollipop and later that launch
 * uses a shared-element transition on the logo.
 */
package melvitro.shoot.yalla.com.melvitro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.activity.TeamProfileActivity;
import melvitro.shoot.yalla.com.melvitro.model.LeagueStandingModel;

public class OrderLeagueDetailsAdapter extends RecyclerView.Adapter<OrderLeagueDetailsAdapter.OrderHolder>  {

    Context context;
    ArrayList<LeagueStandingModel> leagues_arraylist;
    Activity activity;
    /**
     * Ids of the two teams to highlight; a row whose team id equals either one gets the gray
     * background.
     */
    int teamId_1,teamId_2;
    private int lastPosition = -1;
    private static boolean animation = true;

    public OrderLeagueDetailsAdapter(Context context, ArrayList<LeagueStandingModel> leagues_arraylist, Activity activity,int teamId1,int teamId2) {
        this.context = context;
        this.leagues_arraylist = leagues_arraylist;
        this.activity = activity;
        this.teamId_1 = teamId1;
        this.teamId_2 = teamId2;
    }


    @Override
    public OrderLeagueDetailsAdapter.OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_order_rank, parent, false);
        return new OrderLeagueDetailsAdapter.OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(final OrderLeagueDetailsAdapter.OrderHolder holder, final int position) {

        // highlight the two teams of the match, otherwise alternate row backgrounds
        if(leagues_arraylist.get(position).getTeam_id() == teamId_1 || leagues_arraylist.get(position).getTeam_id() == teamId_2)
        {
            holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.colorDetailTabGray));
        }else
        { if (position % 2 == 0) {
            holder.itemView.setBackgroundResource(R.drawable.order_row_even);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.order_row_odd);
        }}
        // Rank is the list position plus one, so the list must already be in standings order;
        // position 0 shows "1".
        holder.txviewIndex.setText(""+(position +1));
        holder.txvTeamName.setText(leagues_arraylist.get(position).getTeam_name());
        // Concatenating with "" turns each value into text, so a number is never passed to
        // setText(int), which would treat it as a string resource id.
        holder.txvGames.setText(""+leagues_arraylist.get(position).getPlay());
        holder.txvEqual.setText(""+leagues_arraylist.get(position).getDraw());
        holder.txvLose.setText(""+leagues_arraylist.get(position).getLose());
        holder.txvWin.setText(""+leagues_arraylist.get(position).getWin());
        holder.goalDiff.setText(""+leagues_arraylist.get(position).getGoals_diff());
        holder.goalHas.setText(""+leagues_arraylist.get(position).getDep_for());
        holder.goalIn.setText(""+leagues_arraylist.get(position).getAgainst());
        holder.txviewPoints.setText(""+ leagues_arraylist.get(position).getPoints());

        // Same logo test as the league list, but here a failed load shows teamsplayer instead of
        // the placeholder.
        if (leagues_arraylist.get(position).getTeam_logo() != null &&
                !leagues_arraylist.get(position).getTeam_logo().equals("null") &&
                leagues_arraylist.get(position).getTeam_logo().length() > 2) {
            System.out.println("LEAGUELOGO: " + leagues_arraylist.get(position).getTeam_logo());
            holder.imgview.setVisibility(View.VISIBLE);
            Glide.with(context).load(leagues_arraylist.get(position).getTeam_logo()).apply(
                    new RequestOptions()
                            .placeholder(R.drawable.gameplayer)
                            .error(R.drawable.teamsplayer)
            ).into(holder.imgview);
        } else {
            holder.imgview.setVisibility(View.GONE);
        }

        //go to team profile
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Rows with a team id of zero or below ignore taps.
                    if (leagues_arraylist.get(position).getTeam_id() > 0) {
                        Intent i = new Intent(context, TeamProfileActivity.class);
                        // Every extra except team_num is sent as a string through "" +; a null
                        // logo therefore arrives as the text "null".
                        i.putExtra("team_id", "" + leagues_arraylist.get(position).getTeam_id());
                        i.putExtra("team_name", "" + leagues_arraylist.get(position).getTeam_name());
                        i.putExtra("team_logo", "" + leagues_arraylist.get(position).getTeam_logo());
                        i.putExtra("team_num", 1);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // On Lollipop and later, the logo gets the transition name
                        // "currentMatchimag1" and serves as the shared element. Older versions
                        // start the activity with no transition. Any exception while building or
                        // starting the intent is swallowed, so the tap just does nothing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            holder.imgview.setTransitionName("currentMatchimag1");
                            ViewCompat.setTransitionName(holder.imgview, "currentMatchimag1");
                            ActivityOptionsCompat options = ActivityOptionsCompat.
                                    makeSceneTransitionAnimation(activity, holder.imgview, ViewCompat.getTransitionName(holder.imgview));
                            activity.startActivity(i, options.toBundle());

                        } else
                            activity.startActivity(i);
                    }
                } catch (Exception e) {
                }
            }
        });

    }


    /**
     * Caches the views that binding fills, looked up once per inflated row.
     */
    public class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imgview;
        private TextView txviewIndex;
        private TextView txvTeamName;
        private TextView txvGames;
        private TextView txvWin;
        private TextView txvEqual;
        private TextView txvLose;
        private TextView goalHas;
        private TextView goalIn;
        private TextView goalDiff;
        private TextView txviewPoints;
        private View divider;
        private LinearLayout linearHeader;

        OrderHolder(View convertview) {
            super(convertview);
            linearHeader = itemView.findViewById(R.id.linearHeader);
            imgview = itemView.findViewById(R.id.imgview);
            txvTeamName = itemView.findViewById(R.id.txvTeamName);
            txvGames = itemView.findViewById(R.id.txvGames);
            txvWin = itemView.findViewById(R.id.txvWin);
            txvEqual = itemView.findViewById(R.id.txvEqual);
            txvLose = itemView.findViewById(R.id.txvLose);
            goalHas = itemView.findViewById(R.id.goalHas);
            goalIn = itemView.findViewById(R.id.goalIn);
            goalDiff = itemView.findViewById(R.id.goalDiff);
            txviewPoints = itemView.findViewById(R.id.txviewPoints);
            txviewIndex = itemView.findViewById(R.id.txviewIndex);
            divider = itemView.findViewById(R.id.divider);
        }


        @Override
        public void onClick(View view) {

        }

    }

    @Override
    public void onViewDetachedFromWindow(final OrderLeagueDetailsAdapter.OrderHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            holder.itemView.clearAnimation();
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return this.leagues_arraylist.size();

    }

}
