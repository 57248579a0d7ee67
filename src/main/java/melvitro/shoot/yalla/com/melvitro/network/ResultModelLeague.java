/*
 * Reply of getDeps: Gson sets items by field name from the JSON "items" key, null when absent.
 */
package melvitro.shoot.yalla.com.melvitro.network;

import java.util.ArrayList;

import melvitro.shoot.yalla.com.melvitro.model.LeagueObject;

public class ResultModelLeague {
    ArrayList<LeagueObject> items;

    public ArrayList<LeagueObject> getItems() {
        return items;
    }
}
