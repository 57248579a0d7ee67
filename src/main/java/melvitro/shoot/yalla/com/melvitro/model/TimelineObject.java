package melvitro.shoot.yalla.com.melvitro.model;

/**
 * One event of a match's timeline, as Gson reads it from matchObject.timeline. The (type, text)
 * constructor makes the rows the app inserts itself (separators and headers). equals and hashCode
 * stay by identity, since the objects are map keys.
 */
public class TimelineObject {
    int id, type, team, time;
    String text, date_added;

    public TimelineObject(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getTeam() {
        return team;
    }

    public int getTime() {
        return time;
    }

    public String getText() {
        return text;
    }

    public String getDate_added() {
        return date_added;
    }
}
