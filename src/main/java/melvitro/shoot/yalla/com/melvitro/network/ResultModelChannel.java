/*
 * Gson fills items by field name from the "items" key of a getChannelData reply; a missing key
 * leaves it null.
 */
package melvitro.shoot.yalla.com.melvitro.network;

import java.util.List;

import melvitro.shoot.yalla.com.melvitro.model.ChannelModel;

public class ResultModelChannel {

    public List<ChannelModel> getItems() {
        return items;
    }

    List<ChannelModel> items;

}
