/*
 * Carries one comment on a goal: its id, goal id, author, text and creation date, all set once by
 * the constructor.
 */
package melvitro.shoot.yalla.com.melvitro.model;

public class GoalCommentObject {
    int id;
    String goal_id, username, comment, date_created;

    public String getUsername() {
        return username;
    }

    /**
     * id and goal_id are stored but have no getters here.
     */
    public GoalCommentObject(int id, String goal_id, String username, String comment, String date_created) {
        this.id = id;
        this.goal_id = goal_id;
        this.username = username;
        this.comment = comment;
        this.date_created = date_created;
    }

    public String getComment() {
        return comment;
    }

    public String getDate_created() {
        return date_created;
    }
}
