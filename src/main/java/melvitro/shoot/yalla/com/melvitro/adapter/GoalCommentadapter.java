/*
 * Shows a list of goal comments, one row each, with the username, comment text and creation date
 * taken straight from the model's getters. No click handling is done and no animation is started
 * in this adapter.
 */
package melvitro.shoot.yalla.com.melvitro.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.model.GoalCommentObject;

public class GoalCommentadapter extends RecyclerView.Adapter<GoalCommentadapter.OrderHolder> {

    Context context;
    ArrayList<GoalCommentObject> arraylist;
    Activity activity;
    private int lastPosition = -1;

    public GoalCommentadapter(Context context, ArrayList<GoalCommentObject> arraylist, Activity activity) {
        this.context = context;
        this.arraylist = arraylist;
        this.activity = activity;
    }

    @Override
    public OrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.row_comment_layout, parent, false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final OrderHolder holder, final int position) {
        // Values are shown as given; the date is not formatted.
        holder.txviewUsername.setText(arraylist.get(position).getUsername());
        holder.txvComment.setText(arraylist.get(position).getComment());
        holder.txview_date.setText(arraylist.get(position).getDate_created());

    }


    @Override
    public void onViewDetachedFromWindow(OrderHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            // Clears any animation left on a row when it leaves the window, before the row is
            // reused.
            holder.itemView.clearAnimation();
        } catch (Exception e) {

        }
    }


    @Override
    public int getItemCount() {
        // Size of the list passed to the constructor, which is held by reference.
        return arraylist.size();
    }


    /**
     * Holds the three text views, looked up once per inflated row.
     */
    public class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView txviewUsername;
        private TextView txvComment;
        private TextView txview_date;

        OrderHolder(@NonNull View itemView) {
            super(itemView);
            txviewUsername = itemView.findViewById(R.id.txview_username);
            txvComment = itemView.findViewById(R.id.txv_comment);
            txview_date = itemView.findViewById(R.id.txview_date);


        }

        /**
         * Empty; rows do not react to clicks.
         */
        @Override
        public void onClick(View view) {

        }
    }


}
