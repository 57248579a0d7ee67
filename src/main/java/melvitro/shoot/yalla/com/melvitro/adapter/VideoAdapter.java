/*
 * Shows video thumbnails with titles and opens VideoFullScreenActivity when a row or its thumbnail
 * is tapped. onBindViewHolder sets the title, loads the thumbnail through Glide, and routes both
 * click targets to playVideo. playVideo packs the video code and image URL into the intent it
 * starts.
 */
package melvitro.shoot.yalla.com.melvitro.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.activity.VideoFullScreenActivity;
import melvitro.shoot.yalla.com.melvitro.model.VideoObject;
import melvitro.shoot.yalla.com.melvitro.utility.RoundRectCornerImageView;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.OrderHolder> {

    Context context;
    /**
     * The list is stored without copying; positions in it map directly to rows.
     */
    List<VideoObject> list;

    public VideoAdapter(Context context, List<VideoObject> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public OrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.video_row, parent, false);
        return new OrderHolder(v);
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, int position) {
        VideoObject videoObject = list.get(position);

        holder.txvTitle.setText(videoObject.getVideo_title());

        // The thumbnail and the whole row both call playVideo with the same code and image. Either
        // tap therefore opens the same video.
        holder.imageView.setOnClickListener(view -> playVideo(videoObject.getVideo_code(), videoObject.getVideo_image()));

        // centerCrop fills the rounded image view, cropping the thumbnail's edges as needed.
        // thumbnail_placeholder covers both the loading time and a failed load.
        Glide.with(context).load(videoObject.getVideo_image())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.thumbnail_placeholder)
                        .error(R.drawable.thumbnail_placeholder)
                        .centerCrop())
                .into(holder.imageView);
        holder.itemView.setOnClickListener(view -> playVideo(videoObject.getVideo_code(),videoObject.getVideo_image()));
    }

    /**
     * Callers pass getVideo_code() as videoUrl, and it travels under extra_video_url; image
     * travels under extra_image_url. NEW_TASK is added because context need not be an Activity.
     */
    private void playVideo(String videoUrl,String image ) {
        Intent intent = new Intent(context, VideoFullScreenActivity.class);
        intent.putExtra("extra_video_url", videoUrl);
        intent.putExtra("extra_image_url", image);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Clears any animation left on the row when it is detached; an exception from clearing is
     * ignored.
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
        // Row count is the size of the list given to the constructor.
        return list.size();
    }

    public class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RoundRectCornerImageView imageView;
        private TextView txvTitle;
        private View divider3;


        /**
         * Finds the thumbnail, title and divider views once per holder.
         */
        OrderHolder(View itemView) {
            super(itemView);
            imageView =  itemView.findViewById(R.id.row_main_home_imgview_team_row);
            txvTitle =  itemView.findViewById(R.id.row_video_txv_title);
            divider3 =  itemView.findViewById(R.id.divider3);

        }

        @Override
        public void onClick(View view) {

        }
    }


}
