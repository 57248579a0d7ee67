/*
 * A video item with title, code and image strings, exposed through getters only.
 */
package melvitro.shoot.yalla.com.melvitro.model;

public class VideoObject {

    String video_title, video_code, video_image;

    public String getVideo_title() {
        return video_title;
    }

    public String getVideo_code() {
        return video_code;
    }

    public String getVideo_image() {
        return video_image;
    }
}
