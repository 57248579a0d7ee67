/*
 * Reply of getVideos and searchVideos: Gson sets items from the JSON "items" key, null when
 * absent.
 */
package melvitro.shoot.yalla.com.melvitro.network;

import java.util.ArrayList;

import melvitro.shoot.yalla.com.melvitro.model.VideoObject;

public class ResultModelVideos {

    ArrayList<VideoObject> items;

    public ArrayList<VideoObject> getItems() {
        return items;
    }

}
