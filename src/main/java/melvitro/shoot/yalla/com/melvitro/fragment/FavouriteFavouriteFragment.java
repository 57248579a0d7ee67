/*
 * Shows the favourite teams from the local database. Once the user types in the search field, it
 * switches to matches among all teams instead. GetData runs two queries in the background, filling
 * the static arrayList with favourites and arrayListAllTeams with every team. It then hands the
 * favourites to setAdapter on the main thread. Views, lists and adapter are static so the task and
 * the text watcher share them, and a load starts in onCreateView and on every onResume, each
 * through a new task.
 */
package melvitro.shoot.yalla.com.melvitro.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.adapter.favouriteFavouriteadapter;
import melvitro.shoot.yalla.com.melvitro.model.teamObject;
import melvitro.shoot.yalla.com.melvitro.utility.AppDatabase;

public class FavouriteFavouriteFragment extends Fragment {

    public static AppCompatEditText edtSearchFavourite;
    public static RecyclerView recycleFavourite;
    public LinearLayoutManager layoutManager;

    /**
     * Holds the favourites from the latest load; they are shown whenever the search text is empty.
     */
    static List<teamObject> arrayList =new ArrayList<>();
    public static favouriteFavouriteadapter favouriteadapter;
    GetData getData;

    static TextView txv_all_no_data;

    Boolean visibleNow=false;
    /**
     * Holds every team from the latest load; this is the pool the search draws from.
     */
    static List<teamObject> arrayListAllTeams =new ArrayList<>();

    static byte firstTime=5;

    public FavouriteFavouriteFragment() {


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        System.out.println("ONRESUME0");
        // A new task is needed because an AsyncTask runs only once.
        getData = GetData.getInstance(getActivity());
        getData.execute();
        super.onResume();
    }

    /**
     * Has no null check on act and no try block. A call before onCreateView has set
     * recycleFavourite throws, which onPostExecute catches and the text watcher does not.
     */
    public static void setAdapter(Activity act, List<teamObject>  newList){

        favouriteadapter = new favouriteFavouriteadapter(act, newList, act, true,(byte) 1);
        System.out.println("ERRRRRRRRRRR33: "+(newList.size()));
        recycleFavourite.setAdapter(favouriteadapter);
        // An empty favourites list, or a search with no match, shows the no-data label in place of
        // the list.
        if(newList .isEmpty()){
            recycleFavourite.setVisibility(View.GONE);
            txv_all_no_data.setVisibility(View.VISIBLE);
        }
        else{
            recycleFavourite.setVisibility(View.VISIBLE);
            txv_all_no_data.setVisibility(View.GONE);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewFavourite = inflater.inflate(R.layout.favourite_layout, container, false);

        edtSearchFavourite = viewFavourite.findViewById(R.id.edtSearchFav);

        recycleFavourite = viewFavourite.findViewById(R.id.recycleFavourite);

        txv_all_no_data = viewFavourite.findViewById(R.id.txv_all_no_data);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleFavourite.setLayoutManager(layoutManager);

        getData = GetData.getInstance(getActivity());
        getData.execute();

        edtSearchFavourite.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                System.out.println("ERRRRRRRRRRR99: "+charSequence);
                if (charSequence.length() == 0) {
                    System.out.println("ERRRRRRRRRRR55 updatenow");
                    setAdapter(getActivity(), arrayList);

                } else {
                    // searching covers all teams, not only favourites
                    List<teamObject> newList = new ArrayList<>();
                    for (teamObject dataObject : arrayListAllTeams) {
                        // The match is a case-sensitive substring test: "Town" keeps "Blue Town",
                        // but "town" does not.
                        if (dataObject.getTeam_name().contains(charSequence)) {
                            newList.add(dataObject);
                        }
                    }

                    setAdapter(getActivity(), newList);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        return viewFavourite;

    }


    public static class GetData extends AsyncTask<Void, Void, Void> {
        Activity context;
        public static GetData instance = null;
        public static GetData getInstance(Activity act ) {
            // Overwrites the static instance on every call.
            instance = new GetData( act);

            return instance;
        }
        public GetData(Activity act)
        {

            this.context=act;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try{
                AppDatabase db = AppDatabase.getInstance(context);
                // The two queries sit in separate try blocks, so a failed favourites query still
                // lets the all-teams list load, and the other way round. A failed query leaves its
                // own list as it was.
                arrayList=db.teamDao().loadAllFavoriteTeam();
            }catch (Exception e){
                System.out.println("ERRRRRRRRRRR1: "+e.getMessage());

            }
            try{
                AppDatabase db = AppDatabase.getInstance(context);
                arrayListAllTeams=db.teamDao().loadAllTeam();
            }catch (Exception e){

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void data) {
            try{

                // The favourites, not all teams, are shown after each load. Any text still in the
                // field then switches the view to matches among all teams.
                setAdapter(context,arrayList);
                // Text left in the search field filters the reloaded list again, cursor at its end.
                edtSearchFavourite.setText(edtSearchFavourite.getText());
                edtSearchFavourite.setSelection(edtSearchFavourite.length());
            }catch (Exception e){
                System.out.println("ERRRRRRRRRRR2: "+e.getMessage());

            }

        }

    }


}
