/*
 * Shows one card per UserPointsObject in a RecyclerView. Each card holds two team logos, the team
 * names, the user's expected score for each side, the actual result, a creation date, and a
 * background colour chosen from the prediction status. onCreateViewHolder inflates
 * user_points_row, and OrderHolder looks up its child views once. onBindViewHolder then fills
 * those views from the list item at the given position. The list is held by reference, so it sets
 * getItemCount, and the caller must notify the adapter after changing it.
 */
package melvitro.shoot.yalla.com.melvitro.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.model.UserPointsObject;

public class UserPointsAdapter extends RecyclerView.Adapter<UserPointsAdapter.OrderHolder> {

    Context context;
    /**
     * These are the backing rows, read by position on bind and counted in getItemCount. The
     * constructor stores the caller's list itself, so later changes by the caller show only after
     * a notify call.
     */
    List<UserPointsObject> list;

    public UserPointsAdapter(Context context, List<UserPointsObject> userPointsObjectArrayList) {
        this.context=context;
        this.list=userPointsObjectArrayList;
    }

    @NonNull
    @Override
    public OrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.user_points_row, parent, false);
        return new OrderHolder(v);
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, int position) {
        UserPointsObject object = list.get(position);

        // Both logos load asynchronously through Glide, tied to context. team_placeholder shows
        // while a logo loads and also replaces one that fails, so a recycled card shows the
        // placeholder rather than the previous team's logo until the new one arrives.
        Glide.with(context).load(object.getLive_team1_logo())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.team_placeholder)
                        .error(R.drawable.team_placeholder))
                .into(holder.imgviewTeamPoints1);

        Glide.with(context).load(object.getLive_team2_logo())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.team_placeholder)
                        .error(R.drawable.team_placeholder))
                .into(holder.imgviewTeamPoints2);
        holder.txvTeam1.setText(object.getLive_team1());
        holder.txvTeam2.setText(object.getLive_team2());
        // team_a and team_b fill the expectation fields, next to the live results set just below.
        holder.txvExpectation1.setText(object.getTeam_a());
        holder.txvExpectation2.setText(object.getTeam_b());
        holder.txvResult1.setText(object.getLive_re1());
        holder.txvResult2.setText(object.getLive_re2());
        holder.txviewDate.setText(object.getDate_created());
        System.out.println("STATUSIS: "+object.getPrediction_status());
        // The status must not be null, because switching on a null String throws
        // NullPointerException. Only "success", "fail" and "almost" change the card colour, and
        // matching is exact and case-sensitive; any other status keeps the layout's white.
        switch (object.getPrediction_status()){
            case "success":
                holder.cardPredictMine.setBackgroundColor(context.getResources().getColor(R.color.green_completed));
                break;
            case "fail":

                holder.cardPredictMine.setBackgroundColor(context.getResources().getColor(R.color.red_future));
                break;
            case "almost":
                holder.cardPredictMine.setBackgroundColor(context.getResources().getColor(R.color.orange_current));
                break;
            // Setting white explicitly matters because holders are recycled. Without it, a card
            // with an unrecognised status would keep the colour of whatever card it showed before.
            default:
                holder.cardPredictMine.setBackgroundColor(context.getResources().getColor(R.color.white));

        }
    }

    /**
     * Clears any animation still attached to the card as it leaves the window. Any exception
     * thrown while clearing is ignored.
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
        // The count follows the stored list, so a null list passed to the constructor makes this
        // throw.
        return list.size();
    }

    public class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imgviewTeamPoints2,imgviewTeamPoints1;
        private CardView cardPredictMine;
        private TextView txvResult1,txvResult2,txvExpectation2,txvExpectation1;
        private TextView txvTeam1,txvTeam2,txviewDate;


        /**
         * Every child view is found once per holder, so binding only has to set values.
         */
        OrderHolder(View itemView) {
            super(itemView);
            imgviewTeamPoints1 =  itemView.findViewById(R.id.imgview_team_points_1);
            txvTeam1 =  itemView.findViewById(R.id.txv_team_1);
            imgviewTeamPoints2 =  itemView.findViewById(R.id.imgview_team_points_2);
            txvTeam2 =  itemView.findViewById(R.id.txv_team_2);

            txvExpectation1 =  itemView.findViewById(R.id.txv_expectation_1);
            txvExpectation2 =  itemView.findViewById(R.id.txv_expectation_2);
            txvResult1 =  itemView.findViewById(R.id.txv_result_1);
            txvResult2 =  itemView.findViewById(R.id.txv_result_2);
            txviewDate =  itemView.findViewById(R.id.txviewDate);

            cardPredictMine =  itemView.findViewById(R.id.cardPredictMine);


        }

        @Override
        public void onClick(View view) {

        }
    }


}
