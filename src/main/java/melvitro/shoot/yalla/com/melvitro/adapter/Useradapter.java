/*
 * Lists users by name and points in a RecyclerView and opens UserPointsActivity for the tapped
 * user. Each bind sets the two texts and installs a new click listener. That listener reads the
 * item at the bound position and passes its id, username and points as extras.
 */
package melvitro.shoot.yalla.com.melvitro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.activity.UserPointsActivity;
import melvitro.shoot.yalla.com.melvitro.model.UserObject;

public class Useradapter extends RecyclerView.Adapter<Useradapter.OrderHolder> {
    Context context;
    Activity activity;
    ArrayList<UserObject> arraylist;
    private int lastPosition = -1;

    public Useradapter(Context context, ArrayList<UserObject> usersList, Activity activity) {
        this.context = context;
        // The caller's list is stored without copying. Row count and click data both come from it,
        // so it must not change without notifying the adapter.
        arraylist = usersList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public OrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.user_row, parent, false);
        return new OrderHolder(v);
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, int position) {

        holder.txtviewName.setText(arraylist.get(position).getUsername());
        holder.txviewPoints.setText(arraylist.get(position).getPoints());

        // Open the user's points screen when the row is clicked

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserPointsActivity.class);

                // UserPointsActivity has to read these same three keys to receive the values.
                intent.putExtra("extra_user_id",arraylist.get(position).getId());
                intent.putExtra("extra_user_name",arraylist.get(position).getUsername());
                intent.putExtra("extra_user_points",arraylist.get(position).getPoints());
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when context is not an
                // Activity, which Android otherwise rejects.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });

    }
    /**
     * Clears any animation on the row as it is detached; an exception from clearing is swallowed.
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
        // Row count is the current size of the list passed to the constructor.
        return arraylist.size();
    }

    public class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ConstraintLayout settingContainer;
        private TextView txtviewName,txviewPoints;


        /**
         * Looks up the row's views once, so each bind only sets the name and points.
         */
        OrderHolder(View itemView) {
            super(itemView);

            settingContainer = itemView.findViewById(R.id.settingContainer);
            txtviewName = itemView.findViewById(R.id.txtviewName);
            txviewPoints = itemView.findViewById(R.id.txviewPoints);

        }

        @Override
        public void onClick(View view) {

        }

    }


}
