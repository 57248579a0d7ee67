/*
 * Carries one match record with many string fields, four int fields and a timeline list. Nothing
 * here assigns a field, so each getter returns whatever was filled in, or null or 0 where nothing
 * was.
 */
package melvitro.shoot.yalla.com.melvitro.model;

import java.util.ArrayList;

public class matchObject {
    /**
     * dep_id, team_id_a and team_id_b are strings while live_id, live_home_id and channel_id are
     * ints. Matching them against int ids elsewhere needs a conversion.
     */
    String live_date, live_comm, live_tv, live_stu, live_dep, live_team1, live_team2, live_stad,
    live_re1, live_re2, live_pe1, live_pe2, dep_id, live_role, live_pam, team_logo_a, team_logo_b, team_id_a, team_id_b, live_m3, live_m, live_h, live_home;
    /**
     * Returned as the same list object that is held, and null when nothing filled it.
     */
    ArrayList<TimelineObject> timeline;
    /**
     * An unfilled int stays 0, so a channel_id or has_standings of 0 cannot be told apart from a
     * missing value.
     */
    int live_id, has_standings, live_home_id, channel_id;

    public int getChannel_id() {
        return channel_id;
    }

    public int getLive_home_id() {
        return live_home_id;
    }

    public String getLive_home() {
        return live_home;
    }

    public int getHas_standings() {
        return has_standings;
    }

    /**
     * Returns a string, although LeagueObject and LeagueProfileObject keep their league id as an
     * int.
     */
    public String getDep_id() {
        return dep_id;
    }

    public String getLive_role() {
        return live_role;
    }

    public String getLive_m3() {
        return live_m3;
    }

    public int getLive_id() {
        return live_id;
    }

    public ArrayList<TimelineObject> getTimeline() {
        return timeline;
    }

    public String getLive_h() {
        return live_h;
    }

    public String getLive_m() {
        return live_m;
    }

    public String getLive_team1() {
        return live_team1;
    }

    public String getLive_team2() {
        return live_team2;
    }

    public String getLive_date() {
        return live_date;
    }

    public String getLive_dep() {
        return live_dep;
    }

    public String getLive_comm() {
        return live_comm;
    }

    public String getLive_tv() {
        return live_tv;
    }

    public String getLive_stu() {
        return live_stu;
    }

    /**
     * live_re1, live_re2, live_pe1 and live_pe2 come back as raw strings, null if absent.
     */
    public String getLive_re1() {
        return live_re1;
    }

    public String getLive_re2() {
        return live_re2;
    }

    public String getLive_pe1() {
        return live_pe1;
    }

    public String getLive_pe2() {
        return live_pe2;
    }

    public String getLive_pam() {
        return live_pam;
    }

    public String getTeam_logo_a() {
        return team_logo_a;
    }

    public String getTeam_logo_b() {
        return team_logo_b;
    }

    public String getTeam_id_a() {
        return team_id_a;
    }

    public String getTeam_id_b() {
        return team_id_b;
    }

    public String getLive_stad() {
        return live_stad;
    }
}
