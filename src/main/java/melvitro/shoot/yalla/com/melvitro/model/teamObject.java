/*
 * A team row for the Room table named teams, holding two names, a logo and two int flags, is_faved
 * and is_best.
 */
package melvitro.shoot.yalla.com.melvitro.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "teams")
public class teamObject {

    /**
     * As the primary key, team_id must be unique in the table. It is set by the constructor, not
     * generated.
     */
    @PrimaryKey
    int team_id;

    String team_name, team_logo, team_name_en;

    int is_faved, is_best;

    public teamObject(int team_id, String team_name, String team_name_en, String team_logo, int is_faved, int is_best) {
        this.team_id = team_id;
        this.team_name = team_name;
        this.team_name_en = team_name_en;
        this.team_logo = team_logo;
        this.is_faved = is_faved;
        this.is_best = is_best;
    }

    public int getTeam_id() {
        return team_id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public String getTeam_name_en() {
        return team_name_en;
    }

    public String getTeam_logo() {
        return team_logo;
    }

    public int getIs_faved() {
        return is_faved;
    }

    /**
     * is_faved is the only field with a setter. Changing it alters only this object until the row
     * is written again.
     */
    public void setIs_faved(int is_faved) {
        this.is_faved = is_faved;
    }

    public int getIs_best() {
        return is_best;
    }
}
