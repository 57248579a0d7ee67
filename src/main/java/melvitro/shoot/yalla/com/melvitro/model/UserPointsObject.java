/*
 * Holds one user entry tied to a match: two pairs of team-name fields, live_re1 and live_re2,
 * creation date, two logos and a prediction status, all read only.
 */
package melvitro.shoot.yalla.com.melvitro.model;

import com.google.gson.annotations.SerializedName;

public class UserPointsObject {
    /**
     * All eight of these are strings, live_re1 and live_re2 included, so any numeric use needs the
     * caller to parse them.
     */
    String team_a, team_b, date_created, live_team1, live_team2, live_re1, live_re2, prediction_status;

    /**
     * JSON keys team_logo_a and team_logo_b land in live_team1_logo and live_team2_logo. Every
     * other field takes its key from its own name.
     */
    @SerializedName("team_logo_a")
    String live_team1_logo;

    @SerializedName("team_logo_b")
    String live_team2_logo;

    public String getLive_team1_logo() {
        return live_team1_logo;
    }

    public String getLive_team2_logo() {
        return live_team2_logo;
    }

    public String getTeam_a() {
        return team_a;
    }

    public String getTeam_b() {
        return team_b;
    }

    public String getDate_created() {
        return date_created;
    }

    public String getLive_team1() {
        return live_team1;
    }

    public String getLive_team2() {
        return live_team2;
    }

    public String getLive_re1() {
        return live_re1;
    }

    public String getLive_re2() {
        return live_re2;
    }

    public String getPrediction_status() {
        return prediction_status;
    }
}
