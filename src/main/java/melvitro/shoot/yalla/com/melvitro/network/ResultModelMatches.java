/*
 * Reply of getMatches: Gson sets items from the JSON "items" key by field name, null if absent.
 */
package melvitro.shoot.yalla.com.melvitro.network;

import java.util.ArrayList;

import melvitro.shoot.yalla.com.melvitro.model.matchObject;

public class ResultModelMatches {
    ArrayList<matchObject> items;

    public ArrayList<matchObject> getItems() {
        return items;
    }
}
