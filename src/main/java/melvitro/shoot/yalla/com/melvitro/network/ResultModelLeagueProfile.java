/*
 * Reply of getLeagueProfileObject: Gson fills items by field name from the "items" key, null when
 * that key is absent.
 */
package melvitro.shoot.yalla.com.melvitro.network;

import java.util.ArrayList;

import melvitro.shoot.yalla.com.melvitro.model.LeagueProfileObject;

public class ResultModelLeagueProfile {

    ArrayList<LeagueProfileObject> items;

    public ArrayList<LeagueProfileObject> getItems() {
        return items;
    }

}
