package melvitro.shoot.yalla.com.melvitro.utility;

import java.util.Iterator;

import io.realm.Realm;

import melvitro.shoot.yalla.com.melvitro.model.LeagueObject;

/**
 * Realm store of the leagues the user does not follow. A league counts as followed unless a league
 * with the same name is stored; queries use the Java field names, not the JSON ones.
 */
public class DateBaseClass {

    private static DateBaseClass Instance;

    /**
     * Callers may close it; getInstance then opens a new one.
     */
    public Realm realm;

    public static DateBaseClass getInstance() {
        if (Instance == null)
            Instance = new DateBaseClass();

        if (Instance.realm == null || Instance.realm.isClosed())
            Instance.realm = Realm.getDefaultInstance();
        return Instance;
    }

    public boolean isFollowleague(LeagueObject league) {
        return realm.where(LeagueObject.class).equalTo("league_name", league.getLeague_name()).findFirst() == null;
    }

    /**
     * Following a league removes it from the unfollowed store.
     */
    public void addFollowLeague(LeagueObject league) {
        realm.beginTransaction();
        realm.where(LeagueObject.class).equalTo("league_name", league.getLeague_name()).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    /**
     * Stores the league as not followed, once per name.
     */
    public void addNotFollowLeague(LeagueObject league) {
        if (!isFollowleague(league))
            return;
        realm.beginTransaction();
        realm.copyToRealm(league);
        realm.commitTransaction();
    }

    public Iterator<LeagueObject> getUnfollowLeagu() {
        return realm.where(LeagueObject.class).findAll().iterator();
    }
}
