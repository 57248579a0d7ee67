/*
 * Holds a news post's title, date, full image URL, thumbnail and body.
 */
package melvitro.shoot.yalla.com.melvitro.model;

import com.google.gson.annotations.SerializedName;

public class NewsObject {
    String post_title;

    String post_date;

    /**
     * The JSON keys post_image and post_content fill imgUrl and post_details. The other fields
     * match keys by their own names.
     */
    @SerializedName("post_image")
    String imgUrl;

    @SerializedName("post_content")
    String post_details;

    String image_thumb;

    public String getImage_thumb() {
        return image_thumb;
    }

    public String getPost_details() {
        return post_details;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPost_date() {
        return post_date;
    }

    public String getPost_title() {
        return post_title;
    }
}
