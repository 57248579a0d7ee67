/*
 * Reply of getDepsWithStandings: Gson fills items by field name from the JSON "items" key, null
 * when absent.
 */
package melvitro.shoot.yalla.com.melvitro.network;

import java.util.ArrayList;

import melvitro.shoot.yalla.com.melvitro.model.SortLeagueObject;

public class ResultModelSortLeague {

    ArrayList<SortLeagueObject> items;

    public ArrayList<SortLeagueObject> getItems() {
        return items;
    }
}
