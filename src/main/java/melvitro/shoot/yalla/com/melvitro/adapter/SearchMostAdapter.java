/*
 * Shows team logos for SearchActivity's most-searched list. The activity passed in must be a
 * SearchActivity. Tapping a logo hides the activity's result list, no-data views, this list and
 * the shimmer, and shows linearFirstDispaly. It then replaces frame_search with a
 * SearchSelectedDetailFragment for that team, added to the back stack so Back returns to the list.
 * The adapter has no type parameter, so binding casts each holder to OrderHolder.
 */
package melvitro.shoot.yalla.com.melvitro.adapter;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.activity.SearchActivity;
import melvitro.shoot.yalla.com.melvitro.fragment.SearchSelectedDetailFragment;
import melvitro.shoot.yalla.com.melvitro.model.teamObject;

public class SearchMostAdapter extends RecyclerView.Adapter {

    Context context;
    List<teamObject> arraylist;
    Activity activity;

    public SearchMostAdapter(Context context, List<teamObject> arraylist, Activity activity, boolean type) {
        this.context = context;
        this.arraylist = arraylist;
        this.activity = activity;
    }


    @Override
    public SearchMostAdapter.OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_search_most, parent, false);
        return new SearchMostAdapter.OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int pos) {

        final int position = pos;
        int viewType = getItemViewType(pos);


        // The team at this position supplies both the logo and the fragment argument.
        teamObject data = arraylist.get(position);

        // Logos are requested at 300x300 pixels with a shared placeholder and error image. Any
        // exception from starting the request is swallowed, so the row simply keeps its current
        // image.
        try {
            Glide.with(context).load(data.getTeam_logo()).apply(
                    new RequestOptions()
                            .override(300, 300)
                            .placeholder(R.drawable.gameplayer)
                            .error(R.drawable.gameplayer)
            ).into(((OrderHolder) holder1).imgviewLogo);
        } catch (Exception e) {
        }
        ((OrderHolder) holder1).imgviewLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("CLICCCCCCCCCCCCCCCCCKEd");
                ((SearchActivity) activity).setResultDisplay();
                ((SearchActivity) activity).recycleResults.setVisibility(View.GONE);
                ((SearchActivity) activity).linearNoData.setVisibility(View.GONE);
                ((SearchActivity) activity).recycleMostSearch.setVisibility(View.GONE);
                ((SearchActivity) activity).mShimmerViewContainer.setVisibility(View.GONE);
                ((SearchActivity) activity).txvLastSearchNoData.setVisibility(View.GONE);
                ((SearchActivity) activity).linearFirstDispaly.setVisibility(View.VISIBLE);
                // Uses the position captured at bind time; this adapter never changes the list, so
                // it still points to the tapped team.
                SearchSelectedDetailFragment searchSelectedDetailFragment = new SearchSelectedDetailFragment(arraylist.get(position));
                // Uses the platform getFragmentManager, so SearchSelectedDetailFragment must be an
                // android.app.Fragment. The tag and back-stack name are both "search", and the
                // swap fades.
                activity.getFragmentManager().beginTransaction().replace(R.id.frame_search, searchSelectedDetailFragment, "search").addToBackStack("search").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();

            }
        });
    }

    @Override
    public int getItemCount() {
        return this.arraylist.size();

    }

    /**
     * Holds the single logo view that binding loads into.
     */
    public class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imgviewLogo;

        OrderHolder(View convertview) {
            super(convertview);
            imgviewLogo = itemView.findViewById(R.id.imgviewLogo);
        }


        @Override
        public void onClick(View view) {

        }

    }


}
