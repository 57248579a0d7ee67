/*
 * Holds a league's logo, two name variants, int id and a list of recent matches, all read through
 * getters.
 */
package melvitro.shoot.yalla.com.melvitro.model;

import java.util.ArrayList;

public class LeagueProfileObject {
    String dep_logo, dep_name, dep_name_en;
    int dep_id;
    ArrayList<matchObject> recent_matches;

    public String getDep_logo() {
        return dep_logo;
    }

    public int getDep_id() {
        return dep_id;
    }

    public String getDep_name() {
        return dep_name;
    }

    public String getDep_name_en() {
        return dep_name_en;
    }

    /**
     * Returns the held list itself, so a caller's changes alter this object; null if never filled.
     */
    public ArrayList<matchObject> getRecent_matches() {
        return recent_matches;
    }
}
