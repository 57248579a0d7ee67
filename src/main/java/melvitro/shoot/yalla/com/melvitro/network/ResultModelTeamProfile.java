/*
 * Reply of getTeamInfo: Gson fills items by field name from the JSON "items" key, null when that
 * key is absent.
 */
package melvitro.shoot.yalla.com.melvitro.network;

import java.util.ArrayList;

import melvitro.shoot.yalla.com.melvitro.model.teamProfileObject;

public class ResultModelTeamProfile {

    ArrayList<teamProfileObject> items;

    public ArrayList<teamProfileObject> getItems() {
        return items;
    }

}
