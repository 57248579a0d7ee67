/*
 * Draws a match timeline, one row per TimelineObject, beside a vertical TimelineView line. Each
 * row's view type comes from the library, based on the row's position in the list, and is used
 * once when the holder is built to set up the line. Binding picks the visible sections and the
 * marker icon from the event type 1 to 8. Goal rows sit right or left by team, and tapping one
 * opens GoalCommentActivity with that team's logo. Every bind also plays a slide animation whose
 * direction depends on scroll direction.
 */
package melvitro.shoot.yalla.com.melvitro.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.vipulasri.timelineview.TimelineView;

import java.util.ArrayList;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.activity.GoalCommentActivity;
import melvitro.shoot.yalla.com.melvitro.activity.MatchProfileActivity;
import melvitro.shoot.yalla.com.melvitro.model.TimelineObject;

public class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.TimeLineViewHolder> {

    Context context;
    ArrayList<TimelineObject> timeline_arraylist;
/**
 * Last bound position, used only to choose the slide direction of the next bind.
 */
private int lastPosition = -1;

    public TimelineAdapter(Context context, ArrayList<TimelineObject> list) {
        this.context = context;
        this.timeline_arraylist = list;
    }

    @Override
    public TimeLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against the
        // RecyclerView; it gives the row default layout params when adding it.
        View view = View.inflate(parent.getContext(), R.layout.line_layout2, null);
        return new TimeLineViewHolder(view, viewType);
    }

    boolean teamA = false;
    @Override
    public void onBindViewHolder(TimeLineViewHolder holder, final int position) {

        final TimelineObject order = timeline_arraylist.get(position);

        // Every branch sets the visibility of each section it uses, because a recycled holder
        // keeps the previous row's settings. Only a goal row taps through and only types 7 and 8
        // leave a line out, so those are cleared first; a type outside 1 to 8 changes nothing
        // else, so such a row shows whatever the holder last displayed.
        holder.itemView.setOnClickListener(null);
        holder.timeMarker.setEmptyStart(false);
        holder.timeMarker.setEmptyEnd(false);
        switch (order.getType()) {
            case 1:
                holder.framTimelineComment.setVisibility(View.GONE);
                holder.framTimelineHalfTime.setVisibility(View.GONE);
                holder.linearTimelineGoal.setVisibility(View.VISIBLE);
                holder.timeMarker.setMarker(context.getResources().getDrawable(R.drawable.ic_goal2));
                holder.timeMarker.setMarkerSize(35);


                // Team 1 goes on the right and any other value on the left. The unused side is
                // INVISIBLE rather than GONE, so it keeps its space and the line stays put.
                if (order.getTeam() == 1) {
                    holder.constTimelineGoalRight.setVisibility(View.VISIBLE);
                    holder.const_timeline_goal_left.setVisibility(View.INVISIBLE);

                    holder.txvGoalTimelineRightText.setText(order.getText());
                    holder.txvGoalTimelineRightTime.setText(order.getTime()+"");

                    teamA = true;
                } else {
                    holder.const_timeline_goal_left.setVisibility(View.VISIBLE);
                    holder.constTimelineGoalRight.setVisibility(View.INVISIBLE);

                    holder.txvGoalTimelineLeftText.setText(order.getText());
                    holder.txvGoalTimelineLeftTime.setText(order.getTime()+"");

                    teamA = false;
                }
                // The tap casts context to MatchProfileActivity, so the adapter must be built with
                // that activity; team 1 sends logo a and every other team value sends logo b.
                holder.itemView.setOnClickListener(view -> {

                    Intent goal_comments = new Intent(context, GoalCommentActivity.class);
                    goal_comments.putExtra("extra_comment_id", order.getId());
                    goal_comments.putExtra("extra_comment_title", order.getText());
                    goal_comments.putExtra("extra_comment_date", order.getDate_added());
                    goal_comments.putExtra("extra_comment_image", order.getTeam() == 1
                            ? ((MatchProfileActivity) context).matchInfoObject.getTeam_logo_a()
                            : ((MatchProfileActivity) context).matchInfoObject.getTeam_logo_b());
                    context.startActivity(goal_comments);

                });

                break;
            // A comment row shows the comment frame with the event text and leaves both goal sides
            // blank but still taking space.
            case 2:
                holder.framTimelineComment.setVisibility(View.VISIBLE);
                holder.framTimelineHalfTime.setVisibility(View.GONE);
                holder.linearTimelineGoal.setVisibility(View.VISIBLE);

                holder.const_timeline_goal_left.setVisibility(View.INVISIBLE);
                holder.constTimelineGoalRight.setVisibility(View.INVISIBLE);

                holder.txvTimelineComment.setText(order.getText());

                holder.timeMarker.setMarker(context.getResources().getDrawable(R.drawable.ic_yellow_card_2));
                // Size 1 here and in case 5, against 35 for the goal and card-marker rows.
                holder.timeMarker.setMarkerSize(1);

                break;
            // Type 3 sets no marker, so the icon and size stay as the holder last had them; the
            // left side is GONE while the right stays INVISIBLE.
            case 3:
                holder.linearTimelineGoal.setVisibility(View.VISIBLE);
                holder.const_timeline_goal_left.setVisibility(View.GONE);
                holder.constTimelineGoalRight.setVisibility(View.INVISIBLE);
                holder.framTimelineComment.setVisibility(View.INVISIBLE);
                holder.framTimelineHalfTime.setVisibility(View.GONE);
                break;
            // Types 4, 7 and 8 show the same blank goal layout with a size-35 card marker; types 7
            // and 8 also drop the line above or below the marker.
            case 4:

                holder.linearTimelineGoal.setVisibility(View.VISIBLE);
                holder.const_timeline_goal_left.setVisibility(View.INVISIBLE);
                holder.constTimelineGoalRight.setVisibility(View.INVISIBLE);
                holder.framTimelineComment.setVisibility(View.INVISIBLE);
                holder.framTimelineHalfTime.setVisibility(View.GONE);


                holder.timeMarker.setMarker(context.getResources().getDrawable(R.drawable.ic_yellow_card_2));
                holder.timeMarker.setMarkerSize(35);

                break;
            case 5:

                holder.linearTimelineGoal.setVisibility(View.VISIBLE);
                holder.const_timeline_goal_left.setVisibility(View.INVISIBLE);
                holder.constTimelineGoalRight.setVisibility(View.INVISIBLE);

                holder.framTimelineComment.setVisibility(View.GONE);
                holder.framTimelineHalfTime.setVisibility(View.GONE);

                holder.timeMarker.setMarker(context.getResources().getDrawable(R.drawable.ic_yellow_card_2));
                holder.timeMarker.setMarkerSize(1);

                break;
            // The half-time row hides the whole goal section and the comment frame and shows only
            // the half-time frame, whose text is not set here.
            case 6:
                holder.linearTimelineGoal.setVisibility(View.GONE);
                holder.framTimelineComment.setVisibility(View.GONE);
                holder.framTimelineHalfTime.setVisibility(View.VISIBLE);
                break;
            case 7:
                holder.linearTimelineGoal.setVisibility(View.VISIBLE);
                holder.const_timeline_goal_left.setVisibility(View.INVISIBLE);
                holder.constTimelineGoalRight.setVisibility(View.INVISIBLE);

                holder.framTimelineComment.setVisibility(View.INVISIBLE);
                holder.framTimelineHalfTime.setVisibility(View.GONE);

                // Drops the line segment above the marker; the reset before the switch restores it
                // when this holder is rebound to another type.
                holder.timeMarker.setEmptyStart(true);

                holder.timeMarker.setMarker(context.getResources().getDrawable(R.drawable.ic_yellow_card_2));
                holder.timeMarker.setMarkerSize(35);

                break;
            case 8:
                holder.linearTimelineGoal.setVisibility(View.VISIBLE);
                holder.const_timeline_goal_left.setVisibility(View.INVISIBLE);
                holder.constTimelineGoalRight.setVisibility(View.INVISIBLE);

                holder.framTimelineComment.setVisibility(View.INVISIBLE);
                holder.framTimelineHalfTime.setVisibility(View.GONE);

                holder.timeMarker.setEmptyEnd(true);

                holder.timeMarker.setMarker(context.getResources().getDrawable(R.drawable.ic_yellow_card_2));
                holder.timeMarker.setMarkerSize(35);

                break;
        }

        // Runs on every bind, so scrolling back up replays down_from_top on each row that comes
        // back into view.
        Animation animation = AnimationUtils
                .loadAnimation(context, (position > lastPosition) ?
                        R.anim.up_from_bottom
                        : R.anim.down_from_top);

        holder.itemView.startAnimation(animation);
        lastPosition = position;
    }

    @Override
    public void onViewDetachedFromWindow(TimeLineViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            holder.itemView.clearAnimation();
        } catch (Exception ed) {
        }
    }

    @Override
    public int getItemCount() {
        return timeline_arraylist.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Lets the library give the first and last rows a different line from the middle ones, so
        // holders are only reused between rows of the same kind.
        return TimelineView.getTimeLineViewType(position, getItemCount());
    }

    public class TimeLineViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TimelineView timeMarker;
        private ConstraintLayout constTimelineGoalRight;
        private ConstraintLayout const_timeline_goal_left;
        private TextView txvGoalTimelineRightText;
        private TextView txvGoalTimelineRightTime;
        private TextView txvGoalTimelineLeftText;
        private TextView txvGoalTimelineLeftTime;
        private FrameLayout framTimelineComment;
        private TextView txvTimelineComment;
        private LinearLayout linearTimelineGoal;
        private FrameLayout framTimelineHalfTime;
        private TextView txvTimelineHalfTime;


        public TimeLineViewHolder(View itemView, int viewType) {
            super(itemView);

            timeMarker = itemView.findViewById(R.id.time_marker);
            // Called once per holder with its view type, so the line shape is fixed for the
            // holder's lifetime and never set in onBindViewHolder.
            timeMarker.initLine(viewType);

            constTimelineGoalRight = itemView.findViewById(R.id.const_timeline_goal_right);
            const_timeline_goal_left = itemView.findViewById(R.id.const_timeline_goal_left);
            txvGoalTimelineRightText = itemView.findViewById(R.id.txv_goal_timeline_right_text);
            txvGoalTimelineRightTime = itemView.findViewById(R.id.txv_goal_timeline_right_time);
            timeMarker = itemView.findViewById(R.id.time_marker);
            txvGoalTimelineLeftText = itemView.findViewById(R.id.txv_goal_timeline_left_text);
            txvGoalTimelineLeftTime = itemView.findViewById(R.id.txv_goal_timeline_left_time);

            framTimelineComment = itemView.findViewById(R.id.fram_timeline_comment);
            txvTimelineComment = itemView.findViewById(R.id.txv_timeline_comment);
            linearTimelineGoal = itemView.findViewById(R.id.linear_timeline_goal);

            framTimelineHalfTime = itemView.findViewById(R.id.fram_timeline_half_time);
            txvTimelineHalfTime = itemView.findViewById(R.id.txv_timeline_half_time);

        }

        @Override
        public void onClick(View v) {

        }
    }
}
