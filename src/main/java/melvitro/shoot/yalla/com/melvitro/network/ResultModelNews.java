/*
 * Reply of getLatestNews, searchNews and getItemNews: Gson sets items from the "items" key, null
 * if absent.
 */
package melvitro.shoot.yalla.com.melvitro.network;

import java.util.ArrayList;

import melvitro.shoot.yalla.com.melvitro.model.NewsObject;

public class ResultModelNews {

    ArrayList<NewsObject> items;

    public ArrayList<NewsObject> getItems() {
        return items;
    }
}
