/*
 * Shows a list of notification texts in a RecyclerView and turns a tap on a row into navigation.
 * onCreateViewHolder inflates each row, and onBindViewHolder fills in its text, plays an entrance
 * animation chosen by scroll direction and attaches a click listener that reads the item's live
 * id. lastPosition is the one piece of state shared across binds, and onViewDetachedFromWindow
 * cancels animations on rows that leave the screen.
 */
package melvitro.shoot.yalla.com.melvitro.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import java.util.List;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.activity.MatchProfileActivity;
import melvitro.shoot.yalla.com.melvitro.activity.NewsActivity;
import melvitro.shoot.yalla.com.melvitro.model.notificationObject;

public class notificationadapter extends RecyclerView.Adapter<notificationadapter.OrderHolder> {

    Context context;
    List<notificationObject> notifications;

    /**
     * Position of the most recently bound row. It starts at -1 so the first bind, at position 0,
     * counts as moving forward.
     */
    private int lastPosition = -1;

    public notificationadapter(Context context, List<notificationObject> notifications) {
        this.context = context;
        this.notifications = notifications;

    }


    @Override
    public OrderHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_notification, viewGroup, false);
        return new OrderHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final OrderHolder holder, final int position) {

        holder.notificationName.setText(notifications.get(position).getNotification_text());


        // Binding a later position than the last one, as when scrolling down, slides the row up
        // from the bottom; an earlier one slides it down from the top. Example: after row 10 is
        // bound, binding row 3 picks down_from_top and sets lastPosition to 3.
        Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ?
                R.anim.up_from_bottom : R.anim.down_from_top);
        holder.itemView.startAnimation(animation);
        lastPosition = position;

        // A live id of 0 matches neither branch, so tapping that row does nothing.
        holder.itemView.setOnClickListener(v -> {
            try {

                // if live id>0 go to live match
                // live<0 go to news

                System.out.println("IDDDDDDDDDDDDD:: " + notifications.get(position).getLive_id());
                if (notifications.get(position).getLive_id() > 0) {

                    Intent intent = new Intent(context, MatchProfileActivity.class);
                    intent.putExtra("live_id", notifications.get(position).getLive_id());
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context passed to
                    // the constructor is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (notifications.get(position).getLive_id() < 0) {

                    Intent intent = new Intent(context, NewsActivity.class);
                    // News ids arrive as negative live ids, so the sign is flipped back: a live id
                    // of -42 opens news 42.
                    intent.putExtra("news_id", notifications.get(position).getLive_id() * -1);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

            } catch (Exception e) {
            }
        });

    }

    @Override
    public void onViewDetachedFromWindow(OrderHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            // Stops an entrance animation still running on a row that scrolls off, so the recycled
            // holder does not carry it into its next bind.
            holder.itemView.clearAnimation();

        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {

        return notifications.size();
    }


    /**
     * Holds the row's text view, looked up once when the row is inflated.
     */
    public class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView notificationName;

        OrderHolder(View itemView) {
            super(itemView);
            notificationName = itemView.findViewById(R.id.notificationName);
        }


        @Override
        public void onClick(View v) {
        }
    }
}
