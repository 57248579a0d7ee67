/*
 * Reply of getMatchInfo, shaped like ResultModelMatches: Gson fills items from the "items" key,
 * null if absent.
 */
package melvitro.shoot.yalla.com.melvitro.network;

import java.util.ArrayList;

import melvitro.shoot.yalla.com.melvitro.model.matchObject;

public class ResultModelMatchesProfile {

    ArrayList<matchObject> items;

    public ArrayList<matchObject> getItems() {
        return items;
    }
}
