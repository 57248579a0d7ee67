/*
 * Shows the teams returned by the database's best-team query in a RecyclerView, narrowed by text
 * in a search field. GetData loads the list into the static arrayList in the background. Back on
 * the main thread, it passes the list to setAdapter, which installs a new adapter and shows the
 * no-data label instead of the list when it is empty. The views and list are static, so the task
 * and the text watcher share them. A load starts from onCreateView and again on every onResume.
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

public class FavouriteBestFragment extends Fragment {


    public static CharSequence search;
    public static AppCompatEditText edtSearchFavourite;
    private static RecyclerView recycleFavourite;
    public LinearLayoutManager layoutManager;
    /**
     * Holds the full result of the latest load; searches filter this list.
     */
    static List<teamObject> arrayList=new ArrayList<>();
    public static favouriteFavouriteadapter favouriteadapter;

    static TextView txv_all_no_data;
    static byte firstTime=5;
    public GetData getData;

    public FavouriteBestFragment() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        System.out.println("ONRESUME1");
        // A fresh task is needed each time, since an AsyncTask can be executed only once.
        getData=GetData.getInstance(getActivity());
        getData.execute();

        super.onResume();
    }

    /**
     * Has no try block, so an exception here, such as one from views not yet created, reaches the
     * caller. onPostExecute catches it; the text watcher does not.
     */
    public static void setAdapter(Activity act,List<teamObject>  newList){
        if(act!=null) {

            favouriteadapter = new favouriteFavouriteadapter(act, newList, act, true,(byte) 2);

            recycleFavourite.setAdapter(favouriteadapter);

            // An empty list, whether from the database or from a search with no match, hides the
            // list and shows the label.
            if(newList .isEmpty()){
                recycleFavourite.setVisibility(View.GONE);
                txv_all_no_data.setVisibility(View.VISIBLE);
            }
            else{
                recycleFavourite.setVisibility(View.VISIBLE);
                txv_all_no_data.setVisibility(View.GONE);
            }


        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewFavourite= inflater.inflate(R.layout.favourite_layout, container,false);

        edtSearchFavourite=viewFavourite.findViewById(R.id.edtSearchFav);

        recycleFavourite=viewFavourite.findViewById(R.id.recycleFavourite);

        txv_all_no_data=viewFavourite.findViewById(R.id.txv_all_no_data);
            layoutManager =new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false);
            recycleFavourite.setLayoutManager(layoutManager);

        getData=GetData.getInstance(getActivity());
        getData.execute();

            edtSearchFavourite.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    search=charSequence;
                    // Clearing the search restores the whole loaded list.
                    if(charSequence.length()==0) {
                        setAdapter(getActivity(),arrayList);

                    }
                    else {
                        List<teamObject> newList=new ArrayList<>();
                        for(teamObject dataObject:arrayList) {
                            // The match is a case-sensitive substring test: "Town" keeps "Blue
                            // Town", but "town" does not.
                            if (dataObject.getTeam_name().contains(charSequence)) {
                                newList.add(dataObject);
                            }
                        }
                        setAdapter(getActivity(),newList);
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
        /**
         * Replaces the static instance with a new task on every call.
         */
        public static GetData getInstance(Activity act ) {
            instance = new GetData( act);

            return instance;
        }
        GetData(Activity act)
        {

            this.context=act;
        }



        @Override
            protected Void doInBackground(Void... voids) {
    try{
                    AppDatabase db = AppDatabase.getInstance(context);
                    // If the query throws, arrayList keeps its earlier contents, and the old list
                    // is shown again.
                    arrayList=db.teamDao().loadAllBestTeam();
}catch (Exception e){

}


                return null;
            }

            @Override
            protected void onPostExecute(Void data) {
        try {
            // A throw here, from setAdapter or from the views, is caught and ignored, so the
            // screen keeps its previous state.
            setAdapter(context, arrayList);
            // Text left in the search field filters the reloaded list again, cursor at its end.
            edtSearchFavourite.setText(edtSearchFavourite.getText());
            edtSearchFavourite.setSelection(edtSearchFavourite.length());
        }catch (Exception e){

        }

            }

    }


}
