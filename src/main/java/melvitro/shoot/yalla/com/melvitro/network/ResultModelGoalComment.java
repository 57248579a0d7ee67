/*
 * Reply of getGoalComment: Gson fills items by field name from the JSON "items" key, null when
 * absent.
 */
package melvitro.shoot.yalla.com.melvitro.network;

import java.util.ArrayList;

import melvitro.shoot.yalla.com.melvitro.model.GoalCommentObject;

public class ResultModelGoalComment {

    ArrayList<GoalCommentObject> items;

    public ArrayList<GoalCommentObject> getItems() {
        return items;
    }

}
