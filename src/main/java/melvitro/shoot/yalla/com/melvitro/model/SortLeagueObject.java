/*
 * A lighter league record with id, name and logo, mapped from the dep_id and dep_name keys.
 */
package melvitro.shoot.yalla.com.melvitro.model;

import com.google.gson.annotations.SerializedName;

public class SortLeagueObject {

    @SerializedName("dep_id")
    int league_id;

    @SerializedName("dep_name")
    String league_name;

    /**
     * dep_logo has no annotation, so it matches its key by its own name.
     */
    String dep_logo;

    public String getDep_logo() {
        return dep_logo;
    }

    public int getLeague_id() {
        return league_id;
    }

    public String getLeague_name() {
        return league_name;
    }
}
