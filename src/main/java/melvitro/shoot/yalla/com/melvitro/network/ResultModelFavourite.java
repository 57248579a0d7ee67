/*
 * Reply of getMySubscribtions: Gson sets items from the JSON "items" key, leaving null if absent.
 */
package melvitro.shoot.yalla.com.melvitro.network;

import java.util.ArrayList;

import melvitro.shoot.yalla.com.melvitro.model.teamObject;

public class ResultModelFavourite {

    ArrayList<teamObject> items;

    public ArrayList<teamObject> getItems() {
        return items;
    }
}
