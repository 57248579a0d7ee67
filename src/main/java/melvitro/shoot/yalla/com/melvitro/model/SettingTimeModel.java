/*
 * An unchanging pair of title and value strings, both given to the constructor and only read
 * afterwards.
 */
package melvitro.shoot.yalla.com.melvitro.model;

public class SettingTimeModel {
    String title, value;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public SettingTimeModel(String title, String value) {
        this.title = title;
        this.value = value;
    }
}
