package melvitro.shoot.yalla.com.melvitro.model;

/**
 * How often a team was opened from search, stored in Firebase at mostSearch/<team_id>. Firebase
 * gives numbers back as long, and needs the no-argument constructor to read the node.
 */
public class SearchCountModel {
    public long id, count;

    public SearchCountModel() {
    }

    public SearchCountModel(long id, long count) {
        this.id = id;
        this.count = count;
    }

    public long getId() {
        return id;
    }

    public long getCount() {
        return count;
    }
}
