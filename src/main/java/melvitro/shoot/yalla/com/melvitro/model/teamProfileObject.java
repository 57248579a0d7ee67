/*
 * Holds a team's country and its recent matches. The list getter returns the held list itself.
 */
package melvitro.shoot.yalla.com.melvitro.model;

import java.util.ArrayList;

public class teamProfileObject {
    String team_country;
    ArrayList<matchObject> recent_matches;

    public String getTeam_country() {
        return team_country;
    }

    public ArrayList<matchObject> getRecent_matches() {
        return recent_matches;
    }
}
