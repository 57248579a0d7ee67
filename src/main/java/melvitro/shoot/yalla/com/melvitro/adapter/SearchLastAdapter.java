/*
 * Lists the user's recent search strings for SearchActivity. The activity passed in must be a
 * SearchActivity, because every handler casts to it. Both delete targets remove the string from
 * the shared list, rebind all rows and call updateLastSearch on the activity. Tapping the row
 * itself copies the string into the activity's search field.
 */
package melvitro.shoot.yalla.com.melvitro.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.activity.SearchActivity;

public class SearchLastAdapter extends RecyclerView.Adapter<SearchLastAdapter.OrderHolder> {

    Context context;
    /**
     * Held by reference, so deletions here change the caller's list directly.
     */
    List<String> lastSearches;
    Activity activity;

    public SearchLastAdapter(Context context, List<String> lastSearches, Activity activity) {
        this.context = context;
        this.lastSearches = lastSearches;
        this.activity = activity;
    }


    @Override
    public SearchLastAdapter.OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_search_last, parent, false);
        return new SearchLastAdapter.OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(final SearchLastAdapter.OrderHolder holder, final int position) {
        holder.txvName.setText(lastSearches.get(position));
        holder.frame_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removal is by value, so the first string equal to this row's text goes; with
                // ["a","b","a"], tapping the third row removes index 0. notifyDataSetChanged
                // rebinds every row, which refreshes the positions captured by the listeners.
                lastSearches.remove(lastSearches.get(position));
                notifyDataSetChanged();
                ((SearchActivity) activity).updateLastSearch();
            }
        });
        // Does exactly the same as the frame listener, so both the frame and the icon delete the
        // entry.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastSearches.remove(lastSearches.get(position));
                notifyDataSetChanged();
                ((SearchActivity) activity).updateLastSearch();
            }
        });
        // Only fills the search field; whatever happens next is up to SearchActivity.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SearchActivity) activity).edtSearch.setText(lastSearches.get(position));

            }
        });


    }


    public class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView txvName;
        private ImageView delete;
        private FrameLayout frame_delete;

        OrderHolder(View convertview) {
            super(convertview);
            txvName = itemView.findViewById(R.id.txvName);
            delete = itemView.findViewById(R.id.delete);
            frame_delete = itemView.findViewById(R.id.frameDelete);
        }


        @Override
        public void onClick(View view) {
        }

    }

    @Override
    public void onViewDetachedFromWindow(final SearchLastAdapter.OrderHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            holder.itemView.clearAnimation();
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        // Logs the size on every call, and RecyclerView calls this often.
        System.out.println("THESIZEIS: " + this.lastSearches.size());
        return this.lastSearches.size();

    }


}
