/*
 * Reply of the paged getAllUsers: Gson sets items and pages_count from same-named JSON keys,
 * leaving null and 0 when absent.
 */
package melvitro.shoot.yalla.com.melvitro.network;

import java.util.ArrayList;

import melvitro.shoot.yalla.com.melvitro.model.UserObject;

public class ResultModelUsers {

    ArrayList<UserObject> items;
    int pages_count;

    public int getPages_count() {
        return pages_count;
    }

    public ArrayList<UserObject> getItems() {
        return items;
    }

}
