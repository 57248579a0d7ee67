/*
 * Reply of getDepStandings: Gson fills items by field name from the JSON "items" key, null when
 * absent.
 */
package melvitro.shoot.yalla.com.melvitro.network;

import java.util.ArrayList;

import melvitro.shoot.yalla.com.melvitro.model.LeagueStandingModel;

public class ResultModelStanding {
    ArrayList<LeagueStandingModel> items;

    public ArrayList<LeagueStandingModel> getItems() {
        return items;
    }
}
