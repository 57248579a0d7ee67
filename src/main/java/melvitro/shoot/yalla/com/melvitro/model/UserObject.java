/*
 * Holds a user's int id, name and points, with points kept as a string, not a number.
 */
package melvitro.shoot.yalla.com.melvitro.model;

public class UserObject {
    int id;
    String username, points;


    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getPoints() {
        return points;
    }
}
