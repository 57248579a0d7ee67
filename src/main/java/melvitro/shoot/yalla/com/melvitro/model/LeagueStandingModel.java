/*
 * Holds one team's row in a league table: matches played, wins, draws and losses, goals for and
 * against, goal difference and points, plus the team's name and logo.
 */
package melvitro.shoot.yalla.com.melvitro.model;

public class LeagueStandingModel {
    int team_id, play, win, draw, lose, dep_for, against, goals_diff, points;
    String team_name, team_logo;

    public int getTeam_id() {
        return team_id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public int getPlay() {
        return play;
    }

    public int getWin() {
        return win;
    }

    public int getDraw() {
        return draw;
    }

    public int getLose() {
        return lose;
    }

    public int getDep_for() {
        return dep_for;
    }

    public int getAgainst() {
        return against;
    }


    /**
     * goals_diff is returned as stored; it is not worked out here from dep_for and against.
     */
    public int getGoals_diff() {
        return goals_diff;
    }

    public int getPoints() {
        return points;
    }

    public String getTeam_logo() {
        return team_logo;
    }
}
