/*
 * Pairs a notification's text with an int live_id. Both are fixed by the constructor and read
 * through getters.
 */
package melvitro.shoot.yalla.com.melvitro.model;

public class notificationObject {
    String notification_text;
    int live_id;

    public notificationObject(String notification_text, int live_id) {
        this.notification_text = notification_text;
        this.live_id = live_id;
    }

    public String getNotification_text() {
        return notification_text;
    }

    public int getLive_id() {
        return live_id;
    }
}
