/*
 * Shows a reorderable list of leagues, each row holding the league name and, when the logo string
 * passes a sanity check, a logo loaded with Glide. Tapping a row opens OrderLeagueDetailsActivity
 * with the league id, name and logo as extras. Drag moves come in through onItemMove, which
 * reorders the backing list in place, notifies the RecyclerView and saves the whole order through
 * SharedPreferensessClass. The list is kept by reference, so the caller's list is the one mutated.
 * Rows animate in from below or above depending on scroll direction, and the animation is cleared
 * when a row leaves the window.
 */
package melvitro.shoot.yalla.com.melvitro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import java.util.ArrayList;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.activity.OrderLeagueDetailsActivity;
import melvitro.shoot.yalla.com.melvitro.dragAndDropRecyclerview.ItemTouchHelperAdapterInterface;
import melvitro.shoot.yalla.com.melvitro.model.SortLeagueObject;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;

public class OrderLeagueAdapter extends RecyclerView.Adapter<OrderLeagueAdapter.OrderHolder> implements ItemTouchHelperAdapterInterface {

    Context context;
    ArrayList<SortLeagueObject> leagues_arraylist;
    Activity activity;
    /**
     * Position of the most recently bound row, starting at -1 so that the first row bound,
     * position 0, counts as scrolling down and slides up from the bottom.
     */
    private int lastPosition = -1;
    /**
     * Static, so every instance of this adapter shares it; nothing here sets it to false, so every
     * bind animates.
     */
    private static boolean animation = true;

    public OrderLeagueAdapter(Context context, ArrayList<SortLeagueObject> leagues_arraylist, Activity activity) {
        this.context = context;
        this.leagues_arraylist = leagues_arraylist;
        this.activity = activity;
    }

    /**
     * Only swaps the reference and sends no notify call, so the RecyclerView keeps showing old
     * rows until the caller notifies it.
     */
    public void setLeagues_arraylist(ArrayList<SortLeagueObject> leagues_arraylist) {
        this.leagues_arraylist = leagues_arraylist;
    }

    @Override
    public OrderLeagueAdapter.OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_order_league, parent, false);
        return new OrderLeagueAdapter.OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(final OrderLeagueAdapter.OrderHolder holder, final int position) {
        holder.txtviewName.setText(leagues_arraylist.get(position).getLeague_name());
        // A logo is used only when it is non-null, is not the literal text "null", and has more
        // than two characters; for example "ab" is rejected. A rejected logo hides the image with
        // GONE, so it takes no space.
        if (leagues_arraylist.get(position).getDep_logo() != null &&
                !leagues_arraylist.get(position).getDep_logo().equals("null") &&
                leagues_arraylist.get(position).getDep_logo().length() > 2) {
            System.out.println("LEAGUELOGO: " + leagues_arraylist.get(position).getDep_logo());
            holder.imgview.setVisibility(View.VISIBLE);
            Glide.with(context).load(leagues_arraylist.get(position).getDep_logo()).apply(
                    new RequestOptions()
                            .placeholder(R.drawable.gameplayer)
                            .error(R.drawable.gameplayer)
            ).into(holder.imgview);
        } else {
            holder.imgview.setVisibility(View.GONE);
        }

        // The item is looked up with getAdapterPosition at click time rather than the position
        // captured at bind, so a row that was dragged still opens its current league. If the
        // position is unavailable (-1), get throws, the empty catch swallows it, and the tap does
        // nothing.
        holder.itemView.setOnClickListener(view -> {
            try {

                System.out.println(" : " + holder.getAdapterPosition());
                System.out.println("THEPOSITIONIS2: " + position);
                System.out.println("THEPOSITIONIS3: " + leagues_arraylist.get(holder.getAdapterPosition()).getLeague_name());
                Intent i = new Intent(context, OrderLeagueDetailsActivity.class);
                i.putExtra("extra_dep_id", leagues_arraylist.get(holder.getAdapterPosition()).getLeague_id());
                i.putExtra("extra_dep_name", leagues_arraylist.get(holder.getAdapterPosition()).getLeague_name());
                // The same logo test as in binding decides the extra, and a rejected logo is sent
                // as an empty string, so extra_dep_logo is never null or "null".
                if (leagues_arraylist.get(holder.getAdapterPosition()).getDep_logo() != null &&
                        !leagues_arraylist.get(holder.getAdapterPosition()).getDep_logo().equals("null") &&
                        leagues_arraylist.get(holder.getAdapterPosition()).getDep_logo().length() > 2) {
                    i.putExtra("extra_dep_logo", leagues_arraylist.get(holder.getAdapterPosition()).getDep_logo());
                } else i.putExtra("extra_dep_logo", "");

                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The custom enter and exit animations travel in the options bundle passed to
                // startActivity.
                Bundle bundle = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.anim_slide_in_right,
                        R.anim.anim_no_slide).toBundle();
                activity.startActivity(i, bundle);
            } catch (Exception e) {
            }
        });


        // The direction is chosen from the last bound position. For example, with lastPosition 4,
        // binding 5 uses up_from_bottom; after scrolling back, binding 3 uses down_from_top.
        // lastPosition then becomes 3.
        if (animation) {
            Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }

    }


    public class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imgview;
        private TextView txtviewName;

        OrderHolder(View convertview) {
            super(convertview);
            imgview = itemView.findViewById(R.id.imgview);
            txtviewName = itemView.findViewById(R.id.txtviewName);
        }


        @Override
        public void onClick(View view) {


        }

    }


    /**
     * Stops any animation still running on a row when it scrolls off, so a recycled holder does
     * not carry it into its next bind.
     */
    @Override
    public void onViewDetachedFromWindow(final OrderLeagueAdapter.OrderHolder holder) {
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

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        System.out.println("FROMPOSITIN: "+fromPosition +" _ TOPOSITION: "+toPosition);

        // Remove-then-insert shifts the items in between. For example, moving from 1 to 3 in
        // [A,B,C,D] gives [A,C,D] and then [A,C,D,B], which is the change notifyItemMoved reports.
        // The full list is saved after every single step of a drag.
        final SortLeagueObject prev = leagues_arraylist.remove(fromPosition);
        leagues_arraylist.add(toPosition, prev);
        notifyItemMoved(fromPosition, toPosition);
        // persist the new league order
        SharedPreferensessClass.getInstance(context).setLeaguesOrders(leagues_arraylist);
    }

    @Override
    public void onItemDismiss(int position) {

    }

}
