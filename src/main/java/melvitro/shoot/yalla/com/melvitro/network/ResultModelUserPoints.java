/*
 * Reply of the paged getUserPredictions: Gson fills items and pages_count from keys of the same
 * names; absent keys leave null and 0.
 */
package melvitro.shoot.yalla.com.melvitro.network;

import java.util.ArrayList;

import melvitro.shoot.yalla.com.melvitro.model.UserPointsObject;

public class ResultModelUserPoints {

    ArrayList<UserPointsObject> items;

    public int getPages_count() {
        return pages_count;
    }

    int pages_count;

    public ArrayList<UserPointsObject> getItems() {
        return items;
    }

}
