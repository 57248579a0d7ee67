/*
 * Shows live matches as rows, each with both team logos, the team names, the score, and the
 * minutes computed by Methods.getMinuteDifference. Tapping a row opens MatchProfileActivity with
 * the whole match serialised to JSON. The adapter is declared without a holder type, so every
 * method casts holders to OrderHolder, which onCreateViewHolder always creates. hasStanding and
 * dep_id are read only when a row is tapped, where they become extras.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.activity.MatchProfileActivity;
import melvitro.shoot.yalla.com.melvitro.model.matchObject;
import melvitro.shoot.yalla.com.melvitro.utility.Methods;

public class mainCurrentMatchsadapter extends RecyclerView.Adapter {
    Context context;
    Activity activity;
    private ArrayList<matchObject> matches_arraylist;
    boolean hasStanding=false;
    private int count = 0;
    String dep_id;

    public mainCurrentMatchsadapter(Context context, ArrayList<matchObject> matches_arraylist, Activity activity, boolean hasStanding, String dep_id) {
        this.context = context;
        this.matches_arraylist = matches_arraylist;
        this.activity = activity;
        this.hasStanding = hasStanding;
        this.dep_id = dep_id;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored one.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_main_current_row, parent, false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        Glide.with(context).load(matches_arraylist.get(position).getTeam_logo_a())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.team_placeholder)
                        .error(R.drawable.team_placeholder))
                .into(((OrderHolder) holder).imgviewTeam1RowMain);
        Glide.with(context).load(matches_arraylist.get(position).getTeam_logo_b())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.team_placeholder)
                        .error(R.drawable.team_placeholder))
                .into(((OrderHolder) holder).imgviewTeam2RowMain);
        //////////////////compute hour and minute////////////////////////////////
        String hour = matches_arraylist.get(position).getLive_h();
        // live_h must parse as an integer, or the bind throws NumberFormatException. Hours below
        // 10 get a leading zero, so 7 becomes 07 while 12 stays 12.
        if (Integer.parseInt(hour) < 10) {
            hour = "0" + hour;
        }
        // liveM3 is passed to getMinuteDifference along with the time text.
        int liveM3 = 0;
        // A missing or non-numeric live_m3 leaves liveM3 at 0 instead of failing the bind.
        try {
            liveM3 = Integer.parseInt(matches_arraylist.get(position).getLive_m3());
        } catch (Exception ex) { }
        // The time text joins the live date, a space, the padded hour, a colon, live_m and
        // live_pam, with no space before live_pam. The resulting minute count is shown in the time
        // field followed by a fixed suffix character.
        long diff = Methods.getMinuteDifference(
                matches_arraylist.get(position).getLive_date() + " " + hour + ":"
                        + matches_arraylist.get(position).getLive_m() + matches_arraylist.get(position).getLive_pam(),
                context, liveM3);
        System.out.println("CCCCCCCCCCCRRRR: " + diff);
        ((OrderHolder) holder).txvTimeRowMain.setText(diff + "\u064E");
        ((OrderHolder) holder).txvTeam1RowMain.setText(matches_arraylist.get(position).getLive_team1());
        ((OrderHolder) holder).txvTeam2RowMain.setText(matches_arraylist.get(position).getLive_team2());
        ((OrderHolder) holder).txvGoalsTeam1RowMain.setText("" + matches_arraylist.get(position).getLive_re1());
        ((OrderHolder) holder).txvGoalsTeam2RowMain.setText("" + (matches_arraylist.get(position).getLive_re2()));
        // Penalties are shown only when the score is level and at least one penalty value is not
        // the string 0. For example, with re1 = re2 = 1, pe1 = 4 and pe2 = 3, the texts become
        // 1(4) and (3)1.
        if (matches_arraylist.get(position).getLive_re1().equals(matches_arraylist.get(position).getLive_re2()) && (!matches_arraylist.get(position).getLive_pe1().equals("0") || !matches_arraylist.get(position).getLive_pe2().equals("0"))) {
            ((OrderHolder) holder).txvGoalsTeam1RowMain.setText(matches_arraylist.get(position).getLive_re1() + "(" + matches_arraylist.get(position).getLive_pe1() + ")");
            ((OrderHolder) holder).txvGoalsTeam2RowMain.setText("(" + matches_arraylist.get(position).getLive_pe2() + ")" + matches_arraylist.get(position).getLive_re2());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Gson serialises the tapped match through a TypeToken for matchObject, and the
                // profile screen receives the result as the match_data string.
                Gson gson = new Gson();
                Type type = new TypeToken<matchObject>() {}.getType();
                String matchData = gson.toJson(matches_arraylist.get(position), type);

                Intent intent = new Intent(context, MatchProfileActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("match_data", matchData);
                // These two extras are added only when hasStanding was true at construction.
                // dep_id is sent as a String, so null arrives as the text null.
                if (hasStanding) {
                    intent.putExtra("sureThereIsStanding", 1);
                    intent.putExtra("extra_dep_id", "" + dep_id);
                }

                // On Lollipop and later, both logos become shared elements named currentMatchimag1
                // and currentMatchimag2. The names are set first because Pair.create reads them
                // back through getTransitionName. Older versions start the screen with no
                // transition.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ((OrderHolder) holder).imgviewTeam1RowMain.setTransitionName("currentMatchimag1");
                    ((OrderHolder) holder).imgviewTeam2RowMain.setTransitionName("currentMatchimag2");

                    Pair<View, String> p1 = Pair.create(((OrderHolder) holder).imgviewTeam1RowMain, ((OrderHolder) holder).imgviewTeam1RowMain.getTransitionName());
                    Pair<View, String> p2 = Pair.create(((OrderHolder) holder).imgviewTeam2RowMain, ((OrderHolder) holder).imgviewTeam2RowMain.getTransitionName());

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
     * Clears any animation on the row as it is detached; an exception from clearing is ignored.
     */
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        try {
            holder.itemView.clearAnimation();
        } catch (Exception e) {

        }

    }


    public class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imgviewTeam1RowMain, imgviewTeam2RowMain;
        private TextView txvTimeRowMain, txvGoalsTeam1RowMain, txvGoalsTeam2RowMain, txvTeam2RowMain, txvTeam1RowMain;


        /**
         * Finds both logos and the five text views once per holder.
         */
        OrderHolder(View itemView) {
            super(itemView);
            imgviewTeam1RowMain =  itemView.findViewById(R.id.imgview_team1_row_main);
            imgviewTeam2RowMain = itemView.findViewById(R.id.imgview_team2_row_main);
            txvTimeRowMain = itemView.findViewById(R.id.txv_time_row_main);
            txvGoalsTeam1RowMain = itemView.findViewById(R.id.txv_goals_team1_row_main);
            txvGoalsTeam2RowMain = itemView.findViewById(R.id.txv_goals_team2_row_main);
            txvTeam2RowMain =  itemView.findViewById(R.id.txv_team2_row_main);
            txvTeam1RowMain =  itemView.findViewById(R.id.txv_team1_row_main);
        }

        @Override
        public void onClick(View v) {


        }
    }

    @Override
    public int getItemCount() {
        System.out.println("FFFFFFFFFFFF: " + matches_arraylist.size());
        // Row count is the size of the list given to the constructor.
        return matches_arraylist.size();
    }

    @Override
    public long getItemId(int position) {
        // Each item's id is simply its position, so an id changes whenever rows are inserted or
        // removed before it.
        return position;
    }
}
