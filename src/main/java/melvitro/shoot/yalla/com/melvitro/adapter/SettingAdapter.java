/*
 * Lists time zones from SettingTimeModel items and lets the user pick one. Each row shows the
 * item's title and an offset label built by Methods.setCurrentTimeZone from the value in hours.
 * The row whose title equals the stored time zone name is highlighted; other rows alternate
 * between two backgrounds. A tap highlights the row, saves its offset and name in
 * SharedPreferensessClass, and then calls SettingActivity.setCurrentTimeZone. Rows slide in as
 * they bind until the first tap turns the animation off.
 */
package melvitro.shoot.yalla.com.melvitro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.activity.SettingActivity;
import melvitro.shoot.yalla.com.melvitro.model.SettingTimeModel;
import melvitro.shoot.yalla.com.melvitro.utility.Methods;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.OrderHolder> {

    Context context;
    /**
     * Index of the highlighted row, set when a bound row matches the stored name and again on
     * every tap.
     */
    int currentSelected;
    /**
     * Shared by all rows, so between binds it holds the value of whichever row was bound last.
     */
    long current_time;
    long milli = -12 * 60 * 60 * 1000;
    long milli30 = 30 * 60 * 1000;

    /**
     * Last position animated; a bind at a higher index slides up from the bottom, a lower or equal
     * one slides down from the top.
     */
    int lastPosition = -1;
    private List<SettingTimeModel> settingTimeModelList = new ArrayList<>();

    boolean animation;
    public SettingAdapter(Context context,List<SettingTimeModel> settingTimeModelList ,boolean animation) {
        this.context = context;
        this.settingTimeModelList = settingTimeModelList;
        this.animation=animation;
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.setting_row, parent, false);
        return new OrderHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final OrderHolder holder, final int position) {

        SettingTimeModel item =settingTimeModelList.get(position);


        // Matches by title, not by offset, so two items with the same title would both be
        // highlighted.
        if(item.getTitle().equals(SharedPreferensessClass.getInstance(context).getTimeZoneName())){
            holder.itemView.setBackgroundResource(R.drawable.category_color_1);
            holder.settingContainer.setBackgroundResource(R.drawable.category_color_1);
            holder.textView_name.setTextColor(Color.WHITE);
            holder.txvOffset.setTextColor(Color.WHITE);
            currentSelected = position;
        }else{
            holder.textView_name.setTextColor(context.getResources().getColor(R.color.cbca433));
            holder.txvOffset.setTextColor(context.getResources().getColor(R.color.ca8a8a8));
            // Non-selected rows alternate by index, e.g. position 4 gets category_color_2 and
            // position 5 gets category_color_3.
            if (position%2 == 0){
                holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.category_color_2));
            }else{
                holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.category_color_3));
            }
        }

        // The value is an offset in milliseconds; a non-numeric value throws
        // NumberFormatException. Dividing gives hours with the half hour kept, e.g. 19800000
        // gives 5.5 and -12600000 gives -3.5.
        current_time = Long.parseLong(item.getValue());
        holder.textView_name.setText(item.getTitle());
        holder.txvOffset.setText(Methods.setCurrentTimeZone(current_time/60/60/1000f));

        holder.itemView.setOnClickListener(view -> {

            holder.itemView.setBackgroundResource(R.drawable.category_color_1);
            holder.settingContainer.setBackgroundResource(R.drawable.category_color_1);
            holder.textView_name.setTextColor(Color.WHITE);
            holder.txvOffset.setTextColor(Color.WHITE);

            // notifyItemChanged only schedules a rebind, which runs after the new name is saved
            // below; the old row then fails the title check and goes back to its striped look.
            // Tapping the already selected row just rebinds it highlighted.
            notifyItemChanged(currentSelected);
            currentSelected = position;

            System.out.println("TIME SELECTED: "+current_time);
            // Re-read from this row's item because current_time may hold another row's value; the
            // println above prints that earlier value.
            current_time = Long.parseLong(item.getValue());
            SharedPreferensessClass.getInstance(context).setTimeZone(current_time);
            SharedPreferensessClass.getInstance(context).setTimeZoneName(item.getTitle());

            // Cleared before the activity updates, so later binds, including the rebind of the old
            // row, do not slide.
            animation = false;
            ((SettingActivity)context).setCurrentTimeZone();

        });

        if (animation) {
            Animation animation = AnimationUtils
                    .loadAnimation(context, (position > lastPosition) ?
                            R.anim.up_from_bottom
                                    : R.anim.down_from_top);

            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }


    }

    @Override
    public void onViewDetachedFromWindow(OrderHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            holder.itemView.clearAnimation();
        } catch (Exception ed) {
        }
    }


    @Override
    public int getItemCount() {
        // Fixed at 49, so the list must hold at least 49 items or binding throws
        // IndexOutOfBoundsException; any items after the 49th are never shown.
        return 49;
    }




    public class OrderHolder extends RecyclerView.ViewHolder {

        private TextView txvOffset;
        private TextView textView_name;
        private ConstraintLayout settingContainer;
        LinearLayout cont;
        OrderHolder(View itemView) {
            super(itemView);
            txvOffset = itemView.findViewById(R.id.name);
            textView_name = itemView.findViewById(R.id.textView_name);
            settingContainer =itemView.findViewById(R.id.setting_container);
            cont = itemView.findViewById(R.id.cont);

        }
    }

}
